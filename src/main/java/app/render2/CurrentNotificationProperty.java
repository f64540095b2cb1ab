package app.render2;

import androidx.core.app.NotificationCompat;

import ly.img.android.pesdk.backend.operator.headless.DocumentRenderWorker;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Property reference for the worker's currentNotification. It reads and writes field s of the
 * receiver directly.
 */
public final class CurrentNotificationProperty extends MutablePropertyReference0Impl {
    public CurrentNotificationProperty(Object obj) {
        super(obj, DocumentRenderWorker.class, "currentNotification", "getCurrentNotification()Landroidx/core/app/NotificationCompat$Builder;", 0);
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
        ((DocumentRenderWorker) this.receiver).s = (NotificationCompat.Builder) obj;
    }
}
