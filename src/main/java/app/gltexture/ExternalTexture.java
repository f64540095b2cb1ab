/*
 * Wraps an external OES texture whose SurfaceTexture and Surface let a producer draw frames that
 * this texture then shows. FrameListener sets frameAvailable, and updateImage pulls the pending
 * frame with updateTexImage, either on its own or through bindTexture. The external target only
 * accepts NEAREST or LINEAR min filters, so setBehave gives it the non-mipmap filter. When a
 * mipmap filter is requested, setBehave also keeps a BitmapData copy, which updateMipmap redraws
 * after each frame and which bindTexture binds instead. attachTexture must run with a GL texture
 * id before the Surface exists, and onRelease frees both objects.
 */
package app.gltexture;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_LINEAR_MIPMAP_LINEAR;
import static android.opengl.GLES20.GL_LINEAR_MIPMAP_NEAREST;
import static android.opengl.GLES20.GL_NEAREST;
import static android.opengl.GLES20.GL_NEAREST_MIPMAP_LINEAR;
import static android.opengl.GLES20.GL_NEAREST_MIPMAP_NEAREST;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;

// OES_EXT_EXTERNAL 拡張テクスチャ
public class ExternalTexture extends ImageData implements TextureTarget {

	/**
	 * Written from the producer thread through FrameListener and consumed here by compareAndSet,
	 * so each signal is handled once.
	 */
	public volatile AtomicBoolean frameAvailable = new AtomicBoolean( false );
	public SurfaceTexture surfaceTexture;
	public Surface surface;
	public BitmapData mipmap;
	public int width, height;

	/**
	 * The size is only stored here; it reaches the SurfaceTexture when attachTexture calls
	 * setBufferSize.
	 */
	public ExternalTexture( final int width, final int height ) {
		super(GL_TEXTURE_EXTERNAL_OES);
		this.width = width;
		this.height = height;
	}

	@Override
	public void attachTexture( final int id ) {
		this.setBehave( minFilter, magFilter, wrapModeS, wrapModeT );

		if ( this.surfaceTexture == null ) {
			this.surfaceTexture = new SurfaceTexture( id );
		}

		final int w = this.width;
		final int h = this.height;
		// Zeroing the fields stops the equality check in setBufferSize from skipping the push of
		// the stored size to the new SurfaceTexture.
		this.width = 0;
		this.height = 0;
		this.setBufferSize( w, h );

		if ( this.surface == null ) {
			this.surface = new Surface( this.surfaceTexture );
		}
	}

	@Override
	public final void setBehave( final int filterParam, final int magFilter, final int wrapS, final int wrapT ) {
		int unSupport;
		// Each mipmap filter maps to its base filter, e.g. GL_LINEAR_MIPMAP_NEAREST becomes
		// GL_LINEAR.
		switch (filterParam) {
			case GL_NEAREST_MIPMAP_NEAREST: unSupport = GL_NEAREST; break;
			case GL_LINEAR_MIPMAP_NEAREST: unSupport = GL_LINEAR; break;
			case GL_NEAREST_MIPMAP_LINEAR: unSupport = GL_NEAREST; break;
			case GL_LINEAR_MIPMAP_LINEAR: unSupport = GL_LINEAR; break;
			default: unSupport = filterParam;
		}
		super.setBehave(unSupport, magFilter, wrapS, wrapT);

		boolean isMipmap = false;

		switch (filterParam) {
			case GL_NEAREST:
			case GL_LINEAR:
				isMipmap = false;
				break;
			case GL_NEAREST_MIPMAP_NEAREST:
			case GL_LINEAR_MIPMAP_NEAREST:
			case GL_NEAREST_MIPMAP_LINEAR:
			case GL_LINEAR_MIPMAP_LINEAR:
				isMipmap = true;
				break;
			default:
				Log.e("GLT", "Error: filterMode is unknown MipMap is not created and texture is maybe black.");
		}

		// Non-mipmap filters clear mipmap, so isDirect turns true and the external texture is
		// bound directly; mipmap filters reuse the BitmapData or create a 1x1 one that gets the
		// original filter.
		BitmapData mip = null;
		if ( isMipmap ) {
			mip = this.mipmap;
			if ( mip == null ) {
				mip = new BitmapData( 1, 1 );
			}
			mip.setBehave( filterParam, magFilter, wrapS, wrapT );
		}

		this.mipmap = mip;
	}

	public final void setBufferSize( final int w, final int h ) {
		// Each side is clamped separately, e.g. with a limit of 4096, a 5000x300 request becomes
		// 4096x300.
		final int width = Math.min( w, LIMITS.getMaxTextureSize() );
		final int height = Math.min( h, LIMITS.getMaxTextureSize() );
		if ( this.width == width && this.height == height ) {
			return;
		}

		final SurfaceTexture st = this.surfaceTexture;
		if (st != null) {
			st.setDefaultBufferSize( width, height );
		}

		this.width = width;
		this.height = height;
	}

	@Override
	public final boolean updateImage() {
		// Clearing the flag before updating means a frame signalled during the update sets it
		// again and is picked up on the next call.
		if ( this.frameAvailable.compareAndSet( true,false ) ) {
			final SurfaceTexture st = this.surfaceTexture;
			if (st != null) {
				try {
					st.updateTexImage();
				}
				catch (IllegalStateException e) {
					// The result is false only here; it is true when no frame is pending.
					return false;
				}
				this.updateMipmap();
			}
		}
		return true;
	}

	@Override
	public final void bindTexture( final int location, final int texAlign ) {
		updateImage();

		final BitmapData mip = this.mipmap;
		if ( mip != null ) {
			mip.bindTexture(location, texAlign);
		}
		else {
			super.bindTexture(location, texAlign);
		}
	}

	@Override
	public final int getHeight() {
		return this.height;
	}

	@Override
	public final int getWidth() {
		return this.width;
	}

	@Override
	public final boolean isDirect() {
		return this.mipmap == null;
	}

	@Override
	public final void updateMipmap() {
		final BitmapData mip = this.mipmap;
		if ( mip != null ) {
			mip.drawTexture( this, null, 0, 0, true, 0 );
		}
	}

	@Override
	public void onRelease() {
		super.onRelease();
		final SurfaceTexture st = this.surfaceTexture;
		// The fields are cleared before releasing, and the Surface is released before the
		// SurfaceTexture it was built on.
		this.surfaceTexture = null;
		final Surface s = this.surface;
		this.surface = null;
		if ( s != null ) {
			s.release();
		}
		if ( st != null ) {
			st.release();
		}
	}

}
