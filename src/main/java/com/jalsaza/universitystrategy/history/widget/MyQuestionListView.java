/*
 * Pull-to-refresh list of question records, paged 20 at a time from the forecast question API, or
 * read from the response cached under the same URL when offline. init inflates the layout, finds
 * the views, binds listeners and creates the list and adapter; setSubjectId then starts a refresh
 * load. Responses pass through handleResponse, which replaces the rows on refresh and appends them
 * otherwise. Tapping a row opens ForecastTestPointQuestionActivity with that row's count and date.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.app.ForecastTestPointQuestionActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastMyQuestionModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastMyQuestionResponseModel;
import com.jalsaza.universitystrategy.history.util.AnimatedLoadingView;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyQuestionListView extends LinearLayout implements AdapterView.OnItemClickListener {
    Context context;
    PullToRefreshListView listView;
    /**
     * Backing rows. In this file they are created in initList and changed only by handleResponse,
     * which then notifies the adapter.
     */
    List<ForecastMyQuestionModel> questions;
    private HistoryAdapter adapter;
    private String userId;
    private String subjectId;
    private RelativeLayout emptyView;
    AnimatedLoadingView loadingView;

    public MyQuestionListView(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Takes a time in seconds and multiplies it by 1000 to get the milliseconds Date expects. For
     * example, 1,500,000,000 becomes 1,500,000,000,000 ms before it is formatted with the given
     * pattern.
     */
    String formatDate(String timeFormat, Long dateValue) {
        String dateString;
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
        dateString = dateFormat.format(new Date(dateValue * 1000));
        return dateString;
    }

    private void initViews() {
        listView = (PullToRefreshListView) this.findViewById(R.id.listViewUserMyQuestion);
        // BOTH enables pulling from either end of the list; the OuterRefreshListener bound in
        // bindListeners receives both gestures.
        listView.setMode(Mode.BOTH);
        emptyView = (RelativeLayout) this.findViewById(R.id.layoutMyQuestionEmpty);
    }

    /**
     * The order matters. Views exist only after inflation, listeners need those views, and
     * questions must exist before any loadQuestions call reads its size.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater lInflater = LayoutInflater.from(this.context);
        lInflater.inflate(R.layout.layout_my_question, this);
        this.initViews();
        this.bindListeners();
        this.initList();
        this.loadingView = new AnimatedLoadingView(this.context);
    }

    /**
     * Offline path: a missing or empty cache entry leaves the list untouched.
     */
    private void loadLocalCache(String cacheKey, boolean isRefresh) {
        CacheManager cacheManager = CacheManager.getInstance(this.context);
        String responseBody = cacheManager.get(cacheKey);
        if (!TextUtils.isEmpty(responseBody))
            this.handleResponse(responseBody, isRefresh);
    }

    void loadQuestions(boolean isRefresh) {
        // setUserId must have run first, because trim is called on userId. A blank id is
        // normalised to the empty string before it goes into the URL.
        if (TextUtils.isEmpty(userId.trim()))
            userId = "";

        // A refresh restarts at offset 0. Otherwise the offset is the number of rows already
        // loaded, so with 40 rows the next request asks for rows 40 to 59.
        int start = isRefresh ? 0 : this.questions.size();
        int count = 20;

        String urlStr = String.format(ApiUrls.ForecastMyQuestionList, userId, subjectId,
                start, count);
        DebugLog.log("urlStr:" + urlStr);

        // The URL doubles as the cache key. It is also passed to ListResponseCallback along with
        // the refresh flag.
        if (!AppUtils.isNetworkConnected(this.context))
            this.loadLocalCache(urlStr, isRefresh);
        else
            NetHelper.get(urlStr, new ListResponseCallback(this, isRefresh, urlStr));
    }

    private void bindListeners() {
        this.findViewById(R.id.relativeLayoutForecastGoGrabPoint).setOnClickListener(
                new GoGrabClickListener(this));
        this.listView.setOnRefreshListener(new OuterRefreshListener(this));
    }

    final void handleResponse(String responseBody, boolean isRefresh) {
        // Any parse exception shows a one-second error toast and changes nothing. A response with
        // no rows also leaves the list and the empty placeholder as they were; only a non-empty
        // result hides the placeholder.
        ForecastMyQuestionResponseModel responseModel = null;
        try {
            Gson gson = new GsonBuilder().create();
            responseModel = gson
                    .fromJson(responseBody, ForecastMyQuestionResponseModel.class);
        } catch (Exception e) {
            ToastUtils.showToastDuration(context, R.string.common_error_message, 1000);
            return;
        }
        if (responseModel != null && responseModel.res.size() > 0) {
            this.emptyView.setVisibility(View.GONE);
            // 刷新时先清空列表，再加入新数据
            if (isRefresh) {
                this.questions.clear();
                questions.addAll(responseModel.res);
            } else
                questions.addAll(responseModel.res);
            adapter.notifyDataSetChanged();
        }
    }

    private void initList() {
        questions = new ArrayList<ForecastMyQuestionModel>();
        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 去除head占据的
        position = position - 1;
        // The activity is opened with kp_id and completed_num fixed at "0", the row's num as
        // total_num, showType myQuestionList, the current subjectId and the row's date.
        if (this.questions != null && position < this.questions.size()) {
            Intent intent = new Intent(this.context,
                    ForecastTestPointQuestionActivity.class);
            intent.putExtra("kp_id", "0");
            intent.putExtra("completed_num",
                    "0");
            intent.putExtra("total_num",
                    this.questions.get(position).num);
            intent.putExtra("showType", "myQuestionList");
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("date", this.questions.get(position).date);
            this.context.startActivity(intent);
        }
    }

    /**
     * Setting the subject starts a refresh load immediately, so setUserId must be called before
     * it.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        loadQuestions(true);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
