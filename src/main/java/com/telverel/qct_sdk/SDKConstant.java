/*
 * Nests the CSDK helper, whose toAppResult maps native result codes to app codes and here returns
 * its input unchanged.
 */
package com.telverel.qct_sdk;

/**
 * SDK常量
 * 底层C库结果码到返回APP结果码的对照表随原生库提供，此处不可得：结果码原样返回
 */
public class SDKConstant {

    public static class CSDK {

        /**
         * 底层C库结果码转换为返回APP的结果码
         */
        public static int toAppResult(int result) {
            return result;
        }
    }
}
