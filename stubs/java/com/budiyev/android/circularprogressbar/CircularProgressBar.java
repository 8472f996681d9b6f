// Stand-in for com.budiyev.android:circular-progress-bar's CircularProgressBar (not served here):
// a grey ring with a green arc for progress / maximum, drawn from the top, clockwise.
package com.budiyev.android.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();
    private float maximum = 100f;
    private float progress;

    /**
     * Custom XML attributes such as colours or the starting progress are ignored here; the
     * library's view reads them from attrs.
     */
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setMaximum(float maximum) {
        this.maximum = maximum;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float margem = paint.getStrokeWidth() / 2;
        area.set(margem, margem, getWidth() - margem, getHeight() - margem);
        paint.setColor(0xFFE0E0E0);
        canvas.drawOval(area, paint);
        if (maximum > 0) {
            paint.setColor(0xFF2E7D32);
            canvas.drawArc(area, -90, 360 * Math.min(progress / maximum, 1f), false, paint);
        }
    }
}
