package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.view.View;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;

class MySchoolListActivity$mAdapter$2 implements View.OnClickListener{

private final SchoolInfo schoolInfo;

final com.jalsaza.universitystrategy.history.app.MySchoolListActivity$mAdapter this$1;

MySchoolListActivity$mAdapter$2(com.jalsaza.universitystrategy.history.app.MySchoolListActivity$mAdapter adapter, SchoolInfo schoolInfo){
this.this$1 = adapter;
this.schoolInfo = schoolInfo;
}

@Override
public void onClick(View v){
// Opens the detail screen for this school, passing its uni_id under UNI_ID_FLAG. This listener is
// bound only outside edit mode, so tapping in edit mode does not navigate.
Intent intent = new Intent(this.this$1.this$0, SchoolInfoActivity.class);
intent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, this.schoolInfo.uni_id);
this.this$1.this$0.startActivity(intent);
}

}
