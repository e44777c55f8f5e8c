package com.jalsaza.universitystrategy.history.app;

import android.view.View;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;

/**
 * Delete button for a single grid cell, bound to that cell's school.
 */
class MySchoolListActivity$OnDeleteclickListener implements View.OnClickListener{

private SchoolInfo schoolInfo;

final com.jalsaza.universitystrategy.history.app.MySchoolListActivity this$0;

public MySchoolListActivity$OnDeleteclickListener(com.jalsaza.universitystrategy.history.app.MySchoolListActivity activity, SchoolInfo zutuanInfo){
this.this$0 = activity;
schoolInfo = zutuanInfo;
}

@Override
public void onClick(View view){
// A null school makes the click do nothing.
if(this.schoolInfo != null){
final String uniId = this.schoolInfo.uni_id;
// Requests the status change with false. The local list is trimmed only when the callback reports
// back.
com.jalsaza.universitystrategy.history.util.AppUtils.changeSchoolStatus(this.this$0, this.schoolInfo.uni_id, false, new MySchoolListActivity$OnDeleteclickListener$1(this, uniId));
}
}

}
