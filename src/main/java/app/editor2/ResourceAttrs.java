/*
 * Holds attribute-id arrays taken from the app's R.attr for span size, item animation, tab content
 * and a five-entry range slider, plus a coroutine Symbol named RESUME_TOKEN.
 */
package app.editor2;

import com.sSmartEdit.proviadeo.eddittor.R;

import kotlinx.coroutines.internal.Symbol;

public final class ResourceAttrs {
    public static final int[] spanSizeAttrs = {R.attr.spanSize};
    public static final int[] animateItemsAttrs = {R.attr.animateItems};
    public static final int[] tabContentAttrs = {R.attr.tabContent};
    public static final int[] rangeSliderAttrs = {R.attr.maxValue, R.attr.minValue,
            R.attr.rangeBackgroundColor, R.attr.selectedRangeBackgroundColor, R.attr.thumbDrawable};

    public static final Symbol resumeToken = new Symbol("RESUME_TOKEN");
}
