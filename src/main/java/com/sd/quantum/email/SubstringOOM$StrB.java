/*
 * Construction allocates a billion-element char array, then copies it into buffer.
 */
package com.sd.quantum.email;

class SubstringOOM$StrB {
    private String buffer;

    private SubstringOOM$StrB() {
        this.buffer = new String(new char[1000000000]);
    }
}
