package com.jalsaza.universitystrategy.history.app;

import android.view.View;

class MySchoolListActivity$mAdapter$1 implements View.OnClickListener{

final com.jalsaza.universitystrategy.history.app.MySchoolListActivity$mAdapter this$1;

MySchoolListActivity$mAdapter$1(com.jalsaza.universitystrategy.history.app.MySchoolListActivity$mAdapter adapter){
this.this$1 = adapter;
}

@Override
public void onClick(View v){
// The trailing add cell opens school search, the same as the empty-state controls.
this.this$1.this$0.addSchoolInfo();
}

}
