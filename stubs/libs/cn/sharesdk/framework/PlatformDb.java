// Stand-in for ShareSDK's PlatformDb (sign-in/share service, not rebuilt): the signed-in account
// of one platform, held in memory only.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String token;
    private String userName;
    private String userIcon;
    private long expiresTime;

    void putAccount(String userId, String token, String userName, String userIcon, long expiresTime) {
        this.userId = userId;
        this.token = token;
        this.userName = userName;
        this.userIcon = userIcon;
        this.expiresTime = expiresTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isValid() {
        return token != null && expiresTime > System.currentTimeMillis();
    }

    public void removeAccount() {
        putAccount(null, null, null, null, 0);
    }
}
