// Stand-in for ShareSDK's one-key share themes (a third-party share service, not served and not
// rebuilt): the one theme the app picks.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
