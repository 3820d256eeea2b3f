/*
 * Stand-in for com.viewpagerindicator.CirclePageIndicator (ViewPagerIndicator library): the served
 * build takes only the old support ViewPager, not androidx's. Written from the project's calls only:
 * one dot per page of the pager it is given, the current page's dot filled.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(128, 0, 0));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        float left = (getWidth() - (count * 3 - 1) * radius) / 2f + radius;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + i * 3 * radius, getHeight() / 2f, radius, paint);
        }
    }
}
