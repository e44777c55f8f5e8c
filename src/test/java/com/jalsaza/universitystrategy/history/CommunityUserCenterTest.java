/*
 * Robolectric tests of the community user-center screen, plus static helpers that
 * CommunityDetailTest imports. as and guest set the login state, start builds the screen's Intent
 * with an optional user_id, and page also waits until the feed adapter has rows. rows reaches the
 * app's adapter through the pull-to-refresh list's header wrapper, and row, text and icon read
 * single feed rows. Tests click views and then assert on toasts, popups, started Intents and row
 * texts. Where server counts change, a test reads the count first and waits for that count plus
 * one, so it holds whatever the server started with.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.CommunityUserCenterActivity;
import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;
import com.jalsaza.universitystrategy.history.app.UserBrushFaceResultActivity;
import com.jalsaza.universitystrategy.history.app.UserCompletePersonalInfoActivity;
import com.jalsaza.universitystrategy.history.app.UserSettingActivity;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's community page: profile, feed, like, report, share, copy, edit, offline, close. */
@RunWith(RobolectricTestRunner.class)
public class CommunityUserCenterTest {

    /**
     * The reply row on user 10001's page shows this text, which is the other user's post; static
     * so CommunityDetailTest can find rows by it too.
     */
    static final String MATHS = "数学导数题的常见套路整理好了。";
    /**
     * The post that CommunityDetailTest opens as post 110 and whose share link is checked below.
     */
    static final String TEMPLATE = "历史大题的答题模板分享给大家：背景、过程、影响、评价。";
    /**
     * The post of user 10001 that carries a topic; CommunityDetailTest opens topic 1 from it.
     */
    static final String EARLY = "早上六点起来背书，坚持第三十天！";

    @Test
    public void ownPageShowsProfileAndNewestFeed() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page(null);
        List<String> texts = AppHost.texts(page);
        assertTrue(texts.contains("小明"));
        assertTrue(texts.contains("北京"));
        assertTrue(texts.contains("文科"));
        assertTrue(texts.contains("个人签名：一分一分往上考"));
        // The settings icon is visible only on one's own page; on another user's page it is GONE.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_setting).getVisibility());
        // newest first: the reply to 小红's maths post, shown with that post's text and counts
        View first = rows(page).getView(0, null, null);
        // A reply row is flagged as a reply and shows the replied post's text and that post's
        // reply count, not the reply's own.
        assertEquals("回复", text(first, R.id.iv_post_flag));
        assertEquals(MATHS, text(first, R.id.tv_community_content));
        assertEquals("1", text(first, R.id.tv_community_reply));
        // An own post is flagged as a post, and its topic title is shown wrapped in # signs.
        assertEquals("发帖", text(row(page, EARLY), R.id.iv_post_flag));
        assertEquals("#高考加油#", text(row(page, EARLY), R.id.tv_subject_info_title));

