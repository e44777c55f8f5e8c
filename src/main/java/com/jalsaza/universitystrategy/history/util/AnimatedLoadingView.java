/*
 * Shows a full-screen loading layout with a frame animation over an mBaseActivity's content. The
 * constructor inflates progress_animated_loading hidden and, by default, adds it to the activity.
 * show() makes it visible and starts the AnimationDrawable background; hide() hides it and stops
 * that animation. The loading flag records the last show or hide call, and getLoading() and
 * isShowing() return it; showLoading, hideLoading and dismiss only forward to show or hide.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.R;

public class AnimatedLoadingView {

    private ImageView animationView;
    private TextView messageView;

    private mBaseActivity activity;
    private View rootView;

    /**
     * Changed by show() and hide() even when rootView is null, so it reflects the requested state,
     * not what is on screen.
     */
    private Boolean loading = false;

    public Boolean getLoading() {
        return loading;
    }

    public AnimatedLoadingView(Context context) {
        this(context, true);
    }

    /**
     * A context that is not an mBaseActivity leaves every view null, so show() and hide() only
     * flip the flag. With replaceView false the layout is inflated but nothing in this class
     * attaches it.
     */
    public AnimatedLoadingView(Context context, boolean replaceView) {
        if (context instanceof mBaseActivity) {
            this.activity = (mBaseActivity) context;
            rootView = LayoutInflater.from(activity).inflate(R.layout.progress_animated_loading, null);
            rootView.setVisibility(View.GONE);
            animationView = (ImageView) rootView.findViewById(R.id.image);
            messageView = (TextView) rootView.findViewById(R.id.message);
            if (replaceView) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                activity.addContentView(rootView, params);
            }
        }
    }

    public void show() {
        loading = true;
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.VISIBLE);
            // The message view is hidden on each show, and nothing in this class makes it visible.
            messageView.setVisibility(View.GONE);
            if (animationView.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) animationView.getBackground();
                animation.start();
            }
        }
    }

    public void hide() {
        loading = false;
        if (rootView != null) {
            rootView.setVisibility(View.GONE);

            animationView.setVisibility(View.GONE);
            // An AnimationDrawable is stopped only if it is running; any other background falls
            // back to clearing the view's animation.
            if (animationView.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) animationView.getBackground();
                if (animation.isRunning()) {
                    animation.stop();
                }
            } else {
                animationView.clearAnimation();
            }
        }
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    public boolean isShowing() {
        return loading;
    }
}
