/*
 * Shows one university's detail page. The university id comes in through the launching intent,
 * initData fetches the record with NetHelper, and setResponse fills the header, the badges, the
 * follow button and an expandable list of text sections. onCreate must run initIntentData and
 * initLayout before initData, because the request URL is built from uni_id and the response
 * handler writes into the cached views. isLoading is set in the request's onStart and cleared in
 * onFinsh, and it stops a second fetch while one is running. A login started from this screen's
 * popup triggers a refetch. The parsed response is kept in a field that the follow toggle and
 * several navigation clicks read.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.vendor.lib.core.AppStack;
import com.event.EventBus;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.ChangeSchoolStat;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolInfoResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.AnimatedExpandableListView;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;

public class SchoolInfoActivity extends mBaseActivity implements View.OnClickListener {

    private ImageView ivSchoolImage;
    private RoundedImageView riSlogo;
    private TextView tvIs_985;
    private TextView tvIs_211;
    private TextView tvIs_zhiming;
    private TextView tvGkp_rankLabel;
    TextView tvIs_guanzhu;
    private TextView tvUni_intro;
    private TextView tvImg_total;
    private LinearLayout llImg_total;
    ScrollView svSchoolInfo;
    private MyAppTitle mNewAppTitle;
    private TextView tvUni_name;
    private TextView tvAreaName;
    SchoolSectionAdapter expandableListAdapter;
    AnimatedExpandableListView lvList;

    /**
     * Intent extra key under which the caller passes the university id; initIntentData reads it
     * once.
     */
    public static String UNI_ID_FLAG = "UNI_ID_FLAG";
    /**
     * Starts as "0" but initIntentData always overwrites it with the extra, which is null when the
     * caller did not supply one.
     */
    private String uni_id = "0";
    /**
     * Guards initData against overlapping requests; it is true from the request's onStart until
     * its onFinsh.
     */
    boolean isLoading = false;

    /**
     * Stays null until setResponse parses a body. A failed parse leaves the previous value in
     * place, because the assignment never happens.
     */
    SchoolInfoResponseModel response;

    @Override
    public void onBackPressed() {
        // While the loading tip is showing, back only dismisses it and calls NetHelper.resetQueue;
        // the screen closes on a later press.
        if (getStatusTip().isShowing()) {
            getStatusTip().dismiss();
            NetHelper.resetQueue();
            return;
        }

        this.finish();
    }

    /**
     * Scrolls the page back to the top for any message. setResponse triggers it after the section
     * list has been filled, so the page opens at its top.
     */
    Handler mSchoolInfoHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                svSchoolInfo.scrollTo(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base activity's onCreate already runs
        // with the content view in place.
        setContentView(R.layout.activity_schoolinfo_layout);

        super.onCreate(savedInstanceState);
        // This order matters: uni_id must be read before initData formats the URL, and initLayout
        // must find the views before initListener and the response handler use them.
        initIntentData();
        initLayout();
        initListener();
        initData();
        initEventBus();
        // 设置标题栏
        setMyAppTitle();
    }

    @Override
    protected void onDestroy() {
        AppStack.getInstance().clear();
        super.onDestroy();
    }

    /**
     * getStringExtra returns null when the extra is missing, so uni_id can become null here.
     */
    private void initIntentData() {
        Intent inputIntent = getIntent();
        uni_id = inputIntent.getStringExtra(UNI_ID_FLAG);
    }

    /**
     * Caches view references; every field looked up here is dereferenced later without a null
     * check.
     */
    private void initLayout() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.base_title);

        llImg_total = (LinearLayout) findViewById(R.id.ll_imgs);
        ivSchoolImage = (ImageView) this.findViewById(R.id.iv_schoolImage);
        svSchoolInfo = (ScrollView) this.findViewById(R.id.sc_schoolInfo);

        riSlogo = (RoundedImageView) this.findViewById(R.id.startdetailItemView_imgHeader);


        tvUni_name = (TextView) this.findViewById(R.id.tv_uni_name);
        tvAreaName = (TextView) this.findViewById(R.id.tv_AreaName);
        tvIs_985 = (TextView) this.findViewById(R.id.tv_is_985);
        tvIs_211 = (TextView) this.findViewById(R.id.tv_is_211);
        tvIs_zhiming = (TextView) this.findViewById(R.id.tv_is_zhiming);
        tvGkp_rankLabel = (TextView) this.findViewById(R.id.tv_gkpRankLabel);
        tvIs_guanzhu = (TextView) this.findViewById(R.id.tv_is_guanzhu);


        tvUni_intro = (TextView) this.findViewById(R.id.tv_uni_intro);
        tvImg_total = (TextView) this.findViewById(R.id.tv_img_total);

        lvList = (AnimatedExpandableListView) this.findViewById(R.id.expandable_listData);
    }

    /**
     * Sends every tappable part of the image area and of the four navigation rows to onClick,
     * which groups the ids by target; the follow button gets its own listener in setResponse.
     */
    private void initListener() {
        this.findViewById(R.id.iv_schoolImage).setOnClickListener(this);
        llImg_total.setOnClickListener(this);
        this.findViewById(R.id.tv_img).setOnClickListener(this);
        this.findViewById(R.id.tv_img_total).setOnClickListener(this);
        this.findViewById(R.id.ll_major_pass).setOnClickListener(this);
        this.findViewById(R.id.tv_major_pass).setOnClickListener(this);
        this.findViewById(R.id.tv_major_pass_info).setOnClickListener(this);
        this.findViewById(R.id.ll_major_direct).setOnClickListener(this);
        this.findViewById(R.id.tv_major_direct).setOnClickListener(this);
        this.findViewById(R.id.tv_major_direct_info).setOnClickListener(this);
        this.findViewById(R.id.ll_school_get).setOnClickListener(this);
        this.findViewById(R.id.tv_school_get).setOnClickListener(this);
        this.findViewById(R.id.tv_school_get_info).setOnClickListener(this);
        this.findViewById(R.id.ll_shaoshu).setOnClickListener(this);
        this.findViewById(R.id.tv_shaoshu).setOnClickListener(this);
        this.findViewById(R.id.tv_shaoshu_info).setOnClickListener(this);
    }

    private void setMyAppTitle() {
        // The title's left button calls onBackPressed, so it also dismisses a showing loading tip
        // first instead of closing straight away.
        mNewAppTitle.setButtonsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButton(true, ApiUrls.TITLE_RIGHT_BUTTON, 0);
        mNewAppTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();

            }
        });
    }

    private void initData() {

        // A call while a request is running is silently ignored, including a refetch triggered by
        // a login event.
        if (!isLoading) {
            NetHelper.get(String.format(ApiUrls.SCHOOL_INFO_URL, uni_id), new HttpCallback() {

                @Override
                public void onStart() {

                    // The loading tip shown here is what onBackPressed checks to decide between
                    // cancelling and leaving.
                    getStatusTip().show();
                    isLoading = true;
                }

                @Override
                public void onResponse(String response) {

                    // The body is parsed twice: first into the shared envelope to check errcode,
                    // then in full inside setResponse.
                    InterfaceResponseBase returnModel = null;
                    try {
                        returnModel = gson.fromJson(response, InterfaceResponseBase.class);
                        // Gson returns null for an empty body, so it is turned into an exception
                        // here and one catch handles both the empty and the malformed case.
                        if (returnModel == null) throw new JsonParseException("empty reply");
                    } catch (Exception jE) {
                        ToastUtils.showToastDuration(getApplicationContext(), R.string.jsonerr, 1000);
                        return;
                    }

                    // Only errcode "0" counts as success. Any other value, including a missing
                    // errcode, shows the server's errmsg and skips rendering.
                    if (!"0".equals(returnModel.errcode)) {
                        ToastUtils.showToastMessage(getApplicationContext(), returnModel.errmsg, 1000);
                        return;
                    }

                    // Failures while filling the views, for example a missing res object, get a
                    // separate toast from the parse error.
                    try {
                        setResponse(response);
                    } catch (Exception ex) {
                        ToastUtils.showToastDuration(getApplicationContext(), R.string.jsonerr_init, 1000);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                    ToastUtils.showToastDuration(getApplicationContext(), R.string.neterr, 1000);

                }

                @Override
                public void onFinsh() {
                    // Clearing isLoading here is what lets a later login event fetch again.
                    getStatusTip().dismiss();
                    isLoading = false;
                }
            });
        }
    }

    /**
     * Parses the full response, stores it in the field and renders every part of the page from
     * response.res.
     */
    final void setResponse(String inputResponse) {
        try {
            response = gson.fromJson(inputResponse, SchoolInfoResponseModel.class);
        } catch (Exception jE) {
            ToastUtils.showToastDuration(getApplicationContext(), R.string.jsonerr, 1000);
            return;
        }

        if (response != null) {
            // The logo is loaded from uni_id rather than from an image path, at a size of 60dp.
            AppUtils.loadImageWithPath(ivSchoolImage, response.res.header_img, AppUtils.dipToPx(150, getApplicationContext()), AppUtils.dipToPx(MainActivity.screenWidth, getApplicationContext()));
            AppUtils.loadImageSizedAlt(riSlogo, response.res.uni_id, AppUtils.dipToPx(60, getApplicationContext()));
            mNewAppTitle.setAppTitle(response.res.uni_name);


            tvUni_name.setText(response.res.uni_name);
            tvAreaName.setText(response.res.prov_name);
            // Each badge is shown only when its flag equals "1"; any other value, null included,
            // hides it, and an empty uni_level hides the level label.
            tvIs_985.setVisibility("1".equals(response.res.is_985) ? View.VISIBLE : View.GONE);
            tvIs_211.setVisibility("1".equals(response.res.is_211) ? View.VISIBLE : View.GONE);
            tvIs_zhiming.setVisibility(TextUtils.isEmpty(response.res.uni_level) ? View.GONE : View.VISIBLE);
            tvIs_zhiming.setText(response.res.uni_level);

            // The rank is appended to the localized label, so a rank of 12 shows as that label
            // followed by "12".
            tvGkp_rankLabel.setText(getString(R.string.uni_rank) + response.res.gkp_rank);
            tvUni_intro.setText(response.res.uni_intro);
            // 图片数量
            if (!TextUtils.isEmpty(response.res.img_total) && !response.res.img_total.equals("0")) {
                // The image row appears only for a non-empty count other than "0".
                // openSchoolImageList repeats the same test, so taps do nothing when there are no
                // images.
                llImg_total.setVisibility(View.VISIBLE);

                tvImg_total.setText(response.res.img_total);
            } else {
                llImg_total.setVisibility(View.GONE);
            }

            // 关注
            if ("1".equals(response.res.is_focus)) {
                // is_focus "1" selects the followed label with the btn_guanzhu background; any
                // other value selects the unfollowed label with btn_guanzhu_y.
                tvIs_guanzhu.setText("已关注");
                tvIs_guanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_guanzhu));
            } else {
                tvIs_guanzhu.setText("关注");
                tvIs_guanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_guanzhu_y));
            }

            tvIs_guanzhu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no user id, the login popup is tagged with this screen as its source,
                    // so onUserLoginEvent refetches after login and is_focus then reflects the
                    // signed-in user.
                    if (TextUtils.isEmpty(mUserInfo.user_id)) {
                        PopupWindow menuWindow = getLoginPop(ThirdLoginActivity.ThiredLoginSource_SchoolInfo);
                        menuWindow.showAtLocation((View) findViewById(R.id.activity_schoolinfo_layout), Gravity.CENTER, 0, 0);
                        menuWindow.update();
                    } else {
                        // Requests the opposite of the stored state; for example, is_focus "0"
                        // sends true.
                        boolean isFollow = "1".equals(response.res.is_focus);
                        isFollow = !isFollow;

                        AppUtils.changeSchoolStatus(SchoolInfoActivity.this, response.res.uni_id, isFollow, new ChangeSchoolStat() {

                            @Override
                            public void changedSchoolStatListener(boolean isFollow) {
                                // Updating response.res.is_focus here as well as the label keeps
                                // the next tap toggling from the new state.
                                if (isFollow) {
                                    tvIs_guanzhu.setText("已关注");
                                    tvIs_guanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_guanzhu));
                                    response.res.is_focus = "1";
                                } else {
                                    tvIs_guanzhu.setText("关注");
                                    tvIs_guanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_guanzhu_y));
                                    response.res.is_focus = "0";
                                }
                            }
                        });
                    }
                }
            });


            // Each non-empty text field becomes a group with exactly one child, in a fixed order.
            // Empty fields are skipped, so positions shift; for example, with no fee text the
            // graduates section sits at position 1.
            ArrayList<GroupItem> items = new ArrayList<GroupItem>();
            // 办学特色
            if (!TextUtils.isEmpty(response.res.banxue)) {
                GroupItem item = new GroupItem(this);
                item.title = "办学特色";
                ChildItem tmp = new ChildItem(this);
                tmp.title = response.res.banxue;
                item.items.add(tmp);

                items.add(item);
            }
            // 学费与奖金
            if (!TextUtils.isEmpty(response.res.xuefei)) {
                GroupItem item = new GroupItem(this);
                item.title = "学费与奖金";
                ChildItem tmp = new ChildItem(this);
                tmp.title = response.res.xuefei;
                item.items.add(tmp);

                items.add(item);
            }
            // 毕业生与就业
            if (!TextUtils.isEmpty(response.res.biyesheng)) {
                GroupItem item = new GroupItem(this);
                item.title = "毕业生与就业";
                ChildItem tmp = new ChildItem(this);
                tmp.title = response.res.biyesheng;
                item.items.add(tmp);

                items.add(item);
            }
            // 城市特点
            if (!TextUtils.isEmpty(response.res.chengshi)) {
                GroupItem item = new GroupItem(this);
                item.title = "城市特点";
                ChildItem tmp = new ChildItem(this);
                tmp.title = response.res.chengshi;
                item.items.add(tmp);

                items.add(item);
            }

            // A new adapter is built for each response, and setData must come before setAdapter
            // because the list asks the adapter for its group count.
            expandableListAdapter = new SchoolSectionAdapter(this);
            expandableListAdapter.setData(items);

            lvList.setAdapter(expandableListAdapter);

            // Turns off the built-in arrow; the adapter's group view draws its own indicator
            // instead.
            lvList.setGroupIndicator(null);

            lvList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Works as an accordion: opening a group first collapses all the others, and
                    // tapping an open group closes it. Returning true marks the click as handled,
                    // so the list does not also toggle the group itself.
                    if (!lvList.isGroupExpanded(groupPosition)) {
                        // 只展开当前分组
                        int groupCount = expandableListAdapter.getGroupCount();
                        for (int i = 0; i < groupCount; i++) {
                            if (i != groupPosition) {
                                lvList.collapseGroup(i);
                            }
                        }
                        lvList.expandGroup(groupPosition);

                    } else {
                        lvList.collapseGroup(groupPosition);

                    }
                    return true;
                }
            });

            // Posting to the list delays the scroll until the queued layout work has run, so the
            // page shows from the top once the sections are in place.
            lvList.post(new Runnable() {
                @Override
                public void run() {
                    mSchoolInfoHandler.sendEmptyMessage(0);
                }
            });


        }
    }

    private void initEventBus() {
        try {
            // Registers the handler by its method name. A failure is only logged, which leaves the
            // screen without login refreshes.
            EventBus.getDefault().register(this, "onUserLoginEvent");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 用户登录事件
    public void onUserLoginEvent(onUserLoginEvent mEvent) {
        // Only a successful login started from this screen's popup refetches; logins from other
        // sources are ignored.
        if (mEvent != null && mEvent.isLogin) {
            int loginSource = mEvent.loginSource;

            if (loginSource == ThirdLoginActivity.ThiredLoginSource_SchoolInfo) {
                initData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;

        // Each case group covers a row's container and its two text views. The score and specialty
        // targets need a loaded university name, while the life and shaoshu targets need only
        // uni_id.
        switch (view.getId()) {
            // 学校图片列表
            case R.id.iv_schoolImage:
            case R.id.ll_imgs:
            case R.id.tv_img:
            case R.id.tv_img_total:
                openSchoolImageList();
                break;
            // 历年分数线
            case R.id.ll_major_pass:
            case R.id.tv_major_pass:
            case R.id.tv_major_pass_info:
                // The three checks ensure the response, its res and a non-empty name all exist
                // before the name is passed on, and each failure shows the same toast.
                if (response == null) {
                    ToastUtils.showToastMessage(getApplicationContext(), getResources().getString(2131361907), 1000);
                    return;
                }
                if (response.res == null) {
                    ToastUtils.showToastMessage(getApplicationContext(), getResources().getString(2131361907), 1000);
                    return;
                }
                if (TextUtils.isEmpty(response.res.uni_name)) {
                    ToastUtils.showToastMessage(getApplicationContext(), getResources().getString(2131361907), 1000);
                    return;
                }
                intent = new Intent(this, SchoolScoreInfoActivity.class);
                intent.putExtra(SchoolScoreInfoActivity.UNI_ID_FLAG, uni_id);
                intent.putExtra(SchoolScoreInfoActivity.UNI_NAME_FLAG, response.res.uni_name);
                break;
            // 专业详解
            case R.id.ll_major_direct:
            case R.id.tv_major_direct:
            case R.id.tv_major_direct_info:
                // Uses the same three-step guard as the score case before opening the specialty
                // screen with the id and name.
                if (response == null) {
                    ToastUtils.showToastMessage(getApplicationContext(), getResources().getString(2131361907), 1000);
                    return;
                }
                if (response.res == null) {
                    ToastUtils.showToastMessage(getApplicationContext(), getResources().getString(2131361907), 1000);
                    return;
                }
                if (TextUtils.isEmpty(response.res.uni_name)) {
                    ToastUtils.showToastMessage(getApplicationContext(), getResources().getString(2131361907), 1000);
                    return;
                }
                intent = new Intent(this, SchoolSpecialtyInfoActivity.class);
                intent.putExtra(SchoolSpecialtyInfoActivity.UNI_ID_FLAG, uni_id);
                intent.putExtra(SchoolSpecialtyInfoActivity.UNI_NAME_FLAG, response.res.uni_name);
                break;
            // 学校生活
            case R.id.ll_school_get:
            // Opens a browser page built only from uni_id, so it works even before any data has
            // loaded.
            case R.id.tv_school_get:
            case R.id.tv_school_get_info:
                openSchoolLife();
                break;
            case R.id.ll_shaoshu:
            case R.id.tv_shaoshu:
            case R.id.tv_shaoshu_info:
                // Needs only uni_id, so this screen can open before the response arrives.
                intent = new Intent(this, SchoolInfoBeautifulActivity.class);
                intent.putExtra(SchoolInfoBeautifulActivity.UNI_ID_FLAG, uni_id);
                break;
            default:
                break;
        }

        // Only the cases that build an intent reach this line with it set; the image and life
        // cases start their activities themselves.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 学校图片列表
     */
    private void openSchoolImageList() {
        // Silently does nothing until data has loaded, or when the image count is empty or "0".
        if (response == null || response.res == null) return;

        if (TextUtils.isEmpty(response.res.img_total) || response.res.img_total.equals("0")) return;

        Intent showintent = new Intent(this, SchoolInfoImageList.class);
        showintent.putExtra(SchoolInfoImageList.UNI_ID_FLAG, uni_id);
        showintent.putExtra(SchoolInfoImageList.UNI_NAME_FLAG, response.res.uni_name);

        startActivity(showintent);
    }

    /**
     * 学校生活
     */
    private void openSchoolLife() {
        // The page URL is formed by putting uni_id into SCHOOL_LIFE_URL; the extra key must match
        // what BrowserActivity reads.
        Intent browserActivityLauncher = new Intent(this, BrowserActivity.class);
        browserActivityLauncher.putExtra("BROWSER_URL_INFO", String.format(ApiUrls.SCHOOL_LIFE_URL, uni_id));
        startActivity(browserActivityLauncher);
    }


    /**
     * Turns text in which "tt" marks the start of a heading into HTML. Text before the first "tt"
     * is kept as it is; in each later piece the first line becomes a coloured heading and the rest
     * follows it. For example, "introttHead\nbody" becomes "intro<br><br><font
     * color='#3D3D3D'>Head</font><br>body". Text without "tt" is returned unchanged. A piece with
     * no newline makes substring throw, and the adapter catches this and shows the raw text.
     */
    public String replyTextStyle(String tmp) {
        if (tmp.indexOf("tt") != -1) {
            StringBuffer sb = new StringBuffer();
            // 文字
            sb.append(tmp.substring(0, tmp.indexOf("tt")));
            // 标题
            String[] titles = tmp.substring(tmp.indexOf("tt")).split("tt");

            // Only the first heading can skip the two-break spacer, and only when no text came
            // before it.
            boolean isFirst = true;
            for (int i = 0; i < titles.length; i++) {
                if (!TextUtils.isEmpty(titles[i])) {
                    int ipos = titles[i].indexOf("\n");

                    if (isFirst) {
                        if (TextUtils.isEmpty(sb)) {
                            sb.append("<font color='#3D3D3D'>" + titles[i].substring(0, ipos) + "</font><br>");
                        } else {
                            sb.append("<br>" + "<br>" + "<font color='#3D3D3D'>" + titles[i].substring(0, ipos) + "</font><br>");
                        }
                        isFirst = false;
                    } else {
                        sb.append("<br>" + "<br>" + "<font color='#3D3D3D'>" + titles[i].substring(0, ipos) + "</font><br>");
                    }

                    // The body is appended without a trailing break; the next heading's leading
                    // breaks separate it from the following section.
                    sb.append(titles[i].substring(ipos + 1) + "");

                }
            }

            tmp = sb.toString();
        }


        return tmp;
    }
}
