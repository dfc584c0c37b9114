/*
 * Mutable string box; toString turns a null or empty value into "".
 */
package com.ralnelin.simkey.define;

public class MyString {
	public String value;

	@Override
	public String toString() {
		return null == value || 0 == value.length() ? "" : value;
	}
}
