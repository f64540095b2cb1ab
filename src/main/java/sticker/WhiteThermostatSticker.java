/*
 * Weather sticker with the white thermostat drawable and a left-aligned icon, built through the
 * constructor without a mask, so Integer.MAX_VALUE in the fourth slot is used as passed.
 */
package sticker;

import android.content.Context;

import com.sSmartEdit.proviadeo.eddittor.R;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker;

public final class WhiteThermostatSticker extends SmartWeatherSticker {
   public WhiteThermostatSticker(Context context) {
      super(context, (int) 4294967295L, R.drawable.imgly_smart_weather_thermostat_white, Integer.MAX_VALUE, SmartWeatherSticker.IconAlignment.Left);
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
