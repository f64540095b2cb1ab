/*
 * Value type for one placed particle, wrapping its frame rectangle. Equality and hash code follow
 * the frame alone. getInsetFrame builds a shrunken rectangle from the frame with obtainCopy for
 * drawing.
 */
package obvilix;

import app.transform.MultiRect;
import kotlin.jvm.internal.Intrinsics;

public final class ObviLixParticle {
    public final MultiRect frame;

    public final MultiRect getInsetFrame() {
        // The inset is 10% of the width on all four sides, including top and bottom. A frame 100
        // wide moves each edge in by 10, leaving 80 across. Each call obtains a new rect from the
        // pool.
        float insetSize = frame.width() * 0.1F;
        MultiRect insetFrame = MultiRect.obtainCopy(frame);
        insetFrame.setTopClamped(insetFrame.top + insetSize);
        insetFrame.setLeftClamped(insetFrame.left + insetSize);
        insetFrame.setRightClamped(insetFrame.right - insetSize);
        insetFrame.setBottomClamped(insetFrame.bottom - insetSize);
        return insetFrame;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ObviLixParticle(frame=");
        builder.append(this.frame);
        builder.append(')');
        return builder.toString();
    }

    public ObviLixParticle(MultiRect frame) {
        this.frame = frame;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance returns true at once. Otherwise only another ObviLixParticle with an
        // equal frame matches.
        if (this != other) {
            if (!(other instanceof ObviLixParticle)) {
                return false;
            } else {
                ObviLixParticle particle = (ObviLixParticle) other;
                if (!Intrinsics.areEqual(this.frame, particle.frame)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        return this.frame.hashCode();
    }
}
