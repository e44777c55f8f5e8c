package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close with a height animation when its adapter is an
 * ExpandableAdapterBase. A closing group stays expanded until its animation ends; then
 * ExpandCollapseListener collapses it for real.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private ExpandableAdapterBase adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof ExpandableAdapterBase) {
			this.adapter = (ExpandableAdapterBase) adapter;
		}
	}

	@Override
	public boolean expandGroup(int groupPos) {
		if (adapter != null && !isGroupExpanded(groupPos)) {
			adapter.startAnimation(groupPos, true);
		}
		return super.expandGroup(groupPos);
	}

	@Override
	public boolean collapseGroup(int groupPos) {
		if (adapter == null || !isGroupExpanded(groupPos)) {
			return super.collapseGroup(groupPos);
		}
		ExpandState state = adapter.getState(groupPos);
		if (state.expanded) {
			adapter.startAnimation(groupPos, false);
			adapter.notifyDataSetChanged();
			return true;
		}
		if (state.animating) {
			// Already closing.
			return true;
		}
		return super.collapseGroup(groupPos);
	}
}
