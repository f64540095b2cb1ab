/*
 * Holds the live state of a color pipette: a pointer position, a sampled color waiting to be
 * applied, the applied color, and source and preview bitmaps with one lock each. setPosition
 * stores a clamped position and dispatches POSITION. The delayed dispatcher in sampler calls back
 * onEvent, which moves the pending color into selectedColor and dispatches COLOR, but only while
 * the state is active. createLayer supplies a ColorPipetteLayer built from the settings.
 */
package ly.img.android.pesdk.backend.model.state;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import layer.InteractiveLayer;

import ly.img.android.pesdk.utils.DelayedDispatcher;

import app.layer.render.ColorPipetteLayer;

public class ColorPipetteState extends AbsUILayerState implements DelayedDispatcher.Listener<Enum<?>> {
    public static final Parcelable.Creator<ColorPipetteState> CREATOR = new Parcelable.Creator<ColorPipetteState>() {
        @Override
        public ColorPipetteState createFromParcel(Parcel source) {
            return new ColorPipetteState(source);
        }

        @Override
        public ColorPipetteState[] newArray(int size) {
            return new ColorPipetteState[size];
        }
    };
    public final AtomicBoolean pipetteEnabled;
    /**
     * Both coordinates start at -1; setPosition never stores a negative value, so after any
     * setPosition call both are at least 0.
     */
    public float positionX;
    public float positionY;
    public Bitmap previewBitmap;
    public final ReentrantLock previewLock;
    public int pendingColor;
    public int selectedColor;
    public int sampleSize;
    public final DelayedDispatcher<Enum<?>> sampler;
    public Bitmap sourceBitmap;
    public final ReentrantLock sourceLock;

    /**
     * Reads only what the superclass restores, so every pipette field starts at the same defaults
     * as in the no-argument constructor; writeToParcel likewise writes only superclass data.
     */
    public ColorPipetteState(Parcel source) {
        super(source);
        pipetteEnabled = new AtomicBoolean(true);
        positionX = -1.0f;
        positionY = -1.0f;
        pendingColor = 0;
        selectedColor = 0;
        sampleSize = 0;
        sourceLock = new ReentrantLock();
        previewLock = new ReentrantLock();
        sourceBitmap = null;
        previewBitmap = null;
        // The dispatcher is created with a null argument, and this state registers itself as its
        // listener so the dispatcher's delayed events arrive in onEvent.
        DelayedDispatcher<Enum<?>> delayedDispatcher = new DelayedDispatcher<>(null);
        delayedDispatcher.listeners.touch(this);
        sampler = delayedDispatcher;
    }

    public ColorPipetteState() {
        pipetteEnabled = new AtomicBoolean(true);
        positionX = -1.0f;
        positionY = -1.0f;
        pendingColor = 0;
        selectedColor = 0;
        sampleSize = 0;
        sourceLock = new ReentrantLock();
        previewLock = new ReentrantLock();
        sourceBitmap = null;
        previewBitmap = null;
        DelayedDispatcher<Enum<?>> delayedDispatcher = new DelayedDispatcher<>(null);
        delayedDispatcher.listeners.touch(this);
        sampler = delayedDispatcher;
    }

    @Override
    public InteractiveLayer createLayer() {
        return new ColorPipetteLayer(getSettings2());
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void setPosition(float positionX2, float positionY2) {
        // Negatives clamp to 0 and there is no upper bound, e.g. (-12.5, 40) is stored as (0, 40).
        this.positionX = Math.max(positionX2, 0.0f);
        this.positionY = Math.max(positionY2, 0.0f);
        dispatchEvent("ColorPipetteState.POSITION", false);
    }

    @Override
    public void onEvent(Enum event) {
        // The event value itself is ignored; while the state is inactive, the pending color stays
        // pending and no COLOR event is sent.
        if (isActive()) {
            selectedColor = pendingColor;
            dispatchEvent("ColorPipetteState.COLOR", false);
        }
    }

    @Override
    public boolean isDirectTouch() {
        return true;
    }

    @Override
    public Integer getCanvasMode() {
        return 2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
