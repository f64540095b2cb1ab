package app.draw.graphics;

import android.graphics.Paint;

/**
 * Case numbers of the platform's stroke caps and joins, indexed by their ordinal. The first map,
 * despite its name, is over Paint.Cap: butt 1, round 2, square 3. Joins: miter 1, bevel 2,
 * round 3.
 */
public final class PaintMaps {
    public static final int[] $SwitchMap$android$graphics$Paint$Style = new int[Paint.Cap.values().length];
    public static final int[] $SwitchMap$android$graphics$Paint$Join = new int[Paint.Join.values().length];

    static {
        $SwitchMap$android$graphics$Paint$Style[Paint.Cap.BUTT.ordinal()] = 1;
        $SwitchMap$android$graphics$Paint$Style[Paint.Cap.ROUND.ordinal()] = 2;
        $SwitchMap$android$graphics$Paint$Style[Paint.Cap.SQUARE.ordinal()] = 3;
        $SwitchMap$android$graphics$Paint$Join[Paint.Join.MITER.ordinal()] = 1;
        $SwitchMap$android$graphics$Paint$Join[Paint.Join.BEVEL.ordinal()] = 2;
        $SwitchMap$android$graphics$Paint$Join[Paint.Join.ROUND.ordinal()] = 3;
    }

    private PaintMaps() {
    }
}
