/*
 * Particle text design whose particles are each drawn with one of ten circle drawables, chosen at
 * random per particle when drawn.
 */
package obvilix;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.CommonUtils;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CircleParticleDesign extends ParticleObviLix {
    public CircleParticleDesign() {
        // Defaults 4 leaves bit 2 clear, so particleSize stays 0.06, giving particles 120 units
        // wide in the 1000-unit layout. Bit 4 is set, so particleCount becomes 50 whatever count
        // is passed.
        super(CommonUtils.listOf(new ImageSource[]{ImageSource.create(R.drawable.imgly_text_design_particle_circle_01), ImageSource.create(R.drawable.imgly_text_design_particle_circle_02), ImageSource.create(R.drawable.imgly_text_design_particle_circle_03), ImageSource.create(R.drawable.imgly_text_design_particle_circle_04), ImageSource.create(R.drawable.imgly_text_design_particle_circle_05), ImageSource.create(R.drawable.imgly_text_design_particle_circle_06), ImageSource.create(R.drawable.imgly_text_design_particle_circle_07), ImageSource.create(R.drawable.imgly_text_design_particle_circle_08), ImageSource.create(R.drawable.imgly_text_design_particle_circle_09), ImageSource.create(R.drawable.imgly_text_design_particle_circle_10)}), 0.06F, 0, 4, (DefaultConstructorMarker)null);
    }
}
