package com.jalsaza.universitystrategy.history.app;

import com.jalsaza.universitystrategy.history.model.MyInterface.ChangeSchoolStat;

class MySchoolListActivity$OnDeleteclickListener$1 implements ChangeSchoolStat{

final com.jalsaza.universitystrategy.history.app.MySchoolListActivity$OnDeleteclickListener this$1;

private final String val$uniId;

MySchoolListActivity$OnDeleteclickListener$1(com.jalsaza.universitystrategy.history.app.MySchoolListActivity$OnDeleteclickListener listener, String uniId){
this.this$1 = listener;
this.val$uniId = uniId;
}

@Override
public void changedSchoolStatListener(boolean isChanged){
// Only a false result removes the local entry. The entry is matched by the uni_id captured when
// the delete listener was created.
if( !isChanged){
this.this$1.this$0.deleteLocalData(this.val$uniId);
}
}

}
