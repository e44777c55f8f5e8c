/*
 * Screen that searches specialty records by area, specialty name and a wen/li toggle, and lists
 * the results in a scroll view that pages more rows in when pulled from the end. onCreate finds
 * the views, wires the clicks, registers for area-change events and preloads the user's default
 * province. A new search freezes its inputs into a SearchItem. searchData builds a URL with an
 * offset equal to the rows already loaded, and the NetHelper callback checks errcode and errmsg
 * before setResponse appends rows. The isLoading flag, the accumulated item list and searchItem
 * are shared across requests so that overlapping loads are skipped.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectAreaChangedEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ToolSpecialtyListResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.ToolSpecialtyItemModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.CustomPullToRefreshScrollView;
import com.jalsaza.universitystrategy.history.widget.CustomScrollView;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * All clicks handled by this screen go through the single onClick below, which switches on the
 * view id.
 */
public class ToolSpecialtyActivity extends mBaseActivity implements View.OnClickListener {

    ImageView ivBackTop;
    CustomPullToRefreshScrollView src_data;
    /**
     * Set true in the request's onStart and false in onFinsh; both the pull listeners and
     * searchData skip sending while it is true, so pages cannot overlap.
     */
    boolean isLoading = false;

    /**
     * A random value made in initData and handed to SelectAreaActivity; area events are applied
     * only when they echo it back, so replies meant for other screens are ignored.
     */
    private double selectAreaFromFlag = 0.0;
    /**
     * Area currently chosen on screen, starting from the user's default province; it is copied
     * into searchItem only at the next new search.
     */
    private int selectAreaID = 0;
    private TextView tvSelectArea;//高校所在地
    private EditText etSpecialtyName;//专业名称
    private LinearLayout llList, llListHeader;
    private RelativeLayout rlEmpty;
    private TextView tvWen, tvLi;
    /**
     * Starts false, so a search run before either toggle is tapped sends wenli "2".
     */
    private boolean isWen = false;

    /**
     * Holds the most recently parsed page and is overwritten on every successful reply.
     */
    private ToolSpecialtyListResponseModel response;
    /**
     * Every row loaded since the last new search; its size is the offset for the next page
     * request.
     */
    public List<ToolSpecialtyItemModel> mToolSpecialtyItemModelLis;

