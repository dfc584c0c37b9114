/*
 * Turns SKF result codes reported by a SIM card into readable messages. Each code is a constant.
 * The static initializer loads every constant, with its Chinese text, into the shared ERRORS map
 * once, when the class is first used. getResultMsg then looks a code up and formats it together
 * with its hex value. A code missing from the map still yields a string, with a generic message in
 * place of the specific one.
 */
package com.ralnelin.simkey.define;

import java.util.HashMap;

/**
 * Has only static members, and is declared abstract so it cannot be instantiated directly.
 */
public abstract class SkfError {
    /**
     * Success is zero. Every failure code below sits in the 0x0A0000xx range, numbered
     * consecutively from 0x01 to 0x32 with no gaps.
     */
    public static final int SAR_OK = 0x00000000; //0x00000000	成功

    public static final int SAR_FAIL = 0x0A000001; //0x0A000001	失败

    public static final int SAR_UNKNOWNERR = 0x0A000002; //0x0A000002	异常错误

    public static final int SAR_NOTSUPPORTYETERR = 0x0A000003; //0x0A000003	不支持的服务

    public static final int SAR_FILEERR = 0x0A000004; //0x0A000004	文件操作错误

    public static final int SAR_INVALIDHANDLEERR = 0x0A000005; //0x0A000005	无效的句柄

    public static final int SAR_INVALIDPARAMERR = 0x0A000006; //0x0A000006	无效的参数

    public static final int SAR_READFILEERR = 0x0A000007; //0x0A000007	读文件错误

    public static final int SAR_WRITEFILEERR = 0x0A000008; //0x0A000008	写文件错误

    public static final int SAR_NAMELENERR = 0x0A000009; //0x0A000009	名称长度错误

    public static final int SAR_KEYUSAGEERR = 0x0A00000A; //0x0A00000A	密钥用途错误

    public static final int SAR_MODULUSLENERR = 0x0A00000B; //0x0A00000B	模的长度错误

    public static final int SAR_NOTINITIALIZEERR = 0x0A00000C; //0x0A00000C	未初始化

    public static final int SAR_OBJERR = 0x0A00000D; //0x0A00000D	对象错误

    public static final int SAR_MEMORYERR = 0x0A00000E; //0x0A00000E	内存错误

    public static final int SAR_TIMEOUTERR = 0x0A00000F; //0x0A00000F	超时

    public static final int SAR_INDATALENERR = 0x0A000010; //0x0A000010	输入数据长度错误

    public static final int SAR_INDATAERR = 0x0A000011; //0x0A000011	输入数据错误

    public static final int SAR_GENRANDERR = 0x0A000012; //0x0A000012	生成随机数错误

    public static final int SAR_HASHOBJERR = 0x0A000013; //0x0A000013	HASH对象错误

    public static final int SAR_HASHERR = 0x0A000014; //0x0A000014	HASH运算错误

    public static final int SAR_GENRSAKEYERR = 0x0A000015; //0x0A000015	产生RAS密钥错误

    public static final int SAR_RSAMODULUSLENERR = 0x0A000016; //0x0A000016	RSA密钥模长错误

    public static final int SAR_CSPIMPRTPUBKEYERR = 0x0A000017; //0x0A000017	CSP服务导入公钥错误

