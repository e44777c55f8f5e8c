/*
 * Shows the user's questions split into subject tabs: a horizontal strip of tab views sits above a
 * ViewPager whose pages are MyQuestionListView instances, each built with the user id and one
 * subject id. onCreate's order matters here. initLayout looks up the views that initTabColumn and
 * initData use, and initTabColumn fills userChannelLists before initData hands that same list to
 * the adapter. Tapping a tab moves the pager, and pager scrolling calls seleSubjectItem, which
 * rewrites every bean's isSelect flag, then restyles and scrolls the tab strip. The activity also
 * registers for onGoGrabEvent on the event bus and finishes when one arrives.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onGoGrabEvent;
import com.jalsaza.universitystrategy.history.model.usuallyModel.HorizontalColumnBean;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.MyQuestionListView;

import java.util.ArrayList;

/**
 * 
 * @ClassName: ForecastMyQuestionActivity
 * @Description: 我的提预页面
 * 
 */
public class ForecastMyQuestionActivity extends mBaseActivity implements OnClickListener {
    /** 顶部的条目 */
    private ArrayList<HorizontalColumnBean> userChannelLists;
    /**
     * Scrolled by selectTab so that the selected tab sits near the middle of the screen.
     */
    private HorizontalScrollView horizontalScrollView;
    /**
     * Holds one inflated tab view per list entry; child index i, list index i and pager page i all
     * refer to the same subject.
     */
    private LinearLayout mRadioGroup_content;
    /** 传递数据的viewpager */
    ViewPager vpSubjectContent;
    /**
     * Set once in init and read by MyPagerAdapter for every page it builds.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graber_my_info_layout);
        init();
        initLayout();
        initListener();
        initEventBus();
        initTabColumn();
        initData();

    }

    private void init() {
        user_id = getUserInfo().user_id;
        // The trim is only used for the emptiness test: a whitespace-only id becomes "", and any
        // other id is kept untrimmed.
        if (TextUtils.isEmpty(user_id.trim())) {
            user_id = "";
        }
    }

    /**
     * 获取资源ID
     */
    private void initLayout() {
        vpSubjectContent = (ViewPager) findViewById(R.id.vpSubject);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.mScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);

    }

    private void initListener() {
        findViewById(R.id.back_to_0).setOnClickListener(this);
    }

    /**
     * 初始化Column栏目数据
     */
    private void initTabColumn() {
        // Each bean carries the subject id sent to its page, the tab label and the isSelect flag;
        // only the first bean starts selected.
        userChannelLists = new ArrayList<HorizontalColumnBean>();
        HorizontalColumnBean bean = new HorizontalColumnBean();
        bean.subjectId = "1";// 理数
        bean.subjectName = "理数";
        bean.isSelect = true;
        HorizontalColumnBean bean2 = new HorizontalColumnBean();
        bean2.subjectId = "2";
        bean2.subjectName = "文数";
        bean2.isSelect = false;
        HorizontalColumnBean bean3 = new HorizontalColumnBean();
        bean3.subjectId = "3";
        bean3.subjectName = "语文";
        bean3.isSelect = false;
        HorizontalColumnBean bean4 = new HorizontalColumnBean();
        bean4.subjectId = "4";
        bean4.subjectName = "英语";
        bean4.isSelect = false;
        HorizontalColumnBean bean5 = new HorizontalColumnBean();
        bean5.subjectId = "5";
        bean5.subjectName = "物理";
        bean5.isSelect = false;
        HorizontalColumnBean bean6 = new HorizontalColumnBean();
        bean6.subjectId = "6";
        bean6.subjectName = "化学";
        bean6.isSelect = false;
        HorizontalColumnBean bean7 = new HorizontalColumnBean();
        bean7.subjectId = "7";
        bean7.subjectName = "生物";
        bean7.isSelect = false;
        HorizontalColumnBean bean8 = new HorizontalColumnBean();
        bean8.subjectId = "8";
        bean8.subjectName = "历史";
        bean8.isSelect = false;
        HorizontalColumnBean bean9 = new HorizontalColumnBean();
        bean9.subjectId = "9";
        bean9.subjectName = "地理";
        bean9.isSelect = false;
        HorizontalColumnBean bean10 = new HorizontalColumnBean();
        bean10.subjectId = "10";
        bean10.subjectName = "政治";
        bean10.isSelect = false;

        // The add order fixes both tab order and page order; eight entries go in, so the strip
        // gets eight tabs and the pager eight pages.
        userChannelLists.add(bean);
        userChannelLists.add(bean2);
        userChannelLists.add(bean5);
        userChannelLists.add(bean6);
        userChannelLists.add(bean7);
        userChannelLists.add(bean8);
        userChannelLists.add(bean9);
        userChannelLists.add(bean10);

        // Clearing first makes addView(tabView, position) put tab i at child index i, which
        // selectTab relies on.
        mRadioGroup_content.removeAllViews();
        int count = userChannelLists.size();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tabView = LayoutInflater.from(this).inflate(R.layout.live_layout_tab_item, null);
            // The view id equals the tab's index. Taps go to the per-tab listener below, so the
            // activity's onClick never receives these ids.
            tabView.setId(position);
            TextView title = (TextView) tabView.findViewById(R.id.btn);
            TextView flag = (TextView) tabView.findViewById(R.id.iv_choose_flag);
            title.setText(userChannelLists.get(position).subjectName);
            if (userChannelLists.get(position).isSelect) {// 选择

                selectItem(flag, title);
            } else {// 非选择
                unSelectItem(flag, title);
            }
            // position is captured per iteration. A tap sets the pager to that index, and the
            // scroll callbacks that follow restyle the strip through seleSubjectItem.
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vpSubjectContent.setCurrentItem(position);
                        }
                    });
                }
            });
            mRadioGroup_content.addView(tabView, position);
        }

    }

    /**
     * 初始化接受主题ViewPager
     */
    private void initData() {
        // The adapter keeps the same list instance, so getCount is the number of tabs.
        vpSubjectContent.setAdapter(new MyPagerAdapter(this, userChannelLists));
        ViewPager.OnPageChangeListener vpPicListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires repeatedly during a drag, with position as the leftmost visible
                // page. The tab highlight therefore follows the finger, not only the settled page.
                seleSubjectItem(position);

            }

            @Override
            public void onPageSelected(int position) {
            }
        };

        // This listener is the only path that moves the tab highlight when pages change.
        vpSubjectContent.setOnPageChangeListener(vpPicListener);
    }

    /**
     * @ClassName: MyPagerAdapter
     * @Description: 提预页面PagerAdapter
     * 
     */
    public static class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages are not cached. Each call to instantiateItem builds a new view, and destroyItem
         * removes it again.
         */
        private final ForecastMyQuestionActivity activity;
        private ArrayList<HorizontalColumnBean> list;

        public MyPagerAdapter(ForecastMyQuestionActivity activity, ArrayList list) {
            super();
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        /**
         * A page that is scrolled back into range later is rebuilt from scratch by
         * instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The page gets the activity's user id and the subject id from the list entry at the
            // same index.
            MyQuestionListView view = new MyQuestionListView(activity);
            view.setUserId(activity.user_id);
            view.setSubjectId(list.get(position).subjectId);
            ((ViewPager) container).addView(view);
            return view;
        }

    }

    /** 选择条目 */
    private void selectItem(TextView flag, TextView title) {
        flag.setVisibility(View.VISIBLE);
        title.setTextColor(getResources().getColor(R.color.selectRedTextColor));
    }

    /** 非选择选择条目 */
    private void unSelectItem(TextView flag, TextView title) {
        flag.setVisibility(View.INVISIBLE);
        title.setTextColor(getResources().getColor(R.color.unselectRedTextColor));
    }

    /** 选择某一个条目 */
    private void selectBean(int position) {
        // Afterwards only index position has isSelect true. An out-of-range index leaves every
        // entry false.
        if (userChannelLists != null) {
            for (int i = 0; i < userChannelLists.size(); i++) {
                if (position == i) {
                    userChannelLists.get(i).isSelect = true;
                } else {
                    userChannelLists.get(i).isSelect = false;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_to_0:
            finish();
            break;

        default:
            break;
        }

    }

    @Override
    protected void onDestroy() {
        NetHelper.resetQueue();
        super.onDestroy();
    }

    /** 判断选择那个item */
    protected void seleSubjectItem(int position) {
        // The flags must be updated before selectTab runs, because selectTab reads isSelect to
        // style each tab.
        if (horizontalScrollView != null) {
            selectBean(position);
            selectTab(position);
        }

    }

    /** 滚动到选中的条目并刷新选中状态 */
    private void selectTab(int position) {

        int screenWidth = AppUtils.getScreenWidth(this);

        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View tabView = mRadioGroup_content.getChildAt(position);
            int itemWidth = tabView.getMeasuredWidth();
            int left = tabView.getLeft();
            // Centres the tab on screen. For example, a tab at left 300 with width 120 on a
            // 720-wide screen gives 300 + 60 - 360 = 0. A negative result, as for the first tabs,
            // leaves the strip at its start because HorizontalScrollView clamps the target.
            int scrollX = left + itemWidth / 2 - screenWidth / 2;
            horizontalScrollView.smoothScrollTo(scrollX, 0);

        }
        // Restyles every tab from its bean's flag, assuming tab child j matches list entry j.
        for (int j = 0; j < userChannelLists.size(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            TextView title = (TextView) checkView.findViewById(R.id.btn);
            TextView flag = (TextView) checkView.findViewById(R.id.iv_choose_flag);
            if (userChannelLists.get(j).isSelect) {// 选择

                selectItem(flag, title);

            } else {// 非选择

                unSelectItem(flag, title);
            }

        }

    }

    /**
     * initEventBus registers this method by its name as a string, so renaming it breaks the
     * registration.
     */
    public void onGoGrabEvent(onGoGrabEvent event) {
        System.out.println("recive my info click ");
        finish();
    }

    private void initEventBus() {
        try {
            // Any exception from registration is swallowed; the page still opens, but it then
            // never finishes on this event.
            EventBus.getDefault().register(this, "onGoGrabEvent");
        } catch (Exception e) {
        }
    }
}
