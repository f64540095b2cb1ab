/*
 * Date sticker built through the unmasked constructor, so NunitoBold and both given colors are
 * used as passed.
 */
package sticker;

import android.content.Context;

import app.text.FontDrawable.FontName;
import kotlin.jvm.internal.Intrinsics;

public final class NunitoTextSticker extends DateSticker {
   public NunitoTextSticker(Context context) {
      super(context, (int) 4294967295L, FontName.NunitoBold, (int) 4286972143L, (int) 4280811441L);
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
