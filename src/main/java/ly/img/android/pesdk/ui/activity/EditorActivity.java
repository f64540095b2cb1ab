/*
 * Runs the editor screen and ties the activity lifecycle to a shared state handler. onCreate
 * applies the configured orientation, theme and layout, then registers the activity for state
 * events, and onDestroy unregisters it. Back presses go to the menu state, and openNextMenuItem
 * steps through a tool list that is computed once in menuItems, using menuIndex. An export starts
 * in requestOrientationAndStartTask, which checks the composition length, locks the orientation
 * and queues an ExportStartTask on the worker. Every outcome leaves through sendResult, either as
 * a broadcast or as the activity result, and the activity then finishes.
 */
package ly.img.android.pesdk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.sticker.NamedColor;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor4.ConfirmDialogView;
import app.editor4.ErrorCallback;
import app.editor4.ErrorDialogView;

import app.event.BaseEditorActivity;
import app.event.ImageResultHandler;
import app.event.OpenCompositionToolAction;
import event.VideoTooShortCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.license.Feature;
import app.license.SettingsMode;

import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation;
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiConfigComposition;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.DurationFormat;
import ly.img.android.pesdk.utils.OrientationManager;

import app.list.PermissionRequester;

import editor.preview.GlPreviewView;

import app.render2.RenderServiceProbe;

import results.EditorResult;

import app.settings.StateHandler;

import provider.WeatherProvider;

import editor.tasks.SaveCallbackAdapter;
import tasks.SaveStartRunnable;

import app.transform.MultiRect;

/**
 * The editor main container.
 * This container covers the main screen.
 */
public class EditorActivity extends BaseEditorActivity {
    public static final int DEFAULT_ID = 0;

