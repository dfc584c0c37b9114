package com.telverel.qct_sdk;

/**
 * 各接口的执行状态，按接口序号记录（2 初始化，4 平台认证，5 会话密钥申请，7 加解密……）
 * 状态：0 成功，1 失败，2 执行中
 */
public class QCTStatus {
    private static final int[] status = new int[18];

    public static void set(int index, int value) {
        status[index] = value;
    }

    public static int get(int index) {
        return status[index];
    }
}
