/*
 * Robolectric test of the grid of schools the user follows. It logs in and follows schools 5 and 6
 * through the school-page helper, then opens the grid from the user screen. It checks the order of
 * the cells, the add cell, opening a school, edit mode and removing a school. It then checks that
 * a destroyed grid screen no longer reacts to the follow event posted on the EventBus, and that an
 * empty reply shows the parse-failure toast.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.app.MyActivity;
import com.jalsaza.universitystrategy.history.app.MySchoolListActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoActivity;
import com.jalsaza.universitystrategy.history.app.SearchSchool;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSignSchoolEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 13: the schools the logged-in user follows. */
@RunWith(RobolectricTestRunner.class)
public class SchoolMineTest {

    @Test
    public void listsOpensEditsAndRemovesTheUsersSchools() throws Exception {
        AppHost.login("13800000001", "gk123456");
        for (String id : new String[]{"5", "6"}) {
            Activity info = SchoolInfoTest.open(id);
            // Each click follows one school. Waiting for 已关注 finishes the first follow before the
            // second starts, which fixes their order in the grid.
            info.findViewById(R.id.tv_is_guanzhu).performClick();
            assertTrue(AppHost.run(15000, () -> "已关注".equals(((TextView) info.findViewById(R.id.tv_is_guanzhu)).getText().toString())));
        }
        Activity me = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
        me.findViewById(R.id.rl_user_my_school_list).performClick();
        Activity mine = AppHost.start(AppHost.next(me, 1000));
        assertTrue(mine instanceof MySchoolListActivity);
        GridView grid = mine.findViewById(R.id.gv_my_school_list);
        // At least 3 cells are required because the user may already follow other schools; the two
        // just followed and the add cell are read from the end.
        assertTrue(AppHost.run(15000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3));
        // the followed schools in the order followed, then the add cell
        int n = grid.getAdapter().getCount();
        assertEquals("武汉大学", name(grid, n - 3));
        assertEquals("四川大学", name(grid, n - 2));
        assertEquals("添加更多", name(grid, n - 1));

        // add, open
        grid.getAdapter().getView(n - 1, null, grid).performClick();
        assertEquals(SearchSchool.class.getName(), AppHost.next(mine, 1000).getComponent().getClassName());
        grid.getAdapter().getView(n - 2, null, grid).performClick();
        Intent open = AppHost.next(mine, 1000);
        assertEquals(SchoolInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("6", open.getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));

        // edit mode: delete icons, no add cell; removing a school reloads the list
        View edit = ((ViewGroup) mine.findViewById(R.id.title)).getChildAt(4);
        edit.performClick();
        assertEquals("完成", ((TextView) edit).getText().toString());
        assertEquals(View.GONE, grid.getAdapter().getView(n - 1, null, grid).getVisibility());
        // The delete icon in the 武汉大学 cell (n-3) is clicked by raw id. Afterwards the grid must
        // have one cell fewer, with 四川大学 moved to n-3.
        grid.getAdapter().getView(n - 3, null, grid).findViewById(2131165735).performClick();
        assertTrue(AppHost.run(15000, () -> grid.getAdapter().getCount() == n - 1 && "四川大学".equals(name(grid, n - 3))));

        // a closed list leaves the bus: a later follow reloads no ended screen
        ActivityController<MySchoolListActivity> closed = Robolectric.buildActivity(MySchoolListActivity.class).setup();
        GridView shown = closed.get().findViewById(R.id.gv_my_school_list);
        assertTrue(AppHost.run(15000, () -> shown.getAdapter() != null));
        ListAdapter before = shown.getAdapter();
        closed.pause().stop().destroy();
        EventBus.getDefault().post(new onSignSchoolEvent());
        // A new adapter within 3000 ms would mean the ended screen reloaded, so run must report
        // false.
        assertFalse(AppHost.run(3000, () -> shown.getAdapter() != before));

        // an empty reply: the parse failure
        assertEquals(mine.getString(R.string.msg_response_parse_fail),
                AppHost.emptyReply("user/my_school", () -> AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MySchoolListActivity.class))));
    }

    /**
     * The name view inside a grid cell is found by raw id.
     */
    private static String name(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(2131166104)).getText().toString();
    }
}
