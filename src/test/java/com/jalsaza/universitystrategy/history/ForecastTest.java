/*
 * Robolectric tests of the forecast feature: the home screen with its subject picker and
 * knowledge-point rows, the grab time window, the grab screen, sub-point lists, practice, the
 * point report, single questions and the my-questions tabs. The grab window comes from a schedule
 * reply that schedule writes into UserInfoStore, so tests can place the current time inside or
 * outside it. Started screens are read with getNextStartedActivity on an activity or on the
 * application shadow; drain empties the application's queue so later reads see only new starts.
 * Tests that go offline or empty server replies restore that state in finally. Several tests
 * change per-user server state, such as grabbed questions and practice answers.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.ForecastActivity;
import com.jalsaza.universitystrategy.history.app.ForecastAuthorityActivity;
import com.jalsaza.universitystrategy.history.app.ForecastMustTestQuestionActivity;
import com.jalsaza.universitystrategy.history.app.ForecastMyQuestionActivity;
import com.jalsaza.universitystrategy.history.app.ForecastSchoolReportActivity;
import com.jalsaza.universitystrategy.history.app.ForecastSingleQuestionActivity;
import com.jalsaza.universitystrategy.history.app.ForecastTestPointListActivity;
import com.jalsaza.universitystrategy.history.app.ForecastTestPointQuestionActivity;
import com.jalsaza.universitystrategy.history.app.ForecastTestPointQuestionReadInfoActivity;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;
import com.jalsaza.universitystrategy.history.widget.MyQuestionListView;
import com.jalsaza.universitystrategy.history.widget.MyReportGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import gkserver.GkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forecast: knowledge points, grabbing, practice, reports and my questions. */
@RunWith(RobolectricTestRunner.class)
public class ForecastTest {

