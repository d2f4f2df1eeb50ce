/*
 * Twenty int constants, compile-time values that javac inlines into referencing classes.
 */
package com.google.android.material;

public final class R$string {
    public static final int af = 2131952803;
    public static final int b = 2131951866;
    public static final int c = 2131952775;
    public static final int ch = 2131952781;
    public static final int gc = 2131952772;
    public static final int i6 = 2131952943;
    public static final int ms = 2131952786;
    public static final int my = 2131952771;
    public static final int nq = 2131952802;
    public static final int q7 = 2131952260;
    public static final int qt = 2131952770;
    public static final int ra = 2131952200;
    public static final int rj = 2131952513;
    /**
     * t0, vg, nq and af run 2131952800 to 2131952803, and tn, qt, my and gc run 2131952769 to
     * 2131952772.
     */
    public static final int t0 = 2131952800;
    public static final int tn = 2131952769;
    public static final int tv = 2131951865;
    /**
     * v, tv and b take consecutive values 2131951864 to 2131951866.
     */
    public static final int v = 2131951864;
    public static final int va = 2131951806;
    public static final int vg = 2131952801;
    public static final int y = 2131951877;
}
