package app.operation;

import android.content.res.Resources;

import java.util.ArrayList;

import app.gltexture.ImageData;
import app.settings.StateHandler;
import app.settings.StateHandlerOwner;
import gl.EditorContext;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;
import render.request.ImageRequest;
import render.request.LayerRequest;

/**
 * One step of the operator stack (R.array.imgly_operator_stack and imgly_operator_export_stack).
 * OperationChain links the steps twice, for the preview and for the export; a step takes the
 * result of the step before it in the chain being rendered (requestSourceAsTexture) and gives its
 * own from doOperation. A result is kept and given again while the step is not dirty, may be
 * cached and is asked for the same request.
 */
public abstract class Operation extends EditorContext implements StateHandlerOwner {
    public StateHandler stateHandler;
    public OperationCallback callback;
    public boolean headlessRendered;

    public Operation nextOperation;
    public Operation previousOperation;
    public Operation nextExportOperation;
    public Operation previousExportOperation;
    /**
     * True while the export chain renders, so the source is taken from the export links.
     */
    public boolean renderingExport;
    /**
     * False while a source step has nothing to give in this editor (the video composition, which
     * has no parts in the photo editor): the step after it takes the source of the step before it.
     */
    public boolean active = true;

    public boolean isDirty = true;
    public boolean isIncomplete;
    public boolean canCache;
    public boolean needSetup = true;
    public ImageRequest cachedRequest;
    public ImageData cachedResult;

    public final ArrayList<LazyProperty<?>> lazyProperties = new ArrayList<>();

    public Operation() {
        super(null);
    }

    /**
     * This step's result for the request; the source is asked for through requestSourceAsTexture.
     */
    public abstract ImageData doOperation(LayerRequest requested);

    /**
     * Makes the GL objects this step needs before its first doOperation in a context; false when
     * it could not.
     */
    public boolean glSetup() {
        return true;
    }

    /**
     * Soft guess how many source-sized textures this step holds while it works.
     */
    public abstract float getEstimatedMemoryConsumptionFactor();

    public final void bindStateHandler(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    @Override
    public final void setStateHandler(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    @Override
    public final StateHandler getStateHandler() {
        return stateHandler;
    }

    public final void setCallback(OperationCallback callback) {
        this.callback = callback;
    }

    public final void setHeadlessRendered(boolean headlessRendered) {
        this.headlessRendered = headlessRendered;
    }

    public final boolean isHeadlessRendered() {
        return headlessRendered;
    }

    public final float getUiDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public final void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    public final boolean getCanCache() {
        return canCache;
    }

    public final void setNextOperation(Operation next) {
        this.nextOperation = next;
        next.previousOperation = this;
    }

    public final void setNextExportOperation(Operation next) {
        this.nextExportOperation = next;
        next.previousExportOperation = this;
    }

    public final Operation last() {
        Operation operation = this;
        while (operation.nextOperation != null) {
            operation = operation.nextOperation;
        }
        return operation;
    }

    public final Operation lastAtExport() {
        Operation operation = this;
        while (operation.nextExportOperation != null) {
            operation = operation.nextExportOperation;
        }
        return operation;
    }

    /**
     * The result is out of date: it and those of the following steps are made again on the next
     * render, and the chain's owner learns of the change.
     */
    public void flagAsDirty() {
        if (!isDirty) {
            isDirty = true;
            if (nextOperation != null) {
                nextOperation.flagAsDirty();
            }
            if (nextExportOperation != null) {
                nextExportOperation.flagAsDirty();
            }
        }
        if (callback != null) {
            callback.onOperationChanged(this);
        }
    }

    /**
     * The result given in this doOperation lacks parts still loading; it is not kept, and the
     * step stays dirty.
     */
    public final void flagAsIncomplete() {
        isIncomplete = true;
    }

    /**
     * Renders the chain this step heads, the preview chain or the export chain; its last step
     * (the screen or the save operation) takes the frame.
     */
    public final void render(boolean preview) {
        for (Operation operation = this; operation != null; operation = preview ? operation.nextOperation : operation.nextExportOperation) {
            operation.renderingExport = !preview;
        }
        Operation last = preview ? last() : lastAtExport();
        ImageRequest request = ImageRequest.imageRequestPool.obtain();
        request.setPreviewMode(preview);
        try {
            last.getResultTexture(request);
        } finally {
            request.recycle();
        }
    }

    /**
     * This step's result for the request: the kept one when nothing changed, else a new one.
     */
    public final ImageData getResultTexture(LayerRequest requested) {
        if (needSetup) {
            needSetup = !glSetup();
        }
        ImageData cached = cachedResult;
        if (!isDirty && canCache && cached != null && cachedRequest != null && cachedRequest.equals(requested)) {
            return cached;
        }
        isIncomplete = false;
        ImageData result = doOperation(requested);
        if (isIncomplete) {
            cachedResult = null;
            isDirty = true;
        } else {
            if (cachedRequest == null) {
                cachedRequest = ImageRequest.imageRequestPool.obtain();
            }
            cachedRequest.copyFrom(requested);
            cachedResult = result;
            isDirty = false;
        }
        return result;
    }

    /**
     * The result of the step before this one in the chain being rendered, for the request.
     */
    public final ImageData requestSourceAsTexture(LayerRequest requested) {
        Operation source = renderingExport ? previousExportOperation : previousOperation;
        if (source == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " is first in its chain and has no source");
        }
        ImageData result = source.getResultTexture(requested);
        if (!source.active) {
            result = source.requestSourceAsTexture(requested);
        }
        if (source.isIncomplete) {
            flagAsIncomplete();
        }
        return result;
    }

    /**
     * The kept result of this step when it is still valid for the request, else null.
     */
    public final ImageData sourceTextureAsRequestedOrNull(LayerRequest requested) {
        if (!isDirty && cachedResult != null && cachedRequest != null && cachedRequest.equals(requested)) {
            return cachedResult;
        }
        return null;
    }

    /**
     * The chain is done with this step (the editor closes); its GL objects go with releaseGlContext.
     */
    public void onOperatorReleased() {
        cachedResult = null;
        if (cachedRequest != null) {
            cachedRequest.recycle();
            cachedRequest = null;
        }
    }

    /**
     * The GL context ended: GL objects made lazily are made again, and glSetup runs again.
     */
    @Override
    public void onRelease() {
        for (LazyProperty<?> property : lazyProperties) {
            property.reset();
        }
        cachedResult = null;
        needSetup = true;
        isDirty = true;
    }

    public interface OperationCallback {
        void onOperationChanged(Operation operation);
    }

    /**
     * A value of this step made on first read in the current GL context (a program, a texture),
     * and made again after the context ended.
     */
    public final class LazyProperty<T> {
        public final Function0<? extends T> initializer;
        public T value;
        public boolean initialized;

        public LazyProperty(Function0<? extends T> initializer) {
            this.initializer = initializer;
            lazyProperties.add(this);
        }

        public final T getValue(KProperty<?> property) {
            if (!initialized) {
                value = initializer.invoke();
                initialized = true;
            }
            return value;
        }

        public final void reset() {
            T old = value;
            if (old instanceof EditorContext) {
                ((EditorContext) old).releaseGlContext();
            }
            value = null;
            initialized = false;
        }
    }
}
