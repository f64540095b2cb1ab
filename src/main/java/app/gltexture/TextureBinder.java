/*
 * Binds up to eight image textures to consecutive texture units and uploads their unit numbers to
 * a sampler-array uniform, next to a texture-copy program, a quad shape and drawing state such as
 * alpha, scale and size. The constructor prepares eight 1×1 BitmapData slots, so textures always
 * holds eight entries, and textureCount picks how many of them bindTextures uses, never fewer than
 * one. StepInfo is a mutable pooled record of a region, its resolution and per-edge offsets in
 * whole and relative units, recycled through its static StepInfoPool, which is built with
 * StepInfoFactory.
 */
package app.gltexture;

import android.opengl.GLES20;

import java.util.ArrayList;

import app.transform.MultiRect;
import app.transform.Poolable;
import gl.EditorContext;
import gl.GlShape2;
import gl.ShapeConstants;
import glutil.GlUtils;
import pool.ObjectPool;
import glprogram.TextureCopyProgram;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TextureBinder extends EditorContext {
    public float alpha = 1.0f;
    public int gravity;

    public final TextureCopyProgram program = new TextureCopyProgram();

    /**
     * Fixed list of eight slots filled in the constructor; bindTextures reads indices 0 to
     * getUnitCount()-1, so a textureCount above eight would index past the list and throw.
     */
    public final ArrayList<BitmapData> textures;
    public final GlShape2 quad;
    public final int[] intBuffer = new int[32];
    /**
     * Sampler unit index for each of the eight shader slots, rewritten in full by every
     * bindTextures call before it is uploaded.
     */
    public final int[] unitIndices;
    public float scale;

    public int width;

    /**
     * Number of textures bindTextures binds; zero or a negative value is treated as one through
     * getUnitCount.
     */
    public int textureCount;

    public int height;

    public int layer;

    /**
     * Region units per level-0 texel: multiplies overlaps in texels into margins of the region.
     */
    public float texCoordScaleX = 1.0f;
    public float texCoordScaleY = 1.0f;
    /**
     * Overlap border of each level in its own texels, and the number of detail levels wanted.
     */
    public int baseSize;
    public int lodCount;

    public TextureBinder() {
        super(null, 1, null);
        ArrayList<BitmapData> arrayList = new ArrayList<>(8);
        for (int i = 0; i < 8; i++) {
            BitmapData bitmapData = new BitmapData(1, 1);
            // 9729 and 33071 are the OpenGL values of GL_LINEAR and GL_CLAMP_TO_EDGE, each passed
            // twice to setBehave.
            bitmapData.setBehave(9729, 9729, 33071, 33071);
            arrayList.add(bitmapData);
        }
        this.textures = arrayList;
        this.quad = new GlShape2(ShapeConstants.DEFAULT_VERTICES, true);
        int[] indices = new int[8];
        for (int i = 0; i < 8; i++) {
            indices[i] = 0;
        }
        this.unitIndices = indices;
        this.scale = 1.0f;
    }

    /**
     * Binds textures 0 to getUnitCount()-1 to units GL_TEXTURE0 onward, then uploads eight sampler
     * indices to samplerLocation; glUniform1iv writes to the program currently in use, so that
     * program must be bound first. Example: textureCount 3 binds textures 0, 1 and 2 to units 0, 1
     * and 2 and uploads [0,1,2,2,2,2,2,2].
     */
    public final void bindTextures(int samplerLocation, int textureSlot) {
        // 获取当前活动的纹理单元数量
        int unitCount = getUnitCount();
        if (unitCount > 0) {
            int i = 0;
            while (true) {
                int nextIndex = i + 1;
                int[] unitIndices = this.unitIndices;
                
                // 获取对应的纹理数据
                ImageData textureData = this.textures.get(i);
                
                // 计算纹理单元常量（GL_TEXTURE0 + 索引）
                int currentTextureUnit = 33984 + i;
                
                // 绑定纹理到当前纹理单元
                GLES20.glActiveTexture(currentTextureUnit);
                GLES20.glBindTexture(textureData.textureTarget, textureData.getTextureHandle());
                GlUtils.checkGlError();
                
                // 设置当前纹理单元索引
                unitIndices[i] = currentTextureUnit - 33984;
                
                // 如果已经处理完所有纹理，退出循环
                if (nextIndex >= unitCount) {
                    break;
                }
                i = nextIndex;
            }
        }
        
        // 将剩余纹理单元填充为最后一个活动纹理单元
        int activeCount = getUnitCount();
        // Slots past the active count are pointed at the last bound unit instead of keeping
        // indices from an earlier call with more textures, so every uploaded entry names a unit
        // this call bound.
        if (activeCount < 8) {
            int i2 = activeCount;
            while (true) {
                int nextIndex = i2 + 1;
                int[] unitIndices2 = this.unitIndices;
                // getUnitCount() is at least 1, so this index is never -1; with textureCount 0 all
                // eight entries become 0.
                unitIndices2[i2] = unitIndices2[getUnitCount() - 1];
                if (nextIndex >= 8) {
                    break;
                }
                i2 = nextIndex;
            }
        }
        
        // 设置纹理采样器数组
        GLES20.glUniform1iv(samplerLocation, 8, this.unitIndices, 0);
    }

    /**
     * Floors textureCount at 1, so bindTextures always binds at least texture 0 and the fill
     * step's getUnitCount()-1 stays in range.
     */
    public final int getUnitCount() {
        return Math.max(this.textureCount, 1);
    }

    @Override
    public final void onRelease() {
    }

    /**
     * Mutable, poolable record of one step: a region, its resolution, per-edge offsets in whole
     * units and as floats, and a sample factor; recycle returns it to the shared POOL.
     */
    public static final class StepInfo implements Poolable {
        public static final StepInfoPool POOL = new StepInfoPool();
        /**
         * Link for chaining instances, read and written only through getNext and setNext under the
         * Poolable contract.
         */
        public Poolable next;
        public MultiRect region;
        public int xRes;
        public int yRes;
        public int offsetTop;
        public int offsetLeft;
        public int offsetRight;
        public int offsetBottom;
        public float relativeOffsetTop;
        public float relativeOffsetLeft;
        public float relativeOffsetRight;
        public float relativeOffsetBottom;
        public float sourceSample;

        /**
         * Delegates to the full constructor, giving the same defaults that StepInfoFactory
         * produces.
         */
        public StepInfo() {
            this((MultiRect) null, 0, 0, 0, 0, 0, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 4095, (DefaultConstructorMarker) null);
        }

        // 参数值未被使用，所有字段均取默认值
        public StepInfo(MultiRect region, int xRes, int yRes, int offsetTop, int offsetLeft, int offsetRight, int offsetBottom, float relativeOffsetTop, float relativeOffsetLeft, float relativeOffsetRight, float relativeOffsetBottom, float sourceSample, int defaultsMask, DefaultConstructorMarker marker) {
            // Each instance gets its own region from obtainSet; hashCode calls region.hashCode()
            // directly, so region must stay non-null.
            MultiRect obtainSet = MultiRect.obtainSet(0.0f, 0.0f, 0.0f, 0.0f);
            this.region = obtainSet;
            this.xRes = 0;
            this.yRes = 0;
            this.offsetTop = 0;
            this.offsetLeft = 0;
            this.offsetRight = 0;
            this.offsetBottom = 0;
            this.relativeOffsetTop = 0.0f;
            this.relativeOffsetLeft = 0.0f;
            this.relativeOffsetRight = 0.0f;
            this.relativeOffsetBottom = 0.0f;
            // sourceSample starts at 1, not 0, and clearState restores the same value.
            this.sourceSample = 1.0f;
        }

        /**
         * Resets region in place rather than replacing it, so the region object stays with this
         * instance across reuse, and puts the offsets and sourceSample back to their constructed
         * defaults.
         */
        @Override
        public final void clearState() {
            this.region.reset();
            this.offsetTop = 0;
            this.offsetLeft = 0;
            this.offsetRight = 0;
            this.offsetBottom = 0;
            this.relativeOffsetTop = 0.0f;
            this.relativeOffsetLeft = 0.0f;
            this.relativeOffsetRight = 0.0f;
            this.relativeOffsetBottom = 0.0f;
            this.sourceSample = 1.0f;
        }

        /**
         * Compares every field; region goes through a null-safe equals, and the floats are boxed,
         * so they compare as Float.equals does: NaN equals NaN, while 0.0f and -0.0f differ,
         * matching the Float.hashCode values used in hashCode.
         */
        @Override
        public final boolean equals(Object obj) {
            // 检查是否是同一个对象
            if (this == obj) {
                return true;
            }
            
            // 检查类型匹配
            if (!(obj instanceof StepInfo)) {
                return false;
            }
            
            StepInfo other = (StepInfo) obj;
            
            // 比较区域对象
            if (!Intrinsics.areEqual(this.region, other.region)) {
                return false;
            }
            
            // 比较整数字段
            if (this.xRes != other.xRes) return false;
            if (this.yRes != other.yRes) return false;
            if (this.offsetTop != other.offsetTop) return false;
            if (this.offsetLeft != other.offsetLeft) return false;
            if (this.offsetRight != other.offsetRight) return false;
            if (this.offsetBottom != other.offsetBottom) return false;
            
            // 比较浮点字段
            if (!Intrinsics.areEqual((Object) this.relativeOffsetTop, other.relativeOffsetTop)) return false;
            if (!Intrinsics.areEqual((Object) this.relativeOffsetLeft, other.relativeOffsetLeft)) return false;
            if (!Intrinsics.areEqual((Object) this.relativeOffsetRight, other.relativeOffsetRight)) return false;
            if (!Intrinsics.areEqual((Object) this.relativeOffsetBottom, other.relativeOffsetBottom)) return false;
            if (!Intrinsics.areEqual((Object) this.sourceSample, other.sourceSample)) return false;
            
            // 所有字段比较均通过，对象相等
            return true;
        }

        /**
         * Folds the fields in the same order as equals with a multiply-by-31 chain, the last field
         * added without a further multiply; since every field is mutable, an instance changed
         * while stored in a hash set or map can no longer be found there.
         */
        @Override
        public final int hashCode() {
            int result = this.region.hashCode() * 31;
            result = (result + Integer.hashCode(this.xRes)) * 31;
            result = (result + Integer.hashCode(this.yRes)) * 31;
            result = (result + Integer.hashCode(this.offsetTop)) * 31;
            result = (result + Integer.hashCode(this.offsetLeft)) * 31;
            result = (result + Integer.hashCode(this.offsetRight)) * 31;
            result = (result + Integer.hashCode(this.offsetBottom)) * 31;
            result = (result + Float.hashCode(this.relativeOffsetTop)) * 31;
            result = (result + Float.hashCode(this.relativeOffsetLeft)) * 31;
            result = (result + Float.hashCode(this.relativeOffsetRight)) * 31;
            result = (result + Float.hashCode(this.relativeOffsetBottom)) * 31;
            return Float.hashCode(this.sourceSample) + result;
        }

        /**
         * Hands this instance to the shared POOL; after this call it belongs to the pool, and the
         * caller should not use it again.
         */
        @Override
        public final void recycle() {
            POOL.recycle(this);
        }

        @Override
        public final Poolable getNext() {
            return this.next;
        }

        @Override
        public final void setNext(Poolable poolable) {
            this.next = poolable;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("StepInfo(region=");
            sb.append(this.region);
            sb.append(", xRes=");
            sb.append(this.xRes);
            sb.append(", yRes=");
            sb.append(this.yRes);
            sb.append(", offsetTop=");
            sb.append(this.offsetTop);
            sb.append(", offsetLeft=");
            sb.append(this.offsetLeft);
            sb.append(", offsetRight=");
            sb.append(this.offsetRight);
            sb.append(", offsetBottom=");
            sb.append(this.offsetBottom);
            sb.append(", relativeOffsetTop=");
            sb.append(this.relativeOffsetTop);
            sb.append(", relativeOffsetLeft=");
            sb.append(this.relativeOffsetLeft);
            sb.append(", relativeOffsetRight=");
            sb.append(this.relativeOffsetRight);
            sb.append(", relativeOffsetBottom=");
            sb.append(this.relativeOffsetBottom);
            sb.append(", sourceSample=");
            sb.append(this.sourceSample);
            sb.append(')');
            return sb.toString();
        }

        /**
         * Pool of StepInfo objects, built with 16 and the StepInfoFactory singleton, whose invoke
         * creates a default StepInfo.
         */
        public static final class StepInfoPool extends ObjectPool<StepInfo> {
            public StepInfoPool() {
                super(16, StepInfoFactory.INSTANCE);
            }
        }
    }
}
