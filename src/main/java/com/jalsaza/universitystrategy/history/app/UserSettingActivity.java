/*
 * Runs the settings screen: it shows how much space the caches take, clears them on request, logs
 * the user in or out, and opens the about and feedback screens. Two rows, one for logout and one
 * for login, stand for the login state, and setExitStyle always shows exactly one of them. The row
 * is chosen at start from mUserInfo.user_id and changed again by onUserLoginEvent from EventBus
 * and by a successful logout. Logout sends a GET request; on success it resets the user and posts
 * a topic-changed event and a logged-out event. Two AsyncTasks work off the UI thread and write
 * the result into tvCacheSize from onPostExecute.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.event.EventBus;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onTopicChangedEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.StorageDirHelper;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.io.File;

public class UserSettingActivity extends mBaseActivity implements View.OnClickListener {
    TextView tvCacheSize;
    /**
     * Set true when the logout request starts and false again on error or when it finishes.
     */
    boolean isLoading = false;

    private RelativeLayout rlExitLogin, rlLogin;

    /**
     * Error replies, parse failures and network failures each show a toast, and only an errcode of
     * "0" changes the screen to the logged-out state.
     */
    private void ExitLogin() {
        NetHelper.get(ApiUrls.URL_EXIT_LOGIN, new HttpCallback() {
            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onResponse(String response) {
                InterfaceResponseBase dataSet = null;
                try {
                    dataSet = gson.fromJson(response, InterfaceResponseBase.class);
                    // Gson gives null for an empty body; throwing here sends that case to the same
                    // failure toast as malformed JSON.
                    if (dataSet == null) throw new JsonParseException("empty reply");
                } catch (Exception e) {
                    ToastUtils.showToastDuration(getApplicationContext(), R.string.toast_dealwith_failed, 1000);
                    return;
                }

                if (!"0".equals(dataSet.errcode)) {
                    ToastUtils.showToastMessage(getApplicationContext(), dataSet.errmsg, 1000);
                } else {
                    ToastUtils.showToastMessage(getApplicationContext(), "退出登录成功！", 1000);
                    // The view changes and the event posts are run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new UserInfoModel is passed to initUserInfo before the login row
                            // is shown, so the screen changes only after the user has been reset.
                            UserInfoModel userInfoModel = new UserInfoModel();
                            initUserInfo(userInfoModel);
                            setExitStyle(false);

							// Posted so other screens subscribed on EventBus can react to the
							// logout; IsReleaseReply_sum is set to false.
							onTopicChangedEvent topicChangedEvent = new onTopicChangedEvent();            // 发送通知
							topicChangedEvent.IsReleaseReply_sum = false;
							EventBus.getDefault().post(topicChangedEvent);

							onUserLoginEvent loginEvent = new onUserLoginEvent();            // 发送通知
							loginEvent.isLogin = false;
							EventBus.getDefault().post(loginEvent);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The user is still logged in after a failed request, so the logout row is shown
                // again.
                isLoading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setExitStyle(true);
                    }
                });

                ToastUtils.showToastDuration(getApplicationContext(), R.string.toast_request_failed, 1000);
            }

            @Override
            public void onFinsh() {
                getStatusTip().hideLoading();
                isLoading = false;
            }
        });

    }

    /**
     * Does nothing when a user id is already present; otherwise opens the login screen with the
     * source flag for this entry point.
     */
    private void Login() {
        if (TextUtils.isEmpty(mUserInfo.user_id)) {
            Intent intent = new Intent(this, ThirdLoginActivity.class);
            intent.putExtra(ThirdLoginActivity.ThiredLoginSource_Flag, ThirdLoginActivity.ThiredLoginSource_MyIndexLogin);
            startActivity(intent);
        }
    }



    private void clearCache() {
        new ClearCacheTask(this).execute(this);
    }

    /**
     * Adds up the byte size of the image loader's cache directory and of the app storage directory
     * returned by StorageDirHelper.
     */
    public class CalculateSizeTask extends AsyncTask<String, Integer, Long> {

        final UserSettingActivity activity;

        public CalculateSizeTask(UserSettingActivity context) {
            this.activity = context;
        }

        protected Long doInBackground(String... params) {
            long s = 0;
            File file = StorageUtils.getCacheDirectory(activity.getApplicationContext());
            s += dirSize(file);

            StorageDirHelper helper = new StorageDirHelper();
            file = helper.getStorageDir(activity, "");
            String path = file.getPath();
            // An exception from the second directory is ignored, so the size of the image cache is
            // still returned.
            try {
                File externalFile = new File(path);
                s += dirSize(externalFile);
            } catch (Exception e) {
            }

            return s;
        }

        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // 1048576 is 1024 × 1024 bytes; for example 3,145,728 bytes becomes 3.0 and is shown
            // as "3.00M".
            float size = result / 1048576f;
            String t = String.format("%1$.2fM", size);
            activity.tvCacheSize.setText(t);
        }

        /**
         * Walks subdirectories recursively and adds the length of each file; a path that does not
         * exist counts as 0.
         */
        private long dirSize(File dir) {
            if (!dir.exists()) {
                return 0;
            }

            long result = 0;

            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                if (fileList[i].isDirectory()) {
                    result += dirSize(fileList[i]);
                } else {
                    // Sum the file size in bytes
                    result += fileList[i].length();
                }
            }
            return result; // return the file size
        }
    }

    /**
     * Clears the image loader's disk and memory caches, then deletes the storage directory
     * recursively; doInBackground always returns true.
     */
    public class ClearCacheTask extends AsyncTask<Context, Integer, Boolean> {
        final UserSettingActivity activity;

        public ClearCacheTask(UserSettingActivity context) {
            this.activity = context;
        }

        @Override
        protected Boolean doInBackground(Context... params) {
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();
            StorageDirHelper helper = new StorageDirHelper();
            File file = helper.getStorageDir(activity, "");
            String path = file.getPath();
            AppUtils.deleteRecursively(new File(path));

            return true;
        }

        /**
         * Runs on the UI thread before doInBackground and shows the loading tip, which
         * onPostExecute hides again.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            activity.getStatusTip().showLoading();
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                ToastUtils.showToastDuration(activity, R.string.toast_clear_cache, 0);
                // The label is set to zero directly instead of measuring the directories again.
                activity.tvCacheSize.setText("0.00M");
            }
            activity.getStatusTip().hideLoading();
        }
    }

    /**
     * A non-empty user id means logged in, so the logout row is shown; otherwise the login row is
     * shown.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mUserInfo.user_id)) {
            setExitStyle(true);
        } else {
            setExitStyle(false);
        }
    }

	/**
	 * Registers the method named "onUserLoginEvent" as the handler, and any failure is ignored so
	 * the screen still opens.
	 */
	private void initEventBus() {
		try {
			EventBus.getDefault().register(this, "onUserLoginEvent");
		} catch (Exception e) {

		}
	}

    private void initLayout() {
        tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
        rlExitLogin = (RelativeLayout) findViewById(R.id.rlExitLogin);
        rlLogin = (RelativeLayout) findViewById(R.id.rlLogin);
    }

    private void initListener() {
        findViewById(R.id.rlExitLogin).setOnClickListener(this);
        findViewById(R.id.tvExitLogin).setOnClickListener(this);
        findViewById(R.id.rlLogin).setOnClickListener(this);
        findViewById(R.id.Login).setOnClickListener(this);

        findViewById(R.id.rlClearCache).setOnClickListener(this);
        findViewById(R.id.tvClearCache1).setOnClickListener(this);// 清除缓存
        findViewById(R.id.tvClearCache2).setOnClickListener(this);
        findViewById(R.id.tvCacheSize).setOnClickListener(this);

        findViewById(R.id.rlFeedback).setOnClickListener(this);
        findViewById(R.id.tvFeedback1).setOnClickListener(this);// 意见反馈
        findViewById(R.id.tvFeedback2).setOnClickListener(this);

        findViewById(R.id.rlAbout).setOnClickListener(this);
        findViewById(R.id.tvAbout1).setOnClickListener(this);     // 关于
        findViewById(R.id.tvAbout2).setOnClickListener(this);

        findViewById(R.id.ivFinish).setOnClickListener(this);
    }

    /**
     * Each row and its labels map to the same action, so a tap anywhere on a row works the same.
     * About and feedback only build an intent here, and it is started after the switch.
     */
    @Override
    public void onClick(View v) {
        Intent it = null;
        switch (v.getId()) {
            case R.id.ivFinish:
                finish();
                break;
            case R.id.rlExitLogin:
            case R.id.tvExitLogin:
                ExitLogin();
                break;
            case R.id.Login:
            case R.id.rlLogin:
                Login();
                break;
            case R.id.rlClearCache:          // 清除缓存
            case R.id.tvClearCache1:
            case R.id.tvClearCache2:
            case R.id.tvCacheSize:
                clearCache();
                break;
            case R.id.rlAbout:          // 关于
            case R.id.tvAbout1:
            case R.id.tvAbout2:
                it = new Intent(this, AboutActivity.class);
                break;
            case R.id.rlFeedback:        // 意见反馈
            case R.id.tvFeedback1:
            case R.id.tvFeedback2:
                it = new Intent(this, FeedbackActivity.class);
                break;
        }
        if (null != it) {
            startActivity(it);
        }
    }

    /**
     * The views are looked up first, because initListener and initData use them; the cache size is
     * then calculated in the background and fills in tvCacheSize later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersetting);

        initLayout();
        initListener();
		initEventBus();
        initData();

        try {
            CalculateSizeTask getCacheSize = new CalculateSizeTask(this);
            getCacheSize.execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * A login event shows the logout row only if mUserInfo already holds a user id, while a logout
	 * event always shows the login row; a null event is ignored.
	 */
	public void onUserLoginEvent(onUserLoginEvent event) {
		if (null != event) {
			if (event.isLogin) {
				if (!TextUtils.isEmpty(mUserInfo.user_id)) {
					setExitStyle(true);
				}
			} else {
				setExitStyle(false);
			}
		}
	}

    /**
     * true shows the logout row and hides the login row; false does the reverse.
     */
    protected void setExitStyle(boolean isExit) {
        if (isExit) {
            rlExitLogin.setVisibility(View.VISIBLE);
            rlLogin.setVisibility(View.GONE);
        } else {
            rlLogin.setVisibility(View.VISIBLE);
            rlExitLogin.setVisibility(View.GONE);
        }
    }
}
