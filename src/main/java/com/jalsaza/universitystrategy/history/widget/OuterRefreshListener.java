/*
 * Pull-to-refresh listener for the question history. Both directions call loadQuestions and are
 * told apart only by its flag: true for pull-down, false for pull-up.
 */
package com.jalsaza.universitystrategy.history.widget;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

//列表刷新控件的监听
class OuterRefreshListener implements OnRefreshListener2 {
	final MyQuestionListView historyView;

	OuterRefreshListener(MyQuestionListView historyView) {
		this.historyView = historyView;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		historyView.loadQuestions(true);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		historyView.loadQuestions(false);
	}	
}
