/*
 * Four compile-time int constants, which javac copies into every class that reads them.
 */
package com.google.android.material;

public final class R$animator {
    public static final int b = 2130837535;
    public static final int tv = 2130837534;
    public static final int v = 2130837508;
    public static final int va = 2130837507;
}
