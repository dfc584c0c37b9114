/*
 * Supplies integer IDs for views, one per public static final int field, for use with lookups such
 * as findViewById or for comparing with the result of View.getId. Each field carries @IdRes, so
 * Android lint can check that the int goes where a view ID is expected. Each field is also a
 * compile-time constant that the compiler copies into the code that reads it. The class holds no
 * mutable state and runs no code; it is final with a private constructor, so it serves purely as a
 * namespace. Values rise strictly with the names in ASCII order, from 0x7f090034 up to 0x7f090582,
 * with gaps between some neighbours.
 */
package com.sd.quantum.email;

import androidx.annotation.IdRes;

/**
 * Marking the class final blocks subclasses, so no other type can extend it to add or shadow IDs
 * under these names. Readers always get exactly the constants declared below.
 */
public final class R$id {

    /**
     * This is the lowest value in the class: 0x7f090034 equals 2131296308 in decimal, which is how
     * a log shows a view ID printed as a plain int. Every field here starts with 0x7f09, so only
     * the last four hex digits tell two IDs apart.
     */
    @IdRes
    public static final int account_address = 0x7f090034;

    /**
     * 0x7f090035 comes right after account_address, yet the next field jumps to 0x7f090038,
     * skipping 0x36 and 0x37. Neighbouring names therefore need not hold neighbouring values, and
     * no ID may be derived from another by adding an offset.
     */
    @IdRes
    public static final int account_name = 0x7f090035;

    /**
     * A static final int set from a literal is a constant expression, so javac writes 0x7f090038
     * straight into each class that reads it. A changed value here reaches only callers that are
     * compiled again against it.
     */
    @IdRes
    public static final int action_bar_container = 0x7f090038;

    @IdRes
    public static final int activity_send_subject_et = 0x7f090049;

    /**
     * Every value starts with 0x7f, which leaves the sign bit clear, so all IDs here are positive.
     * None of them can equal View.NO_ID, which is -1, so a view that reports -1 from getId matches
     * no constant in this class.
     */
    @IdRes
    public static final int activity_watch_attachment_rv = 0x7f09004a;

    /**
     * findViewById with this ID returns null when the searched hierarchy holds no view tagged with
     * it. A lookup only succeeds after the layout holding that view has been inflated under the
     * root being searched.
     */
    @IdRes
    public static final int activity_watch_content_wv = 0x7f09004b;

    /**
     * Each field is a constant expression, and because the values rise strictly no two fields
     * share a value. Any set of these can therefore serve as case labels in one switch over
     * View.getId without a duplicate-label compile error.
     */
    @IdRes
    public static final int activity_watch_date_tv = 0x7f09004c;

    /**
     * Value order follows name order: activity_watch_date_tv holds 0x7f09004c and this field holds
     * 0x7f09004d, because at the first differing letter d comes before s.
     */
    @IdRes
    public static final int activity_watch_subject_tv = 0x7f09004d;

    /**
     * Resources.getResourceEntryName turns an ID such as 0x7f090055 back into its entry name. This
     * helps map a bare number from a log or crash report to one of these fields.
     */
    @IdRes
    public static final int app_bar_layout = 0x7f090055;

    @IdRes
    public static final int attachment_wrapper = 0x7f090059;

    @IdRes
    public static final int attchment_count = 0x7f09005a;

    /**
     * The six batch_ fields from here to batch_unread take 0x7f090061 through 0x7f090066 with no
     * value skipped, one per field, in the sorted order of their names.
     */
    @IdRes
    public static final int batch_cancel_star = 0x7f090061;

    @IdRes
    public static final int batch_delete = 0x7f090062;

    /**
     * batch_delete (0x7f090062) and batch_delete_complete (0x7f090063) are separate IDs. One name
     * being a prefix of the other links nothing, and swapping them still compiles but finds a
     * different view.
     */
    @IdRes
    public static final int batch_delete_complete = 0x7f090063;

    @IdRes
    public static final int batch_read = 0x7f090064;

    @IdRes
    public static final int batch_star = 0x7f090065;

    @IdRes
    public static final int batch_unread = 0x7f090066;

    /**
     * bc_container and bc_wrapper (0x7f090067, 0x7f090068) form the same kind of pair as
     * cc_container/cc_wrapper (0x7f09008d, 0x7f09008e) and to_container/to_wrapper (0x7f09040b,
     * 0x7f09040c). Each pair is two distinct IDs, so a lookup with one never returns the view
     * tagged with the other.
     */
    @IdRes
    public static final int bc_container = 0x7f090067;

    @IdRes
    public static final int bc_wrapper = 0x7f090068;

    /**
     * The value 0x7f09006b sits three above bc_wrapper's 0x7f090068, and no field here holds 0x69
     * or 0x6a. A loop from the lowest to the highest ID would hit numbers that match none of these
     * constants.
     */
    @IdRes
    public static final int big = 0x7f09006b;

    @IdRes
    public static final int bottom_text = 0x7f09006e;

    @IdRes
    public static final int bs_char_scroller = 0x7f090070;

    @IdRes
    public static final int btn_all = 0x7f090071;

    @IdRes
    public static final int btn_common = 0x7f090072;

    /**
     * From here through cb_sound_victory the 24 cb_ fields occupy 0x7f090075 to 0x7f09008c. Since
     * 0x8c minus 0x75 plus one is exactly 24, this run has no gaps.
     */
    @IdRes
    public static final int cb_abort_attachment = 0x7f090075;

    @IdRes
    public static final int cb_abort_src = 0x7f090076;

    /**
     * cb_account_inuse (0x7f090077) and cb_inuse (0x7f090081) are ten apart and name separate
     * views. The shared ending does not make one an alias of the other.
     */
    @IdRes
    public static final int cb_account_inuse = 0x7f090077;

    @IdRes
    public static final int cb_agreement = 0x7f090078;

    @IdRes
    public static final int cb_append_attachment = 0x7f090079;

    @IdRes
    public static final int cb_append_src = 0x7f09007a;

    @IdRes
    public static final int cb_child_select = 0x7f09007b;

    @IdRes
    public static final int cb_confirm_clause = 0x7f09007c;

    /**
     * cb_contact holds 0x7f09007d, iv_contact 0x7f09017f and ll_contact 0x7f09023a. These are
     * three unrelated IDs, and the common word gives no way to reach all three with one lookup.
     */
    @IdRes
    public static final int cb_contact = 0x7f09007d;

    @IdRes
    public static final int cb_cur_file_select = 0x7f09007e;

    @IdRes
    public static final int cb_custom_config = 0x7f09007f;

    @IdRes
    public static final int cb_delete_config_cache = 0x7f090080;

    @IdRes
    public static final int cb_inuse = 0x7f090081;

    @IdRes
    public static final int cb_item_photo_picker_flag = 0x7f090082;

    @IdRes
    public static final int cb_item_select = 0x7f090083;

    @IdRes
    public static final int cb_not_not_again = 0x7f090084;

    /**
     * cb_pre_ch is 0x7f090085 while ll_pre_ch is 0x7f090278, so the two share only a suffix. The
     * same holds for cb_pre_en at 0x7f090086 and ll_pre_en at 0x7f090279.
     */
    @IdRes
    public static final int cb_pre_ch = 0x7f090085;

    @IdRes
    public static final int cb_pre_en = 0x7f090086;

    @IdRes
    public static final int cb_select_contact = 0x7f090087;

    /**
     * The five cb_sound_ fields hold 0x7f090088 to 0x7f09008c in the name order andes, cuckoo,
     * simple, system, victory. This matches the order of the five per-sound ll_sound_ fields
     * further down.
     */
    @IdRes
    public static final int cb_sound_andes = 0x7f090088;

    @IdRes
    public static final int cb_sound_cuckoo = 0x7f090089;

    @IdRes
    public static final int cb_sound_simple = 0x7f09008a;

    @IdRes
    public static final int cb_sound_system = 0x7f09008b;

    @IdRes
    public static final int cb_sound_victory = 0x7f09008c;

    /**
     * cc_container (0x7f09008d) is the lower of its pair because "container" sorts before
     * "wrapper". The same rule puts bc_container and to_container below their wrappers.
     */
    @IdRes
    public static final int cc_container = 0x7f09008d;

    @IdRes
    public static final int cc_wrapper = 0x7f09008e;

    /**
     * After center_text at 0x7f090091, the next field, clear_cache, is 0x7f09009e, so twelve
     * values between them match no field in this class.
     */
    @IdRes
    public static final int center_text = 0x7f090091;

    /**
     * Code and layouts reach an ID by the field name. Renaming this field without changing every
     * reference leaves those references unresolved and compilation fails, even though the number
     * 0x7f09009e stays the same.
     */
    @IdRes
    public static final int clear_cache = 0x7f09009e;

    /**
     * collapse (0x7f0900a3) and ll_collapse (0x7f09022f) are separate IDs. Code that shows or
     * hides one does nothing to the view carrying the other.
     */
    @IdRes
    public static final int collapse = 0x7f0900a3;

    @IdRes
    public static final int contact_address = 0x7f0900a6;

    @IdRes
    public static final int contact_detail_back_up = 0x7f0900a7;

    @IdRes
    public static final int contact_head = 0x7f0900a8;

    @IdRes
    public static final int contact_list = 0x7f0900a9;

    @IdRes
    public static final int contact_list_setting = 0x7f0900aa;

    @IdRes
    public static final int contact_name = 0x7f0900ab;

    /**
     * cp_download_cloud_progress (0x7f0900b3) and cp_download_progress (0x7f0900b4) are adjacent
     * because "cloud" sorts before "progress". Mixing them up targets the other view with no
     * compile error.
     */
    @IdRes
    public static final int cp_download_cloud_progress = 0x7f0900b3;

    @IdRes
    public static final int cp_download_progress = 0x7f0900b4;

    @IdRes
    public static final int cp_residue_cipher = 0x7f0900b5;

    @IdRes
    public static final int cp_used_cipher = 0x7f0900b6;

    @IdRes
    public static final int cs_content_mode = 0x7f0900b7;

    @IdRes
    public static final int cww_progress = 0x7f0900bb;

    @IdRes
    public static final int db_delete_cancel = 0x7f0900bd;

    /**
     * db_delete_confirm ends at 0x7f0900be and drawer begins at 0x7f0900d6, a difference of 24, so
     * 23 values between them are held by no field in this class.
     */
    @IdRes
    public static final int db_delete_confirm = 0x7f0900be;

    @IdRes
    public static final int drawer = 0x7f0900d6;

    /**
     * empty_view (0x7f0900dd), ll_empty (0x7f090248), rl_empty (0x7f09034f) and tv_empty
     * (0x7f0904a9) are four distinct IDs. Code must name the one whose view sits in the layout it
     * inflated.
     */
    @IdRes
    public static final int empty_view = 0x7f0900dd;

    @IdRes
    public static final int et_account = 0x7f0900e2;

    @IdRes
    public static final int et_address = 0x7f0900e3;

    @IdRes
    public static final int et_ai_email_sub = 0x7f0900e4;

    @IdRes
    public static final int et_ai_keyword = 0x7f0900e5;

    @IdRes
    public static final int et_ai_reply_email_sub = 0x7f0900e6;

    @IdRes
    public static final int et_ai_reply_keyword = 0x7f0900e7;

    @IdRes
    public static final int et_ai_result = 0x7f0900e8;

    @IdRes
    public static final int et_attachment_keyword = 0x7f0900e9;

    /**
     * et_bottom_account_crud_nickname (0x7f0900ea) and et_bottom_nickname (0x7f0900ef) both end in
     * "nickname" but are five values apart and tag different views.
     */
    @IdRes
    public static final int et_bottom_account_crud_nickname = 0x7f0900ea;

