/*
 * setdata flattens each section's content pieces into a plain string, putting a label "[图n]" where
 * a picture goes and collecting an ImageItemData with its URL and section flag. It sets the texts
 * and visibilities, then starts one ImageLoadThread per section, for analysis and answer only when
 * showAnswer is set. loadBitmap runs on those threads and keeps each decoded bitmap in a map keyed
 * by URL, which getImageSize reads. buildRichText later swaps labels for ImageSpans, and
 * setMyAnswer and setMyOptions show the result. The flags must be set before setdata, which reads
 * showAnswer and showBottom.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastQuestionInfoModelNet;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastQuestionOptionContentDataModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastQuestionOptionDataModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One question: stem, options, answer and analysis, then the "回答正确 / 回答错误" mark at the bottom.
 * A content piece of type "2" is a picture URL, any other type is text. Each section is first
 * shown with a placeholder per picture; ImageLoadThread then loads the pictures and
 * AnswerMessageHandler puts them in (what 0 stem, 1 options, 2 analysis, 3 answer).
 */
public class ViewQuestionDetail extends LinearLayout implements View.OnClickListener {

	/**
	 * Compared with equals on the constant, so a null piece type counts as text.
	 */
	private static final String TYPE_IMAGE = "2";

	Context context;
	CustomTextView questionView;
	View optionsTitleView;
	CustomTextView optionsView;
	CustomTextView analysisView;
	private CustomTextView answerView;
	private View answerTitleView;
	private View analysisTitleView;
	private TextView bottomView;

	String questionText = "";
	String optionsText = "";
	String analysisText = "";
	private String answerText = "";

	final Handler handler;
	/**
	 * Written by loader threads and read by getImageSize; every access is synchronized on the map
	 * itself.
	 */
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	/**
	 * Set from the display in init and overridable through the setters; buildRichText reads them
	 * when it runs to work out the widest picture.
	 */
	private int screenWidth;
	private float screenDensity;
	private boolean showBottom;
	private boolean canOperateBottom;
	private boolean showAnswer;
	private boolean canOperateISee;
	private String iSee;

	public ViewQuestionDetail(Context context) {
		super(context);
		this.handler = new AnswerMessageHandler(this);
		init(context);
	}

	public ViewQuestionDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.handler = new AnswerMessageHandler(this);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Must be set before the addTitle calls below, which use it for their top padding.
		screenDensity = context.getResources().getDisplayMetrics().density;
		// 10 dp on every side, e.g. 30 px at density 3; buildRichText subtracts this padding again
		// from the screen width.
		int padding = (int) (10 * screenDensity);
		setPadding(padding, padding, padding, padding);

