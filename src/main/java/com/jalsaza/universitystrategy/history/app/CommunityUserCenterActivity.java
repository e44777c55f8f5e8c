/*
 * Shows one community user's profile: a header with profile details, medals, a tag circle and an
 * avatar, above a pull-to-refresh list of that user's posts and replies, loaded 30 at a time.
 * onCreate runs its setup steps in a fixed order, and initData then starts the first load.
 * initNetData fetches a page from the network, or from CacheManager when offline, with the request
 * URL as the cache key. setNetResponse then either replaces post_list (header load) or appends to
 * it, and MyAdapter reads that list directly. Each row wires detail, like, share and report
 * listeners, and a like edits the row's count in place instead of reloading. Avatar bitmaps are
 * fetched on worker threads and handed to mHandler.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onFinishPageEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.IShareListener;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityUserCenterModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityUserCenterResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityUserPostModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MedalModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.StringResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.CopyLongClickListener;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.util.ImageLoader;
import com.jalsaza.universitystrategy.history.util.PostDetailClickListener;
import com.jalsaza.universitystrategy.history.util.TopicClickListener;
import com.jalsaza.universitystrategy.history.widget.CommunityPicture;
import com.jalsaza.universitystrategy.history.widget.LoadingFailreClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.jalsaza.universitystrategy.history.widget.ViewCommunityCircle;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own share listener (passed to getShareLogin in sharePost) and its own retry
 * listener (registered in shouLoadingFailreView), so those callbacks land in the methods below.
 */
public class CommunityUserCenterActivity extends mBaseActivity implements View.OnClickListener, IShareListener, LoadingFailreClickListener {

    PullToRefreshListView src_data;
    MyAdapter mAdapter;
    private ImageView ivMedal1;
    private ImageView ivMedal2;
    private ImageView ivMedal3;
    private TextView tvSignature;
    private TextView tvNickname;
    private TextView tvProv_name;
    private TextView tvSubjectname;
    private ImageView ivGender;
    private ImageView ivXingzuo;
    ViewCommunityCircle mViewCommunityCircle;
    /**
     * Whose profile is shown. It falls back to the logged-in user's id, and initData compares it
     * with that id to decide whether settings is offered.
     */
    private String see_user_id;
    /**
     * Static and written in init, so it stays 0 until an instance has run init. getView passes it
     * to CommunityPicture.setPictures to size row images.
     */
    public static int screenWidth = 0;
    /**
     * Set only by sharePost and dismissed in OnPopClose; it stays null until the first share.
     */
    private PopupWindow shareLoginPop;
    private ImageView ivSetting;
    private TextView tvTitleName;
    /**
     * Avatar URL. It starts from the intent extra or the user's own openpic, and updateData
     * replaces it with the avatar the server returns.
     */
    String see_user_pic;

    private void init() {
        // Must run before any row is bound, because getView reads screenWidth.
        screenWidth = AppUtils.getScreenWidth(this);
    }

    private void initIntentData() {
        // A missing extra gives null and an empty one gives "". TextUtils.isEmpty treats both as
        // empty, so opening the page with no extras shows the logged-in user's own profile.
        see_user_id = getIntent().getStringExtra("user_id");
        see_user_pic = getIntent().getStringExtra("user_pic");

        if (TextUtils.isEmpty(see_user_id)) {
            see_user_id = mUserInfo.user_id;
        }
        if (TextUtils.isEmpty(see_user_pic)) {
            see_user_pic = mUserInfo.openpic;
        }
    }

    /**
     * Needs initIntentData (for see_user_id) and initLayout (for ivSetting and src_data) to have
     * run first, which onCreate guarantees.
     */
    private void initData() {

        // The settings button is shown only on the user's own profile, because onClick always
        // edits the logged-in user.
        if (!see_user_id.equals(mUserInfo.user_id)) {
            ivSetting.setVisibility(View.GONE);
        } else {
            ivSetting.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(see_user_pic)) {
            // The bitmap is fetched off the main thread and passed to mHandler with what 0, which
            // applies it on the main thread. A null bitmap sends nothing, so the circle keeps
            // whatever it showed before.
            new Thread() {

                @Override
                public void run() {
                    Bitmap mBitmap = ImageLoader.getInstance().getBitmap(see_user_pic);
                    if (mBitmap != null) {
                        Message mMessage = Message.obtain();
                        mMessage.what = 0;
                        mMessage.obj = mBitmap;
                        mHandler.sendMessage(mMessage);
                    }
                }

            }.start();

        }

        // The list exists before the adapter is attached and before the first load, because
        // setNetResponse and MyAdapter both read it.
        post_list = new ArrayList<CommunityUserPostModel>();
        mAdapter = new MyAdapter(this);
        src_data.setAdapter(mAdapter);
        // The first load is a header load (start 0, header refresh, list replaced) with the
        // progress tip shown.
        initNetData(true, true);
    }

