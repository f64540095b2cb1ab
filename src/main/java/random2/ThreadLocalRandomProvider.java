package random2;

import c2.d_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends p9.a_2 {

	@Override
	public final Random b() {
		// Each calling thread gets its own generator, so callers need no locking.
		ThreadLocalRandom tlr = ThreadLocalRandom.current();
		d_2.f(tlr, "current()");
		return tlr;
	}
}
