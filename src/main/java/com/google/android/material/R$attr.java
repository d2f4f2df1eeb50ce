/*
 * Thirty-seven int constants under short names, all public static final and set by constant
 * expressions, so each is a compile-time constant that javac inlines into referencing code. A
 * changed value here reaches that code only once it is recompiled. Fields are declared in name
 * order, not value order.
 */
package com.google.android.material;

public final class R$attr {
    public static final int af = 2130969531;
    public static final int b = 2130968702;
    public static final int c = 2130968854;
    public static final int ch = 2130968999;
    public static final int f = 2130969813;
    public static final int fv = 2130969711;
    public static final int g = 2130969815;
    public static final int gc = 2130968848;
    public static final int i6 = 2130969532;
    public static final int l = 2130969814;
    public static final int ls = 2130969544;
    public static final int ms = 2130969001;
    public static final int my = 2130968842;
    public static final int n = 2130969840;
    public static final int nq = 2130969315;
    public static final int o = 2130969936;
    public static final int o5 = 2130969843;
    public static final int od = 2130969890;
    public static final int pu = 2130969911;
    public static final int q = 2130969549;
    public static final int q7 = 2130968774;
    public static final int qt = 2130968839;
    public static final int ra = 2130968746;
    public static final int rj = 2130968814;
    public static final int so = 2130969939;
    public static final int t0 = 2130969002;
    public static final int tn = 2130968815;
    public static final int tv = 2130968658;
    public static final int u3 = 2130969842;
    public static final int uo = 2130969611;
    /**
     * uw, n, w2, u3 and o5 take five consecutive values, 2130969839 through 2130969843, though
     * they are scattered through the name-sorted list.
     */
    public static final int uw = 2130969839;
    public static final int v = 2130968637;
    /**
     * va, at 2130968630, is the smallest value here and so, at 2130969939, the largest, a span of
     * 1309.
     */
    public static final int va = 2130968630;
    public static final int vg = 2130969049;
    public static final int w2 = 2130969841;
    public static final int x = 2130969550;
    public static final int y = 2130968703;
}
