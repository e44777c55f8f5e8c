// Stand-in for ShareSDK's Platform (sign-in/share service, not rebuilt): share() and showUser()
// report success to the PlatformActionListener at once; showUser() signs in a user derived from
// the platform name. Accounts are kept in memory, one per platform name.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final HashMap<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();

    private PlatformActionListener listener;

    public Platform(Context context) {
    }

    public abstract String getName();

    public PlatformDb getDb() {
        synchronized (accounts) {
            PlatformDb db = accounts.get(getName());
            if (db == null) {
                db = new PlatformDb();
                accounts.put(getName(), db);
            }
            return db;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Empty in this stub; in ShareSDK this flag turns single sign-on through the client app off or
     * on.
     */
    public void SSOSetting(boolean disabled) {
    }

    public boolean isClientValid() {
        // Always true in this stub, whereas ShareSDK reports whether the platform's client app is
        // installed on the device.
        return true;
    }

    public boolean isValid() {
        return getDb().isValid();
    }

    public void removeAccount() {
        getDb().removeAccount();
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * The account argument is ignored here, whereas ShareSDK uses it to choose whose profile to
     * fetch.
     */
    public void showUser(String account) {
        String name = getName();
        getDb().putAccount(name + "_user", name + "_token", name + "用户",
                System.getProperty("api.host", "http://localhost:8080/") + "img/avatar/" + name + ".png",
                System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("nickname", getDb().getUserName());
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }
    }
}
