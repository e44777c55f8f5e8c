package com.jalsaza.universitystrategy.history.widget;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

class ExpandCollapseListener implements Animation.AnimationListener{
		final ExpandableAdapterBase adapter;
		private final int groupPosition;
		private final ExpandableListView listView;
		private final ExpandState groupHolder;
		private final StackLayoutView tagView;
		ExpandCollapseListener(ExpandableAdapterBase adapter, int position, ExpandableListView listView, ExpandState groupHolder, StackLayoutView tagView){
			this.adapter = adapter;
			this.groupPosition = position;
			this.listView = listView;
			this.groupHolder = groupHolder;
			this.tagView = tagView;
		}

		@Override
		public void onAnimationStart(Animation animation) {
									
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The group is collapsed only after the animation ends, then the adapter is refreshed.
			adapter.stopAnimation(groupPosition);
			listView.collapseGroup(groupPosition);
			adapter.notifyDataSetChanged();
			// -1 means the group has no height left from an animation.
			groupHolder.currentHeight = -1;
			tagView.setTag(0);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
						
		}
	}
