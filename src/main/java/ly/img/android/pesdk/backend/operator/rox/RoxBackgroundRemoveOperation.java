package ly.img.android.pesdk.backend.operator.rox;

import android.graphics.Bitmap;

import app.filter.MaskProgram;
import app.gltexture.ImageData;
import app.layer.render.LinearTextureFactory;
import app.operation.Operation;
import app.segmentation.Segmenter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import ly.img.android.opengl.textures.GlImageTexture;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;

import render.request.LayerRequest;

/**
 * Removes the background behind a person: the loaded photo is segmented on its first draw, and
 * anew on the first draw from 100 ms after SOURCE_PRELOADED, whether or not REMOVE_BACKGROUND is
 * on; while it is on, the ALPHA_8 person mask scales the image's alpha. A photo without a person sets
 * BackgroundRemovalState to unsupported (3) and stays as it is; one with a person sets it to
 * supported (2), which shows the menu's option to turn REMOVE_BACKGROUND on.
 */
public final class RoxBackgroundRemoveOperation extends RoxShaderPassOperation {
  /**
   * Side of the picture given to the segmenter, in pixels; the mask has the same size.
   */
  public static final int SEGMENTATION_SIZE = 256;
  /**
   * A mask counts as a person when its largest connected part covers at least the square of this
   * part of the segmentation frame (0.1 gives 1 % of it).
   */
  public static final float PERSON_MIN_PART = 0.1F;

  public static final KProperty<Object>[] $$delegatedProperties;
  public final Operation.LazyProperty maskProgramLazy;
  public final Operation.LazyProperty maskTextureLazy;
  public final Lazy<BackgroundRemovalSettings> settingsLazy;
  public final Lazy<BackgroundRemovalState> stateLazy;
  public final Lazy<LoadSettings> loadSettingsLazy;
  public final Lazy<Segmenter> segmenterLazy;
  /** Set when the photo must be segmented again before the next draw. */
  public boolean segmentationDirty = true;
  /** The person mask of the last segmentation; null when it found no person. */
  public Bitmap personMask;
  public boolean maskChanged;

  // Property references that key the lazily created program and textures.
  static {
    KProperty[] properties = new KProperty[2];
    properties[0] = new PropertyReference1Impl(RoxBackgroundRemoveOperation.class, "maskProgram",
        "getMaskProgram()Lapp/filter/MaskProgram;", 0);
    properties[1] = new PropertyReference1Impl(RoxBackgroundRemoveOperation.class, "maskTexture",
        "getMaskTexture()Lly/img/android/opengl/textures/GlImageTexture;", 0);
    $$delegatedProperties = properties;
  }

  public RoxBackgroundRemoveOperation() {
    this.maskProgramLazy = new Operation.LazyProperty<>(() -> new MaskProgram());
    this.maskTextureLazy = new Operation.LazyProperty<>(new LinearTextureFactory());
    this.settingsLazy = LazyKt.lazy(() -> getStateHandler().getStateModel(BackgroundRemovalSettings.class));
    this.stateLazy = LazyKt.lazy(() -> getStateHandler().getStateModel(BackgroundRemovalState.class));
    this.loadSettingsLazy = LazyKt.lazy(() -> getStateHandler().getStateModel(LoadSettings.class));
    this.segmenterLazy = LazyKt.lazy(() -> {
      Segmenter segmenter = new Segmenter();
      segmenter.onResult = (mask, isPerson) -> {
        personMask = isPerson ? mask.copy(Bitmap.Config.ALPHA_8, false) : null;
        maskChanged = true;
        stateLazy.getValue().setState(isPerson ? 2 : 3);
        return Unit.INSTANCE;
      };
      // A picture that cannot be segmented (too small, or no segmentation model) counts as one
      // without a person.
      segmenter.onError = error -> {
        error.printStackTrace();
        personMask = null;
        stateLazy.getValue().setState(3);
        return Unit.INSTANCE;
      };
      return segmenter;
    });
  }

  /**
   * Segments the loaded photo, scaled to SEGMENTATION_SIZE, and waits for the result.
   */
  public final void segment() {
    Bitmap photo = ImageSource.create(loadSettingsLazy.getValue().getSource())
        .getBitmap(SEGMENTATION_SIZE, SEGMENTATION_SIZE, false);
    if (photo == null) {
      personMask = null;
      stateLazy.getValue().setState(3);
      return;
    }
    segmenterLazy.getValue().segment(Bitmap.createScaledBitmap(photo, SEGMENTATION_SIZE, SEGMENTATION_SIZE, true), false);
  }

  @Override
  public final ImageData doOperation(LayerRequest requested) {
    ImageData imageData = requestSource(requested);
    if (segmentationDirty) {
      segmentationDirty = false;
      segment();
    }
    if (!settingsLazy.getValue().isRemoveBackground() || personMask == null) {
      return imageData;
    }
    GlImageTexture maskTexture = (GlImageTexture) this.maskTextureLazy.getValue($$delegatedProperties[1]);
    if (maskChanged) {
      maskTexture.setBitmap(personMask);
      maskChanged = false;
    }
    return drawIntoFrameBuffer(imageData, () -> {
      MaskProgram program = (MaskProgram) this.maskProgramLazy.getValue($$delegatedProperties[0]);
      program.setExternalTexture(imageData.isExternalTexture());
      program.useProgram();
      if (program.imageLocation == -1)
        program.imageLocation = program.getUniformLocation("u_image");
      // 33984 is GL_TEXTURE0, 33985 GL_TEXTURE1.
      imageData.bindTexture(program.imageLocation, 33984);
      if (program.maskTextureLocation == -1)
        program.maskTextureLocation = program.getUniformLocation("u_maskTexture");
      maskTexture.bindTexture(program.maskTextureLocation, 33985);
      program.draw();
    });
  }
}
