/*
 * Blurs the requested layer region around a focus shape taken from FocusSettings, rendering with
 * OpenGL ES 2.0. doOperation either returns the plain source texture, or fills a multi-level
 * source texture with padded, downsampled copies of the request. It then builds a transformed
 * focus vector from FocusSettings and the TransformSettings matrix and hands off to one of four
 * apply methods by mode. Each apply method runs two passes: the first draws its blur program from
 * the source levels into the pre-step levels, and the second draws from the pre-step levels into
 * the shared frame buffer texture that doOperation returns. The lazy programs and textures, the
 * points array and regionRectBuffer are instance state reused on every call.
 */
package ly.img.android.pesdk.backend.operator.rox;

import android.opengl.GLES20;

import app.filter.AspectBlurProgram;
import app.filter.BlurProgram;
import app.filter.GradientBlurProgram;
import app.filter.MipMapBlurProgram;
import app.gltexture.BitmapData;
import app.gltexture.ImageData;
import app.gltexture.TextureBinder;
import app.math.MathConstants;
import app.operation.Operation;
import app.transform.MultiRect;
import app.transform.Poolable;
import app.transform.PooledMatrix;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import gl.GlShape2;
import app.gl.ShaderProgram;

import glprogram.TextureCopyProgram;

import util.DensityUtils;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.TransformedVector;

import kotlin.jvm.internal.PropertyReference1Impl;

import render.request.ImageRequest;
import render.request.LayerRequest;

/**
 * Operation whose focused result is always the same frame buffer texture instance. The getters
 * below resolve their lazy delegates by index into the static propertyDelegates table, so each
 * index used in a getValue call must match the entry built in the static block.
 */
public class RoxFocusOperation extends Operation {

  /**
   * Value reported by getEstimatedMemoryConsumptionFactor; nothing else in this class reads it.
   */
  public final float memoryConsumptionFactor = 2;

  /**
   * Each program and texture is built on the first getValue of its delegate, not at construction,
   * so the NO_FOCUS path never creates them.
   */
  public final Operation.LazyProperty<AspectBlurProgram> radialBlurProgramDelegate =
      new Operation.LazyProperty<>(AspectBlurProgram::new);
  public final Operation.LazyProperty<GradientBlurProgram> linearBlurProgramDelegate =
      new Operation.LazyProperty<>(GradientBlurProgram::new);
  public final Operation.LazyProperty<MipMapBlurProgram> mirroredBlurProgramDelegate =
      new Operation.LazyProperty<>(MipMapBlurProgram::new);
  public final Operation.LazyProperty<BlurProgram> gaussianBlurProgramDelegate =
      new Operation.LazyProperty<>(BlurProgram::new);
  /**
   * The source texture holds the padded, downsampled copies of the request. The pre-step texture
   * holds the first blur pass. Each apply method copies the source's base size, level count and
   * size onto the pre-step one, so both share one level layout.
   */
  public final Operation.LazyProperty<TextureBinder> sourceVirtualMipMapTextureDelegate =
      new Operation.LazyProperty<>(TextureBinder::new);
  public final Operation.LazyProperty<TextureBinder> preStepVirtualMipMapTextureDelegate =
      new Operation.LazyProperty<>(TextureBinder::new);
  /**
   * Created at 0x0 with linear filtering. doOperation resizes it to the source texture's width and
   * height before any apply method records into it.
   */
  public final Operation.LazyProperty<BitmapData> frameBufferTextureDelegate =
      new Operation.LazyProperty<>(() -> {
        BitmapData bitmapData = new BitmapData(0, 0, 3, null);
        ImageData.setFilter(bitmapData, GLES20.GL_LINEAR, 0, 2, null);
        return bitmapData;
      });

  /**
   * Each state model is fetched from the state handler on first access and then cached by its Lazy
   * wrapper; the casts in the getters rely on these class arguments.
   */
  public final Lazy<?> editorShowStateHandle = LazyKt.lazy(() -> getStateHandler().getStateModel(EditorShowState.class));
  public final Lazy<?> focusSettingsHandle = LazyKt.lazy(() -> getStateHandler().getStateModel(FocusSettings.class));
  public final Lazy<?> transformSettingsHandle = LazyKt.lazy(() -> getStateHandler().getStateModel(TransformSettings.class));

  //<editor-fold desc="Properties" default-state="expanded">
  public final TextureBinder getSourceVirtualMipMapTexture() {
    // Index 4 is the sourceVirtualMipMapTexture entry. The two getters below use entries 5 and 6
    // in the same way.
    return sourceVirtualMipMapTextureDelegate.getValue(propertyDelegates[4]);
  }
  public final TextureBinder getPreStepVirtualMipMapTexture() {
    return preStepVirtualMipMapTextureDelegate.getValue(propertyDelegates[5]);
  }
  public final BitmapData getFrameBufferTexture() {
    return frameBufferTextureDelegate.getValue(propertyDelegates[6]);
  }
  public final FocusSettings getFocusSettings() {
    return (FocusSettings) focusSettingsHandle.getValue();
  }
  //</editor-fold>

