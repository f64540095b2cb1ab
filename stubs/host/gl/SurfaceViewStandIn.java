/*
 * Stand-in for the surface that a device's window system gives a SurfaceView (Robolectric's own
 * SurfaceView shadow has none: its holder's surface is null): a Robolectric shadow whose holder
 * has a valid Surface, sized like the view, from the time the view is attached to a window; the
 * holder's callbacks then hear surfaceCreated and surfaceChanged, as on a device. Nothing is
 * shown on it. Registered in robolectric.properties.
 */
package host.gl;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class SurfaceViewStandIn extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;

    private final Holder holder = new Holder();

    /** The holders of the surfaces given out, for the EGL stand-in's window surface sizes. */
    private static final java.util.Map<Surface, Holder> holders = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The holder whose surface the window is, or null. */
    public static SurfaceHolder holderOf(Object window) {
        return holders.get(window);
    }

    /** The view's holder, with the view's surface once it is attached. */
    public final class Holder extends FakeSurfaceHolder {
        private Surface surface;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        if (holder.surface == null) {
            holder.surface = new Surface(new SurfaceTexture(0));
            holders.put(holder.surface, holder);
        }
        // as the window system does, after the view's layout
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        });
    }
}
