package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.settings.StateHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.ImglyPersistableState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * Keeps one undo/redo stack per settings type, keyed by the type number, plus a base snapshot. The
 * positions array holds the current index for each type. A stack is created the first time it is
 * accessed. Only one stack survives parcelling.
 */
public class HistoryState extends ImglyPersistableState {
  public static final Parcelable.Creator<HistoryState> CREATOR = new Parcelable.Creator() {
    /**
     * Reads a settings state from its parcel form.
     *
     * @param source The parcel to read the state from.
     * @return The state that was read from the parcel.
     */
    @Override
    public HistoryState createFromParcel(Parcel source) {
      return new HistoryState(source);
    }

    /**
     * Creates an array of HistoryState.
     *
     * @param size The size of the array.
     * @return An Array of HistoryState with a given size.
     */
    @Override
    public HistoryState[] newArray(int size) {
      return new HistoryState[size];
    }
  };
  /**
   * Logical entry 0 of every stack for type 0 or lower resolves to this snapshot. reset() empties
   * it.
   */
  public final HistorySnapshot baseSnapshot;

  public final SparseIntArray positions;

  public final HistoryStacks histories;

  public Class<? extends Settings>[] settingsClasses;

  public final SparseArray<Class<? extends Settings>[]> requiredSettings;

  public final boolean fromParcel;

  /**
   * True while undo or redo restores settings, so their reverts queue no save states.
   */
  public boolean historyLocked = false;

  public final PendingSaveStates pendingSaveStates = new PendingSaveStates();

  /**
   * Creates an empty history, which records the settings type 0.
   */
  public HistoryState() {
    this.positions = new SparseIntArray();
    this.histories = new HistoryStacks();
    this.requiredSettings = new SparseArray<>();
    this.settingsClasses = null;
    this.baseSnapshot = new HistorySnapshot();
    fromParcel = false;
    // Registers type 0 with no classes, so requiredSettings always has an entry for it.
    this.setRequiredSettings(0);
  }

  /**
   * Create a new HistorySate from a parcel.
   *
   * @param source The parcel to read the state from.
   * @see #writeToParcel(Parcel, int)
   */
  public HistoryState(Parcel source) {
    super(source);
    this.positions = new SparseIntArray();
    this.histories = new HistoryStacks();
    this.requiredSettings = new SparseArray<>();
    this.settingsClasses = null;
    // The read order must match writeToParcel: super state, base snapshot, a presence byte with a
    // position and a stack, then the class count and the classes.
    this.baseSnapshot = new HistorySnapshot(source);
    fromParcel = true;
    this.setRequiredSettings(0);
    if (source.readByte() == 1) {
      // The stack is always filed under type 0 here, whatever key it was written from.
      positions.append(0, source.readInt());
      histories.append(0, new HistoryStack(source));
    }
    // These are the union of all required classes at write time, in no fixed order.
    settingsClasses = new Class[source.readInt()];
    for (int i = 0; i < settingsClasses.length; i++) {
      settingsClasses[i] = (Class<? extends Settings>) source.readSerializable();
    }
  }

  /**
   * Resets the history of the settings type 0 and clears the base snapshot.
   */
  public final void reset() {
    // Clearing leaves only the derived entry 0, so size() is 1 and position 0 is the only valid
    // one.
    histories.get(0).clear();
    positions.put(0, 0);

    baseSnapshot.snapshots.clear();
    dispatchEvent("HistoryState.HISTORY_CREATED", false);
  }

  /**
   * Adds the current state of every given {@link Settings} to the current snapshot of the given
   * settings type, if the snapshot does not contain a state for it yet.
   *
   * @param settingsType The settings type, whose current snapshot should be completed.
   * @param classes      The {@link Settings} to be added.
   */
  @SafeVarargs
  public final void addMissingStates(int settingsType, Class<? extends Settings>... classes) {
    HistoryStack stack = this.histories.get(settingsType);
    HistorySnapshot snapshot = stack.currentSnapshot();
    for (Class<? extends Settings> settingsClass : classes) {
      if (!snapshot.snapshots.containsKey(settingsClass)) {
        // A null saveState() adds nothing, so the class still counts as missing on the next call.
        Settings.SettingsSnapshot settingsSnapshot =
            ((Settings) getState(settingsClass)).saveState();
        if (settingsSnapshot != null) {
          snapshot.put(settingsClass, settingsSnapshot);
        }
      }
    }
    dispatchEvent("HistoryState.HISTORY_CREATED", false);
  }

