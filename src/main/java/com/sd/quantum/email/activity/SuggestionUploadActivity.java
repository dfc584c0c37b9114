/*
 * Collects a feedback text and a contact name, then mails them to the addresses in a resource
 * array. The mail body also carries the send time and phone details. initView binds the two input
 * fields, wires the submit and back buttons to one listener, and turns two phrases of the
 * declaration text into links that open other activities. On submit, sendFeedbackMsg builds a
 * Draft and sends it over SMTP on a new thread. The callback then hides the progress dialog, shows
 * the result, and on success leaves the page.
 */
package com.sd.quantum.email.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActivityLinkSpan;
import unnamed.MailHelper;
import unnamed.DateFormatUtil;
import unnamed.UuidUtil;
import unnamed.AppVersionUtil;

/**
 *  意见反馈页面
 */
public class SuggestionUploadActivity extends BaseActivity {
    private static String TAG = "CrashFeedbackActivity";
    private TextView tvDeclare;
    private EditText etContactName;//联系人姓名
    private EditText tvCrashContent;//意见反馈内容

    /**
     * setContentView must run before the findViewById calls, and the fields bound here are read
     * later by sendFeedbackMsg.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_suggestion_upload);
        etContactName = findViewById(R.id.et_contact_name);
        tvCrashContent = findViewById(R.id.tv_crash_content);
        tvDeclare = findViewById(R.id.tv_declare_content);
        View btCtrlSubmit = findViewById(R.id.bt_ctrl_submit);
        btCtrlSubmit.setOnClickListener(onClickListener);
        findViewById(R.id.iv_back).setOnClickListener(onClickListener);
        // Both phrase strings must occur in the text the layout gives tvDeclare, because
        // setTextSpan locates them by indexOf.
        setTextSpan(SuggestionUploadActivity.this, tvDeclare, getResources().getString(R.string.declare_developer), getResources().getString(R.string.declare_phone_type));
    }

    /**
     * One listener serves both buttons and dispatches on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.bt_ctrl_submit:
                    sendFeedbackMsg();
                    break;
                case R.id.iv_back:
                    onBackPressed();
                    break;
            }

        }
    };

    /**
     *  发送意见反馈信息
     */
    private void sendFeedbackMsg() {
        String contactName = etContactName.getText().toString().trim();
        String tvCrashContentString = tvCrashContent.getText().toString().trim();
        // A send is refused only when both fields are blank; a filled contact name with blank
        // content, or the reverse, still goes out.
        if (TextUtils.isEmpty(contactName) && TextUtils.isEmpty(tvCrashContentString)) {
            showMessage(getResources().getString(R.string.content_null), true);
            return;
        }

        // The recipients come from a string-array resource, and the HashSet built below collapses
        // any duplicate addresses in it.
        String[] suggestArray= getResources().getStringArray(R.array.suggest_array);
        List<String> contentList = new ArrayList<>();
        // The body lines are ordered as content, contact, send time, then the phone-info lines,
        // and MailHelper turns the list into one HTML string.
        contentList.add(getResources().getString(R.string.suggest_feed_back)+tvCrashContentString);
        contentList.add(getResources().getString(R.string.mail_contact_name)+contactName);
        contentList.add(getResources().getString(R.string.mail_send_time_name)+ DateFormatUtil.getCurrentTime());
        contentList.addAll(AppVersionUtil.getPhoneInfo());
        String html= MailHelper.buildSpanListHtml(contentList);
        final Draft feedbackMail = new Draft();
        // The subject is a fixed prefix followed by the user account stored in preferences.
        feedbackMail.setSubject(getResources().getString(R.string.mail_send_tip)+SharePreferenceUtil.getUserAccount(this));
        // Each send gets a fresh UUID in the draft's UUID field.
        feedbackMail.setxQuantumUUID(UuidUtil.newUuid());
        feedbackMail.setText(html);
        Set<String> toAddress=new HashSet<>();
        for(String address:suggestArray){
            toAddress.add(address);
        }
        feedbackMail.setTo(toAddress);
        // The mail goes unencrypted with an empty attachment list, and its nickname is the contact
        // name, which may be blank.
        feedbackMail.setEncrypt(false);
        feedbackMail.setNickname(contactName);
        feedbackMail.setAttachmentList(new ArrayList<>());

        //发邮件
        showProgressDialog2(SuggestionUploadActivity.this, getResources().getString(R.string.send_mail_hint), false, false);
        // The SMTP send does network I/O, which Android rejects on the main thread, so it runs on
        // a new worker thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                EmailKit.useSMTPService(EmailApplication.getConfig()).send(feedbackMail, new EmailKit.GetSendCallback() {
                    @Override
                    public void onFailure(String message) {
                        dismissProgressDialog(true);
                        // Only the exact message "Invalid Addresses" gets the localized
                        // invalid-address prefix; any other failure text is shown as received.
                        if ("Invalid Addresses".equals(message)) {
                            showMessage(getResources().getString(R.string.has_invaild_address)+ ": " + message, true);
                        } else {
                            showMessage(message, true);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        dismissProgressDialog(true);
                        showMessage(getResources().getString(R.string.feedback_success), true);
                        // Leaving the page is posted to the UI thread because the callback may run
                        // on the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        });
                    }
                });
            }
        }.start();

    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
    }


    /**
     * Spans the first occurrence of each phrase in the view's current text with a blue link to its
     * activity. For example, with the text "see A or B" and developerText "A", developerIndex is 4
     * and developerEnd is 5.
     */
    private void setTextSpan(Context context, final TextView textView, final String developerText, final String phoneText) {
        String refStr = textView.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText().toString());

        int developerIndex = refStr.indexOf(developerText);
        int developerEnd = developerIndex + developerText.length();

        int phoneIndex = refStr.indexOf(phoneText);
        int phoneEnd = phoneIndex + phoneText.length();
        ActivityLinkSpan developer_type_clause = new ActivityLinkSpan(context, Color.BLUE, DeveloperActivity.class);
        ActivityLinkSpan phone_type_clause = new ActivityLinkSpan(context, Color.BLUE, PhoneTypeActivity.class);

        spannableStringBuilder.setSpan(developer_type_clause, developerIndex, developerEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(phone_type_clause, phoneIndex, phoneEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(spannableStringBuilder);
        // A transparent highlight hides the tap highlight on the links.
        textView.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, the clickable spans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
