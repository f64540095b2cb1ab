/*
 * Stateless Function0 singleton: every invoke builds and returns a new GlShape2, so callers never
 * share one instance through it.
 */
package app.media;

import gl.GlShape2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BufferPoolFactory extends Lambda implements Function0 {
   public static final BufferPoolFactory INSTANCE = new BufferPoolFactory();

   public BufferPoolFactory() {
      super(0);
   }

   @Override
   public final GlShape2 invoke() {
      return new GlShape2();
   }
}
