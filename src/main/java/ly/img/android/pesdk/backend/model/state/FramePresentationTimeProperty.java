/*
 * A read-only Kotlin property reference bound to one VideoState, returning its frame presentation
 * time in nanoseconds, already shifted by the clamped trim start.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.jvm.internal.PropertyReference0Impl;

public final class FramePresentationTimeProperty extends PropertyReference0Impl {
    public FramePresentationTimeProperty(Object obj) {
        super(obj, VideoState.class, "framePresentationTimeInNano", "getFramePresentationTimeInNano()J", 0);
    }

    @Override
    public final Object get() {
        return Long.valueOf(((VideoState) receiver).getFramePresentationTimeInNano());
    }
}