    @IdRes
    public static final int et_bottom_account_crud_password = 0x7f0900eb;

    @IdRes
    public static final int et_bottom_folder_name = 0x7f0900ec;

    @IdRes
    public static final int et_bottom_mail_password = 0x7f0900ed;

    @IdRes
    public static final int et_bottom_mailname = 0x7f0900ee;

    @IdRes
    public static final int et_bottom_nickname = 0x7f0900ef;

    @IdRes
    public static final int et_bottom_sign_text = 0x7f0900f0;

    /**
     * Views created in code can be tagged with this constant through setId. View.generateViewId
     * returns values no greater than 0x00FFFFFF, so its numbers cannot collide with 0x7f-prefixed
     * IDs like 0x7f0900f1.
     */
    @IdRes
    public static final int et_command = 0x7f0900f1;

    @IdRes
    public static final int et_contact_address = 0x7f0900f2;

    @IdRes
    public static final int et_contact_description = 0x7f0900f3;

    @IdRes
    public static final int et_contact_keyword = 0x7f0900f4;

    @IdRes
    public static final int et_contact_name = 0x7f0900f5;

    @IdRes
    public static final int et_contact_phone = 0x7f0900f6;

    @IdRes
    public static final int et_edit_quick_word = 0x7f0900f7;

    @IdRes
    public static final int et_folder_name = 0x7f0900f8;

    /**
     * et_imap_host and et_imap_port sit side by side at 0x7f0900f9 and 0x7f0900fa, and the smtp
     * pair sits at 0x7f090107 and 0x7f090108. Related fields have close numbers only where their
     * names happen to sort together.
     */
    @IdRes
    public static final int et_imap_host = 0x7f0900f9;

    @IdRes
    public static final int et_imap_port = 0x7f0900fa;

    /**
     * et_keyword (0x7f0900fb) and et_keyword_bottom (0x7f0900fc) are adjacent but distinct.
     * Reading the wrong one compiles and yields the other view, or null from findViewById if that
     * view is absent from the current layout.
     */
    @IdRes
    public static final int et_keyword = 0x7f0900fb;

    @IdRes
    public static final int et_keyword_bottom = 0x7f0900fc;

    @IdRes
    public static final int et_login_password = 0x7f0900fd;

    @IdRes
    public static final int et_new_code = 0x7f0900fe;

    /**
     * et_new_password (0x7f0900ff), et_old_password (0x7f090100) and et_password (0x7f090101) are
     * consecutive yet tag three separate views. Code reading them must pick each by its own
     * constant.
     */
    @IdRes
    public static final int et_new_password = 0x7f0900ff;

    @IdRes
    public static final int et_old_password = 0x7f090100;

    @IdRes
    public static final int et_password = 0x7f090101;

    @IdRes
    public static final int et_phone_number = 0x7f090102;

    @IdRes
    public static final int et_platform_address = 0x7f090103;

    @IdRes
    public static final int et_quick_content = 0x7f090104;

    /**
     * Android saves and restores view state keyed by view ID. Two views in one hierarchy both
     * tagged 0x7f090105 would share one slot, so one could receive the other's restored state.
     */
    @IdRes
    public static final int et_search_content = 0x7f090105;

    @IdRes
    public static final int et_search_keyword = 0x7f090106;

    @IdRes
    public static final int et_smtp_host = 0x7f090107;

    @IdRes
    public static final int et_smtp_port = 0x7f090108;

    @IdRes
    public static final int et_verify_code = 0x7f090109;

    @IdRes
    public static final int et_verify_password = 0x7f09010a;

    /**
     * et_verify_password ends at 0x7f09010a and this field holds 0x7f09010f, a step of five.
     * Comparisons must therefore use the named constants rather than numeric ranges.
     */
    @IdRes
    public static final int file_listview = 0x7f09010f;

    @IdRes
    public static final int first_new_version_cancel = 0x7f090114;

    @IdRes
    public static final int first_new_version_donwload = 0x7f090115;

    @IdRes
    public static final int first_new_version_info = 0x7f090116;

    @IdRes
    public static final int fl_content = 0x7f090119;

    /**
     * flag_star (0x7f09011a) and star_flag (0x7f0903c0) use the same words in opposite order yet
     * are unrelated IDs 678 apart. Each one resolves only the view tagged with it.
     */
    @IdRes
    public static final int flag_star = 0x7f09011a;

    @IdRes
    public static final int folder_delete = 0x7f09011d;

    @IdRes
    public static final int folder_edit = 0x7f09011e;

    @IdRes
    public static final int folder_icon = 0x7f09011f;

    /**
     * folder_list (0x7f090120), lv_bottom_folder_list (0x7f0902ba) and lv_folder_list (0x7f0902bf)
     * are three separate IDs. An adapter set on the view found through one is not seen by the
     * others.
     */
    @IdRes
    public static final int folder_list = 0x7f090120;

    @IdRes
    public static final int folder_name = 0x7f090121;

    /**
     * folder_name is 0x7f090121 and gv_img_list is 0x7f09012d, leaving eleven values between them
     * that belong to no field.
     */
    @IdRes
    public static final int gv_img_list = 0x7f09012d;

    @IdRes
    public static final int head_star = 0x7f09012e;

    @IdRes
    public static final int higher = 0x7f090131;

    @IdRes
    public static final int hz_text_area = 0x7f090135;

    /**
     * The three immersion_ fields run from 0x7f09013c to 0x7f09013e, after a gap of six values
     * following hz_text_area at 0x7f090135.
     */
    @IdRes
    public static final int immersion_fits_layout_overlap = 0x7f09013c;

    @IdRes
    public static final int immersion_navigation_bar_view = 0x7f09013d;

    @IdRes
    public static final int immersion_status_bar_view = 0x7f09013e;

    /**
     * invisible is an ID, 0x7f090140, not a visibility flag. View.INVISIBLE is 4, so the two are
     * different numbers and must not be exchanged.
     */
    @IdRes
    public static final int invisible = 0x7f090140;

    /**
     * item_attachment_filename (0x7f090143) and tv_attachment_name (0x7f090441) are different IDs.
     * Filling one leaves the view tagged with the other untouched.
     */
    @IdRes
    public static final int item_attachment_filename = 0x7f090143;

    @IdRes
    public static final int item_attachment_loading = 0x7f090144;

    @IdRes
    public static final int item_attachment_size = 0x7f090145;

    @IdRes
    public static final int item_click_load = 0x7f090146;

    @IdRes
    public static final int item_head_image = 0x7f090147;

    @IdRes
    public static final int item_message_attchment = 0x7f090148;

    @IdRes
    public static final int item_message_checkbox = 0x7f090149;

    @IdRes
    public static final int item_message_date = 0x7f09014a;

    /**
     * item_message_delete (0x7f09014b) and tv_item_message_delete (0x7f0904c5) are distinct
     * constants. The same goes for item_message_mark_star at 0x7f090150 and
     * tv_item_message_mark_star at 0x7f0904c6.
     */
    @IdRes
    public static final int item_message_delete = 0x7f09014b;

    @IdRes
    public static final int item_message_disable_forward = 0x7f09014c;

    @IdRes
    public static final int item_message_encrypted = 0x7f09014d;

    @IdRes
    public static final int item_message_head = 0x7f09014e;

    @IdRes
    public static final int item_message_mark_read_state = 0x7f09014f;

    @IdRes
    public static final int item_message_mark_star = 0x7f090150;

    @IdRes
    public static final int item_message_nickname = 0x7f090151;

    @IdRes
    public static final int item_message_subject = 0x7f090152;

    @IdRes
    public static final int item_message_summary = 0x7f090153;

    @IdRes
    public static final int item_message_summary_loading = 0x7f090154;

    /**
     * The iv_ run starts at 0x7f090156, two above item_message_summary_loading at 0x7f090154, so
     * 0x155 belongs to no field here.
     */
    @IdRes
    public static final int iv_account_add = 0x7f090156;

    @IdRes
    public static final int iv_account_back = 0x7f090157;

    @IdRes
    public static final int iv_account_email_password = 0x7f090158;

    @IdRes
    public static final int iv_account_setting = 0x7f090159;

    @IdRes
    public static final int iv_add_mail_back = 0x7f09015a;

    @IdRes
    public static final int iv_address_clear = 0x7f09015b;

    @IdRes
    public static final int iv_agreement_back = 0x7f09015c;

    @IdRes
    public static final int iv_ai_assistant = 0x7f09015d;

    @IdRes
    public static final int iv_ai_copy = 0x7f09015e;

    @IdRes
    public static final int iv_ai_identification = 0x7f09015f;

    @IdRes
    public static final int iv_ai_loading = 0x7f090160;

    /**
     * iv_ai_maximize (0x7f090161) and iv_ai_minimize (0x7f090162) differ by one in value and by a
     * few letters in name. Swapping them compiles but acts on the other view.
     */
    @IdRes
    public static final int iv_ai_maximize = 0x7f090161;

    @IdRes
    public static final int iv_ai_minimize = 0x7f090162;

    @IdRes
    public static final int iv_ai_new_message = 0x7f090163;

    @IdRes
    public static final int iv_ai_regenerate = 0x7f090164;

    @IdRes
    public static final int iv_ai_reply = 0x7f090165;

    @IdRes
    public static final int iv_ai_show_sub = 0x7f090166;

    @IdRes
    public static final int iv_ai_voice_broadcast = 0x7f090167;

    @IdRes
    public static final int iv_ai_write_back = 0x7f090168;

    @IdRes
    public static final int iv_app = 0x7f090169;

    @IdRes
    public static final int iv_attachment_manage_back = 0x7f09016a;

    @IdRes
    public static final int iv_attachment_manage_more = 0x7f09016b;

    @IdRes
    public static final int iv_attachment_type = 0x7f09016c;

    @IdRes
    public static final int iv_bcc_add = 0x7f09016d;

    @IdRes
    public static final int iv_black_mine = 0x7f09016e;

    @IdRes
    public static final int iv_black_white_back = 0x7f09016f;

    @IdRes
    public static final int iv_cc_add = 0x7f090170;

    @IdRes
    public static final int iv_change_password_back = 0x7f090171;

    @IdRes
    public static final int iv_change_user_back = 0x7f090172;

    @IdRes
    public static final int iv_choose = 0x7f090173;

    @IdRes
    public static final int iv_cipher_org_back = 0x7f090174;

    @IdRes
    public static final int iv_close_ai = 0x7f090175;

    @IdRes
    public static final int iv_close_all = 0x7f090176;

    @IdRes
    public static final int iv_close_key_type = 0x7f090177;

    @IdRes
    public static final int iv_close_pop = 0x7f090178;

    @IdRes
    public static final int iv_close_quick_dialog = 0x7f090179;

    @IdRes
    public static final int iv_code_back = 0x7f09017a;

    @IdRes
    public static final int iv_code_clear = 0x7f09017b;

    @IdRes
    public static final int iv_command_bottom_et_eyes = 0x7f09017c;

    @IdRes
    public static final int iv_command_delete = 0x7f09017d;

    @IdRes
    public static final int iv_command_tip_close = 0x7f09017e;

    @IdRes
    public static final int iv_contact = 0x7f09017f;

    @IdRes
    public static final int iv_contact_add = 0x7f090180;

    @IdRes
    public static final int iv_contact_add_address = 0x7f090181;

    @IdRes
    public static final int iv_contact_add_phone = 0x7f090182;

    @IdRes
    public static final int iv_contact_back = 0x7f090183;

    @IdRes
    public static final int iv_contact_delete_address = 0x7f090184;

    @IdRes
    public static final int iv_contact_delete_phone = 0x7f090185;

    @IdRes
    public static final int iv_contact_more = 0x7f090186;

