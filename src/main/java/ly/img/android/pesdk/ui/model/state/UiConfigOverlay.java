/*
 * Holds the overlay choices shown to the user: a keyed list of overlay items, empty by default,
 * and a keyed list of blend-mode options. The default constructor fills in the nine blend modes.
 * The Parcel constructor instead replaces both lists with what writeToParcel stored, reading them
 * in the same order.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import blend.BlendMode;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.list.KeyedList;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

import app.editor.options.BlendModeItem;
import app.editor.options.OverlayItem;

public class UiConfigOverlay extends Settings<UiConfigOverlay.ConfigChange> {
	
	/**
	 * Starts empty; when restoring from a parcel, this initial list is replaced by the one read
	 * back.
	 */
	public KeyedList<OverlayItem> overlayItems = new KeyedList<>();
	public KeyedList<BlendModeItem> blendModeOptions = new KeyedList<>();
	
	@Override
	public final boolean isTracking() {
		return false;
	}
	
	public UiConfigOverlay() {
		super(ConfigChange.class);
		// The add order here is the order of the options list, from NORMAL through COLOR_BURN.
		blendModeOptions.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeNormal, BlendMode.NORMAL));
		blendModeOptions.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeMultiply, BlendMode.MULTIPLY));
		blendModeOptions.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeOverlay, BlendMode.OVERLAY));
		blendModeOptions.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeScreen, BlendMode.SCREEN));
		blendModeOptions.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeLighten, BlendMode.LIGHTEN));
		blendModeOptions.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeSoftLight, BlendMode.SOFT_LIGHT));
		blendModeOptions.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeHardLight, BlendMode.HARD_LIGHT));
		blendModeOptions.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeDarken, BlendMode.DARKEN));
		blendModeOptions.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeColorBurn, BlendMode.COLOR_BURN));
	}
	
	public UiConfigOverlay(Parcel parcel) {
		super(parcel);
		
		// Must read in the order writeToParcel writes: overlay items first, then blend modes;
		// swapping either side would fill each list with the other's entries.
		overlayItems = KeyedList.readFromParcel(parcel, OverlayItem.class.getClassLoader());
		blendModeOptions = KeyedList.readFromParcel(parcel, BlendModeItem.class.getClassLoader());
	}
	
	@Override
	public final int describeContents() {
		return 0;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeList(overlayItems);
		dest.writeList(blendModeOptions);
	}
	
	/**
	 * Single change event type, passed to Settings as its type parameter.
	 */
	public enum ConfigChange {
		/**
		 * A config have changed
		 */
		CONFIG_DIRTY
	}
	
	public static final Parcelable.Creator<UiConfigOverlay> CREATOR = new Parcelable.Creator<UiConfigOverlay>() {
		@Override
		public final UiConfigOverlay createFromParcel(Parcel parcel) {
			return new UiConfigOverlay(parcel);
		}
		
		@Override
		public final UiConfigOverlay[] newArray(int i) {
			return new UiConfigOverlay[i];
		}
	};
	
}
