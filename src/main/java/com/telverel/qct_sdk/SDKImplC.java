/*
 * Bridges an Android app to native secure-element and key-service routines, loading two native
 * libraries and turning their JSON-string or byte-array results into app-facing JSON that carries
 * "result" and "msg". QCT_Init must run first: it records the context and callback, opens shared
 * preferences, adapts to the provider code, pre-activates the native library, checks device
 * support, then opens the secure element on a worker thread and reports through QCT_onInit.
 * Callback-style methods check their input on the caller's thread, report rejections through the
 * callback, and run the native call on a new thread. Crypto and key export run synchronously and
 * throw instead. QCTStatus keeps one state slot per operation.
 */
package com.telverel.qct_sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.simkey.sec.libciss.card.apdu.OMAAPDUSenderForSKF;
import com.simkey.sec.libciss.ciss.CISSSKFInit;
import com.ralvalor.multichip.Utils;

import java.util.HashMap;
import java.util.Iterator;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance reached through getInstance; every field below is shared by all callers
 * and by the worker threads the async methods start, with no locking except on the synchronized
 * crypto and export methods.
 */
public class SDKImplC implements ISDK {
	public static final String TAG = "SdkImpl";

	static {
		// Both libraries load when the class initializes, before any native method can be called;
		// a missing library throws UnsatisfiedLinkError during class initialization, so even
		// getInstance fails.
		System.loadLibrary("CSdkImpl");
		System.loadLibrary("qcf");
	}

	/**
	 * Opened only by QCT_Init, after its callback check passes, so readStore and writeStore need
	 * QCT_Init to have got that far.
	 */
	private SharedPreferences sdkStore;
	/**
	 * Set only by QCT_Init with a non-null callback; every callback-style method checks it first
	 * and returns without reporting when it is null.
	 */
	private ISDKCallback sdkCallback = null;
	
	/**
	 * Held between QCT_PlatformAuth calls and passed to the native init step; QCT_Release sets it
	 * back to null.
	 */
	private String userPIN = null;
	/**
	 * Address and port are set only by the four-argument QCT_PlatformAuth and are reused by later
	 * calls of the shorter overloads until overwritten.
	 */
	private String g_addr = null;
	private int g_port = 0;

	/*
	 * ***************************************************************************
	 * ********************************* API Native *********************************
	 * *************************************************************************
	 */
	public static native String QCFI_InitSE();
	

	/**
	 * 按卡商代码进行适配
	 * @param CardProvider 卡商代码
	 * @return 0：适配完成；-1：找不到对应的厂商代码
	 */
	private int cardAdapter(int CardProvider){
		// Only codes 2 and 3 run setup through card libraries, and both read currentContext, so it
		// must be set before this runs; the other listed codes only log. Code 4 is described by
		// getProviderDescription but falls to the default here and yields -1, which callers
		// ignore.
		switch (CardProvider) {
		case 0:
			SDKLog.i(TAG + "："+SDKUtil.getMethodName(),"正在为卡商【ZG_USIM】进行适配");
			break;
		case 1:
			SDKLog.i(TAG + "："+SDKUtil.getMethodName(),"正在为卡商【武汉天喻】进行适配");
			break;
		case 2:
			SDKLog.i(TAG + "："+SDKUtil.getMethodName(),"正在为卡商【信大捷安】进行适配");
			Utils.init(currentContext);
			break;
		case 3:
			SDKLog.i(TAG + "："+SDKUtil.getMethodName(),"正在为卡商【亚信】进行适配");
			
			// Initializes the card library with the current context and turns on APDU logging on
			// its sender singleton.
			CISSSKFInit.init(currentContext, false);
			OMAAPDUSenderForSKF.getInstance().setLogAble(true);
			break;
		case 5:
			SDKLog.i(TAG + "："+SDKUtil.getMethodName(),"正在为卡商【国芯】进行适配");
			break;
		case 6:
			SDKLog.i(TAG + "："+SDKUtil.getMethodName(),"正在为卡商【国盾软Key】进行适配");
			break;
		case 7:
			SDKLog.i(TAG + "："+SDKUtil.getMethodName(),"正在为卡商【国芯大容量】进行适配");
			break;
		case 9:
			SDKLog.i(TAG + "："+SDKUtil.getMethodName(),"正在为卡商【三未信安软key】进行适配");
			break;
		default:
			SDKLog.e(TAG + ":"+SDKUtil.getMethodName(),"找不到对应的厂商代码："+CardProvider);
			return -1;
		}
		return 0;
	}
	
	/**
	 * Maps a provider code to the label used in logs and in the version string; an unknown code
	 * such as 8 gives the fixed prefix followed by 8, so the result is never null.
	 */
	private String getProviderDescription(int provider){
		String providerDes = null;
		
		switch (provider) {
		case 1:
			providerDes = "武汉天喻";
			break;
		case 2:
			providerDes = "信大捷安";
			break;
		case 3:
			providerDes = "亚信";
			break;
		case 4:
			providerDes = "飞天诚信";
			break;
		case 5:
			providerDes = "国芯";
			break;
		case 6:
			providerDes = "国盾软key";
			break;
		case 7:
			providerDes = "国芯大容量";
			break;
		case 9:
			providerDes = "三未信安软key";
			break;
		default:
			providerDes = "无此厂商代码：" + provider;
			break;
		}
		
		return providerDes;
	}

	/**
	 * Called first by QCT_Init and by both fill methods, with the app's package name.
	 */
	public static native int QCFI_setAppPackageName(String packageName);
	/**
	 * Provider code read by cardAdapter, getProviderDescription and the OpenMobile check; QCT_Init
	 * calls it several times rather than keeping the value.
	 */
	public static native int QCFI_getProvider();
	
	 
	/**
	 * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
	 * class initialization guarantees that creation happens once even with concurrent callers.
	 */
	public static class SingletonHolder {
		private static SDKImplC instance = new SDKImplC();

		private SingletonHolder() {
		}
	}

	public static SDKImplC getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Private, so getInstance is the only way to the instance; no state is set until QCT_Init.
	 */
	private SDKImplC() {
	}

