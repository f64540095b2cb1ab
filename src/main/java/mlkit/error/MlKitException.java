/*
 * A checked exception for ML Kit task failures. The message constructor rejects a null or empty
 * message, and the cause constructor always uses one fixed, non-empty message.
 */
package mlkit.error;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

public final class MlKitException extends Exception {
    public MlKitException(@RecentlyNonNull String str) {
        super(str);
        Preconditions.checkNotEmpty(str, "Provided message must not be empty.");
    }

    public MlKitException(Throwable th) {
        super("Internal error has occurred when executing ML Kit tasks", th);
        String str = "Internal error has occurred when executing ML Kit tasks";
        Preconditions.checkNotEmpty(str, "Provided message must not be empty.");
    }
}