    /**
     * iv_csr_arrow and iv_csr_select (0x7f090187, 0x7f090188) follow the same arrow-then-select
     * order as the iv_msr_ and iv_sjr_ pairs, because "arrow" sorts before "select".
     */
    @IdRes
    public static final int iv_csr_arrow = 0x7f090187;

    @IdRes
    public static final int iv_csr_select = 0x7f090188;

    @IdRes
    public static final int iv_delete = 0x7f090189;

    @IdRes
    public static final int iv_detail_same_server = 0x7f09018a;

    @IdRes
    public static final int iv_developer_back = 0x7f09018b;

    @IdRes
    public static final int iv_draft_handle = 0x7f09018c;

    @IdRes
    public static final int iv_edit = 0x7f09018d;

    @IdRes
    public static final int iv_feedback_back = 0x7f09018e;

    @IdRes
    public static final int iv_file_add = 0x7f09018f;

    @IdRes
    public static final int iv_file_back = 0x7f090190;

    @IdRes
    public static final int iv_folder_clear = 0x7f090191;

    @IdRes
    public static final int iv_folder_icon = 0x7f090192;

    @IdRes
    public static final int iv_folder_manage_back = 0x7f090193;

    @IdRes
    public static final int iv_general_setting_back = 0x7f090194;

    @IdRes
    public static final int iv_gesture_finger_back = 0x7f090195;

    /**
     * iv_head (0x7f090196), iv_head_preview (0x7f090197), ll_head (0x7f090253), rl_head
     * (0x7f090353), tv_head (0x7f0904bb) and v_head (0x7f090566) are six distinct IDs. The common
     * word ties none of them together.
     */
    @IdRes
    public static final int iv_head = 0x7f090196;

    @IdRes
    public static final int iv_head_preview = 0x7f090197;

    @IdRes
    public static final int iv_idle_alpha = 0x7f090198;

    @IdRes
    public static final int iv_img_all = 0x7f090199;

    @IdRes
    public static final int iv_item_photo_camera_camera = 0x7f09019a;

    @IdRes
    public static final int iv_item_photo_picker_photo = 0x7f09019b;

    @IdRes
    public static final int iv_key_type_selected = 0x7f09019c;

    @IdRes
    public static final int iv_keyword_back = 0x7f09019d;

    @IdRes
    public static final int iv_keyword_bottom_et_clear = 0x7f09019e;

    @IdRes
    public static final int iv_keyword_delete = 0x7f09019f;

    @IdRes
    public static final int iv_keyword_edit = 0x7f0901a0;

    @IdRes
    public static final int iv_list_type = 0x7f0901a1;

    @IdRes
    public static final int iv_local_draft_back = 0x7f0901a2;

    @IdRes
    public static final int iv_log_back = 0x7f0901a3;

    @IdRes
    public static final int iv_login_password = 0x7f0901a4;

    @IdRes
    public static final int iv_logo = 0x7f0901a5;

    @IdRes
    public static final int iv_lz_one = 0x7f0901a6;

    @IdRes
    public static final int iv_main_browse = 0x7f0901a7;

    @IdRes
    public static final int iv_mine_back = 0x7f0901a8;

    @IdRes
    public static final int iv_msg_ai = 0x7f0901a9;

    @IdRes
    public static final int iv_msg_answer = 0x7f0901aa;

    @IdRes
    public static final int iv_msg_encrypt_mark = 0x7f0901ab;

    @IdRes
    public static final int iv_msg_form_delete = 0x7f0901ac;

    @IdRes
    public static final int iv_msg_form_edit = 0x7f0901ad;

    @IdRes
    public static final int iv_msg_more = 0x7f0901ae;

    /**
     * iv_msg_next holds 0x7f0901af, lower than iv_msg_pre at 0x7f0901b1, because n sorts before p.
     * The numbers reflect name order only, not any order of the views on screen.
     */
    @IdRes
    public static final int iv_msg_next = 0x7f0901af;

    @IdRes
    public static final int iv_msg_order_down = 0x7f0901b0;

    @IdRes
    public static final int iv_msg_pre = 0x7f0901b1;

    @IdRes
    public static final int iv_msg_quick_encrypt = 0x7f0901b2;

    @IdRes
    public static final int iv_msg_read_fired = 0x7f0901b3;

    @IdRes
    public static final int iv_msg_read_state = 0x7f0901b4;

    @IdRes
    public static final int iv_msg_reply_all = 0x7f0901b5;

    @IdRes
    public static final int iv_msg_schedule_send = 0x7f0901b6;

    @IdRes
    public static final int iv_msg_send_encrypt = 0x7f0901b7;

    @IdRes
    public static final int iv_msg_send_forward = 0x7f0901b8;

    @IdRes
    public static final int iv_msg_transmit = 0x7f0901b9;

    @IdRes
    public static final int iv_msr_arrow = 0x7f0901ba;

    @IdRes
    public static final int iv_msr_select = 0x7f0901bb;

    @IdRes
    public static final int iv_name_clear = 0x7f0901bc;

    @IdRes
    public static final int iv_new_password = 0x7f0901bd;

    @IdRes
    public static final int iv_number_clear = 0x7f0901be;

    @IdRes
    public static final int iv_oc_contact = 0x7f0901bf;

    @IdRes
    public static final int iv_oc_message = 0x7f0901c0;

    @IdRes
    public static final int iv_old_password = 0x7f0901c1;

    @IdRes
    public static final int iv_open_camera = 0x7f0901c2;

    @IdRes
    public static final int iv_open_rich_text = 0x7f0901c3;

    /**
     * iv_password_hide (0x7f0901c4) and iv_password_show (0x7f0901c5) are two separate IDs. Code
     * that switches between them must look up each one, since neither constant refers to both
     * views.
     */
    @IdRes
    public static final int iv_password_hide = 0x7f0901c4;

    @IdRes
    public static final int iv_password_show = 0x7f0901c5;

    @IdRes
    public static final int iv_pattern_back = 0x7f0901c6;

    @IdRes
    public static final int iv_phone_clear = 0x7f0901c7;

    @IdRes
    public static final int iv_phone_info_back = 0x7f0901c8;

    @IdRes
    public static final int iv_photo_add = 0x7f0901c9;

    @IdRes
    public static final int iv_photo_folder_preview = 0x7f0901ca;

    @IdRes
    public static final int iv_photo_preview = 0x7f0901cb;

    @IdRes
    public static final int iv_photo_preview_back = 0x7f0901cc;

    @IdRes
    public static final int iv_pop_indicator = 0x7f0901cd;

    @IdRes
    public static final int iv_preview = 0x7f0901ce;

    @IdRes
    public static final int iv_protect_back = 0x7f0901cf;

    @IdRes
    public static final int iv_quick_msg_back = 0x7f0901d0;

    @IdRes
    public static final int iv_quick_word_setting = 0x7f0901d1;

    @IdRes
    public static final int iv_read_email_status = 0x7f0901d2;

    @IdRes
    public static final int iv_read_flag = 0x7f0901d3;

    @IdRes
    public static final int iv_read_status_back = 0x7f0901d4;

    @IdRes
    public static final int iv_remove_list_type = 0x7f0901d5;

    @IdRes
    public static final int iv_same_server = 0x7f0901d6;

    @IdRes
    public static final int iv_search = 0x7f0901d7;

    @IdRes
    public static final int iv_search_clear = 0x7f0901d8;

    @IdRes
    public static final int iv_search_result = 0x7f0901d9;

    @IdRes
    public static final int iv_select_email_sub = 0x7f0901da;

    @IdRes
    public static final int iv_select_user = 0x7f0901db;

    @IdRes
    public static final int iv_send_ai = 0x7f0901dc;

    @IdRes
    public static final int iv_send_edit_quick_word = 0x7f0901dd;

    @IdRes
    public static final int iv_send_setting_back = 0x7f0901de;

    @IdRes
    public static final int iv_sent_msg_read_status = 0x7f0901df;

    @IdRes
    public static final int iv_service_back = 0x7f0901e0;

    @IdRes
    public static final int iv_setting = 0x7f0901e1;

    @IdRes
    public static final int iv_setting_back = 0x7f0901e2;

    @IdRes
    public static final int iv_single_preview = 0x7f0901e3;

    @IdRes
    public static final int iv_sjr_arrow = 0x7f0901e4;

    @IdRes
    public static final int iv_sjr_select = 0x7f0901e5;

    @IdRes
    public static final int iv_sync_count_back = 0x7f0901e6;

    @IdRes
    public static final int iv_theme_back = 0x7f0901e7;

    @IdRes
    public static final int iv_third_back = 0x7f0901e8;

    @IdRes
    public static final int iv_tip_icon = 0x7f0901e9;

    @IdRes
    public static final int iv_to_add = 0x7f0901ea;

    @IdRes
    public static final int iv_tofrom = 0x7f0901eb;

    @IdRes
    public static final int iv_type = 0x7f0901ec;

    @IdRes
    public static final int iv_upload_log_back = 0x7f0901ed;

    @IdRes
    public static final int iv_us_back = 0x7f0901ee;

    @IdRes
    public static final int iv_user_head = 0x7f0901ef;

    @IdRes
    public static final int iv_verify_password = 0x7f0901f0;

    /**
     * iv_video ends the iv_ run at 0x7f0901f1, and layout_info follows at 0x7f0901f6, so four
     * values in between match nothing here.
     */
    @IdRes
    public static final int iv_video = 0x7f0901f1;

    @IdRes
    public static final int layout_info = 0x7f0901f6;

    @IdRes
    public static final int layout_item_root = 0x7f0901f7;

    /**
     * ll_abort_attachment (0x7f0901ff) and cb_abort_attachment (0x7f090075) share an ending but
     * not a value. The same holds for ll_abort_src and cb_abort_src, ll_append_attachment and
     * cb_append_attachment, and ll_append_src and cb_append_src.
     */
    @IdRes
    public static final int ll_abort_attachment = 0x7f0901ff;

    @IdRes
    public static final int ll_abort_src = 0x7f090200;

    @IdRes
    public static final int ll_account_cancellation = 0x7f090201;

    @IdRes
    public static final int ll_account_info = 0x7f090202;

    @IdRes
    public static final int ll_account_mailname = 0x7f090203;

    @IdRes
    public static final int ll_account_nickname = 0x7f090204;

    @IdRes
    public static final int ll_account_password = 0x7f090205;

    @IdRes
    public static final int ll_account_setting = 0x7f090206;

    @IdRes
    public static final int ll_add_account = 0x7f090207;

    @IdRes
    public static final int ll_add_account_left = 0x7f090208;

    @IdRes
    public static final int ll_add_address = 0x7f090209;

    @IdRes
    public static final int ll_add_black_list = 0x7f09020a;

    @IdRes
    public static final int ll_add_folder = 0x7f09020b;

    @IdRes
    public static final int ll_add_quick_form = 0x7f09020c;

    @IdRes
    public static final int ll_address_container = 0x7f09020d;

    @IdRes
    public static final int ll_agree_all = 0x7f09020e;

    @IdRes
    public static final int ll_ai_apply = 0x7f09020f;

    @IdRes
    public static final int ll_ai_apply_reply = 0x7f090210;

    @IdRes
    public static final int ll_ai_apply_reply_all = 0x7f090211;

    @IdRes
    public static final int ll_ai_assistant = 0x7f090212;

    @IdRes
    public static final int ll_ai_op = 0x7f090213;

    @IdRes
    public static final int ll_ai_stop_generation = 0x7f090214;

    @IdRes
    public static final int ll_all_type = 0x7f090215;

    @IdRes
    public static final int ll_append_attachment = 0x7f090216;

    @IdRes
    public static final int ll_append_src = 0x7f090217;

