/*
 * Lets the user choose a province and one of two subject types, then fetches that province's line
 * list and renders it as alternating-color rows inside a scroll view. The province is picked in
 * SelectAreaActivity and comes back through an EventBus event, which this screen applies only when
 * the event's fromFlag equals the random selectAreaFromFlag it passed out. The subject type lives
 * in isWen, set by the two toggle views and sent as "1" or "2". The search tap calls loadData,
 * whose reply is checked as InterfaceResponseBase and then rendered by setResponse, while
 * isLoading keeps requests from overlapping.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectAreaChangedEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ProvinceLineListResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.ProvinceLineModel;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

public class ProvinceLineSearch extends mBaseActivity implements View.OnClickListener {

    ScrollView svData;
    private TextView tvSelectArea;
    private TextView tvWen;
    private TextView tvLi;
    private LinearLayout llListHeader;
    private LinearLayout llList;
    private RelativeLayout rlEmpty;
    /**
     * Back-to-top button, shown by the scroll view's touch listener once the content has scrolled
     * 10 pixels or more.
     */
    ImageView ivBackTop;

    boolean isLoading = false;
    private ProvinceLineListResponseModel response;

    /**
     * Random tag in [0, 1) set in initData and sent to SelectAreaActivity; only area events
     * carrying the same value are applied. It stays 0 until initData runs.
     */
    private double selectAreaFromFlag = 0;
    private int selectAreaID = 0;
    /**
     * False until tvWen is tapped, so a search before any toggle tap sends the second type, "2".
     */
    private boolean isWen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_provinceline_search);
        super.onCreate(savedInstanceState);
        initLayout();
        initListener();
        initData();
        initEventBus();
        setMyAppTitle();
    }

    private void initLayout() {
        svData = (ScrollView) findViewById(R.id.svData);
        tvSelectArea = (TextView) findViewById(R.id.tvSelectArea);
        tvWen = (TextView) findViewById(R.id.tvWen);
        tvLi = (TextView) findViewById(R.id.tvLi);
        llListHeader = (LinearLayout) findViewById(R.id.llListHeader);
        llList = (LinearLayout) findViewById(R.id.llList);
        rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        ivBackTop = (ImageView) findViewById(R.id.ivBackTop);
    }

    private void initListener() {
        findViewById(R.id.rlSelectArea).setOnClickListener(this);
        tvWen.setOnClickListener(this);
        tvLi.setOnClickListener(this);
        findViewById(R.id.tvSearch).setOnClickListener(this);
        ivBackTop.setOnClickListener(this);
        svData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Visibility is updated only while the finger moves: under 10 pixels of
                        // scroll hides the button, 10 or more shows it, and each set happens only
                        // when the state changes.
                        if (svData.getScrollY() < 10) {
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
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });
    }

    private void initData() {
        selectAreaFromFlag = Math.random();
        // The stored default province ID must parse as an int, or onCreate throws
        // NumberFormatException.
        selectAreaID = Integer.parseInt(mUserInfo.getDefaultProvID());
        tvSelectArea.setText(mUserInfo.getDefaultProvName());
    }

    private void initEventBus() {
        try {
            // The string matches the name of the handler method below, so renaming one needs the
            // other renamed too; an exception here is swallowed.
            EventBus.getDefault().register(this, "onSelectAreaChangedEvent");
        } catch (Exception e) {

        }
    }

    public void onSelectAreaChangedEvent(onSelectAreaChangedEvent event) {
        // A null event or one with any other fromFlag leaves the selected area and its label
        // unchanged.
        if (event != null && event.fromFlag == selectAreaFromFlag) {
            selectAreaID = event.areaID;
            tvSelectArea.setText(event.areaName);
        }
    }

    private void setMyAppTitle() {
        MyAppTitle title = (MyAppTitle) findViewById(R.id.my_title);
        title.setButtonsVisible(true, false, true, false, true);
        title.setAppTitle(getString(R.string.subject_pro_title_search_area));
        title.setLeftButton(true, ApiUrls.LEFT_BUTTON_TEXT, 0);
        title.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The title's left button routes through onBackPressed, so it also cancels a
                // running request before leaving.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the status tip shows, back only hides it and calls NetHelper.cancelAll; a second
        // back press leaves the screen.
        if (getStatusTip().isShowing()) {
            getStatusTip().hide();
            NetHelper.cancelAll();
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSelectArea:
                selectArea();
                break;
            case R.id.tvWen:
                selectSubTypeWen();
                break;
            case R.id.tvLi:
                selectSubTypeLi();
                break;
            case R.id.tvSearch:
                loadData();
                break;
            case R.id.ivBackTop:
                svData.scrollTo(0, 0);
                // The touch listener reacts only to finger moves, so the button is hidden here
                // directly after the programmatic scroll.
                ivBackTop.setVisibility(View.GONE);
                break;
        }
    }

    private void selectArea() {
        Intent intent = new Intent(this, SelectAreaActivity.class);
        // Passes the current area ID and the random flag that onSelectAreaChangedEvent later
        // checks.
        intent.putExtra(IndexActivity.SELECT_AREA_SELECTID, selectAreaID);
        intent.putExtra(SelectAreaActivity.SELECT_AREA_FROM_LONG_FLAG, selectAreaFromFlag);
        startActivity(intent);
    }

    /**
     * Highlights tvWen, resets tvLi to the plain style and records the choice in isWen;
     * selectSubTypeLi is its mirror image. The choice takes effect only on the next search.
     */
    private void selectSubTypeWen() {
        //点选当前
        tvWen.setBackgroundResource(R.drawable.sub_project_solid_area);
        ColorStateList csl = getResources().getColorStateList(R.color.text_solid_cyan);
        tvWen.setTextColor(csl);


        //点选非当前
        tvLi.setBackgroundResource(R.drawable.sub_project_solid_white);
        ColorStateList csl2 = getResources().getColorStateList(R.color.text_solid_area);
        tvLi.setTextColor(csl2);


        isWen = true;
    }

    private void selectSubTypeLi() {
        //点选当前
        tvLi.setBackgroundResource(R.drawable.sub_project_solid_area);
        ColorStateList csl = getResources().getColorStateList(R.color.text_solid_cyan);
        tvLi.setTextColor(csl);


        //点选非当前
        tvWen.setBackgroundResource(R.drawable.sub_project_solid_white);
        ColorStateList csl2 = getResources().getColorStateList(R.color.text_solid_area);
        tvWen.setTextColor(csl2);

        isWen = false;
    }


    /**
     * Sends selectAreaID and the type code, "1" when isWen is true and "2" otherwise; for area 11
     * with tvWen chosen the URL is formatted from (11, "1"). Nothing changes on screen until
     * setResponse renders the reply.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }

        NetHelper
                .get(String.format(
                        ApiUrls.PROVINCE_LINE_URL,
                        selectAreaID,
                        isWen ? "1" : "2"), new HttpCallback() {
                    @Override
                    public void onStart() {
                        // The visible tip is what onBackPressed checks to decide whether to cancel
                        // instead of leaving.
                        getStatusTip().show();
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
                            baseResponse = gson.fromJson(response,
                                    InterfaceResponseBase.class);
                            // Gson yields null for an empty body, so this throw sends that case to
                            // the server-error toast.
                            if (baseResponse == null) throw new JsonParseException("empty reply");
                        } catch (Exception e) {
                            ToastUtils
                                    .showToastDuration(
                                            getApplicationContext(),
                                            R.string.toast_server_error_message,
                                            1000);
                            return;
                        }
                        // Success needs both errcode "0" and an empty errmsg; in any other case
                        // errmsg is toasted.
                        if ("0".equals(baseResponse.errcode) && TextUtils.isEmpty(baseResponse.errmsg)) {// 表示成功
                            try {
                                setResponse(response);
                            } catch (Exception e) {
                                // Reached when rendering throws, for example when res or its list
                                // is null; rows from the previous search stay on screen.
                                ToastUtils
                                        .showToastDuration(
                                                getApplicationContext(),
                                                R.string.toast_serverdata_error_message,
                                                1000);
                            }
                        } else {
                            ToastUtils.showToastMessage(getApplicationContext(), baseResponse.errmsg, 1000);
                        }
                    }

                    @Override
                    public void onFinsh() {
                        getStatusTip().hide();
                        // Clearing isLoading here is what lets the next search tap send a request.
                        isLoading = false;
                    }

                });

    }


    final void setResponse(String response) {
        try {
            this.response = gson.fromJson(response,
                    ProvinceLineListResponseModel.class);
        } catch (Exception e) {
            ToastUtils
                    .showToastDuration(
                            getApplicationContext(),
                            R.string.toast_server_error_message,
                            1000);
            return;
        }

        if (this.response != null) {
            int lineCount = this.response.res.list.size();

            // An empty list hides the header and rows and shows rlEmpty; old rows stay inside
            // llList, only hidden, until the next non-empty result clears them.
            if (lineCount == 0) {

                llListHeader.setVisibility(View.GONE);
                llList.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                if (llListHeader.getVisibility() != View.VISIBLE) {
                    llListHeader.setVisibility(View.VISIBLE);
                }
                llList.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);

                // Rows from the previous search are removed first, so repeated searches replace
                // rather than append.
                llList.removeAllViews();

                for (int i = 0; i < lineCount; i++) {
                    ProvinceLineModel tmpData = this.response.res.list.get(i);

                    // Rows are inflated with no parent, so each gets default layout params from
                    // llList when added.
                    View itemView = View.inflate(
                            getApplicationContext(),
                            R.layout.fragment_provinceline_search_list_item, null);

                    TextView tvYear = (TextView) itemView.findViewById(R.id.tvYear);
                    TextView tvBatch = (TextView) itemView.findViewById(R.id.tvBatch);
                    TextView tvShengKong = (TextView) itemView.findViewById(R.id.tvShengKong);

                    tvYear.setText(tmpData.year);
                    tvBatch.setText(tmpData.batch);
                    tvShengKong.setText(tmpData.shengkong);

                    // Even indexes get mywhite_100 and odd ones mywhite_200, so rows 0, 2 and 4
                    // share one shade and rows 1, 3 and 5 the other.
                    if (i % 2 == 0) {
                        itemView.setBackgroundResource(R.color.mywhite_100);

                    } else {
                        itemView.setBackgroundResource(R.color.mywhite_200);

                    }

                    llList.addView(itemView);
                }
            }


        }

    }
}
