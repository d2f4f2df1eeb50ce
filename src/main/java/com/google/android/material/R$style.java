/*
 * Twenty-seven int constants, each inlined by javac into referencing classes, so changing one
 * requires recompiling those classes.
 */
package com.google.android.material;

public final class R$style {
    public static final int af = 2132017918;
    public static final int b = 2132017681;
    public static final int c = 2132017878;
    public static final int ch = 2132017879;
    public static final int f = 2132017961;
    public static final int fv = 2132017933;
    public static final int gc = 2132017877;
    public static final int i6 = 2132017914;
    public static final int l = 2132017984;
    public static final int ls = 2132017924;
    public static final int ms = 2132017891;
    public static final int my = 2132017874;
    public static final int nq = 2132017912;
    public static final int q = 2132017925;
    public static final int q7 = 2132017870;
    public static final int qt = 2132017873;
    /**
     * ra, q7, rj, tn, qt and my take six consecutive values, 2132017869 through 2132017874, and
     * gc, c and ch follow at 2132017877 to 2132017879.
     */
    public static final int ra = 2132017869;
    public static final int rj = 2132017871;
    public static final int t0 = 2132017892;
    public static final int tn = 2132017872;
    public static final int tv = 2132017635;
    public static final int uo = 2132017932;
    public static final int v = 2132017634;
    /**
     * va, at 2132017570, is the smallest value and l, at 2132017984, the largest.
     */
    public static final int va = 2132017570;
    public static final int vg = 2132017900;
    public static final int x = 2132017928;
    public static final int y = 2132017804;
}
