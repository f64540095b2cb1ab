/*
 * Particle variant of AssetObviLix: it has no framing stickers and wider bounds, it decorates one
 * inner line with a pair of particle-holder images, and it picks a particle design as its
 * decoration. The inherited layoutLines and createLine test for this class to skip the frame and
 * the first and last rows. createSources is overridden to choose among three holder pairs through
 * particleChooser, and getDecoration draws from brush, circle and triangle designs through
 * particlePool. Both pickers are added to the inherited pool after the three that AssetObviLix
 * registers.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.List;

import app.random.ListPicker;
import app.random.RangePicker;
import app.transform.MultiRect;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import obvilix.BrushParticleDesign;
import obvilix.CircleParticleDesign;
import obvilix.ParticleObviLix;
import obvilix.ObviLixRenderer;
import obvilix.TriangleParticleDesign;

public final class ParticlesObviLix extends AssetObviLix {
    /**
     * Brush, circle and triangle designs; ParticleListSupplier hands this list to particlePool.
     */
    public final List<ParticleObviLix> particleDecorations;
    public final ListPicker<ParticleObviLix> particlePool;
    /**
     * Picker over the range 0 to 2 that selects the holder pair in createSources in place of the
     * inherited imageChooser.
     */
    public final RangePicker particleChooser;

    /**
     * The same four ids as AssetObviLix.assetFontsMultiple, with wolesbro listed twice.
     */
    public static final List<String> particleFonts = kotlin.collections.CollectionsKt.listOf(new String[]{"imgly_font_permanent_marker", "imgly_font_wolesbro", "imgly_font_wolesbro", "imgly_font_montserrat_light"});

    public static final Parcelable.Creator<ParticlesObviLix> CREATOR;

    @Override
    public final ImageSource[] createSources() {
        ImageSource[] sources;
        // Each case gives a different pair of holder images; a result outside 0 to 2 throws.
        switch (particleChooser.next()) {
            case 0:
                ImageSource first = ImageSource.create(R.drawable.imgly_text_design_particle_holder_01);
                ImageSource second = ImageSource.create(R.drawable.imgly_text_design_particle_holder_02);
                sources = new ImageSource[]{first, second};
                break;
            case 1:
                ImageSource third = ImageSource.create(R.drawable.imgly_text_design_particle_holder_03);
                ImageSource fourth = ImageSource.create(R.drawable.imgly_text_design_particle_holder_04);
                sources = new ImageSource[]{third, fourth};
                break;
            case 2:
                ImageSource fifth = ImageSource.create(R.drawable.imgly_text_design_particle_holder_05);
                ImageSource sixth = ImageSource.create(R.drawable.imgly_text_design_particle_holder_06);
                sources = new ImageSource[]{fifth, sixth};
                break;
            default:
                throw new RuntimeException("Random out of range");
        }

        return sources;
    }

    @Override
    public final ObviLixRenderer getDecoration() {
        // Makes a new pick from the three particle designs on every call.
        return this.particlePool.pick();
    }

    public ParticlesObviLix() {
        super("imgly_text_design_particles", particleFonts);
        MultiRect rect = this.bounds;
        // These 0.3 bounds replace the zero bounds that the AssetObviLix constructor has just set.
        rect.setTopClamped(0.3F);
        rect.setLeftClamped(0.3F);
        rect.setBottomClamped(0.3F);
        rect.setRightClamped(0.3F);
        // Assigned before the picker is created, so the supplier finds the field already set
        // whenever it reads it.
        this.particleDecorations = kotlin.collections.CollectionsKt.listOf(new ParticleObviLix[]{new BrushParticleDesign(), new CircleParticleDesign(), new TriangleParticleDesign()});
        ListPicker<ParticleObviLix> picker = new ListPicker<>(new ParticleListSupplier(this));
        this.pool.add(picker);
        this.particlePool = picker;
        RangePicker chooser = new RangePicker(ParticleRangeSupplier.INSTANCE);
        this.pool.add(chooser);
        this.particleChooser = chooser;
    }

    /**
     * Restoring from a Parcel rebuilds the same bounds, designs and pickers as the default
     * constructor.
     */
    public ParticlesObviLix(Parcel parcel) {
        super(parcel);
        MultiRect rect = this.bounds;
        rect.setTopClamped(0.3F);
        rect.setLeftClamped(0.3F);
        rect.setBottomClamped(0.3F);
        rect.setRightClamped(0.3F);
        this.particleDecorations = kotlin.collections.CollectionsKt.listOf(new ParticleObviLix[]{new BrushParticleDesign(), new CircleParticleDesign(), new TriangleParticleDesign()});
        ListPicker<ParticleObviLix> picker = new ListPicker<>(new ParticleListSupplier(this));
        this.pool.add(picker);
        this.particlePool = picker;
        RangePicker chooser = new RangePicker(ParticleRangeSupplier.INSTANCE);
        this.pool.add(chooser);
        this.particleChooser = chooser;
    }

    static {
        CREATOR = new Parcelable.Creator<ParticlesObviLix>() {
            @Override
            public final ParticlesObviLix createFromParcel(Parcel source) {
                return new ParticlesObviLix(source);
            }

            @Override
            public final ParticlesObviLix[] newArray(int size) {
                return new ParticlesObviLix[size];
            }
        };
    }


}
