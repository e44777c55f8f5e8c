/*
 * Runs a school search screen that shows saved search history, filters locally cached schools as
 * the keyword changes, and queries the server when the search button is pressed. Typing fills
 * lisSearchSchool from CacheManager and shows it through cacheSearchSchoolAdapter. Pressing search
 * saves the keyword to history, sends it to ApiUrls.SEARCH_SCHOOL_URL, and stores the parsed reply
 * in the response field that interFaceSearchSchoolAdapter reads. The adapters read these fields
 * each time a row is drawn, so a field must hold the new rows before the list redraws. Tapping a
 * history or cached row writes its text into the keyword field, which re-runs the cached lookup
 * through the text watcher; tapping a server row opens SchoolInfoActivity.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolIndexResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchSchool extends mBaseActivity implements View.OnClickListener{

    /**
     * Panel holding the history list; it is shown in place of the result list, and the two are
     * toggled together.
     */
    LinearLayout llSearchHistory;
    private ListView lvHistoryHotsList;
    /**
     * Saved keywords for historyHotsAdapter, replaced in initData by whatever CacheManager
     * returns.
     */
    List<String> lisHistoryHots;
    EditText etKeyWord;

    /**
     * Rows for cacheSearchSchoolAdapter; it is reassigned on each cached lookup and cleared when
     * the keyword is emptied.
     */
    List<SchoolInfo> lisSearchSchool;
    ListView lvSearchSchoolList;

    /**
     * Shown in place of the result list when a lookup returns no rows.
     */
    LinearLayout llEmpty;

    /**
     * Last server reply that parsed; interFaceSearchSchoolAdapter reads res.school_list from it.
     */
    SchoolIndexResponseModel response;

    /**
     * True between onStart and onFinsh of a server request.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout must run before initData and the text watcher, because they use the views and
        // lists it creates; etKeyWord itself is assigned in initListener.
        setContentView(R.layout.activity_search_school);
        super.onCreate(savedInstanceState);
        initLayout();
        initListener();
        initData();

    }

    /**
     * With at least one saved keyword the history panel is shown and results hidden; otherwise the
     * result list is shown. Any exception, including a null history list, ends in the parse-error
     * toast.
     */
    private void initData() {
        try {
            lisHistoryHots = CacheManager.getInstance(this).getSearchHistory();
            if (lisHistoryHots.size() > 0) {
                lvHistoryHotsList.setAdapter(new historyHotsAdapter());
                llSearchHistory.setVisibility(View.VISIBLE);
                lvSearchSchoolList.setVisibility(View.GONE);
            } else {
                llSearchHistory.setVisibility(View.GONE);
                lvSearchSchoolList.setVisibility(View.VISIBLE);//历史为空则显示搜索列表
            }
        } catch (Exception e) {
            ToastUtils.showToastDuration(getApplicationContext(),R.string.error_json_parse,1000);
        }
    }

    private void initLayout() {
        llSearchHistory = (LinearLayout) findViewById(R.id.ll_history);
        lvHistoryHotsList = (ListView) findViewById(R.id.lv_history);
        lisHistoryHots = new ArrayList<String>();
        lisSearchSchool = new ArrayList<SchoolInfo>();
        lvSearchSchoolList = (ListView) findViewById(R.id.lv_college);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty_tips);
    }

    private void initListener() {
        etKeyWord = (EditText) findViewById(R.id.et_keyword);
        findViewById(R.id.tv_time).setOnClickListener(this);
        findViewById(R.id.tv_history1).setOnClickListener(this);
        findViewById(R.id.tv_history2).setOnClickListener(this);
        findViewById(R.id.tv_history3).setOnClickListener(this);
        findViewById(R.id.top_left_button).setOnClickListener(this);
        findViewById(R.id.ib_delete).setOnClickListener(this);
        findViewById(R.id.bt_search).setOnClickListener(this);
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each edit re-runs the cached lookup. The watcher also fires when code calls setText
            // on etKeyWord, so history taps, cached row taps and the delete button all come
            // through here.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any exception from the lookup is swallowed, leaving the list as it was.
                try {
                    if (TextUtils.isEmpty(etKeyWord.getText().toString())) {
                        lisSearchSchool.clear();
                        // Clearing the field empties the list: the adapter from the last cached
                        // lookup, now empty, replaces any server results.
                        lvSearchSchoolList.setAdapter(mCacheAdapter);
                    } else {
                        llSearchHistory.setVisibility(View.GONE);
                        lvSearchSchoolList.setVisibility(View.VISIBLE);
                        searchSchool(true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Adapter from the latest cached lookup; it is null until the first lookup and is reattached
     * when the keyword is cleared.
     */
    cacheSearchSchoolAdapter mCacheAdapter;

    /**
     * With isCache true it filters local data by the current keyword; with false it asks the
     * server. The cached branch never touches the history panel; the watcher hides it before
     * calling.
     */
    final void searchSchool(boolean isCache) {
        if (isCache) {
            // A new adapter is made on each call, but it reads lisSearchSchool, so it shows the
            // list assigned on the next line.
            mCacheAdapter = new cacheSearchSchoolAdapter();
            lisSearchSchool = CacheManager.getInstance(this).getCachedSchools(etKeyWord.getText().toString());
            if (lisSearchSchool.size() > 0) {
                lvSearchSchoolList.setAdapter(mCacheAdapter);
                lvSearchSchoolList.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            } else
            {
                lvSearchSchoolList.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
        } else {

            String url = "";
            try {
                // The keyword is percent-encoded as UTF-8 before being formatted into ApiUrls.SEARCH_SCHOOL_URL.
                // For example, "北京" becomes "%E5%8C%97%E4%BA%AC", and a space becomes "+".
                url = String.format(ApiUrls.SEARCH_SCHOOL_URL, URLEncoder.encode(etKeyWord.getText().toString(), "utf-8"));
            } catch (Exception e) {

            }
            // NetHelper calls onStart, then onResponse or onErrorResponse, with onFinsh toggling
            // the loading tip and isLoading.
            NetHelper.get(url, new HttpCallback() {
                @Override
                public void onStart() {
                    getStatusTip().showLoading();
                    isLoading = true;
                }

                @Override
                public void onFinsh() {
                    getStatusTip().hideLoading();
                    isLoading = false;
                }

                @Override
                public void onResponse(String response) {
                    // The reply is parsed first as the common envelope only to check errcode; a
                    // null result, as from an empty reply, is treated like a parse failure.
                    InterfaceResponseBase base = null;
                    try {
                        base = gson.fromJson(response, InterfaceResponseBase.class);
                        if (base == null) throw new JsonParseException("empty reply");
                    } catch (Exception e) {
                        ToastUtils.showToastDuration(getApplicationContext(),R.string.error_json_parse,1000);
                        return;
                    }
                    // Any errcode other than "0", including a missing one, shows the server's
                    // errmsg and leaves the list unchanged.
                    if (!"0".equals(base.errcode))
                    {
                        ToastUtils.showToastMessage(getApplicationContext(),base.errmsg,1000);
                    }else {
                        try {
                            // The same text is parsed again as the full model. If that throws, the
                            // method returns with no toast and the field keeps its previous reply.
                            SearchSchool.this.response = gson.fromJson(response, SchoolIndexResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }
                        if (SearchSchool.this.response != null) {
                            llSearchHistory.setVisibility(View.GONE);
                            // A non-empty school_list gets a new adapter, which reads the field
                            // just assigned.
                            if (SearchSchool.this.response.res.school_list.size() != 0) {//有返回的学校数据
                                llEmpty.setVisibility(View.GONE);
                                lvSearchSchoolList.setVisibility(View.VISIBLE);
                                interFaceSearchSchoolAdapter adapter = new interFaceSearchSchoolAdapter();
                                lvSearchSchoolList.setAdapter(adapter);
                            } else {
                                llEmpty.setVisibility(View.VISIBLE);
                                lvSearchSchoolList.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.showToastDuration(getApplicationContext(),R.string.error_network,1000);
                }
            });
        }
    }

    /**
     * Shows lisHistoryHots by position; getItem and getItemId return placeholders because rows are
     * only looked up by index.
     */
    class historyHotsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lisHistoryHots.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            viewHolder holder = null;
            if (view == null) {
                view = View.inflate(getApplicationContext(), R.layout.item_school_search_history_list, null);
                holder = new viewHolder();
                holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                holder = (viewHolder) view.getTag();
            }
            holder.tvName.setText(lisHistoryHots.get(i));

            // Writing the keyword fires the text watcher, which hides history and runs the cached
            // lookup for it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etKeyWord.setText(lisHistoryHots.get(i));
                }
            });
            return view;
        }

        class viewHolder {

            TextView tvName;

        }

        /**
         * A null observer is ignored rather than passed to the base class.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

    }

    /**
     * Shows cached matches from lisSearchSchool. A tap copies the school name into the keyword
     * field instead of opening details.
     */
    private class cacheSearchSchoolAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lisSearchSchool.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder viewHolder;
            final SchoolInfo item = lisSearchSchool.get(position);
            final String uni_name = item.uni_name;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_school_search_list, null);
                viewHolder = new viewHolder();
                viewHolder.riSlogo = (ImageView) convertView.findViewById(R.id.riv_slogo);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (viewHolder) convertView.getTag();
            }
            // A null or empty name skips setting the text.
            if (!TextUtils.isEmpty(item.uni_name)) {
                // Highlights every occurrence of the keyword in the name. For example, keyword
                // "北京" and name "北京大学" give "<font color='#028BE6'><b>北京</b></font>大学".
                String temp = item.uni_name.replace(etKeyWord.getText().toString(), "<font color='#028BE6'><b>" + etKeyWord.getText().toString() + "</b></font>");
                viewHolder.tvName.setText(Html.fromHtml(temp));
            }
                // The full name becomes the keyword, so the watcher re-runs the cached lookup
                // narrowed to that name.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etKeyWord.setText(uni_name);
                    }
                });

            return convertView;
        }

        class viewHolder {
            ImageView riSlogo;
            TextView tvName;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    /**
     * Shows server results, reading response.res.school_list each time, so it reflects whatever
     * reply is stored in the field.
     */
    private class interFaceSearchSchoolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return response.res.school_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            viewHolder viewHolder;
            final SchoolInfo item = response.res.school_list.get(position);
            final String uni_id = item.uni_id;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_school_search_list, null);
                viewHolder = new viewHolder();
                viewHolder.riSlogo = (ImageView) convertView.findViewById(R.id.riv_slogo);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (viewHolder) convertView.getTag();
            }
            viewHolder.riSlogo.setVisibility(View.VISIBLE);
            // The logo is loaded by uni_id at 20dp, converted to pixels for this device.
            AppUtils.loadImageSizedAlt(viewHolder.riSlogo, item.uni_id, AppUtils.dipToPx(20, getApplicationContext()));
            // Same keyword highlighting as the cached list, e.g. keyword "大学" in "北京大学" wraps the
            // last two characters in the blue bold font.
            String temp = item.uni_name.replace(etKeyWord.getText().toString(), "<font color='#028BE6'><b>" + etKeyWord.getText().toString() + "</b></font>");
            viewHolder.tvName.setText(Html.fromHtml(temp));
            // The row's uni_id is captured in a final local so the click opens details for that
            // school, even after the view is recycled for another row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchSchool.this, SchoolInfoActivity.class);
                    intent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, uni_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class viewHolder {
            ImageView riSlogo;
            TextView tvName;
        }

    }

    /**
     * Only delegates to the base behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
            // An empty keyword does nothing; otherwise it is saved to history before the server
            // request.
            case R.id.bt_search:
                if (!TextUtils.isEmpty(etKeyWord.getText().toString())) {
                    CacheManager.getInstance(this).saveSearchHistory(etKeyWord.getText().toString());
                    searchSchool(false);
                }
                break;
            // Clearing the text fires the watcher, which empties the result list.
            case R.id.ib_delete:
                etKeyWord.setText("");
                break;
            // tv_time, tv_history1 and tv_history2 clear stored history and then fall through,
            // with no break, into the tv_history3 case. tv_history3 alone only hides the history
            // panel and shows the results. The history list's adapter is not reloaded here.
            case R.id.tv_time:
            case R.id.tv_history1:
            case R.id.tv_history2:
                CacheManager.getInstance(this).clearSearchHistory();
            case R.id.tv_history3:
                llSearchHistory.setVisibility(View.GONE);
                lvSearchSchoolList.setVisibility(View.VISIBLE);
                break;
        }

    }
}
