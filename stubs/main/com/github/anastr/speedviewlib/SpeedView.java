/*
 * Stand-in for com.github.anastr.speedviewlib.SpeedView (SpeedView library), which no registry here
 * serves. Written from the project's calls only: a gauge that draws an arc up to its speed, out of
 * maxSpeed, and the speed as a number.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;
    private final float maxSpeed = 100;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void speedTo(float speed) {
        this.speed = Math.max(0, Math.min(speed, maxSpeed));
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 10f;
        RectF arc = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(Color.rgb(128, 0, 0));
        canvas.drawArc(arc, 135, 270 * speed / maxSpeed, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(Math.round(speed)), getWidth() / 2f, getHeight() / 2f + stroke, paint);
    }
}
