package app.render2;

import g2.n_2;

import ly.img.android.pesdk.backend.operator.headless.DocumentRenderWorker;

import m9.k;

/**
 * Property reference for the worker's currentNotification. It reads and writes field s of the
 * receiver directly.
 */
public final class CurrentNotificationProperty extends k {
    public CurrentNotificationProperty(Object obj) {
        super(obj, DocumentRenderWorker.class, "currentNotification", "getCurrentNotification()Landroidx/core/app/NotificationCompat$Builder;");
    }

    @Override
    public final Object get() {
        return ((DocumentRenderWorker) this.receiver).s;
    }

    /**
     * The cast rejects values of any other type.
     */
    @Override
    public final void set(Object obj) {
        ((DocumentRenderWorker) this.receiver).s = (n_2) obj;
    }
}