    /**
     *
     * 初始化EventBus
     */
    private void initEventBus() {
        try {
            // The handler is registered by method name, so onFinishPageEvent must keep that exact
            // name. Any registration exception is swallowed so that page creation goes on.
            EventBus.getDefault().register(this, "onFinishPageEvent");
        } catch (Exception e) {
        }
    }

    /**
     *
     * onFinishPageEvent. Description:关闭页面
     *
     * @param mMessageEvent
     */
    public void onFinishPageEvent(onFinishPageEvent mMessageEvent) {
        // Only events whose finishPageName equals this class's simple name close the page; other
        // pages' events and null events are ignored.
        if (mMessageEvent != null && CommunityUserCenterActivity.class.getSimpleName().equals(mMessageEvent.finishPageName)) {
            finish();
        }
    }

    private void initLayout() {
        ivSetting = (ImageView) findViewById(R.id.iv_setting);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);

        // Inflated with no parent because it is added as a list header below rather than attached
        // to a layout.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_community_user_center_head, null);
        ivMedal1 = (ImageView) headView.findViewById(R.id.iv_medal_1);
        ivMedal2 = (ImageView) headView.findViewById(R.id.iv_medal_2);
        ivMedal3 = (ImageView) headView.findViewById(R.id.iv_medal_3);
        tvSignature = (TextView) headView.findViewById(R.id.tv_signature);
        tvNickname = (TextView) headView.findViewById(R.id.tv_nickname);
        tvProv_name = (TextView) headView.findViewById(R.id.tv_prov_name);
        tvSubjectname = (TextView) headView.findViewById(R.id.tv_subjectname);
        ivGender = (ImageView) headView.findViewById(R.id.iv_gender);
        ivXingzuo = (ImageView) headView.findViewById(R.id.iv_xingzuo);

        mViewCommunityCircle = (ViewCommunityCircle) headView.findViewById(R.id.community_circle);
        src_data = (PullToRefreshListView) findViewById(R.id.src_data);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which requests the
        // next page.
        src_data.setMode(PullToRefreshBase.Mode.BOTH);
        // The header is added here, before initData calls setAdapter. Older Android versions
        // require addHeaderView to come before setAdapter, so initLayout must keep running first.
        src_data.getRefreshableView().addHeaderView(headView);
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        ivSetting.setOnClickListener(this);