		questionView = addText();
		optionsTitleView = addTitle("选项");
		optionsView = addText();
		answerTitleView = addTitle("答案");
		answerView = addText();
		analysisTitleView = addTitle("解析");
		analysisView = addText();
		bottomView = new TextView(context);
		bottomView.setPadding(0, padding, 0, padding);
		bottomView.setTextColor(0xFF00AAEA);
		bottomView.setOnClickListener(this);
		addView(bottomView);
	}

	private CustomTextView addText() {
		CustomTextView view = new CustomTextView(context);
		view.setTextColor(0xFF333333);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(view);
		return view;
	}

	private TextView addTitle(String title) {
		TextView view = new TextView(context);
		view.setText(title);
		view.setTextColor(Color.BLACK);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setPadding(0, (int) (10 * screenDensity), 0, 0);
		addView(view);
		return view;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenDensity(float screenDensity) {
		this.screenDensity = screenDensity;
	}

	/**
	 * These setters only store a flag; it takes effect at the next setdata, showISee or click.
	 */
	public void setShowBottom(boolean showBottom) {
		this.showBottom = showBottom;
	}

	public void setCanOperateBottom(boolean canOperateBottom) {
		this.canOperateBottom = canOperateBottom;
	}

	public void setShowAnswer(boolean showAnswer) {
		this.showAnswer = showAnswer;
	}

	public void setCanOperateISee(boolean canOperateISee) {
		this.canOperateISee = canOperateISee;
	}

	/**
	 * "1" marks the question as answered right.
	 */
	public void setISeeorNot(String iSee) {
		this.iSee = iSee;
	}

	public void setdata(ForecastQuestionInfoModelNet data) {
		List<ImageItemData> questionImages = new ArrayList<ImageItemData>();
		StringBuilder text = new StringBuilder();
		// Topic and content share one text and one picture list, so labels are numbered across
		// both, e.g. one picture in each gives [图1] then [图2].
		appendPieces(text, data.main_topic, questionImages, 0);
		appendPieces(text, data.content, questionImages, 0);
		questionText = text.toString();

		List<ImageItemData> optionImages = new ArrayList<ImageItemData>();
		text = new StringBuilder();
		if (data.options != null) {
			for (ForecastQuestionOptionDataModel option : data.options) {
				// Options are separated by newlines, each starting with its symbol and ". ";
				// picture labels are numbered across all options.
				if (text.length() > 0) {
					text.append("\n");
				}
				text.append(option.symbol).append(". ");
				appendPieces(text, option.content, optionImages, 1);
			}
		}
		optionsText = text.toString();

		List<ImageItemData> analysisImages = new ArrayList<ImageItemData>();
		text = new StringBuilder();
		appendPieces(text, data.analytical_step, analysisImages, 2);
		analysisText = text.toString();

		List<ImageItemData> answerImages = new ArrayList<ImageItemData>();
		text = new StringBuilder();
		appendPieces(text, data.answer, answerImages, 3);
		answerText = text.toString();

		questionView.setMText(questionText);
		optionsView.setMText(optionsText);
		// The options title and text are hidden when nothing was built, e.g. options null or
		// empty.
		int optionsVisibility = optionsText.length() > 0 ? View.VISIBLE : View.GONE;
		optionsTitleView.setVisibility(optionsVisibility);
		optionsView.setVisibility(optionsVisibility);
		answerView.setMText(answerText);
		analysisView.setMText(analysisText);
		// showAnswer hides the answer and the analysis together with their titles.
		int answerVisibility = showAnswer ? View.VISIBLE : View.GONE;
		answerTitleView.setVisibility(answerVisibility);
		answerView.setVisibility(answerVisibility);
		analysisTitleView.setVisibility(answerVisibility);
		analysisView.setVisibility(answerVisibility);
		showISee();

		// Started after setMText, so the labels show first; each thread has its own list and flag,
		// telling the handler which view to update.
		new ImageLoadThread(this, questionImages, 0).start();
		new ImageLoadThread(this, optionImages, 1).start();
		if (showAnswer) {
			new ImageLoadThread(this, analysisImages, 2).start();
			new ImageLoadThread(this, answerImages, 3).start();
		}
	}

	private void appendPieces(StringBuilder text, List<ForecastQuestionOptionContentDataModel> pieces,
			List<ImageItemData> images, int flag) {
		if (pieces == null) {
			return;
		}
		for (ForecastQuestionOptionContentDataModel piece : pieces) {
			// A piece with a null value is skipped outright, so a picture without a URL gets no
			// label.
			if (piece.value == null) {
				continue;
			}
			if (TYPE_IMAGE.equals(piece.type)) {
				ImageItemData item = new ImageItemData(this);
				// Numbered from the list size, so labels are 1-based per list, e.g. the third
				// picture is "[图3]".
				item.label = "[图" + (images.size() + 1) + "]";
				item.imageUrl = piece.value;
				item.flag = flag;
				images.add(item);
				text.append(item.label);
			} else {
				text.append(piece.value);
			}
		}
	}

	private void showISee() {
		bottomView.setVisibility(showBottom ? View.VISIBLE : View.GONE);
		// Null or any value other than "1" shows 回答错误.
		bottomView.setText("1".equals(iSee) ? "回答正确" : "回答错误");
	}

	@Override
	public void onClick(View v) {
		// Toggles only when both flags are set; anything other than "1", null included, becomes
		// "1".
		if (canOperateBottom && canOperateISee) {
			iSee = "1".equals(iSee) ? "0" : "1";
			showISee();
		}
	}

	/**
	 * Puts the loaded pictures in place of their labels. Pictures keep their size in dp, shrunk to
	 * the text width; analysis pictures are always stretched to the text width. Appends to into
	 * when it is given.
	 */
	SpannableStringBuilder buildRichText(String text, List<ImageItemView> images, boolean isAnalysis,
			SpannableStringBuilder into) {
		// start shifts the positions found in text to where text lands in buffer when appending to
		// existing content.
		SpannableStringBuilder buffer = into != null ? into : new SpannableStringBuilder();
		int start = buffer.length();
		buffer.append(text);
		int maxWidth = screenWidth - getPaddingLeft() - getPaddingRight();
		for (ImageItemView image : images) {
			// indexOf finds only the first occurrence; a picture with no bitmap, no label found or
			// a width of 0 or less is skipped, and its label text stays.
			int index = text.indexOf(image.name);
			if (image.bitmap == null || index < 0 || image.width <= 0) {
				continue;
			}
			// Pixel sizes are treated as dp. E.g. 300x200 at density 2 becomes 600x400; with a 720
			// px screen and 20 px padding per side maxWidth is 680, so it stays 600x400, but in
			// analysis it is stretched to 680x453.
			float width = image.width * screenDensity;
			float height = image.height * screenDensity;
			if (isAnalysis || width > maxWidth) {
				// Height is scaled before width is overwritten, because the ratio needs the old
				// width.
				height = height * maxWidth / width;
				width = maxWidth;
			}
			BitmapDrawable drawable = new BitmapDrawable(getResources(), image.bitmap);
			// These bounds decide the size the span draws at.
			drawable.setBounds(0, 0, (int) width, (int) height);
			buffer.setSpan(new ImageSpan(drawable), start + index, start + index + image.name.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return buffer;
	}

	void setMyAnswer(List<ImageItemView> images) {
		answerView.setMText(buildRichText(answerText, images, false, null));
	}

	void setMyOptions(List<ImageItemView> images) {
		optionsView.setMText(buildRichText(optionsText, images, false, null));
	}

	/**
	 * Runs on ImageLoadThread. Returns null when the picture can't be fetched.
	 */
	Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// 10 s each for connecting and reading; a timeout or any other failure is caught and
			// null is returned.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a successful decode is cached, so a failed URL later gives {0, 0} from
		// getImageSize.
		if (bitmap != null) {
			synchronized (bitmaps) {
				bitmaps.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Height and width of a picture loaded by loadBitmap, {0, 0} if it was not loaded.
	 */
	float[] getImageSize(String url) {
		Bitmap bitmap;
		synchronized (bitmaps) {
			bitmap = bitmaps.get(url);
		}
		if (bitmap == null) {
			return new float[] { 0, 0 };
		}
		// Height comes first, then width.
		return new float[] { bitmap.getHeight(), bitmap.getWidth() };
	}
}
