/*
 * Fixed-size byte buffers that receive a Bluetooth key's card id, COS version and Bluetooth chip
 * version.
 */
package com.ralvalor.blesafekey;

/**
 * 蓝牙key版本信息
 */
public class XDJABleVer {
	public byte cardid[] = new byte[32];      /* 卡序列号（十六进制串） */
	public byte cosver[] = new byte[128];     /* COS版本 */
	public byte blever[] = new byte[42];      /* 蓝牙芯片版本 */
}
