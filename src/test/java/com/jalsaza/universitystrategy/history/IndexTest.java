/*
 * Robolectric tests that drive the app's home flows against a local backend reached through
 * AppHost.server(): the splash, the tab host and its pages, the index page's news, refresh and
 * entries, the login and share popups, the in-app browser, the forced update and the broadcast
 * receivers. Most tests first set who is signed in (guest() clears the stored user, AppHost.login
 * signs one in), then start a screen, tap views found with v(), and check the Intent that
 * AppHost.next reports as started. The helpers get(), md5() and gold() read the backend directly,
 * so a test can compare what the screen shows with what the server holds. The events list is
 * filled by two handler methods that receiversPostTheirEvents registers on the EventBus. Tests
 * share static app state such as mBaseActivity.mUserInfo, the cache, the package version and the
 * active network, so the tests that change the version or the network put them back in finally
 * blocks.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.event.EventBus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.*;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onPushTopicEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onRebindPushEvent;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.myReceiver.PushReceiver;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;
import com.jalsaza.universitystrategy.history.widget.CustomPullToRefreshScrollView;
import com.jalsaza.universitystrategy.history.widget.ForceUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home: splash, tab host and its pages, the browser, the login and share popups, the receivers. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Test
    public void splashSkipsOpensItsAdAndGoesBack() throws Exception {
        // The server's base URL is what later expected URLs are built from, so it is fetched
        // before the splash starts.
        AppHost.server();
        Activity splash = AppHost.launch();
        // The test waits until the background has a click listener before tapping it; the tap is
        // only checked after that.
        assertTrue(AppHost.run(15000, () -> splash.findViewById(R.id.iv_bg).hasOnClickListeners()));
        splash.findViewById(R.id.iv_bg).performClick();
        // One tap on the ad starts two screens, and next() hands them back in order: the browser
        // for the ad first, then ForecastActivity.
        Intent ad = AppHost.next(splash, 1000);
        assertEquals(BrowserActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(ForecastActivity.class.getName(), AppHost.next(splash, 1000).getComponent().getClassName());
        // Only the prefix is checked, because the id that follows comes from the splash data.
        assertTrue(ad.getStringExtra(BrowserActivity.BROWSER_URL_INFO).startsWith(AppHost.server() + "page/splash?id="));

        Activity skipped = AppHost.launch();
        // The skip button starts ForecastActivity and finishes the splash straight away.
        skipped.findViewById(R.id.tv_tiaoguo).performClick();
        assertEquals(ForecastActivity.class.getName(), AppHost.next(skipped, 1000).getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        // 关闭 leaves once: the countdown, which would leave again at 0, stops
        Activity closed = AppHost.launch();
        assertTrue(AppHost.run(15000, () -> closed.findViewById(R.id.iv_close).isShown()));
        closed.findViewById(R.id.iv_close).performClick();
        assertEquals(ForecastActivity.class.getName(), AppHost.next(closed, 1000).getComponent().getClassName());
        // If the countdown were still running it would start another screen within this 7000 ms
        // wait, so null proves it stopped.
        assertNull(AppHost.next(closed, 7000));

        Activity back = AppHost.launch();
        // Back finishes the splash, and the 7000 ms wait below shows that no countdown starts a
        // screen afterwards.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertNull(AppHost.next(back, 7000));
    }

    @Test
    public void tabHostShowsPagesAndSlidesTheMenu() throws Exception {
        // Clearing the user first makes the menu show the guest text that is checked below.
        guest();
        Activity main = main();
        // screenWidth is a static that MainActivity fills in when it starts.
        assertTrue(MainActivity.screenWidth > 0);
        View menu = v(main, R.id.main_menu_root);
        assertTrue(v(main, R.id.src_data).isShown());
        // Switching to the tool tab hides the index page's scroll view, which the next two
        // assertions check.
        v(main, R.id.main_tab_tool).performClick();
        assertTrue(v(main, R.id.tool_ll_message).isShown());
        assertFalse(v(main, R.id.src_data).isShown());
        v(main, R.id.tool_img_myinfo).performClick();
        assertTrue(menu.isShown());
        assertTrue(AppHost.texts(main).contains("游客"));
        // While the sliding menu is open, Back closes the menu instead of leaving the host.
        main.onBackPressed();
        assertFalse(menu.isShown());
        v(main, R.id.main_tab_index).performClick();
        // a page hands Back to its host, which closes
        ((Activity) v(main, R.id.src_data).getContext()).onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void indexLoadsRefreshesAndOpensItsScreens() throws Exception {
        guest();
        Activity main = main();
        List<String> texts = AppHost.texts(main);
        // the three latest news of the backend's news data
        List<com.google.gson.JsonObject> news = new ArrayList<>();
        // The expected headlines come from the same fixture file that the backend serves, read
        // from the test resources as UTF-8.
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(new String(getClass()
                .getResourceAsStream("/gkserver/data/news_list.json").readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("news")) news.add(e.getAsJsonObject());
        // Sorts newest first by comparing the news_time strings, which gives date order only while
        // every value uses the same fixed-width format.
        news.sort((a, b) -> b.get("news_time").getAsString().compareTo(a.get("news_time").getAsString()));
        // For i = 0, 1 and 2 the headline must be shown, and for i = 3 it must not be, so the
        // fixture needs at least four news items.
        for (int i = 0; i < 4; i++) assertEquals(i < 3, texts.contains(news.get(i).get("news_name").getAsString()));
        assertTrue(texts.contains("考点预测"));
        // Either this year or next year is accepted, so the check does not depend on the day the
        // test runs.
        assertTrue(texts.contains(LocalDate.now().getYear() + "年") || texts.contains((LocalDate.now().getYear() + 1) + "年"));
        CustomPullToRefreshScrollView pull = v(main, R.id.src_data);
        ((TextView) v(main, R.id.tv_news_title)).setText("");
        pull(pull);
        assertTrue(AppHost.run(15000, () -> AppHost.texts(main).contains("高考资讯")));
        // A finished refresh must leave no dialog on screen.
        assertNull(ShadowDialog.getLatestDialog());

        // ids and screens are parallel arrays: tapping ids[i] must start screens[i].
        int[] ids = {R.id.rl_news2, R.id.rl_wenda1, R.id.rl_wenda_vip, R.id.ll_select};
        Class<?>[] screens = {NewsIndexActivity.class, SchoolInfoEverydayActivity.class, IndexSchoolRankActivity.class,
                SelectAreaActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Thread.sleep(600); // the page ignores taps in quick succession
            v(main, ids[i]).performClick();
            assertEquals(screens[i].getName(), AppHost.next(main, 1000).getComponent().getClassName());
        }
        // the ad slides out on a tap when hidden, and opens its page on the tap after
        Thread.sleep(600);
        v(main, R.id.RlKaodianYuce).performClick();
        Thread.sleep(600);
        v(main, R.id.RlKaodianYuce).performClick();
        Intent ad = AppHost.next(main, 1000);
        assertEquals(AppHost.server() + "page/index_ad", ad.getStringExtra(BrowserActivity.BROWSER_URL_INFO));
        // The second tap must start exactly one screen, the ad page checked above.
        assertNull(AppHost.next(main, 100));
    }

    @Test
    public void pagesBeforeTheirDataAndWithFewerNews() throws Exception {
        guest();
        Context app = RuntimeEnvironment.getApplication();
        // Back on the school page while it still shows its loading view
        Activity school = AppHost.start(new Intent(app, SchoolActivity.class));
        // Back works even before the school page's data arrives, and it finishes the screen.
        school.onBackPressed();
        assertTrue(school.isFinishing());

        // offline, the index shows a cached reply that holds two news
        JsonObject reply = JsonParser.parseString(get(AppHost.server() + "index")).getAsJsonObject();
        JsonArray news = reply.getAsJsonObject("res").getAsJsonArray("news_list");
        // Removing index 2 from a reply that had three news items leaves two, and those are the
        // ones asserted below.
        news.remove(2);
        // The edited reply is stored under the same key the index page uses, INDEX_URL.
        CacheManager.getInstance(app).put(ApiUrls.INDEX_URL, reply.toString());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so the finally block can restore it after it is nulled to
        // look offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            IndexActivity index = (IndexActivity) AppHost.start(new Intent(app, IndexActivity.class));
            // The load is started directly, then the rows it builds from the cached reply are
            // read.
            index.InitIndexData(0);
            List<String> texts = AppHost.texts(index);
            assertTrue(texts.contains(news.get(0).getAsJsonObject().get("news_name").getAsString()));
            assertTrue(texts.contains(news.get(1).getAsJsonObject().get("news_name").getAsString()));
        } finally {
            // Restoring the network keeps later tests from running as if the device were offline.
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void couponsAskGuestsToLogInAndOpenTheUsersCoupons() throws Exception {
        guest();
        Activity main = main();
        // For a guest, the coupon entry opens the login popup instead of starting a screen.
        v(main, R.id.rl_youhui1).performClick();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.login_pop_login).performClick();
        assertFalse(pop.isShowing());
        Intent login = AppHost.next(main, 1000);
        assertEquals(ThirdLoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of -1 makes the check fail if the source extra is missing.
        assertEquals(ThirdLoginActivity.ThiredLoginSource_youhuijuan, login.getIntExtra(ThirdLoginActivity.ThiredLoginSource_Flag, -1));

        // A second account signs in, and its uid, 10002, has to appear in the coupon URL.
        AppHost.login("13800000002", "gk654321");
        Activity user = main();
        Thread.sleep(1100);
        v(user, R.id.tv_youhuijuan).performClick();
        Intent page = AppHost.next(user, 1000);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(BrowserActivity.BROWSER_URL_INFO);
        assertTrue(url.startsWith(AppHost.server() + "page/youhui?uid=10002&"));
        // The coupon page is fetched directly, and its content must contain one course title and
        // not the other.
        String html = get(url);
        assertTrue(html.contains("历史冲刺课程"));
        assertFalse(html.contains("名校导师在线答疑"));
    }

    @Test
    public void loginPopupClosesAndDismissesOnItsBackground() throws Exception {
        guest();
        Activity main = main();
        v(main, R.id.main_tab_tool).performClick();
        v(main, R.id.tool_img_myinfo).performClick();
        // Each of these menu entries asks a guest to log in through the same popup.
        v(main, R.id.ll_my_gold_brick).performClick();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.login_pop_close).performClick();
        assertFalse(pop.isShowing());
        v(main, R.id.ll_my_major).performClick();
        PopupWindow again = popup();
        assertTrue(again.isShowing());
        // Tapping the popup's content view itself, its background, dismisses it.
        again.getContentView().performClick();
        assertFalse(again.isShowing());
        // Neither popup path may start a screen.
        assertNull(AppHost.next(main, 200));
    }

    @Test
    public void dailyLoginCreditsTheFirstLoginOfTheDay() throws Exception {
        AppHost.login("13800000001", "gk123456");
        // The user-info request needs a token, which is the MD5 hex of the uid followed by a fixed
        // suffix.
        String info = AppHost.server() + "user/info?uid=10001&gkptoken=" + md5("10001gkp_salt");
        String before = get(info);
        Activity index = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        String today = LocalDate.now().toString();
        // Starting the index must make the backend record today, in LocalDate's ISO yyyy-MM-dd
        // form, as the last login.
        assertTrue(AppHost.run(15000, () -> get(info).contains("\"last_login\":\"" + today + "\"")));
        int gold = gold(get(info));
        // If today's date was already in the earlier reply, the count stays the same; otherwise it
        // grows by 5, for example from 120 to 125.
        assertEquals(before.contains(today) ? gold(before) : gold(before) + 5, gold);
        assertFalse(index.isFinishing());
    }

    @Test
    public void forcedUpdateWhenTheAppIsOlderThanTheServersMinimum() throws Exception {
        AppHost.server();
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Lowering the package's versionName to 0.9 makes the app older than the server's minimum.
        info.versionName = "0.9";
        NetHelper.init(app); // the app's start reads its version
        try {
            Activity index = AppHost.start(new Intent(app, IndexActivity.class));
            assertTrue(AppHost.run(15000, () -> ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog));
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertTrue(((TextView) update.findViewById(R.id.tv_content)).getText().toString().contains("发现新版本"));
            update.findViewById(R.id.tv_download).performClick();
            TextView progress = update.findViewById(R.id.tv_progress);
            // The progress label must reach the success text after the download.
            assertTrue(AppHost.run(15000, () -> "下载成功！".equals(progress.getText().toString())));
            // When the download finishes, the app starts an install Intent for the APK, with the
            // view action and the package-archive type.
            Intent install = AppHost.next(index, 1000);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // The normal version is put back and read again, so later tests do not get the update
            // dialog.
            info.versionName = "1.0";
            NetHelper.init(app);
        }
    }

    @Test
    public void toolEntriesOpenTheirScreens() throws Exception {
        guest();
        Activity main = main();
        v(main, R.id.main_tab_tool).performClick();
        int[] ids = {R.id.tool_ll_message, R.id.tool_ll_schooldata, R.id.tool_ll_score_search, R.id.tool_ll_checktool,
                R.id.tool_ll_professional_interpretation, R.id.tool_ll_answers, R.id.tool_ll_submit_apply, R.id.tool_ll_totime};
        Class<?>[] screens = {NewsIndexActivity.class, SchoolInfoEverydayActivity.class, AstScoreSearch.class,
                ProvinceLineSearch.class, ToolSpecialtyActivity.class, SchoolEnrollActivity.class,
                ToolSearchVolunteerActivity.class, SchoolRealActivity.class};
        for (int i = 0; i < ids.length; i++) {
            v(main, ids[i]).performClick();
            assertEquals(screens[i].getName(), AppHost.next(main, 1000).getComponent().getClassName());
        }
    }

    @Test
    public void schoolIndexLoadsAndOpensItsScreens() throws Exception {
        guest();
        Activity main = main();
        v(main, R.id.main_tab_school).performClick();
        // The school tab fills in only after its data arrives, so the test waits for a known
        // school name.
        assertTrue(AppHost.run(15000, () -> AppHost.texts(main).contains("北京大学")));
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.containsAll(Arrays.asList("985", "211", "师范类")));
        int[] ids = {R.id.layout_search, R.id.layout_sub_search_by_specialty, R.id.layout_sub_search_by_area,
                R.id.layout_sub_school_rank};
        Class<?>[] screens = {SearchSchool.class, MajorQueryActivity.class, SearchSchoolByArea.class,
                IndexSchoolRankActivity.class};
        for (int i = 0; i < ids.length; i++) {
            v(main, ids[i]).performClick();
            assertEquals(screens[i].getName(), AppHost.next(main, 1000).getComponent().getClassName());
        }
        android.widget.GridView tags = v(main, R.id.gvHotTag);
        // The hot tag at position 1 is expected to pass the tag id "2".
        tags.performItemClick(tags.getAdapter().getView(1, null, tags), 1, 0);
        Intent tag = AppHost.next(main, 1000);
        assertEquals(SchoolListBySchoolTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("2", tag.getStringExtra(SchoolListBySchoolTagActivity.SCHOOL_TAG_ID));
        android.view.ViewGroup rows = v(main, R.id.llSchoolList);
        // The first school row opens the detail screen with a non-empty school id.
        rows.getChildAt(0).performClick();
        Intent row = AppHost.next(main, 1000);
        assertEquals(SchoolInfoActivity.class.getName(), row.getComponent().getClassName());
        assertFalse(row.getStringExtra(SchoolInfoActivity.UNI_ID_FLAG).isEmpty());
    }

    @Test
    public void myPanelShowsTheUserAndOpensTheEntries() throws Exception {
        guest();
        Activity guest = main();
        // Settings open without a login, while the avatar of a guest leads to the login screen.
        v(guest, R.id.ll_user_my_reply_layout_setting).performClick();
        assertEquals(UserSettingActivity.class.getName(), AppHost.next(guest, 1000).getComponent().getClassName());
        v(guest, R.id.ri_student_icon).performClick();
        Intent login = AppHost.next(guest, 1000);
        assertEquals(ThirdLoginActivity.class.getName(), login.getComponent().getClassName());

        AppHost.login("13800000001", "gk123456");
        Activity main = main();
        v(main, R.id.ic_main_left).performClick();
        assertTrue(AppHost.texts(main).contains("小明"));
        // The expected gold count is read from the backend with the same token that
        // dailyLoginCreditsTheFirstLoginOfTheDay builds.
        String info = get(AppHost.server() + "user/info?uid=10001&gkptoken=" + md5("10001gkp_salt"));
        TextView gold = v(main, R.id.tv_my_gold_brick_counts);
        // The panel's gold label must end up showing the backend's value.
        assertTrue(AppHost.run(15000, () -> gold.getText().toString().equals(String.valueOf(gold(info)))));
        assertTrue(AppHost.texts(main).contains("文"));
        int[] ids = {R.id.user_my_question, R.id.rl_user_my_school_list, R.id.ll_my_gold_brick, R.id.ll_my_major,
                R.id.ll_my_medal_content, R.id.ll_my_phone, R.id.ll_my_strategy_tag, R.id.ri_student_icon, R.id.ll_my_vouchers};
        Class<?>[] screens = {ForecastMyQuestionActivity.class, MySchoolListActivity.class, UserMyGoldBrickActivity.class,
                UserMyMajorActivity.class, UserCenterMedalActivity.class, UserBindPhoneActivity.class,
                UserBrushFaceActivity.class, CommunityUserCenterActivity.class, BrowserActivity.class};
        for (int i = 0; i < ids.length; i++) {
            v(main, ids[i]).performClick();
            assertEquals(screens[i].getName(), AppHost.next(main, 1000).getComponent().getClassName());
        }
    }

    @Test
    public void browserShowsItsAddressAndFollowsAppLinks() throws Exception {
        AppHost.server();
        Context app = RuntimeEnvironment.getApplication();
        // Built without a URL extra, the browser finishes during create() and shows the toast
        // checked below.
        Activity empty = Robolectric.buildActivity(BrowserActivity.class, new Intent(app, BrowserActivity.class)).create().get();
        assertTrue(empty.isFinishing());
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());

        String url = AppHost.server() + "page/index_ad";
        Activity browser = AppHost.start(new Intent(app, BrowserActivity.class)
                .putExtra(BrowserActivity.BROWSER_URL_INFO, url).putExtra(BrowserActivity.BROWSER_ISPUSH, "isPush"));
        WebView web = browser.findViewById(R.id.wvBrowserView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gaokao://type=schoolinfo&id=12"));
        Intent school = AppHost.next(browser, 1000);
        assertEquals(SchoolInfoActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("12", school.getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));
        // an app link with its type alone is taken, and opens nothing
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gaokao://type=close"));
        assertNull(AppHost.next(browser, 100));
        // An address ending in /shualian_share/7 is taken too, and it shows the share popup.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "/shualian_share/7"));
        assertTrue(popup().isShowing());
        browser.onBackPressed();
        assertEquals(MainActivity.class.getName(), AppHost.next(browser, 1000).getComponent().getClassName());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void sharePopupSharesToFiveTargetsAndCloses() throws Exception {
        AppHost.server();
        String url = AppHost.server() + "page/index_ad";
        Activity browser = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.BROWSER_URL_INFO, url));
        WebView web = browser.findViewById(R.id.wvBrowserView);
        int[] targets = {R.id.share_moments_layout, R.id.share_wechat_layout, R.id.share_weibo_layout,
                R.id.share_qzone_layout, R.id.share_qq_layout};
        for (int target : targets) {
            // The popup is opened again in every round, because each target's tap closes it.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "/shualian_share/7");
            PopupWindow pop = popup();
            // The toast is reset so the wait below can only see the toast from this round.
            ShadowToast.reset();
            pop.getContentView().findViewById(target).performClick();
            assertTrue(AppHost.run(2000, () -> "分享成功！".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(pop.isShowing());
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "/shualian_share/7");
        PopupWindow pop = popup();
        pop.getContentView().findViewById(R.id.share_close).performClick();
        assertFalse(pop.isShowing());
    }

    /** What the receivers posted. */
    public final List<Object> events = new ArrayList<>();

    /**
     * This handler and the one below are registered by their method names in
     * receiversPostTheirEvents, so renaming them breaks that registration.
     */
    public void onRebindPushEvent(onRebindPushEvent e) {
        events.add(e);
    }

    public void onPushTopicEvent(onPushTopicEvent e) {
        events.add(e);
    }

    @Test
    public void receiversPostTheirEvents() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this, "onRebindPushEvent");
        EventBus.getDefault().register(this, "onPushTopicEvent");
        // A connectivity broadcast must lead to exactly one rebind event.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The result of the wait is not asserted; the assertions that follow check the events.
        AppHost.run(500, () -> events.size() == 1);
        assertTrue(events.get(0) instanceof onRebindPushEvent);
        // A PushReceiver intent with any other flag posts nothing, so only the topic flag below
        // adds the second event.
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, PushReceiver.class))
                .putExtra(PushReceiver.nameFlagKey, "OTHER"));
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, PushReceiver.class))
                .putExtra(PushReceiver.nameFlagKey, PushReceiver.pushTopicAction));
        AppHost.run(500, () -> events.size() == 2);
        assertEquals(2, events.size());
        // The topic event posted by the receiver has isShowStyle set.
        assertTrue(((onPushTopicEvent) events.get(1)).isShowStyle);
    }

    /** The tab host with its first page loaded. */
    private static Activity main() throws Exception {
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // the home page's reply is in once its countdown shows the days
        assertTrue(AppHost.run(15000, () -> !"--".equals(((TextView) v(main, R.id.tv_countdown_time)).getText().toString())));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** The view with the id in the screen or the pages it hosts. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T v(Activity screen, int id) {
        // The search starts at the decor view, so it also finds views inside the pages the tab
        // host shows.
        return (T) find(screen.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first, parent before children: it returns the first view with the id, or null if none
     * has it, and a wrong type then fails in the caller's cast.
     */
    private static View find(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }

    /** A finger pulls the view down from its top. */
    static void pull(View v) {
        // Every event uses the same timestamp, and x stays at 50.
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y = 5, then 60 moves from y = 15 to y = 605 in steps of 10, then up at 605,
        // which makes a 600-pixel drag.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 5, 0));
        for (int y = 15; y <= 605; y += 10)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 50, 605, 0));
    }

    private static PopupWindow popup() {
        // This is the newest popup in the whole application, not only in one activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Nobody logged in on this device. */
    private static void guest() throws Exception {
        AppHost.server();
        // Saving an empty model overwrites any stored user, and the static copy is cleared as well
        // so no screen still sees the old one.
        new UserInfoStore(RuntimeEnvironment.getApplication()).saveUserInfo(new UserInfoModel());
        mBaseActivity.mUserInfo = null;
    }

    private static String get(String url) {
        try {
            // A plain GET whose body is read as UTF-8.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any failure becomes an unchecked exception, so the lambdas passed to AppHost.run can
            // call get().
            throw new IllegalStateException(e);
        }
    }

    private static int gold(String info) {
        // (?s) lets . match line breaks, so the whole reply is replaced by the captured digits:
        // "mygold_num":"35" gives 35. If the key is missing or its value is not quoted digits, the
        // text stays unchanged and parseInt throws.
        return Integer.parseInt(info.replaceAll("(?s).*\"mygold_num\":\"(\\d+)\".*", "$1"));
    }

    private static String md5(String s) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // The signum of 1 keeps the number positive, and %032x pads it with leading zeros to the
        // full 32 hex digits.
        return String.format("%032x", new java.math.BigInteger(1, d));
    }
}
