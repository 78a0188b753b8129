// Stand-in for ShareSDK's PlatformDb (a sign-in service, not rebuilt): the signed-in user's id.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;

    public String getUserId() {
        return userId;
    }
}
