package app.obvilix;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the shared RowObviLix.alignments array itself, so writing into it would change every
 * alignment picker.
 */
public final class AlignmentsProvider extends Lambda<Paint.Align[]> implements Function0<Paint.Align[]> {
    public final static AlignmentsProvider INSTANCE = new AlignmentsProvider();

    public AlignmentsProvider() {
        super(0);
    }

    @Override
    public final Paint.Align[] invoke() {
        return RowObviLix.alignments;
    }
}
