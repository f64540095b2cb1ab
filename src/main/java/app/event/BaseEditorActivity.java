/*
 * Base editor activity that owns the editor's StateHandler and hands its inflater, asset config
 * and state to views through EditorContextWrapper. The handler is built lazily under a fair lock
 * from a retained instance, saved state or intent settings. It survives configuration changes as
 * the non-configuration instance and is otherwise saved as a settings list. Lifecycle callbacks
 * send pause, resume and shutdown events to the EditorPreview found in the view tree, while
 * onCreate and onDestroy pair the GL render acquire and release and manage a shared HTTP response
 * cache. startForResult and onActivityResult map request codes to listeners and deliver results on
 * a worker task.
 */
package app.event;

import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import androidx.appcompat.app.AppCompatActivity;
import app.license.AppContextHolder;
import app.license.SettingsMode;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.views.EditorPreview;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.settings.SettingsList;
import app.settings.StateHandler;

/**
 * Base class of the Editor, that handles the state and some views for the editor.
 * It is used by both types of editors (photo / video editor).
 */
public class BaseEditorActivity extends AppCompatActivity implements EditorContext {

    /**
     * Theme id 0, assigned in the static block below.
     */
    public static final int DEFAULT_THEME;

    static {
        DEFAULT_THEME = 0;
    }

    /**
     * Handle the results of a Activity.
     */
    public final HashMap<Integer, ActivityResultListener> resultListeners = new HashMap<>();
    /**
     * This instance is holding the state objects of the editor.
     */
    public StateHandler stateHandler = null;
    /**
     * Lock that guards the creation of the state handler.
     */
    public ReentrantLock stateLock = new ReentrantLock(true);
    /**
     * The inflater for this activity.
     */
    public LayoutInflater inflater;
    /**
     * This is a Context Wrapper that lets find this Editor instance inside that Wrapper.
     */
    public EditorContextWrapper contextWrapper;
    /**
     * The IntentWrapper holds the configuration for the editor.
     */
    public EditorIntentWrapper.EditorIntent intentWrapper = null;
    /**
     * Broadcast name read from the intent.
     */
    public String broadcastName = null;
    /**
     * Broadcast permission read from the intent.
     */
    public String broadcastPermission = null;

    /**
     * Cached editor preview, so it is searched only once.
     */
    public EditorPreview preview;

    /**
     * Returns the holder class of the {@link Intent} of the activity.
     */
    public final EditorIntentWrapper getIntentWrapper() {
        // Wraps the activity's launch intent once and caches the wrapper; onDestroy clears the
        // cache when finishing, so a later call wraps the intent again.
        if (intentWrapper != null) {
            return intentWrapper;
        }
        return intentWrapper = new EditorIntentWrapper.EditorIntent(super.getIntent());
    }

    /**
     * @return true if the stateHandler is created during this call
     * Creates the {@link #stateHandler} of this activity.
     * The handler is taken from the last non-configuration instance, else built from the
     * saved instance state, else from the settings list in the intent.
     */
    public final boolean initStateHandler(Bundle savedInstanceState) {
        // The fair lock makes creation one thread at a time, so two threads reaching
        // getStateHandler together build only one handler; the null check runs inside the lock.
        stateLock.lock();
        boolean wasNull = stateHandler == null;
        if (wasNull) {
            // A handler kept across a configuration change is tried first and reused as is,
            // without reading any settings list.
            StateHandler newHandler = (StateHandler) getLastCustomNonConfigurationInstance();
            if (newHandler == null) {
                SettingsList settingsList = null;
                if (savedInstanceState != null) {
                    // Present only if onSaveInstanceState stored it, which it does only outside
                    // configuration changes.
                    settingsList = savedInstanceState.getParcelable("settingsList");
                }
                if (settingsList != null) {
                    newHandler = new StateHandler(this, settingsList.source, settingsList);
                }
                if (newHandler == null) {
                    SettingsList intentSettings = null;
                    // Reads the BUNDLE parcelable nested in the SETTINGS_LIST bundle extra, the
                    // same layout EditorIntentWrapper.withSettings writes.
                    Bundle bundleExtra = getIntentWrapper().intent.getBundleExtra("SETTINGS_LIST");
                    if (bundleExtra != null) {
                        intentSettings = bundleExtra.getParcelable("BUNDLE");
                    }
                    // With no retained handler, saved list or intent list there is nothing to
                    // build from, so startup fails with an exception.
                    if (intentSettings == null) {
                        throw new RuntimeException("Editor Started without Intent, please use CameraPreviewBuilder or PhotoEditorBuilder");
                    }
                    // A type returned by a subclass's getEditorType takes precedence over the
                    // source recorded in the list; the base class returns null, so the list's
                    // source is used.
                    SettingsMode editorType = getEditorType();
                    if (editorType == null) {
                        newHandler = new StateHandler(this, intentSettings.source, intentSettings);
                    } else {
                        newHandler = new StateHandler(this, editorType, intentSettings);
                    }
                    settingsList = intentSettings;
                }

                // Released only after a handler has been built from it; this runs on both the
                // saved-state and intent paths but not for a retained handler.
                settingsList.release();
            }

            // Points the handler at this activity; onRetainCustomNonConfigurationInstance cleared
            // this reference before the activity was recreated.
            newHandler.contextRef = new WeakReference<>(this);

            stateHandler = newHandler;
        }
        stateLock.unlock();
        // True when the handler was missing on entry and this call created it, false when it
        // already existed.
        return wasNull;
    }

