/*
 * Keeps a shape's position, width, height and rotation in two coordinate spaces, a source and a
 * destination, linked by a matrix and its inverse, and derives whichever side is stale from the
 * other when it is read. Each of the eight values lives in a small property object holding the
 * value and a dirty flag. A setter stores the value, clears its own flag and calls an invalidator
 * that marks the matching value on the other side dirty. A getter recomputes a dirty value from
 * that counterpart through the matrix. Changing the matrix marks destination values stale wherever
 * the source side is known, and with threadSafe set the value getters and setters share one
 * reentrant lock.
 */
package ly.img.android.pesdk.utils;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import pool.ObjectPool;
import app.transform.Poolable;
import app.transform.PooledMatrix;
import app.transform.Resettable;

/**
 * <p>
 *     The class [TransformedVector] provides the information of how the
 *     position and rotation from a source transforms to a destination.
 * </p>
 *
 * If threadSafe is set, the accessors are guarded by the reentrant lock of this vector.
 */
public final class TransformedVector implements Poolable, Resettable {
    /**
     * Shared pool that recycle hands instances back to and obtain hands them out from.
     */
    public static final TransformedVectorPool pool = new TransformedVectorPool();

    /**
     * Pool link, read by getNext and written by setNext.
     */
    public Poolable parent;
    /**
     * When true, the value getters and setters lock and unlock lock around their work; the
     * constructor sets it from its defaults mask.
     */
    public boolean threadSafe = false;
    /**
     * Reentrant because composite setters such as setDestination hold it while calling
     * single-value setters and getters, which lock it again on the same thread.
     */
    public final ReentrantLock lock = new ReentrantLock();

    /** Width value of the source context */
    public double sourceContextWidth = 1.0;
    /** Height value of the source context */
    public double sourceContextHeight = 1.0;
    /** The transformation between source and destination */
    public final PooledMatrix transformation = PooledMatrix.obtainPermanent();
    /** The inverse of the transformation */
    public final PooledMatrix inverseTransformation = PooledMatrix.obtainPermanent();

    /**
     * Typed handles to the six float properties, used where dirty flags are set directly; the
     * ComputedFloat fields below point to the same objects.
     */
    public SourceRotationProperty sourceRotationProperty;
    public DestinationRotationProperty destinationRotationProperty;
    public SourceWidthProperty sourceWidthProperty;
    public DestinationWidthProperty destinationWidthProperty;
    public SourceHeightProperty sourceHeightProperty;
    public DestinationHeightProperty destinationHeightProperty;
    /**
     * Positions are two-element arrays {x, y}; the position getters return this very array, so a
     * caller's reference sees later in-place updates.
     */
    public TransformProperty<? super TransformedVector, float[]> sourcePositionProperty;
    public TransformProperty<? super TransformedVector, float[]> destinationPositionProperty;

    public final TransformProperty sourcePosition;
    public final TransformProperty destinationPosition;
    public final ComputedFloat sourceRotation;
    public final ComputedFloat destinationRotation;
    public final ComputedFloat sourceWidth;
    public final ComputedFloat destinationWidth;
    public final ComputedFloat sourceHeight;
    public final ComputedFloat destinationHeight;

    public final float getSourceHeight() {
        ComputedFloat property = sourceHeight;
        if (threadSafe) lock.lock();
        try {
            if (property.dirty) {
                // The flag is cleared before onCompute runs: onCompute reads the counterpart,
                // whose own compute may read this value again, and with the flag already false
                // that inner read returns the stored value instead of recursing without end.
                property.dirty = false;
                property.value = property.onCompute();
            }
        } finally {
            if (threadSafe) lock.unlock();
        }
        return property.value;
    }

    public final float[] getSourcePosition() {
        TransformProperty property = sourcePosition;
        if (threadSafe) lock.lock();
        try {
            if (property.dirty) {
                property.dirty = false;
                // The transform writes the new pair into the array passed in and returns it, so
                // the stored array object stays the same one.
                property.value = property.transform.invoke(property.value);
            }
        } finally {
            if (threadSafe) lock.unlock();
        }
        return (float[]) property.value;
    }

    /**
     * Same lazy pattern; a dirty rotation is derived from the destination rotation through the
     * inverse matrix.
     */
    public final float getSourceRotation() {
        ComputedFloat property = sourceRotation;
        if (threadSafe) lock.lock();
        try {
            if (property.dirty) {
                property.dirty = false;
                property.value = property.onCompute();
            }
        } finally {
            if (threadSafe) lock.unlock();
        }
        return property.value;
    }

