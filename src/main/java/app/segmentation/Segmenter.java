/*
 * Runs ML Kit's selfie segmentation on bitmaps and delivers each outcome through two handler
 * objects bound to this instance. segment starts the task and routes success to ResultHandler and
 * failure to ErrorHandler, either through task listeners or by blocking on the task. Both handlers
 * share this object's mutable state: the reused byte mask, mask bitmap, MaskCache and busy flag,
 * and the replaceable onResult and onError callbacks. MaskCache holds a fixed 256 × 256 grid of
 * nodes whose weights are recomputed for each mask.
 */
package app.segmentation;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ly.img.android.opengl.GlRawTextureData;

import segmentation.SegmentationMask;

public final class Segmenter {

  public final com.google.mlkit.vision.segmentation.Segmenter segmenterImpl;

  /**
   * when true, ResultHandler runs the MaskCache weight check before reporting a mask
   */
  public final boolean enabled = true;
  public MaskCache maskCache = new MaskCache();

  public ByteBuffer rawMask;
  public GlRawTextureData textureBuffer;
  public Bitmap outputBitmap;
  public Bitmap maskBitmap;
  /**
   * cleared by both handlers once a result or failure has been handled
   */
  public AtomicBoolean busy = new AtomicBoolean(false);

  public final ErrorHandler errorHandler = new ErrorHandler(this);
  public final ResultHandler resultHandler = new ResultHandler(this);

  /**
   * receives the mask bitmap and the weight check's outcome; the default does nothing
   */
  public Function2<? super Bitmap, ? super Boolean, Unit> onResult = NoOpCallback.INSTANCE;

  /**
   * receives failures; the default prints the stack trace
   */
  public Function1<? super Throwable, Unit> onError = StackTraceLogger.INSTANCE;

  public Segmenter(boolean isPersonRequired, int mode, int defaultsMask, DefaultConstructorMarker marker) {
    // ML Kit's selfie segmenter on single pictures; the mask has the input's size.
    segmenterImpl = Segmentation.getClient(new SelfieSegmenterOptions.Builder()
        .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
        .build());
  }

  public Segmenter() {
    this(false, 0, 3, null);
  }

  public final void segment(Bitmap inputBitmap, boolean async) {
    // ML Kit fails the task for a closed segmenter or a picture under 32 x 32 pixels.
    Task<com.google.mlkit.vision.segmentation.SegmentationMask> processTask =
        segmenterImpl.process(InputImage.fromBitmap(inputBitmap, 0));

    // success runs resultHandler, failure goes to errorHandler
    if (async) {
      // without an executor, Play services runs these listeners on the main thread
      processTask.addOnSuccessListener(mask -> resultHandler.invoke(toMask(mask)));
      processTask.addOnFailureListener(errorHandler::invoke);
    } else {
      try {
        // Tasks.await blocks and throws when the task fails, when the thread is interrupted, or
        // when called on the main thread; any of these, or an exception from the result handler or
        // onResult, reaches errorHandler
        resultHandler.invoke(toMask(Tasks.await(processTask)));
      } catch (Exception e) {
        errorHandler.invoke(e);
      }
    }
  }

  /** ML Kit's mask: one float confidence per pixel, row by row. */
  private static SegmentationMask toMask(com.google.mlkit.vision.segmentation.SegmentationMask mask) {
    return new SegmentationMask(mask.getBuffer(), mask.getWidth(), mask.getHeight());
  }

  public static final class MaskCache {
    public MaskNode[] nodes;
    public int width;
    public int height;
    public byte[] byteArray;

    public MaskCache() {
      this.nodes = new MaskCache.MaskNode[256 * 256];

      for (int i = 0; i < nodes.length; ++i) {
        // node i sits at x = i % 256, y = i / 256, so i = 257 is (1, 1) and a node's index is y ×
        // 256 + x
        nodes[i] = new MaskCache.MaskNode(i % 256, i / 256);
      }
    }

    public final class MaskNode {
      public final int x;
      public final int y;
      public boolean visited;
      public int weight;

      public MaskNode(int x, int y) {
        super();
        this.x = x;
        this.y = y;
      }

      // an opaque pixel weighs 1 plus the weights of its right and lower neighbours not yet visited
      public final int computeWeight() {
        // a visited node returns its stored weight, but is not added to a neighbour's sum again,
        // so a pixel reachable both rightward and downward adds to one sum only
        if (!visited) {
          visited = true;
          int value = x;
          int value2 = y;
          byte[] byteArray;

          // ResultHandler stores byteArray before any weight is computed
          if ((byteArray = MaskCache.this.byteArray) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("byteArray");
          }

          // only the byte -1, the quantised value 255, counts as opaque; every other value weighs
          // 0
          if (byteArray[value2 * MaskCache.this.width + value] == (byte) -1) {
            weight = 1;

            MaskCache.MaskNode rightNode;
            // a right neighbour exists only inside the mask's width
            if (this.x + 1 < MaskCache.this.width && this.y < MaskCache.this.height) {
              MaskCache.MaskNode[] nodesArray = MaskCache.this.nodes;
              int index = y * 256 + x + 1;
              rightNode = nodesArray[index];
            } else {
              rightNode = null;
            }

            weight = 1 + (rightNode == null || rightNode.visited ? 0 : rightNode.computeWeight());

            MaskCache.MaskNode belowNode;
            if (this.x < MaskCache.this.width && this.y + 1 < MaskCache.this.height) {
              MaskCache.MaskNode[] belowNodes = MaskCache.this.nodes;
              int belowIndex = (this.y + 1) * 256 + this.x;
              belowNode = belowNodes[belowIndex];
            } else {
              belowNode = null;
            }

            // in a fully opaque 2 × 2 block, (0,0) reaches (1,0), which reaches (1,1), giving
            // weights 1 and then 2; (0,1) finds (1,1) visited and weighs 1, so (0,0) weighs 1 + 2
            // + 1 = 4
            weight += belowNode == null || belowNode.visited ? 0 : belowNode.computeWeight();
          } else {
            weight = 0;
          }
        }

        return weight;
      }
    }
  }
}
