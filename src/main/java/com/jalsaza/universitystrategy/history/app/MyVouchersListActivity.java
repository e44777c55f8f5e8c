/*
 * Fetches the user's vouchers once when the screen opens and adds one inflated row per voucher to
 * a vertical list. VouchersCallback toggles the loading tip and checks the reply's errcode. Only
 * on errcode "0" does it parse the full model and build the rows.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.VouchersResponseModel;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

public class MyVouchersListActivity extends mBaseActivity {
	VouchersResponseModel response;
	boolean isLoading = false;
	LinearLayout llList;

	private void initData() {
		// Guarded by isLoading, which VouchersCallback sets in onStart and clears in onFinsh.
		if (!isLoading) {
			// The format URL gets the literal "0" as its single argument.
			String url = String.format(ApiUrls.VOUCHERS_LIST_URL, "0");
			NetHelper.get(url, new VouchersCallback());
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

	class VouchersCallback implements HttpCallback {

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
		public void onResponse(String result){
			InterfaceResponseBase ib;
			try{
				ib = gson.fromJson(result, InterfaceResponseBase.class);
				if(ib == null) throw new JsonParseException("empty reply");
			}catch(Exception e){
				ToastUtils.showToastDuration(getApplicationContext(), 2131361910, 1000);
				return;
			}
			// The base model is parsed first only to read errcode; the full voucher model is
			// parsed only on success, and a failure there returns without any message.
			if("0".equals(ib.errcode)){
				try{
					response = gson.fromJson(result, VouchersResponseModel.class);
				}catch(Exception e){
					return;
				}
				if(response != null){
					int size = response.res.list.size();
					// Rows are appended and llList is never cleared, so each successful response
					// adds rows; onCreate makes only one request.
					for(int i = 0; i < size; i ++){
						View item = View.inflate(getApplicationContext(), 2130903249, null);
						TextView tvMoney = (TextView)item.findViewById(2131166105);
						RelativeLayout content = (RelativeLayout)item.findViewById(2131166106);
						TextView tvKey = (TextView)item.findViewById(2131166107);
						TextView tvValidity = (TextView)item.findViewById(2131166108);
						TextView tvRemark = (TextView)item.findViewById(2131166109);
						// money must be an integer string for parseInt. Amounts 5, 10, 20 and 50
						// each select a pair of backgrounds, while any other amount keeps the
						// layout's default backgrounds but still shows its text.
						switch(Integer.parseInt(response.res.list.get(i).money)){
							case 5:
								tvMoney.setBackgroundResource(2130838701);
								content.setBackgroundResource(2130838705);
								break;
							case 10:
								tvMoney.setBackgroundResource(2130838699);
								content.setBackgroundResource(2130838703);
								break;
							case 20:
								tvMoney.setBackgroundResource(2130838700);
								content.setBackgroundResource(2130838704);
								break;
							case 50:
								tvMoney.setBackgroundResource(2130838702);
								content.setBackgroundResource(2130838706);
								break;
						}
						tvMoney.setText(response.res.list.get(i).money);
						// Each label is a string resource prefix followed by the voucher's field,
						// so a null field is appended as "null".
						tvKey.setText(new StringBuilder(String.valueOf(getString(2131361988))).append(response.res.list.get(i).key).toString());
						tvValidity.setText(new StringBuilder(String.valueOf(getString(2131361989))).append(response.res.list.get(i).Validity).toString());
						tvRemark.setText(new StringBuilder(String.valueOf(getString(2131361990))).append(response.res.list.get(i).Remark).toString());
						llList.addView(item);
					}
				}
			}else{
				ToastUtils.showToastMessage(getApplicationContext(), ib.errmsg, 1000);
			}
		}
	}

}
