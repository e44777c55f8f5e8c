/*
 * Shows one community post and its replies. onCreate sets the title from the "post_title" extra,
 * attaches a header view and an empty ReplyAdapter, then fetches the post by the "post_id" extra.
 * On success, setPost fills the header, the reply floors replace floors, and the adapter is told
 * to refresh. Each floor row shows its author, floor number, time and text, with a nested view for
 * replies to that floor.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityPostDetaiInfolModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityPostDetaiReplylModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityPostDetailModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityPostDetailResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CopyLongClickListener;
import com.jalsaza.universitystrategy.history.util.TopicClickListener;
import com.jalsaza.universitystrategy.history.util.UserCenterClickListener;
import com.jalsaza.universitystrategy.history.widget.CommunityPicture;
import com.jalsaza.universitystrategy.history.widget.ViewCoummunityMoreComentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情：帖子内容、图片和全部回复（每层楼下面是对这层的回复），点昵称进个人中心
 */
public class CommunityPostDetailActivity extends mBaseActivity {
	private View headView;
	/**
	 * Starts empty so the adapter can be attached before the request returns. It is replaced only
	 * when the reply carries a non-null reply list.
	 */
	private List<CommunityPostDetaiReplylModel> floors = new ArrayList<CommunityPostDetaiReplylModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_community_post_detail);
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.post_detail_title)).setText(getIntent().getStringExtra("post_title"));
		findViewById(R.id.post_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView lvReply = (ListView) findViewById(R.id.post_detail_list);
		headView = View.inflate(this, R.layout.head_community_post_detail, null);
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView once an adapter is set.
		lvReply.addHeaderView(headView);
		final ReplyAdapter adapter = new ReplyAdapter();
		lvReply.setAdapter(adapter);
		NetHelper.get(String.format(ApiUrls.COMMUNITY_POST_DETAIL_URL, getIntent().getStringExtra("post_id")),
				new ScreenCallback(this) {
					@Override
					void onSuccess(String json) {
						CommunityPostDetailModel detail = gson.fromJson(json, CommunityPostDetailResponseModel.class).res;
						setPost(detail.info);
						// When reply is null, floors keeps its current list (empty on first load),
						// so the header still shows with no rows under it.
						if (detail.reply != null)
							floors = detail.reply;
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Author and topic are filled only when their lists are non-empty, and only the first entry of
	 * each is used; otherwise those views keep their layout defaults. The count line joins time,
	 * likes and replies with four spaces, so good_num 3 and reply_num 5 give "<time>    赞 3    回复
	 * 5". The picture grid is hidden when there are no images; otherwise it is sized to the screen
	 * width.
	 */
	final void setPost(CommunityPostDetaiInfolModel info) {
		TextView tvName = (TextView) headView.findViewById(R.id.post_detail_user);
		if (info.user != null && info.user.size() > 0) {
			UserInfoModel user = info.user.get(0);
			tvName.setText(user.nickname);
			tvName.setOnClickListener(new UserCenterClickListener(this, user.user_id, user.avatar));
		}
		TextView tvContent = (TextView) headView.findViewById(R.id.post_detail_content);
		tvContent.setText(AppUtils.getEmojiString(this, info.content));
		// A long press on the post text goes to CopyLongClickListener, and each reply's text gets
		// the same listener.
		tvContent.setOnLongClickListener(new CopyLongClickListener(this));
		TextView tvTopic = (TextView) headView.findViewById(R.id.post_detail_topic);
		if (info.subject_info != null && info.subject_info.size() > 0) {
			tvTopic.setText("#" + info.subject_info.get(0).title + "#");
			tvTopic.setOnClickListener(new TopicClickListener(this, info.subject_info.get(0).id, info.subject_info.get(0).title));
		}
		((TextView) headView.findViewById(R.id.post_detail_count)).setText(info.reply_time + "    赞 " + info.good_num + "    回复 " + info.reply_num);
		CommunityPicture pictures = (CommunityPicture) headView.findViewById(R.id.post_detail_pictures);
		if (info.img != null && info.img.size() > 0)
			pictures.setPictures(info.img, true, AppUtils.getScreenWidth(this));
		else
			pictures.setVisibility(View.GONE);
	}

	/** 一层楼：回复人、楼层和时间、内容，下面是对这层的回复 */
	class ReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return floors.size();
		}

		@Override
		public Object getItem(int position) {
			return floors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = View.inflate(CommunityPostDetailActivity.this, R.layout.item_community_post_reply, null);
			// Positions here count only adapter rows, separate from the ListView header, so
			// position 0 is the first floor. A floor with level 2 shows "2楼  " followed by its
			// reply_time.
			CommunityPostDetaiReplylModel floor = floors.get(position);
			TextView tvName = (TextView) convertView.findViewById(R.id.post_reply_name);
			// Cleared first because rows are recycled; a floor without a user would otherwise show
			// the nickname left from the row's previous floor.
			tvName.setText("");
			if (floor.user != null && floor.user.size() > 0) {
				tvName.setText(floor.user.get(0).nickname);
				tvName.setOnClickListener(new UserCenterClickListener(CommunityPostDetailActivity.this, floor.user.get(0).user_id,
						floor.user.get(0).avatar));
			}
			((TextView) convertView.findViewById(R.id.post_reply_time)).setText(floor.level + "楼  " + floor.reply_time);
			TextView tvContent = (TextView) convertView.findViewById(R.id.post_reply_content);
			tvContent.setText(AppUtils.getEmojiString(CommunityPostDetailActivity.this, floor.content));
			tvContent.setOnLongClickListener(new CopyLongClickListener(CommunityPostDetailActivity.this));
			ViewCoummunityMoreComentItem vMore = (ViewCoummunityMoreComentItem) convertView.findViewById(R.id.post_reply_more);
			// The nested replies view is shown only for a floor with at least one reply. setData
			// is called on every bind, whatever the visibility.
			vMore.setVisibility(floor.reply != null && floor.reply.size() > 0 ? View.VISIBLE : View.GONE);
			vMore.setData(floor.reply);
			return convertView;
		}
	}
}