        src_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initNetData(true, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page size is 30, so a size that is not a multiple of 30 means the last page was
                // short and nothing more is requested. For example, 45 rows gives 45 % 30 = 15,
                // which stops, while 60 rows requests offset 60. An empty list gives 0 % 30 = 0
                // and still requests from offset 0.
                if (post_list == null || post_list.size() % 30 != 0) {
                    // The spinner is ended after a one-second delay rather than immediately, and
                    // no request is made.
                    src_data.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            src_data.onRefreshComplete();
                        }
                    }, 1000);
                    return;
                }
                initNetData(false, false);
            }

        });
    }

    /**
     * Shared by the network path and the cache path. On a header load it refreshes the profile
     * header and clears the list before appending, so pull-down replaces the rows while pull-up
     * adds to them. A parse failure only shows a toast and leaves the list untouched.
     */
    final void setNetResponse(String netString, boolean isHeader) {
        CommunityUserCenterResponseModel responseModel = null;
        try {
            responseModel = gson.fromJson(netString, CommunityUserCenterResponseModel.class);
        } catch (Exception e) {
            ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_json_error, 1000);
            return;
        }

        if (responseModel != null) {
            if (isHeader) {
                updateData(responseModel.res);
                post_list.clear();
            }

            if (responseModel.res.post_list != null) {
                post_list.addAll(responseModel.res.post_list);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isHeader selects offset 0 with replacement, or offset post_list.size() with appending.
     * is_show_progress controls the status tip. The call returns at once while isLoading is true;
     * onStart sets that flag and onFinsh or onErrorResponse clear it. The offline cache path never
     * sets it.
     */
    final void initNetData(final boolean isHeader, final boolean is_show_progress) {

        if (isLoading) {
            return;
        }

        // Example: with 30 rows already shown, pull-up computes start = 30 and asks for 30 more;
        // pull-down always uses 0.
        int start = 0;
        if (!isHeader) {
            start = post_list != null ? post_list.size() : 0;
        }
        if (TextUtils.isEmpty(see_user_id)) {
            see_user_id = mUserInfo.user_id;
        }

        // The format arguments, in order, are the current user id, its salted MD5, the offset, the
        // page size 30 and the viewed user id. The same string is the cache key, so each cached
        // entry is specific to that viewer, viewed user and offset.
        final String urlStr = String.format(ApiUrls.COMMUNITY_USER_CENTER_URL, mUserInfo.user_id, AppUtils.md5WithSalt(mUserInfo.user_id), start, 30, see_user_id);
        DebugLog.log("urlStr:" + urlStr);
        // When offline, no request is made and the last response cached under this exact URL is
        // replayed instead.
        if (!AppUtils.isNetworkConnected(getApplicationContext())) {
            loadDataByCache(urlStr, isHeader);
        } else {
            NetHelper.get(urlStr, new HttpCallback() {

                @Override
                public void onStart() {
                    // The progress tip appears only for the initial load, retries and reloads
                    // after editing, not for pull gestures, which show their own indicator.
                    if (is_show_progress)
                        getStatusTip().show();
                    // The flag is set when the request starts, so pulls made while it is in flight
                    // return early in initNetData.
                    isLoading = true;
                }

                @Override
                public void onFinsh() {
                    // onFinsh follows onResponse/onErrorResponse, so it must not hide the failure
                    // view they have just shown; a retry hides it (onLoadingFailreClick).
                    getStatusTip().dismiss();
                    isLoading = false;
                    // The refresh state is ended through runOnUiThread so the list is changed on
                    // the main thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            src_data.onRefreshComplete();
                        }

                    });
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The flag is cleared here as well as in onFinsh, so a failed request does not
                    // block later pulls.
                    isLoading = false;

                    ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_netword_error, 1000);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            src_data.onRefreshComplete();
                        }

                    });

                    // The failure view is shown only for header loads. A failed next-page load
                    // just shows a toast and keeps the rows already on screen.
                    if (isHeader) {
                        shouLoadingFailreView();
                    }
                }

                @Override
                public void onResponse(String netString) {
                    InterfaceResponseBase mInterfaceResponseBase = null;
                    try {
                        mInterfaceResponseBase = gson.fromJson(netString, InterfaceResponseBase.class);
                        if (mInterfaceResponseBase == null) {
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_json_error, 1000);
                        return;
                    }

                    // errcode "0" means the server accepted the request. Inside that, state "0" is
                    // treated as a failed load: the failure view appears on header loads and
                    // nothing is parsed or cached.
                    if ("0".equals(mInterfaceResponseBase.errcode)) {

                        if ("0".equals(mInterfaceResponseBase.state)) {

                            if (isHeader) {
                                shouLoadingFailreView();
                            }
                            return;

                        }

                        // A failure in setNetResponse shows a separate toast, but caching below
                        // still goes ahead with the same response text.
                        try {
                            setNetResponse(netString, isHeader);
                        } catch (Exception e) {
                            ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_json_error_refen1, 1000);
                        }

                        try {
                            // The cache is written only after a successful display, keyed by URL,
                            // so loadDataByCache can later replay this exact page.
                            CacheManager.getInstance(getApplicationContext()).putCache(urlStr, netString);
                        } catch (Exception e) {
                            if (isHeader) {
                                shouLoadingFailreView();
                            }
                        }
                    } else {
                        // A non-zero errcode shows the server's errmsg, and nothing is displayed
                        // or cached.
                        ToastUtils.showToastMessage(getApplicationContext(), mInterfaceResponseBase.errmsg, 1000);
                        return;

                    }

                }
            });
        }

    }

    /**
     * An empty or missing cache entry shows the failure view only for header loads; a next-page
     * request with no cache does nothing.
     */
    private void loadDataByCache(String urlStr, boolean isHeader) {
        String cacheString = CacheManager.getInstance(getApplicationContext()).getCache(urlStr);
        if (!TextUtils.isEmpty(cacheString)) {
            setNetResponse(cacheString, isHeader);
        } else {
            if (isHeader) {
                shouLoadingFailreView();
            }
        }
    }

    final void shouLoadingFailreView() {
        getLoadingFailreView().show();
        // The retry listener is set every time the view is shown, so taps on the failure view
        // reach onLoadingFailreClick.
        getLoadingFailreView().failureView.setOnLoadingFailreClickListener(CommunityUserCenterActivity.this);
    }

    @Override
    public void onLoadingFailreClick(int position) {
        // Only position 1 acts. It hides the failure view and repeats the header load with
        // progress; every other value is ignored.
        switch (position) {
            case 1:
                getLoadingFailreView().hide();
                initNetData(true, true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the steps below, since initLayout and initListener use
        // findViewById.
        setContentView(R.layout.activity_community_user_center);

        init();

        initIntentData();

        initEventBus();

        initLayout();

        initListener();

        initData();

        // Runs last, after the first load has been started in initData.
        AppUtils.saveAppIcon(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Asks NetHelper to cancel its requests before teardown, because the callbacks above touch
        // this page's views and fields.
        NetHelper.cancelAll();
        super.onDestroy();
    }

    /**
     * Reads activity.post_list directly rather than a copy, so any change to that list shows after
     * notifyDataSetChanged. getItem and getItemId both return the position, not the model.
     */
    class MyAdapter extends BaseAdapter {

        CommunityUserCenterActivity activity = null;

        MyAdapter(CommunityUserCenterActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.post_list == null ? 0 : activity.post_list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A row view is inflated once with its holder stored as the tag, and recycled views
            // reuse it. Every field below must therefore be set or cleared on each bind, or the
            // previous row's values would show.
            if (convertView == null) {
                mViewHolder = new ViewHolder(this);
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_community_user_post, null);
                mViewHolder.tvCommunitContent = (TextView) convertView.findViewById(R.id.tv_community_content);
                mViewHolder.tvCommunityAttention = (TextView) convertView.findViewById(R.id.tv_community_attention);
                mViewHolder.tvCommunityReply = (TextView) convertView.findViewById(R.id.tv_community_reply);
                mViewHolder.tvSubjectInfoTitle = (TextView) convertView.findViewById(R.id.tv_subject_info_title);
                mViewHolder.tvReplyTime = (TextView) convertView.findViewById(R.id.tv_reply_time);
                mViewHolder.ivPostFlag = (TextView) convertView.findViewById(R.id.iv_post_flag);
                mViewHolder.ivCommunityAttention = (ImageView) convertView.findViewById(R.id.iv_community_attention);
                mViewHolder.llCommunityPicContent = (LinearLayout) convertView.findViewById(R.id.ll_community_pic_content);
                mViewHolder.mCommunityPicture = (CommunityPicture) convertView.findViewById(R.id.community_picture);

                mViewHolder.llReport = (LinearLayout) convertView.findViewById(R.id.ll_report);
                mViewHolder.llAttention = (LinearLayout) convertView.findViewById(R.id.ll_attention);
                mViewHolder.llShare = (LinearLayout) convertView.findViewById(R.id.ll_share);

                mViewHolder.llItemRoot = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final CommunityUserPostModel mCommunityUserPostModel = activity.post_list.get(position);

            if (mCommunityUserPostModel != null) {

                // action_type "1" is the user's own post, and its text and counts come from the
                // row itself. Any other value is treated as a reply: content, time and counts come
                // from the nested post, and are blanked when that post is null.
                if ("1".equals(mCommunityUserPostModel.action_type)) {

                    mViewHolder.tvCommunitContent.setText(AppUtils.getEmojiString(activity, mCommunityUserPostModel.content));
                    mViewHolder.ivPostFlag.setText("发帖");
                    mViewHolder.ivPostFlag.setBackgroundResource(R.drawable.post);
                    mViewHolder.tvReplyTime.setText(mCommunityUserPostModel.reply_time);
                    mViewHolder.tvCommunityAttention.setText(mCommunityUserPostModel.good_num);
                    mViewHolder.tvCommunityReply.setText(mCommunityUserPostModel.reply_num);

                } else {
                    if (mCommunityUserPostModel.post != null) {
                        mViewHolder.tvCommunitContent.setText(AppUtils.getEmojiString(activity, mCommunityUserPostModel.post.content));
                    } else {
                        mViewHolder.tvCommunitContent.setText("");
                    }

                    mViewHolder.ivPostFlag.setText("回复");
                    mViewHolder.ivPostFlag.setBackgroundResource(R.drawable.reply);
                    if (mCommunityUserPostModel.post != null) {
                        mViewHolder.tvReplyTime.setText(mCommunityUserPostModel.post.reply_time);
                        mViewHolder.tvCommunityAttention.setText(mCommunityUserPostModel.post.good_num);
                        mViewHolder.tvCommunityReply.setText(mCommunityUserPostModel.post.reply_num);
                    } else {
                        mViewHolder.tvReplyTime.setText("");
                        mViewHolder.tvCommunityAttention.setText("");
                        mViewHolder.tvCommunityReply.setText("");
                    }
                }

                // 主题
                mViewHolder.tvSubjectInfoTitle.setText("");
                if (mCommunityUserPostModel.subject_info != null && mCommunityUserPostModel.subject_info.size() > 0 && mCommunityUserPostModel.subject_info.get(0) != null) {
                    mViewHolder.tvSubjectInfoTitle.setText("#" + mCommunityUserPostModel.subject_info.get(0).title + "#");
                    mViewHolder.tvSubjectInfoTitle.setOnClickListener(new TopicClickListener(activity, mCommunityUserPostModel.subject_info.get(0).id, mCommunityUserPostModel.subject_info.get(0).title));
                }

                // Picks the liked or unliked icon from allow_good; see setAttentionStata for the
                // rule.
                setAttentionStata(mCommunityUserPostModel.allow_good, mViewHolder.ivCommunityAttention);

                // 判断是否有图片
                List<String> temImgs = null;
                // Images follow the same split as the text: the row's own img for posts, the
                // nested post's img for replies. Both image views are hidden when the list is null
                // or empty.
                if ("1".equals(mCommunityUserPostModel.action_type)) {
                    temImgs = mCommunityUserPostModel.img;
                } else {
                    if (mCommunityUserPostModel.post != null) {
                        temImgs = mCommunityUserPostModel.post.img;
                    }
                }

                if (temImgs != null) {

                    if (temImgs.size() > 0) {
                        mViewHolder.mCommunityPicture.setVisibility(View.VISIBLE);
                        mViewHolder.llCommunityPicContent.setVisibility(View.VISIBLE);
                        mViewHolder.mCommunityPicture.setPictures(temImgs, true, screenWidth);
                    } else {
                        mViewHolder.mCommunityPicture.setVisibility(View.GONE);
                        mViewHolder.llCommunityPicContent.setVisibility(View.GONE);
                    }
                } else {
                    mViewHolder.mCommunityPicture.setVisibility(View.GONE);
                    mViewHolder.llCommunityPicContent.setVisibility(View.GONE);
                }

                // 回复取原帖的id和内容
                String mPost_id = "";
                String post_title = "";

                // The id and title used by the detail, like, share and report actions come from
                // the nested post when action_type is "2", and stay empty if that post is null.
                // Otherwise they come from the row itself.
                if ("2".equals(mCommunityUserPostModel.action_type)) {
                    if (mCommunityUserPostModel.post != null) {
                        mPost_id = mCommunityUserPostModel.post.id;
                        post_title = mCommunityUserPostModel.post.content;
                    }
                } else {
                    mPost_id = mCommunityUserPostModel.id;
                    post_title = mCommunityUserPostModel.content;
                }

                // Tapping either the text or the whole row opens the same post detail, and a long
                // press on the text copies it.
                mViewHolder.tvCommunitContent.setOnClickListener(new PostDetailClickListener(activity, mPost_id, post_title));
                mViewHolder.llItemRoot.setOnClickListener(new PostDetailClickListener(activity, mPost_id, post_title));
                mViewHolder.tvCommunitContent.setOnLongClickListener(new CopyLongClickListener(activity));

                // The listeners receive position so that a successful like can update this exact
                // entry in post_list.
                mViewHolder.ivCommunityAttention.setOnClickListener(new AttentionClickListener(activity, mPost_id, mCommunityUserPostModel.allow_good, position));
                mViewHolder.llAttention.setOnClickListener(new AttentionClickListener(activity, mPost_id, mCommunityUserPostModel.allow_good, position));
                // Share gets an empty image and report gets an empty reply id, so both act on the
                // post as a whole.
                mViewHolder.llShare.setOnClickListener(new OnShareClickListener(activity, post_title, mPost_id, ""));
                mViewHolder.llReport.setOnClickListener(new OnReportClickListener(activity, mPost_id, ""));
            }

            return convertView;
        }
    }

    /**
     * Holds one row's views and is stored in that row's tag, so recycled views skip the
     * findViewById calls.
     */
    static class ViewHolder {
        TextView ivPostFlag;
        LinearLayout llReport;
        LinearLayout llAttention;
        LinearLayout llShare;
        TextView tvSubjectInfoTitle;
        TextView tvCommunitContent;
        TextView tvCommunityAttention;
        TextView tvCommunityReply;
        TextView tvReplyTime;
        ImageView ivCommunityAttention;
        CommunityPicture mCommunityPicture;
        LinearLayout llCommunityPicContent;
        LinearLayout llItemRoot;

        final MyAdapter adapter;

        ViewHolder(MyAdapter myadapter) {
            super();
            adapter = myadapter;
        }
    }

    /**
     * Fills the header from the profile. It returns without changes when the model or its
     * user_info is null. A gender of "1" shows the male icon and any other value the other one,
     * while empty subject or province fields show placeholder strings.
     */
    private void updateData(CommunityUserCenterModel userCenter) {
        if (userCenter == null) {
            return;
        }

        if (userCenter.user_info == null) {
            return;
        }

        if (userCenter.user_info.xingzuo_id != null) {
            AppUtils.loadFormattedImage(ivXingzuo, userCenter.user_info.xingzuo_id);
        }

        ivGender.setImageResource(("1".equals(userCenter.user_info.gender)) ? R.drawable.male : R.drawable.gril);

        tvNickname.setText(userCenter.user_info.nickname);
        tvTitleName.setText(userCenter.user_info.nickname);
        if (!TextUtils.isEmpty(userCenter.user_info.subject_name)) {
            tvSubjectname.setText(userCenter.user_info.subject_name);
        } else {
            tvSubjectname.setText(getResources().getString(R.string.tip_not_fill_info));
        }

        if (!TextUtils.isEmpty(userCenter.user_info.prov_name)) {
            tvProv_name.setText(userCenter.user_info.prov_name);
        } else {
            tvProv_name.setText(getResources().getString(R.string.tip_not_fill_info_school));
        }

        if (!TextUtils.isEmpty(userCenter.user_info.signature)) {
            String signature = "";
            try {
                // The signature arrives URL-encoded and is decoded as UTF-8 after trimming, so
                // "a%20b" or "a+b" becomes "a b". If decoding throws, signature stays "" and only
                // the label prefix is shown.
                signature = URLDecoder.decode(userCenter.user_info.signature.trim(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            System.out.println(signature);
            tvSignature.setText("个人签名：" + AppUtils.getEmojiString(this, signature));
        } else {
            tvSignature.setText("个人签名：这个家伙太懒了，什么也没有写！");
        }

        // Tags, medals and the server avatar are refreshed only when myface_tags is present;
        // otherwise the header keeps the avatar loaded from the intent URL.
        if (userCenter.user_info.myface_tags != null) {
            mViewCommunityCircle.setTagData(userCenter.user_info.myface_tags);
            AppUtils.showMedals(ivMedal1, ivMedal2, ivMedal3, userCenter.user_info.mymedal_list);
            see_user_pic = userCenter.user_info.avatar;
            if (!TextUtils.isEmpty(see_user_pic)) {
                new Thread() {

                    @Override
                    public void run() {
                        Bitmap mBitmap = ImageLoader.getInstance().getBitmap(see_user_pic);
                        if (mBitmap != null) {
                            Message mMessage = Message.obtain();
                            mMessage.what = 0;
                            mMessage.obj = mBitmap;
                            mHandler.sendMessage(mMessage);
                        }
                    }

                }.start();

            }
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. Message what 0
     * carries an avatar bitmap for the circle view and is the only case handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mViewCommunityCircle != null) {
                        Bitmap mBitmap = (Bitmap) msg.obj;
                        if (mBitmap != null) {
                            mViewCommunityCircle.setImageData(mBitmap);
                        }
                    }

                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Both back controls close the page.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_title_back:
                finish();
                break;
            // The settings button opens the editor for the logged-in user, not for see_user_id.
            case R.id.iv_setting:
                MobclickAgent.onEvent(getApplicationContext(), "edit_info");

                Intent mintent = new Intent(this, UserCompletePersonalInfoActivity.class);
                mintent.putExtra("flag", "edit");
                mintent.putExtra("user_id", mUserInfo.user_id);
                mintent.putExtra("type", mUserInfo.type);
                // The result comes back with request code FLAG_EDIT_INFO and is handled in
                // onActivityResult.
                startActivityForResult(mintent, FLAG_EDIT_INFO);
                break;

        }
    }

    /**
     * The request code used to match the edit screen's result.
     */
    private final int FLAG_EDIT_INFO = 150;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The header is reloaded whatever resultCode says, so even a cancelled edit triggers a
        // fresh load.
        switch (requestCode) {
            case FLAG_EDIT_INFO:
                initNetData(true, true);
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setMedalInfo(ImageView ivMedal1, MedalModel medalModel) {
        // The medal view is made visible, and the image loaded from IMAGE_BASE_URL plus the
        // relative path, only when img is non-empty. Otherwise the view's visibility is left
        // unchanged.
        if (medalModel != null && !TextUtils.isEmpty(medalModel.img)) {
            ivMedal1.setVisibility(View.VISIBLE);
            AppUtils.loadPlaceholderImage(ivMedal1, ApiUrls.IMAGE_BASE_URL + medalModel.img);
        }

    }

    /**
     * Builds full-size image URLs from thumbnails by removing every "/thumb/" segment, so
     * ".../thumb/a.jpg" becomes ".../a.jpg". Empty entries are skipped, and nothing opens when the
     * list is null or empty.
     */
    class PreviewPicClickListener implements View.OnClickListener {
        private List<String> img;
        CommunityUserCenterActivity activity;

        public PreviewPicClickListener(CommunityUserCenterActivity activity, List<String> img) {
            this.activity = activity;
            this.img = img;
        }

        @Override
        public void onClick(View v) {
            if (img != null && img.size() > 0) {
                ArrayList<String> listImg = new ArrayList<String>();
                for (int i = 0; i < img.size(); i++) {

                    String tempImg = img.get(i);

                    if (!TextUtils.isEmpty(tempImg)) {
                        if (tempImg.contains("/thumb/")) {
                            tempImg = tempImg.replace("/thumb/", "/");
                        }
                        listImg.add(tempImg);
                    }

                }

                Intent mIntent = new Intent(activity, CommunityPreviewPicActivity.class);
                mIntent.putStringArrayListExtra("imgs", listImg);
                activity.startActivity(mIntent);
            }
        }
    }

    /**
     * An empty user id means the user is not logged in, so the login popup is shown instead of
     * sending a report. A successful response shows a toast only when its res text contains 成功;
     * any other res shows nothing, and a failed request shows 举报失败！.
     */
    final void report(String mPost_id, String replyId) {
        if (TextUtils.isEmpty(mUserInfo.user_id)) {
            PopupWindow mShareLoginPop = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
            mShareLoginPop.showAtLocation((View) findViewById(R.id.rl_mainwrap_root), Gravity.CENTER, 0, 0);
            mShareLoginPop.update();
        } else {
            AppUtils.requestReport(this, mPost_id, replyId, new StringResulCallback() {

                @Override
                public void onStringResul(String stringResul, boolean is_success) {
                    if (is_success) {
                        StringResponseModel mStringResponseModel = null;
                        try {
                            mStringResponseModel = gson.fromJson(stringResul, StringResponseModel.class);
                        } catch (Exception e) {
                            ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_json_error, 1000);
                            return;
                        }

                        if (mStringResponseModel != null) {
                            if (mStringResponseModel.res.contains("成功")) {
                                ToastUtils.showToastMessage(getApplicationContext(), mStringResponseModel.res, 1000);
                            }
                        }

                    } else {
                        ToastUtils.showToastMessage(getApplicationContext(), "举报失败！", 1000);
                    }
                }
            });
        }

    }

    /**
     * Sends a like and updates the count locally instead of reloading the page. The popup for
     * logged-out users matches the one in report.
     */
    class AttentionClickListener implements View.OnClickListener {

        int position;
        CommunityUserCenterActivity activity;
        private String post_id;
        private String allow_good;

        /**
         * 关注
         */
        public AttentionClickListener(CommunityUserCenterActivity activity, String post_id, String allow_good, int position) {
            this.activity = activity;
            this.position = position;
            this.allow_good = allow_good;
            this.post_id = post_id;
        }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(getApplicationContext(), "upvote_thread");
            if (TextUtils.isEmpty(mUserInfo.user_id)) {
                PopupWindow mShareLoginPop = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
                mShareLoginPop.showAtLocation((View) findViewById(R.id.rl_mainwrap_root), Gravity.CENTER, 0, 0);
                mShareLoginPop.update();
            } else {

                // The scale animation plays on every tap by a logged-in user, including taps on a
                // row that is already liked.
                AppUtils.playScaleAnimation(v);

                // allow_good "1" means the user already liked this post, so no request is sent.
                if ("1".equals(allow_good)) {
                    return;
                }

                AppUtils.requestLike(activity, post_id, "", new StringResulCallback() {
                    @Override
                    public void onStringResul(String stringResul, boolean is_success) {
                        if (is_success) {
                            StringResponseModel mStringResponseModel = null;
                            try {
                                mStringResponseModel = gson.fromJson(stringResul, StringResponseModel.class);
                                if (mStringResponseModel == null) {
                                    return;
                                }
                            } catch (Exception e) {
                                ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_json_error, 1000);
                                return;
                            }

                            if (!mStringResponseModel.res.contains("成功")) {
                                return;
                            }
                            // A reply row shows its post's count and likes its post, so that count goes up.
                            CommunityUserPostModel mRow = activity.post_list.get(position);
                            if (!"1".equals(mRow.action_type) && mRow.post != null && mRow.post.good_num != null) {
                                // good_num must be a decimal integer string; "12" becomes "13".
                                // allow_good is set to "1" so the icon switches and a second tap
                                // sends nothing.
                                mRow.post.good_num = String.valueOf(Integer.parseInt(mRow.post.good_num) + 1);
                                mRow.allow_good = "1";
                                mAdapter.notifyDataSetChanged();
                                return;
                            }

                            // Own-post rows increment their own good_num, which is the count they
                            // display, and mark the row as liked.
                            if (activity.post_list != null) {
                                if (activity.post_list.get(position) != null && activity.post_list.get(position).good_num != null) {
                                    activity.post_list.get(position).good_num = String.valueOf((Integer.parseInt(activity.post_list.get(position).good_num) + 1));
                                    activity.post_list.get(position).allow_good = "1";
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    public void OnShareComplete(Platform platform) {
        OnPopClose();
        ToastUtils.showToastMessage(getApplicationContext(), "分享成功！", 1000);
        getLoadingFailreView().hide();
    }

    @Override
    public void OnPopClose() {

        if (shareLoginPop != null) {
            shareLoginPop.dismiss();
        }

        getLoadingFailreView().hide();

    }

    @Override
    public void OnShareError(Platform platform, String errorMsg) {
        OnPopClose();
        ToastUtils.showToastMessage(getApplicationContext(), errorMsg, 1000);
        getLoadingFailreView().hide();
    }

    @Override
    public void OnShareCancel(Platform platform) {
        OnPopClose();
        ToastUtils.showToastMessage(getApplicationContext(), "取消分享！", 1000);
        getLoadingFailreView().hide();
    }

    /**
     * An empty value shows the unliked icon, any positive integer shows the liked icon, and "0" or
     * a negative value shows the unliked one. A non-numeric value makes parseInt throw.
     */
    final void setAttentionStata(String allow_good, ImageView ivCommunityAttention) {

        if (TextUtils.isEmpty(allow_good)) {
            ivCommunityAttention.setImageResource(R.drawable.appreciation_ic);
        } else {
            if (Integer.parseInt(allow_good) > 0) {
                ivCommunityAttention.setImageResource(R.drawable.appreciation_ic_selected);

            } else {
                ivCommunityAttention.setImageResource(R.drawable.appreciation_ic);

            }
        }

    }

    /**
     * Shared by the loaders, MyAdapter and the like callback, and created in initData before
     * anything reads it.
     */
    List<CommunityUserPostModel> post_list;
    /**
     * Keeps a second network load from starting while one is in flight; see initNetData.
     */
    boolean isLoading = false;

    /**
     * Without a network only a toast is shown. Otherwise the inherited share fields get the title,
     * a link made of POST_SHARE_URL plus the post id, an empty image and the app title, and then
     * the share popup opens centered on the root layout.
     */
    final void sharePost(String mTitle, String shareImage, String mPost_id) {
        if (!AppUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_no_network, 1000);
        } else {
            shareTitle = mTitle;
            shareNotDownADRESS = ApiUrls.POST_SHARE_URL + mPost_id;
            this.shareImage = "";
            this.shareNewAppTitle = ApiUrls.SHARE_APP_TITLE;
            shareLoginPop = getShareLogin(this);
            shareLoginPop.showAtLocation((View) findViewById(R.id.rl_mainwrap_root), Gravity.CENTER, 0, 0);
            shareLoginPop.update();
        }
    }

    class OnShareClickListener implements View.OnClickListener {
        private String post_title;
        CommunityUserCenterActivity activity;
        private String post_id;
        private String mShareImage;

        /**
         * 分享
         */
        public OnShareClickListener(CommunityUserCenterActivity activity, String post_title, String post_id, String mShareImage) {
            this.activity = activity;
            this.post_title = post_title;
            this.post_id = post_id;
            this.mShareImage = mShareImage;
        }

        @Override
        public void onClick(View v) {
            // An empty post id, as on a reply whose post is null, makes the tap do nothing.
            if (!TextUtils.isEmpty(post_id)) {
                sharePost(post_title, mShareImage, post_id);
            }
        }
    }

    class OnReportClickListener implements View.OnClickListener {
        private String mPost_id;
        private String replyId;
        CommunityUserCenterActivity activity;

        /**
         * 举报
         */
        public OnReportClickListener(CommunityUserCenterActivity activity, String mPost_id, String replyId) {
            this.activity = activity;
            this.mPost_id = mPost_id;
            this.replyId = replyId;
        }

        @Override
        public void onClick(View v) {
            // Like share, a tap does nothing when the post id is empty, so a report is never sent
            // without a post.
            if (!TextUtils.isEmpty(mPost_id)) {
                activity.report(mPost_id, replyId);
            }
        }
    }

}