  @Override
  public final ImageData doOperation(LayerRequest requested) {
    // The mode is read once and used both for the early return and for the dispatch at the end, so
    // a settings change mid-render cannot switch branches.
    FocusSettings.MODE focusMode = getFocusSettings().getFocusMode();
    if (focusMode == FocusSettings.MODE.NO_FOCUS) {
      // The pooled request is built from the incoming one and recycled once the source texture is
      // in hand. That texture is returned as is, so no blur program or lazy texture is touched in
      // this mode.
      ImageRequest request = ImageRequest.imageRequestPool.obtain(requested);
      ImageData source = requestSourceAsTexture(request);
      request.recycle();
      return source;
    }
    ImageRequest request = ImageRequest.imageRequestPool.obtain(requested);
    {
      int lodCount;
      {
        // Number of detail levels is ceil(log2(minSide / scale / 100)), where log base 2 comes
        // from dividing by LN2. For example, a minimum side of 2000 at scale 1 gives 2000 / 20 / 5
        // = 20 and log2(20) ≈ 4.32, so lodCount is 5.
        float minSize = Math.min(regionRectBuffer.width(), regionRectBuffer.height());

        float k = minSize / requested.getScale();
        int step = 5;
        lodCount = (int) (float) Math.ceil((float) (Math.log(k / 20 / step) / MathConstants.LN2));
      }

      float scaleTexCoordX = 1;
      float scaleTexCoordY = 1;
      getSourceVirtualMipMapTexture().texCoordScaleX = scaleTexCoordX;
      getSourceVirtualMipMapTexture().texCoordScaleY = scaleTexCoordY;

      // vmip is sized in sample pixels of the request (getSampleWidth and getSampleHeight), not in
      // region units; texCoordScale below converts between the two.
      TextureBinder vmip = getSourceVirtualMipMapTexture();
      int xRes = requested.getSampleWidth();
      int yRes = requested.getSampleHeight();
      MultiRect rect = requested.getRegion();
      // Preview overrides the computed value with a single level. Together with a base size of 0,
      // this means no overlap border is added.
      if (requested.isPreviewMode()) {
        lodCount = 1;
      }
      // Border width in level pixels that pads every level on all four sides. It is 5 for full
      // renders and 0 in preview.
      int baseFocusBlurSampleSize = requested.isPreviewMode() ? 0 : 5;

      vmip.baseSize = baseFocusBlurSampleSize;
      vmip.lodCount = lodCount;
      // Largest side plus the widest possible border. For a 4000x3000 sample at lodCount 5 and
      // base 5: 4000 + 32 * 5 = 4160.
      double maxSize = Math.max(xRes, yRes) + (1 << lodCount) * baseFocusBlurSampleSize;
      // the maximum texture size is queried only once
      if (ImageData.maxTextureSize == 0) {
        int[] maxTextureSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // The queried limit is stored in ImageData.maxTextureSize. The lower of it and
        // textureSizeLimit goes into limitedTextureSize, and both are static, so later calls skip
        // the query.
        ImageData.limitedTextureSize = Math.min(ImageData.maxTextureSize = maxTextureSize[0], ImageData.textureSizeLimit);
      }
      // Levels needed so that the size fits under half the GPU maximum, capped at the 8 steps
      // intBuffer holds. With a 4096 maximum: 4160 / 2048 ≈ 2.03, log2 ≈ 1.02, ceil gives 2, plus
      // 1 is 3 textures. A size at or under 2048 clamps the ratio to 1 and gives a single texture.
      vmip.textureCount = Math.min(8, (int) Math.ceil(DensityUtils.log2(Math.max(maxSize / (ImageData.maxTextureSize / 2.0), 1.0))) + 1);
      vmip.width = xRes;
      vmip.height = yRes;
      // True when the request asks for more detail levels than the texture has units. The last
      // unit then gets a larger border to cover the blur of the levels it cannot store.
      boolean useExtendedBitLimit = lodCount > vmip.getUnitCount();
      // Region units per sample pixel. For example, a region 4000 wide sampled at 1000 gives 4.
      // This is used to turn pixel margins back into region coordinates.
      vmip.texCoordScaleX = rect.width() / xRes;
      vmip.texCoordScaleY = rect.height() / yRes;

      int jobCount = vmip.getUnitCount();
      // Level n is fetched at 1 / 2^n of the sample resolution: full size at level 0, half at
      // level 1, a quarter at level 2.
      for (int level = 0; level < jobCount; level++) {
        int sample = 1 << level;

        boolean lastLevelCouldHasCornerNoise = useExtendedBitLimit && level == vmip.getUnitCount() - 1;
        // Normally the border is the base size. On an extended last level it grows by 2^(lodCount
        // - level). With lodCount 5, three units and base 5, level 2 gets 8 * 5 = 40 pixels
        // instead of 5.
        int sizeOfOverlap = lastLevelCouldHasCornerNoise ? (1 << lodCount - level) * baseFocusBlurSampleSize
            : baseFocusBlurSampleSize;
        int doubleOverlap = sizeOfOverlap * 2;

        // Padded level size. For example, 4000 / 4 + 2 * 5 = 1010 at level 2, or 1080 with the
        // extended border of 40. The max with 1 keeps a tiny request from producing a zero-sized
        // texture.
        int xRes1 = Math.max(xRes / sample + doubleOverlap, 1);
        int yRes1 = Math.max(yRes / sample + doubleOverlap, 1);

        // intBuffer holds four ints per level (width, height, border, doubled border), so levels 0
        // to 7 occupy indices 0 to 31.
        int index = level * 4;
        int[] stepData = vmip.intBuffer;
        stepData[index + 0] = xRes1;
        stepData[index + 1] = yRes1;
        stepData[index + 2] = sizeOfOverlap;
        stepData[index + 3] = doubleOverlap;

        int samplingMethode;
        // A single unit uses trilinear mip-map filtering. With several units, only the extended
        // last level samples mip-maps (nearest between them), and every other level uses plain
        // linear filtering.
        if (vmip.getUnitCount() == 1) {
          samplingMethode = GLES20.GL_LINEAR_MIPMAP_LINEAR;
        } else {
          samplingMethode =
              lastLevelCouldHasCornerNoise
                  ? GLES20.GL_LINEAR_MIPMAP_NEAREST
                  : GLES20.GL_LINEAR;
        }
        ImageData.setFilter((BitmapData) vmip.textures.get(level), samplingMethode, 0, 2, null);

        BitmapData levelTexture = (BitmapData) vmip.textures.get(level);
        // Sized to the padded dimensions before recording starts, so the copied source fills
        // exactly level size plus border.
        levelTexture.setSize(xRes1, yRes1);
        try {
          // Drawing between startRecord and stopRecord goes into this level texture. stopRecord
          // sits in finally so recording ends even if fetching the source throws; the exception is
          // printed and the loop moves on to the next level.
          levelTexture.startRecord(true, 0);
          Poolable poolable = (Poolable) TextureBinder.StepInfo.POOL.obtain();
          TextureBinder.StepInfo face = (TextureBinder.StepInfo) poolable;
          face.xRes = xRes1;
          face.yRes = yRes1;
          // The border is counted in level pixels; times sample it becomes sample pixels. For
          // example, 5 * 4 = 20 at level 2.
          int margin = sizeOfOverlap * sample;
          face.offsetTop = margin;
          face.offsetLeft = margin;
          face.offsetRight = margin;
          face.offsetBottom = margin;
          face.sourceSample = sample;
          float overlap = sizeOfOverlap;
          // Border as a fraction of the padded level, for example 5 / 1010 per side. Left and
          // right share the x fraction; top and bottom share the y fraction.
          float relativeOffsetTop = face.relativeOffsetTop = overlap / yRes1;
          face.relativeOffsetRight = face.relativeOffsetLeft = overlap / xRes1;
          face.relativeOffsetBottom = relativeOffsetTop;

          MultiRect faceRegion = face.region;
          // The region fetched for this level is the requested region grown on each side by the
          // margin in region units. With a 20 pixel margin and a scale of 4, each edge moves out
          // by 80 units.
          faceRegion.copyFrom(rect);
          float scaleX = vmip.texCoordScaleX;
          float scaleY = vmip.texCoordScaleY;
          faceRegion.expandEdges(face.offsetLeft * scaleX, face.offsetTop * scaleY,
              face.offsetRight * scaleX, face.offsetBottom * scaleY);

          // The same pooled request serves every level; its region and sampleScale are overwritten
          // here. This makes the source fetch cover the expanded area at 1 / sample resolution.
          request.setRegion(face.region);
          request.sampleScale = face.sourceSample;
          ImageData source = requestSourceAsTexture(request);

          // The copy program draws the fetched source texture over the level via the shared quad.
          // It is unbound afterwards so the next level starts clean.
          GlShape2 shape = vmip.quad;
          TextureCopyProgram copyProgram = vmip.program;
          shape.bindProgram(copyProgram);
          copyProgram.setTexture(source);
          shape.draw();
          shape.unbind();
          poolable.recycle();
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          levelTexture.stopRecord();
        }
      }

      // unused steps repeat the data of the last step
      for (int i = vmip.getUnitCount(); i < 8; i++) {
        // With N units, slots N to 7 copy slot N - 1, so all 8 slots hold the layout of a real
        // level. This indexing needs getUnitCount() of at least 1.
        int index = i * 4;
        int indexLast = (vmip.getUnitCount() - 1) * 4;
        int[] stepData = vmip.intBuffer;
        stepData[index + 0] = stepData[indexLast + 0];
        stepData[index + 1] = stepData[indexLast + 1];
        stepData[index + 2] = stepData[indexLast + 2];
        stepData[index + 3] = stepData[indexLast + 3];
      }

    }
    // Recycled only after the loop, because every level reused it.
    request.recycle();

    // The result matches the sample size of the request, without borders, so the final passes draw
    // unpadded output.
    getFrameBufferTexture().setSize(getSourceVirtualMipMapTexture().width,
        getSourceVirtualMipMapTexture().height);

    TextureBinder input = getSourceVirtualMipMapTexture();
    // The reused buffer now holds the editor's image rect. The gradient vector below and each
    // apply method's setInput read it.
    regionRectBuffer.set(((EditorShowState) editorShowStateHandle.getValue()).getImageRect());

    // Pooled vector; it is recycled after the apply method has read its source values.
    TransformedVector gradientVector = TransformedVector.pool.obtain();
    {
      // The transform matrix is needed only while locking the vector to the image rect size, so it
      // goes back to its pool right after.
      PooledMatrix matrix = ((TransformSettings) transformSettingsHandle.getValue()).obtainMatrix();
      gradientVector.setTransformationLocked(matrix, regionRectBuffer.width(),
          regionRectBuffer.height());
      matrix.recycle();
    }

    // Focus position, inner and outer radius and angle, in that order. The apply methods read them
    // back through getSourceX, getSourceY, getSourceWidth, getSourceHeight and getSourceRotation.
    gradientVector.setRelativeSource(
        getFocusSettings().getFocusX(),
        getFocusSettings().getFocusY(),
        getFocusSettings().getFocusInnerRadiusValue(),
        getFocusSettings().getFocusOuterRadiusValue(),
        getFocusSettings().getFocusAngle());

    // Blur strength scales with the image: 1 + intensity * minSide / 20. With a minimum side of
    // 2000 and intensity 0.5: 1 + 0.5 * 100 = 51.
    float size = Math.min(regionRectBuffer.width(), regionRectBuffer.height());
    float sizeBoosted = size / 20;

    float blurRadiusExt = 1 + getFocusSettings().getIntensity() * sizeBoosted;
    // Dispatch is by enum position, so reordering FocusSettings.MODE changes which method runs.
    // Ordinal 0 throws, and an ordinal outside 0 to 4 draws nothing into the already resized frame
    // buffer.
    switch (focusMode.ordinal()) {
      case 0:
        throw new IllegalStateException();
      case 1:
        applyRadialBlur(blurRadiusExt, requested.getRegion(), gradientVector);
        break;
      case 2:
        applyMirroredBlur(blurRadiusExt, requested.getRegion(), gradientVector);
        break;
      case 3:
        applyLinearBlur(blurRadiusExt, requested.getRegion(), gradientVector);
        break;
      case 4:
        applyGaussianBlur(blurRadiusExt, requested.getRegion());
        break;
    }
    gradientVector.recycle();

    // Always the same BitmapData instance, overwritten by the next render.
    return getFrameBufferTexture();
  }

