// Stand-in for UVCAndroid's CameraHelper (a USB camera library): a DEVICE stand-in that lets the app's
// code run, not a camera driver; written from the app's callers, not the library's source.
// - setStateCallback reports each USB device already attached (UsbManager's list) with onAttach;
//   selectDevice -> onDeviceOpen(device, isFirstOpen); openCamera -> onCameraOpen; closeCamera ->
//   onCameraClose; release/releaseAll -> close, then onDeviceClose. Callbacks come on the main thread.
// - What the camera sees is `scene` (a test may set it; null: a colour gradient), scaled to the preview
//   size (640x480 until set). takePicture writes it as a JPEG to the file, then onImageSaved.
// - Test hooks on the helper the app made last (CameraHelper.latest): deliverFrame() hands the frame
//   callback one RGB frame while previewing; pressButton() is a press of the hardware button (button 1,
//   state 1 then 0). Both run on the caller's thread. No frames come without deliverFrame(). failNextPicture:
//   the next takePicture reports an error (a capture fault) instead of writing the picture.
package com.herohan.uvcapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.Size;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Collections;
import java.util.function.Consumer;

public class CameraHelper implements ICameraHelper {
    /** The CameraHelper made last: how a test reaches the app's. */
    public static CameraHelper latest;
    /** What the camera sees; null: a colour gradient. */
    public static Bitmap scene;
    /** A test's capture fault: the next takePicture calls onError. */
    public static volatile boolean failNextPicture;

    private final Handler main = new Handler(Looper.getMainLooper());
    private StateCallback stateCallback;
    private UsbDevice device;
    private boolean cameraOpen;
    private boolean previewing;
    private Size previewSize = new Size(640, 480);
    private IFrameCallback frameCallback;
    private IButtonCallback buttonCallback;

    public CameraHelper() {
        latest = this;
    }

    private void tell(Consumer<StateCallback> call) {
        StateCallback cb = stateCallback;
        if (cb != null) main.post(() -> call.accept(cb));
    }

    private static Collection<UsbDevice> attachedDevices() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return ((UsbManager) app.getSystemService(Context.USB_SERVICE)).getDeviceList().values();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    @Override
    public void setStateCallback(StateCallback callback) {
        stateCallback = callback;
        for (UsbDevice d : attachedDevices()) tell(cb -> cb.onAttach(d));
    }

    @Override
    public void selectDevice(UsbDevice device) {
        boolean firstOpen = !device.equals(this.device);
        this.device = device;
        tell(cb -> cb.onDeviceOpen(device, firstOpen));
    }

    @Override
    public void openCamera() {
        UsbDevice d = device;
        if (d == null || cameraOpen) return;
        cameraOpen = true;
        tell(cb -> cb.onCameraOpen(d));
    }

    @Override
    public void closeCamera() {
        if (!cameraOpen) return;
        cameraOpen = false;
        previewing = false;
        UsbDevice d = device;
        tell(cb -> cb.onCameraClose(d));
    }

    @Override
    public void startPreview() {
        previewing = cameraOpen;
    }

    @Override
    public void stopPreview() {
        previewing = false;
    }

    @Override
    public Size getPreviewSize() {
        return previewSize;
    }

    @Override
    public void setPreviewSize(Size size) {
        previewSize = size;
    }

    @Override
    public void addSurface(Object surface, boolean isRecordable) {
        // No picture is drawn on the preview surface: nothing to keep.
    }

    @Override
    public void removeSurface(Object surface) {
        // See addSurface.
    }

    /** Frames are always RGB (pixel format 4), the only format the app asks for. */
    @Override
    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        frameCallback = callback;
    }

    @Override
    public void setButtonCallback(IButtonCallback callback) {
        buttonCallback = callback;
    }

    private Bitmap picture() {
        int w = previewSize.width, h = previewSize.height;
        if (scene != null) return Bitmap.createScaledBitmap(scene, w, h, true);
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) px[y * w + x] = Color.rgb(x * 255 / w, y * 255 / h, 128);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void takePicture(IImageCapture.OutputFileOptions options, IImageCapture.OnImageCaptureCallback callback) {
        if (failNextPicture) {
            failNextPicture = false;
            main.post(() -> callback.onError(0, "capture failed", null));
            return;
        }
        try (FileOutputStream out = new FileOutputStream(options.file)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 95, out);
            main.post(() -> callback.onImageSaved(new IImageCapture.OutputFileResults()));
        } catch (IOException e) {
            main.post(() -> callback.onError(0, String.valueOf(e.getMessage()), e));
        }
    }

    /** Test hook: while previewing, one RGB frame of the preview size reaches the frame callback. */
    public void deliverFrame() {
        IFrameCallback cb = frameCallback;
        if (!previewing || cb == null) return;
        Bitmap b = picture();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        ByteBuffer frame = ByteBuffer.allocateDirect(w * h * 3);
        for (int p : px) frame.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p);
        frame.flip();
        cb.onFrame(frame);
    }

    /** Test hook: a press of the camera's hardware button. */
    public void pressButton() {
        IButtonCallback cb = buttonCallback;
        if (cb == null) return;
        cb.onButton(1, 1);
        cb.onButton(1, 0);
    }

    @Override
    public void release() {
        closeCamera();
        frameCallback = null;
        buttonCallback = null;
        UsbDevice d = device;
        if (d == null) return;
        device = null;
        tell(cb -> cb.onDeviceClose(d));
    }

    @Override
    public void releaseAll() {
        release();
    }
}
