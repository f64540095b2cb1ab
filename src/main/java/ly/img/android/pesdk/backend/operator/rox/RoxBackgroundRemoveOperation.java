package ly.img.android.pesdk.backend.operator.rox;

import android.graphics.Bitmap;

import app.filter.MaskProgram;
import app.gltexture.BitmapData;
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

import render.request.ImageRequest;
import render.request.LayerRequest;

/**
 * Removes the background behind a person: the loaded photo is segmented once (again after each
 * REMOVE_BACKGROUND change), and the ALPHA_8 person mask then scales the image's alpha. A photo
 * without a person sets BackgroundRemovalState to unsupported (3) and stays as it is; one with a
 * person sets it to supported (2).
 */
public final class RoxBackgroundRemoveOperation extends Operation {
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
  public final float memoryConsumptionFactor;
  public final Operation.LazyProperty maskProgramLazy;
  public final Operation.LazyProperty maskTextureLazy;
  public final Operation.LazyProperty frameBufferLazy;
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
    KProperty[] properties = new KProperty[3];
    properties[0] = new PropertyReference1Impl(RoxBackgroundRemoveOperation.class, "maskProgram",
        "getMaskProgram()Lapp/filter/MaskProgram;", 0);
    properties[1] = new PropertyReference1Impl(RoxBackgroundRemoveOperation.class, "maskTexture",
        "getMaskTexture()Lly/img/android/opengl/textures/GlImageTexture;", 0);
    properties[2] = new PropertyReference1Impl(RoxBackgroundRemoveOperation.class, "frameBufferTexture",
        "getFrameBufferTexture()Lly/img/android/opengl/textures/GlFrameBufferTexture;", 0);
    $$delegatedProperties = properties;
  }

  public RoxBackgroundRemoveOperation() {
    this.maskProgramLazy = new Operation.LazyProperty<>(() -> new MaskProgram());
    this.maskTextureLazy = new Operation.LazyProperty<>(new LinearTextureFactory());
    this.frameBufferLazy = new Operation.LazyProperty<>(() -> {
      BitmapData frameBuffer = new BitmapData(0, 0, 3, null);
      // 9729 is GL_LINEAR, so the result is sampled with linear filtering.
      ImageData.setFilter(frameBuffer, 9729, 0, 2, null);
      return frameBuffer;
    });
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
      return segmenter;
    });
    this.memoryConsumptionFactor = 1.0F;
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
    ImageRequest imageRequest = ImageRequest.imageRequestPool.obtain(requested);
    ImageData imageData = requestSourceAsTexture(imageRequest);
    imageRequest.recycle();
    if (!settingsLazy.getValue().isRemoveBackground()) {
      return imageData;
    }
    if (segmentationDirty) {
      segmentationDirty = false;
      segment();
    }
    if (personMask == null) {
      return imageData;
    }
    GlImageTexture maskTexture = (GlImageTexture) this.maskTextureLazy.getValue($$delegatedProperties[1]);
    if (maskChanged) {
      maskTexture.setBitmap(personMask);
      maskChanged = false;
    }
    BitmapData bitmapData = (BitmapData) this.frameBufferLazy.getValue($$delegatedProperties[2]);
    bitmapData.setSizeFrom(imageData);
    try {
      bitmapData.startRecord(true, 0);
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
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      bitmapData.stopRecord();
    }
    return (ImageData) this.frameBufferLazy.getValue($$delegatedProperties[2]);
  }

  @Override
  public final void flagAsDirty() {
    super.flagAsDirty();
  }

  @Override
  public final float getEstimatedMemoryConsumptionFactor() {
    return this.memoryConsumptionFactor;
  }
}
