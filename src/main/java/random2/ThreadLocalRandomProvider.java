/*
 * Supplies a Kotlin Random backed by the calling thread's ThreadLocalRandom, fetched again on each
 * getImpl call so threads don't share one generator.
 */
package random2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {

	@Override
	public final Random getImpl() {
		ThreadLocalRandom tlr = ThreadLocalRandom.current();
		Intrinsics.checkNotNullExpressionValue(tlr, "current()");
		return tlr;
	}
}
