package ru.bririzo.client.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import ru.bririzo.client.R;
import ru.bririzo.client.utils.LocationManager;

/**
 * Compass dial with a north mark, turned by the device's azimuth, and a needle that points from the
 * current location to Jerusalem. Without a location only the dial is drawn.
 */
public class CompassView extends View {

    private final Paint mDialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNorthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mJerusalemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Location mJerusalem;

    /**
     * Degrees the dial is turned by, clockwise; north points up at 0.
     */
    private float mNorth;
    private Location mCurrentLocation;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialPaint.setColor(getResources().getColor(R.color.compass_dial));
        mEdgePaint.setColor(getResources().getColor(R.color.compass_dial_edge));
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(4);
        mNorthPaint.setColor(getResources().getColor(R.color.compass_north));
        mNorthPaint.setStrokeWidth(8);
        mJerusalemPaint.setColor(getResources().getColor(R.color.compass_jerusalem));
        mJerusalemPaint.setStrokeWidth(12);
        mJerusalem = LocationManager.getJerusalemLocation(context);
    }

    /**
     * The needle points at Jerusalem from this location from the next drawing on.
     */
    public void setCurrentLocation(Location location) {
        mCurrentLocation = location;
    }

    /**
     * Turns the dial so that north is drawn at the given angle in degrees, and redraws.
     */
    public void setNorth(float north) {
        mNorth = north;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) * 0.45f;
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(mNorth);
        canvas.drawCircle(0, 0, radius, mDialPaint);
        canvas.drawCircle(0, 0, radius, mEdgePaint);
        canvas.drawLine(0, 0, 0, -radius, mNorthPaint);
        if (mCurrentLocation != null) {
            // bearingTo gives degrees east of true north, so the needle turns on from the north mark.
            canvas.rotate(mCurrentLocation.bearingTo(mJerusalem));
            canvas.drawLine(0, 0, 0, -radius * 0.8f, mJerusalemPaint);
        }
        canvas.restore();
    }
}
