package random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;

/**
 * Hands out the {@link Random} kept in its storage.
 */
public final class ThreadRandom extends AbstractPlatformRandom {
   public final LocalStorage storage = new LocalStorage();

   /**
    * Fails with the message "implStorage.get()" when the storage holds null, so this never returns
    * null.
    */
   @Override
   public Random getImpl() {
      Object random = this.storage.get();
      Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
      return (Random)random;
   }

   /**
    * Gives each thread its own Random, made on the thread's first get.
    */
   public static final class LocalStorage extends ThreadLocal<Random> {
      @Override
      protected Random initialValue() {
         return new Random();
      }
   }
}
