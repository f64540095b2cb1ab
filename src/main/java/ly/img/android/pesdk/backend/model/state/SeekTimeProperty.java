/*
 * A mutable Kotlin property reference bound to one VideoState's requested seek time in
 * nanoseconds.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

public final class SeekTimeProperty extends MutablePropertyReference0Impl {
    public SeekTimeProperty(Object obj) {
        super(obj, VideoState.class, "seekTimeInNano", "getSeekTimeInNano()J", 0);
    }

    @Override
    public final Object get() {
        return Long.valueOf(((VideoState) receiver).seekTimeInNano);
    }

    /**
     * Writes go through the setter, so each one also seeks the clock and dispatches
     * VideoState.REQUEST_SEEK.
     */
    @Override
    public final void set(Object obj) {
        ((VideoState) receiver).setSeekTimeInNano(((Number) obj).longValue());
    }
}
