/*
 * Plain holder for one Bluetooth key's name and address strings.
 */
package com.ralvalor.blesafekey;

/**
 * 蓝牙key设备：名称和地址
 */
public class XDJABleInfo {
	public String strName;
	public String strAddr;
}
