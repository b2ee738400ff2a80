/*
 * Draws a ring that fills clockwise from the top while a countdown runs. Each frame is drawn into
 * an offscreen bitmap: it is cleared, filled with a wedge of sweepAngle degrees, and has its inner
 * oval erased before being copied to the view. onSizeChanged builds the bitmap, its canvas and
 * both bounds that onDraw needs. startAnimation moves sweepAngle from 0 to 360 over the given
 * seconds and redraws on each update.
 */
package com.example.physical_tracker.ui.chronometer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dynseo.physical_tracker.R;

import java.util.concurrent.TimeUnit;

public class ChronoView extends View {
    public ValueAnimator animator;
    public Bitmap bitmap;
    public Canvas canvas;
    public Paint clearPaint;
    public Paint arcPaint;
    public RectF arcBounds;
    public RectF innerBounds;
    /**
     * Degrees of the filled arc, from 0 to 360.
     */
    public float sweepAngle;

    public ChronoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.arcPaint = new Paint();
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setColor(this.getResources().getColor(R.color.colorPrimary));
        this.clearPaint = new Paint();
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode erases the pixels it covers, which turns the inner oval into a transparent
        // hole.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onDraw(Canvas target) {
        // draw the filled sector, then cut out the centre to leave a ring
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // 270° is the top of the circle in Android's angle convention, and positive sweeps run
        // clockwise; useCenter true makes a closed wedge rather than a thin arc.
        this.canvas.drawArc(this.arcBounds, 270.0F, this.sweepAngle, true, this.arcPaint);
        this.canvas.drawOval(this.innerBounds, this.clearPaint);
        target.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if(width != oldWidth || height != oldHeight) {
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.bitmap.eraseColor(Color.TRANSPARENT);
            this.canvas = new Canvas(this.bitmap);
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The ring is 2.8% of the width thick: a 500 px view gets a 14 px ring, with the inner
        // oval inset 14 px on every side.
        float ringWidth = this.getWidth() * 0.028F;
        this.arcBounds = new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight());
        this.innerBounds = new RectF(this.arcBounds.left + ringWidth, this.arcBounds.top + ringWidth,
                this.arcBounds.right - ringWidth, this.arcBounds.bottom - ringWidth);
        this.invalidate();
    }

    public void startAnimation(final int timerDuration) {
        this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        // compensate the system animation scale so the ring matches real time
        this.animator.setDuration((long)(TimeUnit.SECONDS.toMillis(timerDuration) / Settings.Global.getFloat(this.getContext().getContentResolver(), "animator_duration_scale", 1.0F)));
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // An animated fraction of 0.25 gives a 90° sweep.
                ChronoView.this.sweepAngle = (Float)animation.getAnimatedValue() * 360.0F;
                ChronoView.this.invalidate();
            }
        });
        this.animator.start();
    }
}
