/*
 * Robolectric tests of a single school's page, opened by uni id. The main test starts as a guest,
 * and the follow button sends it to the login screen. After logging in it follows and unfollows
 * the school and checks the user's follow count. It also checks that the info sections open one at
 * a time and that each link starts the right screen with the same uni id. The static open helper
 * is also used by SchoolMineTest to follow schools.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.BrowserActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoBeautifulActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoImageList;
import com.jalsaza.universitystrategy.history.app.SchoolScoreInfoActivity;
import com.jalsaza.universitystrategy.history.app.SchoolSpecialtyInfoActivity;
import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: one school's page. */
@RunWith(RobolectricTestRunner.class)
public class SchoolInfoTest {

    @Test
    public void showsASchoolFollowsAfterLoginAndOpensItsPages() throws Exception {
        AppHost.server();
        AppHost.launch();
        // mUserInfo is static and carries over between tests, so clearing it makes the follow
        // button see a guest.
        mBaseActivity.mUserInfo = null;
        Activity info = open("3");
        assertTrue(AppHost.run(15000, () -> AppHost.texts(info).contains("复旦大学")));
        assertTrue(AppHost.texts(info).contains("上海"));
        TextView follow = info.findViewById(R.id.tv_is_guanzhu);
        assertEquals("关注", follow.getText().toString());

        // a guest is asked to log in; after the login the page is loaded for the user
        follow.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's login button is found by its raw resource id.
        popup.getContentView().findViewById(2131165525).performClick();
        Activity login = AppHost.start(AppHost.next(info, 1000));
        assertTrue(login instanceof ThirdLoginActivity);
        ((EditText) login.findViewById(R.id.user_login_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.user_login_psw)).setText("gk654321");
        login.findViewById(R.id.user_login_bt).performClick();
        // These credentials log in as user 10002. The follow count is read only after the login,
        // so the +1 check below does not depend on schools followed earlier.
        assertTrue(AppHost.run(10000, () -> "10002".equals(mBaseActivity.mUserInfo.user_id)));
        int focus = Integer.parseInt(mBaseActivity.mUserInfo.myfocus_num);

        // follow, then unfollow
        follow.performClick();
        assertTrue(AppHost.run(15000, () -> "已关注".equals(follow.getText().toString())));
        // The follow count is kept as a string, so the expected value is parsed, incremented and
        // turned back into a string.
        assertEquals(String.valueOf(focus + 1), mBaseActivity.mUserInfo.myfocus_num);
        // A second page for the same school must load already followed, so the state comes from
        // the server and not just from this page's view.
        assertEquals("已关注", ((TextView) open("3").findViewById(R.id.tv_is_guanzhu)).getText().toString());
        follow.performClick();
        assertTrue(AppHost.run(15000, () -> "关注".equals(follow.getText().toString())));

        // the sections open one at a time
        ExpandableListView sections = info.findViewById(R.id.expandable_listData);
        assertEquals(4, sections.getExpandableListAdapter().getGroupCount());
        sections.performItemClick(null, 0, 0);
        // performItemClick needs a flat list position, so the packed position of group 2 is
        // converted first; opening group 2 after group 0 should close group 0.
        sections.performItemClick(null, sections.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 2);
        assertTrue(sections.isGroupExpanded(2));
        assertTrue(AppHost.run(3000, () -> !sections.isGroupExpanded(0)));

        // the school's pages
        assertOpens(info, R.id.ll_imgs, SchoolInfoImageList.class);
        assertOpens(info, R.id.ll_major_pass, SchoolScoreInfoActivity.class);
        assertOpens(info, R.id.tv_major_direct, SchoolSpecialtyInfoActivity.class);
        assertOpens(info, R.id.ll_shaoshu, SchoolInfoBeautifulActivity.class);
        // School life opens the browser with a page URL built from the server base and the uni id.
        info.findViewById(R.id.ll_school_get).performClick();
        Intent life = AppHost.next(info, 1000);
        assertEquals(BrowserActivity.class.getName(), life.getComponent().getClassName());
        assertEquals(AppHost.server() + "page/school_life?uni_id=3", life.getStringExtra("BROWSER_URL_INFO"));
    }

    @Test
    public void anEmptyReplyIsAParseError() throws Exception {
        AppHost.server();
        AppHost.launch();
        // emptyReply yields the toast shown while school/info answers with an empty body; the
        // school page must show the jsonerr string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.jsonerr), AppHost.emptyReply("school/info",
                () -> AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SchoolInfoActivity.class).putExtra(SchoolInfoActivity.UNI_ID_FLAG, "3"))));
    }

    /**
     * Starts the school page and waits until the name view has text, so callers get a loaded page.
     * The wait's result is ignored, so a page that never loads is caught only by the caller's own
     * asserts.
     */
    static Activity open(String uniId) throws Exception {
        Activity info = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SchoolInfoActivity.class)
                .putExtra(SchoolInfoActivity.UNI_ID_FLAG, uniId));
        AppHost.run(15000, () -> info.findViewById(R.id.tv_uni_name) != null
                && ((TextView) info.findViewById(R.id.tv_uni_name)).getText().length() > 0);
        return info;
    }

    /**
     * Clicks the view and checks that the next started intent targets the given class and carries
     * uni id 3, the school open in the calling test.
     */
    private static void assertOpens(Activity screen, int view, Class<?> next) throws Exception {
        screen.findViewById(view).performClick();
        Intent intent = AppHost.next(screen, 1000);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));
    }
}
