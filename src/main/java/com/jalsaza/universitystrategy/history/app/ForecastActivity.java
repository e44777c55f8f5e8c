/*
 * Shows a subject's list of forecast knowledge points and lets the user open a point's details or
 * its question-grabbing screen. onCreate first shows a loading layout, restores the saved map of
 * last-clicked rows per subject, and sets up analytics, networking and image loading.
 * InitIndexData(1) then swaps in the real layout, wires the views and requests the list for
 * subject 8. The list comes from NetHelper when online, where the raw reply is cached under its
 * URL, or from CacheManager when offline. CutTimeView callbacks toggle canGrabQuestion and the
 * grab button's colour. The result of the ad image load is posted to mHandler, which shows or
 * hides the ad bar.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.event.EventBus;
import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onScorllPositionEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSlidingMenuEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.IIndexViewPagerInitData;
import com.jalsaza.universitystrategy.history.model.MyInterface.OnCutTimeListener;
import com.jalsaza.universitystrategy.history.model.MyInterface.OnForecastSubjectClickListener;
import com.jalsaza.universitystrategy.history.model.MyInterface.ScrollPositionListener;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringImageViewResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastKPListModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastKPListResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.VersionUtil;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.widget.MyFloatScrollView;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;
import com.jalsaza.universitystrategy.history.widget.CutTimeView;
import com.jalsaza.universitystrategy.history.widget.OnScrollListener;
import com.jalsaza.universitystrategy.history.widget.SubjectPopupWindow;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;

/**
 * 预测题界面
 */
