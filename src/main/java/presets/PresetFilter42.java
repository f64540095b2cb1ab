package presets;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import app.filter2.LutFilter;

/**
 * Preset filter 42 of the filter list: a colour lookup table of 8 x 8 tiles in a 512 px image.
 */
public final class PresetFilter42 extends LutFilter {

    public PresetFilter42() {
        super("imgly_lut_preset_42", ImageSource.create(R.drawable.imgly_lut_preset_42), 8, 8, 512);
    }
}
