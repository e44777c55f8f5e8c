/*
 * Click handler that posts a new onGoGrabEvent on the default EventBus and leaves the response to
 * whatever subscribers are registered. MyQuestionListView attaches it in bindListeners.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.View;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onGoGrabEvent;

class GoGrabClickListener implements View.OnClickListener {
    final MyQuestionListView owner;

    GoGrabClickListener(MyQuestionListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new onGoGrabEvent());
    }
}
