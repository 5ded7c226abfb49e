// Stand-in for UVCAndroid's ICameraHelper (a USB camera library; device stand-in, see CameraHelper):
// written from the app's callers, not the library's source.
package com.herohan.uvcapp;

import android.hardware.usb.UsbDevice;

import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.Size;

public interface ICameraHelper {
    /** Told of the camera's states, on the main thread. */
    interface StateCallback {
        void onAttach(UsbDevice device);

        void onDeviceOpen(UsbDevice device, boolean isFirstOpen);

        void onCameraOpen(UsbDevice device);

        void onCameraClose(UsbDevice device);

        void onDeviceClose(UsbDevice device);

        void onDetach(UsbDevice device);

        void onCancel(UsbDevice device);
    }

    void setStateCallback(StateCallback callback);

    void selectDevice(UsbDevice device);

    void openCamera();

    void closeCamera();

    void startPreview();

    void stopPreview();

    Size getPreviewSize();

    void setPreviewSize(Size size);

    void addSurface(Object surface, boolean isRecordable);

    void removeSurface(Object surface);

    void setFrameCallback(IFrameCallback callback, int pixelFormat);

    void setButtonCallback(IButtonCallback callback);

    void takePicture(IImageCapture.OutputFileOptions options, IImageCapture.OnImageCaptureCallback callback);

    void release();

    void releaseAll();
}
