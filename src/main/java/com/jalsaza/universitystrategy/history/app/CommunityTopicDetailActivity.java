/*
 * Shows one community topic. The header holds the topic's description and a row of joined users'
 * avatars, and the list below has one line per post. onCreate fills the title from the
 * "subject_title" extra, adds the header, then fetches the topic by "subject_id". On success it
 * fills the header, stores the posts and builds a text row for each. Tapping a post row opens the
 * post detail; tapping an avatar opens that user's center.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityTopicDetaiPostModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityTopicDetailJoinModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityTopicDetailModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityTopicDetailResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.PostDetailClickListener;
import com.jalsaza.universitystrategy.history.util.UserCenterClickListener;
import com.jalsaza.universitystrategy.history.widget.OnHeaderInterClickListener;
import com.jalsaza.universitystrategy.history.widget.ViewCommunityTopicHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情：话题介绍、参与的人和话题下的帖子，点帖子看详情，点头像看个人中心
 */
public class CommunityTopicDetailActivity extends mBaseActivity {
	private View headView;
	/**
	 * Holds the posts behind the current rows in the same order, so list row n+1 (after the
	 * header) maps to posts.get(n).
	 */
	private List<CommunityTopicDetaiPostModel> posts = new ArrayList<CommunityTopicDetaiPostModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_community_topic_detail);
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.topic_detail_title)).setText(getIntent().getStringExtra("subject_title"));
		findViewById(R.id.topic_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView lvPost = (ListView) findViewById(R.id.topic_detail_list);
		headView = View.inflate(this, R.layout.head_community_topic_detail, null);
		lvPost.addHeaderView(headView);
		// An empty placeholder adapter lets the header show while the request is in flight; it is
		// replaced once the posts arrive.
		lvPost.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1));
		lvPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0行是头部
				if (position > 0) {
					// Subtracting one skips the header, so tapping list position 3 opens
					// posts.get(2).
					CommunityTopicDetaiPostModel post = posts.get(position - 1);
					// The listener is invoked directly, with the tapped row passed as its view.
					new PostDetailClickListener(CommunityTopicDetailActivity.this, post.id, post.content).onClick(view);
				}
			}
		});
		NetHelper.get(String.format(ApiUrls.COMMUNITY_TOPIC_DETAIL_URL, getIntent().getStringExtra("subject_id")),
				new ScreenCallback(this) {
					@Override
					void onSuccess(String json) {
						final CommunityTopicDetailModel detail = gson.fromJson(json, CommunityTopicDetailResponseModel.class).res;
						((TextView) headView.findViewById(R.id.topic_detail_desc)).setText(detail.info.desc);
						final ViewCommunityTopicHeader vJoin = (ViewCommunityTopicHeader) headView.findViewById(R.id.topic_detail_join);
						// 点参与者头像进他的个人中心
						vJoin.setOnHeaderInterClickListener(new OnHeaderInterClickListener() {
							@Override
							public void onHeaderInterClick(CommunityTopicDetailJoinModel item) {
								new UserCenterClickListener(CommunityTopicDetailActivity.this, item.user_id, item.avatar).onClick(vJoin);
							}
						});
						// 头像按宽度排列，需等布局完成
						vJoin.post(new Runnable() {
							@Override
							public void run() {
								vJoin.setData(detail.info.join_user, detail.info.join_num);
							}
						});
						// A null post list becomes an empty one so the loop below and later taps
						// have a list to read. posts is assigned before the new adapter is set,
						// which keeps rows and posts aligned.
						posts = detail.post == null ? new ArrayList<CommunityTopicDetaiPostModel>() : detail.post;
						List<CharSequence> rows = new ArrayList<CharSequence>();
						for (CommunityTopicDetaiPostModel post : posts) {
							// Each row reads "nickname：content" followed by a line such as "赞 4
							// 回复 1" for good_num 4 and reply_num 1. A post with no user entry
							// starts with just "：".
							String name = post.user != null && post.user.size() > 0 ? post.user.get(0).nickname : "";
							rows.add(new SpannableStringBuilder(name + "：").append(AppUtils.getEmojiString(CommunityTopicDetailActivity.this, post.content))
									.append("\n赞 " + post.good_num + "    回复 " + post.reply_num));
						}
						lvPost.setAdapter(new ArrayAdapter<CharSequence>(CommunityTopicDetailActivity.this,
								android.R.layout.simple_list_item_1, rows));
					}
				});
	}
}
