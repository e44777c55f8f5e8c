/*
 * Fetches the community points ranking once in onCreate and lists each entry with its rank number,
 * nickname, points and avatar. The list gets its adapter only after the reply is parsed, so it
 * stays empty until then. Tapping a row opens that user's center through UserCenterClickListener.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityMedalRankModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityMedalRankResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.UserCenterClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分排行榜：点头像进个人中心
 */
public class CommunityIntegralRankActivity extends mBaseActivity {
	private List<CommunityMedalRankModel> ranks = new ArrayList<CommunityMedalRankModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_community_integral_rank);
		super.onCreate(savedInstanceState);
		findViewById(R.id.integral_rank_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView lvRank = (ListView) findViewById(R.id.integral_rank_list);
		NetHelper.get(ApiUrls.COMMUNITY_INTEGRAL_RANK_URL, new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				// ranks is replaced wholesale before the adapter is created, so the first getCount
				// already sees the loaded entries.
				ranks = gson.fromJson(json, CommunityMedalRankResponseModel.class).res.rank_list;
				lvRank.setAdapter(new RankAdapter());
			}
		});
	}

	class RankAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ranks.size();
		}

		@Override
		public Object getItem(int position) {
			return ranks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every text, the avatar and the click listener are set again on
			// each call; a reused row never keeps the previous user's data or target.
			if (convertView == null)
				convertView = View.inflate(getApplicationContext(), R.layout.item_community_integral_rank, null);
			// position indexes ranks directly because this list has no header. A total of 120
			// shows as "120分".
			CommunityMedalRankModel rank = ranks.get(position);
			((TextView) convertView.findViewById(R.id.integral_rank_no)).setText(rank.rank_id);
			((TextView) convertView.findViewById(R.id.integral_rank_name)).setText(rank.nickname);
			((TextView) convertView.findViewById(R.id.integral_rank_total)).setText(rank.total + "分");
			ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.integral_rank_avatar);
			AppUtils.loadAvatarImage(ivAvatar, rank.avatar);
			convertView.setOnClickListener(new UserCenterClickListener(CommunityIntegralRankActivity.this, rank.user_id,
					rank.avatar));
			return convertView;
		}
	}
}