  /**
   * Pass one draws from the source levels into the pre-step levels with u_delta (0.5, 0.5). Pass
   * two draws from the pre-step levels into the frame buffer with u_delta (-0.5, 0.5). The centre
   * is the vector's source point, and the two sizes come from its width and height.
   */
  private void applyRadialBlur(float size, MultiRect regionRect, TransformedVector gradientVector) {
    float radialCenterX = gradientVector.getSourceX();
    float radialCenterY = gradientVector.getSourceY();

    float beginGradientPassingRadius = gradientVector.getSourceWidth();
    // Width of the band between the two radii. For example, with width 100 and height 300 it is
    // 200.
    float gradientPassingSize = gradientVector.getSourceHeight() - gradientVector.getSourceWidth();

    // The program is put in use and begun before any glUniform call, since GL applies uniforms to
    // the program currently in use.
    ShaderProgram.useProgram(radialBlurProgramDelegate.getValue(propertyDelegates[0]), false, 3, getSourceVirtualMipMapTexture().getUnitCount(), 1, null);
    AspectBlurProgram aspectBlurProgram = radialBlurProgramDelegate.getValue(propertyDelegates[0]);
    aspectBlurProgram.begin();
    // Input geometry is set before the convert calls below run on the same program.
    aspectBlurProgram.setInput(regionRect, regionRectBuffer, getSourceVirtualMipMapTexture().width, getSourceVirtualMipMapTexture().height);

    float texWidth = getSourceVirtualMipMapTexture().width;
    float texHeight = getSourceVirtualMipMapTexture().height;
    // A location of -1 means it has not been looked up yet. Each location is fetched once per
    // program instance and cached on it, and this pattern repeats for every uniform below.
    if (aspectBlurProgram.texSizeLocation == -1) {
      aspectBlurProgram.texSizeLocation = aspectBlurProgram.getUniformLocation("u_texSize");
    }
    GLES20.glUniform2f(aspectBlurProgram.texSizeLocation, texWidth, texHeight);

    float blurRadius = aspectBlurProgram.convertBlurRadius(size);
    if (aspectBlurProgram.blurRadiusLocation == -1) {
      aspectBlurProgram.blurRadiusLocation = aspectBlurProgram.getUniformLocation("u_blurRadius");
    }
    GLES20.glUniform1f(aspectBlurProgram.blurRadiusLocation, blurRadius);

    float relativeSize = aspectBlurProgram.convertSize(beginGradientPassingRadius);
    if (aspectBlurProgram.sizeLocation == -1) {
      aspectBlurProgram.sizeLocation = aspectBlurProgram.getUniformLocation("u_size");
    }
    GLES20.glUniform1f(aspectBlurProgram.sizeLocation, relativeSize);

    float relativeGradientSize = aspectBlurProgram.convertSize(gradientPassingSize);
    if (aspectBlurProgram.gradientSizeLocation == -1) {
      aspectBlurProgram.gradientSizeLocation = aspectBlurProgram.getUniformLocation("u_gradientSize");
    }
    GLES20.glUniform1f(aspectBlurProgram.gradientSizeLocation, relativeGradientSize);

    float[] startPosition = aspectBlurProgram.convertPosition(radialCenterX, radialCenterY);
    if (aspectBlurProgram.startPositionLocation == -1) {
      aspectBlurProgram.startPositionLocation = aspectBlurProgram.getUniformLocation("u_startPosition");
    }
    GLES20.glUniform2fv(aspectBlurProgram.startPositionLocation, 1, startPosition, 0);

    // tmem takes vmip's base size, level count and dimensions, so pass one writes levels shaped
    // exactly like the source levels.
    TextureBinder vmip = getSourceVirtualMipMapTexture();
    TextureBinder tmem = getPreStepVirtualMipMapTexture();

    int xRes = vmip.width;
    int yRes = vmip.height;
    int baseFocusBlurSampleSize = vmip.baseSize;
    int lodCount = vmip.lodCount;

    tmem.baseSize = baseFocusBlurSampleSize;
    tmem.lodCount = lodCount;
    double maxSize = Math.max(xRes, yRes) + (1 << lodCount) * baseFocusBlurSampleSize;
    // the maximum texture size is queried only once
    if (ImageData.maxTextureSize == 0) {
      int[] maxTextureSize = new int[1];
      GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
      ImageData.limitedTextureSize = Math.min(ImageData.maxTextureSize = maxTextureSize[0], ImageData.textureSizeLimit);
    }
    // Same formula as in doOperation, so for unchanged inputs tmem gets the same number of
    // textures as vmip.
    tmem.textureCount = Math.min(8, (int) Math.ceil(DensityUtils.log2(Math.max(maxSize / (ImageData.maxTextureSize / 2.0), 1.0))) + 1);
    tmem.width = xRes;
    tmem.height = yRes;
    boolean useExtendedBitLimit = lodCount > tmem.getUnitCount();

    int jobCount = tmem.getUnitCount();

    for (int level = 0; level < jobCount; level++) {
      int sample = 1 << level;

      boolean lastLevelCouldHasCornerNoise = useExtendedBitLimit && level == tmem.getUnitCount() - 1;
      // The same border rules as the source levels apply, including the enlarged border on an
      // extended last unit.
      int sizeOfOverlap = lastLevelCouldHasCornerNoise ? (1 << lodCount - level) * baseFocusBlurSampleSize : baseFocusBlurSampleSize;
      int doubleOverlap = sizeOfOverlap * 2;

      int xRes1 = Math.max(xRes / sample + doubleOverlap, 1);
      int yRes1 = Math.max(yRes / sample + doubleOverlap, 1);

      int index = level * 4;
      int[] stepData = tmem.intBuffer;
      stepData[index + 0] = xRes1;
      stepData[index + 1] = yRes1;
      stepData[index + 2] = sizeOfOverlap;
      stepData[index + 3] = doubleOverlap;

      int samplingMethode;
      if (tmem.getUnitCount() == 1) {
        samplingMethode = GLES20.GL_LINEAR_MIPMAP_LINEAR;
      } else {
        samplingMethode =
            lastLevelCouldHasCornerNoise
                ? GLES20.GL_LINEAR_MIPMAP_NEAREST
                : GLES20.GL_LINEAR;
      }
      ImageData.setFilter((BitmapData) tmem.textures.get(level), samplingMethode, 0, 2, null);

      BitmapData levelTexture = (BitmapData) tmem.textures.get(level);
      levelTexture.setSize(xRes1, yRes1);

      try {
        levelTexture.startRecord(true, 0);
        Poolable poolable = (Poolable) TextureBinder.StepInfo.POOL.obtain();
        TextureBinder.StepInfo currentFace = (TextureBinder.StepInfo) poolable;
        currentFace.xRes = xRes1;
        currentFace.yRes = yRes1;
        int margin = sizeOfOverlap * sample;
        currentFace.offsetTop = margin;
        currentFace.offsetLeft = margin;
        currentFace.offsetRight = margin;
        currentFace.offsetBottom = margin;
        currentFace.sourceSample = sample;
        float overlap = sizeOfOverlap;
        float currentSampleTop = overlap / yRes1;
        currentFace.relativeOffsetTop = currentSampleTop;
        float currentSampleLeft = overlap / xRes1;
        currentFace.relativeOffsetLeft = currentSampleLeft;
        currentFace.relativeOffsetRight = currentSampleLeft;
        currentFace.relativeOffsetBottom = currentSampleTop;

        // In pass one the output level carries a border, so the offset is that level's relative
        // border for left/top and right/bottom.
        if (aspectBlurProgram.offsetLocation == -1) {
          aspectBlurProgram.offsetLocation = aspectBlurProgram.getUniformLocation("offset");
        }
        GLES20.glUniform4f(aspectBlurProgram.offsetLocation,
            currentSampleLeft, currentSampleTop,
            currentSampleLeft, currentSampleTop);

        // Hands the source levels to the program as this draw's input.
        aspectBlurProgram.setUniforms(getSourceVirtualMipMapTexture());

        if (aspectBlurProgram.deltaLocation == -1) {
          aspectBlurProgram.deltaLocation = aspectBlurProgram.getUniformLocation("u_delta");
        }
        // Delta for the first pass; the final pass below flips its x component to -0.5.
        GLES20.glUniform2f(aspectBlurProgram.deltaLocation, 0.5f, 0.5f);

        aspectBlurProgram.draw();
        poolable.recycle();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        levelTexture.stopRecord();
      }
    }

    // unused steps repeat the data of the last step
    for (int i = tmem.getUnitCount(); i < 8; i++) {
      int index = i * 4;
      int indexLast = (tmem.getUnitCount() - 1) * 4;
      int[] stepData = tmem.intBuffer;
      stepData[index + 0] = stepData[indexLast + 0];
      stepData[index + 1] = stepData[indexLast + 1];
      stepData[index + 2] = stepData[indexLast + 2];
      stepData[index + 3] = stepData[indexLast + 3];
    }

    // Pass two writes the unpadded result into the frame buffer texture. As with the levels,
    // stopRecord is in finally and exceptions are only printed.
    BitmapData glInstance = getFrameBufferTexture();
    try {
      glInstance.startRecord(true, 0);

      if (aspectBlurProgram.offsetLocation == -1) {
        aspectBlurProgram.offsetLocation = aspectBlurProgram.getUniformLocation("offset");
      }
      // Zero offset, because the frame buffer is sized without a border.
      GLES20.glUniform4f(aspectBlurProgram.offsetLocation, 0, 0, 0, 0);

      // Pass two reads the pre-step levels filled above rather than the source.
      aspectBlurProgram.setUniforms(getPreStepVirtualMipMapTexture());

      if (aspectBlurProgram.deltaLocation == -1) {
        aspectBlurProgram.deltaLocation = aspectBlurProgram.getUniformLocation("u_delta");
      }
      GLES20.glUniform2f(aspectBlurProgram.deltaLocation, -0.5f, 0.5f);

      aspectBlurProgram.draw();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      glInstance.stopRecord();
    }

  }

