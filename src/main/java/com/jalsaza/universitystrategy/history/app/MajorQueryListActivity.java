/*
 * Lets the user look up majors. On open it fetches hot majors into the ViewMajorRecommend, and the
 * search button fetches majors matching the typed keyword, listing benke results before zhuanke
 * ones, each tagged. A hot-major tap and a result-row tap both go through OnHotMajorItemClick,
 * which stores the id in MajorQueryInfoActivity.major_id_value and starts that activity.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.MajorHotListInfoResponsModel;
import com.jalsaza.universitystrategy.history.model.MyInterface.MajorSearchHotInfoBaseModel;
import com.jalsaza.universitystrategy.history.model.MyInterface.MajorSearchListInfoResponsModel;
import com.jalsaza.universitystrategy.history.model.MyInterface.OnHotMajorItemClickListener;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorSearchListInfo;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.ViewMajorRecommend;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业搜索：热门专业和按名称搜索（本科、专科）
 */
public class MajorQueryListActivity extends mBaseActivity implements View.OnClickListener, OnHotMajorItemClickListener {
	private EditText etKeyWord;
	private ListView lvList;
	private ViewMajorRecommend vHot;
	/**
	 * Kept parallel to the adapter's names: row i maps to majors.get(i), so both are rebuilt
	 * together on each search.
	 */
	private List<MajorSearchHotInfoBaseModel> majors = new ArrayList<MajorSearchHotInfoBaseModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_major_query_list);
		super.onCreate(savedInstanceState);
		etKeyWord = (EditText) findViewById(R.id.major_list_keyword);
		lvList = (ListView) findViewById(R.id.major_list_result);
		vHot = (ViewMajorRecommend) findViewById(R.id.major_list_hot);
		vHot.setOnHotMajorItemClickListener(this);
		findViewById(R.id.major_list_back).setOnClickListener(this);
		findViewById(R.id.major_list_search).setOnClickListener(this);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Result rows reuse the hot-major path, so both open the detail screen the same
				// way.
				OnHotMajorItemClick(majors.get(position).major_name, majors.get(position).major_id);
			}
		});
		NetHelper.get(ApiUrls.MAJOR_HOT_URL, new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				vHot.addMajors(MajorQueryListActivity.this, AppUtils.getScreenWidth(MajorQueryListActivity.this),
						gson.fromJson(json, MajorHotListInfoResponsModel.class).res.major_list);
			}
		});
	}

	/** 热门专业的点击按(名称, id)传入 */
	@Override
	public void OnHotMajorItemClick(String majorName, String majorId) {
		// The name is not used. Only the id is handed over, through the static field, before the
		// start.
		MajorQueryInfoActivity.major_id_value = majorId;
		startActivity(new Intent(this, MajorQueryInfoActivity.class));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.major_list_back) {
			finish();
			return;
		}
		// Only the search button reaches this point.
		AppUtils.hideKeyboard(this);
		String url = "";
		try {
			// The keyword is URL-encoded as UTF-8. If encoding throws, url stays empty and is
			// passed to the request as it is.
			url = String.format(ApiUrls.MAJOR_SEARCH_URL, URLEncoder.encode(etKeyWord.getText().toString(), "utf-8"));
		} catch (Exception e) {
		}
		NetHelper.get(url, new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				MajorSearchListInfo list = gson.fromJson(json, MajorSearchListInfoResponsModel.class).res.major_list;
				// Replaced on each search, so results from an earlier search do not carry over.
				majors = new ArrayList<MajorSearchHotInfoBaseModel>();
				List<String> names = new ArrayList<String>();
				if (list.benke != null)
					majors.addAll(list.benke);
				// Marks the boundary between the groups. With 3 benke and 2 zhuanke, indexes 0–2
				// get （本科） and 3–4 get （专科）.
				int benkeCount = majors.size();
				if (list.zhuanke != null)
					majors.addAll(list.zhuanke);
				for (int i = 0; i < majors.size(); i++)
					names.add(majors.get(i).major_name + (i < benkeCount ? "（本科）" : "（专科）"));
				// After any successful search the hot list is hidden, and nothing here shows it
				// again.
				vHot.setVisibility(View.GONE);
				// The empty marker shows when both groups are null or empty.
				findViewById(R.id.major_list_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
				lvList.setAdapter(new ArrayAdapter<String>(MajorQueryListActivity.this,
						android.R.layout.simple_list_item_1, names));
			}
		});
	}
}
