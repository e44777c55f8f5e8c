/*
 * Row for a school ranking: position badge, school name, score and a horizontal bar whose width is
 * set from ratio. bind takes a zero-based rank, shows it one-based and styles the first three
 * places differently.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;

public class SchoolRankItemView extends LinearLayout {
	private View rootView;
	private TextView rankView;
	private TextView nameView;
	private TextView scoreView;
	private RelativeLayout barLayout;
	private ImageView barView;

	public SchoolRankItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		rootView = View.inflate(context, R.layout.scan_school_rank_item, this);
		rankView = (TextView) rootView.findViewById(R.id.rank);
		nameView = (TextView) rootView.findViewById(R.id.school_name);
		scoreView = (TextView) rootView.findViewById(R.id.rank_score);
		barLayout = (RelativeLayout) rootView.findViewById(R.id.scan_rank_layout);
		barView = (ImageView) rootView.findViewById(R.id.item_bar);
	}

	public void bind(int rank, String schoolName, int score, int ratio) {
		// Returns without binding when the layout lacks any of the expected views.
		if (rankView == null || nameView == null || scoreView == null || barLayout == null || barView == null) {
			return;
		}
		// For example, rank 0 shows "1" and rank 4 shows "5".
		rankView.setText(String.valueOf(rank + 1));
		// Ranks 0 to 2, shown as 1 to 3, get the top-three background and colour; every other
		// rank, including a negative one, gets the plain style.
		if (rank >= 0 && rank < 3) {
			rankView.setBackgroundDrawable(getResources().getDrawable(R.drawable.scan_top3_rank_bg));
			rankView.setTextColor(getResources().getColor(R.color.cor_ff00aaea));
		} else {
			rankView.setBackgroundDrawable(getResources().getDrawable(R.drawable.scan_not_top3_rank_bg));
			rankView.setTextColor(getResources().getColor(R.color.cor_ff999999));
		}

		nameView.setText(schoolName);
		scoreView.setText(String.valueOf(score));
		ViewGroup.LayoutParams params = barView.getLayoutParams();
		// ratio becomes the bar width in pixels as given, so the caller must scale it to the space
		// available; for example, 120 makes a 120-pixel bar.
		params.width = ratio;
		barView.setLayoutParams(params);

	}
}
