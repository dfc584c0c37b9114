package com.sd.quantum.email.activity;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.adapter.AiEmailContentAdapter;
import com.sd.quantum.email.adapter.AiReplyEmailContentAdapter;
import com.sd.quantum.email.adapter.EmailOptimizeAdapter;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.bean.AIChatListBean;
import com.sd.quantum.email.table.LocalAISelectSub;
import java.util.ArrayList;
import java.util.List;
import unnamed.LocaleUtil;
import unnamed.FolderUtils;
import unnamed.ToastUtil3;

public class WatchActivity extends BaseActivity {

    private String selectSub;
    private TextView tvSubject;
    private List<AIChatListBean> chatList = new ArrayList<>();
    private List<AIChatListBean> replyChatList = new ArrayList<>();

    private BottomSheetDialog aiReplyEmailDialog;
    private EditText et_ai_reply_email_sub;
    private EditText et_ai_reply_keyword;
    private RecyclerView rv_ai_content_reply;
    private AiReplyEmailContentAdapter aiReplyAdapter;
    private TextView tv_ai_reply_send;
    private TextView tv_ai_reply_stop_generation;

    private BottomSheetDialog aiWriteDialog;
    private EditText et_ai_email_sub;
    private EditText et_ai_keyword;
    private RecyclerView rv_ai_content;
    private AiEmailContentAdapter aiWriteAdapter;
    private TextView tv_ai_write_send;
    private TextView tv_ai_stop_generation;

    private AppBarLayout appBarLayout;
    private NestedScrollView scrollView;

    private void showAiOptimizedPolishingDialog(AIChatListBean aiChatListBean, int optPosition, int type) {
        BottomSheetDialog dialog = new BottomSheetDialog(this, 2131820794);
        View view = LayoutInflater.from(this).inflate(2131492957, null);
        TextView actionCancel = view.findViewById(2131297515);
        TextView actionRegenerate = view.findViewById(2131297555);

        RecyclerView rv_optimized = view.findViewById(2131297155);
        rv_optimized.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView rv_length = view.findViewById(2131297139);
        rv_length.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView rv_tone = view.findViewById(2131297143);
        rv_tone.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView rv_language = view.findViewById(2131297154);
        rv_language.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        List<LocalAISelectSub> optimizeList = new ArrayList<>();
        LocalAISelectSub aiSelectSub = new LocalAISelectSub();
        aiSelectSub.setSubject(FolderUtils.getResString(2131755100));
        aiSelectSub.setType(0);
        if (TextUtils.isEmpty(aiChatListBean.getWritingPolished())) {
            aiSelectSub.setSelect(false);
        } else {
            aiSelectSub.setSelect(true);
        }
        optimizeList.add(aiSelectSub);

        EmailOptimizeAdapter optimizeAdapter = new EmailOptimizeAdapter(this, optimizeList);
        rv_optimized.setAdapter(optimizeAdapter);
        optimizeAdapter.setOPCallback(new EmailOptimizeAdapter.OPCallback() {
            @Override
            public void onItemClick(LocalAISelectSub localAISelectSub, int position) {
                if (optimizeList != null && optimizeList.size() > 0 && position < optimizeList.size()) {
                    boolean isSelect = localAISelectSub.isSelect();
                    if (isSelect) {
                        aiChatListBean.setWritingPolished("");
                    } else {
                        aiChatListBean.setWritingPolished(FolderUtils.getResString(2131755100));
                    }
                    optimizeList.get(position).setSelect(!isSelect);
                    optimizeAdapter.setList(optimizeList);
                }
            }
        });

        List<LocalAISelectSub> lengthList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            LocalAISelectSub selectSub = new LocalAISelectSub();
            selectSub.setSelect(false);
            selectSub.setType(i);
            if (i == 0) {
                selectSub.setSelect(true);
                selectSub.setSubject(FolderUtils.getResString(2131755053));
            } else if (i == 1) {
                selectSub.setSubject(FolderUtils.getResString(2131755083));
            } else if (i == 2) {
                selectSub.setSubject(FolderUtils.getResString(2131755063));
            } else if (i == 3) {
                selectSub.setSubject(FolderUtils.getResString(2131755065));
            } else {
                selectSub.setSubject(FolderUtils.getResString(2131755066));
            }
            lengthList.add(selectSub);
        }

