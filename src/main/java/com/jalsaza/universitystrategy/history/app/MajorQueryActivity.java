/*
 * Shows a list of university majors: either a recommended list for the chosen level or the majors
 * of a subject category picked in ViewMajorSelectIndex. When online, a list is fetched with
 * NetHelper.get, and a successful reply is cached by CacheManager under its request URL; when
 * offline, that cached reply is read instead. Either way setMajorListResponse parses the reply
 * into majorList, which MajorListAdapter reads through the activity on every call. Tapping a row,
 * or launching with a major_id extra, hosts MajorQueryInfoActivity's window inside
 * major_query_detail through a LocalActivityManager, and backPressed slides it back out. initPage
 * hides every content area before each switch, and isLoading turns a new request into a no-op
 * while it is true.
 */
package com.jalsaza.universitystrategy.history.app;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.OnMajorItemSelectListener;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorListBasicInfoModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorListInfoResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.widget.ViewMajorSelectIndex;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, row-click and category-select listener, so the tabs, the search controls
 * and the selector all report back to this one instance.
 */
public class MajorQueryActivity extends mBaseActivity implements OnClickListener,OnItemClickListener,OnMajorItemSelectListener {
	private TextView major_name_select;
	private TextView tvBen;
	private TextView tvZhuan;
	private ImageView ivSeach;
	private RelativeLayout rl_search;
	private TextView tvRecommend;
	private ListView src_data;
	
	private ImageView ivClose;
	/**
	 * Rows shown by the list; setMajorListResponse replaces this reference rather than filling it,
	 * which works only because the adapter reads the field anew on each call.
	 */
	List<MajorListBasicInfoModel> majorList;
	/**
	 * Copy of the last recommend reply (flag 0), refilled by setMajorListResponse.
	 */
	private List<MajorListBasicInfoModel> recomentList;
	private ViewMajorSelectIndex subjectSelectArea;	
	private LinearLayout ll_selectSubject;
	private ImageView img_arrow_seleceArea;
	private View major_query_empty;
	private MajorListAdapter majorAdapter;
	RelativeLayout rl_majorquery_page;
	LinearLayout major_query_detail;
	/**
	 * Decor view of the hosted detail activity while it sits in major_query_detail; null before
	 * any detail opens and after the close animation ends.
	 */
	View viewMajorInfoActivity;
	/**
	 * Set in a request's onStart and cleared in onFinsh; while true, both load methods return
	 * without doing anything.
	 */
	boolean isLoading = false;
	/**
	 * Static, so it holds the last instance that ran initLayout or onAttachedToWindow.
	 */
	public static Context majorQueryContext;
	LocalActivityManager manager = null;	
	private boolean SelectAreaIsOpen = false;
	private boolean MajorDetailIsOpen = false;
	private boolean recommendIsOpen = true;
	/**
	 * The major_id extra from the launching intent; when it is non-empty the detail opens at once,
	 * and Back finishes the activity instead of returning to the list.
	 */
	private String intentMajorId = "";
	
