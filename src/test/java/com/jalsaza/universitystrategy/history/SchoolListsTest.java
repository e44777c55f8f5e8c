/*
 * Robolectric tests of the school lists: by tag, by city, the ranking tabs, a single ranking, and
 * a province's schools and cities. start launches the server and app before each test. Each test
 * then opens a screen through intent extras and drives its pull-to-refresh list by calling the
 * refresh listener through reflection. Rows are read through rows, which removes the header
 * wrapper. Paging is checked by row counts in pages of 10, the end of the data by a toast, and a
 * failed refresh by an empty reply after which the rows must be kept. Row clicks are checked
 * through the uni or city id in the next started intent.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.app.IndexSchoolRankActivity;
import com.jalsaza.universitystrategy.history.app.IndexSchoolRankListActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoActivity;
import com.jalsaza.universitystrategy.history.app.SchoolListByCityActivity;
import com.jalsaza.universitystrategy.history.app.SchoolListBySchoolTagActivity;
import com.jalsaza.universitystrategy.history.app.SearchSchoolByArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7, 8, 9: schools by tag and city, the rankings, a province's schools and cities. */
@RunWith(RobolectricTestRunner.class)
public class SchoolListsTest {
    /**
     * The application context, used to build intents and to read the expected message strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test starts with the server and the app launched.
     */
    @Before
    public void start() throws Exception {
        AppHost.server();
        AppHost.launch();
    }

