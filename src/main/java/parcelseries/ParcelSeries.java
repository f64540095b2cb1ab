package parcelseries;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Tracks, per thread, the state class whose parcel data was read last, so that a parcel series
 * that is out of step can name where it broke. Guard every access with {@link #lock}.
 */
public final class ParcelSeries {
  public static final ReentrantLock lock = new ReentrantLock();

  public static final HashMap<Thread, Class<?>> readersByThread = new HashMap<>();

  private ParcelSeries() {}
}
