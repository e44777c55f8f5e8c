/*
 * Full-width popup that offers a grid of subject buttons, highlights the current subject and
 * reports taps through an OnForecastSubjectClickListener. The constructor does all setup in order:
 * inflate the layout, find and wire the ten buttons, build the subject list and labels, highlight
 * the current subject, then configure the window. Eight subjects are listed, so buttons 1 to 8 map
 * to list positions 0 to 7. contentView and listener are package-private because
 * SubjectPopupTouchListener reads both to treat a touch above the selector as a cancel.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.MyInterface.OnForecastSubjectClickListener;

import java.util.ArrayList;
import java.util.List;

public class SubjectPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Inflated root of the popup. SubjectPopupTouchListener also reads it to find the selector's
     * top edge.
     */
    View contentView;
    private Activity activity;
    /**
     * Only a positive value is applied as the window height; zero or less keeps the height the
     * PopupWindow constructor gave it.
     */
    private int popupHeight = 0;

    /**
     * The list order sets the mapping used everywhere else: position i is shown on button i + 1
     * and is reported as position i in onClick.
     */
    private List<SubjectItem> subjects;
    private TextView subjectView1;
    private TextView subjectView2;
    private TextView subjectView3;
    private TextView subjectView4;
    private TextView subjectView5;
    private TextView subjectView6;
    private TextView subjectView7;
    private TextView subjectView8;
    private TextView subjectView9;
    private TextView subjectView10;

    /**
     * May be null. Every call site in this class and in SubjectPopupTouchListener checks it first.
     */
    OnForecastSubjectClickListener listener;

    /**
     * currentSubject is a subject id, not a button position. Passing 5 highlights button 3,
     * because id 5 sits at list position 2.
     */
    public SubjectPopupWindow(Activity context, int popupHeight, OnForecastSubjectClickListener listener, int currentSubject) {
        super(context);
        this.listener = listener;
        this.activity = context;
        this.popupHeight = popupHeight;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout width and height are not applied.
        // The window size comes from setWidth and setHeight below.
        contentView = inflater.inflate(R.layout.layout_choose_subject, null);

        // The lookups go through contentView rather than the window, because setContentView is
        // only called further down.
        subjectView1 = (TextView) contentView
                .findViewById(R.id.textViewSubject1);
        subjectView2 = (TextView) contentView
                .findViewById(R.id.textViewSubject2);
        subjectView3 = (TextView) contentView
                .findViewById(R.id.textViewSubject3);
        subjectView4 = (TextView) contentView
                .findViewById(R.id.textViewSubject4);
        subjectView5 = (TextView) contentView
                .findViewById(R.id.textViewSubject5);
        subjectView6 = (TextView) contentView
                .findViewById(R.id.textViewSubject6);
        subjectView7 = (TextView) contentView
                .findViewById(R.id.textViewSubject7);
        subjectView8 = (TextView) contentView
                .findViewById(R.id.textViewSubject8);
        subjectView9 = (TextView) contentView
                .findViewById(R.id.textViewSubject9);
        subjectView10 = (TextView) contentView.findViewById(R.id.textViewSubject10);

        // 设置按钮监听
        subjectView1.setOnClickListener(this);
        subjectView2.setOnClickListener(this);
        subjectView3.setOnClickListener(this);
        subjectView4.setOnClickListener(this);
        subjectView5.setOnClickListener(this);
        subjectView6.setOnClickListener(this);
        subjectView7.setOnClickListener(this);
        subjectView8.setOnClickListener(this);
        subjectView9.setOnClickListener(this);
        subjectView10.setOnClickListener(this);

        // Both calls need the button fields found above. selectSubject first resets all ten
        // buttons, so at most one ends up highlighted.
        initSubjects();
        this.selectSubject(currentSubject);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        if (popupHeight > 0) {
            this.setHeight(popupHeight);
        }
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(dw);

        // Touches on the content view that no button takes go to SubjectPopupTouchListener, which
        // cancels and dismisses when the touch ends above the selector.
        contentView.setOnTouchListener(new SubjectPopupTouchListener(this));
    }

    /**
     * Creates ten items with ids 1 to 10 but adds only eight of them, so the list holds ids 1, 2,
     * 5, 6, 7, 8, 9 and 10 at positions 0 to 7.
     */
    private void initSubjects() {
        subjects = new ArrayList<SubjectItem>();

        SubjectItem subject1 = new SubjectItem(this);
        subject1.id = 1;
        subject1.name = "理数";

        SubjectItem subject2 = new SubjectItem(this);
        subject2.id = 2;
        subject2.name = "文数";

        SubjectItem subject3 = new SubjectItem(this);
        subject3.id = 3;
        subject3.name = "语文";

        SubjectItem subject4 = new SubjectItem(this);
        subject4.id = 4;
        subject4.name = "英语";

        SubjectItem subject5 =  new SubjectItem(this);
        subject5.id = 5;
        subject5.name = "物理";

        SubjectItem subject6 =  new SubjectItem(this);
        subject6.id = 6;
        subject6.name = "化学";

        SubjectItem subject7 =  new SubjectItem(this);
        subject7.id = 7;
        subject7.name = "生物";

        SubjectItem subject8 =  new SubjectItem(this);
        subject8.id = 8;
        subject8.name = "历史";

        SubjectItem subject9 =  new SubjectItem(this);
        subject9.id = 9;
        subject9.name = "地理";

        SubjectItem subject10 = new SubjectItem(this);
        subject10.id = 10;
        subject10.name = "政治";

        subjects.add(subject1);
        subjects.add(subject2);

        subjects.add(subject5);
        subjects.add(subject6);

        subjects.add(subject7);
        subjects.add(subject8);

        subjects.add(subject9);
        subjects.add(subject10);

        // Labels come from list positions 0 to 7. Buttons 9 and 10 get no text here and keep
        // whatever the layout gives them. Adding list entries does not label those buttons unless
        // lines for positions 8 and 9 are added.
        subjectView1.setText(subjects.get(0).name);
        subjectView2.setText(subjects.get(1).name);
        subjectView3.setText(subjects.get(2).name);
        subjectView4.setText(subjects.get(3).name);
        subjectView5.setText(subjects.get(4).name);
        subjectView6.setText(subjects.get(5).name);
        subjectView7.setText(subjects.get(6).name);
        subjectView8.setText(subjects.get(7).name);
    }

    /**
     * type is a subject id. Because ids 3 and 4 are not in the list, ids 5 to 10 appear two
     * buttons earlier than their number; for example, id 7 is at position 4 and so on button 5.
     * Any value outside 1 to 10 leaves every button in the reset style.
     */
    private void selectSubject(int type) {
        // 每次选中都先重置按钮样式
        resetSubjectStyles();
        switch (type) {
            case 1:
                highlightView(subjectView1);
                break;
            case 2:
                highlightView(subjectView2);
                break;
            case 3:
                highlightView(subjectView3);
                break;
            case 4:
                highlightView(subjectView4);
                break;
            case 5:
                highlightView(subjectView3);
                break;
            case 6:
                highlightView(subjectView4);
                break;
            case 7:
                highlightView(subjectView5);
                break;
            case 8:
                highlightView(subjectView6);
                break;
            case 9:
                highlightView(subjectView7);
                break;
            case 10:
                highlightView(subjectView8);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the selected look: white text on a filled green rounded background, both taken from
     * the activity's resources.
     */
    private void highlightView(TextView button) {
        button.setTextColor(activity.getResources().getColor(
                R.color.white));
        button.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_green_filled));
    }

    /**
     * Restores the unselected look on all ten buttons, including 9 and 10, so any earlier
     * highlight is cleared before a new one is applied.
     */
    private void resetSubjectStyles() {
        subjectView1.setTextColor(activity.getResources().getColor(
                R.color.black_1));
        subjectView1.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_gray_unfilled));
        subjectView2.setTextColor(activity.getResources().getColor(
                R.color.black_1));
        subjectView2.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_gray_unfilled));
        subjectView3.setTextColor(activity.getResources().getColor(
                R.color.black_1));
        subjectView3.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_gray_unfilled));
        subjectView4.setTextColor(activity.getResources().getColor(
                R.color.black_1));
        subjectView4.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_gray_unfilled));
        subjectView5.setTextColor(activity.getResources().getColor(
                R.color.black_1));
        subjectView5.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_gray_unfilled));
        subjectView6.setTextColor(activity.getResources().getColor(
                R.color.black_1));
        subjectView6.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_gray_unfilled));
        subjectView7.setTextColor(activity.getResources().getColor(
                R.color.black_1));
        subjectView7.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_gray_unfilled));
        subjectView8.setTextColor(activity.getResources().getColor(
                R.color.black_1));
        subjectView8.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_gray_unfilled));
        subjectView9.setTextColor(activity.getResources().getColor(
                R.color.black_1));
        subjectView9.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_gray_unfilled));
        subjectView10.setTextColor(activity.getResources().getColor(
                R.color.black_1));
        subjectView10.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.bg_corner_radius_gray_unfilled));
    }

    /**
     * Restyles first, so the tapped button is highlighted even when no listener is set. Each
     * button reports its position, which is its number minus one, together with that list entry's
     * id and name. Buttons 9 and 10 have no list entry while the list holds eight, so they report
     * nothing.
     */
    @Override
    public void onClick(View v) {
        this.resetSubjectStyles();
        // The cast holds because only the ten subject TextViews register this class as their click
        // listener. The window is not dismissed here.
        highlightView((TextView) v);

        int id = v.getId();
        switch (id) {
            case R.id.textViewSubject1:
                if (listener != null)
                    listener.OnForecastSubjectClick(v, 0, subjects.get(0).id, subjects.get(0).name);
                break;
            case R.id.textViewSubject2:
                if (listener != null)
                    listener.OnForecastSubjectClick(v, 1, subjects.get(1).id, subjects.get(1).name);
                break;
            case R.id.textViewSubject3:
                if (listener != null)
                    listener.OnForecastSubjectClick(v, 2, subjects.get(2).id, subjects.get(2).name);
                break;
            case R.id.textViewSubject4:
                if (listener != null)
                    listener.OnForecastSubjectClick(v, 3, subjects.get(3).id, subjects.get(3).name);
                break;
            case R.id.textViewSubject5:
                if (listener != null)
                    listener.OnForecastSubjectClick(v, 4, subjects.get(4).id, subjects.get(4).name);
                break;
            case R.id.textViewSubject6:
                if (listener != null)
                    listener.OnForecastSubjectClick(v, 5, subjects.get(5).id, subjects.get(5).name);
                break;
            case R.id.textViewSubject7:
                if (listener != null)
                    listener.OnForecastSubjectClick(v, 6, subjects.get(6).id, subjects.get(6).name);
                break;
            case R.id.textViewSubject8:
                if (listener != null)
                    listener.OnForecastSubjectClick(v, 7, subjects.get(7).id, subjects.get(7).name);
                break;
            case R.id.textViewSubject9:
                // With the current eight-entry list, this size check is what stops index 8 from
                // throwing. Extending the list to nine or ten entries makes buttons 9 and 10
                // report with no other change in this method.
                if (listener != null && subjects.size() > 8)
                    listener.OnForecastSubjectClick(v, 8, subjects.get(8).id, subjects.get(8).name);
                break;
            case R.id.textViewSubject10:
                if (listener != null && subjects.size() > 9)
                    listener.OnForecastSubjectClick(v, 9, subjects.get(9).id, subjects.get(9).name);


                break;
        }
    }
}
