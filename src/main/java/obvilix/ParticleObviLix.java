/*
 * Scatters small images around the text area. draw places up to particleCount non-overlapping
 * rectangles in a virtual 1000-unit square, outside the text margin. It then draws a randomly
 * picked image into each one, scaled to the canvas and given a random alpha. Every random choice
 * goes through the passed SeededRandom. One lazily built Paint is shared by all particles and
 * tinted on each draw.
 */
package obvilix;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import app.random.SeededRandom;
import app.text.design.LayoutSize;
import app.transform.MultiRect;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import drawing.PoolRegistry;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import kotlin.math.MathKt;

public class ParticleObviLix implements ObviLixRenderer {
    public final Lazy paint$1;
    public final List<ImageSource> images;
    public final float particleSize;
    public final int particleCount;

    public final Paint getPaint() {
        return (Paint) this.paint$1.getValue();
    }

    @Override
    public void draw(Canvas canvas, LayoutSize canvasSize, MultiRect relativeInsets, int colorFilter, SeededRandom random) {
        ImageSource pick;
        Intrinsics.checkNotNullParameter(relativeInsets, "relativeInsets");
        // An empty images list is rejected with a RuntimeException before any layout work.
        if (!this.images.isEmpty()) {
            int maxWidth = 1000;
            // Layout runs in a fixed 1000 by 1000 space. scaledMargin is the text area there: the
            // box left after cutting each relative inset off its side. A left inset of 0.2 puts
            // its left edge at 200.
            MultiRect scaledMargin = MultiRect.obtainSet(0.0F, 0.0F, (float)maxWidth, (float)maxWidth);
            // Vertical insets are multiplied by width over height because this square is later
            // stretched to the canvas height.
            scaledMargin.setTopClamped(scaledMargin.top + (float) MathKt.roundToInt((maxWidth) * relativeInsets.top * (canvasSize.width / canvasSize.height)));
            scaledMargin.setLeftClamped(scaledMargin.left + (float)MathKt.roundToInt((maxWidth) * relativeInsets.left));
            scaledMargin.setRightClamped(scaledMargin.right - (float)MathKt.roundToInt((maxWidth) * relativeInsets.right));
            scaledMargin.setBottomClamped(scaledMargin.bottom - (float)MathKt.roundToInt((maxWidth) * relativeInsets.bottom * (canvasSize.width / canvasSize.height)));
            ArrayList<ObviLixParticle> particles = new ArrayList<>();
            int attempts = 0;
            int counter = 0;

            // Places particles outside the text area that do not overlap each other
            while(attempts < this.particleCount && counter < 1000) {
                // counter caps the total tries at 1000, so a crowded layout stops with fewer than
                // particleCount particles. attempts counts only accepted placements.
                ++counter;
                // These are half-extents. A size of 0.06 gives 60 on each side of x, so the rect
                // is 120 wide.
                int particleWidth = MathKt.roundToInt((maxWidth) * this.particleSize);
                int particleHeight = MathKt.roundToInt( (float)(maxWidth) * this.particleSize * (canvasSize.width / canvasSize.height));
                // Centres stay at least one half-extent from the edges of the 1000 space, so each
                // rect lies inside it.
                int x = random.nextInRange(new IntRange(particleWidth, maxWidth - particleWidth));
                int y = random.nextInRange(new IntRange(particleHeight, maxWidth - particleHeight));
                MultiRect position = MultiRect.obtainSet((float)(x - particleWidth), (float)(y - particleHeight), (float)(x + particleWidth), (float)(y + particleHeight));
                // A candidate touching the text area is skipped. One touching an accepted particle
                // is rejected in the loop below.
                if (!position.intersect(scaledMargin)) {
                    boolean free = true;

                    for (ObviLixParticle other : particles) {
                        if (position.intersect(other.frame))
                        {
                            free = false;
                            break;
                        }
                    }

                    if (free) {
                        particles.add(new ObviLixParticle(position));
                        ++attempts;
                    }
                }
            }

            // The tint is set once before the loop, while alpha is set again for every particle.
            PoolRegistry.setTint(this.getPaint(), colorFilter);
            canvas.save();

            for (ObviLixParticle particle : particles) {
                pick = random.pick(this.images);
                // Alpha is drawn from 140 to 230, so particles vary in opacity.
                this.getPaint().setAlpha(random.nextInRange(new IntRange(140, 230)));
                MultiRect frame = particle.getInsetFrame();
                // Maps the virtual square to the canvas, x by width/1000 and y by height/1000. On
                // a 2000 by 500 canvas, x=300 lands at 600 and y=300 at 150.
                float scaleX = canvasSize.width / (float) maxWidth;
                float scaleY = canvasSize.height / (float) maxWidth;
                frame.top *= scaleY;
                frame.left *= scaleX;
                frame.right *= scaleX;
                frame.bottom *= scaleY;
                frame.applyConstraints(null);
                PoolRegistry.drawImage(canvas, pick, frame, this.getPaint(), 1);
                particle.getInsetFrame().recycle();
            }

            canvas.restore();
        } else {
            throw new RuntimeException("Images are empty!");
        }
    }

    /**
     * Bit 2 of defaults replaces particleSize with 0.04. particleCount never comes from its
     * argument: bit 4 gives 50, otherwise 0. A non-empty images list is required only when draw
     * runs.
     */
    public ParticleObviLix(List images, float particleSize, int particleCount, int defaults, DefaultConstructorMarker marker) {
        if ((defaults & 2) != 0) {
            particleSize = 0.04F;
        }

        particleCount = (defaults & 4) != 0 ? 50 : 0;

        this.images = images;
        this.particleSize = particleSize;
        this.particleCount = particleCount;
        this.paint$1 = LazyKt.lazy(AntiAliasPaintFactory.instance);
    }
}
