/*
 * Page indicator dot: draws a filled circle in one color when checked and another when not, unless
 * the caller chose a selector drawable via setHasSelector(true).
 */
package cn.bridevex.midou.uis.widgets.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.Gravity;

public class IndicatorDefultView extends AppCompatCheckedTextView {

    private boolean isHasSelector = false;
    private float width, height, radius;
    private Paint paint;

    public IndicatorDefultView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
    }

    public void setHasSelector(boolean isHasSelector) {
        this.isHasSelector = isHasSelector;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isHasSelector) return;
        if (width == 0) {
            width = getWidth();
            height = getHeight();

            // Size is read on the first draw and kept afterwards. For 20x10 the radius is 5; for
            // 10x20 it is (10 - 4) / 2 = 3.
            radius = (width > height ? height : width - 4) / 2;
        }
        if (isChecked()) {
            paint.setColor(0xff26baff);
            canvas.drawCircle(width / 2, height / 2, radius, paint);

        } else {
            paint.setColor(0xffbdeaff);
            canvas.drawCircle(width / 2, height / 2, radius, paint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only when the state actually changes, so the circle color follows isChecked().
        if (isChecked() != checked) invalidate();
        super.setChecked(checked);
    }
}
