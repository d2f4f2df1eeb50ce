package com.airbnb.lottie;

/**
 * 对应values/attrs.xml中 attr
 */
public final class R$attr {
    //存着attrResourceId=2130969503，这个值其实ID常量
    public static final int attrResourceId=0x7f04039f;
}
