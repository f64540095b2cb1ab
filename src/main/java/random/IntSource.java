/*
 * Abstract source of int values with a shared defaultSource that forwards each nextInt to
 * provider, the instance ProviderLoader.Instance.load() returns when the class initializes.
 */
package random;

import java.io.Serializable;

import reflect.suppress.ProviderLoader;

/**
 * Base class for sources of random int values.
 */
public abstract class IntSource {

   public static final IntSource.DefaultIntSource defaultSource = new IntSource.DefaultIntSource();
   public static final IntSource provider;

   /**
    * Returns the next random int value.
    */
   public abstract int nextInt();

   static {
      provider = ProviderLoader.Instance.load();
   }

   public static final class DefaultIntSource extends IntSource implements Serializable {

      @Override
      public int nextInt() {
         // provider is read at call time, so defaultSource, created before the static block
         // assigns provider, still reaches it.
         return IntSource.provider.nextInt();
      }

      /**
       * Serialization writes SerializedDefault.INSTANCE, whose readResolve returns defaultSource,
       * so deserializing gives back the shared instance.
       */
      private final Object writeReplace() {
         return IntSource.DefaultIntSource.SerializedDefault.INSTANCE;
      }

      public static final class SerializedDefault implements Serializable {

         public static final IntSource.DefaultIntSource.SerializedDefault INSTANCE;
         private static final long serialVersionUID = 0L;

         private final Object readResolve() {
            return IntSource.defaultSource;
         }

         static {
            IntSource.DefaultIntSource.SerializedDefault instance = new IntSource.DefaultIntSource.SerializedDefault();
            INSTANCE = instance;
         }
      }
   }
}
