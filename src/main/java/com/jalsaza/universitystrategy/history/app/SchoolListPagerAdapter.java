package com.jalsaza.universitystrategy.history.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Cycles through a fixed list of views. Virtual position p shows list index p % size, so the list
 * must not be empty.
 */
class SchoolListPagerAdapter extends PagerAdapter {

	List<View> list = new ArrayList<View>();

	final IndexSchoolRankActivity activity;

	public SchoolListPagerAdapter(IndexSchoolRankActivity activity, ArrayList<View> list) {

		this.activity = activity;
		this.list = list;

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		try {
			((ViewPager) container).removeView(list.get(position % list.size()));
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;// 将这里改成Integer.MAX_VALUE就相当于“无限”轮播了。
	}

	@Override
	public int getItemPosition(Object object) {
		// pages tagged "true" are rebuilt when the data set changes
		View v = (View) object;
		// Every page must carry a tag from instantiateItem. An untagged view would fail here.
		boolean isChanged = v.getTag().toString().equals("true");
		return isChanged ? POSITION_NONE : POSITION_UNCHANGED;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		View view = list.get(position % list.size());
		// The current tab and its direct neighbours are tagged "true" so a data change rebuilds
		// them. The neighbours are compared without wrap-around.
		if (position % list.size() == activity.currentTabIndex || position % list.size() == activity.currentTabIndex + 1
				|| position % list.size() == activity.currentTabIndex - 1)
			view.setTag("true");
		else
			view.setTag("false");

		// On a shown pager the start jump (IndexSchoolRankActivity.setResponse) keeps the first
		// pages until it ends, so the view may still be a child there: it moves to this position.
		((ViewPager) container).removeView(view);
		((ViewPager) container).addView(view, 0);
		return list.get(position % list.size());
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
