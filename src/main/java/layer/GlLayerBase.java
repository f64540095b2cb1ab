package layer;

import java.util.ArrayList;
import java.util.List;

import app.settings.StateHandler;
import kotlin.jvm.functions.Function0;
import ly.img.android.pesdk.backend.layer.base.LayerBase;

/**
 * A layer drawn with GL into the preview's frame (RoxLayerCombineOperation). Its GL objects are
 * made by glSetup, and by the setup blocks, whose values are made anew in each GL context.
 */
public abstract class GlLayerBase extends LayerBase {
    public final ArrayList<SetupBlock<?>> setupBlocks = new ArrayList<>();

    public GlLayerBase(StateHandler stateHandler) {
        super(stateHandler);
    }

    /**
     * A value made in the GL context by the initializer before the layer's first draw there.
     */
    public final <T> SetupBlock<T> setupBlock(Function0<? extends T> initializer) {
        SetupBlock<T> block = new SetupBlock<>(initializer);
        setupBlocks.add(block);
        return block;
    }

    public final List<SetupBlock<?>> getSetupBlocks() {
        return setupBlocks;
    }

    /**
     * Makes the GL objects of the layer in the current context; false when it could not yet.
     */
    public boolean glSetup() {
        return true;
    }

    public static final class SetupBlock<T> {
        public final Function0<? extends T> initializer;
        public Object value;

        public SetupBlock(Function0<? extends T> initializer) {
            this.initializer = initializer;
        }

        @SuppressWarnings("unchecked")
        public final T getValue() {
            return (T) value;
        }
    }
}
