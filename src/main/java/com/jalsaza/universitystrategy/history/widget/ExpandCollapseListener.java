/*
 * Animation listener that finishes a group's collapse. When the animation ends it clears the
 * adapter's animating mark for the group, collapses the group in the list, refreshes the adapter
 * and resets the stored height and holder tag. Start and repeat events are ignored.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

class ExpandCollapseListener implements Animation.AnimationListener{
		final ExpandableAdapterBase adapter;
		private final int groupPosition;
		private final ExpandableListView listView;
		private final ExpandState state;
		private final StackLayoutView holder;
		ExpandCollapseListener(ExpandableAdapterBase adapter, int position, ExpandableListView listView, ExpandState state, StackLayoutView holder){
			this.adapter = adapter;
			this.groupPosition = position;
			this.listView = listView;
			this.state = state;
			this.holder = holder;
		}

		@Override
		public void onAnimationStart(Animation animation) {
									
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The group is collapsed only after the animation ends, and notifyDataSetChanged then
			// redraws the list with it closed.
			adapter.stopAnimation(groupPosition);
			listView.collapseGroup(groupPosition);
			adapter.notifyDataSetChanged();
			// -1 means the group has no height left from an animation.
			state.currentHeight = -1;
			holder.setTag(0);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
						
		}
	}
