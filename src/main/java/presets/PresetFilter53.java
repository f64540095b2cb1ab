package presets;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import app.filter2.LutFilter;

/**
 * Preset filter 53 of the filter list: a colour lookup table of 8 x 8 tiles in a 512 px image.
 */
public final class PresetFilter53 extends LutFilter {

    public PresetFilter53() {
        super("imgly_lut_preset_53", ImageSource.create(R.drawable.imgly_lut_preset_53), 8, 8, 512);
    }
}
