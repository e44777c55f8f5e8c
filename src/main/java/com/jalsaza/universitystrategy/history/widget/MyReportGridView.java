/*
 * Builds a report grid in code. Answered questions are placed as fixed-size squares in rows of
 * five, each labelled with its sequence number and coloured by result. Tapping a square opens
 * ForecastSingleQuestionActivity with the question id, subject id and result as extras.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.app.ForecastSingleQuestionActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastReportList;
import com.jalsaza.universitystrategy.history.util.AppUtils;

import java.util.List;

/**
 * The answered questions of a report, five numbered squares a row: green for result "1" (right),
 * red otherwise. A square opens that question.
 */
public class MyReportGridView extends LinearLayout {

	private static final int COLUMNS = 5;

	public MyReportGridView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyReportGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setData(List<ForecastReportList> questions, int screenWidth, final String subjectId) {
		// Earlier squares are removed, so each call rebuilds the grid.
		removeAllViews();
		final Context context = getContext();
		int margin = AppUtils.dipToPx(6.0F, context);
		// Cell size is the width left after 20dp, divided by five, minus both margins. If dipToPx
		// gives 60 for 20 and 18 for 6, a 1080px width yields (1080-60)/5-36 = 168px.
		int cellSize = (screenWidth - AppUtils.dipToPx(20.0F, context)) / COLUMNS - 2 * margin;
		LinearLayout row = null;
		for (int i = 0; i < questions.size(); i++) {
			// Indices 0, 5, 10, … start a row, so twelve questions give rows of 5, 5 and 2.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				row.setOrientation(HORIZONTAL);
				addView(row);
			}
			// The variable is final so the click listener can read this question.
			final ForecastReportList question = questions.get(i);
			TextView cell = new TextView(context);
			cell.setText(question.seq_num);
			cell.setTextColor(Color.WHITE);
			cell.setGravity(Gravity.CENTER);
			// Only the exact string "1" is green. Any other value, including null, is red.
			cell.setBackgroundColor("1".equals(question.result) ? 0xFF5CB85C : 0xFFE5534B);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ForecastSingleQuestionActivity.class);
					// Extras are read back by key, so these key strings must stay exactly as the
					// opened activity expects them.
					intent.putExtra("questioinId", question.qid);
					intent.putExtra("subjectId", subjectId);
					intent.putExtra("questioinResult", question.result);
					context.startActivity(intent);
				}
			});
			LayoutParams params = new LayoutParams(cellSize, cellSize);
			params.setMargins(margin, margin, margin, margin);
			row.addView(cell, params);
		}
	}
}
