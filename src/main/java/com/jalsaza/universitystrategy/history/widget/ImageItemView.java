/*
 * Result of loading one image: the bitmap with its URL, name, type and pixel size. ImageLoadThread
 * fills it, and AnswerMessageHandler passes it on for display.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.graphics.Bitmap;

public class ImageItemView{
    public String url;          //保存该图片的下载地址
    public Bitmap bitmap;       //图片文件
    public String name;
    public int height;
    public int width;
    public int type;
    final ViewQuestionDetail detailView;

    public ImageItemView(ViewQuestionDetail detailView) {
        this.detailView = detailView;
    }
}
