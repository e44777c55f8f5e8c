/*
 * Maps pull gestures on the volunteer list to SearchVolunteerList.searchData. Pulling down reloads
 * from offset 0 and pulling up appends the next page, and both are ignored while a request is
 * loading.
 */
package com.jalsaza.universitystrategy.history.app;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class RefreshListener implements OnRefreshListener2 {
	final SearchVolunteerList activity;

	RefreshListener(SearchVolunteerList activity) {
		this.activity = activity;
	}

	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (activity.isLoading)
			return;
		activity.searchData(true);
	}

	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (activity.isLoading)
			return;
		activity.searchData(false);
	}
}
