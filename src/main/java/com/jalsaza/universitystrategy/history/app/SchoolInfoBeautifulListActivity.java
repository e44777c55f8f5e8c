/*
 * Loads one type of photo list for a university from the server, page by page, and lays the
 * entries out in two columns. initData fetches the first page, and each pull-up at the end of the
 * scroll view fetches the next, with the number of items already shown as the offset. Tapping an
 * item opens SchoolInfoBeautifulInfoActivity with that item's image URL. isLoading is set and
 * cleared by the request callbacks and blocks new requests while one is running.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.EverydayListResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.usuallyModel.EverydayInfo;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.CustomPullToRefreshScrollView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

public class SchoolInfoBeautifulListActivity extends mBaseActivity {
	public static String UNI_ID_FLAG = "UNI_ID_FLAG";
	
	public static String UNI_BEAUTIFUL_TYPE_FLAG = "UNI_BEAUTIFUL_TYPE_FLAG";
	/**
	 * Type values sent to the server. The caller puts one of them under UNI_BEAUTIFUL_TYPE_FLAG.
	 */
	public static String UNI_BEAUTIFUL_TYPE_XIAOHUA_FLAG = "0";
	public static String UNI_BEAUTIFUL_TYPE_XIAOCAO_FLAG = "1";
	CustomPullToRefreshScrollView src_data;
	LinearLayout llLeft,llRight;
	EverydayListResponseModel response;
	private String uni_id = "";//大学id 
	private String beautifulType = ""; 
	/**
	 * Number of items shown so far. It serves as the request offset and is compared with the
	 * server's total to detect the end.
	 */
	int listCounts = 0;
	boolean isLoading = false;
	/**
	 * Which column gets the next item. It flips after every item and is not reset between pages.
	 */
	boolean isAddLeft = true;

	@Override
	public void onBackPressed() {
			// While a request is running, back only clears the loading state and calls
			// NetHelper.resetQueue. A second press finishes the screen.
			if(isLoading){
				src_data.onRefreshComplete();
				getStatusTip().dismiss();
				isLoading=false;
				NetHelper.resetQueue();
			}else
			finish(); 
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mymessages_list);
		super.onCreate(savedInstanceState);
		initIntentData();
		initLayout();
		initListener();
		initData();
	}

	private void initIntentData()
	{
		uni_id = getIntent().getStringExtra(UNI_ID_FLAG);
		beautifulType = getIntent().getStringExtra(UNI_BEAUTIFUL_TYPE_FLAG);
		
	}
	
	
	private void initLayout() {
		src_data = (CustomPullToRefreshScrollView)findViewById(R.id.src_data);
		src_data.setMode(Mode.PULL_FROM_END);
		llLeft = (LinearLayout)findViewById(R.id.ll_left);
		llRight = (LinearLayout)findViewById(R.id.ll_right);
	}

	private void initListener() {

		src_data.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
		
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
				if(!isLoading){
					loadData();
				}
			}
		});	
	}
	
	private void initData(){
		loadData();
	}
	
	
	
	final void loadData() {
		if (isLoading)
			return;

		// The URL template is filled with the university id, the type and the current offset, in
		// that order.
		NetHelper.get(String.format(ApiUrls.UNI_BEAUTIFUL_LIST_URL, uni_id,beautifulType,listCounts), new NetCallback() {
			
			@Override
			public void onStart() {
				getStatusTip().show();
				isLoading = true;
			}

			@Override
			public void onFinsh() {
				src_data.onRefreshComplete();
				getStatusTip().dismiss();
				isLoading = false;
			}

			@Override
			public void onResponse(String json) {
				InterfaceResponseBase object = null;
				try {
					object = gson.fromJson(json, InterfaceResponseBase.class);
					// A null parse result is sent to the same parse-error toast by throwing inside
					// the try.
					if (object == null) throw new JsonParseException("empty reply");
				} catch (Exception e) {
					ToastUtils.showToast(getApplicationContext(),
							R.string.toast_data_parsing_abnormal, 1000);
				
					return ;
				}
				// Only an errcode of "0" counts as success. Any other value, including a missing
				// code, shows the server's errmsg.
				if (!"0".equals(object.errcode)) {
					ToastUtils.showToast(getApplicationContext(),object.errmsg, 1000);
				} else {
					try {
						// Runtime failures while building the items, such as a non-numeric or
						// missing total, surface here as a processing-error toast.
						setResponse(json);
					} catch (Exception e) {
						ToastUtils.showToast(getApplicationContext(),
								R.string.toast_process_error, 1000);
						
					}
					
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToast(getApplicationContext(),R.string.toast_net_err, 1000);
			}
		});

	}

	final void setResponse(String json) {

		try {
			response = gson.fromJson(json, EverydayListResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToast(getApplicationContext(),
					R.string.toast_data_parsing_abnormal, 1000);
		
			return ;
		}
		if(response!=null){
			// Example with total "25" and pages of 20: the first reply raises listCounts from 0 to
			// 20 and the second to 25. A third pull then finds listCounts == 25, shows the
			// no-more-data toast and adds nothing.
			if(listCounts == Integer.parseInt( response.res.total)){
				ToastUtils.showToast(getApplicationContext(),R.string.toast_no_more_data, 1000);
			}else{
				listCounts+=response.res.list.size();
				int count = response.res.list.size();
				for(int i=0;i<count;i++){
					// Final, so the click listener below can capture this item's image URL.
					final EverydayInfo everydayInfo = response.res.list.get(i);
					View view= View.inflate(getApplicationContext(), R.layout.activity_beautiful_item, null);
					ImageView ivImg = (ImageView)view.findViewById(R.id.iv_img);
					TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
					
					AppUtils.loadAvatarImage(ivImg, everydayInfo.img_url);
					tvTitle.setText(everydayInfo.img_title);
					if(isAddLeft){
						
						llLeft.addView(view);
					}else{
						llRight.addView(view);
					}
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent it = new Intent(SchoolInfoBeautifulListActivity.this, SchoolInfoBeautifulInfoActivity.class);
							it.putExtra(SchoolInfoBeautifulInfoActivity.STUDENT_IMAGE_URL_FLAG, everydayInfo.img_url);
							startActivity(it);
						}
					});
					// Alternating keeps the columns even, with items going left, right, left and
					// so on. After a page of 5 items, the next page starts on the right.
					isAddLeft = !isAddLeft;
				}
				
			}
		}
	}
	
}
