/*
 * An immutable value that pairs a span object with its start and end offsets. It provides
 * field-by-field equality, a matching hash and a readable toString.
 */
package app.spans;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpanRange {
   @NotNull
   public final Object span;
   public final int start;
   public final int end;

   public SpanRange(@NotNull Object span, int start, int end) {
      this.span = span;
      this.start = start;
      this.end = end;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SpanRange)) {
         return false;
      } else {
         SpanRange range = (SpanRange)other;
         // The span is compared with its own equals, and the two offsets are compared by value, so
         // all three must match.
         if (!Intrinsics.areEqual(this.span, range.span)) {
            return false;
         } else if (this.start != range.start) {
            return false;
         } else {
            return this.end == range.end;
         }
      }
   }

   @Override
   @NotNull
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("SpanRange(span=");
      builder.append(this.span).append(", ");
      builder.append("start=").append(this.start).append(", ");
      builder.append("end=").append(this.end);
      builder.append(')');
      // For example, a span printing as S with start 2 and end 5 gives "SpanRange(span=S, start=2,
      // end=5)".
      return builder.toString();
   }

   @Override
   public int hashCode() {
      // The three fields are combined with multiplier 31, which keeps the hash consistent with
      // equals. For example, a span hash of 7 with start 2 and end 5 gives (7*31+2)*31+5 = 6794.
      int result = this.span.hashCode();
      result = result * 31 + Integer.hashCode(this.start);
      result = result * 31 + Integer.hashCode(this.end);
      return result;
   }
}
