/*
 * Walks one path through the school search screen under Robolectric. First come offline
 * suggestions drawn from a school list put in the cache, then a keyword search answered by the
 * server whose rows open the school info screen. After that come the empty panel when nothing
 * matches and the parse error on an empty reply. Last comes the search history shown on reopening,
 * which a row can refill and a tap can clear. The steps share one cache, so their order matters:
 * the history checked at the end holds the keywords searched before it.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.app.SchoolInfoActivity;
import com.jalsaza.universitystrategy.history.app.SearchSchool;
import com.jalsaza.universitystrategy.history.util.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: searching schools by name. */
@RunWith(RobolectricTestRunner.class)
public class SchoolSearchTest {

    @Test
    public void suggestsSearchesHighlightsKeepsHistoryAndOpensASchool() throws Exception {
        AppHost.server();
        Context app = RuntimeEnvironment.getApplication();
        // the schools the start stores for offline suggestions (ForecastActivity)
        CacheManager.getInstance(app).saveSchoolInfo(app.getString(R.string.schoolinfo));
        Activity search = AppHost.start(new Intent(app, SearchSchool.class));
        EditText keyword = search.findViewById(R.id.et_keyword);
        ListView list = search.findViewById(R.id.lv_college);

        // suggestions: cached names holding the keyword, the keyword marked wherever it stands
        keyword.setText("大学");
        // Six cached names contain 大学, and row 0 is 北京大学 as plain text.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("北京大学", row(list, 0).toString());
        Spanned marked = (Spanned) row(list, 1);
        // In 清华大学 the keyword 大学 begins at index 2, so the first span on row 1 must start there,
        // showing the mark follows the keyword's position and is not fixed at the front.
        assertEquals(2, marked.getSpanStart(marked.getSpans(0, marked.length(), Object.class)[0]));
        // a suggestion only fills the field
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("清华大学", keyword.getText().toString());

        // the server's schools for a keyword: a row opens the school
        keyword.setText("师范");
        search.findViewById(R.id.bt_search).performClick();
        // The server's reply arrives later, so one wait checks the count and the first row
        // together: two schools for 师范, with 北京师范大学 first.
        assertTrue(AppHost.run(15000, () -> list.getAdapter().getCount() == 2 && row(list, 0).toString().equals("北京师范大学")));
        list.getAdapter().getView(1, null, list).performClick();
        // Clicking row 1 starts the info screen; AppHost.next yields that started intent, whose
        // UNI_ID_FLAG extra must be the id "28".
        Intent open = AppHost.next(search, 1000);
        assertEquals(SchoolInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("28", open.getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));

        // nothing found: the empty panel
        keyword.setText("火星大学");
        search.findViewById(R.id.bt_search).performClick();
        assertTrue(AppHost.run(15000, () -> search.findViewById(R.id.ll_empty_tips).getVisibility() == View.VISIBLE));

        // an empty reply: the parse failure
        assertEquals(app.getString(R.string.error_json_parse), AppHost.emptyReply("school/search", () -> search.findViewById(R.id.bt_search).performClick()));

        // the history of searches, newest first; a row fills the field; it can be cleared
        Activity again = AppHost.start(new Intent(app, SearchSchool.class));
        ListView history = again.findViewById(R.id.lv_history);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
        // Newest first, so the older search 师范 sits at row 1, which is the row clicked next.
        assertEquals(2, history.getAdapter().getCount());
        history.getAdapter().getView(1, null, history).performClick();
        assertEquals("师范", ((EditText) again.findViewById(R.id.et_keyword)).getText().toString());
        // ib_delete only empties the keyword field and leaves the history in place.
        again.findViewById(R.id.ib_delete).performClick();
        assertEquals("", ((EditText) again.findViewById(R.id.et_keyword)).getText().toString());
        again.findViewById(R.id.tv_history1).performClick();
        // Clearing is checked in the cache itself, and a fresh screen must then hide the history
        // block.
        assertEquals(0, CacheManager.getInstance(app).getSearchHistory().size());
        assertEquals(View.GONE, AppHost.start(new Intent(app, SearchSchool.class)).findViewById(R.id.ll_history).getVisibility());
    }

    /**
     * Builds row i fresh from the adapter and returns the tv_name text as a CharSequence, keeping
     * any spans so a caller can cast it to Spanned.
     */
    private static CharSequence row(ListView list, int i) {
        ListAdapter a = list.getAdapter();
        return ((TextView) a.getView(i, null, list).findViewById(R.id.tv_name)).getText();
    }
}
