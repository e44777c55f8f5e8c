/*
 * Hosts four tab pages as embedded activities stacked in one FrameLayout through a
 * LocalActivityManager, with MyActivity embedded as a side menu. onCreate starts every page and
 * shows page 0. showPage toggles visibility and tab colour, then calls every registered monitor
 * with that page's mapped index. Opening or closing the menu and switching tabs from elsewhere
 * arrive as EventBus events. The resume, pause, stop and destroy callbacks are forwarded to the
 * manager so the embedded activities follow this one.
 */
package com.jalsaza.universitystrategy.history.app;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onChangeHomaTabEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSlidingMenuEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSlidingMenuOpendEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.IIndexViewPagerInitData;
import com.jalsaza.universitystrategy.history.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：首页、预测、院校、工具四个页面，左侧滑出"我的"菜单
 */
public class MainActivity extends mBaseActivity implements View.OnClickListener {
	/** 屏幕宽度(dp) */
	public static int screenWidth = 0;
	/** 各页面在onCreate中登记自己，切换页面时收到InitIndexData */
	static List<IIndexViewPagerInitData> monitors = new ArrayList<IIndexViewPagerInitData>();
	/** 页面和它们在InitIndexData中认领的序号 */
	private final Class<?>[] pageClasses = { IndexActivity.class, ForecastActivity.class, SchoolActivity.class,
			ToolActivity.class };
	/**
	 * The index sent to monitors for each page, parallel to pageClasses and tabIds. The value 2 is
	 * not used, so a tab change to 2 matches no page.
	 */
	private final int[] pageIndexes = { 0, 1, 3, 4 };
	private final int[] tabIds = { R.id.main_tab_index, R.id.main_tab_forecast, R.id.main_tab_school,
			R.id.main_tab_tool };
	private View[] pages;
	private View rlMenu;
	/**
	 * Starts at -1 so the first showPage(0) is not skipped by the same-page check.
	 */
	private int currentPage = -1;
	LocalActivityManager manager = null;

	public static void addMonitort(IIndexViewPagerInitData monitor) {
		monitors.add(monitor);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The manager receives the saved state before any embedded activity is started below.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width in dp: 1080 px at density 3.0 gives 360.
		screenWidth = (int) (dm.widthPixels / dm.density);
		// monitors is static and outlives any one MainActivity, so it is emptied before the pages
		// started below register again.
		monitors.clear();
		// 页面在onCreate里就会请求数据，先准备好网络和图片加载
		NetHelper.init(getApplicationContext());
		AppUtils.initImageLoader(getApplicationContext());
		FrameLayout flContent = (FrameLayout) findViewById(R.id.main_content);
		pages = new View[pageClasses.length];
		for (int i = 0; i < pageClasses.length; i++) {
			// Each page gets its own id, "page0" to "page3". Index i addresses pageClasses,
			// pageIndexes and tabIds together, so the three arrays must stay aligned.
			pages[i] = manager.startActivity("page" + i, new Intent(this, pageClasses[i])).getDecorView();
			flContent.addView(pages[i]);
			findViewById(tabIds[i]).setOnClickListener(this);
		}
		rlMenu = findViewById(R.id.main_menu_root);
		rlMenu.setOnClickListener(this);
		((FrameLayout) findViewById(R.id.main_menu)).addView(manager.startActivity("menu",
				new Intent(this, MyActivity.class)).getDecorView());
		// Handlers are registered by method name as a string, which has to match the public
		// methods below.
		EventBus.getDefault().register(this, "onSlidingMenuEvent");
		EventBus.getDefault().register(this, "onChangeHomaTabEvent");
		showPage(0);
	}

	/** 显示第position个页面，并通知各页面初始化 */
	final void showPage(int position) {
		// Tapping the tab that is already shown does nothing, and the monitors are not called
		// again.
		if (position == currentPage)
			return;
		currentPage = position;
		for (int i = 0; i < pages.length; i++) {
			pages[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
			((TextView) findViewById(tabIds[i])).setTextColor(i == position ? Color.parseColor("#FF00AAEA")
					: Color.parseColor("#FF999999"));
		}
		// Iterates over a copy, so a monitor that registers another one during the callback does
		// not disturb the loop.
		for (IIndexViewPagerInitData monitor : new ArrayList<IIndexViewPagerInitData>(monitors)) {
			// Monitors receive the mapped index: position 2 (SchoolActivity) sends 3.
			monitor.InitIndexData(pageIndexes[position]);
		}
	}

	@Override
	public void onClick(View v) {
		// rlMenu is the menu's root view, so tapping it closes the menu.
		if (v == rlMenu) {
			rlMenu.setVisibility(View.GONE);
			return;
		}
		for (int i = 0; i < tabIds.length; i++) {
			if (v.getId() == tabIds[i])
				showPage(i);
		}
	}

	/** 头像点击：打开或关闭侧滑菜单 */
	public void onSlidingMenuEvent(onSlidingMenuEvent event) {
		if (rlMenu.getVisibility() == View.VISIBLE) {
			rlMenu.setVisibility(View.GONE);
		} else {
			rlMenu.setVisibility(View.VISIBLE);
			// Posted only when the menu opens, not when it closes.
			EventBus.getDefault().post(new onSlidingMenuOpendEvent());
		}
	}

	/** 切换到tabIndex对应的页面，没有该页面时不动 */
	public void onChangeHomaTabEvent(onChangeHomaTabEvent event) {
		rlMenu.setVisibility(View.GONE);
		// Looks for the page whose mapped index equals tabIndex. If none matches, the menu is
		// still closed and the current page stays.
		for (int i = 0; i < pageIndexes.length; i++) {
			if (pageIndexes[i] == event.tabIndex)
				showPage(i);
		}
	}

	@Override
	public void onBackPressed() {
		if (rlMenu.getVisibility() == View.VISIBLE) {
			rlMenu.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	public void onPause() {
		// isFinishing tells the manager whether the embedded activities are finishing along with
		// this one.
		manager.dispatchPause(isFinishing());
		super.onPause();
	}

	@Override
	protected void onStop() {
		manager.dispatchStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
