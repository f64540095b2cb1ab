package presets;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import app.filter2.LutFilter;

/**
 * Preset filter 48 of the filter list: a colour lookup table of 8 x 8 tiles in a 512 px image.
 */
public final class PresetFilter48 extends LutFilter {

    public PresetFilter48() {
        super("imgly_lut_preset_48", ImageSource.create(R.drawable.imgly_lut_preset_48), 8, 8, 512);
    }
}
