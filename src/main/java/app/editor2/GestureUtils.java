/*
 * Static helpers that build sets from varargs, convert durations between TimeUnits, create a
 * null-initialized MutableStateFlow, build the fixed list of four smart-sticker dialog items, and
 * copy a hint from an ancestor view into an EditorInfo. setOf hands single elements to
 * singletonSet.
 */
package app.editor2;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.list.KeyedList;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import app.editor.options.DialogItemBase;
import kotlin.jvm.internal.Intrinsics;
import sticker.WhiteClockSticker;
import sticker.WhiteDaySticker;
import sticker.WhiteLeafTimeSticker;
import sticker.WhiteTextSticker;

/**
 * Set, time-unit, smart-sticker and hint helpers.
 */
public class GestureUtils {
    /**
     * No elements give the shared EmptySet and one element gives an immutable singleton. More
     * elements go into a LinkedHashSet sized by mapCapacity, which keeps first-seen order and
     * drops duplicates. Example: ("a", "b", "a") yields [a, b].
     */
    public static final Set setOf(Object... elements) {
        Set set;
        if (elements.length > 0) {
            int length = elements.length;
            if (length != 0) {
                if (length != 1) {
                    LinkedHashSet linkedHashSet = new LinkedHashSet(kotlin.collections.MapsKt.mapCapacity(elements.length));
                    ArraysKt.toCollection(elements, linkedHashSet);
                    set = linkedHashSet;
                } else {
                    set = singletonSet(elements[0]);
                }
            } else {
                set = EmptySet.INSTANCE;
            }
        } else {
            set = EmptySet.INSTANCE;
        }
        return set;
    }

    public static MutableStateFlow createPlaceholderState() {
        // The flow starts with null as its value.
        return StateFlowKt.MutableStateFlow(null);
    }

    /**
     * Widens duration to long before converting.
     */
    public static final long convertTime(int duration, TimeUnit from, TimeUnit to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        return convertTimeUnits((long) duration, from, to);
    }

    public static final long convertTimeUnits(long duration, TimeUnit from, TimeUnit to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        // Identical units return duration untouched; otherwise TimeUnit.convert truncates toward
        // zero and clamps at the long limits. Example: 1500 milliseconds to seconds gives 1.
        if (from == to) {
            return duration;
        }
        return to.convert(duration, from);
    }

    public static KeyedList createSmartStickers() {
        // Items are added in a fixed order (weekday, date, time, time clock), each pairing an id,
        // a label and an image built from a sticker class.
        KeyedList keyedList = new KeyedList<>();
        keyedList.add(new DialogItemBase("imgly_smart_sticker_weekday", "Weekday", ImageSource.create(WhiteDaySticker.class)));
        keyedList.add(new DialogItemBase("imgly_smart_sticker_date", "Date", ImageSource.create(WhiteTextSticker.class)));
        keyedList.add(new DialogItemBase("imgly_smart_sticker_time", "Time", ImageSource.create(WhiteLeafTimeSticker.class)));
        keyedList.add(new DialogItemBase("imgly_smart_sticker_time_clock", "Time Clock", ImageSource.create(WhiteClockSticker.class)));
        return keyedList;
    }

    public static final HashSet hashSetOf(Object... elements) {
        // Returns a mutable, unordered set; duplicates collapse into one entry.
        HashSet hashSet = new HashSet(kotlin.collections.MapsKt.mapCapacity(elements.length));
        ArraysKt.toCollection(elements, hashSet);
        return hashSet;
    }

    /**
     * Fills hintText only when a connection exists and no hint is set, using the nearest WithHint
     * ancestor. The same connection is returned either way.
     */
    public static InputConnection attachHintText(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        if (!(inputConnection == null || editorInfo.hintText != null)) {
            // The climb stops at the first parent that is not a View, such as the view root; the
            // first WithHint ancestor wins even if its hint is null.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) parent).getHint();
                    return inputConnection;
                }
            }
        }
        return inputConnection;
    }

    public static final Set singletonSet(Object element) {
        // Immutable; null may be the element.
        Set singleton = Collections.singleton(element);
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(element)");
        return singleton;
    }
}
