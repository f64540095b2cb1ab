package app.editor4;

import ly.img.android.pesdk.ui.widgets.ImageSourceView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads currentContent each time invoke runs, so callers get the current value rather than one captured at
 * construction.
 */
public final class ImageSourceProvider extends Lambda implements Function0 {
   public final ImageSourceView view;

   @Override
   public final Object invoke() {
      return this.view.currentContent;
   }

   public ImageSourceProvider(ImageSourceView view) {
      super(0);
      this.view = view;
   }
}
