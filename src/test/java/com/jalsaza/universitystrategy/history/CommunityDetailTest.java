/*
 * Robolectric tests that start from a user's community page and follow the screens it opens: a
 * post's detail and its replies, a topic's detail, the picture preview, and the integral ranking
 * reached from the gold-brick screen. Each test logs in with the helpers imported from
 * CommunityUserCenterTest and clicks a view. It takes the Intent that click produced with
 * AppHost.next, checks its component and extras, then starts that Intent and asserts on the texts
 * the new screen shows. Ids such as post 110 and user 10002, and the counts asserted, must match
 * what the local test server returns. find is a depth-first search for a visible text to click.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.CommunityIntegralRankActivity;
import com.jalsaza.universitystrategy.history.app.CommunityPostDetailActivity;
import com.jalsaza.universitystrategy.history.app.CommunityPreviewPicActivity;
import com.jalsaza.universitystrategy.history.app.CommunityTopicDetailActivity;
import com.jalsaza.universitystrategy.history.app.CommunityUserCenterActivity;
import com.jalsaza.universitystrategy.history.app.UserMyGoldBrickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalsaza.universitystrategy.history.CommunityUserCenterTest.as;
import static com.jalsaza.universitystrategy.history.CommunityUserCenterTest.page;
import static com.jalsaza.universitystrategy.history.CommunityUserCenterTest.row;
import static com.jalsaza.universitystrategy.history.CommunityUserCenterTest.rows;
import static com.jalsaza.universitystrategy.history.CommunityUserCenterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What a user's page opens: a post, a topic, the pictures; and the ranking. */
@RunWith(RobolectricTestRunner.class)
public class CommunityDetailTest {