    /**
     * Same lazy pattern; a dirty width is derived from the destination width through the inverse
     * matrix.
     */
    public final float getSourceWidth() {
        ComputedFloat property = sourceWidth;
        if (threadSafe) lock.lock();
        try {
            if (property.dirty) {
                property.dirty = false;
                property.value = property.onCompute();
            }
        } finally {
            if (threadSafe) lock.unlock();
        }
        return property.value;
    }

    /**
     * Apply a transformation to the position state
     *
     * @param matrix  transformation, null resets it
     * @param width   of the source context
     * @param height  of the source context
     */
    public final void applyTransformation(PooledMatrix matrix, double width, double height) {
        // Takes no lock itself; setTransformationLocked wraps it. The context size is kept for the
        // relative setters and normalized getters, which scale by it.
        this.sourceContextWidth = width;
        this.sourceContextHeight = height;

        if (matrix == null) {
            transformation.reset();
        } else {
            transformation.set(matrix);
        }

        // The inverse is rebuilt from the new matrix on every call, since all source values are
        // derived through it.
        transformation.invert(inverseTransformation);

        // Recompute the destination values unless only the destination is known
        destinationWidthProperty.dirty = !sourceWidthProperty.dirty;
        destinationHeightProperty.dirty = !sourceHeightProperty.dirty;
        destinationPositionProperty.dirty = !sourcePositionProperty.dirty;
        destinationRotationProperty.dirty = !sourceRotationProperty.dirty;
    }

