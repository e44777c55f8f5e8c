package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.MajorQueryInfoActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoActivity;
import com.jalsaza.universitystrategy.history.app.SelectAreaActivity;
import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;
import com.jalsaza.universitystrategy.history.app.ToolActivity;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;
import com.jalsaza.universitystrategy.history.widget.SchoolItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 6, jobs 1, 3, 4, 5: the searches of the tool page. */
@RunWith(RobolectricTestRunner.class)
public class ToolSearchTest {

    /** Job 1: schools within reach of a score in a province, paged; open and follow a school. */
    @Test
    public void searchesSchoolsByScore() throws Exception {
        guest();
        Activity v = open(R.id.tool_ll_submit_apply);
        tap(v.findViewById(R.id.tv_search));
        assertEquals(v.getString(R.string.msg_error_fraction_null), ShadowToast.getTextOfLatestToast());
        EditText score = v.findViewById(R.id.et_fraction);
        score.setText("901");
        tap(v.findViewById(R.id.tv_search));
        assertEquals(v.getString(R.string.msg_error_fraction_range), ShadowToast.getTextOfLatestToast());

        pickArea(v, R.id.rl_select_area, 8);
        assertEquals("上海", ((TextView) v.findViewById(R.id.tv_select_area)).getText().toString());
        score.setText("620");
        tap(v.findViewById(R.id.tv_search));
        LinearLayout list = v.findViewById(R.id.ll_list);
        assertTrue(AppHost.run(15000, () -> list.getChildCount() == 10));
        assertTrue(AppHost.texts(v).contains("苏州大学"));
        assertTrue(AppHost.texts(v).contains("624"));
        pullUp(v.findViewById(R.id.src_data));
        assertTrue(AppHost.run(15000, () -> list.getChildCount() == 19));
        pullUp(v.findViewById(R.id.src_data));
        assertTrue(AppHost.run(15000, () -> v.getString(R.string.msg_error_data_not_more).equals(ShadowToast.getTextOfLatestToast())));

        // back to top, then open a school
        v.findViewById(R.id.iv_backtop).setVisibility(View.VISIBLE);
        tap(v.findViewById(R.id.iv_backtop));
        assertEquals(View.GONE, v.findViewById(R.id.iv_backtop).getVisibility());
        tap(list.getChildAt(0));
        Intent school = AppHost.next(v, 1000);
        assertEquals(SchoolInfoActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("31", school.getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));

        // a guest is asked to log in; a user follows and unfollows
        SchoolItemView row = (SchoolItemView) list.getChildAt(0);
        row.followButton.performClick();
        assertTrue(((mBaseActivity) v).getLoginPop(ThirdLoginActivity.ThiredLoginSource_SchoolInfo).isShowing());
        AppHost.login("13800000002", "gk654321");
        row.followButton.performClick();
        assertTrue(AppHost.run(15000, () -> "已关注".equals(row.followButton.getText().toString())));
        tap(v.findViewById(R.id.tv_search)); // a new search shows what the user follows
        assertTrue(AppHost.run(15000, () -> list.getChildCount() == 10 && list.getChildAt(0) != row));
        SchoolItemView again = (SchoolItemView) list.getChildAt(0);
        assertEquals("已关注", again.followButton.getText().toString());
        again.followButton.performClick();
        assertTrue(AppHost.run(15000, () -> "关注".equals(again.followButton.getText().toString())));

        // an empty reply is a reply that can't be read
        assertEquals(v.getString(R.string.msg_error_net_stande_json), AppHost.emptyReply("tool/volunteer", () -> tap(v.findViewById(R.id.tv_search))));
    }