        if (!TextUtils.isEmpty(aiChatListBean.getLengthType())) {
            if (!FolderUtils.getResString(2131755053).equals(aiChatListBean.getLengthType())) {
                for (int i = 0; i < lengthList.size(); i++) {
                    LocalAISelectSub localAISelectSub = lengthList.get(i);
                    if (localAISelectSub.getSubject().equals(aiChatListBean.getLengthType())) {
                        localAISelectSub.setSelect(true);
                    } else {
                        localAISelectSub.setSelect(false);
                    }
                }
            }
        }

        EmailOptimizeAdapter lengthAdapter = new EmailOptimizeAdapter(this, lengthList);
        rv_length.setAdapter(lengthAdapter);
        lengthAdapter.setOPCallback(new EmailOptimizeAdapter.OPCallback() {
            @Override
            public void onItemClick(LocalAISelectSub localAISelectSub, int position) {
                if (lengthList != null && lengthList.size() > 0 && position < lengthList.size()) {
                    for (int i = 0; i < lengthList.size(); i++) {
                        if (position == i) {
                            lengthList.get(i).setSelect(true);
                        } else {
                            lengthList.get(i).setSelect(false);
                        }
                    }
                    aiChatListBean.setLengthType(localAISelectSub.getSubject());
                    lengthAdapter.setList(lengthList);
                }
            }
        });

