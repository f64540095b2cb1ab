/*
 * Black cloud weather sticker: passes black as the color, the black cloud drawable and top icon
 * alignment to the smart weather sticker.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;
import com.sSmartEdit.proviadeo.eddittor.R;
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker;

public final class BlackCloudWeatherSticker extends SmartWeatherSticker {
    public BlackCloudWeatherSticker(Context context) {
        // Same arguments as WhiteWeatherSticker2 apart from the color and the drawable.
        super(context, Color.BLACK, R.drawable.imgly_smart_weather_cloud_black, 0,
                SmartWeatherSticker.IconAlignment.Top, 8, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