    /**
     * getLayoutId returns this value and onCreate inflates it, so a new value only takes effect if
     * it is set before onCreate runs.
     */
    public int layoutId = R.layout.imgly_activity_photo_editor;
    /**
     * Dialogs use this as their anchor, and onBackPressed casts it to ViewGroup to look for an
     * open confirm dialog. It falls back to the decor view when the layout has no R.id.rootView.
     */
    public View rootView;
    /**
     * Assigned in onCreate, so it is null until then; onBackPressed and openNextMenuItem depend on
     * it.
     */
    public UiStateMenu menuState;
    /**
     * Computed on the first getValue and cached after that, so later state changes do not alter
     * it. Entries are appended in a fixed order: trim key, then transform tool, then initial tool.
     * openNextMenuItem walks them with menuIndex.
     */
    public final Lazy<List<String>> menuItems = LazyKt.lazy(new Function0<List<String>>() {
        @Override
        public final List<String> invoke() {

            List<String> list = new ArrayList<String>();

            /*
             * Check to add the trim tool
             */
            try {
                // With ALWAYS the trim tool is added whenever the feature is enabled. With
                // IF_NEEDED it is added only when the video is longer than TrimSettings.getMaxEndTime().
                // A null key adds nothing.
                if (getStateHandler().isFeatureAvailable(Feature.TRIM)) {
                    // Lazy, so the key provider runs only when one of the trim branches needs the
                    // key.
                    final Lazy<String> bridge = LazyKt.lazy(new CompositionToolKeyProvider(EditorActivity.this));
                    TrimSettings trimSettingsState = (TrimSettings) getStateHandler().get(Reflection.getOrCreateKotlinClass(TrimSettings.class));
                    if (trimSettingsState.forceTrimMode.getValue(trimSettingsState, TrimSettings.properties[0]) == TrimSettings.ForceTrim.ALWAYS) {
                        String key = bridge.getValue();
                        if (key != null) {
                            list.add(key);
                        }
                    } else if (trimSettingsState.forceTrimMode.getValue(trimSettingsState, TrimSettings.properties[0]) == TrimSettings.ForceTrim.IF_NEEDED) {
                        String key = bridge.getValue();
                        if (key != null) {
                            VideoState stateByClass = (VideoState) getStateHandler().get(Reflection.getOrCreateKotlinClass(VideoState.class));
                            // Example: a duration of 90_000_000_000 against a max end time of
                            // 60_000_000_000 adds the trim key. A duration equal to the max end
                            // time does not add it.
                            if (stateByClass.getDurationInNano() > trimSettingsState.getMaxEndTime()) {
                                list.add(key);
                            }
                        }
                    }
                }
            } catch (NoClassDefFoundError ignored) {
                // An extension is not reachable use core implementation
            }

            /*
             * Check to add {@link UiConfigMainMenu#TOOL_TRANSFORM_ID}
             */
            try {
                if (getStateHandler().isFeatureAvailable(Feature.TRANSFORM)) {
                    // Only aspectMode values 3 and 2 are handled. Any other value adds no
                    // transform tool, and 3 adds it unconditionally.
                    switch (((UiConfigAspect) getStateHandler().get(Reflection.getOrCreateKotlinClass(UiConfigAspect.class))).aspectMode) {
                        case 3:
                            list.add(UiConfigMainMenu.TOOL_TRANSFORM_ID);
                            break;

                        case 2:
                            TransformSettings transformSettingsState = getStateHandler().getStateModel(TransformSettings.class);
                            NamedColor option = transformSettingsState.getAspectConfig();
                            // obtain is paired with recycle as soon as the ratio has been read, so
                            // cropRect must not be touched after recycle.
                            MultiRect cropRect = MultiRect.obtain();
                            transformSettingsState.writeRect(cropRect);
                            float currentAspect = cropRect.width() / cropRect.height();
                            cropRect.recycle();
                            // A free crop has no ratio and never adds the tool.
                            float difference = option.isFreeCrop() ? 0 : Math.abs(option.getAspectRatio() - currentAspect);
                            // Example: a ratio of 1.0 against a 1600x900 crop gives 1.778, a
                            // difference of 0.778, so the tool is added unless the option is
                            // locked. A 1000x1001 crop gives a difference of about 0.001 and adds
                            // nothing.
                            if (!option.isLocked() && difference > 0.01) {
                                list.add(UiConfigMainMenu.TOOL_TRANSFORM_ID);
                            }
                            break;
                    }
                }
            } catch (NoClassDefFoundError ignored) {
                // An extension is not reachable use core implementation
            }

            /*
             * Check to add a initial tool
             */
            UiConfigMainMenu mainMenu = (UiConfigMainMenu) getStateHandler().get(Reflection.getOrCreateKotlinClass(UiConfigMainMenu.class));
            // The configured initial tool always comes last, after any trim or transform entries.
            String initialToolId = (String) mainMenu.initialToolValue.getValue(mainMenu, UiConfigMainMenu.$$delegatedProperties[0]);
            if (initialToolId != null) {
                list.add(initialToolId);
            }

            return list;
        }
    });
    /**
     * Index of the next menuItems entry to open. It starts at 0 and only openNextMenuItem advances
     * it.
     */
    public int menuIndex;

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The state handler has to exist before applyScreenOrientation reads
        // UIConfigScreenOrientation from it. Both steps run before the base onCreate.
        initStateHandler(savedInstanceState);
        applyScreenOrientation();
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(((UiConfigTheme) getStateHandler().get(Reflection.getOrCreateKotlinClass(UiConfigTheme.class))).getTheme2());
        ((LayerListSettings) getStateHandler().get(Reflection.getOrCreateKotlinClass(LayerListSettings.class))).updateBackgroundColor();

        final int mainLayout = this.getLayoutId();
        setContentView(mainLayout);

        this.rootView = this.findViewById(R.id.rootView);
        if (rootView == null) {
            rootView = getWindow().getDecorView();
        }
        // Cached so that back handling and menu stepping need no lookup each time.
        this.menuState = getStateHandler().getStateModel(UiStateMenu.class);

        // Paired with unregister in onDestroy. Without that call the handler would keep a
        // reference to the finished activity.
        getStateHandler().register(this);

