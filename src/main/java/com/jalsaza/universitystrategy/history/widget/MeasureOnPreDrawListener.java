/*
 * Pre-draw listener that copies the item view's measured height into measuredHeight while measured
 * is false. It always returns true, so drawing always proceeds.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.ViewTreeObserver;

class MeasureOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
	
	final SchoolItemView itemView;
	boolean measured;	
	
	MeasureOnPreDrawListener(SchoolItemView itemView){
		this.itemView = itemView;
		measured = true;			
	}

	@Override
	public boolean onPreDraw() {
		if(!measured){
			itemView.measuredHeight = itemView.getMeasuredHeight(); 
			measured = true;
		}
		return true;
	}		
}
