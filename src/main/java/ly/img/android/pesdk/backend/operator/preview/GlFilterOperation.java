package ly.img.android.pesdk.backend.operator.preview;

import app.render.ops.GlOperation;

/**
 * Adds no members; all behavior comes from GlOperation.
 */
public class GlFilterOperation extends GlOperation {}