    public static final int SAR_RSAENCERR = 0x0A000018; //0x0A000018	RSA加密错误
    public static final int SAR_RSADECERR = 0x0A000019; //0x0A000019	RSA解密错误
    public static final int SAR_HASHNOTEQUALERR = 0x0A00001A; //0x0A00001A	HASH值不相等
    public static final int SAR_KEYNOTFOUNTERR = 0x0A00001B; //0x0A00001B	密钥未发现
    public static final int SAR_CERTNOTFOUNTERR = 0x0A00001C; //0x0A00001C	证书未发现
    public static final int SAR_NOTEXPORTERR = 0x0A00001D; //0x0A00001D	对象未导出
    public static final int SAR_DECRYPTPADERR = 0x0A00001E; //0x0A00001E	解密时做补丁错误
    public static final int SAR_MACLENERR = 0x0A00001F; //0x0A00001F	MAC长度错误
    public static final int SAR_BUFFER_TOO_SMALL = 0x0A000020; //0x0A000020	缓冲区不足
    public static final int SAR_KEYINFOTYPEERR = 0x0A000021; //0x0A000021	密钥类型错误
    public static final int SAR_NOT_EVENTERR = 0x0A000022; //0x0A000022	无事件错误
    public static final int SAR_DEVICE_REMOVED = 0x0A000023; //0x0A000023	设备已经移除
    public static final int SAR_PIN_INCORRECT = 0x0A000024; //0x0A000024	PIN不正确
    public static final int SAR_PIN_LOCKED = 0x0A000025; //0x0A000025	PIN被锁死
    public static final int SAR_PIN_INVALID = 0x0A000026; //0x0A000026	PIN无效
    public static final int SAR_PIN_LEN_RANGE = 0x0A000027; //0x0A000027	PIN长度错误
    public static final int SAR_USER_ALREADY_LOGGED_IN = 0x0A000028; //0x0A000028	用户已经登录
    public static final int SAR_USER_PIN_NOT_INITIALIZED = 0x0A000029; //0x0A000029	没有初始化用户口令
    public static final int SAR_USER_TYPE_INVALID = 0x0A00002A; //0x0A00002A	PIN类型错误
    public static final int SAR_APPLICATION_NAME_INVALID = 0x0A00002B; //0x0A00002B	应用名称无效
    public static final int SAR_APPLICATION_EXISTS = 0x0A00002C; //0x0A00002C	应用已经存在
    public static final int SAR_USER_NOT_LOGGED_IN = 0x0A00002D; //0x0A00002D	用户没有登录
    public static final int SAR_APPLICATION_NOT_EXISTS = 0x0A00002E; //0x0A00002E	应用不存在
    public static final int SAR_FILE_ALREADY_EXIST = 0x0A00002F; //0x0A00002F	文件已经存在
    public static final int SAR_NO_ROOM = 0x0A000030; //0x0A000030	空间不足
    public static final int SAR_FILE_NOT_EXIST = 0x0A000031; //0x0A000031	文件不存在
    public static final int SAR_REACH_MAX_CONTAINER_COUNT = 0x0A000032; //0x0A000032  已达到最大可管理容器数
    /**
     * Public and mutable. The static block fills it with all 51 codes declared above. Any entry
     * that other code later adds or replaces changes what getResultMsg returns for that code.
     */
    public static final HashMap<Integer, String> ERRORS = new HashMap<>();