        List<LocalAISelectSub> toneList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            LocalAISelectSub selectSub = new LocalAISelectSub();
            selectSub.setSelect(false);
            selectSub.setType(i);
            if (i == 0) {
                selectSub.setSelect(true);
                selectSub.setSubject(FolderUtils.getResString(2131755053));
            } else if (i == 1) {
                selectSub.setSubject(FolderUtils.getResString(2131755079));
            } else if (i == 2) {
                selectSub.setSubject(FolderUtils.getResString(2131755061));
            } else if (i == 3) {
                selectSub.setSubject(FolderUtils.getResString(2131755052));
            } else {
                selectSub.setSubject(FolderUtils.getResString(2131755082));
            }
            toneList.add(selectSub);
        }

        if (!TextUtils.isEmpty(aiChatListBean.getTone())) {
            if (!FolderUtils.getResString(2131755053).equals(aiChatListBean.getTone())) {
                for (int i = 0; i < toneList.size(); i++) {
                    LocalAISelectSub localAISelectSub = toneList.get(i);
                    if (localAISelectSub.getSubject().equals(aiChatListBean.getTone())) {
                        localAISelectSub.setSelect(true);
                    } else {
                        localAISelectSub.setSelect(false);
                    }
                }
            }
        }

        EmailOptimizeAdapter toneAdapter = new EmailOptimizeAdapter(this, toneList);
        rv_tone.setAdapter(toneAdapter);
        toneAdapter.setOPCallback(new EmailOptimizeAdapter.OPCallback() {
            @Override
            public void onItemClick(LocalAISelectSub localAISelectSub, int position) {
                if (toneList != null && toneList.size() > 0 && position < toneList.size()) {
                    for (int i = 0; i < toneList.size(); i++) {
                        if (position == i) {
                            toneList.get(i).setSelect(true);
                        } else {
                            toneList.get(i).setSelect(false);
                        }
                    }
                    aiChatListBean.setTone(localAISelectSub.getSubject());
                    toneAdapter.setList(toneList);
                }
            }
        });

        List<LocalAISelectSub> languageList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            LocalAISelectSub selectSub = new LocalAISelectSub();
            selectSub.setType(i);
            if (i == 0) {
                selectSub.setSelect(true);
                selectSub.setSubject(FolderUtils.getResString(2131755055));
            } else {
                selectSub.setSelect(false);
                selectSub.setSubject(FolderUtils.getResString(2131755060));
            }
            languageList.add(selectSub);
        }
        if (!TextUtils.isEmpty(aiChatListBean.getLanguageType())) {
            for (int i = 0; i < languageList.size(); i++) {
                LocalAISelectSub localAISelectSub = languageList.get(i);
                if (localAISelectSub.getSubject().equals(aiChatListBean.getLanguageType())) {
                    localAISelectSub.setSelect(true);
                } else {
                    localAISelectSub.setSelect(false);
                }
            }
        }

        EmailOptimizeAdapter languageAdapter = new EmailOptimizeAdapter(this, languageList);
        rv_language.setAdapter(languageAdapter);
        languageAdapter.setOPCallback(new EmailOptimizeAdapter.OPCallback() {
            @Override
            public void onItemClick(LocalAISelectSub localAISelectSub, int position) {
                if (languageList != null && languageList.size() > 0 && position < languageList.size()) {
                    for (int i = 0; i < languageList.size(); i++) {
                        if (position == i) {
                            languageList.get(i).setSelect(true);
                        } else {
                            languageList.get(i).setSelect(false);
                        }
                    }
                    aiChatListBean.setLanguageType(localAISelectSub.getSubject());
                    languageAdapter.setList(languageList);
                }
            }
        });

        actionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        actionRegenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invokeSendRequest(WatchActivity.this, type, 5, aiChatListBean, optPosition);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showAiReplyEmailDialog() {
        aiReplyEmailDialog = new BottomSheetDialog(this, 2131820794);
        View view = LayoutInflater.from(this).inflate(2131492961, null);
        ImageView closeWrite = view.findViewById(2131296616);
        ImageView iv_back = view.findViewById(2131296629);
        tv_ai_reply_send = view.findViewById(2131297333);
        ImageView close_reply = view.findViewById(2131296611);
        tv_ai_reply_stop_generation = view.findViewById(2131297334);
        ImageView blank_click_reply = view.findViewById(2131296609);
        et_ai_reply_keyword = view.findViewById(2131296487);
        et_ai_reply_email_sub = view.findViewById(2131296486);

        ImageView iv_reply_icon = view.findViewById(2131296613);
        rv_ai_content_reply = view.findViewById(2131297142);
        boolean isRTL = LocaleUtil.isRtl(this);
        if (isRTL) {
            Drawable drawable = getResources().getDrawable(2131230843, null);
            iv_reply_icon.setImageDrawable(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(2131230842, null);
            iv_reply_icon.setImageDrawable(drawable);
        }

        if (tvSubject != null) {
            selectSub = tvSubject.getText().toString().trim();
            if (!TextUtils.isEmpty(selectSub)) {
                et_ai_reply_email_sub.setText(selectSub);
            }
        }

        et_ai_reply_email_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int length = trim.length();
                    if (length > 100) {
                        ToastUtil3.show(WatchActivity.this, FolderUtils.getResString(2131755123));
                        s.delete(100, length);
                    }
                    WatchActivity.setSelectSub(WatchActivity.this, s.toString().trim());
                }
            }
        });

        et_ai_reply_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int length = trim.length();
                    if (length > 200) {
                        ToastUtil3.show(WatchActivity.this, FolderUtils.getResString(2131755122));
                        s.delete(200, length);
                    }
                }
            }
        });

        rv_ai_content_reply.setLayoutManager(new LinearLayoutManager(this));
        replyChatList = new ArrayList<>();
        aiReplyAdapter = new AiReplyEmailContentAdapter(this, (ArrayList<AIChatListBean>) replyChatList);
        aiReplyAdapter.setReplyMode(0);
        rv_ai_content_reply.setAdapter(aiReplyAdapter);
        aiReplyAdapter.setApplyCallback(new AiReplyEmailContentAdapter.ApplyCallback() {
            @Override
            public void onApply(String content, AIChatListBean aiChatListBean, int optPosition) {
                invokeSetAiContent(WatchActivity.this, content, aiChatListBean, optPosition);
            }
        });

        aiReplyAdapter.setOptimizedCallback(new AiReplyEmailContentAdapter.OptimizeCallback() {
            @Override
            public void onOptimize(AIChatListBean aiChatListBean, int optPosition) {
                invokeShowAiOptimizedPolishingDialog(WatchActivity.this, aiChatListBean, optPosition, 1);
            }
        });

        aiReplyAdapter.setRegenerateCallback(new AiReplyEmailContentAdapter.RegenerateCallback() {
            @Override
            public void onRegenerate(AIChatListBean aiChatListBean, int optPosition) {
                invokeSendRequest(WatchActivity.this, 1, 4, aiChatListBean, optPosition);
            }
        });

        aiReplyAdapter.setStopGenerationCallback(new AiReplyEmailContentAdapter.StopGenerationCallback() {
            @Override
            public void onStopGeneration(Boolean isStopGeneration) {
                CodeLogin.stopInputStream = isStopGeneration;
            }
        });

        close_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeReplyDialogFor(WatchActivity.this, 1);
            }
        });

        closeWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeReplyDialogFor(WatchActivity.this, 0);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeReplyDialogFor(WatchActivity.this, 0);
            }
        });
        tv_ai_reply_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendRequest(WatchActivity.this, 1, 0, null, -100);
            }
        });
        tv_ai_reply_stop_generation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeLogin.stopInputStream = true;
            }
        });
        blank_click_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        aiReplyEmailDialog.setContentView(view);
        aiReplyEmailDialog.setCanceledOnTouchOutside(false);
        aiReplyEmailDialog.show();
    }

    private void showAiWriteEmailDialog() {
        aiWriteDialog = new BottomSheetDialog(this, 2131820794);
        View view = LayoutInflater.from(this).inflate(2131492963, null);
        ImageView close_write = view.findViewById(2131296616);
        ImageView iv_back = view.findViewById(2131296629);
        rv_ai_content = view.findViewById(2131297141);
        tv_ai_write_send = view.findViewById(2131297339);
        TextView tv_action_one = view.findViewById(2131297551);
        TextView tv_action_two = view.findViewById(2131297553);
        TextView tv_action_three = view.findViewById(2131297552);
        ImageView close_reply = view.findViewById(2131296611);
        tv_ai_stop_generation = view.findViewById(2131297336);
        ImageView blank_click = view.findViewById(2131296609);
        et_ai_keyword = view.findViewById(2131296485);
        et_ai_email_sub = view.findViewById(2131296484);
        ImageView iv_write_icon = view.findViewById(2131296607);

        boolean isRTL = LocaleUtil.isRtl(this);
        if (isRTL) {
            Drawable drawable = getResources().getDrawable(2131230848, null);
            iv_write_icon.setImageDrawable(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(2131230847, null);
            iv_write_icon.setImageDrawable(drawable);
        }

        et_ai_email_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int length = trim.length();
                    if (length > 100) {
                        ToastUtil3.show(WatchActivity.this, FolderUtils.getResString(2131755123));
                        s.delete(100, length);
                    }
                    WatchActivity.setSelectSub(WatchActivity.this, s.toString().trim());
                }
            }
        });

        et_ai_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int length = trim.length();
                    if (length > 200) {
                        ToastUtil3.show(WatchActivity.this, FolderUtils.getResString(2131755122));
                        s.delete(200, length);
                    }
                }
            }
        });

        rv_ai_content.setLayoutManager(new LinearLayoutManager(this));
        chatList = new ArrayList<>();
        aiWriteAdapter = new AiEmailContentAdapter(this, (ArrayList<AIChatListBean>) chatList);
        rv_ai_content.setAdapter(aiWriteAdapter);
        aiWriteAdapter.setApplyCallback(new AiEmailContentAdapter.ApplyListener() {
            @Override
            public void onApply(String content, AIChatListBean aiChatListBean) {
                invokeSetAiContent(WatchActivity.this, content, aiChatListBean, 0);
            }
        });
        aiWriteAdapter.setOptimizedCallback(new AiEmailContentAdapter.OptimizedListener() {
            @Override
            public void onOptimized(AIChatListBean aiChatListBean, int optPosition) {
                invokeShowAiOptimizedPolishingDialog(WatchActivity.this, aiChatListBean, optPosition, 0);
            }
        });
        aiWriteAdapter.setRegenerateCallback(new AiEmailContentAdapter.RegenerateListener() {
            @Override
            public void onRegenerate(AIChatListBean aiChatListBean, int optPosition) {
                invokeSendRequest(WatchActivity.this, 0, 4, aiChatListBean, optPosition);
            }
        });

        aiWriteAdapter.setStopGenerationCallback(new AiEmailContentAdapter.StopGenerationListener() {
            @Override
            public void onStopGeneration(Boolean isStopGeneration) {
                CodeLogin.stopInputStream = isStopGeneration;
            }
        });

        close_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWriteDialogFor(WatchActivity.this, 1);
            }
        });

        close_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWriteDialogFor(WatchActivity.this, 0);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWriteDialogFor(WatchActivity.this, 0);
            }
        });
        tv_ai_write_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendRequest(WatchActivity.this, 0, 0, null, -100);
            }
        });

        tv_ai_stop_generation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeLogin.stopInputStream = true;
            }
        });

        blank_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_action_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendRequest(WatchActivity.this, 0, 1, null, -100);
            }
        });
        tv_action_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendRequest(WatchActivity.this, 0, 2, null, -100);
            }
        });
        tv_action_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendRequest(WatchActivity.this, 0, 3, null, -100);
            }
        });

        aiWriteDialog.setContentView(view);
        aiWriteDialog.setCanceledOnTouchOutside(false);
        aiWriteDialog.show();

    }

    private void showAttachment() {
        appBarLayout.j(false, true);
        scrollView.g(View.FOCUS_DOWN);
    }
}
