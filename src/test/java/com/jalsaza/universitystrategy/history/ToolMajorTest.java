/*
 * Robolectric tests of the majors screens, run against AppHost's server. They cover the query list
 * (本科/专科 toggle, offline cache, category picker and embedded detail), the standalone detail with
 * pay, schools and following, the name search with hot tags, and the user's followed majors with
 * swipe delete. The detail screen takes its major from the static
 * MajorQueryInfoActivity.major_id_value, so that field is set before each start and checked after
 * each tap that leads there. Login state lives in the store and in mBaseActivity, so tests reset
 * it through ToolSearchTest.guest or set it with AppHost.login before opening screens. The helpers
 * build row views from adapters rather than reading laid-out children.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.MajorQueryActivity;
import com.jalsaza.universitystrategy.history.app.MajorQueryInfoActivity;
import com.jalsaza.universitystrategy.history.app.MajorQueryListActivity;
import com.jalsaza.universitystrategy.history.app.MyActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoActivity;
import com.jalsaza.universitystrategy.history.app.UserMyMajorActivity;
import com.swipeList.ui.library.adapter.SwipeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, jobs 6, 7, 8, 12: majors. */
@RunWith(RobolectricTestRunner.class)
public class ToolMajorTest {

    /** Job 6: recommended majors (kept for offline), majors by category, the embedded detail. */
    @Test
    public void browsesMajors() throws Exception {
        // Logging out first means no followed state carries over from another test. started then
        // readies the network helper before the screen opens.
        ToolSearchTest.guest();
        ToolSearchTest.started();
        Activity q = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MajorQueryActivity.class));
        ListView list = q.findViewById(R.id.main_datalist);
        // The first 本科 page has 10 recommended majors.
        assertTrue(AppHost.run(15000, () -> list.getAdapter().getCount() == 10));
        // Kept so the offline 本科 list can be compared with it below.
        String first = title(list, 0);
        ToolSearchTest.tap(q.findViewById(R.id.tv_zhuan));
        assertTrue(AppHost.run(15000, () -> "建筑设计".equals(title(list, 0))));

        // offline the last 本科 list comes from the cache
        ConnectivityManager cm = (ConnectivityManager) q.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored two steps later. Setting null makes
        // the app see no connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ToolSearchTest.tap(q.findViewById(R.id.tv_ben));
        // No wait here: the cached list is expected to be in place as soon as the tap returns.
        assertEquals(first, title(list, 0));
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, an empty reply from major/recommend must end in the screen's
        // server-error tip.
        assertEquals(q.getString(R.string.tip_server_error), AppHost.emptyReply("major/recommend", () -> ToolSearchTest.tap(q.findViewById(R.id.tv_ben))));

        // 工学 / 计算机类 (official code 0809)
        ToolSearchTest.tap(q.findViewById(R.id.ll_selectSubject));
        ViewGroup picker = q.findViewById(R.id.main_search_selectarea);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // Row 7 of the first column, then row 8 of the second; the detail column appears only
        // after the first pick.
        click((ListView) picker.getChildAt(0), 7);
        click((ListView) picker.getChildAt(1), 8);
        // The picked subcategory holds three majors, 计算机科学与技术 first, and its name replaces the
        // picker's label.
        assertTrue(AppHost.run(15000, () -> list.getAdapter().getCount() == 3 && "计算机科学与技术".equals(title(list, 0))));
        assertEquals("计算机类", ((TextView) q.findViewById(R.id.major_name_select)).getText().toString());

        // a major's detail inside the screen, then closed
        AppHost.run(200, () -> false);
        // The second row's detail opens inside this screen, not in a new activity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(AppHost.run(15000, () -> AppHost.texts(q).contains("学历：本科（工学学士）    学制：四年")));
        assertTrue(AppHost.texts(q).contains("软件工程"));
        q.findViewById(R.id.close_major_query).performClick();
        // Closing empties the detail container. The next click must then load a fresh detail
        // rather than show the old one.
        assertTrue(AppHost.run(3000, () -> ((ViewGroup) q.findViewById(R.id.major_query_detail)).getChildCount() == 0));
        AppHost.run(200, () -> false);
        list.performItemClick(list.getChildAt(0), 0, 0); // another major: its own detail
        assertTrue(AppHost.run(15000, () -> AppHost.texts(q).containsAll(List.of("计算机科学与技术", "工作3年：6600元/月"))));
        q.findViewById(R.id.close_major_query).performClick();
        assertTrue(AppHost.run(3000, () -> ((ViewGroup) q.findViewById(R.id.major_query_detail)).getChildCount() == 0));
        ToolSearchTest.tap(q.findViewById(R.id.iv_major_seach));
        // The search icon leads to the by-name search screen.
        assertEquals(MajorQueryListActivity.class.getName(), AppHost.next(q, 1000).getComponent().getClassName());

        // opened for one major (from a school's majors)
        Activity one = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MajorQueryActivity.class).putExtra("major_id", "100201"));
        assertTrue(AppHost.run(15000, () -> AppHost.texts(one).contains("学历：本科（医学学士）    学制：五年")));
    }

    /** Job 7: a major's detail, pay and schools; follow it (login first). */
    @Test
    public void showsAndFollowsAMajor() throws Exception {
        ToolSearchTest.guest();
        // detail sets the static id and waits until the intro text is filled.
        Activity info = detail("080902");
        assertTrue(AppHost.run(15000, () -> AppHost.texts(info).contains("工作3年：7800元/月")));
        assertTrue(AppHost.run(15000, () -> ((LinearLayout) info.findViewById(R.id.major_info_schools)).getChildCount() > 0));
        TextView firstSchool = (TextView) ((LinearLayout) info.findViewById(R.id.major_info_schools)).getChildAt(0);
        // Each school row ends with its 985 and 211 labels, separated by two spaces.
        assertTrue(firstSchool.getText().toString().endsWith("985  211"));
        firstSchool.performClick();
        assertEquals(SchoolInfoActivity.class.getName(), AppHost.next(info, 1000).getComponent().getClassName());

        TextView focus = info.findViewById(R.id.major_info_focus);
        focus.performClick();
        // A guest's follow tap only opens the login popup, with source 0.
        assertTrue(((mBaseActivity) info).getLoginPop(0).isShowing());
        AppHost.login("13800000001", "gk123456");
        // After login the same tap follows the major, and the button turns to 取消关注.
        focus.performClick();
        assertTrue(AppHost.run(15000, () -> "取消关注".equals(focus.getText().toString())));
        // A freshly opened detail also shows 取消关注, so the followed state is read back from the
        // server, not only from the button.
        assertEquals("取消关注", ((TextView) detail("080902").findViewById(R.id.major_info_focus)).getText().toString());

        MajorQueryInfoActivity.major_id_value = "089999"; // no such major: the server's message
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MajorQueryInfoActivity.class));
        assertTrue(AppHost.run(15000, () -> "没有这个专业".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Job 8: hot majors and the search by name; a result opens its detail. */
    @Test
    public void searchesMajors() throws Exception {
        ToolSearchTest.guest();
        ToolSearchTest.started();
        Activity s = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MajorQueryListActivity.class));
        // 金融学 is among the hot-major tags.
        assertTrue(AppHost.run(15000, () -> AppHost.texts(s).contains("金融学")));
        LinearLayout tags = s.findViewById(R.id.recommend_container_flv); // wrapped rows as wide as the first
        // The wait lasts until the last tag has a width, that is, until the rows are laid out,
        // before any widths are compared.
        assertTrue(tags.getChildCount() > 1 && AppHost.run(3000, () -> tags.getChildAt(tags.getChildCount() - 1).getWidth() > 0));
        for (int i = 1; i < tags.getChildCount(); i++) assertEquals(tags.getChildAt(0).getWidth(), tags.getChildAt(i).getWidth());
        ((EditText) s.findViewById(R.id.major_list_keyword)).setText("计算机");
        s.findViewById(R.id.major_list_search).performClick();
        ListView results = s.findViewById(R.id.major_list_result);
        // The adapter can still be null before the first search returns, so that is checked before
        // getCount.
        assertTrue(AppHost.run(15000, () -> results.getAdapter() != null && results.getAdapter().getCount() == 3));
        assertEquals("计算机应用技术（专科）", results.getAdapter().getItem(1));
        // The view argument is null; the listener only needs the position. Row 1 sets
        // major_id_value to 610201 before opening the detail.
        results.performItemClick(null, 1, 1);
        assertEquals(MajorQueryInfoActivity.class.getName(), AppHost.next(s, 1000).getComponent().getClassName());
        assertEquals("610201", MajorQueryInfoActivity.major_id_value);
        ((EditText) s.findViewById(R.id.major_list_keyword)).setText("天文地理");
        s.findViewById(R.id.major_list_search).performClick();
        // A keyword no major matches shows the empty panel.
        assertTrue(AppHost.run(15000, () -> s.findViewById(R.id.major_list_empty).getVisibility() == View.VISIBLE));
    }

    /** Job 12: the user's majors from the My page; delete one, open one, add more. */
    @Test
    public void listsAndDeletesMyMajors() throws Exception {
        AppHost.login("13800000002", "gk654321");
        // Following these two majors gives the My page list exactly two rows.
        for (String id : new String[]{"020301", "630302"}) {
            Activity info = detail(id);
            info.findViewById(R.id.major_info_focus).performClick();
            assertTrue(AppHost.run(15000, () -> "取消关注".equals(((TextView) info.findViewById(R.id.major_info_focus)).getText().toString())));
        }
        Activity me = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
        me.findViewById(R.id.ll_my_major).performClick();
        // The intent from tapping the My page entry is started by hand.
        Activity mine = AppHost.start(AppHost.next(me, 1000));
        assertTrue(mine instanceof UserMyMajorActivity);
        ListView list = mine.findViewById(R.id.listview_user_center_my_major);
        assertTrue(AppHost.run(15000, () -> list.getAdapter().getCount() == 2));
        assertEquals("金融学", name(list, 0));

        SwipeAdapter rows = (SwipeAdapter) list.getAdapter();
        // This opens the first row as a left swipe would. A row view built afterwards then shows
        // its delete button as child 1.
        rows.setOpenPosition(0); // a left swipe over the first row
        ((ViewGroup) rows.getView(0, null, list)).getChildAt(1).performClick();
        // One row remains, 会计.
        assertTrue(AppHost.run(15000, () -> list.getAdapter().getCount() == 1 && "会计".equals(name(list, 0))));

        list.performItemClick(null, 0, 0);
        assertEquals(MajorQueryInfoActivity.class.getName(), AppHost.next(mine, 1000).getComponent().getClassName());
        // Opening the remaining row sets the detail's id to 630302.
        assertEquals("630302", MajorQueryInfoActivity.major_id_value);
        mine.findViewById(R.id.btn_user_center_add_my_major).performClick();
        assertEquals(MajorQueryActivity.class.getName(), AppHost.next(mine, 1000).getComponent().getClassName());
        Activity again = AppHost.start(new Intent(me, UserMyMajorActivity.class));
        ListView kept = again.findViewById(R.id.listview_user_center_my_major);
        // A new screen reloads the list from the server and still has one row, so the deletion was
        // kept on the server.
        assertTrue(AppHost.run(15000, () -> kept.getAdapter().getCount() == 1 && "会计".equals(name(kept, 0))));
        // An empty reply from user/my_major must end in connect_error_1 when the screen opens.
        assertEquals(me.getString(R.string.connect_error_1), AppHost.emptyReply("user/my_major",
                () -> AppHost.start(new Intent(me, UserMyMajorActivity.class))));
    }

    /** Opens a major's detail as the tool screens do and waits for it. */
    static Activity detail(String id) throws Exception {
        ToolSearchTest.started();
        MajorQueryInfoActivity.major_id_value = id;
        Activity info = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MajorQueryInfoActivity.class));
        // A non-empty intro text is the sign that the detail has loaded.
        assertTrue(AppHost.run(15000, () -> ((TextView) info.findViewById(R.id.major_info_intro)).getText().length() > 0));
        return info;
    }

    private static String title(ListView list, int i) {
        ListAdapter a = list.getAdapter();
        // This returns "" while the list has fewer than i + 1 rows, so a polling condition stays
        // false instead of failing on a missing row.
        return a.getCount() <= i ? "" : ((TextView) a.getView(i, null, list).findViewById(R.id.major_list_title)).getText().toString();
    }

    private static String name(ListView list, int i) {
        // The major's name is the row's first child.
        return ((TextView) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(0)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // The row is built from the adapter, and its position also serves as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
