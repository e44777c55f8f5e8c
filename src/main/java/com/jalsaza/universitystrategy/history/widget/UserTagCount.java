/*
 * Pairs a tag id with its count for ViewUserTagResult.
 */
package com.jalsaza.universitystrategy.history.widget;

class UserTagCount {
	public int tagId;
	public int count;
	final ViewUserTagResult resultView;

	UserTagCount(ViewUserTagResult resultView) {
		this.resultView = resultView;
	}
}
