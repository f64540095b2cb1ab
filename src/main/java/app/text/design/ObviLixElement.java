/*
 * Value type for one laid-out piece of text: its text, frame, font, a mutable scale and an offset
 * flag. The constructor takes a defaults bitmask that chooses the scale and may override
 * fixOffset. equals and hashCode cover all five fields.
 */
package app.text.design;

import app.sticker.Font;
import app.transform.MultiRect;
import kotlin.jvm.internal.Intrinsics;

public final class ObviLixElement {
    public final String text;
    public final MultiRect frame;
    public final Font font;
    /**
     * Scale can be changed but is part of equals and hashCode, so changing it after storing the
     * element in a hash set or map changes its hash.
     */
    public float scale;
    public final boolean fixOffset;


    @Override
    public final int hashCode() {
        int result = this.text.hashCode();
        result = result * 31 + this.frame.hashCode();
        result = result * 31 + this.font.hashCode();
        result = result * 31 + Float.hashCode(this.scale);
        result = result * 31 + (this.fixOffset ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "ObviLixElement(text=" + this.text + ", frame=" + this.frame + ", font=" + this.font + ", scale=" + this.scale + ", fixOffset=" + this.fixOffset + ')';
    }

    public ObviLixElement(String text, MultiRect frame, Font font, boolean fixOffset, int defaults) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(font, "font");
        float scale = 0.0F;
        // Bit 8 sets scale to 1.0; without it scale stays 0.0, because the constructor takes no
        // scale argument. For example, defaults 24 gives scale 1.0 and fixOffset false, while
        // defaults 0 gives scale 0.0 and the passed fixOffset.
        if ((defaults & 8) != 0) {
            scale = 1.0F;
        }

        // Bit 16 forces fixOffset to false, whatever value was passed.
        if ((defaults & 16) != 0) {
            fixOffset = false;
        }

        this.text = text;
        this.frame = frame;
        this.font = font;
        this.scale = scale;
        this.fixOffset = fixOffset;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ObviLixElement)) {
            return false;
        } else {
            ObviLixElement other = (ObviLixElement) o;
            if (!Intrinsics.areEqual(this.text, other.text)) {
                return false;
            } else if (!Intrinsics.areEqual(this.frame, other.frame)) {
                return false;
            } else if (!Intrinsics.areEqual(this.font, other.font)) {
                return false;
            } else if (!Intrinsics.areEqual((Object) scale, other.scale)) {
                return false;
            } else {
                return this.fixOffset == other.fixOffset;
            }
        }
    }

}