    /**
     * Query of the search in progress; paging reuses it so later pages match the first page.
     */
    SearchItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tool_specialty);
        super.onCreate(savedInstanceState);
        // Views are looked up first because initListener and initData dereference them; running
        // either one earlier would throw NullPointerException.
        initLayout();
        initListener();
        initEventBus();
        initData();
        setMyAppTitle();
    }

    private void initData() {
        selectAreaFromFlag = Math.random();
        mToolSpecialtyItemModelLis = new ArrayList<>();

        // Integer.parseInt throws if the stored default province ID is not a decimal integer,
        // which would abort onCreate.
        selectAreaID = Integer.parseInt(mUserInfo.getDefaultProvID());
        tvSelectArea.setText(mUserInfo.getDefaultProvName());

        // A fresh SearchItem has selectAreaID 0, which searchData reads as "no query captured
        // yet".
        searchItem = new SearchItem();
    }

    private void initEventBus() {
        try {
            // The handler is named by string and must match the public method below; any exception
            // from registration is swallowed so the screen still opens.
            EventBus.getDefault().register(this, "onSelectAreaChangedEvent");
        } catch (Exception e) {
        }
    }


    private void initLayout() {
        src_data = (CustomPullToRefreshScrollView) findViewById(R.id.src_data);
        // Pulling stays off until the first results arrive; setResponse then allows pulling from
        // the end.
        src_data.setMode(PullToRefreshBase.Mode.DISABLED);

        tvSelectArea = (TextView) findViewById(R.id.tv_select_area);
        etSpecialtyName = (EditText) findViewById(R.id.et_specialty_name);
        tvWen = (TextView) findViewById(R.id.tv_wen);
        tvLi = (TextView) findViewById(R.id.tv_li);

        llListHeader = (LinearLayout) findViewById(R.id.ll_list_header);
        llList = (LinearLayout) findViewById(R.id.ll_list);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);

        ivBackTop = (ImageView) findViewById(R.id.iv_back_top);
    }

    private void initListener() {
        findViewById(R.id.ll_select_area).setOnClickListener(this);
        tvWen.setOnClickListener(this);
        tvLi.setOnClickListener(this);
        findViewById(R.id.bt_search).setOnClickListener(this);

        // Pull-down starts a new search and pull-up requests the next page; both are ignored while
        // a request is running.
        src_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!isLoading) {
                    searchData(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!isLoading) {
                    searchData(false);
                }
            }
        });

        ((CustomScrollView) src_data.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Only finger-move events are checked: within 10 px of the top the
                        // back-to-top button is hidden, and beyond that it is shown.
                        if (((CustomScrollView) src_data.getRefreshableView()).getScrollY() < 10) {
                            if (ivBackTop.getVisibility() != View.GONE) {
                                ivBackTop.setVisibility(View.GONE);
                            }
                        } else {
                            if (ivBackTop.getVisibility() != View.VISIBLE) {
                                ivBackTop.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
                return false;
            }
        });
        ivBackTop.setOnClickListener(this);
    }

    //获取数据
    final void searchData(final boolean isRefresh) {
        // A new search reads and checks the inputs again; paging keeps the query of the search it
        // continues, even if the inputs changed since.
        if (isRefresh) {
            searchItem = new SearchItem();
        }
        // Zero means the inputs have not been captured yet. After a new search they are captured
        // once; a following pull-up finds a nonzero ID and skips this block, keeping the original
        // name and subject.
        if (searchItem.selectAreaID == 0) {
            if (TextUtils.isEmpty(etSpecialtyName.getText().toString())) {
                ToastUtils.showToastMessage(getApplicationContext(), "请输入专业名称", 1000);
                return;
            }
            searchItem.selectAreaID = selectAreaID;
            searchItem.SpecialtyName = etSpecialtyName.getText().toString();
            // The toggle maps to the request parameter: isWen true gives "1" and false gives "2".
            searchItem.wenli = isWen ? "1" : "2";
        }
        AppUtils.hideKeyboard(this);

        // While a request is in flight nothing is sent.
        if (!isLoading) {
            int offset = 0;
            if (isRefresh) {
                // A new search drops all rows and starts again at offset 0.
                llList.removeAllViews();
                mToolSpecialtyItemModelLis.clear();
            } else {
                // The offset is the count already loaded; for example, with 20 rows on screen the
                // next request starts at offset 20.
                offset = mToolSpecialtyItemModelLis.size();
            }
            // The name is trimmed before encoding. One-argument URLEncoder.encode uses the
            // platform default charset, and the four values fill ApiUrls' format in this order.
            String url = String.format(ApiUrls.TOOL_SPECIALTY_SEARCH_URL, searchItem.selectAreaID, searchItem.wenli, URLEncoder.encode(searchItem.SpecialtyName.trim()), offset);
            NetHelper.get(url, new HttpCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.showToast(getApplicationContext(), R.string.netError1, 1000);
                }

                @Override
                public void onFinsh() {
                    src_data.onRefreshComplete();
                    getStatusTip().hide();
                    isLoading = false;
                }

                @Override
                public void onResponse(String s) {
                    InterfaceResponseBase baseResponse = null;
                    try {
                        // Gson returns null for empty input, so an empty reply is turned into an
                        // exception and handled like malformed JSON.
                        baseResponse = gson.fromJson(s, InterfaceResponseBase.class);
                        if (baseResponse == null) throw new JsonParseException("empty reply");
                    } catch (Exception e) {
                        ToastUtils.showToast(getApplicationContext(), R.string.netError2, 1000);
                        return;
                    }
                    // A reply counts as a success only when errcode is "0" and errmsg is empty;
                    // otherwise the server's errmsg is shown as the toast.
                    if ("0".equals(baseResponse.errcode) && TextUtils.isEmpty(baseResponse.errmsg)) {
                        try {
                            // The same JSON string is parsed a second time into the full list
                            // model. An exception there, such as a missing res object or a
                            // non-numeric total, shows netError3.
                            setResponse(s, isRefresh);
                        } catch (Exception e) {
                            ToastUtils.showToast(getApplicationContext(), R.string.netError3, 1000);
                        }
                    } else {
                        ToastUtils.showToastMessage(getApplicationContext(), baseResponse.errmsg, 1000);
                    }
                }

                @Override
                public void onStart() {
                    // When the pull gesture already shows its own refreshing indicator, the status
                    // tip is not shown on top of it.
                    if (src_data.getState() != PullToRefreshBase.State.REFRESHING)
                        getStatusTip().show();
                    isLoading = true;
                }
            });
        }
    }

    /**
     * 跳转到选择地址
     */
    private void selectArea() {
        // The chosen area comes back as an onSelectAreaChangedEvent rather than an activity
        // result, matched by selectAreaFromFlag.
        Intent intent = new Intent(this, SelectAreaActivity.class);
        intent.putExtra(IndexActivity.SELECT_AREA_SELECTID, selectAreaID);
        intent.putExtra(SelectAreaActivity.SELECT_AREA_FROM_LONG_FLAG, selectAreaFromFlag);
        startActivity(intent);
    }

    /**
     * Restyles the two toggles and clears isWen; the choice is read only at the next new search.
     */
    private void selectSubTypeLi() {
        tvLi.setBackgroundResource(R.drawable.bg_status_selected);
        ColorStateList blue = getResources().getColorStateList(R.color.blue);
        tvLi.setTextColor(blue);
        tvWen.setBackgroundResource(R.drawable.bg_status_unselected);
        ColorStateList black = getResources().getColorStateList(R.color.black);
        tvWen.setTextColor(black);
        isWen = false;
    }

    private void selectSubTypeWen() {
        tvWen.setBackgroundResource(R.drawable.bg_status_selected);
        ColorStateList blue = getResources().getColorStateList(R.color.blue);
        tvWen.setTextColor(blue);
        tvLi.setBackgroundResource(R.drawable.bg_status_unselected);
        ColorStateList black = getResources().getColorStateList(R.color.black);
        tvLi.setTextColor(black);
        isWen = true;
    }

    //头
    private void setMyAppTitle(){
        MyAppTitle appTitle = (MyAppTitle) findViewById(R.id.app_title);
        appTitle.setButtonsVisible(true, false, true, false, true);
        appTitle.setAppTitle(getString(R.string.major_info));
        appTitle.setRightButton(true, ApiUrls.TITLE_RIGHT_BUTTON, 0);


        // The left title button goes through onBackPressed, so while a load is showing the status
        // tip it cancels the load instead of closing the screen.
        appTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * response解析
     *
     * @param json
     */
    final void setResponse(String json, boolean isRefresh) {
        try {
            // A parse failure leaves the previous rows untouched and only shows a toast.
            response = gson.fromJson(json, ToolSpecialtyListResponseModel.class);
        } catch (Exception e) {
            ToastUtils.showToast(getApplicationContext(), R.string.netError2, 1000);
            return;
        }

        if (response != null) {
            // Throws NullPointerException when res or list is missing; the exception is caught by
            // the caller's try block.
            mToolSpecialtyItemModelLis.addAll(response.res.list);
            // This tests the total across all pages, so an empty later page still keeps the
            // existing rows visible.
            if (mToolSpecialtyItemModelLis.size() > 0) {

                if (llList.getVisibility() != View.VISIBLE) {
                    llList.setVisibility(View.VISIBLE);
                }
                if (rlEmpty.getVisibility() != View.GONE) {
                    rlEmpty.setVisibility(View.GONE);
                }
                // Once anything is shown, pulling from the end becomes possible so that further
                // pages can load.
                src_data.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                if (response.res.list.size() > 0) {
                    if (llListHeader.getVisibility() != View.VISIBLE) {
                        llListHeader.setVisibility(View.VISIBLE);
                    }

                    int search_specialtyLiSize = response.res.list.size();

                    for (int i = 0; i < search_specialtyLiSize; i++) {
                        final ToolSpecialtyItemModel toolSpecialtyItemModel = response.res.list.get(i);// model

                        View item = View.inflate(getApplicationContext(), R.layout.list_item_tool_specialty_list, null);
                        TextView tvYear = (TextView) item.findViewById(R.id.tv_year);
                        TextView tvSpecialtyName = (TextView) item.findViewById(R.id.tv_specialty_name);
                        TextView tvUniName = (TextView) item.findViewById(R.id.tv_uni_name);
                        TextView tvBatchName = (TextView) item.findViewById(R.id.tv_batch_name);
                        TextView tvAvg = (TextView) item.findViewById(R.id.tv_avg);

                        tvYear.setText(toolSpecialtyItemModel.year);
                        tvSpecialtyName.setText(toolSpecialtyItemModel.major_name);
                        tvUniName.setText(toolSpecialtyItemModel.uni_name);
                        tvBatchName.setText(toolSpecialtyItemModel.batch);
                        tvAvg.setText(toolSpecialtyItemModel.avg);
                        tvSpecialtyName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ToolSpecialtyActivity.this, MajorQueryInfoActivity.class);
                                // The major id reaches MajorQueryInfoActivity through a static
                                // field that is set before the start, not through an intent extra.
                                MajorQueryInfoActivity.major_id_value = toolSpecialtyItemModel.major_id;
                                ToolSpecialtyActivity.this.startActivity(intent);
                            }
                        });
                        tvUniName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ToolSpecialtyActivity.this, SchoolInfoActivity.class);
                                intent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, toolSpecialtyItemModel.uni_id);
                                ToolSpecialtyActivity.this.startActivity(intent);
                            }
                        });

                        // The index restarts at 0 for every page, so stripe colours follow the
                        // row's position within its own page.
                        if (i % 2 == 0) {
                            item.setBackgroundResource(R.color.list_item_backgroud_single);
                        } else {
                            item.setBackgroundResource(R.color.list_item_backgroud_double);
                        }
                        llList.addView(item);
                    }
                    // After a page is appended, the view scrolls 30 dp further so the new rows
                    // start to come into view.
                    if (!isRefresh) {
                        ((CustomScrollView) src_data.getRefreshableView()).scrollTo(((CustomScrollView) src_data.getRefreshableView()).getScrollX(), ((CustomScrollView) src_data.getRefreshableView()).getScrollY() + AppUtils.dipToPx(30.0F, getApplicationContext()));
                    }
                    // The return skips the end-of-data check, which runs only when a page comes
                    // back empty.
                    return;
                }
                // For example, with 40 rows loaded and a total of "40", an empty page shows the
                // no-more-data toast; parseInt throws if total is not an integer.
                if (mToolSpecialtyItemModelLis.size() >= Integer.parseInt(response.res.total)) {
                    ToastUtils.showToast(getApplicationContext(), R.string.no_more_data, 1000);
                }
            } else {
                // Nothing has been loaded since the last new search, so the header and list are
                // hidden and the empty view is shown.
                llListHeader.setVisibility(View.GONE);
                llList.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A visible status tip means a load is in progress; back then hides the tip, calls
        // NetHelper.resetQueue and stops the refresh indicator instead of leaving the screen.
        if (getStatusTip().isShowing()) {
            getStatusTip().hide();
            NetHelper.resetQueue();
            src_data.onRefreshComplete();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_area:
                selectArea();
                break;

            case R.id.tv_wen:
                selectSubTypeWen();
                break;

            case R.id.tv_li:
                selectSubTypeLi();
                break;

            case R.id.bt_search:
                searchData(true);
                break;

            case R.id.iv_back_top:
                ((CustomScrollView) src_data.getRefreshableView()).scrollTo(0, 0);
                ivBackTop.setVisibility(View.GONE);
                break;
        }
    }


    //事件入口
    public void onSelectAreaChangedEvent(onSelectAreaChangedEvent event) {
        // Only events carrying the flag this screen passed to SelectAreaActivity change the area;
        // the next new search uses it.
        if (event != null && event.fromFlag == selectAreaFromFlag) {
            selectAreaID = event.areaID;
            tvSelectArea.setText(event.areaName);
        }
    }

    /**
     * Snapshot of one search's query; selectAreaID 0 marks it as not yet filled, and the empty
     * strings keep trim and encode from seeing null.
     */
    class SearchItem {
        int selectAreaID;

        String SpecialtyName;
        String wenli;

        SearchItem() {
            selectAreaID = 0;

            SpecialtyName = "";
            wenli = "";
        }
    }
}
