/*
 * Runs one headless export of an edited document, one step per call, and can be passed around as a
 * Parcelable. The first render call builds the pipeline: it loads the source, derives a
 * StateHandler from whatever kind of SettingsContainer the session holds, links that handler to a
 * fresh EditorContext, and builds an OperationChain from the export operations. Each call then
 * renders one step and copies the progress, returning true while the save state still reports
 * saving. Parceling keeps only id, settings and progress, so a restored session rebuilds its
 * pipeline on its next render.
 */
package app.render2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import app.license.AppContextHolder;
import app.license.SettingsMode;
import app.operation.OperationChain;
import app.settings.SettingsContainer;
import app.settings.SettingsList;
import app.settings.StateHandler;
import app.settings.StateHandlerOwner;
import enums.Ordinals;

import kotlin.jvm.internal.Intrinsics;

import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.ProgressState;

import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;

public final class EditorSession implements StateHandlerOwner, ParcelableEditor {
    public static final SessionCreator CREATOR = new SessionCreator();
    /**
     * Last value read from ProgressState after a render step; it is parceled, so a restored
     * session still reports it.
     */
    public float progress;
    public StateHandler stateHandler;
    public OperationChain renderer;
    public EditorContext context;
    public final int id;
    public final SettingsContainer settings;
    /**
     * Both lazies resolve through getStateHandler on their first getValue, so reading them before
     * render has assigned stateHandler throws.
     */
    public final kotlin.Lazy saveState;
    public final kotlin.Lazy progressState;

