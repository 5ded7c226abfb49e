// Stand-in for UVCAndroid's IButtonCallback (a USB camera library; device stand-in, see CameraHelper):
// written from the app's callers, not the library's source.
package com.serenegiant.usb;

/** Told of the camera's hardware button: state 1 pressed, 0 released. */
public interface IButtonCallback {
    void onButton(int button, int state);
}
