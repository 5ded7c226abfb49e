/*
 * Turns raw RGB camera frames into a transparent overlay of labelled tooth boxes drawn over a
 * preview view. analyzeFrame packs each frame into a reused ARGB pixel array on the calling
 * thread. It then runs detection and drawing on one shared background thread and hands the
 * finished overlay to the main thread, which swaps it for the previous one. An atomic flag allows
 * only one frame in flight, frames that arrive meanwhile are dropped, and every exit path clears
 * the flag. release cancels pending work.
 */
package com.obsato.beykeCP.yolo.analysis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obsato.beykeCP.widget.CustomTexture;
import com.obsato.beykeCP.yolo.combine.AlgorithmApplication;
import com.obsato.beykeCP.yolo.combine.AlgorithmContext;
import com.obsato.beykeCP.yolo.combine.ToothInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

public class DeviceImageAnalyse {

    /**
     * Held weakly so a pending frame does not keep a destroyed screen's view alive; if the
     * reference is cleared, the result bitmap is recycled instead of shown.
     */
    private final WeakReference<ImageView> boxLabelRef;
    private final CustomTexture previewView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final AtomicBoolean isProcessing = new AtomicBoolean(false);
    private final AlgorithmApplication algorithmApplication;
    private final int width, height;
    /**
     * Reused for every frame. The next frame can only overwrite it after the flag is released,
     * which happens after the background step has copied it into a bitmap.
     */
    private final int[] pixels;
    /**
     * Static and single-threaded, so detection from every instance runs one frame at a time on the
     * same thread.
     */
    private static final Scheduler tfliteScheduler = Schedulers.single();
    /**
     * Shared paints: green 5px box outlines and red 30px label text.
     */
    private static final Paint boxPaint = new Paint();
    private static final Paint textPaint = new Paint();

    static {
        boxPaint.setStrokeWidth(5f);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.parseColor("#00FF00"));

