/*
 * Custom view that draws a logo bitmap through a Matrix and can step it across the screen. On each
 * frame where progress is under 100, it adds one to progress, shifts the matrix by offsetX and
 * offsetY, draws again and asks for another frame. init prepares a red paint, the bitmap and its
 * half sizes, and a heart-shaped Path measured by a PathMeasure. Every constructor chains to the
 * three-argument one, which calls init. All are marked for Lollipop because the four-float
 * Path.addArc and arcTo overloads need that level.
 */
package com.elnoren.gift.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.elnoren.gift.R;

public class GiftAnimtorView extends View {
    /**
     * Pixel shift added to the matrix translation on each stepping frame; package-private and zero
     * until set.
     */
    int offsetX;
    int offsetY;
    private PathMeasure pathMeasure;
    private Path path;
    private Bitmap bitmap;
    private Matrix matrix;
    private float progress;  //当前的动画计数
    /**
     * Start value that init copies into progress.
     */
    private float startProgress = 400;
    private float[] position;  //当前的位置坐标
    private float[] tangent;    //当前的tangent值
    private Paint paint;
    private int bitmapHalfWidth, bitmapHalfHeight; //Bitmap的半宽、半高

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GiftAnimtorView(Context context) {
        this(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GiftAnimtorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GiftAnimtorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init() {
        //画笔
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        //Bitmap
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_ic_logo);
        // Integer halves, so a bitmap 75 px wide gives 37.
        bitmapHalfWidth = bitmap.getWidth() / 2;
        bitmapHalfHeight = bitmap.getHeight() / 2;

        //构造一个心形path
        path = new Path();
        //从-225°开始绘制一个225°的弧线
        path.addArc(200, 200, 400, 400, -225, 225);
        //接着再绘制一个225°的弧线
        path.arcTo(400, 200, 600, 400, -180, 225, false);
        // The arcs end near (571, 371) on the right lobe. This line runs down to the tip at (400,
        // 542), and close() draws the left side back to the first arc's start near (229, 371).
        path.lineTo(400, 542);
        path.close();

        //初始化pathMeasure
        pathMeasure = new PathMeasure(path, false);

        //初始化变量
        matrix = new Matrix();
        // progress starts at 400 here, so onDraw steps only after progress is brought below 100.
        progress = startProgress;
        position = new float[2];
        tangent = new float[2];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap == null) return;

        //绘制位图
        canvas.drawBitmap(bitmap, matrix, null);

        //progress小于100时平移并继续重绘
        if (progress < 100) {
            // Each stepping frame moves the matrix by one more offset; the translation accumulates
            // because postTranslate adds to it.
            progress += 1;
            //平移后再次绘制图片
            matrix.postTranslate(offsetX, offsetY);
            canvas.drawBitmap(bitmap, matrix, null);

            // Schedules another onDraw, so the step repeats until progress reaches 100. For
            // example, from 97 it runs three more frames.
            invalidate();

        }
    }
}
