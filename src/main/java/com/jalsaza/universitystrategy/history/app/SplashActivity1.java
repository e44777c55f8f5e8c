/*
 * Runs a splash screen that loads an ad image, fetches splash data and counts down before it opens
 * ForecastActivity. onCreate sets up the views, analytics, networking and image loading, then
 * starts loading the ad image. The load result is posted to mSplash1Handler on the UI thread. The
 * handler then fetches the splash info and starts a background countdown thread that posts one
 * tick per second back to the same handler. A zero tick, the skip button, a share result or a
 * click on the ad each stop the countdown and leave this screen, and isPauseLastTime lets the
 * share popup freeze the countdown.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.MyInterface.IShareListener;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringImageViewResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SplashInfoResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.VersionUtil;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity1 extends mBaseActivity implements OnClickListener,IShareListener{

	
	public  static  int  Handler_CheckVersion_Over=0;
	/**
	 * Message codes for mSplash1Handler: a countdown message carries the seconds left in obj, and
	 * an image-load message carries the Boolean load result.
	 */
	public static final int Handler_Countdown=1;
	public static final int Handler_LoadAdImage=2;
	
	/**
	 * Stays null until the splash-info request parses, so openAD and initShowSharePop both check
	 * it before they read res.
	 */
	private SplashInfoResponseModel response=null;
	private ImageView ivBg=null; 
	private ImageView ivBgtemp=null;
	private  LinearLayout llShare=null;
	private PopupWindow shareLoginPop=null;
	/**
	 * Set on the UI thread and read by the countdown thread; while true, the countdown re-sends
	 * the same number each second instead of counting down.
	 */
	boolean isPauseLastTime=false;
	/**
	 * Seconds shown in tvTime; the countdown thread decrements it and ends after it falls below
	 * zero.
	 */
	int   lastTime=5;
	TextView tvTime=null;
	private Thread lastTimethread=null;
    private  RelativeLayout rlAdRoot;
	private ImageView ivClose;
	private  RelativeLayout rlContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 setContentView(R.layout.activity_splash1);
		super.onCreate(savedInstanceState);
		initLayout();
		initListener();
		initDataConfig();
	    DebugLog.log("getSreenWid:"+AppUtils.getScreenWidth(this)+" : "+AppUtils.getScreenHeight(this));
	    // The image goes into the temporary view only to learn whether it loads; the callback
	    // posts the result so the next steps run on the UI thread.
	    AppUtils.loadImageWithCallback(ivBgtemp, ApiUrls.adImageUrl , new StringImageViewResulCallback() {
			
			@Override
			public void onStringResul(String url, ImageView iv, boolean result) {
				Message msg=Message.obtain();
				msg.what=Handler_LoadAdImage;
				if(result){
					msg.obj=true;
					// The result is also kept in ApiUrls.adLoaded, where onRestart reads it.
					ApiUrls.adLoaded=true;
				}else{
					msg.obj=false;
					ApiUrls.adLoaded=false;
				}
				mSplash1Handler.sendMessage(msg);
			}
		});
	}
	
	
	private  void initDataConfig(){
		try {
			MobclickAgent.setCatchUncaughtExceptions(true);
		} catch (Exception e) {
		}
		// NetHelper and the image loader are set up here, before the handler calls initData or
		// setResponse, which both use them.
		NetHelper.init(getApplicationContext());
		AppUtils.initImageLoader(getApplicationContext());
		setBaseHttpClientHeader();
	}
	
	private void initLayout() {
		 rlContent=(RelativeLayout)findViewById(R.id.rl_content);
		 rlAdRoot=(RelativeLayout)findViewById(R.id.rl_ad_root);
		 llShare=(LinearLayout)findViewById(R.id.ll_share);
		 ivBg=(ImageView)findViewById(R.id.iv_bg);
		 ivBgtemp=(ImageView)findViewById(R.id.iv_bg_temp);
		 tvTime=(TextView)findViewById(R.id.tv_time);
		 ivClose=(ImageView)findViewById(R.id.iv_close);
		
	}
	
	private void initListener() {
		findViewById(R.id.tv_tiaoguo).setOnClickListener(this);
		
		llShare.setOnClickListener(this);
		
		ivClose.setOnClickListener(this);
	
	
	}
	
	
	/**
	 * 初始化显示分享菜单
	 */
	private void initShowSharePop(){
		 
		try {
			
			// With no splash data there is nothing to share, so the button is hidden and the
			// countdown runs again.
			if(response==null||response.res==null){
				isPauseLastTime=false;
				llShare.setVisibility(View.GONE);
				return ;
			}

			if(!AppUtils.isNetworkConnected(getApplicationContext())){
				ToastUtils.showToastDuration(getApplicationContext(), R.string.erro_net_no, 1000);
			}else {
				shareLoginPop =getShareLogin(this);
				shareLoginPop.showAtLocation((View) findViewById(2131165511),Gravity.CENTER, 0, 0);
				shareTitle=response.res.img_title;
				shareImage=response.res.image;
				shareLoginPop.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						OnPopClose();
					}
				});
				// Freezes the countdown while the popup is shown; the dismiss listener calls
				// OnPopClose to resume it.
				isPauseLastTime=true;
				shareLoginPop.update();
			}
		
		} catch (Exception e) {
		} 
		
	}
	
	
	/**
	 * 可点击后跳转
	 */
	private void jumpWhenCanClick(){
		Log.d("test", "this.hasWindowFocus():"+this.hasWindowFocus());
	   // Opens the next screen only when this window has focus or an earlier call was deferred;
	   // otherwise it marks the call as deferred so that onRestart can retry it.
	   if(this.hasWindowFocus()||waitingOnRestart){
		Intent  intent2=new Intent(SplashActivity1.this, ForecastActivity.class);
		startActivity(intent2);
		finish();
	   }else{
		   waitingOnRestart=true;
	   }
	}
	
	
	
	/**
	 * 初始化数据
	 */
	final void initData(){
	
		
		NetHelper.get(ApiUrls.splashInfoUrl, new HttpCallback() {
			
			@Override
			public void onStart() {
			}
			@Override
			public void onFinsh() {
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToastDuration(getApplicationContext(), R.string.erro_net_error, 1000);
			}

			
			@Override
			public void onResponse(String response) {
                                    InterfaceResponseBase base;
                                    try {
                                            // The body is first parsed as the common envelope so
                                            // errcode can be checked; only "0" goes on to the full
                                            // parse in setResponse.
                                            base = NetHelper.getGson().fromJson(response, InterfaceResponseBase.class);
                                    } catch (Exception e) {
                                            ToastUtils.showToastDuration(getApplicationContext(), R.string.erro_net_system,1000);
                                            return;
                                    }
                                    if (!"0".equals(base.errcode)) {
                                            ToastUtils.showToastDuration(getApplicationContext(), base.errmsg, 1000);
                                    } else {
                                            try {
                                                    setResponse(response);
                                            } catch (Exception e) {
                                                    ToastUtils.showToastDuration(getApplicationContext(), 2131361921, 1000);
                                            }
                                            
                                        }
                                }
			
		});
	}

	/** 
	 * 停止线程
	 */
	 private  void stopThread(){
			try {
				// Setting the pause flag first keeps the count from moving if the thread is
				// between sleeps; interrupt breaks its sleep and ends the loop.
				isPauseLastTime=true;
				if(lastTimethread!=null){
					lastTimethread.interrupt();
				}
			} catch (Exception e) {
			}
	 }

	
	/***
	 * 跳入主页面
	 */
	private void jump(){
		stopThread();
		startActivity(new Intent(SplashActivity1.this, ForecastActivity.class));
		finish();
	}
	
	
	
	/**
	 * 关闭所有的东西
	 */
	final void close(){
		if(shareLoginPop!=null)shareLoginPop.dismiss();
		stopThread();
		startActivity(new Intent(SplashActivity1.this, ForecastActivity.class));
		finish();
	}
	
	/** 
	 * 打开广告
	 */
	private  void openAD(){
		// Only runs when the splash data has a link; close starts ForecastActivity and finishes
		// this screen, and the browser is started after it.
		if(response!=null&&!TextUtils.isEmpty(response.res.href)){
			close();
			stopThread();
			Intent intent = new Intent(SplashActivity1.this,
					BrowserActivity.class);
			intent.putExtra("BROWSER_URL_INFO",
					response.res.href);
			startActivity(intent);
		}
	}
	/**
	 * 设置数据源
	 * @param jsonStr
	 */
	final  void setResponse(String jsonStr){
		try {
			// A failed parse leaves response unchanged and shows a system-error toast.
			response = NetHelper.getGson().fromJson(jsonStr, SplashInfoResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.erro_net_system,1000);
			return ;
		}
		
		if(response!=null){
			
			// Later requests that read ApiUrls.apiDomain take the domain from this response.
			ApiUrls.apiDomain=response.res.api_domain;
			
			try{
				// Cancels any display still pending on ivBg so it can't overwrite the new image.
				ImageLoader.getInstance().cancelDisplayTask(ivBg);
				 // RGB_565 uses two bytes per pixel instead of four; the default_app drawable is
				 // shown while loading, for an empty URI and on failure.
				 DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					    .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.default_app)
					    .showImageForEmptyUri(R.drawable.default_app).showImageOnFail(R.drawable.default_app)
					    .build();
				ImageLoader.getInstance().displayImage(response.res.image, ivBg ,options);
			}catch(OutOfMemoryError e){
				DebugLog.log("内存溢出了！");
				e.printStackTrace();
			}
			
			//判断是否显示点击查看广告
			if("1".equals(response.res.type)){
				// Both branches hide the share button; only the non-"1" type makes the background
				// image open the ad on click.
				llShare.setVisibility(View.GONE);
			}else{
				llShare.setVisibility(View.GONE);
				ivBg.setOnClickListener(SplashActivity1.this);
			}
			
		}
	}
	
	public boolean waitingOnRestart = false;
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Retries the jump only if the ad image loaded and an earlier jump was deferred because
		// the window lacked focus.
		if(ApiUrls.adLoaded&&waitingOnRestart){
			jumpWhenCanClick();
		}
	}
	
	
	final void setShowAdRoot(boolean isAdShow){
		if(isAdShow){
			rlAdRoot.setVisibility(View.VISIBLE);
			rlContent.setVisibility(View.GONE);
		}else{
			rlAdRoot.setVisibility(View.GONE);
			rlContent.setVisibility(View.VISIBLE);
		}
	}
	
	
	 Handler mSplash1Handler=new Handler(){
		 public void handleMessage(android.os.Message msg) {
			 try {
				 
				switch (msg.what) {
				
				case Handler_Countdown:
					// obj is the boxed int from the countdown thread, so "0" means time is up; any
					// other value is just shown.
					if(!"0".equals(msg.obj.toString())){
						tvTime.setText(msg.obj.toString());
					}else{
						try {
							close();
						} catch (Exception e) {
						}
					}
					break;
					
				case Handler_LoadAdImage:
					try {
					// These steps run whatever the load result was: show the content view, request
					// the splash info and start the countdown.
					setShowAdRoot(false);
					initData();
					initStartLastTime();
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(), 2131361923, 1000);
					}
				default:
					break;
				}
				
			} catch (Exception e) {
			}
		 }
	 };
	
	
	/**
	 * 初始化开始时间
	 */
	final void initStartLastTime(){
		isPauseLastTime=false;
		
		lastTimethread=new Thread(){

			@Override
			public void run() {
				// With lastTime at 5 it posts 5, 4, 3, 2, 1 and 0 one second apart, and the 0 tick
				// makes the handler call close.
				while(lastTime>=0){
					Message  msg=Message.obtain();
					msg.what=Handler_Countdown;
					msg.obj=lastTime;
					mSplash1Handler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						break;
					}
					// When paused, the value is not decremented, so the same number is posted
					// again after the next sleep.
					if(!isPauseLastTime){
					  lastTime--;
					}
				}
			}
		};
		
		lastTimethread.start();
	}
	
	
	
	@Override
	protected void onDestroy() {
	    try {
			// Frees the image loader's memory cache as this screen goes away.
			ImageLoader.getInstance().clearMemoryCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	
	
	@Override
	public void onBackPressed() {
		// Back stops the countdown and finishes without opening ForecastActivity, so a later zero
		// tick can't start it.
		stopThread();
	    try {
			ImageLoader.getInstance().clearMemoryCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}


	@Override
	public void onClick(View v) {
		
		// The skip button and the close icon both leave for ForecastActivity; close also dismisses
		// the share popup, and jump does not.
		switch (v.getId()) {
		case R.id.tv_tiaoguo:
			close();
			break;
        case  R.id.ll_share:
        	initShowSharePop();
			break;
        case R.id.iv_close://关闭广告
        	jump();
        	break;
        case R.id.iv_bg:
			openAD();
			break;
		default:
			break;
		}
		
	}
	
	
	//设置请求头
	public void setBaseHttpClientHeader() { 
	    try {
	         NetHelper.addHeader("User-Agent", "android");  
	         // These headers are added before any request in this class, and the version code
	         // comes from VersionUtil.
	         NetHelper.addHeader("GK_VERSION", String.valueOf(VersionUtil.getVersionCode(SplashActivity1.this)));  
	         NetHelper.addHeader("GK_APPTYPE", "1");  
	         NetHelper.addHeader("GK_UUID", new AppUtils().getDeviceId(getApplicationContext()));  
	    } catch (Exception e) {
          
	          }
	}


	@Override
	public void OnPopClose() {
		if(shareLoginPop!=null)shareLoginPop.dismiss();
		// Dismissing the popup resumes the countdown from the number where it froze.
		isPauseLastTime=false;
	}


	@Override
	public void OnShareError(Platform platform, String errorStr) {
		ToastUtils.showToastDuration(getApplicationContext(), errorStr, 1000);
		// Each share outcome shows its own toast and then leaves through close, which dismisses
		// the popup and stops the countdown.
		close();
	}


	@Override
	public void OnShareComplete(Platform platform) {
		ToastUtils.showToastDuration(getApplicationContext(), "分享成功！", 1000);
		close();
	}


	@Override
	public void OnShareCancel(Platform platform) {
		 ToastUtils.showToastDuration(getApplicationContext(), "取消分享！", 1000);
		 close();
	}
	
}