    @Test
    public void schoolsWithATagPageRefreshAndOpen() throws Exception {
        Activity list = AppHost.start(new Intent(app, SchoolListBySchoolTagActivity.class)
                .putExtra(SchoolListBySchoolTagActivity.SCHOOL_TAG_ID, "1").putExtra(SchoolListBySchoolTagActivity.SCHOOL_TAG_NAME, "985"));
        PullToRefreshListView pull = list.findViewById(R.id.src_data);
        assertTrue(AppHost.run(15000, () -> rows(pull).getCount() == 10));
        assertTrue(AppHost.texts(list).contains("985"));
        assertEquals("清华大学", name(pull, 0));
        // A pull up loads the second page of 10 (rows 10 to 19), whose first row is 武汉大学.
        pull(pull, true);
        assertTrue(AppHost.run(15000, () -> rows(pull).getCount() == 20));
        assertEquals("武汉大学", name(pull, 10));
        pull(pull, false);
        // the rows stay until the refreshed ones arrive
        assertEquals(20, rows(pull).getCount());
        // A refresh replaces the rows instead of adding to them, so once the reply arrives the
        // count goes back to the first page's 10.
        assertTrue(AppHost.run(15000, () -> rows(pull).getCount() == 10));
        rows(pull).getView(1, null, pull.getRefreshableView()).performClick();
        // Row 1 of the refreshed list is the school with uni id 1.
        assertEquals("1", AppHost.next(list, 1000).getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));
    }

    @Test
    public void schoolsOfACityEndWithNoMore() throws Exception {
        Activity list = AppHost.start(new Intent(app, SchoolListByCityActivity.class)
                .putExtra(SchoolListByCityActivity.SCHOOL_CITY_ID, "1").putExtra(SchoolListByCityActivity.SCHOOL_CITY_NAME, "北京"));
        PullToRefreshListView pull = list.findViewById(R.id.src_data);
        assertTrue(AppHost.run(15000, () -> rows(pull).getCount() == 10));
        pull(pull, true);
        // This city has only one page, so a pull up shows the nomore toast and adds no rows.
        assertTrue(AppHost.run(15000, () -> app.getString(R.string.nomore).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(10, rows(pull).getCount());
        rows(pull).getView(2, null, pull.getRefreshableView()).performClick();
        assertEquals("7", AppHost.next(list, 1000).getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));

        // a refresh that fails (an empty reply) keeps the rows
        assertEquals(app.getString(R.string.data_error), AppHost.emptyReply("school/list_by_city", () -> pull(pull, false)));
        // The count is checked after emptyReply returns, so these are the rows left once the
        // failed refresh has ended.
        assertEquals(10, rows(pull).getCount());
    }

    @Test
    public void rankingTabsPageAndOpenASchool() throws Exception {
        // the tabs' reply comes after the screen shows, as on a device
        RequestQueue held = NetHelper.volleyQueue;
        // Stopping the shared Volley queue holds the tab request while the screen starts;
        // restarting it lets the reply arrive afterward.
        held.stop();
        Activity rank = AppHost.start(new Intent(app, IndexSchoolRankActivity.class));
        held.start();
        TextView tab = rank.findViewById(R.id.tvTabName);
        assertTrue(AppHost.run(15000, () -> "综合排名".equals(tab.getText().toString())));
        // the course popup of the first launch, closed by its button
        PopupWindow course = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The course popup shows on the first launch, and its cancel button must close it.
        assertTrue(course.isShowing());
        course.getContentView().findViewById(R.id.tvCancel).performClick();
        assertTrue(!course.isShowing());

        // Each arrow click moves one tab and sets the tab label at once, so right then left
        // returns to 综合排名.
        rank.findViewById(R.id.ivPagerRight).performClick();
        assertEquals("985高校", tab.getText().toString());
        rank.findViewById(R.id.ivPagerLift).performClick();
        assertEquals("综合排名", tab.getText().toString());

        // The ranking pages are child activities in the private manager field; A0 is the id of the
        // first tab.
        Field f = IndexSchoolRankActivity.class.getDeclaredField("manager");
        f.setAccessible(true);
        Activity first = ((LocalActivityManager) f.get(rank)).getActivity("A0");
        PullToRefreshListView pull = first.findViewById(R.id.src_list);
        assertTrue(pull.isShown());
        // The rows are counted without waiting, right after the wait for the tab label above.
        assertEquals(10, rows(pull).getCount());
        pull(pull, true);
        assertTrue(AppHost.run(15000, () -> rows(pull).getCount() == 20));
        pull(pull, false);
        assertTrue(AppHost.run(15000, () -> rows(pull).getCount() == 10));
        // list positions count the pull header first
        pull.getRefreshableView().performItemClick(null, 3, 0);
        // With one header row, flat position 3 is data row 2, whose school has uni id 26.
        assertEquals("26", shadowOf(first).getNextStartedActivity().getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));

        // no popup the second time
        Activity again = AppHost.start(new Intent(app, IndexSchoolRankActivity.class));
        // The result is ignored; the call only gives any pending work a second to run.
        AppHost.run(1000, () -> false);
        // The latest popup is still the one from the first launch, which shows that the second
        // launch opened none.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == course);
        assertTrue(again != null);
    }

    @Test
    public void aRankingWithoutSchoolsInItsIntentLoadsOnePageAtATime() throws Exception {
        Activity list = AppHost.start(new Intent(app, IndexSchoolRankListActivity.class)
                .putExtra(IndexSchoolRankListActivity.RANK_ID_FLAG, "2"));
        PullToRefreshListView pull = list.findViewById(R.id.src_list);
        // Clicking the first rank icon starts the load. The intent carries no schools, so the rows
        // come from the server.
        list.findViewById(R.id.ivRank_IconOne).performClick();
        assertTrue(AppHost.run(15000, () -> rows(pull).getCount() == 10));
        // a second pull while the first loads asks for nothing
        pull(pull, true);
        pull(pull, true);
        assertTrue(AppHost.run(15000, () -> rows(pull).getCount() == 20));
        // Here a false result from run is the pass case: no third page appears within 1000 ms.
        assertTrue(!AppHost.run(1000, () -> rows(pull).getCount() > 20));

        // a refresh that fails (an empty reply) keeps the rows, which still open their schools
        assertEquals(app.getString(R.string.resolve_fail), AppHost.emptyReply("rank/list", () -> pull(pull, false)));
        assertEquals(20, rows(pull).getCount());
        // With one header row, flat position 20 is the last of the 20 data rows, and it must still
        // open a school with a uni id.
        pull.getRefreshableView().performItemClick(null, 20, 0);
        assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra(SchoolInfoActivity.UNI_ID_FLAG) != null);
    }

    @Test
    public void anEmptyReplyIsAParseFailure() throws Exception {
        // Each case holds a start intent, the server path that answers empty, and the expected
        // string id. The path is also the assertion message, so a failure names its case.
        Object[][] cases = {{new Intent(app, IndexSchoolRankActivity.class), "rank/tabs", R.string.resolve_fail},
                {new Intent(app, SearchSchoolByArea.class).putExtra(SearchSchoolByArea.SEARCHSCHOOLBYAREA_PROV_ID_FLAG, "44"),
                        "school/list_by_area", R.string.interface_error2}};
        for (Object[] c : cases)
            assertEquals((String) c[1], app.getString((Integer) c[2]), AppHost.emptyReply((String) c[1], () -> AppHost.start((Intent) c[0])));
    }

    @Test
    public void aProvincesSchoolsAndCities() throws Exception {
        Activity area = AppHost.start(new Intent(app, SearchSchoolByArea.class)
                .putExtra(SearchSchoolByArea.SEARCHSCHOOLBYAREA_PROV_ID_FLAG, "44").putExtra(SearchSchoolByArea.SEARCHSCHOOLBYAREA_PROV_NAME_FLAG, "广东"));
        GridView top = area.findViewById(R.id.gvTopSchoolList);
        GridView hot = area.findViewById(R.id.gvHotCityList);
        GridView cities = area.findViewById(R.id.gvCitySchoolInfoList);
        // Only the top grid is waited for; the other two grids are read right after it.
        assertTrue(AppHost.run(15000, () -> top.getAdapter() != null));
        assertEquals(5, top.getAdapter().getCount());
        assertEquals(6, hot.getAdapter().getCount());
        assertEquals(2, cities.getAdapter().getCount());
        assertTrue(AppHost.texts(area).contains("中山大学"));

        top.performItemClick(null, 0, 0);
        assertEquals("44", AppHost.next(area, 1000).getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));
        // "更多": the province has no city of its name, so 北京
        top.performItemClick(null, 4, 0);
        assertEquals("1", AppHost.next(area, 1000).getStringExtra(SchoolListByCityActivity.SCHOOL_CITY_ID));
        // City cell 1 opens the city list for 深圳 with city id 1902, and hot-city cell 0 opens 北京.
        cities.performItemClick(null, 1, 0);
        Intent city = AppHost.next(area, 1000);
        assertEquals("1902", city.getStringExtra(SchoolListByCityActivity.SCHOOL_CITY_ID));
        assertEquals("深圳", city.getStringExtra(SchoolListByCityActivity.SCHOOL_CITY_NAME));
        hot.performItemClick(null, 0, 0);
        assertEquals("北京", AppHost.next(area, 1000).getStringExtra(SchoolListByCityActivity.SCHOOL_CITY_NAME));
    }

    /** The app's rows under the list's pull header and the animation wrappers. */
    private static ListAdapter rows(PullToRefreshListView pull) {
        // With the pull header in place the list's adapter is a HeaderViewListAdapter wrapping the
        // app's adapter; otherwise the adapter is returned as is, so counts never include the
        // header.
        ListAdapter a = pull.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Binds row i with no convert view and reads the school name from it.
     */
    private static String name(PullToRefreshListView pull, int i) {
        return ((TextView) rows(pull).getView(i, null, pull.getRefreshableView()).findViewById(R.id.tvUni_name)).getText().toString();
    }

    /** A pull on the list: up for more, down to refresh. */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView pull, boolean up) throws Exception {
        // Reads the private listener and calls it as a pull gesture would; the cast to a ListView
        // listener fits these list screens.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pull);
        if (up) l.onPullUpToRefresh(pull);
        else l.onPullDownToRefresh(pull);
    }
}