  /**
   * Returns the position of given settings type.
   *
   * @param settingsType The settings type, which position should be returned.
   * @return The position of given settings type.
   */
  public final int getPosition(int settingsType) {
    int index = Math.max(positions.get(settingsType, 0), 0);
    // The stored position is clamped to 0..size()-1, and a missing type reads as 0. Example:
    // stored 5 with two recorded entries gives size 3, so the result is 2.
    return Math.min(index, histories.get(settingsType).size() - 1);
  }

  /**
   * Returns if this state can Redo.
   *
   * @param settingsType The settings type, on which should be checked.
   * @return if this state can Redo.
   */
  public final boolean canRedo(int settingsType) {
    HistoryStack stack = this.histories.get(settingsType);
    // Redo is possible only while recorded entries lie above the current position.
    return stack.size() - 1 > this.getPosition(settingsType);
  }

  /**
   * Returns if this state can Undo.
   *
   * @param settingsType The settings type, on which should be checked.
   * @return if this state can Undo.
   */
  public final boolean canUndo(int settingsType) {
    return this.getPosition(settingsType) > 0;
  }

  /**
   * You should add all settings which changes should be recorded for give settings type.
   *
   * @param settingsType     The setting type you want to use as reference
   * @param settingsToRecord All settings which should be recorded in to this state. You should
   *                         provide all settings you want to record.
   */
  @SafeVarargs
  public final void setRequiredSettings(int settingsType,
      Class<? extends Settings>... settingsToRecord) {
    requiredSettings.append(settingsType, settingsToRecord);
  }

  /**
   * This will update the history to the given settings type.
   *
   * @param settingsType         The setting type you want to update.
   * @param scopedSettingsToSeek Define all {@link Settings} classes which should be validated to
   *                             create a new history point. Only changes which are done to this
   *                             settings will create a new history entry.
   */
  @SafeVarargs
  public final void seekTo(int settingsType,
      Class<? extends Settings>... scopedSettingsToSeek) {
    HistoryStack stack = this.histories.get(settingsType);
    // A result of -1 means no scoped setting changed, so neither the position nor the listeners
    // are touched.
    int position = stack.capture(scopedSettingsToSeek);
    if (position >= 0) {
      positions.append(settingsType, position);
      dispatchEvent("HistoryState.HISTORY_CREATED", false);
    }
  }

  /**
   * Steps the history of the given settings type one entry back and restores that entry.
   */
  public final void undo(int settingsType) {
    if (canUndo(settingsType)) {
      moveTo(settingsType, getPosition(settingsType) - 1, "HistoryState.UNDO");
    }
  }

  /**
   * Steps the history of the given settings type one entry forward and restores that entry.
   */
  public final void redo(int settingsType) {
    if (canRedo(settingsType)) {
      moveTo(settingsType, getPosition(settingsType) + 1, "HistoryState.REDO");
    }
  }

  private void moveTo(int settingsType, int position, String event) {
    positions.put(settingsType, position);
    historyLocked = true;
    try {
      histories.get(settingsType).get(position).restoreSettings();
    } finally {
      historyLocked = false;
    }
    dispatchEvent(event, false);
  }

  @Override
  public final void onAttached() {
    super.onAttached();

    StateHandler stateHandler = this.getSettings2();
    if (stateHandler != null) {
      // Relinks layer settings inside every snapshot of every stack and the base snapshot to the
      // handler. Nothing happens while no handler is set.
      for (int i = 0; i < histories.size(); i++) {
        HistoryStack stack = histories.get(i);
        for (HistorySnapshot snapshot : stack) {
          HistorySnapshot.attachStates(snapshot, stateHandler);
        }
      }
      HistorySnapshot.attachStates(this.baseSnapshot, stateHandler);
    }
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Written in exactly the order the Parcel constructor reads it back.
    HistorySnapshot.writeSnapshots(baseSnapshot, dest, flags);
    // Only the stack at the lowest key is written, together with its position. All other stacks
    // are lost.
    if (positions.size() != 0) {
      dest.writeByte((byte) 1);
      dest.writeInt(positions.valueAt(0));
      HistoryStack.writeStack(histories.valueAt(0), dest, flags);
    } else {
      dest.writeByte((byte) 0);
    }

    // The set merges classes that several types require, so each is written once.
    HashSet<Class<? extends Settings>> classes = new HashSet<>();
    for (int i = 0; i < requiredSettings.size(); i++) {
      classes.addAll(Arrays.asList(requiredSettings.valueAt(i)));
    }

    dest.writeInt(classes.size());
    for (Class aClass : classes) {
      dest.writeSerializable(aClass);
    }
  }

