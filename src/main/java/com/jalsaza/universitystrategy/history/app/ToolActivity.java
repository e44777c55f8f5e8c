/*
 * Runs the tools tab: onCreate shows only a loading view and passes the activity to
 * MainActivity.addMonitort, and the real page is built when InitIndexData is called with index 4.
 * After that, each tool entry opens its screen, the avatar posts onSlidingMenuEvent, and login
 * events reload the avatar. myInfo and the event bus registration exist only once InitIndexData(4)
 * has run.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSlidingMenuEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.IIndexViewPagerInitData;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;

/** 软件工具箱 */
public class ToolActivity extends mBaseActivity implements View.OnClickListener, IIndexViewPagerInitData {
	// 信息总汇,大学数据,到校时间,填报志愿,分数查询,查分器,专业解读,在线答疑
	/** 加载中视图 */
	private View				loadingView				= null;
	/** 我的信息 */
	private RoundedImageView	myInfo;

	private void initEventBus() {
		try {
			// Registers the method named onUserLoginEvent; exceptions are ignored.
			com.event.EventBus.getDefault().register(this, "onUserLoginEvent");
		} catch (Exception e) {
		}
	}

	/** 初始化组件 */
	private void initLayout() {
		myInfo = (RoundedImageView) findViewById(R.id.tool_img_myinfo);
	}

	private void initListener() {
		findViewById(R.id.tool_ll_message).setOnClickListener(this);// 信息总汇
		findViewById(R.id.tool_ll_schooldata).setOnClickListener(this);// 大学数据
		findViewById(R.id.tool_ll_totime).setOnClickListener(this);// 到校时间
		findViewById(R.id.tool_ll_submit_apply).setOnClickListener(this);// 填报志愿
		findViewById(R.id.tool_ll_score_search).setOnClickListener(this);// 分数查询
		findViewById(R.id.tool_ll_checktool).setOnClickListener(this);// 查分器
		findViewById(R.id.tool_ll_professional_interpretation).setOnClickListener(this);// 专业解读
		findViewById(R.id.tool_ll_answers).setOnClickListener(this);// 在线答疑
		myInfo.setOnClickListener(this);
	}

	/**
	 * Any index other than 4 only drops the loading view reference; index 4 replaces the content,
	 * then looks up views before wiring listeners, because initListener needs myInfo.
	 */
	@Override
	public void InitIndexData(int index) {
		// 异步加载完毕移除loadingview
		if (loadingView != null)
			loadingView = null;
		if (index == 4) {
			// 页面可见了 执行初始化
			setContentView(R.layout.tool_layout);
			initLayout();
			initListener();
			initEventBus();
			AppUtils.loadUserAvatar(this, myInfo);
		}
	}

	@Override
	public void onClick(View v) {
		// i stays null for the avatar and unknown ids, so only the eight tool entries start an
		// activity.
		Intent i = null;
		switch (v.getId()) {
		case R.id.tool_img_myinfo: {
			// 点击头像显示左侧菜单
			onSlidingMenuEvent m=new onSlidingMenuEvent();
			com.event.EventBus.getDefault().post(m);
			break;
		}
		case R.id.tool_ll_message: {
			i = new Intent(this, NewsIndexActivity.class);
			break;
		}
		case R.id.tool_ll_schooldata: {
			i = new Intent(this, SchoolInfoEverydayActivity.class);
			break;
		}
		case R.id.tool_ll_score_search: {
			// 分数查询
			i = new Intent(this, AstScoreSearch.class);
			break;
		}
		case R.id.tool_ll_checktool: {
			// 查分器
			i = new Intent(this, ProvinceLineSearch.class);
			break;
		}
		case R.id.tool_ll_professional_interpretation: {
			i = new Intent(this, ToolSpecialtyActivity.class);
			break;
		}
		case R.id.tool_ll_answers: {
			i = new Intent(this, SchoolEnrollActivity.class);
			break;
		}
		case R.id.tool_ll_submit_apply: {
			i = new Intent(this, ToolSearchVolunteerActivity.class);
			break;
		}
		case R.id.tool_ll_totime: {
			i = new Intent(this, SchoolRealActivity.class);
			break;
		}
		default:
			break;
		}
		if (i != null)
			startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Placeholder shown until InitIndexData(4) swaps in tool_layout.
		loadingView = View.inflate(this, R.layout.index_loading_view, null);
		setContentView(loadingView);
		super.onCreate(savedInstanceState);
		MainActivity.addMonitort(this);
	}

	/**
	 * Login and logout both reload the avatar; myInfo is set by then because registration happens
	 * after initLayout.
	 */
	public void onUserLoginEvent(onUserLoginEvent e) {
		// 登录 加载用戶信息
		if (e != null) {
			if (e.isLogin) {
				AppUtils.loadUserAvatar(this, myInfo);
			} else {
				// 退出登录事件
				AppUtils.loadUserAvatar(this, myInfo);
			}
		}
	}
}
