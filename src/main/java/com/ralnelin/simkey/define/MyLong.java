/*
 * Mutable box whose public long value any holder can read or set.
 */
package com.ralnelin.simkey.define;

public class MyLong {
	public long value;
	public MyLong() {
    }

    public MyLong(long value) {
        this.value = value;
    }
}
