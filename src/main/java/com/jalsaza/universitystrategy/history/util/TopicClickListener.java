/*
 * Opens the topic detail screen on click, passing the topic ID and title as the extras subject_id
 * and subject_title, and logs a "homepage" analytics event first. When the ID is null or empty, a
 * click does nothing.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalsaza.universitystrategy.history.app.CommunityTopicDetailActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 为话题提供点击监听事件
 *  话题 点击事件被触发 立即 跳转到 话题详情页面.
 */
public class TopicClickListener implements View.OnClickListener {

    /** 话题ID*/
    private String subjectId;
    /** 话题标题 */
    private String subjectTitle;
    /** 上下文*/
    private Context context;

    public TopicClickListener(Context context, String subjectId, String subjectTitle) {
        this.subjectId = subjectId;
        this.subjectTitle = subjectTitle;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (subjectId != null && !TextUtils.isEmpty(subjectId)) {
            MobclickAgent.onEvent(context, "homepage");
            Intent intent = new Intent(context, CommunityTopicDetailActivity.class);
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("subject_title", subjectTitle);
            // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
            context.startActivity(intent);
        }
    }
}
