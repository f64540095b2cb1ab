/*
 * Particle text design whose particles are each drawn with one of ten triangle drawables, chosen
 * at random for every particle when the design is drawn.
 */
package obvilix;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.CommonUtils;
import ly.img.android.pesdk.backend.decoder.ImageSource;

public final class TriangleParticleDesign extends ParticleObviLix {
    public TriangleParticleDesign() {
        // Defaults 6 sets both bit 2 and bit 4. The parent therefore replaces the 0.0 size with
        // 0.04, a half-extent of 40 and a width of 80 in the 1000-unit layout. It also sets
        // particleCount to 50, ignoring the 0 passed. Each particle is drawn into its frame shrunk
        // by 10% of its width on every side.
        super(
                CommonUtils.listOf(
                        new ImageSource[]{
                                ImageSource.create(R.drawable.imgly_text_design_particle_triangle_01),
                                ImageSource.create(R.drawable.imgly_text_design_particle_triangle_02),
                                ImageSource.create(R.drawable.imgly_text_design_particle_triangle_03),
                                ImageSource.create(R.drawable.imgly_text_design_particle_triangle_04),
                                ImageSource.create(R.drawable.imgly_text_design_particle_triangle_05),
                                ImageSource.create(R.drawable.imgly_text_design_particle_triangle_06),
                                ImageSource.create(R.drawable.imgly_text_design_particle_triangle_07),
                                ImageSource.create(R.drawable.imgly_text_design_particle_triangle_08),
                                ImageSource.create(R.drawable.imgly_text_design_particle_triangle_09),
                                ImageSource.create(R.drawable.imgly_text_design_particle_triangle_10)
                        }
                ),
                0.0F,
                0,
                6,
                null
        );
    }
}
