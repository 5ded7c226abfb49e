/*
 * Holds a model asset name, a 320 by 320 input size and a 1×6300×6 output shape.
 */
package com.obsato.beykeCP.yolo.handler;

import android.util.Size;

public class FrontToothDetector extends DetectorHandler {
    private static final String modelFile = "gingivitis_front-fp16.tflite";
    private static final Size input_size = new Size(320, 320);
    private static final int[] output_size = new int[]{1, 6300, 6};
}
