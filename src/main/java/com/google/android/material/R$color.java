/*
 * Ten int constants whose values lie between 2131099979 (va) and 2131100265 (qt).
 */
package com.google.android.material;

public final class R$color {
    public static final int b = 2131099985;
    public static final int q7 = 2131100242;
    public static final int qt = 2131100265;
    public static final int ra = 2131100139;
    public static final int rj = 2131100261;
    public static final int tn = 2131100262;
    public static final int tv = 2131099984;
    /**
     * v, tv, b and y run consecutively from 2131099983 to 2131099986.
     */
    public static final int v = 2131099983;
    public static final int va = 2131099979;
    public static final int y = 2131099986;
}