    /** Job 3: score lines of a major by name in a province, paged; open the major or the school. */
    @Test
    public void searchesScoreLinesByMajorName() throws Exception {
        guest();
        Activity v = open(R.id.tool_ll_professional_interpretation);
        tap(v.findViewById(R.id.bt_search));
        assertEquals("请输入专业名称", ShadowToast.getTextOfLatestToast());
        pickArea(v, R.id.ll_select_area, 8);
        tap(v.findViewById(R.id.tv_wen));
        ((EditText) v.findViewById(R.id.et_specialty_name)).setText("计算机");
        tap(v.findViewById(R.id.bt_search));
        LinearLayout list = v.findViewById(R.id.ll_list);
        assertTrue(AppHost.run(15000, () -> list.getChildCount() == 20));
        assertTrue(AppHost.texts(v).contains("计算机科学与技术"));
        pullUp(v.findViewById(R.id.src_data));
        assertTrue(AppHost.run(15000, () -> list.getChildCount() == 40));

        View first = list.getChildAt(0);
        String uni = ((TextView) first.findViewById(R.id.tv_uni_name)).getText().toString();
        first.findViewById(R.id.tv_specialty_name).performClick();
        assertEquals(MajorQueryInfoActivity.class.getName(), AppHost.next(v, 1000).getComponent().getClassName());
        assertEquals("080901", MajorQueryInfoActivity.major_id_value);
        first.findViewById(R.id.tv_uni_name).performClick();
        Intent school = AppHost.next(v, 1000);
        assertEquals(SchoolInfoActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("北京大学", uni);
        assertEquals("1", school.getStringExtra(SchoolInfoActivity.UNI_ID_FLAG));

        // a new province applies to the next search; a name nothing has gives the empty panel
        pickArea(v, R.id.ll_select_area, 25);
        tap(v.findViewById(R.id.bt_search));
        assertTrue(AppHost.run(15000, () -> v.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE));
        assertEquals(v.getString(R.string.netError2), AppHost.emptyReply("tool/specialty", () -> tap(v.findViewById(R.id.bt_search))));
    }

    /** Job 4: where and when results come out, and admission dates, per province. */
    @Test
    public void looksUpWhereResultsComeOut() throws Exception {
        guest();
        Activity v = open(R.id.tool_ll_score_search);
        pickArea(v, R.id.llSelectArea, 0);
        assertTrue(AppHost.run(15000, () -> AppHost.texts(v).contains("北京教育考试院")));
        assertTrue(AppHost.texts(v).contains("本科一批") && AppHost.texts(v).contains("7月13日-7月17日"));
        tap(v.findViewById(R.id.rlUrlSearch));
        assertEquals("http://www.bjeea.cn", AppHost.next(v, 1000).getDataString());
        tap(v.findViewById(R.id.rlPhoneSearch));
        assertEquals("tel:010-96011", AppHost.next(v, 1000).getDataString());
        tap(((LinearLayout) v.findViewById(R.id.llOtherSearch)).getChildAt(1));
        assertEquals("tel:010-96012", AppHost.next(v, 1000).getDataString());

        // a province with no dates shows the empty panel; one with dates shows them again
        pickArea(v, R.id.llSelectArea, 4);
        assertTrue(AppHost.run(15000, () -> v.findViewById(R.id.rlEmpty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, v.findViewById(R.id.rlUrlSearch).getVisibility());
        pickArea(v, R.id.llSelectArea, 8);
        assertTrue(AppHost.run(15000, () -> v.findViewById(R.id.llLuquList).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, v.findViewById(R.id.rlEmpty).getVisibility());
        assertEquals(v.getString(R.string.toast_jsonparser_canotserver), AppHost.emptyReply("tool/ast_score", () -> pickArea(v, R.id.llSelectArea, 0)));
    }

    /** Job 5: a province's control lines for 文 or 理; a province without lines. */
    @Test
    public void searchesProvinceLines() throws Exception {
        guest();
        Activity v = open(R.id.tool_ll_checktool);
        pickArea(v, R.id.rlSelectArea, 0);
        tap(v.findViewById(R.id.tvWen));
        tap(v.findViewById(R.id.tvSearch));
        LinearLayout list = v.findViewById(R.id.llList);
        assertTrue(AppHost.run(15000, () -> list.getChildCount() == 9));
        assertTrue(AppHost.texts(v).contains("608"));
        tap(v.findViewById(R.id.tvLi));
        tap(v.findViewById(R.id.tvSearch));
        assertTrue(AppHost.run(15000, () -> AppHost.texts(v).contains("585")));
        assertFalse(AppHost.texts(v).contains("608"));
        pickArea(v, R.id.rlSelectArea, 25);
        tap(v.findViewById(R.id.tvSearch));
        assertTrue(AppHost.run(15000, () -> v.findViewById(R.id.rlEmpty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(v.getString(R.string.toast_server_error_message), AppHost.emptyReply("province/line", () -> tap(v.findViewById(R.id.tvSearch))));
    }

    /** Opens the tool page's entry with that id. */
    static Activity open(int entry) throws Exception {
        AppHost.server();
        ToolActivity tool = (ToolActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ToolActivity.class));
        tool.InitIndexData(4); // the tab host shows the tool page
        tap(tool.findViewById(entry));
        return AppHost.start(AppHost.next(tool, 1000));
    }

    /** The server, and the app's network set up as the screen before does when it resumes. */
    static void started() throws Exception {
        AppHost.server();
        NetHelper.init(RuntimeEnvironment.getApplication());
    }

    /** Logs out through the app's store. */
    static void guest() {
        new UserInfoStore(RuntimeEnvironment.getApplication()).saveUserInfo(new UserInfoModel());
        mBaseActivity.mUserInfo = null;
    }

    /** A tap after the app's 500 ms guard against double taps. */
    static void tap(View v) throws InterruptedException {
        AppHost.run(520, () -> false);
        v.performClick();
    }

    /** Opens the province picker from the screen and picks the row at that position. */
    private static void pickArea(Activity screen, int opener, int position) throws Exception {
        tap(screen.findViewById(opener));
        Activity areas = AppHost.start(AppHost.next(screen, 1000));
        assertTrue(areas instanceof SelectAreaActivity);
        ListView list = areas.findViewById(R.id.lv_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.run(100, () -> false);
    }

    /** Pulls the list up (its own listener, as the library calls it when the pull is let go). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pullUp(PullToRefreshBase pull) {
        ((PullToRefreshBase.OnRefreshListener2) ReflectionHelpers.getField(pull, "mOnRefreshListener2")).onPullUpToRefresh(pull);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pullDown(PullToRefreshBase pull) {
        ((PullToRefreshBase.OnRefreshListener2) ReflectionHelpers.getField(pull, "mOnRefreshListener2")).onPullDownToRefresh(pull);
    }
}