    /**
     * NATIVE graphics mode makes Robolectric measure and lay out text with real fonts, which the
     * back-button/title position check below depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postShowsItsRepliesAndAReplierOpensTheirPage() throws Exception {
        // Every test in this class logs in the first account this way first, so page(null) opens
        // that account's own page (user 10001).
        as("13800000001", "gk123456");
        Activity page = page(null);
        // row builds the matching row with a fresh getView call, so the clicked view is not
        // attached to the list, but the listeners the adapter set on it still fire.
        row(page, CommunityUserCenterTest.TEMPLATE).findViewById(R.id.tv_community_content).performClick();
        // The Intent is inspected before it is started, so the extras checked are exactly the ones
        // the click put in.
        Intent open = AppHost.next(page, 1000);
        assertEquals(CommunityPostDetailActivity.class.getName(), open.getComponent().getClassName());
        // The post id travels as a String extra; 110 is the same id the share link ends with in
        // CommunityUserCenterTest.
        assertEquals("110", open.getStringExtra("post_id"));
        Activity post = AppHost.start(open);
        // The reply text only appears after the detail has loaded from the server, so waiting for
        // it first makes the snapshot taken next reflect the loaded screen rather than the empty
        // layout.
        assertTrue(AppHost.run(10000, () -> AppHost.texts(post).contains("这个模板很实用，谢谢分享。")));
        List<String> texts = AppHost.texts(post);
        assertTrue(texts.contains(CommunityUserCenterTest.TEMPLATE));
        // the long title, measured as drawn, keeps clear of 返回
        assertTrue(post.findViewById(R.id.post_detail_back).getRight() <= post.findViewById(R.id.post_detail_title).getLeft());
        assertTrue(texts.contains("#历史学习方法#"));
        // The floor label is matched exactly: floor number, the floor suffix, two spaces, then the
        // full timestamp.
        assertTrue(texts.contains("1楼  2015-03-19 18:00:00"));
        // the floor by 小红, and under it 小明's answer
        assertTrue(texts.indexOf("小红") < texts.indexOf("小明:"));
        // The nested answer's text must be present as its own TextView.
        assertTrue(texts.contains("有用就好。"));

        // Searching from the decor view covers the whole window; the first visible TextView whose
        // text is exactly the replier's name gets the click.
        find(post.getWindow().getDecorView(), "小红").performClick();
        Intent replier = AppHost.next(post, 1000);
        assertEquals(CommunityUserCenterActivity.class.getName(), replier.getComponent().getClassName());
        // 10002 is the replier's user id, passed as a String extra like post_id.
        assertEquals("10002", replier.getStringExtra("user_id"));
        Activity theirs = AppHost.start(replier);
        // Their feed holds 11 entries, the same count CommunityUserCenterTest expects for user
        // 10002.
        assertTrue(AppHost.run(10000, () -> rows(theirs).getCount() == 11));
        assertTrue(AppHost.texts(theirs).contains("上海"));
    }

    @Test
    public void topicShowsItsPeopleAndPostsAndOpensAPost() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page(null);
        // The topic title on the EARLY row is the entry point; that post belongs to topic 1.
        row(page, CommunityUserCenterTest.EARLY).findViewById(R.id.tv_subject_info_title).performClick();
        Intent open = AppHost.next(page, 1000);
        assertEquals(CommunityTopicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("subject_id"));
        Activity topic = AppHost.start(open);
        // The participant count is the last thing to load, so the test waits on it before reading
        // the other texts.
        assertTrue(AppHost.run(10000, () -> AppHost.texts(topic).contains("2人参与")));
        List<String> texts = AppHost.texts(topic);
        assertTrue(texts.contains("高考加油"));
        assertTrue(texts.contains("写下你的高考目标，互相打气。"));
        // newest first: 小红's maths post
        ListView list = topic.findViewById(R.id.topic_detail_list);
        // Position 1 is both asserted and clicked next, so the check and the click address the
        // same row; the item's toString starts with the author's name, a full-width colon, then
        // the post text.
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("小红：数学导数题的常见套路整理好了。"));
        // performItemClick calls the list's item-click listener directly with the drawn child at
        // position 1 and id 1, with no touch events involved.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent post = AppHost.next(topic, 1000);
        assertEquals(CommunityPostDetailActivity.class.getName(), post.getComponent().getClassName());
        // 128 is the id of the newest post in the topic, the one whose text was asserted above.
        assertEquals("128", post.getStringExtra("post_id"));
        // the people: 小红 (the newest post's) first; her avatar opens her page
        ((ViewGroup) topic.findViewById(R.id.topic_header_container_lv)).getChildAt(0).performClick();
        // The avatar click starts the same user-center screen the replier click opened, with user
        // 10002.
        assertEquals("10002", AppHost.next(topic, 1000).getStringExtra("user_id"));
    }

    @Test
    public void aPictureOpensThePicturesFromIt() throws Exception {
        as("13800000001", "gk123456");
        Activity page = page(null);
        // This post has three pictures; the first child of the picture container holds the cells,
        // and cell index 1 (the second picture) is clicked.
        ViewGroup pictures = row(page, "中国古代政治制度的演变，画了一张思维导图。").findViewById(R.id.community_picture);
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(1).performClick();
        Intent open = AppHost.next(page, 1000);
        assertEquals(CommunityPreviewPicActivity.class.getName(), open.getComponent().getClassName());
        // The full URLs are built from ApiUrls.BASE, so the assertion follows whatever base the
        // build uses; the preview gets every picture of the post, and the clicked one is given
        // separately by position.
        List<String> full = Arrays.asList(ApiUrls.BASE + "img/news/108_1.png", ApiUrls.BASE + "img/news/108_2.png",
                ApiUrls.BASE + "img/news/108_3.png");
        assertEquals(full, open.getStringArrayListExtra("imgs"));
        Activity preview = AppHost.start(open);
        // The pager opens on index 1, the zero-based index of the clicked second cell.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.preview_pic_pager)).getCurrentItem());
        // The label is position plus one over the count: index 1 of 3 reads 2/3.
        assertTrue(AppHost.texts(preview).contains("2/3"));

        // only imgs: from the first, no position shown
        Activity plain = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CommunityPreviewPicActivity.class)
                .putStringArrayListExtra("imgs", new ArrayList<>(full)));
        // Without a position extra the pager starts at index 0.
        assertEquals(0, ((ViewPager) plain.findViewById(R.id.preview_pic_pager)).getCurrentItem());
        // isShown is false when the view or any ancestor is not visible, so this holds however the
        // label is hidden.
        assertFalse(plain.findViewById(R.id.preview_pic_index).isShown());
    }

    @Test
    public void rankingFollowsPostsRepliesAndLikes() throws Exception {
        as("13800000001", "gk123456");
        Activity bricks = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserMyGoldBrickActivity.class));
        // The user information area of the gold-brick screen is what opens the ranking.
        bricks.findViewById(R.id.ll_wdshq_my_tool_user_infomation).performClick();
        Intent open = AppHost.next(bricks, 1000);
        assertEquals(CommunityIntegralRankActivity.class.getName(), open.getComponent().getClassName());
        Activity rank = AppHost.start(open);
        // Waiting for the second-ranked name ensures the ranking list has loaded before the texts
        // are read.
        assertTrue(AppHost.run(10000, () -> AppHost.texts(rank).contains("小红")));
        List<String> texts = AppHost.texts(rank);
        // indexOf finds the first "1" on the screen, so the rank label must be the first text
        // equal to "1"; the text after it must be the first-ranked name.
        assertEquals(Arrays.asList("1", "小明"), texts.subList(texts.indexOf("1"), texts.indexOf("1") + 2));
        assertEquals(Arrays.asList("2", "小红"), texts.subList(texts.indexOf("2"), texts.indexOf("2") + 2));
        // The score is the text right after the second-ranked name, with the points suffix
        // stripped: for example "12分" parses to 12.
        int score = Integer.parseInt(texts.get(texts.indexOf("小红") + 1).replace("分", ""));

        // 小明 likes 小红's post: one more point for 小红
        Activity page = page(null);
        String shanghai = "有没有同学想报上海的学校，一起交流。";
        // The like count is read before clicking, so the test holds whatever count the server has
        // at that moment.
        int likes = Integer.parseInt(text(row(page, shanghai), R.id.tv_community_attention));
        row(page, shanghai).findViewById(R.id.ll_attention).performClick();
        assertTrue(AppHost.run(10000, () -> text(row(page, shanghai), R.id.tv_community_attention).equals("" + (likes + 1))));
        // The same Intent is started again to get a fresh ranking screen that asks the server
        // again.
        Activity again = AppHost.start(open);
        // One like on a post gives its author exactly one more point in the ranking.
        assertTrue(AppHost.run(10000, () -> AppHost.texts(again).contains((score + 1) + "分")));

        ListView list = again.findViewById(R.id.integral_rank_list);
        // The list's child at index 1 is the second-ranked row, whose click opens user 10002's
        // page.
        list.getChildAt(1).performClick();
        assertEquals("10002", AppHost.next(again, 1000).getStringExtra("user_id"));
    }

    @Test
    public void aMissingUserOrPostIsSaid() throws Exception {
        as("13800000001", "gk123456");
        // start, not page, because page waits for feed rows and an unknown user has none.
        Activity nobody = CommunityUserCenterTest.start("99999");
        // For a user the server does not know, the base activity's loading-failure view is shown.
        assertTrue(AppHost.run(10000, () -> ((mBaseActivity) nobody).getLoadingFailreView().failureView.isShown()));
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CommunityPostDetailActivity.class).putExtra("post_id", "999"));
        // An unknown post id leaves the detail screen showing this toast.
        assertTrue(AppHost.run(10000, () -> "帖子不存在或已删除".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The shown TextView with the text. */
    static View find(View v, String text) {
        // Both the exact text and isShown must match, so hidden copies of the same text are
        // skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are searched in order and the first match found depth-first is
                // returned; null means no shown TextView has that text.
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
