/*
 * Speech-bubble text design in a single font, permanent marker, whose row shapes depend on each
 * line's kind. getRowTypes offers three bubble shapes for lines whose kind is below 15 and two
 * shapes otherwise. Everything else about the rows is inherited from RobotoObviLix.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import textline.TextLine;

public final class MaskedSpeechBubbleDesign extends RobotoObviLix {
    public static final List<String> speechBubbleFonts = kotlin.collections.CollectionsKt.listOf("imgly_font_permanent_marker");

    public static final Parcelable.Creator<MaskedSpeechBubbleDesign> CREATOR;
    public static final List<RowObviLix.RowType> speechBubbleShapes;
    public static final List<RowObviLix.RowType> speechBubbleShapesWide;

    @Override
    public final List<RowObviLix.RowType> getRowTypes(TextLine line) {
        // A line of kind 14 gets speechBubble3, 4 and 5; kind 15 and above drops speechBubble5.
        return line.getKind() < 15 ? speechBubbleShapesWide : speechBubbleShapes;
    }

    public MaskedSpeechBubbleDesign() {
        super("imgly_text_design_masked_speech_bubble_comic", speechBubbleFonts);
    }

    /**
     * Restoring from a Parcel is left entirely to the base class, since this design has no
     * instance fields.
     */
    public MaskedSpeechBubbleDesign(Parcel parcel) {
        super(parcel);
    }

    static {
        CREATOR = new Parcelable.Creator<MaskedSpeechBubbleDesign>() {
            @Override
            public final MaskedSpeechBubbleDesign createFromParcel(Parcel source) {
                return new MaskedSpeechBubbleDesign(source);
            }

            @Override
            public final MaskedSpeechBubbleDesign[] newArray(int size) {
                return new MaskedSpeechBubbleDesign[size];
            }
        };
        speechBubbleShapes = kotlin.collections.CollectionsKt.listOf(new RowObviLix.RowType[]{RowObviLix.RowType.speechBubble3, RowObviLix.RowType.speechBubble4});
        speechBubbleShapesWide = kotlin.collections.CollectionsKt.listOf(new RowObviLix.RowType[]{RowObviLix.RowType.speechBubble3, RowObviLix.RowType.speechBubble4, RowObviLix.RowType.speechBubble5});
    }

}
