/*
 * Stateless Function0 singleton: each invoke creates a new ShaderSource, so every caller receives
 * its own instance.
 */
package app.media;

import gl.ShaderSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultQueueFactory extends Lambda implements Function0 {
   public static final DefaultQueueFactory INSTANCE = new DefaultQueueFactory();

   public DefaultQueueFactory() {
      super(0);
   }

   @Override
   public final ShaderSource invoke() {
      return new ShaderSource(null, 1, null);
   }
}
