package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.interfaceModel.VouchersResponseModel;

/**
 * Shows the user's vouchers as rows appended to a linear layout.
 */
public class MyVouchersListActivity extends mBaseActivity {
	VouchersResponseModel response;
	/**
	 * Set and cleared by the request callback, and checked before a new request is started.
	 */
	boolean isLoading = false;
	LinearLayout llList;

	private void initData() {
		if (!isLoading) {
			// "0" is the single format argument of the vouchers URL.
			String url = String.format(ApiUrls.VOUCHERS_LIST_URL, "0");
			NetHelper.get(url, new MyVouchersListActivity$1(this));
		}
	}

	
	@Override
	public void onBackPressed() {
		finish();
	}

	private void initLayout() {
		llList = (LinearLayout) findViewById(R.id.ll_vouchers_list);
	}

	private void initListener() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vouchers_list);
		super.onCreate(savedInstanceState);
		initLayout();
		initListener();
		initData();
	}

}
