/*
 * A one-argument function that configures a graphics layer: given a LayerScope, it sets the shadow
 * elevation, shape and clip flag from its fields and returns Unit.
 */
package app.drawmodifier;

import app.graphics.LayerScope;
import app.graphics.LayerShape;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GraphicsLayerBlock extends Lambda implements Function1 {
   public final float elevation;
   public final boolean clip;
   public final LayerShape shape;

   public GraphicsLayerBlock(float elevation, LayerShape shape) {
      super(1);
      this.elevation = elevation;
      this.shape = shape;
      // Clip is always false, because no constructor accepts a value for it.
      this.clip = false;
   }

   @Override
   public final Object invoke(Object o) {
      LayerScope layerScope = (LayerScope)o;
      Intrinsics.checkNotNullParameter(layerScope, "$this$graphicsLayer");
      // Elevation is converted to pixels through the scope's toPx on every invocation, so the
      // pixel value follows whatever scope is passed in.
      layerScope.setShadowElevation(layerScope.toPx(this.elevation));
      layerScope.setShape(this.shape);
      layerScope.setClip(this.clip);
      return Unit.INSTANCE;
   }
}
