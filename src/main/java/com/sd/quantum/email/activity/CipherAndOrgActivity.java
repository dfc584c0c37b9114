/*
 * Shows how many cipher bytes remain for the current account and lets the user pull more.
 * onDeferredInit starts loadData on an executor; loadData reads totals from CipherInquire, stores
 * the remainder in residueBytes and updates the labels and progress ring on the UI thread, or
 * calls pullCipher itself when the total is zero or less. pullCipher uses residueBytes and the
 * CipherCache key flags to decide whether a pull may go ahead, then hands off to CipherPuller. Its
 * callbacks reload CipherCache, re-run loadData and switch between the key view and an error view
 * through updateCipherText. The public static wrappers let those callbacks reach the activity's
 * instance members.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.cipher.CipherInquire;
import com.sd.quantum.email.cipher.CipherPullResult;
import com.sd.quantum.email.cipher.CipherPuller;
import com.sd.quantum.email.model.OrgJoinItem;
import com.sd.quantum.email.widget.CipherProgress;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrgListAdapter;
import unnamed.TipUtil;

public class CipherAndOrgActivity extends BaseActivity{

    private TextView tvPullCipher;
    private TextView tvTotalCipher;
    private TextView tvResidueCipher;
    private TextView tvCipherErr;
    private LinearLayout llMyKey;
    private CipherProgress cpResidueCipher;
    private ListView lvOrgList;
    /**
     * Total minus consumed, written by loadData on the executor thread and read by pullCipher. It
     * starts at 0, so the size check does not block a pull before the first load.
     */
    public long residueBytes = 0;

    private static final String TAG = "CipherAndOrgActivity";


    /**
     * 点击事件集合
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the back arrow and the pull button use this listener; any other id falls
            // through to default.
            switch (v.getId()) {
                case R.id.iv_back_cipher:
                    onBackPressed();
                    break;

                case R.id.tv_pull_cipher:
                    pullCipher();
                    break;

                default:
                    break;
            }
        }
    };



    private void loadData() {


        // The CipherInquire queries run on the executor returned by resetExecutor, and only the
        // label updates are posted back to the UI thread.
        resetExecutor().execute(new Runnable() {
            @Override
            public void run() {

                // When ukeyType is "0" and hardKeyIsAuth is false, the load stops here and the
                // labels keep their layout values.
                if (CipherCache.ukeyType.equals("0")) {

                    if (!CipherCache.hardKeyIsAuth) {

                        return;

                    }

                }


                // Example: a total of 10240 with 2048 consumed gives residueBytes 8192.
                long total = CipherInquire.getTotal();
                long counsume = CipherInquire.getConsume();

                residueBytes = total - counsume;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // A total of zero or less starts a pull instead of showing numbers, and it
                        // also keeps the division below from dividing by zero.
                        if (total <= 0) {

                            pullCipher();

                        }else {

                            tvPullCipher.setEnabled(true);
                            tvTotalCipher.setText("/  " + total + "B");
                            tvResidueCipher.setText(residueBytes + "B");

                            // The percentage still left: 8192 / 10240 * 100 = 80.0. Casting
                            // residueBytes to float first avoids integer division, which would
                            // give 0 here.
                            float v = (float) residueBytes / total * 100.0F;

                            cpResidueCipher.setProgress(v);

                        }


                    }
                });

            }
        });

    }

    private void pullCipher() {


        // More than 8 * 1024 = 8192 bytes left refuses the pull. Exactly 8192, as in the example
        // above, still passes.
        if (residueBytes > 8 * 1024) {

            showMessage(getResources().getString(R.string.sdex_email_puller_less_than_8k), false);

            return;
        }


        // With ukeyType "0", no pull is made: both branches show a message chosen by isHardKey and
        // then return.
        if (CipherCache.ukeyType.equals("0")) {

            if (CipherCache.isHardKey) {

                showMessage(getResources().getString(R.string.sdex_email_sei_is_valid), false);
                return;

            }else {

                showMessage(getResources().getString(R.string.sdex_email_sei_is_not_valid), false);
                return;

            }

        }


        // Shown directly, because pullCipher is reached either from the button or from loadData's
        // UI-thread task.
        showProgressDialog2(CipherAndOrgActivity.this, getResources().getString(R.string.sdex_email_cipher_is_pulling), false, false);


        // Each callback closes the dialog with true, going through the UI thread, so it does not
        // matter which thread CipherPuller calls them on.
        CipherPuller.pullCipher(this, 2048, 2, new CipherPuller.PullerCallBack() {
            @Override
            public void result(final CipherPullResult result) {

                dismissProgressDialog(true);


                // A result of 0 counts as success; any other value shows the result message as an
                // error.
                if (result.getResult() == 0) {

                    showSuccessMessage(CipherAndOrgActivity.this, getResources().getString(R.string.sdex_email_puller_ok), true);

                    // The cache is reloaded and then initialised again. Only after init succeeds
                    // is loadData re-run, so the new totals appear.
                    CipherCache.reload();

                    CipherCache.init(CipherAndOrgActivity.this, new CipherCache.LoadCallBack() {
                        @Override
                        public void success() {

                            runOnUiThread(() -> {
                                showSuccessText(result);
                                loadData();
                            });

                        }

                        @Override
                        public void failed(int resultCode, String resultBodyData) {

                            // The toast shows the body returned by init, while the error view
                            // shows the pull result's message.
                            showFailureMessage(CipherAndOrgActivity.this, resultBodyData, true);

                            runOnUiThread(() -> showErrorText(result));

                        }

                        private void showSuccessText(CipherPullResult result) {

                            updateCipherText2(CipherAndOrgActivity.this, false, result.getMsg());

                        }


                        private void showErrorText(CipherPullResult result) {

                            updateCipherText2(CipherAndOrgActivity.this, true, result.getMsg());

                        }
                    });


                } else {

                    // A non-zero result shows the error view and a message, with no cache reload.
                    runOnUiThread(() -> showResultText(result));

                    showPullErrorMessage(CipherAndOrgActivity.this, result.getMsg(), true);

                }


            }

            @Override
            public void error(final String error) {

                // error() receives only a message string. The dialog is closed, the message is
                // shown as a toast and also written into the error view.
                dismissProgress(CipherAndOrgActivity.this, true);

                showErrorToast(CipherAndOrgActivity.this, error, true);

                runOnUiThread(() -> showErrorText(error));

            }


            private void showErrorText(String error) {

                updateCipherText2(CipherAndOrgActivity.this, true, error);

            }

            private void showResultText(CipherPullResult res) {

                updateCipherText2(CipherAndOrgActivity.this, true, res.getMsg());

            }
        });


    }

    private void setListData() {

        // Fixed entries with join_status 1, 2 and 3, added in the order 2, 1, 3, so the list shows
        // them in that order.
        List<OrgJoinItem> datas = new ArrayList<>();

        OrgJoinItem item1 = new OrgJoinItem();

        item1.org_code = "GJSY001";
        item1.org_name = "示例组织";
        item1.join_status = 1;


        OrgJoinItem item2 = new OrgJoinItem();
        item2.org_code = "GJSY002";
        item2.org_name = "示例组织";
        item2.join_status = 2;

        OrgJoinItem item3 = new OrgJoinItem();
        item3.org_code = "GJSY002";
        item3.org_name = "示例组织";
        item3.join_status = 3;

        datas.add(item2);
        datas.add(item1);
        datas.add(item3);

        OrgListAdapter adapter = new OrgListAdapter(this, datas);

        // OrgListAdapter reports the copied code, and a tip anchored to lvOrgList repeats it back
        // to the user.
        adapter.setOnCopyListener(new OrgListAdapter.OnCopyListener() {
            @Override
            public void onCopy(String orgCode) {

                TipUtil.show(CipherAndOrgActivity.this,
                        lvOrgList,
                        "组织码:  " + orgCode + "  已拷贝至剪贴板",
                        2000);

            }
        });

        lvOrgList.setAdapter(adapter);

    }

    @Override
    public void initView() {
        // All views are looked up here. loadData and the pull callbacks rely on them being set
        // before onDeferredInit runs.
        super.initView();
        setContentView(R.layout.activity_cipher_and_org_layout);
        findViewById(R.id.iv_back_cipher).setOnClickListener(clickListener);
        tvPullCipher = findViewById(R.id.tv_pull_cipher);
        tvPullCipher.setOnClickListener(clickListener);
        tvTotalCipher = findViewById(R.id.tv_total_cipher);
        tvResidueCipher = findViewById(R.id.tv_residue_cipher);
        cpResidueCipher = findViewById(R.id.cp_residue_cipher);
        lvOrgList = findViewById(R.id.lv_org_list);
        tvCipherErr = findViewById(R.id.tv_cipher_err);
        llMyKey = findViewById(R.id.ll_my_key);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void updateCipherText(boolean visibleErrView, String errText) {

        // The error branch hides both the key layout and the progress ring and shows the
        // verification heading, a newline, then errText. The other branch shows the key layout and
        // hides the error view, leaving the progress ring's visibility unchanged.
        if (visibleErrView) {
            llMyKey.setVisibility(View.GONE);
            cpResidueCipher.setVisibility(View.GONE);
            tvCipherErr.setVisibility(View.VISIBLE);
            String s = getResources().getString(R.string.sdex_email_cipher_is_verify) + "\n" + errText;
            tvCipherErr.setText(s);

        }else {
            llMyKey.setVisibility(View.VISIBLE);
            tvCipherErr.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // Data loads here rather than in onCreate, after initView has found the views.
        loadData();
    }

    /**
     * Each static forwarder passes its arguments unchanged to the matching instance member of the
     * given activity, so the pull callbacks can call them by class name.
     */
    public static void updateCipherText2(CipherAndOrgActivity context, boolean visibleErrView, String errText){

        context.updateCipherText(visibleErrView, errText);
    }

    public static void showErrorToast(CipherAndOrgActivity context, String err, boolean showToast){

        context.showMessage(err, showToast);
    }

    public static void showPullErrorMessage(CipherAndOrgActivity context, String err, boolean showToast){

        context.showMessage(err, showToast);
    }


    public static void showFailureMessage(CipherAndOrgActivity context, String resultBodyData, boolean showToast){

        context.showMessage(resultBodyData, showToast);
    }
    public static void showSuccessMessage(CipherAndOrgActivity context, String ok, boolean showToast){

        context.showMessage(ok, showToast);
    }

    /**
     * dismissProgress and cancelProgress both forward to dismissProgressDialog with the same flag.
     */
    public static  void dismissProgress(CipherAndOrgActivity context, boolean invokeInMainThread){

        context.dismissProgressDialog(invokeInMainThread);
    }

    public static  void cancelProgress(CipherAndOrgActivity context, boolean invokeInMainThread){

        context.dismissProgressDialog(invokeInMainThread);
    }

    /**
     * Forwards to the private pullCipher, so the same size and key checks apply.
     */
    public static void startPullCipher(CipherAndOrgActivity context){

        context.pullCipher();
    }

    /**
     * These getters expose the activity's views to callers outside the class; each returns null
     * until initView has run.
     */
    public static TextView getTvTotalCipher(CipherAndOrgActivity context){

        return context.tvTotalCipher;
    }

    public static TextView getTvResidueCipher(CipherAndOrgActivity context){

        return context.tvResidueCipher;
    }

    public static CipherProgress getCpResidueCipher(CipherAndOrgActivity context){

        return context.cpResidueCipher;
    }

    public static TextView getTvPullCipher(CipherAndOrgActivity context){

        return context.tvPullCipher;
    }

    public static ListView getLvOrgList(CipherAndOrgActivity context){

        return context.lvOrgList;
    }
}
