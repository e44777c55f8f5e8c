/*
 * Adapter base that animates a group opening or closing. Per-group ExpandState says whether it is
 * expanding and whether it is animating. While it animates, the group reports a single child: a
 * StackLayoutView holding every real child, whose height is animated. When the state stops
 * animating, the real children are shown again.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Adapter for AnimatedExpandableListView. Subclasses give the real children; while a group opens
 * or closes, its children are drawn together in one StackLayoutView whose height is animated.
 */
public abstract class ExpandableAdapterBase extends BaseExpandableListAdapter {

	/**
	 * Animation length in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 300;

	/**
	 * Keyed by group position and created on first lookup, so getState never returns null.
	 */
	private final SparseArray<ExpandState> states = new SparseArray<ExpandState>();
	/**
	 * Caches the animated stack per group. Repeated getChildView calls during one animation then
	 * return the same view instead of starting the animation again.
	 */
	private final SparseArray<StackLayoutView> stackViews = new SparseArray<StackLayoutView>();

	public ExpandableAdapterBase() {
	}

	public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent);

	public abstract int getRealChildrenCount(int groupPosition);

	ExpandState getState(int groupPosition) {
		ExpandState state = states.get(groupPosition);
		if (state == null) {
			state = new ExpandState();
			states.put(groupPosition, state);
		}
		return state;
	}

	void startAnimation(int groupPosition, boolean expand) {
		ExpandState state = getState(groupPosition);
		state.expanded = expand;
		state.animating = true;
		// Dropping the cached stack makes the next getChildView build a new one with an animation
		// in the new direction.
		stackViews.remove(groupPosition);
	}

	void stopAnimation(int groupPosition) {
		getState(groupPosition).animating = false;
		stackViews.remove(groupPosition);
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		if (getState(groupPosition).animating) {
			// While animating, the list asks for one child, the stack view, instead of the real
			// children.
			return 1;
		}
		return getRealChildrenCount(groupPosition);
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ExpandState state = getState(groupPosition);
		if (!state.animating) {
			if (convertView instanceof StackLayoutView) {
				// A recycled stack view is not handed to the subclass, which expects its own child
				// views.
				convertView = null;
			}
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}
		StackLayoutView holder = stackViews.get(groupPosition);
		if (holder == null) {
			holder = buildAnimatedView(groupPosition, state, parent);
			stackViews.put(groupPosition, holder);
		}
		return holder;
	}

	private StackLayoutView buildAnimatedView(int groupPosition, ExpandState state, ViewGroup parent) {
		StackLayoutView holder = new StackLayoutView(parent.getContext());
		// The width is fixed to the list's width and the height is left unspecified, so each child
		// measures at its natural height. The sum of those heights is the target height.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		int count = getRealChildrenCount(groupPosition);
		for (int i = 0; i < count; i++) {
			View child = getRealChildView(groupPosition, i, i == count - 1, null, parent);
			child.measure(widthSpec, heightSpec);
			totalHeight += child.getMeasuredHeight();
			holder.addItemView(child);
		}
		// The stack starts at height 0 in the list; the animation then sets its real height.
		holder.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));

		HeightAnimation animation;
		if (state.expanded) {
			animation = new HeightAnimation(holder, 0, totalHeight, state);
			animation.setAnimationListener(new AnimationEndListener(this, groupPosition, holder));
		} else {
			// A currentHeight of -1 means no partial height was recorded, so closing starts from
			// the full height. Otherwise it reverses from the recorded height, for example 120px
			// of a half-opened group.
			int startHeight = state.currentHeight == -1 ? totalHeight : state.currentHeight;
			animation = new HeightAnimation(holder, startHeight, 0, state);
			animation.setAnimationListener(new ExpandCollapseListener(this, groupPosition,
					(ExpandableListView) parent, state, holder));
		}
		animation.setDuration(ANIMATION_DURATION);
		holder.setTag(1);
		holder.startAnimation(animation);
		return holder;
	}
}
