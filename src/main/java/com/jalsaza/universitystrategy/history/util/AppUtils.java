/*
 * Static helpers shared across screens. The request helpers build form parameters, usually uid
 * plus a gkptoken derived by md5WithSalt, and post them through NetHelper with response handler
 * classes. The image helpers lazily initialise the Universal Image Loader singleton and choose
 * placeholder options. The rest cover bitmap cropping and saving under external storage, screen
 * metrics and the keyboard, input checks that toast on failure, and one SharedPreferences file
 * holding the last account, a device id and a saved integer map.
 */
package com.jalsaza.universitystrategy.history.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.MyInterface.ChangeMajorStat;
import com.jalsaza.universitystrategy.history.model.MyInterface.ChangeSchoolStat;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringImageViewResulCallback;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringIntResulCallback;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.Count;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MedalModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 公共工具：接口请求、图片加载、位图与文件、设备与界面、账号
 */
public class AppUtils {

    /** 为 true 时把异常信息追加到崩溃日志 */
    public static boolean crashLogEnabled = false;

    /**
     * Every SharedPreferences helper in this class uses this single private file; the KEY_
     * constants name its entries.
     */
    private static final String PREFS_NAME = "app_utils";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PSW = "psw";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_INT_MAP = "click_flag_map";
    /** gkptoken = md5(uid + GKP_SALT) */
    private static final String GKP_SALT = "gkp_salt";
    /**
     * A path relative to the external storage root; getSavedImagePath appends it to
     * Environment.getExternalStorageDirectory().
     */
    private static final String SAVE_DIR = "/gaokaobang/image/";

    // ------------------------------------------------------------------ 接口请求

    private static HashMap<String, String> userParams(mBaseActivity activity) {
        // The two entries are tied: gkptoken is md5WithSalt of exactly the uid sent alongside it.
        String uid = activity.getUserInfo().user_id;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("gkptoken", md5WithSalt(uid));
        return params;
    }

    /**
     * 关注/取消关注专业
     */
    public static void changeMajorStatus(mBaseActivity activity, String majorId, boolean isOpen, ChangeMajorStat stat) {
        HashMap<String, String> params = userParams(activity);
        params.put("major_id", majorId);
        // status "1" follows and "0" unfollows. isOpen is also passed to the handler along with
        // stat.
        params.put("status", isOpen ? "1" : "0");
        NetHelper.post(ApiUrls.CHANGE_MAJOR_STATUS_URL, params, new ChangeMajorResponseHandler(activity, stat, isOpen));
    }

    /**
     * 关注/取消关注院校
     */
    public static void changeSchoolStatus(mBaseActivity activity, String uniId, boolean isFollow, ChangeSchoolStat stat) {
        HashMap<String, String> params = userParams(activity);
        params.put("uni_id", uniId);
        // Uses the same "1"/"0" encoding as for majors.
        params.put("status", isFollow ? "1" : "0");
        NetHelper.post(ApiUrls.CHANGE_SCHOOL_STATUS_URL, params, new SignSchoolResponseHandler(activity, isFollow, stat));
    }

    /**
     * 兑换勋章
     */
    public static void requestBuyMedal(mBaseActivity activity, String medalId, String uid, String gkptoken, int position, StringIntResulCallback callback) {
        // Unlike userParams, uid and gkptoken come from the caller rather than the current user.
        // position is passed through to the response handler together with the callback.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("gkptoken", gkptoken);
        params.put("medal_id", medalId);
        NetHelper.post(ApiUrls.BUY_MEDAL_URL, params, new StringIntResponseHandler(activity, callback, position));
    }

    /**
     * 佩戴/取下勋章
     */
    public static void requestWearMedal(mBaseActivity activity, String medalId, String uid, String gkptoken, String isShow, int position, StringIntResulCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("gkptoken", gkptoken);
        params.put("medal_id", medalId);
        params.put("is_show", isShow);
        NetHelper.post(ApiUrls.WEAR_MEDAL_URL, params, new StringIntResponseListener(activity, callback, position));
    }

