/*
 * Shows a paged, pull-to-refresh list of news items for one news tab, whose ID arrives in the
 * launching intent under NEWSTABID_FLAG. onCreate wires the views, reads the tab ID and starts the
 * first load. Every later load goes through loadData, which either clears the list and requests
 * from offset 0 or requests the next page from the current list size. Replies are parsed first as
 * InterfaceResponseBase to check errcode, then in setResponse as NewsListResponseModel, whose
 * items are appended to mNews_list. NewsListAdapter reads mNews_list directly, so each change to
 * it is followed by notifyDataSetChanged, and isLoading keeps a second request from starting while
 * one runs.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.NewsListResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.NewsItemModel;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsIndexListActivity extends mBaseActivity implements View.OnClickListener {


    /**
     * Intent extra key under which the caller passes the tab ID; it is public and static, so other
     * classes can put the extra under the same key.
     */
    public static String NEWSTABID_FLAG="NEWSTABID_FLAG";
    private String thisNewsTabID="";


    private NewsListResponseModel response;
    /**
     * Backing list shared with NewsListAdapter, which reads it in getCount and getView; it is
     * created in initData, so loadData must not run before that.
     */
    List<NewsItemModel> mNews_list;
    private NewsListAdapter dataAdapter;
    PullToRefreshListView src_list;
    /**
     * Set in the request's onStart and cleared in onFinsh; while it is true, pulls and taps that
     * reach loadData return at once.
     */
    boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newslist);
        super.onCreate(savedInstanceState);
        initLayout();
        initListener();
        // initIntentData must run before initData, because the first request made by initData
        // formats the tab ID into the URL.
        initIntentData();
        initData();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    private void initLayout() {
        src_list = (PullToRefreshListView) findViewById(R.id.src_list);
        // BOTH enables pull-down, which reloads from the start, and pull-up, which asks for the
        // next page, as handled by the listener in initListener.
        src_list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initListener() {
        findViewById(R.id.ivShareToQQ).setOnClickListener(this);
        findViewById(R.id.ivShareToQzone).setOnClickListener(this);
        findViewById(R.id.ivShareToWeixin).setOnClickListener(this);
        findViewById(R.id.ivShareToWeixinL).setOnClickListener(this);
        src_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
                if (!isLoading) {
                    loadData(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isLoading) {
                    loadData(false);
                }
            }
        });
    }

    private void initIntentData(){
        Intent intent=getIntent();
        // A missing extra replaces the empty default with null.
        thisNewsTabID=intent.getStringExtra(NEWSTABID_FLAG);
    }

    private void initData() {
        mNews_list = new ArrayList<NewsItemModel>();
        dataAdapter = new NewsListAdapter(this);
        // The adapter is wrapped twice for entry animations; the outer wrapper is given the inner
        // ListView from getRefreshableView, not the pull-to-refresh container.
        ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(dataAdapter));
        animationAdapter.setAbsListView(src_list.getRefreshableView());
        src_list.setAdapter(animationAdapter);
        loadData(true);
    }


    /**
     * The start offset is the paging position: a refresh clears the list and asks from 0, a
     * pull-up asks from the count already loaded, so with 20 items shown the next request starts
     * at 20. On refresh the list is emptied before the request is sent, so it stays empty until a
     * reply is applied.
     */
    final void loadData(final boolean isRefresh) {
        if(isLoading){
            return;
        }

        int startIndex=0;
        if (isRefresh) {
            // The adapter is told at once, so the list never lays out rows that are gone.
            mNews_list.clear();
            dataAdapter.notifyDataSetChanged();
            startIndex=0;
        } else {
            startIndex=mNews_list.size();
        }
        String url= String.format(ApiUrls.NEWS_LIST_URL,thisNewsTabID,startIndex);
        NetHelper.get(url, new HttpCallback() {
            @Override
            public void onStart() {
                // During a pull the list header already shows progress, so the status tip is shown
                // only for loads not started by a pull, such as the first one from initData.
                if (src_list.getState() != PullToRefreshBase.State.REFRESHING) {
                    getStatusTip().show();
                }
                isLoading = true;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils
                        .showToastDuration(
                                getApplicationContext(),
                                R.string.toast_net_error_message,
                                1000);
            }

            @Override
            public void onResponse(String response) {
                InterfaceResponseBase baseResponse = null;
                try {
                    // Gson returns null for an empty body instead of throwing, so the null check
                    // turns that case into the same server-error toast.
                    baseResponse = gson.fromJson(response,
                            InterfaceResponseBase.class);
                    if (baseResponse == null) throw new JsonParseException("empty reply");
                } catch (Exception e) {
                    ToastUtils
                            .showToastDuration(
                                    getApplicationContext(),
                                    R.string.toast_server_error_message,
                                    1000);
                    return;
                }
                // Only errcode "0" counts as success here; any other code shows the server's
                // errmsg.
                if ("0".equals(baseResponse.errcode)) {// 表示成功
                    try {
                        setResponse(response);
                    } catch (Exception e) {
                        ToastUtils
                                .showToastDuration(
                                        getApplicationContext(),
                                        R.string.toast_serverdata_error_message,
                                        1000);
                        // Reached when setResponse throws after parsing, for example when res is
                        // null or total is not a number; the list is then swapped for the empty
                        // view.
                        onError();

                    }
                } else {
                    ToastUtils.showToastMessage(getApplicationContext(), baseResponse.errmsg, 1000);
                }
            }

            @Override
            public void onFinsh() {
                // Ends the pull animation and hides the tip; clearing isLoading here is what lets
                // the next pull or tap start a request.
                src_list.onRefreshComplete();
                getStatusTip().hide();
                isLoading = false;
            }

        });
    }

    /**
     * Hides the list and shows rl_empty without touching mNews_list.
     */
    final void onError() {
        try {
            src_list.setVisibility(View.GONE);
            findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    final void setResponse(String response) {
        try {
            this.response = gson.fromJson(response,
                    NewsListResponseModel.class);
        } catch (Exception e) {
            ToastUtils
                    .showToastDuration(
                            getApplicationContext(),
                            R.string.toast_server_error_message,
                            1000);
            return;
        }
        // New items are appended, so a refresh depends on loadData having cleared the list before
        // the request.
        mNews_list.addAll(this.response.res.news_list);
        dataAdapter.notifyDataSetChanged();

        // total arrives as a string; once the loaded count reaches it, for example 35 items
        // against a total of "35", the no-more-data toast appears on this and every later load.
        if (mNews_list.size() >= Integer.parseInt(this.response.res.total)) {
            ToastUtils.showToastDuration(getApplicationContext(), R.string.toast_no_more_data, 1000);
        }

        // An empty result shows rl_empty instead of the list; a non-empty one restores the list,
        // undoing an earlier onError.
        if (mNews_list.size() == 0) {
            src_list.setVisibility(View.GONE);
            findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
        } else {
            src_list.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the four image views reloads the list from offset 0; other view IDs are ignored.
        switch (v.getId()) {
            case R.id.ivShareToQQ:
            case R.id.ivShareToQzone:
            case R.id.ivShareToWeixin:
            case R.id.ivShareToWeixinL:
                loadData(true);
                break;
        }
    }


}
