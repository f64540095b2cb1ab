package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Keep;

import app.settings.StateHandler;
import app.settings.ValueHolder;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.NoWhenBranchMatchedException;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;

import app.transform.RelativeRect;

import kotlin.text.StringsKt;

/**
 * {@link Settings} is a Parcelable class that store its state to the parcel.
 * Also it can set back to an previous state again. Therefor the state be marked in fields.
 * <p>
 * Use the {@link ly.img.android.pesdk.backend.model.state.manager.Settings.RevertibleField}
 * annotation for every field that should be saved in a snapshot and restored on revert.
 */
abstract public class Settings<EventEnum extends Enum<?>> extends ModelState<EventEnum> implements Cloneable, Parcelable {

    /**
     * This annotation marks a field to be handled to be revertible.
     * Not marked fields are not handled to be revertible.
     * Means they will be not saved and they don't have any changed flag.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @Keep
    public @interface RevertibleField {

        /**
         * This is the default type of data.
         * In case of controling it by yourself you might have use {@link RevertStrategy#NONE}
         *
         * @return RevertStrategy.PRIMITIVE
         */
        RevertStrategy strategy() default RevertStrategy.PRIMITIVE;

        /**
         * Marks a property whose changes are ignored when snapshots are compared.
         *
         * @return false
         */
        boolean isNonHasChangesMarker() default false;

