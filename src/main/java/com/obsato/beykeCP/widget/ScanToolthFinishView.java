/*
 * Animated completion mark. A white ring is always drawn. After startAnim, each frame grows a
 * colored arc by perAngle degrees until it closes, then extends a check mark along two line
 * segments by moveX pixels per frame. onMeasure derives radius from an exact dimension and builds
 * the circle bounds and check path once; reset rebuilds them. onDraw reschedules itself every 5 ms
 * until the check reaches its last point, so the animation state advances only through repeated
 * onDraw calls.
 */
package com.obsato.beykeCP.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.utils.DensityUtils;

public class ScanToolthFinishView extends View {
    //半径
    private int radius = 200;
    //用于绘制圆弧
    private Paint circlePaint;
    private Paint pathPaint;
    private RectF circleRectF;
    //圆弧的角度
    private int perAngle = 5;
    //当前圆弧的角度
    private int currentAngle = 0;

    //对号路线，这里用两条线段组成，达到锐角
    private Path path;
    //两条直线斜率
    private float[] slopes;
    //两条直线的截距
    private float[] intercepts;
    //路径三点的X
    private int[] pathX;
    //路径三点的Y
    private int[] pathY;
    //当前绘制的X点
    private int currentMoveX;
    //没完整绘制一次X距离就增加多少
    private int moveX = 8;

    //线宽
    private int mStrokeWidth;

    /**
     * Paint for the full background ring, drawn first on every frame beneath the animated arc.
     */
    private Paint mPaintBg;

    /**
     * Limits initPath to the first measure, so later layout passes do not restart the path. A
     * changed radius reaches the bounds and path only through reset.
     */
    private boolean isFirstMeasure = true;


    public ScanToolthFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        mStrokeWidth = DensityUtils.dp2px(context, 15);
        //线的默认颜色
        int mColorDefault = ContextCompat.getColor(context, R.color.color_complete);

        //画圆弧的画笔
        circlePaint = new Paint();
        circlePaint.setStrokeWidth(mStrokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(mColorDefault);
        //设置后添加的圆形边框才会是圆形，圆角矩形的4个角才是圆角,会影响画完角度时的结果
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        //设置折线拐点的样式，只影响画完角度后绘制路径时的拐点
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setAntiAlias(true);

        //画对号路线的画笔
        pathPaint = new Paint();
        pathPaint.setStrokeWidth(mStrokeWidth);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(mColorDefault);
        //设置后添加的圆形边框才会是圆形，圆角矩形的4个角才是圆角,会影响画完角度时的结果
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        //设置折线拐点的样式，只影响画完角度后绘制路径时的拐点
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setAntiAlias(true);

        mPaintBg = new Paint();
        mPaintBg.setColor(Color.WHITE);
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStyle(Paint.Style.STROKE);
        mPaintBg.setStrokeWidth(mStrokeWidth);

    }

    /**
     * With radius 200 the check points are (100,200), (200,300) and (333,150). Each segment is
     * stored as y = slope*x + intercept: slope 1 and intercept 100, then slope about -1.13 and
     * intercept about 525.6. onDraw uses these to compute y for any x.
     */
    private void initPath() {
        //圆弧的矩形范围
        float left = circlePaint.getStrokeWidth();
        float top = circlePaint.getStrokeWidth();
        int right = radius * 2;
        int bottom = radius * 2;
        circleRectF = new RectF(left, top, right, bottom);

        path = new Path();
        pathX = new int[3];
        pathY = new int[3];
        pathX[0] = radius / 2;
        pathX[1] = radius;
        pathX[2] = radius * 2 / 3 + radius;

        pathY[0] = radius;
        pathY[1] = radius * 3 / 2;
        pathY[2] = radius * 3 / 4;

        slopes = new float[pathX.length - 1];
        intercepts = new float[pathX.length - 1];
        //求出两条直线的解析式
        for (int i = 0; i < slopes.length; i++) {
            slopes[i] = (float) (pathY[i + 1] - pathY[i] * 1.0) / (pathX[i + 1] - pathX[i]);
        }
        for (int i = 0; i < intercepts.length; i++) {
            intercepts[i] = (pathY[i + 1] - slopes[i] * pathX[i + 1]);
        }

        // Puts the drawing point back at the first vertex; reset relies on this to replay the
        // check.
        currentMoveX = pathX[0];
        path.moveTo(currentMoveX, pathY[0]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // With both sizes exact, the smaller half wins, so 300x400 gives radius 150. With neither
        // exact, the previous radius is kept, initially 200.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            radius = widthSpecSize < heightSpecSize ? widthSpecSize / 2 : heightSpecSize / 2;
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            radius = widthSpecSize / 2;
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            radius = heightSpecSize / 2;
        }

        if (isFirstMeasure) {
            initPath();
            isFirstMeasure = false;
        }

        //注意这里添加了线宽进去
        setMeasuredDimension((int) (radius + circlePaint.getStrokeWidth()) * 2, (int) (radius + circlePaint.getStrokeWidth()) * 2);
    }
    /**
     * Only sets the flag and requests a draw; onDraw then advances the animation on its own.
     */
    public void startAnim(){
        hasBeginAnim = true;
        invalidate();
    }
    /**
     * Returns to the idle ring by clearing the flag, the angle and the path state.
     */
    public void reset(){
        hasBeginAnim = false;
        currentAngle = 0;
        initPath();
        invalidate();
    }

    /**
     * Until this is set, onDraw paints only the background ring and schedules no further frames.
     */
    boolean hasBeginAnim = false;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(circleRectF, 0, 360, false, mPaintBg);

        if (!hasBeginAnim){
            return;
        }

        // Clamps at 360, so a full circle takes 72 frames of 5 degrees each.
        if (currentAngle + perAngle > 360) {
            currentAngle = 360;
        } else {
            currentAngle += perAngle;
        }
        canvas.drawArc(circleRectF, 0, currentAngle, false, circlePaint);

        if (currentAngle >= 360) {

            // Going from x=100 to 333 in steps of 8, the check takes 30 frames, and the last step
            // is clamped to 333.
            if (currentMoveX + moveX > pathX[pathX.length - 1]) {
                currentMoveX = pathX[pathX.length - 1];
            } else {
                currentMoveX = currentMoveX + moveX;
            }

            // Finds the segment that holds x. i moves past a vertex only when x exceeds it, so
            // x=200 still uses the first segment and x=208 uses the second.
            int i = 1;
            while (i < pathX.length) {
                if (currentMoveX > pathX[i]) {
                    i++;
                } else {
                    break;
                }
            }
            // The path keeps its earlier lineTo points, so each frame redraws the whole check
            // drawn so far.
            if (i < pathX.length) {
                path.lineTo(currentMoveX, currentMoveX * slopes[i - 1] + intercepts[i - 1]);

            }

            canvas.drawPath(path, pathPaint);


        }
        // Also true while the arc is still growing, because x then still sits at the first vertex.
        if (currentMoveX < pathX[pathX.length - 1]) {
            postInvalidateDelayed(5);
        }

    }
}
