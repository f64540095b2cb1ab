/*
 * Represents one stroke segment: a list of float points drawn with one BrushSettings2, a finished
 * flag, and its own listeners for added points and finishing. A chunk is parcelled as a float
 * array, the nested brush and a byte flag, and read back in that order; listeners are not
 * parcelled and start empty. equals and hashCode use only the points and the brush, so the
 * finished flag and listeners don't affect them.
 */
package brush2;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.utils.RecentList;
import ly.img.android.pesdk.utils.FloatPointList;

public final class PaintChunk implements Parcelable {
	public final FloatPointList points;
	public ListenerList listeners;
	public boolean finished;
	public final BrushSettings2 brush;

	public PaintChunk(Parcel parcel) {
		this.points = new FloatPointList(parcel.createFloatArray());
		this.brush = (BrushSettings2) parcel.readParcelable(BrushSettings2.class.getClassLoader());
		// Any nonzero byte reads as finished; writeToParcel writes only 1 or 0.
		this.finished = parcel.readByte() != 0;
		this.listeners = new ListenerList();
	}

	public PaintChunk(BrushSettings2 brush) {
		this.brush = brush;
		this.points = new FloatPointList();
		this.listeners = new ListenerList();
	}

	/**
	 * Builds a chunk from an existing coordinate array; finished starts out false.
	 */
	public PaintChunk(BrushSettings2 brush, float[] pointList) {
		this.brush = brush;
		this.points = new FloatPointList(pointList);
		this.listeners = new ListenerList();
	}

	public interface Listener {
		void onPointAdded();
		void onFinished();
	}

	public static final class ListenerList extends RecentList<Listener> {
	}

	public static final Parcelable.Creator<PaintChunk> CREATOR = new Parcelable.Creator() {
		@Override
		public final Object createFromParcel(Parcel parcel) {
			return new PaintChunk(parcel);
		}

		@Override
		public final Object[] newArray(int size) {
			return new PaintChunk[size];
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
		if (o == null || PaintChunk.class != o.getClass()) {
			return false;
		}
		PaintChunk that = (PaintChunk) o;
		FloatPointList pointList = this.points;
		if (pointList != null ? !pointList.equals(that.points) : that.points != null) {
			return false;
		}
		return this.brush != null ? this.brush.equals(that.brush) : that.brush == null;
	}

	@Override
	public final void finalize() {
		ListenerList listenerList = this.listeners;
		if (listenerList != null) {
			listenerList.lock.lock();
			listenerList.items.clear();
			listenerList.lock.unlock();
		}
	}

	@Override
	public final int hashCode() {
		FloatPointList pointList = this.points;
		// Combines the points hash and the brush hash with the usual multiplier of 31, using the
		// same fields that equals checks.
		int hashCode = 31 * (pointList != null ? pointList.hashCode() : 0);
		BrushSettings2 brushSettings2 = this.brush;
		return (hashCode + (brushSettings2 != null ? brushSettings2.hashCode() : 0));
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// The write order here must match the read order in the Parcel constructor.
		parcel.writeFloatArray(this.points.toArray());
		parcel.writeParcelable(this.brush, flags);
		parcel.writeByte(this.finished ? (byte) 1 : (byte) 0);
	}
}
