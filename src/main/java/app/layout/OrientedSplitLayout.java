/*
 * Lays out the first three words of a text line as two words stacked in a column with a shared
 * width and one word beside them at the column's full height. Orientation chooses which word goes
 * beside the column and which side it is on. Each word is measured at size 1000 and the boxes are
 * scaled so the row fills the bounds width minus a 2% gap. The bounds height is then set from the
 * result.
 */
package app.layout;

import kotlin.NoWhenBranchMatchedException;

import app.transform.MultiRect;

import java.util.ArrayList;
import java.util.List;

import app.text.design.ObviLixElement;

import app.text.layout.TextLayer;
import app.text3.ObviLixAttributes;
import app.text.font.TextRenderer;
import textline.TextLine;

public final class OrientedSplitLayout extends TextLayer {
    public int orientation;

    public OrientedSplitLayout(TextLine textLine, float textSize, ObviLixAttributes obviLixAttributes, int orientation) {
        super(textLine, textSize, obviLixAttributes);
        this.orientation = orientation;
    }

    @Override
    public final List<ObviLixElement> createLines() {
        // With fewer than three words this layout cannot be filled, so an empty list is returned.
        if (font.size() < 3) {
            return new ArrayList<>();
        }
        // Only the first three words are laid out; any further words are dropped.
        List<String> words = font.take(3);
        // orientation is 1 or 2, giving ordinal 0 or 1.
        int order = this.orientation - 1;
        String[] lines;
        // Orientation 2 stacks words 0 and 1 with word 2 beside them, orientation 1 stacks words 1
        // and 2 with word 0 beside them, and any other value throws.
        if (order != 0) {
            if (order != 1) {
                throw new NoWhenBranchMatchedException();
            }
            lines = new String[]{words.get(0), words.get(1), words.get(2)};
        } else {
            lines = new String[]{words.get(1), words.get(2), words.get(0)};
        }
        TextRenderer renderer = new TextRenderer(attributes.font);
        int count = lines.length;
        MultiRect[] measured = new MultiRect[count];
        for (int index = 0; index < count; index++) {
            measured[index] = renderer.getTextBounds(lines[index], 1000.0F);
        }
        // The first two lines are stacked and share one width.
        float firstWidth = measured[0].width();
        float firstHeight = measured[0].height();
        float secondWidth = measured[1].width();
        float secondScaled = measured[1].height() * firstWidth;
        float firstScaled = firstHeight * secondWidth;
        float scaledSum = secondScaled + firstScaled;
        // At a common width w the two heights are h0*w/w0 and h1*w/w1; making them sum to 950
        // gives w = 950*w0*w1/(h1*w0 + h0*w1).
        float stackWidth = firstWidth * secondWidth * 950.0F / scaledSum;
        float firstStackHeight = firstScaled * 950.0F / scaledSum;
        float[] stack = {stackWidth, firstStackHeight, stackWidth, 950.0F - firstStackHeight};
        // The third line sits beside the stack, leaving a 2% gap of the available width.
        float totalWidth = this.bounds.width;
        float contentWidth = totalWidth - totalWidth * 0.02F;
        float stackReferenceWidth = stack[0];
        float thirdWidth = measured[2].width();
        float thirdHeight = measured[2].height();
        float scaledThird = stackReferenceWidth * thirdHeight;
        float divisor = thirdWidth * 1000.0F + scaledThird;
        float stackShare = scaledThird * contentWidth / divisor;
        // Scaling the column by k makes it 950k tall and the side box 1000k tall, with both widths
        // summing to contentWidth. Example: bounds width 1000 and every word measuring 2000 by
        // 1000 give a column width of 950, a divisor of 2950000, a column share of about 315.6, a
        // side height of about 332.2 and a side width of about 664.4.
        float sideHeight = thirdHeight * 1000.0F * contentWidth / divisor;
        float[] side = {stackShare, sideHeight, contentWidth - stackShare, sideHeight};
        // This scale makes the column 95% of the side height, leaving exactly 5% for the gap
        // between the two stacked boxes.
        float scale = side[0] / stack[0];
        for (int index = 0; index < 4; index++) {
            stack[index] *= scale;
        }
        int placement = this.orientation - 1;
        float sideLeft;
        float stackLeft;
        // Orientation 2 puts the column at the left edge and the side box after it plus the gap;
        // orientation 1 puts the side box first and the column after it.
        if (placement != 0) {
            if (placement != 1) {
                throw new NoWhenBranchMatchedException();
            }
            float stackRight = side[0] + 0.0F;
            sideLeft = this.bounds.width * 0.02F + stackRight;
            stackLeft = 0.0F;
        } else {
            float sideRight = side[2] + 0.0F;
            stackLeft = this.bounds.width * 0.02F + sideRight;
            sideLeft = 0.0F;
        }
        MultiRect[] placed = new MultiRect[3];
        MultiRect first = MultiRect.obtain();
        first.setLeftClamped(stackLeft);
        first.setTopClamped(0.0F);
        first.setRightClamped(first.left + stack[0]);
        first.setBottomClamped(first.top + stack[1]);
        placed[0] = first;
        MultiRect second = MultiRect.obtain();
        second.setLeftClamped(stackLeft);
        // The 5% gap plus both stacked heights equals side[1], so the column and the side box end
        // at the same bottom.
        second.setTopClamped(side[1] * 0.05F + stack[1]);
        second.setRightClamped(second.left + stack[2]);
        second.setBottomClamped(second.top + stack[3]);
        placed[1] = second;
        MultiRect third = MultiRect.obtain();
        third.setLeftClamped(sideLeft);
        third.setTopClamped(0.0F);
        third.setRightClamped(third.left + side[2]);
        third.setBottomClamped(third.top + side[3]);
        placed[2] = third;
        // The height is side[1] plus a further 5% margin below the content.
        this.bounds.height = side[1] * 0.05F + side[1];
        ArrayList<ObviLixElement> elements = new ArrayList<>(3);
        for (int index = 0; index < 3; index++) {
            elements.add(new ObviLixElement(lines[index], placed[index], attributes.font, true, 8));
        }
        return elements;
    }
}
