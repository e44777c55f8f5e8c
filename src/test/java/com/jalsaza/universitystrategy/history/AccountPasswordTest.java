/*
 * Drives the account screens through Robolectric against the backend that AppHost starts:
 * registering, asking for a forgotten password and resetting it, and the refusals along the way.
 * Every test starts logged out because of guest(), then opens screens from the login page and
 * types into their fields. Verification codes are read from AccountRoutes.sms, the server's record
 * of what it texted, so a test can type the right code or a deliberately wrong one. Accounts that
 * must exist beforehand are made by registered(), which posts straight to the server. The
 * backend's state is shared across tests, so each test uses its own phone number.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;
import com.jalsaza.universitystrategy.history.app.UserCompletePersonalInfoActivity;
import com.jalsaza.universitystrategy.history.app.UserResetPswActivity;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import gkserver.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Register, forgotten password and reset, from the login screen, with the codes the server texts. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {

    @Before
    public void guest() throws Exception {
        // Starting (or reusing) the backend first sets api.host before any app class reads it.
        AppHost.server();
        // Overwrites the stored user with an empty model, and the next line drops the in-memory
        // one, so the app sees no one logged in at either level.
        new UserInfoStore(RuntimeEnvironment.getApplication()).saveUserInfo(new UserInfoModel());
        mBaseActivity.mUserInfo = null;
    }

    /** An account made on another device, as its owner would have made it there. */
    static void registered(String mobile, String psw) throws Exception {
        // Asks for a code with type=1 and then registers with whatever code the server recorded
        // for that number, which is the same two-step order the register screen follows.
        post("user/authcode", "mobile=" + mobile + "&type=1");
        post("user/register", "mobile=" + mobile + "&authcode=" + AccountRoutes.sms(mobile) + "&password=" + psw);
    }

    private static void post(String path, String form) throws Exception {
        // Builds the URL as the base address plus path, so the base address returned by server()
        // is expected to end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server() + path).openConnection();
        // Enabling output turns the request into a POST with the form as its body.
        c.setDoOutput(true);
        // Sends its own device id so these requests are kept apart from the app's session on the
        // device under test.
        c.setRequestProperty("GK-UUID", "another-device");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the calling test right here, before the app is involved
        // at all.
        assertEquals(200, c.getResponseCode());
        // Closing the reply stream completes the exchange.
        c.getInputStream().close();
    }

    private static Activity fromLogin(int button) throws Exception {
        // Always starts from a fresh login screen, so each call gets the button's first started
        // activity and nothing left over from earlier screens.
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ThirdLoginActivity.class));
        login.findViewById(button).performClick();
        // Waits up to one second for the screen that the button opens; if nothing was started,
        // start() receives null and the test fails.
        return AppHost.start(AppHost.next(login, 1000));
    }

    /**
     * Sets the text directly, which fires the field's text watchers just as typing would.
     */
    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    /** Asks for a code and returns it once the phone has it. */
    private static String code(Activity a, int button, String mobile) throws Exception {
        // Records the code held before the click so the check below proves that a new code was
        // issued, not one left from earlier.
        String before = AccountRoutes.sms(mobile);
        // Clears earlier toasts so that an old "code sent" toast can't satisfy the wait.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        // Polls the main looper for up to 10 s until the reply has been handled and the toast has
        // appeared.
        assertTrue(AppHost.run(10000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertNotEquals(before, AccountRoutes.sms(mobile));
        return AccountRoutes.sms(mobile);
    }

    @Test
    public void registerLogsInAndOpensProfile() throws Exception {
        Activity register = fromLogin(R.id.user_login_bt_register);
        type(register, R.id.register_phone, "13900000031");
        String code = code(register, R.id.register_get_code, "13900000031");
        type(register, R.id.register_psw, "reg12345");
        // Picks a code sure to differ from the real one: if the server sent 000000 the test types
        // 000001, otherwise it types 000000.
        type(register, R.id.register_code, code.equals("000000") ? "000001" : "000000");
        register.findViewById(R.id.register_submit).performClick();
        // A wrong code is refused by the server, and the screen stays open so the next line can
        // retry on it.
        assertTrue(AppHost.run(10000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(register, R.id.register_code, code);
        register.findViewById(R.id.register_submit).performClick();
        // A successful registration logs the user in and opens the profile page in create mode for
        // the new user.
        Intent complete = AppHost.next(register, 10000);
        assertEquals(UserCompletePersonalInfoActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("create", complete.getStringExtra("flag"));
        assertEquals("13900000031", mBaseActivity.mUserInfo.mobile);
        // The page receives the same user_id that the app now holds.
        assertEquals(mBaseActivity.mUserInfo.user_id, complete.getStringExtra("user_id"));

        // the phone is taken now
        Activity second = fromLogin(R.id.user_login_bt_register);
        // The same number, tried again from a new register screen, is refused at the code request
        // before any code is sent.
        type(second, R.id.register_phone, "13900000031");
        second.findViewById(R.id.register_get_code).performClick();
        assertTrue(AppHost.run(10000, () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void forgottenPasswordIsResetAndOldOneStops() throws Exception {
        registered("13900000032", "old12345");
        Activity forget = fromLogin(R.id.user_login_bt_forget);
        type(forget, R.id.forget_phone, "13900000032");
        // Requests a code and types it straight into the code field.
        type(forget, R.id.forget_code, code(forget, R.id.forget_get_code, "13900000032"));
        forget.findViewById(R.id.forget_next).performClick();
        Intent next = AppHost.next(forget, 10000);
        assertEquals(UserResetPswActivity.class.getName(), next.getComponent().getClassName());
        // The reset screen gets the user_id that the verified phone belongs to.
        assertNotNull(next.getStringExtra("user_id"));

        Activity reset = AppHost.start(next);
        EditText psw = reset.findViewById(R.id.etPsw);
        EditText rePsw = reset.findViewById(R.id.etRePsw);
        // Each eye icon toggles only its own field; clicking one twice below shows that the toggle
        // goes back to hidden.
        reset.findViewById(R.id.ivVisiblePsw).performClick();
        reset.findViewById(R.id.ivVisibleRePsw).performClick();
        assertTrue(psw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(rePsw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        reset.findViewById(R.id.ivVisiblePsw).performClick();
        assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        psw.setText("new12345");
        // The two passwords differ in their last character.
        rePsw.setText("new12346");
        reset.findViewById(R.id.btnCommit).performClick();
        // The mismatch is checked without waiting on the looper, so it is caught on the screen
        // before any request is made.
        assertEquals("两次密码不相同，请检查！", ShadowToast.getTextOfLatestToast());
        rePsw.setText("new12345");
        reset.findViewById(R.id.btnCommit).performClick();
        // Success sends the user back to the login screen.
        Intent login = AppHost.next(reset, 10000);
        assertEquals(ThirdLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("修改密码成功，请重新登录！", ShadowToast.getTextOfLatestToast());

        Activity loginScreen = AppHost.start(login);
        type(loginScreen, R.id.user_login_account, "13900000032");
        type(loginScreen, R.id.user_login_psw, "old12345");
        loginScreen.findViewById(R.id.user_login_bt).performClick();
        // The old password is now rejected by the server.
        assertTrue(AppHost.run(10000, () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // AppHost.login throws unless the new password logs in.
        AppHost.login("13900000032", "new12345");
    }

    @Test
    public void resetRefusals() throws Exception {
        registered("13900000033", "old12345");
        Activity forget = fromLogin(R.id.user_login_bt_forget);
        // A number with no account is refused at the code request.
        type(forget, R.id.forget_phone, "13900000039");
        forget.findViewById(R.id.forget_get_code).performClick();
        assertTrue(AppHost.run(10000, () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
        type(forget, R.id.forget_phone, "13900000033");
        // A three-digit code is treated like any other wrong code and is refused by the server.
        type(forget, R.id.forget_code, "123");
        forget.findViewById(R.id.forget_next).performClick();
        assertTrue(AppHost.run(10000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        // without a code, another user's password can't be set
        Activity reset = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserResetPswActivity.class)
                .putExtra("user_id", "10001"));
        // Only the first password is filled in, so the empty confirmation field is caught on the
        // screen at once.
        type(reset, R.id.etPsw, "new12345");
        reset.findViewById(R.id.btnCommit).performClick();
        assertEquals("确认密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.etRePsw, "new12345");
        reset.findViewById(R.id.btnCommit).performClick();
        // With both fields matching, the request reaches the server, which refuses because no
        // phone was verified before this reset.
        assertTrue(AppHost.run(10000, () -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal leaves the reset screen open.
        assertFalse(reset.isFinishing());
    }
}