  /**
   * Save states pushed by settings that attach after the history began. Each one fills the base
   * snapshot where that has no state for its class yet, so undo to the start restores it.
   */
  public final class PendingSaveStates {
    public final void add(Class<? extends Settings> settingsClass,
        Settings.SettingsSnapshot settingsSnapshot) {
      if (!baseSnapshot.snapshots.containsKey(settingsClass)) {
        baseSnapshot.put(settingsClass, settingsSnapshot);
      }
    }
  }

  /**
   * get never returns null. A missing stack is created for that type and stored.
   */
  public final class HistoryStacks extends SparseArray<HistoryState.HistoryStack> {
    @Override
    public final HistoryStack get(int index) {
      HistoryStack stack = super.get(index);
      if (stack == null) {
        stack = new HistoryStack(index);
        put(index, stack);
      }
      return stack;
    }
  }

  /**
   * Logical index 0 is not stored. For type 0 or lower it is the base snapshot, otherwise the
   * current snapshot of the type below, so each type starts where the previous one stands. Stored
   * entries occupy logical indices 1..n.
   */
  public final class HistoryStack extends ArrayList<HistorySnapshot> {
    public final int settingsType;

    public HistoryStack(int settingsType) {
      this.settingsType = settingsType;
    }

    public HistoryStack(Parcel parcel) {
      int size = parcel.readInt();
      for (int i = 0; i < size; i++) {
        this.add(new HistorySnapshot(parcel));
      }
      // settingsType is written after the entries, so it must be read last.
      settingsType = parcel.readInt();
    }

    public static void writeStack(HistoryStack stack, Parcel dest, int flags) {
      // Only stored entries are written. Logical entry 0 is derived and never parcelled.
      dest.writeInt(stack.backingSize());
      for (int i = 0; i < stack.backingSize(); i++) {
        HistorySnapshot.writeSnapshots(stack.backingGet(i), dest, flags);
      }
      dest.writeInt(stack.settingsType);
    }

    /**
     * Returns the snapshot at the current position of this history.
     *
     * @return A snapshot describing the state of any settings at the point in the history where the
     * current position is.
     */
    public final HistorySnapshot currentSnapshot() {
      return this.get(getPosition(settingsType));
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
      // Shifts logical indices to backing ones. Example: removeRange(3, 4) drops backing index 2.
      super.removeRange(fromIndex - 1, toIndex - 1);
    }

    /**
     * A minimum history size of 1 is guaranteed,
     * since the first position is always for the base snapshot.
     *
     * @return The size of the history list.
     */
    @Override
    public final int size() {
      return super.size() + 1;
    }

    /**
     * The first element is the base position for the history. All others are indexed off by one. So
     * if you want the 8. element you have to get the 7. of backed array list.
     * Zero and negative indexes return the base snapshot for the first settings type, otherwise
     * the current snapshot of the previous settings type.
     *
     * @param index The index of the requested history item.
     * @return A snapshot of the settings in a given history position.
     */
    @Override
    public final HistorySnapshot get(int index) {
      index--;
      if (index >= 0) {
        HistorySnapshot result = null;

        // An index past the end returns null instead of throwing.
        if (index < super.size()) {
          result = super.get(index);
        }
        return result;
      } else {
        return settingsType <= 0 ? baseSnapshot : histories.get(settingsType - 1).currentSnapshot();
      }
    }

