/*
 * Declares an abstract GlOperation subtype that adds no members of its own.
 */
package ly.img.android.pesdk.backend.operator.preview;

import app.render.ops.GlOperation;

public abstract class GlScreenOperation extends GlOperation {}