    /**
     * 举报帖子或回复
     */
    public static void requestReport(mBaseActivity activity, String postId, String replyId, StringResulCallback callback) {
        HashMap<String, String> params = userParams(activity);
        params.put("post_id", postId);
        params.put("reply_id", replyId);
        NetHelper.post(ApiUrls.REPORT_URL, params, new StringResponseHandler(activity, callback));
    }

    /**
     * 点赞帖子或回复
     */
    public static void requestLike(mBaseActivity activity, String postId, String replyId, StringResulCallback callback) {
        HashMap<String, String> params = userParams(activity);
        params.put("post_id", postId);
        params.put("reply_id", replyId);
        NetHelper.post(ApiUrls.LIKE_URL, params, new ActivityStringResponseListener(activity, callback));
    }

    /**
     * 基础数据（强制更新信息）
     */
    public static void requestBaseData(mBaseActivity activity, StringResulCallback callback) {
        // A GET with no user parameters, so it does not depend on a logged-in user.
        NetHelper.get(ApiUrls.BASE_DATA_URL, new SimpleStringResponseHandler(activity, callback));
    }

    /**
     * 每日登录，未登录时不请求
     */
    public static void requestDailyLogin(mBaseActivity activity, StringResulCallback callback) {
        // Returns without invoking the callback when nobody is logged in, so callers get no
        // response in that case.
        if (TextUtils.isEmpty(activity.getUserInfo().user_id)) {
            return;
        }
        NetHelper.post(ApiUrls.DAILY_LOGIN_URL, userParams(activity), new DailyLoginResponseHandler(activity, callback));
    }

    /**
     * 取预测的时间安排并保存
     */
    public static void requestSchedule(mBaseActivity activity) {
        NetHelper.get(ApiUrls.SCHEDULE_URL, new ForecastScheduleResponseHandler(activity));
    }

    // ------------------------------------------------------------------ 图片加载

    public static void initImageLoader(Context context) {
        // Initialises the global loader once, with three threads, one cached size per image in
        // memory and a 50 MB disk cache (50 * 1024 * 1024 bytes). Later calls see isInited and
        // skip this.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheSize(50 * 1024 * 1024)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * Every display helper goes through here, so the loader is initialised even if initImageLoader
     * was never called elsewhere.
     */
    private static ImageLoader loader(View view) {
        initImageLoader(view.getContext());
        return ImageLoader.getInstance();
    }

    /**
     * Caches in memory and on disk and decodes as RGB_565, two bytes per pixel. A defaultRes of 0
     * sets no loading, empty-URI or failure image.
     */
    private static DisplayImageOptions options(int defaultRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
        if (defaultRes != 0) {
            builder.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
        }
        return builder.build();
    }

    /**
     * loadImage and loadDefaultImage behave the same: both use icon_default as the placeholder.
     */
    public static void loadImage(ImageView imageView, String url) {
        loader(imageView).displayImage(url, imageView, options(R.drawable.icon_default));
    }

    public static void loadPlaceholderImage(ImageView imageView, String url) {
        loader(imageView).displayImage(url, imageView, options(R.drawable.shape_webimg_holder));
    }

    public static void loadDefaultImage(ImageView imageView, String url) {
        loader(imageView).displayImage(url, imageView, options(R.drawable.icon_default));
    }

    public static void loadPlainImage(ImageView imageView, String url) {
        loader(imageView).displayImage(url, imageView, options(0));
    }

    /**
     * 裁成正方形并圆角显示
     */
    public static void loadAvatarImage(ImageView imageView, String url) {
        // Attaches RoundedSquareImageListener as the loading listener, with the dark default
        // background as placeholder.
        loader(imageView).displayImage(url, imageView, options(R.drawable.default_image_bg_dark), new RoundedSquareImageListener());
    }

    public static void loadImageWithCallback(ImageView imageView, String url, StringImageViewResulCallback callback) {
        loader(imageView).displayImage(url, imageView, options(0), new ImageCallbackAdapter(callback));
    }

    /**
     * ImageSize takes width first, so the method's height, width parameters are swapped back when
     * it is built.
     */
    public static void loadImageWithPath(ImageView imageView, String url, int height, int width) {
        loader(imageView).displayImage(url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView),
                options(R.drawable.default_image_bg_dark), new ImageSize(width, height), null, null);
    }

