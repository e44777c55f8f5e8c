/*
 * Background thread that loads each requested image and its size in order and wraps them as
 * ImageItemView objects. It then posts the whole list to the view's handler in a single message
 * tagged with the caller's what code.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class ImageLoadThread extends Thread{
	final ViewQuestionDetail detailView;
	private final List<ImageItemData> items;
	private final int what;
	ImageLoadThread(ViewQuestionDetail detailView, List<ImageItemData> items, int what){
		this.detailView = detailView;
		this.items = items;
		this.what = what;
	}
	@Override
	public void run() {							
		List<ImageItemView> list = new ArrayList<ImageItemView>();
		Bitmap bitmap;
		ImageItemData item;
		for(int i=0; i<items.size(); i++){
			item = items.get(i);
			String url = item.imageUrl;
			bitmap = detailView.loadBitmap(url);
            // size[0] is the height and size[1] the width; both are truncated to int below.
            float[] size = detailView.getImageSize(url);
            
			ImageItemView itemView = new ImageItemView(detailView);
			itemView.bitmap = bitmap;
            itemView.url = url;
            itemView.name = item.label;
            itemView.type = item.flag;
            itemView.height = (int) size[0];
            itemView.width = (int) size[1];
            list.add(itemView);
		}
		// The message is sent even when items is empty, so the handler still rebuilds the text.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = list;
		detailView.handler.sendMessage(msg);
	}	
}
