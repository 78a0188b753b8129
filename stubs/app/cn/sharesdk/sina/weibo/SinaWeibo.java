// Stand-in for ShareSDK's Sina Weibo platform (a sign-in service, not rebuilt): its name only.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
