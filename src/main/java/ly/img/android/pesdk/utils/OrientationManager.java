package ly.img.android.pesdk.utils;

import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

import app.license.AppContextHolder;

/**
 * Follows how the device is held and tells the registered listeners, so views of a screen that
 * does not rotate can turn their content upright. The sensor is only listened to while a listener
 * is registered.
 */
public final class OrientationManager extends OrientationEventListener {

    /**
     * How the device is held, with the clockwise angle that turns a view upright again.
     */
    public enum Orientation {
        PORTRAIT(0),
        LANDSCAPE(270),
        REVERSE_PORTRAIT(180),
        REVERSE_LANDSCAPE(90);

        private final int angle;

        Orientation(int angle) {
            this.angle = angle;
        }

        public int getAngle() {
            return angle;
        }
    }

    public interface OrientationListener {
        void animateRotation(Orientation orientation);
    }

    public static volatile Orientation currentOrientation = Orientation.PORTRAIT;

    private static OrientationManager manager;

    private final List<OrientationListener> listeners = new ArrayList<>();

    private OrientationManager() {
        super(AppContextHolder.getAppContext());
    }

    public static synchronized OrientationManager getManager() {
        if (manager == null) {
            manager = new OrientationManager();
        }
        return manager;
    }

    public synchronized void register(OrientationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (listeners.size() == 1 && canDetectOrientation()) {
            enable();
        }
    }

    public synchronized void unregister(OrientationListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            disable();
        }
    }

    /**
     * Degrees are 0 in the natural position, 90 with the left side up, 180 upside down and 270
     * with the right side up; each is taken within 45 degrees.
     */
    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        Orientation orientation;
        switch (((degrees + 45) / 90) % 4) {
            case 1: orientation = Orientation.LANDSCAPE; break;
            case 2: orientation = Orientation.REVERSE_PORTRAIT; break;
            case 3: orientation = Orientation.REVERSE_LANDSCAPE; break;
            default: orientation = Orientation.PORTRAIT;
        }
        if (orientation == currentOrientation) {
            return;
        }
        currentOrientation = orientation;
        List<OrientationListener> toNotify;
        synchronized (this) {
            toNotify = new ArrayList<>(listeners);
        }
        for (OrientationListener listener : toNotify) {
            listener.animateRotation(orientation);
        }
    }
}
