/*
 * Turns a segmentation output of exactly one packet into a SegmentationMask: it reads the width
 * and height from the packet, then zzgh.zzc fills a new direct buffer.
 */
package segmentation;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.mlkit_vision_mediapipe.zzge;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzgh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public final class SegmentationOutputConverter {

	@RecentlyNonNull
	public final Object convert(@RecentlyNonNull List packets) {
		// Throws for an empty list as well as for several packets, though the message mentions
		// only the second case.
		if (!(packets.size() == 1)) {
			throw new IllegalArgumentException(
					"The output of Segmentation contains more than one packet, which is not expected.");
		}

		zzge packet = (zzge) packets.get(0);
		int width = zzgh.zzb(packet);
		int height = zzgh.zza(packet);
		// Allocates four bytes per pixel in native byte order; for example, 256 by 256 gives
		// 262,144 bytes.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		zzgh.zzc(packet, byteBuffer);
		return new SegmentationMask(byteBuffer, width, height);
	}
}
