/*
 * Forty-nine int constants, each a compile-time constant inlined by javac into referencing
 * classes, so changed values reach those classes only after they are recompiled.
 */
package com.google.android.material;

public final class R$id {
    /**
     * ar and d sit apart from the alphabetical list and hold the consecutive values 2131363344 and
     * 2131363345, two above td at 2131363342. Their placement has no effect, since constant fields
     * are initialized without depending on declaration order.
     */
    public static final int ar = 2131363344;
    public static final int d = 2131363345;

    public static final int a = 2131363453;
    public static final int af = 2131363063;
    public static final int b = 2131362131;
    public static final int c = 2131362870;
    public static final int ch = 2131362873;
    public static final int f = 2131363074;
    public static final int fv = 2131363073;
    public static final int g = 2131363076;
    public static final int gc = 2131362869;
    public static final int i6 = 2131363065;
    /**
     * xz, sp, nm, k, a and wt take six consecutive values, 2131363449 through 2131363454, with qp
     * two below at 2131363447.
     */
    public static final int k = 2131363452;
    public static final int l = 2131363075;
    public static final int ls = 2131363066;
    public static final int m = 2131363487;
    public static final int ms = 2131362875;
    /**
     * my, gc and c run 2131362868 to 2131362870, and ch, ms and t0 follow at 2131362873,
     * 2131362875 and 2131362876.
     */
    public static final int my = 2131362868;
    public static final int n = 2131363080;
    public static final int nm = 2131363451;
    public static final int nq = 2131362886;
    public static final int o = 2131363094;
    public static final int o5 = 2131363087;
    public static final int od = 2131363089;
    public static final int pu = 2131363093;
    public static final int q = 2131363067;
    public static final int qp = 2131363447;
    public static final int qt = 2131362759;
    public static final int ra = 2131362166;
    public static final int rj = 2131362574;
    public static final int s = 2131363316;
    public static final int so = 2131363267;
    public static final int sp = 2131363450;
    public static final int t0 = 2131362876;
    public static final int td = 2131363342;
    public static final int tn = 2131362757;
    public static final int tv = 2131362118;
    public static final int u3 = 2131363083;
    public static final int uo = 2131363072;
    public static final int uw = 2131363077;
    public static final int v = 2131362076;
    /**
     * va, at 2131362055, is the smallest value and vk, at 2131363761, the largest.
     */
    public static final int va = 2131362055;
    public static final int vg = 2131362878;
    public static final int vk = 2131363761;
    public static final int w2 = 2131363082;
    public static final int wt = 2131363454;
    public static final int x = 2131363068;
    public static final int xz = 2131363449;
    public static final int y = 2131362163;
}
