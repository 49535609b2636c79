// Stand-in for the android-wheel library's OnWheelChangedListener, which no registry serves: told
// of each change of a WheelView's current item.
package kankan.wheel.widget;

/**
 * Receives the old and new current item of a wheel whenever it changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
