/*
 * Holds the brush tool's options (size, hardness and an optional color) and the BrushStrokeManager
 * holding the drawn strokes, as delegate properties addressed through PROPERTIES. createLayer
 * hands this object and its StateHandler to a BrushRenderer, and isTracking reports whether any
 * stroke chunks exist. onInit restores every option and clears the strokes, but only while the
 * BRUSH feature is allowed. Instances are parcelable through CREATOR.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;

import app.license.Feature;
import app.settings.StateHandler;

import java.util.Objects;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.ReflectionFactory;

import brush2.BrushStrokeManager;

import kotlin.reflect.KProperty;

import app.layer.render.BrushRenderer;

import layer.InteractiveLayer;

public class BrushSettings
extends AbsLayerSettings {
    /**
     * Slot order is size 0, hardness 1, colorValue 2, painting 3; every accessor hard-codes these
     * indices, so the static block and the accessors must change together.
     */
    public static final KProperty<Object>[] PROPERTIES;
    /**
     * Fallback returned by getBrushColor while no color is stored; set to -1 in the static block.
     */
    public static int DEFAULT_COLOR;
    public static final Parcelable.Creator<BrushSettings> CREATOR;
    public final ImglySettings.DelegateProperty brushSizeProperty;
    public final ImglySettings.DelegateProperty brushHardnessProperty;
    public final ImglySettings.DelegateProperty brushColorProperty;
    public final ImglySettings.DelegateProperty paintingProperty;

    /**
     * Calls the implicit super() and builds the four delegates inline; the parcel constructor
     * repeats this code, so a changed default has to be changed in both places and in onInit.
     */
    public BrushSettings() {
        RevertStrategy revertStrategy = RevertStrategy.NONE;
        Float f = Float.valueOf((float)0.05f);
        Class class_ = Float.class;
        String[] arrstring = new String[]{"BrushSettings.SIZE"};
        // Size defaults to 0.05 and hardness to 0.5 with RevertStrategy.NONE, the same values
        // onInit writes back.
        this.brushSizeProperty = new ImglySettings.DelegateProperty<>(f, class_, revertStrategy, false, arrstring, null, null, null, null, null);
        Float f2 = Float.valueOf((float)0.5f);
        String[] arrstring2 = new String[]{"BrushSettings.HARDNESS"};
        this.brushHardnessProperty = new ImglySettings.DelegateProperty<>(f2, Float.class, revertStrategy, false, arrstring2, null, null, null, null, null);
        String[] arrstring3 = new String[]{"BrushSettings.COLOR"};
        // Color starts as null rather than a number, which is what makes getBrushColor fall back
        // to DEFAULT_COLOR.
        this.brushColorProperty = new ImglySettings.DelegateProperty<>(null, Integer.class, revertStrategy, false, arrstring3, null, null, null, null, null);
        BrushStrokeManager brushStrokeManager = new BrushStrokeManager();
        RevertStrategy revertStrategy2 = RevertStrategy.REVERTIBLE_INTERFACE;
        String[] arrstring4 = new String[]{};
        // The stroke manager uses RevertStrategy.REVERTIBLE_INTERFACE and an empty name array,
        // unlike the three scalar options.
        ImglySettings.DelegateProperty property = new ImglySettings.DelegateProperty<>(brushStrokeManager, BrushStrokeManager.class, revertStrategy2, true, arrstring4, null, null, null, null, null);
        this.paintingProperty = property;
        BrushStrokeManager brushStrokeManager2 = new BrushStrokeManager();
        // Replaces the manager given as the delegate's default with a second new one; PROPERTIES
        // is already filled here because the static block runs before any instance is built.
        this.paintingProperty.setValue(this, PROPERTIES[3], brushStrokeManager2);
    }

    /**
     * Builds the same delegates after super(parcel) but does not call setValue on the painting
     * delegate, so it keeps the manager passed as the delegate default.
     */
    public BrushSettings(Parcel parcel) {
        super(parcel);
        RevertStrategy revertStrategy = RevertStrategy.NONE;
        Float f = Float.valueOf((float)0.05f);
        Class class_ = Float.class;
        String[] arrstring = new String[]{"BrushSettings.SIZE"};
        this.brushSizeProperty = new ImglySettings.DelegateProperty<>(f, class_, revertStrategy, false, arrstring, null, null, null, null, null);
        Float f2 = Float.valueOf((float)0.5f);
        String[] arrstring2 = new String[]{"BrushSettings.HARDNESS"};
        this.brushHardnessProperty = new ImglySettings.DelegateProperty<>(f2, Float.class, revertStrategy, false, arrstring2, null, null, null, null, null);
        String[] arrstring3 = new String[]{"BrushSettings.COLOR"};
        this.brushColorProperty = new ImglySettings.DelegateProperty<>(null, Integer.class, revertStrategy, false, arrstring3, null, null, null, null, null);
        BrushStrokeManager brushStrokeManager = new BrushStrokeManager();
        RevertStrategy revertStrategy2 = RevertStrategy.REVERTIBLE_INTERFACE;
        String[] arrstring4 = new String[]{};
        ImglySettings.DelegateProperty property = new ImglySettings.DelegateProperty<>(brushStrokeManager, BrushStrokeManager.class, revertStrategy2, true, arrstring4, null, null, null, null, null);
        this.paintingProperty = property;
    }

    @Override
    public final Integer getDefaultPriority() {
        return 2;
    }

    /**
     * Reads the stored value through the delegate twice: null gives -1 (DEFAULT_COLOR), while a
     * stored 255 is returned as 255.
     */
    public final int getBrushColor() {
        boolean bl = this.getBrushColorValue() == null;
        int n = bl ? DEFAULT_COLOR : this.getBrushColorValue();
        return n;
    }

    public final float getBrushSize() {
        return (Float)this.brushSizeProperty.getValue(this, PROPERTIES[0]);
    }

    public final void setBrushSize(float f) {
        this.brushSizeProperty.setValue(this, PROPERTIES[0], f);
    }

    public final Integer getBrushColorValue() {
        return (Integer)this.brushColorProperty.getValue(this, PROPERTIES[2]);
    }

    public final void setBrushColor(int color) {
        this.brushColorProperty.setValue(this, PROPERTIES[2], color);
    }

    public final float getBrushHardness() {
        return (Float)this.brushHardnessProperty.getValue(this, PROPERTIES[1]);
    }

    public final void setBrushHardness(float f) {
        this.brushHardnessProperty.setValue(this, PROPERTIES[1], f);
    }

    public final BrushStrokeManager getPainting() {
        return (BrushStrokeManager)this.paintingProperty.getValue(this, PROPERTIES[3]);
    }

    @Override
    public final void attachSettings(StateHandler stateHandler) {
        super.attachSettings(stateHandler);
        // pushHistory runs only after super.attachSettings has received the StateHandler.
        this.pushHistory();
    }

    @Override
    public final boolean isTracking() {
        // Reports tracking when the stroke manager holds at least one chunk; the list is acquired
        // before size() and released in finally, so both return paths release it.
        BrushStrokeManager.ChunkList chunkList = this.getPainting().chunks;
        boolean bl = false;
        chunkList.acquire();
        try {
            if (chunkList.size() <= 0) return bl;
            bl = true;
            return bl;
        }
        finally {
            chunkList.release();
        }
    }

    @Override
    public final void onInit() {
        // Nothing is reset when the BRUSH feature is not allowed, so existing values stay.
        if (this.isEditable()) {
            this.setBrushSize(0.05f);
            this.brushHardnessProperty.setValue(this, PROPERTIES[1], Float.valueOf((float)0.5f));
            // Hardness and color are written straight through their delegates; a null color makes
            // getBrushColor return DEFAULT_COLOR again.
            this.brushColorProperty.setValue(this, PROPERTIES[2], null);
            this.getPainting().clear();
        }
    }

    @Override
    public final InteractiveLayer createLayer() {
        // reading the static field makes sure the layer class is initialized
        Object companion = BrushRenderer.identityMatrix;
        // requireNonNull throws NullPointerException when getSettings2 returns null, so no
        // renderer is built without a handler.
        StateHandler stateHandler = this.getSettings2();
        Objects.requireNonNull(stateHandler);
        return new BrushRenderer(stateHandler, this);
    }

    @Override
    public final String getToolId() {
        return "imgly_tool_brush";
    }

    /**
     * While the brush is selected one finger draws; two fingers still pan and zoom.
     */
    @Override
    public final Integer getCanvasMode() {
        return 2;
    }

    @Override
    public final boolean isEditable() {
        // The brush counts as editable only while Feature.BRUSH is allowed, which also gates
        // onInit.
        return isActionAllowed(Feature.BRUSH);
    }

    @Override
    public final float getDefaultScale() {
        return 1.0f;
    }

    @Override
    public final boolean isSingleton() {
        return true;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    static {
        // property references handed to the settings delegates
        KProperty[] properties = new KProperty[4];
        MutablePropertyReference1Impl brushSizeReference = new MutablePropertyReference1Impl(BrushSettings.class, "brushSize", "getBrushSize()F", 0);
        ReflectionFactory factory = new ReflectionFactory();
        Objects.requireNonNull(factory);
        properties[0] = brushSizeReference;
        // Slots 1 to 3 come from d_2.e with the class, the property name, the getter's JVM
        // signature and the shared ReflectionFactory.
        properties[1] = d_2.e(BrushSettings.class, "brushHardness", "getBrushHardness()F", 0, factory);
        properties[2] = d_2.e(BrushSettings.class, "brushColorValue", "getBrushColorValue()Ljava/lang/Integer;", 0, factory);
        properties[3] = d_2.e(BrushSettings.class, "painting", "getPainting()Lly/img/android/pesdk/backend/brush/models/Painting;", 0, factory);
        PROPERTIES = properties;
        DEFAULT_COLOR = -1;
        // Android rebuilds instances from a Parcel through the Parcel constructor; newArray
        // returns an array of n null slots.
        CREATOR = new Parcelable.Creator<BrushSettings>(){

            @Override
            public BrushSettings createFromParcel(Parcel parcel) {
                return new BrushSettings(parcel);
            }

            @Override
            public BrushSettings[] newArray(int n) {
                return new BrushSettings[n];
            }
        };
    }

}
