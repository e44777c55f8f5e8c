package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.jalsaza.universitystrategy.history.util.UserCenterClickListener;
import com.jalsaza.universitystrategy.history.widget.CommunityPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情：帖子内容、图片和全部回复
 */
public class CommunityPostDetailActivity extends mBaseActivity {
	private View headView;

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
		lvReply.addHeaderView(headView);
		lvReply.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1));
		NetHelper.get(String.format(ApiUrls.COMMUNITY_POST_DETAIL_URL, getIntent().getStringExtra("post_id")),
				new ScreenCallback(this) {
					@Override
					void onSuccess(String json) {
						CommunityPostDetailModel detail = gson.fromJson(json, CommunityPostDetailResponseModel.class).res;
						setPost(detail.info);
						List<CharSequence> replies = new ArrayList<CharSequence>();
						if (detail.reply != null)
							for (CommunityPostDetaiReplylModel reply : detail.reply)
								addReply(replies, reply, "");
						lvReply.setAdapter(new ArrayAdapter<CharSequence>(CommunityPostDetailActivity.this,
								android.R.layout.simple_list_item_1, replies));
					}
				});
	}

	final void setPost(CommunityPostDetaiInfolModel info) {
		TextView tvName = (TextView) headView.findViewById(R.id.post_detail_user);
		if (info.user != null && info.user.size() > 0) {
			UserInfoModel user = info.user.get(0);
			tvName.setText(user.nickname);
			tvName.setOnClickListener(new UserCenterClickListener(this, user.user_id, user.avatar));
		}
		((TextView) headView.findViewById(R.id.post_detail_content)).setText(AppUtils.getEmojiString(this, info.content));
		((TextView) headView.findViewById(R.id.post_detail_count)).setText("赞 " + info.good_num + "    回复 " + info.reply_num);
		CommunityPicture pictures = (CommunityPicture) headView.findViewById(R.id.post_detail_pictures);
		if (info.img != null && info.img.size() > 0)
			pictures.setPictures(info.img, true, AppUtils.getScreenWidth(this));
		else
			pictures.setVisibility(View.GONE);
	}

	/** 回复和楼中楼按顺序展开，楼中楼缩进显示 */
	final void addReply(List<CharSequence> rows, CommunityPostDetaiReplylModel reply, String indent) {
		String name = reply.user != null && reply.user.size() > 0 ? reply.user.get(0).nickname : "";
		rows.add(new SpannableStringBuilder(indent + name + "：").append(AppUtils.getEmojiString(this, reply.content)));
		if (reply.reply != null)
			for (CommunityPostDetaiReplylModel child : reply.reply)
				addReply(rows, child, indent + "    ");
	}
}
