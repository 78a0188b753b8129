// Stand-in for ShareSDK's Sina Weibo platform (a sign-in and share service, not rebuilt): its
// name and its share parameters.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
