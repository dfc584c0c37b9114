/*
 * Mutable box whose public boolean value any holder can read or set.
 */
package com.ralnelin.simkey.define;

public class MyBoolean {
    public boolean value;
}
