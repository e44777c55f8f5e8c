package com.jalsaza.universitystrategy.history.app;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;

/**
 * Grid adapter that reads the activity's response directly, so school_list must be non-null while
 * the adapter is attached.
 */
class MySchoolListActivity$mAdapter extends BaseAdapter{

final com.jalsaza.universitystrategy.history.app.MySchoolListActivity this$0;

MySchoolListActivity$mAdapter(com.jalsaza.universitystrategy.history.app.MySchoolListActivity activity){
this.this$0 = activity;
}

@Override
public void unregisterDataSetObserver(DataSetObserver observer){
// Null observers are ignored instead of being passed to the base class.
if(observer != null){
super.unregisterDataSetObserver(observer);
}
}

// one extra cell at the end for the "add more" entry
@Override
public int getCount(){
// Example: 3 schools give a count of 4, where position 3 is the add cell.
return this.this$0.response.res.school_list.size() + 1;
}

@Override
public Object getItem(int position){
// Cells read the school list by position, so no item or stable id is provided.
return null;
}

@Override
public long getItemId(int position){
return 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent){
// A new cell is inflated every time and convertView is never reused, so listeners never carry over
// from another position.
View view = View.inflate(this.this$0.getApplicationContext(), 2130903248, null);
RoundedImageView imageView = (RoundedImageView)view.findViewById(2131165371);
TextView nameView = (TextView)view.findViewById(2131166104);
ImageView deleteView = (ImageView)view.findViewById(2131165735);
// The position equal to the list size is the trailing add cell.
if(position == this.this$0.response.res.school_list.size()){
// The add cell is hidden in edit mode and only offered in normal mode.
if(this.this$0.isEditSchool){
view.setVisibility(View.GONE);
nameView.setVisibility(View.INVISIBLE);
}else{
view.setVisibility(View.VISIBLE);
nameView.setVisibility(View.VISIBLE);
nameView.setText("添加更多");
view.setOnClickListener(new MySchoolListActivity$mAdapter$1(this));
}
}else{
SchoolInfo zutuanInfo = this.this$0.response.res.school_list.get(position);
AppUtils.loadImageSizedAlt(imageView, zutuanInfo.uni_id, AppUtils.dipToPx(60, this.this$0.getApplicationContext()));
nameView.setText(zutuanInfo.uni_name);
// In edit mode the delete button is shown and the cell itself gets no click listener. In normal
// mode delete is hidden and a tap opens details.
if(this.this$0.isEditSchool){
deleteView.setVisibility(View.VISIBLE);
deleteView.setOnClickListener(new MySchoolListActivity$OnDeleteclickListener(this.this$0, zutuanInfo));
}else{
deleteView.setVisibility(View.GONE);
view.setOnClickListener(new MySchoolListActivity$mAdapter$2(this, zutuanInfo));
}
}
return view;
}

}
