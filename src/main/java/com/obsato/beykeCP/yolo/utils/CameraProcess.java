/*
 * Binds the back camera to the activity's lifecycle with preview, frame analysis and still
 * capture, and converts a colour temperature into white-balance gains. startCamera returns at
 * once. The provider future completes later, and its listener, run on the main thread, builds and
 * binds the use cases and only then assigns imageCapture. getRggbChannelVector does not touch the
 * camera state.
 */
package com.obsato.beykeCP.yolo.utils;

import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.RggbChannelVector;
import android.util.Size;

import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public class CameraProcess {

    /**
     * Null until the startCamera listener has run.
     */
    public ImageCapture imageCapture;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    public void startCamera(Context activity, ImageAnalysis.Analyzer analyzer, PreviewView viewFinder){
        cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
        // The listener runs after the future completes, so get() inside it does not wait.
        cameraProviderFuture.addListener(
                () -> {
                    try{

                        ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                        // 创建一个用于配置 ImageAnalysis 的 Builder 对象，用于设置图像分析相关的参数
                        ImageAnalysis.Builder imageAnalysisBuilder = new ImageAnalysis.Builder();

                        // 创建一个用于设置 ImageAnalysis 拍照请求选项的 Extender 对象，使用 imageAnalysisBuilder 创建
                        Camera2Interop.Extender<?> imageAnalysisExtender =
                                new Camera2Interop.Extender<>(imageAnalysisBuilder);

                        // 在 imageAnalysisExtender 上设置一个拍照请求选项，设置对焦模式为连续对焦
                        imageAnalysisExtender
                                .setCaptureRequestOption(
                                        CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);

                        // 创建一个 ImageAnalysis 的 Builder 对象，设置目标图像大小、输出图像格式和背压策略等参数
                        ImageAnalysis imageAnalysis = imageAnalysisBuilder
                                .setTargetResolution(new Size(1920, 1080))
                                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                                .build();
                        // 在 imageAnalysis 上设置分析器（Analyzer），用于处理图像分析的结果
                        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(activity), analyzer);


                        Preview preview = new Preview.Builder()
                                .setTargetResolution(new Size(1920, 1080))
                                .build();

                        preview.setSurfaceProvider(viewFinder.getSurfaceProvider());

                        CameraSelector cameraSelector = new CameraSelector.Builder()
                                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                                .build();

                        // Minimum-latency capture mode, while still requesting JPEG quality 100.
                        imageCapture = new ImageCapture.Builder()
                                .setTargetResolution(new Size(1920,1080))
                                .setJpegQuality(100)
                                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                                .build();

                        // Unbinding first makes a repeated startCamera replace the bound use cases
                        // rather than add to them.
                        cameraProvider.unbindAll();

                        // The context must also be a LifecycleOwner for this cast; the camera then
                        // follows its lifecycle.
                        cameraProvider.bindToLifecycle(
                                (LifecycleOwner)activity,
                                cameraSelector,
                                imageAnalysis,
                                imageCapture,
                                preview
                        );

                    }catch (ExecutionException | InterruptedException e){
                        // A failed or interrupted lookup is only printed; nothing is bound and
                        // imageCapture stays unset.
                        e.printStackTrace();
                    }
                },ContextCompat.getMainExecutor(activity));


    }


    /**
     * Works in hundreds of kelvin and clamps each channel to 0–255. For 6500 K the temperature is
     * 65: red is 255, green is 99.47·ln 65 − 161.12 ≈ 254.1, and blue is 138.52·ln 55 − 305.04 ≈
     * 250.0. That gives gains of about 2.0, 0.996, 0.996 and 1.961.
     */
    public RggbChannelVector getRggbChannelVector(int kelvin) {
        float r, g, b;

        float temperature = kelvin / 100f;

        //计算红色
        if (temperature <= 66) {
            r = 255;
        } else {
            // Above 6600 K red falls as a negative power of the distance from 60; for 8000 K,
            // 329.7·20^−0.1332 ≈ 221.
            r = temperature - 60;
            r = (float) (329.698727446 * (Math.pow(r, -0.1332047592)));
            if (r < 0) {
                r = 0;
            }
            if (r > 255) {
                r = 255;
            }
        }

        //计算绿色
        if (temperature <= 66) {
            // For 1500 K green is 99.47·ln 15 − 161.12 ≈ 108.3; kelvin 0 gives negative infinity,
            // which the clamp turns into 0.
            g = temperature;
            g = (float) (99.4708025861 * Math.log(g) - 161.1195681661);
            if (g < 0) {
                g = 0;
            }
            if (g > 255) {
                g = 255;
            }
        } else {
            g = temperature - 60;
            g = (float) (288.1221695283 * (Math.pow(g, -0.0755148492)));
            if (g < 0) {
                g = 0;
            }
            if (g > 255) {
                g = 255;
            }
        }

        //计算蓝色
        if (temperature >= 66) {
            b = 255;
        } else if (temperature <= 19) {
            b = 0;
        } else {
            b = temperature - 10;
            b = (float) (138.5177312231 * Math.log(b) - 305.0447927307);
            if (b < 0) {
                b = 0;
            }
            if (b > 255) {
                b = 255;
            }
        }

        // Red and blue gains span 0–2 while green spans 0–1, so 255, 255, 255 yields 2, 1, 1, 2.
        float redGain = (r / 255.0f) * 2f;
        float greenGain = g / 255.0f;
        float blueGain = (b / 255.0f) * 2f;

        // One green gain fills both green slots of the R, G, G, B order.
        return new RggbChannelVector(redGain, greenGain, greenGain, blueGain);
    }
}
