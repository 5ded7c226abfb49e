// Stand-in for UVCAndroid's Size (a USB camera library; device stand-in, see CameraHelper): written
// from the app's callers, not the library's source. A preview size in pixels.
package com.serenegiant.usb;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
