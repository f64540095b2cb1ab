/*
 * Produces the photo in a single chunk. processChunk asks requestTile for the crop region under
 * the transform matrix, copies the texture into a bitmap kept in result, and answers DONE.
 * finishingExport then compresses that bitmap to the output uri and recycles it. result is the
 * only state the two calls share, so finishingExport writes nothing unless a processChunk reached
 * DONE first.
 */
package saver;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

import app.gltexture.BitmapData;
import app.gltexture.ImageData;
import app.license.AppContextHolder;
import app.transform.MultiRect;
import app.transform.PooledMatrix;
import ly.img.android.pesdk.backend.model.constant.ExportFormat;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings;
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation;

/**
 * Writes the photo: the export chain's result for the crop as TransformSettings turns and flips
 * it, at full size, as a JPEG (with the quality of PhotoEditorSaveSettings) or a PNG, to
 * EditorSaveState's output uri.
 */
public class RoxSaverPhoto extends RoxSaver {
    public Bitmap result;

    public RoxSaverPhoto(RoxSaveOperation saveOperation) {
        super(saveOperation);
    }

    @Override
    public void startExport() {
        // Drops a bitmap left by an earlier export so that finishingExport cannot write it.
        result = null;
    }

    @Override
    public ChunkStatus processChunk(int budget) {
        EditorShowState showState = stateHandler.getStateModel(EditorShowState.class);
        PooledMatrix transformation = showState.getTransformSettings().obtainMatrix();
        // The region is pooled like the matrix; the outer finally gives both back on every path,
        // INIT_PHASE included.
        MultiRect region = showState.mapRect(transformation, MultiRect.obtain());
        try {
            ImageData tile = requestTile(region, transformation);
            if (tile == null) {
                // The source is still loading, so nothing is kept, and the next call obtains a
                // fresh matrix and region.
                return ChunkStatus.INIT_PHASE;
            }
            BitmapData pixels = new BitmapData(tile.getWidth(), tile.getHeight());
            try {
                pixels.copyPixelsFrom(tile);
                result = pixels.toBitmap();
            } finally {
                // The copy's GL context is released even if reading back the pixels throws.
                pixels.releaseGlContext();
            }
            return ChunkStatus.DONE;
        } finally {
            region.recycle();
            transformation.recycle();
        }
    }

    @Override
    public void finishingExport() {
        EditorSaveState saveState = stateHandler.getStateModel(EditorSaveState.class);
        Uri outputUri = saveState.outputUri;
        Bitmap bitmap = result;
        // The field is cleared before writing, so a second call finds null and returns.
        result = null;
        if (outputUri == null || bitmap == null) {
            return;
        }
        boolean png = saveState.resolveOutputFormat() == ExportFormat.IMAGE_PNG;
        PhotoEditorSaveSettings saveSettings = stateHandler.getStateModel(PhotoEditorSaveSettings.class);
        int quality = (Integer) saveSettings.jpegQuality.getValue(saveSettings, PhotoEditorSaveSettings.properties5[1]);
        try (OutputStream stream = AppContextHolder.getContext().getContentResolver().openOutputStream(outputUri)) {
            if (stream == null) {
                throw new IOException("No output stream for " + outputUri);
            }
            // PNG is lossless, so its quality argument is fixed at 100; only JPEG uses the
            // configured value.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : quality, stream);
        } catch (IOException e) {
            throw new IllegalStateException("Export to " + outputUri + " failed", e);
        } finally {
            bitmap.recycle();
        }
    }
}