    static {
        // Each put pairs a constant with the same text as its trailing comment. A new code needs
        // both a constant and a put here; otherwise getResultMsg treats it as unknown.
        ERRORS.put(SAR_OK, "成功");
        ERRORS.put(SAR_FAIL, "失败");
        ERRORS.put(SAR_UNKNOWNERR, "异常错误");
        ERRORS.put(SAR_NOTSUPPORTYETERR, "不支持的服务");
        ERRORS.put(SAR_FILEERR, "文件操作错误");
        ERRORS.put(SAR_INVALIDHANDLEERR, "无效的句柄");
        ERRORS.put(SAR_INVALIDPARAMERR, "无效的参数");
        ERRORS.put(SAR_READFILEERR, "读文件错误");
        ERRORS.put(SAR_WRITEFILEERR, "写文件错误");
        ERRORS.put(SAR_NAMELENERR, "名称长度错误");
        ERRORS.put(SAR_KEYUSAGEERR, "密钥用途错误");
        ERRORS.put(SAR_MODULUSLENERR, "模的长度错误");
        ERRORS.put(SAR_NOTINITIALIZEERR, "未初始化");
        ERRORS.put(SAR_OBJERR, "对象错误");
        ERRORS.put(SAR_MEMORYERR, "内存错误");
        ERRORS.put(SAR_TIMEOUTERR, "超时");
        ERRORS.put(SAR_INDATALENERR, "输入数据长度错误");
        ERRORS.put(SAR_INDATAERR, "输入数据错误");
        ERRORS.put(SAR_GENRANDERR, "生成随机数错误");
        ERRORS.put(SAR_HASHOBJERR, "HASH对象错误");
        ERRORS.put(SAR_HASHERR, "HASH运算错误");
        ERRORS.put(SAR_GENRSAKEYERR, "产生RAS密钥错误");
        ERRORS.put(SAR_RSAMODULUSLENERR, "RSA密钥模长错误");
        ERRORS.put(SAR_CSPIMPRTPUBKEYERR, "CSP服务导入公钥错误");
        ERRORS.put(SAR_RSAENCERR, "RSA加密错误");
        ERRORS.put(SAR_RSADECERR, "RSA解密错误");
        ERRORS.put(SAR_HASHNOTEQUALERR, "HASH值不相等");
        ERRORS.put(SAR_KEYNOTFOUNTERR, "密钥未发现");
        ERRORS.put(SAR_CERTNOTFOUNTERR, "证书未发现");
        ERRORS.put(SAR_NOTEXPORTERR, "对象未导出");
        ERRORS.put(SAR_DECRYPTPADERR, "解密时做补丁错误");
        ERRORS.put(SAR_MACLENERR, "MAC长度错误");
        ERRORS.put(SAR_BUFFER_TOO_SMALL, "缓冲区不足");
        ERRORS.put(SAR_KEYINFOTYPEERR, "密钥类型错误");
        ERRORS.put(SAR_NOT_EVENTERR, "无事件错误");
        ERRORS.put(SAR_DEVICE_REMOVED, "设备已经移除");
        ERRORS.put(SAR_PIN_INCORRECT, "PIN不正确");
        ERRORS.put(SAR_PIN_LOCKED, "PIN被锁死");
        ERRORS.put(SAR_PIN_INVALID, "PIN无效");
        ERRORS.put(SAR_PIN_LEN_RANGE, "PIN长度错误");
        ERRORS.put(SAR_USER_ALREADY_LOGGED_IN, "用户已经登录");
        ERRORS.put(SAR_USER_PIN_NOT_INITIALIZED, "没有初始化用户口令");
        ERRORS.put(SAR_USER_TYPE_INVALID, "PIN类型错误");
        ERRORS.put(SAR_APPLICATION_NAME_INVALID, "应用名称无效");
        ERRORS.put(SAR_APPLICATION_EXISTS, "应用已经存在");
        ERRORS.put(SAR_USER_NOT_LOGGED_IN, "用户没有登录");
        ERRORS.put(SAR_APPLICATION_NOT_EXISTS, "应用不存在");
        ERRORS.put(SAR_FILE_ALREADY_EXIST, "文件已经存在");
        ERRORS.put(SAR_NO_ROOM, "空间不足");
        ERRORS.put(SAR_FILE_NOT_EXIST, "文件不存在");
        ERRORS.put(SAR_REACH_MAX_CONTAINER_COUNT, "已达到最大可管理容器数");
    }

    /**
     * Never returns null, and the result always begins with the code in hex, so even an unmapped
     * code can still be identified.
     */
    public static String getResultMsg(int result) {

        String msg;

        // containsKey is checked first so that an unmapped code gets the fallback text instead of
        // a null, which would otherwise be concatenated as "null".
        if (ERRORS.containsKey(result)) {
            msg = ERRORS.get(result);
        } else {
            msg = "没有相应的错误码";
        }
        // Integer.toHexString drops leading zeros and prints negative values in two's complement.
        // So 0x0A000024 gives "SIM卡返回(0xA000024)：PIN不正确", 0 gives "SIM卡返回(0x0)：成功", and -1 gives
        // "SIM卡返回(0xFFFFFFFF)" followed by the fallback message.
        return "SIM卡返回(0x" + Integer.toHexString(result).toUpperCase() + ")：" + msg;
    }
}
