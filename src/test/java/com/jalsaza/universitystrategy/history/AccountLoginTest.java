/*
 * Robolectric tests that drive ThirdLoginActivity by clicks, then check toasts, the stored and
 * global user, the next screen started and whether the screen finishes. Each test starts as a
 * guest through the @Before method. Asynchronous results are awaited through AppHost.run with a
 * time limit and a condition, and the next started screen through AppHost.next.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;
import com.jalsaza.universitystrategy.history.app.UserCompletePersonalInfoActivity;
import com.jalsaza.universitystrategy.history.app.UserForgetPswActivity;
import com.jalsaza.universitystrategy.history.app.UserRegisterActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onFinishPageEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import javax.imageio.ImageIO;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen: password login, QQ / WeChat / Weibo, and its other controls. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /** Receives the app's login events. */
    public static class Events {
        /**
         * One entry per login event received, in arrival order.
         */
        final List<Boolean> logins = new ArrayList<>();

        public void onUserLoginEvent(onUserLoginEvent e) {
            logins.add(e.isLogin);
        }
    }

    /**
     * Runs before every test: saves an empty user and clears the static mUserInfo, so no login
     * carries over from an earlier test.
     */
    @Before
    public void guest() throws Exception {
        AppHost.server();
        new UserInfoStore(RuntimeEnvironment.getApplication()).saveUserInfo(new UserInfoModel());
        mBaseActivity.mUserInfo = null;
    }

    private static Activity loginScreen() throws Exception {
        // Opened with the source extra for a login started from the index page.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ThirdLoginActivity.class)
                .putExtra(ThirdLoginActivity.ThiredLoginSource_Flag, ThirdLoginActivity.ThiredLoginSource_MyIndexLogin));
    }

    private static void type(Activity a, String account, String psw) {
        ((EditText) a.findViewById(R.id.user_login_account)).setText(account);
        ((EditText) a.findViewById(R.id.user_login_psw)).setText(psw);
    }

    @Test
    public void passwordLoginStoresUserAndRemembersAccount() throws Exception {
        Events events = new Events();
        // Registered by method name; the results collect in events.logins.
        EventBus.getDefault().register(events, "onUserLoginEvent");
        Activity login = loginScreen();
        type(login, "13800000001", "gk123456");
        login.findViewById(R.id.user_login_bt).performClick();
        // Login finishes asynchronously, so the test waits up to 10000 ms for the user id.
        assertTrue(AppHost.run(10000, () -> "10001".equals(mBaseActivity.mUserInfo.user_id)));
        assertEquals("小明", new UserInfoStore(login).getUserInfo().nickname);
        assertTrue(events.logins.contains(true));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // is_complete "0": no profile page, the login screen just closes
        assertTrue(login.isFinishing());
        // No other screen is started within 200 ms.
        assertNull(AppHost.next(login, 200));
        // The account is remembered through AppUtils.loadCount.
        assertEquals("13800000001", AppUtils.loadCount(login).account);

        // the next login screen offers the remembered account
        Activity again = loginScreen();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.user_login_account)).getText().toString());
        // The password is filled back in as well.
        assertEquals("gk123456", ((EditText) again.findViewById(R.id.user_login_psw)).getText().toString());
    }

    @Test
    public void loginRefusals() throws Exception {
        Activity login = loginScreen();
        // Ten digits fail the phone check before any request; "gk12" has 4 characters, under the 6
        // allowed.
        type(login, "1380000000", "gk123456");
        login.findViewById(R.id.user_login_bt).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, "13800000001", "gk12");
        login.findViewById(R.id.user_login_bt).performClick();
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        // the server's message for a wrong password
        type(login, "13800000001", "gk000000");
        login.findViewById(R.id.user_login_bt).performClick();
        // This password passes the local checks, so the message comes back from the server.
        assertTrue(AppHost.run(10000, () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the global user exists but keeps an empty id, and the screen stays
        // open.
        assertEquals("", mBaseActivity.mUserInfo.user_id);
        assertFalse(login.isFinishing());
    }

    @Test
    public void thirdPartyLoginMakesAccountOncePerPlatformUser() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.user_login_qq).performClick();
        // A first QQ login goes to profile completion with flag "three" and the new user id.
        Intent complete = AppHost.next(login, 10000);
        assertEquals(UserCompletePersonalInfoActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("three", complete.getStringExtra("flag"));
        String qqUser = mBaseActivity.mUserInfo.user_id;
        assertEquals(qqUser, complete.getStringExtra("user_id"));
        assertEquals("QQ用户", mBaseActivity.mUserInfo.nickname);
        // The avatar URL must load as an actual image.
        assertNotNull(ImageIO.read(new URL(mBaseActivity.mUserInfo.avatar)));
        // QQ gives opentype "1"; Weibo gives "3" further down.
        assertEquals("1", mBaseActivity.mUserInfo.opentype);
        assertTrue(login.isFinishing());

        // the same QQ user again: the same account; Weibo: another one
        Activity again = loginScreen();
        again.findViewById(R.id.user_login_qq).performClick();
        // The same QQ user finishes the screen and gets the same user id again.
        assertTrue(AppHost.run(10000, () -> again.isFinishing()));
        assertEquals(qqUser, mBaseActivity.mUserInfo.user_id);
        Activity weibo = loginScreen();
        weibo.findViewById(R.id.user_login_weibo).performClick();
        assertTrue(AppHost.run(10000, () -> "3".equals(mBaseActivity.mUserInfo.opentype)));
        assertNotEquals(qqUser, mBaseActivity.mUserInfo.user_id);
        assertEquals("SinaWeibo用户", mBaseActivity.mUserInfo.nickname);
    }

    @Test
    public void thirdPartyFailuresFromTheSdkThreadHideTheTipAndTell() throws Exception {
        ThirdLoginActivity login = (ThirdLoginActivity) loginScreen();
        Platform qq = ShareSDK.getPlatform(login, QQ.NAME);
        qq.removeAccount();
        // an error, a cancel, and an authorization without a user, each reported on the SDK's thread
        int[] told = {R.string.oauth_error, R.string.oauth_cancle_error, R.string.third_login_error};
        for (int i = 0; i < told.length; i++) {
            // Shown before each callback, so the later check proves that callback hid it.
            login.getStatusTip().show();
            int which = i;
            Throwable[] thrown = new Throwable[1];
            // Callbacks run on their own thread like the SDK's; anything thrown there is captured
            // and asserted null, since it would not fail the test by itself.
            Thread sdk = new Thread(() -> {
                try {
                    if (which == 0) login.onError(qq, Platform.ACTION_USER_INFOR, new Throwable("denied"));
                    else if (which == 1) login.onCancel(qq, Platform.ACTION_USER_INFOR);
                    else login.onComplete(qq, Platform.ACTION_USER_INFOR, new HashMap<String, Object>());
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            });
            sdk.start();
            // Joined before the checks, so the callback has fully run.
            sdk.join();
            assertNull(thrown[0]);
            String text = login.getString(told[i]);
            // Waits up to 2000 ms for the toast, as it may be posted back to the main thread.
            assertTrue(AppHost.run(2000, () -> text.equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(login.getStatusTip().isShowing());
        }
        // None of the three failures closes the screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void clearForgetRegisterBackAndFinishEvent() throws Exception {
        Activity login = loginScreen();
        type(login, "13800000001", "gk123456");
        // The two clean buttons empty the account and password fields.
        login.findViewById(R.id.user_login_clean_1).performClick();
        login.findViewById(R.id.user_login_clean_2).performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.user_login_account)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.user_login_psw)).getText().toString());
        login.findViewById(R.id.user_login_bt_forget).performClick();
        assertEquals(UserForgetPswActivity.class.getName(), AppHost.next(login, 1000).getComponent().getClassName());
        login.findViewById(R.id.user_login_bt_register).performClick();
        assertEquals(UserRegisterActivity.class.getName(), AppHost.next(login, 1000).getComponent().getClassName());

        // The finish event only acts on its own page name; another name is ignored.
        onFinishPageEvent other = new onFinishPageEvent();
        other.finishPageName = "CommunityUserCenterActivity";
        EventBus.getDefault().post(other);
        assertFalse(login.isFinishing());
        onFinishPageEvent mine = new onFinishPageEvent();
        mine.finishPageName = "ThirdLoginActivity";
        EventBus.getDefault().post(mine);
        assertTrue(login.isFinishing());

        Activity back = loginScreen();
        // Pressing back finishes the screen.
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
