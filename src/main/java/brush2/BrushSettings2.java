/*
 * Holds an immutable brush configuration: a count, a minimum width clamped to at least 1e-5, a
 * spacing, and a step size set to a tenth of that width but never below 1e-6. The values pass
 * through an Android Parcel in the fixed order minWidth, spacing, stepSize, count, and equals and
 * hashCode compare all four fields.
 */
package brush2;

import android.os.Parcel;
import android.os.Parcelable;

public final class BrushSettings2 implements Parcelable {
	public final int count;
	public final double minWidth;
	public final double spacing;
	public final double stepSize;

	public BrushSettings2(double width, double space, int size) {
		this.count = size;
		final double minSize = (width < 1.0E-5d) ? 1.0E-5d : width;
		this.minWidth = minSize;
		this.spacing = space;
		// Example: width 0.5 gives a step of 0.05, while width 0 is first raised to 1e-5, which
		// gives 1e-6.
		final double step = minSize / 10.0d;
		this.stepSize = step < 1.0E-6d ? 1.0E-6d : step;
	}

	/**
	 * Reads in the same order that writeToParcel writes, so changing the order on either side
	 * breaks round trips; values read here are not clamped again.
	 */
	public BrushSettings2(Parcel parcel) {
		this.minWidth = parcel.readDouble();
		this.spacing = parcel.readDouble();
		this.stepSize = parcel.readDouble();
		this.count = parcel.readInt();
	}
	public static final Parcelable.Creator<BrushSettings2> CREATOR = new Parcelable.Creator() {
		@Override
		public final Object createFromParcel(Parcel parcel) {
			return new BrushSettings2(parcel);
		}
		@Override
		public final Object[] newArray(int size) {
			return new BrushSettings2[size];
		}
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o != null && BrushSettings2.class == o.getClass()) {
			BrushSettings2 brush = (BrushSettings2) o;
			// Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, which agrees
			// with the bit-based hashCode.
			if (Double.compare(brush.minWidth, this.minWidth) != 0) {
				return false;
			}
			return (Double.compare(brush.spacing, this.spacing) != 0) ? false : (Double.compare(brush.stepSize, this.stepSize)
					!= 0) ? false : this.count == brush.count;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		long j = Double.doubleToLongBits(this.minWidth);
		long j2 = Double.doubleToLongBits(this.spacing);
		long j3 = Double.doubleToLongBits(this.stepSize);
		return (((((((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32))))
				* 31) + ((int) (j3 ^ (j3 >>> 32)))) * 31) + this.count;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeDouble(this.minWidth);
		parcel.writeDouble(this.spacing);
		parcel.writeDouble(this.stepSize);
		parcel.writeInt(this.count);
	}
}
