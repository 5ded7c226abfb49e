// Stand-in for UVCAndroid's IImageCapture (a USB camera library; device stand-in, see CameraHelper):
// written from the app's callers, not the library's source. The types of ICameraHelper.takePicture.
package com.herohan.uvcapp;

import java.io.File;

public interface IImageCapture {
    /** Where takePicture writes its JPEG. */
    final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    /** Given to onImageSaved once the file is written. */
    final class OutputFileResults {
        OutputFileResults() {
        }
    }

    interface OnImageCaptureCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(int imageCaptureError, String message, Throwable cause);
    }
}
