/*
 * Shows one student photo on its own screen. The image URL arrives as an intent extra, initData
 * loads it into the ImageView, and a tap on the image closes the screen.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.util.AppUtils;

public class SchoolInfoBeautifulInfoActivity extends mBaseActivity {
	
	public static String STUDENT_IMAGE_URL_FLAG = "STUDENT_IMAGE_URL_FLAG";
	private String studentURL="";
	private ImageView ivImg;
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mystudent_info);
		super.onCreate(savedInstanceState);
		initIntentData();
		initLayout();
		initListener();
		initData();
	}

	private void initIntentData()
	{
	    studentURL = getIntent().getStringExtra(STUDENT_IMAGE_URL_FLAG);
	}
	
	private void initLayout() {
		ivImg = (ImageView)findViewById(R.id.iv_img);
	}

	private void initListener() {
     ivImg.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			finish();
		}
	});
		
	}

	private void initData() {
		// A null or empty URL skips loading, so the ImageView keeps whatever the layout gives it.
		if(! TextUtils.isEmpty(studentURL))
		 AppUtils.loadAvatarImage(ivImg, studentURL);
	}

}
