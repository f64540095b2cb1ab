/*
 * White cloud weather sticker with top icon alignment.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;
import com.sSmartEdit.proviadeo.eddittor.R;
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker;

public final class WhiteCloudWeatherSticker extends SmartWeatherSticker {
    public WhiteCloudWeatherSticker(Context context) {
        // Unlike WhiteWeatherSticker2, this passes Integer.MAX_VALUE as the fourth argument and
        // omits the trailing 8 and null pair.
        super(context, Color.WHITE, R.drawable.imgly_smart_weather_cloud_white, Integer.MAX_VALUE,
                SmartWeatherSticker.IconAlignment.Top);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