    @IdRes
    public static final int ll_attachment_manage = 0x7f090218;

    @IdRes
    public static final int ll_batch_delete = 0x7f090219;

    @IdRes
    public static final int ll_batch_mark = 0x7f09021a;

    @IdRes
    public static final int ll_batch_move = 0x7f09021b;

    /**
     * ll_bg_color_wrapper (0x7f09021c) and ll_text_color_wrapper (0x7f09029f) both end in
     * color_wrapper but sit 131 values apart, because their names diverge at the third character.
     */
    @IdRes
    public static final int ll_bg_color_wrapper = 0x7f09021c;

    @IdRes
    public static final int ll_black_list_head = 0x7f09021d;

    @IdRes
    public static final int ll_black_list_mode_select = 0x7f09021e;

    @IdRes
    public static final int ll_black_list_setting = 0x7f09021f;

    @IdRes
    public static final int ll_cbcc_wrapper = 0x7f090220;

    @IdRes
    public static final int ll_change_gesture = 0x7f090221;

    @IdRes
    public static final int ll_change_user = 0x7f090222;

    @IdRes
    public static final int ll_check_version = 0x7f090223;

    @IdRes
    public static final int ll_cipher_and_org = 0x7f090224;

    @IdRes
    public static final int ll_cipher_layout = 0x7f090225;

    @IdRes
    public static final int ll_cipher_loaded_info = 0x7f090226;

    @IdRes
    public static final int ll_cipher_log_upload = 0x7f090227;

    /**
     * ll_clear_msg (0x7f090228) is unrelated to clear_cache (0x7f09009e). A name sharing a word
     * with another field gives no hint that the two IDs are linked.
     */
    @IdRes
    public static final int ll_clear_msg = 0x7f090228;

    /**
     * The five ll_cloud_status_ fields take 0x7f090229 to 0x7f09022d in the alphabetical order
     * encrypting, reupload, uploaded, uploading, waiting. That order says nothing about any
     * sequence of states.
     */
    @IdRes
    public static final int ll_cloud_status_encrypting = 0x7f090229;

    @IdRes
    public static final int ll_cloud_status_reupload = 0x7f09022a;

    @IdRes
    public static final int ll_cloud_status_uploaded = 0x7f09022b;

    @IdRes
    public static final int ll_cloud_status_uploading = 0x7f09022c;

    @IdRes
    public static final int ll_cloud_status_waiting = 0x7f09022d;

    @IdRes
    public static final int ll_code_container = 0x7f09022e;

    @IdRes
    public static final int ll_collapse = 0x7f09022f;

    @IdRes
    public static final int ll_color_container = 0x7f090230;

    @IdRes
    public static final int ll_command_parent = 0x7f090231;

    @IdRes
    public static final int ll_command_tip = 0x7f090232;

    @IdRes
    public static final int ll_common_type = 0x7f090233;

    /**
     * The six ll_condition_ fields sit at 0x7f090234 through 0x7f090239. ll_condition_wrapper
     * comes last because "wrapper" sorts after all, annex, locked, star and unread.
     */
    @IdRes
    public static final int ll_condition_all = 0x7f090234;

    @IdRes
    public static final int ll_condition_annex = 0x7f090235;

    @IdRes
    public static final int ll_condition_locked = 0x7f090236;

    @IdRes
    public static final int ll_condition_star = 0x7f090237;

    @IdRes
    public static final int ll_condition_unread = 0x7f090238;

    @IdRes
    public static final int ll_condition_wrapper = 0x7f090239;

    @IdRes
    public static final int ll_contact = 0x7f09023a;

    @IdRes
    public static final int ll_contact_add = 0x7f09023b;

    @IdRes
    public static final int ll_contact_add_to_exsit = 0x7f09023c;

    @IdRes
    public static final int ll_contact_delete = 0x7f09023d;

    @IdRes
    public static final int ll_contact_edit = 0x7f09023e;

    @IdRes
    public static final int ll_contact_share = 0x7f09023f;

    @IdRes
    public static final int ll_contact_title = 0x7f090240;

    @IdRes
    public static final int ll_content = 0x7f090241;

    @IdRes
    public static final int ll_crash_upload = 0x7f090242;

    @IdRes
    public static final int ll_csr = 0x7f090243;

    @IdRes
    public static final int ll_cur_file_select = 0x7f090244;

    @IdRes
    public static final int ll_default_app = 0x7f090245;

    @IdRes
    public static final int ll_detail_remove_list = 0x7f090246;

    @IdRes
    public static final int ll_duration_container = 0x7f090247;

    @IdRes
    public static final int ll_empty = 0x7f090248;

    @IdRes
    public static final int ll_en_mail_read_status = 0x7f090249;

    @IdRes
    public static final int ll_et_bottom = 0x7f09024a;

    @IdRes
    public static final int ll_explain_container = 0x7f09024b;

    @IdRes
    public static final int ll_feedback = 0x7f09024c;

    @IdRes
    public static final int ll_feedback_log = 0x7f09024d;

    @IdRes
    public static final int ll_file_type_container = 0x7f09024e;

    @IdRes
    public static final int ll_folder_container = 0x7f09024f;

    @IdRes
    public static final int ll_folder_manage = 0x7f090250;

    @IdRes
    public static final int ll_for_us = 0x7f090251;

    @IdRes
    public static final int ll_general_setting = 0x7f090252;

    @IdRes
    public static final int ll_head = 0x7f090253;

    @IdRes
    public static final int ll_head_answer = 0x7f090254;

    @IdRes
    public static final int ll_head_del = 0x7f090255;

    @IdRes
    public static final int ll_head_reply_all = 0x7f090256;

    @IdRes
    public static final int ll_head_transmit = 0x7f090257;

    @IdRes
    public static final int ll_imap_container = 0x7f090258;

    @IdRes
    public static final int ll_info_protect = 0x7f090259;

    @IdRes
    public static final int ll_key_type_item = 0x7f09025a;

    @IdRes
    public static final int ll_key_type_parent = 0x7f09025b;

    @IdRes
    public static final int ll_keyword_list_button = 0x7f09025c;

    @IdRes
    public static final int ll_keyword_setting = 0x7f09025d;

    @IdRes
    public static final int ll_load_more = 0x7f09025e;

    @IdRes
    public static final int ll_local_draft = 0x7f09025f;

    @IdRes
    public static final int ll_login_password = 0x7f090260;

    @IdRes
    public static final int ll_mail_container = 0x7f090261;

    @IdRes
    public static final int ll_mail_content_err_tip = 0x7f090262;

    @IdRes
    public static final int ll_mail_err_tip = 0x7f090263;

    @IdRes
    public static final int ll_main_wrapper = 0x7f090264;

    @IdRes
    public static final int ll_message_title = 0x7f090265;

    @IdRes
    public static final int ll_mine_key = 0x7f090266;

    @IdRes
    public static final int ll_mode_and_condition = 0x7f090267;

    @IdRes
    public static final int ll_mode_normal = 0x7f090268;

    @IdRes
    public static final int ll_mode_select = 0x7f090269;

    @IdRes
    public static final int ll_msr = 0x7f09026a;

    @IdRes
    public static final int ll_my_key = 0x7f09026b;

    @IdRes
    public static final int ll_new_password = 0x7f09026c;

    @IdRes
    public static final int ll_old_password = 0x7f09026d;

    @IdRes
    public static final int ll_open_encrypt = 0x7f09026e;

    @IdRes
    public static final int ll_operate_area = 0x7f09026f;

    @IdRes
    public static final int ll_parent_view = 0x7f090270;

    @IdRes
    public static final int ll_password = 0x7f090271;

    /**
     * ll_pattern_locker (0x7f090272) stands apart from pattern_indicator (0x7f09031d) and
     * pattern_setter (0x7f09031e). Names starting with pattern_ sort among the p entries, while
     * ll_ names sort among the l entries.
     */
    @IdRes
    public static final int ll_pattern_locker = 0x7f090272;

    @IdRes
    public static final int ll_phone = 0x7f090273;

    @IdRes
    public static final int ll_phone_container = 0x7f090274;

    @IdRes
    public static final int ll_phone_wrapper = 0x7f090275;

    @IdRes
    public static final int ll_photo_add_to_rich = 0x7f090276;

    @IdRes
    public static final int ll_photo_del = 0x7f090277;

    @IdRes
    public static final int ll_pre_ch = 0x7f090278;

    @IdRes
    public static final int ll_pre_en = 0x7f090279;

    @IdRes
    public static final int ll_quick_v_wrapper = 0x7f09027a;

    @IdRes
    public static final int ll_read_email_content = 0x7f09027b;

    @IdRes
    public static final int ll_read_email_name = 0x7f09027c;

    @IdRes
    public static final int ll_remove_black_list = 0x7f09027d;

    @IdRes
    public static final int ll_reply_and_transmit = 0x7f09027e;

    @IdRes
    public static final int ll_reply_email = 0x7f09027f;

    @IdRes
    public static final int ll_reply_formwork_manage = 0x7f090280;

    @IdRes
    public static final int ll_revocation_key = 0x7f090281;

    @IdRes
    public static final int ll_revocation_msg = 0x7f090282;

    @IdRes
    public static final int ll_revocation_tip_msg = 0x7f090283;

    @IdRes
    public static final int ll_root_view = 0x7f090284;

    @IdRes
    public static final int ll_save_to_local = 0x7f090285;

    @IdRes
    public static final int ll_search_head = 0x7f090286;

    @IdRes
    public static final int ll_select_child_container = 0x7f090287;

    @IdRes
    public static final int ll_send_head = 0x7f090288;

    @IdRes
    public static final int ll_send_reback_open = 0x7f090289;

    @IdRes
    public static final int ll_send_reback_select = 0x7f09028a;

    @IdRes
    public static final int ll_send_setting = 0x7f09028b;

    @IdRes
    public static final int ll_send_sound_play = 0x7f09028c;

    @IdRes
    public static final int ll_send_sound_select = 0x7f09028d;

    @IdRes
    public static final int ll_show_mode = 0x7f09028e;

    @IdRes
    public static final int ll_show_quick_reply = 0x7f09028f;

    @IdRes
    public static final int ll_sign_text = 0x7f090290;

    @IdRes
    public static final int ll_sjr = 0x7f090291;

    @IdRes
    public static final int ll_sl_in = 0x7f090292;

    @IdRes
    public static final int ll_smtp_container = 0x7f090293;

    @IdRes
    public static final int ll_sound_andes = 0x7f090294;

    /**
     * ll_sound_container at 0x7f090295 falls between ll_sound_andes (0x294) and ll_sound_cuckoo
     * (0x296). The numbers 0x294 to 0x299 therefore cover the five per-sound fields plus this one,
     * and a range check over them would match this field too.
     */
    @IdRes
    public static final int ll_sound_container = 0x7f090295;

    @IdRes
    public static final int ll_sound_cuckoo = 0x7f090296;

    @IdRes
    public static final int ll_sound_simple = 0x7f090297;

    @IdRes
    public static final int ll_sound_system = 0x7f090298;

    @IdRes
    public static final int ll_sound_victory = 0x7f090299;

    @IdRes
    public static final int ll_splash_bottom_marker = 0x7f09029a;

    @IdRes
    public static final int ll_suggestion_upload = 0x7f09029b;

    @IdRes
    public static final int ll_summary_email = 0x7f09029c;

    @IdRes
    public static final int ll_summary_today_unread_email = 0x7f09029d;

    @IdRes
    public static final int ll_sync_mail_count = 0x7f09029e;

    @IdRes
    public static final int ll_text_color_wrapper = 0x7f09029f;

    @IdRes
    public static final int ll_theme = 0x7f0902a0;

    @IdRes
    public static final int ll_tip_bottom = 0x7f0902a1;

