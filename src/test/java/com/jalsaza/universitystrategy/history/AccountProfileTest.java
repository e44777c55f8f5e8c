/*
 * Tests the profile page in its two uses, the create step that follows a first login and the edit
 * step started from the user centre, and also binding a phone to an account logged in by third
 * party. Accounts are made through AccountPasswordTest.registered and logged in by typing on the
 * login screen, and the results are read from mBaseActivity.mUserInfo, the user that the app holds
 * in memory. The head picture is tested from start to end: the picker dialog, a made-up album
 * result, the upload, and the image fetched back from the returned address.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.MyActivity;
import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;
import com.jalsaza.universitystrategy.history.app.UserBindPhoneActivity;
import com.jalsaza.universitystrategy.history.app.UserCompletePersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import gkserver.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile page (create after a login, edit for the user centre) and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

    /**
     * Logs in by typing on the login screen and returns the activity that the login goes on to.
     */
    private static Activity loginAs(String account, String psw) throws Exception {
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ThirdLoginActivity.class));
        ((EditText) login.findViewById(R.id.user_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.user_login_psw)).setText(psw);
        login.findViewById(R.id.user_login_bt).performClick();
        // Waits up to 10 s for the login reply to start the next screen.
        return AppHost.start(AppHost.next(login, 10000));
    }

    @Test
    public void newUserCompletesProfileThenEditsIt() throws Exception {
        AppHost.server();
        // A freshly registered account whose profile is still unfilled.
        AccountPasswordTest.registered("13900000051", "pro12345");
        Activity page = loginAs("13900000051", "pro12345");
        // Logging in with an incomplete profile, which the test expects as is_complete "1", lands
        // on the profile page.
        assertTrue(page instanceof UserCompletePersonalInfoActivity);
        assertEquals("1", mBaseActivity.mUserInfo.is_complete);
        EditText nickname = page.findViewById(R.id.complete_nickname);
        // An empty nickname is caught on the screen before any request is made.
        nickname.setText("");
        page.findViewById(R.id.complete_submit).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        nickname.setText("阿杰");
        ((RadioGroup) page.findViewById(R.id.complete_gender)).check(R.id.complete_female);
        ((RadioGroup) page.findViewById(R.id.complete_subtype)).check(R.id.complete_li);
        ((Spinner) page.findViewById(R.id.complete_prov)).setSelection(10);
        page.findViewById(R.id.complete_submit).performClick();
        // After the save the test expects is_complete to become "0".
        assertTrue(AppHost.run(10000, () -> "0".equals(mBaseActivity.mUserInfo.is_complete)));
        assertEquals("阿杰", mBaseActivity.mUserInfo.nickname);
        assertEquals("浙江", mBaseActivity.mUserInfo.prov_name);
        // The female button is expected to be saved as gender "2", and complete_li as subtype "2".
        assertEquals("2", mBaseActivity.mUserInfo.gender);
        assertEquals("2", mBaseActivity.mUserInfo.subtype);
        assertTrue(page.isFinishing());

        // the user centre opens it for a result with flag "edit": the page shows the profile
        Activity edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserCompletePersonalInfoActivity.class)
                .putExtra("flag", "edit").putExtra("user_id", mBaseActivity.mUserInfo.user_id).putExtra("type", mBaseActivity.mUserInfo.type));
        // In edit mode the page is filled with the profile that was saved above.
        assertEquals("阿杰", ((EditText) edit.findViewById(R.id.complete_nickname)).getText().toString());
        // a head picture from the album: the picker, the album's answer, the upload
        edit.findViewById(R.id.complete_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.header_picker_album).performClick();
        // Choosing the album starts a pick activity for a result, which the test answers itself.
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picked = new File(edit.getCacheDir(), "picked.png");
        BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // A 40 by 30 image filled with the single colour 0xCC2222, so any pixel can be checked
        // after the upload.
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) red.setRGB(x, y, 0xCC2222);
        ImageIO.write(red, "png", picked);
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits for the upload to change the user's avatar to an address under img/upload/.
        assertTrue(AppHost.run(10000, () -> mBaseActivity.mUserInfo.avatar.contains("img/upload/")));
        // Reads the uploaded image back from its address.
        BufferedImage shown = ImageIO.read(new URL(mBaseActivity.mUserInfo.avatar));
        assertEquals(40, shown.getWidth());
        // getRGB returns ARGB, so masking with 0xFFFFFF drops the alpha before the colour is
        // compared at the centre pixel (20, 15).
        assertEquals(0xCC2222, shown.getRGB(20, 15) & 0xFFFFFF);

        // The province saved in the create step is shown again in edit mode.
        assertEquals(10, ((Spinner) edit.findViewById(R.id.complete_prov)).getSelectedItemPosition());
        ((EditText) edit.findViewById(R.id.complete_nickname)).setText("阿杰同学");
        edit.findViewById(R.id.complete_submit).performClick();
        // Saving finishes the page with RESULT_OK, which the user centre receives as the result.
        assertTrue(AppHost.run(10000, edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("阿杰同学", mBaseActivity.mUserInfo.nickname);
    }

    @Test
    public void bindPhoneWithCode() throws Exception {
        AppHost.server();
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ThirdLoginActivity.class));
        // A third-party login, after which the test expects opentype "2".
        login.findViewById(R.id.user_login_wechar).performClick();
        assertTrue(AppHost.run(10000, () -> "2".equals(mBaseActivity.mUserInfo.opentype)));
        Activity me = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
        me.findViewById(R.id.ll_my_phone).performClick();
        // The phone row of the user centre opens the bind screen within one second.
        Activity bind = AppHost.start(AppHost.next(me, 1000));
        assertTrue(bind instanceof UserBindPhoneActivity);
        EditText phone = bind.findViewById(R.id.bind_phone);
        phone.setText("13800000001");
        bind.findViewById(R.id.bind_get_code).performClick();
        // A number already bound to another account is refused at the code request.
        assertTrue(AppHost.run(10000, () -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast())));
        phone.setText("13900000052");
        bind.findViewById(R.id.bind_get_code).performClick();
        assertTrue(AppHost.run(10000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) bind.findViewById(R.id.bind_code)).setText(AccountRoutes.sms("13900000052"));
        bind.findViewById(R.id.bind_submit).performClick();
        // Once the bind succeeds, the held user carries the new number and the screen closes.
        assertTrue(AppHost.run(10000, () -> "13900000052".equals(mBaseActivity.mUserInfo.mobile)));
        assertTrue(bind.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding keeps the user logged in.
        assertFalse(mBaseActivity.mUserInfo.user_id.isEmpty());
    }
}
