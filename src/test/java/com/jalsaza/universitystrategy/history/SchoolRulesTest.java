/*
 * Checks three rules of the school screens under Robolectric, each driving real activities through
 * the AppHost helpers. A follow made by one logged-in user must not show for another. An area pick
 * made on a screen opened for a different caller must leave the enrol screen's area unchanged. A
 * school id the server does not know must leave the info screen with the server's message and no
 * pages to open. The follow test undoes its own follow at the end because other tests log in as
 * the same users.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.app.MySchoolListActivity;
import com.jalsaza.universitystrategy.history.app.SchoolEnrollActivity;
import com.jalsaza.universitystrategy.history.app.SelectAreaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the school jobs rest on: follows per user, picks per screen, refused loads. */
@RunWith(RobolectricTestRunner.class)
public class SchoolRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void followsBelongToTheUser() throws Exception {
        AppHost.login("13800000001", "gk123456");
        Activity info = SchoolInfoTest.open("10");
        info.findViewById(R.id.tv_is_guanzhu).performClick();
        // The click only sends the follow request, and the label turns to 已关注 once the reply is
        // handled, so the check goes through AppHost.run with a 15000 ms limit instead of reading
        // the label at once.
        assertTrue(AppHost.run(15000, () -> "已关注".equals(((TextView) info.findViewById(R.id.tv_is_guanzhu)).getText().toString())));

        AppHost.login("13800000002", "gk654321");
        // Same school, second account: the label must still read 关注, which shows the follow is
        // kept per user and not per device.
        assertEquals("关注", ((TextView) SchoolInfoTest.open("10").findViewById(R.id.tv_is_guanzhu)).getText().toString());
        Activity mine = AppHost.start(new Intent(app, MySchoolListActivity.class));
        // The second user's followed-schools screen must reach its empty panel, confirming again
        // that the first user's follow did not carry over.
        assertTrue(AppHost.run(15000, () -> mine.findViewById(R.id.rl_my_school_empty).getVisibility() == View.VISIBLE));

        // the first user's follow is undone, so the other tests see the users as they were
        AppHost.login("13800000001", "gk123456");
        Activity again = SchoolInfoTest.open("10");
        again.findViewById(R.id.tv_is_guanzhu).performClick();
        assertTrue(AppHost.run(15000, () -> "关注".equals(((TextView) again.findViewById(R.id.tv_is_guanzhu)).getText().toString())));
    }

    @Test
    public void aPickMadeForAnotherScreenIsIgnored() throws Exception {
        AppHost.server();
        AppHost.launch();
        Activity enroll = AppHost.start(new Intent(app, SchoolEnrollActivity.class));
        TextView area = enroll.findViewById(R.id.tv_school_enroll_select_area);
        String before = area.getText().toString();
        // The area screen is started with a SELECT_AREA_FROM_LONG_FLAG of 0.5, a caller value the
        // enrol screen did not ask for, and row 30 is then clicked there.
        Activity other = AppHost.start(new Intent(app, SelectAreaActivity.class).putExtra(SelectAreaActivity.SELECT_AREA_FROM_LONG_FLAG, 0.5));
        ((ListView) other.findViewById(R.id.lv_list)).performItemClick(null, 30, 0);
        // The enrol screen's area text, read before the pick, must be unchanged by it.
        assertEquals(before, area.getText().toString());
    }

    @Test
    public void anUnknownSchoolShowsTheServersMessageAndNoPages() throws Exception {
        AppHost.server();
        AppHost.launch();
        Activity info = SchoolInfoTest.open("999");
        // The server does not know id 999, and the toast must carry the server's own text.
        assertTrue(AppHost.run(15000, () -> "没有这所学校".equals(ShadowToast.getTextOfLatestToast())));
        info.findViewById(R.id.ll_major_pass).performClick();
        // With no school loaded, tapping the major pass entry must show the string with that raw
        // resource id instead of opening a page.
        assertEquals(app.getString(2131361907), ShadowToast.getTextOfLatestToast());
    }
}