        /**
         * Marks a property that is not restored on revert; it only takes part in change detection.
         *
         * @return false
         */
        boolean isOnlyHasChangesMarker() default false;
    }

    /**
     * This class store a state of an {@link Settings} class
     */
    public static final class SettingsSnapshot extends HashMap<String, Object> {

        public static final int FORMAT_VERSION = 0;
        public String className;

        /**
         * Names of non-null fields marked isNonHasChangesMarker. hasChangesFrom skips these keys
         * and consults only this snapshot's set, not the source's.
         */
        public HashSet<String> nonChangeKeys = new HashSet<>();
        /**
         * Snapshot values of the {@link ImglySettings} properties, or null for other settings.
         */
        public Object[] dumpValues = null;
        /**
         * Flags telling which dump values take part in change detection.
         */
        public Boolean[] dumpFlags = null;

        /**
         * Creates a Settings snapshot from an {@link Settings} class and stores the state of this class into this map.
         *
         * @param settings to save from
         */
        public SettingsSnapshot(Settings<?> settings) {
            // Uses Class.toString, so the text carries the "class " or "interface " prefix, not
            // only the name.
            className = settings.getClass().toString();
            for (Map.Entry<Field, RevertibleField> fieldEntry : settings.revertibleFields.entrySet()) {
                Field field = fieldEntry.getKey();
                RevertibleField annotation = fieldEntry.getValue();
                try {
                    // A null copy means the field is null or uses NONE; it leaves no key, so the
                    // entry count differs from a snapshot where it was set.
                    Object valueItem = copyValue(field.get(settings), annotation.strategy());
                    if (valueItem == null) {
                        continue;
                    }

                    if (annotation.isNonHasChangesMarker()) {
                        nonChangeKeys.add(field.getName());
                    }
                    put(field.getName(), valueItem);
                } catch (IllegalAccessException e) {
                    Log.w("Settings", "Value \"" + field.getName() + "\" is not readable.", e);
                }
            }

            if (settings instanceof ImglySettings) {
                ImglySettings imglySettings = (ImglySettings) settings;

                // One slot per property, in the order of properties; revert reads the slots back
                // by that same index.
                Object[] values = new Object[imglySettings.properties.size()];
                for (int i = 0; i < values.length; i++) {
                    Object tmp = null;
                    ImglySettings.SettingsProperty<?> property = imglySettings.properties.get(i);
                    Class cls = property.getValueClass();
                    // Without a value class the snapshot is wrapped in ValueItem, which hasChanged
                    // compares with equals.
                    if (cls == null) {
                        tmp = new DumpItem.ValueItem(property.snapshot());
                    } else {
                        tmp = property.snapshot();
                    }
                    values[i] = tmp;
                }
                dumpValues = values;
                // Indexed like dumpValues; hasChangesFrom compares a dump slot only where its flag
                // is true.
                dumpFlags = imglySettings.enabledFlags.getValue();
            }
        }

        /**
         * Reads a snapshot from a parcel.
         *
         * @param parcel to load from
         */
        public SettingsSnapshot(Parcel parcel) {
            // Read order must mirror writeSnapshot: className, nonChangeKeys, dumpFlags, entry
            // count with key/value pairs, then dump length or -1.
            className = parcel.readString();
            nonChangeKeys = (HashSet<String>) parcel.readSerializable();
            dumpFlags = (Boolean[]) parcel.readSerializable();

            int size = parcel.readInt();
            for (int i = 0; i < size; i++) {
                put(parcel.readString(), readDumpValue(parcel));
            }

            int dumpSize = parcel.readInt();
            // -1 marks a snapshot without dump values and leaves dumpValues null.
            if (dumpSize != -1) {
                dumpValues = new Object[dumpSize];
                for (int i = 0; i < dumpValues.length; i++) {
                    dumpValues[i] = readDumpValue(parcel);
                }
            }
        }

        /**
         * Creates a copy of the value that is parsed into this snapshot.
         * This copy might be required, because a reference copy is not a copy in the context
         * as a primitive value copy.
         * All revertible key need a Copy that stay independent of future changes.
         * For this case the Snapshot create a copy of each value using some technics.
         * <p>
         * for {@link ly.img.android.pesdk.backend.model.constant.RevertStrategy#CLONE_REVERT}
         * the value will be {@link Parcelable} marshalled and unmarshalled to decouple them form the source.
         *
         * @param object   source to copy a value from
         * @param strategy the strategy thats should be applied
         * @return a copy of the value for that strategy
         */
        public static Object copyValue(final Object object, final RevertStrategy strategy) {
            // Null in gives null out, and the constructor then drops the key.
            if (object == null) {
                return null;
            }
            Object object2 = object;
            switch (strategy) {
                // Each layer becomes a ListHistoryItem holding its class, the live layer and its
                // own snapshot. Any non-List value throws.
                case SETTINGS_LIST_REVERT:
                    if (object2 instanceof List) {
                        List<AbsLayerSettings> list = ((List<AbsLayerSettings>) object2);
                        List<ListHistoryItem> saveStates = new ArrayList<>(list.size());
                        for (AbsLayerSettings layerSettings : list) {
                            ListHistoryItem listHistoryItem = new ListHistoryItem(layerSettings);
                            saveStates.add(listHistoryItem);
                        }
                        return saveStates;

                    } else {
                        throw new RuntimeException("SETTINGS_LIST_REVERT Strategy for type " + object2.getClass() + " is not possible");
                    }
                case REVERTIBLE_INTERFACE:
                    // Stores the holder's current value, not the holder. Revert writes it back
                    // through setValue. A field that is not a ValueHolder throws
                    // ClassCastException.
                    final ValueHolder revertable = (ValueHolder) object2;
                    object2 = revertable.getValue();
                    break;
                case CLONE_REVERT:
                    // Deep copy by a parcel round trip, so the value must be writable by
                    // Parcel.writeValue.
                    object2 = cloneViaParcel(object2);
                    break;
                case PRIMITIVE:
                    break;
                case NONE:
                    // NONE yields null, so the field never appears in the snapshot.
                    object2 = null;
                    break;
                default:
                    throw new NoWhenBranchMatchedException("Strategy: " + strategy.name());
            }
            return object2;
        }

        /**
         * Compares a current and a saved value recursively. A null on only one side is a change;
         * both null is not. The key is only passed on to nested calls.
         */
        public final boolean hasChanged(Object currentValue, Object lastValue, String key) {
            if (currentValue != null && lastValue != null || currentValue == lastValue) {
                if (currentValue instanceof List && lastValue instanceof List) {
                    List currentList = (List) currentValue;
                    List lastList = (List) lastValue;
                    // Lists compare by size first, then element by element at the same position.
                    if (currentList.size() != lastList.size()) {
                        return true;
                    }
                    int len = currentList.size();
                    for (int i = 0; i < len; i++) {
                        if (hasChanged(currentList.get(i), lastList.get(i), key)) {
                            return true;
                        }
                    }
                    return false;
                } else if (currentValue instanceof Map && lastValue instanceof Map) {
                    Map currentItem = (Map) currentValue;
                    Map lastItem = (Map) lastValue;
                    if (currentItem.size() != lastItem.size()) {
                        return true;
                    }
                    // Extra keys in lastItem are caught by the size check. A key missing there
                    // compares against null.
                    for (Object key2 : currentItem.keySet()) {
                        if (hasChanged(currentItem.get(key2), lastItem.get(key2), key)) {
                            return true;
                        }
                    }
                    return false;
                } else if (currentValue instanceof Set && lastValue instanceof Set) {
                    Set currentItem = (Set) currentValue;
                    Set lastItem = (Set) lastValue;
                    if (currentItem.size() != lastItem.size()) {
                        return true;
                    }
                    for (Object obj : currentItem) {
                        // Membership uses the set's own equals, with no numeric tolerance.
                        if (!lastItem.contains(obj)) {
                            return true;
                        }
                    }
                    return false;
                } else if (currentValue instanceof AbsLayerSettings && lastValue instanceof AbsLayerSettings && currentValue.getClass() == lastValue.getClass()) {
                    return false;
                } else if (currentValue instanceof Settings && lastValue instanceof Settings) {
                    Settings currentSettings = (Settings) currentValue;
                    Settings lastSettings = (Settings) lastValue;
                    // Nested settings of different classes always count as changed; otherwise
                    // fresh snapshots of both are compared.
                    if (currentValue.getClass() != lastValue.getClass()) {
                        return true;
                    }
                    Settings.SettingsSnapshot snapshotA = new Settings.SettingsSnapshot(currentSettings);
                    Settings.SettingsSnapshot snapshotB = new Settings.SettingsSnapshot(lastSettings);
                    if (!snapshotA.hasChangesFrom(snapshotB)) {
                        return false;
                    }
                    return true;
                } else if (currentValue instanceof DumpItem && lastValue instanceof DumpItem) {
                    // Only two ValueItems are compared by value; any pair involving UnsetItem
                    // counts as unchanged.
                    if (!(currentValue instanceof DumpItem.ValueItem) || !(lastValue instanceof DumpItem.ValueItem)) {
                        return false;
                    }
                    return !currentValue.equals(lastValue);
                } else if (currentValue == lastValue) {
                    return false;
                } else {
                    if (currentValue.equals(lastValue)) {
                        return false;
                    }
                    boolean isEqualValue = Objects.equals(currentValue, lastValue);
                    if (!isEqualValue) {
                        // Numbers, or values whose string form parses as a double, match within
                        // 1e-4. For example, Integer 2 and Double 2.00005 are unchanged. If either
                        // side yields null, this step finds no match.
                        final Double valueA = (currentValue instanceof Number) ? Double.valueOf(((Number) currentValue).doubleValue()) : StringsKt.toDoubleOrNull(String.valueOf(currentValue));
                        final Double valueB = (lastValue instanceof Number) ? Double.valueOf(((Number) lastValue).doubleValue()) : StringsKt.toDoubleOrNull(String.valueOf(lastValue));
                        isEqualValue = valueA != null && valueB != null && Math.abs(valueA - valueB) <= 1e-4;
                    }
                    if (isEqualValue) {
                        return false;
                    } else if (currentValue instanceof RelativeRect && lastValue instanceof RelativeRect) {
                        final RelativeRect valueA2 = (RelativeRect) currentValue;
                        final RelativeRect valueB2 = (RelativeRect) lastValue;
                        // Rects match within 1e-3 per edge only if the saved value is exactly
                        // RelativeRect. For example, left 0.1000 against 0.1008 is unchanged.
                        final boolean b = valueA2 == valueB2 || (valueB2 != null && RelativeRect.class == valueB2.getClass() && Math.abs(valueB2.left - valueA2.left) <= 1e-3f && Math.abs(valueB2.top - valueA2.top) <= 1e-3f && Math.abs(valueB2.right - valueA2.right) <= 1e-3f && Math.abs(valueB2.bottom - valueA2.bottom) <= 1e-3f);
                        if (b) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            } else {
                return true;
            }
        }

        /**
         * Deep copy through writeValue/readValue on a pooled parcel, read with the object's class
         * loader. Types Parcel.writeValue cannot write throw at runtime.
         */
        public static Object cloneViaParcel(Object object) {
            if (object != null) {
                Parcel parcel = Parcel.obtain();
                parcel.writeValue(object);
                // Rewind before reading, or readValue starts after the written data.
                parcel.setDataPosition(0);
                object = parcel.readValue(object.getClass().getClassLoader());
                // Returns the parcel to the pool; it must not be touched afterwards.
                parcel.recycle();
                return object;
            }
            return null;
        }

        /**
         * Check if two given {@link Settings.SettingsSnapshot} has changes between them
         *
         * @param sourceSnapshot is the old one to compare with.
         * @return true if the "source" has different data then the input.
         */
        public final boolean hasChangesFrom(SettingsSnapshot sourceSnapshot) {
            // A missing source is a change. entrySet().size() is used because size() is overridden
            // to report the dump length.
            if (sourceSnapshot == null) {
                return true;
            } else if (entrySet().size() != sourceSnapshot.entrySet().size()) {
                return true;
            }

            // Keys marked non-change in this snapshot are skipped.
            for (Map.Entry<String, Object> entry1 : this.entrySet()) {
                String key = entry1.getKey();

                // Keys in nonChangeKeys are skipped.
                if (!(nonChangeKeys.contains(key)) && (hasChanged(entry1.getValue(), sourceSnapshot.get(key), entry1.getKey()))) {
                    return true;
                }
            }

            // Dump slots are compared only when both sides have them. This expects dumpFlags and
            // the source dump to be at least as long as dumpValues.
            if (dumpValues != null && sourceSnapshot.dumpValues != null) {
                for (int i = 0; i < dumpValues.length; i++) {
                    if (dumpFlags[i]) {
                        if (hasChanged(dumpValues[i], sourceSnapshot.dumpValues[i], "Value at index:" + i)) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        /**
         * The final save state to Parcel
         *
         * @param parcel to save to
         * @param flags  of parcel write
         */
        public final void writeSnapshot(Parcel parcel, int flags) {
            parcel.writeString(className);
            parcel.writeSerializable(nonChangeKeys);
            parcel.writeSerializable(dumpFlags);
            // super.size() gives the real entry count; this.size() would give the dump length.
            parcel.writeInt(super.size());
            for (Map.Entry<String, Object> entry : this.entrySet()) {
                parcel.writeString(entry.getKey());
                writeDumpValue(parcel, flags, entry.getValue());
            }

            if (dumpValues != null) {
                parcel.writeInt(dumpValues.length);
                for (Object dumpValue : dumpValues) {
                    writeDumpValue(parcel, flags, dumpValue);
                }
            } else {
                // -1 marks a missing dump, mirrored by the parcel constructor.
                parcel.writeInt(-1);
            }
        }

        /**
         * A special write dump method.
         *
         * @param parcel to save to
         * @param flags  of parcel write
         * @param item   the value item that should be saved to parcel
         */
        public final void writeDumpValue(Parcel parcel, int flags, Object item) {
            // Tag byte 0 for null. Otherwise 1, then the value's Class, then a payload.
            // readDumpValue picks its branch from that Class, so both branch orders must stay
            // aligned.
            if (item == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeSerializable(item.getClass());
                // DumpItems write only their class; reading gives back UnsetItem.INSTANCE.
                if (item instanceof DumpItem) {
                    // Only the type is written for dump items.
                } else if (item instanceof List) {
                    List list = (List) item;
                    // Size, then each element recursively; reading rebuilds the list through its
                    // class's no-arg constructor.
                    parcel.writeInt(list.size());
                    for (Object subDump : list) {
                        writeDumpValue(parcel, flags, subDump);
                    }
                } else if (item instanceof ListHistoryItem) {
                    ListHistoryItem listHistoryItem = (ListHistoryItem) item;
                    parcel.writeSerializable(listHistoryItem.layerClass);

                    AbsLayerSettings settings = null;
                    // Temporary or detached layers, or a missing layer, are written as a null
                    // parcelable.
                    if (listHistoryItem.layerSettings != null && !listHistoryItem.layerSettings.isTransient() && !listHistoryItem.layerSettings.isDetached()) {
                        settings = listHistoryItem.layerSettings;
                    }
                    parcel.writeParcelable(settings, flags);
                    // Presence byte before the nested snapshot, read back by
                    // ListHistoryItem(Parcel).
                    if (listHistoryItem.saveState != null) {
                        parcel.writeByte((byte) 1);
                        listHistoryItem.saveState.writeSnapshot(parcel, flags);
                    } else {
                        parcel.writeByte((byte) 0);
                    }
                } else if (item instanceof Parcelable) {
                    parcel.writeParcelable((Parcelable) item, flags);
                } else if (item instanceof Serializable) {
                    parcel.writeSerializable((Serializable) item);
                } else {
                    // Values that are neither parcelable nor serializable cannot be stored.
                    throw new IllegalStateException("Unsupported type in parcel. Value dump item should be either serializable, parcelable or persistent = false: type = " + item.getClass());
                }
            }
        }

        /**
         * A special read dump method.
         *
         * @param parcel to read from
         * @return the read object value or null if there are no values marked.
         */
        public final Object readDumpValue(Parcel parcel) {
            if (parcel.readByte() == 0) {
                return null;
            }
            // The stored Class selects the matching read path.
            Class<?> type = (Class<?>) parcel.readSerializable();
            if (DumpItem.class.isAssignableFrom(type)) {
                return DumpItem.UnsetItem.INSTANCE;
            } else if (List.class.isAssignableFrom(type)) {
                Object value = null;
                try {
                    int len = parcel.readInt();
                    // Needs an accessible no-arg constructor, otherwise IllegalStateException.
                    List list = (List) type.newInstance();
                    for (int i = 0; i < len; i++) {
                        list.add(readDumpValue(parcel));
                    }
                    value = list;
                } catch (IllegalAccessException | InstantiationException e) {
                    throw new IllegalStateException("List implementation must have a default constructor!", e);
                }
                return value;
            } else if (ListHistoryItem.class.isAssignableFrom(type)) {
                return new ListHistoryItem(parcel);
            } else if (Parcelable.class.isAssignableFrom(type)) {
                // Reads with the value class's own loader.
                return parcel.readParcelable(type.getClassLoader());
            } else {
                return parcel.readSerializable();
            }
        }

        @Override
        public final int size() {
            // Reports the dump length when dump values exist, not the entry count. Callers needing
            // the entry count use super.size() or entrySet().size().
            if (dumpValues != null) {
                return dumpValues.length;
            }
            return super.size();
        }

        /**
         * One layer in a SETTINGS_LIST_REVERT snapshot: its class, the layer object and, unless
         * detached or temporary, its own snapshot.
         */
        public static final class ListHistoryItem {
            public final Class<? extends AbsLayerSettings> layerClass;
            public AbsLayerSettings layerSettings;
            public final SettingsSnapshot saveState;

            @Override
            public final String toString() {
                return "SettingsListHistoryItem{" +
                        "layerSettings=" + layerClass +
                        ", saveState=" + saveState +
                        '}';
            }

            public ListHistoryItem(AbsLayerSettings layerSettings) {
                this.layerClass = layerSettings.getClass();
                this.layerSettings = layerSettings;
                // Detached or temporary layers keep no snapshot, so revert re-adds them without
                // reverting them.
                saveState = (layerSettings.isDetached() || layerSettings.isTransient()) ? null : layerSettings.saveState();
            }

            public ListHistoryItem(Parcel parcel) {
                layerClass = (Class<? extends AbsLayerSettings>) parcel.readSerializable();
                // Null when the layer was written as null.
                layerSettings = parcel.readParcelable(AbsLayerSettings.class.getClassLoader());
                saveState = parcel.readByte() == (byte) 1 ? new SettingsSnapshot(parcel) : null;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                } else if (obj == null || (ListHistoryItem.class != obj.getClass())) {
                    return false;
                }
                ListHistoryItem other = (ListHistoryItem) obj;
                // Equal when classes match and the snapshots show no changes; two null snapshots
                // are equal. The layer object itself is not compared.
                return layerClass == other.layerClass && (saveState != null ? !saveState.hasChangesFrom(other.saveState) : other.saveState == null);
            }

            @Override
            public final int hashCode() {
                int result = layerSettings.hashCode();
                result = 31 * result + (saveState != null ? saveState.hashCode() : 0);
                return result;
            }
        }
    }

    /**
     * Prefix that decides which dispatched keys are recorded in changedKeys.
     */
    public String stateName = getClass().getSimpleName();
    /**
     * For a class named FooSettings this is "FooSettings.STATE_REVERTED".
     */
    public String revertedEventName = stateName + ".STATE_REVERTED";

    /**
     * Filled by isRevertible, which runs in every constructor and again in attachSettings.
     */
    public ConcurrentHashMap<Field, RevertibleField> revertibleFields = new ConcurrentHashMap<>();
    public SettingsSnapshot savedState = null;

    public boolean revertible;
    public boolean readOnly = false;
    /**
     * Fair lock guarding changedKeys.
     */
    public ReentrantLock lock = new ReentrantLock(true);
    /**
     * Keys recorded by dispatchEvent, kept through parcelling and re-dispatched after a revert.
     */
    public HashSet<String> changedKeys = new HashSet<>();

    public Settings() {
        revertible = isRevertible();
    }

    /**
     * Only create for internal fun.
     *
     * @param in parcelable
     */
    public Settings(Parcel in) {
        // changedKeys are read after the superclass data, the same order writeToParcel writes
        // them.
        super(in);
        if (in != null) {
            int len = in.readInt();
            for (int i = 0; i < len; i++) {
                changedKeys.add(in.readString());
            }
        }
        revertible = isRevertible();
    }

    @Deprecated
    public Settings(Class<? extends Enum> eventEnumClass) {
        super((Class) eventEnumClass);
        revertible = isRevertible();
    }

    /**
     * Dispatches the given key as a changed event.
     *
     * @param key to mark as changed
     */
    public final void markKeyChanged(String key) {
        dispatchEvent(key, false);
    }

    public abstract boolean isTracking();


    /**
     * Does nothing when attached directly or not revertible. savedState is refreshed even while
     * history is locked; only the queuing is skipped.
     */
    public final void pushHistory() {
        if (!attachedDirect && revertible) {
            savedState = new SettingsSnapshot(this);
            HistoryState historyState = getState(HistoryState.class);
            if (!historyState.historyLocked) {
                historyState.pendingSaveStates.add(getClass(), savedState);
            }
        }
    }

    /**
     * Collects the fields marked with {@link RevertibleField} and checks whether this class is revertible.
     *
     * @return true if this class is revertible
     */
    public final boolean isRevertible() {
        // Only fields declared on the runtime class are scanned, not inherited ones.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                boolean found = false;
                // Iterate all annotations in this field.
                RevertibleField annotation = null;
                for (Annotation a : field.getDeclaredAnnotations()) {
                    // We check here directly against RevertibleField class because other Annotations has no relevance
                    if (a.annotationType() == RevertibleField.class) {
                        found = true;
                        annotation = (RevertibleField) a;
                        break;
                    }
                }

                if (found) {
                    // Lets snapshots and revert read and write private fields.
                    field.setAccessible(true);
                    revertibleFields.put(field, annotation);
                }
            } catch (Exception e) {
                Log.w("Settings", "ValueField \"" + field.getName() + "\" is not revertible.", e);
            }
        }
        // Revertible with at least one annotated field, or as ImglySettings with
        // hasRevertStrategy. Repeated calls re-put the same keys, so the map does not grow.
        return revertibleFields.size() > 0 || (this instanceof ImglySettings && ((ImglySettings) this).hasRevertStrategy);
    }

    /**
     * Creates a read only clone of this settings, or returns this if cloning fails.
     */
    public final <StateClass extends Settings<?>>
    StateClass createReadOnlyCopy() {
        // noinspection unchecked
        try {
            // The copy is flagged read only, so revert returns early and isFrozen is true. If
            // cloning fails, this instance is returned and stays writable.
            Settings<?> clone = (Settings<?>) this.clone();
            clone.readOnly = true;
            // noinspection unchecked
            return (StateClass) clone;
        } catch (CloneNotSupportedException ignore) {
            // noinspection unchecked
            return (StateClass) this;
        }
    }

    public void revert(SettingsSnapshot toSettings) {
        // Read-only copies ignore reverts without any log.
        if (readOnly) {
            return;
        }

        if (!revertible) {
            throw new RuntimeException("\n" +
                    " The Settings class \"" + getClass() + "\" is not revertible" + " please check #isRevertible()");
        }

        if (toSettings == null) {
            Log.w("Settings", "A revert without a saveState are ignored.");
            return;
        }

        boolean hasChanges = false;
        for (Map.Entry<Field, RevertibleField> entry : revertibleFields.entrySet()) {
            Field field = entry.getKey();
            RevertibleField annotation = entry.getValue();
            // Fields that only mark changes, or that use NONE, are never written back.
            if (annotation.isOnlyHasChangesMarker() || annotation.strategy() == RevertStrategy.NONE) {
                continue;
            }

            try {
                String key = field.getName();
                Object savedValue = toSettings.get(key);
                Object orgValue = field.get(this);
                // A field is written only if hasChanged reports a difference, so values equal
                // within tolerance keep their current value.
                if (toSettings.hasChanged(orgValue, savedValue, key)) {
                    hasChanges = true;
                    if (annotation.strategy() == RevertStrategy.CLONE_REVERT) {
                        // Cloned again so the snapshot stays independent for later reverts.
                        field.set(this, SettingsSnapshot.cloneViaParcel(savedValue));
                    } else if (annotation.strategy() == RevertStrategy.REVERTIBLE_INTERFACE) {
                        final ValueHolder revertable = (ValueHolder) orgValue;

                        // A null holder is left untouched.
                        if (orgValue != null) {
                            revertable.setValue(savedValue);
                        }
                    } else if (annotation.strategy() == RevertStrategy.SETTINGS_LIST_REVERT) {
                        // The list is cleared and refilled in place, so the field keeps its list
                        // object. Each layer is reverted to its own snapshot before being
                        // re-added.
                        if (savedValue instanceof List) {
                            List<AbsLayerSettings> list = (List<AbsLayerSettings>) field.get(this);
                            if (list != null) {
                                list.clear();
                                List<?> loadStateList = (List<?>) savedValue;
                                for (Object loadState : loadStateList) {
                                    if (loadState instanceof SettingsSnapshot.ListHistoryItem) {
                                        SettingsSnapshot.ListHistoryItem item = (SettingsSnapshot.ListHistoryItem) loadState;
                                        SettingsSnapshot itemSaveState = item.saveState;
                                        if (itemSaveState != null) {
                                            item.layerSettings.revert(itemSaveState);
                                        }
                                        list.add(item.layerSettings);
                                    }

                                }
                            }
                        }
                    } else if (!field.getType().isPrimitive() || savedValue != null) {
                        // null can't be assigned to a primitive field
                        field.set(this, savedValue);
                    }
                }
            } catch (IllegalAccessException e) {
                Log.w("Settings", "Value \"" + field.getName() + "\" is not revertible.", e);
            }
        }

        // Every property whose slot is not UnsetItem is restored, with ValueItem unwrapped. Such a
        // slot counts as a change even if the value is equal. Expects one slot per property, in
        // property order.
        if (this instanceof ImglySettings) {
            ImglySettings imglySettings = (ImglySettings) this;
            Object[] dump = toSettings.dumpValues;
            boolean hasDumpChanges = false;
            int index = 0;
            for (ImglySettings.SettingsProperty property : imglySettings.properties) {
                Object value = dump[index];
                if (!(value instanceof DumpItem.UnsetItem)) {
                    if (value instanceof DumpItem.ValueItem) {
                        value = ((DumpItem.ValueItem) value).value;
                    }
                    property.revert(value);
                    hasDumpChanges = true;
                }
                index++;
            }
            hasChanges |= hasDumpChanges;
        }

        if (hasChanges) {
            HashSet<String> events;
            // Copy under the lock, then dispatch outside it. dispatchEvent adds to changedKeys
            // under the same lock, so iterating the live set is avoided.
            lock.lock();
            events = new HashSet<>(changedKeys);
            lock.unlock();


            // Replayed as soft events. The revert event is never recorded, so it fires exactly
            // once, after them.
            for (String key : events) {
                // Re-dispatch every changed key.
                dispatchEvent(key, true);
            }

            // Raise special revert event.
            // Listen to this event if you are interested if a value reverts somewhere.
            dispatchEvent(revertedEventName, false);
        }
    }

    @Override
    public void attachSettings(StateHandler stateHandler) {
        super.attachSettings(stateHandler);
        // Re-scans fields once the state handler is attached.
        revertible = isRevertible();
    }

    @Override
    public final void dispatchEvent(final String key, final boolean soft) {
        // Only keys of the form stateName plus '.' or '_' are recorded, for example
        // "FooSettings.COLOR". Every key is still forwarded.
        if (key.startsWith(stateName) && key.length() >= stateName.length()
                && !key.equals(revertedEventName)
                && (key.charAt(stateName.length()) == '.'
                || key.charAt(stateName.length()) == '_')) {
            lock.lock();
            changedKeys.add(key);
            lock.unlock();
        }
        super.dispatchEvent(key, soft);
    }

    public final SettingsSnapshot saveState() {
        // Null when this class is not revertible.
        return revertible ? new SettingsSnapshot(this) : null;
    }

    public final <StateClass extends Settings>
    StateClass getStateByClass(Class<StateClass> clazz) {
        return getState(clazz);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // changedKeys follow the superclass data; Settings(Parcel) reads them in that order.
        super.writeToParcel(dest, flags);
        dest.writeInt(changedKeys.size());
        for (String key : changedKeys) {
            dest.writeString(key);
        }
    }

    /**
     * Sets the values back to those of a new instance of this class; settings with defaults of
     * their own override it.
     */
    public void applyDefaults() {
        if (revertible) {
            try {
                revert(getClass().newInstance().saveState());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Initialization hook; does nothing by default. */
    public void onInit() {
    }

    /**
     * @return true if this is a read only copy.
     */
    @Override
    public final boolean isFrozen() {
        return readOnly;
    }

}
