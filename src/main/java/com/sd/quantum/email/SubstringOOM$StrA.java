/*
 * The constructor stores a String copied from a one-billion-element char array.
 */
package com.sd.quantum.email;

class SubstringOOM$StrA {
    private String buffer;

    private SubstringOOM$StrA() {
        this.buffer = new String(new char[1000000000]);
    }
}
