/*
 * Shows news in tabs fetched from the server. Each tab hosts an embedded NewsIndexListActivity
 * through a LocalActivityManager, started with that tab's tab_id. The tab strip is built once the
 * tab list arrives, and then the tab named by the intent's int extra is shown. showTab recolours
 * the titles and swaps the content area for the chosen tab's view, and resume, pause and destroy
 * are forwarded to the manager.
 */
package com.jalsaza.universitystrategy.history.app;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.NewsIndexResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.NewsTabItemModel;

import java.util.List;

/**
 * 资讯：按栏目分页，每个栏目是一个NewsIndexListActivity
 */
public class NewsIndexActivity extends mBaseActivity {
	/** 打开时显示的栏目序号(int) */
	public static String NEWSINDEZ_TABINDEX_FLAG = "NEWSINDEZ_TABINDEX_FLAG";
	LocalActivityManager manager = null;
	private LinearLayout llTabs;
	private FrameLayout flContent;
	private List<NewsTabItemModel> tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		setContentView(R.layout.activity_news_index);
		super.onCreate(savedInstanceState);
		llTabs = (LinearLayout) findViewById(R.id.news_index_tabs);
		flContent = (FrameLayout) findViewById(R.id.news_index_content);
		findViewById(R.id.news_index_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		NetHelper.get(ApiUrls.NEWS_INDEX_URL, new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				tabs = gson.fromJson(json, NewsIndexResponseModel.class).res.tab_list;
				for (int i = 0; i < tabs.size(); i++) {
					TextView tab = new TextView(NewsIndexActivity.this);
					tab.setText(tabs.get(i).tab_name);
					tab.setGravity(Gravity.CENTER);
					tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
					// A final copy of i, so each tab's listener keeps its own index.
					final int index = i;
					tab.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showTab(index);
						}
					});
					llTabs.addView(tab);
				}
				// The requested index is clamped to the last tab: 5 with 3 tabs shows tab 2. With
				// no tabs it becomes -1, and showTab returns without doing anything.
				showTab(Math.min(getIntent().getIntExtra(NEWSINDEZ_TABINDEX_FLAG, 0), tabs.size() - 1));
			}
		});
	}

	final void showTab(int index) {
		// Handles the -1 that the clamp above produces for an empty tab list.
		if (index < 0)
			return;
		for (int i = 0; i < llTabs.getChildCount(); i++) {
			((TextView) llTabs.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#FF00AAEA")
					: Color.parseColor("#FF333333"));
		}
		Intent intent = new Intent(this, NewsIndexListActivity.class);
		intent.putExtra(NewsIndexListActivity.NEWSTABID_FLAG, tabs.get(index).tab_id);
		flContent.removeAllViews();
		// The id "tab" + index is fixed per position, so revisiting a tab asks the manager for the
		// same id.
		flContent.addView(manager.startActivity("tab" + index, intent).getDecorView());
	}

	@Override
	public void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	public void onPause() {
		manager.dispatchPause(isFinishing());
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