    /**
     * Set position, size and rotation of the destination.
     * Values that are NaN or infinite are left unchanged;
     * if only one of width and height is given, it is used as radius.
     */
    public final void setDestination(float x, float y, float width, float height, float rotation) {
        // The lock is held across the whole update; the nested setters and getters re-enter it.
        if (threadSafe) lock.lock();
        try {
            boolean widthFinite = !Float.isInfinite(width) && !Float.isNaN(width);
            boolean heightFinite = !Float.isInfinite(height) && !Float.isNaN(height);
            // NaN or infinity means leave unchanged. One finite size goes through
            // setDestinationRadius and keeps the aspect ratio, two are set directly, none leaves
            // the size alone. Example: width 50 and height NaN on a 200 by 100 destination give 50
            // by 25.
            if (widthFinite && !heightFinite) {
                setDestinationRadius(width);
            } else if (!widthFinite && heightFinite) {
                setDestinationRadius(height);
            } else if (widthFinite && heightFinite) {
                setDestinationWidth(width);
                setDestinationHeight(height);
            }

            // A non-finite rotation keeps the current destination rotation.
            if (!Float.isInfinite(rotation) && !Float.isNaN(rotation)) {
                setDestinationRotation(rotation);
            }

            // Each coordinate is written on its own into the stored array, so a NaN x keeps
            // whatever x the array already holds.
            boolean notification = false;
            if (!Float.isInfinite(x) && !Float.isNaN(x)) {
                destinationPositionProperty.value[0] = x;
                notification = true;
            }
            if (!Float.isInfinite(y) && !Float.isNaN(y)) {
                destinationPositionProperty.value[1] = y;
                notification = true;
            }

            // The invalidator runs once for both coordinates and marks the source position dirty,
            // so it is later mapped back from this destination.
            if (notification) {
                // Flush and call change
                destinationPositionProperty.dirty = false;
                destinationPositionProperty.invalidator.invoke();
            }
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    public final void setDestinationHeight(float height) {
        ComputedFloat property = destinationHeight;
        if (threadSafe) lock.lock();
        try {
            // Storing the value and clearing the flag makes the destination height the known side;
            // the invalidator then marks the source height dirty so it is derived from this value.
            property.value = height;
            property.dirty = false;
            property.invalidator.invoke();
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    public final void setDestinationPosition(float x, float y) {
        if (threadSafe) lock.lock();
        try {
            TransformProperty<? super TransformedVector, float[]> property = destinationPositionProperty;
            // Writes into the stored array in place, so arrays returned earlier by
            // getDestinationPosition see the new coordinates.
            float[] values = property.value;
            values[0] = x;
            values[1] = y;
            property.dirty = false;
            property.invalidator.invoke();
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    public final void translatePosition(float x, float y) {
        // Current coordinates are read before taking the lock; each getter locks on its own and
        // may first derive them from the source. Example: a destination at (10, 20) moved by (5,
        // -3) ends at (15, 17).
        float destinationX = getDestinationX();
        float destinationY = getDestinationY();
        if (threadSafe) lock.lock();
        try {
            TransformProperty<? super TransformedVector, float[]> property = destinationPositionProperty;
            float[] values = property.value;
            values[0] = destinationX + x;
            values[1] = destinationY + y;
            property.dirty = false;
            property.invalidator.invoke();
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    public final void setDestinationRotation(float rotation) {
        ComputedFloat property = destinationRotation;
        if (threadSafe) lock.lock();
        try {
            // Makes the destination rotation the known side; the invalidator marks the source
            // rotation dirty.
            property.value = rotation;
            property.dirty = false;
            property.invalidator.invoke();
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    public final void setDestinationWidth(float width) {
        ComputedFloat property = destinationWidth;
        if (threadSafe) lock.lock();
        try {
            // Makes the destination width the known side; the invalidator marks the source width
            // dirty.
            property.value = width;
            property.dirty = false;
            property.invalidator.invoke();
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    /**
     * Set position, size and rotation of the source relative to the source context.
     * Values that are NaN or infinite are left unchanged;
     * if only one of width and height is given, it is used as radius.
     *
     * @param x         source x [0, 1]
     * @param y         source y [0, 1]
     * @param width     width relative to the smaller context side
     * @param height    height relative to the smaller context side
     * @param rotation  source rotation
     */
    public final void setRelativeSource(double x, double y, double width, double height, float rotation) {
        if (threadSafe) lock.lock();
        try {
            boolean widthFinite = !Double.isInfinite(width) && !Double.isNaN(width);
            boolean heightFinite = !Double.isInfinite(height) && !Double.isNaN(height);
            // Sizes are relative to the smaller context side. Example: on a 1920 by 1080 context a
            // width of 0.1 becomes 0.1 * 1080 = 108; a lone width goes to setSourceRadius, which
            // keeps the aspect ratio.
            if (widthFinite && !heightFinite) {
                setSourceRadius((float) (width * getMinScale()));
            } else if (!widthFinite && heightFinite) {
                setSourceRadius((float) (height * getMinScale()));
            } else if (widthFinite && heightFinite) {
                setSourceWidth((float) (width * getMinScale()));
                setSourceHeight((float) (height * getMinScale()));
            }

            // A non-finite rotation keeps the current source rotation.
            if (!Float.isInfinite(rotation) && !Float.isNaN(rotation)) {
                setSourceRotation(rotation);
            }
            if (!Double.isInfinite(x) && !Double.isNaN(x)) {
                // x is relative to the context width: 0.5 on a 1920 wide context gives 960. Each
                // finite coordinate clears the flag and invalidates on its own, so the destination
                // position is marked dirty once per coordinate.
                sourcePositionProperty.value[0] = (float) (x * sourceContextWidth);
                // Flush and call change
                sourcePositionProperty.dirty = false;
                sourcePositionProperty.invalidator.invoke();
            }
            if (!Double.isInfinite(y) && !Double.isNaN(y)) {
                // y is relative to the context height: 0.5 on a 1080 tall context gives 540.
                sourcePositionProperty.value[1] = (float) (y * sourceContextHeight);
                // Flush and call change
                sourcePositionProperty.dirty = false;
                sourcePositionProperty.invalidator.invoke();
            }
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    /**
     * Set position, size and rotation of the source.
     * Width and height that are NaN or infinite are left unchanged;
     * if only one of them is given, it is used as radius.
     */
    public final void setSource(float x, float y, float width, float height, float rotation) {
        if (threadSafe) lock.lock();
        try {
            boolean widthFinite = !Float.isInfinite(width) && !Float.isNaN(width);
            boolean heightFinite = !Float.isInfinite(height) && !Float.isNaN(height);
            // Same size rule as setDestination: one finite side is used as radius, two finite
            // sides are set directly.
            if (widthFinite && !heightFinite) {
                setSourceRadius(width);
            } else if (!widthFinite && heightFinite) {
                setSourceRadius(height);
            } else if (widthFinite && heightFinite) {
                setSourceWidth(width);
                setSourceHeight(height);
            }

            // Unlike width and height, rotation and both coordinates are stored as given with no
            // finiteness check.
            setSourceRotation(rotation);
            TransformProperty<? super TransformedVector, float[]> property = sourcePositionProperty;
            float[] values = property.value;
            values[0] = x;
            values[1] = y;
            // Flush and call change
            property.dirty = false;
            // Marks the destination position dirty so it is mapped from the new source position.
            property.invalidator.invoke();
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    public final void setSourceHeight(float height) {
        ComputedFloat property = sourceHeight;
        if (threadSafe) lock.lock();
        try {
            // Makes the source height the known side; the invalidator marks the destination height
            // dirty.
            property.value = height;
            property.dirty = false;
            property.invalidator.invoke();
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    public final void setSourceRotation(float rotation) {
        ComputedFloat property = sourceRotation;
        if (threadSafe) lock.lock();
        try {
            // Makes the source rotation the known side; the invalidator marks the destination
            // rotation dirty.
            property.value = rotation;
            property.dirty = false;
            property.invalidator.invoke();
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    public final void setSourceWidth(float width) {
        ComputedFloat property = sourceWidth;
        if (threadSafe) lock.lock();
        try {
            // Makes the source width the known side; the invalidator marks the destination width
            // dirty.
            property.value = width;
            property.dirty = false;
            property.invalidator.invoke();
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    /**
     * Apply a transformation to the position state
     *
     * @param matrix  transformation, null resets it
     * @param width   of the source context
     * @param height  of the source context
     */
    public final void setTransformationLocked(PooledMatrix matrix, double width, double height) {
        // Only this wrapper locks; applyTransformation itself runs without the lock.
        if (threadSafe) lock.lock();
        try {
            applyTransformation(matrix, width, height);
        } finally {
            if (threadSafe) lock.unlock();
        }
    }

    public final float getDestinationHeight() {
        ComputedFloat property = destinationHeight;
        if (threadSafe) lock.lock();
        try {
            // A dirty destination height is derived from the source height scaled by the
            // transformation.
            if (property.dirty) {
                property.dirty = false;
                property.value = property.onCompute();
            }
        } finally {
            if (threadSafe) lock.unlock();
        }
        return property.value;
    }

    public final float[] getDestinationPosition() {
        TransformProperty property = destinationPosition;
        if (threadSafe) lock.lock();
        try {
            // A dirty destination position is made by mapping the source position through the
            // transformation into this property's own array.
            if (property.dirty) {
                property.dirty = false;
                property.value = property.transform.invoke(property.value);
            }
        } finally {
            if (threadSafe) lock.unlock();
        }
        return (float[]) property.value;
    }

    @Override
    public final void reset() {
        // Both matrices are reset and the context returns to 1 by 1; the stored values stay, but
        // every flag is set so reads derive them anew.
        inverseTransformation.reset();
        transformation.reset();

        sourceContextWidth = 1.0;
        sourceContextHeight = 1.0;

        sourceWidthProperty.dirty = true;
        sourceHeightProperty.dirty = true;
        sourcePositionProperty.dirty = true;
        sourceRotationProperty.dirty = true;

        destinationWidthProperty.dirty = true;
        destinationHeightProperty.dirty = true;
        destinationPositionProperty.dirty = true;
        destinationRotationProperty.dirty = true;
    }

    public final float getDestinationRotation() {
        ComputedFloat property = destinationRotation;
        if (threadSafe) lock.lock();
        try {
            // A dirty destination rotation is the source rotation turned by the transformation.
            if (property.dirty) {
                property.dirty = false;
                property.value = property.onCompute();
            }
        } finally {
            if (threadSafe) lock.unlock();
        }
        return property.value;
    }

    public final float getDestinationWidth() {
        ComputedFloat property = destinationWidth;
        if (threadSafe) lock.lock();
        try {
            // A dirty destination width is the source width scaled by the transformation.
            if (property.dirty) {
                property.dirty = false;
                property.value = property.onCompute();
            }
        } finally {
            if (threadSafe) lock.unlock();
        }
        return property.value;
    }

    @Override
    public final String toString() {
        // Goes through the getters, so building the string can recompute stale values and, with
        // threadSafe set, takes the lock.
        return "TransformedVector(" +
                "sourceContextWidth=" + sourceContextWidth +
                ", sourceContextHeight=" + sourceContextHeight +
                ", transformation=" + transformation +
                ", sourceRotationRaw=" + getSourceRotation() +
                ", destinationRotationRaw=" + getDestinationRotation() +
                ", sourceRadiusRaw=" + getSourceRadius() +
                ", destinationRadiusRaw=" + getDestinationRadius() +
                ", sourcePositionRaw=" + getSourcePosition() +
                ", destinationPositionRaw=" + getDestinationPosition() +
                ')';
    }

    /**
     * Not thread safe: no accessor takes the lock.
     */
    public TransformedVector() {
        // Mask bit 1 selects the default for threadSafe, so this vector is created with threadSafe
        // false.
        this(false, 1, null);
    }

    /** Constructor for the default arguments. */
    public TransformedVector(boolean threadSafe, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 of defaultsMask takes the default for threadSafe.
        this.threadSafe = (defaultsMask & 1) == 0 && threadSafe;
        // Each property gets the invalidator that marks its counterpart on the other side; the
        // properties are inner classes bound to this vector, so onCompute reads this vector's
        // matrices.
        sourceRotationProperty = new SourceRotationProperty(this, new SourceRotationInvalidator(this));
        destinationRotationProperty = new DestinationRotationProperty(this, new DestinationRotationInvalidator(this));
        sourceWidthProperty = new SourceWidthProperty(this, new SourceWidthInvalidator(this));
        destinationWidthProperty = new DestinationWidthProperty(this, new DestinationWidthInvalidator(this));
        sourceHeightProperty = new SourceHeightProperty(this, new SourceHeightInvalidator(this));
        destinationHeightProperty = new DestinationHeightProperty(this, new DestinationHeightInvalidator(this));

        // Both positions start at (0, 0) and dirty; the calculators write into these arrays when a
        // position is read.
        sourcePositionProperty = new TransformProperty<>(
                new float[]{0.0F, 0.0F},
                new SourcePositionCalculator(this),
                new SourcePositionInvalidator(this)
        );

        destinationPositionProperty = new TransformProperty<>(
                new float[]{0.0F, 0.0F},
                new DestinationPositionCalculator(this),
                new DestinationPositionInvalidator(this)
        );

        // The public aliases point to the same objects as the typed fields, so a flag set through
        // either is seen by both.
        sourcePosition = sourcePositionProperty;
        destinationPosition = destinationPositionProperty;
        sourceRotation = sourceRotationProperty;
        destinationRotation = destinationRotationProperty;
        sourceWidth = sourceWidthProperty;
        destinationWidth = destinationWidthProperty;
        sourceHeight = sourceHeightProperty;
        destinationHeight = destinationHeightProperty;
    }

    public static void setDestinationWithRadius$default(TransformedVector vector, float x, float y, float radius, float rotation, int mask, Object marker) {
        // Default-argument helper: each set mask bit (1 x, 2 y, 4 radius, 8 rotation) replaces its
        // argument with NaN, which setDestination treats as leave unchanged.
        vector.setDestinationWithRadius((mask & 1) != 0 ? Float.NaN : x, (mask & 2) != 0 ? Float.NaN : y, (mask & 4) != 0 ? Float.NaN : radius,
                (mask & 8) != 0 ? Float.NaN : rotation);
    }

    public static void setSource$default(TransformedVector vector, float x, float y, float rotation, int mask, Object marker) {
        // Width and height are always passed as NaN, so the source size is kept; mask bit 4 keeps
        // the current source rotation.
        vector.setSource(x, y, Float.NaN, Float.NaN, (mask & 4) != 0 ? vector.getSourceRotation() : rotation);
    }

    public static void setTransformationLocked$default(TransformedVector vector, PooledMatrix matrix, double width, double height, int mask, Object marker) {
        // Mask bits 2 and 4 default the context width and height to 1.
        vector.setTransformationLocked(matrix, (mask & 2) != 0 ? 1.0 : width, (mask & 4) != 0 ? 1.0 : height);
    }

    /**
     * The source radius relative to the smaller side of the source context
     */
    public final double getSourceRadiusNormalized() {
        // Example: radius 108 on a 1920 by 1080 context gives 108 / 1080 = 0.1, the reverse of
        // setRelativeSource.
        return getSourceRadius() / getMinScale();
    }

    /**
     * The source width relative to the smaller side of the source context
     */
    public final double getSourceWidthNormalized() {
        // Example: width 192 on a 1920 by 1080 context gives 192 / 1080, about 0.178.
        return getSourceWidth() / getMinScale();
    }

    /**
     * The smaller side of the source context, used as scale factor
     */
    public final double getMinScale() {
        // Example: a 1920 by 1080 context gives 1080.
        return Math.min(sourceContextWidth, sourceContextHeight);
    }

    @Override
    public final void recycle() {
        // Hands this instance back to the shared static pool.
        pool.recycle(this);
    }

    public final float getSourceX() {
        // Index 0 of the position array holds x, index 1 holds y.
        return getSourcePosition()[0];
    }

    public final float getSourceY() {
        return getSourcePosition()[1];
    }

    /**
     * The larger of source width and height, or the finite one of them
     */
    public final float getSourceRadius() {
        // Each getter call may derive the value first. A non-finite side falls back to the other.
        // Example: width 200 and height 100 give 200; width NaN and height 100 give 100.
        return Float.isInfinite(getSourceWidth()) || Float.isNaN(getSourceWidth())
                ? getSourceHeight()
                : Float.isInfinite(getSourceHeight()) || Float.isNaN(getSourceHeight())
                    ? getSourceWidth()
                    : Math.max(getSourceWidth(), getSourceHeight());
    }

    public final void setDestinationWithRadius(float x, float y, float radius, float rotation) {
        // The radius goes in as width with NaN height, so setDestination routes it to
        // setDestinationRadius.
        setDestination(x, y, radius, Float.NaN, rotation);
    }

    /**
     * Sets the larger side of the destination to the radius and keeps the aspect ratio
     */
    public final void setDestinationRadius(float radius) {
        // The current aspect ratio; a height of 0 gives infinity, and 0 by 0 gives NaN, so both
        // fall back to 1.
        float factor = getDestinationWidth() / getDestinationHeight();
        if (Float.isInfinite(factor) || Float.isNaN(factor)) {
            factor = 1.0F;
        }
        // The larger side gets the radius and the other follows the ratio. Example: 200 by 100
        // (factor 2) with radius 50 gives 50 by 25; 100 by 200 (factor 0.5) gives 25 by 50.
        if (getDestinationWidth() >= getDestinationHeight()) {
            setDestinationWidth(radius);
            radius /= factor;
        } else {
            setDestinationWidth(factor * radius);
        }
        // Each setter marks its source counterpart dirty, so both source sizes are derived again
        // on the next read.
        setDestinationHeight(radius);
    }

    public final void setRelativeSourceWithRadius(double x, double y, double radius, float rotation) {
        // The radius goes in as width with NaN height, so it reaches setSourceRadius scaled by the
        // smaller context side.
        setRelativeSource(x, y, radius, Double.NaN, rotation);
    }

    @Override
    public final Poolable getNext() {
        return parent;
    }

    /**
     * Sets the larger side of the source to the radius and keeps the aspect ratio
     */
    public final void setSourceRadius(float radius) {
        // Same ratio rule as setDestinationRadius, applied to the source sizes; a 0 height falls
        // back to a ratio of 1.
        float factor = getSourceWidth() / getSourceHeight();
        if (Float.isInfinite(factor) || Float.isNaN(factor)) {
            factor = 1.0F;
        }
        // Example: 300 by 150 with radius 60 gives 60 by 30.
        if (getSourceWidth() >= getSourceHeight()) {
            setSourceWidth(radius);
            radius /= factor;
        } else {
            setSourceWidth(factor * radius);
        }
        setSourceHeight(radius);
    }

    @Override
    public final void finalize() {
        Objects.requireNonNull(pool);
    }

    public final void setTransformationRaw(PooledMatrix matrix, int width, int height) {
        // The int sizes widen to double and go through the locking wrapper.
        setTransformationLocked(matrix, width, height);
    }

    @Override
    public final void clearState() {
    }

    public final float getDestinationX() {
        return getDestinationPosition()[0];
    }

    public final float getDestinationY() {
        return getDestinationPosition()[1];
    }

    /**
     * The larger of destination width and height, or the finite one of them
     */
    public final float getDestinationRadius() {
        // Same fallback as getSourceRadius, applied to the destination sizes.
        return Float.isInfinite(getDestinationWidth()) || Float.isNaN(getDestinationWidth())
                ? getDestinationHeight()
                : Float.isInfinite(getDestinationHeight()) || Float.isNaN(getDestinationHeight())
                    ? getDestinationWidth()
                    : Math.max(getDestinationWidth(), getDestinationHeight());
    }

    @Override
    public final void setNext(Poolable poolable) {
        // Stores the pool link that getNext returns.
        this.parent = poolable;
    }

    /**
     * The source height relative to the smaller side of the source context
     */
    public final double getSourceHeightNormalized() {
        // Example: height 54 on a 1920 by 1080 context gives 54 / 1080 = 0.05.
        return getSourceHeight() / getMinScale();
    }

    public final double getSourceXNormalized() {
        // Reverse of the x scaling in setRelativeSource: 960 on a 1920 wide context gives 0.5.
        return getSourcePosition()[0] / sourceContextWidth;
    }

    public final double getSourceYNormalized() {
        // Reverse of the y scaling in setRelativeSource: 540 on a 1080 tall context gives 0.5.
        return getSourcePosition()[1] / sourceContextHeight;
    }


    ///////////////////////////////////////////////////////////////////////
    // Static Pool setup
    ///////////////////////////////////////////////////////////////////////

    public static final class TransformedVectorPool extends ObjectPool {
        public TransformedVectorPool() {
            // Supplies the shared TransformedVectorFactory as the maker of new vectors.
            super(1000, TransformedVectorFactory.INSTANCE);
        }

        @Override
        public final TransformedVector obtain() {
            // Narrows the pooled object to TransformedVector for callers.
            return (TransformedVector) super.obtain();
        }
    }


    ///////////////////////////////////////////////////////////////////////
    // Inner classes
    ///////////////////////////////////////////////////////////////////////

    /**
     * A value that is recomputed from its current value by the transform when dirty
     */
    public final class TransformProperty<R, T> {
        /**
         * Passed to transform on a dirty read and replaced by its result; the position calculators
         * return the same array they were given.
         */
        public T value;
        public Function1<? super T, ? extends T> transform;
        public Function0<Unit> invalidator;
        /**
         * Starts true so the first read computes the value.
         */
        public boolean dirty;

        public TransformProperty(T value, Function1<? super T, ? extends T> transform, Function0<Unit> invalidator) {
            this.value = value;
            this.transform = transform;
            this.invalidator = invalidator;
            dirty = true;
        }
    }

    /**
     * A float value that is recomputed by onCompute when dirty
     */
    public abstract class ComputedFloat {
        /**
         * Starts at 0 and dirty, so the first read runs onCompute.
         */
        public float value;
        public Function0<Unit> invalidator;
        public boolean dirty;

        public ComputedFloat(Function0 invalidator) {
            value = 0.0F;
            this.invalidator = invalidator;
            dirty = true;
        }

        /**
         * Derives the value from the matching value on the other side.
         */
        public abstract float onCompute();
    }

    /** Width of the source, mapped back from the destination width. */
    public final class SourceWidthProperty extends ComputedFloat {
        public SourceWidthProperty(TransformedVector vector, Function0 invalidator) {
            super(invalidator);
        }

        @Override
        public float onCompute() {
            // Reads the destination width through its getter, which may derive it from the source
            // first.
            return inverseTransformation.mapRadius(getDestinationWidth());
        }
    }

    /** Height of the source, mapped back from the destination height. */
    public final class SourceHeightProperty extends ComputedFloat {
        public SourceHeightProperty(TransformedVector vector, Function0 invalidator) {
            super(invalidator);
        }

        @Override
        public float onCompute() {
            // Reads the destination height through its getter, which may derive it first.
            return inverseTransformation.mapRadius(getDestinationHeight());
        }
    }

    /** Rotation of the source, the destination rotation turned back by the transformation. */
    public final class SourceRotationProperty extends ComputedFloat {
        public SourceRotationProperty(TransformedVector vector, Function0 invalidator) {
            super(invalidator);
        }

        @Override
        public float onCompute() {
            // Reads the destination rotation through its getter, which may derive it first.
            return inverseTransformation.rotateAngle(getDestinationRotation());
        }
    }

    /** Width of the destination, the source width scaled by the transformation. */
    public final class DestinationWidthProperty extends ComputedFloat {
        public DestinationWidthProperty(TransformedVector vector, Function0 invalidator) {
            super(invalidator);
        }

        @Override
        public float onCompute() {
            // Reads the source width through its getter, which may derive it first.
            return transformation.mapRadius(getSourceWidth());
        }
    }

    /** Height of the destination, the source height scaled by the transformation. */
    public final class DestinationHeightProperty extends ComputedFloat {
        public DestinationHeightProperty(TransformedVector vector, Function0 invalidator) {
            super(invalidator);
        }

        @Override
        public float onCompute() {
            // Reads the source height through its getter, which may derive it first.
            return transformation.mapRadius(getSourceHeight());
        }
    }

    /** Rotation of the destination, the source rotation turned by the transformation. */
    public final class DestinationRotationProperty extends ComputedFloat {
        public DestinationRotationProperty(TransformedVector vector, Function0 invalidator) {
            super(invalidator);
        }

        @Override
        public float onCompute() {
            // Reads the source rotation through its getter, which may derive it first.
            return transformation.rotateAngle(getSourceRotation());
        }
    }

    /** Maps the destination position back into the given array. */
    public static final class SourcePositionCalculator implements Function1<float[], float[]> {
        public final TransformedVector vector;

        public SourcePositionCalculator(TransformedVector vector) {
            this.vector = vector;
        }

        @Override
        public float[] invoke(float[] value) {
            // Reads the destination through its getter, copies it into the array passed in, which
            // is the source property's own array, and maps it through the inverse matrix.
            float[] destination = vector.getDestinationPosition();
            value[0] = destination[0];
            value[1] = destination[1];
            vector.inverseTransformation.mapPoints(value);
            return value;
        }
    }

    /** Maps the source position into the given array. */
    public static final class DestinationPositionCalculator implements Function1<float[], float[]> {
        public final TransformedVector vector;

        public DestinationPositionCalculator(TransformedVector vector) {
            this.vector = vector;
        }

        @Override
        public float[] invoke(float[] value) {
            // Reads the source through its getter, copies it into the destination property's array
            // and maps it through the transformation.
            float[] source = vector.getSourcePosition();
            value[0] = source[0];
            value[1] = source[1];
            vector.transformation.mapPoints(value);
            return value;
        }
    }

    /** A changed source value makes its destination counterpart stale. */
    public abstract static class CounterpartInvalidator implements Function0<Unit> {
        /**
         * Vector whose counterpart flag the subclass sets.
         */
        public final TransformedVector vector;

        public CounterpartInvalidator(TransformedVector vector) {
            this.vector = vector;
        }

        public abstract void invalidate(TransformedVector vector);

        @Override
        public final Unit invoke() {
            // Delegates to the subclass and returns Unit so it fits Function0.
            invalidate(vector);
            return Unit.INSTANCE;
        }
    }

    public static final class SourceWidthInvalidator extends CounterpartInvalidator {
        public SourceWidthInvalidator(TransformedVector vector) {
            super(vector);
        }

        @Override
        public void invalidate(TransformedVector vector) {
            // A new source width makes the destination width stale.
            vector.destinationWidthProperty.dirty = true;
        }
    }

    public static final class SourceHeightInvalidator extends CounterpartInvalidator {
        public SourceHeightInvalidator(TransformedVector vector) {
            super(vector);
        }

        @Override
        public void invalidate(TransformedVector vector) {
            // A new source height makes the destination height stale.
            vector.destinationHeightProperty.dirty = true;
        }
    }

    public static final class SourceRotationInvalidator extends CounterpartInvalidator {
        public SourceRotationInvalidator(TransformedVector vector) {
            super(vector);
        }

        @Override
        public void invalidate(TransformedVector vector) {
            // A new source rotation makes the destination rotation stale.
            vector.destinationRotationProperty.dirty = true;
        }
    }

    public static final class SourcePositionInvalidator extends CounterpartInvalidator {
        public SourcePositionInvalidator(TransformedVector vector) {
            super(vector);
        }

        @Override
        public void invalidate(TransformedVector vector) {
            // A new source position makes the destination position stale.
            vector.destinationPositionProperty.dirty = true;
        }
    }

    public static final class DestinationWidthInvalidator extends CounterpartInvalidator {
        public DestinationWidthInvalidator(TransformedVector vector) {
            super(vector);
        }

        @Override
        public void invalidate(TransformedVector vector) {
            // A new destination width makes the source width stale.
            vector.sourceWidthProperty.dirty = true;
        }
    }

    public static final class DestinationHeightInvalidator extends CounterpartInvalidator {
        public DestinationHeightInvalidator(TransformedVector vector) {
            super(vector);
        }

        @Override
        public void invalidate(TransformedVector vector) {
            // A new destination height makes the source height stale.
            vector.sourceHeightProperty.dirty = true;
        }
    }

    public static final class DestinationRotationInvalidator extends CounterpartInvalidator {
        public DestinationRotationInvalidator(TransformedVector vector) {
            super(vector);
        }

        @Override
        public void invalidate(TransformedVector vector) {
            // A new destination rotation makes the source rotation stale.
            vector.sourceRotationProperty.dirty = true;
        }
    }

    public static final class DestinationPositionInvalidator extends CounterpartInvalidator {
        public DestinationPositionInvalidator(TransformedVector vector) {
            super(vector);
        }

        @Override
        public void invalidate(TransformedVector vector) {
            // A new destination position makes the source position stale.
            vector.sourcePositionProperty.dirty = true;
        }
    }
}
