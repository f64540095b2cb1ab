/*
 * A read-only Kotlin property reference bound to one PlaybackClock; VideoState reads the clock's
 * current time through it as a boxed Long.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.utils.PlaybackClock;

import kotlin.jvm.internal.PropertyReference0Impl;

public final class TimeProperty extends PropertyReference0Impl {
    public TimeProperty(Object obj) {
        super(obj, PlaybackClock.class, "time", "getTime()J", 0);
    }

    @Override
    public final Object get() {
        return Long.valueOf(((PlaybackClock) receiver).getTime());
    }
}
