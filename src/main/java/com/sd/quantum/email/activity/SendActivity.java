/*
 * Drives the mail compose screen used for new mail, replies (MAIL_TYPE 1), forwards (MAIL_TYPE 2)
 * and reopened drafts. onCreate registers the result launchers, initView wires widgets and
 * listeners, and onDeferredInit reads the intent, restores a draft or builds a signature-only
 * body, then builds the encryption-type list. The flags sendEncrypted, isCommandMail,
 * forwardEnabled and readFired, together with attachmentList and fileKey, are changed by the
 * toolbar and picker callbacks and read when a Draft is built for SMTP sending or for the IMAP
 * draft box. Attachments come from the file picker, from cloud-file JSON in the source draft, or
 * from per-attachment download threads on the source IMAP message. The AI write and reply bottom
 * sheets keep their own chat lists and hand each request to AiRequestTask, whose results return
 * through the static accessors at the end of the class.
 */
package com.sd.quantum.email.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.AiEmailContentAdapter;
import com.sd.quantum.email.adapter.AiReplyEmailContentAdapter;
import com.sd.quantum.email.adapter.EmailOptimizeAdapter;
import com.sd.quantum.email.adapter.KeyTypeAdapter;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.bean.AIChatListBean;
import com.sd.quantum.email.bean.CloudFileHeadBean;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.contact.ContactLoader;
import com.sd.quantum.email.contact.LocalContactSort;
import com.sd.quantum.email.event.DraftMailDeleteEvent;
import com.sd.quantum.email.event.DraftSaveDeleteEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.event.MsgSentEvent;
import com.sd.quantum.email.filepicker.FilePickerActivity;
import com.sd.quantum.email.filepicker.PickerManager;
import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.imagepicker.PhotoEntity;
import com.sd.quantum.email.imagepicker.PhotoSelectActivity;
import com.sd.quantum.email.imagepicker.PhotoSinglePreviewActivity;
import com.sd.quantum.email.kit.AttachmentNormalLoader;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.DraftBox;
import com.sd.quantum.email.kit.EmailCore;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.EmailUtils;
import com.sd.quantum.email.kit.Folder;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.model.ContactItem;
import com.sd.quantum.email.model.TypeItem;
import com.sd.quantum.email.richeditor.RichEditor;
import com.sd.quantum.email.table.LocalAISelectSub;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.event.DraftHandleEvent;
import com.sd.quantum.email.table.LocalDraft;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.DeviceUtils;
import com.sd.quantum.email.utils.KeyboardStateObserver;
import com.sd.quantum.email.utils.MailConverter;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.SaveDialog;
import com.sd.quantum.email.widget.ScrollEditText;
import com.sd.quantum.email.widget.TagsEditText;
import com.smailnet.microkv.MicroKV;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AddressUtil;
import unnamed.AiSwitchConfig;
import unnamed.AppVersionUtil;
import unnamed.AttachmentLoadCallback;
import unnamed.CommonStrings;
import unnamed.ConfirmDialog2;
import unnamed.ContactSuggestAdapter;
import unnamed.DensityUtil;
import unnamed.ExtensionFilter;
import unnamed.FileSizeFormatter;
import unnamed.FileUtils;
import unnamed.ImagePathExtractor;
import unnamed.JsonMapUtil;
import unnamed.MailHelper;
import unnamed.NetworkUtils;
import unnamed.PrefixUtil;
import unnamed.FolderUtils;
import unnamed.SaveDraftDialog;
import unnamed.TransitionOptions;
import unnamed.SendErrors;
import unnamed.SendTipDialog;
import unnamed.SimpleAnimatorListener;
import unnamed.SimpleTextWatcher;
import unnamed.ToastUtils;
import unnamed.StartActivityForResultContract;
import unnamed.ThemeColorUtil;
import unnamed.ToastUtil3;
import unnamed.UuidUtil;
import unnamed.TransitionHelper;

public class SendActivity extends BaseActivity {
    /**
     * Static and shared by every instance; it logs attachment, cloud-JSON and draft failures, and
     * the editor HTML after an image insert.
     */
    public static Logger logger = LoggerFactory.getLogger(SendActivity.class);
    /**
     * Request code for the file picker started with startActivityForResult in goFilePicker;
     * onActivityResult compares against it before it reads PickerManager.selectedFiles.
     */
    private static int REQ_FILE_CODE = 2;
    private ImageView back, ivForward, ivSchedule, ivOpenRich, richAlignCenter, richAddImg, richAnnex, richIvTextColor, richLinePoint, richLineNumber, ccAdd, bccAdd, toAdd, fired, encrypted, iv_close_key_type, iv_command_delete, iv_send_ai, iv_command_bottom_et_eyes;
    private EditText etSubject, et_ai_reply_email_sub, et_keyword_bottom, et_ai_reply_keyword;
    private TextView send, saveDraft, tvShowCbcc, tvMailType, tvCurrentMail, richBold, richItalic, tv_ai_reply_send, tv_ai_write_send, tv_ai_stop_generation, tv_ai_reply_stop_generation, tv_command_hind;
    private RecyclerView fileListView, rv_key_type, rv_ai_content_reply, rv_ai_content;
    private LinearLayout llCbcc, llColorContainer, llTextColorWrapper, llBgColorWrapper, llConfig, ll_key_type_parent, ll_command_parent;
    private RichEditor mEditor;
    private HorizontalScrollView hzRichText;
    private TagsEditText tetToEdit, tetCcEdit, tetBccEdit;
    private View vToLine, vCcLine, vBccLine;
    /**
     * Single-space separator for the recipient watchers: text ending with it dismisses the
     * suggestion popup, and text containing it is split so that only the last token is searched.
     * sendMail and the save dialog append a space to each field before they read its tags.
     */
    private String mSeparator = " ";
    private RelativeLayout rl_encrypt_bt;
    /**
     * One list holds both kinds of attachment: cloudType 1 marks a cloud entry that only has fid,
     * name, time and size, and cloudType 0 a local file with a path. FileAdapter shows this list
     * directly, and sending splits it by cloudType.
     */
    public List<FileEntity> attachmentList = new ArrayList<>();
    private FileAdapter fileAdapter;
    /**
     * Key for cloud attachments; it is only accepted or sent when it is exactly 16 bytes long, it
     * is taken from the draft or generated in goFilePicker, and choosing plain mode sets it back
     * to null.
     */
    private byte[] fileKey;
    /**
     * These lists are replaced by the tag fields' current contents whenever a dialog opens, a save
     * runs or a send runs, so they reflect the fields only right after such a read.
     */
    public List<ContactItem> toContacts = new ArrayList<>(), ccContacts = new ArrayList<>(), bccContacts = new ArrayList<>();
    private List<TypeItem> keyTypeList;
    private KeyTypeAdapter keyTypeAdapter;
    private boolean readFired = false;
    private boolean sendEncrypted = true;
    private boolean forwardEnabled = true;
    private boolean scheduleSend = false, mailSent = false;
    /**
     * -2 is the default when the intent carries no source uid; FileAdapter only treats the source
     * message as present when the uid is greater than zero.
     */
    private long srcUid = -2;// 源邮件的 uid
    private String srcFolder = "";
    /**
     * When draftNeedSave is false, the message at folderName/mailUid is deleted from the server
     * after a successful send or draft save (drafMailDelete). srcEncrypted is true when the source
     * mail carried a group key id.
     */
    private boolean draftNeedSave = true, srcEncrypted = false;
    private boolean isCommandMail = false;
    /**
     * Plain command kept here after the dialog confirms, so that reopening the dialog can refill
     * it; it is cleared whenever another encryption type is chosen.
     */
    private String commandText = "";//口令邮件明文口令
    private boolean srcDisableForward = false;
    /**
     * srcForwardEnabled is kept as the raw extra string; only the exact text "false" disables
     * forwarding, so a missing extra leaves forwarding allowed.
     */
    private String srcGroupKeyId, srcForwardEnabled;
    /**
     * Reply AI is only offered when this is true; a missing extra counts as true.
     */
    private boolean decodeStatus;
    /**
     * mailType 1 is reply and 2 is forward; anything else is treated as new mail. draftType is
     * only copied into a new LocalDraft.
     */
    private int mailType = 0, draftType;

