/*
 * Routes a dozen callback interfaces through one class: each call is dispatched by the integer
 * kind fixed at construction, and the object held in target is cast to whatever type that kind
 * expects. It covers camera lifecycle futures (registry deinit, runtime shutdown, video stream
 * updates), image-reader delivery, instance creation by constructor or allocator, ML Kit barcode
 * scanning of camera frames with optional throttling, key-event replies, scanner zoom, and a
 * platform-channel handler for an in-app camera and video player. Several branches build new
 * instances of this class with a chosen kind, such as 0 for registry deinit and 18 for scan
 * success, to chain later steps. The kind and the target must match: a wrong pairing fails with
 * ClassCastException on the first call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;
import com.valberel.valberel.MainActivity;
import com.valberel.valberel.ValberelApplication;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared callback whose behaviour is selected by {@code kind}; {@code target} is the object it forwards to.
 */
public final class DelegatingCallback
        implements CompleterResolver,
        ImageAvailableListener,
        InstanceFactory,
        ValueFunction,
        SourceInfoSetter,
        AsyncTransform,
        ChannelCallHandler,
        OnSuccessListener,
        OnFailureListener,
        OnCompleteListener,
        ZoomSuggestionOptions.ZoomCallback,
        ReplyCallback {
    /**
     * Selects the branch in onSuccess, applyBoxed, onImageAvailable, createInstance, analyzeImage,
     * run, onRelease and onMethodCall. apply, setSource, onMessageHandled, onComplete, onFailure
     * and setZoom ignore it and cast target directly.
     */
    public final int kind;
    /**
     * Receiver of every forwarded call. Its runtime type must be the one the chosen kind casts to
     * in whichever method is invoked.
     */
    public final Object target;

    /**
     * Ignores videoCapture. Kind 29 is not one of 0, 1, 5, 7 or 15, so onRelease takes its default
     * stream-update branch with source as the target.
     */
    public DelegatingCallback(VideoCaptureCase videoCapture, StreamUpdateSource source) {
        this.kind = 29;
        this.target = source;
    }

    /**
     * General constructor used for every other pairing. Neither argument is checked here, so a bad
     * pair only fails later inside a callback.
     */
    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public ListenableResult apply(Object input) {
        // Hands input to the CallbackAdapter unchanged and casts its return to ListenableResult.
        // Any other return type throws ClassCastException here.
        return (ListenableResult) ((CallbackAdapter) target).invoke(input);
    }

    @Override
    public void onSuccess(Object message) {
        // Kind 18 is created in analyzeImage for barcode scan results. Every other kind treats
        // target as a plain ValueHandler.
        switch (kind) {
            case 18:
                ((ScanSuccessHandler) target).handle(message);
                break;
            default:
                ((ValueHandler) target).handle(message);
                break;
        }
    }

    @Override
    public Object applyBoxed(Object input) {
        // Kind 6 casts the boxed input to Long before mapping. Every other kind passes the input
        // to a Kotlin Function1 and casts its result to Void.
        switch (kind) {
            case 6:
                return ((LongMapper) target).map((Long) input);
            default:
                return (Void) ((Function1) target).invoke(input);
        }
    }

    /**
     * Writes the field on the recorder directly, with no lock and no check of the previous value.
     */
    @Override
    public void setSource(SourceInfo sourceInfo) {
        ((VideoRecorder) target).sourceInfo = sourceInfo;
    }

    @Override
    public void onImageAvailable(ImageReaderSource imageReader) {
        // Kind 2 feeds a single capture node. Every other kind treats target as a queue that
        // counts images and drains the reader itself.
        switch(kind) {
            case 2:
                ImageCaptureNode captureNode = (ImageCaptureNode) target;
                ImageFrameProxy image = null;
                try {
                    // acquireLatestImage can return null or throw IllegalStateException. Both
                    // cases report a failure with code 2 against the node's current request. If no
                    // request is pending, the failure is dropped after the debug log.
                    image = imageReader.acquireLatestImage();
                    CameraLog.debug("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = " + (captureNode.currentRequest == null ? null : Integer.valueOf(((CaptureRequestInfo) captureNode.currentRequest).requestId)) + ", image.isNull = " + (image == null));
                    if (image != null) {
                        captureNode.onImageReceived(image);
                    } else {
                        CaptureRequestInfo request = (CaptureRequestInfo) captureNode.currentRequest;
                        if (request != null) {
                            captureNode.onCaptureFailed(new CaptureFailure(request.requestId, new CaptureException("Failed to acquire latest image", 2, null)));
                        }
                    }
                } catch (IllegalStateException e) {
                    CaptureRequestInfo failedRequest = (CaptureRequestInfo) captureNode.currentRequest;
                    if (failedRequest != null) {
                        captureNode.onCaptureFailed(new CaptureFailure(failedRequest.requestId, new CaptureException("Failed to acquire latest image", 2, e)));
                    }
                }
                break;
            default:
                ImageReaderQueue readerQueue = (ImageReaderQueue) target;
                // The pending count is raised under the queue's lock before readImages runs, so
                // the read loop already sees this image. The read itself happens outside the lock.
                synchronized (readerQueue.lock) {
                    readerQueue.pendingImages++;
                }
                readerQueue.readImages(imageReader);
                break;
        }
    }

    @Override
    public Object createInstance() {
        switch (kind) {
            case 3:
                // Kind 3 calls a no-argument constructor reflectively. Passing null as the varargs
                // array means no arguments.
                Constructor constructor = (Constructor) target;
                Object instance = null;
                try {
                    instance = constructor.newInstance(null);
                } catch (InstantiationException e) {
                    // InstantiationException is wrapped in a RuntimeException that names the
                    // constructor. InvocationTargetException is unwrapped so the constructor's own
                    // exception is rethrown with that message.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.describeConstructor(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    ExceptionUtils.rethrow("Failed to invoke constructor '" + ReflectionUtils.describeConstructor(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    ExceptionUtils.rethrow("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
                return instance;
            default:
                // Any kind other than 3 allocates an instance of the class without running a
                // constructor. Any failure is wrapped in a RuntimeException suggesting how to
                // register a creator.
                Class cls = (Class) target;
                try {
                    return InstanceAllocator.shared.allocate(cls);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
        }
    }

    public void analyzeImage(AnalysisFrame frame) {
        switch (kind) {
            // Kind 10 forwards the frame to another DelegatingCallback, which then handles it with
            // its own kind.
            case 10:
                ((DelegatingCallback) target).analyzeImage(frame);
                break;
            default:
                FrameInfo frameInfo = frame.imageInfo;
                BarcodeCameraController controller = (BarcodeCameraController) target;
                Image mediaImage = frame.proxy.getImage();
                // A frame with no backing media image cannot be scanned, so it is closed at once
                // and nothing is reported.
                if (mediaImage == null) {
                    frame.close();
                } else {
                    DetectionSpeed speed = controller.detectionSpeed;
                    ErrorSink errorSink = controller.errorSink;
                    // In NORMAL speed only one frame is scanned per throttle window. The first
                    // frame sets throttled and posts a ControllerTask on the main looper after
                    // timeoutMs, and frames that arrive while throttled is true are closed
                    // unscanned by the else branch below. Any other speed scans every frame.
                    if (speed != DetectionSpeed.NORMAL || !controller.throttled) {
                        if (speed == DetectionSpeed.NORMAL) {
                            controller.throttled = true;
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new ControllerTask(controller, 1), controller.timeoutMs);
                        }
                        // The holder and flag are shared by releaseFrame and by the scan success,
                        // failure and complete handlers, which all take the same frame and
                        // optional bitmap.
                        final ValueHolder bitmapHolder = new ValueHolder();
                        final AtomicBoolean released = new AtomicBoolean(false);
                        InputImage inputImage;
                        try {
                            // On the bitmap path the frame is converted, the copy is transformed,
                            // and the intermediate bitmap is recycled in finally even if the
                            // transform throws. Only the transformed bitmap, kept in bitmapHolder,
                            // reaches ML Kit, with the frame's rotation.
                            if (controller.convertViaBitmap) {
                                Bitmap bitmap = FrameBitmaps.toBitmap(frame);
                                try {
                                    bitmapHolder.value = BitmapTransforms.transform(bitmap);
                                } finally {
                                    bitmap.recycle();
                                }
                                inputImage = InputImage.fromBitmap((Bitmap) bitmapHolder.value, frameInfo.getRotationDegrees());
                            } else {
                                inputImage = (InputImage) controller.imageConverter.toInputImage(mediaImage, frameInfo.getRotationDegrees());
                            }
                        } catch (Exception exc) {
                            BarcodeCameraController.releaseFrame(released, bitmapHolder, frame);
                            String localizedMessage = exc.getLocalizedMessage();
                            if (localizedMessage == null) {
                                localizedMessage = exc.toString();
                            }
                            errorSink.onError(localizedMessage);
                            break;
                        }
                        // getClass() here acts as a null check. A null InputImage from the
                        // converter throws NullPointerException at this point, outside the try
                        // above.
                        inputImage.getClass();
                        final BarcodeScanner barcodeScanner = controller.scanner;
                        // With no scanner configured, the frame is released without reporting an
                        // error.
                        if (barcodeScanner == null) {
                            BarcodeCameraController.releaseFrame(released, bitmapHolder, frame);
                        } else {
                            try {
                                // All three listeners run on the main thread. Success goes through
                                // kind 18 to ScanSuccessHandler, failure to ScanFailureHandler,
                                // and the complete handler gets the same released flag, bitmap
                                // holder and frame.
                                Task scanTask = barcodeScanner.process(inputImage);
                                ScanSuccessHandler successHandler = new ScanSuccessHandler(controller, frame, inputImage, released, bitmapHolder);
                                // Kind 18 makes onSuccess forward the scan result to
                                // ScanSuccessHandler.
                                DelegatingCallback delegatingCallback = new DelegatingCallback(successHandler, 18);
                                scanTask.getClass();
                                Executor mainExecutor = TaskExecutors.MAIN_THREAD;
                                scanTask.addOnSuccessListener(mainExecutor, delegatingCallback);
                                scanTask.addOnFailureListener(mainExecutor, new ScanFailureHandler(controller, released, bitmapHolder, frame));
                                scanTask.addOnCompleteListener(mainExecutor, new ScanCompleteHandler(released, bitmapHolder, frame));
                            } catch (Exception exc) {
                                BarcodeCameraController.releaseFrame(released, bitmapHolder, frame);
                                String localizedMessage = exc.getLocalizedMessage();
                                if (localizedMessage == null) {
                                    localizedMessage = exc.toString();
                                }
                                errorSink.onError(localizedMessage);
                            }
                        }
                    } else {
                        frame.close();
                    }
                }
                break;
        }
    }

    public void run() {
        switch (kind) {
            // Kind 9 completes a pending result with Kotlin's Unit value.
            case 9:
                ((PendingResult) target).complete(Unit.INSTANCE);
                break;
            default:
                // Any other kind completes a screen-flash holder. A missing pending listener is
                // only logged, and completePending is still called under the holder's lock.
                ScreenFlashHolder flashHolder = (ScreenFlashHolder) target;
                synchronized (flashHolder.lock) {
                    if (flashHolder.pendingListener == null) {
                        CameraLog.warn("ScreenFlashWrapper", "apply: pendingListener is null!");
                    }
                    flashHolder.completePending();
                }
                break;
        }
    }

    @Override
    public Object onRelease(FutureCompleter completer) {
        // Each branch receives the completer for a new future and returns a tag string that names
        // it. The branches differ in who keeps the completer and what completes it later.
        switch (kind) {
            case 0:
                // Kind 0 stores the completer under the registry lock so that whoever finishes
                // releasing cameras can complete deinitFuture. Case 1 below creates exactly this
                // pairing.
                CameraRegistry registry = (CameraRegistry) target;
                synchronized (registry.lock) {
                    registry.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            case 1:
                CameraRuntime runtime = (CameraRuntime) target;
                // Kind 1 shuts down the device manager, then resets the rotation tracker only if
                // its lazy value already exists. This avoids creating the tracker just to disable
                // it, and -1 marks the rotation as unknown.
                runtime.deviceManager.shutdown();
                if (runtime.rotationTracker.isInitialized()) {
                    RotationTracker tracker = (RotationTracker) runtime.rotationTracker.getValue();
                    synchronized (tracker.lock) {
                        tracker.orientationListener.disable();
                        tracker.listeners.clear();
                        tracker.lastRotation = -1;
                    }
                }
                CameraRegistry cameraRegistry = runtime.cameraRegistry;
                ListenableResult deinitFuture;
                // Under the registry lock: with no cameras, an existing deinit future is reused or
                // an already finished one is used. With cameras, the deinit future is created once
                // and reused on later calls. Every camera is moved to releasingCameras, released
                // with a PairTask 14 listener on a direct executor, and then removed from the map.
                synchronized (cameraRegistry.lock) {
                    boolean empty = cameraRegistry.cameras.isEmpty();
                    deinitFuture = cameraRegistry.deinitFuture;
                    if (empty) {
                        if (deinitFuture == null) {
                            deinitFuture = ImmediateResult.EMPTY;
                        }
                    } else {
                        if (deinitFuture == null) {
                            deinitFuture = CompleterFutures.create(new DelegatingCallback(cameraRegistry, 0));
                            cameraRegistry.deinitFuture = deinitFuture;
                        }
                        cameraRegistry.releasingCameras.addAll(cameraRegistry.cameras.values());
                        for (CameraHandle camera : (Collection<CameraHandle>) cameraRegistry.cameras.values()) {
                            camera.release().addListener(new PairTask(14, cameraRegistry, camera), CameraExecutors.direct());
                        }
                        cameraRegistry.cameras.clear();
                    }
                }
                // This completer is not finished here. PairTask 16 runs on the runtime's executor
                // once the registry deinit future is done, whether that future was already
                // finished or not.
                deinitFuture.addListener(new PairTask(16, runtime, completer), runtime.executor);
                return "CameraX shutdownInternal";
            case 5:
                ((JobHandle) target).invokeOnCompletion(new CallbackAdapter(completer, 1));
                return "Job.asListenableFuture";
            case 7:
                ((AtomicReference) target).set(completer);
                return "mReleasedFuture";
            case 15:
                KindedCallback callback = (KindedCallback) target;
                // Kind 15 defers the work to the main thread. The tag appends the uptime in
                // milliseconds, so each call produces a different tag.
                CameraExecutors.mainThread().execute(new PairRunnable(14, callback, completer));
                return callback + " [fetch@" + SystemClock.uptimeMillis() + "]";
            default:
                StreamUpdateSource source = (StreamUpdateSource) target;
                // The default branch serves stream updates. It puts the completer's hash into the
                // state source's tag bundle under the stream-update key, so the observer can match
                // updates to this request.
                Integer hash = completer.hashCode();
                ((TagBundle) source.stateSource.tagBundle).tags.put("androidx.camera.video.VideoCapture.streamUpdate", hash);
                // done is shared by the observer and the cancel task. If the completer has no
                // future, no cancel listener is added and only the observer remains registered.
                AtomicBoolean done = new AtomicBoolean(false);
                StreamObserver observer = new StreamObserver(done, completer, source);
                TripleTask cancelTask = new TripleTask(done, source, observer, 25);
                DirectExecutor directExecutor = CameraExecutors.direct();
                ListenableResult future = completer.future;
                if (future != null) {
                    future.addListener(cancelTask, directExecutor);
                }
                source.stateSource.addObserver(observer);
                // The tag is the key plus the hash in hex. For example, a hash of 255 gives the
                // key followed by "[0xff]".
                return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate",
                        Integer.valueOf(completer.hashCode()));
        }
    }

    @Override
    public void onMessageHandled(Object ack) {
        // target is another DelegatingCallback whose own target is the KeyEventReply, so the reply
        // is reached through two levels.
        DelegatingCallback inner = (DelegatingCallback) target;
        boolean handled = false;
        // A null ack, a missing "handled" key or a non-boolean value all end as false. A JSON
        // error is logged, not thrown, so the reply is always completed.
        if (ack != null) {
            try {
                handled = ((JSONObject) ack).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventReply) inner.target).complete(handled);
    }

    @Override
    public void onComplete(Task task) {
        ((BarcodeScanner) target).close();
    }

    @Override
    public void onFailure(Exception exc) {
        // Some exceptions have no localized message, so toString() supplies the class name and
        // message instead.
        String localizedMessage = exc.getLocalizedMessage();
        if (localizedMessage == null) {
            localizedMessage = exc.toString();
        }
        ((ErrorSink) target).onError(localizedMessage);
    }

    @Override
    public boolean setZoom(float zoomRatio) {
        try {
            ScannerView scannerView = (ScannerView) target;
            BarcodeCameraController controller = scannerView.controller;
            // getClass() throws NullPointerException if the view has no controller. That exception
            // is not caught here, unlike NoCameraException.
            controller.getClass();
            BoundCamera camera = controller.camera;
            if (camera == null) {
                throw new NoCameraException();
            }
            // Returns true even when the camera has no control object, in which case the ratio is
            // not applied. False means only that no camera is bound.
            CameraControlApi control = camera.getControl();
            if (control != null) {
                ((CameraControlImpl) control).setZoomRatio(zoomRatio);
            }
            return true;
        } catch (NoCameraException e) {
            return false;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        // Kind 16 routes calls to the main activity's handler and kind 24 to the in-app camera and
        // player below. Any other kind goes to the application handler.
        switch (this.kind) {
            case 16:
                MainActivity.handleMethodCall((MainActivity) this.target, call, result);
                break;
            case 24:
                TaskHandle taskHandle = (TaskHandle) target;
                Context context = taskHandle.activity;

                ConcurrentHashMap<String, PlayerEntry> players = taskHandle.players;
                // Every matched case returns after replying or after handing result to a call that
                // replies. Only unknown method names fall through to notImplemented.
                switch (call.method) {
                    case "cameraStart":
                        // Defaults are facing back, lens main and mode photo. No reply is sent in
                        // this case: result is passed to open.
                        String facing = (String) call.argument("facing");
                        if (facing == null) {
                            facing = "back";
                        }
                        String lensName = (String) call.argument("lens");
                        if (lensName == null) {
                            lensName = "main";
                        }
                        taskHandle.useUltrawide = lensName.equals("ultrawide");
                        String modeName = (String) call.argument("mode");
                        if (modeName == null) {
                            modeName = "photo";
                        }
                        taskHandle.captureMode = modeName;
                        // Any value other than "front" selects the back camera. The front camera
                        // always clears useUltrawide.
                        taskHandle.lensDirection = facing.equals("front") ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
                        if (taskHandle.lensDirection == CameraCharacteristics.LENS_FACING_FRONT) {
                            taskHandle.useUltrawide = false;
                        }
                        taskHandle.open(result);
                        return;
                    case "cameraStop":
                        // The reply is always true after the camera is released.
                        taskHandle.releaseCamera();
                        result.success(Boolean.TRUE);
                        return;
                    case "cameraSetLens":
                        // The camera is reopened only on the back camera when the requested lens
                        // differs from the current one. For example, "ultrawide" on the front
                        // camera replies true and changes nothing.
                        String lens = (String) call.argument("lens");
                        if (lens == null) {
                            lens = "main";
                        }
                        boolean ultraWide = lens.equals("ultrawide");
                        if (taskHandle.lensDirection == CameraCharacteristics.LENS_FACING_BACK && ultraWide != taskHandle.useUltrawide) {
                            taskHandle.useUltrawide = ultraWide;
                            taskHandle.open(result);
                            return;
                        }
                        result.success(Boolean.TRUE);
                        return;
                    case "cameraSwitchFacing":
                        taskHandle.useUltrawide = false;
                        // Toggles back and front and always drops ultra-wide. Unlike cameraStart, a
                        // missing mode keeps the current mode instead of resetting it to "photo".
                        taskHandle.lensDirection = taskHandle.lensDirection == CameraCharacteristics.LENS_FACING_BACK ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
                        String switchMode = (String) call.argument("mode");
                        if (switchMode != null) {
                            taskHandle.captureMode = switchMode;
                        }
                        taskHandle.open(result);
                        return;
                    case "cameraSetMode":
                        String requestedMode = (String) call.argument("mode");
                        if (requestedMode == null) {
                            requestedMode = "photo";
                        }
                        // Asking for the current mode replies true without touching the camera.
                        if (requestedMode.equals(taskHandle.captureMode)) {
                            result.success(Boolean.TRUE);
                        } else {
                            taskHandle.captureMode = requestedMode;
                            // While primaryBound (all three use cases bound), the new mode is
                            // recorded and the reply is true, but the camera is not restarted.
                            if (taskHandle.primaryBound) {
                                result.success(Boolean.TRUE);
                            } else {
                                taskHandle.open(result);
                            }
                        }
                        return;
                    case "cameraTapToFocus":
                        // A missing coordinate defaults to the centre, 0.5. Both values go through
                        // clamp01 before use, and dividing by 1.0f leaves them unchanged.
                        Double xArg = (Double) call.argument("x");
                        float x = xArg != null ? (float) xArg.doubleValue() : 0.5f;
                        Double yArg = (Double) call.argument("y");
                        float y = yArg != null ? (float) yArg.doubleValue() : 0.5f;
                        try {
                            BoundCamera focusCamera = taskHandle.camera;
                            if (focusCamera != null) {
                                float clampedX = MathUtils.clamp01(x);
                                float clampedY = MathUtils.clamp01(y);
                                PointF pointF = new PointF(clampedX / 1.0f, clampedY / 1.0f);
                                MeteringPoint meteringPoint = new MeteringPoint();
                                meteringPoint.x = pointF.x;
                                meteringPoint.y = pointF.y;
                                // The point is 0.15 of the frame in size, with mode flags 3, and
                                // auto-cancels after 3000 ms. The second request is built from the
                                // first.
                                meteringPoint.size = 0.15f;
                                FocusMeteringRequest focusBuilder = new FocusMeteringRequest(meteringPoint, 3);
                                focusBuilder.autoCancelMs = 3000L;
                                FocusMeteringRequest focusAction = new FocusMeteringRequest(focusBuilder);
                                ((CameraControlImpl) focusCamera.getControl()).startFocusAndMetering(focusAction);
                                result.success(Boolean.TRUE);
                                return;
                            }
                            // No bound camera, or any exception from starting focus, replies false
                            // and not an error.
                            result.success(Boolean.FALSE);
                            return;
                        } catch (Exception e) {
                            result.success(Boolean.FALSE);
                            return;
                        }
                    case "cameraSetZoom":
                        Double ratioArg = (Double) call.argument("ratio");
                        float ratio = ratioArg != null ? (float) ratioArg.doubleValue() : 1.0f;
                        // On the back camera, a ratio below 0.95 with an ultra-wide
                        // camera present switches lenses and restarts the camera instead of
                        // zooming. A ratio of 0.95 or more while on ultra-wide switches back.
                        // Example: 0.5 switches to ultra-wide, and 2.0 while on ultra-wide returns
                        // to the main lens. open then sends the reply.
                        if (ratio < 0.95f && taskHandle.ultrawideId != null && !taskHandle.useUltrawide && taskHandle.lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                            taskHandle.useUltrawide = true;
                            taskHandle.open(result);
                            return;
                        }
                        if (ratio >= 0.95f && taskHandle.useUltrawide && taskHandle.lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                            taskHandle.useUltrawide = false;
                            taskHandle.open(result);
                            return;
                        }
                        // After setting the ratio, the reply is the zoom state's current ratio
                        // when one is available, otherwise the requested ratio. Errors use
                        // NO_CAMERA or ZOOM_ERROR.
                        try {
                            BoundCamera zoomCamera = taskHandle.camera;
                            if (zoomCamera != null) {
                                ((CameraControlImpl) zoomCamera.getControl()).setZoomRatio(ratio);
                                ZoomValues zoomValue = (ZoomValues) ((CameraDescriptor) zoomCamera.info()).details.zoomState().current();
                                result.success(Double.valueOf(zoomValue != null ? zoomValue.zoomRatio() : ratio));
                                return;
                            }
                            result.error("NO_CAMERA", "Câmera não inicializada", null);
                            return;
                        } catch (Exception e) {
                            result.error("ZOOM_ERROR", e.getMessage(), null);
                            return;
                        }
                    case "cameraSetLinearZoom":
                        Double linearArg = (Double) call.argument("linear");
                        // A missing value defaults to 0. Unlike cameraSetZoom, having no camera or
                        // no control still replies true.
                        float linear = linearArg != null ? (float) linearArg.doubleValue() : 0.0f;
                        try {
                            BoundCamera linearCamera = taskHandle.camera;
                            if (linearCamera != null) {
                                CameraControlApi linearControl = linearCamera.getControl();
                                if (linearControl != null) {
                                    float clampedLinear = MathUtils.clamp01(linear);
                                    ((CameraControlImpl) linearControl).setLinearZoom(clampedLinear);
                                }
                            }
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            result.error("ZOOM_ERROR", e.getMessage(), null);
                            return;
                        }
                    case "cameraSetTorch":
                        Boolean enabledArg = (Boolean) call.argument("enabled");
                        boolean enabled = enabledArg != null ? enabledArg.booleanValue() : false;
                        // The flag is stored before the camera check, so the setting is kept even
                        // with no camera. The reply echoes the stored flag, and an exception
                        // replies false while the flag stays set.
                        taskHandle.torchEnabled = enabled;
                        try {
                            BoundCamera torchCamera = taskHandle.camera;
                            if (torchCamera != null) {
                                CameraControlApi torchControl = torchCamera.getControl();
                                if (torchControl != null) {
                                    ((CameraControlImpl) torchControl).enableTorch(enabled);
                                }
                            }
                            result.success(Boolean.valueOf(taskHandle.torchEnabled));
                            return;
                        } catch (Exception e) {
                            result.success(Boolean.FALSE);
                            return;
                        }
                    case "cameraTakePhoto":
                        PhotoCapture photoCapture = taskHandle.imageCapture;
                        if (photoCapture == null) {
                            result.error("NO_CAMERA", "Câmera não iniciada", null);
                            return;
                        }
                        // Photos go to an inapp_camera folder in the cache directory. The result
                        // of mkdirs is ignored, and the millisecond timestamp in the name
                        // separates captures.
                        File photoDir = new File(context.getCacheDir(), "inapp_camera");
                        photoDir.mkdirs();
                        File photoFile = new File(photoDir, "foto_" + System.currentTimeMillis() + ".jpg");
                        PhotoOutputOptions outputOptions = new PhotoOutputOptions(photoFile);
                        // The capture callbacks share the handle's single-thread executor.
                        // KindedCallback 28 holds the file and the result to reply with.
                        KindedCallback photoCallback = new KindedCallback(photoFile, taskHandle, result, 28);
                        // No reply is sent here. The capture callback replies through the result
                        // it holds.
                        photoCapture.takePicture(outputOptions, taskHandle.photoExecutor, photoCallback);
                        return;
                    case "cameraStartVideo":
                        VideoCaptureCase videoCapture = taskHandle.videoCapture;
                        // Both checks reply with an error before any file is created. Only one
                        // recording may be active at a time.
                        if (videoCapture == null) {
                            result.error("NO_VIDEO_CAPTURE", "Câmera de vídeo não iniciada", null);
                            return;
                        }
                        if (taskHandle.activeRecording != null) {
                            result.error("ALREADY_RECORDING", "Já está gravando", null);
                            return;
                        }
                        try {
                            File videoDir = new File(context.getCacheDir(), "inapp_camera");
                            videoDir.mkdirs();
                            // The output path is kept on the handle so code outside this method
                            // can reach the file after recording stops.
                            taskHandle.outputFile = new File(videoDir, "video_" + System.currentTimeMillis() + ".mp4");
                            FileOutputSpec outputSpec = new FileOutputBuilder(taskHandle.outputFile).build();
                            VideoRecorder recorder = (VideoRecorder) videoCapture.getOutput();
                            RecordingRequest recordingRequest = new RecordingRequest(context, recorder, outputSpec);
                            // Audio is always enabled below, so a missing RECORD_AUDIO permission
                            // makes the start fail with VIDEO_START_ERROR.
                            if (ContextCompat.checkSelfPermission(recordingRequest.context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                                throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
                            }
                            // getClass() on the audio spec throws NullPointerException when it is
                            // absent, which the catch below turns into VIDEO_START_ERROR.
                            MediaSettings mediaSpec = (MediaSettings) VideoRecorder.currentValue(recorder.mediaSpecSource);
                            mediaSpec.audio.getClass();
                            recordingRequest.audioEnabled = true;
                            // Recording events are delivered on the main executor to a kind-1
                            // KindedListener for this handle.
                            taskHandle.activeRecording = recordingRequest.start(ContextCompat.getMainExecutor(context), new KindedListener(taskHandle, 1));
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            // Clearing recorder on failure lets a later cameraStartVideo
                            // try again.
                            taskHandle.activeRecording = null;
                            result.error("VIDEO_START_ERROR", e.getMessage(), null);
                            return;
                        }
                    case "cameraStopVideo":
                        ActiveRecording recording = taskHandle.activeRecording;
                        // With no active recording, the reply is null, not an error.
                        if (recording == null) {
                            result.success(null);
                            return;
                        }
                        // On success no reply is sent here. The result stays in pendingResult
                        // to be answered later. On failure both fields are cleared and the error
                        // is sent at once.
                        taskHandle.pendingResult = result;
                        try {
                            recording.close();
                            return;
                        } catch (Exception e) {
                            taskHandle.pendingResult = null;
                            taskHandle.activeRecording = null;
                            result.error("VIDEO_STOP_ERROR", e.getMessage(), null);
                            return;
                        }
                    case "videoCreate":
                        // Bytes must be present and non-empty. Otherwise INVALID_VIDEO is replied.
                        // loop defaults to false. Setup runs on a new thread, and VideoCreateTask
                        // receives result to reply with.
                        byte[] bytes = (byte[]) call.argument("bytes");
                        Boolean loopArg = (Boolean) call.argument("loop");
                        boolean loop = loopArg != null ? loopArg.booleanValue() : false;
                        if (bytes != null && bytes.length != 0) {
                            new Thread(new VideoCreateTask(taskHandle, bytes, loop, result)).start();
                            return;
                        }
                        result.error("INVALID_VIDEO", "Bytes de vídeo vazios", null);
                        return;
                    case "videoPlay":
                        // A missing id becomes an empty string. An unknown id still replies true,
                        // and only an exception from the player replies false.
                        String playId = (String) call.argument("id");
                        if (playId == null) {
                            playId = "";
                        }
                        PlayerEntry playEntry = players.get(playId);
                        try {
                            if (playEntry != null) {
                                playEntry.player.start();
                            }
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            result.success(Boolean.FALSE);
                            return;
                        }
                    case "videoPause":
                        String pauseId = (String) call.argument("id");
                        if (pauseId == null) {
                            pauseId = "";
                        }
                        PlayerEntry pauseEntry = players.get(pauseId);
                        try {
                            if (pauseEntry != null) {
                                MediaPlayer mediaPlayer = pauseEntry.player;
                                // Pausing only when playing avoids calling pause in a state where
                                // the player would not accept it. Either way the reply is true.
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                }
                            }
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            result.success(Boolean.FALSE);
                            return;
                        }
                    case "videoSeek":
                        String seekId = (String) call.argument("id");
                        if (seekId == null) {
                            seekId = "";
                        }
                        Integer positionArg = (Integer) call.argument("positionMs");
                        // A missing position seeks to 0 ms.
                        int position = positionArg != null ? positionArg.intValue() : 0;
                        PlayerEntry seekEntry = players.get(seekId);
                        try {
                            if (seekEntry != null) {
                                seekEntry.player.seekTo(position);
                            }
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            result.success(Boolean.FALSE);
                            return;
                        }
                    case "videoStatus":
                        String statusId = (String) call.argument("id");
                        if (statusId == null) {
                            statusId = "";
                        }
                        PlayerEntry statusEntry = players.get(statusId);
                        // An unknown id or any exception while reading the player replies null,
                        // not an error.
                        if (statusEntry == null) {
                            result.success(null);
                            return;
                        }
                        try {
                            MediaPlayer statusPlayer = statusEntry.player;
                            NamedValue playing = new NamedValue("playing", Boolean.valueOf(statusPlayer.isPlaying()));
                            NamedValue positionMs = new NamedValue("positionMs", Integer.valueOf(statusPlayer.getCurrentPosition()));
                            // getDuration can be negative, for example -1, when no duration is
                            // available, so it is clamped to 0 for durationMs.
                            int duration = statusPlayer.getDuration();
                            Map map = MapBuilder.mapOf(new NamedValue[] {
                                    playing,
                                    positionMs,
                                    new NamedValue("durationMs", Integer.valueOf(duration < 0 ? 0 : duration)),
                                    new NamedValue("width", Integer.valueOf(statusPlayer.getVideoWidth())),
                                    new NamedValue("height", Integer.valueOf(statusPlayer.getVideoHeight()))
                            });
                            result.success(map);
                            return;
                        } catch (Exception e) {
                            result.success(null);
                            return;
                        }
                    case "videoDispose":
                        String disposeId = (String) call.argument("id");
                        // A missing id is passed as an empty string, and the reply is always true.
                        taskHandle.disposePlayer(disposeId == null ? "" : disposeId);
                        result.success(Boolean.TRUE);
                        return;
                }
                // Reached only when call.method matched none of the cases above.
                result.notImplemented();
                return;
            default:
                // Every kind other than 16 and 24 is treated as the application object handling
                // the call.
                ValberelApplication.handleMethodCall((ValberelApplication) this.target, call, result);
                return;
        }
    }
}