    @IdRes
    public static final int ll_to_cc_detail = 0x7f0902a2;

    @IdRes
    public static final int ll_to_mine = 0x7f0902a3;

    @IdRes
    public static final int ll_to_operate = 0x7f0902a4;

    @IdRes
    public static final int ll_unregister_toggle = 0x7f0902a5;

    @IdRes
    public static final int ll_unregister_user = 0x7f0902a6;

    @IdRes
    public static final int ll_user_agreement = 0x7f0902a7;

    @IdRes
    public static final int ll_user_name = 0x7f0902a8;

    @IdRes
    public static final int ll_verify_password = 0x7f0902a9;

    /**
     * ll_version (0x7f0902aa), tv_product_version (0x7f090503) and tv_version (0x7f090556) are
     * three distinct IDs. Text set on one does not appear on the others.
     */
    @IdRes
    public static final int ll_version = 0x7f0902aa;

    @IdRes
    public static final int ll_watch_bottom_button = 0x7f0902ab;

    @IdRes
    public static final int ll_watch_command_parent = 0x7f0902ac;

    @IdRes
    public static final int ll_white_list_setting = 0x7f0902ad;

    @IdRes
    public static final int ll_write_email = 0x7f0902ae;

    @IdRes
    public static final int ll_write_msg = 0x7f0902af;

    /**
     * log_out at 0x7f0902b5 comes six above ll_write_msg at 0x7f0902af. It is also unrelated to
     * tv_login_out at 0x7f0904d4, just as login at 0x7f0902b6 is unrelated to tv_login at
     * 0x7f0904d2.
     */
    @IdRes
    public static final int log_out = 0x7f0902b5;

    @IdRes
    public static final int login = 0x7f0902b6;

    /**
     * lv_account (0x7f0902b7) and pop_lv_account (0x7f090327) are distinct, as are lv_contact
     * (0x7f0902bd) and pop_lv_contact (0x7f090328). An adapter attached through one lookup is not
     * seen by the view tagged with the other.
     */
    @IdRes
    public static final int lv_account = 0x7f0902b7;

    @IdRes
    public static final int lv_account_list = 0x7f0902b8;

    @IdRes
    public static final int lv_attachment_manage_list = 0x7f0902b9;

    @IdRes
    public static final int lv_bottom_folder_list = 0x7f0902ba;

    @IdRes
    public static final int lv_cached_user_list = 0x7f0902bb;

    @IdRes
    public static final int lv_config = 0x7f0902bc;

    @IdRes
    public static final int lv_contact = 0x7f0902bd;

    @IdRes
    public static final int lv_crash_list = 0x7f0902be;

    @IdRes
    public static final int lv_folder_list = 0x7f0902bf;

    @IdRes
    public static final int lv_img_folder_list = 0x7f0902c0;

    @IdRes
    public static final int lv_location_list = 0x7f0902c1;

    /**
     * If these IDs are used as keys in android.util.SparseArray, which keeps keys sorted by int
     * value, entries come back in the same order as the names here, since values rise with names.
     */
    @IdRes
    public static final int lv_message = 0x7f0902c2;

    @IdRes
    public static final int lv_org_list = 0x7f0902c3;

    @IdRes
    public static final int lv_quick_msg = 0x7f0902c4;

    /**
     * Between lv_quick_msg at 0x7f0902c4 and message_body at 0x7f0902da the difference is 0x16, or
     * 22, so 21 values there belong to no field.
     */
    @IdRes
    public static final int message_body = 0x7f0902da;

    @IdRes
    public static final int message_box = 0x7f0902db;

    @IdRes
    public static final int message_wrapper = 0x7f0902dc;

    @IdRes
    public static final int move_folder_container = 0x7f0902e6;

    @IdRes
    public static final int msg_list = 0x7f0902e7;

    /**
     * none is a view ID like its neighbours: 0x7f090307, or 2131297031 in decimal. It follows
     * msg_list at 0x7f0902e7 after a step of 0x20, which is 32.
     */
    @IdRes
    public static final int none = 0x7f090307;

    @IdRes
    public static final int normal = 0x7f090308;

    @IdRes
    public static final int nsv_ai_write_email = 0x7f09030c;

    @IdRes
    public static final int nsv_cipher_layout = 0x7f09030d;

    @IdRes
    public static final int nsv_container = 0x7f09030e;

    @IdRes
    public static final int nsv_third_party_explain = 0x7f09030f;

    @IdRes
    public static final int pattern_indicator = 0x7f09031d;

    @IdRes
    public static final int pattern_setter = 0x7f09031e;

    @IdRes
    public static final int pb_draft_handle = 0x7f09031f;

    @IdRes
    public static final int pb_load_more = 0x7f090320;

    @IdRes
    public static final int pb_mail_sync_count = 0x7f090321;

    @IdRes
    public static final int pb_msg_loading = 0x7f090322;

    @IdRes
    public static final int pb_sphere_aipha = 0x7f090323;

    @IdRes
    public static final int pop_lv_account = 0x7f090327;

    @IdRes
    public static final int pop_lv_contact = 0x7f090328;

    /**
     * progress (0x7f09032b), cww_progress (0x7f0900bb) and pb_ fields such as pb_load_more
     * (0x7f090320) are all separate IDs. A shared word in the name does not let one lookup reach
     * several views.
     */
    @IdRes
    public static final int progress = 0x7f09032b;

    @IdRes
    public static final int re_load_bg = 0x7f090330;

    @IdRes
    public static final int re_msg_answer = 0x7f090331;

    @IdRes
    public static final int re_msg_reply_all = 0x7f090332;

    @IdRes
    public static final int re_msg_transmit = 0x7f090333;

    @IdRes
    public static final int re_revocation_key = 0x7f090334;

    /**
     * re_water_singer (0x7f090335) and rl_water_singer (0x7f09036d) differ only in their prefix
     * but are 56 values apart. Each finds only the view tagged with it.
     */
    @IdRes
    public static final int re_water_singer = 0x7f090335;

    @IdRes
    public static final int receiver_address = 0x7f090336;

    @IdRes
    public static final int receiver_name = 0x7f090337;

    @IdRes
    public static final int refresh_layout = 0x7f090339;

    @IdRes
    public static final int rich_editor = 0x7f09033b;

    @IdRes
    public static final int rich_iv_align_center = 0x7f09033c;

    @IdRes
    public static final int rich_iv_annex = 0x7f09033d;

    @IdRes
    public static final int rich_iv_img = 0x7f09033e;

    /**
     * rich_iv_line_123 (0x7f09033f) sorts before rich_iv_line_point (0x7f090340) because the digit
     * 1 has a lower character code than the letter p. Digits and the underscore both rank below
     * lowercase letters in this ordering.
     */
    @IdRes
    public static final int rich_iv_line_123 = 0x7f09033f;

    @IdRes
    public static final int rich_iv_line_point = 0x7f090340;

    @IdRes
    public static final int rich_iv_text_color = 0x7f090341;

    @IdRes
    public static final int rich_tv_bold = 0x7f090342;

    @IdRes
    public static final int rich_tv_italic = 0x7f090343;

    /**
     * The 40 rl_ fields from here to rl_wv_p fill 0x7f090348 to 0x7f09036f without a gap, since
     * 0x36f minus 0x348 plus one is 40.
     */
    @IdRes
    public static final int rl_account = 0x7f090348;

    @IdRes
    public static final int rl_ai_result_tool = 0x7f090349;

    @IdRes
    public static final int rl_ai_show_sub = 0x7f09034a;

    @IdRes
    public static final int rl_all_file = 0x7f09034b;

    @IdRes
    public static final int rl_batch_nav = 0x7f09034c;

    /**
     * rl_compress (0x7f09034d) is not rl_more_compress (0x7f090358). The same split holds for
     * rl_video at 0x7f09036c against rl_more_video at 0x7f090363, and rl_word at 0x7f09036e
     * against rl_more_word at 0x7f090364.
     */
    @IdRes
    public static final int rl_compress = 0x7f09034d;

    @IdRes
    public static final int rl_connect_platform = 0x7f09034e;

    @IdRes
    public static final int rl_empty = 0x7f09034f;

    @IdRes
    public static final int rl_encrypt_bt = 0x7f090350;

    @IdRes
    public static final int rl_foot = 0x7f090351;

    @IdRes
    public static final int rl_go_contact = 0x7f090352;

    @IdRes
    public static final int rl_head = 0x7f090353;

    @IdRes
    public static final int rl_img = 0x7f090354;

    @IdRes
    public static final int rl_loading_container = 0x7f090355;

    /**
     * The 15 rl_more_ fields from here to rl_more_word fill 0x7f090356 to 0x7f090364: 0x364 minus
     * 0x356 is 14, plus one gives 15.
     */
    @IdRes
    public static final int rl_more_ai = 0x7f090356;

    @IdRes
    public static final int rl_more_audio = 0x7f090357;

    @IdRes
    public static final int rl_more_compress = 0x7f090358;

    @IdRes
    public static final int rl_more_excel = 0x7f090359;

    @IdRes
    public static final int rl_more_gif = 0x7f09035a;

    @IdRes
    public static final int rl_more_html = 0x7f09035b;

    @IdRes
    public static final int rl_more_img = 0x7f09035c;

    @IdRes
    public static final int rl_more_pdf = 0x7f09035d;

    @IdRes
    public static final int rl_more_ppt = 0x7f09035e;

    @IdRes
    public static final int rl_more_psd = 0x7f09035f;

    @IdRes
    public static final int rl_more_svg = 0x7f090360;

    @IdRes
    public static final int rl_more_txt = 0x7f090361;

    @IdRes
    public static final int rl_more_unknown = 0x7f090362;

    @IdRes
    public static final int rl_more_video = 0x7f090363;

    @IdRes
    public static final int rl_more_word = 0x7f090364;

    @IdRes
    public static final int rl_normal_file = 0x7f090365;

    /**
     * rl_operate_area (0x7f090366) and ll_operate_area (0x7f09026f) are different IDs. A layout
     * tagging its area with one is not found by a lookup using the other.
     */
    @IdRes
    public static final int rl_operate_area = 0x7f090366;

    @IdRes
    public static final int rl_password = 0x7f090367;

    @IdRes
    public static final int rl_pop_service_list = 0x7f090368;

    @IdRes
    public static final int rl_request_code = 0x7f090369;

    @IdRes
    public static final int rl_right = 0x7f09036a;

    @IdRes
    public static final int rl_search_title = 0x7f09036b;

    @IdRes
    public static final int rl_video = 0x7f09036c;

    @IdRes
    public static final int rl_water_singer = 0x7f09036d;

    @IdRes
    public static final int rl_word = 0x7f09036e;

    @IdRes
    public static final int rl_wv_p = 0x7f09036f;

    /**
     * The 18 rv_ fields from here to rv_writing_polished fill 0x7f090372 through 0x7f090383 with
     * no value skipped.
     */
    @IdRes
    public static final int rv_address_list = 0x7f090372;

    @IdRes
    public static final int rv_adjust_length = 0x7f090373;

    @IdRes
    public static final int rv_ai_assistant = 0x7f090374;

    @IdRes
    public static final int rv_ai_content = 0x7f090375;

    @IdRes
    public static final int rv_ai_content_reply = 0x7f090376;

    @IdRes
    public static final int rv_change_tone = 0x7f090377;

    @IdRes
    public static final int rv_cloud_attachment = 0x7f090378;

    @IdRes
    public static final int rv_csr = 0x7f090379;

    @IdRes
    public static final int rv_email_sub = 0x7f09037a;

    @IdRes
    public static final int rv_head_del = 0x7f09037b;

    @IdRes
    public static final int rv_key_type = 0x7f09037c;

