/*
 * Runs a TensorFlow Lite model on one bitmap. initialModel must be called first: it memory-maps
 * the model asset and builds the interpreter with options from getGpuOptions. detect then scales
 * the bitmap with buildInput, allocates a float output of the caller's shape with buildOutput, and
 * runs one inference. The interpreter field is the only shared state, and detect returns null
 * while it is unset.
 */
package com.obsato.beykeCP.yolo.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Size;
import android.widget.Toast;

import java.io.IOException;
import java.nio.MappedByteBuffer;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.CompatibilityList;
import org.tensorflow.lite.gpu.GpuDelegate;
import org.tensorflow.lite.support.common.FileUtil;
import org.tensorflow.lite.support.common.ops.NormalizeOp;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public class DetectorHandler {
    /**
     * Null until initialModel succeeds; reachable from subclasses in this package.
     */
    Interpreter tflite;

    public Interpreter.Options getGpuOptions() {
        Interpreter.Options opts = new Interpreter.Options();
        // Try-with-resources closes the compatibility list once the options are chosen.
        try (CompatibilityList compatibilityList = new CompatibilityList()) {
            if (compatibilityList.isDelegateSupportedOnThisDevice()) {
                GpuDelegate.Options delegateOptions = compatibilityList.getBestOptionsForThisDevice();
                opts.addDelegate(new GpuDelegate(delegateOptions));
            } else {
                // Without GPU support, inference runs on four CPU threads.
                opts.setNumThreads(4);
                Log.i("tfliteSupport", "not using gup delegate");
            }
        }
        return opts;
    }

    public TensorImage buildInput(Size input_size, Bitmap bitmap) {
        TensorImage tensorImage = new TensorImage(DataType.FLOAT32);
        tensorImage.load(bitmap);
        // ResizeOp takes height before width; NormalizeOp(0, 255) divides each channel by 255, so
        // 255 becomes 1.0 and 51 becomes 0.2.
        ImageProcessor imageProcessor =
                new ImageProcessor.Builder()
                        .add(new ResizeOp(input_size.getHeight(), input_size.getWidth(), ResizeOp.ResizeMethod.BILINEAR))
                        .add(new NormalizeOp(0f, 255f))
                        .build();
        return imageProcessor.process(tensorImage);
    }

    public TensorBuffer buildOutput(int[] output_size) {
        // The buffer holds the product of the dimensions, e.g. {1, 6300, 6} gives 37800 floats,
        // and must match the model's output tensor.
        return TensorBuffer.createFixedSize(output_size, DataType.FLOAT32);
    }

    public TensorBuffer detect(Size input_size, int[] output_size, Bitmap bitmap) {
        TensorImage input = buildInput(input_size, bitmap);
        TensorBuffer output = buildOutput(output_size);

        // Input and output are built before this check, so the bitmap is processed even when null
        // is returned.
        if (tflite == null) return null;

        tflite.run(input.getBuffer(), output.getBuffer());

        return output;
    }

    public void initialModel(Context activity, String Model_Path) {
        try {
            MappedByteBuffer model = FileUtil.loadMappedFile(activity, Model_Path);
            Interpreter.Options opts = getGpuOptions();
            tflite = new Interpreter(model, opts);
            Log.i("tfliteSupport", "Success reading model: " + Model_Path);
        } catch (IOException e) {
            // On failure tflite keeps its previous value, so detect still returns null if no model
            // was loaded before.
            Log.e("tfliteSupport", "Error reading model or label: ", e);
            Toast.makeText(activity, "load model error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
