package app.editor2;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import barcode.BarcodeFormat;
import barcode.BarcodeWriter;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import geometry.Offset;
import geometry.Size;
import app.list.KeyedList;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import matrix.BitMatrix;
import app.editor.options.DialogItemBase;
import pointer.PointerChange;
import kotlin.jvm.internal.Intrinsics;
import sticker.WhiteClockSticker;
import sticker.WhiteDaySticker;
import sticker.WhiteLeafTimeSticker;
import sticker.WhiteTextSticker;
import unit.IntSize;

/**
 * Pointer-change tests and consumption helpers. encode below never returns a matrix.
 */
public class GestureUtils implements BarcodeWriter {
    /**
     * A fresh press whose down change has not been consumed.
     */
    public static final boolean isPressedOnly(PointerChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        if (!change.consumed.downChange && !change.previousPressed && change.pressed) {
            return true;
        }
        return false;
    }

    /**
     * Same as isPressedOnly except that consumption is ignored.
     */
    public static final boolean isHeldOnly(PointerChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        if (!change.previousPressed && change.pressed) {
            return true;
        }
        return false;
    }

    /**
     * A release whose down change has not been consumed.
     */
    public static final boolean isReleasedNotCanceled(PointerChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        if (!change.consumed.downChange && change.previousPressed && !change.pressed) {
            return true;
        }
        return false;
    }

    public static final boolean isReleased(PointerChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        if (change.previousPressed && !change.pressed) {
            return true;
        }
        return false;
    }

    /**
     * Consumes the down change only when the pressed state actually changed.
     */
    public static final void markChanged(PointerChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        if (change.pressed != change.previousPressed) {
            change.consumed.downChange = true;
        }
    }

    /**
     * Consumes the position change only if there is unconsumed movement. An already consumed
     * change gives ZERO here and is left alone.
     */
    public static final void updateSnapped(PointerChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        long positionChange = getCurrentPosition(change, false);
        Offset.Companion companion = Offset.Companion;
        if (!Offset.isEqual(positionChange, Offset.ZERO)) {
            change.consumed.positionChange = true;
        }
    }

    /**
     * size packs width in the upper 32 bits and height in the lower. Edges count as inside, so x
     * == width is not outside.
     */
    public static final boolean isOutsideBounds(PointerChange change, long size) {
        long position = change.position;
        float x = Offset.getX(position);
        float y = Offset.getY(position);
        int width = (int) (size >> 32);
        int height = IntSize.getHeight(size);
        if (x < 0.0f || x > ((float) width) || y < 0.0f || y > ((float) height)) {
            return true;
        }
        return false;
    }

    /**
     * Only type 1 pointers get the widened box; other types fall back to exact bounds. Example:
     * width 100 with an extension width of 20 accepts x from -20 to 120.
     */
    public static final boolean isOutsideBoundsWithPadding(PointerChange change, long size, long extension) {
        if (change.type != 1) {
            return isOutsideBounds(change, size);
        }
        long position = change.position;
        float x = Offset.getX(position);
        float y = Offset.getY(position);
        int width = (int) (size >> 32);
        int height = IntSize.getHeight(size);
        float minX = -Size.getWidth(extension);
        float maxX = ((float) width) + Size.getWidth(extension);
        float minY = -Size.getHeight(extension);
        if (x < minX || x > maxX || y < minY || y > ((float) height) + Size.getHeight(extension)) {
            return true;
        }
        return false;
    }

    public static final boolean isCancelled(PointerChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        return change.consumed.positionChange;
    }

    /**
     * Movement since the previous position. Returns ZERO once the position change is consumed,
     * unless ignoreConsumed is set.
     */
    public static final long getCurrentPosition(PointerChange change, boolean ignoreConsumed) {
        long delta = Offset.minus(change.position, change.previousPosition);
        if (ignoreConsumed || !change.consumed.positionChange) {
            return delta;
        }
        Offset.Companion companion = Offset.Companion;
        return Offset.ZERO;
    }

    /**
     * No elements give the shared EmptySet and one gives an immutable singleton. More give a
     * LinkedHashSet that keeps first-seen order and drops duplicates.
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
        return StateFlowKt.MutableStateFlow(null);
    }

    public static final long convertTime(int duration, TimeUnit from, TimeUnit to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        return convertTimeUnits((long) duration, from, to);
    }

    /**
     * TimeUnit.convert truncates, so 1500 milliseconds to seconds gives 1. It saturates at the
     * long limits on overflow.
     */
    public static final long convertTimeUnits(long duration, TimeUnit from, TimeUnit to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        if (from == to) {
            return duration;
        }
        return to.convert(duration, from);
    }

    public static KeyedList createSmartStickers() {
        KeyedList keyedList = new KeyedList<>();
        keyedList.add(new DialogItemBase("imgly_smart_sticker_weekday", "Weekday", ImageSource.create(WhiteDaySticker.class)));
        keyedList.add(new DialogItemBase("imgly_smart_sticker_date", "Date", ImageSource.create(WhiteTextSticker.class)));
        keyedList.add(new DialogItemBase("imgly_smart_sticker_time", "Time", ImageSource.create(WhiteLeafTimeSticker.class)));
        keyedList.add(new DialogItemBase("imgly_smart_sticker_time_clock", "Time Clock", ImageSource.create(WhiteClockSticker.class)));
        return keyedList;
    }

    /**
     * Capacity is sized from the element count, and duplicates collapse.
     */
    public static final HashSet hashSetOf(Object... elements) {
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
        Set singleton = Collections.singleton(element);
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(element)");
        return singleton;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, Map hints) {
        BarcodeFormat supported = BarcodeFormat.QR_CODE;
        if (!contents.isEmpty()) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got ".concat(String.valueOf(supported)));
        }
        throw new IllegalArgumentException("Found empty contents");
    }
}