    @IdRes
    public static final int rv_keyword_list = 0x7f09037d;

    @IdRes
    public static final int rv_local_draft = 0x7f09037e;

    @IdRes
    public static final int rv_msr = 0x7f09037f;

    @IdRes
    public static final int rv_read_status = 0x7f090380;

    @IdRes
    public static final int rv_sjr = 0x7f090381;

    @IdRes
    public static final int rv_switch_language = 0x7f090382;

    @IdRes
    public static final int rv_writing_polished = 0x7f090383;

    /**
     * search_lv at 0x7f090394 comes 17 above rv_writing_polished (0x7f090383), and search_mask
     * skips one more value to reach 0x7f090396.
     */
    @IdRes
    public static final int search_lv = 0x7f090394;

    @IdRes
    public static final int search_mask = 0x7f090396;

    @IdRes
    public static final int sender_info = 0x7f09039d;

    @IdRes
    public static final int shape_id = 0x7f09039e;

    /**
     * The seven single_ fields fill 0x7f0903a4 to 0x7f0903aa, while the batch_ group has six. No
     * field here is named batch_unstar, so code pairing the two sets by name cannot assume a match
     * exists.
     */
    @IdRes
    public static final int single_delete = 0x7f0903a4;

    @IdRes
    public static final int single_delete_complete = 0x7f0903a5;

    @IdRes
    public static final int single_move = 0x7f0903a6;

    @IdRes
    public static final int single_read = 0x7f0903a7;

    @IdRes
    public static final int single_star = 0x7f0903a8;

    @IdRes
    public static final int single_unread = 0x7f0903a9;

    @IdRes
    public static final int single_unstar = 0x7f0903aa;

    @IdRes
    public static final int sl_send_mail = 0x7f0903ac;

    @IdRes
    public static final int sort_letter = 0x7f0903b2;

    /**
     * splash_layout (0x7f0903b5), ll_splash_bottom_marker (0x7f09029a) and tv_splash_title
     * (0x7f09053a) are separate IDs. The common word ties none of them together.
     */
    @IdRes
    public static final int splash_layout = 0x7f0903b5;

    @IdRes
    public static final int spv = 0x7f0903ba;

    @IdRes
    public static final int star_flag = 0x7f0903c0;

    /**
     * The twelve sw_ fields run from 0x7f0903cb to 0x7f0903d6 without gaps. sw_imap_ssl
     * (0x7f0903d0) and sw_smtp_ssl (0x7f0903d5) sit apart because other sw_ names sort between
     * them.
     */
    @IdRes
    public static final int sw_default_app = 0x7f0903cb;

    @IdRes
    public static final int sw_fill = 0x7f0903cc;

    @IdRes
    public static final int sw_follow_system_dark = 0x7f0903cd;

    @IdRes
    public static final int sw_gesture_open = 0x7f0903ce;

    @IdRes
    public static final int sw_gesture_unlock_visible = 0x7f0903cf;

    @IdRes
    public static final int sw_imap_ssl = 0x7f0903d0;

    @IdRes
    public static final int sw_open_beta = 0x7f0903d1;

    @IdRes
    public static final int sw_open_encrypt = 0x7f0903d2;

    @IdRes
    public static final int sw_open_quick_reply = 0x7f0903d3;

    @IdRes
    public static final int sw_play_send_sound = 0x7f0903d4;

    @IdRes
    public static final int sw_smtp_ssl = 0x7f0903d5;

    @IdRes
    public static final int sw_stroke = 0x7f0903d6;

    @IdRes
    public static final int target_folder_name = 0x7f0903e5;

    /**
     * The six tcb_theme_ fields hold 0x7f0903e6 to 0x7f0903eb. tcb_theme_orange (0x7f0903e9)
     * precedes tcb_theme_org (0x7f0903ea) because, at the first letter where they differ, a comes
     * before g.
     */
    @IdRes
    public static final int tcb_theme_black = 0x7f0903e6;

    @IdRes
    public static final int tcb_theme_blue = 0x7f0903e7;

    @IdRes
    public static final int tcb_theme_green = 0x7f0903e8;

    @IdRes
    public static final int tcb_theme_orange = 0x7f0903e9;

    @IdRes
    public static final int tcb_theme_org = 0x7f0903ea;

    @IdRes
    public static final int tcb_theme_purple = 0x7f0903eb;

    /**
     * tet_bcc_edit, tet_cc_edit and tet_to_edit take 0x7f0903f0 to 0x7f0903f2. They are distinct
     * from tv_bcc (0x7f09044a) and tv_cc (0x7f090465), and from iv_bcc_add, iv_cc_add and
     * iv_to_add.
     */
    @IdRes
    public static final int tet_bcc_edit = 0x7f0903f0;

    @IdRes
    public static final int tet_cc_edit = 0x7f0903f1;

    @IdRes
    public static final int tet_to_edit = 0x7f0903f2;

    /**
     * After tet_to_edit at 0x7f0903f2, the title_bar_ fields start at 0x7f090406, a step of 20. An
     * ID names a view, not a layout, so one constant can tag views in several layouts, and each
     * findViewById call searches only below its own root.
     */
    @IdRes
    public static final int title_bar_back_iv = 0x7f090406;

    @IdRes
    public static final int title_bar_function_iv = 0x7f090407;

    @IdRes
    public static final int title_bar_send_iv = 0x7f090408;

    @IdRes
    public static final int title_bar_title_tv = 0x7f090409;

    @IdRes
    public static final int to_container = 0x7f09040b;

    @IdRes
    public static final int to_wrapper = 0x7f09040c;

    @IdRes
    public static final int tool_bar = 0x7f09040e;

    @IdRes
    public static final int top_text = 0x7f090411;

    /**
     * tvToast (0x7f09041b) sorts ahead of tv_account (0x7f09041c). After "tv", uppercase T has
     * code 0x54 and the underscore 0x5f, so mixed-case names land before their underscored
     * neighbours.
     */
    @IdRes
    public static final int tvToast = 0x7f09041b;

    /**
     * tv_account begins the tv_ run at 0x7f09041c, and the run ends with tv_write_message at
     * 0x7f090558.
     */
    @IdRes
    public static final int tv_account = 0x7f09041c;

    @IdRes
    public static final int tv_account_cancel_delete = 0x7f09041d;

    @IdRes
    public static final int tv_account_cancel_unbind = 0x7f09041e;

    @IdRes
    public static final int tv_account_confirm_delete = 0x7f09041f;

    @IdRes
    public static final int tv_account_confirm_unbind = 0x7f090420;

    @IdRes
    public static final int tv_account_delete = 0x7f090421;

    @IdRes
    public static final int tv_account_detail = 0x7f090422;

    @IdRes
    public static final int tv_account_head = 0x7f090423;

    @IdRes
    public static final int tv_account_in_use = 0x7f090424;

    @IdRes
    public static final int tv_account_tips = 0x7f090425;

    @IdRes
    public static final int tv_account_unbind = 0x7f090426;

    @IdRes
    public static final int tv_add = 0x7f090427;

    @IdRes
    public static final int tv_add_mail_one = 0x7f090428;

    @IdRes
    public static final int tv_add_mail_three = 0x7f090429;

    @IdRes
    public static final int tv_add_mail_title_one = 0x7f09042a;

    @IdRes
    public static final int tv_add_mail_title_two = 0x7f09042b;

    @IdRes
    public static final int tv_add_mail_two = 0x7f09042c;

    @IdRes
    public static final int tv_add_remove = 0x7f09042d;

    @IdRes
    public static final int tv_add_user = 0x7f09042e;

    @IdRes
    public static final int tv_address = 0x7f09042f;

    @IdRes
    public static final int tv_address_count = 0x7f090430;

    @IdRes
    public static final int tv_address_err_tip = 0x7f090431;

    /**
     * tv_agree (0x7f090432) and tv_disagree (0x7f090496) are 100 values apart because d sorts well
     * after a. Distance between values carries no meaning.
     */
    @IdRes
    public static final int tv_agree = 0x7f090432;

    @IdRes
    public static final int tv_ai_email_keyword = 0x7f090433;

    @IdRes
    public static final int tv_ai_email_sub = 0x7f090434;

    @IdRes
    public static final int tv_ai_reply_send = 0x7f090435;

    @IdRes
    public static final int tv_ai_reply_stop_generation = 0x7f090436;

    @IdRes
    public static final int tv_ai_reply_text = 0x7f090437;

    @IdRes
    public static final int tv_ai_stop_generation = 0x7f090438;

    @IdRes
    public static final int tv_ai_sub = 0x7f090439;

    @IdRes
    public static final int tv_ai_sub_left = 0x7f09043a;

    @IdRes
    public static final int tv_ai_write_send = 0x7f09043b;

    @IdRes
    public static final int tv_all_mark_read = 0x7f09043c;

    @IdRes
    public static final int tv_all_pop = 0x7f09043d;

    @IdRes
    public static final int tv_apply_once_again = 0x7f09043e;

    @IdRes
    public static final int tv_area_code = 0x7f09043f;

    @IdRes
    public static final int tv_attachment_from = 0x7f090440;

    @IdRes
    public static final int tv_attachment_name = 0x7f090441;

    @IdRes
    public static final int tv_attachment_size = 0x7f090442;

    @IdRes
    public static final int tv_attachment_time = 0x7f090443;

    @IdRes
    public static final int tv_auth_code = 0x7f090444;

    @IdRes
    public static final int tv_auto_account = 0x7f090445;

    @IdRes
    public static final int tv_back = 0x7f090446;

    @IdRes
    public static final int tv_batch_bottom_delete_cancel = 0x7f090447;

    @IdRes
    public static final int tv_batch_bottom_mark_cancel = 0x7f090448;

    @IdRes
    public static final int tv_batch_bottom_move_cancel = 0x7f090449;

    @IdRes
    public static final int tv_bcc = 0x7f09044a;

    @IdRes
    public static final int tv_black_list_cancel = 0x7f09044b;

    @IdRes
    public static final int tv_black_list_head = 0x7f09044c;

    @IdRes
    public static final int tv_black_list_select_all = 0x7f09044d;

    @IdRes
    public static final int tv_black_list_select_count = 0x7f09044e;

    @IdRes
    public static final int tv_black_mail_address = 0x7f09044f;

    @IdRes
    public static final int tv_black_mail_nickname = 0x7f090450;

    @IdRes
    public static final int tv_black_white_list_title = 0x7f090451;

    @IdRes
    public static final int tv_bottom_account_crud_account = 0x7f090452;

    @IdRes
    public static final int tv_bottom_account_crud_cancel = 0x7f090453;

    @IdRes
    public static final int tv_bottom_account_crud_delete = 0x7f090454;

    @IdRes
    public static final int tv_bottom_account_crud_save = 0x7f090455;

    @IdRes
    public static final int tv_bottom_folder_cancel = 0x7f090456;

    @IdRes
    public static final int tv_bottom_folder_save = 0x7f090457;

    @IdRes
    public static final int tv_bottom_mail_password_cancel = 0x7f090458;

    @IdRes
    public static final int tv_bottom_mail_password_save = 0x7f090459;

    @IdRes
    public static final int tv_bottom_mailname_cancel = 0x7f09045a;

    @IdRes
    public static final int tv_bottom_mailname_save = 0x7f09045b;

    @IdRes
    public static final int tv_bottom_nickname_cancel = 0x7f09045c;

    @IdRes
    public static final int tv_bottom_nickname_save = 0x7f09045d;

    @IdRes
    public static final int tv_bottom_photo_cancel = 0x7f09045e;

    @IdRes
    public static final int tv_bottom_save_local_cancel = 0x7f09045f;

    @IdRes
    public static final int tv_bottom_sign_text_cancel = 0x7f090460;

