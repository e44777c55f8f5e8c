/*
 * Caches one task row's views so getView looks them up only when a row is inflated; the adapter
 * fills these fields right after creating the holder.
 */
package com.jalsaza.universitystrategy.history.app;

import android.widget.ImageView;
import android.widget.TextView;

class UserMyGoldBrickViewHolder {
	
	final UserMyGoldBrickAdapter adapter;
	UserMyGoldBrickViewHolder(final UserMyGoldBrickAdapter adapter){
		this.adapter = adapter;
	}
	
	/**
	 * 任务成长值
	 */
	TextView taskCsc;
	/**
	 * 任务名称
	 */
	TextView taskName;
	/**
	 * 任务目标描述
	 */
	TextView taskTarget;
	/**
	 * 任务金砖数
	 */
	TextView taskGold;
	/**
	 * 任务XP
	 */
	TextView taskXP;
	/**
	 * 去做任务
	 */
	ImageView ivShare;
}
