package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * An ordered chain of elements that decorate a piece of UI (drawing, layers...). foldIn visits
 * the elements from the first to the last, foldOut from the last to the first.
 */
public interface UiModifier {
    <R> R foldIn(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    <R> R foldOut(R initial, Function2<? super Element, ? super R, ? extends R> operation);

    /**
     * True when predicate holds for some element of the chain.
     */
    boolean any(Function1<? super Element, Boolean> predicate);

    /**
     * This chain followed by other.
     */
    UiModifier then(UiModifier other);

    /**
     * One link of the chain.
     */
    interface Element extends UiModifier {
        /**
         * What an element does as a chain of its own.
         */
        final class Defaults {
            private Defaults() {
            }

            public static <R> R foldIn(Element element, R initial,
                    Function2<? super R, ? super Element, ? extends R> operation) {
                return operation.invoke(initial, element);
            }

            public static <R> R foldOut(Element element, R initial,
                    Function2<? super Element, ? super R, ? extends R> operation) {
                return operation.invoke(element, initial);
            }

            public static boolean any(Element element, Function1<? super Element, Boolean> predicate) {
                return predicate.invoke(element);
            }

            public static UiModifier then(Element element, UiModifier other) {
                return new Combined(element, other);
            }
        }
    }

    /**
     * Two chains one after the other: outer's elements come first.
     */
    final class Combined implements UiModifier {
        public final UiModifier outer;
        public final UiModifier inner;

        public Combined(UiModifier outer, UiModifier inner) {
            this.outer = outer;
            this.inner = inner;
        }

        @Override
        public <R> R foldIn(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
            return inner.foldIn(outer.foldIn(initial, operation), operation);
        }

        @Override
        public <R> R foldOut(R initial, Function2<? super Element, ? super R, ? extends R> operation) {
            return outer.foldOut(inner.foldOut(initial, operation), operation);
        }

        @Override
        public boolean any(Function1<? super Element, Boolean> predicate) {
            return outer.any(predicate) || inner.any(predicate);
        }

        @Override
        public UiModifier then(UiModifier other) {
            return new Combined(this, other);
        }
    }
}
