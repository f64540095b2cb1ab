package ly.img.android.pesdk.backend.model.state;

import m9.k;

public final class SeekTimeProperty extends k {
    public SeekTimeProperty(Object obj) {
        super(obj, VideoState.class, "seekTimeInNano", "getSeekTimeInNano()J");
    }

    @Override
    public final Object get() {
        return Long.valueOf(((VideoState) receiver).seekTimeInNano);
    }

    /**
     * Writes go through setSeekTimeInNano, so they also move the clock and dispatch REQUEST_SEEK.
     */
    @Override
    public final void set(Object obj) {
        ((VideoState) receiver).setSeekTimeInNano(((Number) obj).longValue());
    }
}
