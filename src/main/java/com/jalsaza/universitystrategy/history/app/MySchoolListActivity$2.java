package com.jalsaza.universitystrategy.history.app;

import android.view.View;

import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;

class MySchoolListActivity$2 implements OnLeftButtonClickListener{

final com.jalsaza.universitystrategy.history.app.MySchoolListActivity this$0;

MySchoolListActivity$2(com.jalsaza.universitystrategy.history.app.MySchoolListActivity activity){
this.this$0 = activity;
}

@Override
public void onLeftButtonClick(View v){
// The title's left button acts like the system back key and closes the screen.
this.this$0.onBackPressed();
}

}
