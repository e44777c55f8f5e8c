/*
 * List adapter that shows MyQuestionListView's question history, one row per entry with its
 * formatted date and count. Rows reuse a HistoryViewHolder kept in the view tag. All data is read
 * live from historyView.questions, so the adapter must be notified after that list changes.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;

class HistoryAdapter extends BaseAdapter{
	final MyQuestionListView historyView;

	HistoryAdapter(MyQuestionListView historyView) {
		this.historyView = historyView;
	}

	@Override
	public int getCount() {
		return historyView.questions.size();
	}

	@Override
	public Object getItem(int position) {		
		// Returns the position itself rather than the question entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder;
		if (convertView == null) {
			holder = new HistoryViewHolder(this);
			// The row is inflated with a null parent, and the holder is stored in its tag for
			// later reuse.
			convertView = LayoutInflater.from(historyView.context).inflate(R.layout.forecast_myquestion_item,null);
			holder.dateView = (TextView) convertView.findViewById(R.id.forecast_myquestion_dateText);
			holder.numView = (TextView) convertView.findViewById(R.id.forecast_myquestion_numText);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		
		if(historyView.questions != null && historyView.questions.size() > 0){
			// date holds a numeric string; a non-numeric value makes parseLong throw here.
			long date = Long.parseLong(historyView.questions.get(position).date);
			// Formatting runs only for positive values.
			if(date > 0){
				String showDate = historyView.formatDate("yyyy年MM月dd日", date);
				holder.dateView.setText(showDate);
			}
			holder.numView.setText(historyView.questions.get(position).num);
		}
		
		return convertView;
	}

}