  /**
   * Runs the same two passes as the radial blur with the gradient program. Instead of a centre and
   * sizes, it gets a start and an end point built from the focus vector.
   */
  public final void applyLinearBlur(float size, MultiRect regionRect, TransformedVector gradientVector) {
    float sourceX = gradientVector.getSourceX();
    float sourceY = gradientVector.getSourceY();
    float sourceRotation = gradientVector.getSourceRotation();

    float beginGradientPassingRadius = gradientVector.getSourceWidth();
    float endGradientPassingRadius = gradientVector.getSourceHeight();

    // Distance between the two radii, for example 250 - 100 = 150. The end point is placed that
    // far above the centre before rotation.
    float next_row = endGradientPassingRadius - beginGradientPassingRadius;


    // Shared four-float buffer (x1, y1, x2, y2) reused by this method and applyMirroredBlur, so
    // both overwrite it on each call.
    float[] points = this.points;
    points[0] = sourceX;
    points[1] = sourceY;
    points[2] = sourceX;
    points[3] = sourceY - next_row;

    // Both points are rotated by the vector's angle about the centre. The start stays at the
    // centre and only the end point moves.
    PooledMatrix matrix = PooledMatrix.obtain();
    matrix.setRotate(sourceRotation, sourceX, sourceY);
    matrix.mapPoints(points);
    matrix.recycle();

    ShaderProgram.useProgram(linearBlurProgramDelegate.getValue(propertyDelegates[1]), false, 3, getSourceVirtualMipMapTexture().getUnitCount(), 1, null);
    GradientBlurProgram linearBlurProgram = linearBlurProgramDelegate.getValue(propertyDelegates[1]);
    linearBlurProgram.begin();
    linearBlurProgram.setInput(regionRect, regionRectBuffer, getSourceVirtualMipMapTexture().width, getSourceVirtualMipMapTexture().height);

    float texWidth = getSourceVirtualMipMapTexture().width;
    float texHeight = getSourceVirtualMipMapTexture().height;
    if (linearBlurProgram.texSizeLocation == -1) {
      linearBlurProgram.texSizeLocation = linearBlurProgram.getUniformLocation("u_texSize");
    }
    GLES20.glUniform2f(linearBlurProgram.texSizeLocation, texWidth, texHeight);

    float blurRadius = linearBlurProgram.convertBlurRadius(size);
    if (linearBlurProgram.blurRadiusLocation == -1) {
      linearBlurProgram.blurRadiusLocation = linearBlurProgram.getUniformLocation("u_blurRadius");
    }
    GLES20.glUniform1f(linearBlurProgram.blurRadiusLocation, blurRadius);

    // Both points are passed through convertPosition before upload; the shader never sees raw
    // image coordinates.
    float[] startPosition = linearBlurProgram.convertPosition(points[0], points[1]);
    if (linearBlurProgram.startPositionLocation == -1) {
      linearBlurProgram.startPositionLocation = linearBlurProgram.getUniformLocation("u_startPosition");
    }
    GLES20.glUniform2fv(linearBlurProgram.startPositionLocation, 1, startPosition, 0);

    float[] endPosition = linearBlurProgram.convertPosition(points[2], points[3]);
    if (linearBlurProgram.endPositionLocation == -1) {
      linearBlurProgram.endPositionLocation = linearBlurProgram.getUniformLocation("u_endPosition");
    }
    GLES20.glUniform2fv(linearBlurProgram.endPositionLocation, 1, endPosition, 0);

    TextureBinder vmip = getSourceVirtualMipMapTexture();
    TextureBinder tmem = getPreStepVirtualMipMapTexture();

    int xRes = vmip.width;
    int yRes = vmip.height;
    int baseFocusBlurSampleSize = vmip.baseSize;
    // lodCount here is taken from the source's level count, so the pre-step level count and overlap
    // follow that value.
    int lodCount = vmip.lodCount;

    // Copies the source layout onto the pre-step texture as in the other apply methods.
    tmem.baseSize = baseFocusBlurSampleSize;
    tmem.lodCount = lodCount;
    double maxSize = Math.max(xRes, yRes) + (1 << lodCount) * baseFocusBlurSampleSize;
    // the maximum texture size is queried only once
    if (ImageData.maxTextureSize == 0) {
      int[] maxTextureSize = new int[1];
      GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
      ImageData.limitedTextureSize = Math.min(ImageData.maxTextureSize = maxTextureSize[0], ImageData.textureSizeLimit);
    }
    tmem.textureCount = Math.min(8, (int) Math.ceil(DensityUtils.log2(Math.max(maxSize / (ImageData.maxTextureSize / 2.0), 1.0))) + 1);
    tmem.width = xRes;
    tmem.height = yRes;
    boolean useExtendedBitLimit = lodCount > tmem.getUnitCount();

    int jobCount = tmem.getUnitCount();

    for (int level = 0; level < jobCount; level++) {
      int sample = 1 << level;

      boolean lastLevelCouldHasCornerNoise = useExtendedBitLimit && level == tmem.getUnitCount() - 1;
      int sizeOfOverlap = lastLevelCouldHasCornerNoise ? (1 << lodCount - level) * baseFocusBlurSampleSize : baseFocusBlurSampleSize;
      int doubleOverlap = sizeOfOverlap * 2;

      int xRes1 = Math.max(xRes / sample + doubleOverlap, 1);
      int yRes1 = Math.max(yRes / sample + doubleOverlap, 1);

      int index = level * 4;
      int[] stepData = tmem.intBuffer;
      stepData[index + 0] = xRes1;
      stepData[index + 1] = yRes1;
      stepData[index + 2] = sizeOfOverlap;
      stepData[index + 3] = doubleOverlap;

      int samplingMethode;
      if (tmem.getUnitCount() == 1) {
        samplingMethode = GLES20.GL_LINEAR_MIPMAP_LINEAR;
      } else {
        samplingMethode =
            lastLevelCouldHasCornerNoise
                ? GLES20.GL_LINEAR_MIPMAP_NEAREST
                : GLES20.GL_LINEAR;
      }
      ImageData.setFilter((BitmapData) tmem.textures.get(level), samplingMethode, 0, 2, null);

      BitmapData levelTexture = (BitmapData) tmem.textures.get(level);
      levelTexture.setSize(xRes1, yRes1);

      try {
        levelTexture.startRecord(true, 0);
        Poolable poolable = (Poolable) TextureBinder.StepInfo.POOL.obtain();
        TextureBinder.StepInfo currentFace = (TextureBinder.StepInfo) poolable;
        currentFace.xRes = xRes1;
        currentFace.yRes = yRes1;
        int margin = sizeOfOverlap * sample;
        currentFace.offsetTop = margin;
        currentFace.offsetLeft = margin;
        currentFace.offsetRight = margin;
        currentFace.offsetBottom = margin;
        currentFace.sourceSample = sample;
        float overlap = sizeOfOverlap;
        float currentSampleTop = overlap / yRes1;
        currentFace.relativeOffsetTop = currentSampleTop;
        float currentSampleLeft = overlap / xRes1;
        currentFace.relativeOffsetLeft = currentSampleLeft;
        currentFace.relativeOffsetRight = currentSampleLeft;
        currentFace.relativeOffsetBottom = currentSampleTop;

        if (linearBlurProgram.offsetLocation == -1) {
          linearBlurProgram.offsetLocation = linearBlurProgram.getUniformLocation("offset");
        }
        GLES20.glUniform4f(linearBlurProgram.offsetLocation,
            currentSampleLeft, currentSampleTop,
            currentSampleLeft, currentSampleTop);

        if (linearBlurProgram.deltaLocation == -1) {
          linearBlurProgram.deltaLocation = linearBlurProgram.getUniformLocation("u_delta");
        }
        GLES20.glUniform2f(linearBlurProgram.deltaLocation, 0.5f, 0.5f);
        // This program takes its level input through bindLodInput, here the source levels, after
        // the offset and delta for this level are set.
        linearBlurProgram.bindLodInput(getSourceVirtualMipMapTexture());
        linearBlurProgram.draw();
        poolable.recycle();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        levelTexture.stopRecord();
      }
    }

    // unused steps repeat the data of the last step
    for (int i = tmem.getUnitCount(); i < 8; i++) {
      int index = i * 4;
      int indexLast = (tmem.getUnitCount() - 1) * 4;
      int[] stepData = tmem.intBuffer;
      stepData[index + 0] = stepData[indexLast + 0];
      stepData[index + 1] = stepData[indexLast + 1];
      stepData[index + 2] = stepData[indexLast + 2];
      stepData[index + 3] = stepData[indexLast + 3];
    }

    BitmapData glInstance = getFrameBufferTexture();
    try {
      glInstance.startRecord(true, 0);

      if (linearBlurProgram.offsetLocation == -1) {
        linearBlurProgram.offsetLocation = linearBlurProgram.getUniformLocation("offset");
      }
      // Zero offset for the border-free frame buffer, then the flipped delta of the second pass.
      GLES20.glUniform4f(linearBlurProgram.offsetLocation, 0, 0, 0, 0);
      if (linearBlurProgram.deltaLocation == -1) {
        linearBlurProgram.deltaLocation = linearBlurProgram.getUniformLocation("u_delta");
      }
      GLES20.glUniform2f(linearBlurProgram.deltaLocation, -0.5f, 0.5f);

      // The pre-step levels written in pass one are the input here.
      linearBlurProgram.bindLodInput(getPreStepVirtualMipMapTexture());

      linearBlurProgram.draw();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      glInstance.stopRecord();
    }

  }

