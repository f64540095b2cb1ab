/*
 * Singleton one-argument predicate for Kotlin callers that casts its argument to ListOption and
 * yields true only when its id equals 16; any other argument type throws ClassCastException.
 */
package app.ui.binding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.editor.options.ListOption;

public final class SixteenStateFilter extends Lambda implements Function1 {
   
   public static final SixteenStateFilter INSTANCE = new SixteenStateFilter();
   
   public SixteenStateFilter() {
      super(1);
   }
   
   @Override
   public final Object invoke(Object o) {
      ListOption it = (ListOption) o;
      return Boolean.valueOf(it.id == 16);
   }
}
