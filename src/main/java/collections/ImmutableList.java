/*
 * Read-only list type whose nested sublist is a view that reads elements from a root list by
 * offset instead of copying them. A sublist taken from a sublist is built on the same root list
 * rather than on the view it came from.
 */
package collections;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import java.util.AbstractList;

import kotlin.jvm.internal.markers.KMappedMarker;

import utils.CommonUtils;

public interface ImmutableList<E> extends List<E>, KMappedMarker {

    public static final class ImmutableSubList<E> extends AbstractList<E> implements ImmutableList<E> {

        public final ImmutableList<E> root;
        /**
         * Offset into root; get adds it to the caller's index, so index 2 of a view starting at 3
         * reads root element 5.
         */
        public final int fromIndex;
        public int size;

        public ImmutableSubList(ImmutableList<? extends E> source, int fromIndex, int toIndex) {
            super();
            Intrinsics.checkNotNullParameter(source, "source");
            this.root = (ImmutableList<E>) source;
            this.fromIndex = fromIndex;
            // Bounds are checked against the source's size, so a view can never extend past the
            // end of its source.
            CommonUtils.checkRange(fromIndex, toIndex, source.size());
            this.size = toIndex - fromIndex;
        }

        @Override
        public final int size() {
            return this.size;
        }

        @Override
        public final E get(int index) {
            CommonUtils.checkIndex(index, this.size);
            return this.root.get(this.fromIndex + index);
        }

        @Override
        public final List subList(int fromIndex, int toIndex) {
            CommonUtils.checkRange(fromIndex, toIndex, this.size);
            int fromIndex1 = this.fromIndex;
            // Offsets are added to this view's fromIndex and the new view points at root, so
            // chains of sublists stay one level deep; for example, subList(1, 3) on a view
            // starting at 4 covers root indexes 5 to 6.
            return new ImmutableSubList<>(this.root, fromIndex1 + fromIndex, fromIndex1 + toIndex);
        }

    }
}
