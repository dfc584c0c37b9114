/*
 * Lets the user enter, check and pick the platform server address, keeping every address used so
 * far as LocalServicePlatform rows in LitePal and flagging the chosen one as current. initView
 * binds the views and registers all listeners. onDeferredInit then loads the stored rows and fills
 * the input with the current address. While the user types, each change is checked and shows or
 * hides an error tip and a mask view. Tapping the input opens a popup of saved addresses. The
 * connect button writes the URL, IP and port into UrlManager's static fields, updates the stored
 * rows and closes the screen.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.ServicePlatformAdapter;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.table.LocalServicePlatform;

import java.util.List;

import org.litepal.LitePal;

import unnamed.DensityUtil;
import unnamed.ToastUtil3;
import unnamed.EditTextUtil;

/**
 * 设置平台地址的页面，平台服务器变换时可在此重新输入其他平台的地址
 */
public class SetServicePlatformActivity extends BaseActivity {

    /**
     * Its text is checked on every change by the TextWatcher and read again by the connect
     * handler.
     */
    private EditText et_platform_address;
    private ImageView iv_service_back;
    private ServicePlatformAdapter adapter;
    /**
     * Null until initLocalData or the connect handler loads it. The input's click listener checks
     * it before calling showPopwin, which reads its size without a null check.
     */
    private List<LocalServicePlatform> serviceAddressList;
    /**
     * Created on the first showPopwin call and reused after that. Typing a valid address dismisses
     * it.
     */
    private PopupWindow popupWindow;
    private TextView tv_address_err_tip;
    private LinearLayout ll_et_bottom;
    /**
     * Shown for every invalid or too-short address and set to GONE only when the text passes all
     * checks.
     */
    private View v_connect_platform_mask;
    private RelativeLayout rl_connect_platform;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the views that initView looks up by id.
        setContentView(R.layout.activity_set_service_address);
    }

    @Override
    public void initView() {
        super.initView();
        iv_service_back = findViewById(R.id.iv_service_back);
        et_platform_address = findViewById(R.id.et_platform_address);
        rl_connect_platform = findViewById(R.id.rl_connect_platform);
        v_connect_platform_mask = findViewById(R.id.v_connect_platform_mask);
        tv_address_err_tip = findViewById(R.id.tv_address_err_tip);
        ll_et_bottom = findViewById(R.id.ll_et_bottom);

        /**
         * 设置地址输入框的提示文字
         */
        EditTextUtil.setHintTextSize(et_platform_address ,getResources().getString(R.string.setip),18);
        // Typed text is 26 while the hint is set to 18 through EditTextUtil.
        et_platform_address.setTextSize(26);
        // Registered last, because the listeners use the fields bound above.
        clickEvent();
    }


    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // initLocalData writes into et_platform_address, and it null-checks that field before
        // doing so.
        initLocalData();
    }


    //点击事件
    private void clickEvent() {
        //当前的地址输入框的点击事件---弹出服务平台地址的列表
        et_platform_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已保存的平台地址不为空时才弹出列表
                if (serviceAddressList != null && serviceAddressList.size() > 0) {
                    showPopwin();
                }
            }
        });


        //输入框中的检验
        et_platform_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String address = editable.toString().trim();
                // Input of four characters or fewer shows no error text, but the mask stays
                // visible.
                if (TextUtils.isEmpty(address) || address.length() <= 4) {
                    tv_address_err_tip.setVisibility(View.INVISIBLE);
                    v_connect_platform_mask.setVisibility(View.VISIBLE);
                } else if (!("http").equals(address.substring(0, 4))) {//判断前缀是否是http
                    tv_address_err_tip.setVisibility(View.VISIBLE);
                    v_connect_platform_mask.setVisibility(View.VISIBLE);
                    tv_address_err_tip.setText(getResources().getString(R.string.app_tip16));
                } else {
                    String[] addressA = address.split(":");
                    if (addressA.length != 3) {
                        //地址的分段数不对
                        tv_address_err_tip.setVisibility(View.VISIBLE);
                        v_connect_platform_mask.setVisibility(View.VISIBLE);
                        tv_address_err_tip.setText(getResources().getString(R.string.app_tip21));
                    } else {
                        String port = addressA[2];
                        // Every port the pattern accepts still goes through the range check below.
                        // For example, "0" and "99999" both match the pattern and are then
                        // rejected with app_tip22.
                        if (port.matches("^(\\d{1,5}|[1-5]\\d{5}|6[0-4]\\d{4}|65[0-4]\\d{3}|655[0-2]\\d{2}|6553[0-5])$")) {
                            //端口符合规则，再检查范围
                            int p0 = Integer.parseInt(port);

                            if (p0 <= 0 || p0 > 65535) {
                                tv_address_err_tip.setVisibility(View.VISIBLE);
                                v_connect_platform_mask.setVisibility(View.VISIBLE);
                                tv_address_err_tip.setText(getResources().getString(R.string.app_tip22));
                            } else {
                                tv_address_err_tip.setVisibility(View.INVISIBLE);
                                v_connect_platform_mask.setVisibility(View.GONE);
                                // Also runs when a popup item sets the text, so a valid choice
                                // closes the popup here as well.
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }


                        } else {
                            tv_address_err_tip.setVisibility(View.VISIBLE);
                            v_connect_platform_mask.setVisibility(View.VISIBLE);
                            tv_address_err_tip.setText(getResources().getString(R.string.app_tip20));
                        }
                    }
                }
            }
        });


        rl_connect_platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks are separate from the TextWatcher: empty text, any space, then
                // exactly three colon-separated parts.
                String url = et_platform_address.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil3.show(SetServicePlatformActivity.this, getResources().getString(R.string.app_tip18));
                } else if (url.contains(" ")) {
                    ToastUtil3.show(SetServicePlatformActivity.this, getResources().getString(R.string.fzmybs));
                } else {
                    String[] urlArr = url.split(":");
                    if (urlArr.length != 3) {
                        ToastUtil3.show(SetServicePlatformActivity.this, getResources().getString(R.string.app_tip21));
                    } else {
                        // The static fields are updated before the database, so they hold the new
                        // address even though the rows are written afterwards.
                        UrlManager.APP_LOGIN_URL = url;
                        String cipherIp = "";
                        if (!TextUtils.isEmpty(urlArr[1])) {
                            //取地址中的IP部分，去掉前面的//
                            cipherIp = urlArr[1];
                            if (cipherIp.startsWith("//")) {
                                cipherIp = cipherIp.split("//", -1)[1];
                            }
                        }
                        UrlManager.CIPHER_IP = cipherIp;

                        int cipherPort = 0;
                        //取地址中的端口号
                        if (!TextUtils.isEmpty(urlArr[2])) {
                            // split drops trailing empty strings, so a three-part result always
                            // has a non-empty last part here.
                            cipherPort = Integer.parseInt(urlArr[2]);
                        }

                        UrlManager.CIPHER_PORT = cipherPort;
                        //=--------------每次确认输入的平台地址之后对所有的都要先-----设置非当前地址
                        List<LocalServicePlatform> platforms0 = LitePal.findAll(LocalServicePlatform.class);
                        if (platforms0 != null && platforms0.size() > 0) {
                            for (int i = 0; i < platforms0.size(); i++) {
                                LocalServicePlatform servicePlatform0 = platforms0.get(i);
                                servicePlatform0.setCurrentAddress(false);
                                servicePlatform0.save();
                            }
                        }

                        //-------------------------------步骤2，判断数据库中是否已有该平台地址，没有就新建并存储
                        LocalServicePlatform iPSelect = LitePal.where("platformAddress= ? ", url).findFirst(LocalServicePlatform.class);
                        if (iPSelect == null) {
                            LocalServicePlatform servicePlatform = new LocalServicePlatform();
                            servicePlatform.setPlatformAddress(url);
                            servicePlatform.setCipherIp(cipherIp);
                            servicePlatform.setCipherPort(cipherPort);
                            servicePlatform.setCurrentAddress(true);
                            servicePlatform.save();
                        } else {
                            //---------------------------步骤3，在数据库中找到了该地址，那么就把它设置为当前地址
                            iPSelect.setCurrentAddress(true);
                            iPSelect.save();
                        }
                        //查询数据库中的平台服务器的地址
                        serviceAddressList = LitePal.findAll(LocalServicePlatform.class);

                        ToastUtil3.show(SetServicePlatformActivity.this, getResources().getString(R.string.app_serviceplatform));
                        logger.info("设置平台界面设置的当前平台地址----" + UrlManager.APP_LOGIN_URL);
                        SetServicePlatformActivity.this.finish();
                    }
                }
            }
        });

        iv_service_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetServicePlatformActivity.this.finish();
            }
        });

    }


    //-------------------------------初始化数据
    private void initLocalData() {
        // The address already in UrlManager may not be stored yet. If so, it is added as the
        // current row so the list and the input reflect it.
        LocalServicePlatform iPSelect = LitePal.where("platformAddress= ? ", UrlManager.APP_LOGIN_URL).findFirst(LocalServicePlatform.class);
        if (iPSelect == null) {
            //---------------------------步骤1，如果数据库的当前设置地址集合列表中不存在当前的新地址，那么就保存存储到数据库
            //先查询得到的当前的列表之后然后先设置为==非当前，最后再选中得到的保存在数据库中是当前地址
            List<LocalServicePlatform> platforms0 = LitePal.findAll(LocalServicePlatform.class);
            if (platforms0 != null && platforms0.size() > 0) {
                for (int i = 0; i < platforms0.size(); i++) {
                    LocalServicePlatform servicePlatform0 = platforms0.get(i);
                    servicePlatform0.setCurrentAddress(false);
                    servicePlatform0.save();
                }
            }

            //先设置非当前的地址，之后添加最新的地址--在数据表中设置--是当前地址
            LocalServicePlatform servicePlatform = new LocalServicePlatform();
            servicePlatform.setPlatformAddress(UrlManager.APP_LOGIN_URL);
            servicePlatform.setCipherIp(UrlManager.CIPHER_IP);
            servicePlatform.setCipherPort(UrlManager.CIPHER_PORT);
            servicePlatform.setCurrentAddress(true);
            servicePlatform.save();
        }


        //查询数据库中的平台服务器的地址
        serviceAddressList = LitePal.findAll(LocalServicePlatform.class);
        if (serviceAddressList != null && serviceAddressList.size() > 0) {
            for (int i = 0; i < serviceAddressList.size(); i++) {
                if (serviceAddressList.get(i).isCurrentAddress()) {
                    if (et_platform_address != null) {
                        et_platform_address.setText(serviceAddressList.get(i).getPlatformAddress());
                    }
                }
            }
        }
    }


    /**
     * 显示历史平台地址
     * 的弹框
     */
    private void showPopwin() {
        // The popup and adapter are built once. Their width is ll_et_bottom's width at the first
        // show, and later size changes are not applied.
        if (popupWindow == null) {
            //加载布局
            View view = LayoutInflater.from(this).inflate(R.layout.msg_popwin, null);
            RecyclerView rv_msg_similar = view.findViewById(R.id.rv_msg_similar);
            //适配器
            rv_msg_similar.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ServicePlatformAdapter(this);
            rv_msg_similar.setAdapter(adapter);

            adapter.setSelectItemCallback(new ServicePlatformAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int pos, String address) {
                    //设置当前的输入框中的地址
                    et_platform_address.setText(address);
                    //让光标在输入框的末尾
                    et_platform_address.setSelection(address.length());
                    //消失
                    popupWindow.dismiss();
                }
            });


            //dip转换为px
            int height = DensityUtil.dip2px(this, 120);
            //创建弹框
            popupWindow = new PopupWindow(view, ll_et_bottom.getWidth(), height);
            //点击弹框外部时关闭弹框
            popupWindow.setOutsideTouchable(true);
            // Applies the outside-touch setting to the popup.
            popupWindow.update();
        }

        // Rows are handed to the adapter only when the list holds more rows than the adapter
        // shows. A list of the same size is not sent again.
        if (adapter != null && serviceAddressList.size() > adapter.getItemCount()) {
            adapter.setPlatforms(serviceAddressList);
        }

        if (!popupWindow.isShowing()) {
            //显示与哪个控件的下方
            popupWindow.showAsDropDown(findViewById(R.id.ll_et_bottom));
        }
    }


    @Override
    public void onDestroy() {
        // Adds nothing beyond the base class's cleanup.
        super.onDestroy();
    }
}