  /**
   * Scratch buffer for the two gradient endpoints, allocated once for the instance.
   */
  public final float[] points = {0, 0, 0, 0};

  /**
   * Two-pass blur like the others, using the mip-map blur program. It is driven by a line through
   * the focus centre at the focus angle, plus the start size and band width.
   */
  public final void applyMirroredBlur(float size, MultiRect regionRect, TransformedVector gradientVector) {
    float sourceX = gradientVector.getSourceX();
    float sourceY = gradientVector.getSourceY();
    float sourceRotation = gradientVector.getSourceRotation();

    float beginGradientPassingRadius = gradientVector.getSourceWidth();

    // Band width between the two radii, for example 300 - 100 = 200 before conversion.
    float current_row = gradientVector.getSourceHeight() - gradientVector.getSourceWidth();

    float[] points = this.points;
    // A horizontal segment 1000 units either side of the centre, rotated below by the focus angle.
    // The shader gets the line's direction through the centre.
    points[0] = sourceX - 1000;
    points[1] = sourceY;
    points[2] = sourceX + 1000;
    points[3] = sourceY;

    PooledMatrix matrix = PooledMatrix.obtain();
    matrix.setRotate(sourceRotation, sourceX, sourceY);
    matrix.mapPoints(points);
    matrix.recycle();

    ShaderProgram.useProgram(mirroredBlurProgramDelegate.getValue(propertyDelegates[2]), false, 3, getSourceVirtualMipMapTexture().getUnitCount(), 1, null);
    MipMapBlurProgram mipMapBlurProgram = mirroredBlurProgramDelegate.getValue(propertyDelegates[2]);
    mipMapBlurProgram.begin();
    mipMapBlurProgram.setInput(regionRect, regionRectBuffer, getSourceVirtualMipMapTexture().width, getSourceVirtualMipMapTexture().height);

    float texWidth = getSourceVirtualMipMapTexture().width;
    float texHeight = getSourceVirtualMipMapTexture().height;
    if (mipMapBlurProgram.texSizeLocation == -1) {
      mipMapBlurProgram.texSizeLocation = mipMapBlurProgram.getUniformLocation("u_texSize");
    }
    GLES20.glUniform2f(mipMapBlurProgram.texSizeLocation, texWidth, texHeight);

    float blurRadius = mipMapBlurProgram.convertBlurRadius(size);
    if (mipMapBlurProgram.blurRadiusLocation == -1) {
      mipMapBlurProgram.blurRadiusLocation = mipMapBlurProgram.getUniformLocation("u_blurRadius");
    }
    GLES20.glUniform1f(mipMapBlurProgram.blurRadiusLocation, blurRadius);

    float relativeSize = mipMapBlurProgram.convertSize(beginGradientPassingRadius);
    if (mipMapBlurProgram.sizeLocation == -1) {
      mipMapBlurProgram.sizeLocation = mipMapBlurProgram.getUniformLocation("u_size");
    }
    GLES20.glUniform1f(mipMapBlurProgram.sizeLocation, relativeSize);

    // Uploaded as u_gradientSize next to u_size, as in the radial blur.
    float relativeGradientSize = mipMapBlurProgram.convertSize(current_row);
    if (mipMapBlurProgram.gradientSizeLocation == -1) {
      mipMapBlurProgram.gradientSizeLocation = mipMapBlurProgram.getUniformLocation("u_gradientSize");
    }
    GLES20.glUniform1f(mipMapBlurProgram.gradientSizeLocation, relativeGradientSize);

    float[] startPosition = mipMapBlurProgram.convertPosition(points[0], points[1]);
    if (mipMapBlurProgram.startPositionLocation == -1) {
      mipMapBlurProgram.startPositionLocation = mipMapBlurProgram.getUniformLocation("u_startPosition");
    }
    GLES20.glUniform2fv(mipMapBlurProgram.startPositionLocation, 1, startPosition, 0);

    float[] endPosition = mipMapBlurProgram.convertPosition(points[2], points[3]);
    if (mipMapBlurProgram.endPositionLocation == -1) {
      mipMapBlurProgram.endPositionLocation = mipMapBlurProgram.getUniformLocation("u_endPosition");
    }
    GLES20.glUniform2fv(mipMapBlurProgram.endPositionLocation, 1, endPosition, 0);

    TextureBinder vmip = getSourceVirtualMipMapTexture();
    TextureBinder tmem = getPreStepVirtualMipMapTexture();

    int xRes = vmip.width;
    int yRes = vmip.height;
    int baseFocusBlurSampleSize = vmip.baseSize;
    // The level count comes from the source texture, so both textures agree on borders and level
    // sizes.
    int lodCount = vmip.lodCount;

    tmem.baseSize = baseFocusBlurSampleSize;
    tmem.lodCount = lodCount;
    double maxSize = Math.max(xRes, yRes) + (1 << lodCount) * baseFocusBlurSampleSize;
    // the maximum texture size is queried only once
    if (ImageData.maxTextureSize == 0) {
      int[] maxTextureSize = new int[1];
      GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
      ImageData.limitedTextureSize = Math.min(ImageData.maxTextureSize = maxTextureSize[0], ImageData.textureSizeLimit);
    }
    tmem.textureCount = Math.min(8, (int) Math.ceil(DensityUtils.log2(Math.max(maxSize / (ImageData.maxTextureSize / 2.0), 1.0))) + 1);
    tmem.width = xRes;
    tmem.height = yRes;
    boolean useExtendedBitLimit = lodCount > tmem.getUnitCount();

    int jobCount = tmem.getUnitCount();

    for (int level = 0; level < jobCount; level++) {
      int sample = 1 << level;

      boolean lastLevelCouldHasCornerNoise = useExtendedBitLimit && level == tmem.getUnitCount() - 1;
      int sizeOfOverlap = lastLevelCouldHasCornerNoise ? (1 << lodCount - level) * baseFocusBlurSampleSize : baseFocusBlurSampleSize;
      int doubleOverlap = sizeOfOverlap * 2;

      int xRes1 = Math.max(xRes / sample + doubleOverlap, 1);
      int yRes1 = Math.max(yRes / sample + doubleOverlap, 1);

      int index = level * 4;
      int[] stepData = tmem.intBuffer;
      stepData[index + 0] = xRes1;
      stepData[index + 1] = yRes1;
      stepData[index + 2] = sizeOfOverlap;
      stepData[index + 3] = doubleOverlap;

      int samplingMethode;
      if (tmem.getUnitCount() == 1) {
        samplingMethode = GLES20.GL_LINEAR_MIPMAP_LINEAR;
      } else {
        samplingMethode =
            lastLevelCouldHasCornerNoise
                ? GLES20.GL_LINEAR_MIPMAP_NEAREST
                : GLES20.GL_LINEAR;
      }
      ImageData.setFilter((BitmapData) tmem.textures.get(level), samplingMethode, 0, 2, null);

      BitmapData levelTexture = (BitmapData) tmem.textures.get(level);
      levelTexture.setSize(xRes1, yRes1);

      try {
        levelTexture.startRecord(true, 0);
        Poolable poolable = (Poolable) TextureBinder.StepInfo.POOL.obtain();
        TextureBinder.StepInfo currentFace = (TextureBinder.StepInfo) poolable;
        currentFace.xRes = xRes1;
        currentFace.yRes = yRes1;
        int margin = sizeOfOverlap * sample;
        currentFace.offsetTop = margin;
        currentFace.offsetLeft = margin;
        currentFace.offsetRight = margin;
        currentFace.offsetBottom = margin;
        currentFace.sourceSample = sample;
        float overlap = sizeOfOverlap;
        float currentSampleTop = overlap / yRes1;
        currentFace.relativeOffsetTop = currentSampleTop;
        float currentSampleLeft = overlap / xRes1;
        currentFace.relativeOffsetLeft = currentSampleLeft;
        currentFace.relativeOffsetRight = currentSampleLeft;
        currentFace.relativeOffsetBottom = currentSampleTop;

        if (mipMapBlurProgram.offsetLocation == -1) {
          mipMapBlurProgram.offsetLocation = mipMapBlurProgram.getUniformLocation("offset");
        }
        GLES20.glUniform4f(mipMapBlurProgram.offsetLocation,
            currentSampleLeft, currentSampleTop,
            currentSampleLeft, currentSampleTop);

        if (mipMapBlurProgram.deltaLocation == -1) {
          mipMapBlurProgram.deltaLocation = mipMapBlurProgram.getUniformLocation("u_delta");
        }
        GLES20.glUniform2f(mipMapBlurProgram.deltaLocation, 0.5f, 0.5f);
        // Here setUniforms runs after the delta upload; it binds the source levels for this
        // level's draw.
        mipMapBlurProgram.setUniforms(getSourceVirtualMipMapTexture());
        mipMapBlurProgram.draw();
        poolable.recycle();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        levelTexture.stopRecord();
      }
    }

    // unused steps repeat the data of the last step
    for (int i = tmem.getUnitCount(); i < 8; i++) {
      int index = i * 4;
      int indexLast = (tmem.getUnitCount() - 1) * 4;
      int[] stepData = tmem.intBuffer;
      stepData[index + 0] = stepData[indexLast + 0];
      stepData[index + 1] = stepData[indexLast + 1];
      stepData[index + 2] = stepData[indexLast + 2];
      stepData[index + 3] = stepData[indexLast + 3];
    }

    BitmapData glInstance = getFrameBufferTexture();
    try {
      glInstance.startRecord(true, 0);

      if (mipMapBlurProgram.offsetLocation == -1) {
        mipMapBlurProgram.offsetLocation = mipMapBlurProgram.getUniformLocation("offset");
      }
      GLES20.glUniform4f(mipMapBlurProgram.offsetLocation, 0, 0, 0, 0);
      if (mipMapBlurProgram.deltaLocation == -1) {
        mipMapBlurProgram.deltaLocation = mipMapBlurProgram.getUniformLocation("u_delta");
      }
      GLES20.glUniform2f(mipMapBlurProgram.deltaLocation, -0.5f, 0.5f);

      // Pass two binds the pre-step levels as input after the offset and delta are set.
      mipMapBlurProgram.setUniforms(getPreStepVirtualMipMapTexture());

      mipMapBlurProgram.draw();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      glInstance.stopRecord();
    }

  }

