/*
 * Settings screen for sending mail. It has three switches, a slider for an idle alpha percentage,
 * a label showing the chosen send sound, and two bottom sheets built on first use: one for
 * reply/forward prefix and content options, one for picking the send sound. Each change is written
 * at once through the static SharePreferenceUtil setters, and the matching views are updated from
 * the same value so the screen and the stored setting agree. initView binds views and listeners,
 * and onDeferredInit then loads stored values into them, so it needs initView to have run first.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.widget.CheckBox;
import com.sd.quantum.email.widget.PointBar;
import com.sd.quantum.email.widget.Switch;

import unnamed.ToastUtils;
import unnamed.FolderUtils;

import static com.sd.quantum.email.utils.SharePreferenceUtil.*;

public class SendSettingActivity extends BaseActivity{

    /**
     * Bound in initView; the handlers below use these without null checks.
     */
    private Switch swOpenEncrypt,swOpenQuickReply,swPlaySendSound;
    private TextView tvIdleAlpha,tv_send_sound;
    private PointBar pointBar;
    private ImageView ivIdleAlpha;
    /**
     * Row taps only toggle the matching switch; the preference itself is written in
     * switchCheckedListener, not here.
     */
    public View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //返回
                case R.id.rl_return:
                    onBackPressed();
                    break;

                //回复和转发内容设置
                case R.id.linear_reply_settings:
                    showReplyDialog();
                    break;

                //发送消息密文
                case R.id.linear_send_encrypt:
                    swOpenEncrypt.toggle();
                    break;

                //快捷回复
                case R.id.linear_open_quick_reply:
                    swOpenQuickReply.toggle();
                    break;

                //提示音
                case R.id.linear_play_send_sound:
                    swPlaySendSound.toggle();
                    break;

                //发送音
                case R.id.linear_send_voice:
                    showSoundDialog();
                    break;

                //消息签名
                case R.id.linear_send_sign:
                    // The signature row opens ReplyFormActivity instead of a dialog; no result is
                    // read back.
                    startActivity(new Intent(SendSettingActivity.this,ReplyFormActivity.class));
                    break;
            }
        }
    };

    /**
     * Maps each switch id to its own preference setter and stores the new state as given; ids not
     * listed are ignored.
     */
    public Switch.CheckedChangeListener switchCheckedListener = new Switch.CheckedChangeListener() {
        @Override
        public void onCheckedChanged(Switch view, boolean isCheck) {
            switch (view.getId()){
                //加密
                case R.id.sw_open_encrypt:
                    setSendOpenEncrypt(SendSettingActivity.this,isCheck);
                    break;

                //快速回复
                case R.id.sw_open_quick_reply:
                    setShowQuickReply(SendSettingActivity.this,isCheck);
                    break;

                //播放提示音
                case R.id.sw_play_send_sound:
                    setPlaySendSound(SendSettingActivity.this,isCheck);
                    break;
            }
        }
    };

    /**
     * Reply/forward sheet state, null until showReplyDialog first calls initReplyDialog.
     */
    private BottomSheetDialog replyPreSuffixDialog;
    private CheckBox cbAppendAttachment,cbAbortAttachment,cbAppendSrc,
            cbAbortSrc,cbPreCh,cbPreEn;
    private View replyPreSuffixView;
    /**
     * Inflates the sheet and wires each option row and its checkbox to one listener, so tapping
     * either has the same effect. It then seeds the three checkbox pairs from stored preferences.
     * This runs once per activity instance, so later opens show the in-memory checkbox state. That
     * state stays in step with storage because every setter below also updates the boxes.
     */
    private void initReplyDialog(){
        replyPreSuffixDialog = new BottomSheetDialog(SendSettingActivity.this, R.style.BottomSheetDialog);
        replyPreSuffixView = LayoutInflater.from(SendSettingActivity.this).inflate(R.layout.dialog_reply_pre_suffix, null);
        replyPreSuffixDialog.setContentView(replyPreSuffixView);

        replyPreSuffixView.findViewById(R.id.ll_ch).setOnClickListener(replyPreSuffixClickListener);
        replyPreSuffixView.findViewById(R.id.ll_en).setOnClickListener(replyPreSuffixClickListener);
        cbPreCh = replyPreSuffixView.findViewById(R.id.cb_ch);
        cbPreEn = replyPreSuffixView.findViewById(R.id.cb_en);
        cbPreCh.setOnClickListener(replyPreSuffixClickListener);
        cbPreEn.setOnClickListener(replyPreSuffixClickListener);

        replyPreSuffixView.findViewById(R.id.ll_append_src).setOnClickListener(replyPreSuffixClickListener);
        replyPreSuffixView.findViewById(R.id.ll_abort_src).setOnClickListener(replyPreSuffixClickListener);
        cbAppendSrc = replyPreSuffixView.findViewById(R.id.cb_append_src);
        cbAbortSrc = replyPreSuffixView.findViewById(R.id.cb_abort_src);
        cbAppendSrc.setOnClickListener(replyPreSuffixClickListener);
        cbAbortSrc.setOnClickListener(replyPreSuffixClickListener);

        replyPreSuffixView.findViewById(R.id.ll_append_attachment).setOnClickListener(replyPreSuffixClickListener);
        replyPreSuffixView.findViewById(R.id.ll_abort_attachment).setOnClickListener(replyPreSuffixClickListener);
        cbAppendAttachment = replyPreSuffixView.findViewById(R.id.cb_append_attachment);
        cbAbortAttachment = replyPreSuffixView.findViewById(R.id.cb_abort_attachment);
        cbAppendAttachment.setOnClickListener(replyPreSuffixClickListener);
        cbAbortAttachment.setOnClickListener(replyPreSuffixClickListener);

        replyPreSuffixView.findViewById(R.id.tv_rt_cancel).setOnClickListener(replyPreSuffixClickListener);

        // The checkboxes must be looked up above before these calls, since the change helpers
        // dereference them.
        String prek = getReplyTransmitPre(this);
        boolean appendSrc = getSendAppendSrcMessage(this), appendAttachment = getRtAppendAttachment(this);
        changePreChecked(prek); changeAppendChecked(appendSrc); changeAppendAttachment(appendAttachment);
    }

    /**
     * Each option pair acts as a radio group: a choice stores the value, checks one box and
     * unchecks the other. Cancel only closes the sheet, because choices are saved as soon as they
     * are tapped.
     */
    public View.OnClickListener replyPreSuffixClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //回复和转发中文前缀
                case R.id.ll_ch:
                case R.id.cb_ch:
                    setSendPre("CH");
                    break;

                //回复和转发英文前缀
                case R.id.ll_en:
                case R.id.cb_en:
                    setSendPre("EN");
                    break;

                //回复和转发原消息内容追加
                case R.id.ll_append_src:
                case R.id.cb_append_src:
                    setAppendSrc(true);
                    break;

                //回复和转发原消息内容中止
                case R.id.ll_abort_src:
                case R.id.cb_abort_src:
                    setAppendSrc(false);
                    break;

                //回复和转发原消息内容附件追加
                case R.id.ll_append_attachment:
                case R.id.cb_append_attachment:
                    setAppendAttachment(true);
                    break;

                //回复和转发原消息内容附件中止
                case R.id.ll_abort_attachment:
                case R.id.cb_abort_attachment:
                    setAppendAttachment(false);
                    break;

                //回复和转发取消
                case R.id.tv_rt_cancel:
                    replyPreSuffixDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Any key other than "CH", null included, shows English as selected, so an unset prefix
     * displays as English.
     */
    private void changePreChecked(String key){
        if("CH".equals(key)) {cbPreCh.setChecked(true); cbPreEn.setChecked(false);}
        else {cbPreCh.setChecked(false); cbPreEn.setChecked(true);}
    }

    /**
     * Stores first, then updates the boxes with the same key. For example, tapping ll_en stores
     * "EN" and leaves cb_en on and cb_ch off.
     */
    private void setSendPre(String key){
        setReplyTransmitPre(this,key); changePreChecked(key);
    }

    private void changeAppendChecked(boolean appendSrc){
        cbAbortSrc.setChecked(!appendSrc); cbAppendSrc.setChecked(appendSrc);
    }
    /**
     * Same pattern as setSendPre: true checks the append box, false checks the abort box.
     */
    private void setAppendSrc(boolean appendSrc){
        setSendAppendSrcMessage(this,appendSrc); changeAppendChecked(appendSrc);
    }

    private void changeAppendAttachment(boolean appendAttachment){
        cbAppendAttachment.setChecked(appendAttachment);
        cbAbortAttachment.setChecked(!appendAttachment);
    }
    /**
     * Stores the attachment choice and then mirrors it onto the pair, so exactly one box of the
     * two is checked.
     */
    private void setAppendAttachment(boolean appendAttachment){
        setRtAppendAttachment(this,appendAttachment);
        changeAppendAttachment(appendAttachment);
    }

    /**
     * Send sound sheet state. sendSoundType is the pending, unsaved choice: -1 means no sound and
     * 1 to 4 the four listed sounds. -100 is the sentinel that initSendSoundCheckBox takes as "use
     * the saved id".
     */
    private BottomSheetDialog soundDialog;
    private LinearLayout soundContainer;
    private View soundLayout;
    private int sendSoundType = -100;
    /**
     * Only LinearLayout children of the container get the click listener. Each is expected to hold
     * a CheckBox as its second child, which clearSoundCheckBox relies on.
     */
    private void initSoundDialog(){
        soundDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        soundLayout = LayoutInflater.from(this).inflate(R.layout.dialog_send_sound, null);
        soundDialog.setContentView(soundLayout);
        soundContainer = soundLayout.findViewById(R.id.ll_sound_container);
        int count = soundContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = soundContainer.getChildAt(i);
            if(v instanceof LinearLayout) v.setOnClickListener(soundClickListener);
        }

        soundLayout.findViewById(R.id.tv_sound_cancel).setOnClickListener(soundClickListener);
        soundLayout.findViewById(R.id.tv_sound_ok).setOnClickListener(soundClickListener);
        soundLayout.findViewById(R.id.tv_sound_settings).setOnClickListener(soundClickListener);
    }

    /**
     * Tapping a sound row changes only the pending sendSoundType and the boxes; nothing is stored
     * until tv_sound_ok writes it. Settings and cancel both just close the sheet and drop the
     * pending choice. showSoundDialog reloads the stored id on the next open.
     */
    public View.OnClickListener soundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.tv_sound_settings || id == R.id.tv_sound_cancel) {
                if(soundDialog != null) soundDialog.dismiss(); return;
            }

            // Clearing happens before the switch, so OK leaves all boxes unchecked. This is
            // harmless because the sheet closes and is seeded from storage again when next shown.
            clearSoundCheckBox();
            switch (id){
                //无提示音
                case R.id.ll_nothing:
                    sendSoundType = -1;
                    // ToastUtils.showToast gets -1 here and the sound's raw resource id in the
                    // rows below.
                    ToastUtils.showToast(SendSettingActivity.this,-1);
                    initSendSoundCheckBox(sendSoundType);
                    break;

                //简单
                case R.id.ll_simple:
                    sendSoundType = 1;
                    ToastUtils.showToast(SendSettingActivity.this, R.raw.simple);
                    initSendSoundCheckBox(sendSoundType);
                    break;

                //布谷
                case R.id.ll_cuckoo:
                    sendSoundType = 2;
                    ToastUtils.showToast(SendSettingActivity.this, R.raw.cuckoo);
                    initSendSoundCheckBox(sendSoundType);
                    break;

                //安第斯
                case R.id.ll_andes:
                    sendSoundType = 3;
                    ToastUtils.showToast(SendSettingActivity.this, R.raw.andes);
                    initSendSoundCheckBox(sendSoundType);
                    break;

                //胜利
                case R.id.ll_victory:
                    sendSoundType = 4;
                    ToastUtils.showToast(SendSettingActivity.this, R.raw.victory);
                    initSendSoundCheckBox(sendSoundType);
                    break;

                // Saves whatever sendSoundType holds. showSoundDialog presets it to the stored id,
                // so OK with no row tapped writes the same value back.
                case R.id.tv_sound_ok:
                    //确定选中提示音
                    setPlaySendSoundId(SendSettingActivity.this, sendSoundType);
                    if(soundDialog!=null) soundDialog.dismiss();
                    initSendSoundName();
                    break;
            }

        }
    };

    /**
     * Reads the stored id, not sendSoundType, so the label shows only saved choices. An id outside
     * -1 and 1 to 4 leaves the text as it was.
     */
    private void initSendSoundName(){
        int id = getPlaySendSoundId(this);
        switch (id){
            case -1:
                tv_send_sound.setText(FolderUtils.getResString(R.string.nothing));break;
            case 1:
                tv_send_sound.setText("Simple");break;
            case 2:
                tv_send_sound.setText("Cuckoo");break;
            case 3:
                tv_send_sound.setText("Andes");break;
            case 4:
                tv_send_sound.setText("Victory");break;
        }
    }

    /**
     * Unchecks the second child of each LinearLayout row; a row whose second child is not a
     * CheckBox makes the cast throw. Does nothing before the sheet is built.
     */
    private void clearSoundCheckBox(){
        if(soundContainer==null) return;
        int count = soundContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = soundContainer.getChildAt(i);
            if(v instanceof LinearLayout) {
                CheckBox cb = (CheckBox)((LinearLayout)v).getChildAt(1);
                cb.setChecked(false);
            }
        }
    }

    /**
     * Clears all boxes and then checks only the one for the resolved id. For example, passing 3
     * leaves cb_andes as the single checked box, and an unknown id leaves all unchecked.
     * soundContainer must already exist, so this is only called once initSoundDialog has run.
     */
    private void initSendSoundCheckBox(int sendSound){
        //-100 表示读取已保存的发送音
        int select = sendSound==-100?getPlaySendSoundId(this):sendSound;
        clearSoundCheckBox();
        switch (select){
            case -1:
                ((CheckBox)soundContainer.findViewById(R.id.cb_nothing)).setChecked(true);
                break;
            case 1:
                ((CheckBox)soundContainer.findViewById(R.id.cb_simple)).setChecked(true);
                break;
            case 2:
                ((CheckBox)soundContainer.findViewById(R.id.cb_cuckoo)).setChecked(true);
                break;
            case 3:
                ((CheckBox)soundContainer.findViewById(R.id.cb_andes)).setChecked(true);
                break;
            case 4:
                ((CheckBox)soundContainer.findViewById(R.id.cb_victory)).setChecked(true);
                break;
        }
    }

    /**
     * Order matters: build the sheet if needed, reset the pending choice to the stored id so an
     * earlier cancelled pick is discarded, then check the stored box before showing.
     */
    private void showSoundDialog(){
        if(soundDialog==null) initSoundDialog();
        sendSoundType = getPlaySendSoundId(this);
        initSendSoundCheckBox(-100);
        soundDialog.show();
    }
    /**
     * Built once and reused; no reload from storage here, since its boxes are kept in sync by the
     * setters.
     */
    private void showReplyDialog(){
        if(replyPreSuffixDialog==null) initReplyDialog();
        replyPreSuffixDialog.show();
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        swOpenEncrypt.setChecked(getSendOpenEncrypt(this));
        swOpenQuickReply.setChecked(getShowQuickReply(this));
        swPlaySendSound.setChecked(getPlaySendSound(this));

        // The alpha is kept as a whole percentage: 40 shows "40%" and sets the preview alpha to
        // 0.4. The float cast before dividing is needed, since integer division would give 0 for
        // every value below 100.
        int alpha = getQuickSphereAlpha(this);
        pointBar.setValue(alpha); tvIdleAlpha.setText(alpha+"%");
        ivIdleAlpha.setAlpha((float)alpha/100);
        // Each slider change is stored at once and mirrored to the label and preview the same way
        // as the initial value.
        pointBar.setListener(new PointBar.ValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                setQuickSphereAlpha(SendSettingActivity.this,value);
                tvIdleAlpha.setText(value+"%");
                ivIdleAlpha.setAlpha((float)value/100);
            }
        });
        initSendSoundName();
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_send_setting);
        findViewById(R.id.rl_return).setOnClickListener(mainClickListener);

        findViewById(R.id.linear_reply_settings).setOnClickListener(mainClickListener);
        findViewById(R.id.linear_send_encrypt).setOnClickListener(mainClickListener);
        findViewById(R.id.linear_open_quick_reply).setOnClickListener(mainClickListener);
        findViewById(R.id.linear_play_send_sound).setOnClickListener(mainClickListener);
        findViewById(R.id.linear_send_voice).setOnClickListener(mainClickListener);
        findViewById(R.id.linear_send_sign).setOnClickListener(mainClickListener);

        swOpenEncrypt = findViewById(R.id.sw_open_encrypt);
        swOpenQuickReply = findViewById(R.id.sw_open_quick_reply);
        swPlaySendSound = findViewById(R.id.sw_play_send_sound);
        tvIdleAlpha = findViewById(R.id.tv_idle_alpha);
        pointBar = findViewById(R.id.point_bar); ivIdleAlpha = findViewById(R.id.iv_idle_alpha);
        tv_send_sound = findViewById(R.id.tv_send_sound);

        swOpenEncrypt.setOnCheckedChangeListener(switchCheckedListener);
        swOpenQuickReply.setOnCheckedChangeListener(switchCheckedListener);
        swPlaySendSound.setOnCheckedChangeListener(switchCheckedListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