	/**
	 * 0 after tv_ben is chosen and 1 after tv_zhuan; it fills the recommend URL and is pushed into
	 * the selector.
	 */
	private int majorType=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The LocalActivityManager hosts MajorQueryInfoActivity, whose window is placed inside
		// major_query_detail. It must be created before openMajorDetail can run from initIntentData.
		manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_major_query);
        super.onCreate(savedInstanceState);
        // The order matters: initListener and initData use the views looked up here, and
        // initIntentData runs last so the detail opens over a list that is already built.
        initLayout();
        initListener();
        initData();
        initIntentData();		
	}
	
	@Override
	public void onAttachedToWindow() {
		majorQueryContext = this;
		super.onAttachedToWindow();
	}
	
	private void initIntentData() {
		AppUtils.saveAppIcon(getApplicationContext());
		Intent it = this.getIntent();		
		// Null when the extra is absent; TextUtils.isEmpty treats null and "" alike, so neither
		// opens a detail.
		intentMajorId = it.getStringExtra("major_id");
		if(!TextUtils.isEmpty(intentMajorId)){
			openMajorDetail(intentMajorId);
		}		
	}

	private void initData() {
		// Both lists start empty, so getCount is 0 until the first reply arrives.
		majorList = new ArrayList<MajorListBasicInfoModel>();
		recomentList = new ArrayList<MajorListBasicInfoModel>();
		majorAdapter = new MajorListAdapter(this);
		// majorAdapter is wrapped first in a swing-from-bottom adapter and then in a scale-in
		// adapter; setAbsListView gives the outer one the list it animates.
		SwingBottomInAnimationAdapter swingAdapter = new SwingBottomInAnimationAdapter(
				majorAdapter);
		ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(swingAdapter);
		animationAdapter.setAbsListView(src_data);
		src_data.setAdapter(animationAdapter);
		src_data.setOnItemClickListener(this);
		// Starts on the recommend view: the header is reset, then the recommend list for majorType
		// 0 is requested.
		initRecommend();
		initRecommendData();
	}

	private void initLayout() {
		majorQueryContext = this;
		major_name_select = (TextView) findViewById(R.id.major_name_select);
		tvBen=(TextView) findViewById(R.id.tv_ben);
		src_data=(ListView) findViewById(R.id.main_datalist);
		tvZhuan=(TextView) findViewById(R.id.tv_zhuan);
		ivSeach=(ImageView) findViewById(R.id.iv_major_seach);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		rl_majorquery_page = (RelativeLayout) findViewById(R.id.rl_majorquery_page);
		tvRecommend=(TextView) findViewById(R.id.tv_recommend);
		ivClose=(ImageView) findViewById(R.id.close_major_query);
		ll_selectSubject=(LinearLayout) findViewById(R.id.ll_selectSubject);
		subjectSelectArea=(ViewMajorSelectIndex) findViewById(R.id.main_search_selectarea);
		// The selector reports a picked category through OnMajorItemSelect.
		subjectSelectArea.setOnMajorSelectItemListener(this);
		
		major_query_empty = findViewById(R.id.major_query_empty);
		major_query_detail = (LinearLayout) findViewById(R.id.major_query_detail);
		img_arrow_seleceArea = (ImageView) findViewById(R.id.img_arrow_seleceArea);
	}

	private void initListener() {
		tvBen.setOnClickListener(this);
		tvZhuan.setOnClickListener(this);
		ivSeach.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		tvRecommend.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		ll_selectSubject.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ben://本科
			selectBen();
			// With the selector open, switching level only updates the selector's type; otherwise
			// the page returns to the recommend list for the new level.
			if(SelectAreaIsOpen){
				if(subjectSelectArea!=null){					
					subjectSelectArea.setMajorType(0);
				}
			}else{
				initPage();
				src_data.setVisibility(View.VISIBLE);
				initRecommend();
				initRecommendData();				
			}			
			break;
		case R.id.tv_zhuan://专科
			selectZhuan();
			// Same flow as tv_ben, with type 1.
			if(SelectAreaIsOpen){
				if(subjectSelectArea!=null){					
					subjectSelectArea.setMajorType(1);
				}
			}else{
				initPage();
				src_data.setVisibility(View.VISIBLE);
				initRecommend();
				initRecommendData();				
			}			
			break;
		case R.id.iv_major_seach:
		case R.id.rl_search:
			gotoSeachPage();
			break;			
		case R.id.close_major_query:
			// The close button behaves like Back, so an open detail is dismissed before the
			// activity finishes.
			backPressed();		
			break;
		case R.id.ll_selectSubject://选择学科类别
			recommendIsOpen = false;
			openSelectArea();
			break;
		case R.id.tv_recommend:
			// Leaves any category view, shows the list and reloads the recommend list for the
			// current majorType.
			initPage();
			src_data.setVisibility(View.VISIBLE);
			initRecommend();
			recommendIsOpen = true;			
			initRecommendData(); //初始化热门推荐	
			break;
		default:
			break;
		}
	}

	private void gotoSeachPage() {
		startActivity(new Intent(MajorQueryActivity.this,MajorQueryListActivity.class));		
	}

	private void openSelectArea() {
		// Toggles the selector; each branch calls initPage first, so the detail and empty views
		// are hidden either way.
		if(subjectSelectArea!=null && img_arrow_seleceArea != null) {			
			if(!SelectAreaIsOpen){//展开
				initPage();
				subjectSelectArea.setVisibility(View.VISIBLE);
				img_arrow_seleceArea.setImageResource(R.drawable.icon_arrow_open);
				SelectAreaIsOpen = true;
			}else{//关闭
				// Closing brings the list back, because initPage has just hidden both the selector
				// and the list.
				initPage();
				img_arrow_seleceArea.setImageResource(R.drawable.icon_arrow_close);
				SelectAreaIsOpen = false;
				src_data.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Hides all four content areas; callers then make visible the one they want.
	 */
	private void initPage() {
		major_query_detail.setVisibility(View.GONE);
		src_data.setVisibility(View.GONE);
		subjectSelectArea.setVisibility(View.GONE);
		major_query_empty.setVisibility(View.GONE);
	}

	/**
	 * Resets the header to its default category label and collapses the selector; it does not
	 * change the list's visibility.
	 */
	private void initRecommend() {
		tvRecommend.setTextColor(getResources().getColor(R.color.custom_gray));//浅色
		major_name_select.setText("学科门类");
		major_name_select.setTextColor(getResources().getColor(R.color.black));//深色
		subjectSelectArea.setVisibility(View.GONE);
		img_arrow_seleceArea.setImageResource(R.drawable.icon_arrow_close);
		SelectAreaIsOpen = false;		
	}
	
	private void selectZhuan() {
		// Only sets the state and tab styles; the caller decides whether to reload.
		majorType=1;
		tvBen.setTextColor(getResources().getColor(R.color.tab_text_normal));
		tvBen.setBackgroundResource(R.drawable.icon_pressed_right);
		tvZhuan.setTextColor(getResources().getColor(R.color.tab_text_selected));
		tvZhuan.setBackgroundResource(R.drawable.icon_pressed_left);
	}

	private void selectBen() {//本科:0;专科:1
		majorType=0;
		tvBen.setTextColor(getResources().getColor(R.color.tab_text_selected));
		tvBen.setBackgroundResource(R.drawable.icon_unpress_right);
		tvZhuan.setTextColor(getResources().getColor(R.color.tab_text_normal));
		tvZhuan.setBackgroundResource(R.drawable.icon_unpress_left);		
	}
	
	/**
	 * Loads the majors of one category: code is formatted into MAJOR_LIST_URL, and that same URL
	 * string is the cache key for both reading and writing, with flag 1 marking a non-recommend
	 * list.
	 */
	private void initMajorListData(String code) {//获取专业列表数据
		if(!isLoading){
			final String initDataHttp = String.format(ApiUrls.MAJOR_LIST_URL, code);
			if(!AppUtils.isNetworkConnected(getApplicationContext())){//若无网络，读取缓存
				loadDataByCache(1, initDataHttp,true);
			}else{
				NetHelper.get(initDataHttp, new HttpCallback() {
					
					@Override
					public void onStart() {
						getStatusTip().show();
						isLoading = true;
					}
					
					@Override
					public void onResponse(String jsonString) {
						// The reply is first parsed only as far as the envelope to check errcode;
						// an unparsable or null reply shows a toast and leaves both the list and
						// the cache untouched.
						InterfaceResponseBase base = null;
						try {
							base = gson.fromJson(jsonString, InterfaceResponseBase.class);
							if (base == null) throw new JsonParseException("empty reply");
						} catch (Exception e) {					
							ToastUtils.showToastDuration(getApplicationContext(), R.string.tip_server_error, 1000);
							return;
						}
						// Only errcode "0" counts as success; any other value shows the server's
						// errmsg.
						if(!"0".equals(base.errcode)){
							ToastUtils.showToastMessage(getApplicationContext(), base.errmsg, 1000);							
						}else{
							try {
								// The full reply is parsed and shown first; the cache write after
								// it is attempted even if parsing failed, and its own failures are
								// swallowed.
								setMajorListResponse(1, jsonString);
							} catch (Exception e) {
								ToastUtils.showToastDuration(getApplicationContext(), R.string.tip_data_initial_failed, 1000);
							}				
							
							try {
								// Only replies with errcode "0" are cached, so the offline path
								// never replays an error envelope.
								CacheManager.getInstance(getApplicationContext()).putString(initDataHttp, jsonString);
							} catch (Exception e) {
							}		
						}
					}
					
					@Override
					public void onFinsh() {
						getStatusTip().hide();
						// Clearing the flag here lets the next tab or category tap start a new
						// request.
						isLoading = false;
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error only a toast appears; the list keeps its previous
						// rows.
						ToastUtils.showToastDuration(getApplicationContext(), R.string.tip_cannot_connect_to_server, 1000);
					}
				});				
			}			
		}
	}
	
	private void initRecommendData() {//初始化热门推荐
		if(!isLoading){
			// The recommend URL depends only on the level; for example, majorType 1 formats
			// MAJOR_RECOMMEND_URL with 1, which also becomes the cache key read when offline.
			final String initDataHttp = String.format(ApiUrls.MAJOR_RECOMMEND_URL, majorType);
			if(!AppUtils.isNetworkConnected(getApplicationContext())){//若无网络，读取缓存
				loadDataByCache(0, initDataHttp,true);
			}else{
				NetHelper.get(initDataHttp, new HttpCallback() {
					
					@Override
					public void onStart() {
						getStatusTip().show();
						isLoading = true;
					}
					
					@Override
					public void onResponse(String jsonString) {
						InterfaceResponseBase base = null;
						try {
							base = gson.fromJson(jsonString, InterfaceResponseBase.class);
							if (base == null) throw new JsonParseException("empty reply");
						} catch (Exception e) {					
							ToastUtils.showToastDuration(getApplicationContext(), R.string.tip_server_error, 1000);
							return;
						}
						if(!"0".equals(base.errcode)){
							ToastUtils.showToastMessage(getApplicationContext(), base.errmsg, 1000);
						}else{
							try {
								// Flag 0 makes setMajorListResponse also copy the rows into
								// recomentList.
								setMajorListResponse(0, jsonString);
							} catch (Exception e) {
								ToastUtils.showToastDuration(getApplicationContext(), R.string.tip_data_initial_failed, 1000);
							}				
							
							try {
								CacheManager.getInstance(getApplicationContext()).putString(initDataHttp, jsonString);
							} catch (Exception e) {
							}		
						}
					}
					
					@Override
					public void onFinsh() {
						getStatusTip().hide();
						isLoading = false;
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showToastDuration(getApplicationContext(), R.string.tip_cannot_connect_to_server, 1000);
					}
				});				
			}			
		}
	}
	
	/**
	 * The offline path: it looks up the cached reply under the same request URL the online path
	 * writes, and passes flag through unchanged.
	 */
	private void loadDataByCache(int flag , String initDataHttp , boolean needToastNetError){
		String cache = CacheManager.getInstance(getApplicationContext()).getString(initDataHttp);					
		// A missing or empty cache entry ends in the empty state, with the list cleared and only
		// major_query_empty showing.
		if(!TextUtils.isEmpty(cache)){
			setMajorListResponse(flag, cache);
		}else{	
			if(majorAdapter == null)return;
			majorList.clear();
			majorAdapter.notifyDataSetChanged();				
			initPage();
			major_query_empty.setVisibility(View.VISIBLE);					
		}
	}
	
	/**
	 * Parses a complete list reply, whether from the network or the cache, and installs it as
	 * majorList; flag 0 marks a recommend reply.
	 */
	final void setMajorListResponse(int flag , String jsonString){
		MajorListInfoResponseModel vo = null;
		try {
			vo = gson.fromJson(jsonString, MajorListInfoResponseModel.class);
			// A reply that parses to null returns silently, leaving the current rows in place.
			if(vo == null)return;
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.tip_server_error, 1000);
			return;
		}
		// A reply without a major list is an empty result.
		majorList = vo.res == null || vo.res.major_list == null ? new ArrayList<MajorListBasicInfoModel>() : vo.res.major_list;
		// The notification is needed because the adapter reads the reassigned field; without it
		// the list would keep drawing the old rows.
		majorAdapter.notifyDataSetChanged();
		// Callers make src_data visible before loading, so only the empty case changes visibility
		// here; for example, an empty major_list gives size 0, which hides the list and shows
		// major_query_empty.
		if(majorList.size() < 1){
			initPage();
			major_query_empty.setVisibility(View.VISIBLE);						
		}
		if(flag == 0){
			recomentList.clear();
			recomentList.addAll(majorList);		
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on the release of Back only; when launched with a major_id, Back finishes directly
		// instead of returning to the list.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ){
			if(!TextUtils.isEmpty(intentMajorId)){
				finish();
			} else {
				backPressed();				
			}			
		}
		// Returns true for every event, including keys other than Back.
		return true;
	}

	private void backPressed() {
		// With a detail open, the detail slides out to the right while the list page, made visible
		// first, slides back in; with none open, the activity finishes.
		if(MajorDetailIsOpen){//若专业详情已打开
			MajorDetailIsOpen = false;
			if(viewMajorInfoActivity != null){
				Animation animMenuRemove = AnimationUtils.loadAnimation(MajorQueryActivity.this, R.anim.exit_to_right);
				major_query_detail.startAnimation(animMenuRemove);	
				
				initPage();
				src_data.setVisibility(View.VISIBLE);
				rl_majorquery_page.setVisibility(View.VISIBLE);
				Animation animClose = AnimationUtils.loadAnimation(MajorQueryActivity.this, R.anim.exit_to_left);
				rl_majorquery_page.startAnimation(animClose);
				
				animMenuRemove.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The hosted view is removed and cleared only after its exit animation
						// ends, so it stays on screen while it slides out.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								major_query_detail.removeView(viewMajorInfoActivity);
								viewMajorInfoActivity = null;								
							}
						});
					}
				});			
			}
		}else{
			finish();
		}
	}
	

	@Override
	public void OnMajorItemSelect(String title, String code) {
		major_name_select.setText(title);
		major_name_select.setTextColor(getResources().getColor(R.color.custom_gray));//浅色
		tvRecommend.setTextColor(getResources().getColor(R.color.black));//深色
		src_data.setVisibility(View.VISIBLE);
		subjectSelectArea.setVisibility(View.GONE);
		img_arrow_seleceArea.setImageResource(R.drawable.icon_arrow_close);
		SelectAreaIsOpen = false;		
		initMajorListData(code);		
	}

	@SuppressLint("NewApi")
	private void openMajorDetail(String major_id_value){
		// Detaches any earlier detail view before the manager starts a new one.
		if(viewMajorInfoActivity != null && viewMajorInfoActivity.getParent()!=null){	
			((ViewGroup)viewMajorInfoActivity.getParent()).removeAllViews();
		}
		viewMajorInfoActivity = null;		
		Intent intent = new Intent(MajorQueryActivity.this, MajorQueryInfoActivity.class);  
		// The id is handed over through a static field, set before startActivity so the hosted
		// activity can read it when it starts. CLEAR_TOP makes the manager start it anew instead of
		// handing back the one already running for the same id and intent.
		MajorQueryInfoActivity.major_id_value = major_id_value;
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The fixed id "MajorInfoActivity" means the manager keeps one hosted detail at a time;
		// the returned Window supplies the view to embed.
		Window w = manager.startActivity("MajorInfoActivity", intent);  
		viewMajorInfoActivity = w.getDecorView();   

		// A view that already has a parent cannot be added again, so if it is still in the
		// container, the container is emptied first.
		if(viewMajorInfoActivity.getParent()==major_query_detail){
			major_query_detail.removeAllViews();
		}			
		major_query_detail.addView(viewMajorInfoActivity);		
		major_query_detail.setVisibility(View.VISIBLE);
		MajorDetailIsOpen = true;
		// The list page and the detail animate in together, and the list page is hidden only once
		// the detail's animation ends.
		Animation animOpen = AnimationUtils.loadAnimation(MajorQueryActivity.this, R.anim.enter_from_right);
		rl_majorquery_page.startAnimation(animOpen);
		Animation animMenuAdd = AnimationUtils.loadAnimation(MajorQueryActivity.this, R.anim.enter_from_right_major);
		major_query_detail.startAnimation(animMenuAdd);	
		animMenuAdd.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {			
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						rl_majorquery_page.setVisibility(View.GONE);
					}
				});
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored while the list shows no rows.
		if(src_data == null || src_data.getChildCount() <= 0)return;		
		// position indexes majorList directly; an empty major_id opens nothing.
		String major_id_value = majorList.get(position).major_id;
		if(!TextUtils.isEmpty(major_id_value)){
			openMajorDetail(major_id_value);
		}
	}

	/**
	 * Holds no data of its own; each call reads activity.majorList, so reassigning that field and
	 * notifying is all a refresh needs.
	 */
	class MajorListAdapter extends BaseAdapter{
		final MajorQueryActivity activity;
		MajorListAdapter(MajorQueryActivity activity){
			this.activity = activity;
		}
		
		@Override
		public int getCount() {			
			return activity.majorList.size();
		}

		@Override
		public Object getItem(int position) {
			// The position serves both as the item and as its id.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vo = null;
			// Each row's text views are looked up only once, when the row is inflated, and later
			// reuses fetch them from the tag.
			if(convertView == null){
				vo = new ViewHolder();
				convertView = View.inflate(activity, R.layout.layout_majorlist_item, null);
				vo.major_list_title = (TextView) convertView.findViewById(R.id.major_list_title);
				vo.major_rank_employment = (TextView) convertView.findViewById(R.id.major_rank_employment);
				vo.major_average_salary = (TextView) convertView.findViewById(R.id.major_average_salary);
				convertView.setTag(vo);
			}else{
				vo = (ViewHolder) convertView.getTag();
			}
			
			MajorListBasicInfoModel majorInfo = activity.majorList.get(position);
			if(majorInfo == null)return null;
			vo.major_list_title.setText(majorInfo.major_name);
			vo.major_rank_employment.setText(majorInfo.employ_rank);
			vo.major_average_salary.setText(majorInfo.salary_avg);
			
			return convertView;
		}

		/**
		 * Caches the three text views of one inflated row: name, employment rank and average
		 * salary.
		 */
		class ViewHolder{
			TextView major_list_title;
			TextView major_rank_employment;
			TextView major_average_salary;
		}
		
	}
}
