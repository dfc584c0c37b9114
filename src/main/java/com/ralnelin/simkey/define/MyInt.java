/*
 * Mutable box whose public int value any holder can read or set.
 */
package com.ralnelin.simkey.define;

public class MyInt {
	public int value;
	public MyInt() {
	}

	public MyInt(int value) {
		this.value = value;
	}
}
