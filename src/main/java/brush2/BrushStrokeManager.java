/*
 * Keeps the ordered list of paint chunks that make up brush strokes and tells registered listeners
 * about changes. A caller opens a chunk with startChunk, feeds it points through addPoint, then
 * closes it with finishChunk or drops a short one with discardChunk; only the current chunk
 * receives points. The chunk list carries its own fair lock, taken around each change and copy,
 * and listeners are called after that lock is released. Through the ValueHolder methods the whole
 * list can be copied out and replaced, and both replacement and clear send onReset to every stroke
 * listener.
 */
package brush2;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.settings.ValueHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.utils.RecentList;

public final class BrushStrokeManager implements Parcelable, ValueHolder {
	/**
	 * The chunk that addPoint appends to; it is null from finishChunk or a successful discardChunk
	 * until the next startChunk.
	 */
	public PaintChunk currentChunk;
	public ChunkList chunks;
	public ListenerList strokeListeners;

	public BrushStrokeManager(Parcel parcel) {
		this.strokeListeners = new ListenerList();
		this.chunks = new ChunkList();
		// Chunks are rebuilt with PaintChunk's class loader; currentChunk is not restored, so
		// addPoint throws until startChunk runs.
		parcel.readList(chunks, PaintChunk.class.getClassLoader());
	}

	public BrushStrokeManager() {
		this.strokeListeners = new ListenerList();
		this.chunks = new ChunkList();
	}

	@Override
	public final Object getValue() {
		// Returns a copy made while the list's lock is held, so later edits to this manager don't
		// show in it.
		return new ChunkList(this.chunks);
	}

	@Override
	public final void setValue(final Object newValue) {
		ChunkList chunkList = (ChunkList) newValue;
		// Both locks are held for the whole copy, so neither list can change while it is cleared
		// and refilled.
		this.chunks.acquire();
		chunkList.acquire();
		try {
			this.chunks.clear();
			this.chunks.addAll(chunkList);
		} finally {
			this.chunks.release();
			chunkList.release();
		}
		ListenerList.notifyChanged(this.strokeListeners, this);
	}

	/**
	 * An ArrayList of chunks paired with a fair ReentrantLock; acquire and release return the list
	 * so calls can be chained, and each acquire needs one matching release on the same thread.
	 */
	public static final class ChunkList extends ArrayList<PaintChunk> {
		public final ReentrantLock lock = new ReentrantLock(true);

		public ChunkList() {
		}

		public ChunkList(ChunkList brushList) {
			// acquire returns the source list, so the elements are copied while its lock is held,
			// and the lock is released afterwards.
			super(brushList.acquire());
			brushList.release();
		}

