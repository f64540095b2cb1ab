/*
 * Maps audio decoding, audio playback, composition settings and the video composition operation to
 * their ActionRegistry instances. Each instance is built once in the static initializer, and the
 * same object is returned on every lookup; keys match by exact class.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.backend.decoder.sound.$AudioCompositionPCMData_EventAccessor;
import ly.img.android.pesdk.backend.decoder.sound.$AudioSourcePlayer_EventAccessor;
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData;
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation;
import app.operation.VideoCallRegistry;
import editor.tasks.SourceLoadCallRegistry;

public final class CompositionFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(AudioCompositionPCMData.class, new $AudioCompositionPCMData_EventAccessor());
        factories.put(AudioSourcePlayer.class, new $AudioSourcePlayer_EventAccessor());
        // Keys are exact classes, so VideoCompositionSettings and RoxVideoCompositionOperation get
        // separate registries.
        factories.put(VideoCompositionSettings.class, new SourceLoadCallRegistry());
        factories.put(RoxVideoCompositionOperation.class, new VideoCallRegistry());
    }
}