  /**
   * Plain two-pass blur that takes only the texture size and radius. It has no position, size or
   * gradient uniforms, so the focus vector is not needed.
   */
  public final void applyGaussianBlur(float size, MultiRect regionRect) {

    ShaderProgram.useProgram(gaussianBlurProgramDelegate.getValue(propertyDelegates[3]), false, 3, getSourceVirtualMipMapTexture().getUnitCount(), 1, null);
    BlurProgram blurProgram = gaussianBlurProgramDelegate.getValue(propertyDelegates[3]);
    blurProgram.begin();
    blurProgram.setInput(regionRect, regionRectBuffer, getSourceVirtualMipMapTexture().width, getSourceVirtualMipMapTexture().height);

    float texWidth = getSourceVirtualMipMapTexture().width;
    float texHeight = getSourceVirtualMipMapTexture().height;
    if (blurProgram.texSizeLocation == -1) {
      blurProgram.texSizeLocation = blurProgram.getUniformLocation("u_texSize");
    }
    GLES20.glUniform2f(blurProgram.texSizeLocation, texWidth, texHeight);

    float blurRadius = blurProgram.convertBlurRadius(size);
    if (blurProgram.blurRadiusLocation == -1) {
      blurProgram.blurRadiusLocation = blurProgram.getUniformLocation("u_blurRadius");
    }
    GLES20.glUniform1f(blurProgram.blurRadiusLocation, blurRadius);

    // Unlike the other apply methods, vmip names the pre-step texture here and source the source
    // texture. The pre-step levels are written and the source levels read.
    TextureBinder vmip = getPreStepVirtualMipMapTexture();
    TextureBinder source = getSourceVirtualMipMapTexture();
    int xRes = source.width;
    int yRes = source.height;
    int baseFocusBlurSampleSize = source.baseSize;
    int lodCount = source.lodCount;

    vmip.baseSize = baseFocusBlurSampleSize;
    vmip.lodCount = lodCount;
    double maxSize = Math.max(xRes, yRes) + (1 << lodCount) * baseFocusBlurSampleSize;
    // the maximum texture size is queried only once
    if (ImageData.maxTextureSize == 0) {
      int[] maxTextureSize = new int[1];
      GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
      ImageData.limitedTextureSize = Math.min(ImageData.maxTextureSize = maxTextureSize[0], ImageData.textureSizeLimit);
    }
    // Same texture count rule as the source texture, computed from the copied size and level
    // count.
    vmip.textureCount = Math.min(8, (int) Math.ceil(DensityUtils.log2(Math.max(maxSize / (ImageData.maxTextureSize / 2.0), 1.0))) + 1);
    vmip.width = xRes;
    vmip.height = yRes;
    boolean useExtendedBitLimit = lodCount > vmip.getUnitCount();

    int jobCount = vmip.getUnitCount();
    for (int level = 0; level < jobCount; level++) {
      int sample = 1 << level;

      boolean lastLevelCouldHasCornerNoise = useExtendedBitLimit && level == vmip.getUnitCount() - 1;
      int sizeOfOverlap = lastLevelCouldHasCornerNoise ? (1 << lodCount - level) * baseFocusBlurSampleSize : baseFocusBlurSampleSize;
      int doubleOverlap = sizeOfOverlap * 2;

      int xRes1 = Math.max(xRes / sample + doubleOverlap, 1);
      int yRes1 = Math.max(yRes / sample + doubleOverlap, 1);

      int index = level * 4;
      int[] stepData = vmip.intBuffer;
      stepData[index + 0] = xRes1;
      stepData[index + 1] = yRes1;
      stepData[index + 2] = sizeOfOverlap;
      stepData[index + 3] = doubleOverlap;

      int samplingMethode;
      if (vmip.getUnitCount() == 1) {
        samplingMethode = GLES20.GL_LINEAR_MIPMAP_LINEAR;
      } else {
        samplingMethode =
            lastLevelCouldHasCornerNoise
                ? GLES20.GL_LINEAR_MIPMAP_NEAREST
                : GLES20.GL_LINEAR;
      }
      ImageData.setFilter((BitmapData) vmip.textures.get(level), samplingMethode, 0, 2, null);

      BitmapData levelTexture = (BitmapData) vmip.textures.get(level);
      levelTexture.setSize(xRes1, yRes1);

      try {
        levelTexture.startRecord(true, 0);
        Poolable poolable = (Poolable) TextureBinder.StepInfo.POOL.obtain();
        TextureBinder.StepInfo currentFace = (TextureBinder.StepInfo) poolable;
        currentFace.xRes = xRes1;
        currentFace.yRes = yRes1;
        int margin = sizeOfOverlap * sample;
        currentFace.offsetTop = margin;
        currentFace.offsetLeft = margin;
        currentFace.offsetRight = margin;
        currentFace.offsetBottom = margin;
        currentFace.sourceSample = sample;
        float overlap = sizeOfOverlap;
        float currentSampleTop = overlap / yRes1;
        currentFace.relativeOffsetTop = currentSampleTop;
        float currentSampleLeft = overlap / xRes1;
        currentFace.relativeOffsetLeft = currentSampleLeft;
        currentFace.relativeOffsetRight = currentSampleLeft;
        currentFace.relativeOffsetBottom = currentSampleTop;

        if (blurProgram.offsetLocation == -1) {
          blurProgram.offsetLocation = blurProgram.getUniformLocation("offset");
        }
        GLES20.glUniform4f(blurProgram.offsetLocation,
            currentSampleLeft, currentSampleTop,
            currentSampleLeft, currentSampleTop);

        if (blurProgram.deltaLocation == -1) {
          blurProgram.deltaLocation = blurProgram.getUniformLocation("u_delta");
        }
        GLES20.glUniform2f(blurProgram.deltaLocation, 0.5f, 0.5f);

        // Pass one takes the source levels as input.
        blurProgram.bindLodInput(getSourceVirtualMipMapTexture());

        blurProgram.draw();
        poolable.recycle();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        levelTexture.stopRecord();
      }
    }

    // unused steps repeat the data of the last step
    for (int i = vmip.getUnitCount(); i < 8; i++) {
      int index = i * 4;
      int indexLast = (vmip.getUnitCount() - 1) * 4;
      int[] stepData = vmip.intBuffer;
      stepData[index + 0] = stepData[indexLast + 0];
      stepData[index + 1] = stepData[indexLast + 1];
      stepData[index + 2] = stepData[indexLast + 2];
      stepData[index + 3] = stepData[indexLast + 3];
    }

    BitmapData glInstance = getFrameBufferTexture();
    try {
      glInstance.startRecord(true, 0);

      if (blurProgram.offsetLocation == -1) {
        blurProgram.offsetLocation = blurProgram.getUniformLocation("offset");
      }
      GLES20.glUniform4f(blurProgram.offsetLocation, 0, 0, 0, 0);

      // Pass two switches the input to the pre-step levels before the delta is flipped.
      blurProgram.bindLodInput(getPreStepVirtualMipMapTexture());

      if (blurProgram.deltaLocation == -1) {
        blurProgram.deltaLocation = blurProgram.getUniformLocation("u_delta");
      }
      GLES20.glUniform2f(blurProgram.deltaLocation, -0.5f, 0.5f);

      blurProgram.draw();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      glInstance.stopRecord();
    }

  }

