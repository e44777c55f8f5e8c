/*
 * Input for image loading: a label, an image URL and a flag, each read by ImageLoadThread.
 */
package com.jalsaza.universitystrategy.history.widget;

class ImageItemData{
    public String label;
    public String imageUrl;
    public int flag;
    final ViewQuestionDetail detailView;

    ImageItemData(ViewQuestionDetail detailView) {
        this.detailView = detailView;
    }
}
