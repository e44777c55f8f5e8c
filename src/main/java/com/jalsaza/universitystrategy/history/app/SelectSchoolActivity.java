/*
 * Lets the user search schools by keyword and hands the chosen one back through EventBus. onCreate
 * prefills the keyword from the intent and wires the list click. A search click GETs the search
 * URL, stores the results in schools and lists their names. A list click reads the same index from
 * schools, posts onSelectSchoolChangedEvent carrying fromFlag and closes the screen.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectSchoolChangedEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolIndexResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校：按名称搜索，选中后通过onSelectSchoolChangedEvent带回
 */
public class SelectSchoolActivity extends mBaseActivity implements View.OnClickListener {
	public static String SELECT_SCHOOL_ID_FLAG = "SELECT_SCHOOL_ID_FLAG";
	public static String SELECT_SCHOOL_NAME_FLAG = "SELECT_SCHOOL_NAME_FLAG";
	public static String SELECT_SCHOOL_FROM_LONG_FLAG = "SELECT_SCHOOL_FROM_LONG_FLAG";
	/**
	 * Copied from the SELECT_SCHOOL_FROM_LONG_FLAG extra, with 0 when it is absent, and echoed
	 * unchanged in the posted event so the receiver can tell which caller opened the picker.
	 */
	private double fromFlag = 0;
	private EditText etKeyWord;
	private ListView lvList;
	/**
	 * Backs the list rows: the adapter is built from this list in the same order, so row i in the
	 * ListView is schools.get(i).
	 */
	private List<SchoolInfo> schools = new ArrayList<SchoolInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_school);
		super.onCreate(savedInstanceState);
		fromFlag = getIntent().getDoubleExtra(SELECT_SCHOOL_FROM_LONG_FLAG, 0);
		etKeyWord = (EditText) findViewById(R.id.select_school_keyword);
		etKeyWord.setText(getIntent().getStringExtra(SELECT_SCHOOL_NAME_FLAG));
		lvList = (ListView) findViewById(R.id.select_school_list);
		findViewById(R.id.select_school_back).setOnClickListener(this);
		findViewById(R.id.select_school_search).setOnClickListener(this);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSelectSchoolChangedEvent event = new onSelectSchoolChangedEvent();
				// uni_id arrives as a string and is parsed to int here. A non-numeric id would
				// throw NumberFormatException.
				event.uni_id = Integer.parseInt(schools.get(position).uni_id);
				event.uni_name = schools.get(position).uni_name;
				event.fromFlag = fromFlag;
				EventBus.getDefault().post(event);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_school_back) {
			finish();
			return;
		}
		String url = "";
		try {
			// The keyword is URL-encoded as UTF-8 before it is formatted into the search URL, so a
			// space becomes "+".
			url = String.format(ApiUrls.SEARCH_SCHOOL_URL, URLEncoder.encode(etKeyWord.getText().toString(), "utf-8"));
		} catch (Exception e) {
		}
		NetHelper.get(url, new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				// Replaces schools wholesale so later item clicks index into these results. The
				// empty view becomes visible when the result list has no entries.
				schools = gson.fromJson(json, SchoolIndexResponseModel.class).res.school_list;
				List<String> names = new ArrayList<String>();
				for (SchoolInfo s : schools)
					names.add(s.uni_name);
				lvList.setAdapter(new ArrayAdapter<String>(SelectSchoolActivity.this,
						android.R.layout.simple_list_item_1, names));
				findViewById(R.id.select_school_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}
}
