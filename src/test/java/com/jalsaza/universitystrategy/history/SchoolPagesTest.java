/*
 * Robolectric tests of the school detail pages and related tools, each run as a guest. Scores are
 * checked by subject and by a province chosen in the area picker. Majors are checked by their
 * expanded group and the major they open, and photos by the page counter. Enrolment scores are
 * checked after picking a school, a province and a subject, and the genuine-school check by which
 * result panel shows. A table-driven test answers each page's path with an empty body and checks
 * the toast. The school helper builds the intent with id and name extras.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.IndexActivity;
import com.jalsaza.universitystrategy.history.app.MajorQueryActivity;
import com.jalsaza.universitystrategy.history.app.SchoolEnrollActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoImageList;
import com.jalsaza.universitystrategy.history.app.SchoolRealActivity;
import com.jalsaza.universitystrategy.history.app.SchoolScoreInfoActivity;
import com.jalsaza.universitystrategy.history.app.SchoolSpecialtyInfoActivity;
import com.jalsaza.universitystrategy.history.app.SelectAreaActivity;
import com.jalsaza.universitystrategy.history.app.SelectSchoolActivity;
import com.jalsaza.universitystrategy.history.widget.TransitionViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 3, 4, 5, 10, 11, 12: a school's scores, majors and photos; the province picker; enrolment scores; the genuine-school check. */
@RunWith(RobolectricTestRunner.class)
public class SchoolPagesTest {
    /**
     * Used to build intents and to read the expected strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void guest() throws Exception {
        AppHost.server();
        AppHost.launch();
        // The user is static and kept between tests, so clearing it before each test makes the
        // test start as a guest.
        mBaseActivity.mUserInfo = null;
    }

    @Test
    public void scoresByBatchSubjectAndProvince() throws Exception {
        Activity scores = AppHost.start(school(SchoolScoreInfoActivity.class, "2", "清华大学"));
        TextView avg = scores.findViewById(R.id.tv_this_avg);
        // a guest without a province sees area 11 (北京), 理科 first
        assertTrue(AppHost.run(15000, () -> "680".equals(avg.getText().toString())));
        assertTrue(AppHost.texts(scores).contains("往年 本科一批 录取分数"));
        // Switching to 文科 keeps the average at 680 but changes the label to the 2014 文科 wording.
        scores.findViewById(R.id.tv_wen).performClick();
        assertEquals("680", avg.getText().toString());
        assertEquals("2014年文科录取平均分", ((TextView) scores.findViewById(R.id.tv_luqu_label)).getText().toString());

        // another province through the picker
        scores.findViewById(R.id.tv_area_name).performClick();
        Intent pick = AppHost.next(scores, 1000);
        // The picker is started with the current area 11 preselected; 0 is the value read when the
        // extra is missing.
        assertEquals(11, pick.getIntExtra(IndexActivity.SELECT_AREA_SELECTID, 0));
        Activity area = AppHost.start(pick);
        ListView provinces = area.findViewById(R.id.lv_list);
        assertEquals(31, provinces.getAdapter().getCount());
        // Picking row 10 of the 31 provinces finishes the picker, and the score page reloads for
        // 浙江 with an average of 709.
        provinces.performItemClick(null, 10, 10);
        assertTrue(area.isFinishing());
        assertTrue(AppHost.run(15000, () -> "709".equals(avg.getText().toString())));
        assertEquals("浙江", ((TextView) scores.findViewById(R.id.tv_area_name)).getText().toString());
    }

    @Test
    public void locatedProvinceNeedsALocation() throws Exception {
        Activity area = AppHost.start(new Intent(app, SelectAreaActivity.class));
        area.findViewById(R.id.ll_area_1).performClick();
        // Without location permission, the located-province row only shows a toast and the picker
        // stays open.
        assertEquals(app.getString(R.string.alert_get_location_no_permissons), ShadowToast.getTextOfLatestToast());
        assertTrue(!area.isFinishing());
    }

    @Test
    public void majorsByGroupOpenTheMajor() throws Exception {
        Activity majors = AppHost.start(school(SchoolSpecialtyInfoActivity.class, "2", "清华大学"));
        ExpandableListView list = majors.findViewById(R.id.elv_list);
        assertTrue(AppHost.run(15000, () -> list.getExpandableListAdapter() != null));
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // Group 0 is open after loading, so its first child can be bound at once: 经济学, which opens
        // major 020101.
        assertTrue(list.isGroupExpanded(0));
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("经济学", ((TextView) child.findViewById(R.id.tv_spec_name)).getText().toString());
        child.performClick();
        Intent major = AppHost.next(majors, 1000);
        assertEquals(MajorQueryActivity.class.getName(), major.getComponent().getClassName());
        assertEquals("020101", major.getStringExtra("major_id"));
    }

    @Test
    public void photosPageThroughTheSchoolsPictures() throws Exception {
        Activity photos = AppHost.start(school(SchoolInfoImageList.class, "3", "复旦大学"));
        TextView page = photos.findViewById(R.id.tvPage);
        // The counter shows the position plus one over the count, so item 3 shows 4 / 5.
        assertTrue(AppHost.run(15000, () -> "1 / 5".equals(page.getText().toString())));
        TransitionViewPager pager = photos.findViewById(R.id.jazzy_pager);
        pager.setCurrentItem(3);
        assertEquals("4 / 5", page.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1 / 5", page.getText().toString());
        photos.findViewById(R.id.iv_back).performClick();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void enrolmentScoresOfAPickedSchoolProvinceAndSubject() throws Exception {
        Activity enroll = AppHost.start(new Intent(app, SchoolEnrollActivity.class));
        enroll.findViewById(R.id.btn_school_enroll_start_select).performClick();
        // Searching before a school has been picked only shows a toast.
        assertEquals("请输入正确的学校！", ShadowToast.getTextOfLatestToast());

        enroll.findViewById(R.id.tv_school_enroll_school_name).performClick();
        Activity select = AppHost.start(AppHost.next(enroll, 1000));
        assertTrue(select instanceof SelectSchoolActivity);
        ((EditText) select.findViewById(R.id.select_school_keyword)).setText("浙江");
        select.findViewById(R.id.select_school_search).performClick();
        ListView found = select.findViewById(R.id.select_school_list);
        assertTrue(AppHost.run(15000, () -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        found.performItemClick(null, 0, 0);
        assertEquals("浙江大学", ((TextView) enroll.findViewById(R.id.tv_school_enroll_school_name)).getText().toString());

        enroll.findViewById(R.id.ll_school_enroll_select_area).performClick();
        Activity area = AppHost.start(AppHost.next(enroll, 1000));
        ((ListView) area.findViewById(R.id.lv_list)).performItemClick(null, 8, 8);
        assertEquals("上海", ((TextView) enroll.findViewById(R.id.tv_school_enroll_select_area)).getText().toString());

        enroll.findViewById(R.id.tv_school_enroll_wen).performClick();
        enroll.findViewById(R.id.btn_school_enroll_start_select).performClick();
        LinearLayout rows = enroll.findViewById(R.id.ll_school_enroll_list);
        // For 浙江大学, 上海 and 文科 the reply fills 4 rows; the first row is 本科一批 with an average of
        // 626.
        assertTrue(AppHost.run(15000, () -> rows.getChildCount() == 4));
        assertEquals("626", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_schoool_enroll_item_avg)).getText().toString());
        assertEquals("本科一批", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_schoool_enroll_item_batch)).getText().toString());
        // an empty reply: the parse failure, the rows kept
        assertEquals(app.getString(R.string.response_ex),
                AppHost.emptyReply("school/enroll", () -> enroll.findViewById(R.id.btn_school_enroll_start_select).performClick()));
        assertEquals(4, rows.getChildCount());

        // The back-to-top button is made visible by hand, and clicking it hides it again.
        View top = enroll.findViewById(R.id.iv_back_top);
        top.setVisibility(View.VISIBLE);
        top.performClick();
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void genuineFakeOrUnknownSchool() throws Exception {
        Activity real = AppHost.start(new Intent(app, SchoolRealActivity.class));
        EditText name = real.findViewById(R.id.et_uni_name);
        // Searching with an empty name shows no result panel.
        real.findViewById(R.id.tvSearch).performClick();
        assertEquals(View.GONE, real.findViewById(R.id.ll_search_info).getVisibility());
        // Each case pairs a school name with the id name of the panel expected to show: genuine,
        // fake or unknown.
        String[][] cases = {{"清华大学", "ll_yes"}, {"北京经贸科技学院", "ll_no"}, {"火星大学", "ll_sorry"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            real.findViewById(R.id.tvSearch).performClick();
            // The table holds id names, so each panel id is looked up by name at run time.
            int shown = app.getResources().getIdentifier(c[1], "id", app.getPackageName());
            assertTrue(c[0], AppHost.run(15000, () -> real.findViewById(shown).getVisibility() == View.VISIBLE));
            // In every case the result header repeats the name that was searched.
            assertEquals(c[0], ((TextView) real.findViewById(R.id.tv_search_uni_name)).getText().toString());
        }
    }

    @Test
    public void anEmptyReplyIsAParseFailure() throws Exception {
        // Each row holds the screen class, the server path that answers empty, and the expected
        // toast string; the path labels a failing case.
        Object[][] cases = {{SchoolSpecialtyInfoActivity.class, "school/majors", R.string.parse_json_error},
                {SchoolScoreInfoActivity.class, "school/score", R.string.common_error_1},
                {SchoolInfoImageList.class, "school/images", R.string.warnMessage_response_format_error_try_again_later},
                {SchoolRealActivity.class, "school/real", R.string.common_error_1}};
        for (Object[] c : cases)
            assertEquals((String) c[1], app.getString((Integer) c[2]), AppHost.emptyReply((String) c[1], () -> {
                Activity screen = AppHost.start(school((Class<?>) c[0], "2", "清华大学"));
                // On the genuine-school page the request is sent by a search, so a name is typed
                // in and searched.
                if (screen instanceof SchoolRealActivity) {
                    ((EditText) screen.findViewById(R.id.et_uni_name)).setText("清华大学");
                    screen.findViewById(R.id.tvSearch).performClick();
                }
            }));
    }

    /**
     * Uses the score page's id and name extra keys for every screen class passed in.
     */
    private Intent school(Class<?> screen, String id, String name) {
        return new Intent(app, screen).putExtra(SchoolScoreInfoActivity.UNI_ID_FLAG, id)
                .putExtra(SchoolScoreInfoActivity.UNI_NAME_FLAG, name);
    }
}
