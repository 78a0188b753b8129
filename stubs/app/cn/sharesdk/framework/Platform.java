// Stand-in for ShareSDK's Platform (a sign-in service, not rebuilt): showUser answers on a
// background thread, as the SDK does. The platform's user id is the system property
// "sharesdk.userid"; with it set showUser completes with that id, without it the user cancels.
// share reports completion, as a share the user sends off would.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, unlike ShareSDK, where true turns off signing in through the
     * platform's installed client.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = System.getProperty("sharesdk.userid");
                if (userId == null || userId.length() == 0) {
                    listener.onCancel(Platform.this, ACTION_USER_INFOR);
                    return;
                }
                db.userId = userId;
                HashMap<String, Object> user = new HashMap<String, Object>();
                user.put("id", userId);
                listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        }).start();
    }

    public void removeAccount() {
        db.userId = null;
    }

    public void share(ShareParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        }).start();
    }

    /** What a share sends: the setters the app calls (nothing is sent anywhere). */
    public static class ShareParams {
        public void setShareType(int type) {
        }

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String url) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String url) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String url) {
        }
    }
}
