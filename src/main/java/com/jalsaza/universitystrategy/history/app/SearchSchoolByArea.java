/*
 * Shows one province's schools: the province id and name come from the launching intent, the
 * province's data is fetched over the network, and three grids (top schools, hot cities, per-city
 * school counts) are filled with heights set by hand from their item counts. Data flows from
 * NetHelper's callback into setResponse, which parses the reply into the shared response field.
 * The three adapters and every click listener read that field by position. The isLoading flag is
 * set while a request runs; it blocks duplicate requests and makes back cancel the request instead
 * of closing the screen.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SearchSchoolByAreaListResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

public class SearchSchoolByArea extends mBaseActivity {

    /**
     * Intent extra keys: the launcher puts the province id and display name under these, and
     * initIntent reads them back.
     */
    public static String SEARCHSCHOOLBYAREA_PROV_ID_FLAG = "SEARCHSCHOOLBYAREA_PROV_ID_FLAG";
    public static String SEARCHSCHOOLBYAREA_PROV_NAME_FLAG = "SEARCHSCHOOLBYAREA_PROV_NAME_FLAG";
    //头部
    private GridView gvTopSchoolList;
    //热门的市级城市
    private GridView gvHotCityList;
    //省份的里面的所有城市里的学校个数
    private GridView gvCitySchoolInfoList;
    //标题
    private TextView tvProv_name;
    //上级页面传递过来的省份code，名字确定的
    private String prov_id = "";
    String prov_name = "";

    /**
     * True from the request's onStart to its onFinsh. initData starts nothing while it is set, and
     * onBackPressed uses it to choose between cancelling and finishing.
     */
    boolean isLoading = false;

    /**
     * 初始化数据
     */
    private void initData() {
        if (!isLoading) {
            // prov_id is inserted into the URL template by String.format, so the template's
            // placeholder decides where the id appears.
            NetHelper.get(String.format(ApiUrls.SEARCH_SCHOOL_BY_AREA_URL, prov_id), new HttpCallback() {

                @Override
                public void onStart() {
                    getStatusTip().showLoading();
                    isLoading = true;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.showToastDuration(getApplicationContext(), R.string.network_not_working, 1000);
                }

                @Override
                public void onResponse(String response) {
                    // The reply is parsed twice: first into this base model only to read errcode
                    // and errmsg, then setResponse parses the same text into the full model.
                    InterfaceResponseBase resp;//json之后返回的总体model
                    try {
                        resp = gson.fromJson(response, InterfaceResponseBase.class);
                        // A null result, which Gson returns for an empty body, is turned into an
                        // exception so it takes the same toast-and-return path as malformed JSON.
                        if (resp == null) throw new JsonParseException("empty reply");
                    } catch (Exception e) {
                        ToastUtils.showToastDuration(getApplicationContext(), R.string.interface_error2, 1000);
                        return;
                    }
                    if ("0".equals(resp.errcode)) {//没有错误
                        try {
                            // Any exception while filling the screen, not only a parse error, ends
                            // in the data-exception toast. Grids filled before the failure keep
                            // what they were given.
                            setResponse(response);
                        } catch (Exception e) {
                            ToastUtils.showToastDuration(getApplicationContext(), R.string.data_exception, 1000);
                        }
                    } else {
                        // A nonzero errcode shows the server's errmsg text as the toast.
                        ToastUtils.showToastMessage(getApplicationContext(), resp.errmsg, 1000);
                    }
                }

                @Override
                public void onFinsh() {
                    getStatusTip().hideLoading();
                    // Clearing the flag here lets a later initData call start a new request.
                    isLoading = false;
                }
            });

        }
    }

    private void initIntent() {
        prov_id = getIntent().getStringExtra(SEARCHSCHOOLBYAREA_PROV_ID_FLAG);
        prov_name = getIntent().getStringExtra(SEARCHSCHOOLBYAREA_PROV_NAME_FLAG);
    }

    private void initLayout() {
        tvProv_name = (TextView) findViewById(R.id.tvProv_name);
        gvTopSchoolList = (GridView) findViewById(R.id.gvTopSchoolList);
        gvHotCityList = (GridView) findViewById(R.id.gvHotCityList);
        gvCitySchoolInfoList = (GridView) findViewById(R.id.gvCitySchoolInfoList);
    }

    private void initListener() {
        //上面的gridview点击事件，点击学校进入学校详情，点击更多进入到对应城市列表
        gvTopSchoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position one past the last school is the extra cell that TopSchoolAdapter
                // appends. Tapping it opens a city list instead of a school.
                if (position == response.res.top_school_list.size()) {
                    //点击文字，之前的是展示图片
                    String city_id = "";
                    String city_name = "";
                    int size = response.res.city_school_info.size();
                    for (int i = 0; i < size; i++) {
                        // The first city whose name equals the province name wins; this matches
                        // only when the province itself appears as a city entry.
                        if (prov_name.equals(response.res.city_school_info.get(i).city_name)) {
                            city_id = response.res.city_school_info.get(i).city_id;
                            city_name = response.res.city_school_info.get(i).city_name;
                            break;
                        }
                    }
                    //上面的未找到市一级城市，就写死为北京
                    if (TextUtils.isEmpty(city_id)) {
                        city_id = "1";//为北京
                        city_name = "北京";
                    }
                    Intent intent = new Intent(SearchSchoolByArea.this, SchoolListByCityActivity.class);
                    intent.putExtra(SchoolListByCityActivity.SCHOOL_CITY_ID, city_id);
                    intent.putExtra(SchoolListByCityActivity.SCHOOL_CITY_NAME, city_name);
                    startActivity(intent);
                } else {
                    if (position < response.res.top_school_list.size()) {
                        Intent intent = new Intent(SearchSchoolByArea.this, SchoolInfoActivity.class);
                        intent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, response.res.top_school_list.get(position).uni_id);
                        startActivity(intent);
                    }
                }
            }
        });

        //中间的gridview点击事件，点击，进入到该市级城市列表
        gvHotCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchSchoolByArea.this, SchoolListByCityActivity.class);
                // The position indexes hot_city directly because HotCityAdapter shows that list in
                // order with no extra cells.
                intent.putExtra(SchoolListByCityActivity.SCHOOL_CITY_ID, response.res.hot_city.get(position).city_id);
                intent.putExtra(SchoolListByCityActivity.SCHOOL_CITY_NAME, response.res.hot_city.get(position).city_name);
                startActivity(intent);
            }
        });

        //省级下面的gridview点击事件，点击，进入到该市级列表中
        gvCitySchoolInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchSchoolByArea.this, SchoolListByCityActivity.class);
                // The position indexes city_school_info directly because CitySchoolInfoAdapter
                // shows that list in order with no extra cells.
                intent.putExtra(SchoolListByCityActivity.SCHOOL_CITY_ID, response.res.city_school_info.get(position).city_id);
                intent.putExtra(SchoolListByCityActivity.SCHOOL_CITY_NAME, response.res.city_school_info.get(position).city_name);
                startActivity(intent);

            }
        });

    }

    private void setMyAppTitle() {
        MyAppTitle myAppTitle = (MyAppTitle) findViewById(R.id.myAppTitle);
        myAppTitle.setButtonsVisible(true, false, true, false, true);
        //设置标题
        myAppTitle.setAppTitle(getString(R.string.search_schoolbyarea_title));
        myAppTitle.setLeftButton(true, ApiUrls.TITLE_LEFT_BUTTON, 0);
        myAppTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View button) {
                // The title's back button goes through onBackPressed, so a running request is
                // cancelled before the screen can close.
                onBackPressed();
            }
        });
    }

    /**
     * The last parsed reply, shared with the three adapters and the click listeners, which read it
     * by position. It is null until the first successful reply, and taps cannot reach it earlier
     * because the grids get adapters only in setResponse.
     */
    SearchSchoolByAreaListResponseModel response;

    /**
     * 设置结果
     */
    final void setResponse(String res) {
        try {
            // If parsing throws, the assignment never happens, so the previous response stays and
            // the grids are left untouched.
            response = gson.fromJson(res, SearchSchoolByAreaListResponseModel.class);
        } catch (Exception e) {
            ToastUtils.showToastDuration(getApplicationContext(), R.string.interface_error2, 1000);
            return;
        }

        // Each section is sized and given an adapter only when its list is non-empty. An empty
        // list leaves that grid at its layout height with no adapter.
        if (response != null) {
            tvProv_name.setText(prov_name);

            if (response.res.top_school_list.size() > 0) {
                ViewGroup.LayoutParams lp = gvTopSchoolList.getLayoutParams();
                // Grid height is fixed to rows times 110dp, with two columns and the row count
                // rounded up, the trailing "更多" cell included. Example: 4 schools and that cell
                // give 5/2 = 2, plus 1, so 3 rows.
                int heightSize = (response.res.top_school_list.size() + 1) / 2;
                if ((response.res.top_school_list.size() + 1) % 2 != 0) {//2列
                    heightSize += 1;
                }
                lp.height = heightSize * AppUtils.dipToPx(110.0F, this.getApplicationContext());
                gvTopSchoolList.setLayoutParams(lp);
                gvTopSchoolList.setAdapter(new TopSchoolAdapter(this));
            }

            if (response.res.hot_city.size() > 0) {
                ViewGroup.LayoutParams lp = gvHotCityList.getLayoutParams();
                // Three columns: rows are the count divided by 3, rounded up, each 50dp, plus
                // 10dp. Example: 7 cities give 7/3 = 2 with remainder 1, so 3 rows and 3*50+10 =
                // 160dp.
                int heightSize = response.res.hot_city.size() / 3;//3
                if (response.res.hot_city.size() % 3 != 0) {//3列
                    heightSize += 1;
                }
                lp.height = heightSize * AppUtils.dipToPx(50.0F, this.getApplicationContext()) +
                        AppUtils.dipToPx(10.0F, this.getApplicationContext());
                gvHotCityList.setLayoutParams(lp);
                gvHotCityList.setAdapter(new HotCityAdapter(this));
            }

            if (response.res.city_school_info.size() > 0) {
                ViewGroup.LayoutParams lp = gvCitySchoolInfoList.getLayoutParams();
                // Rows are half the count plus one, with one more row when the count is odd, each
                // 40dp, plus 10dp. Example: 5 cities give 5/2+1 = 3, and 5 is odd, so 4 rows and
                // 4*40+10 = 170dp. 4 cities give 3 rows and 130dp.
                int heightSize = response.res.city_school_info.size() / 2 + 1;
                if (response.res.city_school_info.size() % 2 != 0) {//2列
                    heightSize += 1;
                }
                lp.height = heightSize * AppUtils.dipToPx(40.0F, this.getApplicationContext()) +
                        AppUtils.dipToPx(10.0F, this.getApplicationContext());
                gvCitySchoolInfoList.setLayoutParams(lp);
                gvCitySchoolInfoList.setAdapter(new CitySchoolInfoAdapter(this));
            }

        }
    }

    @Override
    public void onBackPressed() {
        // While a request runs, back hides the spinner, clears the flag and resets NetHelper's
        // queue instead of closing. A second press then finishes the activity.
        if (isLoading) {
            getStatusTip().hideLoading();
            isLoading = false;

            NetHelper.resetQueue();
        } else {
            finish();
        }
    }

    /**
     * 入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_schoolbyarea);
        super.onCreate(savedInstanceState);
        // Order matters: initIntent must run before initData builds the URL from prov_id, and
        // initLayout must find the views before initListener attaches listeners to them.
        initIntent();
        initLayout();
        initListener();
        initData();
        setMyAppTitle();
    }
}
