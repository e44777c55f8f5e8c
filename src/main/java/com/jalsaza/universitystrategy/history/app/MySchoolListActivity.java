/*
 * Shows the user's saved schools in a grid and lets them add, open or remove schools. onCreate
 * finds the views, sets up the title bar, requests the list and registers for sign events, each of
 * which triggers a fresh request. SchoolListCallback checks the reply's errcode and hands good
 * replies to setResponse. setResponse stores the model in response, which SchoolGridAdapter reads
 * directly rather than copying. The title's right button flips isEditSchool. The adapter redraws
 * cells with delete icons in edit mode, and a delete confirmed through AppUtils removes the entry
 * from response and refreshes the grid.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSignSchoolEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.ChangeSchoolStat;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolRankListResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.OnRightButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

public class MySchoolListActivity extends mBaseActivity implements
		View.OnClickListener {
	SchoolRankListResponseModel response;
	SchoolGridAdapter adapter;
	MyAppTitle mNewAppTitle;
	View viewShade;
	/**
	 * Set by SchoolListCallback.onStart and cleared in onFinsh, so LoadData skips a new request
	 * while one is in flight.
	 */
	boolean isLoading = false;
	/**
	 * Edit mode flag read by SchoolGridAdapter.getView on every redraw; toggled only by
	 * TitleEditListener.
	 */
	boolean isEditSchool = false;
	private GridView gvList;
	private RelativeLayout rlEmpty;

	private void initData() {
		LoadData();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void initEventBus() {
		try {
			// Registers this activity with onSignSchoolEvent as the handler name; any exception
			// from registration is swallowed, leaving the screen without event-driven reloads.
			EventBus.getDefault().register(this, "onSignSchoolEvent");
		} catch (Exception e) {
		}
	}
	
	public void onSignSchoolEvent(onSignSchoolEvent event){
		if(event != null){
			// Any non-null sign event refetches the whole list, unless a request is already
			// running.
			LoadData();
		}
	}

	private void initLayout() {
		gvList = (GridView) findViewById(R.id.gv_my_school_list);
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_my_school_empty);
		viewShade = findViewById(R.id.v_my_school_shade);
	}

	private void initListener() {
		rlEmpty.setOnClickListener(this);
		findViewById(R.id.iv_my_school_add).setOnClickListener(this);
		findViewById(R.id.tv_my_school_empty_title).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_school_list);
		super.onCreate(savedInstanceState);
		// Views must be looked up first, because the title setup, listeners and data callbacks all
		// use the fields filled here.
		initLayout();
		setMyAppTitle();
		initListener();
		initData();
		initEventBus();
	}

	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.title);
		mNewAppTitle.setButtonsVisible(true, false, true, false, true);
		mNewAppTitle.setAppTitle(getString(R.string.my_school_title));
		// The right button starts with the first of the two labels that TitleEditListener
		// alternates between.
		mNewAppTitle.setRightButton(true, "编辑", 0);
		mNewAppTitle.setOnLeftButtonClickListener(new TitleBackListener());
		mNewAppTitle.setOnRightButtonClickListener(new TitleEditListener());
	}

	private void LoadData() {
			if (!isLoading) {
				String url = String.format(ApiUrls.MY_SCHOOL_LIST_URL);
				NetHelper.get(url, new SchoolListCallback());
			}
	}

	/**
	 * Parses the full reply and switches between grid and empty layout. A parse failure shows a
	 * toast and keeps the previous response. A null res or school_list throws here and is caught
	 * by the caller, which then shows the empty layout.
	 */
	final void setResponse(String result) {
		try {
			response = gson.fromJson(result, SchoolRankListResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(),
					R.string.parse_data_failed, 1000);
			return;
		}
		if (response != null) {
			if (response.res.school_list.size() > 0) {
				gvList.setVisibility(View.VISIBLE);
				rlEmpty.setVisibility(View.GONE);
				// A new adapter is built on each successful load; it reads response live, so it
				// always reflects the latest model.
				adapter = new SchoolGridAdapter();
				gvList.setAdapter(adapter);
			} else {
				rlEmpty.setVisibility(View.VISIBLE);
				gvList.setVisibility(View.GONE);
			}

		}
	}

	final void onError() {
		try {
			rlEmpty.setVisibility(View.VISIBLE);
			gvList.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Removes the school with this uni_id from the in-memory list and refreshes the grid; nothing
	 * changes when no entry matches. Assumes response has been loaded, which holds because delete
	 * icons only exist in grid cells built from it.
	 */
	final void deleteLocalData(String uniId){
		int index = getDeleteModeIndex(uniId);
		if (index != -1) {
			response.res.school_list.remove(index);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Linear search returning the first index whose uni_id equals uniId, or -1 for a null or empty
	 * list or an empty id; for example "b" in [a, b, c] gives 1.
	 */
	private int getDeleteModeIndex(String uniId) {
		if (response.res.school_list == null) {
			return -1;
		}
		if (response.res.school_list.size() <= 0) {
			return -1;
		}
		if (!TextUtils.isEmpty(uniId)) {
			for (int i = 0; i < response.res.school_list.size(); i++) {
				if (uniId.equals(response.res.school_list.get(i).uni_id)) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	
	}
	final void addSchoolInfo(){
		startActivity(new Intent(MySchoolListActivity.this, SearchSchool.class));
	}

	@Override
	public void onClick(View v) {
		// The empty title, the add icon and the empty layout itself all lead to the same search
		// screen.
		switch (v.getId()) {
		case R.id.tv_my_school_empty_title:
		case R.id.iv_my_school_add:
		case R.id.rl_my_school_empty:
			addSchoolInfo();
			break;
		default:
			break;
		}
		
	}

	class SchoolListCallback implements HttpCallback{

		@Override
		public void onStart(){
			getStatusTip().showLoading();
			isLoading = true;
		}

		@Override
		public void onFinsh(){
			getStatusTip().hideLoading();
			isLoading = false;
		}

		@Override
		public void onErrorResponse(VolleyError volleyError){
			ToastUtils.showToastDuration(getApplicationContext(), 2131361912, 1000);
		}

		@Override
		public void onResponse(String s){
			InterfaceResponseBase ib;
			try{
				ib = gson.fromJson(s, InterfaceResponseBase.class);
				if (ib == null) throw new JsonParseException("empty reply");
			}catch(Exception e){
				ToastUtils.showToastDuration(getApplicationContext(), 2131361910, 1000);
				return;
			}
			if("0".equals(ib.errcode)){
				try{
					setResponse(s);
				}catch(Exception e){
					ToastUtils.showToastDuration(getApplicationContext(), 2131361921, 1000);
					onError();
				}
			}else{
				ToastUtils.showToastMessage(getApplicationContext(), ib.errmsg, 1000);
			}
		}

	}

	class TitleBackListener implements OnLeftButtonClickListener{

		@Override
		public void onLeftButtonClick(View v){
			onBackPressed();
		}

	}

	class TitleEditListener implements OnRightButtonClickListener{

		@Override
		public void OnRightButtonClick(View v){
			// Leaving edit mode also hides the shade view; entering it changes only the label and
			// the flag.
			if(isEditSchool){
				isEditSchool = false;
				mNewAppTitle.setRightButton(true, "编辑", 0);
				viewShade.setVisibility(View.GONE);
			}else{
				isEditSchool = true;
				mNewAppTitle.setRightButton(true, "完成", 0);
			}
			// The adapter is null until a non-empty list has loaded, so the toggle then changes
			// only the title.
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}

	}

	class OnDeleteclickListener implements View.OnClickListener{

		private SchoolInfo schoolInfo;

		public OnDeleteclickListener(SchoolInfo schoolInfo){
			this.schoolInfo = schoolInfo;
		}

		@Override
		public void onClick(View view){
			if(this.schoolInfo != null){
				final String uniId = this.schoolInfo.uni_id;
				// Passes false as the new status; the callback keeps uniId so the matching local
				// entry can be found after the call returns.
				AppUtils.changeSchoolStatus(MySchoolListActivity.this, this.schoolInfo.uni_id, false, new DeleteStatusCallback(uniId));
			}
		}

		class DeleteStatusCallback implements ChangeSchoolStat{

			private final String uniId;

			DeleteStatusCallback(String uniId){
				this.uniId = uniId;
			}

			@Override
			public void changedSchoolStatListener(boolean isChanged){
				// The local entry is removed only when the callback reports false.
				if( !isChanged){
					deleteLocalData(this.uniId);
				}
			}

		}

	}

	class SchoolGridAdapter extends BaseAdapter{

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer){
			if(observer != null){
				super.unregisterDataSetObserver(observer);
			}
		}

		// one extra cell at the end for the "add more" entry
		@Override
		public int getCount(){
			// For example, 3 schools give 4 cells: positions 0 to 2 are schools and position 3 is
			// the add cell.
			return response.res.school_list.size() + 1;
		}

		@Override
		public Object getItem(int position){
			return null;
		}

		@Override
		public long getItemId(int position){
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			// A fresh view is inflated for every call and convertView is ignored, so listeners and
			// visibility never carry over between edit and normal mode.
			View view = View.inflate(getApplicationContext(), 2130903248, null);
			RoundedImageView imageView = (RoundedImageView)view.findViewById(2131165371);
			TextView nameView = (TextView)view.findViewById(2131166104);
			ImageView deleteView = (ImageView)view.findViewById(2131165735);
			// The add cell sits at index size, just past the last school; it is hidden in edit
			// mode so only deletable cells remain.
			if(position == response.res.school_list.size()){
				if(isEditSchool){
					view.setVisibility(View.GONE);
					nameView.setVisibility(View.INVISIBLE);
				}else{
					view.setVisibility(View.VISIBLE);
					nameView.setVisibility(View.VISIBLE);
					nameView.setText("添加更多");
					view.setOnClickListener(new AddCellClickListener());
				}
			}else{
				SchoolInfo schoolInfo = response.res.school_list.get(position);
				// The school's uni_id keys the image load, sized to 60 dp converted to pixels for
				// this device.
				AppUtils.loadImageSizedAlt(imageView, schoolInfo.uni_id, AppUtils.dipToPx(60, getApplicationContext()));
				nameView.setText(schoolInfo.uni_name);
				// In edit mode, only the delete icon gets a listener and the cell itself is not
				// clickable; in normal mode, the cell opens the school's detail screen.
				if(isEditSchool){
					deleteView.setVisibility(View.VISIBLE);
					deleteView.setOnClickListener(new OnDeleteclickListener(schoolInfo));
				}else{
					deleteView.setVisibility(View.GONE);
					view.setOnClickListener(new SchoolCellClickListener(schoolInfo));
				}
			}
			return view;
		}

		class AddCellClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v){
				addSchoolInfo();
			}

		}

		class SchoolCellClickListener implements View.OnClickListener{

			private final SchoolInfo schoolInfo;

			SchoolCellClickListener(SchoolInfo schoolInfo){
				this.schoolInfo = schoolInfo;
			}

			@Override
			public void onClick(View v){
				Intent intent = new Intent(MySchoolListActivity.this, SchoolInfoActivity.class);
				intent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, this.schoolInfo.uni_id);
				startActivity(intent);
			}

		}

	}

}
