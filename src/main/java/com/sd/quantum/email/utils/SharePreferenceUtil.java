/*
 * Stores and reads the app's settings in one private SharedPreferences file through typed static
 * getter and setter pairs. Each pair names one key constant and delegates to putPreference or
 * getPreference. Those two methods choose the SharedPreferences call from the runtime class of the
 * value or default passed in. A getter returns its hard-coded default until the matching setter
 * has run, and the setter's value type must match the getter's default type for the same key.
 */
package com.sd.quantum.email.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sd.quantum.email.R;

import unnamed.FolderUtils;

public final class SharePreferenceUtil {
	/**
	 * Every accessor reads and writes this single file name in MODE_PRIVATE, so all keys share one
	 * namespace; renaming the file makes every previously saved value unreachable and all getters
	 * fall back to their defaults.
	 */
	private static final String FILE_NAME = "share_date";
	/**
	 * The quoted key strings, not the constant names, are what is persisted, so changing a string
	 * (for example the upper-case ALLOW_USE_AI_REPLAY value) leaves old data under the old key and
	 * the getter returns its default.
	 */
	private static final String FILL_SUCCESS_PLATFORM_ADDRESS = "fill_success_platform_address";
	private static final String ACCOUNT_TOKEN = "account_token";
	private static final String CURRENT_MAIL_FOLDER_NAME = "current_mail_folder_name";
	private static final String CURRENT_MAIL_FOLDER_NAME_EN = "current_mail_folder_name_en";
	private static final String CURRENT_APP_MODE = "current_app_mode";
	private static final String LAST_CRASH_LOG_PATH = "last_crash_log_path";
	private static final String ALLOW_USE_AI_REPLAY = "ALLOW_USE_AI_REPLAY";
	private static final String USER_ACCOUNT = "user_account";
	private static final String PATTERN_LOCK = "pattern_lock";
	private static final String MSG_SIGN_TEXT = "msg_sign_text";
	private static final String HAVE_SHOW_POP = "have_show_pop";
	private static final String HAVE_BEEN_ADDED = "have_been_added";
	private static final String FOLLOW_SYSTEM_DARK_MODE = "follow_system_dark_mode";
	private static final String REPLY_TRANSMIT_PRE = "reply_transmit_pre";
	private static final String RT_APPEND_ATTACHMENT = "rt_append_attachment";
	private static final String SHOW_THEME = "show_theme";
	private static final String ITEM_CONTENT_SHOW_MODE = "item_content_show_mode";
	private static final String TEST_URL_CONFIG = "test_url_config";
	private static final String SHOW_VERSION_UPGRADE_TIP = "show_version_upgrade_tip";
	private static final String MAIN_PERMISSION = "show_permission_application";
	private static final String MAIL_LOAD_COUNT = "mail_load_count";
	private static final String SHOW_QUICK_REPLY = "show_quick_reply";
	private static final String PLAY_SEND_SOUND = "play_send_sound";
	private static final String PLAY_SEND_SOUND_ID = "play_send_sound_id";
	private static final String SEND_APPEND_SRC_MESSAGE = "send_append_src_message";
	private static final String SEND_OPEN_ENCRYPT = "send_open_encrypt";
	private static final String QUICK_SPHERE_ALPHA = "quick_sphere_alpha";
	private static final String GESTURE_UNLOCK_VISIBLE = "gesture_unlock_visible";
	private static final String LAST_VCODE_SEND_TIME = "last_vcode_send_time";
	private static final String FROM_WHICH_SCREEN_BACK = "from_which_screen_back";
	private static final String CIPHER_FILL_COUNT = "cipher_fill_count";
	private static final String FILTER_CONDITION_CHANGE = "filter_condition_change";
	private static final String PREVIOUS_VERSION_STABLE = "previous_version_stable";
	private static final String PREVIOUS_VERSION_BETA = "previous_version_beta";

	/**
	 * Getters pass a default whose boxed type decides which SharedPreferences read is used; here
	 * "" makes it a String read, and the cast back to String is what the caller receives.
	 */
	public static String getFillSuccessPlatformAddress(Context context) {
		return (String)SharePreferenceUtil.getPreference(context, FILL_SUCCESS_PLATFORM_ADDRESS, "");
	}

