/*
 * Two compile-time int constants, va at 2131427330 and v at 2131427346.
 */
package com.google.android.material;

public final class R$integer {
    public static final int v = 2131427346;
    public static final int va = 2131427330;
}