    private Draft draft;
    private LocalDraft localDraft;
    private String draftUUID;
    private String filePath;
    private BottomSheetDialog commandDialog;//口令对话框
    public PopupWindow autoCompletePopup;
    public ListView autoCompleteList;
    private ContactSuggestAdapter autoCompleteAdapter;
    /**
     * Set by the editor text listener when the text added beyond the signature exceeds 2000
     * characters; sendMail refuses to send while it is TRUE.
     */
    private Boolean notSend = Boolean.FALSE;
    /**
     * Overwritten in onDeferredInit by the "folderName" extra, which replaces this default even
     * when the extra is missing.
     */
    private String folderName = "INBOX";
    /**
     * -1 when the "uid" extra is missing; loadAttachmentList only fetches when the value is
     * positive, and it is also part of the attachment cache path.
     */
    public long mailUid = 0;
    private PopupWindow popWindow;
    /**
     * Plain-text length of the body as first loaded (signature and quoted text). The length check
     * subtracts it so that only newly typed text counts toward the limit.
     */
    private int signatureLength = 0;
    /**
     * true means the command input is masked; the eye button flips it and reopening the dialog
     * resets it to true.
     */
    private boolean hindCommand = true;
    /**
     * aiContent holds AI text received from the intent or applied from a dialog; selectSub holds
     * the subject typed in an AI dialog and seeds new chat entries.
     */
    private String aiContent, selectSub;
    private AiEmailContentAdapter aiWriteAdapter;
    private BottomSheetDialog aiWriteDialog, aiReplyEmailDialog;
    private List<AIChatListBean> chatList = new ArrayList<>();
    private List<AIChatListBean> replyChatList = new ArrayList<>();
    private AiReplyEmailContentAdapter aiReplyAdapter;
    private ScrollEditText et_ai_keyword, et_ai_email_sub;
    /**
     * Request code for AIWriteEmailActivity; onActivityResult then loads its AI_CONTENT and
     * AI_SUBJECT extras into the editor.
     */
    private int AI_REQUEST_CODE = 100;
    private String imageEncoded;
    private List<String> imagesEncodedList;
    /**
     * Flipped by the ivOpenRich button before closeOpenText reads it to pick the collapse or
     * expand animation.
     */
    private boolean openConfig = true;
    public ContactLoader contactLoader = ContactLoader.getInstance();
    /**
     * Guards saveLocalDraft so that the back button and the back key cannot build two dialogs at
     * once.
     */
    private Object mLock = new Object();
    /**
     * Despite its name, this launcher is bound in onCreate to onContactSelected and is used to
     * start the contact selector; photoLauncher is bound to onPhotoSelected.
     */
    public ActivityResultLauncher<Intent> fileLauncher;
    public ActivityResultLauncher<Intent> photoLauncher;

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_send);
        back = findViewById(R.id.ivBack);
        send = findViewById(R.id.tvSend);
        saveDraft = findViewById(R.id.tvSaveDraft);
        fired = findViewById(R.id.ivFired);
        encrypted = findViewById(R.id.ivEncrypted);
        etSubject = findViewById(R.id.etSubject);
        toAdd = findViewById(R.id.ivToAdd);
        ccAdd = findViewById(R.id.ivCcAdd);
        bccAdd = findViewById(R.id.ivBccAdd);
        llCbcc = findViewById(R.id.llCbcc);
        tvShowCbcc = findViewById(R.id.tvShowCbcc);
        tvMailType = findViewById(R.id.tvMailType);
        tvCurrentMail = findViewById(R.id.tvCurrentMail);
        fileListView = findViewById(R.id.rvFileList);
        mEditor = findViewById(R.id.mEditor);
        richAddImg = findViewById(R.id.richAddImg);
        richBold = findViewById(R.id.richBold);
        richItalic = findViewById(R.id.richItalic);
        richAnnex = findViewById(R.id.richAnnex);
        richLinePoint = findViewById(R.id.richLinePoint);
        richLineNumber = findViewById(R.id.richLineNumber);
        llColorContainer = findViewById(R.id.llColorContainer);
        llTextColorWrapper = findViewById(R.id.llTextColorWrapper);
        llBgColorWrapper = findViewById(R.id.llBgColorWrapper);
        ivForward = findViewById(R.id.ivForward);
        ivSchedule = findViewById(R.id.ivSchedule);
        ivOpenRich = findViewById(R.id.ivOpenRich);
        llConfig = findViewById(R.id.llConfig);
        hzRichText = findViewById(R.id.hzRichText);
        richAlignCenter = findViewById(R.id.richAlignCenter);
        richIvTextColor = findViewById(R.id.richIvTextColor);

        tetToEdit = findViewById(R.id.tag_edittext_to);
        tetCcEdit = findViewById(R.id.tag_edittext_cc);
        tetBccEdit = findViewById(R.id.tag_edittext_bcc);
        vToLine = findViewById(R.id.v_line_to);
        vCcLine = findViewById(R.id.v_line_cc);
        vBccLine = findViewById(R.id.v_line_bcc);
        rv_key_type = findViewById(R.id.rv_key_type);
        iv_close_key_type = findViewById(R.id.iv_close_key_type);
        ll_key_type_parent = findViewById(R.id.ll_key_type_parent);
        ll_command_parent = findViewById(R.id.ll_command_parent);
        tv_command_hind = findViewById(R.id.tv_command_hind);
        iv_command_delete = findViewById(R.id.iv_command_delete);
        rl_encrypt_bt = findViewById(R.id.rl_encrypt_bt);
        iv_send_ai = findViewById(R.id.iv_send_ai);

        //AI 写邮件入口开关
        if (AiSwitchConfig.WRITE_EMAIL_FROM_AI.equals("1")) {
            iv_send_ai.setVisibility(View.VISIBLE);
        } else {
            iv_send_ai.setVisibility(View.GONE);
        }

        // Focus on the To field decides whether the CC/BCC row or its "show" link is visible; see
        // showHideCbccTv.
        tetToEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showHideCbccTv(hasFocus);
            }
        });
        // Focused CC/BCC fields may grow to 1000 lines so that every tag is visible; on losing
        // focus they ellipsize at the end instead.
        tetCcEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tetCcEdit.setMaxLines(1000);
                } else {
                    tetCcEdit.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        tetBccEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tetBccEdit.setMaxLines(1000);
                } else {
                    tetBccEdit.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });


        // Starting from empty text makes sure the watchers see a clean state before any tags are
        // set in onDeferredInit.
        tetToEdit.setText("");
        tetCcEdit.setText("");
        tetBccEdit.setText("");
        // On the two brands named in DeviceUtils only, the recipient fields switch to the
        // visible-password text variation.
        String deviceType = DeviceUtils.getDeviceBrand();
        if (DeviceUtils.BRAND_PRIMARY.equalsIgnoreCase(deviceType) || DeviceUtils.BRAND_SECONDARY.equalsIgnoreCase(deviceType)) {
            tetToEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            tetCcEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            tetBccEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        tetToEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                TagsEditText.enableParse = true;
                if (tetToEdit.isInputMode()) {
                    // A separator typed into an empty field would otherwise become an empty entry,
                    // so the field is cleared.
                    if (s.toString().equals(" ") || s.toString().equals(";") || s.toString().equals(",")) {
                        tetToEdit.setText("");
                    } else {
                        if (s.toString().length() > 1
                                && (s.toString().substring(s.toString().length() - 1).equals(";")
                                || s.toString().substring(s.toString().length() - 1).equals(",")
                                || s.toString().substring(s.toString().length() - 1).equals(" "))
                                && (s.toString().substring(s.toString().length() - 2, s.toString().length() - 1).equals(" ")
                        )) {
                            // Parsing is switched off before setText, so the shortened text is
                            // written back without being split into tags again; the next change
                            // turns parsing back on.
                            String str = s.toString().substring(0, s.toString().length() - 1);
                            TagsEditText.enableParse = false;
                            tetToEdit.setText(str);
                        } else {
                            // Empty text means nothing to suggest, so any open popup is dismissed
                            // and no search starts.
                            if (TextUtils.isEmpty(s.toString())) {
                                if (autoCompletePopup != null) {
                                    autoCompletePopup.dismiss();
                                }
                                return;
                            }
                            // 分隔符结尾则不做处理
                            String s1 = s.toString();
                            // A trailing space marks a finished entry, so there is no partial
                            // token left to search.
                            if (s1.endsWith(mSeparator)) {
                                if (autoCompletePopup != null) {
                                    autoCompletePopup.dismiss();
                                }
                                return;
                            }
                            // Without any space the whole text is the partial address, so it is
                            // searched as is; the 1 tells showPop to add the chosen contact to the
                            // To field.
                            if (!s1.contains(mSeparator)) {
                                showPop(1, s1);
                            } else {
                                String[] array = s1.split(mSeparator);
                                String last = array[array.length - 1];
                                if (TextUtils.isEmpty(last)) {
                                    if (autoCompletePopup != null) {
                                        autoCompletePopup.dismiss();
                                    }
                                    return;
                                }
                                showPop(1, last);
                            }
                        }
                    }
                }
            }
        });
        // Same handling as the To watcher, but suggestions are requested with field type 2, so a
        // picked contact goes to the CC field.
        tetCcEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                TagsEditText.enableParse = true;
                if (tetCcEdit.isInputMode()) {
                    if (s.toString().equals(" ") || s.toString().equals(";") || s.toString().equals(",")) {
                        tetCcEdit.setText("");
                    } else {
                        if (s.toString().length() > 1
                                && (s.toString().substring(s.toString().length() - 1).equals(";")
                                || s.toString().substring(s.toString().length() - 1).equals(",")
                                || s.toString().substring(s.toString().length() - 1).equals(" "))
                                && (s.toString().substring(s.toString().length() - 2, s.toString().length() - 1).equals(" ")
                        )) {
                            String str = s.toString().substring(0, s.toString().length() - 1);
                            TagsEditText.enableParse = false;
                            tetCcEdit.setText(str);
                        } else {
                            if (TextUtils.isEmpty(s.toString())) {
                                if (autoCompletePopup != null) {
                                    autoCompletePopup.dismiss();
                                }
                                return;
                            }
                            // 分隔符结尾则不做处理
                            String s1 = s.toString();
                            if (s1.endsWith(mSeparator)) {
                                if (autoCompletePopup != null) {
                                    autoCompletePopup.dismiss();
                                }
                                return;
                            }
                            if (!s1.contains(mSeparator)) {
                                showPop(2, s1);
                            } else {
                                String[] array = s1.split(mSeparator);
                                String last = array[array.length - 1];
                                if (TextUtils.isEmpty(last)) {
                                    if (autoCompletePopup != null) {
                                        autoCompletePopup.dismiss();
                                    }
                                    return;
                                }
                                showPop(2, last);
                            }
                        }
                    }
                }
            }
        });
        // Same handling again, with field type 3, so a picked contact is added to the BCC field.
        tetBccEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                TagsEditText.enableParse = true;
                if (tetBccEdit.isInputMode()) {
                    if (s.toString().equals(" ") || s.toString().equals(";") || s.toString().equals(",")) {
                        tetBccEdit.setText("");
                    } else {
                        if (s.toString().length() > 1
                                && (s.toString().substring(s.toString().length() - 1).equals(";")
                                || s.toString().substring(s.toString().length() - 1).equals(",")
                                || s.toString().substring(s.toString().length() - 1).equals(" "))
                                && (s.toString().substring(s.toString().length() - 2, s.toString().length() - 1).equals(" ")
                        )) {
                            String str = s.toString().substring(0, s.toString().length() - 1);
                            TagsEditText.enableParse = false;
                            tetBccEdit.setText(str);
                        } else {
                            if (TextUtils.isEmpty(s.toString())) {
                                if (autoCompletePopup != null) {
                                    autoCompletePopup.dismiss();
                                }
                                return;
                            }
                            // 分隔符结尾则不做处理
                            String s1 = s.toString();
                            if (s1.endsWith(mSeparator)) {
                                if (autoCompletePopup != null) {
                                    autoCompletePopup.dismiss();
                                }
                                return;
                            }
                            if (!s1.contains(mSeparator)) {
                                showPop(3, s1);
                            } else {
                                String[] array = s1.split(mSeparator);
                                String last = array[array.length - 1];
                                if (TextUtils.isEmpty(last)) {
                                    if (autoCompletePopup != null) {
                                        autoCompletePopup.dismiss();
                                    }
                                    return;
                                }
                                showPop(3, last);
                            }
                        }
                    }
                }
            }
        });
        // All header and toolbar buttons share one listener that switches on the view id; the
        // formatting buttons below share richClickListener.
        iv_send_ai.setOnClickListener(toolbarClickListener);
        back.setOnClickListener(toolbarClickListener);
        send.setOnClickListener(toolbarClickListener);
        fired.setOnClickListener(toolbarClickListener);
        encrypted.setOnClickListener(toolbarClickListener);
        toAdd.setOnClickListener(toolbarClickListener);
        ccAdd.setOnClickListener(toolbarClickListener);
        bccAdd.setOnClickListener(toolbarClickListener);
        tvShowCbcc.setOnClickListener(toolbarClickListener);
        saveDraft.setOnClickListener(toolbarClickListener);
        ivForward.setOnClickListener(toolbarClickListener);
        ivSchedule.setOnClickListener(toolbarClickListener);
        ivOpenRich.setOnClickListener(toolbarClickListener);
        iv_close_key_type.setOnClickListener(toolbarClickListener);
        iv_command_delete.setOnClickListener(toolbarClickListener);
        tv_command_hind.setOnClickListener(toolbarClickListener);
        // Image, attachment, colour and text-format buttons; the formatting ones only act while
        // the editor is focused and the keyboard is up.
        richAddImg.setOnClickListener(richClickListener);
        richBold.setOnClickListener(richClickListener);
        richItalic.setOnClickListener(richClickListener);
        richAnnex.setOnClickListener(richClickListener);
        richLinePoint.setOnClickListener(richClickListener);
        richLineNumber.setOnClickListener(richClickListener);
        richAlignCenter.setOnClickListener(richClickListener);
        richIvTextColor.setOnClickListener(richClickListener);

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so attachments are laid out as one
        // horizontal strip.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(0);
        fileListView.setLayoutManager(manager);
        fileAdapter = new FileAdapter(this);
        fileListView.setAdapter(fileAdapter);

        // Must run after the colour wrapper layouts are found above, because it walks their
        // children to attach colours.
        initColorSelector();

        //设置编辑器字体颜色
        mEditor.setEditorFontColor(Color.BLACK);
        //设置编辑器高度
        mEditor.setEditorHeight(200);
        // The editor height is given as 200 to the RichEditor setter; the placeholder shows while
        // the body is empty.
        mEditor.setPlaceholder("请输入内容...");
        //对加粗、斜体、删除、下划线、超链接等进行监听
        mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChange(String text, List<RichEditor.Type> types) {
                // The editor reports the formats active at the cursor, and handleState copies them
                // into EditorState and recolours the toolbar.
                handleState(types);
            }
        });

        // Focus is stored in the static EditorState so that the formatting and colour handlers can
        // refuse to act while the editor is not focused.
        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    EditorState.editorFocused = true;
                } else {
                    EditorState.editorFocused = false;
                }
            }
        });

        // 签名之外新增的正文超过 2000 字时禁止发送
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // The HTML is reduced to plain text first, so tags do not count. Example:
                // signatureLength 120 and 2150 characters of text give 2030 new characters, which
                // is over 2000, so notSend becomes TRUE. If the text is shorter than the
                // signature, the increase stays 0.
                int TextSign = ImagePathExtractor.htmlToText(text).length();
                int increaseSignature = 0;
                if (signatureLength < TextSign) {
                    increaseSignature = TextSign - signatureLength;
                }
                if (increaseSignature > 2000) {
                    notSend = Boolean.TRUE;
                } else {
                    notSend = Boolean.FALSE;
                }
            }
        });
        // Keyboard visibility is the second condition, after editor focus, that the formatting
        // handlers check before changing the editor.
        KeyboardStateObserver.getInstance(this).setKeyboardVisibilityListener(new KeyboardStateObserver.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
                EditorState.keyboardVisible = true;
            }

            @Override
            public void onKeyboardHide() {
                EditorState.keyboardVisible = false;
            }
        });
        // false paints the burn and forward icons for the current flags without showing a toast;
        // initPopWindow then shows the one-time tip under the encrypt button.
        setFiredConfigUi(false);
        setForwardConfigUi(false);
        initPopWindow(encrypted);
    }


    /**
     * 操作栏上的点击事件
     */
    public View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id decides the action; for several cases a return and a break behave the same,
            // because nothing runs after the switch.
            switch (v.getId()) {
                // The current tags are read first so that the selector opens with the field's
                // recipients pre-checked; the 1, 2 or 3 comes back as SEND_TYPE and tells
                // onContactSelected which field to fill.
                case R.id.ivToAdd:
                    toContacts = tetToEdit.getTags();
                    showSelectDialog(toContacts, 1);
                    break;
                case R.id.ivCcAdd:
                    ccContacts = tetCcEdit.getTags();
                    showSelectDialog(ccContacts, 2);
                    break;
                case R.id.ivBccAdd:
                    bccContacts = tetBccEdit.getTags();
                    showSelectDialog(bccContacts, 3);
                    break;
                // Showing the CC/BCC row also clears both fields, so any stray text in them is
                // dropped.
                case R.id.tvShowCbcc:
                    llCbcc.setVisibility(View.VISIBLE);
                    tetCcEdit.setText("");
                    tetBccEdit.setText("");
                    break;
                // The back button goes through the save-draft dialog rather than closing straight
                // away.
                case R.id.ivBack:
                    saveLocalDraft();
                    break;
                // Sending validates and may first ask about an empty subject; see sendMail.
                case R.id.tvSend:
                    sendMail();
                    break;
                case R.id.tvSaveDraft:
                    saveDraft();
                    break;
                // The flag is toggled first, and the UI call then repaints the icon and shows the
                // on or off toast.
                case R.id.ivFired:
                    readFired = !readFired;
                    setFiredConfigUi(true);
                    break;
                // The first-run tip popup is dismissed before the encryption-type panel is shown
                // or hidden.
                case R.id.ivEncrypted: {
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                    //判断是否有云附件，如果有，则显示提示
                    boolean cloudFile = hasCloudFile();
                    // Cloud attachments are blocked from plain mail, so while plain mode is active
                    // with cloud files the panel does not open and a tip is shown instead.
                    if (!isCommandMail && !sendEncrypted && cloudFile) {
                        ToastUtil3.show(SendActivity.this, FolderUtils.getResString(R.string.cloud_attachment_upload_tip_nine));
                        return;
                    }
                    // A second tap while the panel is showing only closes it.
                    if (ll_key_type_parent.getVisibility() == View.VISIBLE) {
                        ll_key_type_parent.setVisibility(View.GONE);
                        break;
                    }
                    // When the source mail forbids forwarding, the type panel is not offered and
                    // the reason is shown as a toast.
                    if (srcDisableForward && !forwardEnabled) {
                        showToast(SendActivity.this, getResources().getString(R.string.edit_mail_forwarding_not_supported_tip_two), getResources().getString(R.string.edit_mail_forwarding_not_supported_tip_three), R.drawable.send_tip_info, true, false);
                        return;
                    }
                    ll_key_type_parent.setVisibility(View.VISIBLE);
                    break;
                }
                // Forwarding cannot be re-enabled on a reply whose source forbids forwarding.
                case R.id.ivForward:
                    if (srcDisableForward && !forwardEnabled) {
                        showToast(SendActivity.this, getResources().getString(R.string.edit_mail_forwarding_not_supported), getResources().getString(R.string.edit_mail_forwarding_not_supported_tip), R.drawable.send_tip_info, true, false);
                        return;
                    }
                    // This branch is reached when trying to turn forwarding off on plain mail;
                    // forwarding can only be disabled on encrypted mail, so a message is shown and
                    // the flag is left alone.
                    if (!sendEncrypted && forwardEnabled) {
                        showMessage(getResources().getString(R.string.edit_mail_forwarding_not_supported_tip_one), false);
                        return;
                    }
                    // The flag is flipped before the UI call, so the toast reflects the new state.
                    forwardEnabled = !forwardEnabled;
                    setForwardConfigUi(true);
                    break;
                // Tapping the masked command reopens the command dialog, refilled with the stored
                // text.
                case R.id.tv_command_hind:
                    setCommandDialog();
                    break;
                // The flag is toggled and only the icon is repainted; no toast is shown for
                // scheduling.
                case R.id.ivSchedule:
                    scheduleSend = !scheduleSend;
                    setScheduleConfigUi(true);
                    break;
                //展开/关闭 配置
                case R.id.ivOpenRich:
                    // The flag is flipped before closeOpenText reads it, so true now means
                    // collapse the rich toolbar.
                    openConfig = !openConfig;
                    closeOpenText();
                    break;
                case R.id.iv_close_key_type:
                    ll_key_type_parent.setVisibility(View.GONE);
                    break;
                // Deleting the command falls back to key encryption: the command row is hidden,
                // list index 1 is selected, the flags are reset and the stored command is cleared.
                case R.id.iv_command_delete:
                    ll_command_parent.setVisibility(View.GONE);
                    if (keyTypeAdapter != null && keyTypeList != null) {
                        // Index 1 is the key-encryption entry built in initKeyTypeAdapter; every
                        // other entry is cleared.
                        for (int i = 0; i < keyTypeList.size(); i++) {
                            if (i == 1) {
                                keyTypeList.get(i).setSelected(true);
                            } else {
                                keyTypeList.get(i).setSelected(false);
                            }
                        }
                        keyTypeAdapter.setTypeList(keyTypeList);
                    }
                    // Command mail also ran with sendEncrypted true, so this sets only the mode,
                    // and the state 1 icon follows.
                    sendEncrypted = true;
                    isCommandMail = false;
                    if (et_keyword_bottom != null) {
                        //清空口令邮件缓存数据
                        commandText = "";
                        et_keyword_bottom.setText("");
                    }
                    setEncryptConfigUi(true, 1);
                    break;
                // AI reply is offered only for a reply (mailType 1) that carries a draft with
                // draftNeedSave set; every other case opens the AI write sheet.
                case R.id.iv_send_ai:
                    if (draftNeedSave && draft != null && mailType == 1) {
                        // A source that was not decoded gives the AI nothing to reply to, so a tip
                        // is shown instead.
                        if (decodeStatus) {
                            // Consent is stored in preferences, so after the first allow the reply
                            // sheet opens straight away.
                            if (SharePreferenceUtil.getAllowUseAiReplay(SendActivity.this)) {
                                showAiReplyEmailDialog();
                                break;
                            }
                            // The save listener records consent and opens the reply sheet; the
                            // cancel listener only dismisses. The dialog's confirm and cancel
                            // labels are set from the cancel and allow strings respectively.
                            ConfirmDialog2 confirmDialog = new ConfirmDialog2(SendActivity.this);
                            confirmDialog.show();
                            confirmDialog.setTitleText("AI " + getResources().getString(R.string.edit_mail_reply_to_email) + getResources().getString(R.string.ai_instructions));
                            confirmDialog.setContentText(getResources().getString(R.string.ai_instructions_content));
                            confirmDialog.setConfirmText(getResources().getString(R.string.search_cancel));
                            confirmDialog.setCancelText(getResources().getString(R.string.ai_allow));
                            confirmDialog.setConfirmTextColor(getColor(R.color.ai_allow_confirm));
                            confirmDialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                                @Override
                                public void SaveOnClick() {
                                    confirmDialog.dismiss();
                                    SharePreferenceUtil.setAllowUseAiReplay(SendActivity.this, true);
                                    showAiReplyEmailDialog();
                                }
                            });
                            confirmDialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                                @Override
                                public void onCancelClick() {
                                    confirmDialog.dismiss();
                                }
                            });
                            break;
                        }
                        ToastUtil3.show(SendActivity.this, getResources().getString(R.string.ai_reply_tip_one));
                        break;
                    }
                    // New mail, forwards and reused drafts use the AI write sheet.
                    showAiWriteEmailDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 口令输入弹窗
     */
    private void setCommandDialog() {
        // The dialog is built once and reused; later calls only show it and refill the stored
        // command.
        if (commandDialog == null) {
            commandDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            View inflate = LayoutInflater.from(this).inflate(R.layout.command_bottom_dialog, null);
            TextView mCancelTv = inflate.findViewById(R.id.tv_dialog_cancel);
            TextView mConfirmTv = inflate.findViewById(R.id.tv_dialog_confirm);
            et_keyword_bottom = inflate.findViewById(R.id.et_keyword_bottom);
            ImageView iv_command_delete = inflate.findViewById(R.id.iv_command_clear);
            iv_command_bottom_et_eyes = inflate.findViewById(R.id.iv_command_bottom_et_eyes);
            TextView hint_tv = inflate.findViewById(R.id.hint_tv);
            // Cancel clears the input and any hint but leaves the stored commandText and the
            // current mode unchanged.
            mCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_keyword_bottom.setText("");
                    hint_tv.setVisibility(View.GONE);
                    hint_tv.setText("");
                    commandDialog.dismiss();
                }
            });
            // Confirm accepts 6 to 12 characters; an empty input or another length shows a hint
            // and keeps the dialog open.
            mConfirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String keywordText = et_keyword_bottom.getText().toString();
                    // The empty check comes first so that its message takes priority over the
                    // length message.
                    if (TextUtils.isEmpty(keywordText)) {
                        hint_tv.setVisibility(View.VISIBLE);
                        hint_tv.setText(getResources().getString(R.string.edit_mail_password_cannot_empty));
                    } else {
                        hint_tv.setVisibility(View.GONE);
                        hint_tv.setText("");
                        if (keywordText.length() >= 6 && keywordText.length() <= 12) {
                            commandText = keywordText;
                            String command = "";
                            // One asterisk per character, so the command row shows the length but
                            // not the text. Example: an 8-character command shows "********".
                            for (int i = 0; i < keywordText.length(); i++) {
                                command += "*";
                            }
                            tv_command_hind.setText(command);
                            ll_command_parent.setVisibility(View.VISIBLE);
                            // A command mail also counts as encrypted, so sendEncrypted is set to
                            // true as well; state 2 selects the password icon and list index 2 is
                            // selected.
                            sendEncrypted = true;
                            isCommandMail = true;
                            setEncryptConfigUi(true, 2);
                            setMailTypeData(2);
                            // The field is cleared after a confirm; commandText keeps the value
                            // used later for sending and for refilling.
                            et_keyword_bottom.setText("");
                            commandDialog.dismiss();
                        } else {
                            hint_tv.setVisibility(View.VISIBLE);
                            hint_tv.setText(getResources().getString(R.string.edit_mail_password_length));
                        }

                    }

                }
            });
            iv_command_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_keyword_bottom.setText("");
                }
            });
            // Switching the transformation moves the cursor, so the selection is put back at the
            // end after each toggle.
            iv_command_bottom_et_eyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hindCommand = !hindCommand;
                    if (hindCommand) {
                        iv_command_bottom_et_eyes.setImageResource(R.drawable.command_eye_close);
                        //显示密文
                        et_keyword_bottom.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        et_keyword_bottom.setSelection(et_keyword_bottom.getText().length());
                    } else {
                        iv_command_bottom_et_eyes.setImageResource(R.drawable.command_eye_open);
                        //显示明文
                        et_keyword_bottom.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        et_keyword_bottom.setSelection(et_keyword_bottom.getText().length());
                    }
                }
            });
            // The clear button only appears when the input contains non-blank text.
            et_keyword_bottom.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        iv_command_delete.setVisibility(View.GONE);
                    } else {
                        iv_command_delete.setVisibility(View.VISIBLE);
                    }
                }
            });
            commandDialog.setContentView(inflate);
            // Touching outside does not close the sheet, so the command is only kept or dropped
            // through its buttons.
            commandDialog.setCanceledOnTouchOutside(false);
        }
        // isShowing is checked so that a repeated tap does not call show again on an open dialog.
        if (commandDialog != null) {
            if (!commandDialog.isShowing()) {
                commandDialog.show();
            }
        }
        // A stored command is refilled masked, and hindCommand is reset to match the closed-eye
        // icon.
        if (et_keyword_bottom != null && !TextUtils.isEmpty(this.commandText)) {
            et_keyword_bottom.setText(commandText);
            et_keyword_bottom.setSelection(this.commandText.length());
            if (iv_command_bottom_et_eyes != null) {
                hindCommand = true;
                iv_command_bottom_et_eyes.setImageResource(R.drawable.command_eye_close);
                //显示密文
                et_keyword_bottom.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_keyword_bottom.setSelection(et_keyword_bottom.getText().length());
            }
        }
    }


    /**
     * The list goes in as Serializable, and SEND_TYPE comes back in the result so that
     * onContactSelected knows which field to update.
     */
    private void showSelectDialog(List<ContactItem> list, int type) {

        Intent intent = new Intent(this, ContactSelectForSendActivity.class);
        intent.putExtra("CONTACT_ADDRESS_LIST", (Serializable) list);
        intent.putExtra("SEND_TYPE", type);
        // Launched through fileLauncher, which onCreate bound to onContactSelected; any failure of
        // the transition call is ignored.
        fileLauncher.launch(intent);
        try {
            // 进场动画
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        } catch (Exception e) {
        }
    }

    /**
     * Only RESULT_OK results with data and a SEND_TYPE of 1, 2 or 3 change a field; anything else
     * is ignored.
     */
    private void onContactSelected(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data == null) return;
            int sendType = data.getIntExtra("SEND_TYPE", 0);
            if (sendType == 0) return;
            // The selector returns its choice as a serialized list, which setTags merges into the
            // chosen field.
            List<ContactItem> list = (List<ContactItem>) data.getSerializableExtra("SELECT_CONTACT_LIST");
            switch (sendType) {
                case 1:// 收件人
                    setTags(tetToEdit, list);
                    break;
                case 2:// 抄送
                    setTags(tetCcEdit, list);
                    break;
                case 3:// 密送
                    setTags(tetBccEdit, list);
                    break;
            }
        }
    }

    /**
     * Existing tags come first, then new contacts not already present by ContactItem.equals, so
     * re-selecting a recipient does not duplicate it. Example: existing [a] plus selected [a, b]
     * gives [a, b].
     */
    private void setTags(TagsEditText text, List<ContactItem> list) {
        if (text == null) {
            return;
        }
        List<ContactItem> merged = new ArrayList<>();
        List<ContactItem> tags = text.getTags();
        if (tags != null && tags.size() > 0) {
            for (ContactItem item : tags) {
                merged.add(item);
            }
        }
        for (ContactItem item : list) {
            if (merged.contains(item)) {
                continue;
            }
            merged.add(item);
        }
        // After replacing the tags the field may grow to 1000 lines so that all of them are
        // visible.
        text.setTags(merged);
        text.setMaxLines(1000);
    }


    /**
     * Each child is expected to be a RelativeLayout whose first child is the swatch ImageView;
     * every swatch background is cleared so that only the next choice shows as selected.
     */
    private void clearColorPosition(LinearLayout linearLayout) {
        for (int i = 0, i_len = linearLayout.getChildCount(); i < i_len; i++) {
            ImageView imageView = (ImageView) ((RelativeLayout) linearLayout.getChildAt(i)).getChildAt(0);
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 关闭/展开 工具栏
     */
    private void closeOpenText() {
        // openConfig true collapses: the rich toolbar is hidden and llConfig springs back to full
        // scale at x = 10dp. false shrinks llConfig to zero width, moves it left by half its
        // width, and shows the rich toolbar only when that 200 ms animation ends.
        if (openConfig) {
            hzRichText.setVisibility(View.GONE);
            ivOpenRich.setImageDrawable(getResources().getDrawable(R.drawable.rich_toolbar_open));
            ivOpenRich.setColorFilter(Color.BLACK);
            // scaleXBy(0) adds nothing; scaleX(1) and x() set the final values the animation runs
            // toward.
            llConfig.animate()
                    .scaleXBy(0)
                    .scaleX(1)
                    .x(DensityUtil.dip2px(this, 10))
                    .scaleY(1)
                    .setDuration(200)
                    .setListener(new SimpleAnimatorListener())
                    .start();
        } else {
            llConfig.animate()
                    .scaleXBy(0)
                    .scaleX(0)
                    .x(-llConfig.getWidth() / 2)
                    .scaleY(1)
                    .setDuration(200)
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Showing the toolbar only in onAnimationEnd keeps it from appearing
                            // while the config row is still shrinking.
                            hzRichText.setVisibility(View.VISIBLE);
                            ivOpenRich.setImageDrawable(getResources().getDrawable(R.drawable.rich_toolbar_close));
                            ivOpenRich.setColorFilter(themeColor);
                        }
                    })
                    .start();
        }
    }


    /**
     * Copies the editor's active formats into EditorState and repaints every format button from
     * it.
     */
    private void handleState(List<RichEditor.Type> types) {
        EditorState.boldOn = types.contains(RichEditor.Type.BOLD);
        EditorState.italicOn = types.contains(RichEditor.Type.ITALIC);
        EditorState.bulletListOn = types.contains(RichEditor.Type.UNORDEREDLIST);
        // An ordered list inside an unordered one counts only as a bullet list, so the numbered
        // button is lit only when the unordered type is absent.
        EditorState.numberListOn = types.contains(RichEditor.Type.ORDEREDLIST) && !types.contains(RichEditor.Type.UNORDEREDLIST);
        EditorState.alignCenterOn = types.contains(RichEditor.Type.JUSTIFYCENTER);

        setBoldState();
        setItalicState();
        setLinePointState();
        setLineNumberState();
        setAlignCenterState();
    }

    /**
     * Active formats are painted in the theme colour and inactive ones in black; bold also
     * switches the label typeface.
     */
    private void setBoldState() {
        if (EditorState.boldOn) {
            richBold.setTextColor(themeColor);
            richBold.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            richBold.setTextColor(Color.BLACK);
            richBold.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void setItalicState() {
        if (EditorState.italicOn) {
            richItalic.setTextColor(themeColor);
        } else {
            richItalic.setTextColor(Color.BLACK);
        }
    }

    private void setLinePointState() {
        if (EditorState.bulletListOn) {
            richLinePoint.setColorFilter(themeColor);
        } else {
            richLinePoint.setColorFilter(Color.BLACK);
        }
    }

    private void setLineNumberState() {
        if (EditorState.numberListOn) {
            richLineNumber.setColorFilter(themeColor);
        } else {
            richLineNumber.setColorFilter(Color.BLACK);
        }
    }

    private void setAlignCenterState() {
        if (EditorState.alignCenterOn) {
            richAlignCenter.setColorFilter(themeColor);
        } else {
            richAlignCenter.setColorFilter(Color.BLACK);
        }
    }

    /**
     * Swatch i is tinted with TEXT_COLORS[i] or BG_COLORS[i], so each array must have at least as
     * many entries as its wrapper has children. A tap only applies while the editor is focused and
     * the keyboard is up; it highlights that swatch alone.
     */
    private void initColorSelector() {
        //文字颜色
        for (int i = 0, i_len = llTextColorWrapper.getChildCount(); i < i_len; i++) {
            // Same child layout as in clearColorPosition: a RelativeLayout whose first child is
            // the swatch.
            ImageView colorView = (ImageView) ((RelativeLayout) llTextColorWrapper.getChildAt(i)).getChildAt(0);
            // Kept final so that each listener captures its own colour rather than the loop index.
            final int textColor = ThemeColorUtil.TEXT_COLORS[i];
            colorView.setColorFilter(textColor);
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EditorState.editorFocused && EditorState.keyboardVisible) {

                        clearColorPosition(llTextColorWrapper);
                        colorView.setBackground(getResources().getDrawable(R.drawable.send_option_selected_bg));
                        mEditor.setTextColor(textColor);
                    }

                }
            });
        }
        //背景颜色
        for (int i = 0, i_len = llBgColorWrapper.getChildCount(); i < i_len; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) llBgColorWrapper.getChildAt(i);
            ImageView colorView = (ImageView) relativeLayout.getChildAt(0);
            final int bgColor = ThemeColorUtil.BG_COLORS[i];
            colorView.setColorFilter(bgColor);
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Background colour follows the same focus-and-keyboard rule, and calls the
                    // editor's background-colour setter.
                    if (EditorState.editorFocused && EditorState.keyboardVisible) {
                        clearColorPosition(llBgColorWrapper);
                        colorView.setBackground(getResources().getDrawable(R.drawable.send_option_selected_bg));
                        mEditor.setBackgroundColor(bgColor);
                    }
                }
            });
        }
    }


    @Override
    public void onDeferredInit() {
        // Reads the intent, decides the encryption, forward and attachment state, and loads the
        // body, subject and recipients from a LocalDraft, a Draft or AI content. The encryption
        // icon and type list are built last, because they depend on sendEncrypted as settled here.
        super.onDeferredInit();
        Intent intent = getIntent();
        // 1 is reply, 2 is forward, and anything else is new mail, which picks the title string
        // below.
        mailType = intent.getIntExtra("MAIL_TYPE", 0);
        srcUid = intent.getLongExtra("MAIL_SRC_UID", -2);
        draftType = intent.getIntExtra("DRAFT_TYPE", 0);
        srcFolder = intent.getStringExtra("MAIL_SRC_FOLDER");
        draftNeedSave = intent.getBooleanExtra("DRAFT_NEED_SAVE", true);
        // getStringExtra returns null when the extra is missing, which replaces the "INBOX"
        // default.
        folderName = getIntent().getStringExtra("folderName");
        mailUid = getIntent().getLongExtra("uid", -1);
        srcGroupKeyId = intent.getStringExtra("MAIL_SRC_GROUP_KEY");
        srcForwardEnabled = intent.getStringExtra("MAIL_SRC_CAN_FORWARD");
        decodeStatus = intent.getBooleanExtra("decodeStatus", true);
        // An empty or missing group key id means the source was not encrypted.
        srcEncrypted = !TextUtils.isEmpty(srcGroupKeyId);
        // Only the exact string "false" forbids forwarding; a null or any other value leaves it
        // allowed.
        srcDisableForward = "false".equals(srcForwardEnabled);
        if (mailType == 1) {
            tvMailType.setText(getResources().getString(R.string.edit_mail_reply_to_email));
        } else if (mailType == 2) {
            tvMailType.setText(getResources().getString(R.string.edit_mail_forward_the_email));
        } else {
            tvMailType.setText(getResources().getString(R.string.edit_mail_compose_email));
        }
        tvCurrentMail.setText(EmailApplication.getConfig().getAccount());

        // A source that forbids forwarding also forbids it for this mail, painted without a toast.
        if (srcDisableForward) {
            forwardEnabled = false;
            setForwardConfigUi(false);
        }
        // A LocalDraft extra wins over a Draft extra; its UUID is kept so that a later save
        // updates the same local record.
        localDraft = (LocalDraft) intent.getSerializableExtra("local_draft");
        if (localDraft != null) {
            draftUUID = localDraft.getUuid();
            draft = MailConverter.localDraftToDraft(localDraft);
        } else {
            draft = (Draft) intent.getSerializableExtra("draft");
        }
        // Encryption is the default; the draft branch below may switch it off.
        sendEncrypted = true;
        if (draft != null) {
            // The attachment cache path must exist before loadAttachmentList's threads write files
            // under it.
            createFilePath();
            byte[] key = draft.getFileKey();
            // A stored key is reused only when it is exactly 16 bytes; otherwise goFilePicker
            // makes a new one when needed.
            if (key != null && key.length == 16) {
                fileKey = key;
            }
            // A subject that decodes to empty is replaced by a placeholder resource string.
            etSubject.setText(TextUtils.isEmpty(PartUtil.decodeText(draft.getSubject())) ? getResources().getString(R.string.watch_subject_free) : PartUtil.decodeText(draft.getSubject()));
            // When the source forbids forwarding, the original body is not copied: the editor gets
            // any AI reply text padded with breaks, plus the sender footer. signatureLength then
            // covers that whole text.
            if (srcDisableForward && !forwardEnabled) {
                String content = draft.getAiContentReply();
                String aiContent = "<br><br><br>";
                if (!TextUtils.isEmpty(content)) {
                    aiContent = "<br><br><br>" + content + "<br><br><br><br><br><br><br><br><br>";
                } else {
                    aiContent += "<br><br><br><br><br><br><br><br><br>";
                }
                // Three breaks, the AI text, then nine breaks, so the footer sits below room for
                // typing; without AI text there are twelve breaks.
                String history = aiContent + MailHelper.buildSenderFooterHtml(SharePreferenceUtil.getMsgSignText(this));
                mEditor.setHtml(history);
                String contentNoHtml = ImagePathExtractor.htmlToText(history);
                if (!TextUtils.isEmpty(contentNoHtml)) {
                    signatureLength = contentNoHtml.length();
                }
            } else {
                // The draft body is loaded as is, and its plain length plus 2 becomes the baseline
                // the 2000-character limit is measured from.
                mEditor.setHtml(draft.getText());
                String contentNoHtml = ImagePathExtractor.htmlToText(mEditor.getHtml());
                if (!TextUtils.isEmpty(contentNoHtml)) {
                    signatureLength = contentNoHtml.length() + 2;
                }
            }
            Address[] to = draft.getTo();
            if (to != null) {
                String account = EmailApplication.getConfig().getAccount();
                // For accounts whose address ends with the domain suffix checked here, a single
                // recipient is kept only when it is not the account itself; every other account
                // copies all To addresses.
                if (to.length == 1 && account.endsWith("qq.com")) {//QQ邮箱 单个收件人且不是自己时才添加
                    String sendAddress = to[0].toString();
                    if (!TextUtils.isEmpty(sendAddress) && !account.equals(sendAddress)) {
                        toContacts.add(new ContactItem(sendAddress, sendAddress));
                    }
                } else {
                    // Each address string serves as both the address and the display name of the
                    // tag.
                    for (int i = 0; i < to.length; i++) {
                        toContacts.add(new ContactItem(to[i].toString(), to[i].toString()));
                    }
                }

            }
            tetToEdit.setTags(toContacts);
            // CC and BCC are copied the same way; a null or empty array adds nothing.
            Address[] cc = draft.getCc();
            if (cc != null && cc.length > 0) {
                for (int i = 0; i < cc.length; i++) {
                    ccContacts.add(new ContactItem(cc[i].toString(), cc[i].toString()));
                }
            }
            tetCcEdit.setTags(ccContacts);
            Address[] bcc = draft.getBcc();
            if (bcc != null && bcc.length > 0) {
                for (int i = 0; i < bcc.length; i++) {
                    bccContacts.add(new ContactItem(bcc[i].toString(), bcc[i].toString()));
                }
            }
            // The CC/BCC row opens only when either list has entries, so it stays collapsed for a
            // plain reply.
            if ((cc != null && cc.length > 0) || (bcc != null && bcc.length > 0)) {
                llCbcc.setVisibility(View.VISIBLE);
            }
            tetBccEdit.setTags(bccContacts);

            // A "filePath" extra lists a local folder as attachments; without it the attachments
            // are downloaded from the source message.
            filePath = intent.getStringExtra("filePath");
            // Attachments are only carried over when the source allows forwarding and forwarding
            // is still enabled.
            if (!srcDisableForward) {// 源邮件允许转发时才处理附件
                if (forwardEnabled) {
                    // Cloud entries come from the draft's fid JSON for forwards and for drafts
                    // that will be deleted after use.
                    if (mailType == 2 || !draftNeedSave) {// 转发，或者不需要保存草稿
                        loadCloudFileList();
                    }
                    // Local-folder attachments and IMAP downloads are exclusive: the folder
                    // listing wins when a path was passed.
                    if (!TextUtils.isEmpty(filePath)) {
                        getIntoChildFolder(filePath);
                    } else {
                        loadAttachmentList();
                    }
                }
            }
            // Encryption stays on unless the draft is neither encrypted nor a command mail, it is
            // a forward or a non-saved draft, and it has cloud files. Example: forwarding a plain
            // mail that carries cloud attachments starts in plain mode.
            if (draft.isEncrypt() || draft.isCommandMail() || (mailType != 2 && draftNeedSave) || !hasCloudFile()) {
                sendEncrypted = true;
            } else {
                sendEncrypted = false;
            }
        } else {
            // Without a draft the fields start empty, and the body is either the AI_CONTENT extra
            // or a signature-only template.
            tetToEdit.setTags(toContacts);
            tetCcEdit.setTags(ccContacts);
            tetBccEdit.setTags(bccContacts);
            aiContent = intent.getStringExtra("AI_CONTENT");
            //判断是ai生成的邮件还是清除按钮
            if (TextUtils.isEmpty(aiContent)) {
                //新建邮件
                String sign = "<br><br><br><br><br><br><br><br><br><br><br><br>";
                // Twelve breaks give space to type above the footer; the footer's plain length
                // becomes the baseline for the character limit.
                String signContent = sign + MailHelper.buildSenderFooterHtml(SharePreferenceUtil.getMsgSignText(this));
                mEditor.setHtml(signContent);
                String contentNoHtml = ImagePathExtractor.htmlToText(signContent);
                if (!TextUtils.isEmpty(contentNoHtml)) {
                    signatureLength = contentNoHtml.length();
                }
            } else {
                //ai生成的邮件
                mEditor.setHtml(aiContent);
                // Body and subject prepared by the AI write screen are loaded as they are;
                // signatureLength stays 0, so all of the AI text counts toward the limit.
                selectSub = intent.getStringExtra("AI_SUBJECT");
                if (!TextUtils.isEmpty(selectSub)) {
                    //主题
                    if (etSubject != null) {
                        etSubject.setText(selectSub);
                    }
                }
            }
        }
        // Paints the icon without a toast: state 1 for encrypted, 0 for plain.
        setEncryptConfigUi(false, sendEncrypted ? 1 : 0);
        // Built last, because the initial selection in the type list depends on the final
        // sendEncrypted.
        initKeyTypeAdapter();
    }

    /**
     * Hides or shows the attachment strip; the delete handler calls it with false once the list is
     * empty.
     */
    private void showHideFileList(boolean show) {

        if (!show) {
            fileListView.setVisibility(View.GONE);
        } else {
            fileListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the folder's files through FileSizeFormatter, with an ExtensionFilter built from an
     * empty extension array.
     */
    private List<FileEntity> getFileList(String folderPath) {
        return FileSizeFormatter.listFiles(folderPath, new ExtensionFilter(new String[0]));
    }

    /**
     * Appends the folder's files and shows the strip only when something was added.
     */
    private void getIntoChildFolder(String folderPath) {
        attachmentList.addAll(getFileList(folderPath));
        if (attachmentList != null && attachmentList.size() > 0) {
            fileListView.setVisibility(View.VISIBLE);
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the raw source message by uid from folderName and passes it to analyzeMailFile;
     * failures are only logged. Nothing is fetched when mailUid is 0 or negative.
     */
    private void loadAttachmentList() {
        Folder folder = EmailKit.useIMAPService(EmailApplication.getConfig()).getFolder(folderName);
        if (mailUid > 0) {
            folder.getRawMsg(mailUid, new EmailKit.RawMsgCallback() {
                @Override
                public void onFailure(String result) {
                    logger.info("loadAttachmentList----getRawMsg()----onFailure---result===" + result);
                }

                @Override
                public void onSuccess(Message message) {
                    analyzeMailFile(message);
                }
            });
        }
    }

    /**
     * Adds cloud attachments described by the draft's fid JSON and refreshes the strip when the
     * list is not empty.
     */
    private void loadCloudFileList() {
        String fid = draft.getFid();//从源邮件中提取的云文件的json字符串
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        parseCloudJsonData(fid);
        if (attachmentList != null && attachmentList.size() > 0) {
            //云附件 有附件的才填充数据
            if (fileListView.getVisibility() == View.GONE) {
                fileListView.setVisibility(View.VISIBLE);
            }
            if (fileAdapter != null) {
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A parse failure leaves the bean null and adds nothing. Each fidArr entry becomes a
     * FileEntity with cloudType 1 and with its size, fid, and URL-decoded time and file name.
     */
    private void parseCloudJsonData(String fid) {
        CloudFileHeadBean cloudFileHeadBean = null;
        try {
            Gson gson = new Gson();
            // The TypeToken gives Gson the target type for the JSON.
            cloudFileHeadBean = gson.fromJson(fid, new TypeToken<CloudFileHeadBean>() {
            }.getType());
        } catch (Exception e) {
            logger.info("SendActivityFid----parseCloudJsonData()---err===" + e.getMessage());
            e.getMessage();
        }
        if (cloudFileHeadBean == null) {
            return;
        }
        String fileKey = cloudFileHeadBean.getFileKey();//云文件 密钥
        List<CloudFileHeadBean.FidArrBean> fidArr = cloudFileHeadBean.getFidArr();
        if (fidArr != null && fidArr.size() > 0) {
            for (int i = 0; i < fidArr.size(); i++) {
                CloudFileHeadBean.FidArrBean fidArrBean = fidArr.get(i);
                FileEntity fileEntity = new FileEntity();
                fileEntity.setSize(fidArrBean.getSize());
                fileEntity.setFid(fidArrBean.getFid());
                String time = "";
                String fileName = "";
                try {
                    // URL decoding turns escapes back into characters. Example:
                    // "report%20v2+final.pdf" decodes to "report v2 final.pdf". If decoding
                    // throws, the field stays "".
                    time = URLDecoder.decode(fidArrBean.getTime(), "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                try {
                    fileName = URLDecoder.decode(fidArrBean.getFilename(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                fileEntity.setName(fileName);
                fileEntity.setTime(time);
                // cloudType 1 marks the entry as cloud, so sending puts it in the cloud list and
                // the strip shows the cloud badge.
                fileEntity.setCloudType(1);
                if (attachmentList != null) {
                    attachmentList.add(fileEntity);
                }
            }
        }
    }

    /*
     *每一封邮件附件的存储路径为:
     *dataDir + "/data/" + getPackageName() + "/" + userAccount + "/attachments/" + accountName + "/" + folderName + "/" + mailUid + "/"
     * */
    private String path;
    /**
     * Counts finished download threads; the thread that brings it to the attachment count
     * refreshes the strip and resets it to 0.
     */
    private int numR = 0;

    /**
     * Collects the message's attachment parts and starts one thread per part. Each thread
     * downloads its part into path, then counts itself finished; the last one posts a delayed list
     * refresh to the UI thread. MessagingException and IOException from collecting the parts are
     * only printed.
     */
    private void analyzeMailFile(Message message) {
        List<BodyPart> attachmentList = new ArrayList<>();
        try {
            // getAttachmentPart fills and returns the list; the returned reference replaces the
            // local one.
            attachmentList = PartUtil.getAttachmentPart(message, attachmentList);
            if (attachmentList.size() > 0) {
                List<BodyPart> finalAttachmentList = attachmentList;
                // Each thread is named after its index, so one shared Runnable can tell which part
                // it owns.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // The thread name is parsed back to the index. Example: the thread named
                        // "2" handles finalAttachmentList.get(2).
                        int index = Integer.parseInt(Thread.currentThread().getName());
                        if (index < finalAttachmentList.size()) {
                            BodyPart part = finalAttachmentList.get(index);
                            if (part != null) {
                                try {
                                    // Each thread gets the store and folder itself and opens the
                                    // folder read-write if it is closed, before reading the part's
                                    // stream.
                                    EmailKit.Config config = EmailApplication.getConfig();
                                    IMAPStore store = EmailUtils.getStore(config);
                                    IMAPFolder folder = EmailUtils.getFolder(folderName, store, config);
                                    if (folder != null) {
                                        if (!folder.isOpen()) {
                                            folder.open(IMAPFolder.READ_WRITE);
                                        }
                                    }

                                    InputStream is = part.getInputStream();
                                    if (is != null) {
                                        LocalFile localFile = new LocalFile();
                                        // available() is used as the recorded size.
                                        int size = is.available();
                                        String fileName = PartUtil.decodeText(part.getFileName());//解码文件名称
                                        if (fileName != null) {
                                            // Only the last path component is kept. Example:
                                            // "../../etc/x.pdf" becomes "x.pdf".
                                            fileName = new File(fileName).getName();
                                            // A name that still resolves outside the attachment
                                            // directory is set to null, so the part is skipped.
                                            if (!isInsideFolder(new File(path, fileName), path)) {
                                                fileName = null;
                                            }
                                        }
                                        // A part is written when its sanitized name survived, or
                                        // when it had no file name at all.
                                        if (fileName != null || part.getFileName() == null) {
                                            localFile.setSize(size);
                                            localFile.setFileStream(is);
                                            localFile.setName(fileName);
                                            localFile.setPath(path + fileName);
                                            downLoadNormalFile(localFile, index);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Counted even when the part was skipped or failed, so the refresh still
                        // fires once every thread has finished.
                        numR += 1;
                        if (numR == finalAttachmentList.size()) {//最后一个下载线程执行完毕
                            if (fileListView != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The Handler is made inside runOnUiThread, so it posts to
                                        // the main looper; the refresh runs 500 ms later.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (fileListView.getVisibility() == View.GONE) {
                                                    fileListView.setVisibility(View.VISIBLE);
                                                }
                                                if (fileAdapter != null) {
                                                    fileAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }, 500);
                                    }
                                });
                            }
                            numR = 0;
                        }
                    }
                };
                for (int i = 0; i < attachmentList.size(); i++) {
                    new Thread(r, i + "").start();
                }
            }

        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved before the prefix
     * test. Throws IOException when canonicalisation fails.
     */
    private boolean isInsideFolder(File file, String folder) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator stops sibling names from matching. Example: base "/a/b" becomes
        // "/a/b/", so "/a/bc/x" fails and "/a/b/x" passes.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Hands the stream to AttachmentNormalLoader; on success the saved file is added to
     * attachmentList with its file type, and an error is only logged.
     */
    private void downLoadNormalFile(LocalFile localFile, int position) {
        AttachmentNormalLoader.handleAttachment(null, localFile, "", false, new AttachmentLoadCallback() {
            @Override
            public void onLoaded(LocalFile localFile) {
                FileEntity fileEntity = new FileEntity();
                fileEntity.setName(localFile.getName());
                fileEntity.setPath(localFile.getPath());
                fileEntity.setSize(localFile.getSize());
                // The type is looked up from the picker's known types by path, which later decides
                // between image preview and icon.
                fileEntity.setFileType(FileSizeFormatter.getFileType(PickerManager.getInstance().fileTypes, localFile.getPath()));
                attachmentList.add(fileEntity);

            }

            @Override
            public void onError(String errorMsg) {
                logger.info("downLoadNormalFile----onError===" + errorMsg);
                //当前附件下载失败
                StringBuilder sb = new StringBuilder();
                sb.append("onError: ").append(errorMsg);
            }
        });
    }

    private void createFilePath() {
        String externalPath = Environment.getDataDirectory().getPath();
        String userAccount = SharePreferenceUtil.getUserAccount(this);
        String config = EmailApplication.getConfig().getAccount();
        // Only the part before "@" is used as the mailbox directory name.
        String[] split = config.split("@");
        String filename = split[0];
        String absolutePath = externalPath + "/data/" + getPackageName() + "/" + userAccount;
        path = absolutePath + "/attachments/" + filename + "/" + folderName + "/" + mailUid + "/";// 用于保存和写入到缓存目录的前缀
        File folder = new File(path);
        if (!folder.exists()) {
            boolean mkdirs = folder.mkdirs();
        }
    }


    /**
     * Builds three entries: 0 no encryption, 1 key encryption, 2 password (command). Index 0 or 1
     * starts selected according to sendEncrypted, and the password entry never starts selected.
     * The panel is hidden after any tap.
     */
    private void initKeyTypeAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Orientation 0 is horizontal, so the three choices sit in one row.
        layoutManager.setOrientation(0);
        rv_key_type.setLayoutManager(layoutManager);
        keyTypeList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TypeItem typeItem = new TypeItem();
            typeItem.setType(i);
            if (i == 0) {
                typeItem.setName(getResources().getString(R.string.edit_mail_no_encryption));
                if (sendEncrypted) {
                    typeItem.setSelected(false);
                } else {
                    typeItem.setSelected(true);
                }
            } else if (i == 1) {
                typeItem.setName(getResources().getString(R.string.edit_mail_key_encryption));
                if (sendEncrypted) {
                    typeItem.setSelected(true);
                } else {
                    typeItem.setSelected(false);
                }
            } else {
                typeItem.setName(getResources().getString(R.string.edit_mail_password_encryption));
                typeItem.setSelected(false);
            }
            keyTypeList.add(typeItem);
        }
        encrypted.setColorFilter(themeColor);
        keyTypeAdapter = new KeyTypeAdapter(this, keyTypeList);
        rv_key_type.setAdapter(keyTypeAdapter);
        keyTypeAdapter.setSelectCallback(new KeyTypeAdapter.SelectCallback() {
            @Override
            public void onItemClick(TypeItem typeItem, int position) {
                // A tap on the already selected entry changes nothing and only closes the panel.
                if (!typeItem.isSelected) {
                    // Cloud attachments may not go out in plain mail, so switching to 0 is refused
                    // while encrypted or command mode holds cloud files.
                    boolean cloudFile = hasCloudFile();
                    if (position == 0) {//不加密
                        if (cloudFile) {
                            if (isCommandMail || sendEncrypted) {
                                ToastUtil3.show(SendActivity.this, FolderUtils.getResString(R.string.cloud_attachment_upload_tip_eight));
                                return;
                            }
                        }
                        // Plain mode drops the file key and the command, and turns forwarding back
                        // on, since forwarding can only be restricted on encrypted mail.
                        fileKey = null;
                        sendEncrypted = false;
                        isCommandMail = false;
                        forwardEnabled = true;
                        commandText = "";
                        ll_command_parent.setVisibility(View.GONE);
                        setEncryptConfigUi(true, 0);
                    } else if (position == 1) {//安全加密
                        // sendEncrypted true here, with index 1 not selected, means command mode
                        // is active; when the source was encrypted, switching from the command to
                        // key encryption is refused with the forwarding tip.
                        if (sendEncrypted && srcEncrypted) {
                            showToast(SendActivity.this, getResources().getString(R.string.edit_mail_forwarding_not_supported_tip_two), getResources().getString(R.string.edit_mail_forwarding_not_supported_tip_three), R.drawable.send_tip_info, true, false);
                            return;
                        }
                        sendEncrypted = true;
                        isCommandMail = false;
                        commandText = "";
                        ll_command_parent.setVisibility(View.GONE);
                        setEncryptConfigUi(true, 1);
                    } else {//口令邮件
                        // The command dialog selects index 2 itself on confirm, which is why the
                        // list update below skips position 2.
                        setCommandDialog();
                    }
                    // Repaints the forward icon, because plain mode may just have turned
                    // forwarding back on.
                    setForwardConfigUi(false);
                    if (position != 2) {
                        setMailTypeData(position);
                    }

                }

                // Runs for every tap, including refused and unchanged ones.
                ll_key_type_parent.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Paints the burn icon from readFired; show decides whether the on or off toast appears.
     */
    private void setFiredConfigUi(boolean show) {

        if (readFired) {// 设置已读回执 添加
            fired.setColorFilter(themeColor);
            fired.setBackground(getResources().getDrawable(R.drawable.send_option_checked_bg));
            if (show) {
                showToast(this, getResources().getString(R.string.edit_mail_select_burn), getResources().getString(R.string.edit_mail_select_burn_tip), R.drawable.send_tip_burn, true, false);
            }

        } else {// 关闭
            fired.setBackgroundColor(Color.WHITE);
            fired.setColorFilter(Color.BLACK);
            if (show) {
                showToast(this, getResources().getString(R.string.edit_mail_canceled_burn), getResources().getString(R.string.edit_mail_canceled_burn_tip), R.drawable.send_tip_info, true, false);
            }
        }
    }

    /**
     * Forwarding disabled is the "checked" look; show adds the matching toast.
     */
    private void setForwardConfigUi(boolean show) {

        if (!forwardEnabled) {// 设置不可转发
            ivForward.setColorFilter(themeColor);
            ivForward.setBackground(getResources().getDrawable(R.drawable.send_option_checked_bg));
            if (show) {
                showToast(this, getResources().getString(R.string.edit_mail_select_disabled), getResources().getString(R.string.edit_mail_select_disabled_tip), R.drawable.send_tip_forward_disabled, true, false);
            }
        } else {// 允许转发
            ivForward.setBackgroundColor(Color.WHITE);
            ivForward.setColorFilter(Color.BLACK);
            if (show) {
                showToast(this, getResources().getString(R.string.edit_mail_select_allow_forwarding), getResources().getString(R.string.edit_mail_select_allow_forwarding_tip), R.drawable.send_tip_info, true, false);
            }
        }

    }

    /**
     * Paints the schedule icon from scheduleSend.
     */
    private void setScheduleConfigUi(boolean show) {
        if (scheduleSend) {// 设置定时发送
            ivSchedule.setColorFilter(themeColor);
            ivSchedule.setBackground(getResources().getDrawable(R.drawable.send_option_selected_bg));
        } else {// 取消定时发送
            ivSchedule.setBackgroundColor(Color.WHITE);
            ivSchedule.setColorFilter(Color.BLACK);
        }
    }

    /**
     * Selects exactly one entry; a type outside 0 to 2 leaves none selected. The adapter is given
     * the list again so it redraws.
     */
    private void setMailTypeData(int type) {
        for (int i = 0; i < keyTypeList.size(); i++) {
            if (i == type) {
                keyTypeList.get(i).setSelected(true);
            } else {
                keyTypeList.get(i).setSelected(false);
            }
        }
        keyTypeAdapter.setTypeList(keyTypeList);
    }

    /**
     * 切换加密类型时，设置图标
     *
     * @param isToast      是否提示
     * @param encryptState 加密状态
     */
    private void setEncryptConfigUi(boolean isToast, int encryptState) {
        // 设置加密图标
        if (encryptState == 0) {
            // State 0 shows the plain icon, 1 the key icon and anything else the password icon.
            encrypted.setImageResource(R.drawable.send_encrypt_none);
        } else if (encryptState == 1) {
            encrypted.setImageResource(R.drawable.send_encrypt_key);
        } else {
            encrypted.setImageResource(R.drawable.send_encrypt_password);
        }
        encrypted.setColorFilter(themeColor);
        // Builds limited to normal mail force plain mode and hide the encryption button, whatever
        // was requested.
        if (AppVersionUtil.isNormalMailOnly()) {
            sendEncrypted = false;
            rl_encrypt_bt.setVisibility(View.GONE);
        }


        // The send label follows sendEncrypted. With isToast false only the icon and label change;
        // the encrypted toast is shown only for state 1, while plain mode always shows its toast.
        if (sendEncrypted) {
            encrypted.setColorFilter(themeColor);
            send.setText(getResources().getString(R.string.edit_mail_encrypted_send));

            // 已选择加密发送
            if (!isToast) {
                return;
            }
            if (encryptState == 1) {
                //安全加密
                showToast(this, getResources().getString(R.string.edit_mail_enabled_encryption), getResources().getString(R.string.edit_mail_enabled_encryption_tip), R.drawable.send_tip_encrypted, true, false);
            }
        } else {
            send.setText(getResources().getString(R.string.edit_mail_send));
            if (!isToast) {
                return;
            }
            showToast(this, getResources().getString(R.string.edit_mail_selected_unencrypted), getResources().getString(R.string.edit_mail_selected_unencrypted_tip), R.drawable.send_tip_info, true, false);
        }
    }

    /**
     * 联系人自动补全弹窗
     *
     * @param keyword 关键字
     */
    private void showPop(int type, String keyword) {
        // The popup and its adapter are built once. A picked suggestion becomes a tag in the field
        // given by the adapter's stored type (1 To, 2 CC, 3 BCC), and the popup closes.
        if (autoCompletePopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_contact_list, null);
            autoCompleteList = contentView.findViewById(R.id.lv_content);
            autoCompleteAdapter = new ContactSuggestAdapter(this, new ArrayList<>());
            autoCompleteList.setAdapter(autoCompleteAdapter);
            autoCompleteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The type is read from the adapter at click time, not from this call's
                    // argument, so it follows whichever field searched last.
                    int type = autoCompleteAdapter.getType();
                    LocalContactSort contactSort = (LocalContactSort) autoCompleteAdapter.getItem(position);
                    autoCompletePopup.dismiss();
                    if (type == 1) {
                        tetToEdit.addTag(new ContactItem(contactSort.address, contactSort.nickName));
                    } else if (type == 2) {
                        tetCcEdit.addTag(new ContactItem(contactSort.address, contactSort.nickName));
                    } else if (type == 3) {
                        tetBccEdit.addTag(new ContactItem(contactSort.address, contactSort.nickName));
                    }
                }
            });
            // Full screen width and 200dp high.
            autoCompletePopup = new PopupWindow(contentView, DensityUtil.getScreenWidth(this), DensityUtil.dip2px(this, 200));
        }
        // The search runs as a ContactSearchTask on the executor from BaseActivity.resetExecutor,
        // with the keyword and field type.
        BaseActivity.resetExecutor().execute(new ContactSearchTask(this, keyword, type));
    }

    //图片工具栏点击事件
    public View.OnClickListener richClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Format buttons call the editor and flip the matching EditorState flag right away, so
            // the button recolours without waiting for the editor's state callback.
            switch (v.getId()) {
                // Image and attachment picking are not gated on editor focus.
                case R.id.richAddImg:
                    goGallery();
                    break;
                case R.id.richBold:
                    if (EditorState.editorFocused && EditorState.keyboardVisible) {
                        mEditor.setBold();
                        EditorState.boldOn = !EditorState.boldOn;
                        setBoldState();
                    }
                    break;
                case R.id.richItalic:
                    if (EditorState.editorFocused && EditorState.keyboardVisible) {
                        mEditor.setItalic();
                        EditorState.italicOn = !EditorState.italicOn;
                        setItalicState();
                    }
                    break;
                case R.id.richAnnex:
                    goFilePicker();
                    break;
                case R.id.richLinePoint:
                    if (EditorState.editorFocused && EditorState.keyboardVisible) {
                        mEditor.setBullets();
                        EditorState.bulletListOn = !EditorState.bulletListOn;
                        setLinePointState();
                    }
                    break;
                case R.id.richLineNumber:
                    if (EditorState.editorFocused && EditorState.keyboardVisible) {
                        mEditor.setNumbers();
                        EditorState.numberListOn = !EditorState.numberListOn;
                        setLineNumberState();
                    }
                    break;
                case R.id.richAlignCenter:
                    if (EditorState.editorFocused && EditorState.keyboardVisible) {
                        mEditor.setAlignCenter();
                        EditorState.alignCenterOn = !EditorState.alignCenterOn;
                        setAlignCenterState();
                    }
                    break;
                // Toggles the colour palette row; picking a colour is gated in initColorSelector.
                case R.id.richIvTextColor:
                    if (llColorContainer.getVisibility() == View.VISIBLE) {
                        llColorContainer.setVisibility(View.GONE);
                    } else {
                        llColorContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 跳转到图片选择器
     */
    public void goGallery() {
        // An empty list is passed, so the photo selector starts with nothing pre-selected; the
        // result arrives in onPhotoSelected.
        Intent intentImage = new Intent(this, PhotoSelectActivity.class);
        intentImage.putExtra("PHOTO_LIST", (ArrayList<PhotoEntity>) new ArrayList<PhotoEntity>());
        photoLauncher.launch(intentImage);
    }

    /**
     * On RESULT_OK each chosen photo is inserted into the body, with the editor focused first. A
     * null photo list shows a failure message. toSetSelection runs for every result.
     */
    private void onPhotoSelected(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data == null) return;
            List<PhotoEntity> list = (List<PhotoEntity>) data.getSerializableExtra("PHOTO_LIST");
            if (list == null) {
                showMessage(getResources().getString(R.string.common_picture_fail), true);
                return;
            }

            if (mEditor == null) {
                return;
            }
            // Focusing first gives the images an insertion point inside the editor.
            if (!mEditor.hasFocus()) {
                mEditor.focusEditor();
            }
            for (PhotoEntity mediaEntity : list) {
                addToRich(mediaEntity);
            }
        }
        toSetSelection();
    }

    /**
     * Resets the To cursor to the start when the field has no tags.
     */
    private void toSetSelection() {
        if (tetToEdit != null) {
            List<TagsEditText.Tag> tagList = tetToEdit.getTagList();
            if (tagList == null || tagList.size() == 0) {
                tetToEdit.setSelection(0);
            }
        }
    }

    //将图片添加到html富文本中
    private void addToRich(PhotoEntity entity) {
        // Images are inserted at half the content width, with an empty alt text.
        int width = DensityUtil.getContentWidth(this) / 2;
        mEditor.insertImage(entity.getPath(), "", width);
        // Logs the editor HTML one second after the insert on a new single-thread scheduler.
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.schedule(new Runnable() {
            @Override
            public void run() {
                logger.info("addToRich----html===" + mEditor.getHtml());
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }


    //跳转到文件选择器
    private void goFilePicker() {
        // Passes the selected total size, the key, the encrypted flag and the current list to the
        // picker. The result returns through onActivityResult with REQ_FILE_CODE.
        Intent intentFile = new Intent(this, FilePickerActivity.class);
        long selectedFileSize = 0;
        // Sums the sizes of all current entries, cloud ones included. Example: 3 MB plus 5 MB
        // passes 8 MB as selectedFileSize.
        if (attachmentList != null && attachmentList.size() > 0) {
            for (int i = 0; i < attachmentList.size(); i++) {
                selectedFileSize += attachmentList.get(i).getSize();//累计选择的文件大小之和
            }
        }
        boolean isEnMail = isCommandMail || sendEncrypted;
        //加密邮件且没有有效的 fileKey 时生成新的
        if ((fileKey == null || fileKey.length != 16) && isEnMail) {
            // Encrypted or command mail without a valid 16-byte key gets a new key from
            // CipherCache, which is also stored in fileKey for sending.
            fileKey = CipherCache.getFileKey();//生成新的key用于加密文件附件
        }
        intentFile.putExtra("selectedFileSize", selectedFileSize);
        intentFile.putExtra("fileKey", fileKey);
        intentFile.putExtra("isEnMail", isEnMail);
        intentFile.putParcelableArrayListExtra("oldFileList", (ArrayList) attachmentList);
        intentFile.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFile, REQ_FILE_CODE);
    }

    /**
     * Returns new ContactItem copies and drops entries whose address is empty, so fields holding
     * only unparsed or blank tags yield an empty list.
     */
    private List<ContactItem> handleAddress(List<ContactItem> list) {
        List<ContactItem> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ContactItem contactItem = list.get(i);
            if (!TextUtils.isEmpty(contactItem.address)) {
                arrayList.add(new ContactItem(contactItem.address, contactItem.nickname));
            }
        }
        return arrayList;
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Builds and uploads a server draft straight from the fields, with no local record; at
        // least one To tag is required.
        String subject = ((EditText) findViewById(R.id.etSubject)).getText().toString();
        String content = mEditor.getHtml();
        if (content == null) content = "";
        toContacts = tetToEdit.getTags();
        if (toContacts == null || toContacts.size() == 0) {
            showMessage(getResources().getString(R.string.edit_mail_enter_recipient), false);
            return;
        }
        boolean forwardStatus = true;
        // The nickname comes from the "config" MicroKV store, unlike sending, which reads
        // LocalConfig.
        MicroKV cache = MicroKV.d("config", true);
        // Every attachment, cloud ones included, is turned into a File from its path.
        List<File> toUploadAttachmentList = new ArrayList<>();
        if (attachmentList != null && attachmentList.size() > 0) {
            for (FileEntity fileEntity : attachmentList) {
                toUploadAttachmentList.add(new File(fileEntity.getPath()));
            }
        }
        // HashSet removes duplicate addresses but does not keep their order.
        Set<String> toList = new HashSet<>();
        for (ContactItem contactItem : toContacts) {
            toList.add(contactItem.address);
        }
        ccContacts = tetCcEdit.getTags();
        Set<String> ccList = new HashSet<>();
        for (ContactItem contactItem : ccContacts) {
            ccList.add(contactItem.address);
        }
        bccContacts = tetBccEdit.getTags();
        HashSet<String> bccList = new HashSet<>();
        for (ContactItem contactItem : bccContacts) {
            bccList.add(contactItem.address);
        }
        // Forwarding is recorded as allowed only when the forward button is hidden, not from
        // forwardEnabled.
        forwardStatus = ivForward.getVisibility() == View.GONE;
        Draft draft = new Draft().setNickname(cache.g("nickname"))
                .setTo(toList)
                .setCc(ccList)
                .setBcc(bccList)
                .setSubject(subject)
                .setText(content)
                .setEncrypt(sendEncrypted)
                .setFired(readFired)
                .setXForward(forwardStatus)
                .setAttachmentList(toUploadAttachmentList);
        DraftBox draftBox = EmailKit.useIMAPService(EmailApplication.getConfig()).getDraftBox();

        // The progress dialog is dismissed in both callbacks, and each callback shows a message.
        showProgressDialog2(this, getResources().getString(R.string.edit_mail_saving_draft), false, false);
        draftBox.saveMsg(draft, new EmailKit.GetOperateCallback() {
            @Override
            public void onFailure(String error) {
                dismissProgressDialog(true);
                showMessage(getResources().getString(R.string.common_save_failure) + ":" + error, true);
            }

            @Override
            public void onSuccess() {
                dismissProgressDialog(true);
                showMessage(getResources().getString(R.string.common_save_successfully), true);
            }
        });
    }

    /**
     * 删除临时文件夹附件内容
     */
    private void deleteTemporaryFile() {
        // Only encrypted or command mail produces temporary encoded files, so plain mail returns
        // at once; otherwise the "enCoderFile" directory under the app's data path is deleted
        // recursively.
        if (!isCommandMail && !sendEncrypted) {
            //非加密 ，无需执行删除
            return;
        }
        String externalPath = Environment.getDataDirectory().getPath();
        String filePath = externalPath + "/data/" + EmailApplication.getContext().getPackageName() + "/" + "enCoderFile" + "/";
        FileUtils.deleteRecursively(new File(filePath));
    }


    /**
     * 删除服务器上的原草稿邮件
     */
    private void drafMailDelete() {
        // Deletes the server copy at folderName/mailUid on a new thread. A success, or the one
        // failure text meaning the message is already gone, posts a sticky DraftMailDeleteEvent
        // and removes the matching LocalMsg rows; any other failure is shown.
        Thread thread = new Thread() {
            @Override
            public void run() {
                EmailCore.deleteMsg(EmailApplication.getConfig(), folderName, mailUid, new EmailKit.GetOperateCallback() {
                    @Override
                    public void onFailure(String result) {
                        // Treating this failure as success keeps the local cache in step when the
                        // server copy no longer exists.
                        if ("消息不存在".equals(result)) {
                            EventBus.getDefault().postSticky(DraftMailDeleteEvent.create("1"));
                            LitePal.deleteAll(LocalMsg.class, "uid= ? and folderName= ? and account = ?", String.valueOf(mailUid), folderName, EmailApplication.getConfig().getAccount());
                        } else {
                            //删除失败，提示用户
                            showMessage(result, true);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().postSticky(DraftMailDeleteEvent.create("1"));
                        LitePal.deleteAll(LocalMsg.class, "uid= ? and folderName= ? and account = ?", String.valueOf(mailUid), folderName, EmailApplication.getConfig().getAccount());
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * 保存邮件
     */
    private void saveLocalDraft() {
        // Locked on mLock so that the back button and the back key cannot build the dialog twice
        // at the same moment.
        synchronized (mLock) {
            // After a successful send there is nothing left to save, so the screen just closes.
            if (mailSent) {// 已经发出的邮件，不能自动保存草稿
                onBackPressed();
                return;
            }
            // Discard closes and clears the picker selection, cancel stays, and save stores the
            // mail locally and on the server before closing.
            SaveDraftDialog dialog = new SaveDraftDialog(this);
            dialog.setDiscardListener(new SaveDraftDialog.DiscardListener() {
                @Override
                public void onDiscard() {
                    dialog.dismiss();
                    onBackPressed();
                    // The picker's shared selection is cleared so that a later compose does not
                    // inherit it.
                    PickerManager.getInstance().selectedFiles.clear();
                }
            });
            dialog.setCancelListener(new SaveDraftDialog.CancelListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.setSaveListener(new SaveDraftDialog.SaveListener() {
                @Override
                public void SaveOnClick() {
                    String subject = ((EditText) findViewById(R.id.etSubject)).getText().toString();
                    String content = mEditor.getHtml();
                    if (content == null) {
                        content = "";
                    }
                    // A space is appended to each field before its tags are read, then
                    // handleAddress drops empty addresses.
                    tetToEdit.append(" ");
                    toContacts = tetToEdit.getTags();
                    toContacts = handleAddress(toContacts);
                    tetCcEdit.append(" ");
                    ccContacts = tetCcEdit.getTags();
                    ccContacts = handleAddress(ccContacts);
                    tetBccEdit.append(" ");
                    bccContacts = tetBccEdit.getTags();
                    bccContacts = handleAddress(bccContacts);
                    String tos = "";
                    if (toContacts != null && toContacts.size() >= 0) {
                        for (ContactItem contactItem : toContacts) {
                            tos += contactItem.address + "  ";
                        }
                        tos = tos.trim();
                    }
                    String ccs = "";
                    if (ccContacts != null && ccContacts.size() >= 0) {
                        for (ContactItem contactItem : ccContacts) {
                            ccs += contactItem.address + "  ";
                        }
                        ccs = ccs.trim();
                    }
                    String bccs = "";
                    if (bccContacts != null && bccContacts.size() >= 0) {
                        for (ContactItem contactItem : bccContacts) {
                            bccs += contactItem.address + "  ";
                        }
                        bccs = bccs.trim();
                    }


                    String contentNoHtml = ImagePathExtractor.htmlToText(content);
                    EmailKit.Config config = EmailApplication.getConfig();
                    // Length reference built from a fixed prefix plus the nickname and account.
                    String signature = "发自示例应用APP" + config.getNickName() + config.getAccount();
                    // Saving is refused only when all recipient strings and the subject are empty
                    // and the plain body is no longer than that reference.
                    if (tos.isEmpty() && ccs.isEmpty() && bccs.isEmpty() && subject.isEmpty() && contentNoHtml.length() <= signature.length()) {
                        showMessage(getResources().getString(R.string.edit_mail_draft_save_tip), false);
                        return;
                    }

                    // The server draft is built from the same fields by createDraft.
                    Draft draft = createDraft();
                    // First save creates the local record with a new UUID and the reply uid,
                    // folder, draft type and account; later saves reuse the record from the intent
                    // or from an earlier save.
                    if (localDraft == null) {
                        localDraft = new LocalDraft();
                        localDraft.setUuid(UuidUtil.newUuid());
                        localDraft.setReplyUid(srcUid);
                        localDraft.setFolderName(srcFolder);
                        localDraft.setDraftType(draftType);
                        localDraft.setAccount(EmailApplication.getConfig().getAccount());
                    }
                    localDraft.setAddressCC(ccs);
                    localDraft.setAddressTo(tos);
                    localDraft.setAddressBcc(bccs);
                    localDraft.setSubject(subject);
                    localDraft.setText(content);
                    localDraft.setSrc_group_key_id(srcGroupKeyId);
                    localDraft.setSrc_forward_enabled(srcForwardEnabled);
                    // Sticky, so a subscriber that registers later still receives the saved draft.
                    EventBus.getDefault().postSticky(new DraftHandleEvent(true, localDraft));
                    // The server save runs asynchronously; its callbacks only show a message, and
                    // delete the old server draft when draftNeedSave is false.
                    EmailKit.useIMAPService(EmailApplication.getConfig()).getDraftBox().saveMsg(draft, new EmailKit.GetOperateCallback() {
                        @Override
                        public void onFailure(String result) {
                            showMessage(result.isEmpty() ? getResources().getString(R.string.edit_mail_failed_save_draft_box) : result, false);
                        }

                        @Override
                        public void onSuccess() {
                            showMessage(getResources().getString(R.string.edit_mail_saved_draft_box), false);
                            if (!draftNeedSave) {
                                drafMailDelete();
                            }
                        }
                    });
                    dialog.dismiss();
                    // 关闭草稿界面
                    EventBus.getDefault().postSticky(DraftMailDeleteEvent.create("1"));
                    // The screen closes before the server save answers, so the callbacks run after
                    // the activity has closed.
                    onBackPressed();
                }
            });
            dialog.show();
        }
    }

    /**
     * Shown when the subject is empty; confirm sends with that empty subject, and cancel stays on
     * the screen.
     */
    private void sendTipDialog() {
        SendTipDialog dialog = new SendTipDialog(this);
        dialog.setConfirmListener(new SendTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                String subject = ((EditText) findViewById(R.id.etSubject)).getText().toString().trim();
                continueSendMsg(subject);
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new SendTipDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void sendMail() {
        // Stops before any field is read when there is no connection.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showMessage(getResources().getString(R.string.common_no_network), false);
            return;
        }
        // notSend is kept by the editor's text listener; over the limit only a toast is shown.
        if (notSend) {
            ToastUtil3.show(getApplicationContext(), getResources().getString(R.string.edit_mail_text_number_limit));
        } else {
            // A space is appended to each field before its tags are read, and empty addresses are
            // dropped.
            tetToEdit.append(" ");
            toContacts = tetToEdit.getTags();
            toContacts = handleAddress(toContacts);
            tetCcEdit.append(" ");
            ccContacts = tetCcEdit.getTags();
            ccContacts = handleAddress(ccContacts);
            tetBccEdit.append(" ");
            bccContacts = tetBccEdit.getTags();
            bccContacts = handleAddress(bccContacts);
            // Checked after handleAddress, so a To field holding only blank tags also counts as
            // empty.
            if (toContacts == null || toContacts.size() == 0) {
                showMessage(getResources().getString(R.string.edit_mail_enter_recipient), false);
                return;
            }
            String subject = ((EditText) findViewById(R.id.etSubject)).getText().toString().trim();
            // An empty subject goes through the confirm dialog, which calls continueSendMsg
            // itself.
            if (TextUtils.isEmpty(subject)) {
                sendTipDialog();
                return;
            }
            continueSendMsg(subject);
        }
    }

    /**
     * Validates every address, builds the Draft and sends it over SMTP on a new thread; the
     * callbacks map errors to messages or finish the screen.
     */
    private void continueSendMsg(String subject) {
        String content = mEditor.getHtml();
        if (content == null) {
            content = "";
        }

        // The first invalid To address shows a toast and stops; CC and BCC are checked the same
        // way afterwards.
        for (int i = 0; i < toContacts.size(); i++) {
            ContactItem contactItem = toContacts.get(i);
            if (!AddressUtil.isEmail(contactItem.address)) {
                Toast.makeText(this, getResources().getString(R.string.edit_mail_recipient_format_tip), Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (ccContacts != null && ccContacts.size() > 0) {
            for (int i = 0; i < ccContacts.size(); i++) {
                ContactItem contactItem = ccContacts.get(i);
                if (!AddressUtil.isEmail(contactItem.address)) {
                    Toast.makeText(this, getResources().getString(R.string.edit_mail_cc_format_tip), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        if (bccContacts != null && bccContacts.size() > 0) {
            for (int i = 0; i < bccContacts.size(); i++) {
                ContactItem contactItem = bccContacts.get(i);
                if (!AddressUtil.isEmail(contactItem.address)) {
                    Toast.makeText(this, getResources().getString(R.string.edit_mail_bcc_format_tip), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        // Local files are sent as Files, while cloud entries travel as metadata in the cloud list.
        List<File> toUploadAttachmentList = new ArrayList<>();//发出的邮件 有普通附件
        List<FileEntity> cloudFileEntityList = new ArrayList<>();//发出的邮件 有云附件
        if (attachmentList != null && attachmentList.size() > 0) {
            for (FileEntity fileEntity : attachmentList) {
                if (fileEntity.getCloudType() == 1) {
                    cloudFileEntityList.add(fileEntity);//添加云附件fid、time、size、filename
                } else {
                    toUploadAttachmentList.add(new File(fileEntity.getPath()));//添加普通附件
                }
            }
        }

        // LinkedHashSet keeps the typed order and drops duplicates. Example: [a, b, a] becomes [a,
        // b].
        LinkedHashSet<String> toList = new LinkedHashSet<>();
        for (ContactItem contactItem : toContacts) {
            toList.add(contactItem.address);
        }
        LinkedHashSet<String> ccList = new LinkedHashSet<>();
        for (ContactItem contactItem : ccContacts) {
            ccList.add(contactItem.address);
        }
        LinkedHashSet<String> bccList = new LinkedHashSet<>();
        for (ContactItem contactItem : bccContacts) {
            bccList.add(contactItem.address);
        }
        // The nickname comes from the account's LocalConfig row; a missing row or empty name gives
        // "".
        LocalConfig config = LitePal.where("account = ?", EmailApplication.getConfig().getAccount()).findFirst(LocalConfig.class);
        String nickName = "";
        if (config != null) {
            nickName = config.getNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = "";
            }
        }
        // Each send gets a new UUID through setxQuantumUUID.
        Draft draft = new Draft().setNickname(nickName)
                .setTo(toList)
                .setCc(ccList)
                .setBcc(bccList)
                .setSubject(subject)
                .setText(content)
                .setEncrypt(sendEncrypted)
                .setCommandMail(isCommandMail)
                .setFired(readFired)
                .setXForward(forwardEnabled)
                .setxQuantumUUID(UuidUtil.newUuid())
                .setAttachmentList(toUploadAttachmentList)
                .setCloudList(cloudFileEntityList);//设置云附件集合(fid、time、size、fileName)
        // The command text travels only with command mail.
        if (isCommandMail) {
            draft.setCommandText(commandText);
        }
        boolean appendFileKey = isCommandMail || sendEncrypted;
        boolean haveCloudList = hasCloudFile();
        // The key is attached only for encrypted or command mail that has cloud files, and only
        // when it is exactly 16 bytes.
        if (appendFileKey && haveCloudList) {
            //安全加密或者口令邮件、并且拥有云附件的情况下，才附带fileKey
            if (fileKey != null && fileKey.length == 16) {
                draft.setFileKey(fileKey);
            }
        }
        // The progress dialog shows before the thread starts and is dismissed in both callbacks.
        showProgressDialog2(this, getResources().getString(R.string.common_email_being_sent), false, false);
        new Thread() {
            @Override
            public void run() {
                super.run();
                EmailKit.useSMTPService(EmailApplication.getConfig()).send(draft, new EmailKit.GetSendCallback() {
                    @Override
                    public void onFailure(String error) {
                        // Temporary encoded files are deleted on failure as well as on success.
                        deleteTemporaryFile();
                        dismissProgressDialog(true);
                        if (!TextUtils.isEmpty(error)) {
                            // The error checks run in order: two keyword matches, the
                            // encryption-setup errors, a JSON result, then SMTP code substrings;
                            // anything else shows the raw text.
                            if (error.contains(SendErrors.ERROR_KEYWORD)) {
                                if (AppVersionUtil.isChinese(SendActivity.this)) {
                                    showMessage(error, true);
                                } else {
                                    showMessage(SendErrors.localize(SendErrors.ERROR_KEYWORD), true);
                                }
                            } else if (CommonStrings.ENCRYPT_ERROR.equals(error) || "加密工具初始化失败，请询问管理员".equals(error)) {
                                // Both encryption-setup failures show the same
                                // CommonStrings.ENCRYPT_ERROR text.
                                showMessage(CommonStrings.ENCRYPT_ERROR, true);
                            } else if (error.contains(SendErrors.ERROR_KEYWORD_ALT)) {
                                if (AppVersionUtil.isChinese(SendActivity.this)) {
                                    showMessage(error, true);
                                } else {
                                    showMessage(SendErrors.localize(SendErrors.ERROR_KEYWORD_ALT), true);
                                }
                            } else if (AddressUtil.isJson(error)) {//校验是否是json格式的字符串
                                // JSON errors carry a numeric "result", read here as a double.
                                Map<String, Object> map = JsonMapUtil.parseMap(error);
                                double aDouble = (double) map.get("result");
                                // -8196 opens a dialog with only its save button; -69 and -20 show
                                // fixed messages; other codes show the server "msg" or a generic
                                // failure.
                                if (aDouble == -8196) {
                                    SaveDialog saveDialog = new SaveDialog(SendActivity.this);
                                    saveDialog.show();
                                    saveDialog.setTitleText(getResources().getString(R.string.edit_mail_sent_num_limit));
                                    saveDialog.setMessageText(getResources().getString(R.string.edit_mail_sent_restrictions_tip));
                                    saveDialog.hideCancelButton();
                                    saveDialog.setSaveListener(() -> saveDialog.dismiss());
                                } else if (aDouble == -69) {
                                    showMessage(getResources().getString(R.string.edit_mail_recipients_num_limit_tip), true);
                                } else if (aDouble == -20) {
                                    showMessage(getResources().getString(R.string.edit_mail_apply_key_failed), true);
                                } else {
                                    String msg = (String) map.get("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        showMessage(msg, true);
                                    } else {
                                        showMessage(getResources().getString(R.string.edit_mail_send_failed_tip), true);
                                    }
                                }
                            } else if (error.contains("550") || error.contains("535")) {
                                // Any error containing "550" or "535" shows the same resource
                                // message.
                                showMessage(FolderUtils.getResString(R.string.main_mail_err), true);
                            } else {
                                showMessage(error, true);
                            }
                        } else {
                            // An empty error is shown as a network error.
                            showMessage(getResources().getString(R.string.common_load_network_err), true);
                        }

                    }

                    @Override
                    public void onSuccess() {
                        // The message and dismissal run on the callback thread; the state changes
                        // below are posted to the UI thread.
                        dismissProgressDialog(true);
                        showMessage(getResources().getString(R.string.common_has_been_sent), true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Set first, so that a back press during the remaining steps
                                // closes without offering to save.
                                mailSent = true;
                                // The local draft this mail came from is deleted and
                                // DraftSaveDeleteEvent is posted; failures are only printed.
                                if (localDraft != null) {
                                    try {
                                        localDraft.delete();
                                        EventDispatcher.post(new DraftSaveDeleteEvent());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The sent mail is converted to a LocalMsg and broadcast in
                                // MsgSentEvent; conversion failures are only printed.
                                try {
                                    LocalMsg item = MailConverter.draftToLocalMsg(draft);
                                    EventDispatcher.post(new MsgSentEvent(item));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The sound preference key is mapped to a raw resource by
                                // getSoundIdByKey.
                                if (SharePreferenceUtil.getPlaySendSound(SendActivity.this)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int key = SharePreferenceUtil.getPlaySendSoundId(SendActivity.this);
                                            int soundId = SendActivity.this.getSoundIdByKey(key);
                                            ToastUtils.showToast(SendActivity.this, soundId);
                                        }
                                    });
                                }
                                // The draft this mail came from is removed from the server after
                                // the send.
                                if (!draftNeedSave) {
                                    drafMailDelete();
                                }
                                onBackPressed();
                            }
                        });
                        // These run on the callback thread, outside the posted block.
                        PickerManager.getInstance().selectedFiles.clear();
                        deleteTemporaryFile();
                    }
                });
            }
        }.start();
    }

    /**
     * Keys 1 to 4 map to the four raw sounds; any other key returns -1.
     */
    private int getSoundIdByKey(int key) {
        if (key == 1) {
            return R.raw.simple;
        } else if (key == 2) {
            return R.raw.cuckoo;
        } else if (key == 3) {
            return R.raw.andes;
        } else if (key == 4) {
            return R.raw.victory;
        }
        return -1;
    }

    /**
     * Builds a Draft from the fields as sending does, but without address validation, a new UUID
     * or the command text; the save dialog uses it.
     */
    private Draft createDraft() {
        String subject = ((EditText) findViewById(R.id.etSubject)).getText().toString();
        String content = mEditor.getHtml();
        if (content == null) content = "";
        toContacts = tetToEdit.getTags();
        ccContacts = tetCcEdit.getTags();
        bccContacts = tetBccEdit.getTags();
        MicroKV.d("config", true);

        List<File> toUploadAttachmentList = new ArrayList<>();
        List<FileEntity> cloudFileEntityList = new ArrayList<>();//有云附件
        // Splits attachments by cloudType exactly as continueSendMsg does.
        if (attachmentList != null && attachmentList.size() > 0) {
            for (FileEntity fileEntity : attachmentList) {
                if (fileEntity.getCloudType() == 1) {
                    cloudFileEntityList.add(fileEntity);//添加云附件fid、time、size、filename
                } else {
                    toUploadAttachmentList.add(new File(fileEntity.getPath()));
                }
            }
        }

        LinkedHashSet<String> toList = new LinkedHashSet<>();
        for (ContactItem contactItem : toContacts) {
            toList.add(contactItem.address);
        }
        LinkedHashSet<String> ccList = new LinkedHashSet<>();
        for (ContactItem contactItem : ccContacts) {
            ccList.add(contactItem.address);
        }
        LinkedHashSet<String> bccList = new LinkedHashSet<>();
        for (ContactItem contactItem : bccContacts) {
            bccList.add(contactItem.address);
        }
        LocalConfig config = LitePal.where("account = ?", EmailApplication.getConfig().getAccount()).findFirst(LocalConfig.class);
        String nickName = "";
        if (config != null) {
            nickName = config.getNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = "";
            }
        }

        Draft draft = new Draft().setNickname(nickName)
                .setTo(toList)
                .setCc(ccList)
                .setBcc(bccList)
                .setSubject(subject)
                .setText(content)
                .setEncrypt(sendEncrypted)
                .setCommandMail(isCommandMail)
                .setFired(readFired)
                .setXForward(forwardEnabled)
                .setAttachmentList(toUploadAttachmentList)
                .setCloudList(cloudFileEntityList);//设置云附件集合(fid、time、size、fileName)
        // Same key rule as sending: encrypted or command mail with cloud files and a 16-byte key.
        boolean appendFileKey = isCommandMail || sendEncrypted;
        boolean haveCloudList = hasCloudFile();
        if (appendFileKey && haveCloudList) {
            if (fileKey != null && fileKey.length == 16) {
                draft.setFileKey(fileKey);
            }
        }
        return draft;
    }

    /**
     * type 0 is the write sheet and 1 the reply sheet. action 0 uses the typed keyword, 1 to 3
     * preset keywords, and 4 (retry) and 5 (optimize) reuse aiBean's keyword. New actions append
     * an entry; 4 and 5 reset the entry at beanPosition. AiRequestTask runs 500 ms later.
     */
    private void sendRequest(int type, int action, AIChatListBean aiBean, int beanPosition) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showMessage(getResources().getString(R.string.common_load_network_err), false);
            return;
        }
        String keyword = "";
        // Actions 1 to 3 take their keyword from preset resource strings, whatever was typed.
        if (action == 1) {
            keyword = FolderUtils.getResString(R.string.ai_email_title_recommended_one);
        } else if (action == 2) {
            keyword = FolderUtils.getResString(R.string.ai_email_title_recommended_two);
        } else if (action == 3) {
            keyword = FolderUtils.getResString(R.string.ai_email_title_recommended_three);
        } else if (action == 4 || action == 5) {
            // Retry and optimize reuse the entry's keyword; with no bean the keyword stays "".
            if (aiBean != null) {
                keyword = aiBean.getKeyword();
            }
        } else {
            // Action 0 reads the sheet's own input field.
            if (type == 0) {
                keyword = et_ai_keyword.getText().toString().trim();
            } else {
                keyword = et_ai_reply_keyword.getText().toString().trim();
            }
        }
        //关键字不为空
        if (type == 0 && TextUtils.isEmpty(keyword)) {
            // Only the write sheet needs a keyword; the reply sheet may send an empty one.
            showMessage(FolderUtils.getResString(R.string.setting_keyword_cannot_empty), false);
            return;
        }
        //有播放就取消
        if (type == 0) {
            // At most one entry is playing; it is stopped and redrawn before the new request
            // starts.
            if (chatList != null && chatList.size() > 0) {
                for (int i = 0; i < chatList.size(); i++) {
                    AIChatListBean aiChatListBean = chatList.get(i);
                    if (aiChatListBean.isPlay()) {
                        aiChatListBean.setPlay(false);
                        stopPlay(1);
                        aiWriteAdapter.setItemsAndFocus(chatList, i);
                        break;
                    }
                }
            }
        } else {
            if (replyChatList != null && replyChatList.size() > 0) {
                for (int i = 0; i < replyChatList.size(); i++) {
                    AIChatListBean aiChatListBean = replyChatList.get(i);
                    if (aiChatListBean.isPlay()) {
                        aiChatListBean.setPlay(false);
                        stopPlay(1);
                        aiReplyAdapter.updateDataAt(replyChatList, i);
                        break;
                    }
                }
            }
        }
        int position = 0;
        // Actions below 4 add a new entry with loading 0; its subject is selectSub for action 0,
        // or the unlimited-subject string when selectSub is empty or for actions 1 to 3.
        if (action < 4) {
            AIChatListBean aiChatListBean = new AIChatListBean();
            if (action == 0) {
                if (TextUtils.isEmpty(selectSub)) {
                    aiChatListBean.setSubject(FolderUtils.getResString(R.string.ai_email_unlimited_subject));
                } else {
                    aiChatListBean.setSubject(selectSub);
                }
            } else {
                aiChatListBean.setSubject(FolderUtils.getResString(R.string.ai_email_unlimited_subject));
            }
            aiChatListBean.setKeyword(keyword);
            aiChatListBean.setLoading(0);
            // The adapter is given the list again so that the new entry shows.
            if (type == 0) {
                if (chatList != null) {
                    chatList.add(aiChatListBean);
                    //刷新界面
                    aiWriteAdapter.setItems(chatList);
                }
            } else {
                if (replyChatList != null) {
                    replyChatList.add(aiChatListBean);
                    //刷新界面
                    aiReplyAdapter.setData(replyChatList);
                }
            }
        } else {
            //重试 优化 敬语礼貌刷新界面
            if (type == 0) {
                // A retry clears the old result and sets the entry back to loading 0; an
                // out-of-range index skips this step.
                if (chatList != null && beanPosition < chatList.size()) {
                    chatList.get(beanPosition).setLoading(0);
                    chatList.get(beanPosition).setResultContent("");
                    aiWriteAdapter.setItemsAndFocus(chatList, beanPosition);
                }
            } else {
                if (replyChatList != null && beanPosition < replyChatList.size()) {
                    replyChatList.get(beanPosition).setLoading(0);
                    replyChatList.get(beanPosition).setResultContent("");
                    aiReplyAdapter.updateDataAt(replyChatList, beanPosition);
                }
            }
        }
        // The stop button replaces send while a request runs; refreshStatus switches them back.
        if (type == 0) {
            position = aiWriteAdapter.getItemCount();
            //正在生成中
            tv_ai_stop_generation.setVisibility(View.VISIBLE);
            tv_ai_write_send.setVisibility(View.GONE);
        } else {
            position = aiReplyAdapter.getItemCount();
            //正在生成中
            tv_ai_reply_stop_generation.setVisibility(View.VISIBLE);
            tv_ai_reply_send.setVisibility(View.GONE);
        }
        // A retry index past the list end falls back to 0.
        if (action == 4 || action == 5) {
            if (beanPosition >= position) {
                beanPosition = 0;
            }
        } else {
            // New entries are always last. Example: two earlier entries plus the new one give a
            // count of 3, so index 2 is used and scrolled to.
            beanPosition = position - 1;
            //让列表滚动到底部
            if (type == 0) {
                rv_ai_content.scrollToPosition(beanPosition);
            } else {
                rv_ai_content_reply.scrollToPosition(beanPosition);
            }
        }
        // Copied into final locals for the task.
        int finalSendType = type;
        int finalBeanPosition = beanPosition;
        String finalKeyword = keyword;
        // A new Timer starts the AiRequestTask after 500 ms with the sheet type, entry index,
        // action, keyword and bean.
        new Timer().schedule(new AiRequestTask(this, finalSendType, finalBeanPosition, action, finalKeyword, aiBean), 500);

    }

    /**
     * Only the write adapter is asked to stop speech, even when the reply sheet is closing.
     */
    private void stopPlay(int type) {
        if (aiWriteAdapter != null) {
            aiWriteAdapter.stopSpeech(type);
        }
    }

    /**
     * Result entry point, reached through refreshAiStatus. It restores the send button, clears the
     * inputs, and stores the result with loading 2 and the action as status. An index beyond the
     * current list is ignored, which covers lists replaced after a close.
     */
    private void refreshStatus(int action, int position, StringBuilder aiContent, int type) {
        if (type == 0) {
            //刷新数据
            tv_ai_stop_generation.setVisibility(View.GONE);
            tv_ai_write_send.setVisibility(View.VISIBLE);
            //清空内容
            if (et_ai_email_sub != null) {
                et_ai_email_sub.setText("");
            }
            if (et_ai_keyword != null) {
                et_ai_keyword.setText("");
            }
            // A closed sheet replaces its list, so a late result finds the index out of range and
            // is dropped.
            if (position < chatList.size()) {
                AIChatListBean aiChatListBean = chatList.get(position);
                aiChatListBean.setLoading(2);
                aiChatListBean.setStatus(action);
                aiChatListBean.setResultContent(aiContent.toString());
                aiWriteAdapter.setItemsAndFocus(chatList, position);
            }
        } else {
            //刷新数据
            tv_ai_reply_stop_generation.setVisibility(View.GONE);
            tv_ai_reply_send.setVisibility(View.VISIBLE);
            //清空内容
            if (et_ai_reply_keyword != null) {
                et_ai_reply_keyword.setText("");
            }
            if (position < replyChatList.size()) {
                AIChatListBean aiChatListBean = replyChatList.get(position);
                aiChatListBean.setLoading(2);
                aiChatListBean.setStatus(action);
                aiChatListBean.setResultContent(aiContent.toString());
                aiReplyAdapter.updateDataAt(replyChatList, position);
            }
        }

    }

    /**
     * ai 写邮件相关的内容界面
     **/
    private void showAiWriteEmailDialog() {
        // Each open starts a new sheet, an empty chat list and empty aiContent and selectSub.
        aiContent = "";
        selectSub = "";
        aiWriteDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.ai_write_email_dialog, null);
        ImageView iv_cancel = inflate.findViewById(R.id.iv_cancel);
        ImageView iv_back = inflate.findViewById(R.id.iv_back);
        rv_ai_content = inflate.findViewById(R.id.rv_ai_content);
        tv_ai_write_send = inflate.findViewById(R.id.tv_ai_write_send);
        TextView tv_optimize = inflate.findViewById(R.id.tv_optimize);
        TextView tv_rewrite = inflate.findViewById(R.id.tv_rewrite);
        TextView tv_lgbt = inflate.findViewById(R.id.tv_lgbt);
        ImageView iv_ai_stop_generation = inflate.findViewById(R.id.iv_stop_generation);
        tv_ai_stop_generation = inflate.findViewById(R.id.tv_stop_generation);
        ImageView iv_delete = inflate.findViewById(R.id.iv_delete);
        et_ai_keyword = inflate.findViewById(R.id.et_ai_keyword);
        et_ai_email_sub = inflate.findViewById(R.id.et_ai_email_sub);
        ImageView iv_ai_email_sub = inflate.findViewById(R.id.iv_ai_email_sub);
        // The subject banner image depends on whether AppVersionUtil.isChinese returns true.
        if (AppVersionUtil.isChinese(this)) {
            iv_ai_email_sub.setImageDrawable(getResources().getDrawable(R.drawable.ai_write_sub_zh, null));
        } else {
            iv_ai_email_sub.setImageDrawable(getResources().getDrawable(R.drawable.ai_write_sub_en, null));
        }

        et_ai_email_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                // Subjects are cut to 100 characters with a toast. Example: 105 characters lose
                // characters 100 to 104. The trimmed value is stored in selectSub for new entries.
                if (!TextUtils.isEmpty(s)) {
                    int length = content.length();
                    if (length > 100) {
                        ToastUtil3.show(SendActivity.this, FolderUtils.getResString(R.string.ai_write_dialog_tip_three));
                        // The cut uses the trimmed length on the untrimmed text, so surrounding
                        // spaces shift what is removed.
                        s.delete(100, length);
                    }
                    selectSub = s.toString().trim();
                }
            }
        });
        // Keywords are cut to 200 characters the same way.
        et_ai_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int length = content.length();
                    if (length > 200) {
                        ToastUtil3.show(SendActivity.this, FolderUtils.getResString(R.string.ai_write_dialog_tip_four));
                        s.delete(200, length);
                    }
                }
            }
        });
        //ai写邮件内容
        rv_ai_content.setLayoutManager(new LinearLayoutManager(this));
        chatList = new ArrayList<>();
        aiWriteAdapter = new AiEmailContentAdapter(this, chatList);
        rv_ai_content.setAdapter(aiWriteAdapter);
        // Captured once when the sheet opens; later edits to the body do not change it.
        String originalContent = ImagePathExtractor.htmlToText(mEditor.getHtml());
        //应用内容
        aiWriteAdapter.setApplyCallback(new AiEmailContentAdapter.ApplyListener() {
            // Forwards apply with type 3, which rebuilds the quoted forward body; other mail uses
            // type 0. A body with text asks for confirmation first; an empty body applies type 0
            // at once.
            @Override
            public void onApply(String content, AIChatListBean bean) {
                int type = mailType == 2 ? 3 : 0;
                if (!TextUtils.isEmpty(originalContent)) {
                    //还有原文，提示一下
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(SendActivity.this);
                    confirmDialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                        @Override
                        public void SaveOnClick() {
                            //应用
                            setAiContent(content, bean, type);
                            confirmDialog.dismiss();

                        }
                    });
                    confirmDialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                    confirmDialog.setTitleText(getResources().getString(R.string.ai_apply_email_prompts));
                    confirmDialog.setContentText(getResources().getString(R.string.ai_apply_email_prompts_content));
                } else {
                    setAiContent(content, bean, 0);
                }
            }
        });
        //重新优化
        aiWriteAdapter.setOptimizedCallback(new AiEmailContentAdapter.OptimizedListener() {
            // Optimize opens the options sheet for that entry with sheet type 0.
            @Override
            public void onOptimized(AIChatListBean aiBean, int position) {
                showAiOptimizedPolishingDialog(aiBean, position, 0);
            }
        });
        //重试
        aiWriteAdapter.setRegenerateCallback(new AiEmailContentAdapter.RegenerateListener() {
            @Override
            public void onRegenerate(AIChatListBean aiBean, int position) {
                // Retry resends action 4 for the same entry.
                sendRequest(0, 4, aiBean, position);
            }
        });
        //停止实时生成
        aiWriteAdapter.setStopGenerationCallback(new AiEmailContentAdapter.StopGenerationListener() {
            @Override
            public void onStopGeneration(Boolean apikeyStatus) {
                // CodeLogin.stopInputStream is a static flag; the adapter passes the value to set.
                CodeLogin.stopInputStream = apikeyStatus;
            }
        });
        //清空对话并重新打开
        iv_ai_stop_generation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source 1 clears the chat and reopens an empty sheet; source 0 only closes.
                closeWriteDialog(1);
            }
        });
        //直接关闭界面
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWriteDialog(0);
            }
        });
        //返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWriteDialog(0);
            }
        });
        //发送
        tv_ai_write_send.setOnClickListener(new View.OnClickListener() {
            // A tap sends the typed keyword as action 0; -100 is replaced by the new entry's
            // index.
            @Override
            public void onClick(View v) {
                //发送 刷新
                sendRequest(0, 0, null, -100);
            }
        });
        //停止生成
        tv_ai_stop_generation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static stop flag, which is read outside this class.
                CodeLogin.stopInputStream = true;
            }
        });
        //清除内容进入ai写邮件界面
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full AI write screen with the original body text and subject;
                // onActivityResult applies its result.
                Intent intent = new Intent(SendActivity.this, AIWriteEmailActivity.class);
                intent.putExtra("originalContent", originalContent);
                intent.putExtra("selectSub", selectSub);
                startActivityForResult(intent, AI_REQUEST_CODE);
            }
        });
        tv_optimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preset actions 1, 2 and 3 need no typed keyword.
                sendRequest(0, 1, null, -100);
            }
        });
        tv_rewrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(0, 2, null, -100);
            }
        });

        tv_lgbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(0, 3, null, -100);
            }
        });
        aiWriteDialog.setContentView(inflate);
        // Touching outside does not close the sheet; closing goes through closeWriteDialog.
        aiWriteDialog.setCanceledOnTouchOutside(false);
        aiWriteDialog.show();
    }

    /**
     * 关闭 ai 写的弹窗
     */
    private void closeWriteDialog(int source) {
        // With chat entries a confirmation comes first; its texts depend on the source (0 close, 1
        // clear and reopen). Without entries the sheet closes at once.
        if (chatList != null && chatList.size() > 0) {
            //说明有内容，已经对话了，提示一下
            ConfirmDialog2 confirmDialog = new ConfirmDialog2(SendActivity.this);
            confirmDialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                @Override
                public void SaveOnClick() {
                    //清空内容
                    chatList = new ArrayList<>();
                    // The list is replaced rather than cleared, so results arriving later index
                    // into the new empty list and are dropped.
                    confirmDialog.dismiss();
                    if (aiWriteDialog != null) {
                        aiWriteDialog.dismiss();
                        //取消可能在播放的动画
                        stopPlay(2);
                        // Reopening builds a new sheet with a new empty list.
                        if (source == 1) {
                            showAiWriteEmailDialog();
                        }
                    }

                }
            });
            confirmDialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                @Override
                public void onCancelClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
            if (source == 0) {
                confirmDialog.setTitleText(FolderUtils.getResString(R.string.ai_write_dialog_title));
                confirmDialog.setContentText(FolderUtils.getResString(R.string.ai_write_dialog_tip));
            } else {
                confirmDialog.setTitleText(FolderUtils.getResString(R.string.ai_write_dialog_title_two));
                confirmDialog.setContentText(FolderUtils.getResString(R.string.ai_write_dialog_tip_two));
            }
        } else {
            if (aiWriteDialog != null) {
                aiWriteDialog.dismiss();
                //取消可能在播放的动画
                stopPlay(2);
                if (source == 1) {
                    showAiWriteEmailDialog();
                }
            }
        }
    }

    /**
     * ai 回复邮件
     */
    private void showAiReplyEmailDialog() {
        // Like the write sheet, but the subject field is prefilled from the mail subject, and
        // apply keeps the body's quoted history through setAiContent's reply path.
        aiReplyEmailDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.ai_reply_email_dialog, null);
        ImageView iv_cancel = inflate.findViewById(R.id.iv_cancel);
        ImageView iv_back = inflate.findViewById(R.id.iv_back);
        tv_ai_reply_send = inflate.findViewById(R.id.tv_ai_reply_send);
        ImageView iv_ai_reply_stop_generation = inflate.findViewById(R.id.iv_stop_generation);
        tv_ai_reply_stop_generation = inflate.findViewById(R.id.tv_ai_reply_stop_generation);
        ImageView iv_direction_delete = inflate.findViewById(R.id.iv_delete);
        et_ai_reply_keyword = inflate.findViewById(R.id.et_ai_reply_keyword);
        et_ai_reply_email_sub = inflate.findViewById(R.id.et_ai_reply_email_sub);
        ImageView iv_ai_reply_email_sub = inflate.findViewById(R.id.iv_ai_reply_email_sub);
        rv_ai_content_reply = inflate.findViewById(R.id.rv_ai_content_reply);
        if (AppVersionUtil.isChinese(this)) {
            iv_ai_reply_email_sub.setImageDrawable(getResources().getDrawable(R.drawable.ai_reply_sub_zh, null));
        } else {
            iv_ai_reply_email_sub.setImageDrawable(getResources().getDrawable(R.drawable.ai_reply_sub_en, null));
        }
        // The current subject becomes both the field text and selectSub.
        if (etSubject != null) {
            selectSub = etSubject.getText().toString().trim();
            if (!TextUtils.isEmpty(selectSub)) {
                et_ai_reply_email_sub.setText(selectSub);
            }
        }
        // Same 100-character subject cut as the write sheet.
        et_ai_reply_email_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int length = content.length();
                    if (length > 100) {
                        ToastUtil3.show(SendActivity.this, FolderUtils.getResString(R.string.ai_write_dialog_tip_three));
                        s.delete(100, length);
                    }
                    selectSub = s.toString().trim();
                }
            }
        });
        // Same 200-character keyword cut as the write sheet.
        et_ai_reply_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int length = content.length();
                    if (length > 200) {
                        ToastUtil3.show(SendActivity.this, FolderUtils.getResString(R.string.ai_write_dialog_tip_four));
                        s.delete(200, length);
                    }
                }
            }
        });
        rv_ai_content_reply.setLayoutManager(new LinearLayoutManager(this));
        // A new list and adapter for each open; mode 1 is passed to the adapter.
        replyChatList = new ArrayList<>();
        aiReplyAdapter = new AiReplyEmailContentAdapter(this, replyChatList);
        aiReplyAdapter.setReplyMode(1);
        rv_ai_content_reply.setAdapter(aiReplyAdapter);
        //应用内容
        aiReplyAdapter.setApplyCallback(new AiReplyEmailContentAdapter.ApplyCallback() {
            @Override
            public void onApply(String content, AIChatListBean bean, int applyMode) {
                if (mEditor != null) {
                    String sendMailContent = mEditor.getHtml();
                    // A body still containing a span end followed by six breaks is applied without
                    // confirmation; otherwise the user confirms before the body is replaced.
                    if (sendMailContent.contains("</span><br><br><br><br><br><br>")) {
                        setAiContent(content, bean, applyMode);
                    } else {
                        ConfirmDialog2 confirmDialog = new ConfirmDialog2(SendActivity.this);
                        confirmDialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                            @Override
                            public void SaveOnClick() {
                                setAiContent(content, bean, applyMode);
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                            @Override
                            public void onCancelClick() {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                        confirmDialog.setTitleText(getResources().getString(R.string.ai_apply_email_prompts));
                        confirmDialog.setContentText(getResources().getString(R.string.ai_apply_email_prompts_content));
                    }
                }
            }
        });
        //重新优化
        aiReplyAdapter.setOptimizedCallback(new AiReplyEmailContentAdapter.OptimizeCallback() {
            @Override
            public void onOptimize(AIChatListBean aiBean, int position) {
                // Optimize opens the options sheet with sheet type 1, so its request goes to the
                // reply list.
                showAiOptimizedPolishingDialog(aiBean, position, 1);
            }
        });
        //重试
        aiReplyAdapter.setRegenerateCallback(new AiReplyEmailContentAdapter.RegenerateCallback() {
            @Override
            public void onRegenerate(AIChatListBean aiBean, int position) {
                // Retry resends action 4 for that reply entry.
                sendRequest(1, 4, aiBean, position);
            }
        });
        //停止实时生成
        aiReplyAdapter.setStopGenerationCallback(new AiReplyEmailContentAdapter.StopGenerationCallback() {
            @Override
            public void onStopGeneration(Boolean apikeyStatus) {
                CodeLogin.stopInputStream = apikeyStatus;
            }
        });
        //清空对话并重新打开
        iv_ai_reply_stop_generation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeReplyDialog(1);
            }
        });
        //直接关闭界面
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeReplyDialog(0);
            }
        });
        //返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeReplyDialog(0);
            }
        });

        tv_ai_reply_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送 刷新
                sendRequest(1, 0, null, -100);
            }
        });
        //停止生成
        tv_ai_reply_stop_generation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeLogin.stopInputStream = true;
            }
        });
        // This button has an empty listener.
        iv_direction_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        aiReplyEmailDialog.setContentView(inflate);
        // Touching outside does not close the sheet.
        aiReplyEmailDialog.setCanceledOnTouchOutside(false);
        aiReplyEmailDialog.show();
    }

    /**
     * 关闭 ai 回复邮件的弹窗
     */
    private void closeReplyDialog(int source) {
        // Source 2 closes quietly, with no confirmation; 0 and 1 behave as in closeWriteDialog.
        if (source == 2) {
            replyChatList = new ArrayList<>();
            if (aiReplyEmailDialog != null) {
                aiReplyEmailDialog.dismiss();
                stopPlay(2);
            }
            return;
        }
        // Entries present ask first; confirming replaces the list, closes, and reopens for source
        // 1.
        if (replyChatList != null && replyChatList.size() > 0) {
            //说明有内容，已经对话了，提示一下
            ConfirmDialog2 confirmDialog = new ConfirmDialog2(SendActivity.this);
            confirmDialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                @Override
                public void SaveOnClick() {
                    //清空内容
                    replyChatList = new ArrayList<>();
                    confirmDialog.dismiss();
                    if (aiReplyEmailDialog != null) {
                        aiReplyEmailDialog.dismiss();
                        //取消可能在播放的动画
                        stopPlay(2);
                        if (source == 1) {
                            showAiReplyEmailDialog();
                        }
                    }

                }
            });
            confirmDialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                @Override
                public void onCancelClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
            if (source == 0) {
                confirmDialog.setTitleText(FolderUtils.getResString(R.string.ai_write_dialog_title));
                confirmDialog.setContentText(FolderUtils.getResString(R.string.ai_write_dialog_tip));
            } else {
                confirmDialog.setTitleText(FolderUtils.getResString(R.string.ai_write_dialog_title_two));
                confirmDialog.setContentText(FolderUtils.getResString(R.string.ai_write_dialog_tip_two));
            }
        } else {
            if (aiReplyEmailDialog != null) {
                aiReplyEmailDialog.dismiss();
                //取消可能在播放的动画
                stopPlay(2);
                if (source == 1) {
                    showAiReplyEmailDialog();
                }
            }
        }
    }


    /**
     * 设置 ai 生成的内容、主题、源内容等等
     */
    private void setAiContent(String content, AIChatListBean aiChatListBean, int type) {
        // Newlines become <br> for the HTML body. Example: "Hi\nBye" becomes "Hi<br>Bye".
        aiContent = content;
        aiContent = aiContent.replaceAll("\n", "<br>");
        String emailContent = "";
        // Type 0 builds a new body: three breaks, the AI text, nine breaks and the footer, then
        // clears the write chat and closes its sheet.
        if (type == 0) {
            emailContent = "<br><br><br>" + aiContent + "<br><br><br><br><br><br><br><br><br>";
            //新建邮件
            String appendContent = MailHelper.buildSenderFooterHtml(SharePreferenceUtil.getMsgSignText(this));
            emailContent += appendContent;
            // The chat list is replaced, so the sheet reopens empty.
            chatList = new ArrayList<>();
            if (aiWriteDialog != null) {
                aiWriteDialog.dismiss();
            }
        } else {
            //回复邮件 和 转发邮件通用逻辑
            if (draft != null) {
                // Other types rebuild the reply or forward body from the source LocalMsg; a
                // missing folder, a uid of 0 or a missing message leaves the body empty.
                String folder = draft.getFolderName();
                long sendUid = draft.getUid();
                if (!TextUtils.isEmpty(folder)
                        && sendUid != 0) {
                    LocalMsg item = MailHelper.findMessage(folder, sendUid);
                    if (item == null) {
                        emailContent = "";
                    } else {
                        //获取邮件设置
                        boolean signMail = SharePreferenceUtil.getSendAppendSrcMessage(this);
                        String sign = "";
                        // The prefix setting is built in mode 1 for replies and mode 2 for
                        // forwards; any other mailType leaves it empty.
                        if (mailType == 1) {
                            String replyPrefix = SharePreferenceUtil.getReplyTransmitPre(this);
                            sign = PrefixUtil.build(replyPrefix, 1);
                        } else if (mailType == 2) {
                            String forwardPrefix = SharePreferenceUtil.getReplyTransmitPre(this);
                            sign = PrefixUtil.build(forwardPrefix, 2);
                        }
                        // MailHelper combines the source message, the append-source setting, the
                        // prefix, the signature and the AI text into the new body.
                        emailContent = MailHelper.buildMessageHtml(item, signMail, sign, SharePreferenceUtil.getMsgSignText(this), aiContent);
                    }
                } else {
                    emailContent = "";
                }
            } else {
                emailContent = "";
            }
            // Type 3 came from the write sheet, so that chat is cleared; other types clear the
            // reply chat.
            if (type == 3) {
                chatList = new ArrayList<>();
                if (aiWriteDialog != null) {
                    aiWriteDialog.dismiss();
                }
            } else {
                replyChatList = new ArrayList<>();
                if (aiReplyEmailDialog != null) {
                    aiReplyEmailDialog.dismiss();
                }
            }

        }
        // The editor is refreshed after setHtml.
        if (mEditor != null) {
            mEditor.setHtml(emailContent);
            mEditor.refresh();
        }
        if (etSubject != null) {
            String sub = aiChatListBean.getSubject();
            // The subject changes only when the entry has one that is not the unlimited-subject
            // placeholder; the cursor is moved to its end.
            if (!TextUtils.isEmpty(sub) && !FolderUtils.getResString(R.string.ai_email_unlimited_subject).equals(sub)) {
                etSubject.setText(sub);
                etSubject.setSelection(etSubject.getText().length());
            }
        }
    }

    /**
     * ai 优化 润色 敬语优化
     */
    private void showAiOptimizedPolishingDialog(AIChatListBean aiBean, int position, int type) {
        // Builds four option rows (polish, length, tone, output language), preselected from the
        // entry. Each tap writes back into aiBean, and confirm sends action 5 for that entry on
        // the sheet given by type.
        BottomSheetDialog optimizedDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.ai_email_optimized_polishing_bottom_dialog, null);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        TextView tv_send = inflate.findViewById(R.id.tv_send);
        RecyclerView rv_polishing = inflate.findViewById(R.id.rv_polishing);
        // Orientation 0 lays out each option row horizontally.
        rv_polishing.setLayoutManager(new LinearLayoutManager(this, 0, false));
        RecyclerView rv_length = inflate.findViewById(R.id.rv_length);
        rv_length.setLayoutManager(new LinearLayoutManager(this, 0, false));
        RecyclerView rv_tone = inflate.findViewById(R.id.rv_tone);
        rv_tone.setLayoutManager(new LinearLayoutManager(this, 0, false));
        RecyclerView rv_output = inflate.findViewById(R.id.rv_output);
        rv_output.setLayoutManager(new LinearLayoutManager(this, 0, false));
        //润色
        List<LocalAISelectSub> polishList = new ArrayList<>();
        // Polish is a single on/off option, on when the entry already has polish text.
        LocalAISelectSub subBean = new LocalAISelectSub();
        subBean.setSubject(FolderUtils.getResString(R.string.ai_email_writing_polished));
        subBean.setType(0);
        if (TextUtils.isEmpty(aiBean.getWritingPolished())) {
            subBean.setSelect(false);
        } else {
            subBean.setSelect(true);
        }
        polishList.add(subBean);
        EmailOptimizeAdapter polishAdapter = new EmailOptimizeAdapter(this, polishList);
        rv_polishing.setAdapter(polishAdapter);
        polishAdapter.setOPCallback(new EmailOptimizeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(LocalAISelectSub localAISelectSub, int position) {
                if (polishList != null && polishList.size() > 0 && position < polishList.size()) {
                    // Toggling writes the polish label into the entry, or clears it, before
                    // flipping the option.
                    if (localAISelectSub.isSelect()) {
                        aiBean.setWritingPolished("");
                    } else {
                        aiBean.setWritingPolished(FolderUtils.getResString(R.string.ai_email_writing_polished));
                    }
                    polishList.get(position).setSelect(!localAISelectSub.isSelect());
                    polishAdapter.setList(polishList);
                }
            }
        });
        //长度
        List<LocalAISelectSub> lengthList = new ArrayList<>();
        // Five length options; index 0 (auto) starts selected.
        for (int i = 0; i < 5; i++) {
            LocalAISelectSub lengthSub = new LocalAISelectSub();
            lengthSub.setSelect(false);
            lengthSub.setType(i);
            if (i == 0) {
                lengthSub.setSelect(true);
                lengthSub.setSubject(FolderUtils.getResString(R.string.ai_email_auto));
            } else if (i == 1) {
                lengthSub.setSubject(FolderUtils.getResString(R.string.ai_email_short));
            } else if (i == 2) {
                lengthSub.setSubject(FolderUtils.getResString(R.string.ai_email_intermediate));
            } else if (i == 3) {
                lengthSub.setSubject(FolderUtils.getResString(R.string.ai_email_long));
            } else {
                lengthSub.setSubject(FolderUtils.getResString(R.string.ai_email_longer));
            }
            lengthList.add(lengthSub);
        }
        // A stored length other than auto reselects by matching the label text; an unmatched label
        // leaves none selected.
        if (!TextUtils.isEmpty(aiBean.getLengthType())) {
            if (!FolderUtils.getResString(R.string.ai_email_auto).equals(aiBean.getLengthType())) {
                for (int i = 0; i < lengthList.size(); i++) {
                    LocalAISelectSub lengthSub = lengthList.get(i);
                    if (lengthSub.getSubject().equals(aiBean.getLengthType())) {
                        lengthSub.setSelect(true);
                    } else {
                        lengthSub.setSelect(false);
                    }
                }
            }
        }
        EmailOptimizeAdapter lengthAdapter = new EmailOptimizeAdapter(this, lengthList);
        rv_length.setAdapter(lengthAdapter);
        lengthAdapter.setOPCallback(new EmailOptimizeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(LocalAISelectSub localAISelectSub, int position) {
                if (lengthList != null && lengthList.size() > 0 && position < lengthList.size()) {
                    // Single choice: the tapped index is selected, and its label is stored as the
                    // entry's length.
                    for (int i = 0; i < lengthList.size(); i++) {
                        if (position == i) {
                            lengthList.get(i).setSelect(true);
                        } else {
                            lengthList.get(i).setSelect(false);
                        }
                    }
                    aiBean.setLengthType(localAISelectSub.getSubject());
                    lengthAdapter.setList(lengthList);
                }
            }
        });
        //语气
        List<LocalAISelectSub> toneList = new ArrayList<>();
        // Five tone options, built and preselected like length.
        for (int i = 0; i < 5; i++) {
            LocalAISelectSub toneSub = new LocalAISelectSub();
            toneSub.setSelect(false);
            toneSub.setType(i);
            if (i == 0) {
                toneSub.setSelect(true);
                toneSub.setSubject(FolderUtils.getResString(R.string.ai_email_auto));
            } else if (i == 1) {
                toneSub.setSubject(FolderUtils.getResString(R.string.ai_email_profession));
            } else if (i == 2) {
                toneSub.setSubject(FolderUtils.getResString(R.string.ai_email_formal));
            } else if (i == 3) {
                toneSub.setSubject(FolderUtils.getResString(R.string.ai_email_amicable));
            } else {
                toneSub.setSubject(FolderUtils.getResString(R.string.ai_email_respect));
            }
            toneList.add(toneSub);
        }
        // Tone preselection follows the same label-matching rule as length.
        if (!TextUtils.isEmpty(aiBean.getTone())) {
            if (!FolderUtils.getResString(R.string.ai_email_auto).equals(aiBean.getTone())) {
                for (int i = 0; i < toneList.size(); i++) {
                    LocalAISelectSub toneSub = toneList.get(i);
                    if (toneSub.getSubject().equals(aiBean.getTone())) {
                        toneSub.setSelect(true);
                    } else {
                        toneSub.setSelect(false);
                    }
                }
            }
        }
        EmailOptimizeAdapter toneAdapter = new EmailOptimizeAdapter(this, toneList);
        rv_tone.setAdapter(toneAdapter);
        toneAdapter.setOPCallback(new EmailOptimizeAdapter.ItemClickListener() {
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
                    aiBean.setTone(localAISelectSub.getSubject());
                    toneAdapter.setList(toneList);
                }
            }
        });
        //输出语言
        List<LocalAISelectSub> languageList = new ArrayList<>();
        // Two output languages; the first starts selected.
        for (int i = 0; i < 2; i++) {
            LocalAISelectSub languageSub = new LocalAISelectSub();
            languageSub.setType(i);
            if (i == 0) {
                languageSub.setSelect(true);
                languageSub.setSubject(FolderUtils.getResString(R.string.ai_email_chinese));
            } else {
                languageSub.setSelect(false);
                languageSub.setSubject(FolderUtils.getResString(R.string.ai_email_english));
            }
            languageList.add(languageSub);
        }
        // Unlike length and tone, any stored language is matched, with no auto exception; an
        // unmatched label leaves both unselected.
        if (!TextUtils.isEmpty(aiBean.getLanguageType())) {
            for (int i = 0; i < languageList.size(); i++) {
                LocalAISelectSub languageSub = languageList.get(i);
                if (languageSub.getSubject().equals(aiBean.getLanguageType())) {
                    languageSub.setSelect(true);
                } else {
                    languageSub.setSelect(false);
                }
            }
        }
        EmailOptimizeAdapter languageAdapter = new EmailOptimizeAdapter(this, languageList);
        rv_output.setAdapter(languageAdapter);
        languageAdapter.setOPCallback(new EmailOptimizeAdapter.ItemClickListener() {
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
                    aiBean.setLanguageType(localAISelectSub.getSubject());
                    languageAdapter.setList(languageList);
                }
            }
        });

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optimizedDialog.dismiss();
            }
        });
        //确认
        tv_send.setOnClickListener(new View.OnClickListener() {
            // Confirm runs action 5 with the options now stored in aiBean, then closes.
            @Override
            public void onClick(View v) {
                //点击确认按钮重新优化
                sendRequest(type, 5, aiBean, position);
                optimizedDialog.dismiss();
            }
        });
        optimizedDialog.setContentView(inflate);
        // Touching outside does not close the sheet.
        optimizedDialog.setCanceledOnTouchOutside(false);
        optimizedDialog.show();

    }


    /**
     * Called with the To field's focus state.
     */
    private void showHideCbccTv(boolean isShow) {
        if (isShow) {
            String cc = tetCcEdit.getText().toString().trim();
            String bcc = tetBccEdit.getText().toString().trim();
            // On To focus the CC/BCC row shows only when either field has text; otherwise the
            // "show CC/BCC" link appears.
            if (TextUtils.isEmpty(cc) && TextUtils.isEmpty(bcc)) {
                llCbcc.setVisibility(View.GONE);
            } else {
                llCbcc.setVisibility(View.VISIBLE);
            }
            // The link appears only while the row is hidden.
            if (llCbcc.getVisibility() == View.GONE) {
                tvShowCbcc.setVisibility(View.VISIBLE);
            }
            tetToEdit.setMaxLines(1000);
        } else {
            // On blur the To field ellipsizes and the link hides; the row stays open if focus
            // moved into CC or BCC.
            tetToEdit.setEllipsize(TextUtils.TruncateAt.END);
            tvShowCbcc.setVisibility(View.GONE);
            boolean ccHasFocus = tetCcEdit.hasFocus();
            boolean bccHasFocus = tetBccEdit.hasFocus();
            if (ccHasFocus || bccHasFocus) {
                llCbcc.setVisibility(View.VISIBLE);
            }

        }
    }

    // 首次进入时在加密按钮下方显示一次提示
    private void initPopWindow(View anchor) {
        // Shown once: the preference is set to "1" right after showing.
        if (!"1".equals(SharePreferenceUtil.getHaveShowPop(this))) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_tip_send_command, null, false);
            // Wider popup when AppVersionUtil.isChinese returns true; both are 47dp high.
            if (AppVersionUtil.isChinese(this)) {
                popWindow = new PopupWindow(contentView, DensityUtil.dip2px(this, 200), DensityUtil.dip2px(this, 47), true);
            } else {
                popWindow = new PopupWindow(contentView, DensityUtil.dip2px(this, 148), DensityUtil.dip2px(this, 47), true);
            }
            ImageView closeView = contentView.findViewById(R.id.iv_pop_close);
            popWindow.setAnimationStyle(R.style.TopPopupAnim);
            popWindow.setTouchable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.setFocusable(false);
            // The interceptor returns false, so it consumes no touch.
            popWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Anchored under the encrypt button, 50 px right and 30 px up.
            popWindow.showAsDropDown(anchor, 50, -30);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
            SharePreferenceUtil.setHaveShowPop(this, "1");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // toSetSelection runs for every result, before the request code is checked.
        super.onActivityResult(requestCode, resultCode, data);
        toSetSelection();
        if (resultCode == RESULT_OK) {
            // Picker results are copied from PickerManager's shared list into attachmentList.
            if (requestCode == REQ_FILE_CODE) {
                // This local list shadows the field; it is the picker's shared selection.
                List<FileEntity> attachmentList = PickerManager.getInstance().selectedFiles;//获取选择器选中的附件集合
                if (attachmentList != null && attachmentList.size() > 0) {
                    // Picked files are appended to what was already attached.
                    if (this.attachmentList != null) {
                        for (FileEntity fileEntity : attachmentList) {
                            this.attachmentList.add(fileEntity);
                        }
                    }
                    if (this.attachmentList != null && this.attachmentList.size() > 0) {
                        //选中附件 显示界面
                        if (fileListView.getVisibility() == View.GONE) {
                            fileListView.setVisibility(View.VISIBLE);
                        }
                        if (fileAdapter != null) {
                            fileAdapter.notifyDataSetChanged();
                        }
                        if (etSubject != null) {
                            // An empty subject takes the first attachment's name, with the cursor
                            // at its end.
                            if (TextUtils.isEmpty(etSubject.getText().toString().trim())) {//主题没有填写，则使用附件第一个文件名称
                                String fileName = this.attachmentList.get(0).getName();
                                if (!TextUtils.isEmpty(fileName)) {
                                    etSubject.setText(fileName);
                                    etSubject.setSelection(fileName.length());//光标定位到文字末尾位置
                                }
                            }
                        }
                    } else {
                        fileListView.setVisibility(View.GONE);
                    }
                    // Clears the picker's shared list, so the next picker starts empty.
                    attachmentList.clear();//清空选择器选中的集合
                }
            } else if (requestCode == AI_REQUEST_CODE) {
                //AI 写邮件界面编辑后的正文和主题
                mEditor.setHtml(data.getStringExtra("AI_CONTENT"));
                // An AI screen result replaces the body and, when non-empty, the subject, then
                // closes the write sheet.
                String subject = data.getStringExtra("AI_SUBJECT");
                if (!TextUtils.isEmpty(subject)) {
                    etSubject.setText(subject);
                }
                if (aiWriteDialog != null) {
                    aiWriteDialog.dismiss();
                }
            }

        } else {
            // A cancelled picker clears the shared selection, except when the cloud upload
            // finished (resultState 1), because onResume then takes cloud files from it.
            if (UploadCloudAttachmentActivity.resultState != 1) { // finished 为 1 时不清空选择器集合
                PickerManager.getInstance().selectedFiles.clear();//选择器取消，清空选中的集合
            }
        }

    }


    /**
     * true when any entry has cloudType 1; an empty or null list gives false.
     */
    private boolean hasCloudFile() {
        if (attachmentList != null && attachmentList.size() > 0) {
            for (int i = 0; i < attachmentList.size(); i++) {
                FileEntity fileEntity = attachmentList.get(i);
                if (fileEntity.getCloudType() == 1) {//1云附件，0普通附件
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the outer attachmentList directly, so every change to it needs notifyDataSetChanged to
     * show.
     */
    public class FileAdapter extends RecyclerView.Adapter {
        public Context context;
        public LayoutInflater inflater;

        public FileAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return attachmentList == null ? 0 : attachmentList.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Every view is made visible again, because views are recycled between entries.
            FileViewHolder viewHolder = (FileViewHolder) holder;
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.thumbView.setVisibility(View.VISIBLE);
            // Only cloudType 1 entries show the cloud badge.
            FileEntity fileEntity = attachmentList.get(position);
            if (fileEntity.getCloudType() == 1) {
                //显示云附件标识角标
                viewHolder.cloudBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cloudBadge.setVisibility(View.GONE);
            }
            // IMG files load their thumbnail from the path with Glide, other known types use their
            // icon, and unknown types use the default thumb.
            if (fileEntity.getFileType() != null) {
                if (fileEntity.getFileType().getTitle().equals("IMG")) {
                    Glide.with(context).load(new File(fileEntity.getPath())).into(viewHolder.thumbView);
                } else {
                    viewHolder.thumbView.setImageResource(fileEntity.getFileType().getIconRes());
                }
            } else {
                viewHolder.thumbView.setImageDrawable(context.getResources().getDrawable(R.drawable.send_file_default_thumb));
            }
            viewHolder.nameView.setText(fileEntity.getName());
            // Formatting failures are only printed, leaving the size view with its previous text.
            try {
                viewHolder.sizeView.setText(FileSizeFormatter.formatSize(fileEntity.getSize()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The position captured when the item was bound is removed; notifyDataSetChanged
            // rebinds all items with fresh positions, and an empty list hides the strip.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attachmentList.remove(position);
                    FileAdapter.this.notifyDataSetChanged();
                    if (attachmentList.size() == 0) {
                        //隐藏附件
                        showHideFileList(false);
                    }
                }
            });
            // Opening depends on the file type; entries with no type only show a toast.
            viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fileEntity.getFileType() != null) {
                        String type = fileEntity.getFileType().getTitle();
                        String filePath = fileEntity.getPath();
                        // Images open in a single-photo preview with a shared-element transition
                        // named "zoneView".
                        if (type.equals("IMG")) {
                            Intent intent = new Intent(SendActivity.this, PhotoSinglePreviewActivity.class);
                            TransitionOptions compat = TransitionOptions.makeSceneTransition(SendActivity.this, TransitionHelper.transitionName(viewHolder.thumbView, "zoneView"));
                            intent.putExtra("PREVIEW_MEDIA_PATH", filePath);
                            startActivity(intent, compat.toBundle());
                        } else if (!TextUtils.isEmpty(srcFolder) && srcUid > 0) {// 源邮件容器内，其他文件打开
                            // With a source message, other files go through copyAndOpenFile with a
                            // target directory built from the account, srcFolder and srcUid.
                            String path = Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() + "/" + "attachments" + "/" + SharePreferenceUtil.getUserAccount(SendActivity.this) + "/" + srcFolder + "/" + srcUid + "/";
                            FileUtils.copyAndOpenFile(SendActivity.this, new File(filePath), null, path);
                        } else {
                            // Without a source message, a VIEW intent is sent with MIME type
                            // text/plain.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri;
                            // From Android 7.0 a FileProvider content URI with a read grant is
                            // needed; older versions use a file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // 7.0 适配
                                uri = FileProvider.getUriForFile(SendActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(new File(filePath));
                            }
                            intent.setDataAndType(uri, "text/plain");
                            startActivity(intent);
                        }

                    } else {
                        // The unsupported-type toast is shown for new mail with draftNeedSave set,
                        // or for any non-cloud entry; cloud entries elsewhere get the cloud tip.
                        if ((draftNeedSave && mailType <= 0) || fileEntity.getCloudType() != 1) {
                            ToastUtil3.show(SendActivity.this, SendActivity.this.getResources().getString(R.string.common_file_type_not_support));
                        } else {
                            ToastUtil3.show(SendActivity.this, SendActivity.this.getResources().getString(R.string.cloud_attachment_upload_tip_six));
                        }
                    }
                }
            });

            // The row itself takes no clicks; only the thumbnail and delete button respond.
            viewHolder.itemView.setOnClickListener(null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item inflates item_file_picker_show; FileViewHolder looks up its views once.
            return new FileViewHolder(inflater.inflate(R.layout.item_file_picker_show, parent, false));
        }

        /**
         * Holds the thumbnail, delete, name, size and cloud-badge views of one item.
         */
        public class FileViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView thumbView;
            public ImageView deleteView;
            public TextView nameView;
            public TextView sizeView;
            public TextView cloudBadge;

            public FileViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                ImageView bg_dis = itemView.findViewById(R.id.ic_dis);
                thumbView = itemView.findViewById(R.id.ivThumbnail);
                deleteView = itemView.findViewById(R.id.ivDelete);
                nameView = itemView.findViewById(R.id.tvFileName);
                sizeView = itemView.findViewById(R.id.tvFileSize);
                cloudBadge = itemView.findViewById(R.id.tvCloudBadge);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // registerForActivityResult must run before the activity is started, so both launchers are
        // registered in onCreate.
        super.onCreate(bundle);
        // fileLauncher serves the contact selector and photoLauncher the photo selector.
        fileLauncher = registerForActivityResult(new StartActivityForResultContract(), this::onContactSelected);
        photoLauncher = registerForActivityResult(new StartActivityForResultContract(), this::onPhotoSelected);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the save-draft dialog; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveLocalDraft();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resultState 1 means the cloud upload screen finished. Its list replaces local files:
        // non-cloud entries are removed and uploaded cloud files (uploadState 2) are added. The
        // picker list is then cleared.
        if (UploadCloudAttachmentActivity.resultState == 1) {
            List<FileEntity> fileList = PickerManager.getInstance().selectedFiles;
            if (fileList != null && fileList.size() > 0) {
                // The iterator's remove lets the list drop local files while it is being walked.
                if (attachmentList != null && attachmentList.size() > 0) {
                    Iterator<FileEntity> it = attachmentList.listIterator();
                    while (it.hasNext()) {
                        FileEntity next = it.next();
                        if (next.getCloudType() != 1) {//当前文件是非云盘文件
                            it.remove();//清除掉本地添加的非云盘文件
                        }
                    }
                }
                for (int i = 0; i < fileList.size(); i++) {
                    FileEntity fileEntity = fileList.get(i);
                    // Only cloud entries whose uploadState is 2 are added.
                    if (fileEntity.getCloudType() == 1 && fileEntity.getUploadState() == 2) {
                        if (attachmentList != null) {
                            attachmentList.add(fileEntity);
                        }
                    }
                }
                if (attachmentList != null && attachmentList.size() > 0 && fileAdapter != null) {
                    if (fileListView.getVisibility() == View.GONE) {
                        fileListView.setVisibility(View.VISIBLE);
                    }
                    fileAdapter.notifyDataSetChanged();
                }
                // Clearing here keeps onActivityResult and a later resume from adding the same
                // files again.
                PickerManager.getInstance().selectedFiles.clear();//清空选择器集合
            }
            // Reset whether or not files came back, so the next resume does nothing.
            UploadCloudAttachmentActivity.resultState = 0;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 带图标的提示：标题、内容；center 为 true 时居中显示，longTime 为 true 时显示较久
    private void showToast(Context context, String title, String content, int iconRes, boolean center, boolean longTime) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        ((ImageView) view.findViewById(R.id.iv_tip_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.tv_tip_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_tip_content)).setText(content);
        // A Toast with a custom view replaces the default text layout.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    // 联系人联想搜索（ContactSearchUiRunnable）用到的下拉列表适配器和收件/抄送/密送行下方的分隔线
    public static ContactSuggestAdapter getAutoCompleteAdapter(SendActivity activity) {
        return activity.autoCompleteAdapter;
    }

    public static View getToLine(SendActivity activity) {
        return activity.vToLine;
    }

    public static View getCcLine(SendActivity activity) {
        return activity.vCcLine;
    }

    public static View getBccLine(SendActivity activity) {
        return activity.vBccLine;
    }

    // AI 写信、AI 回复的请求与结果（Ai*Runnable）用到的成员
    public static List<AIChatListBean> getChatList(SendActivity activity) {
        // Give helper tasks outside this class access to private members, such as the AI chat
        // lists, adapters, recyclers and subject.
        return activity.chatList;
    }

    public static List<AIChatListBean> getReplyChatList(SendActivity activity) {
        return activity.replyChatList;
    }

    public static AiEmailContentAdapter getAiWriteAdapter(SendActivity activity) {
        return activity.aiWriteAdapter;
    }

    public static AiReplyEmailContentAdapter getAiReplyAdapter(SendActivity activity) {
        return activity.aiReplyAdapter;
    }

    public static RecyclerView getAiWriteRecycler(SendActivity activity) {
        return activity.rv_ai_content;
    }

    public static RecyclerView getAiReplyRecycler(SendActivity activity) {
        return activity.rv_ai_content_reply;
    }

    public static String getSelectSub(SendActivity activity) {
        return activity.selectSub;
    }

    public static int getMailType(SendActivity activity) {
        return activity.mailType;
    }

    public static Draft getDraft(SendActivity activity) {
        return activity.draft;
    }

    /**
     * Result entry point for AI tasks; it forwards to refreshStatus, which must run on the UI
     * thread because it changes views.
     */
    public static void refreshAiStatus(SendActivity activity, int action, int position, StringBuilder aiContent, int type) {
        activity.refreshStatus(action, position, aiContent, type);
    }

    /**
     * Each of these wrappers forwards a message to showMessage; they differ only in name, so
     * callers can report different outcomes.
     */
    public static void showAiEmpty(SendActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    public static void showAiTimeout(SendActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    public static void showAiConnectFailed(SendActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    public static void showAiServerMessage(SendActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    public static void showAiError(SendActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    public static void showAiNotFound(SendActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    public static void showAiFailed(SendActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }


    /**
     * Static, so these values are shared by every instance and persist across instances. They are
     * written by the focus, keyboard and format callbacks and by the format buttons, and read to
     * gate formatting and colour changes.
     */
    public static class EditorState {
        public static boolean editorFocused;
        public static boolean keyboardVisible;
        public static boolean boldOn;
        public static boolean italicOn;
        public static boolean bulletListOn;
        public static boolean numberListOn;
        public static boolean alignCenterOn;
    }
}
