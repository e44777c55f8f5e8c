/*
 * Tests the my-space screens under Robolectric. Each test logs a test user in and reaches each
 * screen from the My panel the way a tap would. It covers buying and wearing medals, the
 * gold-brick task list, the vouchers, face tags from a photo, the face game, and how screens react
 * to an empty server reply or to a cached reply without its list. The helpers at the bottom answer
 * CameraActivity's capture request with a one-colour bitmap, find medal cells and task rows by
 * their name text, and open a screen from a clicked item. Tests share the static
 * mBaseActivity.mUserInfo and the stored user, so login clears both before each new login.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.BrowserActivity;
import com.jalsaza.universitystrategy.history.app.CameraActivity;
import com.jalsaza.universitystrategy.history.app.CommunityIntegralRankActivity;
import com.jalsaza.universitystrategy.history.app.CommunityUserCenterActivity;
import com.jalsaza.universitystrategy.history.app.MyActivity;
import com.jalsaza.universitystrategy.history.app.MyVouchersListActivity;
import com.jalsaza.universitystrategy.history.app.UserBrushFaceResultActivity;
import com.jalsaza.universitystrategy.history.app.UserCenterMedalActivity;
import com.jalsaza.universitystrategy.history.app.UserMyGoldBrickActivity;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My space: medals bought with gold bricks and worn, the gold-brick tasks, face tags from a photo,
 * the face game, the vouchers list.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceTest {

    @Test
    public void medalBoughtWithBricksThenWornAndBackRefreshesMyPanel() throws Exception {
        login("13800000001", "gk123456");
        Activity my = my();
        TextView gold = my.findViewById(R.id.tv_my_gold_brick_counts);
        // The brick count is read before buying, so the final check can expect exactly 10 fewer.
        int before = Integer.parseInt(gold.getText().toString());
        Activity medals = open(my, R.id.ll_my_medal_content);
        GridView grid = medals.findViewById(R.id.gridview);

        // buy 学霸 (10 bricks): the server takes the bricks, the cell shows it owned and first
        assertTrue(AppHost.run(15000, () -> cell(grid, "学霸") != null));
        assertTrue(AppHost.texts(medals).contains("10金砖"));
        tap(grid, "学霸");
        assertTrue(AppHost.run(15000, () -> label(grid, "学霸").equals("已获得")));
        // Once bought, the owned medal is expected at grid position 0.
        assertEquals(0, grid.getPositionForView(cell(grid, "学霸")));

        // wear it in manage mode: it joins the worn row
        medals.findViewById(R.id.tv_manager).performClick();
        // The manage toggle's label changing to 完成 marks manage mode, in which tapping a cell
        // wears it instead of buying it.
        assertEquals("完成", ((TextView) medals.findViewById(R.id.tv_manager)).getText().toString());
        tap(grid, "学霸");
        // iv_wear1 is the first slot of the worn row and must appear once the wear request is
        // answered.
        assertTrue(AppHost.run(15000, () -> medals.findViewById(R.id.iv_wear1).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, cell(grid, "学霸").findViewById(R.id.iv_have_wear).getVisibility());

        // Back: the My panel reloads the user from the server, with 10 bricks fewer and the medal worn
        medals.onBackPressed();
        assertTrue(medals.isFinishing());
        // gold is the My panel's own TextView captured at the start, so waiting on it shows the
        // panel that was left behind refreshed itself to before - 10.
        assertTrue(AppHost.run(15000, () -> gold.getText().toString().equals(String.valueOf(before - 10))));
        // The reloaded user's first medal carries the full name 学霸勋章, while the grid cell shows
        // 学霸.
        assertEquals("学霸勋章", mBaseActivity.mUserInfo.mymedal_list.get(0).name);
        assertEquals(View.VISIBLE, my.findViewById(R.id.iv_medal1).getVisibility());
    }

    @Test
    public void medalRulesTooFewBricksAndWearingOnlyOwned() throws Exception {
        // This user cannot afford 志愿专家, priced at 30 bricks, so the tap outside manage mode is a
        // refused purchase.
        login("13800000002", "gk654321");
        Activity medals = open(my(), R.id.ll_my_medal_content);
        GridView grid = medals.findViewById(R.id.gridview);
        assertTrue(AppHost.run(15000, () -> cell(grid, "志愿专家") != null));
        tap(grid, "志愿专家");
        // Only the start of the toast is pinned; String.valueOf keeps the wait from failing on a
        // null toast before one appears.
        assertTrue(AppHost.run(15000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("金砖不足")));
        // After the refusal the cell still shows its price and not 已获得.
        assertEquals("30金砖", label(grid, "志愿专家"));

        medals.findViewById(R.id.tv_manager).performClick();
        tap(grid, "志愿专家");
        // Wearing an unowned medal is refused at once with a toast, with no server wait, and no
        // worn slot appears.
        assertEquals("您还未拥有此勋章，请先购买！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, medals.findViewById(R.id.iv_wear1).getVisibility());
    }

    @Test
    public void atMostFiveMedalsWornTakingOneOffMakesRoom() throws Exception {
        // This user already wears five medals, shown by iv_wear5, and one of them is 学霸.
        login("13800000003", "gk333333");
        Activity medals = open(my(), R.id.ll_my_medal_content);
        GridView grid = medals.findViewById(R.id.gridview);
        assertTrue(AppHost.run(15000, () -> cell(grid, "志愿专家") != null));
        assertEquals(View.VISIBLE, medals.findViewById(R.id.iv_wear5).getVisibility());
        medals.findViewById(R.id.tv_manager).performClick();
        tap(grid, "志愿专家");
        // The sixth is refused on the spot with a toast.
        assertEquals("最多只能佩戴5个勋章！", ShadowToast.getTextOfLatestToast());

        // Tapping a worn medal in manage mode takes it off, which must free the fifth slot.
        tap(grid, "学霸");
        assertTrue(AppHost.run(15000, () -> medals.findViewById(R.id.iv_wear5).getVisibility() == View.GONE));
        tap(grid, "志愿专家");
        // With a slot free, the same 志愿专家 tap now succeeds and fills slot five again.
        assertTrue(AppHost.run(15000, () -> medals.findViewById(R.id.iv_wear5).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, cell(grid, "志愿专家").findViewById(R.id.iv_have_wear).getVisibility());
    }

    @Test
    public void goldBrickShowsTasksAndOpensTheirScreens() throws Exception {
        login("13800000001", "gk123456");
        Activity bricks = open(my(), R.id.ll_my_gold_brick);
        ListView list = bricks.findViewById(R.id.src_data);
        // The task list comes from the server and must reach eight rows.
        assertTrue(AppHost.run(15000, () -> list.getCount() == 8));
        // A completed task's title gets （已完成） appended, and the reward column shows +10 for the
        // phone task.
        assertEquals("绑定手机号（已完成）", text(row(list, "绑定手机"), R.id.tv_target_task_mygood_brick));
        assertEquals("领取或兑换一枚勋章（已完成）", text(row(list, "获得勋章"), R.id.tv_target_task_mygood_brick));
        assertEquals("+10", text(row(list, "绑定手机"), R.id.tv_gold_task_mygood_brick));

        // the task "获得勋章" (id 11) opens the medals; "每日一练" has no button; the ranking opens
        row(list, "获得勋章").findViewById(R.id.iv_share_task_mygood_brick).performClick();
        // The next intent started from the gold-brick screen must be the medals screen.
        assertEquals(UserCenterMedalActivity.class.getName(), AppHost.next(bricks, 1000).getComponent().getClassName());
        // 每日一练 has its action button hidden.
        assertEquals(View.GONE, row(list, "每日一练").findViewById(R.id.iv_share_task_mygood_brick).getVisibility());
        // The user info header opens the ranking screen.
        bricks.findViewById(R.id.ll_wdshq_my_tool_user_infomation).performClick();
        assertEquals(CommunityIntegralRankActivity.class.getName(), AppHost.next(bricks, 1000).getComponent().getClassName());
    }

    @Test
    public void vouchersListShowsUsableVouchersOnAmountColouredCardsAndThePageAllOfThem() throws Exception {
        login("13800000001", "gk123456");
        Activity vouchers = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyVouchersListActivity.class));
        ViewGroup list = vouchers.findViewById(R.id.ll_vouchers_list);
        // Only the two usable vouchers become card rows; GK05-1187-0004 must not appear in them.
        assertTrue(AppHost.run(15000, () -> list.getChildCount() == 2));
        assertTrue(AppHost.texts(vouchers).contains("兑换码：GK50-2045-0002"));
        assertFalse(AppHost.texts(vouchers).contains("兑换码：GK05-1187-0004"));
        // Child 1 is the 50 card; its backgrounds are checked by the drawable resource id the
        // shadow says they were created from.
        View fifty = list.getChildAt(1);
        assertEquals("50", ((TextView) fifty.findViewById(R.id.vouchers_item_money)).getText().toString());
        assertEquals(R.drawable.voucher_money_bg_50,
                shadowOf(fifty.findViewById(R.id.vouchers_item_money).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.voucher_content_bg_50,
                shadowOf(fifty.findViewById(R.id.vouchers_item_content).getBackground()).getCreatedFromResId());

        // the My panel's voucher row opens the server's page of all the user's vouchers
        Activity my = my();
        // The My panel's voucher count 2张 agrees with the two cards listed.
        assertEquals("2张", text(my.getWindow().getDecorView(), R.id.tv_my_vouchers_counts));
        my.findViewById(R.id.ll_my_vouchers).performClick();
        // The voucher row starts BrowserActivity, and the test fetches its URL itself to check
        // that the page lists the expired voucher too.
        String url = AppHost.next(my, 1000).getStringExtra(BrowserActivity.BROWSER_URL_INFO);
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("GK05-1187-0004 有效期至2015-06-30 已过期"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void brushFaceTakesAPhotoCropsUploadsAndShowsTheTagsComputed() throws Exception {
        login("13800000001", "gk123456");
        // External storage is set as mounted because the face screen closes without a camera when
        // it is not, as the SD-card test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity face = open(my(), R.id.ll_my_strategy_tag);
        face.findViewById(R.id.ac_userbrushFaces_tvbrushCamera).performClick();
        // The camera result carries the saved photo's path in imgPath, and that file is decoded
        // later to build the cropped square.
        String photo = camera(face, Color.rgb(250, 200, 160)).getStringExtra("imgPath");

        // the crop (a device app) answers with the 300x300 square it was asked for
        IntentForResult crop = shadowOf(face).getNextStartedActivityForResult();
        // The crop request also sits in the plain list of started activities; taking it out here
        // leaves the result screen as the next start AppHost.next reads.
        shadowOf(face).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        // Scaling the decoded photo to 300x300 without filtering gives the square a crop app would
        // return for outputX 300.
        Bitmap square = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(photo), 300, 300, false);
        shadowOf(face).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));

        // the server reads the upload: a bright, reddish 300x300 photo
        Intent result = AppHost.next(face, 10000);
        assertEquals(UserBrushFaceResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(face.isFinishing());
        List<String> tags = result.getStringArrayListExtra("myface_tags");
        assertEquals("开朗", tags.get(0));
        // The server's tags for this bright, reddish photo start with 开朗, and the count must lie
        // between 3 and 6 inclusive.
        assertTrue(tags.size() >= 3 && tags.size() <= 6);
        // The same tags must also be stored on the shared user info, not only passed in the
        // intent.
        assertEquals(tags, mBaseActivity.mUserInfo.myface_tags);

        Activity shown = AppHost.start(result);
        String desc = text(shown.getWindow().getDecorView(), R.id.ac_userbrushResult_tvDesc);
        // The description must open with the photo size 300×300 and close with the complexion
        // remark.
        assertTrue(desc, desc.startsWith("照片300×300，") && desc.endsWith("气色红润。"));
        // drawn: the photo in the middle, the tags' blue ovals on both sides of it
        View drawn = shown.findViewById(R.id.ac_useBrushResult_view);
        // The view's laid-out width and height size an offscreen bitmap, and draw renders the view
        // into it.
        int w = drawn.getWidth(), h = drawn.getHeight();
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawn.draw(new Canvas(picture));
        // The centre pixel must be close to the photo colour; AppHost.near is used because scaling
        // and drawing can shift a channel slightly.
        assertTrue(AppHost.near(picture.getPixel(w / 2, h / 2), Color.rgb(250, 200, 160)));
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = 0, right = 0;
        // i % w is the pixel's column, so with w = 400 a tag-blue pixel counts as left when its
        // column is below 100 and as right above 300; the middle half is not counted.
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != Color.rgb(68, 159, 204)) continue;
            if (i % w < w / 4) left++;
            if (i % w > w * 3 / 4) right++;
        }
        assertTrue(left > 0 && right > 0);
        // The community button opens the community user centre and closes the result screen.
        shown.findViewById(R.id.ac_userbrushResult_tvToCommunity).performClick();
        assertEquals(CommunityUserCenterActivity.class.getName(), AppHost.next(shown, 1000).getComponent().getClassName());
        assertTrue(shown.isFinishing());
        // A second screen from the same intent checks the back button, since the first one already
        // finished.
        Activity again = AppHost.start(result);
        again.findViewById(R.id.ac_userbrushResult_llback).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void faceGameFromTheMedalsUploadsAPhotoAndOpensItsResultPage() throws Exception {
        login("13800000002", "gk654321");
        Activity medals = open(my(), R.id.ll_my_medal_content);
        // The face game is opened from the medals screen's iv_feed_back item.
        Activity game = open(medals, R.id.iv_feed_back);
        game.findViewById(R.id.brush_game_camera).performClick();
        // A dark colour is used here; the page text is checked for the tags the server gives this
        // photo.
        camera(game, Color.rgb(20, 30, 60));
        Intent page = AppHost.next(game, 10000);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(BrowserActivity.BROWSER_URL_INFO);
        // The result URL must sit under the server's page/face_game path with an id, and the
        // fetched page must name 颜值 and two tags.
        assertTrue(url, url.startsWith(AppHost.server() + "page/face_game?id="));
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("颜值") && html.contains("神秘") && html.contains("冷静"));
        }
    }

    @Test
    public void brushFaceNeedsTheSdCardAndAnEmptyUploadReplyShowsTheParseError() throws Exception {
        login("13800000001", "gk123456");
        Activity my = my();
        // no sd card: the page closes and opens no camera
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Activity face = open(my, R.id.ll_my_strategy_tag);
        while (shadowOf(face).getNextStartedActivityForResult() != null) ; // the screens started so far
        face.findViewById(R.id.ac_userbrushFaces_tvbrushCamera).performClick();
        // The screen finishes on the click, and no camera request follows.
        assertTrue(face.isFinishing());
        assertNull(shadowOf(face).getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity again = open(my, R.id.ll_my_strategy_tag);
        again.findViewById(R.id.ac_userbrushFaces_tvbrushCamera).performClick();
        camera(again, Color.GRAY);
        IntentForResult crop = shadowOf(again).getNextStartedActivityForResult();
        // The crop intent is taken out of the plain started list as well, so it does not linger
        // for later reads.
        shadowOf(again).getNextStartedActivity();
        Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // This endpoint's parse error wording, 数据解析出错，请稍后重试, differs from the wordings the other
        // screens use.
        assertEquals("数据解析出错，请稍后重试", AppHost.emptyReply("user/face_upload",
                () -> shadowOf(again).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square))));
        // On a failed upload the screen stays open, unlike the success path where it finishes.
        assertFalse(again.isFinishing());
    }

    /** An empty reply (a failing backend) to the my-space screens and the shared requests. */
    @Test
    public void emptyRepliesShowTheParseError() throws Exception {
        login("13800000001", "gk123456");
        Context app = RuntimeEnvironment.getApplication();
        // Each assertion names its endpoint as the message, so a failure shows which request it
        // was; the three screens use three different wordings.
        assertEquals("user/gold_brick", "数据解析失败，请稍后重试", AppHost.emptyReply("user/gold_brick", () -> AppHost.start(new Intent(app, UserMyGoldBrickActivity.class))));
        assertEquals("user/medals", "数据解析失败", AppHost.emptyReply("user/medals", () -> AppHost.start(new Intent(app, UserCenterMedalActivity.class))));
        assertEquals("user/vouchers", "数据解析失败，请稍后重试", AppHost.emptyReply("user/vouchers", () -> AppHost.start(new Intent(app, MyVouchersListActivity.class))));

        // The shared AppUtils requests need a live screen to report through, so an opened voucher
        // screen is cast to mBaseActivity for them.
        mBaseActivity screen = (mBaseActivity) AppHost.start(new Intent(app, MyVouchersListActivity.class));
        // The user id comes from the logged-in user, and the token is built from it the way the
        // requests expect.
        String uid = mBaseActivity.mUserInfo.user_id, token = AppUtils.getGkpToken(uid);
        // The like and wear requests are expected to show 数据解析失败; the remaining requests below
        // show 数据解析异常.
        assertEquals("community/like", "数据解析失败", AppHost.emptyReply("community/like", () -> AppUtils.requestLike(screen, "110", "", null)));
        assertEquals("user/medal/wear", "数据解析失败", AppHost.emptyReply("user/medal/wear", () -> AppUtils.requestWearMedal(screen, "1", uid, token, "1", 0, null)));
        assertEquals("community/report", "数据解析异常", AppHost.emptyReply("community/report", () -> AppUtils.requestReport(screen, "110", "", null)));
        assertEquals("user/medal/buy", "数据解析异常", AppHost.emptyReply("user/medal/buy", () -> AppUtils.requestBuyMedal(screen, "1", uid, token, 0, null)));
        assertEquals("user/major_status", "数据解析异常", AppHost.emptyReply("user/major_status", () -> AppUtils.changeMajorStatus(screen, "1", true, null)));
        assertEquals("user/school_status", "数据解析异常", AppHost.emptyReply("user/school_status", () -> AppUtils.changeSchoolStatus(screen, "1", true, null)));
        assertEquals("user/daily_login", "数据解析异常", AppHost.emptyReply("user/daily_login", () -> AppUtils.requestDailyLogin(screen, null)));
        assertEquals("app/base_data", "数据解析异常", AppHost.emptyReply("app/base_data", () -> AppUtils.requestBaseData(screen, null)));
    }

    @Test
    public void offlineAReplyCachedWithoutItsListOnlyToasts() throws Exception {
        login("13800000001", "gk123456");
        Context app = RuntimeEnvironment.getApplication();
        // noList is a reply with errcode 0 but no list field, the shape these screens must refuse.
        String uid = mBaseActivity.mUserInfo.user_id, noList = "{\"errcode\":\"0\",\"errmsg\":\"\"}";
        // The cache keys are the same URLs the screens request; the person page URL is formatted
        // with the user id and md5WithSalt of it.
        CacheManager.getInstance(app).putCache(String.format(ApiUrls.PERSON_PAGE_URL, uid, AppUtils.md5WithSalt(uid)), noList);
        CacheManager.getInstance(app).putCache(ApiUrls.USER_CENTER_MEDAL_URL, noList);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the screens find no connection, which the test relies
        // on to have them read the cached replies.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The finally block restores the network so later tests run online even if an assertion
        // here fails.
        try {
            AppHost.start(new Intent(app, UserMyGoldBrickActivity.class));
            // The gold-brick screen and the medals screen each show their own toast for a cached
            // reply without its list.
            assertEquals("返回数据有误，请稍后重试", ShadowToast.getTextOfLatestToast());
            AppHost.start(new Intent(app, UserCenterMedalActivity.class));
            assertEquals("数据处理出错，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    /**
     * The device camera, which is not rebuilt: the screen's CameraActivity asks it for a picture,
     * the host answers with a photo of one colour, and CameraActivity's result goes back to the
     * screen. Returns that result.
     */
    private static Intent camera(Activity screen, int colour) throws Exception {
        // The screen may ask for CameraActivity after the click has returned, so the test waits up
        // to 1000 ms for a pending request for a result.
        assertTrue(AppHost.run(1000, () -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        IntentForResult toCamera = shadowOf(screen).getNextStartedActivityForResult();
        // The real CameraActivity is built from the screen's own intent and set up, which makes it
        // issue the ACTION_IMAGE_CAPTURE request checked next.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // A 240x320 bitmap filled with the given colour is returned in the data extra, the form
        // the capture result takes here.
        Bitmap shot = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        shot.eraseColor(colour);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // CameraActivity must finish after handling the capture, and its result intent is what
        // goes back to the screen.
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        while (shadowOf(screen).getNextStartedActivity() != null) ; // the camera's own starts
        // The screen receives CameraActivity's own result code and intent against its original
        // request, as if that activity had returned.
        shadowOf(screen).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), result);
        return result;
    }

    /**
     * Logs the user in afresh: replies still due to screens of an earlier test land first, then the
     * user it left logged in is dropped.
     */
    private static void login(String account, String password) throws Exception {
        AppHost.server();
        // The condition never holds, so run spends its full 1500 ms, which lets replies still due
        // from an earlier test land before the user is dropped.
        AppHost.run(1500, () -> false);
        // Both the stored user and the static mUserInfo are cleared, so AppHost.login starts with
        // no user logged in.
        new UserInfoStore(RuntimeEnvironment.getApplication()).saveUserInfo(new UserInfoModel());
        mBaseActivity.mUserInfo = null;
        AppHost.login(account, password);
    }

    /** The My panel, as the side menu shows it, once it has the user's info from the server. */
    private static Activity my() throws Exception {
        Activity my = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
        TextView gold = my.findViewById(R.id.tv_my_gold_brick_counts);
        // The wait ends once the brick count shown equals the user's mygold_num; run's result is
        // ignored, so the panel is returned even if the limit passes first.
        AppHost.run(15000, () -> gold.getText().toString().equals(mBaseActivity.mUserInfo.mygold_num));
        return my;
    }

    private static Activity open(Activity from, int item) throws Exception {
        from.findViewById(item).performClick();
        // The clicked item's started intent is taken within 1000 ms and started as a real
        // activity, which is returned.
        return AppHost.start(AppHost.next(from, 1000));
    }

    /**
     * Only the grid's current child views are searched, so a medal not laid out yet yields null,
     * which the tests' waits rely on.
     */
    private static View cell(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.tv_medal_name);
            if (t != null && name.contentEquals(t.getText())) return grid.getChildAt(i);
        }
        return null;
    }

    private static String label(GridView grid, String name) {
        View c = cell(grid, name);
        // An absent cell gives an empty label instead of failing, so label can be polled inside a
        // wait.
        return c == null ? "" : ((TextView) c.findViewById(R.id.tv_medal_label)).getText().toString();
    }

    private static void tap(GridView grid, String name) {
        View c = cell(grid, name);
        // The cell's adapter position is found from the view and passed as both position and id to
        // the item click.
        int position = grid.getPositionForView(c);
        grid.performItemClick(c, position, position);
    }

    /** The task's row, as the list's adapter makes it. */
    private static View row(ListView list, String name) {
        // Every adapter position is built fresh and matched on the task name text; no match throws
        // an AssertionError naming the task.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.tv_name_task_mygood_brick))) return row;
        }
        throw new AssertionError("no task " + name);
    }

    private static String text(View parent, int id) {
        // The view with that id under parent is cast to TextView, and its text is returned as a
        // String.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
