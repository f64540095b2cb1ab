/*
 * Exposes one DocumentRenderWorker's notification builder as a Kotlin mutable property reference,
 * so code that takes a property reference can read it and replace it.
 */
package app.render2;

import androidx.core.app.NotificationCompat;

import ly.img.android.pesdk.backend.operator.headless.DocumentRenderWorker;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Property reference for the worker's notificationBuilder. It reads and writes it through the
 * receiver's accessors.
 */
public final class CurrentNotificationProperty extends MutablePropertyReference0Impl {
    /**
     * obj becomes the bound receiver, and get and set cast it to DocumentRenderWorker, so a
     * receiver of any other type fails there with ClassCastException.
     */
    public CurrentNotificationProperty(Object obj) {
        super(obj, DocumentRenderWorker.class, "notificationBuilder", "getNotificationBuilder()Landroidx/core/app/NotificationCompat$Builder;", 0);
    }

    @Override
    public final Object get() {
        return ((DocumentRenderWorker) this.receiver).getNotificationBuilder();
    }

    @Override
    public final void set(Object obj) {
        ((DocumentRenderWorker) this.receiver).setNotificationBuilder((NotificationCompat.Builder) obj);
    }
}
