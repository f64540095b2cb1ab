/*
 * A mutable Kotlin property reference bound to one VideoState's duration in nanoseconds.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

public final class DurationInNanoProperty extends MutablePropertyReference0Impl {
    public DurationInNanoProperty(Object obj) {
        super(obj, VideoState.class, "durationInNano", "getDurationInNano()J", 0);
    }

    /**
     * Reads through the getter, which fills the duration from the video source while it is still
     * unknown.
     */
    @Override
    public final Object get() {
        return Long.valueOf(((VideoState) receiver).getDurationInNano());
    }

    /**
     * Writes the field directly, so the getter's source lookup is skipped.
     */
    @Override
    public final void set(Object obj) {
        ((VideoState) receiver).durationInNano = ((Number) obj).longValue();
    }
}
