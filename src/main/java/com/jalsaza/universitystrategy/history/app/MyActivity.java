/*
 * Shows the signed-in user's profile page: the header (name, province, subject type, gender,
 * avatar, star sign), counters, up to three medals, and rows that open sub-screens. onCreate binds
 * views, wires clicks, registers event handlers, starts a background cache-size count, then draws
 * from the stored mUserInfo before refreshing it from the server, or from the cache when offline.
 * Server JSON flows through setResponse into initUserInfo, then initLocalUserInfo redraws the
 * views and an onUserLoginEvent announces the login state. The flags isLoading and
 * isLoadingUserInfo stop a second request from starting while one is in flight. Most rows require
 * a non-empty user_id and otherwise show the login popup.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onChangeUserInfoEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onChangeUserMedalInfoEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onRefreshSlidingMenuEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSignSchoolEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSlidingMenuOpendEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onTopicChangedEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.IIndexViewPagerInitData;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.LoginResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MedalModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserInfoResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserRegisterResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.util.StorageDirHelper;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for every view wired in initListener, and implements the pager hook
 * InitIndexData; the user data it shows comes from mUserInfo, held by mBaseActivity.
 */
public class MyActivity extends mBaseActivity implements View.OnClickListener, IIndexViewPagerInitData {

    
    /**
     * Header and counter views bound in initLayout; areaSubLine is the separator next to the
     * subject type and is only visible while a user is shown.
     */
    private TextView tvMySchoolListCounts, tvOpenuname, tvProv_name, tvSubtype, areaSubLine, numMyMajor;
    private TextView tvVouchers;
    private TextView myQuestionCount;
    private TextView numGoldBrick;
    private RoundedImageView riStudentIcon;
    private LinearLayout llMyMedalContent;// 我的勋章LinearLayout
    private ImageView ivXingzuo, ivGender;
    
    /**
     * Three fixed medal slots; setMedal fills them from the first three entries of the medal list.
     */
    private ImageView ivMedal1;
    private ImageView ivMedal2;
    private ImageView ivMedal3;

    /**
     * Read only in InitIndexData, where a null value leads to a debug log of the user id.
     */
    private UserInfoResponseModel response;
    /**
     * Set in onStart and cleared in onFinsh of the login and logout requests, so
     * loadInterFaceUserInfo will not post a second login while one is running.
     */
    boolean isLoading = false;
    /**
     * Guards initNetUserInfoData so that repeated menu events do not stack user-info requests; the
     * error and parse-failure paths clear it too.
     */
    boolean isLoadingUserInfo = false;

    private View loadingView=null;
    private int ExitLogin=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout must run before any step that touches the views; initLocalUserInfo draws the
        // stored user at once, and initNetUserInfoData may then replace it with fresh server data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myindex);

        initLayout();// 初始化布局

        initListener();// 初始化监听器

        initEventBus();// 初始化事件总线

        // The string argument is not read by the task; it only sums cache directory sizes off the
        // main thread.
        new CalculateSizeTask().execute("");

        initLocalUserInfo();