		@Override
		public final boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || ChunkList.class != o.getClass()) {
				return false;
			}
			// Works on a locked copy of the other list and compares chunks by reference, position
			// by position, not with PaintChunk.equals.
			ChunkList e = new ChunkList((ChunkList) o);
			e.acquire();
			acquire();
			int i = 0;
			if (e == this) {
				e.release();
				release();
				return true;
			}
			if (e.size() != size()) {
				e.release();
				release();
				return false;
			}
			while (i < size()) {
				if (e.get(i) != get(i)) {
					e.release();
					release();
					return false;
				}
				i++;
			}
			e.release();
			release();
			return true;
		}

		public final ChunkList acquire() {
			this.lock.lock();
			return this;
		}

		public final ChunkList release() {
			this.lock.unlock();
			return this;
		}
	}

	public interface Listener {
		void onChunkRemoved(BrushStrokeManager brushStroke, final PaintChunk chunk);
		void onChunkStarted(BrushStrokeManager brushStroke, final PaintChunk chunk);
		void onReset(BrushStrokeManager brushStroke);
		void onUpdated(BrushStrokeManager brushStroke);
	}

	public static final class ListenerList extends RecentList<Listener> {
		/**
		 * Every listener gets onReset, which signals that the whole list was replaced rather than
		 * one chunk changing.
		 */
		public static void notifyChanged(final ListenerList listeners, final BrushStrokeManager brushStroke) {
			Iterator<Listener> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				((Listener) iterator.next()).onReset(brushStroke);
			}
		}
	}

	public final void clear() {
		this.chunks.acquire();
		try {
			this.chunks.clear();
		} finally {
			this.chunks.release();
		}
		ListenerList.notifyChanged(this.strokeListeners, this);
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || BrushStrokeManager.class != o.getClass()) {
			return false;
		}
		BrushStrokeManager manager = (BrushStrokeManager) o;
		// Equality and hashing rest only on the chunk list, so listeners and the current chunk
		// play no part.
		return this.chunks != null ? this.chunks.equals(manager.chunks) : manager.chunks == null;
	}

	@Override
	public final int hashCode() {
		ChunkList brushStroke = this.chunks;
		return brushStroke != null ? brushStroke.hashCode() : 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// Only the chunk list is written; listeners and currentChunk are not kept.
		parcel.writeList(this.chunks);
	}

	public static final Parcelable.Creator<BrushStrokeManager> CREATOR = new Parcelable.Creator() {

		@Override
		public final Object createFromParcel(Parcel parcel) {
			return new BrushStrokeManager(parcel);
		}

		@Override
		public final Object[] newArray(int i) {
			return new BrushStrokeManager[i];
		}
	};

	/**
	 * Only this method is synchronized on the manager; addPoint, discardChunk and finishChunk
	 * don't take that monitor.
	 */
	public final synchronized PaintChunk startChunk(final BrushSettings2 brush) {
		// A chunk that is still open is closed first so its listeners get onFinished; the warning
		// is only logged.
		if (finishChunk()) {
			Log.w("BRUSH", "Warning: old PaintChuck not finalized");
		}
		this.currentChunk = new PaintChunk(brush);
		this.chunks.acquire();
		try {
			this.chunks.add(this.currentChunk);
		} finally {
			this.chunks.release();
		}
		PaintChunk chunk = this.currentChunk;
		Iterator<?> iterator = this.strokeListeners.iterator();
		// Listeners run after the list lock is released, so they can lock the list themselves.
		while (iterator.hasNext()) {
			((Listener) iterator.next()).onChunkStarted(this, chunk);
		}
		return this.currentChunk;
	}

	public final void addPoint(float x, float y) {
		PaintChunk chunk = this.currentChunk;
		// Throws when no chunk is open, for example right after finishChunk or discardChunk.
		if (chunk == null) {
			throw new IllegalStateException("You need to call #startPaintChunk(Brush), before you can add Points");
		}
		// Grow the point buffer and append x and y
		chunk.points.add(new float[]{x, y});
		// Chunk listeners hear about the point first, then each stroke listener gets onUpdated.
		Iterator<?> it = chunk.listeners.iterator();
		while (it.hasNext()) {
			((PaintChunk.Listener) it.next()).onPointAdded();
		}
		Iterator<?> it2 = this.strokeListeners.iterator();
		while (it2.hasNext()) {
			((Listener) it2.next()).onUpdated(this);
		}
	}

	public final boolean discardChunk() {
		PaintChunk paintChunk = this.currentChunk;
		// z set to true means the chunk is kept rather than removed.
		boolean z = false;
		if (paintChunk != null) {
			// Only an unfinished chunk with few points is discarded
			if (paintChunk.finished || paintChunk.points.size >> 1 > 20) {
				z = true;
			}
			if (!z) {
				this.chunks.acquire();
				try {
					this.chunks.remove(this.currentChunk);
				} finally {
					this.chunks.release();
				}
				ListenerList listenerList = this.strokeListeners;
				PaintChunk paintChunk2 = this.currentChunk;
				Iterator<?> it = listenerList.iterator();
				while (it.hasNext()) {
					Listener rm = (Listener) it.next();
					rm.onChunkRemoved(this, paintChunk2);
					// Each listener gets onChunkRemoved and then onUpdated before the next
					// listener is called.
					rm.onUpdated(this);
				}
				this.currentChunk = null;
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true whenever a chunk was open, even one already marked finished, and onFinished
	 * fires only on the first finish. The chunk stays in the list, and no chunk is current
	 * afterwards.
	 */
	public final boolean finishChunk() {
		PaintChunk paintChunk = this.currentChunk;
		if (paintChunk == null) {
			return false;
		}
		if (!paintChunk.finished) {
			this.currentChunk.finished = true;
			Iterator<?> it = this.currentChunk.listeners.iterator();
			while (it.hasNext()) {
				((PaintChunk.Listener) it.next()).onFinished();
			}
		}
		this.currentChunk = null;
		return true;
	}
}
