package com.google.android.gms.internal.mlkit_vision_mediapipe;

import java.nio.ByteBuffer;

/**
 * Stand-in for ML Kit's MediaPipe packet getter (library com.google.mlkit:segmentation-selfie):
 * reads an image packet's height (zza), width (zzb) and pixels (zzc).
 */
public final class zzgh {
    private zzgh() {
    }

    public static int zza(zzge packet) {
        return packet.height;
    }

    public static int zzb(zzge packet) {
        return packet.width;
    }

    /** Copies the packet's pixels into buffer; false when they do not fit. */
    public static boolean zzc(zzge packet, ByteBuffer buffer) {
        ByteBuffer data = packet.data.duplicate();
        data.rewind();
        if (data.remaining() > buffer.remaining()) {
            return false;
        }
        buffer.put(data);
        buffer.rewind();
        return true;
    }
}
