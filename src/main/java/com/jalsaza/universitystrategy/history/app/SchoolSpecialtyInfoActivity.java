/*
 * Shows one school's majors as a two-level expandable list, with majors grouped into categories.
 * onCreate reads the school id and name from the launching Intent, finds the views and requests
 * the school's major list, putting the id into a URL template. The reply is first parsed as a
 * generic envelope to check its error code. Only when that code is "0" does setResponse parse the
 * same body into the full model and hand it to the inner adapter. Tapping a child row opens
 * MajorQueryActivity for that major.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorInfoResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.MajorInfoModel;
import com.jalsaza.universitystrategy.history.widget.ExpandableAdapterBase;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/***
 * 查询某学校的所有专业
 * 
 */
public class SchoolSpecialtyInfoActivity extends mBaseActivity {

	private MyAppTitle mNewAppTitle;
	ExpandableListView elvList;

	private String uni_id = "";
	private String uni_name = "";
	private MajorInfoResponseModel response;

	/**
	 * Intent extra keys that callers use to pass the school id and display name; initIntentData
	 * reads them back under the same keys.
	 */
	public static String UNI_ID_FLAG = "UNI_ID_FLAG";
	public static String UNI_NAME_FLAG = "UNI_NAME_FLAG";

	/**
	 * Set in the request's onStart and cleared in onFinsh; initData sends no new request while it
	 * is true.
	 */
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_speclatity_info);
		super.onCreate(savedInstanceState);
		// Must run before initData, because the request URL is built from uni_id.
		initIntentData();
		initLayout();
		initListener();
		initData();
		setMyAppTitle();
	}

	private void initIntentData() {
		uni_id = getIntent().getStringExtra(UNI_ID_FLAG);
		uni_name = getIntent().getStringExtra(UNI_NAME_FLAG);
	}

	private void initLayout() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.new_title);
		elvList = (ExpandableListView) findViewById(R.id.elv_list);
	}

	private void initListener() {

	}

	private void initData() {

		if (!isLoading) {

			// uni_id fills the placeholder in SCHOOL_MAJOR_LIST_URL; if the extra was absent,
			// getStringExtra gives null and String.format inserts the text "null".
			NetHelper.get(String.format(ApiUrls.SCHOOL_MAJOR_LIST_URL, uni_id), new HttpCallback() {

				@Override
				public void onStart() {
					getStatusTip().showLoading();
					isLoading = true;
				}

				@Override
				public void onResponse(String response) {
					InterfaceResponseBase base = null;
					try {
						base = gson.fromJson(response,
								InterfaceResponseBase.class);
						// A null result from fromJson, as for an empty body, is turned into an
						// exception so it takes the same parse-error toast and early return.
						if (base == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(),
								R.string.parse_json_error,
								1000);
						return;
					}
					// Compared as a string, so any other code, including a missing (null) one,
					// shows the server's errmsg instead of the list.
					if (!"0".equals(base.errcode)) {
						ToastUtils.showToastMessage(getApplicationContext(),
								base.errmsg, 1000);
					} else {
						try {
							// The envelope check passed, so the same body is parsed a second time,
							// now into the specific model.
							setResponse(response);
						} catch (Exception e) {
							ToastUtils.showToastDuration(getApplicationContext(),
									R.string.invalid_json_error,
									1000);
						}
					}
				}

				@Override
				public void onFinsh() {
					getStatusTip().hideLoading();
					isLoading = false;
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.showToastDuration(getApplicationContext(),
							R.string.network_error,
							1000);

				}

			});

		}
	}

	/**
	 * Parses the reply into MajorInfoResponseModel, titles the screen with the school name and
	 * installs a new adapter on each call; a parse failure only shows a toast and leaves the
	 * current list as it was.
	 */
	final void setResponse(String response) {
		try {
			this.response = gson.fromJson(response, MajorInfoResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(),
					R.string.parse_json_error,
					1000);
			return;
		}
		if (this.response != null) {
			mNewAppTitle.setButtonsVisible(true, false, true, false, true);
			mNewAppTitle.setAppTitle(uni_name);
			MajorListAdapter adapter = new MajorListAdapter();
			adapter.setData(this.response);
			elvList.setAdapter(adapter);
			
			// 默认展开第一组
			if (adapter.getGroupCount() > 0) {
				// Posted to the list's message queue, so the expand runs after this call returns
				// rather than while the adapter is still being attached.
				elvList.post(new Runnable() {

					@Override
					public void run() {
						elvList.expandGroup(0);
					}
				});
			}
		}
	}

	private void setMyAppTitle() {
		// Same button layout as set again in setResponse; the left button acts as back.
		mNewAppTitle.setButtonsVisible(true, false, true, false, true);
		mNewAppTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View view) {
				onBackPressed();
			}
		});
	}

	/**
	 * Treats res.major_list as the groups and each group's child_major_list as its children.
	 * setData must be called before the list asks for counts or views, because every method reads
	 * lisData. getChild and getGroup return null, and the views are built from positions.
	 */
	private class MajorListAdapter extends ExpandableAdapterBase {
		private MajorInfoResponseModel lisData;

		@Override
		public int getRealChildrenCount(int groupPosition) {
			return lisData.res.major_list.get(groupPosition).child_major_list
					.size();
		}

		@Override
		public ChildItem getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are the positions themselves; the data changes only when a new adapter replaces
			// this one.
			return childPosition;
		}

		@Override
		public View getRealChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			View item = View.inflate(getApplicationContext(),
					R.layout.list_item_major_info_child_listview, null);
			TextView tv_spec_name = (TextView) item
					.findViewById(R.id.tv_spec_name);
			TextView tv_spec_xueli = (TextView) item
					.findViewById(R.id.tv_spec_xueli);
			TextView tv_spec_fendian = (TextView) item
					.findViewById(R.id.tv_spec_fendian);
			TextView tv_spec_jibie = (TextView) item
					.findViewById(R.id.tv_spec_jibie);

			final MajorInfoModel zyItem = lisData.res.major_list.get(
					groupPosition).child_major_list.get(childPosition);
			tv_spec_name.setText(zyItem.major_name);
			tv_spec_xueli.setText(zyItem.study_time);
			tv_spec_fendian.setText(zyItem.major_type);
			tv_spec_jibie.setText(zyItem.major_tab_title);

			// A rank of "0" hides the whole rank block; any other value shows the block with that
			// rank as its text.
			if (zyItem.major_rank.equals("0")) {
				item.findViewById(R.id.ll_spec_fendian).setVisibility(View.GONE);
			} else {
				item.findViewById(R.id.ll_spec_fendian).setVisibility(
						View.VISIBLE);
				((TextView) item.findViewById(R.id.tv_major_rank))
						.setText(zyItem.major_rank);
			}

			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SchoolSpecialtyInfoActivity.this,
							MajorQueryActivity.class);
					// The chosen major's id is passed under the key "major_id".
					intent.putExtra("major_id", zyItem.major_id);
					startActivity(intent);
				}
			});

			return item;
		}

		@Override
		public int getGroupCount() {
			return lisData.res.major_list.size();
		}

		@Override
		public GroupItem getGroup(int groupPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View item = View.inflate(getApplicationContext(),
					R.layout.list_item_major_info_layout, null);
			ImageView iv_subject_item = (ImageView) item
					.findViewById(R.id.iv_subject_item);
			TextView tv_subject_title = (TextView) item
					.findViewById(R.id.tv_subject_title);
			TextView tv_subject_sub = (TextView) item
					.findViewById(R.id.tv_subject_sub);

			// The group icon switches with the expanded or collapsed state.
			if (isExpanded) {
				iv_subject_item
						.setBackgroundResource(R.drawable.client_home_04);
			} else {
				iv_subject_item
						.setBackgroundResource(R.drawable.client_home_04c);
			}

			tv_subject_title.setText(lisData.res.major_list.get(groupPosition).major_name);
			// The subtitle is the child count as text; for example, a category holding 5 majors
			// shows "5".
			tv_subject_sub.setText(lisData.res.major_list
					.get(groupPosition).child_major_list.size() + "");

			return item;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public void setData(MajorInfoResponseModel lisData) {
			this.lisData = lisData;
		}

	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen directly, and the title's left button routes here as well.
		finish();
	}
}
