package com.jalsaza.universitystrategy.history.app;

import com.android.volley.VolleyError;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.VouchersResponseModel;

/**
 * Callback for the vouchers request. onStart and onFinsh bracket isLoading.
 */
class MyVouchersListActivity$1 implements HttpCallback{

final com.jalsaza.universitystrategy.history.app.MyVouchersListActivity this$0;

MyVouchersListActivity$1(com.jalsaza.universitystrategy.history.app.MyVouchersListActivity activity){
this.this$0 = activity;
}

@Override
public void onStart(){
this.this$0.getStatusTip().showLoading();
this.this$0.isLoading = true;
}

@Override
public void onFinsh(){
this.this$0.getStatusTip().hideLoading();
this.this$0.isLoading = false;
}

@Override
public void onErrorResponse(VolleyError volleyError){
com.jalsaza.universitystrategy.history.widget.ToastUtils.showToastDuration(this.this$0.getApplicationContext(), 2131361912, 1000);
}

@Override
public void onResponse(String result){
com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase ib;
try{
// Only the common envelope is parsed first, so errcode can be checked before the voucher model is
// parsed.
ib = com.jalsaza.universitystrategy.history.app.MyVouchersListActivity.gson.fromJson(result, InterfaceResponseBase.class);
if(ib == null) throw new com.google.gson.JsonParseException("empty reply");
}catch(Exception e){
com.jalsaza.universitystrategy.history.widget.ToastUtils.showToastDuration(this.this$0.getApplicationContext(), 2131361910, 1000);
return;
}
// Only errcode "0" is treated as success. Other codes show the server's errmsg.
if("0".equals(ib.errcode)){
try{
// If the full model fails to parse, the callback returns with no toast and no rows.
this.this$0.response = com.jalsaza.universitystrategy.history.app.MyVouchersListActivity.gson.fromJson(result, VouchersResponseModel.class);
}catch(Exception e){
return;
}
if(this.this$0.response != null){
// llList is never cleared, so each successful response appends its rows after any existing ones.
int size = this.this$0.response.res.list.size();
for(int i = 0; i < size; i ++){
android.view.View item = android.view.View.inflate(this.this$0.getApplicationContext(), 2130903249, null);
android.widget.TextView tvMoney = (android.widget.TextView)item.findViewById(2131166105);
android.widget.RelativeLayout content = (android.widget.RelativeLayout)item.findViewById(2131166106);
android.widget.TextView tvKey = (android.widget.TextView)item.findViewById(2131166107);
android.widget.TextView tvValidity = (android.widget.TextView)item.findViewById(2131166108);
android.widget.TextView tvRemark = (android.widget.TextView)item.findViewById(2131166109);
// money must parse as an integer, or a NumberFormatException escapes onResponse. Only 5, 10, 20
// and 50 get their own pair of backgrounds. Other amounts keep the layout's default.
switch(Integer.parseInt(this.this$0.response.res.list.get(i).money)){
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
// The raw money string is shown as-is, independent of the background chosen above.
tvMoney.setText(this.this$0.response.res.list.get(i).money);
// Each label is a prefix string resource followed by the raw field value, for example the key
// prefix plus the key.
tvKey.setText(new StringBuilder(String.valueOf(this.this$0.getString(2131361988))).append(this.this$0.response.res.list.get(i).key).toString());
tvValidity.setText(new StringBuilder(String.valueOf(this.this$0.getString(2131361989))).append(this.this$0.response.res.list.get(i).Validity).toString());
tvRemark.setText(new StringBuilder(String.valueOf(this.this$0.getString(2131361990))).append(this.this$0.response.res.list.get(i).Remark).toString());
this.this$0.llList.addView(item);
}
}
}else{
com.jalsaza.universitystrategy.history.widget.ToastUtils.showToastMessage(this.this$0.getApplicationContext(), ib.errmsg, 1000);
}
}

}
