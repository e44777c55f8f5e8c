/*
 * Full-screen pager over the image addresses in the "imgs" extra, opening on the page given by the
 * "index" extra. Each page is a single ImageView created on demand and removed when the pager
 * drops it; tapping any image closes the screen. A "n/total" label tracks the current page and is
 * visible only when "needLocation" is true.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.util.AppUtils;

import java.util.ArrayList;

/**
 * 大图浏览：imgs为图片地址，从第index张开始（默认第0张）
 */
public class CommunityPreviewPicActivity extends mBaseActivity {
	private ArrayList<String> imgs;
	private TextView tvIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_community_preview_pic);
		super.onCreate(savedInstanceState);
		imgs = getIntent().getStringArrayListExtra("imgs");
		// A missing extra becomes an empty list, so getCount returns 0 instead of failing on null.
		if (imgs == null)
			imgs = new ArrayList<String>();
		tvIndex = (TextView) findViewById(R.id.preview_pic_index);
		// 第几张/共几张只在needLocation时显示
		tvIndex.setVisibility(getIntent().getBooleanExtra("needLocation", false) ? View.VISIBLE : View.GONE);
		ViewPager vpPics = (ViewPager) findViewById(R.id.preview_pic_pager);
		vpPics.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgs.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so identity
				// comparison is enough. destroyItem relies on the same fact when it casts the key
				// back to a View.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(CommunityPreviewPicActivity.this);
				AppUtils.loadImage(iv, imgs.get(position));
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vpPics.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so position 2 of 5 images shows "3/5".
				tvIndex.setText((position + 1) + "/" + imgs.size());
			}
		});
		int index = getIntent().getIntExtra("index", 0);
		vpPics.setCurrentItem(index);
		// The label is also set directly for the starting page instead of relying on
		// onPageSelected for the first setCurrentItem. Index 0 with 4 images shows "1/4".
		tvIndex.setText((index + 1) + "/" + imgs.size());
	}
}
