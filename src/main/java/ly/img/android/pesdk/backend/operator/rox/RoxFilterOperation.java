package ly.img.android.pesdk.backend.operator.rox;

import android.opengl.GLES20;

import app.filter.DuotoneProgram;
import app.filter.LutFilterProgram;
import app.filter2.Filter;
import app.filter2.LutFilter;
import app.filter2.ToneFilter;
import app.gltexture.ImageData;
import app.layer.render.LinearTextureFactory;
import app.operation.Operation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import ly.img.android.opengl.textures.GlImageTexture;
import ly.img.android.pesdk.backend.model.state.FilterSettings;

import render.request.LayerRequest;

/**
 * Applies the chosen filter of FilterSettings to the source texture: a LUT filter through its
 * lookup texture, a duotone filter through its dark and light colours, both at the chosen
 * intensity. Without a filter the source texture is returned.
 */
public final class RoxFilterOperation extends RoxShaderPassOperation {
  public static final KProperty<Object>[] $$delegatedProperties;
  public final Operation.LazyProperty lutProgramLazy;
  public final Operation.LazyProperty duotoneProgramLazy;
  public final Operation.LazyProperty lutTextureLazy;
  public final Lazy settingsLazy;
  /** The LUT filter whose image is on the lookup texture, so it is uploaded only on a change. */
  public LutFilter loadedLut;

  // Property references that key the lazily created programs and textures; every getValue below
  // relies on this order.
  static {
    KProperty[] properties = new KProperty[3];
    properties[0] = new PropertyReference1Impl(RoxFilterOperation.class, "lutProgram",
        "getLutProgram()Lapp/filter/LutFilterProgram;", 0);
    properties[1] = new PropertyReference1Impl(RoxFilterOperation.class, "duotoneProgram",
        "getDuotoneProgram()Lapp/filter/DuotoneProgram;", 0);
    properties[2] = new PropertyReference1Impl(RoxFilterOperation.class, "lutTexture",
        "getLutTexture()Lly/img/android/opengl/textures/GlImageTexture;", 0);
    $$delegatedProperties = properties;
  }

  public RoxFilterOperation() {
    this.lutProgramLazy = new Operation.LazyProperty<>(() -> new LutFilterProgram());
    this.duotoneProgramLazy = new Operation.LazyProperty<>(() -> new DuotoneProgram());
    this.lutTextureLazy = new Operation.LazyProperty<>(new LinearTextureFactory());
    this.settingsLazy = (Lazy) LazyKt.lazy(() -> getStateHandler().getStateModel(FilterSettings.class));
  }

  public final FilterSettings getFilterSettings() {
    return (FilterSettings) this.settingsLazy.getValue();
  }

  @Override
  public final ImageData doOperation(LayerRequest requested) {
    ImageData imageData = requestSource(requested);
    Filter filter = getFilterSettings().getFilterValue();
    if (!(filter instanceof LutFilter) && !(filter instanceof ToneFilter)) {
      return imageData;
    }
    float intensity = getFilterSettings().getFilterIntensityValue();
    return drawIntoFrameBuffer(imageData, () -> {
      if (filter instanceof LutFilter) {
        LutFilter lut = (LutFilter) filter;
        GlImageTexture lutTexture = (GlImageTexture) this.lutTextureLazy.getValue($$delegatedProperties[2]);
        if (lut != loadedLut) {
          lutTexture.setBitmap(lut.getLutBitmap());
          loadedLut = lut;
        }
        LutFilterProgram program = (LutFilterProgram) this.lutProgramLazy.getValue($$delegatedProperties[0]);
        program.setExternalTexture(imageData.isExternalTexture());
        program.useProgram();
        program.bindImage(imageData);
        program.bindLutTexture(lutTexture);
        if (program.texResLocation == -1)
          program.texResLocation = program.getUniformLocation("u_texRes");
        GLES20.glUniform1f(program.texResLocation, lut.getTextureSize());
        if (program.hTileCountLocation == -1)
          program.hTileCountLocation = program.getUniformLocation("u_hTileCount");
        GLES20.glUniform1f(program.hTileCountLocation, lut.horizontalTileCount);
        if (program.vTileCountLocation == -1)
          program.vTileCountLocation = program.getUniformLocation("u_vTileCount");
        GLES20.glUniform1f(program.vTileCountLocation, lut.verticalTileCount);
        if (program.intensityLocation == -1)
          program.intensityLocation = program.getUniformLocation("u_intensity");
        GLES20.glUniform1f(program.intensityLocation, intensity);
        program.draw();
      } else {
        ToneFilter tone = (ToneFilter) filter;
        DuotoneProgram program = (DuotoneProgram) this.duotoneProgramLazy.getValue($$delegatedProperties[1]);
        program.setExternalTexture(imageData.isExternalTexture());
        program.useProgram();
        program.bindImage(imageData);
        program.setLightColor(tone.levelX);
        program.setDarkColor(tone.levelY);
        // The slider runs from the filter's minimum (0.5 for a duotone) to 1, mapped to 0 (the
        // plain duotone) up to 1 (brightened tones).
        if (program.intensityLocation == -1)
          program.intensityLocation = program.getUniformLocation("u_intensity");
        GLES20.glUniform1f(program.intensityLocation, (intensity - tone.getMinIntensity()) * 2.0F);
        program.draw();
      }
    });
  }
}
