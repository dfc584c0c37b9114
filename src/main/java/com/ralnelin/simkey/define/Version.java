/*
 * Holds a two-part version number as signed bytes and prints it as major.minor.
 */
package com.ralnelin.simkey.define;

/**
 * 数据结构-版本号
 */
public class Version {

	public byte major;	// 主版本号

	public byte minor;	// 次版本号

	@Override
	public String toString() {
		return major + "." + minor;
	}
}
