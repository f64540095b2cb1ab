package app.license;

public final class LicenseUtils {
    /**
     * One step of a hashCode over several fields: adds the long's hash to hash, then multiplies.
     */
    public static int hashLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
