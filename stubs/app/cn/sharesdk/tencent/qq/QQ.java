// Stand-in for ShareSDK's QQ platform (a sign-in service, not rebuilt): its name only.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