    public static final class SessionCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Fields are read in the same order writeToParcel writes them: id, then settings, then
            // progress; changing only one side breaks the read.
            int readInt = parcel.readInt();
            ClassLoader classLoader = SettingsContainer.class.getClassLoader();
            Intrinsics.checkNotNull(classLoader);
            Parcelable readParcelable = parcel.readParcelable(classLoader);
            Intrinsics.checkNotNull(readParcelable);
            SettingsContainer settingsContainer = (SettingsContainer) readParcelable;
            EditorSession editorSession = new EditorSession(readInt, settingsContainer);
            // Only progress is restored; stateHandler, renderer and context stay unset, so the
            // next render call runs the full setup again.
            editorSession.progress = parcel.readFloat();
            return editorSession;
        }

        @Override
        public final Object[] newArray(int i) {
            return new EditorSession[i];
        }
    }

    public EditorSession(int id, SettingsContainer settingsContainer) {
        this.id = id;
        this.settings = settingsContainer;
        this.saveState = (kotlin.Lazy) LazyKt.lazy(new SaveStateProvider(this));
        this.progressState = (kotlin.Lazy) LazyKt.lazy(new ProgressStateProvider(this));
    }

    public final EditorSaveState getSaveState() {
        return (EditorSaveState) this.saveState.getValue();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final StateHandler getStateHandler() {
        StateHandler stateHandler = this.stateHandler;
        if (stateHandler != null) {
            return stateHandler;
        }
        Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
        throw null;
    }

    @Override
    public final void setStateHandler(StateHandler stateHandler) {
        Intrinsics.checkNotNullParameter(stateHandler, "<set-?>");
        this.stateHandler = stateHandler;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.id);
        parcel.writeParcelable(this.settings, i);
        parcel.writeFloat(this.progress);
    }

    /**
     * Performs one export step and returns whether another call is needed, so callers loop until
     * it returns false. Setup runs only while renderer is null; an exception thrown before
     * renderer is assigned leaves it null, so a later call runs the setup again.
     */
    public final boolean render() {
        StateHandler stateHandler;
        if (this.renderer == null) {
            ((LoadState) this.settings.getState(Reflection.getOrCreateKotlinClass(LoadState.class))).loadSource();
            EditorContext newContext = this.context = new EditorContext(null, 1, null);
            SettingsContainer settingsContainer = this.settings;
            // Three ways to get a handler: a container that already is a StateHandler is reused
            // and pointed at the new context through a weak reference, a SettingsList is wrapped
            // in a new handler, and any other container is rebuilt from its settings map.
            if (settingsContainer instanceof StateHandler) {
                StateHandler stateHandler2 = (StateHandler) settingsContainer;
                Objects.requireNonNull(stateHandler2);
                stateHandler2.contextRef = new WeakReference<>(newContext);
                stateHandler = (StateHandler) this.settings;
            } else if (settingsContainer instanceof SettingsList) {
                EditorContext editorContext2 = this.context;
                if (editorContext2 != null) {
                    stateHandler = new StateHandler(editorContext2, (SettingsList) this.settings);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
            } else {
                // The ordinal of the source type selects the mode: 0 throws IllegalStateException,
                // 1 throws IllegalArgumentException, 2 selects SettingsMode.PESDK, 3 selects
                // SettingsMode.VESDK and any other value throws NotImplementedError. For example,
                // ordinal 3 gives a VESDK MapBackedSource over the same settings map, and the
                // handler takes its mode back from that source.
                int sourceType = ((LoadState) settingsContainer.getState(Reflection.getOrCreateKotlinClass(LoadState.class))).sourceState;
                int ordinal = Ordinals.ordinal(sourceType);
                if (ordinal != 0) {
                    SettingsMode settingsMode;
                    if (ordinal == 1) {
                        throw new IllegalArgumentException("Source Type not readable");
                    } else if (ordinal == 2) {
                        settingsMode = SettingsMode.PESDK;
                    } else if (ordinal != 3) {
                        throw new kotlin.NotImplementedError("SourceType " + sourceType + ", is not implemented yet.");
                    } else {
                        settingsMode = SettingsMode.VESDK;
                    }
                    EditorContext editorContext3 = this.context;
                    if (editorContext3 != null) {
                        Map map = this.settings.getSettingsMap();
                        SettingsList mapBackedSource = new MapBackedSource(settingsMode, map);
                        SettingsMode sourceMode = mapBackedSource.getSource();
                        stateHandler = new StateHandler(editorContext3, sourceMode, mapBackedSource);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                } else {
                    throw new IllegalStateException("Error loading SourceType. Document implementation is probably unstable or has changed");
                }
            }
            Intrinsics.checkNotNullParameter(stateHandler, "<set-?>");
            this.stateHandler = stateHandler;
            // Links the handler back to the context its weak reference points at, so
            // EditorContext.getStateHandler returns this same handler; if the reference is empty,
            // the application context is cast to EditorContext in its place.
            Context storedContext = getStateHandler().contextRef.get();
            ((EditorContext) (storedContext == null ? AppContextHolder.getAppContext() : storedContext)).stateHandler = getStateHandler();
            // LoadState is now taken from the new handler and loaded there; its source size sets
            // the view rect, so a 1920 by 1080 source gives the rect (0, 0, 1920, 1080).
            LoadState loadState = (LoadState) getStateHandler().getState(Reflection.getOrCreateKotlinClass(LoadState.class));
            loadState.loadSource();
            ((EditorShowState) getStateHandler().getState(Reflection.getOrCreateKotlinClass(EditorShowState.class))).setViewRect(0, 0, loadState.getSourceSize().width, loadState.getSourceSize().height);
            StateHandler stateHandler3 = getStateHandler();
            OperationChain operationChain = new OperationChain(stateHandler3, true);
            operationChain.appendOperations(((EditorSaveState) getStateHandler().getState(Reflection.getOrCreateKotlinClass(EditorSaveState.class))).getExportOperations(), true);
            this.renderer = operationChain;
            // These calls must come after stateHandler is assigned, because getSaveState and the
            // progress lazy resolve through it; the saving flag set here is what each later call
            // checks to decide whether to continue.
            getSaveState().createOutputUri();
            getSaveState().saving = true;
            ((ProgressState) this.progressState.getValue()).startExport();
        }
        OperationChain operationChain2 = this.renderer;
        if (operationChain2 != null) {
            // Progress is copied after every step, so the field, and any parceled copy, holds the
            // latest value.
            operationChain2.render(false);
            this.progress = ((ProgressState) this.progressState.getValue()).getProgress();
            // While saving stays true, the chain is kept for the next call; once it is false, the
            // chain is released and false tells the caller the export is over.
            if (getSaveState().saving) {
                return true;
            }
            OperationChain operationChain3 = this.renderer;
            if (operationChain3 != null) {
                operationChain3.onRelease();
                return false;
            }
            Intrinsics.throwUninitializedPropertyAccessException("renderer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("renderer");
        throw null;
    }
}