        textPaint.setTextSize(30f);
        textPaint.setColor(Color.RED);
        textPaint.setStyle(Paint.Style.FILL);
    }

    public DeviceImageAnalyse(int width, int height, ImageView boxLabelCanvas,
                              CustomTexture previewView, AlgorithmApplication application) {
        this.width = width;
        this.height = height;
        this.previewView = previewView;
        this.boxLabelRef = new WeakReference<>(boxLabelCanvas);
        this.algorithmApplication = application;
        this.pixels = new int[width * height];
    }

    public void analyzeFrame(ByteBuffer rgbBuffer) {
        // If a frame is already being processed, this one is skipped rather than queued.
        if (!isProcessing.compareAndSet(false, true)) {
            return;
        }

        // The limit, not the position, tells an empty buffer: reading starts at 0 after the rewind.
        if (rgbBuffer == null || rgbBuffer.limit() == 0) {
            isProcessing.set(false);
            return;
        }

        ((Buffer) rgbBuffer).rewind();

        // 检查并确保缓冲区大小足够
        final int RGB_COMPONENTS_PER_PIXEL = 3; // R, G, B
        // For example, 640x480 needs 921,600 bytes; a shorter buffer is rejected rather than read
        // past its end.
        int requiredSize = width * height * RGB_COMPONENTS_PER_PIXEL;

        if (rgbBuffer.remaining() < requiredSize) {
            isProcessing.set(false);
            return;
        }

        // 遍历所有像素
        for (int i = 0; i < width * height; i++) {
            int r = rgbBuffer.get() & 0xFF; // 读取 R 并边界掩码
            int g = rgbBuffer.get() & 0xFF; // 读取 G 并边界掩码
            int b = rgbBuffer.get() & 0xFF; // 读取 B 并边界掩码
            // Opaque ARGB packing, the layout Bitmap.setPixels expects; for example, r=0x12,
            // g=0x34, b=0x56 gives 0xFF123456.
            pixels[i] = (0xFF << 24) | (r << 16) | (g << 8) | b;
        }

        // Read here on the calling thread and captured by the background task, so the overlay
        // matches the view's size at the time of this frame.
        int previewWidth = previewView.getWidth();
        int previewHeight = previewView.getHeight();

        // 在 tfliteScheduler 上创建并订阅 Observable
        // The previous frame's subscription has ended (the flag was free), so it is dropped
        // rather than kept in the container for every frame.
        disposables.clear();
        disposables.add(Observable.fromCallable(() -> {
            // 创建Android Bitmap (ARGB_8888)，非 1920x1080 时缩放
            Bitmap nativeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            nativeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            Bitmap scale;
            if (width != 1920 || height != 1080) {
                scale = Bitmap.createScaledBitmap(nativeBitmap, 1920, 1080, true);
            } else {
                scale = nativeBitmap;
            }
            if (scale != nativeBitmap) {
                // Only the unscaled source is freed here. When no scaling happened, both names
                // refer to one bitmap, which must stay alive for the detector.
                nativeBitmap.recycle();
            }

            // 坐标转换系数：算法在320x320上运行，需要映射到预览尺寸
            float xFactor = previewWidth / 320f;
            // For example, a 1080-pixel-wide preview gives 1080 / 320 = 3.375.
            float yFactor = previewHeight / 320f;

            try {
                // 执行算法
                AlgorithmContext algorithmContext = algorithmApplication.run(scale, xFactor, yFactor);

                if (algorithmContext == null) {
                    // The Result wrapper is needed because RxJava 3 rejects a null from
                    // fromCallable; a null bitmap here clears the overlay on the main thread.
                    return new Result(null);
                }

                List<DrawingInfo> drawingInfoList = getDrawingInfoList(algorithmContext.getAllTeeth());
                // 在 previewWidth x previewHeight（预览视图尺寸）上直接绘制
                Bitmap overlayBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(overlayBitmap);
                if (drawingInfoList != null) {
                    for (DrawingInfo drawingInfo : drawingInfoList) {
                        // 在 RectF 上绘制
                        RectF rectF = drawingInfo.getRectF();
                        canvas.drawRect(rectF, boxPaint);

                        String text = drawingInfo.getText();
                        // The label's baseline sits on the box's top edge, so the text is drawn
                        // just above the box.
                        float textY = rectF.top;
                        if (text != null) {
                            canvas.drawText(text, rectF.left, textY, textPaint);

                        }

                    }
                }
                // 返回最终绘制好的 overlayBitmap (它的尺寸是 previewWidth x previewHeight)
                return new Result(overlayBitmap);

            } catch (Exception e) {
                // Any failure, including a zero-sized preview that Bitmap.createBitmap rejects,
                // yields an empty overlay instead of an error signal.
                return new Result(null);
            } finally {
                // Both frame bitmaps are freed on every path; only the overlay outlives this task.
                if (scale != null && !scale.isRecycled()) {
                    scale.recycle();
                }
                if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
                    nativeBitmap.recycle();
                }
            }
        })
                .subscribeOn(tfliteScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Both this finally and the error handler release the flag; without that, no
                    // later frame would ever be processed.
                    try {
                        ImageView boxLabelCanvas = boxLabelRef.get();
                        // 在主线程更新 UI
                        if (boxLabelCanvas != null && boxLabelCanvas.getWindowToken() != null) {
                            // The previous overlay is recycled before it is replaced, since each
                            // frame allocates a new one.
                            Drawable old = boxLabelCanvas.getDrawable();
                            if (old instanceof BitmapDrawable) {
                                Bitmap oldBmp = ((BitmapDrawable) old).getBitmap();
                                if (oldBmp != null && !oldBmp.isRecycled()) {
                                    oldBmp.recycle();
                                }
                            }
                            boxLabelCanvas.setImageBitmap(result.bitmap);
                        } else {
                            // 如果 View 已经销毁，则回收 Bitmap
                            if (result.bitmap != null && !result.bitmap.isRecycled()) {
                                result.bitmap.recycle();
                            }
                        }
                    } finally {
                        // 释放处理标志
                        isProcessing.set(false);
                    }
                }, throwable -> {
                    // 处理流异常
                    isProcessing.set(false);
                }));
    }

    private List<DrawingInfo> getDrawingInfoList(List<ToothInfo> teeth) {
        // Each tooth becomes a box built from its coordinate corners, used unchanged as overlay
        // pixels. The label is quadrant-index, so quadrant 2 and index 5 give "2-5", and a zero in
        // either leaves the box unlabelled.
        return teeth.stream().map(toothInfo -> {
            ToothInfo.Coordinate coordinate = toothInfo.getCoordinate();
            RectF rectF = new RectF(coordinate.getX1(), coordinate.getY1(), coordinate.getX2(), coordinate.getY2());
            DrawingInfo drawingInfo = new DrawingInfo();
            drawingInfo.setRectF(rectF);
            Integer quadrant = toothInfo.getQuadrant();
            Integer index = toothInfo.getIndex();
            if (quadrant == 0 || index == 0) {
                return drawingInfo;
            }
            drawingInfo.setText(quadrant + "-" + index);
            return drawingInfo;
        }).collect(Collectors.toList());

    }

    public void release() {
        disposables.clear();
        // Clearing disposes any in-flight task before its callbacks run, so the flag is reset here
        // to let later frames through.
        isProcessing.set(false);
    }

    public static class DrawingInfo {
        public RectF rectF;

        /**
         * Null means the box is drawn without a label.
         */
        public String text;

        public RectF getRectF() {
            return rectF;
        }

        public void setRectF(RectF rectF) {
            this.rectF = rectF;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class Result {
        Bitmap bitmap;

        public Result(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
