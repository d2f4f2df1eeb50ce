/*
 * Eight int constants whose values fall in two clusters, 2131231042 to 2131231046 and 2131231664
 * to 2131231819, unrelated to name order.
 */
package com.google.android.material;

public final class R$drawable {
    public static final int b = 2131231666;
    public static final int q7 = 2131231813;
    public static final int ra = 2131231811;
    public static final int rj = 2131231819;
    public static final int tv = 2131231664;
    public static final int v = 2131231046;
    public static final int va = 2131231042;
    public static final int y = 2131231810;
}
