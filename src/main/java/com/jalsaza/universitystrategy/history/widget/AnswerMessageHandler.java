/*
 * Handler that takes the image lists built by ImageLoadThread and fills ViewQuestionDetail's text
 * widgets. It picks the target by msg.what: 0 is the question, 1 the options, 2 the analysis, and
 * 3 and 4 hand the list to setMyAnswer and setMyOptions.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;

import java.util.List;

class AnswerMessageHandler extends Handler{
	final ViewQuestionDetail detailView;

	AnswerMessageHandler(ViewQuestionDetail detailView) {
		this.detailView = detailView;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		SpannableStringBuilder buffer;
		// The unchecked cast expects the sender to put a List<ImageItemView> in obj; a what value
		// outside 0 to 4 matches no case and changes nothing.
		List<ImageItemView> list = (List<ImageItemView>) msg.obj;		
		
		switch(what){
		case 0://题干					
			detailView.questionView.setMText("");
			buffer = detailView.buildRichText(detailView.questionText, list, false, null);
			detailView.questionView.setMText(buffer);			
			break;		
		case 1://选项
			// The options title is hidden whenever option text is rebuilt.
			detailView.optionsTitleView.setVisibility(View.GONE);
			detailView.optionsView.setMText("");
			buffer = detailView.buildRichText(detailView.optionsText, list, false, null);
			detailView.optionsView.setMText(buffer);			
			break;
		case 2://解析
			detailView.analysisView.setMText("");
			// Of the three rich-text cases, only the analysis passes true to buildRichText.
			buffer = detailView.buildRichText(detailView.analysisText, list, true, null);
			detailView.analysisView.setMText(buffer);			
			break;
		case 3://我的回答
			detailView.setMyAnswer(list);											
			break;
		case 4://我的选项
			detailView.setMyOptions(list);									
			break;
		}
	}	
}
