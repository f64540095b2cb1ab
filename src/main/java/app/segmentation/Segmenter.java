package app.segmentation;

import android.graphics.Bitmap;
import android.os.SystemClock;

import androidx.appcompat.widget.l_2;

import app.image.BitmapHolder;

import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.google.mlkit.vision.segmentation.internal.SegmenterImpl;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ly.img.android.opengl.GlRawTextureData;

import p5.j_2;

import p6.z_2;

import q6.a5_2;
import q6.b5_2;
import q6.b7_2;
import q6.f7_2;
import q6.g5_2;
import q6.h7_2;
import q6.u4_2;
import q6.z4_2;

import v6.u_2;

/**
 * runs segmentation on one bitmap at a time and reports through onResult or onError; both handlers
 * clear busy
 */
public final class Segmenter {

  public final SegmenterImpl segmenterImpl;

  public final boolean enabled = true;
  public MaskCache maskCache = new MaskCache();

  public ByteBuffer rawMask;
  public GlRawTextureData textureBuffer;
  public Bitmap outputBitmap;
  public Bitmap maskBitmap;
  public AtomicBoolean busy = new AtomicBoolean(false);

  public final ErrorHandler errorHandler = new ErrorHandler(this);
  public final ResultHandler resultHandler = new ResultHandler(this);

  public Function2<? super Bitmap, ? super Boolean, Unit> onResult = NoOpCallback.INSTANCE;

  public StackTraceLogger onError = StackTraceLogger.INSTANCE;

  public Segmenter(boolean isPersonRequired, int mode, int defaultsMask, DefaultConstructorMarker marker) {
    aa.k.c(1, "mode");
    t8.a_2.a_3 optionsBuilder = new t8.a_2.a_3();
    android.support.v4.media.d_2.a(1);
    optionsBuilder.a = 1;
    optionsBuilder.b = true;
    t8.a_2 options = new t8.a_2(optionsBuilder);
    int segmenterImplValue = SegmenterImpl.l;
    segmenterImpl = new SegmenterImpl(l8.i_2.c(), options);
  }

  public Segmenter() {
    this(false, 0, 3, null);
  }

  /**
   * in sync mode any exception, including one thrown while handling the result, is passed to
   * errorHandler
   */
  public final void segment(Bitmap inputBitmap, boolean async) {
    long startMs = SystemClock.elapsedRealtime();
    BitmapHolder builtImage = new BitmapHolder(inputBitmap);
    int height = inputBitmap.getHeight();
    int width = inputBitmap.getWidth();
    int byteCount = inputBitmap.getAllocationByteCount();
    Class<h7_2> loggerClass = h7_2.class;
    f7_2 visionLogger;
    // both blocks lock the same class monitor, so the inner lock is re-entered and does not block
    synchronized (loggerClass) {
      j_2 loggerOptions = new j_2();
      loggerOptions.g = "vision-common";
      loggerOptions.h = Boolean.TRUE;
      loggerOptions.i = 1;
      b7_2 loggerKey = loggerOptions.a();
      synchronized (loggerClass) {
        if (h7_2.g == null) {
          h7_2.g = new z_2(1);
        }
        visionLogger = (f7_2) h7_2.g.b(loggerKey);
      }
    }
    // covers building the holder, reading its size and looking up the logger, not only the holder
    long constTime = SystemClock.elapsedRealtime() - startMs;
    g5_2 eventType = g5_2.INPUT_IMAGE_CONSTRUCTION;
    long now = SystemClock.elapsedRealtime();

    // the image construction event is logged at most once every 30 seconds
    if (visionLogger.i.get(eventType) == null
        || now - (Long) visionLogger.i.get(eventType) > TimeUnit.SECONDS.toMillis(30L)) {
      visionLogger.i.put(eventType, now);
      z4_2 imageInfo = new z4_2();
      imageInfo.c = u4_2.BITMAP;
      imageInfo.b = a5_2.BITMAP;
      // the mask clears the sign bit so logged values are never negative, e.g. -1 becomes
      // 2147483647
      imageInfo.d = Integer.valueOf(byteCount).intValue() & 0x7fffffff;
      imageInfo.f = Integer.valueOf(height).intValue() & 0x7fffffff;
      imageInfo.e = Integer.valueOf(width).intValue() & 0x7fffffff;
      imageInfo.a = Long.valueOf(constTime) & 0x7fffffffffffffffL;
      imageInfo.g = Integer.valueOf(0).intValue() & 0x7fffffff;
      b5_2 imageEvent = new b5_2(imageInfo);
      j_2 eventBuilder = new j_2(1);
      eventBuilder.i = imageEvent;
      l_2 wrappedEvent = new l_2(eventBuilder);
      String logLabel = visionLogger.e.f() ? (String) visionLogger.e.d() : e6.k.c.a(visionLogger.g_2);
      Object staticRef = l8.g.b;
      l8.p_2.INSTANCE.execute(new r5.a_2(visionLogger, wrappedEvent, logLabel));
    }

    MobileVisionBase detector = segmenterImpl;
    u_2 processTask;
    // a closed detector or an image under 32 pixels on either side, e.g. 32 x 31, gives a failed
    // task instead of throwing
    synchronized (detector) {
      h8.a_2 error;
      if (detector.g.get()) {
        error = new h8.a_2("This detector is already closed!");
        processTask = new u_2<>();
        processTask.h(error);
      } else if (builtImage.width >= 32 && builtImage.height >= 32) {
        processTask = detector.h.a(detector.j, new o8.c_2(detector, builtImage), (v6.k) detector.i.g);
      } else {
        error = new h8.a_2("InputImage width and height should be at least 32!");
        processTask = new u_2<>();
        processTask.h(error);
      }
    }
    Intrinsics.checkNotNullExpressionValue(processTask, "segmentationClient.process(input)");

    // success runs resultHandler on the v6.g.a executor; failure, including the size and closed
    // checks above, goes to errorHandler
    if (async) {
      processTask.b(v6.g.a, new i5.s(resultHandler));

      processTask.a(new i5.r_2(errorHandler));
    } else {
      try {
        Object result = v6.h_2.a(processTask);
        Intrinsics.checkNotNullExpressionValue(result, "await(task)");
        resultHandler.invoke(result);
      } catch (Exception e) {
        errorHandler.invoke(e);
      }
    }
  }

