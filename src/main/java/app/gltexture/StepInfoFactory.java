/*
 * Singleton zero-argument Kotlin lambda that builds a fresh TextureBinder.StepInfo holding default
 * values; StepInfoPool passes INSTANCE to its ObjectPool superclass.
 */
package app.gltexture;

import app.transform.MultiRect;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StepInfoFactory extends Lambda implements Function0 {
    public static final StepInfoFactory INSTANCE = new StepInfoFactory();

    public StepInfoFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new TextureBinder.StepInfo((MultiRect) null, 0, 0, 0, 0, 0, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 4095, (DefaultConstructorMarker) null);
    }
}
