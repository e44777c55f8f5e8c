/*
 * Builds ShareSDK share parameters for WeChat, WeChat Moments, Sina Weibo, QQ and QZone and hands
 * them to the matching Platform. Each method creates the platform, removes its stored account,
 * attaches the caller's listener, then fills title, text, image and link. It sets the SSO flag
 * last and then shares, and results reach the caller only through that listener. The integer flag
 * picks the image source: 0 means an image URL, with a fallback when it is empty, and 1 means a
 * local path built through AppUtils. WeChat, Weibo and QQ show a toast instead of sharing when the
 * client is not installed. QZone checks the QQ client before any setup, and Moments does no check.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 分享辅助类
 */
public class ShareHelper {

    /**
     * @param context
     * @param listener      回调监听器
     * @param shareType     类型
     * @param title         共享的标题
     * @param text          分享的内容
     * @param description   未使用
     * @param imageData     图片地址
     * @param webPageUrl    分享的链接
     * @param isNetworkPath 0 表示网络图片地址，1 表示生成本地图片路径
     */
    public void shareToWechat(final Context context, final PlatformActionListener listener, int shareType, String title, String text, String description, String imageData, String webPageUrl, int isNetworkPath) {
        Platform platform = new Wechat(context);
        // 移除授权
        platform.getDb().removeAccount();
        platform.setPlatformActionListener(listener);
        Wechat.ShareParams shareParams = new Wechat.ShareParams();
        shareParams.setShareType(shareType);
        shareParams.setTitle(title);
        shareParams.setText(text);
        // With flag 0, an empty imageData falls back to the R.drawable.icon bitmap sent as raw
        // image data. A flag other than 0 or 1 sets no image at all.
        if (isNetworkPath == 0) {
            if (TextUtils.isEmpty(imageData)) {
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);//icon即你要插入的图片
                shareParams.setImageData(b);
            } else {
                shareParams.setImageUrl(imageData);
            }
        } else if (isNetworkPath == 1) {
            // With flag 1, imageData goes to AppUtils.createShareImagePath with 100, 100 and 3,
            // and the result is used as a local image path.
            shareParams.setImagePath(AppUtils.createShareImagePath(imageData, 100, 100, 3));
        }
        shareParams.setUrl(webPageUrl);
        // SSOSetting gets true here and for QZone and Moments, and false for Weibo and QQ.
        platform.SSOSetting(true);
        // When the client is missing, nothing here calls the listener, so the caller only sees the
        // toast.
        if (!platform.isClientValid()) {
            ToastUtils.showToastMessage(context, "请先安装微信", 1000);
        } else {
            platform.share(shareParams);
        }
    }

    /**
     * @param context
     * @param listener    回调监听器
     * @param text        share content
     * @param imagePath   local resource,网络路径
     * @param canvasSrc   与分享内容一起格式化的文本
     * @param isNetString 0 表示网络图片地址，1 表示本地路径
     */
    public void shareToWeibo(final Context context, final PlatformActionListener listener, String text, String imagePath, String canvasSrc, int isNetString) {
        Platform platform = new SinaWeibo(context);
        // 移除授权
        platform.getDb().removeAccount();
        platform.setPlatformActionListener(listener);
        SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
        // Weibo gets no title or URL field; its only text is what AppUtils.formatTextWithTag
        // builds from text and canvasSrc.
        shareParams.setText(AppUtils.formatTextWithTag(text, canvasSrc));
        if (isNetString == 0) {
            if (TextUtils.isEmpty(imagePath)) {
                // The empty-URL fallback here is a saved file named iconpic.jpg located by
                // AppUtils, not the bundled drawable used for WeChat.
                String path = AppUtils.getSavedImagePath("iconpic.jpg");
                shareParams.setImagePath(path);
            } else {
                shareParams.setImageUrl(imagePath);
            }
        } else if (isNetString == 1) {
            // Unlike the other methods, flag 1 uses imagePath as given, without
            // createShareImagePath.
            shareParams.setImagePath(imagePath);
        }
        platform.SSOSetting(false);
        if (!platform.isClientValid()) {
            ToastUtils.showToastMessage(context, "请先安装新浪微博", 1000);
        } else {
            platform.share(shareParams);
        }
    }

    /**
     * @param context
     * @param listener    回调监听器
     * @param title       标题
     * @param titleUrl    对应标题的链接
     * @param text        内容
     * @param imagePath   同样本地 or 网络
     * @param canvasSrc   分享的链接
     * @param isNetString 0 表示网络图片地址，1 表示生成本地图片路径
     */
    public void shareToQQ(final Context context, final PlatformActionListener listener, String title, String titleUrl, String text, String imagePath, String canvasSrc, int isNetString) {
        Platform platform = new QQ(context);
        // 移除授权
        platform.getDb().removeAccount();
        platform.setPlatformActionListener(listener);
        QQ.ShareParams shareParams = new QQ.ShareParams();
        shareParams.setTitle(title);
        // QQ carries two links: titleUrl here, and canvasSrc set as the URL further down.
        shareParams.setTitleUrl(titleUrl);
        shareParams.setText(text);
        if (isNetString == 0) {
            if (TextUtils.isEmpty(imagePath)) {
                String path = AppUtils.getSavedImagePath("iconpic.jpg");
                shareParams.setImagePath(path);
            } else {
                shareParams.setImageUrl(imagePath);
            }
        } else if (isNetString == 1) {
            shareParams.setImagePath(AppUtils.createShareImagePath(imagePath, 100, 100, 3));
        }
        shareParams.setUrl(canvasSrc);
        platform.SSOSetting(false);
        if (!platform.isClientValid()) {
            ToastUtils.showToastMessage(context, "请先安装腾讯QQ", 1000);
        } else {
            platform.share(shareParams);
        }
    }

    /**
     * @param context
     * @param listener
     * @param title
     * @param titleUrl  对应标题的链接
     * @param text      内容
     * @param imagePath
     * @param canvasSrc 未使用
     * @param site
     * @param siteUrl
     * @param isNetString
     */
    public void shareToQZone(final Context context, final PlatformActionListener listener, String title, String titleUrl, String text, String imagePath, String canvasSrc, String site, String siteUrl, int isNetString) {
        // The install check uses a QQ platform object and returns before the QZone platform is
        // created or its account is removed.
        QQ qq = new QQ(context);
        if (!qq.isClientValid()) {
            ToastUtils.showToastMessage(context, "请先安装QQ空间", 1000);
            return;
        }
        Platform platform = new QZone(context);
        // 移除授权
        platform.getDb().removeAccount();
        platform.setPlatformActionListener(listener);
        QZone.ShareParams CanvasShareparams = new QZone.ShareParams();
        String titlevalue = "";
        String textvalue = "";
        // Title is cut to its first 200 characters and text to its first 599, so a 250-character
        // title becomes 200 characters. An empty or null value passes through unchanged.
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 200) {
                titlevalue = title.substring(0, 200);
            } else {
                titlevalue = title;
            }
        } else {
            titlevalue = title;
        }

        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 599) {
                textvalue = text.substring(0, 599);
            } else {
                textvalue = text;
            }
        } else {
            textvalue = text;
        }

        // trim() is called on title, titleUrl, text, site and siteUrl, so each must be non-null by
        // this point or this line throws.
        CanvasShareparams.setTitle(titlevalue.trim());
        CanvasShareparams.setTitleUrl(titleUrl.trim());
        CanvasShareparams.setText(textvalue.trim());

        if (isNetString == 0) {
            if (TextUtils.isEmpty(imagePath)) {
                String path = AppUtils.getSavedImagePath("iconpic.jpg");
                // Image fields are set only when the trimmed value is non-empty, so a blank result
                // leaves QZone with no image.
                if (!TextUtils.isEmpty(path.trim()))
                    CanvasShareparams.setImagePath(path.trim());
            } else {

                if (!TextUtils.isEmpty(imagePath.trim()))
                    CanvasShareparams.setImageUrl(imagePath.trim());
            }
        } else if (isNetString == 1) {
            String imgPath = AppUtils.createShareImagePath(imagePath, 100, 100, 3);
            if (!TextUtils.isEmpty(imgPath.trim()))
                CanvasShareparams.setImagePath(imgPath.trim());
        }

        CanvasShareparams.setSite(site.trim());
        CanvasShareparams.setSiteUrl(siteUrl.trim());
        platform.SSOSetting(true);
        platform.share(CanvasShareparams);
    }

    /**
     * @param context
     * @param listener
     * @param shareType
     * @param title     标题
     * @param text      内容
     * @param url       未使用
     * @param imagePath 图片地址
     * @param webLink   分享的链接
     * @param isNetPath 0 表示网络图片地址，其他值表示生成本地图片路径
     */
    public void shareToWechatMoments(final Context context, final PlatformActionListener listener, int shareType, String title, String text, String url, String imagePath, String webLink, int isNetPath) {
        Platform platform = new WechatMoments(context);
        // 移除授权
        platform.getDb().removeAccount();
        platform.setPlatformActionListener(listener);
        WechatMoments.ShareParams nShareParams = new WechatMoments.ShareParams();
        nShareParams.setShareType(shareType);
        nShareParams.setTitle(title);
        nShareParams.setText(text);
        // Here any flag other than 0, not only 1, takes the createShareImagePath branch.
        if (isNetPath == 0) {
            if (TextUtils.isEmpty(imagePath)) {

                Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);//icon即你要插入的图片
                nShareParams.setImageData(b);
            } else {
                nShareParams.setImageUrl(imagePath);
            }
        } else {
            nShareParams.setImagePath(AppUtils.createShareImagePath(imagePath, 100, 100, 3));
        }

        nShareParams.setUrl(webLink);
        platform.SSOSetting(true);
        platform.share(nShareParams);
    }
}
