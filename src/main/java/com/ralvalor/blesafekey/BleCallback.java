/*
 * Callback through which the Bluetooth key reports each connection state change as an int code.
 */
package com.ralvalor.blesafekey;

/**
 * 蓝牙key连接状态回调
 */
public interface BleCallback {
	void OnBleStateChange(int state);
}