public class ForecastActivity extends mBaseActivity implements IIndexViewPagerInitData, OnCutTimeListener,
		View.OnClickListener, OnScrollListener {

	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	
	/* 加载时显示的View */
	private View loadingView = null;
	
	/* 抓题 */
	private static LinearLayout grabQuestions;

	/* 标题栏 */
	private RelativeLayout rlTitle;
	
	/* 我的头像 */
	private RoundedImageView myInfo;

	/* 内容列表 */
	private LinearLayout llItemContent;

	private MyFloatScrollView myFloatScrollView;
	
	/* 科目选择 */
	TextView subject;
	private ImageView subjectIcon;
	
	/*广告条*/
	private LinearLayout llAdLayout;
	
	private CutTimeView myCutTimeView;
	
	/**
	 * Holds 50 dp converted to pixels by initData.
	 */
	private int titleHei;

	/**
	 * Image view inside the loading layout that serves as the target of the ad image load in
	 * initShowAd.
	 */
	private ImageView temp;
	
	
	private PushAgent mPushAgent;

	/**
	 * Saves the subject-to-row map so the remembered row of each subject survives the activity,
	 * and resets the shared request queue before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		/**保存记录 点击选项卡的时候的状态*/
		AppUtils.saveIntMap(this, clickFlagMap);
		NetHelper.resetQueue();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading layout is the content view until InitIndexData replaces it, so temp must be
		// looked up here while that layout is still attached.
		loadingView = View.inflate(this, R.layout.service_loading, null);
		setContentView(loadingView);
		temp = (ImageView) findViewById(R.id.temp);
		// Restores the saved map; lastClickPosition is then read for currentSubject, which is
		// still its default of 8 at this point.
		HashMap<Integer, Integer> tempMap = AppUtils.loadIntMap(this);
		if(tempMap != null){
			clickFlagMap.clear();
			clickFlagMap.putAll(tempMap);
			lastClickPosition = getLastClickPositionfromMap();
		}
		
		MainActivity.addMonitort(this);
		// Order matters: initDataConfig initialises NetHelper, the image loader and the request
		// headers before InitIndexData sends the first list request and initShowAd loads the ad
		// image.
		initDataConfig();
		InitIndexData(1);
		initShowAd();
	}
	
	private void initShowAd(){
		// The callback only records success in the static ApiUrls.adShown and posts message 1; the
		// bar's visibility is changed inside mHandler rather than in the callback.
		AppUtils.loadImageWithCallback(temp, ApiUrls.adImageUrl , new StringImageViewResulCallback() {
			
			@Override
			public void onStringResul(String url, ImageView view, boolean isok) {
				if(isok){
					ApiUrls.adShown = true;
				}else{
					ApiUrls.adShown = false;
				}
				mHandler.sendEmptyMessage(1);
			}
		});
	}
	
	private void initPush(){
	}
	
	public void onScorllPositionEvent(onScorllPositionEvent event){
	}
	
	
	/* 回调方法 */
	public ScrollPositionListener scorll = new ScrollPositionListener(){

		@Override
		public void scrollPosition(int position) {
		}
		
	};

	/**
	 * GONE rather than INVISIBLE, so a hidden ad bar takes no space in the layout.
	 */
	final void changeAdState(){
		if(ApiUrls.adShown){
			llAdLayout.setVisibility(View.VISIBLE);
		}else{
			llAdLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Created as a field while the activity is being built, so it is bound to the main thread's
	 * looper; what 1 refreshes the ad bar and any other code is ignored.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				changeAdState();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * true gives the grab background, false gives the countdown background; only the colour of
	 * grabQuestions changes.
	 */
	private void setCutTimeChangeStyle(boolean grab) {
		if (grab) {
			/* 改成抓题的样式 */
			changeToGrabStyle();
		} else {
			changeToCutTimeStyle();
		}
	}

	private void changeToCutTimeStyle() {
		grabQuestions.setBackgroundResource(R.color.forecast_cut_time_bg);
	}

	private void changeToGrabStyle() {
		grabQuestions.setBackgroundResource(R.color.forecast_grab_bg);
	}

	/**
	 * Passes this activity as the OnCutTimeListener, so CutTimeView reports back through
	 * onCutTime, onStartCutTime and onEndCutTime.
	 */
	private void setCutTime() {
		myCutTimeView.setCutTime(this);
	}

	/**
	 * Written only by the three cut-time callbacks and read by the grab button's click handler,
	 * which opens the grab screen only while this is true.
	 */
	private boolean canGrabQuestion = false;

	/**
	 * Reads whether school info is already cached; if it is not, the background thread saves it.
	 * Any exception, including one from starting the thread a second time, is swallowed.
	 */
	private void initInputSchoolInfo(){
		try{
			isInputSchoolInfo = CacheManager.getInstance(this).hasSchoolInfo();
			if(!isInputSchoolInfo){
				inputSchoolInfothread.start();
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Requests the schedule only when the stored school info is blank after trimming.
	 */
	private void initCutTimeSchedule() {
		if (TextUtils.isEmpty(new UserInfoStore(this).getSchoolInfo().trim())) {
			AppUtils.requestSchedule(this);
		}
	}

	/**
	 * true means the grab period is running: grabbing is allowed and the grab style is shown;
	 * false restores the countdown style and blocks grabbing.
	 */
	@Override
	public void onCutTime(boolean ingCutTime) {
		if (ingCutTime) {
			canGrabQuestion = true;
			setCutTimeChangeStyle(true);
		} else {
			setCutTimeChangeStyle(false);
			canGrabQuestion = false;
		}
	}

	/**
	 * Same mapping as onCutTime, applied when the countdown reports the start of a period.
	 */
	@Override
	public void onStartCutTime(boolean cutTimeIsStart) {
		if (cutTimeIsStart) {
			canGrabQuestion = true;
			setCutTimeChangeStyle(true);
		} else {
			setCutTimeChangeStyle(false);
			canGrabQuestion = false;
		}
	}

	/**
	 * Inverted mapping: an ended period switches back to the countdown style and calls setCutTime
	 * again so the view starts timing the next period; false keeps grabbing enabled.
	 */
	@Override
	public void onEndCutTime(boolean cutTimeIsEnd) {
		if (cutTimeIsEnd) {
			setCutTimeChangeStyle(false);
			setCutTime();
			canGrabQuestion = false;
		} else {
			setCutTimeChangeStyle(true);
			canGrabQuestion = true;
		}
	}

	/**
	 * Must run after setContentView has set the forecast layout, or every lookup here returns null
	 * and the later listener setup fails.
	 */
	private void initLayout() {
		grabQuestions = (LinearLayout) this.findViewById(R.id.llGrabQuestion);
		rlTitle = (RelativeLayout)findViewById(R.id.rlTitle);
		myInfo = (RoundedImageView)findViewById(R.id.ivUserPhoto);
		llItemContent = (LinearLayout)findViewById(R.id.llItemContent);
		myFloatScrollView = (MyFloatScrollView)findViewById(R.id.scrollView);
		myFloatScrollView.setOnScrollListener(this);
		
		subject = (TextView)findViewById(R.id.tvSubject);
		subjectIcon = (ImageView)findViewById(R.id.ivSubjectTitle);
		llAdLayout = (LinearLayout)findViewById(R.id.llAdLayout);
		myCutTimeView = (CutTimeView)findViewById(R.id.cutTimeView);
	}

	/**
	 * Each of these views is routed to this activity's onClick, which dispatches on the view id.
	 */
	private void initListener() {
		subject.setOnClickListener(this);
		subjectIcon.setOnClickListener(this);
		myInfo.setOnClickListener(this);
		llAdLayout.setOnClickListener(this);
		grabQuestions.setOnClickListener(this);
	}

	/**
	 * Two separate try blocks, so a failure in the analytics or update setup does not skip the
	 * network and image-loader setup. Inside the second block, a failure stops the steps after it.
	 */
	public void initDataConfig() {
		try {
			/* 开启crash模式 进行收集 */
			MobclickAgent.setCatchUncaughtExceptions(true);
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
		} catch (Exception e) {
		}

		try {
			initInputSchoolInfo();
			NetHelper.init(getApplicationContext());
			/* init imageloader */
			AppUtils.initImageLoader(getApplicationContext());
			setBaseHttpClientHeader();
		} catch (Exception e) {

		}
	}

	/* 是否是准备退出状态 */
	boolean mIsPrepareLogout = false;

	/**
	 * Exiting takes two presses. The first shows a hint and arms mIsPrepareLogout for 2000 ms. A
	 * second press inside that window stops the request queue and the image loader and finishes
	 * the activity. If that shutdown throws, a toast is shown and the process is ended with
	 * System.exit(0).
	 */
	@Override
	public void onBackPressed() {
		if (mIsPrepareLogout) {
			try {
				NetHelper.resetQueue();
				ImageLoader.getInstance().stop();
				ImageLoader.getInstance().destroy();
				finish();
			} catch (Exception e) {
				ToastUtils.showToastDuration(getApplicationContext(), "退出有问题", 1000);
				System.exit(0);
			}
		} else {
			ToastUtils.showToastRes(getApplicationContext(), R.string.press_again_exit, 0);
			mIsPrepareLogout = true;
			/* 2秒后 恢复退出状态 */
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mIsPrepareLogout = false;
				}
			}, 2000L);

		}
	}

	
	SubjectPopupWindow mSubjectWindow;
	
	/**
	 * The popup height is the screen height minus the bottom edge of the title bar. Example: title
	 * at screen y 72 with getBottom 150 on a 1920 px screen gives 1920 - 222 = 1698 px. When
	 * location[1] is 0, topY stays 0 and the full screen height is used.
	 */
	private void showSubjectItem(){
		int[] location = new int[2];  
		rlTitle.getLocationOnScreen(location);
		int bottom = rlTitle.getBottom();
		int topY = 0;
		if(location[1] > 0){
			topY = location[1] + bottom;
		}
		/* 按钮变色 */
		selectSubjectIcon();
		int heightPixels = AppUtils.getScreenHeight(this) - topY;
		// A new popup is built on each open and receives the current subject id along with the
		// click listener.
		mSubjectWindow = new SubjectPopupWindow(ForecastActivity.this, heightPixels, itemsOnClick ,currentSubject);
		mSubjectWindow.showAtLocation((View) findViewById(R.id.rlTitle), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/* 科目点击事件 监听 */
	int currentSubject = 8;
	
	/**
	 * A position and an identify of -1 together mean the popup was cancelled, and only the icon is
	 * reset. Otherwise currentSubject changes first, so getLastClickPositionfromMap returns the
	 * remembered row of the new subject before the list reloads and marks it.
	 */
	private OnForecastSubjectClickListener itemsOnClick = new OnForecastSubjectClickListener(){
		@Override
		public void OnForecastSubjectClick(View view,
				int currentSubjectPosition , int currentSubjectIdentify , String currentSubjectName) {
			/* 取消 */
			if(-1 == currentSubjectPosition && -1 == currentSubjectIdentify){
				unSelectSubjectIcon();
			}else{
				mSubjectWindow.dismiss();
				unSelectSubjectIcon();
				subject.setText(currentSubjectName);
				/* 请求数据 */
				currentSubject = currentSubjectIdentify;
				lastClickPosition = getLastClickPositionfromMap();
				initKpListData(currentSubject);
				setUmengEvent(currentSubjectIdentify);
			}
		}
	};
	
	/**
	 * Loads the list for the given id without changing currentSubject, so row clicks are still
	 * recorded under the previous subject.
	 */
	protected void seleSubjectItem(int subjectIdentify ){
		initKpListData(subjectIdentify);
	}
	
	/**
	 * Maps subject ids to analytics event names; ids with no case, such as 3 or 4, send no event.
	 */
	protected void setUmengEvent(int subjectIdentify){
		switch (subjectIdentify) {
		case 8:
			MobclickAgent.onEvent(getApplicationContext(), "history");
			break;
		case 9:
			MobclickAgent.onEvent(getApplicationContext(), "geography");
			break;
		case 10:
			MobclickAgent.onEvent(getApplicationContext(), "politics");
			break;
		case 2:
			MobclickAgent.onEvent(getApplicationContext(), "math_wen");
			break;
		case 1:
			MobclickAgent.onEvent(getApplicationContext(), "math_li");
			break;
		case 5:
			MobclickAgent.onEvent(getApplicationContext(), "physics");
			break;
		case 6:
			MobclickAgent.onEvent(getApplicationContext(), "chemistry");
			break;
		case 7:
			MobclickAgent.onEvent(getApplicationContext(), "biology");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Restores the normal arrow icon; selectSubjectIcon shows the highlighted one while the popup
	 * is open.
	 */
	final void unSelectSubjectIcon(){
		subjectIcon.setImageResource(R.drawable.more_icon);
	}
	
	private void selectSubjectIcon(){
		subjectIcon.setImageResource(R.drawable.more_icon_u);
	}
	
	/**
	 * Returns the stored row for currentSubject, or 0 when there is no entry. Example: with {8→3,
	 * 9→1}, subject 9 gives 1 and subject 5 gives 0.
	 */
	final int getLastClickPositionfromMap(){
		int lastPosition = 0;
		if(clickFlagMap != null && clickFlagMap.containsKey(currentSubject)){
			lastPosition = clickFlagMap.get(currentSubject);
		}
		return lastPosition;
	}
	
	private void initData(){
		titleHei =  AppUtils.dipToPx(50.0F, this);
	}
	
	/* 是否正在加载 */
	boolean isLoading = false;
	
	/**
	 * Drops the call while isLoading is set; the flag is raised in onStart and cleared in onFinsh
	 * or onErrorResponse. The URL is formatted from the subject id and the user id, and that same
	 * string is the cache key, so cached lists are kept per subject and per user.
	 */
	final void initKpListData(int subjectIdentify){
		if(!isLoading){
			String userID = getUserInfo().user_id;
			userID = TextUtils.isEmpty(userID.trim()) ? "" : userID ;
			final String kpListUrl = String.format(ApiUrls.kpListUrl,subjectIdentify,userID);
			DebugLog.log("urlStr:" + kpListUrl);
			if(!AppUtils.isNetworkConnected(getApplicationContext())){
				/* 读取缓存数据 */
				loadDataByCache(kpListUrl);
			}else{
				NetHelper.get(kpListUrl, new HttpCallback(){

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
					public void onErrorResponse(VolleyError error) {
						isLoading = false;
						ToastUtils.showToastRes(getApplicationContext(), 
								R.string.network_error, 1000);
					}

					@Override
					public void onResponse(String response) {
						InterfaceResponseBase tempResponse = null;
						try {
							tempResponse = gson.fromJson(response, InterfaceResponseBase.class);
							// A null parse result, for example from an empty body, is turned into
							// an exception so that it takes the same parse-error toast path.
							if (tempResponse == null) throw new JsonParseException("empty reply");
						} catch (Exception e) {
							/* 直接返回 */
							ToastUtils.showToastRes(getApplicationContext(), 
									R.string.data_parse_error, 1000);
							return;
						}
						// errcode is compared as the string "0"; any other value, including null,
						// shows the server's errmsg and leaves the list unchanged.
						if(!"0".equals(tempResponse.errcode)){
							/* 显示返回的错误信息 */
							ToastUtils.showToastDuration(getApplicationContext(), 
									tempResponse.errmsg, 1000);
						}else{
							try {
								setKpListResponse(response);
							} catch (Exception e) {
								ToastUtils.showToastRes(getApplicationContext(), 
										R.string.year_exam_data_error, 1000);
							}
							/* 设置缓存数据 */
							try{
								// This try is separate from the rendering try, so the raw reply is
								// cached even when rendering threw, and a caching failure is
								// ignored.
								CacheManager.getInstance(getApplicationContext()).putCache(kpListUrl, response);
							}catch(Exception e){
								
							}
						}
					}
				});
			}
		}
	}
	
	/** 无网络时加载缓存数据 */
	private void loadDataByCache(final String requestStr){
		/* 读取缓存数据 */
		String cacheData = CacheManager.getInstance(getApplicationContext()).getCache(requestStr);
		// A missing or empty cache entry leaves the current rows as they are, with no message.
		if(!TextUtils.isEmpty(cacheData)){
			setKpListResponse(cacheData);
		}
	}
	
	
	/**
	 * A parse failure shows a toast and returns with the old rows kept. Only a non-empty res
	 * clears and rebuilds the list, so an empty result also keeps the previous rows. After the
	 * rows are built, setLastClicFlag marks the remembered one.
	 */
	final void setKpListResponse(String response){
		ForecastKPListResponseModel responseModel = null;
		try {
			responseModel = gson.fromJson(response, ForecastKPListResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastRes(getApplicationContext(), R.string.data_parse_error, 
					1000);
			return;
		}
		if(responseModel != null && responseModel.res.size() > 0){
			llItemContent.removeAllViews();			
			for(int i = 0 ; i < responseModel.res.size() ; i++ ){
				// A final copy of the loop index, so each row's anonymous listeners capture their
				// own position.
				final int finalPosition = i ;
				View itemView = LayoutInflater.from(this).inflate(R.layout.forecast_kp_list_item, null);
				TextView kp_name = (TextView)itemView.findViewById(R.id.tv_kp_name);
				TextView kp_sub_num = (TextView)itemView.findViewById(R.id.tv_kp_sub_num);
				TextView kp_ctype = (TextView)itemView.findViewById(R.id.tv_kp_ctype);
				LinearLayout ll_generate_item = (LinearLayout)itemView.findViewById(R.id.ll_generate_item);
				final ForecastKPListModel tempItemData = responseModel.res.get(i);
				final String kp_id = tempItemData.kp_id;
				final String kp_name_str = tempItemData.kp_name;
				if(tempItemData != null){
					kp_name.setText(tempItemData.kp_name);
					kp_sub_num.setText(tempItemData.kp_sub_num);
					kp_ctype.setText(AppUtils.getQuestionTypeName(tempItemData.kp_ctype));
				}
				/* 点击整行 跳转到考点列表界面 */
				itemView.setOnClickListener(new View.OnClickListener() {
					
					// Records this row under currentSubject and saves the map at once, moves the
					// marker, then opens the test-point list with kp_id, kp_name and the subject
					// id as a string.
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(getApplicationContext(), "zhishidian_list");
						lastClickPosition = finalPosition;
						if(clickFlagMap != null){
							clickFlagMap.put(currentSubject,lastClickPosition);
							/**保存点击记录*/
							AppUtils.saveIntMap(ForecastActivity.this, clickFlagMap);
						}
						setLastClicFlag();
						Intent intent = new Intent(ForecastActivity.this,ForecastTestPointListActivity.class);
						intent.putExtra("kp_id", kp_id);
						intent.putExtra("kp_name", kp_name_str);
						intent.putExtra("subject_id", String.valueOf(currentSubject));
						startActivity(intent);
					}
				});
				
				/**跳转规律部分*/
				ll_generate_item.setOnClickListener(new View.OnClickListener() {
					
					// Same bookkeeping as a click on the whole row, but it logs a different event
					// and opens ForecastAuthorityActivity without a subject id. Because the inner
					// layout has its own listener, a tap on it does not reach the row's listener.
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(getApplicationContext(), "forecast");
						lastClickPosition = finalPosition;
						if(clickFlagMap != null){
							clickFlagMap.put(currentSubject,lastClickPosition);
							/**保存点击记录*/
							AppUtils.saveIntMap(ForecastActivity.this, clickFlagMap);
						}
						setLastClicFlag();
						Intent intent = new Intent(ForecastActivity.this,ForecastAuthorityActivity.class);
						intent.putExtra("kp_id", kp_id);
						intent.putExtra("kp_name", kp_name_str);
						startActivity(intent);
					}
				});
				
				llItemContent.addView(itemView);
			}
			setLastClicFlag();
		}
	}
	
	/**行被点击 的最后一个标识*/
	int lastClickPosition = 8;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**我的个人信息   展示*/
		case R.id.ivUserPhoto:
		{
			// Only posts the event; whoever subscribes to onSlidingMenuEvent opens the menu.
			EventBus.getDefault().post(new onSlidingMenuEvent());
		}
			break;
		/**切换学科*/
		case R.id.tvSubject:
		case R.id.ivSubjectTitle:
			showSubjectItem();
			break;
		// Opens the ad page through ACTION_VIEW in whatever app handles the URI.
		case R.id.llAdLayout:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse("http://m.app-download.example/down_app/wap/index.html");
			intent.setData(content_url);
			startActivity(intent);
			break;
		// Allowed only during a grab period. A user with an empty user_id gets the login popup
		// centred on rlLogin; otherwise the must-test screen opens with the current subject id as
		// a string. Outside the period, a waiting message is shown.
		case R.id.llGrabQuestion:            //抓题
			/* 在抓题时间内 则允许跳转 否则 属于指定程度外*/
			if (canGrabQuestion) {
				if(TextUtils.isEmpty(mBaseActivity.mUserInfo.user_id)){
					PopupWindow loginPop = getLoginPop(ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
					loginPop.showAtLocation((View) findViewById(R.id.rlLogin), Gravity.CENTER, 0, 0);
					loginPop.update();
				}else{
					try {
					    /**加上抓题友盟*/
					    MobclickAgent.onEvent(getApplicationContext(), "exercise_get");			
						Intent intentMust = new Intent(ForecastActivity.this, ForecastMustTestQuestionActivity.class);
						String subjectID = String.valueOf(currentSubject);
						intentMust.putExtra("subjectID", subjectID);
						startActivity(intentMust);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				String errorMsg = "不在抓题时间段，请等候……";
				ToastUtils.showToastDuration(getApplicationContext(), errorMsg, 1000);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps a subject id to the index of the row last clicked in that subject's list. It is loaded
	 * from storage in onCreate and InitIndexData, and saved on every row click and in onDestroy.
	 */
	HashMap<Integer, Integer> clickFlagMap = new HashMap<Integer ,Integer>();
	
	/**设置选择标志*/
	final  void setLastClicFlag(){
		// Shows the marker only on the child whose index equals lastClickPosition. INVISIBLE keeps
		// each marker's space, so rows do not shift. An index past the last row, such as the
		// default 8 with five rows, marks nothing.
		if(llItemContent != null && llItemContent.getChildCount() > 0){
			for(int i = 0 ; i < llItemContent.getChildCount() ; i++){
				View child = llItemContent.getChildAt(i);
				ImageView temp_iv = (ImageView) child.findViewById(R.id.iv_last_click_flag);
				if(lastClickPosition == i){
					temp_iv.setVisibility(View.VISIBLE);
				}else{
					temp_iv.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * These headers are added to NetHelper, which makes the requests. The version code is
	 * concatenated with an empty string to turn it into a String, and if one step throws, the
	 * headers after it are skipped.
	 */
	public void setBaseHttpClientHeader() {
		try {
			NetHelper.addHeader("User-Agent", "android");
			NetHelper.addHeader("GK_VERSION",
					VersionUtil.getVersionCode(this) + "");
			NetHelper.addHeader("GK_APPTYPE", "1");
			NetHelper.addHeader("GK_UUID",
					new AppUtils().getDeviceId(getApplicationContext()));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Set from the cache check in initInputSchoolInfo, then set by the background thread once
	 * saving succeeds or fails.
	 */
	boolean isInputSchoolInfo = false;
	/** 后台保存学校信息 */
	Thread inputSchoolInfothread = new Thread() {
	
		// Runs off the main thread: it reads the bundled school info string resource and writes it
		// through CacheManager, and any failure leaves the flag false.
		@Override
		public void run() {
		try{
			String schoolinfo = getResources().getString(R.string.schoolinfo);
			CacheManager.getInstance(ForecastActivity.this).saveSchoolInfo(schoolinfo);
			isInputSchoolInfo = true;
		}catch(Exception e){
			isInputSchoolInfo = false;
		}
		}
	};
	
	/**
	 * Reloads the avatar on login and on logout alike, so the photo always follows the current
	 * user state; a null event is ignored.
	 */
	public void onUserLoginEvent(onUserLoginEvent event){
		if(event != null){
			if(event.isLogin){
				AppUtils.loadUserAvatar(this,this.myInfo);
			}else {
				AppUtils.loadUserAvatar(this,this.myInfo);
			}
		}
	}
	
	/**
	 * The first branch runs only while the forecast layout is not yet set and index is 1.
	 * initLayout must come before the listener, event-bus and cut-time setup, which use its views,
	 * and isLoading is cleared so the first request for subject 8 is not dropped. On later calls
	 * the list is requested again only if it has no rows, and the saved row map is reloaded.
	 */
	@Override
	public void InitIndexData(int index) {
		if(llItemContent == null && index == 1){
			if(loadingView != null){
				loadingView =null; 
			}
			setContentView(R.layout.forecast_activity_layout);
			if(clickFlagMap == null && clickFlagMap.size() <= 0){
				HashMap<Integer, Integer> tempMap = AppUtils.loadIntMap(this);
				if(tempMap != null){
					clickFlagMap = tempMap;
				}
			}
			initLayout();
			initListener();
			initEventBus();
			isLoading = false;
			initData();
			initCutTimeSchedule();
			setCutTime();
			/**请求  forecast的网络数据*/
			initKpListData(8);
		}else{
			/* 列表为空时重新请求 */
			if(llItemContent != null && llItemContent.getChildCount() == 0){
				initKpListData(8);
			}
			/**还原最后一次选中的事项*/
			HashMap<Integer, Integer> tempMap = AppUtils.loadIntMap(this);
			if(tempMap != null){
				clickFlagMap.clear();
				clickFlagMap.putAll(tempMap);
				lastClickPosition = getLastClickPositionfromMap();
			}
		}
	} 
	/**
	 * Registers this activity under the names of its two handler methods; a registration failure
	 * is ignored, and the activity then receives no scroll or login events.
	 */
	private void initEventBus(){
		try {
			EventBus.getDefault().register(this, "onScorllPositionEvent");
			EventBus.getDefault().register(this,"onUserLoginEvent");	
		} catch (Exception e) {
		}
	}
	/**
	 * Scroll offsets from the scroll view are ignored.
	 */
	@Override
	public void onScroll(int scrollY) {
	}
	
	
}