        initNetUserInfoData();
    }

    @Override
    public void onBackPressed() {
        // The first back press while the status tip is showing only hides it and calls
        // NetHelper.resetQueue, leaving the screen open.
        if (getStatusTip().isShowing()) {
            getStatusTip().dismiss();
            NetHelper.resetQueue();
        } else if (getParent() instanceof MainActivity) {
            ((MainActivity) getParent()).onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // 内存优化
        try {
            // Frees cached bitmaps held in memory; any exception is caught so that super.onDestroy
            // still runs.
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Each string matches the name of a public handler method declared below. All six calls share
     * one try, so an exception stops the registrations after it and is swallowed rather than
     * failing onCreate.
     */
    private void initEventBus() {
        // 注册eventbus
        try {
            EventBus.getDefault().register(this, "onUserLoginEvent");
            EventBus.getDefault().register(this, "onChangeUserInfoEvent");
            EventBus.getDefault().register(this, "onSignSchoolEvent");
            EventBus.getDefault().register(this, "onSlidingMenuOpendEvent");
            EventBus.getDefault().register(this, "onChangeUserMedalInfoEvent");
            EventBus.getDefault().register(this, "onRefreshSlidingMenuEvent");
        } catch (Exception e) {
        }
    }

    private void initLayout() {
        llMyMedalContent = (LinearLayout) findViewById(R.id.ll_my_medal_content);

        riStudentIcon = (RoundedImageView) findViewById(R.id.ri_student_icon);
        tvOpenuname = (TextView) findViewById(R.id.tv_openuname);
        tvProv_name = (TextView) findViewById(R.id.tv_Prov_name);
        tvSubtype = (TextView) findViewById(R.id.tv_subtype);
        areaSubLine = (TextView) findViewById(R.id.tv_area_subLine);
        // Hidden until initLocalUserInfo shows a logged-in user with a subject type.
        areaSubLine.setVisibility(View.INVISIBLE);
        tvMySchoolListCounts = (TextView) findViewById(R.id.tv_my_school_list_counts);
        tvVouchers = (TextView) findViewById(R.id.tv_my_vouchers_counts);
        myQuestionCount = (TextView) findViewById(R.id.user_my_question_count);
        numMyMajor = (TextView) findViewById(R.id.tv_my_empty_major_counts);
        numGoldBrick = (TextView) findViewById(R.id.tv_my_gold_brick_counts);

        ivMedal1 = (ImageView) findViewById(R.id.iv_medal1);
        ivMedal2 = (ImageView) findViewById(R.id.iv_medal2);
        ivMedal3 = (ImageView) findViewById(R.id.iv_medal3);

        ivGender = (ImageView) findViewById(R.id.iv_gender);
        ivXingzuo = (ImageView) findViewById(R.id.iv_xingzuo);
    }

    private void initListener() {
        // The avatar, nickname and province views share one click case in onClick.
        findViewById(R.id.ri_student_icon).setOnClickListener(this);
        findViewById(R.id.tv_openuname).setOnClickListener(this);
        findViewById(R.id.tv_Prov_name).setOnClickListener(this);
        findViewById(R.id.user_my_question).setOnClickListener(this);
        findViewById(R.id.ll_my_gold_brick).setOnClickListener(this);// 我的金砖点击事件
        findViewById(R.id.rl_user_my_school_list).setOnClickListener(this);// 我的院校列表点击事件
        findViewById(R.id.ll_my_vouchers).setOnClickListener(this);// 我的优惠券点击事件
        findViewById(R.id.ll_user_my_reply_layout_my).setOnClickListener(this);
        findViewById(R.id.ll_user_my_reply_layout_setting).setOnClickListener(this);
        findViewById(R.id.ll_my_major).setOnClickListener(this);
        findViewById(R.id.ll_my_medal_content).setOnClickListener(this);// 我的勋章
        findViewById(R.id.ll_my_phone).setOnClickListener(this);// 更换手机号
        findViewById(R.id.ll_my_strategy_tag).setOnClickListener(this);// 刷脸管理
    }

    /**
     * With an empty user_id, setExitStyle(false) resets the page to the guest look. Otherwise
     * every header field, counter, the avatar, the star sign and the medals are filled from
     * mUserInfo. An exception partway, for example from a null field, keeps the views set so far
     * and skips the rest, since the whole block shares one catch.
     */
    final void initLocalUserInfo() {
        if (TextUtils.isEmpty(mUserInfo.user_id)) {
            setExitStyle(false);
        } else {
            setExitStyle(true);
            try {
                if (!TextUtils.isEmpty(mUserInfo.user_id)) {
                    // The voucher count gets the counter word 张 appended, so 3 shows as "3张"; the
                    // other counters are shown as raw strings.
                    tvVouchers.setText(mUserInfo.mychit_num + "张");

                    tvMySchoolListCounts.setText(mUserInfo.myfocus_num);
                    myQuestionCount.setText(mUserInfo.mycollection_num);
                    numMyMajor.setText(mUserInfo.mymajor_num);
                    numGoldBrick.setText(mUserInfo.mygold_num);

                    tvOpenuname.setText(mUserInfo.openuname);
                    // This overwrites the text set on the line above, so the nickname is what
                    // appears.
                    tvOpenuname.setText(mUserInfo.nickname);
                    tvProv_name.setText(mUserInfo.prov_name);
                    tvSubtype.setVisibility(View.VISIBLE);
                    areaSubLine.setVisibility(View.VISIBLE);
                    // A subtype of "1" shows 文; any other value, such as "2", shows 理.
                    tvSubtype.setText(mUserInfo.subtype.equals("1") ? "文" : "理");

                    // A gender of "1" picks the male icon; every other value picks the female
                    // icon.
                    ivGender.setImageResource(mUserInfo.gender.equals("1") ? R.drawable.xue_male : R.drawable.xue_female);
                    ivGender.setVisibility(View.VISIBLE);

                    // Cancels any pending load into the avatar view so that an older request
                    // cannot finish later and replace the new picture.
                    ImageLoader.getInstance().cancelDisplayTask(riStudentIcon);

                    // One placeholder covers loading, empty URL and failure; RGB_565 stores two
                    // bytes per pixel instead of the four of ARGB_8888, halving bitmap memory.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.student_icon_dynamic).showImageForEmptyUri(R.drawable.student_icon_dynamic)
                            .showImageOnFail(R.drawable.student_icon_dynamic).bitmapConfig(Bitmap.Config.RGB_565).build();
                    ImageLoader.getInstance().displayImage(mUserInfo.avatar, riStudentIcon, options);

                    ivXingzuo.setVisibility(View.VISIBLE);
                    // The star-sign view is made visible even when xingzuo_id is null, in which
                    // case it keeps whatever image it already had.
                    if (mUserInfo.xingzuo_id != null) {
                        AppUtils.loadFormattedImage(ivXingzuo, mUserInfo.xingzuo_id);
                    }
                    setMedal(mUserInfo.mymedal_list);
                } else {
                    setDefaultUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setDefaultUserInfo() {
        // Guest header: "游客" means guest and "现在登录" means log in now; the subject type, gender and
        // star sign are hidden and the avatar falls back to the default icon.
        tvOpenuname.setText("游客");
        tvProv_name.setText("现在登录");
        tvSubtype.setVisibility(View.GONE);
        areaSubLine.setVisibility(View.INVISIBLE);
        ivGender.setVisibility(View.GONE);
        ivXingzuo.setVisibility(View.GONE);
        riStudentIcon.setImageResource(R.drawable.student_icon_dynamic);
    }

    /**
     * Does nothing while a fetch is in flight or when no user is logged in. The request URL
     * carries the user id and a salted MD5 signature of it. Offline, the same URL is used as the
     * cache key in loadDataByCache.
     */
    private void initNetUserInfoData() {
        if(!isLoadingUserInfo) {
            String user_id = mUserInfo.user_id;
            if (!TextUtils.isEmpty(user_id)) {
                String signature = AppUtils.md5WithSalt(user_id);
                String url = String.format(ApiUrls.USER_INFO_URL, user_id, signature);
                if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                    loadDataByCache(url);
                } else {
                    NetHelper.get(url, new HttpCallback() {
                        @Override
                        public void onStart() {
                            isLoadingUserInfo = true;
                        }

                        @Override
                        public void onFinsh() {
                            // Runs on success and failure alike, so the status tip is dismissed
                            // and the guard cleared whatever the outcome.
                            getStatusTip().dismiss();
                            isLoadingUserInfo = false;
                        }

                        @Override
                        public void onResponse(String response) {
                            // Parsing first into the base model lets errors be detected before the
                            // full user model is parsed in setResponse.
                            InterfaceResponseBase baseModel = null;
                            try {
                                baseModel = gson.fromJson(response, InterfaceResponseBase.class);
                            } catch (Exception e) {
                                return;
                            }

                            // Any errcode other than "0", such as "1", or the not_parameterc
                            // message, ends handling here, so the views keep what
                            // initLocalUserInfo drew from stored data.
                            if (baseModel == null || !"0".equals(baseModel.errcode)
                                    || getResources().getString(R.string.not_parameterc).equals(baseModel.errmsg)) {
                                return;
                            }

                            try {
                                setResponse(response);
                            } catch (Exception e) {
                                // setResponse does its own parsing and rendering; an exception
                                // escaping it still clears the guard so a later event can retry.
                                isLoadingUserInfo = false;
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            isLoadingUserInfo = false;
                        }
                    });
                }
            }
        }
    }

    /**
     * A missing or empty cache entry leaves the page exactly as initLocalUserInfo drew it.
     */
    private void loadDataByCache(String url) {
        String cache = CacheManager.getInstance(getApplicationContext()).getString(url);
        if (!TextUtils.isEmpty(cache)) {
            setResponse(cache);
        }
    }

    /**
     * Re-posts the stored third-party login fields (the open* values of mUserInfo) to the login
     * endpoint, stores the returned res through initUserInfo and redraws. Skipped while a login is
     * running; with no user_id it only resets the page to guest style. The status tip is shown for
     * the duration of the request.
     */
    private void loadInterFaceUserInfo() {
        if (!isLoading) {
            if (TextUtils.isEmpty(mUserInfo.user_id)) {
                setExitStyle(false);
            } else {
                if (!TextUtils.isEmpty(mUserInfo.user_id)) {
                    setExitStyle(true);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("opentoken", mUserInfo.opentoken);
                map.put("opentotime", mUserInfo.opentotime);
                map.put("openid", mUserInfo.openid);
                map.put("opentype", mUserInfo.opentype);
                map.put("openuname", mUserInfo.openuname);
                map.put("openpic", mUserInfo.openpic);

                NetHelper.post(ApiUrls.LOGIN_URL, map, new HttpCallback() {
                    @Override
                    public void onStart() {
                        getStatusTip().show();
                        isLoading = true;
                    }

                    @Override
                    public void onFinsh() {
                        getStatusTip().dismiss();
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(String response) {
                        LoginResponseModel model = null;
                        try {
                            model = gson.fromJson(response, LoginResponseModel.class);
                            if (model == null) {
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }

                        initUserInfo(model.res);
                        initLocalUserInfo();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        isLoading = false;
                        // A network failure only shows a toast; the views keep their current
                        // content.
                        ToastUtils.showToastDuration(getApplicationContext(), R.string.network_exception_later_try, 1000);
                    }
                });
            }
        }
    }

    /**
     * A null list hides the medal row. Otherwise the row is shown, all three slots are reset, and
     * slot n is filled only if the list has an entry at index n, so entries past the third are
     * ignored. Example: two medals show slots 1 and 2 and leave slot 3 hidden; an empty list shows
     * the row with every slot hidden.
     */
    private void setMedal(List<MedalModel> medals) {
        if (medals == null) {
            llMyMedalContent.setVisibility(View.GONE);
        } else {
            llMyMedalContent.setVisibility(View.VISIBLE);
            // Resetting first matters because the page is redrawn on many events: without it a
            // slot filled by an earlier, longer list would keep showing a stale medal.
            ivMedal1.setImageResource(R.drawable.shape_webimg_holder);
            ivMedal2.setImageResource(R.drawable.shape_webimg_holder);
            ivMedal3.setImageResource(R.drawable.shape_webimg_holder);

            ivMedal1.setVisibility(View.GONE);
            ivMedal2.setVisibility(View.GONE);
            ivMedal3.setVisibility(View.GONE);

            for (int i = 0; i < medals.size(); i++) {
                MedalModel medal = medals.get(i);
                if (i == 0) {
                    // Medal image paths are relative, so the image host prefix is prepended.
                    String url = ApiUrls.IMAGE_HOST_URL + medal.img;
                    AppUtils.loadPlaceholderImage(ivMedal1, url);
                    ivMedal1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    String url = ApiUrls.IMAGE_HOST_URL + medal.img;
                    AppUtils.loadPlaceholderImage(ivMedal2, url);
                    ivMedal2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    String url = ApiUrls.IMAGE_HOST_URL + medal.img;
                    AppUtils.loadPlaceholderImage(ivMedal3, url);
                    ivMedal3.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Called through the event bus by the name registered in initEventBus; redraws from stored
     * data only, with no network call, and only when a user is logged in.
     */
    public void onChangeUserInfoEvent(onChangeUserInfoEvent event) {
        if (event != null && !TextUtils.isEmpty(mUserInfo.user_id)) {
            initLocalUserInfo();
        }
    }

    public void onChangeUserMedalInfoEvent(onChangeUserMedalInfoEvent event) {
        if (event != null && !TextUtils.isEmpty(mUserInfo.user_id)) {
            initLocalUserInfo();
        }
    }

    /**
     * When logged in, refetches user info from the server; a null event or an empty user_id
     * instead resets the page to guest style.
     */
    public void onRefreshSlidingMenuEvent(onRefreshSlidingMenuEvent model) {
        if (model != null && !TextUtils.isEmpty(mUserInfo.user_id)) {
            initNetUserInfoData();
        } else {
            setExitStyle(false);
        }
    }

    /**
     * Same refresh rule as onRefreshSlidingMenuEvent, then announces the login state to other
     * screens. This activity is itself registered for onUserLoginEvent, so the post can also reach
     * its own handler below.
     */
    public void onSlidingMenuOpendEvent(onSlidingMenuOpendEvent model) {
        if (model != null && !TextUtils.isEmpty(mUserInfo.user_id)) {
            initNetUserInfoData();
        } else {
            setExitStyle(false);
        }

        if (!TextUtils.isEmpty(mUserInfo.user_id)) {
            onUserLoginEvent onUserLoginEvent = new onUserLoginEvent();
            onUserLoginEvent.isLogin = true;
            EventBus.getDefault().post(onUserLoginEvent);
        } else {
            onUserLoginEvent onUserLoginEvent = new onUserLoginEvent();
            onUserLoginEvent.isLogin = false;
            EventBus.getDefault().post(onUserLoginEvent);
        }
    }

    /**
     * A logout event resets to guest style; a login event redraws only when a user_id is present,
     * and otherwise does nothing.
     */
    public void onUserLoginEvent(onUserLoginEvent model) {
        if (model != null) {
            if (!model.isLogin) {
                setExitStyle(false);
            } else {
                if (!TextUtils.isEmpty(mUserInfo.user_id)) {
                    setExitStyle(true);
                    initLocalUserInfo();
                }
            }
        }
    }

    public void onSignSchoolEvent(onSignSchoolEvent event) {
    }

    /**
     * Only the false branch changes views: it hides medals, blanks every counter and shows the
     * guest header. Passing true leaves the views as they are, and callers fill them afterwards.
     */
    protected void setExitStyle(boolean isExitStyle) {
        if (isExitStyle) {
        } else {
            llMyMedalContent.setVisibility(View.GONE);
            tvMySchoolListCounts.setText("");
            tvVouchers.setText("");
            myQuestionCount.setText("");
            numMyMajor.setText("");
            numGoldBrick.setText("");
            setDefaultUserInfo();
        }
    }

    /**
     * Parses the full user model, stores its res through initUserInfo, redraws, then posts
     * onUserLoginEvent with isLogin true exactly when the resulting user_id is non-empty.
     * Malformed JSON shows the out-of-service toast; JSON that parses to null, such as an empty
     * string with Gson, returns silently.
     */
    final void setResponse(String response) {
        UserRegisterResponseModel model = null;
        try {
            model = gson.fromJson(response, UserRegisterResponseModel.class);
            if (model == null) {
                return;
            }
        } catch (Exception e) {
            ToastUtils.showToastDuration(getApplicationContext(), R.string.outofservice, 1000);
            return;
        }

        initUserInfo(model.res);
        initLocalUserInfo();
        if (!TextUtils.isEmpty(mUserInfo.user_id)) {
            onUserLoginEvent onUserLoginEvent = new onUserLoginEvent();
            onUserLoginEvent.isLogin = true;
            EventBus.getDefault().post(onUserLoginEvent);
        } else {
            onUserLoginEvent onUserLoginEvent = new onUserLoginEvent();
            onUserLoginEvent.isLogin = false;
            EventBus.getDefault().post(onUserLoginEvent);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case either sets intent or shows the login prompt and returns early; the single
        // startActivity at the end launches whatever was chosen.
        Intent intent = null;
        switch (v.getId()) {
        case R.id.ri_student_icon:
        case R.id.tv_openuname:
        case R.id.tv_Prov_name:// 头像&昵称点击事件
            // With no user info object at all, a tap on the header does nothing.
            if (getUserInfo() == null) {
                return;
            }
            
            // A guest tapping the header goes straight to the third-party login screen, tagged
            // with this page as the source, instead of the popup the other rows use.
            if (TextUtils.isEmpty(mUserInfo.user_id)) {
                intent = new Intent(MyActivity.this, ThirdLoginActivity.class);
                intent.putExtra(ThirdLoginActivity.ThiredLoginSource_Flag, ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
                startActivity(intent);
                return;
            }

            if (!TextUtils.isEmpty(mUserInfo.user_id)) {
                MobclickAgent.onEvent(getApplicationContext(), "homepage");
                intent = new Intent(MyActivity.this, CommunityUserCenterActivity.class);
            }
            break;
        case R.id.user_my_question:
            if (!TextUtils.isEmpty(mUserInfo.user_id)) {
                MobclickAgent.onEvent(getApplicationContext(), "my_exercise");
                intent = new Intent(MyActivity.this, ForecastMyQuestionActivity.class);
            } else {
                // 显示登录框
                PopupWindow popupWindow = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
                // The login popup is centered over the page root view; update applies its current
                // settings after showing.
                popupWindow.showAtLocation((View) findViewById(R.id.my_index), Gravity.CENTER, 0, 0);
                popupWindow.update();
                return;
            }
            break;
        case R.id.rl_user_my_school_list:// 我的院校列表点击事件
        case R.id.ll_user_my_school_list:
            if (!TextUtils.isEmpty(mUserInfo.user_id)) {
                MobclickAgent.onEvent(getApplicationContext(), "my_uni");
                intent = new Intent(MyActivity.this, MySchoolListActivity.class);
            } else {
                // 显示登录框
                PopupWindow popupWindow = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
                popupWindow.showAtLocation((View) findViewById(R.id.my_index), Gravity.CENTER, 0, 0);
                popupWindow.update();
                return;
            }
            break;
        case R.id.ll_my_gold_brick:
            if (!TextUtils.isEmpty(mUserInfo.user_id)) {
                MobclickAgent.onEvent(getApplicationContext(), "my_money");
                intent = new Intent(MyActivity.this, UserMyGoldBrickActivity.class);
            } else {
                PopupWindow popupWindow = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
                popupWindow.showAtLocation((View) findViewById(R.id.my_index), Gravity.CENTER, 0, 0);
                popupWindow.update();
                return;
            }
            break;
        case R.id.ll_my_vouchers:// 我的优惠券
            if (!TextUtils.isEmpty(mUserInfo.user_id) ) {
                // The voucher page URL is signed with the MD5 of the user id followed by
                // "sign_salt": user id "42" hashes the string "42sign_salt". The page opens in the
                // in-app browser through the BROWSER_URL_INFO extra.
                String url = String.format(ApiUrls.MY_VOUCHERS_URL, mUserInfo.user_id, AppUtils.md5Hex(new StringBuilder(String.valueOf(mUserInfo.user_id)).append("sign_salt").toString()));
                intent = new Intent(MyActivity.this, BrowserActivity.class);
                intent.putExtra("BROWSER_URL_INFO", url);
            } else {
                PopupWindow popupWindow = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
                popupWindow.showAtLocation((View) findViewById(R.id.my_index), Gravity.CENTER, 0, 0);
                popupWindow.update();
                return;
            }
            break;

        // The settings rows are the only entries that open without a login check.
        case R.id.ll_user_my_reply_layout_my: //设置界面
        case R.id.ll_user_my_reply_layout_setting:
            intent = new Intent(MyActivity.this, UserSettingActivity.class);
            break;

        case R.id.ll_my_major: // 我的空白志愿
            if (!TextUtils.isEmpty(mUserInfo.user_id) ) {
                intent = new Intent(MyActivity.this, UserMyMajorActivity.class);
            } else {
                PopupWindow popupWindow = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
                popupWindow.showAtLocation((View) findViewById(R.id.my_index), Gravity.CENTER, 0, 0);
                popupWindow.update();
                return;
            }
            break;
        case R.id.ll_my_medal_content:
            if (TextUtils.isEmpty(mUserInfo.user_id)) {
                PopupWindow popupWindow = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
                popupWindow.showAtLocation((View) findViewById(R.id.my_index), Gravity.CENTER, 0, 0);
                popupWindow.update();
                return;
            }
            MobclickAgent.onEvent(getApplicationContext(), "my_medal");
            intent = new Intent(MyActivity.this, UserCenterMedalActivity.class);
            break;
        case R.id.ll_my_phone:
            if (TextUtils.isEmpty(mUserInfo.user_id)) {
                PopupWindow popupWindow = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
                popupWindow.showAtLocation((View) findViewById(R.id.my_index), Gravity.CENTER, 0, 0);
                popupWindow.update();
                return;
            }

            MobclickAgent.onEvent(getApplicationContext(), "my_phone");
            intent = new Intent(MyActivity.this, UserBindPhoneActivity.class);
            break;
        case R.id.ll_my_strategy_tag:
            if (TextUtils.isEmpty(mUserInfo.user_id)) {
                PopupWindow popupWindow = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
                popupWindow.showAtLocation((View) findViewById(R.id.my_index), Gravity.CENTER, 0, 0);
                popupWindow.update();
                return;
            }

            MobclickAgent.onEvent(getApplicationContext(), "my_tag");
            intent = new Intent(MyActivity.this, UserBrushFaceActivity.class);
            break;
        }

        // intent stays null for ids with no case here, so those taps do nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void clearCache() {
        // ClearCacheTask runs in the background and shows the status tip around the work.
        new ClearCacheTask().execute(this);
    }


    /**
     * Calls the logout endpoint. An errcode other than "0" shows the server's errmsg; "0" replaces
     * the stored user with a new UserInfoModel, redraws in guest style, and posts a topic-changed
     * event with IsReleaseReply_sum false plus a logout event. A network error shows a toast and
     * leaves the views as they are.
     */
    private void ExitLogin() {
        NetHelper.get(ApiUrls.LOGOUT_URL, new HttpCallback() {
            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onFinsh() {
                getStatusTip().dismiss();
                isLoading = false;
            }

            @Override
            public void onResponse(String response) {
                InterfaceResponseBase baseModel = null;
                try {
                    baseModel = gson.fromJson(response, InterfaceResponseBase.class);
                } catch (Exception e) {
                    ToastUtils.showToastDuration(getApplicationContext(), R.string.outofservice, 1000);
                    return;
                }

                if (!"0".equals(baseModel.errcode)) {
                    // 未退出登录状态
                    ToastUtils.showToastMessage(getApplicationContext(), baseModel.errmsg, 1000);
                } else {
                    // 已退出登录状态
                    ToastUtils.showToastMessage(getApplicationContext(), "退出登录成功！", 1000);

                    // The view updates and event posts are wrapped in runOnUiThread so they run on
                    // the main thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initUserInfo(new UserInfoModel());
                            initLocalUserInfo();

                            setExitStyle(false);

                            onTopicChangedEvent model = new onTopicChangedEvent();
                            model.IsReleaseReply_sum = false;
                            EventBus.getDefault().post(model);

                            onUserLoginEvent onUserLoginEvent = new onUserLoginEvent();
                            onUserLoginEvent.isLogin = false;
                            EventBus.getDefault().post(onUserLoginEvent);

                        }
                    });
                }
            }


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setExitStyle(true) changes no views, so the page still shows the
                        // logged-in user.
                        setExitStyle(true);
                    }
                });
                ToastUtils.showToastDuration(getApplicationContext(), R.string.network_exception_later_try, 1000);
            }
        });
    }

    @Override
    public void InitIndexData(int pageIndex) {
        if (response == null) {
            DebugLog.log("mUserInfo.user_id:" + mUserInfo.user_id);
        }
    }

    /**
     * Adds up the image loader's cache directory and the app storage directory given by
     * StorageDirHelper. onPostExecute converts bytes to megabytes: 5,242,880 bytes becomes 5.0.
     */
    public class CalculateSizeTask extends AsyncTask<String, Integer, Long> {

        /**
         * Recurses into subdirectories and adds file lengths; a directory that does not exist
         * counts as 0.
         */
        private long dirSize(File dir) {
            long size = 0;
            if (dir.exists()) {
                File p[] = dir.listFiles();
                for (int i = 0; i < p.length; i++) {
                    if (p[i].isDirectory()) {
                        size += dirSize(p[i]);
                    } else {
                        size += p[i].length();
                    }
                }
            }

            return size;
        }

        @Override
        protected Long doInBackground(String... params) {
            long size = 0;
            File internalFile = StorageUtils.getCacheDirectory(MyActivity.this.getApplicationContext());
            size += dirSize(internalFile);

            StorageDirHelper storageDirHelper = new StorageDirHelper();
            String path = storageDirHelper.getDirectory(MyActivity.this, "").getPath();
            // An exception while walking the storage directory leaves size at the cache-directory
            // total.
            try {
                size += dirSize(new File(path));
            } catch (Exception e) {
            }

            return size;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            float size = result / 1024f / 1024f;
        }
    }

    /**
     * Shows the status tip, clears the image loader's disk and memory caches, deletes the storage
     * directory recursively, then shows a confirmation toast and hides the tip.
     */
    public class ClearCacheTask extends AsyncTask<Context, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getStatusTip().show();
        }

        @Override
        protected Boolean doInBackground(Context... params) {
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();

            StorageDirHelper storageDirHelper = new StorageDirHelper();
            String path = storageDirHelper.getDirectory(MyActivity.this, "").getPath();
            AppUtils.deleteRecursively(new File(path));

            // Always returns true, so the toast appears whenever doInBackground completes without
            // throwing.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                ToastUtils.showToastDuration(MyActivity.this, R.string.toast_cleared_cache, 0);
            }

            // Dismissed after the toast whether or not result is true, so the tip never stays on
            // screen.
            getStatusTip().dismiss();
        }
    }
}
