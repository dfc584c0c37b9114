/*
 * Sends the app's cipher log folder to a fixed helper address list as a zipped mail attachment.
 * initView sets up the layout and turns two phrases of an explanatory text into links to
 * DeveloperActivity and PhoneTypeActivity, and the upload button calls uploadDebugInfo. That
 * method zips the log folder into a timestamped file under the app's data directory and builds an
 * unencrypted Draft with account details and lines from AppVersionUtil.getPhoneInfo in its body.
 * It then sends the draft on a worker thread through EmailKit's SMTP service, using the app-wide
 * config. On success both the log folder and the zip folder are deleted; on failure an address
 * error or the raw error is shown.
 */
package com.sd.quantum.email.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActivityLinkSpan;
import unnamed.AppVersionUtil;
import unnamed.DateFormatUtil;
import unnamed.FileUtils;
import unnamed.MailHelper;
import unnamed.UuidUtil;

public class CipherLogUploadActivity extends BaseActivity {

    private TextView tvDeveloperAndPhone;

    /**
     * 设置文本带下划线和点击事件
     *
     * @param TextView
     */
    private void setTextSpan(Context context, TextView TextView, String developerStr, String phoneStr) {

        // Both phrases must occur in the text, because indexOf returns -1 for a missing one and
        // setSpan would then get a negative start. Only the first occurrence of each phrase is
        // linked.
        String textContent = TextView.getText().toString();

        SpannableStringBuilder style = new SpannableStringBuilder(TextView.getText().toString());

        int offset_developer = textContent.indexOf(developerStr);
        // The end index is exclusive: a phrase found at 10 with length 4 gets a span from 10 to
        // 14.
        int developerEnd = offset_developer + developerStr.length();

        int offset_phone_type = textContent.indexOf(phoneStr);
        int phoneTypeEnd = offset_phone_type + phoneStr.length();

        // Each span is given Color.BLUE and the activity class it is tied to.
        ActivityLinkSpan developerSpan = new ActivityLinkSpan(context, Color.BLUE, DeveloperActivity.class);
        ActivityLinkSpan phoneTypeSpan = new ActivityLinkSpan(context, Color.BLUE, PhoneTypeActivity.class);

        style.setSpan(developerSpan, offset_developer, developerEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(phoneTypeSpan, offset_phone_type, phoneTypeEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置文本中的带点击事件的spannableString后，需要下面两行代码，
        // 否则没办法处理点击事件，
        // 点击事件会被前面的clickableSpan拦截
        TextView.setText(style);
        // A transparent highlight colour, so a tapped link is not shaded.
        TextView.setHighlightColor(0x00000000);
        TextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void uploadDebugInfo(){

        // Example: for package p, the zip goes under /data/data/p/cipher_log_zip/ and the source
        // folder is /sdcard/Android/data/p/files/log/.
        String rootPath = Environment.getDataDirectory().getPath();
        String sharePath = rootPath + "/data/" + getPackageName() + "/cipher_log_zip/";
        String srcDir = "/sdcard/Android/data/" + getPackageName() +
                "/files/log/";
        // The timestamp gives each upload its own file name, unless two uploads fall on the same
        // timestamp.
        String desFile =
                sharePath
                        + "cipherlog-"
                        + DateFormatUtil.getFileTimestamp()
                        + ".zip";

        File sharedUtilFile = new File(sharePath);

        // A missing zip folder is created. If that fails, the upload stops with a message before
        // any zipping.
        if (!sharedUtilFile.exists()) {
            if (!sharedUtilFile.mkdirs()) {
                showMessage(
                        getResources().getString(R.string.sdex_email_make_dir_error),
                        false);
                return;
            }
        }

        // A zip failure stops the upload, and nothing is sent.
        try {
            FileUtils.zipDirectory(srcDir, desFile);
        } catch (Exception e) {

            e.printStackTrace();

            showMessage(getResources().getString(R.string.sdex_email_zip_dir_error), false);
            return;

        }

        // Recipients come from the resource array, and the HashSet below drops any duplicates.
        String[] tos = getResources().getStringArray(R.array.cipher_helper_array);

        List<String> headers = new ArrayList<>();

        String userAccout = SharePreferenceUtil.getUserAccount(this);

        // Each header is a label resource followed by its value. Together with the AppVersionUtil
        // lines, the list is turned into the draft's text by MailHelper.buildSpanListHtml.
        headers.add(
                getResources().getString(R.string.sdex_email_user_account)
                        + SharePreferenceUtil.getUserAccount(this));

        headers.add(getResources().getString(R.string.sdex_email_desc) + "crash_log");

        headers.add(
                getResources().getString(R.string.sdex_email_create_time2)
                        + DateFormatUtil.getCurrentTime());

        headers.add(
                getResources().getString(R.string.sdex_email_path)
                        + desFile);

        headers.addAll(AppVersionUtil.getPhoneInfo());

        String text = MailHelper.buildSpanListHtml(headers);

        Draft draft = new Draft();

        draft.setSubject(
                getResources().getString(R.string.sdex_email_cipherlog_at_phone)
                        + userAccout);

        // Each upload gets a fresh UUID from UuidUtil.
        draft.setxQuantumUUID(UuidUtil.newUuid());

        draft.setText(text);

        Set<String> hashSet = new HashSet<>();

        for (String to : tos) {

            hashSet.add(to);

        }

        draft.setTo(hashSet);

        draft.setEncrypt(false);

        draft.setNickname(
                getResources().getString(R.string.sdex_email_upload_cipher_log)
                        + userAccout);

        // The zip just written is the only attachment.
        List<File> fileList = new ArrayList<>();
        fileList.add(new File(desFile));

        draft.setAttachmentList(fileList);

        // Shown directly because uploadDebugInfo runs from the button click on the UI thread. The
        // send callbacks close it through the UI thread by passing true.
        showProgressDialog2(
                CipherLogUploadActivity.this,
                getResources().getString(R.string.sdex_email_send_cipher_log),
                false,
                false);

        new Thread() {
            @Override
            public void run() {
                super.run();

                // Sends with the config that ChangeUserActivity installs through
                // EmailApplication.setConfig.
                EmailKit.useSMTPService(EmailApplication.getConfig())
                        .send(
                                draft,
                                new EmailKit.GetSendCallback() {
                                    @Override
                                    public void onSuccess() {

                                        hideProgressDialog(CipherLogUploadActivity.this, true);

                                        showSuccessMessage(CipherLogUploadActivity.this,
                                                        getResources()
                                                                .getString(
                                                                        R.string.sdex_email_send_success),
                                                        true);

                                        try {

                                            // After a successful send, the source logs and the
                                            // whole zip folder are removed. Errors here are
                                            // printed and do not change the success message
                                            // already shown.
                                            FileUtils.deleteRecursively(new File(srcDir));

                                            FileUtils.deleteRecursively(new File(sharePath));

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }

                                    @Override
                                    public void onFailure(String error) {

                                        dismissProgress(CipherLogUploadActivity.this, true);

                                        // The literal error "Invalid Addresses" gets the
                                        // contacts-error label in front of it; any other error is
                                        // shown as it is.
                                        if ("Invalid Addresses".equals(error)) {

                                            showInvalidAddressError(
                                                    CipherLogUploadActivity.this,
                                                            getResources()
                                                                        .getString(
                                                                                R.string
                                                                                        .sdex_email_contacts_error)
                                                                + ": "
                                                                + error,
                                                        true);

                                        } else {

                                            showSendError(CipherLogUploadActivity.this, error, true);

                                        }
                                    }
                                });
            }
        }.start();

    }

    /**
     * Static forwarders to showMessage and dismissProgressDialog, called from the send callbacks;
     * the boolean is passed on unchanged.
     */
    public static void showSendError(CipherLogUploadActivity context, String s, boolean invokeInMainThread){

        context.showMessage(s, invokeInMainThread);
    }
    public static void showInvalidAddressError(CipherLogUploadActivity context, String s, boolean invokeInMainThread){

        context.showMessage(s, invokeInMainThread);
    }

    public static void dismissProgress (CipherLogUploadActivity context, boolean invokeInMainThread){

        context.dismissProgressDialog(invokeInMainThread);
    }

    public static void showSuccessMessage (CipherLogUploadActivity context, String s ,boolean invokeInMainThread){

        context.showMessage(s, invokeInMainThread);
    }

    public static void hideProgressDialog(CipherLogUploadActivity context, boolean invokeInMainThread){

        context.dismissProgressDialog(invokeInMainThread);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_cipher_log_upload_layout);
        // Both the back arrow and the upload button are handled by onClick in this class.
        findViewById(R.id.iv_log_back).setOnClickListener(this);
        findViewById(R.id.upload_cipher_log_button).setOnClickListener(this);
        tvDeveloperAndPhone = findViewById(R.id.tv_developer_or_phone_type);
        // The phone-type string is passed as developerStr and the developers-and-phones string as
        // phoneStr. So the first phrase links to DeveloperActivity and the second to
        // PhoneTypeActivity.
        setTextSpan(this, tvDeveloperAndPhone, getResources().getString(R.string.sdex_email_cipher_extran_phone_type), getResources().getString(R.string.sdex_email_developers_and_mobile_phones));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * 延迟加载内容
     */
    @Override
    public void onDeferredInit() {
        super.onDeferredInit();

    }

    @Override
    public void onClick(View view) {
        // The upload button starts the zip-and-send flow at once, with no confirmation; the back
        // arrow leaves the screen.
        switch (view.getId()){
            case R.id.upload_cipher_log_button:
                uploadDebugInfo();

                break;

            case R.id.iv_log_back:
                onBackPressed();

                break;

            default:

                break;


        }

    }
}
