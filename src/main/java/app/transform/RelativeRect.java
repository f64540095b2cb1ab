/*
 * Keeps a rectangle's edges relative to a reference Rect, using relative = (screen - origin) /
 * scale on each axis. setFrom turns a screen RectF into relative edges, and applyTo maps them back
 * into a MultiRect for a possibly different reference. Both first call setReference, which ignores
 * a null or empty reference and leaves the previous origin and scale in place. Parceling writes
 * all nine doubles and reads them back in the same order, while equality and hashing use only the
 * four edges.
 */
package app.transform;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public final class RelativeRect implements Parcelable
{
    public static final Creator<RelativeRect>  CREATOR = new Creator<RelativeRect>()
    {
        @Override
        public final RelativeRect createFromParcel(final Parcel parcel)
        {
            return new RelativeRect(parcel);
        }

        @Override
        public final RelativeRect[] newArray(final int size)
        {
            return new RelativeRect[size];
        }
    };
    public              double                 left;
    public              double                 top;
    public              double                 right;
    public              double                 bottom;
    /**
     * Top-left corner of the last accepted reference Rect.
     */
    public              double                 originX;
    public              double                 originY;
    /**
     * Width and height of the last accepted reference; the default 1 leaves values unscaled when
     * no reference was set.
     */
    public              double                 scaleX;
    public              double                 scaleY;
    /**
     * Width/height of the last accepted reference, 1 by default.
     */
    public              double                 aspectRatio;

    public RelativeRect()
    {
        this.left = 0.0;
        this.top = 0.0;
        this.right = 0.0;
        this.bottom = 0.0;
        this.originX = 0.0;
        this.originY = 0.0;
        this.scaleX = 1.0;
        this.scaleY = 1.0;
        this.aspectRatio = 1.0;
    }

    /**
     * The origin and scale keep their defaults from this().
     */
    public RelativeRect(final double left, final double top, final double right, final double bottom, final double aspectRatio)
    {
        this();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.aspectRatio = aspectRatio;
    }

    /**
     * Reads the nine values in the exact order writeToParcel writes them. Each Double is unboxed,
     * so a null value in the parcel would throw a NullPointerException.
     */
    public RelativeRect(final Parcel parcel)
    {
        this.left = 0.0;
        this.top = 0.0;
        this.right = 0.0;
        this.bottom = 0.0;
        this.originX = 0.0;
        this.originY = 0.0;
        this.scaleX = 1.0;
        this.scaleY = 1.0;
        this.aspectRatio = 1.0;
        this.left = (Double)parcel.readSerializable();
        this.top = (Double)parcel.readSerializable();
        this.right = (Double)parcel.readSerializable();
        this.bottom = (Double)parcel.readSerializable();
        this.originX = (Double)parcel.readSerializable();
        this.originY = (Double)parcel.readSerializable();
        this.scaleX = (Double)parcel.readSerializable();
        this.scaleY = (Double)parcel.readSerializable();
        this.aspectRatio = (Double)parcel.readSerializable();
    }

    @Override
    public final int describeContents()
    {
        // 0 marks no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    public final double getCenterX()
    {
        return (this.left + this.right) / 2.0;
    }

    public final double getCenterY()
    {
        return (this.top + this.bottom) / 2.0;
    }

    public final double toRelativeY(final float value)
    {
        // Inverse of toScreenY: with originY 100 and scaleY 200, the value 150 maps to 0.25.
        return ((double)value - this.originY) / this.scaleY;
    }

    public final float toScreenX(final double value)
    {
        // Screen x is originX plus the relative value times scaleX; 0.25 with origin 100 and scale
        // 200 gives 150.
        return (float)(this.originX + value * this.scaleX);
    }

    public final double toRelativeX(final float value)
    {
        return ((double)value - this.originX) / this.scaleX;
    }

    public final float toScreenY(final double value)
    {
        return (float)(this.originY + value * this.scaleY);
    }

    public final MultiRect applyTo(final MultiRect multiRect, final Rect rect)
    {
        // The reference is set first, so the edges are mapped for this Rect. For example, relative
        // (0.25,0,0.75,1) with reference (100,50,300,150) gives (150,50,250,150). The edges go
        // through multiRect.set, so that rect's own constraints can still change them.
        this.setReference(rect);
        multiRect.set(this.toScreenX(this.left), this.toScreenY(this.top), this.toScreenX(this.right), this.toScreenY(this.bottom));
        return multiRect;
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || RelativeRect.class != o.getClass())
        {
            return false;
        }
        final RelativeRect relativeRect = (RelativeRect)o;
        if (Double.compare(relativeRect.left, this.left) != 0)
        {
            return false;
        }
        if (Double.compare(relativeRect.top, this.top) != 0)
        {
            return false;
        }
        if (Double.compare(relativeRect.right, this.right) != 0)
        {
            return false;
        }
        return Double.compare(relativeRect.bottom, this.bottom) == 0;
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same four edges equals compares, folding each double's bits as
        // Double.hashCode does and combining them with 31.
        final long leftBits = Double.doubleToLongBits(this.left);
        final long topBits = Double.doubleToLongBits(this.top);
        final long rightBits = Double.doubleToLongBits(this.right);
        final long bottomBits = Double.doubleToLongBits(this.bottom);
        return (((int)(leftBits ^ leftBits >>> 32) * 31
                + (int)(topBits ^ topBits >>> 32)) * 31
                + (int)(rightBits ^ rightBits >>> 32)) * 31
                + (int)(bottomBits >>> 32 ^ bottomBits);
    }

    public final void setFrom(final Rect reference, final RectF rectF)
    {
        // The screen edges are copied before setReference changes the origin and scale used for
        // the conversion.
        final float left = rectF.left;
        final float top = rectF.top;
        final float right = rectF.right;
        final float bottom = rectF.bottom;
        this.setReference(reference);
        this.left = this.toRelativeX(left);
        this.top = this.toRelativeY(top);
        this.right = this.toRelativeX(right);
        this.bottom = this.toRelativeY(bottom);
    }

    public final void setReference(final Rect rect)
    {
        // A null or empty reference is ignored and the previous origin, scale and aspect ratio
        // stay in effect.
        if (rect != null && rect.width() > 0 && rect.height() > 0)
        {
            this.originX = (double) rect.left;
            this.originY = (double) rect.top;
            this.scaleX = rect.width() == 0 ? 1.0 : rect.width();
            this.scaleY = rect.height() == 0 ? 1.0 : rect.height();
            this.aspectRatio = (double) rect.width() / rect.height();
        }
    }

    @Override
    public final String toString()
    { 
        // Shows only the four relative edges.
        StringBuilder sb = new StringBuilder();
        sb.append("RelativeRect(");
        sb.append(this.left);
        sb.append(", ");
        sb.append(this.top);
        sb.append(", ");
        sb.append(this.right);
        sb.append(", ");
        sb.append(this.bottom);
        sb.append(")");

        return sb.toString();
    }

    public final void writeToParcel(final Parcel parcel, final int flags)
    {
        // Each field is written as a Serializable Double, in the order the parcel constructor
        // reads them; changing one side means changing both.
        parcel.writeSerializable(this.left);
        parcel.writeSerializable(this.top);
        parcel.writeSerializable(this.right);
        parcel.writeSerializable(this.bottom);
        parcel.writeSerializable(this.originX);
        parcel.writeSerializable(this.originY);
        parcel.writeSerializable(this.scaleX);
        parcel.writeSerializable(this.scaleY);
        parcel.writeSerializable(this.aspectRatio);
    }
}