    @IdRes
    public static final int tv_bottom_sign_text_save = 0x7f090461;

    @IdRes
    public static final int tv_bw_tip_title = 0x7f090462;

    @IdRes
    public static final int tv_cancel = 0x7f090463;

    @IdRes
    public static final int tv_cancel_select_mode = 0x7f090464;

    @IdRes
    public static final int tv_cc = 0x7f090465;

    @IdRes
    public static final int tv_change_password_cancel = 0x7f090466;

    @IdRes
    public static final int tv_change_password_sure = 0x7f090467;

    @IdRes
    public static final int tv_child_address = 0x7f090468;

    /**
     * tv_cipher_err_info (0x7f090469) and tv_cipher_error_info (0x7f09046a) are one apart and name
     * different views. The underscore after "err" sorts before the letter o, which places the
     * shorter form first.
     */
    @IdRes
    public static final int tv_cipher_err_info = 0x7f090469;

    @IdRes
    public static final int tv_cipher_error_info = 0x7f09046a;

    @IdRes
    public static final int tv_cipher_mine_err_info = 0x7f09046b;

    @IdRes
    public static final int tv_clause_title = 0x7f09046c;

    @IdRes
    public static final int tv_cloud_cancel = 0x7f09046d;

    @IdRes
    public static final int tv_cloud_file_name = 0x7f09046e;

    @IdRes
    public static final int tv_cloud_file_size = 0x7f09046f;

    @IdRes
    public static final int tv_cloud_sure = 0x7f090470;

    @IdRes
    public static final int tv_cloud_title = 0x7f090471;

    @IdRes
    public static final int tv_code_tips = 0x7f090472;

    @IdRes
    public static final int tv_command_hind = 0x7f090473;

    @IdRes
    public static final int tv_command_msg = 0x7f090474;

    @IdRes
    public static final int tv_command_sure = 0x7f090475;

    @IdRes
    public static final int tv_command_title = 0x7f090476;

    @IdRes
    public static final int tv_config_cancel = 0x7f090477;

    @IdRes
    public static final int tv_config_confirm = 0x7f090478;

    /**
     * tv_confirm (0x7f090479) is distinct from names that merely end the same way, such as
     * tv_config_confirm (0x7f090478) and tv_photo_confirm (0x7f0904f8). A layout must carry
     * exactly the ID its code looks up.
     */
    @IdRes
    public static final int tv_confirm = 0x7f090479;

    @IdRes
    public static final int tv_connect_platform = 0x7f09047a;

    @IdRes
    public static final int tv_connect_state = 0x7f09047b;

    @IdRes
    public static final int tv_contact_address = 0x7f09047c;

    @IdRes
    public static final int tv_contact_bottom_operate_cancel = 0x7f09047d;

    @IdRes
    public static final int tv_contact_name_head = 0x7f09047e;

    @IdRes
    public static final int tv_contact_name_whole = 0x7f09047f;

    @IdRes
    public static final int tv_contact_phone = 0x7f090480;

    @IdRes
    public static final int tv_contact_save = 0x7f090481;

    @IdRes
    public static final int tv_contact_title = 0x7f090482;

    @IdRes
    public static final int tv_content = 0x7f090483;

    @IdRes
    public static final int tv_continue_add = 0x7f090484;

    @IdRes
    public static final int tv_copy_code = 0x7f090485;

    @IdRes
    public static final int tv_crash_content = 0x7f090486;

    @IdRes
    public static final int tv_crash_time = 0x7f090487;

    @IdRes
    public static final int tv_current_mail = 0x7f090488;

    @IdRes
    public static final int tv_custom_config = 0x7f090489;

    @IdRes
    public static final int tv_decrypt = 0x7f09048a;

    @IdRes
    public static final int tv_decrypt_cancel = 0x7f09048b;

    @IdRes
    public static final int tv_delete = 0x7f09048c;

    @IdRes
    public static final int tv_des = 0x7f09048d;

    @IdRes
    public static final int tv_detail = 0x7f09048e;

    @IdRes
    public static final int tv_detail_remove_list_text = 0x7f09048f;

    @IdRes
    public static final int tv_developer_and_phone = 0x7f090490;

    @IdRes
    public static final int tv_developer_mails = 0x7f090491;

    @IdRes
    public static final int tv_dialog_detail = 0x7f090492;

    @IdRes
    public static final int tv_dialog_mail = 0x7f090493;

    @IdRes
    public static final int tv_dialog_sender = 0x7f090494;

    @IdRes
    public static final int tv_dialog_title = 0x7f090495;

    @IdRes
    public static final int tv_disagree = 0x7f090496;

    @IdRes
    public static final int tv_dismiss = 0x7f090497;

    @IdRes
    public static final int tv_done = 0x7f090498;

    @IdRes
    public static final int tv_download_cloud_content = 0x7f090499;

    @IdRes
    public static final int tv_download_cloud_decrypting = 0x7f09049a;

    @IdRes
    public static final int tv_download_cloud_progress = 0x7f09049b;

    @IdRes
    public static final int tv_download_progress = 0x7f09049c;

    @IdRes
    public static final int tv_draft_cancel = 0x7f09049d;

    @IdRes
    public static final int tv_draft_delete = 0x7f09049e;

    @IdRes
    public static final int tv_draft_leave = 0x7f09049f;

    @IdRes
    public static final int tv_draft_save = 0x7f0904a0;

    @IdRes
    public static final int tv_draft_use = 0x7f0904a1;

    @IdRes
    public static final int tv_duration = 0x7f0904a2;

    @IdRes
    public static final int tv_email_address = 0x7f0904a3;

    @IdRes
    public static final int tv_email_nickname = 0x7f0904a4;

    @IdRes
    public static final int tv_email_read_status = 0x7f0904a5;

    @IdRes
    public static final int tv_email_revocation_msg = 0x7f0904a6;

    @IdRes
    public static final int tv_email_send_num = 0x7f0904a7;

    @IdRes
    public static final int tv_email_send_status = 0x7f0904a8;

    @IdRes
    public static final int tv_empty = 0x7f0904a9;

    @IdRes
    public static final int tv_encounter_question = 0x7f0904aa;

    @IdRes
    public static final int tv_err_msg = 0x7f0904ab;

    @IdRes
    public static final int tv_err_tip = 0x7f0904ac;

    @IdRes
    public static final int tv_explain_one = 0x7f0904ad;

    @IdRes
    public static final int tv_explain_two = 0x7f0904ae;

    @IdRes
    public static final int tv_feedback_send = 0x7f0904af;

    @IdRes
    public static final int tv_file_name = 0x7f0904b0;

    @IdRes
    public static final int tv_file_size = 0x7f0904b1;

    @IdRes
    public static final int tv_file_total_size = 0x7f0904b2;

    @IdRes
    public static final int tv_folder_cancel = 0x7f0904b3;

    @IdRes
    public static final int tv_folder_delete_cancel = 0x7f0904b4;

    @IdRes
    public static final int tv_folder_delete_confirm = 0x7f0904b5;

    @IdRes
    public static final int tv_folder_name = 0x7f0904b6;

    @IdRes
    public static final int tv_folder_operate_account = 0x7f0904b7;

    @IdRes
    public static final int tv_folder_save = 0x7f0904b8;

    @IdRes
    public static final int tv_for_us_title = 0x7f0904b9;

    @IdRes
    public static final int tv_form_msg = 0x7f0904ba;

    @IdRes
    public static final int tv_head = 0x7f0904bb;

    @IdRes
    public static final int tv_head_account = 0x7f0904bc;

    @IdRes
    public static final int tv_host_port = 0x7f0904bd;

    @IdRes
    public static final int tv_idle_alpha = 0x7f0904be;

    @IdRes
    public static final int tv_in_use_mark = 0x7f0904bf;

    @IdRes
    public static final int tv_index = 0x7f0904c0;

    @IdRes
    public static final int tv_info = 0x7f0904c1;

    @IdRes
    public static final int tv_item_cloud_file_name = 0x7f0904c2;

    @IdRes
    public static final int tv_item_cloud_file_size = 0x7f0904c3;

    @IdRes
    public static final int tv_item_head = 0x7f0904c4;

    @IdRes
    public static final int tv_item_message_delete = 0x7f0904c5;

    @IdRes
    public static final int tv_item_message_mark_star = 0x7f0904c6;

    @IdRes
    public static final int tv_item_message_read_state = 0x7f0904c7;

    @IdRes
    public static final int tv_keyword_button = 0x7f0904c8;

    @IdRes
    public static final int tv_keyword_cancel = 0x7f0904c9;

    @IdRes
    public static final int tv_keyword_dialog_title = 0x7f0904ca;

    @IdRes
    public static final int tv_keyword_name = 0x7f0904cb;

    @IdRes
    public static final int tv_keyword_sure = 0x7f0904cc;

    @IdRes
    public static final int tv_left_millis = 0x7f0904cd;

    @IdRes
    public static final int tv_load_more = 0x7f0904ce;

    @IdRes
    public static final int tv_local_draft_title = 0x7f0904cf;

    @IdRes
    public static final int tv_location_name = 0x7f0904d0;

    @IdRes
    public static final int tv_log = 0x7f0904d1;

    @IdRes
    public static final int tv_login = 0x7f0904d2;

    @IdRes
    public static final int tv_login_more = 0x7f0904d3;

    @IdRes
    public static final int tv_login_out = 0x7f0904d4;

    @IdRes
    public static final int tv_login_tips_content = 0x7f0904d5;

    @IdRes
    public static final int tv_login_title = 0x7f0904d6;

    @IdRes
    public static final int tv_login_type = 0x7f0904d7;

    @IdRes
    public static final int tv_mail_address = 0x7f0904d8;

    @IdRes
    public static final int tv_mail_dialog_cancel = 0x7f0904d9;

    /**
     * tv_mail_name (0x7f0904da) through tv_mail_type (0x7f0904dd) come before tv_mailname
     * (0x7f0904de) because the underscore after "mail" ranks below n. tv_mail_name and tv_mailname
     * are two separate IDs.
     */
    @IdRes
    public static final int tv_mail_name = 0x7f0904da;

    @IdRes
    public static final int tv_mail_name_status = 0x7f0904db;

    @IdRes
    public static final int tv_mail_sync_count = 0x7f0904dc;

    @IdRes
    public static final int tv_mail_type = 0x7f0904dd;

    @IdRes
    public static final int tv_mailname = 0x7f0904de;

    @IdRes
    public static final int tv_manage_user_list = 0x7f0904df;

    @IdRes
    public static final int tv_message = 0x7f0904e0;

    @IdRes
    public static final int tv_message_sender_head = 0x7f0904e1;

    @IdRes
    public static final int tv_mine_text = 0x7f0904e2;

    @IdRes
    public static final int tv_msg_count = 0x7f0904e3;

    @IdRes
    public static final int tv_msg_count_down = 0x7f0904e4;

    @IdRes
    public static final int tv_msg_state = 0x7f0904e5;

    @IdRes
    public static final int tv_name = 0x7f0904e6;

    @IdRes
    public static final int tv_nickname = 0x7f0904e7;

    @IdRes
    public static final int tv_not_read_count = 0x7f0904e8;

    @IdRes
    public static final int tv_one_click_unbind = 0x7f0904e9;

    @IdRes
    public static final int tv_op_text = 0x7f0904ea;

    @IdRes
    public static final int tv_optimized_cancel = 0x7f0904eb;

    @IdRes
    public static final int tv_org_code = 0x7f0904ec;

    @IdRes
    public static final int tv_org_name = 0x7f0904ed;

    @IdRes
    public static final int tv_password = 0x7f0904ee;

    @IdRes
    public static final int tv_password_tips = 0x7f0904ef;

