// Stand-in for ShareSDK's one-key share (a third-party share service, not served and not
// rebuilt): it keeps what the app sets and, instead of the platform list, shows it in a plain
// dialog (title, text, and the link or the picture's path) with a button that closes it.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

public class OnekeyShare {
    private String text, site, title, url, titleUrl, siteUrl, imageUrl, imagePath;

    /**
     * The theme, dialog mode and SSO setting are ignored here; ShareSDK applies them to its share
     * list.
     */
    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void show(Context context) {
        String link = imagePath != null ? imagePath : url != null ? url : titleUrl != null ? titleUrl : siteUrl;
        new AlertDialog.Builder(context)
                .setTitle(title != null ? title : site)
                .setMessage(text + (link != null ? "\n" + link : "") + (imageUrl != null ? "\n" + imageUrl : ""))
                .setPositiveButton("关闭", null)
                .show();
    }
}
