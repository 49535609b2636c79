/*
 * A TextViewHolo that draws its text and then a filled bar 4 dp tall across its full width at the
 * bottom edge. The bar's colour comes from setLineColor, and until that is called Paint's default
 * black is used.
 */
package ru.bririzo.client.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import ru.bririzo.client.ui.widget.holo.TextViewHolo;

/**
 * A menu entry: text with a coloured line along its bottom edge.
 */
public class MainMenuView extends TextViewHolo {

    private final Paint mLinePaint = new Paint();
    private final float mLineHeight;

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels: for example, density 2.0 gives 8 px.
        mLineHeight = 4 * getResources().getDisplayMetrics().density;
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        // Redraws so that the new colour shows at once.
        invalidate();
    }

    public int getLineColor() {
        return mLinePaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super, so the bar lies over the bottom of the text and background.
        canvas.drawRect(0, getHeight() - mLineHeight, getWidth(), getHeight(), mLinePaint);
    }
}