    /**
     * Try to set a new state in to this history.
     * <p>
     * The new state will only be added if at least one of the given {@link Settings} has no state
     * in the current snapshot or has changes since it. All entries after the current position
     * will be removed.
     *
     * @param scopedSettingsToSeek Define all {@link Settings} classes which should be validated to
     *                             create a new history point. Only changes which are done to this
     *                             settings will create a new history entry.
     * @return The position in the history after the method returns, or -1 if nothing was added.
     */
    @SafeVarargs
    public final int capture(Class<? extends Settings>... scopedSettingsToSeek) {
      HistorySnapshot snapshot = new HistorySnapshot();

      // Only the scoped classes take part in change detection. Other settings are ignored.
      for (Class<? extends Settings> aClass : scopedSettingsToSeek) {
        Settings settings = getState(aClass);
        snapshot.put(aClass, settings.saveState());
      }

      HistorySnapshot lastSnapshot = this.currentSnapshot();

      boolean useIt = false;
      for (Map.Entry<Class<? extends Settings>, Settings.SettingsSnapshot> entry : snapshot.snapshots
          .entrySet()) {
        Settings.SettingsSnapshot historySettingsSnapshot = lastSnapshot.snapshots
            .get(entry.getKey());
        // A class with no state in the current snapshot counts as a change.
        if (historySettingsSnapshot == null
            || historySettingsSnapshot.hasChangesFrom(entry.getValue())) {
          useIt = true;
          break;
        }
      }

      if (useIt) {
        int position = getPosition(settingsType);
        int size = this.size();
        if (size > 0 && size >= position + 1) {
          // Drops every redo entry above the current position before adding. Example: three stored
          // entries (size 4) at position 2 call removeRange(3, 4), which removes the last stored
          // entry.
          this.removeRange(position + 1, size);
        }
        this.add(snapshot);
        return this.size();
      }

      return -1;
    }

    private int backingSize() {
      return super.size();
    }

    private HistorySnapshot backingGet(int index) {
      return super.get(index);
    }
  }

  public final class HistorySnapshot {
    public final HashMap<Class<? extends Settings>, Settings.SettingsSnapshot> snapshots =
        new HashMap<>();

    public HistorySnapshot() {
    }

    /**
     * Format per entry: the class, a presence byte, then the snapshot only if the byte is 1, so
     * null values survive the round trip.
     */
    public HistorySnapshot(Parcel source) {
      int size = source.readInt();
      for (int i = 0; i < size; i++) {
        Class<? extends Settings> key = (Class<? extends Settings>) source
            .readSerializable();
        Settings.SettingsSnapshot value = null;
        if (source.readByte() == 1) {
          value = new Settings.SettingsSnapshot(source);
        }
        snapshots.put(key, value);
      }
    }

    public static void writeSnapshots(HistorySnapshot historySnapshot,
        Parcel dest, int flags) {
      dest.writeInt(historySnapshot.snapshots.size());
      for (Map.Entry<Class<? extends Settings>,
          Settings.SettingsSnapshot> settingsSnapshotEntry
          : historySnapshot.snapshots.entrySet()) {
        dest.writeSerializable(settingsSnapshotEntry.getKey());
        if (settingsSnapshotEntry.getValue() == null) {
          dest.writeByte((byte) 0);
        } else {
          dest.writeByte((byte) 1);
          settingsSnapshotEntry.getValue().writeSnapshot(dest, flags);
        }
      }
    }

    public final void put(Class<? extends Settings> clz,
        Settings.SettingsSnapshot settingsState) {
      snapshots.put(clz, settingsState);
    }

    public static void attachStates(HistorySnapshot historySnapshot, StateHandler stateHandler) {

      for (Settings.SettingsSnapshot settingsState : historySnapshot.snapshots.values()) {
        if (settingsState == null) {
          continue;
        }
        for (Object stateValue : settingsState.values()) {
          // A list is recognised by its first element only. Empty lists are skipped.
          boolean hasSettingsHistoryItem =
              stateValue instanceof List
                  && !((List) stateValue).isEmpty()
                  && ((List) stateValue).get(0) instanceof
                  Settings.SettingsSnapshot.ListHistoryItem;

          if (hasSettingsHistoryItem) {
            for (Settings.SettingsSnapshot.ListHistoryItem
                listHistoryItem : (List<Settings.SettingsSnapshot.ListHistoryItem>) stateValue) {
              // Items without settings are looked up by class in the handler. Items that have
              // settings are re-attached to it.
              if (listHistoryItem.layerSettings == null) {
                listHistoryItem.layerSettings = stateHandler
                    .getSettings(listHistoryItem.layerClass);
              } else {
                listHistoryItem.layerSettings.attachSettings(stateHandler);
              }
            }
          }
        }
      }
    }

    /**
     * Reverts the revertible {@link Settings} to the states saved in this snapshot.
     */
    public final void restoreSettings() {
      for (Map.Entry<Class<? extends Settings>, Settings.SettingsSnapshot> entry : snapshots
          .entrySet()) {
        Settings settings = getState(entry.getKey());
        // Settings that are not revertible keep their current state even if this snapshot holds
        // one.
        if (settings.revertible) {
          settings.revert(entry.getValue());
        }
      }
    }
  }

}
