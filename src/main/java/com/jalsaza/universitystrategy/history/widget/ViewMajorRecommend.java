/*
 * Lays out recommended majors as tappable text tags in horizontal rows, starting a new row when a
 * tag would not fit containerWidth. Each tag's width is estimated from its character count, not
 * measured. Each row is added to tagContainer when the next tag overflows it or when the last tag
 * is placed. Clicks go to a HotMajorClickListener built from this view and the major; the listener
 * from setOnHotMajorItemClickListener is kept in a package-visible field.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.MyInterface.MajorSearchHotInfoBaseModel;
import com.jalsaza.universitystrategy.history.model.MyInterface.OnHotMajorItemClickListener;
import com.jalsaza.universitystrategy.history.util.AppUtils;

import java.util.List;

import m.framework.utils.Utils;

/**
 * 专业推荐组件
 *
 */
public class ViewMajorRecommend extends LinearLayout{
    private View inflatedView;
    private LinearLayout tagContainer;
    public ViewMajorRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public ViewMajorRecommend(Context context) {
        super(context);
        init(context);
    }
    /**
     * Inflates the layout into this view and keeps the container that receives the rows of tags.
     */
    private void init(Context context){
        inflatedView = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_major_recommend, this);
        tagContainer = (LinearLayout) inflatedView.findViewById(R.id.recommend_container_flv);
    }
    /**
     * The test is strict, so a total equal to containerWidth does not fit, and the padding counts
     * twice for the left and right sides.
     */
    private boolean fitsInLine(int lineWidth, int itemWidth,
                               int horizontalSpace, int paddingHorizontal, int containerWidth){
        if(lineWidth + itemWidth + horizontalSpace + paddingHorizontal * 2 < containerWidth){
            return true;
        }
        return false;
    }
    /**
     * 添加推荐的专业，按容器宽度自动换行
     * @param context
     * @param containerWidth 容器宽度
     * @param recommendMajors 推荐的专业
     */
    public void addMajors(Context context, int containerWidth,
                          List<MajorSearchHotInfoBaseModel> recommendMajors){
        // Rows are only ever appended; nothing removes earlier rows, so a second call adds a
        // second set. A null or empty list adds nothing.
        if(recommendMajors != null && recommendMajors.size() > 0){
            LinearLayout curTagLayout = new LinearLayout(context);
            curTagLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Estimated pixel width already used by the tags in the current row.
            int lineWidth = 0;
            for(int i = 0; i < recommendMajors.size(); i++){
                TextView tag = new TextView(context);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(Utils.dipToPx(context, 10), Utils.dipToPx(context, 5),
                        Utils.dipToPx(context, 10), Utils.dipToPx(context, 5));
                tag.setLayoutParams(lp);
                tag.setText(recommendMajors.get(i).major_name);
                tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
                tag.setOnClickListener(new HotMajorClickListener(this, context,
                        recommendMajors.get(i)));//设置监听器
                // Estimate: each character is taken to be as wide as the 20dp text size, so a
                // 4-character name counts as 80dp of text.
                int charWidth = AppUtils.dipToPx(20.0F, context);//字符单位宽
                int gap = Utils.dipToPx(context, 10);//间隔
                //左右内边距
                int paddingHorizontal = Utils.dipToPx(context, 10);
                tag.setPadding(Utils.dipToPx(context, 10), Utils.dipToPx(context, 5),
                        Utils.dipToPx(context, 10), Utils.dipToPx(context, 5));
                tag.setBackgroundColor(getResources().getColor(R.color.hot_recommend_bg));
                tag.setTextColor(getResources().getColor(R.color.black));
                int charCount = recommendMajors.get(i).major_name.length();
                // The fit test counts the gap and the padding twice, as each tag takes them.
                if(fitsInLine(lineWidth, charWidth * recommendMajors.get(i).major_name.length(),
                        gap * 2, paddingHorizontal, containerWidth)){

                    curTagLayout.addView(tag);//添加到当前组件
                    // At density 2 a 4-character tag costs 160 + 40 + 40 = 240px. With
                    // containerWidth 700, the first tag brings lineWidth to 240 and the second to
                    // 480. The third fails because 720 is not below 700.
                    lineWidth += charWidth * charCount + gap * 2 + paddingHorizontal * 2;
                    //判断是否最后一个元素
                    if(i == recommendMajors.size() - 1){
                        //显示新添加的行
                        tagContainer.addView(curTagLayout);
                    }
                }else{
                    //新添加一行前，先将之前的行显示出来
                    tagContainer.addView(curTagLayout);
                    //创建新行
                    curTagLayout = new LinearLayout(context);
                    // The finished row was added just above. If the very first tag already fails
                    // the test, that added row is the empty starting row, and this tag opens the
                    // next row.
                    curTagLayout.setLayoutParams(
                            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    curTagLayout.addView(tag);
                    //换行之后，重新计算当前行的总宽度
                    lineWidth = 0;
                    // The new row starts with this tag's cost alone; a tag wider than the
                    // container still gets its own row, since its fit is not tested again.
                    lineWidth += charWidth * charCount + gap * 2 + paddingHorizontal * 2;
                    //最后一个元素单独成行时也要显示出来
                    if(i == recommendMajors.size() - 1){
                        // A last tag that opens its own row would otherwise never be added,
                        // because the loop ends here.
                        tagContainer.addView(curTagLayout);
                    }
                }
            }
        }
    }
    OnHotMajorItemClickListener itemClickListener;

    /**
     * 当item中的链接被点击
     * @param listener
     */
    public void setOnHotMajorItemClickListener(OnHotMajorItemClickListener listener){
        this.itemClickListener = listener;
    }
}
