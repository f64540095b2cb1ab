/*
 * Release callback for an AudioSourcePlayer: it casts its argument, calls release on it and
 * returns Unit. RoxVideoCompositionOperation hands it to the ResettableLazy that holds its audio
 * player.
 */
package ly.img.android.pesdk.backend.operator.rox;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer;

public final class AudioPlayerReleaser extends Lambda implements Function1 {
   public static final AudioPlayerReleaser INSTANCE = new AudioPlayerReleaser();

   public AudioPlayerReleaser() {
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      // Any argument that is not an AudioSourcePlayer fails here with a ClassCastException.
      AudioSourcePlayer player = (AudioSourcePlayer)value;
      player.release();
      return Unit.INSTANCE;
   }
}
