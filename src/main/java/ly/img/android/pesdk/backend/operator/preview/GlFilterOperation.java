package ly.img.android.pesdk.backend.operator.preview;

import app.render.ops.GlOperation;

/**
 * Adds only the needsUpdate flag; all other behavior comes from GlOperation.
 */
public class GlFilterOperation extends GlOperation {
    /**
     * Set when the filter or its intensity changes, so the filter is applied anew.
     */
    public volatile boolean needsUpdate;
}
