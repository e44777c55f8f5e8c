/*
 * Base screen holding shared user and sharing state: a static cached user profile and Gson, lazily
 * built loading and failure views, and a login popup and a share popup whose buttons are wired to
 * the listener classes in this package. Share clicks set shareType and call ShareHelper with this
 * activity as PlatformActionListener. onComplete, onCancel and onError wrap the result in a
 * Message sent through UIHandler, and handleMessage forwards it to the IShareListener given to
 * getShareLogin. The lifecycle hooks report page start and end to MobclickAgent and re-run
 * NetHelper.init on every resume.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.event.EventBus;
import com.google.gson.Gson;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.app.SplashActivity1;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onChangeUserInfoEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.IShareListener;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.AnimatedLoadingView;
import com.jalsaza.universitystrategy.history.util.LoadingFailureOverlay;
import com.jalsaza.universitystrategy.history.util.ShareHelper;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class mBaseActivity extends FragmentActivity implements Handler.Callback, PlatformActionListener {
    /**
     * Codes carried in Message.arg1 from the share callbacks to handleMessage.
     */
    public static final int DO_SHARE_CANCLE = 1;
    public static final int DO_SHARE_COMPLETE = 2;
    public static final int DO_SHARE_ERROR = 3;
    public static final int DO_SHARE_ERROR_NoInstallWechat = 4;
    /**
     * Static, so every instance shares it; onCreate fills it from NetHelper except in
     * SplashActivity1.
     */
    public static Gson gson = null;
    /**
     * Static cache of the stored profile shared by all screens, filled lazily by getUserInfo and
     * replaced by initUserInfo.
     */
    public static UserInfoModel mUserInfo = null;
    /**
     * Receives share results and the close click; it is set on each getShareLogin call and stays
     * null until then, in which case handleMessage drops results.
     */
    IShareListener mIShareListener;
    private LoadingFailureOverlay mLoadingFailreView;
    private AnimatedLoadingView mStatusTip;
    public String mPageTitle = "mBaseActivity";
    /**
     * Package-visible so the click listeners can dismiss it and set it to null, which makes the
     * next getLoginPop inflate a new popup.
     */
    PopupWindow loginPop = null;
    /**
     * Built once by getShareLogin and kept for the life of the activity.
     */
    private PopupWindow sharePop = null;
    /**
     * Each share click sets this to one of the five platform names below, and onError compares it
     * by reference with those fields.
     */
    String shareType = "";
    String shareType_WeCharFriendMoment = WechatMoments.NAME;
    String shareType_WeChatFriden = Wechat.NAME;
    String shareType_SinaWeibo = SinaWeibo.NAME;
    String shareType_QQZone = QZone.NAME;
    String shareType_QQFriend = QQ.NAME;
    ShareHelper shareHelper = new ShareHelper();
    /**
     * Share content that the click listeners read when a share starts, not when the popup is
     * built.
     */
    public String shareTitle = "";
    public String shareImage = "";
    public int opreateType = 0;
    /**
     * When non-empty, getShareLogin copies it over SHARE_ADRESS, and the replacement stays for
     * later calls.
     */
    public String shareNotDownADRESS = "";
    public String shareNewAppTitle = "";
    /**
     * Default link that all five share listeners send unless getShareLogin overrides it.
     */
    String SHARE_ADRESS = "http://m.share-app.example/down_app/wap/index.html";
    /**
     * One listener instance per platform, reused by all the share popup buttons of that platform.
     */
    private View.OnClickListener WeCharFrendMoment_OnclickListener = new ShareMomentsClickListener(this);
    private View.OnClickListener WeChatFrend_OnclickListener = new WeChatShareClickListener(this);
    private View.OnClickListener SinaWeiBo_OnclickListener = new SinaWeiboShareClickListener(this);
    private View.OnClickListener QQZeno_OnclickListener = new QQZoneShareClickListener(this);
    private View.OnClickListener QQFriend_OnclickListener = new QQShareClickListener(this);
    private View.OnClickListener ShareClose_OnclickListener = new ShareCloseClickListener(this);

    /**
     * Created on first use and then reused by this activity.
     */
    public LoadingFailureOverlay getLoadingFailreView() {
        if (this.mLoadingFailreView == null) {
            this.mLoadingFailreView = new LoadingFailureOverlay(this);
        }
        return this.mLoadingFailreView;
    }

    /**
     * The popup is built once and then reused while loginPop is non-null; its listeners are set
     * again on every call, so the third login carries this call's loginSource. The popup fills
     * the window and true makes it focusable.
     */
    public PopupWindow getLoginPop(int loginSource) {
        View conentView = this.loginPop == null ? null : this.loginPop.getContentView();
        try {
            if (this.loginPop == null) {
                conentView = View.inflate(this, 2130903252, null);
                this.loginPop = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                this.loginPop.setBackgroundDrawable(new BitmapDrawable());
                this.loginPop.setAnimationStyle(2131427333);
            }
            // Both this view and the whole content view dismiss the popup, so a tap on any part of
            // the content that no child handles closes it.
            conentView.findViewById(2131165300).setOnClickListener(new DismissLoginPopClickListener(this));
            conentView.setOnClickListener(new DismissLoginPopClickListener(this));
            conentView.findViewById(2131165525).setOnClickListener(new ThirdLoginClickListener(this, loginSource));
        } catch (Exception e) {
        }
        return this.loginPop;
    }

    /**
     * Works the same as the overload above; the context is not used.
     */
    public PopupWindow getLoginPop(int loginSource, Context context) {
        View contentView = this.loginPop == null ? null : this.loginPop.getContentView();
        try {
            if (this.loginPop == null) {
                contentView = View.inflate(this, 2130903252, null);
                this.loginPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                this.loginPop.setBackgroundDrawable(new BitmapDrawable());
                this.loginPop.setAnimationStyle(2131427333);
            }
            contentView.findViewById(2131165300).setOnClickListener(new DismissLoginPopClickListener(this));
            contentView.setOnClickListener(new DismissLoginPopClickListener(this));
            contentView.findViewById(2131165525).setOnClickListener(new ThirdLoginClickListener(this, loginSource));
        } catch (Exception e) {
        }
        return this.loginPop;
    }

    /**
     * Applies content defaults, records the listener and builds the share popup once; the button
     * listeners are bound only on that first build.
     */
    public PopupWindow getShareLogin(IShareListener mIShareListener) {
        if (!TextUtils.isEmpty(this.shareNotDownADRESS)) {
            this.SHARE_ADRESS = this.shareNotDownADRESS;
        }
        // An empty title falls back to ApiUrls.SHARE_APP_TITLE.
        if (TextUtils.isEmpty(this.shareNewAppTitle)) {
            this.shareNewAppTitle = ApiUrls.SHARE_APP_TITLE;
        }
        this.mIShareListener = mIShareListener;
        try {
            if (this.sharePop == null) {
                // Inflated with the application context, while the login popup uses the activity.
                View view = View.inflate(getApplicationContext(), 2130903087, null);
                this.sharePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                this.sharePop.setBackgroundDrawable(new BitmapDrawable());
                this.sharePop.setAnimationStyle(2131427333);
                // Each platform has three views that start the same share, and the last view
                // closes the popup through the share listener.
                view.findViewById(2131165427).setOnClickListener(this.WeCharFrendMoment_OnclickListener);
                view.findViewById(2131165428).setOnClickListener(this.WeCharFrendMoment_OnclickListener);
                view.findViewById(2131165429).setOnClickListener(this.WeCharFrendMoment_OnclickListener);
                view.findViewById(2131165430).setOnClickListener(this.WeChatFrend_OnclickListener);
                view.findViewById(2131165431).setOnClickListener(this.WeChatFrend_OnclickListener);
                view.findViewById(2131165432).setOnClickListener(this.WeChatFrend_OnclickListener);
                view.findViewById(2131165433).setOnClickListener(this.SinaWeiBo_OnclickListener);
                view.findViewById(2131165434).setOnClickListener(this.SinaWeiBo_OnclickListener);
                view.findViewById(2131165435).setOnClickListener(this.SinaWeiBo_OnclickListener);
                view.findViewById(2131165436).setOnClickListener(this.QQZeno_OnclickListener);
                view.findViewById(2131165437).setOnClickListener(this.QQZeno_OnclickListener);
                view.findViewById(2131165438).setOnClickListener(this.QQZeno_OnclickListener);
                view.findViewById(2131165439).setOnClickListener(this.QQFriend_OnclickListener);
                view.findViewById(2131165440).setOnClickListener(this.QQFriend_OnclickListener);
                view.findViewById(2131165441).setOnClickListener(this.QQFriend_OnclickListener);
                view.findViewById(2131165442).setOnClickListener(this.ShareClose_OnclickListener);
            }
        } catch (Exception e) {
        }
        return this.sharePop;
    }

    /**
     * Created on first use and then reused by this activity.
     */
    public AnimatedLoadingView getStatusTip() {
        if (this.mStatusTip == null) {
            this.mStatusTip = new AnimatedLoadingView(this);
        }
        return this.mStatusTip;
    }

    /**
     * Loads from UserInfoStore only while the static cache is null, so later store changes are
     * seen only through initUserInfo.
     */
    public UserInfoModel getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new UserInfoStore(this).getUserInfo();
        }
        return mUserInfo;
    }

    /**
     * Runs through UIHandler for each Message posted by onCancel, onComplete or onError; unknown
     * codes are ignored, and so is everything while mIShareListener is null.
     */
    public boolean handleMessage(Message msg) {
        if (this.mIShareListener != null) {
            switch (msg.arg1) {
                case DO_SHARE_CANCLE:
                    this.mIShareListener.OnShareCancel((Platform) msg.obj);
                    break;
                case DO_SHARE_COMPLETE:
                    this.mIShareListener.OnShareComplete((Platform) msg.obj);
                    break;
                case DO_SHARE_ERROR:
                    this.mIShareListener.OnShareError((Platform) msg.obj, "分享失败！");
                    break;
                // onError sends this code without setting obj, so the listener receives a null
                // Platform.
                case DO_SHARE_ERROR_NoInstallWechat:
                    this.mIShareListener.OnShareError((Platform) msg.obj, "请先安装微信客户端！");
                    break;
            }
        }
        return false;
    }

    /**
     * Null input is ignored. The model is saved and then read back so the cache holds what the
     * store returns; if saving or reading throws, the cache keeps its old value.
     */
    public void initUserInfo(UserInfoModel UserInfo) {
        if (UserInfo != null) {
            try {
                UserInfoStore userinfoStore = new UserInfoStore(this);
                userinfoStore.saveUserInfo(UserInfo);
                mUserInfo = userinfoStore.getUserInfo();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Calls finish directly instead of deferring to super, so back always closes this screen.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * Wraps the cancel in a Message, with the code in arg1, the action in arg2 and the platform in
     * obj, and hands it to UIHandler, which passes it to handleMessage.
     */
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = DO_SHARE_CANCLE;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Takes the same path as onCancel but with DO_SHARE_COMPLETE; the result map res is not
     * forwarded.
     */
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = DO_SHARE_COMPLETE;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Runs before super.onCreate. While the profile cache is empty it is loaded and
     * onChangeUserInfoEvent is posted; otherwise the static cache is reused.
     */
    protected void onCreate(Bundle savedInstanceState) {
        if (!(this instanceof SplashActivity1) && gson == null) {
            gson = NetHelper.getGson();
        }
        if (mUserInfo == null) {
            getUserInfo();
            EventBus.getDefault().post(new onChangeUserInfoEvent());
        }
        super.onCreate(savedInstanceState);
    }

    /** A screen that registered for events leaves the bus when it ends. */
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        // shareType holds the very String the click listener copied from these fields, so ==
        // matches. A WeChat friend share that fails with WechatClientNotExistException therefore
        // sends code 4 with no action or platform.
        if ((this.shareType == this.shareType_WeCharFriendMoment || this.shareType == this.shareType_WeChatFriden) && (t instanceof WechatClientNotExistException)) {
            msg.arg1 = DO_SHARE_ERROR_NoInstallWechat;
            UIHandler.sendMessage(msg, this);
            return;
        }
        // Any other failure, on any platform, becomes DO_SHARE_ERROR with the action and platform
        // attached.
        msg.arg1 = DO_SHARE_ERROR;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Ends page tracking under mPageTitle; analytics exceptions are caught so the pause goes on.
     */
    public void onPause() {
        try {
            MobclickAgent.onPageEnd(this.mPageTitle);
            MobclickAgent.onPause(getApplicationContext());
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * Starts page tracking and re-runs NetHelper.init, which rebuilds the shared network queue and
     * client on every resume; failures are caught before super.onResume runs.
     */
    public void onResume() {
        try {
            MobclickAgent.onPageStart(this.mPageTitle);
            MobclickAgent.onResume(getApplicationContext());
            NetHelper.init(getApplicationContext());
        } catch (Exception e) {
        }
        super.onResume();
    }
}
