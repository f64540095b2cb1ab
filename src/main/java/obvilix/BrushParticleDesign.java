/*
 * Particle text design whose particles are each drawn with one of ten brush drawables, chosen at
 * random per particle when drawn.
 */
package obvilix;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.CommonUtils;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BrushParticleDesign extends ParticleObviLix {
    public BrushParticleDesign() {
        // Defaults 4 leaves bit 2 clear, so particleSize stays 0.06 (a half-extent of 60 in the
        // 1000-unit layout space). Bit 4 is set, so the parent sets particleCount to 50; the count
        // argument of 0 is not used.
        super(CommonUtils.listOf(new ImageSource[]{ImageSource.create(R.drawable.imgly_text_design_particle_brush_01), ImageSource.create(R.drawable.imgly_text_design_particle_brush_02), ImageSource.create(R.drawable.imgly_text_design_particle_brush_03), ImageSource.create(R.drawable.imgly_text_design_particle_brush_04), ImageSource.create(R.drawable.imgly_text_design_particle_brush_05), ImageSource.create(R.drawable.imgly_text_design_particle_brush_06), ImageSource.create(R.drawable.imgly_text_design_particle_brush_07), ImageSource.create(R.drawable.imgly_text_design_particle_brush_08), ImageSource.create(R.drawable.imgly_text_design_particle_brush_09), ImageSource.create(R.drawable.imgly_text_design_particle_brush_10)}), 0.06F, 0, 4, (DefaultConstructorMarker)null);
    }
}
