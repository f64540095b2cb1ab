package ly.img.android.pesdk.backend.model.state.manager;

import java.util.Objects;

/**
 * This interface describes the entries of {@link ly.img.android.pesdk.backend.model.state.manager.Settings.SettingsSnapshot#dumpValues}.
 * For dump properties which are unset, we store {@link UnsetItem}. Otherwise it contains the set value.
 */
public interface DumpItem {

    /**
     * Value item store the underlying value.
     */
    final class ValueItem implements DumpItem {
        public final Object value;

        public ValueItem(Object item) {
            this.value = item;
        }

        @Override
        public String toString() {
            return "Value(value=" + value + ')';
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ValueItem)) return false;
            ValueItem valueItem = (ValueItem) other;
            if (!Objects.equals(value, valueItem.value)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            Object obj = value;
            // A null value hashes to 0, which matches equals treating two null values as equal.
            int result = obj == null ? 0 : obj.hashCode();
            return result;
        }
    }

    /**
     * UnsetItem show that at the dumping the property was not set.
     */
    final class UnsetItem implements DumpItem {
        /**
         * Shared instance. readDumpValue returns it for every DumpItem type read from a parcel, so
         * a ValueItem also comes back as unset.
         */
        public static final UnsetItem INSTANCE = new UnsetItem();
    }
}
