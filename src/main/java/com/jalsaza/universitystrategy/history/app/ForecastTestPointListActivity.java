/*
 * Shows a knowledge-point list for one subject and its progress. onCreate reads ids and a name
 * from the launching intent, binds views, then builds a request URL from subject id,
 * knowledge-point id and user id. Online, NetHelper fetches JSON whose errcode must be "0"; the
 * reply is cached under that URL and passed to setKpListResponse, which fills the header totals,
 * the seek bar and the shared kpLists that MyAdapter renders. Offline, the same URL keys a cache
 * lookup instead. The isLoading flag keeps pull-to-refresh from starting overlapping requests, and
 * tapping a row opens ForecastTestPointQuestionActivity.
 */
package com.jalsaza.universitystrategy.history.app;

import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastKPListModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastKPListPointResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.widget.ForecastCircleView;
import com.jalsaza.universitystrategy.history.widget.MySeekBar;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ForecastTestPointListActivity extends mBaseActivity implements OnClickListener, OnItemClickListener {

    /**
     * Pull-to-refresh list; only pull-down is enabled, and each path that loads data ends its
     * refreshing state through onRefreshComplete.
     */
    PullToRefreshListView src_data;
    private TextView tvPointName;
    private LinearLayout llAdLayout;
    private TextView totalQuestionNum, userCompletedNum;
    /**
     * Backing list shared with MyAdapter, which reads it directly through its activity reference;
     * initData creates it before the adapter is attached, and setKpListResponse replaces its
     * contents in place.
     */
    List<ForecastKPListModel> kpLists;
    private MyAdapter mAdapter;
    private String subject_id;
    private String kp_id;
    private String kp_name;// 知识点名称
    private MySeekBar mSeekBar;
    /**
     * Set in the request's onStart and cleared in onFinsh; while true, initKpListData returns at
     * once, so a second pull during a request sends nothing.
     */
    boolean isLoading = false;

    /**
     * The order matters: intent extras are read before initData shows kp_name and builds the URL,
     * and views are bound before listeners and the adapter use them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_point_list);
        initIntentData();
        initLayout();
        initListener();
        this.isLoading = false;

        initData();

    }

    /**
     * Renders each row from activity.kpLists with a ViewHolder cached in the row's tag, so
     * recycled rows skip the lookups.
     */
    class MyAdapter extends BaseAdapter {

        public MyAdapter(ForecastTestPointListActivity activity) {
            super();
            this.activity = activity;
        }

        ForecastTestPointListActivity activity;

        @Override
        public int getCount() {
            return activity.kpLists.size();
        }

        /**
         * Returns the position itself, not the model; callers get the model from kpLists.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_forecast_test_point_list, null);
                viewHolder = new ViewHolder();
                viewHolder.circlePrograss = ((ForecastCircleView) convertView
                        .findViewById(R.id.forecast_circle_prograss));
                viewHolder.kpName = ((TextView) convertView.findViewById(R.id.test_point_list_item_name));
                viewHolder.prograssNumber = ((TextView) convertView
                        .findViewById(R.id.test_point_list_item_prograssNumber));
                viewHolder.prograssTotal = ((TextView) convertView
                        .findViewById(R.id.test_point_list_item_prograssTotal));
                viewHolder.kpDifficulty = ((RatingBar) convertView.findViewById(R.id.test_point_list_item_difficulty));

                viewHolder.forecast_total_info = convertView.findViewById(R.id.forecast_total_info);
                viewHolder.item_forecast_percent = ((RelativeLayout) convertView
                        .findViewById(R.id.item_forecast_percent));
                viewHolder.totalQuestionNum = ((TextView) convertView.findViewById(R.id.total_question_num));
                viewHolder.userCompletedNum = ((TextView) convertView.findViewById(R.id.user_completed_num));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ForecastKPListModel mModel = activity.kpLists.get(position);

            String accuracy = mModel.kp_attendance_rate;
            // A blank or negative rate is drawn as 0, like a missing one, so a recycled row keeps
            // no old progress.
            if (accuracy != null && (TextUtils.isEmpty(accuracy.trim()) || Float.parseFloat(accuracy) < 0))
                accuracy = null;
            // Rates above 100 are clamped to 100. The colour band is: exactly 100, from 90 up to
            // 100, from 80 up to 90, and anything lower, which shares the colour used for a
            // missing rate. For example, "85.5" falls in the 80–90 band and the circle shows 85.5.
            if (accuracy != null) {
                if (!TextUtils.isEmpty(accuracy.trim())) {
                    // A rate that is not a number makes parseFloat throw a NumberFormatException.
                    float f = Float.parseFloat(accuracy);
                    if (f >= 0) {
                        int kpColor;
                        if (f > 100)
                            f = 100;

                        if (f == 100) {
                            kpColor = Color.rgb(255, 151, 117);
                        } else if (f >= 90 && f < 100) {
                            kpColor = Color.rgb(255, 210, 150);
                        } else if (f >= 80 && f < 90) {
                            kpColor = Color.rgb(219, 235, 134);
                        } else {
                            kpColor = Color.rgb(137, 216, 251);
                        }

                        viewHolder.circlePrograss.setSelectColor(kpColor);
                        viewHolder.circlePrograss.setTextColor(kpColor);
                        viewHolder.circlePrograss.setProgress(f);
                    }
                }
            } else {// 正确率为0
                int kpColor = Color.rgb(137, 216, 251);
                viewHolder.circlePrograss.setSelectColor(kpColor);
                viewHolder.circlePrograss.setTextColor(kpColor);
                viewHolder.circlePrograss.setProgress(0);
            }

            if (activity.kpLists != null && position < activity.kpLists.size()) {
                if (activity.kpLists.get(position) != null) {
                    viewHolder.kpName.setText(activity.kpLists.get(position).kp_name);
                }
            }

            viewHolder.prograssNumber = ((TextView) convertView.findViewById(R.id.test_point_list_item_prograssNumber));
            viewHolder.prograssTotal = ((TextView) convertView.findViewById(R.id.test_point_list_item_prograssTotal));
            if (mModel != null) {
                // The difficulty string is parsed as an integer and becomes the rating bar's
                // progress.
                int difficulty = Integer.parseInt(mModel.kp_difficulty);
                viewHolder.kpDifficulty.setProgress(difficulty);

                String prograssNumber = mModel.kp_user_completed_num;
                String prograssTotal = mModel.kp_question_num;

                viewHolder.prograssNumber.setText(prograssNumber);
                // Completed and total counts are shown as two texts, so "3" and "10" read as 3/10.
                viewHolder.prograssTotal.setText("/" + prograssTotal);
            }

            return convertView;
        }

        class ViewHolder {
            ForecastCircleView circlePrograss;
            TextView kpName;
            TextView prograssNumber;
            TextView prograssTotal;
            RatingBar kpDifficulty;
            View forecast_total_info;
            TextView userCompletedNum;
            TextView totalQuestionNum;
            RelativeLayout item_forecast_percent;
        }
    }

    /**
     * Runs after initLayout, because it needs src_data and tvPointName, and it attaches the
     * adapter before the first load so setKpListResponse can notify it.
     */
    private void initData() {
        kpLists = new ArrayList<ForecastKPListModel>();

        mAdapter = new MyAdapter(this);
        src_data.setAdapter(mAdapter);
        src_data.setOnItemClickListener(this);

        tvPointName.setText(kp_name);
        initKpListData();
    }

    private void initIntentData() {
        kp_id = getIntent().getStringExtra("kp_id");
        kp_name = getIntent().getStringExtra("kp_name");
        subject_id = getIntent().getStringExtra("subject_id");
    }

    /**
     * Called at start-up and on each pull-down. It returns at once while a request is in flight.
     */
    final void initKpListData() {
        if (isLoading)
            return;
        String user_id = getUserInfo().user_id;
        // A whitespace-only id is replaced with an empty string before it fills the third slot of
        // the URL format.
        if (TextUtils.isEmpty(user_id.trim())) {// 未登录的游客
            user_id = "";
        }

        // The formatted URL is also the cache key, both for the offline read and for the write
        // after a successful reply.
        String path = String.format(ApiUrls.forecastKpListUrl, this.subject_id, this.kp_id, user_id);
        if (!AppUtils.isNetworkConnected(getApplicationContext())) {
            loadDataByCache(path);
            return;
        } else {
            DebugLog.log("知识点url：" + path);
        }

        NetHelper.get(path, new HttpCallback() {

            @Override
            public void onStart() {
                getStatusTip().showLoading();

                isLoading = true;
            }

            @Override
            public void onResponse(String response) {
                // The reply is first parsed only as the base model to check errcode. A parse
                // failure or an empty reply shows a toast and leaves the list unchanged.
                InterfaceResponseBase errModel;
                try {
                    errModel = gson.fromJson(response, InterfaceResponseBase.class);
                    if (errModel == null) throw new JsonParseException("empty reply");
                } catch (Exception e) {
                    ToastUtils.showToastDuration(getApplicationContext(), R.string.json_parse_exception, 1000);
                    return;
                }
                // Any errcode other than "0" shows the server's errmsg, and nothing is cached.
                if (!"0".equals(errModel.errcode)) {
                    ToastUtils.showToastMessage(getApplicationContext(), errModel.errmsg, 1000);
                    return;
                } else {
                    try {
                        // The full model is parsed here. The reply is cached even if this step
                        // throws.
                        setKpListResponse(response);
                    } catch (Exception e) {
                        ToastUtils.showToastDuration(getApplicationContext(), R.string.response_exception, 1000);
                    }

                    // 将数据缓存起来
                    try {
                        CacheManager.getInstance(getApplicationContext()).put(path, response);
                    } catch (Exception e) {
                        // a failed cache write is ignored
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Ends the refresh gesture on the UI thread. onFinsh does the same.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        src_data.onRefreshComplete();
                    }
                });
                ToastUtils.showToastDuration(getApplicationContext(), R.string.volley_error, 1000);
            }

            @Override
            public void onFinsh() {
                // Hides the loader and clears isLoading, so a later pull can start a new request.
                getStatusTip().hideLoading();

                isLoading = false;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        src_data.onRefreshComplete();
                    }
                });
            }

        });
    }

    private void initLayout() {
        llAdLayout = (LinearLayout) findViewById(R.id.ac_test_point_list_ll_advertisement);
        src_data = ((PullToRefreshListView) findViewById(R.id.text_point_list_datalist));
        src_data.setMode(Mode.PULL_DOWN_TO_REFRESH);

        tvPointName = (TextView) findViewById(R.id.test_poing_ac_tv_point_name);
        totalQuestionNum = (TextView) findViewById(R.id.total_question_num);
        userCompletedNum = (TextView) findViewById(R.id.user_completed_num);
        mSeekBar = (MySeekBar) findViewById(R.id.forecast_seek_bar);
    }

    private void initListener() {
        this.src_data.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initKpListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });

        // 返回
        findViewById(R.id.history_header_back).setOnClickListener(this);
    }

    /**
     * With a cached reply, the list is filled from it at once. With no cache, a background thread
     * waits one second and, if the list is still shown, ends the refreshing state through
     * runOnUiThread, because the thread cannot touch views itself.
     */
    private void loadDataByCache(String path) {
        String cacheString = CacheManager.getInstance(getApplicationContext()).get(path);
        if (!TextUtils.isEmpty(cacheString)) {
            setKpListResponse(cacheString);
            src_data.onRefreshComplete();
        } else {
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                        if (src_data.isShown()) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    src_data.onRefreshComplete();
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                };
            }.start();

        }
    }

    /**
     * Shared by the network and cache paths. A null parse result returns silently and a parse
     * exception shows a toast; in either case the list keeps its old rows.
     */
    final void setKpListResponse(String response) {
        ForecastKPListPointResponseModel mModel;
        try {
            mModel = gson.fromJson(response, ForecastKPListPointResponseModel.class);
            if (mModel == null)
                return;
        } catch (Exception e) {
            ToastUtils.showToastDuration(getApplicationContext(), R.string.json_parse_exception, 1000);
            return;
        }
        this.setStudyPrograss(mModel, totalQuestionNum, userCompletedNum);

        // The list is cleared and refilled rather than replaced, because MyAdapter holds the
        // activity and reads this same list object.
        kpLists.clear();
        kpLists.addAll(mModel.res.kp_list);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Fills the header totals and sets the seek bar to completed/total as a truncated percentage,
     * capped at 100. For example, 30 of 120 gives 25. With a total of "0", a non-zero count gives
     * Infinity, which the int cast turns into Integer.MAX_VALUE and the cap into 100, while 0/0
     * gives NaN, which casts to 0.
     */
    private void setStudyPrograss(ForecastKPListPointResponseModel mModel, TextView totalQuestionNum,
            TextView userCompletedNum) {

        if (mModel != null) {
            // An empty list only shows a toast; the totals are still filled in.
            if (mModel.res.kp_list.size() <= 0) {
                ToastUtils.showToastMessage(getApplicationContext(), "返回空列表", 1000);
            }
            totalQuestionNum.setText("/" + mModel.res.total_kp_question_num);
            userCompletedNum.setText(mModel.res.total_kp_user_completed_num);

            String totalNum = mModel.res.total_kp_question_num;
            String completedNum = mModel.res.total_kp_user_completed_num;

            if (!TextUtils.isEmpty(totalNum) && !TextUtils.isEmpty(completedNum)) {
                float total = Float.parseFloat(totalNum);
                float completed = Float.parseFloat(completedNum);
                int prograss = (int) (completed / total * 100);
                if (prograss > 100) {
                    prograss = 100;
                }
                mSeekBar.setProgress(prograss);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.history_header_back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // NetHelper.resetQueue is called before the superclass teardown.
        NetHelper.resetQueue();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Logs an analytics event, then opens the question screen for the tapped point, passing its
     * id, its completed and total counts, and the subject id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(getApplicationContext(), "exercise_list");
        // The list view's position is one higher than the index in kpLists, so row position 1 maps
        // to kpLists.get(0).
        position = position - 1;

        if (kpLists == null || kpLists.size() <= 0)
            return;

        final ForecastKPListModel mModel = kpLists.get(position);

        if (mModel == null)
            return;

        String total_num = mModel.kp_question_num;
        String completed_num = mModel.kp_user_completed_num;

        // A point with a blank total or completed count does not open the question screen.
        if (TextUtils.isEmpty(total_num.trim()) || TextUtils.isEmpty(completed_num.trim())) {
            return;
        }

        // Both counts must parse as integers, or parseInt throws before navigation.
        int total_num_number = Integer.parseInt(total_num);
        int completed_num_number = Integer.parseInt(completed_num);

        Intent intent = new Intent(ForecastTestPointListActivity.this, ForecastTestPointQuestionActivity.class);
        intent.putExtra("kp_id", mModel.kp_id);
        intent.putExtra("completed_num", mModel.kp_user_completed_num);
        intent.putExtra("subjectId", subject_id);
        intent.putExtra("total_num", mModel.kp_question_num);
        intent.putExtra("showType", "TestPointList");
        startActivity(intent);
    }

}
