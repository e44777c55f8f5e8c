/*
 * Screen that takes a score, an area and a wen/li track, queries the volunteer-search endpoint and
 * lists matching schools in a pull-to-refresh scroll view. onCreate looks up views, wires
 * listeners, registers for area events and seeds the area from the user's default province. Area
 * picking goes to SelectAreaActivity with a random token, and onSelectAreaChangedEvent accepts
 * only events carrying that same token. searchData validates the input into a SearchItem snapshot,
 * requests a page using the loaded row count as offset, and setResponse appends each page as
 * SchoolItemView children of llList. isLoading, set in onStart and cleared in onFinsh, keeps
 * searchData from sending a second request while one is running.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectAreaChangedEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SearchVolunteerResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SearchVolunteerResponseModel.SearchSchoolModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.ClickThrottle;
import com.jalsaza.universitystrategy.history.widget.CustomPullToRefreshScrollView;
import com.jalsaza.universitystrategy.history.widget.CustomScrollView;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.SchoolItemView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ToolSearchVolunteerActivity extends mBaseActivity  implements View.OnClickListener{
	
	public ToolSearchVolunteerActivity(){
		
	}
	
	/**
	 * Snapshot of the query parameters. A zero score or area, or an empty wenli, means the
	 * snapshot is incomplete and makes searchData read and validate the input fields again.
	 * Next-page loads reuse a complete snapshot, so edits to the score field only apply after a
	 * fresh search.
	 */
	private static class SearchItem{
		int selectAreaID=0;
		int score=0;
		String wenli="";
	}

	private TextView tvSelectArea;
	private EditText etFraction;
	
	private TextView tvWen;
	private TextView tvLi;
	
	List<SearchSchoolModel> mVolunteerList;
	
	CustomPullToRefreshScrollView src_data;
	private RelativeLayout rlEmpty;
	private LinearLayout llList;
	ImageView ivBackTop;
	
	private SearchVolunteerResponseModel response;
	boolean isLoading=false;
	
	private SearchItem searchItem;
	private int selectAreaID=0;
	// random token that matches area-changed events to this screen
	private double selectAreaFromFlag=0;
	/**
	 * searchData maps true to wenli "1" and false to "2".
	 */
	private boolean isWen=false;
	/**
	 * Builds rows from mVolunteerList, reusing a recycled SchoolItemView through a ViewHolder
	 * stored in the view's tag.
	 */
	class SchoolAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return mVolunteerList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			ViewHolder holder=null;
			if(convertView==null){
				view=new SchoolItemView(getApplicationContext());
				holder=new ViewHolder();
				holder.mVolunteerItem=(SchoolItemView) view;
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			
			SearchSchoolModel item=mVolunteerList.get(position);
			
			holder.mVolunteerItem.bindSchool(item, ToolSearchVolunteerActivity.this,findViewById(R.id.root));
			
			return view;
		}

		class ViewHolder{
			SchoolItemView mVolunteerItem;
		}
		
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tool_search_volunteer_activity);
		super.onCreate(savedInstanceState);
		
		// initLayout must run first, because initListener, initData and setMyAppTitle use the
		// views it looks up.
		initLayout();
		initListener();
		
		initEventBus();
		initData();
		
		setMyAppTitle();
	}

	private void initData() {
		
		// The token is regenerated on each onCreate and compared by exact double equality when
		// area events arrive.
		selectAreaFromFlag=Math.random();
		searchItem=new SearchItem();
		mVolunteerList=new ArrayList<SearchSchoolModel>();
		
		// parseInt throws on a non-numeric default province ID, and onCreate does not catch that
		// exception.
		selectAreaID=Integer.parseInt(mUserInfo.getDefaultProvID());
		tvSelectArea.setText(mUserInfo.getDefaultProvName());
		
	}

	private void initEventBus() {
		// Any exception from registration is ignored, so onCreate carries on.
		try{
			EventBus.getDefault().register(this,"onSelectAreaChangedEvent");
		}catch (Exception e) {}
	}
	
	@SuppressWarnings("deprecation")
	public void onSelectAreaChangedEvent(onSelectAreaChangedEvent backEvent) {
		if(backEvent!=null){
			// Events carrying another screen's token are ignored. A match changes only
			// selectAreaID and the label, so the current snapshot keeps its old area until the
			// next fresh search.
			if(backEvent.fromFlag==selectAreaFromFlag){
				selectAreaID=backEvent.areaID;
				tvSelectArea.setText(backEvent.areaName);
			}
		}
	}
	
	private void initLayout() {
		tvSelectArea=(TextView)findViewById(R.id.tv_select_area);
		etFraction=(EditText)findViewById(R.id.et_fraction);
		
		tvWen=(TextView)findViewById(R.id.tv_wen);
		tvLi=(TextView)findViewById(R.id.tv_li);
		src_data=(CustomPullToRefreshScrollView) findViewById(R.id.src_data);
		// Paging stays off until setResponse gets a non-empty result and switches to
		// PULL_FROM_END.
		src_data.setMode(Mode.DISABLED);
		
		rlEmpty=(RelativeLayout) findViewById(R.id.rl_empty);
		llList=(LinearLayout) findViewById(R.id.ll_list);
		ivBackTop=(ImageView) findViewById(R.id.iv_backtop);
		
		
	}

	private void initListener() {
		findViewById(R.id.rl_select_area).setOnClickListener(this);
		
		tvWen.setOnClickListener(this);
		tvLi.setOnClickListener(this);
		
		findViewById(R.id.tv_search).setOnClickListener(this);
		// Pull-down starts a fresh search and pull-up loads the next page. Both do nothing while a
		// request is in flight.
		src_data.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if(!isLoading)
					searchData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if(!isLoading)
					searchData(false);
			}
		});
		((CustomScrollView)src_data.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// During a drag the back-to-top button is hidden while scrollY is below 10 and
				// shown from 10 up. Returning false leaves the touch to the scroll view.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if(((CustomScrollView)src_data.getRefreshableView()).getScrollY()<10){
						if(ivBackTop.getVisibility()!=View.GONE)
							ivBackTop.setVisibility(View.GONE);
					}else{
						if(ivBackTop.getVisibility()!=View.VISIBLE)
							ivBackTop.setVisibility(View.VISIBLE);
					}	
					break;
				}
				return false;
			}
		});
		ivBackTop.setOnClickListener(this);
	}

	final void searchData(boolean isHead){
		
		// A fresh search throws the snapshot away, which forces the validation below. A next-page
		// call keeps it and skips validation.
		if(isHead){
			searchItem=new SearchItem();
		}
		
		if(searchItem.score==0||searchItem.selectAreaID==0||TextUtils.isEmpty(searchItem.wenli)){
			int fraction=0;
			if(TextUtils.isEmpty(etFraction.getText().toString())){
				ToastUtils.showToast(getApplicationContext(), R.string.msg_error_fraction_null);
				return;
			}else{
				try{
					fraction=Integer.parseInt(etFraction.getText().toString());
					// For example, "650" passes. "0" or "901" shows the range toast, and "abc" or
					// a number too large for int makes parseInt throw, which shows the same toast.
					if(fraction<1||fraction>900){
                        ToastUtils.showToast(getApplicationContext(),R.string.msg_error_fraction_range);
						return;
					}
				}catch (Exception e) {
					ToastUtils.showToast(getApplicationContext(),R.string.msg_error_fraction_range);
					return;
				}
			}
			// The area is checked only after the score passes, so at most one error toast appears.
			if(selectAreaID==0){
                ToastUtils.showToast(getApplicationContext(),R.string.msg_error_select_area_null);
				return;
			}
			
			searchItem.score=fraction;
			searchItem.selectAreaID=selectAreaID;
			searchItem.wenli=isWen?"1":"2";
		}
		
		AppUtils.hideKeyboard(this);
		// Validation and hiding the keyboard happen even while loading; only the request is
		// skipped then.
		if(!isLoading){
			int offset=0;
			if(isHead){
				llList.removeAllViews();
				
				mVolunteerList.clear();
			}else{
				// The offset is the number of rows already loaded, for example 20 after one page
				// of 20. A fresh search clears both the views and the list and starts at offset 0.
				offset=mVolunteerList.size();
			}
			
			// The format arguments go in the order score, wenli, area, offset, and that order must
			// match the placeholders in SEARCH_VOLUNTEER_URL.
			NetHelper.get(String.format(ApiUrls.SEARCH_VOLUNTEER_URL, searchItem.score,searchItem.wenli,searchItem.selectAreaID,offset), new HttpCallback() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_error_net_prepare, 1000);
				}
				@Override
				public void onFinsh() {
					// Ends the pull indicator, hides the status tip and releases isLoading so that
					// later searches can run.
					src_data.onRefreshComplete();
					getStatusTip().dismiss();
					isLoading=false;
				}
				@Override
				public void onResponse(String json) {
					InterfaceResponseBase baseResponse=null;
					try{
						baseResponse=gson.fromJson(json, InterfaceResponseBase.class);
						if (baseResponse == null) throw new JsonParseException("empty reply");
					}catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_error_net_stande_json, 1000);						return ;
					}
					
					// Success needs errcode "0" and an empty errmsg. Any other reply shows the
					// server's errmsg.
					if("0".equals(baseResponse.errcode)&&TextUtils.isEmpty(baseResponse.errmsg)){
						try{
							setResponse(json,isHead);
						}catch (Exception e) {
							ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_error_net_more, 1000);
						}
					}else{
						ToastUtils.showToastMessage(getApplicationContext(), baseResponse.errmsg,1000);
					}
				}
				@Override
				public void onStart() {
					// The status tip is shown only when the pull gesture is not already showing
					// its own refreshing indicator.
					if(!(src_data.getState()==State.REFRESHING))
						getStatusTip().show();
					isLoading=true;
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		// While a request's tip is showing, back cancels it by dismissing the tip, resetting the
		// network queue and ending the refresh. A press with no tip showing closes the screen.
		if(getStatusTip().isShowing()){
			getStatusTip().dismiss();
			NetHelper.resetQueue();
			src_data.onRefreshComplete();
		}else{
			finish();
		}
	}

	private void selectArea() {
		Intent intent=new Intent(this,SelectAreaActivity.class);
		// Sends the current area ID and the token that onSelectAreaChangedEvent matches against.
		intent.putExtra(IndexActivity.SELECT_AREA_SELECTID, selectAreaID);
		intent.putExtra(SelectAreaActivity.SELECT_AREA_FROM_LONG_FLAG, selectAreaFromFlag);
		startActivity(intent);
	}
	
	final void setResponse(String json,boolean isHead) {
		try{
			// The whole reply is parsed a second time, now into the typed model, and kept in the
			// response field.
			response=gson.fromJson(json, SearchVolunteerResponseModel.class);
		}catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.msg_error_net_stande_json, 1000);			return ;
		}
		
        if(response!=null){
        	// The page is appended to the list before the emptiness check, so the check covers
        	// every row loaded so far.
        	mVolunteerList.addAll(response.res.school_list);
        	if(mVolunteerList.size()>0){
        		if(src_data.getVisibility()!=View.VISIBLE)
        			src_data.setVisibility(View.VISIBLE);
        		if(rlEmpty.getVisibility()!=View.GONE)
        			rlEmpty.setVisibility(View.GONE);
        		
        		src_data.setMode(Mode.PULL_FROM_END);
        		
        		// Only this page's rows become new child views, and earlier children stay in
        		// llList.
        		int pageSize=response.res.school_list.size();
        		if(pageSize>0){
        			for(int index=0;index<pageSize;index++){
        				SchoolItemView schoolView=new SchoolItemView(getApplicationContext());
        				schoolView.bindSchool(response.res.school_list.get(index), this, findViewById(R.id.root));
        				
        				llList.addView(schoolView);
        			}
        		}else{
        			// An empty page with rows already loaded is compared to the server total. For
        			// example, 40 loaded with total "40" shows the no-more-data toast.
        			if(mVolunteerList.size()>=Integer.parseInt(response.res.total)){
                        ToastUtils.showToastDuration(getApplicationContext(),R.string.msg_error_data_not_more,1000);
        			}
        		}
        		
        	}else{
        		// A search that returns no rows at all swaps the list for the empty layout.
        		src_data.setVisibility(View.GONE);
        		rlEmpty.setVisibility(View.VISIBLE);
        	}
        }
	}
	
	private void selectSubTypeLi(){
		// Highlights li and dims wen, and clearing isWen makes the next fresh search send "2".
		tvLi.setBackgroundResource(R.drawable.sg_ry_dingxiang);
		ColorStateList btnColorSelected = getResources().getColorStateList(R.color.drop_down_selected);
		tvLi.setTextColor(btnColorSelected);
		
		tvWen.setBackgroundResource(R.drawable.sg_ry_buhuibianse);
		ColorStateList btnColorNormal = getResources().getColorStateList(R.color.drop_corlor);
		tvWen.setTextColor(btnColorNormal);
		
		isWen=false;
	}
	private void selectSubTypeWen(){
		// Mirror of selectSubTypeLi: highlights wen and dims li, and setting isWen makes the next
		// fresh search send "1".
		tvWen.setBackgroundResource(R.drawable.sg_ry_dingxiang);
		ColorStateList btnColorSelected = getResources().getColorStateList(R.color.drop_down_selected);
		tvWen.setTextColor(btnColorSelected);
		
		tvLi.setBackgroundResource(R.drawable.sg_ry_buhuibianse);
		ColorStateList btnColorNormal = getResources().getColorStateList(R.color.drop_corlor);
		tvLi.setTextColor(btnColorNormal);
		
		isWen=true;
	}
	
	private void setMyAppTitle() {
		MyAppTitle myAppTitle=(MyAppTitle) findViewById(R.id.myAppTitle);
		myAppTitle.setButtonsVisible(true, false, true, false, true);

		myAppTitle.setAppTitle(getString(R.string.history_tool_volunteer_search));
		
		myAppTitle.setRightButton(true, ApiUrls.RIGHT_BUTTON_TEXT,0);
		// The left title button goes through onBackPressed, so it cancels a running request the
		// same way the back key does.
		myAppTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Repeated clicks that ClickThrottle flags as rapid are dropped before any action is
		// dispatched.
		if(ClickThrottle.isRapidClick())	return;
		
		switch (v.getId()) {
		case R.id.rl_select_area:
			selectArea();
			break;
		case R.id.tv_search:
			searchData(true);
			break;
		case R.id.tv_wen:
			selectSubTypeWen();
			break;
		case R.id.tv_li:
			selectSubTypeLi();
			break;
		case R.id.iv_backtop:
			((CustomScrollView)src_data.getRefreshableView()).scrollTo(0, 0);
			// After jumping to the top the button is hidden directly, because no drag event will
			// arrive to hide it.
			ivBackTop.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