  /**
   * fixed 256 x 256 node grid indexed y * 256 + x, while the mask bytes are indexed y * width + x,
   * so the two agree only for x below width
   */
  public static final class MaskCache {
    public MaskNode[] nodes;
    public int width;
    public int height;
    public byte[] byteArray;

    public MaskCache() {
      // node i sits at (i % 256, i / 256), e.g. i = 513 gives (1, 2)
      this.nodes = new MaskCache.MaskNode[256 * 256];

      for (int i = 0; i < nodes.length; ++i) {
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

      // an opaque pixel weighs 1 plus the weights of its right and lower neighbours
      public final int computeWeight() {
        // a visited node returns its stored weight, so a pixel reachable both rightward and
        // downward adds to more than one sum
        if (!visited) {
          visited = true;
          int value = x;
          int value2 = y;
          byte[] byteArray;

          if ((byteArray = MaskCache.this.byteArray) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("byteArray");
          }

          // only byte -1, a stored value of 255 meaning full confidence, counts as opaque;
          // anything lower weighs 0
          if (byteArray[value2 * MaskCache.this.width + value] == (byte) -1) {
            weight = 1;

            MaskCache.MaskNode rightNode;
            if (this.x + 1 < MaskCache.this.width && this.y < MaskCache.this.height) {
              MaskCache.MaskNode[] nodesArray = MaskCache.this.nodes;
              int index = y * 256 + x + 1;
              rightNode = nodesArray[index];
            } else {
              rightNode = null;
            }

            // recursion only moves right or down, so its depth is at most width + height - 1, e.g.
            // 511 for 256 x 256
            weight = 1 + (rightNode == null ? 0 : rightNode.computeWeight());

            MaskCache.MaskNode belowNode;
            if (this.x < MaskCache.this.width && this.y + 1 < MaskCache.this.height) {
              MaskCache.MaskNode[] belowNodes = MaskCache.this.nodes;
              int belowIndex = (this.y + 1) * 256 + this.x;
              belowNode = belowNodes[belowIndex];
            } else {
              belowNode = null;
            }

            weight += belowNode == null ? 0 : belowNode.computeWeight();
          } else {
            weight = 0;
          }
        }

        return weight;
      }
    }
  }
}
