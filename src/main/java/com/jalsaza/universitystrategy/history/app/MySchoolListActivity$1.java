package com.jalsaza.universitystrategy.history.app;

import com.android.volley.VolleyError;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;

/**
 * Callback for the school list request. onStart and onFinsh bracket isLoading, which gates
 * LoadData.
 */
class MySchoolListActivity$1 implements HttpCallback{

final com.jalsaza.universitystrategy.history.app.MySchoolListActivity this$0;

MySchoolListActivity$1(com.jalsaza.universitystrategy.history.app.MySchoolListActivity activity){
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
public void onResponse(String s){
com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase ib;
try{
// Only the common envelope is parsed first, so errcode can be checked before the full model is
// parsed.
ib = com.jalsaza.universitystrategy.history.app.MySchoolListActivity.gson.fromJson(s, InterfaceResponseBase.class);
if (ib == null) throw new com.google.gson.JsonParseException("empty reply");
}catch(Exception e){
com.jalsaza.universitystrategy.history.widget.ToastUtils.showToastDuration(this.this$0.getApplicationContext(), 2131361910, 1000);
return;
}
// Only errcode "0" counts as success. Any other code shows the server's errmsg, and the grid is
// left unchanged.
if("0".equals(ib.errcode)){
// If setResponse throws, for example on a missing res, a toast is shown and the screen switches to
// the empty state.
try{
this.this$0.setResponse(s);
}catch(Exception e){
com.jalsaza.universitystrategy.history.widget.ToastUtils.showToastDuration(this.this$0.getApplicationContext(), 2131361921, 1000);
this.this$0.onError();
}
}else{
com.jalsaza.universitystrategy.history.widget.ToastUtils.showToastMessage(this.this$0.getApplicationContext(), ib.errmsg, 1000);
}
}

}
