package seek;

/**
 * The slider modes of the frame option panel, as the ints FrameOptionToolPanel.seekMode holds:
 * 1 no slider, 2 frame width (scale, option id 3), 3 frame opacity (option id 4). For each mode the
 * option that selects it and the slider's range.
 */
public final class SeekModeValues {

    private SeekModeValues() {
    }

    /** The id of the option list entry that selects the mode; -1 for the mode without slider. */
    public static int optionIdOf(int seekMode) {
        switch (seekMode) {
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return -1;
        }
    }

    /** Lowest slider value: no frame width, or a fully transparent frame. */
    public static float minOf(int seekMode) {
        return 0f;
    }

    /** Highest slider value: the frame width as a part of the image's shorter side, or full opacity. */
    public static float maxOf(int seekMode) {
        return seekMode == 2 ? 0.5f : 1f;
    }
}
