/*
 * Fifty-two public static final int constants, each a compile-time constant that javac inlines
 * into referencing classes, so editing a value here takes effect in those classes only after they
 * are recompiled. Names are sorted alphabetically, and that order does not match value order, so
 * nearby names need not hold nearby values.
 */
package com.google.android.material;

public final class R$dimen {
    public static final int a = 2131165728;
    public static final int af = 2131165548;
    public static final int ar = 2131165648;
    public static final int b = 2131165337;
    public static final int c = 2131165531;
    public static final int ch = 2131165532;
    public static final int d = 2131165649;
    /**
     * fv, f, l and g take consecutive values 2131165584 to 2131165587, in that order.
     */
    public static final int f = 2131165585;
    public static final int fv = 2131165584;
    public static final int g = 2131165587;
    public static final int gc = 2131165530;
    public static final int i6 = 2131165549;
    public static final int k = 2131165705;
    public static final int l = 2131165586;
    public static final int ls = 2131165550;
    public static final int m = 2131165748;
    /**
     * ms, t0, vg, nq, af, i6, ls, q, x and uo take ten consecutive values, 2131165544 through
     * 2131165553.
     */
    public static final int ms = 2131165544;
    public static final int mx = 2131165750;
    public static final int my = 2131165364;
    public static final int n = 2131165593;
    public static final int nm = 2131165693;
    public static final int nq = 2131165547;
    public static final int o = 2131165633;
    public static final int o5 = 2131165627;
    public static final int od = 2131165631;
    public static final int oh = 2131165751;
    public static final int pu = 2131165632;
    public static final int q = 2131165551;
    public static final int q7 = 2131165357;
    public static final int qp = 2131165671;
    public static final int qt = 2131165363;
    public static final int ra = 2131165343;
    public static final int rj = 2131165358;
    /**
     * so, s, td, ar and d take consecutive values 2131165645 to 2131165649.
     */
    public static final int s = 2131165646;
    public static final int so = 2131165645;
    public static final int sp = 2131165674;
    public static final int t0 = 2131165545;
    public static final int td = 2131165647;
    public static final int tn = 2131165361;
    public static final int tv = 2131165333;
    public static final int u3 = 2131165625;
    public static final int uo = 2131165553;
    public static final int uw = 2131165591;
    public static final int v = 2131165328;
    /**
     * va, at 2131165318, is the smallest value here and oh, at 2131165751, the largest.
     */
    public static final int va = 2131165318;
    public static final int vg = 2131165546;
    public static final int vk = 2131165749;
    public static final int w2 = 2131165624;
    public static final int wt = 2131165740;
    public static final int x = 2131165552;
    public static final int xz = 2131165672;
    public static final int y = 2131165338;
}
