/*
 * Text layer that lays out a single line scaled to fill the layer's width. createLines measures
 * the text at reference size 1000, scales those bounds to the layer width, stores the scaled
 * height plus top and bottom padding as the layer height, and returns one element framed inside
 * the top padding. Missing or empty text yields no lines.
 */
package app.text.layout;

import app.editor2.CommonUtils;
import app.sticker.Font;
import app.text.design.ObviLixElement;
import textline.TextLine;
import app.text.font.TextRenderer;
import app.text3.ObviLixAttributes;
import app.transform.MultiRect;

import java.util.ArrayList;
import java.util.List;

public class FittedTextLayer extends TextLayer {
    public MultiRect padding = MultiRect.obtainPermanentSized(0.0F, 0.0F);

    public FittedTextLayer(TextLine words, float width, ObviLixAttributes attributes) {
        super(words, width, attributes);
    }

    @Override
    public List<ObviLixElement> createLines() {
        String resolved = font.getLineText(1);
        String lineText = resolved == null ? "" : resolved;
        boolean isEmpty = lineText.length() == 0;
        if (isEmpty) {
            return new ArrayList<>();
        }

        MultiRect textBounds = new TextRenderer(attributes.font).getTextBounds(lineText, 1000.0F);
        // The factor is layer width over measured width: text measuring 4000 wide in a 400-wide
        // layer scales by 0.1, so a measured height of 1000 becomes 100.
        textBounds.scaleBy(getRect().width() / textBounds.width());

        float height = textBounds.height();
        // Writing bounds.height here changes what getRect and getBounds return for later callers.
        bounds.height = height + padding.top + padding.bottom;

        ObviLixElement[] elements = new ObviLixElement[1];
        MultiRect frame = MultiRect.obtainCopy(getRect());
        // The frame starts at the layer's top edge with the scaled text height, then moves down by
        // the top padding.
        frame.setHeightFromTop(height);
        frame.offset(0.0F, padding.top);
        Font lineFont = attributes.font;
        elements[0] = new ObviLixElement(lineText, frame, lineFont, true, 8);

        return CommonUtils.arrayListOf(elements);
    }
}
