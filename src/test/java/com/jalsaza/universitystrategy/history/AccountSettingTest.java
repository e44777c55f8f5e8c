/*
 * Tests the settings screen: logging out and back in, a logout that gets an empty reply, the cache
 * size and clearing it, the About page, and sending feedback. Tests that need a user log in
 * through AppHost.login, and the results are checked in mBaseActivity.mUserInfo, in the stored
 * UserInfoStore copy, in the rows shown, in toasts and in the activities started. The cache test
 * writes a file of a known size into app storage and waits, on the looper, for the displayed size
 * to match.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.AboutActivity;
import com.jalsaza.universitystrategy.history.app.FeedbackActivity;
import com.jalsaza.universitystrategy.history.app.MyActivity;
import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;
import com.jalsaza.universitystrategy.history.app.UserSettingActivity;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.StorageDirHelper;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen: log out and in, clear the cache, About, Feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    /**
     * Opens the settings screen directly, without going through the user centre.
     */
    private static Activity settings() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class));
    }

    @Test
    public void logOutThenLogInRow() throws Exception {
        AppHost.login("13800000002", "gk654321");
        AccountLoginTest.Events events = new AccountLoginTest.Events();
        // Registers the collector with the name of its handler method, so it records each
        // login-state event posted during the test.
        EventBus.getDefault().register(events, "onUserLoginEvent");
        Activity me = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
        me.findViewById(R.id.ll_user_my_reply_layout_setting).performClick();
        Activity settings = AppHost.start(AppHost.next(me, 1000));
        // While logged in, only the log-out row is shown.
        assertTrue(settings.findViewById(R.id.rlExitLogin).isShown());
        assertFalse(settings.findViewById(R.id.rlLogin).isShown());
        settings.findViewById(R.id.tvExitLogin).performClick();
        assertTrue(AppHost.run(10000, () -> mBaseActivity.mUserInfo.user_id.isEmpty()));
        // Logging out also clears the stored user, not just the one held in memory.
        assertEquals("", new UserInfoStore(settings).getUserInfo().user_id);
        // A logout posts a login event carrying false.
        assertTrue(events.logins.contains(false));
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.findViewById(R.id.rlLogin).isShown());
        assertFalse(settings.findViewById(R.id.rlExitLogin).isShown());

        settings.findViewById(R.id.Login).performClick();
        Intent login = AppHost.next(settings, 1000);
        assertEquals(ThirdLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told that it was opened from the user centre; the default of -1
        // makes a missing extra fail the check.
        assertEquals(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin, login.getIntExtra(ThirdLoginActivity.ThiredLoginSource_Flag, -1));
    }

    @Test
    public void logOutAnsweredWithAnEmptyBodyKeepsTheUser() throws Exception {
        AppHost.login("13800000002", "gk654321");
        Activity settings = settings();
        // emptyReply makes the server answer user/logout with an empty body and returns the toast
        // that follows, which should be the failure message.
        assertEquals("处理失败，请稍后重试", AppHost.emptyReply("user/logout", () -> settings.findViewById(R.id.tvExitLogin).performClick()));
        // A failed logout keeps the user in memory and on the screen.
        assertFalse(mBaseActivity.mUserInfo.user_id.isEmpty());
        assertTrue(settings.findViewById(R.id.rlExitLogin).isShown());
    }

    @Test
    public void clearCacheShowsAndEmptiesStorage() throws Exception {
        AppHost.server();
        // The image loader is set up before the settings screen opens.
        AppUtils.initImageLoader(RuntimeEnvironment.getApplication());
        File stored = new File(new StorageDirHelper().getStorageDir(RuntimeEnvironment.getApplication(), ""), "kept.bin");
        try (FileOutputStream out = new FileOutputStream(stored)) {
            // Writes 300 KiB: 307200 bytes divided by 1048576 is about 0.293, shown as "0.29M".
            out.write(new byte[300 * 1024]);
        }
        Activity settings = settings();
        TextView size = settings.findViewById(R.id.tvCacheSize);
        // The size is worked out off the main thread, so the test polls for up to 15 s.
        assertTrue(AppHost.run(15000, () -> "0.29M".equals(size.getText().toString())));
        settings.findViewById(R.id.tvClearCache2).performClick();
        // Clearing must both delete the file and show "0.00M".
        assertTrue(AppHost.run(15000, () -> !stored.exists() && "0.00M".equals(size.getText().toString())));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.rlAbout).performClick();
        Intent about = AppHost.next(settings, 1000);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity page = AppHost.start(about);
        // Both checks read the shown texts, so the name and the version must be visible on the
        // page, not just present in its views.
        assertTrue(AppHost.texts(page).contains(page.getString(R.string.app_name)));
        assertTrue(AppHost.texts(page).contains("版本 1.0"));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        AppHost.server();
        Activity settings = settings();
        settings.findViewById(R.id.tvFeedback1).performClick();
        Activity feedback = AppHost.start(AppHost.next(settings, 1000));
        assertTrue(feedback instanceof FeedbackActivity);
        // An empty submission is caught on the screen at once.
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望能加上地理科目");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Sending the feedback closes the page and shows a thank-you toast.
        assertTrue(AppHost.run(10000, feedback::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