    @IdRes
    public static final int tv_pattern_jump = 0x7f0904f0;

    @IdRes
    public static final int tv_pattern_msg_info = 0x7f0904f1;

    @IdRes
    public static final int tv_permission_cancel = 0x7f0904f2;

    @IdRes
    public static final int tv_permission_set = 0x7f0904f3;

    @IdRes
    public static final int tv_phone_info = 0x7f0904f4;

    @IdRes
    public static final int tv_phone_number = 0x7f0904f5;

    @IdRes
    public static final int tv_phone_tips = 0x7f0904f6;

    @IdRes
    public static final int tv_photo_cancel = 0x7f0904f7;

    @IdRes
    public static final int tv_photo_confirm = 0x7f0904f8;

    @IdRes
    public static final int tv_photo_folder_name = 0x7f0904f9;

    @IdRes
    public static final int tv_photo_select_count = 0x7f0904fa;

    @IdRes
    public static final int tv_photo_size = 0x7f0904fb;

    @IdRes
    public static final int tv_pop_send_decode = 0x7f0904fc;

    @IdRes
    public static final int tv_pop_send_encrypt = 0x7f0904fd;

    @IdRes
    public static final int tv_pre_config_cancel = 0x7f0904fe;

    @IdRes
    public static final int tv_pre_config_explain = 0x7f0904ff;

    @IdRes
    public static final int tv_pre_config_next = 0x7f090500;

    @IdRes
    public static final int tv_prefix = 0x7f090501;

    @IdRes
    public static final int tv_process_tips = 0x7f090502;

    @IdRes
    public static final int tv_product_version = 0x7f090503;

    /**
     * tv_product_version ends at 0x7f090503 and tv_pull_cipher holds 0x7f090505, so 0x7f090504
     * belongs to no field here, even inside the tv_ run.
     */
    @IdRes
    public static final int tv_pull_cipher = 0x7f090505;

    @IdRes
    public static final int tv_quick_cancel = 0x7f090506;

    @IdRes
    public static final int tv_quick_content = 0x7f090507;

    @IdRes
    public static final int tv_quick_msg_edit = 0x7f090508;

    @IdRes
    public static final int tv_quick_save = 0x7f090509;

    @IdRes
    public static final int tv_read_email_address = 0x7f09050a;

    @IdRes
    public static final int tv_read_email_date = 0x7f09050b;

    @IdRes
    public static final int tv_read_email_nickname = 0x7f09050c;

    @IdRes
    public static final int tv_read_email_status = 0x7f09050d;

    @IdRes
    public static final int tv_read_status_sure = 0x7f09050e;

    @IdRes
    public static final int tv_recommended_content_one = 0x7f09050f;

    @IdRes
    public static final int tv_recommended_content_three = 0x7f090510;

    @IdRes
    public static final int tv_recommended_content_two = 0x7f090511;

    @IdRes
    public static final int tv_record_number = 0x7f090512;

    @IdRes
    public static final int tv_regenerate = 0x7f090513;

    @IdRes
    public static final int tv_register_login = 0x7f090514;

    @IdRes
    public static final int tv_remove_list_text = 0x7f090515;

    /**
     * tv_request_code (0x7f090516) and rl_request_code (0x7f090369) are distinct. Setting text
     * through one leaves the view behind the other unchanged.
     */
    @IdRes
    public static final int tv_request_code = 0x7f090516;

    /**
     * tv_residue_cipher (0x7f090517) and cp_residue_cipher (0x7f0900b5) differ. The same holds for
     * tv_used_cipher at 0x7f090551 against cp_used_cipher at 0x7f0900b6.
     */
    @IdRes
    public static final int tv_residue_cipher = 0x7f090517;

    @IdRes
    public static final int tv_revocation_cancel = 0x7f090518;

    @IdRes
    public static final int tv_revocation_sure = 0x7f090519;

    @IdRes
    public static final int tv_save_abort = 0x7f09051a;

    @IdRes
    public static final int tv_save_date = 0x7f09051b;

    @IdRes
    public static final int tv_save_draft = 0x7f09051c;

    @IdRes
    public static final int tv_search_back = 0x7f09051d;

    @IdRes
    public static final int tv_search_cancel = 0x7f09051e;

    @IdRes
    public static final int tv_select_all = 0x7f09051f;

    @IdRes
    public static final int tv_select_cancel = 0x7f090520;

    @IdRes
    public static final int tv_select_confirm = 0x7f090521;

    @IdRes
    public static final int tv_select_email_sub = 0x7f090522;

    @IdRes
    public static final int tv_select_mail_count = 0x7f090523;

    @IdRes
    public static final int tv_select_sub_cancel = 0x7f090524;

    @IdRes
    public static final int tv_select_sub_sure = 0x7f090525;

    @IdRes
    public static final int tv_send_cancel = 0x7f090526;

    @IdRes
    public static final int tv_send_cloud = 0x7f090527;

    @IdRes
    public static final int tv_send_content = 0x7f090528;

    @IdRes
    public static final int tv_send_continue = 0x7f090529;

    @IdRes
    public static final int tv_send_reback_duration = 0x7f09052a;

    @IdRes
    public static final int tv_send_sound = 0x7f09052b;

    @IdRes
    public static final int tv_send_to = 0x7f09052c;

    @IdRes
    public static final int tv_send_to_close_open = 0x7f09052d;

    @IdRes
    public static final int tv_sender_name_status = 0x7f09052e;

    @IdRes
    public static final int tv_sent_tip_title = 0x7f09052f;

    @IdRes
    public static final int tv_show_all = 0x7f090530;

    @IdRes
    public static final int tv_show_cbcc = 0x7f090531;

    @IdRes
    public static final int tv_show_imap = 0x7f090532;

    @IdRes
    public static final int tv_show_smtp = 0x7f090533;

    @IdRes
    public static final int tv_sign_text = 0x7f090534;

    @IdRes
    public static final int tv_single_bottom_more_cancel = 0x7f090535;

    @IdRes
    public static final int tv_size = 0x7f090536;

    @IdRes
    public static final int tv_sort_letter = 0x7f090537;

    @IdRes
    public static final int tv_sound_cancel = 0x7f090538;

    @IdRes
    public static final int tv_sound_confirm = 0x7f090539;

    @IdRes
    public static final int tv_splash_title = 0x7f09053a;

    @IdRes
    public static final int tv_splash_title_en = 0x7f09053b;

    @IdRes
    public static final int tv_status_mark = 0x7f09053c;

    @IdRes
    public static final int tv_status_refresh = 0x7f09053d;

    @IdRes
    public static final int tv_subject = 0x7f09053e;

    @IdRes
    public static final int tv_suggestion_declare = 0x7f09053f;

    @IdRes
    public static final int tv_sync_count = 0x7f090540;

    @IdRes
    public static final int tv_test = 0x7f090541;

    /**
     * A number stored from here, for example in preferences, stays tied to this exact value.
     * Saving the field name instead and resolving it with Resources.getIdentifier keeps the record
     * readable if the value here changes.
     */
    @IdRes
    public static final int tv_theme = 0x7f090542;

    @IdRes
    public static final int tv_third_party_title = 0x7f090543;

    @IdRes
    public static final int tv_tip_content = 0x7f090544;

    @IdRes
    public static final int tv_tip_title = 0x7f090545;

    @IdRes
    public static final int tv_title = 0x7f090546;

    @IdRes
    public static final int tv_to_cipher_and_org = 0x7f090547;

    @IdRes
    public static final int tv_to_feedback = 0x7f090548;

    @IdRes
    public static final int tv_to_main = 0x7f090549;

    @IdRes
    public static final int tv_to_name = 0x7f09054a;

    @IdRes
    public static final int tv_total_cipher = 0x7f09054b;

    @IdRes
    public static final int tv_type_name = 0x7f09054c;

    @IdRes
    public static final int tv_unregister = 0x7f09054d;

    @IdRes
    public static final int tv_upload = 0x7f09054e;

    @IdRes
    public static final int tv_upload_progress = 0x7f09054f;

    @IdRes
    public static final int tv_url_info = 0x7f090550;

    @IdRes
    public static final int tv_used_cipher = 0x7f090551;

    @IdRes
    public static final int tv_user_account = 0x7f090552;

    @IdRes
    public static final int tv_user_delete_cancel = 0x7f090553;

    @IdRes
    public static final int tv_user_delete_confirm = 0x7f090554;

    @IdRes
    public static final int tv_user_name = 0x7f090555;

    @IdRes
    public static final int tv_version = 0x7f090556;

    @IdRes
    public static final int tv_without_net_work = 0x7f090557;

    @IdRes
    public static final int tv_write_message = 0x7f090558;

    /**
     * v_bcc_line at 0x7f09055e follows tv_write_message (0x7f090558) after a step of six.
     * v_cc_line (0x7f090562) and v_to_line (0x7f090570) belong to the same v_ run but are not
     * adjacent to it.
     */
    @IdRes
    public static final int v_bcc_line = 0x7f09055e;

    @IdRes
    public static final int v_black_bottom_line = 0x7f09055f;

    @IdRes
    public static final int v_blank = 0x7f090560;

    @IdRes
    public static final int v_bottom_line = 0x7f090561;

    @IdRes
    public static final int v_cc_line = 0x7f090562;

    @IdRes
    public static final int v_code_line = 0x7f090563;

    @IdRes
    public static final int v_connect_platform_mask = 0x7f090564;

    @IdRes
    public static final int v_delete_divider = 0x7f090565;

    @IdRes
    public static final int v_head = 0x7f090566;

    @IdRes
    public static final int v_img_pre = 0x7f090567;

    @IdRes
    public static final int v_login_mask = 0x7f090568;

    @IdRes
    public static final int v_mask = 0x7f090569;

    @IdRes
    public static final int v_number_line = 0x7f09056a;

    @IdRes
    public static final int v_photo_mask = 0x7f09056b;

    @IdRes
    public static final int v_read_email_bottom_line = 0x7f09056c;

    @IdRes
    public static final int v_request_mask = 0x7f09056d;

    @IdRes
    public static final int v_select_bg = 0x7f09056e;

    @IdRes
    public static final int v_service_bottom_line = 0x7f09056f;

    @IdRes
    public static final int v_to_line = 0x7f090570;

    /**
     * view holds 0x7f090571, which is 2131297649 in decimal. Four values lie between it and
     * visible at 0x7f090576.
     */
    @IdRes
    public static final int view = 0x7f090571;

    /**
     * visible is an ID, not the flag View.VISIBLE, which is 0. Passing one where the other is
     * expected hands over an unrelated number.
     */
    @IdRes
    public static final int visible = 0x7f090576;

    /**
     * vp_photo_preview (0x7f090578) is distinct from iv_photo_preview (0x7f0901cb) and
     * iv_photo_preview_back (0x7f0901cc).
     */
    @IdRes
    public static final int vp_photo_preview = 0x7f090578;

    @IdRes
    public static final int wave_count_down = 0x7f090579;

    @IdRes
    public static final int wpv_cipher_progress = 0x7f09057c;

    @IdRes
    public static final int wv_draft_content = 0x7f09057f;

    @IdRes
    public static final int wv_person_info_protect = 0x7f090580;

    @IdRes
    public static final int wv_third_party_explain = 0x7f090581;

    /**
     * This is the highest value: 0x7f090582 is 2131297666 in decimal. The lowest is 0x7f090034, so
     * the span is 1358, larger than the number of fields, which is why gaps appear throughout.
     */
    @IdRes
    public static final int wv_user_service = 0x7f090582;

    /**
     * The constructor is private and empty, so no code outside this class can create an instance.
     * All members are static, so an instance would carry nothing anyway.
     */
    private R$id() {
    }
}
