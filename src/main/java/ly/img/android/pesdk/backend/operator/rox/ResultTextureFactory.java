/*
 * Shared factory for the operation's result texture. It builds a 1x1 BitmapData with linear
 * filtering, and doOperation later resizes it to the requested sample size.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.gltexture.BitmapData;
import app.gltexture.ImageData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResultTextureFactory extends Lambda implements Function0 {
   public static final ResultTextureFactory INSTANCE = new ResultTextureFactory();

   public ResultTextureFactory() {
      super(0);
   }

   @Override
   public final Object invoke() {
      // doOperation returns null while this texture is still no wider or taller than 1.
      BitmapData texture = new BitmapData(1, 1);
      // 9729 = GL_LINEAR
      ImageData.setFilter(texture, 9729, 0, 2, null);
      return texture;
   }
}
