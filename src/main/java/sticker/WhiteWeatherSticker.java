/*
 * Weather sticker with the white thermostat drawable, value (int)4294967295L and a left-aligned
 * icon; mask 8 flags the fourth argument, so Kotlin's default-argument scheme replaces its 0.
 */
package sticker;

import android.content.Context;

import com.sSmartEdit.proviadeo.eddittor.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker;

public final class WhiteWeatherSticker extends SmartWeatherSticker {
   public WhiteWeatherSticker(Context context) {
      super(context, (int) 4294967295L, R.drawable.imgly_smart_weather_thermostat_white, 0, SmartWeatherSticker.IconAlignment.Left, 8, (DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
