/*
 * White cloud weather sticker with top icon alignment, built like BlackCloudWeatherSticker apart
 * from its color and drawable.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;
import com.sSmartEdit.proviadeo.eddittor.R;
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker;

public final class WhiteWeatherSticker2 extends SmartWeatherSticker {
    public WhiteWeatherSticker2(Context context) {
        super(context, Color.WHITE, R.drawable.imgly_smart_weather_cloud_white, 0,
                SmartWeatherSticker.IconAlignment.Top, 8, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
