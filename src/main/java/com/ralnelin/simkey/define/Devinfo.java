/*
 * Plain holder for one device's information, filled and read directly through its public fields.
 * Version, HWVersion and FirmwareVersion each start as a fresh Version object, and Reserved starts
 * as a zero-filled 64-byte array, so none of them is null on a new instance. The String fields
 * start null and the long fields start at zero until a caller sets them.
 */
package com.ralnelin.simkey.define;

import java.util.Arrays;

/**
 * 数据结构-设备信息
 */
public class Devinfo {

	public String Manufacturer;			// 设备厂商信息

	public String Issuer;				// 发行厂商信息

	public String Label;				// 设备标签

	public String SerialNumber; 		// 序列号

	public Version Version = new Version();			// 设备版本

	public Version HWVersion = new Version(); 		// 硬件版本号

	public Version FirmwareVersion = new Version();  //固件版本号

	public long AlgSymCap; 				// 支持的对称算法标识

	public long AlgAsymCap; 			// 支持的非对称算法标识

	public long AlgHashCap; 			// 支持的杂凑算法标识

	public long DevAuthAlgId; 			// 设备认证使用的分组算法标识

	public long TotalSpace; 			// 总空间大小(包括其他格式文件)

	public long FreeSpace; 				// 用户可用空间大小

	public long MaxECCBufferSize; 		// 支持ECC的最大文件大小

	public long MaxBufferSize;			// 支持的最大文件大小

	public byte[] Reserved = new byte[64]; 		// 保留扩展

	public Devinfo() {
	}


	@Override
	public String toString() {
		// Version is not part of this text; only HWVersion and FirmwareVersion are printed.
		// Reserved is printed byte by byte through Arrays.toString, so a fresh instance shows 64
		// zeros.
		return "Devinfo{" +
				"Manufacturer='" + Manufacturer + '\'' +
				", Issuer='" + Issuer + '\'' +
				", Label='" + Label + '\'' +
				", SerialNumber='" + SerialNumber + '\'' +
				", HWVersion=" + HWVersion +
				", FirmwareVersion=" + FirmwareVersion +
				", AlgSymCap=" + AlgSymCap +
				", AlgAsymCap=" + AlgAsymCap +
				", AlgHashCap=" + AlgHashCap +
				", DevAuthAlgId=" + DevAuthAlgId +
				", TotalSpace=" + TotalSpace +
				", FreeSpace=" + FreeSpace +
				", MaxECCBufferSize=" + MaxECCBufferSize +
				", MaxBufferSize=" + MaxBufferSize +
				", Reserved=" + Arrays.toString(Reserved) +
				'}';
	}
}