	public static void setFillSuccessPlatformAddress(Context context, String fillSuccessPlatformAddress) {
		SharePreferenceUtil.putPreference(context, FILL_SUCCESS_PLATFORM_ADDRESS, fillSuccessPlatformAddress);
	}

	public static String getAccountToken(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, ACCOUNT_TOKEN, "");
	}

	public static void setAccountToken(Context context, String accountToken) {
		SharePreferenceUtil.putPreference(context, ACCOUNT_TOKEN, accountToken);
	}

	/**
	 * The default is built by FolderUtils.getResString(R.string.inbox) on every call, even when a
	 * stored value exists, because Java evaluates the argument before getPreference runs.
	 */
	public static String getCurrentMailFolderName(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, CURRENT_MAIL_FOLDER_NAME, FolderUtils.getResString(R.string.inbox));
	}

	public static void setCurrentMailFolderName(Context context, String currentMailFolderName) {
		SharePreferenceUtil.putPreference(context, CURRENT_MAIL_FOLDER_NAME, currentMailFolderName);
	}

	/**
	 * Unlike the folder name above, the fallback here is the fixed literal "INBOX" rather than a
	 * resource lookup, so the two values can differ until both setters have been called.
	 */
	public static String getCurrentMailFolderNameEn(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, CURRENT_MAIL_FOLDER_NAME_EN,"INBOX");
	}

	public static void setCurrentMailFolderNameEn(Context context, String currentMailFolderNameEn) {
		SharePreferenceUtil.putPreference(context, CURRENT_MAIL_FOLDER_NAME_EN, currentMailFolderNameEn);
	}

	/**
	 * Returns "stable" until setCurrentAppMode has stored something else.
	 */
	public static String getCurrentAppMode(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, CURRENT_APP_MODE, "stable");
	}

	public static void setCurrentAppMode(Context context, String currentAppMode) {
		SharePreferenceUtil.putPreference(context, CURRENT_APP_MODE, currentAppMode);
	}

	public static String getLastCrashLogPath(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, LAST_CRASH_LOG_PATH, "");
	}

	public static void setLastCrashLogPath(Context context, String lastCrashLogPath) {
		SharePreferenceUtil.putPreference(context, LAST_CRASH_LOG_PATH, lastCrashLogPath);
	}

	/**
	 * The Boolean default selects getBoolean, and the (boolean) cast unboxes the result; a value
	 * stored under this key as another type would make SharedPreferences throw ClassCastException.
	 */
	public static boolean getAllowUseAiReplay(Context context) {
		return (boolean) SharePreferenceUtil.getPreference(context, ALLOW_USE_AI_REPLAY, false);
	}

	public static void setAllowUseAiReplay(Context context, boolean allowUseAiReplay) {
		SharePreferenceUtil.putPreference(context, ALLOW_USE_AI_REPLAY, allowUseAiReplay);
	}

	/**
	 * Stored as a String, so readers must compare text; getHaveShowPop returns "2" until this is
	 * called.
	 */
	public static void setHaveShowPop(Context context, String haveShowPop) {
		SharePreferenceUtil.putPreference(context, HAVE_SHOW_POP, haveShowPop);
	}

	public static String getHaveShowPop(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, HAVE_SHOW_POP, "2");
	}

	/**
	 * Same String storage and "2" default as HAVE_SHOW_POP, but under a separate key.
	 */
	public static void setHaveBeenAdded(Context context, String haveBeenAdded) {
		SharePreferenceUtil.putPreference(context, HAVE_BEEN_ADDED, haveBeenAdded);
	}

	public static String getHaveBeenAdded(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, HAVE_BEEN_ADDED, "2");
	}

	public static void setFollowSystemDarkMode(Context context, boolean followSystemDarkMode) {
		SharePreferenceUtil.putPreference(context, FOLLOW_SYSTEM_DARK_MODE, followSystemDarkMode);
	}

	public static boolean getFollowSystemDarkMode(Context context) {
		return (boolean) SharePreferenceUtil.getPreference(context, FOLLOW_SYSTEM_DARK_MODE, false);
	}

	public static void setUserAccount(Context context, String userAccount) {
		SharePreferenceUtil.putPreference(context, USER_ACCOUNT, userAccount);
	}

	public static String getUserAccount(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, USER_ACCOUNT, "");
	}

	public static void setPatternLock(Context context, String patternLock) {
		SharePreferenceUtil.putPreference(context, PATTERN_LOCK, patternLock);
	}

	public static String getPatternLock(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, PATTERN_LOCK, "");
	}

	public static void setMsgSignText(Context context, String signText) {
		SharePreferenceUtil.putPreference(context, MSG_SIGN_TEXT, signText);
	}

	public static String getMsgSignText(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, MSG_SIGN_TEXT, "");
	}

	/**
	 * The mode string is stored as given; getReplyTransmitPre returns "CH" until a value is set.
	 */
	public static void setReplyTransmitPre(Context context, String mode) {
		SharePreferenceUtil.putPreference(context, REPLY_TRANSMIT_PRE, mode);
	}

	public static String getReplyTransmitPre(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, REPLY_TRANSMIT_PRE, "CH");
	}

	public static void setRtAppendAttachment(Context context, boolean isAppend) {
		SharePreferenceUtil.putPreference(context, RT_APPEND_ATTACHMENT, isAppend);
	}

	/**
	 * Defaults to true, so attachments count as appended until the user turns the option off.
	 */
	public static boolean getRtAppendAttachment(Context context) {
		return (boolean) SharePreferenceUtil.getPreference(context, RT_APPEND_ATTACHMENT, true);
	}

	public static void setShowTheme(Context context, String theme) {
		SharePreferenceUtil.putPreference(context, SHOW_THEME, theme);
	}

	/**
	 * Returns "ORG" when no theme has been saved.
	 */
	public static String getShowTheme(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, SHOW_THEME ,  "ORG");
	}

	public static void setItemContentShowMode(Context context, String itemContentShowMode) {
		SharePreferenceUtil.putPreference(context, ITEM_CONTENT_SHOW_MODE, itemContentShowMode);
	}

	public static String getItemContentShowMode(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, ITEM_CONTENT_SHOW_MODE, "item_content_mode_decode");
	}

	public static void setTestUrlConfig(Context context, String testUrlConfig) {
		SharePreferenceUtil.putPreference(context, TEST_URL_CONFIG, testUrlConfig);
	}

	/**
	 * Returns "CONFIG1" when nothing has been saved under this key.
	 */
	public static String getTestUrlConfig(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, TEST_URL_CONFIG, "CONFIG1");
	}

	public static void setShowPermissionApplication(Context context, boolean showPermission) {
		SharePreferenceUtil.putPreference(context, MAIN_PERMISSION, showPermission);
	}

	public static boolean getShowPermissionApplication(Context context) {
		return (boolean) SharePreferenceUtil.getPreference(context, MAIN_PERMISSION, true);
	}

	public static void setMailLoadCount(Context context, int mailLoadCount) {
		SharePreferenceUtil.putPreference(context, MAIL_LOAD_COUNT, mailLoadCount);
	}

	/**
	 * Example: with nothing saved, 10 autoboxes to Integer, getPreference sees "Integer", calls
	 * getInt(key, 10) and the (int) cast returns 10.
	 */
	public static int getMailLoadCount(Context context) {
		return (int) SharePreferenceUtil.getPreference(context, MAIL_LOAD_COUNT, 10);
	}

	public static void setShowQuickReply(Context context, boolean show) {
		SharePreferenceUtil.putPreference(context, SHOW_QUICK_REPLY, show);
	}

	public static boolean getShowQuickReply(Context context) {
		return (boolean) SharePreferenceUtil.getPreference(context, SHOW_QUICK_REPLY, true);
	}

	public static void setPlaySendSoundId(Context context, int id) {
		SharePreferenceUtil.putPreference(context, PLAY_SEND_SOUND_ID, id);
	}

	/**
	 * Returns -1 while no sound id has been stored.
	 */
	public static int getPlaySendSoundId(Context context) {
		return (int) SharePreferenceUtil.getPreference(context, PLAY_SEND_SOUND_ID, -1);
	}

	public static void setPlaySendSound(Context context, boolean isPlay) {
		SharePreferenceUtil.putPreference(context, PLAY_SEND_SOUND, isPlay);
	}

	public static boolean getPlaySendSound(Context context) {
		return (boolean) SharePreferenceUtil.getPreference(context, PLAY_SEND_SOUND, true);
	}

	public static void setSendAppendSrcMessage(Context context, boolean isAppend) {
		SharePreferenceUtil.putPreference(context, SEND_APPEND_SRC_MESSAGE, isAppend);
	}

	public static boolean getSendAppendSrcMessage(Context context) {
		return (boolean) SharePreferenceUtil.getPreference(context, SEND_APPEND_SRC_MESSAGE, true);
	}

	public static void setSendOpenEncrypt(Context context, boolean enable) {
		SharePreferenceUtil.putPreference(context, SEND_OPEN_ENCRYPT, enable);
	}

	public static boolean getSendOpenEncrypt(Context context) {
		return (boolean) SharePreferenceUtil.getPreference(context, SEND_OPEN_ENCRYPT, true);
	}

	public static void setQuickSphereAlpha(Context context, int alpha) {
		SharePreferenceUtil.putPreference(context, QUICK_SPHERE_ALPHA, alpha);
	}

	/**
	 * Returns 100 until an alpha value has been saved; the setter stores whatever int it is given,
	 * with no range check.
	 */
	public static int getQuickSphereAlpha(Context context) {
		return (int) SharePreferenceUtil.getPreference(context, QUICK_SPHERE_ALPHA, 100);
	}

	public static void setGestureUnlockVisible(Context context, boolean b) {
		SharePreferenceUtil.putPreference(context, GESTURE_UNLOCK_VISIBLE, b);
	}

	public static boolean getGestureUnlockVisible(Context context) {
		return (boolean) SharePreferenceUtil.getPreference(context, GESTURE_UNLOCK_VISIBLE, true);
	}
  
  	/**
  	 * Stored as a String with "" as the unset value returned by getFilterConditionChange.
  	 */
  	public static void setFilterConditionChange(Context context, String s) {
		SharePreferenceUtil.putPreference(context, FILTER_CONDITION_CHANGE, s);
	}

	public static String getFilterConditionChange(Context context) {
		return (String) SharePreferenceUtil.getPreference(context, FILTER_CONDITION_CHANGE, "");
	}

	/**
	 * Writes the String as given under PREVIOUS_VERSION_BETA; the stable setter below uses its own
	 * key.
	 */
	public static void setPreviousVersionBeta(Context context, String s) {
		SharePreferenceUtil.putPreference(context, PREVIOUS_VERSION_BETA, s);
	}

	public static void setPreviousVersionStable(Context context, String s) {
		SharePreferenceUtil.putPreference(context, PREVIOUS_VERSION_STABLE, s);
	}

	/**
	 * 保存基本类型的变量到手机里面
	 */
	public static void putPreference(Context context, String key, Object object) {
		// The value's simple class name picks the typed put call, so object must be non-null or
		// getClass throws NullPointerException; a type outside the five handled ones (a Double,
		// say) reaches apply with nothing written.
		String type = object.getClass().getSimpleName();

		// A new Editor is taken on each call, so every setter commits on its own rather than
		// batching.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE).edit();

		if ("String".equals(type)) {
			editor.putString(key, (String) object);
		} else if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) object);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) object);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) object);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) object);
		}

		// apply updates the in-memory map at once and writes to disk in the background, returning
		// no success flag.
		editor.apply();
	}

	/**
	 * 获取保存在手机里面的基本类型的变量
	 */
	public static Object getPreference(Context context, String key,
			Object object) {
		// The default doubles as the type selector, so it must be non-null and one of String,
		// Integer, Boolean, Float or Long.
		String type = object.getClass().getSimpleName();
		// Same file and mode as putPreference, so a read right after a setter sees the value that
		// apply has already placed in memory.
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		if ("String".equals(type)) {
			return sp.getString(key, (String) object);
		} else if ("Integer".equals(type)) {
			return sp.getInt(key, (Integer) object);
		} else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, (Boolean) object);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, (Float) object);
		} else if ("Long".equals(type)) {
			return sp.getLong(key, (Long) object);
		}
		// Reached only for an unsupported default type; the getters above all pass supported
		// types, so they never get null here.
		return null;
	}

	/**
	 * Private constructor: the class holds only static members and is not meant to be
	 * instantiated.
	 */
	private SharePreferenceUtil() {
	}

}
