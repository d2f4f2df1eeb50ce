/*
 * Twenty-five int constants, each a compile-time constant inlined by javac into the classes that
 * reference it.
 */
package com.google.android.material;

public final class R$layout {
    public static final int af = 2131559113;
    public static final int b = 2131558508;
    public static final int c = 2131559056;
    public static final int ch = 2131559057;
    public static final int fv = 2131559122;
    public static final int gc = 2131559054;
    public static final int i6 = 2131559116;
    public static final int ls = 2131559117;
    public static final int ms = 2131559058;
    public static final int my = 2131559053;
    public static final int nq = 2131559111;
    public static final int q = 2131559118;
    public static final int q7 = 2131558517;
    public static final int qt = 2131559052;
    public static final int ra = 2131558510;
    public static final int rj = 2131558518;
    /**
     * Values from 2131559108 (t0) to 2131559122 (fv) form a third cluster.
     */
    public static final int t0 = 2131559108;
    public static final int tn = 2131558519;
    public static final int tv = 2131558507;
    public static final int uo = 2131559121;
    public static final int v = 2131558506;
    /**
     * va, v, tv, b, y and ra take six consecutive values, 2131558505 through 2131558510, and q7,
     * rj and tn then run from 2131558517 to 2131558519.
     */
    public static final int va = 2131558505;
    public static final int vg = 2131559109;
    public static final int x = 2131559119;
    public static final int y = 2131558509;
}