        // Only on a fresh start. After recreation from saved state, the size flag and the IS_READY
        // event are skipped.
        if (savedInstanceState == null) {
            EditorShowState showState = (EditorShowState) getStateHandler().get(Reflection.getOrCreateKotlinClass(EditorShowState.class));
            showState.sizeChanged = true;
            showState.dispatchEvent("EditorShowState.IS_READY", false);
        }
    }

    /**
     * Hands the result to the request that is pending in {@link PermissionRequester}.
     * Location permissions are always reported as granted.
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     * @see PermissionRequester
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removing the entry answers each request once. Request codes with no pending entry are
        // ignored.
        PermissionRequester.PendingRequest request = PermissionRequester.pendingRequests.remove(requestCode);

        if (request != null) {
            // An empty grantResults array, as with an interrupted request, counts as denied.
            boolean granted = grantResults.length > 0;

            // Indexes grantResults by the permissions index, so both arrays are expected to be the
            // same length.
            for (int i = 0, permissionsLength = permissions.length; i < permissionsLength; i++) {
                String permission = permissions[i];
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }
            }

            // A single denied permission denies the whole request. Example: results granted and
            // denied give onDenied.
            for (int aGrantResult : grantResults) {
                if (aGrantResult == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }

            PermissionRequester.Callback resultCallback = request.callback;
            if (granted) {
                resultCallback.onGranted();
            } else {
                resultCallback.onDenied();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Incremented on every resume and decremented in onPause, so the counter tracks how many
        // editor instances are currently resumed.
        RoxSaveOperation.instancedForceLowPriority.incrementAndGet();
        // Any error from the sticker config or the provider, including a missing class, is
        // swallowed so that resume still completes.
        try {
            WeatherProvider weatherProviderInstance = ((SmartStickerConfig) this.getStateHandler().get(Reflection.getOrCreateKotlinClass(SmartStickerConfig.class))).getWeatherProviderInstance();
            if (weatherProviderInstance != null) {
                weatherProviderInstance.update();
            }
        } catch (NoClassDefFoundError | Exception ignore) { }
    }

    @Override
    public final void onPause() {
        super.onPause();

        try {
            WeatherProvider weatherProviderInstance = ((SmartStickerConfig) this.getStateHandler().get(Reflection.getOrCreateKotlinClass(SmartStickerConfig.class))).getWeatherProviderInstance();
            if (weatherProviderInstance != null) {
                weatherProviderInstance.release();
            }
        } catch (NoClassDefFoundError | Exception ignore) { }

        // Balances the increment made in onResume. The orientation manager is switched off while
        // the editor is not in front.
        RoxSaveOperation.instancedForceLowPriority.decrementAndGet();
        OrientationManager.getManager().disable();
    }

    @Override
    public final void onDestroy() {
        // Unregistered before the base teardown so that no state event reaches an activity that is
        // being destroyed.
        getStateHandler().unregister(this);
        super.onDestroy();
    }

    public final void showSomethingWentWrongAlert() {
        ErrorDialogView dialog = new ErrorDialogView(this);
        // The confirm callback cancels editing only when it receives true. Any other answer leaves
        // the editor open.
        dialog.callback = new ErrorCallback(new CancelOnConfirm());
        dialog.show(
                this.getString(R.string.pesdk_editor_title_somethingWentWrongAlert),
                this.getString(R.string.pesdk_editor_text_somethingWentWrongAlert),
                rootView
        );
    }


    @Override
    public final void onBackPressed() {
        // Back presses are handled in this order: an open confirm dialog is cancelled, then the
        // menuState.getRootToolId() tool gets N(), then a cancelable tool gets M(), otherwise L() runs. Each
        // step consumes the press.
        View dialog = ((ViewGroup) rootView).findViewById(R.id.confirmCancelDialogId);
        // A confirm dialog that is already open takes the press. Its disagree listener runs
        // exactly as if cancel had been tapped.
        if (dialog instanceof ConfirmDialogView) {
            ConfirmDialogView confirmDialog = (ConfirmDialogView) dialog;
            confirmDialog.disagreeListener.onClick(confirmDialog);
            return;
        }
        String currentMenuId = menuState.getCurrentTool().getId();
        // areEqual accepts nulls, so a null tool id only matches a null root id.
        if (Intrinsics.areEqual(currentMenuId, menuState.getRootToolId())) {
            menuState.notifyCancelClicked();
            return;
        }

        // Cancelable panels are closed with true and others with false. The argument is the only
        // difference between the two calls.
        if (menuState.getCurrentPanel().isCancelable()) {
            menuState.closeTool(true);
            return;
        }

        menuState.closeTool(false);
    }

    /**
     * Open the next menu item from the configuration model.
     */
    public final void openNextMenuItem() {

        // In single-tool mode the editor never advances to another tool.
        if (((UiConfigMainMenu) this.getStateHandler().get(Reflection.getOrCreateKotlinClass(UiConfigMainMenu.class))).isSingleToolUse()) {
            return;
        }

        // getOrNull returns null past the end. Example: with two items and menuIndex 2, nothing
        // opens and the index stays at 2.
        String toolId = (String) CollectionsKt.getOrNull(menuItems.getValue(), menuIndex);
        if (toolId != null) {
            menuState.openMainTool(toolId);
            menuIndex++;
        }
    }

    public final void cancelEditing() {
        StateHandler stateHandler = this.getStateHandler();
        LoadSettings state = (LoadSettings) stateHandler.get(Reflection.getOrCreateKotlinClass(LoadSettings.class));

        EditorResult.Builder builder = new EditorResult.Builder(EditorResult.Status.CANCELED);
        builder.setMode(stateHandler.getMode());
        builder.setOutputUri(state.getSource());
        // The settings list and the source are read before release, so the builder already holds
        // them when the handler is released.
        builder.setSettings(stateHandler.getSettingsList());

        // Released before the result is sent. The result uses only the values already copied into
        // the builder.
        stateHandler.release();

        sendResult(builder);
        this.finish();
    }

    /**
     * The export goes on in the render service: the editor reports EXPORT_STARTED and closes.
     */
    public final void onExportStartedInBackground() {
        StateHandler stateHandler = this.getStateHandler();
        // Unlike cancelEditing, no output URI is set, because the output is still being produced
        // elsewhere.
        EditorResult.Builder builder = new EditorResult.Builder(EditorResult.Status.EXPORT_STARTED);
        builder.setMode(stateHandler.getMode());
        builder.setSettings(stateHandler.getSettingsList());
        sendResult(builder);
        this.finish();
    }

    public final boolean showVideoTooShortAlertIfNeeded() {
        // Only the video editor type can be too short. Other types return false at once.
        if (getEditorType() != SettingsMode.VESDK) {
            // no video
            return false;
        }

        LoadState loadState = (LoadState) this.getStateHandler().get(Reflection.getOrCreateKotlinClass(LoadState.class));
        // Returns early without an alert when the source is no supported video.
        if (loadState.isSourceUnsupported()) {
            return false;
        }

        TrimSettings trimSettings = (TrimSettings) this.getStateHandler().get(Reflection.getOrCreateKotlinClass(TrimSettings.class));
        VideoState videoState = (VideoState) this.getStateHandler().get(Reflection.getOrCreateKotlinClass(VideoState.class));

        // Example: a video of 1_500_000_000 ns against a minimum of 2_000_000_000 ns is too short.
        // Exactly the minimum is not too short.
        boolean isVideoTooShort = videoState.getDurationInNano() < trimSettings.getMinimalVideoLength();

        if (!isVideoTooShort) {
            return false;
        }

        // Stays false when the composition classes cannot be loaded, so the alert is shown.
        boolean isCompositionEnabled = false;
        try {
            UiConfigComposition uiConfigComposition = (UiConfigComposition) this.getStateHandler().get(Reflection.getOrCreateKotlinClass(UiConfigComposition.class));
            isCompositionEnabled = this.getStateHandler().isFeatureAvailable(Feature.COMPOSITION)
                    && uiConfigComposition.getAllowAddVideoClips();

        } catch (NoClassDefFoundError ignored) { }

        // Returns true only when the alert was shown. When composition may add clips, the caller
        // handles the short length instead.
        if (!isCompositionEnabled) {
            final ErrorDialogView dialog = new ErrorDialogView(this);
            dialog.callback = new ErrorCallback(new VideoTooShortCallback(this));

            final String title = this.getString(R.string.pesdk_editor_title_videoTooShortAlert);
            final String text = this.getString(
                    R.string.pesdk_editor_text_videoTooShortAlert,
                    DurationFormat.format(trimSettings.getMinimalVideoLength(), TimeUnit.NANOSECONDS)
            );

            dialog.show(title, text, rootView);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returning false blocks the export. Any LoadState.sourceState other than 4 lets it proceed.
     */
    public static final boolean checkCompositionLength(EditorActivity activity) {
        LoadState loadState = (LoadState) activity.getStateHandler().get(Reflection.getOrCreateKotlinClass(LoadState.class));

        if (loadState.sourceState != 4) {
            return true;
        }

        final TrimSettings trimSettings = (TrimSettings) activity.getStateHandler().get(Reflection.getOrCreateKotlinClass(TrimSettings.class));
        // The trimmed duration is compared, not the full source length. Example: a trim to 1 s
        // with a 2 s minimum blocks the export.
        if (trimSettings.getTrimmedDuration() < trimSettings.getMinimalVideoLength()) {
            // If the general too-short alert was shown, the composition dialog is skipped so that
            // only one dialog appears.
            if (!activity.showVideoTooShortAlertIfNeeded()) {
                final ConfirmDialogView dialog = new ConfirmDialogView(activity);
                dialog.callback = new ErrorCallback(new OpenCompositionToolAction(activity));

                final String title = activity.getString(R.string.pesdk_editor_title_compositionTooShort);
                final String text = activity.getString(
                        R.string.pesdk_editor_text_compositionTooShort,
                        DurationFormat.format(trimSettings.getMinimalVideoLength(), TimeUnit.NANOSECONDS)
                );
                final String ok = activity.getString(R.string.pesdk_editor_compositionToShort_ok);
                final String cancel = activity.getString(R.string.pesdk_editor_compositionToShort_cancel);

                dialog.show(activity.rootView, title, text, ok, cancel);
            }
            // The export is blocked in both cases; the dialogs only offer a way forward.
            return false;
        }
        return true;
    }

    /**
     * Sends the result as broadcast, or sets it as the activity result
     * if no broadcast is configured.
     *
     * @param resultBuilder holding the envelope of the result event.
     * @see EditorResult
     */
    public final void sendResult(EditorResult.Builder resultBuilder) {
        // With a broadcast configured, no activity result is set. A non-null broadcastPermission
        // limits delivery to receivers that hold it.
        if (this.broadcastName != null) {
            Intent intent = resultBuilder.intent;
            intent.setAction(broadcastName);
            sendBroadcast(intent, this.broadcastPermission);
        } else {
            // The mapping goes by status ordinal: 0 becomes RESULT_CANCELED, and 2 or 4 become
            // RESULT_OK. Every other ordinal returns without calling setResult.
            int ordinal = resultBuilder.status.ordinal();
            int resultCode;
            if (ordinal == 0) {
                resultCode = RESULT_CANCELED;
            } else if (ordinal == 2 || ordinal == 4) {
                resultCode = RESULT_OK;
            } else {
                return;
            }
            setResult(resultCode, resultBuilder.intent);
        }
    }

    /**
     * This task decides where the export is written to and starts it.
     */
    public ExportStartTask startExportTask = new ExportStartTask(Intrinsics.stringPlus("startExport", System.identityHashCode(null)), this);

    /**
     * Locks the current orientation and then queues the export on the worker thread. If the length
     * check fails, nothing changes.
     */
    public final void requestOrientationAndStartTask() {
        try {
            if (checkCompositionLength(this)) {
                // The orientation is locked only once the export is actually going to start.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                ThreadUtils.getWorker().addTask(startExportTask);
            }
        } catch (NoClassDefFoundError ignored) {
        }
    }

    /**
     * Starts the render service when one is available. When saveTask is set, it also marks the
     * export as running and starts rendering, either through the live preview or, when there is
     * none, on the GL render thread.
     */
    public static final void exportState(EditorActivity activity, EditorSaveState state, boolean saveTask) {
        StateHandler stateHandler = activity.getStateHandler();
        String broadcastAction = activity.broadcastName;
        String broadcastPermission = activity.broadcastPermission;

        // Without a render service, only the in-process save path below can run.
        if (RenderServiceProbe.isAvailable) {

            Intent intent = new Intent(activity, RenderServiceProbe.renderServiceClass);

            final Integer id = stateHandler.id;
            // A null handler id is sent as -1.
            int realID = id != null ? id : -1;
            intent.putExtra("STATE_HANDLER_ID", realID);
            intent.putExtra("BROADCAST_ACTION", broadcastAction);
            intent.putExtra("BROADCAST_PERMISSION", broadcastPermission);

            // From API 26 on, a service started for this work has to be started with
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= 26) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        }
        // With saveTask false, only the service is started and no local save begins.
        if (saveTask) {
            ((ProgressState) activity.getStateHandler().get(Reflection.getOrCreateKotlinClass(ProgressState.class))).startExport();

            ImageResultHandler resultHandler = new ImageResultHandler(activity);
            SaveCallbackAdapter callback = new SaveCallbackAdapter(resultHandler);
            // Set before EXPORT_START is dispatched. ExportStartTask reads this flag and refuses a
            // second export while it is true.
            state.saving = true;
            state.dispatchEvent("EditorSaveState.EXPORT_START", false);
            // With a preview, the save listener is attached to the state and a background render
            // starts the save. Without one, the listener is cleared and a SaveStartRunnable gets
            // the callback instead.
            GlPreviewView preview = state.getState(EditorShowState.class).getView();
            if (preview != null) {
                // the preview starts the export itself
                state.listener = callback;
                preview.backgroundRender = true;
                preview.render(true);
            } else {
                state.listener = null;
                // The GL render thread is acquired before the runnable is posted to it.
                ThreadUtils.acquireGlRender();
                SaveStartRunnable saveStart = new SaveStartRunnable(state, activity, callback);
                ThreadUtils.getGlRender().post(saveStart);
            }
        }
    }

    public final void handleSaveResult(Uri media, Uri source, boolean save) {
        // System.identityHashCode(null) is 0, so the task name is always "OnResultSaving0".
        String name = Intrinsics.stringPlus("OnResultSaving", System.identityHashCode(null));
        new ExportResultTask(name, save, this, media, source).start();
    }

    /**
     * Reconciles the manifest orientation with the configured mode and applies the result. It
     * throws when the two disagree, and it only calls setRequestedOrientation when the value
     * changes.
     */
    public final void applyScreenOrientation() {
        UIConfigScreenOrientation screenOrientation = (UIConfigScreenOrientation) getStateHandler().get(Reflection.getOrCreateKotlinClass(UIConfigScreenOrientation.class));
        UIConfigScreenOrientation.Mode mode = (UIConfigScreenOrientation.Mode) screenOrientation.modeSetting.getValue(screenOrientation, UIConfigScreenOrientation.$$delegatedProperties[0]);

        // Setup default Value
        if (screenOrientation.getManifestValue() == null) {
            // Stored only once, the first time, from the orientation the activity currently
            // requests. This call runs before the base onCreate.
            screenOrientation.manifestValueSetting.setValue(screenOrientation, UIConfigScreenOrientation.$$delegatedProperties[1], getRequestedOrientation());

            // Check Manifest Value
            final Integer manifestValue = screenOrientation.getManifestValue();
            // Example: a stored SCREEN_ORIENTATION_PORTRAIT (1) with a non-manifest mode whose
            // angle is 0 throws. A stored SCREEN_ORIENTATION_UNSPECIFIED (-1) never throws.
            boolean screenOrientationIsSpecified = manifestValue == null || manifestValue != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            boolean modeIsNotUseManifest = mode != UIConfigScreenOrientation.Mode.MANIFEST;
            if (screenOrientationIsSpecified && modeIsNotUseManifest) {
                final int modeValue = mode.angle;
                Integer currentValue = screenOrientation.getManifestValue();
                boolean modeIsInvalid = currentValue == null || modeValue != currentValue;
                if (modeIsInvalid) {
                    throw new RuntimeException("You have specified an orientation in the manifest, that differs the value in the settings." +
                            " Please remove the orientation from the manifest");
                }
            }
        }

        // get Value form Mode
        int mod;
        if (mode.ordinal() == 4) {
            // this mode takes the stored manifest value
            Integer value = screenOrientation.getManifestValue();
            // Falls back to the current requested orientation when no manifest value is stored.
            mod = value == null ? getRequestedOrientation() : value;
        } else {
            mod = mode.angle;
        }

        // Skips the call when the orientation already matches.
        if (mod != this.getRequestedOrientation()) {
            this.setRequestedOrientation(mod);
        }
    }

    /**
     * Confirm callback for the error dialog. It runs cancelEditing only when the answer is true.
     */
    private final class CancelOnConfirm extends Lambda<Unit> implements Function1<Boolean, Unit> {
        @Override
        public final Unit invoke(Boolean aBoolean) {
            if (aBoolean) {
                cancelEditing();
            }
            return Unit.INSTANCE;
        }

        CancelOnConfirm() {
            super(1);
        }
    }
}
