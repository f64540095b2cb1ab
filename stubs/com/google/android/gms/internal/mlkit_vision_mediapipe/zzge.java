package com.google.android.gms.internal.mlkit_vision_mediapipe;

import java.nio.ByteBuffer;

/**
 * Stand-in for ML Kit's MediaPipe packet (library com.google.mlkit:segmentation-selfie, whose
 * MediaPipe graph does not run here): an image packet, its pixels row by row and its size.
 */
public class zzge {
    final ByteBuffer data;
    final int width;
    final int height;

    public zzge(ByteBuffer data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
