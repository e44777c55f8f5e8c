/*
 * Robolectric tests of the news tabs, a tab's paged news list, the daily-school picture list and
 * the volunteer result list, all against AppHost's server. Screens open either from the tool page
 * through ToolSearchTest.open or directly with their intent extras. Each list is the refreshable
 * ListView inside a PullToRefreshListView. Paging is driven through the widget's own refresh
 * listener with pullUp and pullDown, and row counts go through count, which leaves out header and
 * footer rows.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.app.BrowserActivity;
import com.jalsaza.universitystrategy.history.app.CommunityPreviewPicActivity;
import com.jalsaza.universitystrategy.history.app.NewsIndexActivity;
import com.jalsaza.universitystrategy.history.app.NewsIndexListActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoEverydayActivity;
import com.jalsaza.universitystrategy.history.app.SearchVolunteerList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 6, jobs 9, 10, 11, 2: news, the daily school, the volunteer result list. */
@RunWith(RobolectricTestRunner.class)
public class ToolNewsTest {

    /** Job 9: the news screen from the tool page: the server's tabs, each its own list. */
    @Test
    public void showsNewsTabs() throws Exception {
        ToolSearchTest.guest();
        // The tool page's message entry opens the news screen.
        Activity news = ToolSearchTest.open(R.id.tool_ll_message);
        assertTrue(news instanceof NewsIndexActivity);
        assertTrue(AppHost.run(15000, () -> AppHost.texts(news).contains("成绩复核申请流程")));
        // The tab titles come from the server.
        assertTrue(AppHost.texts(news).containsAll(List.of("高考资讯", "志愿填报", "院校动态", "专业解读")));
        ((ViewGroup) news.findViewById(R.id.news_index_tabs)).getChildAt(1).performClick();
        assertTrue(AppHost.run(15000, () -> AppHost.texts(news).contains("平行志愿怎么填")));
        assertFalse(AppHost.texts(news).contains("成绩复核申请流程"));
    }

    /** Job 10: a tab's news, paged, refreshed; an article opens in the browser; an empty tab. */
    @Test
    public void pagesATabsNews() throws Exception {
        Activity list = tab("1");
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.src_list)).getRefreshableView();
        // The first page holds 10 articles.
        assertTrue(AppHost.run(15000, () -> count(rows) == 10));
        ToolSearchTest.pullUp(list.findViewById(R.id.src_list));
        // The second page adds only 2, for 12, and the no-more-data toast confirms nothing is
        // left.
        assertTrue(AppHost.run(15000, () -> count(rows) == 12));
        assertEquals(list.getString(R.string.toast_no_more_data), ShadowToast.getTextOfLatestToast());
        ToolSearchTest.pullDown(list.findViewById(R.id.src_list));
        rows.scrollListBy(rows.getHeight()); // a finger's drag while the refresh loads
        // A refresh goes back to the first page: 10 rows.
        assertTrue(AppHost.run(15000, () -> count(rows) == 10));

        // Adapter positions include the pull list's header, so position 1 is the first article.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("成绩复核申请流程", ((TextView) first.findViewById(R.id.tvNews_name)).getText().toString());
        first.performClick();
        Intent article = AppHost.next(list, 1000);
        assertEquals(BrowserActivity.class.getName(), article.getComponent().getClassName());
        // The article's URL is ApiUrls.BASE plus the page path with news_id 12.
        assertEquals(ApiUrls.BASE + "page/news?news_id=12", article.getStringExtra("BROWSER_URL_INFO"));
        // An empty reply to a refresh must end in the server-error toast.
        assertEquals(list.getString(R.string.toast_server_error_message),
                AppHost.emptyReply("news/list", () -> ToolSearchTest.pullDown(list.findViewById(R.id.src_list))));

        // Tab 4 has no news, so the empty panel shows.
        Activity empty = tab("4");
        assertTrue(AppHost.run(15000, () -> empty.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE));
    }

    /** Job 11: one school a day from the tool page, paged; a picture opens large. */
    @Test
    public void showsADailySchool() throws Exception {
        ToolSearchTest.guest();
        Activity daily = ToolSearchTest.open(R.id.tool_ll_schooldata);
        assertTrue(daily instanceof SchoolInfoEverydayActivity);
        PullToRefreshListView pull = daily.findViewById(R.id.everyday_list);
        ListView rows = pull.getRefreshableView();
        // Pages of 20: 20 rows at first, 40 after one pull up.
        assertTrue(AppHost.run(15000, () -> count(rows) == 20));
        ToolSearchTest.pullUp(pull);
        assertTrue(AppHost.run(15000, () -> count(rows) == 40));
        // Position 2 minus the one header row gives the index 1 that the preview receives.
        rows.performItemClick(null, 2, 2);
        Intent big = AppHost.next(daily, 1000);
        assertEquals(CommunityPreviewPicActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("index", -1));
        // The preview gets the pictures of all 40 loaded rows, not only those on screen.
        assertEquals(40, big.getStringArrayListExtra("imgs").size());
    }

    /** Job 2: the volunteer search from its three extras: paged, refreshed, a school opened. */
    @Test
    public void listsVolunteerSchools() throws Exception {
        ToolSearchTest.started();
        // The screen reads the score, subject type and province only from these three extras.
        Activity v = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchVolunteerList.class)
                .putExtra(SearchVolunteerList.SCOREID_FLAG, "620").putExtra(SearchVolunteerList.SUBTYPE_FLAG, "2")
                .putExtra(SearchVolunteerList.PROID_FLAG, "31"));
        PullToRefreshListView pull = v.findViewById(R.id.src_data);
        ListView rows = pull.getRefreshableView();
        assertTrue(AppHost.run(15000, () -> count(rows) == 10));
        ToolSearchTest.pullUp(pull);
        // The second page adds 9 rows, for 19.
        assertTrue(AppHost.run(15000, () -> count(rows) == 19));
        ToolSearchTest.pullDown(pull);
        rows.scrollListBy(rows.getHeight());
        assertTrue(AppHost.run(15000, () -> count(rows) == 10));
        // The condition is never true, so this only waits out the 500 ms guard against double taps
        // before the row is clicked.
        AppHost.run(520, () -> false);
        rows.getAdapter().getView(1, null, rows).performClick();
        Intent school = AppHost.next(v, 1000);
        assertEquals(SchoolInfoActivity.class.getName(), school.getComponent().getClassName());
        // The row at adapter position 1, the first after the header, opens the school with id 31.
        assertEquals("31", school.getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));
        // an empty reply: the parse failure
        assertEquals(v.getString(R.string.alert_response_fail), AppHost.emptyReply("tool/volunteer", () -> ToolSearchTest.pullDown(pull)));
    }

    private static Activity tab(String id) throws Exception {
        ToolSearchTest.started();
        // The tab id travels as a String extra.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewsIndexListActivity.class)
                .putExtra(NewsIndexListActivity.NEWSTABID_FLAG, id));
    }

    /** Rows of a pull list, without its header and footer. */
    private static int count(ListView rows) {
        // The result is -1 while no adapter is set, so a wait for a row count stays false until
        // the list has data.
        return rows.getAdapter() == null ? -1 : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }
}