    /**
     * Subclasses may override this method to set the type of the editor.
     */
    public SettingsMode getEditorType() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Uses the internal cache directory when the external one is unavailable or missing,
            // then installs a shared HTTP response cache in its http subfolder.
            File folder = AppContextHolder.getAppContext().getExternalCacheDir();
            if (folder == null || !folder.exists()) {
                folder = AppContextHolder.getAppContext().getCacheDir();
            }

            File cacheDir = new File(folder, "http");
            // 12 * 1024 * 1024 = 12,582,912 bytes, a 12 MiB cap on the cache.
            long size = 12 * 1024 * 1024;
            HttpResponseCache.install(cacheDir, size);
        } catch (IOException e) {
            // A failed install is printed and ignored, and the editor starts without the cache.
            e.printStackTrace();
        }
        inflater = LayoutInflater.from(this);
        // Theme 0 wrapper, matching the inflater getInflater returns for themeRes 0; setTheme
        // replaces both with themed ones.
        contextWrapper = new EditorContextWrapper(this, 0);
        // Both broadcast extras are optional and stay null when the intent lacks them.
        broadcastName = getIntentWrapper().intent.getStringExtra("BROADCAST_NAME");
        broadcastPermission = getIntentWrapper().intent.getStringExtra("BROADCAST_PERMISSION");
        // The GL render is acquired only on a fresh start; after a configuration change the
        // earlier acquire is still held, and onDestroy releases it only when finishing.
        if (getLastCustomNonConfigurationInstance() == null) {
            ThreadUtils.acquireGlRender();
        }


    }

    @Override
    public void onDestroy() {
        // Apply the configured editor theme to the image source context.
        int themeRes = stateHandler.getState(UiConfigTheme.class).getTheme2();
        ImageSource.setContextThemeWrapper(new ContextThemeWrapper(AppContextHolder.getAppContext(), themeRes));

        // Teardown runs only when the activity is really finishing, not on a configuration change,
        // so the retained handler and GL render stay valid for the recreated activity.
        if (isFinishing()) {
            EditorPreview glSurface = getEditorPreview();
            if (glSurface != null) {
                EditorShowState show = glSurface.getShowState();
                // The preview is told the editor is shutting down before the GL render is released
                // below.
                show.dispatchEvent("EditorShowState.SHUTDOWN", false);
            }


            HttpResponseCache installed = HttpResponseCache.getInstalled();
            if (installed != null) {
                // Writes buffered entries of the shared HTTP cache to storage; the cache stays
                // installed.
                installed.flush();
            }

            ThreadUtils.saveReleaseGlRender();

            // Dropping pending listeners and nulling these fields lets the finished activity let
            // go of the handler, wrappers and inflater.
            resultListeners.clear();

            intentWrapper = null;
            stateHandler = null;
            contextWrapper = null;
            inflater = null;
        }


        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // getEditorPreview returns null until a preview is in the layout; in that case no event is
        // sent.
        EditorPreview glSurface = getEditorPreview();
        if (glSurface != null) {
            EditorShowState show = glSurface.getShowState();
            show.dispatchEvent("EditorShowState.PAUSE", false);
            // isResumed mirrors the lifecycle so the show state can tell that the editor is
            // paused.
            show.isResumed = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EditorPreview glSurface = getEditorPreview();
        if (glSurface != null) {
            EditorShowState show = glSurface.getShowState();
            show.dispatchEvent("EditorShowState.RESUME", false);
            show.isResumed = true;
        }
    }

    @Override
    public final EditorContextWrapper getContextWrapper() {
        return contextWrapper;
    }

    @Override
    public final AssetConfig getAssetConfig() {
        // Goes through getStateHandler so the handler is created on demand.
        return getStateHandler().getState(AssetConfig.class);
    }

    @Override
    @Deprecated
    public final Intent getIntent() {
        return super.getIntent();
    }

    /**
     * @inheritDoc
     */
    @Override
    public final StateHandler getStateHandler() {
        // Lazy creation passes no saved state, so only a retained instance or the intent settings
        // can supply the handler here.
        if (stateHandler == null) {
            initStateHandler(null);
        }
        return stateHandler;
    }

    @Override
    public final LayoutInflater getInflater(int templateRes) {
        // Theme 0 means no override and returns the cached inflater; any other id gets a new
        // inflater over a wrapper with that theme, built on every call.
        if (templateRes == 0) {
            return inflater;
        }
        return LayoutInflater.from(new EditorContextWrapper(this, templateRes));
    }

    @Override
    public final LayoutInflater getBaseInflater() {
        return inflater;
    }

    @Override
    public final BaseEditorActivity getActivity() {
        return this;
    }

    /**
     * Returns an inflater for the theme, using the editor context's inflater when available.
     */
    public static LayoutInflater getThemedInflater(Context context, int themeRes) {
        // Editor contexts go through getInflater, so theme 0 yields the editor's own inflater;
        // other contexts get a plain themed wrapper.
        if (context instanceof EditorContext) {
            return ((EditorContext) context).getInflater(themeRes);
        }
        return LayoutInflater.from(new ContextThemeWrapper(context, themeRes));
    }

    /**
     * Depth-first search of the view tree in child order, returning the first EditorPreview found,
     * or null if there is none.
     */
    public final EditorPreview findEditorPreview(ViewGroup rootView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childAt = rootView.getChildAt(i);
            if (childAt instanceof EditorPreview) {
                return (EditorPreview) childAt;
            } else if (childAt instanceof ViewGroup) {
                EditorPreview p = findEditorPreview((ViewGroup) childAt);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    public final void startForResult(final Intent intent, final ActivityResultListener listener) {
        // Running on the main thread keeps the counter update and listener registration in step
        // with onActivityResult, which Android also calls on that thread.
        ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
            @Override
            public void run() {
                // Each call takes the current code and advances the counter, so the first call
                // uses 0 and the next 1; the listener is stored under that code before the
                // activity starts.
                int pendingRequestCode = BaseEditorActivity.this.pendingRequestCode;
                BaseEditorActivity.this.pendingRequestCode += 1;

                resultListeners.put(pendingRequestCode, listener);
                startActivityForResult(intent, pendingRequestCode);
            }
        });
    }

    /**
     * Next request code handed out by startForResult, read and advanced only on the main thread.
     */
    public int pendingRequestCode = 0;

    public final EditorPreview getEditorPreview() {
        // Only a found preview is cached; while none exists, every call searches the decor view
        // again.
        if (preview == null) {
            preview = findEditorPreview((ViewGroup) getWindow().getDecorView().getRootView());
        }
        return preview;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // remove lets each listener fire at most once per request code, and the result runs on a
        // worker thread through ActivityResultTask rather than on the main thread.
        ActivityResultListener listener = resultListeners.remove(requestCode);
        if (listener != null) {
            ThreadUtils.getWorker().addTask(
                    new ActivityResultTask(listener, resultCode, data)
            );
        } else {
            // Codes with no listener, such as requests started outside startForResult or made
            // before onDestroy cleared the map, are only logged.
            Log.e("IMGLY", "OnActivityResult callback is null");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // During a configuration change the handler is passed on as the non-configuration
        // instance, so the settings list is saved only in other cases.
        if (!isChangingConfigurations()) {
            outState.putParcelable("settingsList", getStateHandler().getSettingsList());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Rebuilds the inflater and the context wrappers with the given theme.
     **/
    @Override
    public final void setTheme(int resid) {
        // Each themed object is rebuilt from the new theme id: the inflater, the context wrapper
        // given to views, and the image source's theme wrapper.
        super.setTheme(resid);
        inflater = LayoutInflater.from(new EditorContextWrapper(this, resid));
        contextWrapper = new EditorContextWrapper(this, resid);
        ImageSource.setContextThemeWrapper(new EditorContextWrapper(this, resid));
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        StateHandler handler = stateHandler;
        // Clears the handler's activity reference so the retained handler does not hold this
        // destroyed activity; initStateHandler then points it at the new one.
        handler.contextRef = new WeakReference<>(null);
        return handler;
    }

    /**
     * This Class holds the implementation of the Context
     * that will be handed over to all UI Elements.
     **/
    public final static class EditorContextWrapper extends ContextThemeWrapper implements EditorContext {
        /**
         * Weak so views holding this context do not keep the activity alive; every method below
         * dereferences it and needs the activity to still exist, since get() then returns null and
         * the call throws.
         */
        public final WeakReference<BaseEditorActivity> activityRef;

        public EditorContextWrapper(BaseEditorActivity activity, int themeResId) {
            super(activity, themeResId);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public EditorContextWrapper getContextWrapper() {
            return activityRef.get().getContextWrapper();
        }

        @Override
        public AssetConfig getAssetConfig() {
            return activityRef.get().getAssetConfig();
        }

        @Override
        public StateHandler getStateHandler() {
            return activityRef.get().getStateHandler();
        }

        @Override
        public LayoutInflater getInflater(int themeRes) {
            return activityRef.get().getInflater(themeRes);
        }

        @Override
        public LayoutInflater getBaseInflater() {
            return activityRef.get().getBaseInflater();
        }

        @Override
        public BaseEditorActivity getActivity() {
            return activityRef.get();
        }
    }

    /**
     * This listener handles the results of activities started with the startForResult method.
     */
    public interface ActivityResultListener {
        /**
         * @param resultCode result code of this activity
         * @param data       the result data
         */
        void onResult(int resultCode, Intent data);
    }
}