  @Override
  public final float getEstimatedMemoryConsumptionFactor() {
    return memoryConsumptionFactor;
  }

  @Override
  public final void flagAsDirty() {
    // Only forwards to Operation; no state of this class is reset here.
    super.flagAsDirty();
  }

  /**
   * Pooled rect taken once per instance in the initializer below and kept for the object's
   * lifetime. doOperation overwrites it with the image rect on each render.
   */
  public final MultiRect regionRectBuffer;

  {
    MultiRect region = MultiRect.obtain();
    regionRectBuffer = region;
  }

  /**
   * Property references passed to the lazy delegates' getValue. They are shared by all instances
   * because the array is static.
   */
  public static final KProperty<Object>[] propertyDelegates;

  static {
    // Seven entries, in a fixed order: 0 radial, 1 linear, 2 mirrored, 3 gaussian, 4 source
    // texture, 5 pre-step texture, 6 frame buffer. The indices used in the getters and apply
    // methods depend on this order.
    KProperty<Object>[] kPropertyArr = new KProperty[7];
    PropertyReference1Impl kPropertyImpl = new PropertyReference1Impl(RoxFocusOperation.class, "radialBlurProgram", "getRadialBlurProgram()Lly/img/android/pesdk/backend/opengl/programs/GlProgramRadialBlur;", 0);
    kPropertyArr[0] = kPropertyImpl;
    kPropertyArr[1] = new PropertyReference1Impl(RoxFocusOperation.class, "linearBlurProgram", "getLinearBlurProgram()Lly/img/android/pesdk/backend/opengl/programs/GlProgramLinearBlur;", 0);
    kPropertyArr[2] = new PropertyReference1Impl(RoxFocusOperation.class, "mirroredBlurProgram", "getMirroredBlurProgram()Lly/img/android/pesdk/backend/opengl/programs/GlProgramMirroredBlur;", 0);
    kPropertyArr[3] = new PropertyReference1Impl(RoxFocusOperation.class, "gaussianBlurProgram", "getGaussianBlurProgram()Lly/img/android/pesdk/backend/opengl/programs/GlProgramGaussianBlur;", 0);
    kPropertyArr[4] = new PropertyReference1Impl(RoxFocusOperation.class, "sourceVirtualMipMapTexture", "getSourceVirtualMipMapTexture()Lly/img/android/opengl/textures/GlVirtualMipMapTexture;", 0);
    kPropertyArr[5] = new PropertyReference1Impl(RoxFocusOperation.class, "preStepVirtualMipMapTexture", "getPreStepVirtualMipMapTexture()Lly/img/android/opengl/textures/GlVirtualMipMapTexture;", 0);
    kPropertyArr[6] = new PropertyReference1Impl(RoxFocusOperation.class, "frameBufferTexture", "getFrameBufferTexture()Lly/img/android/opengl/textures/GlFrameBufferTexture;", 0);
    propertyDelegates = kPropertyArr;
  }

}
