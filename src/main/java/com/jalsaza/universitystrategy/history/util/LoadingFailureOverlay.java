/*
 * Inflates the loading-failure layout, exposes its LoadingFailreViewProgrammer as the public
 * failureView field, and switches the whole layout between GONE and VISIBLE through hide() and
 * show(). By default the constructor adds the layout over the activity's content at full size,
 * starting hidden.
 */
package com.jalsaza.universitystrategy.history.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.widget.LoadingFailreViewProgrammer;

public class LoadingFailureOverlay {

    public LoadingFailreViewProgrammer failureView;
    private mBaseActivity activity;
    private View rootView;


    public LoadingFailureOverlay(Context context) {
        this(context, true);
    }

    /**
     * Only an Activity context builds the views; otherwise rootView stays null and show() and
     * hide() do nothing. The context is cast to mBaseActivity, so an Activity passed here must be
     * of that type.
     */
    public LoadingFailureOverlay(Context context, boolean addContentView) {
        if (context instanceof Activity) {
            this.activity = (mBaseActivity) context;
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.layout_progress_loadingfailure, null);
            failureView = (LoadingFailreViewProgrammer) rootView.findViewById(R.id.failure_view);
            rootView.setVisibility(View.GONE);

            if (addContentView) {
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                // Detaching first matters because addContentView rejects a view that already has a
                // parent; a view just inflated with a null root has none.
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                this.activity.addContentView(rootView, params);
            }
        }
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
