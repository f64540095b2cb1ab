package ly.img.android.pesdk.utils;

import android.animation.TypeEvaluator;

/** Animates between two numbers of any kind; the animated value is a Double. */
public final class NumberEvaluator implements TypeEvaluator<Number> {
    @Override
    public Double evaluate(float fraction, Number startValue, Number endValue) {
        double start = startValue.doubleValue();
        return start + fraction * (endValue.doubleValue() - start);
    }
}
