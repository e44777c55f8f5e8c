/*
 * Hosts two child activities of SchoolInfoBeautifulListActivity1 inside a ViewPager, one per type
 * flag, and keeps two tab labels in step with the pager. onCreate prepares a LocalActivityManager,
 * reads the university id and binds views and listeners. initData then starts both children and
 * turns their window decor views into pager pages. Tapping a tab and swiping a page both end in
 * openXiaoHua or openXiaoCao, which restyle the tabs and select the matching page.
 */
package com.jalsaza.universitystrategy.history.app;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.EverydayListResponseModel;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;

public class SchoolInfoBeautifulActivity extends mBaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

	/**
	 * Intent extra key for the university id, which is passed on unchanged to both child pages.
	 */
	public static String UNI_ID_FLAG = "UNI_ID_FLAG";
	TextView tvHua,tvCao;
	ViewPager vpContent;
	LocalActivityManager manager = null;
	/**
	 * Page views in pager order: index 0 is the xiaohua page and index 1 the xiaocao page. The
	 * adapter adds and removes them, and onDestroy empties them.
	 */
	private ArrayList<View> list; // 存放mainview
	private String uni_id = "";
	EverydayListResponseModel response;
	boolean isLoading = false;
	int total = 0;
	@Override
	public void onBackPressed(){
			
			finish();
		  
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The manager must exist and have had dispatchCreate before initData calls startActivity
		// on it, so this comes before anything else.
		manager = new LocalActivityManager(this, true); 
		manager.dispatchCreate(savedInstanceState); 
		setContentView(R.layout.activity_mygrade_info);
		super.onCreate(savedInstanceState);
		// The order matters: the id must be read before initData copies it into the child intents,
		// and views must be found before listeners are attached to them.
		initIntentData();
		initLayout();
		initListener();
		
		// A failure while starting the children or building the pager shows a processing-error
		// toast instead of crashing onCreate.
		try {
			initData();
		} catch (Exception e) {
			ToastUtils.showToast(getApplicationContext(), R.string.toast_process_error, 1000);
		}
	}
	
	
	@Override
	protected void onDestroy() {
         
		// Any exception in this teardown, such as a page child that is not a LinearLayout, is
		// printed, and teardown carries on with the manager below.
		try {
			ImageLoader.getInstance().clearMemoryCache();
			if(list!=null&&list.size()>0)
			for(int i=0;i<list.size();i++){
				ViewGroup viewGroup = ((ViewGroup) list.get(i));
				if(viewGroup==null){
					return;
				}
                for(int j=0;j<viewGroup.getChildCount();j++)
                {
                        LinearLayout linear=(LinearLayout) viewGroup.getChildAt(j);
                        if(linear!=null&&linear.getChildCount()>0)
                        for(int k=0;k<linear.getChildCount();k++)
                        {
                                    linear.getChildAt(k);

                                    linear.removeAllViews();//内部的视图对象全部清除，
                        }
               }
               viewGroup.removeAllViews();
               
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The child activities started through the manager end with this one.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
		
	 
	}
	
	private void initIntentData()
	{
		uni_id = getIntent().getStringExtra(UNI_ID_FLAG);
	}
	
	private void initLayout() {
		tvHua = (TextView)findViewById(R.id.tv_hua);
		tvCao = (TextView)findViewById(R.id.tv_cao);
		vpContent = (ViewPager)findViewById(R.id.vp_content);
	}

	private void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		tvHua.setOnClickListener(this);
		tvCao.setOnClickListener(this);
		vpContent.setOnPageChangeListener(this);
		
	}

	private void initData() {
		list = new ArrayList<View>();
		list.clear();
		// 两个页面分别是校花、校草列表子 Activity 的视图
		Intent it1 = new Intent(this, SchoolInfoBeautifulListActivity1.class);
		// Both intents carry the same university id and differ only in the type flag.
		it1.putExtra(SchoolInfoBeautifulListActivity1.UNI_ID_FLAG, uni_id);
		it1.putExtra(SchoolInfoBeautifulListActivity1.UNI_BEAUTIFUL_TYPE_FLAG, SchoolInfoBeautifulListActivity1.UNI_BEAUTIFUL_TYPE_XIAOHUA_FLAG);
		
		Intent it2 = new Intent(this, SchoolInfoBeautifulListActivity1.class);
		it2.putExtra(SchoolInfoBeautifulListActivity1.UNI_ID_FLAG, uni_id);
		it2.putExtra(SchoolInfoBeautifulListActivity1.UNI_BEAUTIFUL_TYPE_FLAG, SchoolInfoBeautifulListActivity1.UNI_BEAUTIFUL_TYPE_XIAOCAO_FLAG);

		// startActivity returns the child's Window, and its decor view is the child's whole UI,
		// which the pager shows as an ordinary view. The ids "A" and "B" keep the two children
		// apart within the manager.
		list.add(manager.startActivity("A", it1).getDecorView());
		list.add(manager.startActivity("B", it2).getDecorView());
		
		vpContent.setAdapter(new MyPagerAdapter(list));
		manager.dispatchStop();
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_hua:
			openXiaoHua();
			break;
		case R.id.tv_cao:
			openXiaoCao();
			break;
		default:
			break;
		}
		
	}


	/**
	 * Highlights the first tab, dims the second and shows page 0. openXiaoCao is the mirror image
	 * for page 1.
	 */
	private void openXiaoHua() {
		tvHua.setTextColor(getResources().getColor(R.color.orange_normal));
		tvHua.setBackgroundResource(R.drawable.table_gradea_bg_s);
		tvCao.setTextColor(getResources().getColor(R.color.orange_press));
		tvCao.setBackgroundResource(R.drawable.table_gradea_bg_center_u);
		// When reached from onPageSelected, the pager is already on this page, so ViewPager
		// reports no new selection and no loop arises.
		vpContent.setCurrentItem(0);
	}
	
	private void openXiaoCao() {
		tvHua.setTextColor(getResources().getColor(R.color.orange_press));
		tvHua.setBackgroundResource(R.drawable.table_gradea_bg);
		tvCao.setTextColor(getResources().getColor(R.color.orange_normal));
		tvCao.setBackgroundResource(R.drawable.table_gradea_bg_center_s);
		vpContent.setCurrentItem(1);
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes go through the same styling methods as taps, so the tabs match the page however
		// it was changed.
		if(position==0){
			openXiaoHua();
		}else if(position==1){
			openXiaoCao();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	
	}
	
	
	 /**
	  * Serves the prebuilt page views as they are. Each position's key object is the view itself,
	  * which is why isViewFromObject compares by identity.
	  */
	 class MyPagerAdapter extends PagerAdapter {
            
			ArrayList<View> list = new ArrayList<View>();
           

			public MyPagerAdapter(ArrayList<View> list) {
				this.list = list;
				
			}

			/**
			 * Only detaches the view from the pager. It stays in the list, so instantiateItem can
			 * add the same view back later.
			 */
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView(list.get(position));
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object instantiateItem(View container, final int position) {
				((ViewPager) container).addView(list.get(position));
				return list.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

	}


	 
}
