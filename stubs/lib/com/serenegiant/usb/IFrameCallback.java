// Stand-in for UVCAndroid's IFrameCallback (a USB camera library; device stand-in, see CameraHelper):
// written from the app's callers, not the library's source.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

/** Gets each preview frame (RGB: 3 bytes a pixel, rows top to bottom). */
public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
