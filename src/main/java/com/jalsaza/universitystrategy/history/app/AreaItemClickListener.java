/*
 * Turns a tapped area row into an onSelectAreaChangedEvent built from that entry's "id,name" parts
 * plus the activity's fromFlag, posts it on the default EventBus, then closes the picker.
 */
package com.jalsaza.universitystrategy.history.app;

import android.view.View;
import android.widget.AdapterView;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectAreaChangedEvent;

class AreaItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final SelectAreaActivity activity;

	AreaItemClickListener(SelectAreaActivity selectAreaActivity) {
		this.activity = selectAreaActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onSelectAreaChangedEvent event = new onSelectAreaChangedEvent();
		// For the entry "3,Name", areaID becomes 3 and areaName becomes "Name".
		event.areaID = Integer.parseInt(activity.arrAreaList[position].split(",")[0]);
		event.areaName = activity.arrAreaList[position].split(",")[1];
		event.fromFlag = activity.fromFlag;
		EventBus.getDefault().post(event);

		activity.finish();
	}

}
