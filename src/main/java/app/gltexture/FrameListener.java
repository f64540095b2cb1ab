/*
 * Marks its owner's frameAvailable flag whenever the SurfaceTexture reports a new frame, on
 * whichever thread the producer calls it.
 */
package app.gltexture;

import android.graphics.SurfaceTexture;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
	public final FrameOwner owner;

	public FrameListener(final FrameOwner owner) {
		this.owner = owner;
	}

	// producer側のスレッドに依存するのでどこからコールされるか注意。
	@Override
	public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
		this.owner.frameAvailable.set(true);
	}
}