    /**
     * 院校图片（按院校 id）
     */
    public static void loadImageWithSize(ImageView imageView, String uniId, int width, int height) {
        // Formats the school id into SCHOOL_PHOTO_URL and decodes the image to the given target
        // size.
        loader(imageView).displayImage(String.format(ApiUrls.SCHOOL_PHOTO_URL, uniId),
                new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView),
                options(R.drawable.default_image_bg_dark), new ImageSize(width, height), null, null);
    }

    /**
     * 院校校徽（按院校 id）
     */
    public static void loadImageSizedAlt(ImageView imageView, String uniId, int size) {
        loader(imageView).displayImage(String.format(ApiUrls.SCHOOL_LOGO_URL, uniId),
                new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView),
                options(R.drawable.error_unicustomimage), new ImageSize(size, size), null, null);
    }

    /**
     * 资讯配图（按资讯 id）
     */
    public static void loadSizedImage(ImageView imageView, String newsId, int size) {
        loader(imageView).displayImage(String.format(ApiUrls.NEWS_IMAGE_URL, newsId),
                new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView),
                options(R.drawable.icon_default), new ImageSize(size, size), null, null);
    }

    /**
     * 星座图标（按星座 id）
     */
    public static void loadFormattedImage(ImageView imageView, String xingzuoId) {
        loader(imageView).displayImage(String.format(ApiUrls.XINGZUO_IMAGE_URL, xingzuoId), imageView, options(0));
    }

    /**
     * 当前用户头像，未登录时为默认头像
     */
    public static void loadUserAvatar(Activity activity, RoundedImageView imageView) {
        // Uses the in-memory user from mBaseActivity and falls back to UserInfoStore when that is
        // null.
        UserInfoModel userInfo = mBaseActivity.mUserInfo;
        if (userInfo == null) {
            userInfo = new UserInfoStore(activity).getUserInfo();
        }
        // Without a user id or avatar, the pending load for this view is cancelled first, so an
        // earlier avatar request cannot finish later and overwrite the default head.
        if (TextUtils.isEmpty(userInfo.user_id) || TextUtils.isEmpty(userInfo.avatar)) {
            loader(imageView).cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.img_default_head);
        } else {
            loader(imageView).displayImage(userInfo.avatar, imageView, options(R.drawable.img_default_head));
        }
    }

    /**
     * 显示前三个勋章，其余隐藏
     */
    public static void showMedals(ImageView ivMedal1, ImageView ivMedal2, ImageView ivMedal3, List<MedalModel> medals) {
        ImageView[] views = new ImageView[]{ivMedal1, ivMedal2, ivMedal3};
        for (int i = 0; i < views.length; i++) {
            // Views match medals by index: with two medals the third view is hidden, and a null
            // list hides all three.
            if (medals != null && i < medals.size()) {
                loadPlaceholderImage(views[i], ApiUrls.IMAGE_HOST_URL + medals.get(i).img);
                views[i].setVisibility(View.VISIBLE);
            } else {
                views[i].setVisibility(View.GONE);
            }
        }
    }

    // ------------------------------------------------------------------ 位图与文件

    /**
     * 从中间取最大的正方形
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        // For example, a 400x300 bitmap gives size 300 and offsets (50, 0), which is the centred
        // 300x300 square.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int size = Math.min(w, h);
        return Bitmap.createBitmap(bitmap, (w - size) / 2, (h - size) / 2, size, size);
    }

    /**
     * Draws an anti-aliased rounded rectangle into a blank ARGB_8888 bitmap, then draws the source
     * with SRC_IN so only pixels inside the rectangle keep the source and the corners stay
     * transparent. The input bitmap is not modified.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 分享用的本地图片路径（保存在 SD 卡应用目录下的图片）
     */
    public static String getSavedImagePath(String name) {
        // Creates the directory when it does not exist yet, then returns the path of name inside
        // it without creating the file.
        File dir = new File(Environment.getExternalStorageDirectory() + SAVE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * 把本地图片缩成 width x height 以内的小图保存，返回小图路径；失败时为 ""
     *
     * @param sampleSize 解码时的缩小倍数
     */
    public static String createShareImagePath(String imagePath, int width, int height, int sampleSize) {
        if (TextUtils.isEmpty(imagePath)) {
            return "";
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize shrinks the image during decoding; for example, 4 decodes a 2000x1600
            // image as 500x400.
            opts.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
            if (bitmap == null) {
                return "";
            }
            // The scale fits the bitmap inside width x height and is capped at 1, so images are
            // only ever shrunk. Fitting 500x400 into 200x200 gives min(0.4, 0.5) = 0.4 and a
            // 200x160 thumb, and each side keeps at least 1 pixel.
            float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            // Every call writes the same share_thumb.jpg, so each new thumbnail replaces the
            // previous one.
            String path = getSavedImagePath("share_thumb.jpg");
            saveBitmap(thumb, new File(path));
            return path;
        } catch (Exception e) {
            // Any decode, scale or write failure returns "", the same as an empty input path.
            return "";
        }
    }

    /**
     * 把应用图标存为 iconpic.jpg，供分享时使用
     */
    public static void saveAppIcon(Context context) {
        try {
            File file = new File(getSavedImagePath("iconpic.jpg"));
            // The icon is written only when iconpic.jpg is absent; an existing file is kept as it
            // is.
            if (!file.exists()) {
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                saveBitmap(icon, file);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes JPEG at quality 90. The stream is closed in finally even when compress or flush
     * throws, and the exception still reaches the caller.
     */
    private static void saveBitmap(Bitmap bitmap, File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Any failure is swallowed, so the caller cannot tell whether the file was written.
     */
    public static void saveBitmapToExternal(Context context, Bitmap bitmap, String name) {
        try {
            saveBitmap(bitmap, new File(getExternalFilePath(context, name)));
        } catch (Exception e) {
        }
    }

    public static String getExternalFilePath(Context context, String name) {
        // Joins name onto the directory that StorageDirHelper.getStorageDir returns for this
        // context and an empty string.
        return new File(new StorageDirHelper().getStorageDir(context, ""), name).getAbsolutePath();
    }

    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted before their parent because File.delete removes only empty
        // directories. listFiles returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // ------------------------------------------------------------------ 设备与界面

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dipToPx(float dip, Context context) {
        // Adds 0.5 before truncating so the result rounds to nearest: 3 dip at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dip, Context context) {
        return dipToPx(dip, context);
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        // Reads from the default display; each screen getter below calls this again rather than
        // caching the result.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    public static float getScreenDensity(Activity activity) {
        return getDisplayMetrics(activity).density;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 点赞时的放大缩小动画
     */
    public static void playScaleAnimation(View view) {
        // Grows from 100% to 130% around the view's centre in 150 ms, then returns through one
        // reverse repeat, about 300 ms in total.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * 帖子、签名、回复的正文
     */
    public static CharSequence getEmojiString(Context context, String text) {
        // Returns the text unchanged, or an empty string for null; no emoji conversion happens
        // here.
        return text == null ? "" : text;
    }

    /**
     * 考点题型：1 选择题，2 填空题，3 解答题
     */
    public static CharSequence getQuestionTypeName(String type) {
        if ("1".equals(type)) {
            return "选择题";
        } else if ("2".equals(type)) {
            return "填空题";
        } else if ("3".equals(type)) {
            return "解答题";
        }
        // An unknown code is returned as given so the raw value still shows; null becomes empty.
        return type == null ? "" : type;
    }

    /**
     * 过长的昵称截短，如 "一二三四五六七八九" 变为 "一二三四五六..."
     */
    public static String shortenText(String text) {
        if (text == null) {
            return "";
        }
        // Counts UTF-16 units: lengths up to 8 are returned whole, and anything longer keeps its
        // first 6 units plus three dots.
        return text.length() > 8 ? text.substring(0, 6) + "..." : text;
    }

    /**
     * 微博分享的正文：内容后接链接
     */
    public static String formatTextWithTag(String text, String link) {
        if (TextUtils.isEmpty(link)) {
            return text;
        }
        // A null or empty link leaves the text unchanged; otherwise one space separates the text
        // and the link.
        return text + " " + link;
    }

    // ------------------------------------------------------------------ 账号

    public static String md5Hex(String s) {
        try {
            // Hashes the UTF-8 bytes and prints each byte as two lowercase hex digits, giving 32
            // characters for the 16-byte digest. Masking with 0xff turns each signed byte into
            // 0-255 first.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // On any failure the result is "", and md5WithSalt returns that as the token.
            return "";
        }
    }

    /**
     * 接口校验用的 gkptoken
     */
    public static String md5WithSalt(String uid) {
        // The uid is concatenated with the salt before hashing; a null uid becomes the text
        // "null".
        return md5Hex(uid + GKP_SALT);
    }

    public static String getGkpToken(String uid) {
        return md5WithSalt(uid);
    }

    /**
     * 11 位手机号，不合法时提示并返回 false
     */
    public static boolean validatePhone(Context context, String phone) {
        // Accepts exactly 11 digits starting with 1, so a 10-digit number or one starting with 2
        // fails. The toast is shown here, so callers only need to return.
        if (phone == null || !phone.matches("1\\d{10}")) {
            ToastUtils.showToastMessage(context, "请输入正确的手机号", 1000);
            return false;
        }
        return true;
    }

    /**
     * 密码 6-16 位，不合法时提示并返回 false
     */
    public static boolean validatePassword(Context context, String psw) {
        // Checks length only, in chars; 6 and 16 are both accepted.
        if (psw == null || psw.length() < 6 || psw.length() > 16) {
            ToastUtils.showToastMessage(context, "密码长度为6-16位", 1000);
            return false;
        }
        return true;
    }

    /**
     * 上次登录的账号，没有时为 null
     */
    public static Count loadCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String account = prefs.getString(KEY_ACCOUNT, "");
        // An empty stored account counts as none, and the password is read only when an account
        // exists.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        Count count = new Count();
        count.account = account;
        count.psw = prefs.getString(KEY_PSW, "");
        return count;
    }

    /**
     * 记住登录成功的账号
     */
    public static void submitLogin(Context context, String account, String psw) {
        // commit writes synchronously, so both values are stored before this returns.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_ACCOUNT, account).putString(KEY_PSW, psw).commit();
    }

    /**
     * QQ 头像地址末尾的尺寸 40 换成 100
     */
    public static String replaceThumbSize(String url) {
        // Only a URL ending in "/40" changes, with its last three characters replaced: ".../40"
        // becomes ".../100". Any other URL, including null, passes through unchanged.
        if (url != null && url.endsWith("/40")) {
            return url.substring(0, url.length() - 3) + "/100";
        }
        return url;
    }

    /**
     * 本机标识：首次使用时生成并保存
     */
    public String getDeviceId(Context context) {
        // An instance method, unlike the rest of the class. The first call without a stored id
        // creates a random UUID and commits it, so later calls return the same value until the app
        // data is cleared.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    // ------------------------------------------------------------------ 其他

    public static void saveIntMap(Context context, HashMap<Integer, Integer> map) {
        // Stored as Gson JSON. The integer keys become JSON object names, which are strings, and
        // the TypeToken in loadIntMap turns them back into Integer.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_INT_MAP, new Gson().toJson(map)).commit();
    }

    /**
     * 没有保存过时为 null
     */
    public static HashMap<Integer, Integer> loadIntMap(Context context) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_INT_MAP, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<HashMap<Integer, Integer>>() {
            }.getType());
        } catch (Exception e) {
            // Malformed JSON is treated like a map that was never saved.
            return null;
        }
    }

    /**
     * 追加一段崩溃信息到 SD 卡上的 crash_log.txt
     */
    public static void appendCrashLog(String text) {
        try {
            // Opens the file in append mode, so each call adds one line to it. Failures, such as
            // missing writable storage, are ignored.
            FileWriter writer = new FileWriter(Environment.getExternalStorageDirectory() + "/gaokaobang/crash_log.txt", true);
            writer.write(text + "\n");
            writer.close();
        } catch (Exception e) {
        }
    }
}
