/*
 * Same input size and output shape as FrontToothDetector, with another model asset.
 */
package com.obsato.beykeCP.yolo.handler;

import android.util.Size;

public class ToothDetector extends DetectorHandler {
    private static final String modelFile = "best-s-fp16.tflite";
    private static final Size input_size = new Size(320, 320);
    private static final int[] output_size = new int[]{1, 6300, 6};
}
