/*
 * Ticks once a second, re-reading the saved schedule JSON on each tick. It computes seconds of the
 * current day and checks them against paired begin/stop times. It shows either the time left in
 * the current period or the time until the next one begins. It reports entering or leaving a
 * period to the listener, and the first report after setCutTime is always onCutTime.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsaza.universitystrategy.history.model.MyInterface.OnCutTimeListener;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastRecommendScheduleResponseModel;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;

import java.util.Calendar;

/**
 * 抓题倒计时：按保存的抓题时间段（UserInfoStore.saveSchedule，每天的"HH:mm"）每秒显示离下次抓题
 * 或本次抓题结束还有多久，并在进入/离开时间段时通知OnCutTimeListener
 */
public class CutTimeView extends TextView implements Runnable {

	/**
	 * One day in seconds, 86400; it is used to wrap times across midnight.
	 */
	private static final int DAY = 24 * 3600;

	private OnCutTimeListener listener;
	/** 上一次是否在抓题时间段内，null为还没通知过 */
	private Boolean inCutTime;

	public CutTimeView(Context context) {
		super(context);
	}

	public CutTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始（或重新开始）倒计时，先通知一次onCutTime */
	public void setCutTime(OnCutTimeListener listener) {
		this.listener = listener;
		// Resetting to null makes the next run report through onCutTime instead of a start/end
		// transition. Removing pending callbacks keeps restarts from stacking up several
		// one-second chains.
		inCutTime = null;
		removeCallbacks(this);
		run();
	}

	@Override
	public void run() {
		ForecastRecommendScheduleResponseModel schedule = null;
		try {
			String json = new UserInfoStore(getContext()).getSchoolInfo();
			if (!TextUtils.isEmpty(json))
				schedule = new Gson().fromJson(json, ForecastRecommendScheduleResponseModel.class);
		} catch (Exception e) {
		}
		// The next tick is posted before the early return, so the view keeps polling and picks up
		// a schedule saved later.
		postDelayed(this, 1000);
		if (schedule == null || schedule.res == null || schedule.res.begin_period == null)
			return;
		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
		// Two days is larger than any wrapped gap, so it stays as the result only when no
		// begin/stop pair exists. In that case it is shown as 48:00:00.
		int left = DAY * 2;
		boolean in = false;
		// Pairs are matched by index, and only as many pairs as the shorter list holds are used.
		for (int i = 0; i < schedule.res.begin_period.size() && i < schedule.res.stop_period.size(); i++) {
			int begin = seconds(schedule.res.begin_period.get(i)), stop = seconds(schedule.res.stop_period.get(i));
			// The stop time is exclusive. At exactly the stop second the period counts as over.
			if (now >= begin && now < stop) {
				in = true;
				left = stop - now;
				break;
			}
			// The gap to a begin time wraps past midnight. At 23:00 (82800) with begin 08:00
			// (28800), (28800-82800+86400)%86400 gives 32400, shown as 09:00:00.
			left = Math.min(left, (begin - now + DAY) % DAY);
		}
		setText((in ? "抓题中，距结束 " : "距下次抓题 ") + String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
		if (listener == null)
			return;
		// Only a change of state fires start or end, so a listener hears each transition once
		// rather than every second.
		if (inCutTime == null)
			listener.onCutTime(in);
		else if (in && !inCutTime)
			listener.onStartCutTime(true);
		else if (!in && inCutTime)
			listener.onEndCutTime(true);
		inCutTime = in;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending ticks are dropped so a detached view stops re-posting itself.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	private static int seconds(String time) {
		String[] parts = time.trim().split(":");
		// Only hours and minutes are read, so "08:30" gives 30600, and any further fields are
		// ignored.
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
	}
}
