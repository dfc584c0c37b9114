/*
 * Integer IDs for two XML resources, held in a non-instantiable class.
 */
package com.sd.quantum.email;

public final class R$xml {
    public static final int app_files = 2131951616;
    public static final int file_paths = 2131951617;

    private R$xml() {
    }
}
