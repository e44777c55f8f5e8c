/*
 * Shows the outcome of a face upload. The description, tag list and photo come from intent extras
 * and are drawn into a TextView and a ViewUserTagResult. Both ways out post an
 * onChangeHomaTabEvent with tab index 2 on the EventBus before finishing. The community button
 * also posts an onFinishPageEvent naming CommunityUserCenterActivity, logs an analytics event and
 * opens that activity.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onChangeHomaTabEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onFinishPageEvent;
import com.jalsaza.universitystrategy.history.widget.ViewUserTagResult;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 用户刷脸结果
 * @ClassName: UserBrushFaceResultActivity
 */
public class UserBrushFaceResultActivity extends mBaseActivity implements View.OnClickListener {

    // 描述
    private TextView tvDesc;
    // 结果提示
    private ViewUserTagResult mViewUserTagResult;
    // 脸部标签
    private List<String>  myface_tags;
    // 脸部描述
    private String myface_desc;
    // 头像资源
    private Bitmap headerImage;

    /**
     * initIntentData must run before initData, which reads the fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_brush_face_result);
        init();
        initIntentData();
        initLayout();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        NetHelper.resetQueue();
        super.onDestroy();
    }

    private void init() {

    }

    /**
     * The extras are the ones put by UserBrushFaceActivity. BitmapFactory.decodeFile returns null
     * when the path is missing or cannot be decoded, so headerImage may be null.
     */
    private void initIntentData() {
        // 脸部标签
        myface_tags = getIntent().getStringArrayListExtra("myface_tags");
        // 脸部描述
        myface_desc = getIntent().getStringExtra("myface_desc");
        // 头像资源
        headerImage = BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath"));
    }

    private void initLayout() {
        // 描述
        tvDesc = (TextView) findViewById(R.id.ac_userbrushResult_tvDesc);
        // 结果提示
        mViewUserTagResult = (ViewUserTagResult) findViewById(R.id.ac_useBrushResult_view);
    }

    private void initListener() {
        // 返回按钮
        findViewById(R.id.ac_userbrushResult_llback).setOnClickListener(this);
        // 跳转社区
        findViewById(R.id.ac_userbrushResult_tvToCommunity).setOnClickListener(this);
    }

    /**
     * An empty description leaves the layout's own text. Tags are shown only when the extra was
     * present, together with headerImage.
     */
    private void initData() {
        // 脸部描述
        if (!TextUtils.isEmpty(myface_desc)) {
            tvDesc.setText(myface_desc);
        }
        // 结果提示
        if (myface_tags != null) {
            mViewUserTagResult.showTagResult(myface_tags, headerImage);
        }
    }

    /**
     * Asks subscribers of onChangeHomaTabEvent to switch to tab index 2 before this page closes.
     */
    @Override
    public void onBackPressed() {
        // 切换主页标签
        onChangeHomaTabEvent event = new onChangeHomaTabEvent();
        event.tabIndex = 2;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent it = null;
        switch (v.getId()) {
            case R.id.ac_userbrushResult_llback:// 返回按钮
                onBackPressed();
                break;
            case R.id.ac_userbrushResult_tvToCommunity:// 跳转社区

                // 跳转主页
                onChangeHomaTabEvent event = new onChangeHomaTabEvent();
                event.tabIndex = 2;
                EventBus.getDefault().post(event);

                // 结束个人中心页面
                onFinishPageEvent finishEvent = new onFinishPageEvent();
                // The page to close is named by a class-name string. It is posted before
                // startActivity below, ahead of a fresh CommunityUserCenterActivity opening.
                finishEvent.finishPageName = "CommunityUserCenterActivity";
                EventBus.getDefault().post(finishEvent);

                // 页面统计
                MobclickAgent.onEvent(getApplicationContext(), "homepage");

                it =
                        new Intent(UserBrushFaceResultActivity.this,
                                CommunityUserCenterActivity.class);
                break;

            default:
                break;
        }
        // Only the community branch sets it; the back branch has already finished through
        // onBackPressed.
        if (it != null) {
            startActivity(it);
            finish();
        }
    }

}
