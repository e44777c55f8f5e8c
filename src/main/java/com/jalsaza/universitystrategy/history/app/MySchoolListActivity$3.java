package com.jalsaza.universitystrategy.history.app;

import android.view.View;

import com.jalsaza.universitystrategy.history.widget.OnRightButtonClickListener;

class MySchoolListActivity$3 implements OnRightButtonClickListener{

final com.jalsaza.universitystrategy.history.app.MySchoolListActivity this$0;

MySchoolListActivity$3(com.jalsaza.universitystrategy.history.app.MySchoolListActivity activity){
this.this$0 = activity;
}

@Override
public void OnRightButtonClick(View v){
// Toggles edit mode and swaps the button label. Only leaving edit mode hides the shade view.
if(this.this$0.isEditSchool){
this.this$0.isEditSchool = false;
this.this$0.mNewAppTitle.setRightButton(true, "编辑", 0);
this.this$0.viewShade.setVisibility(View.GONE);
}else{
this.this$0.isEditSchool = true;
this.this$0.mNewAppTitle.setRightButton(true, "完成", 0);
}
// The adapter stays null until a non-empty list has loaded. Redrawing shows or hides each cell's
// delete button.
if(this.this$0.adapter != null){
this.this$0.adapter.notifyDataSetChanged();
}
}

}
