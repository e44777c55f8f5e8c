/*
 * Robolectric tests of the school-faces screen for school 2. Its two tabs are separate activities
 * held in a private LocalActivityManager, and each tab has a pull-to-refresh grid that the screen
 * fills from the test server. The tests read the manager through reflection and page the grids by
 * calling their refresh listener directly, then check the shown messages through ShadowToast. One
 * test pages down to the last picture and opens it. The other makes the server answer the faces
 * path with an empty body, checks both error toasts, and checks that ending the host also destroys
 * both tab activities.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalsaza.universitystrategy.history.app.SchoolInfoBeautifulActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoBeautifulInfoActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoBeautifulListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import gkserver.GkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: campus faces, two tabs of paged pictures. */
@RunWith(RobolectricTestRunner.class)
public class SchoolFacesTest {

    @Test
    public void twoTabsOfPagedPicturesOpenAPicture() throws Exception {
        // AppHost.server() is also the URL prefix that the opened picture's link is compared with
        // below.
        AppHost.server();
        AppHost.launch();
        Activity faces = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SchoolInfoBeautifulActivity.class)
                .putExtra(SchoolInfoBeautifulActivity.UNI_ID_FLAG, "2"));
        // The tab activities can only be reached through the private manager field, so reflection
        // reads it from the started screen; the tabs are then looked up by the ids A and B.
        Field f = SchoolInfoBeautifulActivity.class.getDeclaredField("manager");
        f.setAccessible(true);
        LocalActivityManager tabs = (LocalActivityManager) f.get(faces);
        PullToRefreshGridView hua = tabs.getActivity("A").findViewById(R.id.src_data);
        PullToRefreshGridView cao = tabs.getActivity("B").findViewById(R.id.src_data);
        // The first pages of the two tabs differ in size (10 and 9), so this check also fails if
        // one tab shows the other tab's data.
        assertTrue(AppHost.run(15000, () -> cells(hua).getCount() == 10 && cells(cao).getCount() == 9));

        ViewPager pager = faces.findViewById(R.id.vp_content);
        // The clicks run synchronously, so the pager position can be checked at once: the second
        // label moves it to page 1 and the first label moves it back to 0.
        faces.findViewById(R.id.tv_cao).performClick();
        assertEquals(1, pager.getCurrentItem());
        faces.findViewById(R.id.tv_hua).performClick();
        assertEquals(0, pager.getCurrentItem());

        // more on a pull up, until the end
        moreOn(hua);
        // One more-load adds 2 pictures (10 to 12). The next pull finds nothing, so only the
        // no-more toast appears and the count stays 12.
        assertTrue(AppHost.run(15000, () -> cells(hua).getCount() == 12));
        moreOn(hua);
        assertTrue(AppHost.run(15000, () -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(12, cells(hua).getCount());

        // Index 11 is the last of the 12 cells; binding it with a null convert view gives a fresh
        // cell that carries the app's own click handler.
        View cell = cells(hua).getView(11, null, hua.getRefreshableView());
        assertTrue(((TextView) cell.findViewById(R.id.tv_build_name)).getText().length() > 0);
        cell.performClick();
        // The click starts the picture screen with the image URL as an extra; for school 2 the
        // 12th picture is expected at the server prefix plus img/school/face_2h12.png.
        Intent open = AppHost.next(faces, 1000);
        String url = open.getStringExtra(SchoolInfoBeautifulInfoActivity.STUDENT_IMAGE_URL_FLAG);
        assertEquals(AppHost.server() + "img/school/face_2h12.png", url);
        // The picture screen finishes when its full-size image is clicked.
        Activity picture = AppHost.start(open);
        picture.findViewById(R.id.iv_img).performClick();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void anEmptyReplyIsAFormatErrorAndClosingThePageEndsItsTabs() throws Exception {
        AppHost.server();
        AppHost.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolInfoBeautifulActivity.class)
                .putExtra(SchoolInfoBeautifulActivity.UNI_ID_FLAG, "2");
        String formatError = RuntimeEnvironment.getApplication().getString(R.string.warnMessage_response_format_error_try_again_later);
        String parseError = RuntimeEnvironment.getApplication().getString(R.string.toast_data_parsing_abnormal);
        ActivityController<SchoolInfoBeautifulActivity> faces;
        // While the try block runs, the faces path is answered with an empty body. The finally
        // block removes the path even if an assertion fails, so later tests and the reads below
        // get normal replies.
        GkServer.EMPTY.add("school/beautiful");
        try {
            // The screen is built through a controller rather than AppHost.start so the test can
            // pause, stop and destroy it itself at the end.
            faces = Robolectric.buildActivity(SchoolInfoBeautifulActivity.class, intent).setup();
            assertTrue(AppHost.run(15000, () -> formatError.equals(ShadowToast.getTextOfLatestToast())));
            // The list screen is started alone with the same extras to show that it reports the
            // empty reply with its own parse-error text, not the host's format-error text.
            AppHost.start(new Intent(intent).setClass(RuntimeEnvironment.getApplication(), SchoolInfoBeautifulListActivity.class));
            assertTrue(AppHost.run(15000, () -> parseError.equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            GkServer.EMPTY.remove("school/beautiful");
        }
        Field f = SchoolInfoBeautifulActivity.class.getDeclaredField("manager");
        f.setAccessible(true);
        LocalActivityManager tabs = (LocalActivityManager) f.get(faces.get());
        Activity hua = tabs.getActivity("A"), cao = tabs.getActivity("B");
        // Finishing the host and running its controller through destroy must also destroy the two
        // tab activities that were read before.
        faces.get().finish();
        faces.pause().stop().destroy();
        assertTrue(hua.isDestroyed() && cao.isDestroyed());
    }

    /**
     * Returns the adapter of the grid inside the pull-to-refresh wrapper; its count is the number
     * of loaded pictures.
     */
    private static ListAdapter cells(PullToRefreshGridView grid) {
        GridView g = grid.getRefreshableView();
        return g.getAdapter();
    }

    @SuppressWarnings("unchecked")
    private static void moreOn(PullToRefreshGridView grid) throws Exception {
        // Reads the private second listener and calls its pull-up method, as a pull gesture would,
        // without simulating any touch events.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<GridView>) f.get(grid)).onPullUpToRefresh(grid);
    }
}