        // a medal worn (as the medal wall asks the server) shows on the page
        wear(page, "1");
        try {
            // A new page is opened so the profile, and with it the medal icon, is loaded again
            // from the server.
            assertEquals(View.VISIBLE, page(null).findViewById(R.id.iv_medal_1).getVisibility());
        } finally {
            wear(page, "0");
        }
    }

    /**
     * Calls AppUtils.requestWearMedal directly for medal 1 and user 10001 with that user's token;
     * isShow "1" puts the medal on and "0" takes it off.
     */
    private static void wear(Activity page, String isShow) throws Exception {
        // A one-element array lets the callback lambda set the flag, since lambdas can only
        // capture effectively final locals.
        boolean[] done = {false};
        AppUtils.requestWearMedal((mBaseActivity) page, "1", "10001", AppUtils.getGkpToken("10001"), isShow, 0, (s, i, ok) -> done[0] = ok);
        // The callback's third argument says whether the request succeeded; the test waits for a
        // success.
        assertTrue(AppHost.run(10000, () -> done[0]));
    }

    @Test
    public void pullUpLoadsTheNextThirtyAndPullDownStartsOver() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page(null);
        // The first page of the feed holds 30 entries.
        assertEquals(30, rows(page).getCount());
        // The refresh listener is read from the list's private field by reflection, so pulls can
        // be triggered by calling the callbacks directly instead of faking touch gestures.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(list(page), "mOnRefreshListener2");
        pull.onPullUpToRefresh(list(page));
        // The second page brings 3 more entries, 33 in all, which is shorter than a full page of
        // 30.
        assertTrue(AppHost.run(10000, () -> rows(page).getCount() == 33));
        // a short last page means there is no more: no request
        pull.onPullUpToRefresh(list(page));
        // The condition is never true, so this only lets the full 1500 ms pass; a request, if one
        // had been sent, would have time to land before the count is checked.
        AppHost.run(1500, () -> false);
        assertEquals(33, rows(page).getCount());
        pull.onPullDownToRefresh(list(page));
        // Pulling down replaces the 33 rows with a fresh first page of 30.
        assertTrue(AppHost.run(10000, () -> rows(page).getCount() == 30));
    }

    @Test
    public void offlineShowsTheCachedPageOrAFailureThatRetries() throws Exception {
        as("13800000001", "gk123456");
        // Loading the own page online once leaves a cached copy for the offline load that follows.
        page(null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // page still requires rows, so they must come from the cache.
        Activity cached = page(null);
        assertEquals(MATHS, text(rows(cached).getView(0, null, null), R.id.tv_community_content));

        // start, not page: user 10002's page was not loaded in this test, so offline it has no
        // rows to wait for.
        Activity never = start("10002");
        View failure = ((mBaseActivity) never).getLoadingFailreView().failureView;
        assertTrue(failure.isShown());
        // The network is restored before clicking, so the retry can reach the server.
        shadowOf(cm).setActiveNetworkInfo(online);
        failure.performClick();
        // The retry must both fill the feed (11 entries) and hide the failure view.
        assertTrue(AppHost.run(10000, () -> rows(never).getCount() == 11 && !failure.isShown()));
        assertTrue(AppHost.texts(never).contains("小红"));
    }

    @Test
    public void likeNeedsLoginAndTheCountFollowsTheServerPerUser() throws Exception {
        // The like is tried while logged out.
        guest();
        // A logged-out visitor has no own page, so user 10001 is named explicitly.
        Activity guest = page("10001");
        row(guest, TEMPLATE).findViewById(R.id.ll_attention).performClick();
        // Liking while logged out shows the login popup instead.
        PopupWindow login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(login.isShowing());

        as("13800000001", "gk123456");
        Activity page = page(null);
        int likes = Integer.parseInt(text(row(page, TEMPLATE), R.id.tv_community_attention));
        row(page, TEMPLATE).findViewById(R.id.ll_attention).performClick();
        assertTrue(AppHost.run(10000, () -> text(row(page, TEMPLATE), R.id.tv_community_attention).equals("" + (likes + 1))));
        // The liked state is read from the resource id the icon's drawable was created from.
        assertEquals(R.drawable.appreciation_ic_selected, icon(row(page, TEMPLATE)));
        // the server now answers one more, liked, for this user
        Activity again = page(null);
        // A freshly opened page shows the new count and the liked icon, so both come from the
        // server.
        assertEquals("" + (likes + 1), text(row(again, TEMPLATE), R.id.tv_community_attention));
        assertEquals(R.drawable.appreciation_ic_selected, icon(row(again, TEMPLATE)));

        as("13800000002", "gk654321");
        Activity other = page("10001");
        // The second account sees the post as not liked, so the liked state is kept per user.
        assertEquals(R.drawable.appreciation_ic, icon(row(other, TEMPLATE)));
        // Clicking the icon itself, not only its surrounding layout, also likes the post.
        row(other, TEMPLATE).findViewById(R.id.iv_community_attention).performClick();
        // The count now includes both users' likes.
        assertTrue(AppHost.run(10000, () -> text(row(other, TEMPLATE), R.id.tv_community_attention).equals("" + (likes + 2))));
    }

    @Test
    public void loginPopupShownAgainCarriesTheLatestLoginSource() throws Exception {
        guest();
        // start, not page: the popup checks need no feed rows.
        mBaseActivity page = (mBaseActivity) start("10001");
        // the popup is kept while it exists; its login button takes the source of the last call
        PopupWindow pop = page.getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
        // assertSame checks that the second call returns the very same PopupWindow instance.
        assertSame(pop, page.getLoginPop(ThirdLoginActivity.ThiredLoginSource_SchoolInfo));
        pop.getContentView().findViewById(R.id.login_pop_login).performClick();
        // A default of -1 makes a missing source extra fail the comparison.
        assertEquals(ThirdLoginActivity.ThiredLoginSource_SchoolInfo, AppHost.next(page, 1000).getIntExtra(ThirdLoginActivity.ThiredLoginSource_Flag, -1));
        // The two-argument overload is held to the same rules: same instance, latest source.
        pop = page.getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin, page);
        assertSame(pop, page.getLoginPop(ThirdLoginActivity.ThiredLoginSource_Release, page));
        pop.getContentView().findViewById(R.id.login_pop_login).performClick();
        assertEquals(ThirdLoginActivity.ThiredLoginSource_Release, AppHost.next(page, 1000).getIntExtra(ThirdLoginActivity.ThiredLoginSource_Flag, -1));
    }

    @Test
    public void likeOnAReplyRowCountsItsPost() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page(null);
        // The count on the reply row is the replied post's count, and it is that count which rises
        // after the click.
        int likes = Integer.parseInt(text(row(page, MATHS), R.id.tv_community_attention));
        row(page, MATHS).findViewById(R.id.ll_attention).performClick();
        assertTrue(AppHost.run(10000, () -> text(row(page, MATHS), R.id.tv_community_attention).equals("" + (likes + 1))));
    }

    @Test
    public void reportOncePerUser() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page(null);
        // A first report by this user is accepted.
        row(page, MATHS).findViewById(R.id.ll_report).performClick();
        assertTrue(AppHost.run(10000, () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast())));
        // A second report on the same post by the same user is refused with a different toast.
        row(page, MATHS).findViewById(R.id.ll_report).performClick();
        assertTrue(AppHost.run(10000, () -> "您已经举报过了".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void shareOpensThePopupWithThePostsLink() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page(null);
        row(page, TEMPLATE).findViewById(R.id.ll_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The share link is read from the activity's private field by reflection after the share
        // button set it.
        String link = ReflectionHelpers.getField(page, "shareNotDownADRESS");
        // The link is the post share URL followed by the post id, 110 for TEMPLATE.
        assertEquals(ApiUrls.POST_SHARE_URL + "110", link);
        // The link is fetched over HTTP, and the page served must contain the post's text.
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(TEMPLATE));
        }
        share.getContentView().findViewById(R.id.share_wechat_layout).performClick();
        // Choosing the chat share option ends with the success toast, after which the popup is
        // dismissed.
        assertTrue(AppHost.run(15000, () -> "分享成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(share.isShowing());
    }

    @Test
    public void longPressCopiesThePostText() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page(null);
        // A long press on the post text opens a dialog that offers copying.
        row(page, TEMPLATE).findViewById(R.id.tv_community_content).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's primary clip must hold exactly the post text.
        assertEquals(TEMPLATE, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editOwnProfileThenReloadOnReturn() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page(null);
        page.findViewById(R.id.iv_setting).performClick();
        Intent edit = AppHost.next(page, 1000);
        assertEquals(UserCompletePersonalInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen is opened in edit mode, for user 10001.
        assertEquals("edit", edit.getStringExtra("flag"));
        assertEquals("10001", edit.getStringExtra("user_id"));
        // meanwhile the post gets a like elsewhere; back on the page the server's count shows
        int likes = Integer.parseInt(text(row(page, EARLY), R.id.tv_community_attention));
        Activity elsewhere = page(null);
        // A second page instance likes the post, leaving the first page's display out of date.
        row(elsewhere, EARLY).findViewById(R.id.ll_attention).performClick();
        assertTrue(AppHost.run(10000, () -> text(row(elsewhere, EARLY), R.id.tv_community_attention).equals("" + (likes + 1))));
        // receiveResult delivers the edit screen's RESULT_OK to the original page, as returning
        // from it would.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, null);
        // The original page shows the new count only if it reloaded the feed on that result.
        assertTrue(AppHost.run(10000, () -> text(row(page, EARLY), R.id.tv_community_attention).equals("" + (likes + 1))));
    }

    @Test
    public void anothersPageHasNoEditAndItsBackCloses() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page("10002");
        // A user without a signature gets the default signature text.
        assertTrue(AppHost.texts(page).contains("个人签名：这个家伙太懒了，什么也没有写！"));
        assertEquals(View.GONE, page.findViewById(R.id.iv_setting).getVisibility());
        page.findViewById(R.id.tv_title_back).performClick();
        // The title's back button finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void closesWhenTheFaceResultOpensANewOne() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page(null);
        Activity result = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserBrushFaceResultActivity.class));
        // The face-result screen's community button finishes the page already open and starts a
        // new user-center page.
        result.findViewById(R.id.ac_userbrushResult_tvToCommunity).performClick();
        assertTrue(page.isFinishing());
        assertEquals(CommunityUserCenterActivity.class.getName(), AppHost.next(result, 1000).getComponent().getClassName());
    }

    // ---- the page as a person sees it

    /** Logs out through the settings screen, when someone is logged in. */
    static void guest() throws Exception {
        // guest only clicks if someone is logged in; it expects mBaseActivity.mUserInfo to be
        // non-null here.
        AppHost.server();
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class));
        // An empty user_id means logged out, so the logout is skipped and the call can be repeated
        // safely.
        if (!mBaseActivity.mUserInfo.user_id.isEmpty()) settings.findViewById(R.id.tvExitLogin).performClick();
        assertTrue(AppHost.run(10000, () -> mBaseActivity.mUserInfo.user_id.isEmpty()));
    }

    /** Logs the seed user in (whoever was logged in before). */
    static void as(String account, String password) throws Exception {
        AppHost.server();
        // A fresh model replaces the static one before login, so nothing of the earlier user
        // remains in it.
        mBaseActivity.mUserInfo = new UserInfoModel();
        AppHost.login(account, password);
    }

    /**
     * With a null userId no user_id extra is put, which opens one's own page.
     */
    static Activity start(String userId) throws Exception {
        AppHost.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityUserCenterActivity.class);
        if (userId != null) intent.putExtra("user_id", userId);
        return AppHost.start(intent);
    }

    /** The page of the user (own page for null), once its feed shows. */
    static Activity page(String userId) throws Exception {
        Activity page = start(userId);
        // Waiting for at least one row makes page unusable for users with an empty feed or a
        // failed load; those tests call start instead.
        assertTrue(AppHost.run(10000, () -> rows(page).getCount() > 0));
        return page;
    }

    static PullToRefreshListView list(Activity page) {
        // The feed list is the pull-to-refresh view with id src_data.
        return (PullToRefreshListView) page.findViewById(R.id.src_data);
    }

    static BaseAdapter rows(Activity page) {
        // The inner ListView wraps the app's adapter in a HeaderViewListAdapter; getWrappedAdapter
        // returns the app's own adapter, whose counts exclude headers.
        return (BaseAdapter) ((HeaderViewListAdapter) list(page).getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** The feed row showing the text, as the list draws it. */
    static View row(Activity page, String content) {
        // Every position is scanned, each row built fresh, until the content text matches exactly;
        // the first match is returned.
        for (int i = 0; i < rows(page).getCount(); i++) {
            View row = rows(page).getView(i, null, null);
            if (content.equals(text(row, R.id.tv_community_content))) return row;
        }
        // A missing row fails the test with the text that was sought.
        throw new AssertionError("no row " + content);
    }

    static String text(View v, int id) {
        // The id must name a TextView in the given view.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        // The ImageView's drawable is read through its shadow to get the resource id it was
        // created from, for comparison with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_community_attention)).getDrawable()).getCreatedFromResId();
    }
}
