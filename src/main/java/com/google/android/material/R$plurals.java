/*
 * One int, va, assigned in a static block, so javac does not inline it into readers.
 */
package com.google.android.material;

public final class R$plurals {
    public static final int va;

    static {
        va = 2131820546;
    }
}
