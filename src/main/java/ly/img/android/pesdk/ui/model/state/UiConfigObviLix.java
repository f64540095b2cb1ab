/*
 * Holds the default settings for the text-design tool: a row of quick actions, a catalogue of text
 * designs, a palette of selectable colors, and two defaults for text color and layout id that
 * start out empty. Each value lives in an ImglySettings.DelegateProperty built in the Parcel
 * constructor. The typed getters read each value back through the Kotlin property reference at the
 * matching index of PROPERTIES. The no-argument constructor routes through that same constructor,
 * so both creation paths build the same five delegates with the same starting contents.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.sticker.Color2;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.List;

import app.list.KeyedList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import app.editor.options.ColorOption;
import app.editor.options.ListOption;
import app.editor.options.QuickOption;
import app.editor.options.QuickOptionEntity;
import app.editor.options.RatioSpaceItem;
import app.editor.options.SmallColorOption;
import app.editor.options.ObviLixInvertOption;
import app.editor.options.ObviLixOption;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

import app.obvilix.AssetObviLix;
import app.obvilix.BanderoleObviLix;
import app.obvilix.SueEllenObviLix;
import app.obvilix.CelebrateSimpleObviLix;
import app.obvilix.EqualWidthObviLix;
import app.obvilix.HandycheeraObviLix;
import app.obvilix.MaskedBadgeObviLix;
import app.obvilix.MaskedSpeechBubbleDesign;
import app.obvilix.MultilineObviLix;
import app.obvilix.OstrichObviLix;
import app.obvilix.ParticlesObviLix;
import app.obvilix.RobotoObviLix;
import app.obvilix.RotatedObviLix;
import app.obvilix.RowObviLix;
import app.obvilix.WatercolorObviLix;

public class UiConfigObviLix extends ImglySettings
{
    /**
     * Recreates an instance through the Parcel constructor, so a restored object gets its
     * delegates from the same code as a new one; newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<UiConfigObviLix> CREATOR = new Parcelable.Creator<UiConfigObviLix>() {
        public final UiConfigObviLix createFromParcel(Parcel source) {
            return new UiConfigObviLix(source);
        }

        public final UiConfigObviLix[] newArray(int size) {
            return new UiConfigObviLix[size];
        }
    };
    /**
     * Each reference is passed as the second argument of a delegate's getValue, with quick options
     * at 0, designs at 1, colors at 2, default text color at 3 and default layout id at 4. The
     * getters below hard-code these indexes, so reordering the array would make a getter pass the
     * wrong reference. Indexes 0, 3 and 4 are mutable references, and 1 and 2 are read-only ones.
     */
    public static final KProperty<Object>[] PROPERTIES = new KProperty[]{new MutablePropertyReference1Impl(UiConfigObviLix.class, "quickOptionList", "getQuickOptionList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0), new PropertyReference1Impl(UiConfigObviLix.class, "obviLixList", "getObviLixList()Lly/img/android/pesdk/ui/utils/DataSourceIdItemList;", 0), new PropertyReference1Impl(UiConfigObviLix.class, "colorListValue", "getColorListValue()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0), new MutablePropertyReference1Impl(UiConfigObviLix.class, "defaultTextColorValue", "getDefaultTextColorValue()Ljava/lang/Integer;", 0), new MutablePropertyReference1Impl(UiConfigObviLix.class, "defaultLayoutIdValue", "getDefaultLayoutIdValue()Ljava/lang/String;", 0)};
    /**
     * Each backing delegate is assigned once in the Parcel constructor. Because the field type is
     * raw, values come back as Object and the getters must cast them.
     */
    public final ImglySettings.DelegateProperty quickOptionList;
    public final ImglySettings.DelegateProperty obviLixList;
    public final ImglySettings.DelegateProperty colorListValue;
    /**
     * The two default delegates have no getter in this class, so they are reached only through
     * these fields together with PROPERTIES[3] or PROPERTIES[4].
     */
    public final ImglySettings.DelegateProperty defaultTextColorValue;
    public final ImglySettings.DelegateProperty defaultLayoutIdValue;

    /**
     * The cast is unchecked, so it holds only while the delegate keeps the DataSourceArrayList it
     * was created with.
     */
    public final DataSourceArrayList<ListOption> getQuickOptionList2() {
        return (DataSourceArrayList<ListOption>) quickOptionList.getValue(this, PROPERTIES[0]);
    }

    /**
     * Returns the design catalogue kept at index 1; with the defaults it holds the sixteen designs
     * added in the constructor.
     */
    public final KeyedList<ObviLixOption> getObviLixList() {
        return (KeyedList<ObviLixOption>) obviLixList.getValue(this, PROPERTIES[1]);
    }

    /**
     * Returns the palette kept at index 2; with the defaults it holds fifteen SmallColorOption
     * entries in the order they are added in the constructor.
     */
    public final DataSourceArrayList<ColorOption> getColorListValue2() {
        return (DataSourceArrayList<ColorOption>) colorListValue.getValue(this, PROPERTIES[2]);
    }

    /**
     * Passes a null Parcel so the delegates are built only in the Parcel constructor, rather than
     * in a second copy of that code.
     */
    public UiConfigObviLix() {
        this(null);
    }
    public UiConfigObviLix( Parcel parcel) {
        super(parcel);
        // Lists the eight quick actions in order; the two RatioSpaceItem entries split them into
        // three groups of two.
        DataSourceArrayList quickList = new DataSourceArrayList(false, 1, null);
        quickList.add(new QuickOption(5));
        quickList.add(new QuickOption(2));
        quickList.add(new RatioSpaceItem());
        quickList.add(new ObviLixInvertOption());
        // The entity ids 1, 3 and 4, together with 5 and 2 on the plain QuickOption entries, are
        // all different; each entity pairs its id with a label resource and an icon resource.
        quickList.add(new QuickOptionEntity(1, R.string.pesdk_obviLix_button_bringToFront, ImageSource.create(R.drawable.imgly_icon_to_front)));
        quickList.add(new RatioSpaceItem());
        quickList.add(new QuickOptionEntity(3, R.string.pesdk_common_button_undo, ImageSource.create(R.drawable.imgly_icon_undo)));
        quickList.add(new QuickOptionEntity(4, R.string.pesdk_common_button_redo, ImageSource.create(R.drawable.imgly_icon_redo)));

        // The list goes in as the delegate's initial value, together with its class. All five
        // delegates here use RevertStrategy.PRIMITIVE, true, an empty String array and the same
        // trailing nulls, so they differ only in initial value and type.
        quickOptionList = new ImglySettings.DelegateProperty<>(
                quickList,
                DataSourceArrayList.class,
                RevertStrategy.PRIMITIVE,
                true,
                new String[0],
                null,
                null,
                null,
                null,
                null
        );


        // Each ObviLixOption carries a string id, a name resource and an icon resource. Sixteen
        // designs are added in the order below, and no two share an id.
        KeyedList list = new KeyedList();

        // Each design's font list is read before its item is added.
        List<String> blocksFonts = BanderoleObviLix.DEFAULT_FONTS;
        list.add(new ObviLixOption(
                "imgly_text_design_blocks",
                R.string.pesdk_obviLix_asset_blocks,
                ImageSource.create(R.drawable.imgly_icon_text_design_blocks)));

        List<String> rotatedFonts = RotatedObviLix.rotatedFonts;
        list.add(new ObviLixOption(
                "imgly_text_design_rotated",
                R.string.pesdk_obviLix_asset_rotated,
                ImageSource.create(R.drawable.imgly_icon_text_design_rotated)));

        List<String> blocksLightFonts = SueEllenObviLix.DEFAULT_FONTS3;
        list.add(new ObviLixOption(
                "imgly_text_design_blocks_light",
                R.string.pesdk_obviLix_asset_blocksLight,
                ImageSource.create(R.drawable.imgly_icon_text_design_blocks_light)));

        List<String> equalWidthFonts = RowObviLix.fontNames;
        list.add(new ObviLixOption(
                "imgly_text_design_equal_width",
                R.string.pesdk_obviLix_asset_equalWidth,
                ImageSource.create(R.drawable.imgly_icon_text_design_equal_width)));

        List<String> maskedFonts = RowObviLix.fontNames;
        list.add(new ObviLixOption(
                "imgly_text_design_masked",
                R.string.pesdk_obviLix_asset_masked,
                ImageSource.create(R.drawable.imgly_icon_text_design_masked)));

        List<String> celebrateFonts = HandycheeraObviLix.DEFAULT_FONTS4;
        list.add(new ObviLixOption(
                "imgly_text_design_celebrate",
                R.string.pesdk_obviLix_asset_celebrate,
                ImageSource.create(R.drawable.imgly_icon_text_design_celebrate)));

        List<String> sunshineFonts = AssetObviLix.assetFontsMultiple;
        list.add(new ObviLixOption(
                "imgly_text_design_sunshine",
                R.string.pesdk_obviLix_asset_sunshine,
                ImageSource.create(R.drawable.imgly_icon_text_design_sunshine)));

        List<String> maskedBadgeFonts = MaskedBadgeObviLix.fontNames3;
        list.add(new ObviLixOption(
                "imgly_text_design_masked_badge",
                R.string.pesdk_obviLix_asset_maskedBadge,
                ImageSource.create(R.drawable.imgly_icon_text_design_masked_badge)));

        List<String> blocksCondensedFonts = OstrichObviLix.DEFAULT_FONTS2;
        list.add(new ObviLixOption(
                "imgly_text_design_blocks_condensed",
                R.string.pesdk_obviLix_asset_blocksCondensed,
                ImageSource.create(R.drawable.imgly_icon_text_design_blocks_condensed)));

        List<String> celebrateSimpleFonts = CelebrateSimpleObviLix.DEFAULT_FONTS5;
        list.add(new ObviLixOption(
                "imgly_text_design_celebrate_simple",
                R.string.pesdk_obviLix_asset_celebrateSimple,
                ImageSource.create(R.drawable.imgly_icon_text_design_celebrate_simple)));

        List<String> equalWidthFatFonts = EqualWidthObviLix.fontNames2;
        list.add(new ObviLixOption(
                "imgly_text_design_equal_width_fat",
                R.string.pesdk_obviLix_asset_equalWidthFat,
                ImageSource.create(R.drawable.imgly_icon_text_design_equal_width_fat)));

        List<String> watercolorFonts = WatercolorObviLix.watercolorFonts;
        list.add(new ObviLixOption(
                "imgly_text_design_watercolor",
                R.string.pesdk_obviLix_asset_watercolor,
                ImageSource.create(R.drawable.imgly_icon_text_design_watercolor)));

        List<String> particleFonts = ParticlesObviLix.particleFonts;
        list.add(new ObviLixOption(
                "imgly_text_design_particles",
                R.string.pesdk_obviLix_asset_particles,
                ImageSource.create(R.drawable.imgly_icon_text_design_particles)));

        // This entry takes its fonts from RobotoObviLix. The comic variant below uses
        // MaskedSpeechBubbleDesign.
        List<String> speechBubbleFonts = RobotoObviLix.fontNames;
        list.add(new ObviLixOption(
                "imgly_text_design_masked_speech_bubble",
                R.string.pesdk_obviLix_asset_maskedSpeechBubble,
                ImageSource.create(R.drawable.imgly_icon_text_design_masked_speech_bubble)));

        List<String> speechBubbleComicFonts = MaskedSpeechBubbleDesign.speechBubbleFonts;
        list.add(new ObviLixOption(
                "imgly_text_design_masked_speech_bubble_comic",
                R.string.pesdk_obviLix_asset_maskedSpeechBubbleComic,
                ImageSource.create(R.drawable.imgly_icon_text_design_masked_speech_bubble_comic)));

        List<String> multilineFonts = MultilineObviLix.multilineFonts;
        list.add(new ObviLixOption(
                "imgly_text_design_multiline",
                R.string.pesdk_obviLix_asset_multiline,
                ImageSource.create(R.drawable.imgly_icon_text_design_multiline)));

        // Stores the catalogue with KeyedList.class as its type; getObviLixList casts back to
        // KeyedList, so this type and that cast must change together.
        obviLixList = new ImglySettings.DelegateProperty<>(
                list,
                KeyedList.class,
                RevertStrategy.PRIMITIVE,
                true,
                new String[0],
                null,
                null,
                null,
                null,
                null
        );


        // Builds a palette of fifteen entries, each an int value wrapped in Color2 and paired with
        // a title resource; getColorListValue2 returns them in this order.
        DataSourceArrayList sourceList = new DataSourceArrayList(false, 1, null);
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_whiteColor, new Color2(-1)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_grayColor, new Color2(-8553091)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_blackColor, new Color2(-16777216)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_lightBlueColor, new Color2(-10040065)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_blueColor, new Color2(-10057985)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_purpleColor, new Color2(-7969025)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_orchidColor, new Color2(-4364317)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_pinkColor, new Color2(-39477)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_redColor, new Color2(-1617840)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_orangeColor, new Color2(-882603)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_goldColor, new Color2(-78746)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_yellowColor, new Color2(-2205)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_oliveColor, new Color2(-3408027)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_greenColor, new Color2(-6492266)));
        sourceList.add(new SmallColorOption(R.string.pesdk_common_title_aquamarinColor, new Color2(-11206678)));

        colorListValue = new ImglySettings.DelegateProperty<>(
                sourceList,
                DataSourceArrayList.class,
                RevertStrategy.PRIMITIVE,
                true,
                new String[0],
                null,
                null,
                null,
                null,
                null
        );

        // Starts as null, with Integer as its type, so a reader must handle the unset case before
        // unboxing, because unboxing null throws NullPointerException.
        defaultTextColorValue = new ImglySettings.DelegateProperty<>(
                null,
                Integer.class,
                RevertStrategy.PRIMITIVE,
                true,
                new String[0],
                null,
                null,
                null,
                null,
                null
        );

         // Also starts as null, typed as String, so readers must allow for no default layout id.
         defaultLayoutIdValue = new ImglySettings.DelegateProperty<>(
                null,
                String.class,
                RevertStrategy.PRIMITIVE,
                true,
                new String[0],
                null,
                null,
                null,
                null,
                null
        );
    }

    /**
     * Returns false for every instance, whatever the delegates hold.
     */
    @Override
    public final boolean isTracking() {
        return false;
    }

    /**
     * Makes clone public and final but adds nothing to the superclass copy, so the clone's
     * delegate fields are whatever ImglySettings.clone produces.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
