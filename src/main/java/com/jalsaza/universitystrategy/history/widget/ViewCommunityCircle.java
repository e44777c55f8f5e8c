/*
 * Draws a diagram centred in the view: round text tags on an ellipse around the centre, a round
 * centre picture, and two arcs on either side of it. On each draw, onDraw works out the tag radius
 * (unless setTagSize fixed it) and the arc radius from the current width. It places tag i at the
 * i-th angle that init stored, through computeTagPosition, then scales and masks the centre
 * picture and draws the arcs. Every setter stores its value and calls invalidate, so the next
 * onDraw picks it up. dy moves the whole drawing down by the same amount.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewCommunityCircle extends View{
    /**
     * Tag radius in pixels: drawTag fills a circle of tagSize around each tag centre, and
     * computeTagPosition pulls the ellipse in by tagSize so each tag's edge stays inside the view.
     */
    private int tagSize = 0;//标签大小
    private boolean tagSizeSet = false;
    /**
     * Vertical offset in pixels, added to the tag centre, the picture and the arc rectangle alike.
     */
    private int dy = 0 ;
    /**
     * Angles in degrees, where 0 points right and values grow clockwise because screen y grows
     * downward; tag i uses angles.get(i).
     */
    private List<Integer> angles = new ArrayList<Integer>();
    private List<String> tags;
    private Context context;
    private Bitmap centerImage;
    private int xuanRadius;

    public ViewCommunityCircle(Context context) {
        super(context);
        init(context);
    }
    public ViewCommunityCircle(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ViewCommunityCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Returns an exact 0 for multiples of 180, where Math.sin would give a tiny non-zero value
     * such as about 1.2e-16 for 180.
     */
    private double sinOf(int a){
        double val;
        if(a % 180 == 0){
            val = 0;
        }else{
            val = Math.sin(Math.toRadians(a));
        }
        return val;
    }
    /**
     * Scales so the shorter side becomes 2 * (width / 5 - 20), keeping the aspect ratio: with
     * width 500 the target is 160, so a 400x300 source gets scale 160/300 and ends about 213x160.
     * A width of 100 or less makes the scale 0 or negative, and then scale 1 keeps the original
     * size.
     */
    private Bitmap scaleBitmapToWidth(Bitmap src){
        int oriSize;
        if(src.getWidth() > src.getHeight()){
            oriSize = src.getHeight();
        }else {
            oriSize = src.getWidth();
        }
        int destSize = 2 * (this.getWidth() / 5 - 20);
        float scale = ((float)destSize) / oriSize;
        if(scale <= 0)
            scale = 1;
        return scaleBitmap(src, scale);
    }
    private Bitmap scaleBitmap(Bitmap src, float scale){
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap resizeBmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),src.getHeight(), matrix,true);
        return resizeBmp;
    }
    /**
     * 计算第index个标签的位置
     * @param circleCenter 大圆圈的中心
     * @param angle 旋转角度（顺时针计算）
     * @param index 标签的下标
     * @return 标签中心点位置
     */
    private CommunityCirclePoint computeTagPosition(CommunityCirclePoint circleCenter, int angle, int index){
        CommunityCirclePoint pCenter = new CommunityCirclePoint(this);
        // Semi-axes are centre.x - tagSize across and centre.y - tagSize down, and centre.y
        // includes dy. With width 500, height 400, dy 0, tagSize 50 and angle 225: x =
        // (int)(-0.707 * 200) = -141 and y = (int)(-0.707 * 150) = -106, giving centre (109, 94),
        // up and to the left. The int casts cut toward zero.
        int dis = tagSize;
        //按角度把标签放在中心周围的椭圆上
        int x = (int)(cosOf(angle) * (circleCenter.pointX - dis));
        int y = (int)(sinOf(angle) * (circleCenter.pointY - dis));
        pCenter.pointX = x + circleCenter.pointX;
        pCenter.pointY = y + circleCenter.pointY;
        System.out.println("x:y=" + pCenter.pointX + " ： " + pCenter.pointY);
        return pCenter;
    }
    /**
     * Angle order sets where tags go in turn: 185 left and slightly up, 355 right and slightly up,
     * 225 upper left, 315 upper right, 145 lower left, 35 lower right.
     */
    private void init(Context context){
        this.context = context;
        angles.add(185);
        angles.add(355);
        angles.add(225);
        angles.add(315);
        angles.add(145);
        angles.add(35);
    }
    /**
     * Returns an exact 0 wherever a - 90 is a multiple of 180, such as 90 and 270, as sinOf does
     * for 0 and 180.
     */
    private double cosOf(int a){
        double val;
        if((a - 90) % 180 == 0){
            val = 0;
        }else{
            val = Math.cos(Math.toRadians(a));
        }
        return val;
    }
    /**
     * Default tag radius is a tenth of the width, so each tag's diameter is a fifth of it.
     */
    private int getDefaultTagSize() {
        return (int) (this.getWidth() / 10f);
    }
    private int getXuanDefaultRadius(){
        return this.getWidth() / 4 - 20;
    }
    /**
     * Masks the scaled picture to an oval. The corner radius equals the longest side, so the
     * corners meet and the rounded rectangle becomes an oval, a circle for a square picture.
     * SRC_IN then keeps picture pixels only where that shape was painted. The ARGB_8888 result
     * leaves everything outside transparent.
     */
    public Bitmap makeRoundBitmap(Bitmap bitmap, int pixels) {
        Bitmap result = null;
        Bitmap scaled = scaleBitmapToWidth(bitmap);
        if(scaled != null){
            int longestSide = Math.max(scaled.getHeight(), scaled.getWidth());
            result = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, scaled.getWidth(), scaled.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = longestSide;

            paint.setAntiAlias(true);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(scaled, null, rect, paint);
        }

        return result;
    }
    /**
     * Fills a blue circle of radius tagSize, then draws the name centred on it. Text size uses
     * integer maths: tagSize 50 gives 100 * 28 / 132 = 21. The measured text bounds centre the
     * text, with x moved left by half the width and the baseline set half the height below the
     * centre.
     */
    public void drawTag(Canvas canvas, CommunityCirclePoint p, String tagName){
        Paint tagPaint = new Paint();
        tagPaint.setColor(Color.rgb(68, 159, 204));
        RectF r = new RectF(p.pointX - tagSize, p.pointY - tagSize,
                p.pointX + tagSize, p.pointY + tagSize);
        canvas.drawOval(r, tagPaint);
        Paint tagTextPaint = new Paint();
        tagTextPaint.setColor(Color.rgb(255, 255, 255));
        tagTextPaint.setStyle(Paint.Style.STROKE);
        tagTextPaint.setTextSize(tagSize * 2 * 28 / 132);
        Rect bounds = new Rect();
        tagTextPaint.getTextBounds(tagName, 0, tagName.length(), bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        int startX = p.pointX - textWidth / 2;
        canvas.drawText(tagName, startX, p.pointY + textHeight / 2,
                tagTextPaint);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The radius follows the current width on every draw, and so does the tag size unless
        // one was set through setTagSize.
        if (!tagSizeSet) tagSize = this.getDefaultTagSize();
        xuanRadius = this.getXuanDefaultRadius();
        int width = this.getWidth();
        int height = this.getHeight();
        CommunityCirclePoint circleCenter = new CommunityCirclePoint(this);
        circleCenter.pointX = width / 2;
        circleCenter.pointY = height / 2 + dy;
        // Tags are drawn first, so the picture and the arcs paint over any part they overlap.
        if(tags != null){
            for(int i = 0; i < tags.size(); i++){
                CommunityCirclePoint pCenter = this.computeTagPosition(circleCenter,
                        angles.get(i), i);
                this.drawTag(canvas, pCenter, tags.get(i));
            }
        }

        //画中心图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The default drawable is decoded once and kept in centerImage; setImageData replaces it.
        if(centerImage == null){
            centerImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar_default_oval,
                    options);
        }
        if(centerImage != null){
            // Scaling and masking run again on every draw, because the target size depends on the
            // current width.
            Bitmap resultBitmap = makeRoundBitmap(centerImage, centerImage.getWidth());
            canvas.drawBitmap(resultBitmap, (width - resultBitmap.getWidth()) / 2, (height - resultBitmap.getHeight()) / 2 + dy, null);
        }
        //画旁边的圆弧
        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.rgb(187, 224, 230));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(6);//设置线宽
        circlePaint.setAntiAlias(true);
        // Square of side 2 * xuanRadius, centred horizontally and vertically and then moved down
        // by dy.
        int left = (width - xuanRadius * 2) / 2;
        int top = (height - xuanRadius * 2) / 2;
        final RectF circleRect = new RectF(left,
                top + dy, left + xuanRadius * 2, top + xuanRadius * 2 + dy);

        // drawArc measures from 3 o'clock clockwise, so -60 to 60 covers the right side and 120 to
        // 240 the left side. This leaves 60-degree gaps at the top and bottom.
        canvas.drawArc(circleRect, -60, 120, false,
                circlePaint);
        canvas.drawArc(circleRect, 120, 120, false,
                circlePaint);
        super.onDraw(canvas);
    }

    public void setDy(int dy) {
        this.dy = dy;
        invalidate();
    }

    public void setImageData(Bitmap centerImage) {
        this.centerImage = AppUtils.cropToSquare(centerImage);
        invalidate();
    }

    public void setTagData(List<String> data) {
        this.tags = data;
        this.invalidate();
    }

    /**
     * After this call onDraw no longer derives the size from the width; nothing in this class sets
     * tagSizeSet back to false.
     */
    public void setTagSize(int tagSize) {
        this.tagSize = tagSize;
        this.tagSizeSet = true;
        invalidate();
    }
}
