/*
 * Home screen that loads an index JSON document from the server, or from the cache when there is
 * no network, and uses it to fill a countdown panel, a sliding ad tab and up to three news rows.
 * onCreate finds the views, wires the click and pull-to-refresh listeners, registers for event-bus
 * callbacks and starts a forced-update check. loadData fetches the URL, and its callback passes a
 * success reply to setResponse, which parses it and calls setNewsData; the raw reply is then
 * cached under the same URL. The isLoading flag stops overlapping fetches, and the ad tab's shown
 * or hidden state is kept in isExp, which a 10-second background timer and a Handler update.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectAreaChangedEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSlidingMenuEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onTopicChangedEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.IIndexViewPagerInitData;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForceUpdateModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForceUpdateResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.IndexResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.usuallyModel.NewsItemModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.ClickThrottle;
import com.jalsaza.universitystrategy.history.widget.CustomPullToRefreshScrollView;
import com.jalsaza.universitystrategy.history.widget.ForceUpdateDialog;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends mBaseActivity implements OnClickListener,IIndexViewPagerInitData 
{
	/**
	 * Intent extra key that carries the current area id to SelectAreaActivity.
	 */
	public static String SELECT_AREA_SELECTID="SELECT_AREA_SELECTID";

	// 指南切换
	private ImageView newsItem1Img,newsItem2Img,newsItem3Img;
	private TextView newsItem1Name, newsItem1Intro,newsItem1Time;
	private TextView newsItem2Name, newsItem2Intro,newsItem2Time;
	private TextView newsItem3Name, newsItem3Intro,newsItem3Time;
	private LinearLayout llNone;
	private RelativeLayout rlCountdown;
	private TextView tvCurrent_year;
	private TextView tvTimeLabel;
	private TextView tvDays;
	private TextView tvNewsTitle;
	private TextView tvNoneTitle;
	/**
	 * News items from the most recent parsed reply; created empty in initData and cleared and
	 * refilled on each setResponse.
	 */
	private List<NewsItemModel> mNews_list;
	private TextView tvAddRight;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.index_main);
		super.onCreate(savedInstanceState);
		initLayout();
		initListener();
		initEventBus();
		initData();
		MainActivity.addMonitort(this);
		AppUtils.loadUserAvatar(this, myInfo);
		AppUtils.requestDailyLogin(this, null);
		initForceUpdate();
	}
	
	/**
	 * Registers this activity under three method names, which must match the public handler
	 * methods below. Any failure to register is swallowed, so those events would then never
	 * arrive.
	 */
	private void initEventBus()
	{
		try {
			EventBus.getDefault().register(this, "onUserLoginEvent");
			EventBus.getDefault().register(this, "onTopicChangedEvent");
			EventBus.getDefault().register(this, "onSelectAreaChangedEvent");
		} catch (Exception e) {
		}
	}
	public void onUserLoginEvent(onUserLoginEvent event)
	{
		if(event!=null)
		{
			if(event.isLogin)
			{
				AppUtils.loadUserAvatar(this, myInfo);
			}
			else
			{
				AppUtils.loadUserAvatar(this, myInfo);
			}
		}
	}
	
	/**
	 * Reloads the index after a topic change unless the event's IsReleaseReply_sum flag is set.
	 */
	public void onTopicChangedEvent(onTopicChangedEvent event)
	{
		if(event!=null)
		{
			if(!event.IsReleaseReply_sum)
				loadData();
		}
	}
	
	private void initData()
	{
		// Random tag for this screen instance: it is sent to SelectAreaActivity, and
		// onSelectAreaChangedEvent only accepts events that carry the same value back.
		selectAreaFromFlag=Math.random();
		mNews_list= new ArrayList<NewsItemModel>();
	}

	/**
	 * Looks up every view used later, including the three news rows, which share one child layout
	 * and are told apart only by their parent ids. Must run before initListener and setResponse,
	 * which dereference these fields.
	 */
	private void initLayout()
	{
		src_data=(CustomPullToRefreshScrollView) findViewById(R.id.src_data);
		rlKaodianYuce=(RelativeLayout) findViewById(R.id.RlKaodianYuce);
		tvAddRight = (TextView)findViewById(R.id.textView1);
		
		//高考倒计时
		rlCountdown=(RelativeLayout) findViewById(R.id.rl_countdown);
		llNone=(LinearLayout) findViewById(R.id.ll_none);
		tvNoneTitle=(TextView) findViewById(R.id.tv_noneTitle);
		
		tvCurrent_year = (TextView)findViewById(R.id.tv_current_year);
		tvTimeLabel = (TextView)findViewById(R.id.tv_countdown_timeLabel);
		tvDays = (TextView)findViewById(R.id.tv_countdown_time);
		
		tvNewsTitle = (TextView)findViewById(R.id.tv_news_title);

		// 指南
		View item_news1 = findViewById(R.id.rl_news1);
		newsItem1Img = (ImageView) item_news1.findViewById(R.id.img_news_img);
		newsItem1Name =
				(TextView) item_news1.findViewById(R.id.tv_news_name);
		newsItem1Intro =
				(TextView) item_news1.findViewById(R.id.tv_news_intro);
		newsItem1Time = (TextView) item_news1.findViewById(R.id.tv_news_time);
		item_news1.setOnClickListener(this);

		View item_news2 = findViewById(R.id.rl_news2);
		newsItem2Img = (ImageView) item_news2.findViewById(R.id.img_news_img);
		newsItem2Name =
				(TextView) item_news2.findViewById(R.id.tv_news_name);
		newsItem2Intro =
				(TextView) item_news2.findViewById(R.id.tv_news_intro);
		newsItem2Time = (TextView) item_news2.findViewById(R.id.tv_news_time);
		item_news2.setOnClickListener(this);

		View item_news3 = findViewById(R.id.rl_news3);
		newsItem3Img = (ImageView) item_news3.findViewById(R.id.img_news_img);
		newsItem3Name =
				(TextView) item_news3.findViewById(R.id.tv_news_name);
		newsItem3Intro =
				(TextView) item_news3.findViewById(R.id.tv_news_intro);
		newsItem3Time = (TextView) item_news3.findViewById(R.id.tv_news_time);
		item_news3.setOnClickListener(this);
		
		myInfo = (RoundedImageView) findViewById(R.id.ic_main_left);
	}

	private void initListener()
	{
		// 隐藏键盘
		rlCountdown.setOnClickListener(this);
		findViewById(R.id.rl_countdown_more).setOnClickListener(this);
		//下拉刷新
		src_data.setOnRefreshListener(new OnRefreshListener2<ScrollView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				if(!isLoading)
				loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				
			}
			
		});
		
		findViewById(R.id.ll_getnews).setOnClickListener(this);
		findViewById(R.id.tv_news_more).setOnClickListener(this);
		findViewById(R.id.tv_news_title).setOnClickListener(this);
		findViewById(R.id.rl_news_more).setOnClickListener(this);
		findViewById(R.id.tv_youhuijuan).setOnClickListener(this);
		findViewById(R.id.rl_youhui1).setOnClickListener(this);
		findViewById(R.id.rl_youhui2).setOnClickListener(this);
		findViewById(R.id.rl_wenda_vip).setOnClickListener(this);
		findViewById(R.id.iv_wenda_vip_1).setOnClickListener(this);
		findViewById(R.id.iv_wenda_vip_2).setOnClickListener(this);
		
		findViewById(R.id.tv_wenda).setOnClickListener(this);
		findViewById(R.id.rl_wenda1).setOnClickListener(this);
		findViewById(R.id.rl_wenda2).setOnClickListener(this);
		findViewById(R.id.iv_select).setOnClickListener(this);
		findViewById(R.id.tv_select).setOnClickListener(this);
		findViewById(R.id.ll_select).setOnClickListener(this);
		myInfo.setOnClickListener(this);
	}

	/**
	 * Returns early while a fetch is in progress. Offline it renders the cached copy of the same
	 * URL and ends the refresh spinner at once; online it issues a GET whose callbacks manage the
	 * loading state.
	 */
	final void loadData()
	{
		if(isLoading)
			return;
		String url = ApiUrls.INDEX_URL;
		if (!AppUtils.isNetworkConnected(this.getApplicationContext()))
		{
			loadDataByCache(url); // 断网自动读取缓存
			src_data.onRefreshComplete();
		}else
		{
			NetHelper.get(url, new HttpCallback()
			{
				@Override
				public void onFinsh()
				{
					// onFinsh clears isLoading and hides both progress indicators, so a new load
					// can start after success or failure.
					src_data.onRefreshComplete();
					getStatusTip().hide();
					isLoading = false;
				}
				
				@Override
				public void onErrorResponse(VolleyError e)
				{
					getStatusTip().hide();
					ToastUtils.showToastDuration(getApplicationContext(),R.string.err_msg_server,1000);
				}
				
				@Override
				public void onStart()
				{
					// During a pull-to-refresh the list shows its own spinner, so the status tip
					// is shown only for loads started another way.
					if (src_data.getState() != State.REFRESHING)
						getStatusTip().show();
					// Set at request start so later loadData calls and pull-downs are ignored
					// until onFinsh.
					isLoading = true;
				}
				
				@Override
				public void onResponse(String response)
				{
					// The reply is first parsed only as the common envelope to read errcode; "0"
					// means success, and any other value shows the server's errmsg instead.
					InterfaceResponseBase tmpResponse;
					try
					{
						tmpResponse = NetHelper.getGson().fromJson(
								response, InterfaceResponseBase.class);
					} catch (Exception e)
					{
						ToastUtils.showToastDuration(getApplicationContext(),R.string.err_msg_jsonexception,1000);
						return;
					}
					if (!"0".equals(tmpResponse.errcode))
						ToastUtils.showToastMessage(getApplicationContext(),tmpResponse.errmsg,1000);
					else
					{
						try
						{
							// The full parse happens here; if filling the views throws, an error
							// toast is shown, yet the reply is still cached below.
							setResponse(response);
						} catch (Exception jsonEx)
						{
							ToastUtils.showToastDuration(getApplicationContext(),R.string.err_msg_setresponse,1000);
							onError();
						}
						try
						{
							CacheManager.getInstance(getApplicationContext()).put(
									url, response);
						}catch (Exception e1)
						{
						}
					}
				}
			});
		}
	}
	/**
	 * Renders a previously cached reply for the URL; with nothing cached the screen keeps its
	 * current content.
	 */
	private void loadDataByCache(String url)
	{
		String cache = CacheManager.getInstance(getApplicationContext()).get(url);
		if (!TextUtils.isEmpty(cache))
			setResponse(cache);
	}
	
	final void onError()
	{

	}
	
	/**
	 * Opens the news screen on its first tab (index 0).
	 */
	private void openNews()
	{
		Intent intent=new Intent(this,NewsIndexActivity.class);
		intent.putExtra(NewsIndexActivity.NEWSINDEZ_TABINDEX_FLAG, 0);
		startActivity(intent);
	}

	private void openEveryday()
	{
		Intent intent=new Intent(this,SchoolInfoEverydayActivity.class);
		startActivity(intent);
	}

	private void openSchoolRank()
	{
		Intent intent=new Intent(this,IndexSchoolRankActivity.class);
		startActivity(intent);
	}

	/**
	 * Users without a user id get the login popup centred on the root view; others get the coupon
	 * page in BrowserActivity, with the URL formatted from the user id and an MD5 digest of that
	 * id joined to a fixed suffix.
	 */
	private void openYouhui()
	{
		if(TextUtils.isEmpty(mUserInfo.user_id))
		{
			PopupWindow pop= getLoginPop(ThirdLoginActivity.ThiredLoginSource_youhuijuan);
			pop.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
			pop.update();
		}
		else
		{
			String youhuiUrl=String.format(ApiUrls.YOUHUI_URL, mUserInfo.user_id,AppUtils.md5Hex(mUserInfo.user_id+"YOUR_SIGN_SALT"));
			Intent intent=new Intent(this,BrowserActivity.class);
			intent.putExtra("BROWSER_URL_INFO", youhuiUrl);
			startActivity(intent);
		}
	}

	/**
	 * Passes the current area id and this instance's random tag, so the selection result can be
	 * matched back to this screen.
	 */
	private void selectArea()
	{
		Intent intent=new Intent(this,SelectAreaActivity.class);
		intent.putExtra(IndexActivity.SELECT_AREA_SELECTID, selectAreaID);
		intent.putExtra(SelectAreaActivity.SELECT_AREA_FROM_LONG_FLAG,selectAreaFromFlag);
		startActivity(intent);
	}

	@Override
	public void onBackPressed()
	{
		// A first back press while the status tip is visible only hides it and resets the
		// NetHelper queue. Otherwise the refresh is ended and the press goes to a hosting
		// MainActivity, or the activity finishes when it has no such parent.
		if(getStatusTip().isShowing())
		{
			getStatusTip().hide();
			NetHelper.resetQueue();
		}
		else
		{
			src_data.onRefreshComplete();
			if(getParent() instanceof MainActivity)
			{
				((MainActivity) getParent()).onBackPressed();
			}
			else
			{
				finish();
			}
		}
	}
	
	/**
	 * Fills one row per available item, at most three. Rows beyond the list size keep whatever
	 * they showed before; with 2 items, for example, rows 1 and 2 are refreshed and row 3 is left
	 * unchanged. Each image is loaded by news_id at a size of 80dp converted to pixels.
	 */
	private void setNewsData()
	{
		if(mNews_list.size()>0)
		{
			AppUtils.loadSizedImage(newsItem1Img, mNews_list.get(0).news_id, AppUtils.dipToPx(80.0f, this.getApplicationContext()));
			newsItem1Name.setText(mNews_list.get(0).news_name);
			newsItem1Intro.setText(mNews_list.get(0).news_intro);
			newsItem1Time.setText(mNews_list.get(0).news_time);
		}

		if(mNews_list.size()>1)
		{
			AppUtils.loadSizedImage(newsItem2Img, mNews_list.get(1).news_id, AppUtils.dipToPx(80.0f, this.getApplicationContext()));
			newsItem2Name.setText(mNews_list.get(1).news_name);
			newsItem2Intro.setText(mNews_list.get(1).news_intro);
			newsItem2Time.setText(mNews_list.get(1).news_time);
		}
		
		if(mNews_list.size()>2)
		{
			AppUtils.loadSizedImage(newsItem3Img, mNews_list.get(2).news_id, AppUtils.dipToPx(80.0f, this.getApplicationContext()));
			newsItem3Name.setText(mNews_list.get(2).news_name);
			newsItem3Intro.setText(mNews_list.get(2).news_intro);
			newsItem3Time.setText(mNews_list.get(2).news_time);
		}

	}
	/**
	 * Shared by the network and cache paths. A parse failure shows a toast and leaves the screen
	 * as it was.
	 */
	final void setResponse(String response)
	{
		try
		{
			this.response = NetHelper.getGson().fromJson(response,IndexResponseModel.class);
		} catch (Exception e)
		{
			ToastUtils.showToastDuration(getApplicationContext(),R.string.err_msg_jsonexception,1000);

			return;
		}
		
		if ( this.response != null)
		{
			// A non-empty ad_title shows the ad tab and (re)initialises it; an empty one hides it.
			if(!TextUtils.isEmpty(this.response.res.ad_title))
			{
				rlKaodianYuce.setVisibility(View.VISIBLE);
				initAd();
			}
			else
			{
				rlKaodianYuce.setVisibility(View.GONE);
			}
			// days equal to "0" switches to the "none" panel, showing only the title; any other
			// value shows the countdown as the year plus a suffix string, the title and the day
			// count.
			if("0".equals(this.response.res.days))
			{
				findViewById(R.id.ll_countdown).setVisibility(View.GONE);
				llNone.setVisibility(View.VISIBLE);
				
				tvNoneTitle.setText(this.response.res.title);
			} else
			{
				findViewById(R.id.ll_countdown).setVisibility(View.VISIBLE);
				llNone.setVisibility(View.GONE);
				tvCurrent_year.setText(this.response.res.current_year+getString(R.string.nian));
				tvTimeLabel.setText(this.response.res.title);
				tvDays.setText(this.response.res.days);
			}
			
			// An empty or "0" prov_id leaves the current selectAreaID unchanged; "11", for
			// example, sets it to 11.
			if(!TextUtils.isEmpty(this.response.res.prov_id) && !"0".equals(this.response.res.prov_id ))
				selectAreaID=Integer.parseInt(this.response.res.prov_id);
			
			tvNewsTitle.setText(this.response.res.news_title);

			// Cleared first so items from an earlier reply do not remain when the new list is
			// shorter or missing.
			mNews_list.clear();
			if(this.response.res.news_list!=null)
				mNews_list.addAll(this.response.res.news_list);
			if(mNews_list!=null)
			{
				setNewsData();
			}
		}
	}
	
	
	/**
	 * 
	 * @param msUnit 动画时间 ms
	 */
	final void  hideKaodianyuce(long msUnit)
	{
		// Slides the tab 60dp to the right from its resting place; setFillAfter keeps it there,
		// which is the collapsed position.
		TranslateAnimation ta = new TranslateAnimation(0f,
				AppUtils.dipToPx(60.0f,
				this.getApplicationContext()),0f,0f);
		ta.setDuration(msUnit);
		ta.setFillAfter(true);
		rlKaodianYuce.startAnimation(ta);
	}
	/**
	 * The first tap on a collapsed tab slides it back in over 300ms and restarts the auto-hide
	 * timer; a tap on an expanded tab opens ad_url in the browser and collapses it. The timer
	 * started at the end hides the tab 10 seconds after it is shown.
	 */
	private void initAd()
	{
		tvAddRight.setText(this.response.res.ad_title);
		rlKaodianYuce.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				try
				{
					// Interrupting the sleeping timer thread makes its sleep throw, so its pending
					// hide message is never sent and a stale timer cannot collapse the tab.
					if(hideKaodianyuceThread!=null)
						hideKaodianyuceThread.interrupt();
				} catch (Exception e)
				{
				}
				if(!isExp)
				{
					TranslateAnimation ta = new TranslateAnimation(
							AppUtils.dipToPx(60.0f,
							IndexActivity.this.getApplicationContext()),0f,0f,0f);
					ta.setDuration(300);
					ta.setFillAfter(true);
					rlKaodianYuce.startAnimation(ta);
					
					isExp=true;
					startHideKaodianyuce();
				}
				else
				{
					Intent intent=new Intent(IndexActivity.this,BrowserActivity.class);
					intent.putExtra("BROWSER_URL_INFO", response.res.ad_url);
					startActivity(intent);
					hideKaodianyuce(300);
					isExp=false;
				}
			}
		});
		startHideKaodianyuce();
	}
	/**
	 * Triggers the first load only when no reply has been parsed yet and the page at position 0 is
	 * shown. isLoading is reset first so loadData does not return early.
	 */
	@Override
	public void InitIndexData(int position)
	{
		if(response==null&&position==0)
		{
			isLoading=false;
			loadData();
			AppUtils.loadUserAvatar(this, myInfo);
		}
	}
	/**
	 * Last parsed index reply; null until setResponse succeeds, which InitIndexData uses as its
	 * "not loaded yet" test.
	 */
	IndexResponseModel response = null;
	private RoundedImageView myInfo;
	RelativeLayout rlKaodianYuce;
	CustomPullToRefreshScrollView src_data;
	/**
	 * Random tag assigned in initData; 0 only until onCreate runs.
	 */
	private double selectAreaFromFlag=0;
	private int selectAreaID=0;
	Thread hideKaodianyuceThread;
	/**
	 * True while the ad tab is expanded; it starts true, so the first timer tick collapses it.
	 */
	boolean isExp=true;
	boolean isLoading=false;
	/**
	 * Starts a background thread that sleeps for 10 seconds and then posts an empty message to
	 * IndexHandler, because the animation has to run on the UI thread. Each call replaces the
	 * thread reference, so only the newest timer can be interrupted.
	 */
	final void startHideKaodianyuce()
	{
		hideKaodianyuceThread=new Thread()
		{
			public void run()
			{
				try {
					Thread.sleep(10000);
					Message message=Message.obtain();
					IndexHandler.sendMessage(message);
				} catch (Exception e) {
					try {
						hideKaodianyuceThread.interrupt();
					} catch (Exception e2) {
					}
				}
			}
		};
		hideKaodianyuceThread.start();
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there. It collapses the
	 * tab over 100ms only if it is still expanded, making a late tick harmless.
	 */
	Handler IndexHandler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(isExp)
			{
				IndexActivity.this.hideKaodianyuce(100);
				isExp=false;
			}
		};
	};

	@Override
	public void onClick(View view) 
	{
		// Drops taps that ClickThrottle reports as too quick, so one gesture does not open a
		// screen twice.
		if(ClickThrottle.isRapidClick())
			return;
		switch (view.getId()) {
		case R.id.rl_countdown:
		case R.id.rl_countdown_more:
			AppUtils.hideKeyboard(this);
			break;
		case R.id.ll_getnews:
		case R.id.tv_news_more:
		case R.id.tv_news_title:
		case R.id.rl_news_more:
		case R.id.rl_news1:
		case R.id.rl_news2:
		case R.id.rl_news3:
			openNews();
			break;
		case R.id.tv_youhuijuan:
		case R.id.rl_youhui1:
		case R.id.rl_youhui2:
			openYouhui();
			break;
		case R.id.tv_wenda:
		case R.id.rl_wenda1:
		case R.id.rl_wenda2:
			openEveryday();
			break;
		case R.id.ic_main_left:
			// The avatar does not open a screen here; it posts an event for whoever drives the
			// sliding menu.
			onSlidingMenuEvent event = new onSlidingMenuEvent();
			EventBus.getDefault().post(event);
			break;
		case R.id.iv_select:
		case R.id.tv_select:
		case R.id.ll_select:
			selectArea();
			break;
		case R.id.rl_wenda_vip:
		case R.id.iv_wenda_vip_1:
		case R.id.iv_wenda_vip_2:
			openSchoolRank();	
			break;
		default:
			break;
		}
	}
	/**
	 * Ignores area changes begun by another screen instance by comparing the event's tag with this
	 * instance's random tag.
	 */
	public void onSelectAreaChangedEvent(onSelectAreaChangedEvent event)
	{
		if(event!=null&&event.fromFlag==selectAreaFromFlag)
		{
			selectAreaID=event.areaID;
		}
	}
	/**
	 * Shows the update dialog only when a download value is present.
	 */
	protected void showForceUpdate(ForceUpdateModel update)
	{
		if(update==null||TextUtils.isEmpty(update.download))
			return;
		ForceUpdateDialog dialog = new ForceUpdateDialog(IndexActivity.this);
		dialog.setUpdateInfo(update);
		dialog.show();
	}
	
	/**
	 * Requests base data at start-up; only a successful reply with errcode "0" and res.type "1"
	 * opens the forced-update dialog, a bad envelope shows a toast, and a failed request does
	 * nothing.
	 */
	private void initForceUpdate()
	{
		AppUtils.requestBaseData(this, new StringResulCallback()
		{
			
			@Override
			public void onStringResul(String result, boolean isSuccess)
			{
				if (isSuccess)
				{
					ForceUpdateResponseModel updateRes;
					try
					{
						updateRes = new GsonBuilder().create().fromJson(result, ForceUpdateResponseModel.class);
					} catch (Exception e)
					{
						ToastUtils.showToastDuration(getApplicationContext(),R.string.err_msg_jsonexception,1000);
						return;
					}
					if (!"0".equals(updateRes.errcode))
						ToastUtils.showToastMessage(getApplicationContext(),updateRes.errmsg,1000);
					else
					{
						if("1".equals(updateRes.res.type))
							showForceUpdate(updateRes.res);
					}
				}
			}
		});
	}
	
}
