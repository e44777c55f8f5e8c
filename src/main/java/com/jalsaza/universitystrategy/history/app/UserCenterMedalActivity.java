/*
 * Shows the signed-in user's medals: a top row of up to five worn medal images and a grid of all
 * medals, loaded from the server or, when offline, from the cached reply. Tapping a grid item buys
 * or claims the medal in normal mode. In manage mode, which tv_manager toggles, the tap puts the
 * medal on or takes it off instead. Purchase and wear replies edit medal_list in place and notify
 * the adapter. A wear change also refills mUserInfo.mymedal_list and redraws the top row. The worn
 * count behind the five-medal cap is rebuilt inside the adapter's getCount, so it reflects the
 * last grid pass.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onChangeUserMedalInfoEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onRefreshSlidingMenuEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringIntResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MedalModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserCenterMedal;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserCenterMedalResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserWearMedelResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户中心勋章页面
 */
public class UserCenterMedalActivity extends mBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	/**
	 * The five top-row slots, filled in order from mUserInfo.mymedal_list by initMyWearMedel;
	 * entries past the fifth get no slot.
	 */
	private ImageView ivWear1,ivWear2,ivWear3,ivWear4,ivWear5;
	private GridView src_data;
	private TextView tvManager;
	
	/**
	 * Backing list of the grid: setNetResponse replaces its contents, buyMedal reorders it and
	 * wearMedal flips flags in it.
	 */
	List<UserCenterMedal> medal_list ;
	/**
	 * Medals whose is_show is "1", rebuilt from medal_list on every getCount call; onItemClick
	 * reads its size to enforce the five-medal cap.
	 */
	List<UserCenterMedal> wearMedallist ;
	MyAdapter mAdapter;
	
	/**
	 * Keeps initNetData from starting a second request; set in onStart and cleared in onFinsh or
	 * onErrorResponse.
	 */
	boolean isLoading = false;
	/**
	 * When true, a grid tap puts a medal on or takes it off instead of buying it.
	 */
	private boolean isWearModel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_center_medal);
		// The order matters: initListener and initData use views that initLayout looks up, and
		// initData must create the lists before the adapter reads them.
		init();
		initIntentData();
		initLayout();
		initListener();
		initData();
	}
	
	private void init(){
	    
	}
	
	private void initIntentData(){
	}
	
	private void initLayout() {
	    ivWear1 = (ImageView) findViewById(R.id.iv_wear1);
	    ivWear2 = (ImageView) findViewById(R.id.iv_wear2);
	    ivWear3 = (ImageView) findViewById(R.id.iv_wear3);
	    ivWear4 = (ImageView) findViewById(R.id.iv_wear4);
	    ivWear5 = (ImageView) findViewById(R.id.iv_wear5);
	    src_data = (GridView) findViewById(R.id.gridview);
	    tvManager = (TextView)findViewById(R.id.tv_manager);
    }

    /**
     * 监听
     */
	private void initListener(){
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_feed_back).setOnClickListener(this);
		tvManager.setOnClickListener(this);
	}
	
	/**
	 * 数据初始化
	 */
	private void initData(){
	    // Both lists are created before the adapter is attached, because getCount clears
	    // wearMedallist and reads medal_list.
	    wearMedallist = new ArrayList<UserCenterMedal>();
	    initMyWearMedel();
	    medal_list = new ArrayList<UserCenterMedal>();
	    mAdapter = new MyAdapter();
	    src_data.setAdapter(mAdapter);
	    src_data.setOnItemClickListener(this);
	    // true marks the first load; setNetResponse receives the flag, but its parsing does not
	    // branch on it.
	    initNetData(true);
	}
	
	/**
	 * 设置用户佩戴勋章
	 * 
	 */
	final void initMyWearMedel(){
	    // All slots are hidden first, so a shorter worn list leaves the rest gone; with three worn
	    // medals only slots 1 to 3 are shown.
	    ivWear1.setVisibility(View.GONE);
	    ivWear2.setVisibility(View.GONE);
	    ivWear3.setVisibility(View.GONE);
	    ivWear4.setVisibility(View.GONE);
	    ivWear5.setVisibility(View.GONE);
	    if(mUserInfo.mymedal_list!=null){
	        int padding = AppUtils.dip2px(5f, UserCenterMedalActivity.this);
	        // Each slot is a fifth of the screen width minus its left and right margins; on a
	        // 1080px screen where 5dp is 15px, 1080/5 - 30 = 186px square.
	        int MedalSize = AppUtils.getScreenWidth(UserCenterMedalActivity.this)/5 - padding*2;
	        for(int i=0;i<mUserInfo.mymedal_list.size();i++){
	            MedalModel medalModel = mUserInfo.mymedal_list.get(i);
	            // The list index picks the slot; indices 5 and above match no branch and are
	            // skipped.
	            if(i==0){
	                setWearMedel(MedalSize,padding,medalModel.img,ivWear1);
	            }else if(i==1){
	                setWearMedel(MedalSize,padding,medalModel.img,ivWear2);
	            }else if(i==2){
	                setWearMedel(MedalSize,padding,medalModel.img,ivWear3);
	            }else if(i==3){
	                setWearMedel(MedalSize,padding,medalModel.img,ivWear4);
	            }else if(i==4){
	                setWearMedel(MedalSize,padding,medalModel.img,ivWear5);
	            }
	        }
	    }
	    //刷新所有勋章列表状态
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            onChangeUserMedalInfoEvent mEvent = new onChangeUserMedalInfoEvent();
	            EventBus.getDefault().post(mEvent);
	        }
	    });
	}
	
	/**
	 * 设置个人中心佩戴勋章
	 * @param MedalSize
	 * @param padding
	 */
    private void setWearMedel(int MedalSize,int padding,String url,ImageView mImageView){
        // A square of MedalSize with horizontal margins only; the padding is applied on all four
        // sides inside the square.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(MedalSize, MedalSize);
        mParams.setMargins(padding, 0, padding, 0);
        mImageView.setLayoutParams(mParams);
        mImageView.setPadding(padding, padding, padding, padding);
        mImageView.setVisibility(View.VISIBLE);
        AppUtils.loadImage(mImageView, ApiUrls.IMG_URL_PREFIX+url);
    }
	
	/**
	 * 获取解释数据
	 * @param isInitLoading 是否是首次加载
	 */
    private void initNetData(final boolean isInitLoading) {
        // A call made while a request is in flight is dropped, not queued.
        if(!isLoading){
            // Without a user id the token stays empty and the request still goes out with that
            // empty gkptoken.
            String token = "";
            String user_id = mUserInfo.user_id;
            if(!TextUtils.isEmpty(user_id)){
                token = AppUtils.getGkpToken(user_id);
            }
            // The URL doubles as the cache key, so the offline path reads the body stored by the
            // last successful online reply.
            final String urlStr = String.format(ApiUrls.USER_CENTER_MEDAL_URL);
            DebugLog.log("urlStr:" + urlStr);
            // Offline, the cache is read directly and no loading tip is shown.
            if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                loadDataByCache(urlStr,isInitLoading);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("uid", user_id);
                params.put("gkptoken", token);
                NetHelper.request(urlStr, params, new HttpCallback() {

                    @Override
                    public void onStart() {
                        getStatusTip().showLoading();
                        isLoading = true;
                    }

                    @Override
                    public void onResponse(String response) {
                        // Only the common envelope is parsed here to check errcode; setNetResponse
                        // parses the same body again as the full medal model.
                        InterfaceResponseBase base = null;
                        try {
                            base = gson.fromJson(response, InterfaceResponseBase.class);
                            if (base == null) throw new JsonParseException("empty reply");
                        } catch (Exception e) {
                            ToastUtils.showToastRes(getApplicationContext(), R.string.json_err, 1000);
                            return;
                        }
                        // A nonzero errcode shows the server's message and skips both the list
                        // update and caching.
                        if (!"0".equals(base.errcode)) {
                            ToastUtils.showToast(getApplicationContext(), base.errmsg, 1000);
                        } else {
                            try {
                                setNetResponse(response, isInitLoading);
                            } catch (Exception e) {
                                ToastUtils.showToastRes(getApplicationContext(), R.string.data_json_err_msg, 1000);
                            }
                            // The reply is cached even if setNetResponse failed, and any cache
                            // error is swallowed.
                            try {
                                CacheManager.getInstance(getApplicationContext()).putCache(urlStr, response);
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The flag is cleared here as well as in onFinsh, so a failed request
                        // never leaves loading blocked.
                        isLoading = false;
                        ToastUtils.showToastRes(getApplicationContext(), R.string.conn_failed, 1000);
                    }

                    @Override
                    public void onFinsh() {
                        getStatusTip().hideLoading();
                        isLoading = false;
                    }

                });
            }
        }
    }
    
    /**
     * 从缓存中加载数据
     * @param urlStr
     * @param isInitLoading
     */
    private void loadDataByCache(String urlStr, boolean isInitLoading) {
        // A missing or empty cache entry leaves the grid empty and shows no message.
        String cacheResponse = CacheManager.getInstance(getApplicationContext()).getCache(urlStr);
        if (!TextUtils.isEmpty(cacheResponse)) {
            // Handled as the online reply is: a cached body without its medal list only toasts.
            try {
                setNetResponse(cacheResponse, isInitLoading);
            } catch (Exception e) {
                ToastUtils.showToastRes(getApplicationContext(), R.string.data_json_err_msg, 1000);
            }
        }
    }

    /**
     * 解析返回数据
     * @param json
     * @param isInitLoading
     */
    final void setNetResponse(String json, boolean isInitLoading) {
        UserCenterMedalResponseModel medal_res = null;
        try {
            // A null parse result returns silently; a body whose res or medal_list is null makes
            // addAll throw, which both callers catch and report as data_json_err_msg.
            medal_res = gson.fromJson(json, UserCenterMedalResponseModel.class);
            if (medal_res == null)
                return;
        } catch (Exception e) {
            ToastUtils.showToastRes(getApplicationContext(), R.string.json_err, 1000);
            return;
        }
        // The list is replaced wholesale, so is_get and is_show edits made locally are overwritten
        // by the next load.
        medal_list.clear();
        medal_list.addAll(medal_res.res.medal_list);
        mAdapter.notifyDataSetChanged();
    }

	private void buyMedal(final String medal_id, String gkptoken, String user_id,final int position){
        // The analytics event get_medal is logged before the request is sent.
        MobclickAgent.onEvent(getApplicationContext(), "get_medal");
        AppUtils.requestBuyMedal(UserCenterMedalActivity.this, medal_id, 
                user_id, gkptoken, position,new StringIntResulCallback() {
            @Override
            public void onStringResul(String json, int i, boolean byResultJson) {
                // When byResultJson is false the callback returns without any feedback.
                if (!byResultJson)
                    return;
                InterfaceResponseBase base = null;
                try {
                    base = gson.fromJson(json, InterfaceResponseBase.class);
                    if (base == null)
                        return;
                } catch (Exception e) {
                    ToastUtils.showToastRes(getApplicationContext(), R.string.json_err, 1000);
                    return;
                }
                if (!"0".equals(base.errcode)) {
                    ToastUtils.showToast(getApplicationContext(), base.errmsg, 1000);
                } else {
                    // A state of "0" that carries a message just shows that message and changes
                    // nothing.
                    if ("0".equals(base.state) && !TextUtils.isEmpty(base.errmsg)) {
                        ToastUtils.showToast(getApplicationContext(), base.errmsg, 1000);
                    } else if ("1".endsWith(base.state)) {
                        // The bought medal is marked as obtained and moved to index 0. It is found
                        // by id, since an earlier purchase may have moved it from position.
                        int at = position;
                        // The scan keeps the last id match and falls back to position if none
                        // matches. Example: with taps at 5 and then 4 before any reply, moving
                        // item 5 to the front shifts items 0 to 4 down one, so the medal tapped at
                        // 4 is found at 5.
                        for (int k = 0; k < medal_list.size(); k++) {
                            if (medal_id.equals(medal_list.get(k).id)) at = k;
                        }
                        medal_list.get(at).is_get = "1";
                        //已获得的勋章移到最前
                        UserCenterMedal medal = medal_list.get(at);
                        // Removing and then inserting at 0 keeps the list size, and the adapter
                        // then draws the medal first with the owned styling.
                        medal_list.remove(at);
                        medal_list.add(0, medal);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
	}
	
	/**
	 * is_show is "1" to wear and "0" to remove, as chosen by onItemClick.
	 */
	private void wearMedal(String medal_id, String gkptoken, String user_id,String is_show,final int position){
        AppUtils.requestWearMedal(UserCenterMedalActivity.this, 
                medal_id, user_id, gkptoken, is_show, 
                position,new StringIntResulCallback() {
            @Override
            public void onStringResul(String json, int i, boolean byResultJson) {
                if (!byResultJson)
                    return;
                InterfaceResponseBase base = null;
                try {
                    base = gson.fromJson(json, InterfaceResponseBase.class);
                } catch (Exception e) {
                    ToastUtils.showToastRes(getApplicationContext(), R.string.json_err, 1000);
                    return;
                }
                if (!"0".equals(base.errcode)) {
                    ToastUtils.showToast(getApplicationContext(), base.errmsg, 1000);
                } else {
                    if ("1".endsWith(base.state)) {
                        UserWearMedelResponseModel userMedalRes = null;
                        try {
                            // The same reply is parsed again as the wear model, whose
                            // res.medal_list is the user's whole worn set after the change.
                            userMedalRes = gson.fromJson(json, UserWearMedelResponseModel.class);
                        } catch (Exception e) {
                            ToastUtils.showToastRes(getApplicationContext(), R.string.json_err, 1000);
                            return;
                        }
                        if (!"0".equals(userMedalRes.errcode)) {
                            ToastUtils.showToast(getApplicationContext(), base.errmsg, 1000);
                        } else {
                            //更新缓存用户佩戴的勋章
                            mUserInfo.mymedal_list.clear();
                            mUserInfo.mymedal_list.addAll(userMedalRes.res.medal_list);
                            if("1".equals(medal_list.get(position).is_show)){
                                medal_list.get(position).is_show = "0";
                            }else{
                                medal_list.get(position).is_show = "1";
                            }
                            mAdapter.notifyDataSetChanged();
                            // Redraws the top row from the new worn list and posts the change
                            // event.
                            initMyWearMedel();
                        }
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "穿戴失败", 1000);
                    }
                }
            }
        });
	}
	
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The worn list is rebuilt here as a side effect: a grid of 8 medals with three having
            // is_show "1" gives wearMedallist size 3 and returns 8.
            wearMedallist.clear();
            if(medal_list!=null){
                for(int i=0;i<medal_list.size();i++){
                    UserCenterMedal medal = medal_list.get(i);
                    if("1".equals(medal.is_show)){
                        wearMedallist.add(medal);
                    }
                }
            }
            return medal_list != null ? medal_list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the medal; the activity indexes medal_list directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(UserCenterMedalActivity.this).inflate(
                        R.layout.old_layout_reward_item, null);
                holder.tvMedalLabel = (TextView) convertView.findViewById(R.id.tv_medal_label);
                holder.tvMedalName = (TextView) convertView.findViewById(R.id.tv_medal_name);
                holder.ivHasWear = (ImageView)convertView.findViewById(R.id.iv_have_wear);
                holder.ivMedalPic = (RoundedImageView) convertView.findViewById(R.id.iv_medal_icon);
                holder.rlMedalPicBg = (RelativeLayout) convertView.findViewById(R.id.rl_medal_pic_bg);
                // The holder is stored in the row's tag, so recycled rows skip the inflate and the
                // view lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UserCenterMedal medal = medal_list.get(position);
            if (medal != null) {
                holder.tvMedalName.setText(medal.short_name);
                // An owned medal gets the bright background, a grey "obtained" label and full
                // colour; any other medal gets the plain background, a price or claim label and a
                // greyed icon.
                if ("1".equals(medal.is_get)) {
                    holder.rlMedalPicBg.setBackgroundResource(R.drawable.old_layout_reward_item_icon_bg_bright);
                    holder.tvMedalLabel.setText("已获得");
                    holder.tvMedalLabel.setBackgroundResource(R.drawable.old_layout_reward_item_label_bg_grey);
                    holder.tvMedalLabel.setTextColor(Color.rgb(160, 160, 160));
                  //clear color filter
                    holder.ivMedalPic.clearColorFilter();
                } else {
                    holder.rlMedalPicBg.setBackgroundResource(R.drawable.old_layout_reward_item_icon_bg);
                    if ("0".endsWith(medal.price)) {
                        // A price of "0" shows the claim label; any other price is shown followed
                        // by the currency suffix.
                        holder.tvMedalLabel.setText("领取");
                    } else {
                        holder.tvMedalLabel.setText(medal.price + "金砖");
                    }
                    holder.tvMedalLabel.setBackgroundResource(R.drawable.old_layout_reward_item_label_bg);
                    holder.tvMedalLabel.setTextColor(Color.rgb(112, 103, 51));
                    //set color filter
                    ColorMatrix cm = new ColorMatrix();
                    // Saturation 0 turns every pixel grey; the owned branch clears this filter,
                    // because a recycled row may still carry it.
                    cm.setSaturation(0);
                    ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
                    holder.ivMedalPic.setColorFilter(cmcf);
                }
                // The worn badge follows is_show, which wearMedal flips locally after a successful
                // change.
                if("1".equals(medal.is_show)){
                    holder.ivHasWear.setVisibility(View.VISIBLE);
                }else{
                    holder.ivHasWear.setVisibility(View.GONE);
                }
                final String img_url = ApiUrls.IMG_URL_PREFIX+medal.img;
                // The placeholder is set first, so a recycled row does not show the previous medal
                // while the new image loads.
                holder.ivMedalPic.setImageResource(R.drawable.default_image_bg_dark);
                AppUtils.loadImage(holder.ivMedalPic, img_url);
            }
            return convertView;
        }
    }
    
    private static class ViewHolder {
        RoundedImageView ivMedalPic;
        ImageView ivHasWear;
        RelativeLayout rlMedalPicBg;
        TextView tvMedalName;
        TextView tvMedalLabel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            onBackPressed();
            break;
        case R.id.iv_feed_back:
            MobclickAgent.onEvent(getApplicationContext(), "community_tab");
            // Logs community_tab and opens BrushGameCameraActivity.
            startActivity(new Intent(UserCenterMedalActivity.this, BrushGameCameraActivity.class));
            break;
        case R.id.tv_manager:
            // Flipping the mode changes only the button text and what a grid tap does.
            if(isWearModel){
                //完成状态
                isWearModel = false;
                tvManager.setText("管理");
            }else{
                //管理状态
                isWearModel = true;
                tvManager.setText("完成");
            }
            mAdapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        try{
            //刷新侧边栏
            onRefreshSlidingMenuEvent event = new onRefreshSlidingMenuEvent();
            EventBus.getDefault().post(event);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        UserCenterMedal medal = medal_list.get(position);
        if(medal!=null){
            String token = "";
            String user_id = mUserInfo.user_id;
            if(!TextUtils.isEmpty(user_id)){
                token = AppUtils.getGkpToken(user_id);
            }
            // In manage mode, an unowned medal only toasts; an owned medal is taken off if worn,
            // or put on if fewer than five are worn.
            if(isWearModel){
                if(!"1".equals(medal.is_get)){
                    //未拥有此勋章
                    ToastUtils.showToast(getApplicationContext(), "您还未拥有此勋章，请先购买！", 1000);
                }else{
                    if("1".equals(medal.is_show)){
                        //取消佩戴
                        wearMedal(medal.id, token, user_id, "0", position);
                    }else{
                        //佩戴
                        if(wearMedallist.size()>=5){
                            //最多只能佩戴5个勋章
                            ToastUtils.showToast(getApplicationContext(), "最多只能佩戴5个勋章！", 1000);
                        }else{
                            wearMedal(medal.id, token, user_id, "1", position);
                        }
                    }
                }
            }else{
                // In normal mode only unowned medals start a purchase; tapping an owned medal does
                // nothing.
                if (!"1".equals(medal.is_get)) {
                    buyMedal(medal.id, token, user_id,position);
                }
            }
        }
    }
}