    /**
     * The application context used to build Intents, reach the store and read shared shadows such
     * as the latest popup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void knowledgePointsBySubjectOpenAndMarkLastRow() throws Exception {
        AppHost.server();
        Activity home = forecast();
        // The subject picker is a popup; textViewSubject1 in it switches the rows to another
        // subject.
        home.findViewById(R.id.tvSubject).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.textViewSubject1).performClick();
        // After the switch the list holds that subject's points and no longer the history point.
        assertTrue(AppHost.run(15000, () -> AppHost.texts(home).contains("函数与导数")));
        assertFalse(AppHost.texts(home).contains("中国古代的政治制度"));

        LinearLayout rows = home.findViewById(R.id.llItemContent);
        // The second row is point 102 of subject 1.
        rows.getChildAt(1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ForecastTestPointListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("kp_id"));
        assertEquals("1", open.getStringExtra("subject_id"));
        // Only the clicked row shows the last-click mark; the others are INVISIBLE, which keeps
        // their space.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_last_click_flag).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.iv_last_click_flag).getVisibility());

        // The generate item inside row 0 opens the authority screen for point 101 with its name,
        // and moves the mark to row 0.
        rows.getChildAt(0).findViewById(R.id.ll_generate_item).performClick();
        Intent rule = shadowOf(home).getNextStartedActivity();
        assertEquals(ForecastAuthorityActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("101", rule.getStringExtra("kp_id"));
        assertEquals("函数与导数", rule.getStringExtra("kp_name"));

        // remembered: a new home screen marks row 0 of 理数 again
        Activity again = forecast();
        again.findViewById(R.id.tvSubject).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.textViewSubject1).performClick();
        assertTrue(AppHost.run(15000, () -> AppHost.texts(again).contains("函数与导数")));
        LinearLayout rows2 = again.findViewById(R.id.llItemContent);
        // A new home screen shows the mark on row 0 again, so the last clicked row is kept beyond
        // the activity.
        assertEquals(View.VISIBLE, rows2.getChildAt(0).findViewById(R.id.iv_last_click_flag).getVisibility());

        // offline the history points come from the cache
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            // forecast waits for the history point, so it passes offline only if the points are
            // shown from the cache.
            forecast();
        } finally {
            // The network is restored in finally so later tests run online.
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void grabInsideTheWindowLoginFirst() throws Exception {
        AppHost.server();
        guest();
        Calendar now = Calendar.getInstance();
        // The minute of the day, from 0 to 1439.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The window is now plus or minus 10 minutes, kept inside the day: at 00:05 (minute 5) it
        // is 0 to 15.
        schedule(Math.max(minute - 10, 0), Math.min(minute + 10, 24 * 60 - 1));
        Activity home = forecast();
        // Inside the window the home screen shows the grabbing status.
        assertTrue(AppHost.run(3000, () -> AppHost.texts(home).stream().anyMatch(t -> t.startsWith("抓题中"))));

        home.findViewById(R.id.llGrabQuestion).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // While logged out the grab button shows the login popup and starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        // login also drains the screens the login started, so the next read sees only the grab
        // screen.
        login("13800000001", "gk123456");
        home.findViewById(R.id.llGrabQuestion).performClick();
        Intent grab = shadowOf(home).getNextStartedActivity();
        assertEquals(ForecastMustTestQuestionActivity.class.getName(), grab.getComponent().getClassName());
        // The grab screen gets subject 8, the subject id the history points use in this file.
        assertEquals("8", grab.getStringExtra("subjectID"));
    }

    @Test
    public void grabOutsideTheWindowIsRefused() throws Exception {
        AppHost.server();
        login("13800000001", "gk123456");
        int minute = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE);
        // Picks a window that does not contain now: from 01:00 on, 00:00 to 00:30 is already past;
        // before 01:00 (for example minute 40) the window is 23:00 to 23:30.
        if (minute >= 60) schedule(0, 30);
        else schedule(23 * 60, 23 * 60 + 30);
        Activity home = forecast();
        // Outside the window the home screen shows a countdown to the next grab.
        assertTrue(AppHost.run(3000, () -> AppHost.texts(home).stream().anyMatch(t -> t.startsWith("距下次抓题"))));
        home.findViewById(R.id.llGrabQuestion).performClick();
        // The refusal is a toast and no screen is started.
        assertEquals("不在抓题时间段，请等候……", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void scheduleFetchedWhenNoneKept() throws Exception {
        AppHost.server();
        // An empty saved schedule makes the home screen ask the server for one.
        new UserInfoStore(app).saveSchedule("");
        Activity home = forecast();
        // The schedule fetched contains a 09:00 entry, and the test reads it back through
        // getSchoolInfo.
        assertTrue(AppHost.run(15000, () -> new UserInfoStore(app).getSchoolInfo().contains("\"09:00\"")));
        // Either status text shows that a schedule was applied, whatever the current time.
        assertTrue(AppHost.run(3000, () -> AppHost.texts(home).stream()
                .anyMatch(t -> t.startsWith("抓题中") || t.startsWith("距下次抓题"))));
    }

    @Test
    public void ruleForecastOfAPoint() throws Exception {
        AppHost.server();
        Activity rule = AppHost.start(new Intent(app, ForecastAuthorityActivity.class)
                .putExtra("kp_id", "801").putExtra("kp_name", "中国古代的政治制度"));
        // The rate text is the load barrier for the other texts.
        assertTrue(AppHost.run(15000, () -> AppHost.texts(rule).contains("出题率：49%")));
        // All texts joined are the assertion message, so a failure prints the whole screen.
        String all = String.join("\n", AppHost.texts(rule));
        assertTrue(all, all.contains("难度：4    常考题型：选择题"));
        assertTrue(all, all.contains("2014年：2次"));
        assertTrue(all, all.contains("2019年 全国卷I：选择题"));
    }

    @Test
    public void grabQuestionsOfASubject() throws Exception {
        AppHost.server();
        login("13800000001", "gk123456");
        // Subject 10 is grabbed by the first account.
        Activity grab = mustTest("10");
        grab.findViewById(R.id.must_test_grab).performClick();
        // The first grab for the subject yields two questions.
        assertTrue(AppHost.run(15000, () -> "抓到2道题".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(ForecastMyQuestionActivity.class.getName(),
                shadowOf(grab).getNextStartedActivity().getComponent().getClassName());
        // After a successful grab the screen opens my questions and finishes itself.
        assertTrue(grab.isFinishing());

        Activity more = mustTest("10");
        more.findViewById(R.id.must_test_grab).performClick();
        // A second grab in the same subject finds nothing left and keeps the screen open.
        assertTrue(AppHost.run(15000, () -> "这个科目的题已经抓完了".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(more.isFinishing());
    }

    @Test
    public void subPointsWithProgressAndRefresh() throws Exception {
        AppHost.server();
        // The second account is used so its progress is not mixed with the first account's answers
        // elsewhere.
        login("13800000002", "gk654321");
        Activity list = AppHost.start(new Intent(app, ForecastTestPointListActivity.class)
                .putExtra("kp_id", "802").putExtra("kp_name", "古代中国的经济").putExtra("subject_id", "8"));
        assertTrue(AppHost.run(15000, () -> AppHost.texts(list).contains("手工业与商业的发展")));
        // The list shows totals such as /6 as their own text.
        assertTrue(AppHost.texts(list).contains("/6"));

        // Answering sub-point 80202's question with A records progress on the server.
        practise("80202", "A");
        PullToRefreshListView rows = list.findViewById(R.id.text_point_list_datalist);
        // A real touch pull is used here, unlike the listener calls in CommunityUserCenterTest.
        pull(rows);
        // The completed count reads 1 after the pull.
        assertTrue(AppHost.run(15000, () -> after(list, "已完成：", 1).equals("1")));
        // The sub-point row shows its own completed count two texts after its name.
        assertEquals("1", after(list, "手工业与商业的发展", 2));
        ListView lv = rows.getRefreshableView();
        // Position 2 is in the ListView's own numbering, which counts header views, and the view
        // passed is null.
        lv.performItemClick(null, 2, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ForecastTestPointQuestionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("80202", open.getStringExtra("kp_id"));
        // The practice screen gets the progress of that sub-point: 1 done of 2.
        assertEquals("1", open.getStringExtra("completed_num"));
        assertEquals("2", open.getStringExtra("total_num"));
        assertEquals("8", open.getStringExtra("subjectId"));
        assertEquals("TestPointList", open.getStringExtra("showType"));

        // offline a pull shows the kept list and lets go
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            pull(rows);
            // Offline the pull must still end its refreshing state within 3 seconds.
            assertTrue(AppHost.run(3000, () -> !rows.isRefreshing()));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void emptyRepliesShowTheParseFailure() throws Exception {
        AppHost.server();
        login("13800000001", "gk123456");
        // The request paths made to answer empty; each screen below calls one or more of them.
        List<String> paths = Arrays.asList("forecast/schedule", "forecast/kp_list",
                "forecast/kp_questions", "forecast/report", "forecast/question", "forecast/my_questions");
        // GkServer.EMPTY is static server state, so the finally removes exactly these paths again
        // for the other tests.
        GkServer.EMPTY.addAll(paths);
        try {
            // An empty schedule makes the home screen request the schedule path too.
            new UserInfoStore(app).saveSchedule("");
            AppHost.start(new Intent(app, ForecastActivity.class));
            // Each screen shows its own wording for the failed parse, so each expected toast
            // differs.
            assertTrue(AppHost.run(15000, () -> "数据解析失败".equals(ShadowToast.getTextOfLatestToast())));
            toastOn(new Intent(app, ForecastTestPointListActivity.class).putExtra("kp_id", "802")
                    .putExtra("kp_name", "古代中国的经济").putExtra("subject_id", "8"), "数据解析异常，请稍后重试");
            toastOn(new Intent(app, ForecastSchoolReportActivity.class).putExtra("kp_id", "80203")
                    .putExtra("subjectId", "8"), "服务器返回数据有误");
            toastOn(new Intent(app, ForecastSingleQuestionActivity.class).putExtra("questioinId", "1003")
                    .putExtra("subjectId", "8").putExtra("questioinResult", "0"), "服务器返回数据有误");
            toastOn(new Intent(app, ForecastMyQuestionActivity.class), "数据解析失败");
            // The empty schedule reply is not saved, so the stored info stays blank.
            assertEquals("", new UserInfoStore(app).getSchoolInfo().trim());
        } finally {
            GkServer.EMPTY.removeAll(paths);
        }
    }

    @Test
    public void practiseAPointAnswersCheckedThenReport() throws Exception {
        AppHost.server();
        login("13800000001", "gk123456");
        // Practice opens with the fixed extras set in practice: 0 of 2 done, subject 8.
        Activity q = practice("80101");
        assertTrue(AppHost.run(15000, () -> AppHost.texts(q).contains("西周实行分封制的主要目的是")));
        assertTrue(AppHost.texts(q).contains("A. 巩固统治\nB. 发展经济\nC. 抵御外敌\nD. 推广文字"));
        // The answer section is absent until an answer is given.
        assertFalse(AppHost.texts(q).contains("答案"));
        answer(q, "A");
        // Answer A is correct here and brings the explanation.
        assertTrue(AppHost.run(15000, () -> AppHost.texts(q).contains("回答正确")));
        assertTrue(AppHost.texts(q).contains("分封制通过分封诸侯拱卫王室，目的是巩固周王朝的统治。"));

        q.findViewById(R.id.question_next).performClick();
        assertTrue(AppHost.texts(q).contains("宗法制的核心是"));
        answer(q, "A");
        // A is wrong for the second question, and the correct symbol B is then shown.
        assertTrue(AppHost.run(15000, () -> AppHost.texts(q).contains("回答错误")));
        assertTrue(AppHost.texts(q).contains("B"));
        // Next after the last of the 2 questions opens the report for the point and subject.
        q.findViewById(R.id.question_next).performClick();
        Intent report = shadowOf(q).getNextStartedActivity();
        assertEquals(ForecastSchoolReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("80101", report.getStringExtra("kp_id"));
        assertEquals("8", report.getStringExtra("subjectId"));
    }

    @Test
    public void reportOfAPointAndItsQuestions() throws Exception {
        AppHost.server();
        login("13800000001", "gk123456");
        // Two answers on 80203: A then C.
        practise("80203", "A", "C");
        Activity report = AppHost.start(new Intent(app, ForecastSchoolReportActivity.class)
                .putExtra("kp_id", "80203").putExtra("subjectId", "8"));
        // The report shows the total of 2 as /2.
        assertTrue(AppHost.run(15000, () -> AppHost.texts(report).contains("/2")));
        // One of the two answers scored, and the account ranks first.
        assertEquals("1", text(report, R.id.tv_defen_num));
        assertEquals("1", text(report, R.id.user_ranking));

        MyReportGridView grid = report.findViewById(R.id.my_gridview);
        ViewGroup row = (ViewGroup) grid.getChildAt(0);
        // The grid's first row holds one cell per question, 2 here.
        assertEquals(2, row.getChildCount());
        row.getChildAt(1).performClick();
        // The start is read from the application's queue, not the activity's.
        Intent one = shadowOf(app).getNextStartedActivity();
        assertEquals(ForecastSingleQuestionActivity.class.getName(), one.getComponent().getClassName());
        // The second cell is question 1014, marked wrong with result 0.
        assertEquals("1014", one.getStringExtra("questioinId"));
        assertEquals("0", one.getStringExtra("questioinResult"));
    }

    @Test
    public void oneQuestionWithItsAnswer() throws Exception {
        AppHost.server();
        // No login is needed to view a single question; the extras are spelled as the screen reads
        // them.
        Activity one = AppHost.start(new Intent(app, ForecastSingleQuestionActivity.class)
                .putExtra("questioinId", "1003").putExtra("subjectId", "8").putExtra("questioinResult", "0"));
        assertTrue(AppHost.run(15000, () -> AppHost.texts(one).contains("秦朝在地方推行的行政制度是")));
        assertTrue(AppHost.texts(one).contains("C"));
        assertTrue(AppHost.texts(one).contains("秦始皇在全国推行郡县制，地方官由皇帝任免。"));
        // Result 0 shows the answer as wrong.
        assertTrue(AppHost.texts(one).contains("回答错误"));
    }

    @Test
    public void myQuestionBatchesBySubject() throws Exception {
        AppHost.server();
        login("13800000002", "gk654321");
        // Subject 9 is grabbed by the second account.
        mustTest("9").findViewById(R.id.must_test_grab).performClick();
        assertTrue(AppHost.run(15000, () -> "抓到2道题".equals(ShadowToast.getTextOfLatestToast())));
        // The grab screen's start of my questions is drained so later reads see only the batch
        // screen.
        drain();

        Activity mine = AppHost.start(new Intent(app, ForecastMyQuestionActivity.class));
        ((ViewGroup) mine.findViewById(R.id.mRadioGroup_content)).getChildAt(6).performClick();
        // Today's batch header uses this year-month-day pattern.
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        assertTrue(AppHost.run(15000, () -> AppHost.texts(mine).contains(today)));
        // The page whose list has more than 2 items is taken; the last such page in the pager
        // wins.
        MyQuestionListView page = null;
        ViewGroup pager = mine.findViewById(R.id.vpSubject);
        for (int i = 0; i < pager.getChildCount(); i++) {
            MyQuestionListView p = (MyQuestionListView) pager.getChildAt(i);
            if (((PullToRefreshListView) p.findViewById(R.id.listViewUserMyQuestion)).getRefreshableView().getAdapter().getCount() > 2)
                page = p;
        }
        ListView lv = ((PullToRefreshListView) page.findViewById(R.id.listViewUserMyQuestion)).getRefreshableView();
        // Position 1 is the batch grabbed today.
        lv.performItemClick(null, 1, 0);
        Intent batch = shadowOf(app).getNextStartedActivity();
        assertEquals(ForecastTestPointQuestionActivity.class.getName(), batch.getComponent().getClassName());
        assertEquals("myQuestionList", batch.getStringExtra("showType"));
        // The batch holds the 2 questions grabbed above.
        assertEquals("2", batch.getStringExtra("total_num"));
        Activity q = AppHost.start(batch);
        assertTrue(AppHost.run(15000, () -> AppHost.texts(q).contains("地中海气候的特点是")));
        // The practice screen shows question 1 of 2.
        assertTrue(AppHost.texts(q).contains("1/2"));

        // an empty subject's "go grab" closes the screen
        ((ViewGroup) mine.findViewById(R.id.mRadioGroup_content)).getChildAt(0).performClick();
        // A one-element array lets the lambda hand the found view out.
        View[] go = new View[1];
        // Every pager child is checked, and the last one whose go-grab view is shown is kept.
        assertTrue(AppHost.run(15000, () -> {
            for (int i = 0; i < pager.getChildCount(); i++)
                if (pager.getChildAt(i).findViewById(R.id.relativeLayoutForecastGoGrabPoint).isShown())
                    go[0] = pager.getChildAt(i).findViewById(R.id.relativeLayoutForecastGoGrabPoint);
            return go[0] != null;
        }));
        go[0].performClick();
        // Going to grab from an empty subject finishes the my-questions screen.
        assertTrue(mine.isFinishing());
    }

    @Test
    public void readingPageFromPractice() throws Exception {
        AppHost.server();
        Activity q = practice("80301");
        // The reading button opens the answer instructions screen.
        q.findViewById(R.id.question_read_info).performClick();
        Intent read = shadowOf(q).getNextStartedActivity();
        assertEquals(ForecastTestPointQuestionReadInfoActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(AppHost.texts(AppHost.start(read)).contains("答题说明"));
    }

    @Test
    public void guestAnswerAsksToLogIn() throws Exception {
        AppHost.server();
        guest();
        Activity q = practice("80302");
        assertTrue(AppHost.run(15000, () -> AppHost.texts(q).contains("甲午战争后签订的条约是")));
        // Answering while logged out shows the login popup and no result.
        answer(q, "B");
        PopupWindow login = shadowOf(app).getLatestPopupWindow();
        assertTrue(login.isShowing());
        assertFalse(AppHost.texts(q).contains("回答正确"));
    }

    @Test
    public void backTwiceToLeave() throws Exception {
        AppHost.server();
        Activity home = forecast();
        // The first back press leaves the screen open.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // A second press finishes it.
        assertTrue(home.isFinishing());
    }

    private Activity forecast() throws Exception {
        Activity home = AppHost.start(new Intent(app, ForecastActivity.class));
        // Waiting for the history point is the load barrier, and offline it checks the cache.
        assertTrue(AppHost.run(15000, () -> AppHost.texts(home).contains("中国古代的政治制度")));
        return home;
    }

    /** Opens the screen and waits for the toast it shows. */
    private void toastOn(Intent intent, String toast) throws Exception {
        // Resetting the toasts keeps an earlier toast with the same text from passing the check.
        ShadowToast.reset();
        AppHost.start(intent);
        // The expected toast is the assertion message.
        assertTrue(toast, AppHost.run(15000, () -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    private Activity mustTest(String subject) throws Exception {
        // The subject is passed under subjectID, the spelling the grab screen reads.
        return AppHost.start(new Intent(app, ForecastMustTestQuestionActivity.class).putExtra("subjectID", subject));
    }

    private Activity practice(String kp) throws Exception {
        // Fixed progress of 0 done of 2, subject 8, and the sub-point list mode.
        return AppHost.start(new Intent(app, ForecastTestPointQuestionActivity.class).putExtra("kp_id", kp)
                .putExtra("completed_num", "0").putExtra("subjectId", "8").putExtra("total_num", "2")
                .putExtra("showType", "TestPointList"));
    }

    /** Answers the sub-point's questions in order on the practice screen. */
    private void practise(String kp, String... symbols) throws Exception {
        Activity q = practice(kp);
        for (String symbol : symbols) {
            // Waits for the answer views of each question before answering it.
            assertTrue(AppHost.run(15000, () -> ((ViewGroup) q.findViewById(R.id.question_answers)).getChildCount() > 0));
            answer(q, symbol);
            // The next button shows only once the answer is accepted.
            assertTrue(AppHost.run(15000, () -> q.findViewById(R.id.question_next).isShown()));
            q.findViewById(R.id.question_next).performClick();
        }
        // Clears the screens the practice started, such as the report after the last question.
        drain();
    }

    private void login(String account, String password) throws Exception {
        // The login's own screen starts are drained so tests read only what they trigger.
        AppHost.login(account, password);
        drain();
    }

    /** Forgets the screens started so far. */
    private void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pull(View list) {
        // All events share one timestamp, taken once.
        long t = android.os.SystemClock.uptimeMillis();
        // Down near the top of the list at y 5.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        // 60 moves of 10 pixels each, from y 15 to 605.
        for (int y = 15; y <= 605; y += 10)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        // Letting go at y 605, 600 pixels below the down point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 605, 0));
    }

    private static void answer(Activity q, String symbol) {
        ViewGroup answers = q.findViewById(R.id.question_answers);
        // The symbol's letter gives the child index: A is 0, C is 2.
        answers.getChildAt(symbol.charAt(0) - 'A').performClick();
    }

    /** The text shown n places after the given one. */
    private static String after(Activity a, String text, int n) {
        java.util.List<String> texts = AppHost.texts(a);
        // Uses the first occurrence of the text on the screen.
        return texts.get(texts.indexOf(text) + n);
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView in the activity.
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    private void guest() {
        // An empty model is stored and the static user cleared, so the app reads as logged out.
        new UserInfoStore(app).saveUserInfo(new UserInfoModel());
        mBaseActivity.mUserInfo = null;
    }

    /** Keeps a day's grab window (minutes of the day) as the schedule reply the app saves. */
    private void schedule(int from, int to) {
        // Times are written as zero-padded hours and minutes: from minute 550 gives 09:10.
        new UserInfoStore(app).saveSchedule(String.format("{\"errcode\":\"0\",\"errmsg\":\"\",\"state\":\"1\",\"res\":"
                + "{\"begin_period\":[\"%02d:%02d\"],\"stop_period\":[\"%02d:%02d\"]}}", from / 60, from % 60, to / 60, to % 60));
    }
}