	/*
	 * 组装返回到APP的JSON数据结构 在生成JSON的基础上，增加key-Value对
	 */
	private JSONObject makeAPPJson(int result, String tips, String... keyValue) {
		// Builds the base object, then adds the string pairs in order; an odd count, such as three
		// strings, logs an error and returns only result and msg, dropping every pair. A later
		// pair whose key is already present replaces the earlier value.
		JSONObject json = makeAPPJsonBase(result, tips);
		if (keyValue.length % 2 != 0) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"该函数调用时，必须保证key-value成对");
			return json;
		}
		// Steps by two so keyValue[i] is always a key and keyValue[i+1] its value; a put that
		// fails is logged and the loop goes on with the next pair.
		for (int i = 0; i < keyValue.length; i = i + 2) {
			try {
				json.put(keyValue[i], keyValue[i + 1]);
			} catch (JSONException e) {
				SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
						"组装返回到APP的JSON数据结构时出错！");
				e.printStackTrace();
			}
		}
		return json;
	}

	/*
	 * 组装返回到APP的基本的JSON数据结构
	 */
	private JSONObject makeAPPJsonBase(int result, String tips) {
		// Every app-facing reply starts from these two keys; a failed put is logged and the partly
		// built object is still returned.
		JSONObject json = new JSONObject();
		try {
			json.put("result", result);
			json.put("msg", tips);
		} catch (JSONException e) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"组装返回到APP的JSON基础数据结构时出错！");
			e.printStackTrace();
		}

		return json;
	}
	/*--------------------------------- packet JSON ---------------------------------*/

	/*
	 * 模拟SIM卡返回的JSON数据结构
	 */
	private JSONObject makeDEVJsonBase(int code, String tips, String data) {
		// Builds an object with code, tips and data keys, a different shape from the app-facing
		// result and msg pair.
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("tips", tips);
			json.put("data", data);
		} catch (JSONException e) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"模拟SIM卡返回的JSON基础数据结构时出错！");
			e.printStackTrace();
		}

		return json;
	}

	/*--------------------------------- SDK Store ---------------------------------*/

	/*
	 * 读取SDK存储区
	 */
	private String readStore(String name, String defaultValue) {

		// Returns defaultValue when name is absent from the QCT_SDK preferences file.
		return sdkStore.getString(name, defaultValue);
	}

	/*
	 * 抛出加解密异常
	 * 
	 * @param result
	 * 
	 * @param msg
	 * 
	 * @throws CryptException
	 */
	public static void throwCryptException(int result, String msg)
			throws CryptException {
		// Never returns normally; declared to throw so callers can raise a CryptException in a
		// single call.
		throw new CryptException(result, msg);
	}

	/*
	 * 写入SDK存储区
	 */
	private void writeStore(String name, String value) {
		// commit writes synchronously on the calling thread, so the value is stored when this
		// returns; its success flag is not checked.
		SharedPreferences.Editor editor = sdkStore.edit();
		editor.putString(name, value);
		editor.commit();
	}

	/*
	 * 在未声明受检异常的接口方法中原样抛出异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so it does nothing at run time and the original
		// Throwable, checked or not, propagates unchanged. At call sites T is inferred as a
		// runtime exception, which lets methods without a throws clause rethrow CryptException. It
		// never returns; the return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

	/*--------------------------------- utilities ---------------------------------*/

	private Context currentContext = null;

	/**
	 * 获取SDK版本，格式：major.minor.build(v内部版本,厂商)
	 */
	@Override
	public String QCT_GetSDKVersion() {
		
		// Parses the native version JSON and rebuilds it as major.minor.build, followed by the
		// inner version and provider label in parentheses; for example major 2, minor 2, build 0,
		// inner version 17 and provider code 8 give 2.2.0(v17, then the unknown-code label with 8,
		// then a closing parenthesis.
		String ver_info = QCF_GetSDKVersion();
		String verMajor = SDKUtil.getJsonValueString(ver_info, "major");
		String verMinor = SDKUtil.getJsonValueString(ver_info, "minor");
		String verBuild = SDKUtil.getJsonValueString(ver_info, "build");
		SDKUtil.getJsonValueString(ver_info, "revision");
		
		ver_info = verMajor + "." + verMinor + "." +  verBuild + "(v" + QCF_GetSDKInnerVersion() + "," + getProviderDescription(QCFI_getProvider()) + ")";
		
		return ver_info;
	}
	
	

	/**
	 * 功能概述 ：QCT_SDK对外接口函数 初始化函数，唯一指定回调函数入口
	 * 
	 * @param context
	 *            必选，android上下文对象
	 * @param callback
	 *            必选，通知SDK执行结果（低层执行完结果返回）
	 * @return 必选，返回到APP的JSON数据结构
	 */
	@Override
	public String QCT_Init(Context context, ISDKCallback callback) {
		
		// Status slot 2 tracks initialization: 2 on entry, 1 on each failure path, and 0 only once
		// the worker thread has read the card ID.
		QCTStatus.set(2, 2);
		
		// The package name goes to the native layer before logging is set up and before any other
		// native call here.
		QCFI_setAppPackageName(context.getPackageName());

		SDKLog.init(context);
		SDKLog.i(TAG, "===== 通用TSDK_Android_JNI（版本：2.2.0_20240105，厂商："
				+ getProviderDescription(QCFI_getProvider()) + "） 初始化 =====");
		// Must come before cardAdapter, which reads currentContext for providers 2 and 3.
		currentContext = context;
		
		// A null callback is rejected, but a callback kept from an earlier successful QCT_Init
		// still receives the -31 reply; on a first call only the return value carries it.
		if (callback == null) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "【初始化】传入的callback为空");
			JSONObject json = makeAPPJsonBase(-31,
					"传入的参数不合法");
			QCTStatus.set(2, 1);
			if (sdkCallback != null) {
				sdkCallback.QCT_onInit(json.toString());
			}
			return json.toString();
		}
		sdkCallback = callback;
		// Opened only after the callback check passes, so a rejected first call leaves sdkStore
		// null.
		sdkStore = context.getSharedPreferences("QCT_SDK",
				Context.MODE_PRIVATE);

		// 区分厂商适配
		cardAdapter(QCFI_getProvider());
		// 预激活第三方库
		int ret =QCT_PreActivate();
		// The adapter's -1 for an unknown provider is ignored, so only a nonzero pre-activation
		// result stops initialization here, reported as -40963 through both the callback and the
		// return value.
		if(0 != ret){
			SDKLog.e(TAG,"初始化：预激活libqcf库失败("+ ret + ")");
			JSONObject json = makeAPPJsonBase(-40963, "第三方库载入失败");
			QCTStatus.set(2, 1);
			sdkCallback.QCT_onInit(json.toString());
			return json.toString();
		}
		SDKLog.i(TAG,"初始化：预激活libqcf库成功");
		
		// 检查openMobileApi支持度
		if (QCFI_getProvider() == 3 || QCFI_getProvider() == 2) {
			// The OpenMobile API check applies only to providers 2 and 3, the two that set up card
			// libraries in cardAdapter.
			if (!SDKUtil.isSupportOpenMobileAPI()) {
				SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
						"手机未通过OpenMobile的支持测试");
				JSONObject json = makeAPPJsonBase(
						-32,
						"手机不支持OpenMobileAPI");
				QCTStatus.set(2, 1);
				sdkCallback.QCT_onInit(json.toString());
				return json.toString();
			} else {
				SDKLog.i(TAG + ":" + SDKUtil.getMethodName(),
						"手机通过OpenMobile的支持测试!");
			}
		}

		// 要求Android API Level不低于19
		if (Build.VERSION.SDK_INT < 19/* Build.VERSION_CODES.KITKAT */) {
			// Reached on devices below API level 19; this check runs after native pre-activation,
			// so such devices load the library before -52 is returned.
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"Android SDK版本要求不小于19，您当前系统版本为" + Build.VERSION.SDK_INT
							+ "，不满足要求!");
			JSONObject json = makeAPPJsonBase(
					-52,
					"Android SDK版本不满足要求");
			QCTStatus.set(2, 1);
			sdkCallback.QCT_onInit(json.toString());
			return json.toString();
		} else {
			SDKLog.i(TAG + ":" + SDKUtil.getMethodName(),
					"手机操作系统版本符合要求，SDK Version = "
							+ (Build.VERSION.SDK_INT));
		}

		// The zero returned below means only that the synchronous checks passed; the real outcome
		// reaches QCT_onInit from this worker thread, which may run before or after QCT_Init
		// returns.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 初始化安全介质接口
				String initSE = QCFI_InitSE();
				// The secure element must be opened before its info is read; each failure reports
				// its own code, -3 for opening and -4 for the info query, and leaves status slot 2
				// at 1.
				if (!SDKUtil.isCJsonRetOK(initSE)) {
					JSONObject json = makeAPPJsonBase(
							-3,
							"连接安全介质失败");
					QCTStatus.set(2, 1);
					sdkCallback.QCT_onInit(json.toString());
					return;
				}

				String spmInfo = QCF_GetSPMInfo();
				if (!SDKUtil.isCJsonRetOK(spmInfo)) {
					JSONObject json = makeAPPJsonBase(
							-4,
							"获取安全介质信息失败");
					QCTStatus.set(2, 1);
					sdkCallback.QCT_onInit(json.toString());
					return;
				}
				// Only cardID is taken from the info JSON; the reply's iccid is always an empty
				// string.
				String cardId = SDKUtil.getJsonValueString(spmInfo, "cardID");

				// 发送本地芯片信息到回调上层
				QCTStatus.set(2, 0);
				JSONObject json = makeAPPJson(0, "成功", "card_id",
						cardId, "iccid", "");
				sdkCallback.QCT_onInit(json.toString());
			}
		}).start();// new thread end

		JSONObject json = makeAPPJsonBase(0, "成功");
		return json.toString();
	}




	/**
	 * 功能概述 ：QCT_SDK对外接口函数 会话密钥申请(通过密钥编号)，结果通过回调返回
	 * 
	 * @param keyAuthMac
	 *            随机数指定时使用,需要由随机数，明文HASH和认证码三项内容组成，各项间用“，”隔开，格式：随机数（16
	 *            进制格式），明文的HASH（16字节数据的HASH，16 进制格式），认证码（16 字节密钥认证，16 进制格式）
	 * @param session_key_id
	 *            指定会话密钥编号
	 * @param token
	 *            访问令牌/鉴权令牌
	 */
	@Override
	public void QCT_InitSession(final String token,
			final String session_key_id, final String keyAuthMac) {

		// Status slot 5 is shared with the session-ID overload of QCT_InitSession, so both report
		// into the same slot.
		QCTStatus.set(5, 2);
		// 接口调用前检查callback
		if (sdkCallback == null) {
			// Without a registered callback nothing is reported; only the status slot shows the
			// failure.
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "回调函数尚未设置，请先调用QCT_Init");
			QCTStatus.set(5, 1);
			return;
		}
		// 接口调用前检查必要参数
		if (token == null || token.isEmpty() || session_key_id == null
				|| session_key_id.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"参数不能为空或无内容（token=" + token + "，session_key_id="
							+ session_key_id);
			JSONObject json = makeAPPJsonBase(-31,
					"传入的参数不合法");
			QCTStatus.set(5, 1);
			sdkCallback.QCT_onInitSession(json.toString());
			return;
		}
		new Thread(new Runnable() {
			public void run() {

				// keyAuthMac is optional: when it is null, the random value, hash and MAC all stay
				// null and go to the native call as null.
				String tmpMac = keyAuthMac;
				String randomin = null;
				String tmpHash = null;
				String tmpMAC = null;

				// 如果传入的MAC为空，则随机数、hash和认证码都为空
				if (tmpMac != null) {
					// Split on commas; fewer than three fields is rejected and fields past the
					// third are ignored. For example "AB,CD,EF,99" uses AB, CD and EF, while
					// "AB,CD," splits into two fields because String.split drops trailing empty
					// strings, and is rejected with -31.
					String[] tmpStr = tmpMac.split(",");
					if (tmpStr.length < 3) {
						SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
								"keyAuthMac格式不正确，应由随机数、明文hash和认证码三项组成");
						JSONObject json = makeAPPJsonBase(-31,
								"传入的参数不合法");
						QCTStatus.set(5, 1);
						sdkCallback.QCT_onInitSession(json.toString());
						return;
					}
					randomin = tmpStr[0];
					tmpHash = tmpStr[1];
					tmpMAC = tmpStr[2];
				}

				SDKLog.i("申请指定会话密钥", "随机数：" + randomin + "，明文hash=" + tmpHash
						+ ",认证码=" + tmpMAC);

				String ret = QCF_ApplyKeyWithKeyID(token, session_key_id,
						randomin, tmpHash, tmpMAC);
				// On failure the native result code is mapped to an app code by
				// SDKConstant.CSDK.toAppResult and msg passes through unchanged; on success the
				// native keyHandle is returned under the name session_handler.
				if (!SDKUtil.isCJsonRetOK(ret)) {
					int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
					String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
					JSONObject json = makeAPPJsonBase(
							SDKConstant.CSDK.toAppResult(sdk_result), sdk_msg);
					QCTStatus.set(5, 1);
					sdkCallback.QCT_onInitSession(json.toString());
				} else {
					String session_handler = SDKUtil.getJsonValueString(ret,
							"keyHandle");
					JSONObject json = makeAPPJson(0, "成功",
							"session_handler", session_handler);
					QCTStatus.set(5, 0);
					sdkCallback.QCT_onInitSession(json.toString());
				}
			}
		}).start();
	}
	
	
	

	/**
	 * 功能概述 ：QCT_SDK对外接口函数 由口令和盐值派生会话密钥，结果通过回调返回
	 * 
	 * @param pass
	 *            口令
	 * @param salt
	 *            盐值
	 * @param rounds
	 *            迭代次数
	 */
	@Override
	public void QCT_Password2Key(final String pass, final String salt,
			final int rounds) {
		// 接口调用前检查callback
		if (sdkCallback == null) {
			// This method never updates a QCTStatus slot, unlike the other callback-style methods;
			// with no callback it only logs and returns.
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "回调函数尚未设置，请先调用QCT_Init");
			return;
		}
		// 接口调用前检查必要参数
		if (pass == null || pass.isEmpty() || salt == null || salt.isEmpty()) {
					
			// A non-empty password is logged as asterisks; its real value is printed only when it
			// is null or empty.
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"参数不能为空或无内容（口令=" + (pass == null || pass.isEmpty() ? pass : "******")
							+ "，盐值=" + salt + ")");
			JSONObject json = makeAPPJsonBase(-31,
					"传入的参数不合法");
			
			sdkCallback.QCT_onPassword2Key(json.toString());
			return;
		}

		new Thread(new Runnable() {
			public void run() {
				// rounds is passed through unchecked, so the native layer receives whatever count
				// the caller gives, including zero or negative values.
				String ret = QCF_Password2Key(pass, salt, rounds);
				if (!SDKUtil.isCJsonRetOK(ret)) {
					int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
					String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
					JSONObject json = makeAPPJsonBase(
							SDKConstant.CSDK.toAppResult(sdk_result), sdk_msg);
					sdkCallback.QCT_onPassword2Key(json.toString());
				} else {
					String session_handler = SDKUtil.getJsonValueString(ret, "keyHandle");
					JSONObject json = makeAPPJson(0, "成功",
							"session_handler", session_handler);
					sdkCallback.QCT_onPassword2Key(json.toString());
				}
			}
		}).start();
	}


	public static native int QCF_PreActivate(); //激活第三方库函数
	
	public static native String QCF_GetSDKVersion(); //获取SDK版本号
	
	public static native String QCF_GetSDKInnerVersion();
	/**
	 * 功能概述 QCF对接口函数 配置用户信息
	 * 
	 * @param inphoneNumber
	 *            用户手机号
	 * @param inappType
	 *            用户类型
	 * @param inappAccount
	 *            用户账号
	 * @param inpinToVerify
	 *            用户pin码
	 * @return 状态码：是否设置成功
	 */
	public static native String QCFI_SetInitParam(String inphoneNumber,
			int inappType, String inappAccount, String inpinToVerify,
			String ingAddr, int ingPort);
	
	
	/**
	 * 功能概述 QCF对接口函数 获取安全介质信息
	 * 
	 * @return 安全介质信息（含cardID）
	 */
	public static native String QCF_GetSPMInfo();

	/**
	 * 功能概述 QCF对接口函数 获取访问令牌
	 * 
	 * @return JSON数据，包含token和validity
	 */
	public static native String QCF_Auth();



	
	
	/**
	 * 功能概述 QCT_SDK对外接口函数 会话密钥销毁
	 * 
	 * @param session_handler
	 *            要销毁的会话密钥的句柄
	 * @return 必选，返回到APP的JSON数据结构
	 */
	@Override
	public String QCT_DestroySession(String session_handler) {
		// Runs synchronously on the caller's thread with status slot 8; session_handler is not
		// checked here and goes to the native call as given.
		QCTStatus.set(8, 2);
		String ret = QCF_DestoryKey(session_handler);
		JSONObject json;
		if (SDKUtil.isCJsonRetOK(ret)) {
			json = makeAPPJsonBase(0, "成功");
			QCTStatus.set(8, 0);
		} else {
			int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
			String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
			json = makeAPPJsonBase(SDKConstant.CSDK.toAppResult(sdk_result),
					sdk_msg);
			QCTStatus.set(8, 1);
		}

		return json.toString();
	}
	
	/**
	 * Synchronized on the singleton together with encrypt, decrypt and their update forms, so none
	 * of them overlaps an export. Failures throw ExportSessionException with the mapped result
	 * code.
	 */
	@Override
	public synchronized byte[] QCT_ExportSession(String session_handler)
			throws ExportSessionException {
		QCTStatus.set(6, 2);
		if (session_handler == null || session_handler.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "输入参数不能为空");
			QCTStatus.set(6, 1);
			throw new ExportSessionException(-31,
					"传入的参数不合法sessionHandler = " + session_handler);

		}

		String ret = QCF_ExportKey(session_handler, 0);
		if (!SDKUtil.isCJsonRetOK(ret)) {
			int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
			String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
			QCTStatus.set(6, 1);
			throw new ExportSessionException(
					SDKConstant.CSDK.toAppResult(sdk_result), sdk_msg);

		} else {
			String key = SDKUtil.getJsonValueString(ret, "key");
			QCTStatus.set(6, 0);
			// The native reply carries the key as hex under "key"; Hex.decode turns each two hex
			// digits into one byte, so "0a1b" becomes the two bytes 0x0a and 0x1b.
			return Hex.decode(key);
		}
	}

	@Override
	public synchronized byte[] QCT_Encrypt(String session_handler, byte[] dataIn) {
		// One-shot form of QCT_EncryptUpdate: no plaintext key, flag 1 and no extra parameter, so
		// the key must come from session_handler.
		return QCT_EncryptUpdate(null, session_handler, 1, null, dataIn);
	}

	@Override
	public synchronized byte[] QCT_EncryptUpdate(byte[] plainKey, String session_handler, int flag,
			byte[] param, byte[] dataIn) {
		try {
			QCTStatus.set(7, 2);
			// A key source is required: either a non-empty handle or a plaintext key of exactly 16
			// bytes, and both may be given. A null handle with a 32-byte key fails here with -13.
			if ((session_handler == null || session_handler.isEmpty())
					&& (plainKey == null || plainKey.length != 16)) {
				QCTStatus.set(7, 1);
				throw new CryptException(-13,
						"会话密钥句柄无效 [加密操作]会话密钥句柄 = " + session_handler
								+ ",会话密钥明文长度=" + (plainKey == null ? null : Integer.valueOf(plainKey.length)));
			}
			// Empty input is rejected with -31 before any native work.
			if (dataIn == null || dataIn.length <= 0) {
				QCTStatus.set(7, 1);
				throw new CryptException(-31,
						"传入的参数不合法" + (dataIn == null ? "明文为空" : "明文长度=" + dataIn.length));
			}
			byte[] dataOut = QCF_EncryptUpdate(plainKey, session_handler, flag, param, dataIn);
			// The native call signals failure by returning null or an empty array, which becomes
			// -16.
			if (dataOut == null || dataOut.length == 0) {
				QCTStatus.set(7, 1);
				throw new CryptException(-16,
						"加解密功能出现异常 [加密操作]传入会话密钥句柄 = " + session_handler
								+ ",会话密钥明文长度=" + (plainKey == null ? null : Integer.valueOf(plainKey.length)));
			}
			QCTStatus.set(7, 0);
			return dataOut;
		} catch (Throwable e) {
			// Rethrows every Throwable unchanged, including the CryptException raised above and
			// any native error, while the method keeps no throws clause.
			throw sneakyThrow(e);
		}
	}

	@Override
	public synchronized byte[] QCT_Decrypt(String session_handler, byte[] dataIn) {
		// Same defaults as QCT_Encrypt, so the key must come from session_handler.
		return QCT_DecryptUpdate(null, session_handler, 1, null, dataIn);
	}

	@Override
	public synchronized byte[] QCT_DecryptUpdate(byte[] plainKey, String session_handler, int flag,
			byte[] param, byte[] dataIn) {
		try {
			QCTStatus.set(7, 2);
			if ((session_handler == null || session_handler.isEmpty())
					&& (plainKey == null || plainKey.length != 16)) {
				QCTStatus.set(7, 1);
				throw new CryptException(-13,
						"会话密钥句柄无效 [解密操作]会话密钥句柄 = " + session_handler
								+ ",会话密钥明文长度=" + (plainKey == null ? null : Integer.valueOf(plainKey.length)));
			}
			// Ciphertext must be a positive multiple of 16 bytes: 32 passes, while 20 fails
			// because 20 % 16 is 4.
			if (dataIn == null || dataIn.length <= 0 || dataIn.length % 16 != 0) {
				QCTStatus.set(7, 1);
				throw new CryptException(-31,
						"传入的参数不合法" + (dataIn == null ? "密文为空"
								: "，密文长度=" + dataIn.length + "，应为16字节整数倍"));
			}
			byte[] dataOut = QCF_DecryptUpdate(plainKey, session_handler, flag, param, dataIn);
			if (dataOut == null || dataOut.length == 0) {
				QCTStatus.set(7, 1);
				throw new CryptException(-16,
						"加解密功能出现异常 [解密操作]会话密钥句柄 = " + session_handler
								+ ",会话密钥明文长度=" + (plainKey == null ? null : Integer.valueOf(plainKey.length)));
			}
			QCTStatus.set(7, 0);
			return dataOut;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Not synchronized, unlike the plain encrypt and decrypt methods; only targetID and the data
	 * are checked, and keyHandler goes to the native call as given.
	 */
	@Override
	public byte[] QCT_EncryptWithWrap(String keyHandler, String targetID, byte[] dataIn) {
		try {
			QCTStatus.set(7, 2);
			if (targetID == null || targetID.isEmpty() || dataIn == null || dataIn.length <= 0) {
				QCTStatus.set(7, 1);
				throw new CryptException(-31,
						"传入的参数不合法targetID = " + targetID + ","
								+ (dataIn == null ? "明文为空" : "明文长度=" + dataIn.length));
			}
			byte[] dataOut = QCF_EncryptWithWrap(keyHandler, targetID, dataIn);
			if (dataOut == null || dataOut.length == 0) {
				QCTStatus.set(7, 1);
				throw new CryptException(-16,
						"加解密功能出现异常,keyHandler = " + keyHandler + ",targetID = " + targetID);
			}
			QCTStatus.set(7, 0);
			return dataOut;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Not synchronized; only the data is checked, with no 16-byte multiple rule, and keyHandler
	 * goes to the native call as given.
	 */
	@Override
	public byte[] QCT_DecryptWithWrap(String keyHandler, byte[] dataIn) {
		try {
			QCTStatus.set(7, 2);
			if (dataIn == null || dataIn.length <= 0) {
				QCTStatus.set(7, 1);
				throw new CryptException(-31,
						"传入的参数不合法" + (dataIn == null ? "密文为空" : "密文长度=" + dataIn.length));
			}
			byte[] dataOut = QCF_DecryptWithWrap(keyHandler, dataIn);
			if (dataOut == null || dataOut.length == 0) {
				QCTStatus.set(7, 1);
				throw new CryptException(-16, "加解密功能出现异常keyHandler = " + keyHandler);
			}
			QCTStatus.set(7, 0);
			return dataOut;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}


	
	/**
	 * 修改PIN码 
	 * @param oldPin：原PIN码
	 * @param newPin：新设置的PIN码
	 */
	@Override
	public long QCT_ChangePin(String oldPin, String newPin) {
		// Status slot 13 ends at 0 whatever the native call returns; callers must read the
		// returned value to learn the outcome.
		QCTStatus.set(13, 2);
		long ret = QCFI_ChangePIN(oldPin, newPin);
		QCTStatus.set(13, 0);
		return ret;
	}

	@Override
	public String QCT_CheckStoreKey() {
		// Sets status slot 15 to 0 and returns an empty string without calling the native layer.
		QCTStatus.set(15, 0);
		return "";
	}


	@Override
	public void finalize(){
		// Finalization releases native resources through QCT_Release, which also clears the stored
		// PIN.
		QCT_Release();
		SDKLog.i(TAG + ":" + SDKUtil.getMethodName(), "QTC_SDK终止 ——> finalize");
	}

	/**
	 * PIN码解锁，当前未实现，固定返回1
	 * @param oldPUK：PUK码
	 * @param newPin：解锁后设置的PIN码
	 */
	@Override
	public long QCT_UnblockPin(String oldPUK, String newPin) {
		// Sets status slot 14 to 0 and returns 1 without any native call.
		QCTStatus.set(14, 0);
		return 1;
	}
	
	/**
	 * 获取SE中的密钥总量
	 * @return  long
	 */
	@Override
	public long QCT_GetKeyTotal() {
		long ret = -1;
		// -1 stands for a failed query; on success the total field is parsed with Long.valueOf,
		// which throws NumberFormatException if it is not a decimal number.
		String resInfo = QCF_GetSPMKeyInfo(); 
		if (SDKUtil.isCJsonRetOK(resInfo)) {
			ret = Long.valueOf(SDKUtil.getJsonValueString(resInfo, "total"));

		}
		return ret;
	}

	
	/**
	 * 剩余密钥
	 * @return  long
	 */
	@Override
	public long QCT_GetKeyRemainder() {
		long ret = -1;
		String resInfo = QCF_GetSPMKeyInfo(); 
		if (SDKUtil.isCJsonRetOK(resInfo)) {
			// Each call makes its own native query. Remaining is total minus used, so total 1000
			// and used 250 give 750.
			ret = Long.valueOf(SDKUtil.getJsonValueString(resInfo, "total")) - Long.valueOf(SDKUtil.getJsonValueString(resInfo, "used"));

		}
		return ret;
	}
	
	/**
	 * 已用密钥
	 * @return  long
	 */
	
	@Override
	public long QCT_GetKeyConsume() {
		long ret = -1;
		// Returns the used count, or -1 when the query fails.
		String resInfo = QCF_GetSPMKeyInfo(); 
		if (SDKUtil.isCJsonRetOK(resInfo)) {
			ret = Long.valueOf(SDKUtil.getJsonValueString(resInfo, "used"));

		}
		return ret;
	}

	/**
	 * 密钥来源
	 * @return  String
	 */
	@Override
	public String QCT_GetkeySource() {
		String resInfo = QCF_GetSPMKeyInfo();
		// Returns null, not an empty string, when the query fails.
		if (SDKUtil.isCJsonRetOK(resInfo)) {
			return SDKUtil.getJsonValueString(resInfo, "keySource");
		}
		return null;
	}

	@Override
	public void QCT_UpdateGroupMembers(String token,
			String group_key_id, int op_type, String group_member) {
		// Status slot 17; all checks and member parsing run on the caller's thread, and only the
		// native update runs on the worker.
		QCTStatus.set(17, 2);
		// 接口调用前检查callback
		if (sdkCallback == null) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "回调函数尚未设置，请先调用QCT_Init");
			QCTStatus.set(17, 1);
			return;
		}

		// 接口调用前检查必要参数
		if (token == null || token.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "token不能为空（token="
					+ token);
			JSONObject json = makeAPPJsonBase(-31,
					"传入的参数不合法");
			QCTStatus.set(17, 1);
			sdkCallback.QCT_onUpdateGroupMembers(json.toString());
			return;
		}
		
		if(group_key_id == null || group_key_id.isEmpty()){
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "传入的组ID不能为空："
					+ group_key_id);
			JSONObject json = makeAPPJsonBase(-31,
					"传入的参数不合法");
			QCTStatus.set(17, 1);
			sdkCallback.QCT_onUpdateGroupMembers(json.toString());
			return;
		}

		// Members are flattened to app_type,app_account pairs joined by semicolons; a null or
		// empty group_member leaves the string empty, and it still goes to the native call.
		StringBuffer members = new StringBuffer("");
		JSONArray jArr = null;
		if (group_member != null && !group_member.isEmpty()) {
			try {
				// Malformed JSON is reported through the callback as -31 and stops the call.
				jArr = new JSONArray(group_member);
			} catch (JSONException e) {
				SDKLog.w(TAG + ":" + SDKUtil.getMethodName(),
						"解析成员失败，要变更的成员数量认定为0:" + e.getMessage());
				JSONObject json = makeAPPJsonBase(-31,
						"传入的参数不合法");
				QCTStatus.set(17, 1);
				sdkCallback.QCT_onUpdateGroupMembers(json.toString());
				return;
			}
			// At most 20 members per call: 21 entries are rejected with -69 before any of them is
			// read.
			if (jArr.length() > 20) {
				SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
						"每次调整的组成员数量不能超过20，您设置的是" + jArr.length());
				JSONObject json = makeAPPJsonBase(-69,
						"设置或修改组成员数量时超过阈值");
				QCTStatus.set(17, 1);
				sdkCallback.QCT_onUpdateGroupMembers(json.toString());
				return;
			}
		}
		
		// 成员格式：app_type,app_account;app_type,app_account...
		for(int i=0; jArr != null && i< jArr.length();i++){
			try {
				members.append(jArr.getJSONObject(i).getString("app_type"));
				members.append(",");
				members.append(jArr.getJSONObject(i).getString("app_account"));
				if(i < (jArr.length()-1)){
					members.append(";");
				}
			}catch(JSONException e){
				JSONObject json = makeAPPJsonBase(
						-31, "传入的参数不合法");
				QCTStatus.set(17, 1);
				sdkCallback.QCT_onUpdateGroupMembers(json.toString());
				return;
			}
		}
		
		new Thread(new Runnable() {
			public void run() {
				
				// op_type passes through unchecked; on success the reply's num carries the native
				// membersCount.
				String ret = QCF_UpdateGroupMembers(token, group_key_id, op_type, members.toString());
				if (!SDKUtil.isCJsonRetOK(ret)) {
					int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
					String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
					JSONObject json = makeAPPJsonBase(
							SDKConstant.CSDK.toAppResult(sdk_result), sdk_msg);
					QCTStatus.set(17, 1);
					sdkCallback.QCT_onUpdateGroupMembers(json.toString());
				} else {
					String membersCount = SDKUtil.getJsonValueString(ret,
							"membersCount");
					JSONObject json = makeAPPJson(0, "成功",
							"num", membersCount);
					QCTStatus.set(17, 0);
					sdkCallback.QCT_onUpdateGroupMembers(json.toString());
				}
			}
		}).start();
	}
	
	@Override
	public String QCT_CalcKeyAuthMAC(String authPin, String signAppInfo, String plainKeyHandle) {
		// Each call draws a fresh value from SDKUtil.genRandomHex(16), and the arguments fill the
		// native parameters by position: authPin, signAppInfo, the random value, then
		// plainKeyHandle. Two calls with the same inputs therefore use different random inputs.
		return QCF_CalcKeyAuthMAC(authPin, signAppInfo, SDKUtil.genRandomHex(16), plainKeyHandle);
	}
	
	@Override
	public void QCT_Execute(String device_id, String cmd_data, String ext_data) {
	}
	
	public static native String QCF_ApplyKeyWithKeyID(String accessToken,
			String session_key_id, String randomin, String encryhash,
			String mac);
	
	public static native String QCF_ApplyKeyWithSessionID(String token,
			int businessID, int appType, String appAccount, String session_id,
			int role, int keyLen);
	
	public static native String QCF_ApplyKeyWithGroupID(String token,
			String group_key_id);
	
	public static native String QCF_Password2Key(String pass, String salt, int rounds);

	
	public static native String QCF_UpdateGroupMembers(String token,
			String group_key_id, int op_type, String group_member);
	
	public static native String QCF_CreateGroup(String token, int key_len,
			int role, String group_member);

	public static native String QCF_InquireGroupMembers(String token,
			String group_key_id);

	public static native String QCF_InquireApplyRecordsWithGroupID(String token, String group_key_id, int index);
	
	@Override
	public String QCT_GetPlatformAddr() {
		// Returns an empty string and sets status slot 3 to 0 without a native call.
		QCTStatus.set(3, 0);
		return "";
	}

	@Override
	public String QCT_DevAuth(String jsonParam) {
		return null;
	}

	@Override
	public void QCT_PlatformAuth(String appInfo, String userPIN) {
		// Stores the PIN for this and later QCT_PlatformAuth calls; the address and port kept from
		// any earlier four-argument call are reused.
		this.userPIN = userPIN;
		QCT_PlatformAuth(appInfo);
	}

	@Override
	public void QCT_PlatformAuth(String appInfo, String userPIN, String g_addr, int g_port) {
		// Stores PIN, address and port; all three remain for later calls of the shorter overloads.
		this.userPIN = userPIN;
		this.g_addr = g_addr;
		this.g_port = g_port;
		QCT_PlatformAuth(appInfo);
	}

	@Override
	public void QCT_PlatformAuth(String appInfo) {
		// Status slot 4. Parsing and the native parameter setup run on the caller's thread; only
		// QCF_Auth runs on the worker.
		QCTStatus.set(4, 2);
		// 接口调用前检查callback
		if (sdkCallback == null) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "回调函数尚未设置，请先调用QCT_Init");
			QCTStatus.set(4, 1);
			return;
		}
		// 接口调用前检查必要参数
		if (appInfo == null || appInfo.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"传入参数不能为空（appInfo=" + appInfo + "）");
			JSONObject json = makeAPPJsonBase(-31, "传入的参数不合法");
			QCTStatus.set(4, 1);
			sdkCallback.QCT_onPlatformAuth(json.toString());
			return;
		}

		String phoneNumber;
		int appType;
		String appAccount;
		try {
			// Reads phone_number, app_type and account from the appInfo JSON; any exception while
			// parsing is reported as -31.
			phoneNumber = SDKUtil.getJsonValueString(appInfo, "phone_number");
			appType = SDKUtil.getJsonValueInt(appInfo, "app_type");
			appAccount = SDKUtil.getJsonValueString(appInfo, "account");
		} catch (Exception e) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"解析输入参数时出错：" + e.getMessage());
			JSONObject json = makeAPPJsonBase(-31, "传入的参数不合法");
			QCTStatus.set(4, 1);
			sdkCallback.QCT_onPlatformAuth(json.toString());
			return;
		}

		// All three fields must be present; an app_type of -1 is rejected together with empty
		// strings.
		if (phoneNumber == null || phoneNumber.isEmpty() || -1 == appType
				|| appAccount == null || appAccount.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"输入参数不正确：phoneNumber=" + phoneNumber + "，appType="
							+ appType + "，appAccount=" + appAccount);
			JSONObject json = makeAPPJsonBase(-31, "传入的参数不合法");
			QCTStatus.set(4, 1);
			sdkCallback.QCT_onPlatformAuth(json.toString());
			return;
		}

		// An empty stored PIN is sent as null, so an empty string and null behave the same.
		String pinToVerify = userPIN != null && userPIN.length() > 0 ? userPIN : null;
		// QCFI_SetInitParam must succeed before authentication starts; any native failure here is
		// reported to the app as -31, whatever code the native layer returned.
		String ret = QCFI_SetInitParam(phoneNumber, appType, appAccount, pinToVerify, g_addr, g_port);
		if (!SDKUtil.isCJsonRetOK(ret)) {
			SDKUtil.getJsonValueInt(ret, "result");
			String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"设置初始化参数不正确：" + sdk_msg + "，phoneNumber=" + phoneNumber
							+ "，appType=" + appType + "，appAccount=" + appAccount
							+ "，pinToVerify=" + (pinToVerify == null ? null : "******"));
			JSONObject json = makeAPPJsonBase(-31, "传入的参数不合法");
			QCTStatus.set(4, 1);
			sdkCallback.QCT_onPlatformAuth(json.toString());
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// On success the native token and validity are returned, the latter under the key
				// valid_period.
				String ret = QCF_Auth();
				JSONObject json;
				if (SDKUtil.isCJsonRetOK(ret)) {
					String token = SDKUtil.getJsonValueString(ret, "token");
					String validity = SDKUtil.getJsonValueString(ret, "validity");
					QCTStatus.set(4, 0);
					json = makeAPPJson(0, "成功", "token", token,
							"valid_period", validity);
					QCTStatus.set(4, 0);
				} else {
					int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
					String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
					json = makeAPPJsonBase(
							SDKConstant.CSDK.toAppResult(sdk_result), sdk_msg);
					QCTStatus.set(4, 1);
				}
				sdkCallback.QCT_onPlatformAuth(json.toString());
			}
		}).start();
	}

	@Override
	public void QCT_InitSession(String token, String app_session_id,
			String peerInfo, int role, int busi_type, int keyLen) {
		
		// Session-ID form of QCT_InitSession: every reply after the callback check carries
		// app_session_id so the app can tell which request a reply belongs to.
		QCTStatus.set(5, 2);
		// 接口调用前检查callback
		if (sdkCallback == null) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "回调函数尚未设置，请先调用QCT_Init");
			QCTStatus.set(5, 1);
			return;
		}
		// 接口调用前检查必要参数
		if (token == null || token.isEmpty() || app_session_id == null
				|| app_session_id.isEmpty() || peerInfo == null
				|| peerInfo.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"参数不能为空或无内容（token=" + token + "，app_session_id="
							+ app_session_id + "，peerinfo=" + peerInfo + "）");
			JSONObject json = makeAPPJson(-31,
					"传入的参数不合法", "app_session_id", app_session_id);
			QCTStatus.set(5, 1);
			sdkCallback.QCT_onInitSession(json.toString());
			return;
		}
		// 如果申请一方不是主叫也不是被叫，那么返回失败
		if (role != 1 && role != 2) {
			// Reached for any role other than 1 or 2; the reply uses -36 instead of -31.
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"传入的角色参数既不是主叫也不是被叫（role=" + role + "）");
			JSONObject json = makeAPPJson(-36,
					"请求主被叫角色非法", "app_session_id", app_session_id);
			QCTStatus.set(5, 1);
			sdkCallback.QCT_onInitSession(json.toString());
			return;
		}

		int appType = -1;
		String appAccount = null;
		try {
			// app_type is read as a string and parsed with Integer.valueOf, so a non-numeric value
			// such as "x" throws and is reported as -31.
			appType = Integer.valueOf(SDKUtil.getJsonValueString(peerInfo, "app_type"));
			appAccount = SDKUtil.getJsonValueString(peerInfo, "account");
		} catch (Exception e) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"解析输入参数时出错：" + e.getMessage());
			JSONObject json = makeAPPJson(-31,
					"传入的参数不合法", "app_session_id", app_session_id);
			QCTStatus.set(5, 1);
			sdkCallback.QCT_onInitSession(json.toString());
			return;
		}

		// 检查appType和appAccount
		if (-1 == appType || appAccount == null || appAccount.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "输入参数出错：appType="
					+ appType + "，appAccount=" + appAccount);
			JSONObject json = makeAPPJson(-31,
					"传入的参数不合法", "app_session_id", app_session_id);
			QCTStatus.set(5, 1);
			sdkCallback.QCT_onInitSession(json.toString());
			return;
		}

		// Final copies give the anonymous Runnable captured values; keyLen and busi_type are
		// passed through unchecked.
		final int businessID = busi_type;
		final int f_appType = appType;
		final String f_appAccount = appAccount;
		final int sessionRole = role;
		final String f_app_session_id = app_session_id;
		final int keylen = keyLen;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ret = QCF_ApplyKeyWithSessionID(token, businessID,
						f_appType, f_appAccount, f_app_session_id, sessionRole,
						keylen);
				if (!SDKUtil.isCJsonRetOK(ret)) {
					int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
					String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
					JSONObject json = makeAPPJson(
							SDKConstant.CSDK.toAppResult(sdk_result), sdk_msg,
							"app_session_id", f_app_session_id);
					QCTStatus.set(5, 1);
					sdkCallback.QCT_onInitSession(json.toString());
				} else {
					String session_handler = SDKUtil.getJsonValueString(ret,
							"keyHandle");
					// Success carries both session_handler and the echoed app_session_id.
					JSONObject json = makeAPPJson(0, "成功",
							"session_handler", session_handler,
							"app_session_id", f_app_session_id);
					QCTStatus.set(5, 0);
					sdkCallback.QCT_onInitSession(json.toString());
				}
			}// run() end

		}).start();

	}// QTC_InitSession()

	@Override
	public void QCT_InitGroupSessionId(final String token, final int key_len,
			int role, String members) {
		// Status slot 10; key_len must be positive, while role is not limited to particular
		// values.
		QCTStatus.set(10, 2);
		// 接口调用前检查callback
		if (sdkCallback == null) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "回调函数尚未设置，请先调用QCT_Init");
			QCTStatus.set(10, 1);
			return;
		}

		// 接口调用前检查必要参数
		if (token == null || token.isEmpty() || key_len <= 0) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"token不能为空，申请组密钥长度应大于0（token=" + token + "，key_len="
							+ key_len + "）");
			JSONObject json = makeAPPJsonBase(-31,
					"传入的参数不合法");
			QCTStatus.set(10, 1);
			sdkCallback.QCT_onInitGroupSessionId(json.toString());
			return;
		}

		final StringBuffer membersBuffer = new StringBuffer("");

		JSONArray jArr = null;
		/*
		 * role=1:主动发起
		 */
		if (1 == role) {
			// Only role 1 sends members; with any other role the member string stays empty and the
			// members argument is ignored.
			if (members != null && !members.isEmpty()) {
				int num;
				try {
					jArr = new JSONArray(members);

					num = jArr.length();
				} catch (JSONException e) {
					SDKLog.w(TAG + ":" + SDKUtil.getMethodName(),
							"解析成员失败，成员数量认定为0:" + e.getMessage());
					JSONObject json = makeAPPJsonBase(
							-31, "传入的参数不合法");
					QCTStatus.set(10, 1);
					sdkCallback.QCT_onInitGroupSessionId(json.toString());
					return;
				}
				// A member list of more than 100 entries is rejected with -69; an accepted list is
				// flattened to app_type,app_account pairs joined by semicolons, as in
				// QCT_UpdateGroupMembers.
				if (1 == role && num > 100) {
					SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
							"成员数量不能超过100，您设置的是" + num);
					JSONObject json = makeAPPJsonBase(
							-69,
							"设置或修改组成员数量时超过阈值");
					QCTStatus.set(10, 1);
					sdkCallback.QCT_onInitGroupSessionId(json.toString());
					return;
				}
			}
			// 成员格式：app_type,app_account;app_type,app_account...
			for (int i = 0; jArr != null && i < jArr.length(); i++) {
				try {
					membersBuffer
							.append(jArr.getJSONObject(i).getString("app_type"));
					membersBuffer.append(",");
					membersBuffer.append(jArr.getJSONObject(i).getString(
							"app_account"));

					if (i < (jArr.length() - 1)) {
						membersBuffer.append(";");
					}
				} catch (JSONException e) {
					JSONObject json = makeAPPJsonBase(
							-31, "传入的参数不合法");
					QCTStatus.set(10, 1);
					sdkCallback.QCT_onInitGroupSessionId(json.toString());
					return;
				}
			}

		}
		// 获取参数
		final int key_len_f = key_len;
		final int role_f = role;

		new Thread(new Runnable() {

			@Override
			public void run() {
				// On success the native groupID comes back to the app as group_key_id.
				String ret = QCF_CreateGroup(token, key_len_f, role_f,
						membersBuffer.toString());
				if (!SDKUtil.isCJsonRetOK(ret)) {
					int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
					String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
					JSONObject json = makeAPPJsonBase(
							SDKConstant.CSDK.toAppResult(sdk_result), sdk_msg);
					QCTStatus.set(10, 1);
					sdkCallback.QCT_onInitGroupSessionId(json.toString());
				} else {
					String group_key_id = SDKUtil.getJsonValueString(ret,
							"groupID");
					JSONObject json = makeAPPJson(0, "成功",
							"group_key_id", group_key_id);
					QCTStatus.set(10, 0);
					sdkCallback.QCT_onInitGroupSessionId(json.toString());
				}
			}
		}).start();
	}

	@Override
	public void QCT_InitGroupSession(final String token,
			final String group_key_id) {
		// Status slot 11; every reply after the callback check, failure or success, echoes
		// group_key_id as group_id.
		QCTStatus.set(11, 2);
		// 接口调用前检查callback
		if (sdkCallback == null) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "回调函数尚未设置，请先调用QCT_Init");
			QCTStatus.set(11, 1);
			return;
		}

		// 接口调用前检查必要参数
		if (token == null || token.isEmpty() || group_key_id == null
				|| group_key_id.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(),
					"参数不能为空或无内容（token=" + token + "，group_key_id="
							+ group_key_id + "）");
			JSONObject json = makeAPPJson(-31,
					"传入的参数不合法", "group_id", group_key_id);
			QCTStatus.set(11, 1);
			sdkCallback.QCT_onInitGroupSession(json.toString());
			return;
		}

		
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ret = QCF_ApplyKeyWithGroupID(token, group_key_id);
				if (!SDKUtil.isCJsonRetOK(ret)) {
					int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
					String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
					JSONObject json = makeAPPJson(
							SDKConstant.CSDK.toAppResult(sdk_result), sdk_msg,
							"group_id", group_key_id);
					QCTStatus.set(11, 1);
					sdkCallback.QCT_onInitGroupSession(json.toString());
				} else {
					String session_handler = SDKUtil.getJsonValueString(ret,
							"keyHandle");
					JSONObject json = makeAPPJson(0, "成功",
							"group_id", group_key_id, "session_handler",
							session_handler);
					QCTStatus.set(11, 0);
					sdkCallback.QCT_onInitGroupSession(json.toString());
				}
			}// run() end

		}).start();
	}

	

	/**
	 * No QCTStatus slot is used; index goes to the native call unchecked, and success returns the
	 * native records field as a string.
	 */
	@Override
	public void QCT_InquireApplyRecordsWithGroupID(final String token,
			final String group_key_id, final int index) {
		// 接口调用前检查callback
		if (sdkCallback == null) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "回调函数尚未设置，请先调用QCT_Init");
			return;
		}

		// 接口调用前检查必要参数
		if (token == null || token.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "token不能为空（token="
					+ token);
			JSONObject json = makeAPPJsonBase(-31,
					"传入的参数不合法");
			sdkCallback.QCT_onInquireApplyRecordsWithGroupID(json.toString());
			return;
		}

		// 接口调用前检查必要参数
		if (group_key_id == null || group_key_id.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "传入的组ID不能为空："
					+ group_key_id);
			JSONObject json = makeAPPJsonBase(-31,
					"传入的参数不合法");
			sdkCallback.QCT_onInquireApplyRecordsWithGroupID(json.toString());
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				String ret = QCF_InquireApplyRecordsWithGroupID(token,
						group_key_id, index);
				if (!SDKUtil.isCJsonRetOK(ret)) {
					int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
					String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
					JSONObject json = makeAPPJsonBase(
							SDKConstant.CSDK.toAppResult(sdk_result), sdk_msg);
					sdkCallback.QCT_onInquireApplyRecordsWithGroupID(json
							.toString());
				} else {
					String records = SDKUtil.getJsonValueString(ret, "records");
					JSONObject json = makeAPPJson(0, "成功",
							"records", records);
					sdkCallback.QCT_onInquireApplyRecordsWithGroupID(json
							.toString());
				}
			}// run() end

		}).start();
	}

	/**
	 * Same checks and thread pattern as the record inquiry; success returns groupMembers as a
	 * string and no status slot is updated.
	 */
	@Override
	public void QCT_InquireGroupMembers(final String token,
			final String group_key_id) {
		// 接口调用前检查callback
		if (sdkCallback == null) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "回调函数尚未设置，请先调用QCT_Init");
			return;
		}

		// 接口调用前检查必要参数
		if (token == null || token.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "token不能为空（token="
					+ token);
			JSONObject json = makeAPPJsonBase(-31,
					"传入的参数不合法");
			sdkCallback.QCT_onInquireGroupMembers(json.toString());
			return;
		}

		// 接口调用前检查必要参数
		if (group_key_id == null || group_key_id.isEmpty()) {
			SDKLog.e(TAG + ":" + SDKUtil.getMethodName(), "传入的组ID不能为空："
					+ group_key_id);
			JSONObject json = makeAPPJsonBase(-31,
					"传入的参数不合法");
			sdkCallback.QCT_onInquireGroupMembers(json.toString());
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				String ret = QCF_InquireGroupMembers(token, group_key_id);
				if (!SDKUtil.isCJsonRetOK(ret)) {
					int sdk_result = SDKUtil.getJsonValueInt(ret, "result");
					String sdk_msg = SDKUtil.getJsonValueString(ret, "msg");
					JSONObject json = makeAPPJsonBase(
							SDKConstant.CSDK.toAppResult(sdk_result), sdk_msg);
					sdkCallback.QCT_onInquireGroupMembers(json.toString());
				} else {
					String groupMembers = SDKUtil.getJsonValueString(ret,
							"groupMembers");
					JSONObject json = makeAPPJson(0, "成功",
							"groupMembers", groupMembers);
					sdkCallback.QCT_onInquireGroupMembers(json.toString());
				}
			}// run() end

		}).start();
	}

	@Override
	public String QCT_FillKey(Context context, String encrcert, int forceReWrap, int providerType,
			String SignPubKey, FillkeyItem fillKeyItem, int timeout) {
		// Can run without QCT_Init: it repeats the package-name, logging, context, adapter and
		// pre-activation steps itself, but registers no callback and opens no preferences. A null
		// context, certificate, public key or item gives -31 at once.
		if (context == null || encrcert == null || SignPubKey == null || fillKeyItem == null) {
			// makeAPPJson with no pairs gives the same object as makeAPPJsonBase.
			return makeAPPJson(-31, "传入的参数不合法").toString();
		}
		QCFI_setAppPackageName(context.getPackageName());
		SDKLog.init(context);
		SDKLog.i(TAG, "===== 通用TSDK_Android_JNI（版本：2.2.0_20240105，厂商："
				+ getProviderDescription(QCFI_getProvider()) + "） 密钥充注接口 =====");
		currentContext = context;
		cardAdapter(QCFI_getProvider());
		int ret = QCT_PreActivate();
		if (0 != ret) {
			SDKLog.e(TAG, "预激活libqcf库失败(" + ret + ")");
			return makeAPPJsonBase(-40963, "第三方库载入失败").toString();
		}
		SDKLog.i(TAG, "预激活libqcf库成功");
		// The native JSON is returned as is, without mapping its result code.
		return QCF_FillKey(encrcert, forceReWrap, providerType, SignPubKey, fillKeyItem, timeout);
	}

	/**
	 * Same steps as QCT_FillKey, differing only in the native fill routine called at the end.
	 */
	@Override
	public String QCT_FillKey_WithPubkey(Context context, String encrcert, int forceReWrap, int providerType,
			String SignPubKey, FillkeyItem fillKeyItem, int timeout) {
		if (context == null || encrcert == null || SignPubKey == null || fillKeyItem == null) {
			return makeAPPJson(-31, "传入的参数不合法").toString();
		}
		QCFI_setAppPackageName(context.getPackageName());
		SDKLog.init(context);
		SDKLog.i(TAG, "===== 通用TSDK_Android_JNI（版本：2.2.0_20240105，厂商："
				+ getProviderDescription(QCFI_getProvider()) + "） 密钥充注接口 =====");
		currentContext = context;
		cardAdapter(QCFI_getProvider());
		int ret = QCT_PreActivate();
		if (0 != ret) {
			SDKLog.e(TAG, "预激活libqcf库失败(" + ret + ")");
			return makeAPPJsonBase(-40963, "第三方库载入失败").toString();
		}
		SDKLog.i(TAG, "预激活libqcf库成功");
		return QCF_FillKey_WithPubkey(encrcert, forceReWrap, providerType, SignPubKey, fillKeyItem, timeout);
	}

	@Override
	public int QCT_ReFillKey(Context context, int providerType, String encrcert, int timeout) {
		// No context is set and no pre-activation runs here; the native int result is returned
		// directly, and a null context or certificate gives -1.
		if (context != null && encrcert != null) {
			return QCF_ReFillKey(encrcert, providerType, timeout);
		}
		makeAPPJson(-31, "传入的参数不合法");
		return -1;
	}

	@Override
	public byte[] QCT_GenRandom(int length, boolean hex) {
		// Pass-through; length and hex go to the native generator unchecked.
		return QCF_GenRandom(length, hex);
	}

	@Override
	public String QCT_GetParameter(String params) {
		return QCF_GetCustom(params);
	}

	@Override
	public void QCT_SetParameter(HashMap<String, String> map) {
		// Forwards each map entry to QCF_Custom in iteration order, ignoring its boolean result,
		// and stops after size entries. A null map throws NullPointerException.
		int size = map.keySet().size();
		Iterator<String> iterator = map.keySet().iterator();
		int i = 0;
		while (i < size) {
			i++;
			String key = iterator.next();
			QCF_Custom(key, map.get(key));
		}
	}

	@Override
	public String QCT_SetInitParam(String pinToVerify) {
		// Fixed values fill every native argument except the PIN, and the native JSON is returned
		// unchanged.
		return QCFI_SetInitParam("", 20, "test", pinToVerify, "", 0);
	}

	@Override
	public boolean QCT_SetKeyFilePath(String keyFilePath) {
		// True only when the native call returns 0.
		return QCF_SetKeyFilePath(keyFilePath) == 0;
	}

	@Override
	public int QCT_GetQCTStatus(int index) {
		// Reads a slot written by this class; the slots used here are 2, 3, 4, 5, 6, 7, 8, 10, 11,
		// 12, 13, 14, 15 and 17. Where a method tracks progress, the slot is 2 on entry, 1 on
		// failure and 0 on success.
		return QCTStatus.get(index);
	}

	@Override
	public int QCT_GetTokenExpire(String token) {
		return QCF_GetTokenExpire(token);
	}

	@Override
	public String QCT_InitLocalKey() {
		return QCF_GetAvailableSPMKey();
	}

	@Override
	public int QCT_PreActivate() {
		// Also called by QCT_Init and both fill methods, which treat any nonzero value as a load
		// failure.
		return QCF_PreActivate();
	}

	@Override
	public String QCT_ProbePlatform(int timeOutSeconds) {
		return QCF_ProbePlatform(timeOutSeconds);
	}

	@Override
	public void QCT_Release() {
		// Clears the PIN before the native finish; the callback, preferences, address and port
		// stay set, and status slot 12 reaches 0 whatever QCF_Finish returns.
		QCTStatus.set(12, 2);
		userPIN = null;
		QCF_Finish();
		SDKLog.w(TAG + ":" + SDKUtil.getMethodName(),
				"QCT_SDK 资源释放，继续使用需重新执行初始化操作");
		QCTStatus.set(12, 0);
	}

	@Override
	public int QCT_ReportSPMWithSignPubkey(String encrchain, String signchain, int forceReEnc) {
		return QCF_ReportSPMWithSignPubkey(encrchain, signchain, forceReEnc);
	}

	@Override
	public String QCT_GetPlatformPublicKey(CSPS_INFO serverInfo) {
		return QCF_GetPlatformPublicKey(serverInfo);
	}

	@Override
	public String QCT_Auth_pubkey_WithInfo(CSPS_INFO serverInfo, APP_INFO appInfo) {
		return QCF_Auth_pubkey_WithInfo(serverInfo, appInfo);
	}

	@Override
	public int QCT_Unbind(String appList, APP_INFO deviceInfo) {
		return QCF_Unbind(appList, deviceInfo);
	}

	@Override
	public int QCT_UserGetVerifyCode(CSPS_INFO serverInfo, String phone, String smsMessage,
			USER_VERIFICATION_INFO userVerificationInfo) {
		return QCF_UserGetVerifyCode(serverInfo, phone, smsMessage, userVerificationInfo);
	}

	@Override
	public int QCT_UserInquireBindAccounts(CSPS_INFO serverInfo, String userName, APP_INFOS appInfos) {
		return QCF_UserInquireBindAccounts(serverInfo, userName, appInfos);
	}

	@Override
	public String QCT_UserLogin(CSPS_INFO serverInfo, String userName, String message,
			USER_VERIFICATION_INFO verificationInfo, String signCert, String encCert) {
		return QCF_UserLogin(serverInfo, userName, message, verificationInfo, signCert, encCert);
	}

	@Override
	public String QCT_UserRegister(CSPS_INFO serverInfo, String userName, String message,
			USER_VERIFICATION_INFO verificationInfo, String signCert, String encCert) {
		return QCF_UserRegister(serverInfo, userName, message, verificationInfo, signCert, encCert);
	}
	
	
	/**
	 * Called once per map entry by QCT_SetParameter.
	 */
	public static native boolean QCF_Custom(String key, String value);

	/**
	 * 功能概述 C对接口函数 释放SDK资源
	 * @return 状态码：是否操作成功
	 */
	public static native String QCF_Finish();
	
	/**
	 * 功能概述 QCF对接口函数 查询平台服务状况
	 * @param timeOutSeconds
	 */
	public static native String QCF_ProbePlatform(int timeOutSeconds);

	public static native String QCF_GetPlatformPublicKey(CSPS_INFO serverInfo);
	
	public static native String QCF_GetAvailableSPMKey();
	
	/** 获取SPM密钥信息，包含total、used、keySource等字段
	 */
	public static native String QCF_GetSPMKeyInfo();

	public static native int QCF_ReportSPMWithSignPubkey(String encrchain, String signchain, int forceReEnc);

	public static native int QCF_GetTokenExpire(String token);

	/**
	 * 功能概述 C对接口函数 加密函数
	 * 
	 * @return 密文
	 */
	public static native byte[] QCF_EncryptUpdate(byte[] plainKey,
			String sessionKey, int flag, byte[] param, byte[] dataIn);
	
	/**
	 * 功能概述 C对接口函数 解密函数
	 * 
	 * @return 解密后的数据
	 */
	public static native byte[] QCF_DecryptUpdate(byte[] plainKey,
			String sessionKey, int flag, byte[] param, byte[] dataIn);

	public static native byte[] QCF_EncryptWithWrap(String encInfo, String targetID, byte[] dataIn);
	
	public static native byte[] QCF_DecryptWithWrap(String encInfo, byte[] dataIn);
			
	public static native int QCF_ReFillKey(String encrcert, int providerType, int timeout);

	public static native String QCF_FillKey(String encrcert, int forceReWrap, int providerType, String SignPubKey, FillkeyItem fillKeyItem, int timeout);

	public static native String QCF_FillKey_WithPubkey(String encrcert,
			int forceReWrap, int providerType, String SignPubKey,
			FillkeyItem fillKeyItem, int timeout);
		
	public static native int QCF_SetKeyFilePath(String jKeyFilePath);
		
	/**
	 * 功能概述 C对接口函数 生成随机数
	 * @return 生成的随机数
	 */
	public static native byte[] QCF_GenRandom(int length, boolean hex);
	
	public static native String QCF_GetCustom(String params);

	public static native String QCF_Auth_pubkey_WithInfo(CSPS_INFO serverInfo, APP_INFO appInfo);

	public static native int QCF_UserInquireBindAccounts(CSPS_INFO serverInfo, String userName, APP_INFOS appInfos);

	public static native int QCF_UserGetVerifyCode(
			CSPS_INFO serverInfo, String phone,
			String smsMessage, USER_VERIFICATION_INFO userVerificationInfo);

	public static native String QCF_UserLogin(CSPS_INFO serverInfo, String userName,
			String jMessage, USER_VERIFICATION_INFO verificationInfo,
			String signCert, String encCert);

	public static native String QCF_UserRegister(CSPS_INFO serverInfo, String userName,
			String userMessage, USER_VERIFICATION_INFO verificationInfo,
			String signCert, String encCert);

	public static native int QCF_Unbind(String jAppList, APP_INFO deviceInfo);

	/** 计算密钥认证码
	 */
	public static native String QCF_CalcKeyAuthMAC(String keyHandler, String challengeKeyHandle, String challangeData, String responseData);

	/**
	 * Returns JSON with the hex key under "key"; QCT_ExportSession always passes 0 as the
	 * algorithm type.
	 */
	public static native String QCF_ExportKey(String key_handler, int algorithm_type);

	/**
	 * Used by QCT_DestroySession; its JSON result decides whether status slot 8 ends at 0 or 1.
	 */
	public static native String QCF_DestoryKey(String keyHandler);
	
	public static native long QCFI_ChangePIN(String oldPin, String newPin);
	
}
