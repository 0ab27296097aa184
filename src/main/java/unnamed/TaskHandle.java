/*
 * Native camera and media bridge behind a Flutter method channel. It holds the camera session
 * state, the preview texture and a map of media players. open checks the camera permission and
 * then loads the camera provider asynchronously. start takes the provider, picks lenses, rebuilds
 * the preview surface, builds the preview, photo and video use cases, binds them, and replies with
 * a map describing the session. releaseCamera tears the session down, and disposeAll additionally
 * stops the photo executor and disposes every player.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valberel.valberel.MainActivity;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.TextureRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class TaskHandle {
    public final MainActivity activity;
    public final FlutterRenderer textureRegistry;
    public final Handler mainHandler;
    /**
     * Set by start to the bound camera and cleared by releaseCamera.
     */
    public BoundCamera camera;
    public CameraProviderHandle provider;
    public PhotoCapture imageCapture;
    public VideoCaptureCase videoCapture;
    public TextureRegistry.SurfaceProducer surfaceProducer;
    /**
     * True only when preview, photo and video were bound together. False when start had to fall
     * back to fewer use cases.
     */
    public boolean primaryBound;
    public boolean reserved;
    public String captureMode;
    public ActiveRecording activeRecording;
    public MethodResult pendingResult;
    public File outputFile;
    /**
     * Holds a CameraCharacteristics LENS_FACING value. Only LENS_FACING_FRONT changes lens
     * selection and the reported facing.
     */
    public int lensDirection;
    /**
     * Keyed by player id. disposePlayer removes an entry before releasing it, so each entry is
     * released at most once.
     */
    public final ConcurrentHashMap<String, PlayerEntry> players;
    /**
     * mainId and ultrawideId are camera ids picked by selectLenses. ultrawideId stays null unless
     * a distinct, short-focal back lens is found.
     */
    public String mainId;
    public String ultrawideId;
    public boolean useUltrawide;
    public boolean torchEnabled;
    public final ExecutorService photoExecutor;

    /**
     * Defaults are the back lens (reported as "back") and photo mode; channel calls go to
     * DelegatingCallback.
     */
    public TaskHandle(MainActivity mainActivity, PluginBinding binding) {
        this.activity = mainActivity;
        this.textureRegistry = binding.textureRegistry;
        this.mainHandler = new Handler(Looper.getMainLooper());
        AppRegistry channel = new AppRegistry(binding.engine.messenger, "com.valberel.valberel/native_media");
        this.lensDirection = CameraCharacteristics.LENS_FACING_BACK;
        this.captureMode = "photo";
        this.players = new ConcurrentHashMap<>();
        // Single thread, so photo work submitted here runs one task at a time, in submission
        // order.
        this.photoExecutor = Executors.newSingleThreadExecutor();
        // The handler is installed last, once every field has been set.
        channel.setMethodCallHandler(new DelegatingCallback(this, 24));
    }

    /**
     * future.get() blocks if the provider is not ready yet. Any exception in the whole sequence is
     * answered with CAMERA_START_ERROR.
     */
    public static void start(ProviderFuture future, TaskHandle taskHandle, MethodResult result) {
        MainActivity mainActivity = taskHandle.activity;
        try {
            CameraProviderHandle provider = (CameraProviderHandle) future.get();
            taskHandle.provider = provider;
            // Earlier bindings are dropped before new use cases are bound, so a restart does not
            // stack on old ones.
            provider.lifecycle.unbindAll();
            // Refreshes mainId and ultrawideId for this provider before the lens choice below.
            taskHandle.selectLenses(provider);
            try {
                // The previous surface producer is released first. A failure there is ignored so
                // the new preview can still be built.
                TextureRegistry.SurfaceProducer previous = taskHandle.surfaceProducer;
                if (previous != null) {
                    previous.release();
                }
            } catch (Exception ignored) {
            }
            FlutterRenderer registry = taskHandle.textureRegistry;
            registry.getClass();
            // This producer's id is returned to Dart as textureId.
            final TextureRegistry.SurfaceProducer producer = registry.createSurfaceProducer(SurfaceMode.manual);
            taskHandle.surfaceProducer = producer;
            int rotation;
            // On API 30 and later, rotation comes from the activity's display, or is 0 if there is
            // none. Earlier versions use the window manager's default display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Display display = mainActivity.getDisplay();
                rotation = display != null ? display.getRotation() : 0;
            } else {
                rotation = mainActivity.getWindowManager().getDefaultDisplay().getRotation();
            }
            // Width and height start at 1280x720 and are handed in boxes to the surface provider.
            // The reply reads whatever the boxes hold when it is sent.
            final IntHolder width = new IntHolder();
            width.value = 1280;
            final IntHolder height = new IntHolder();
            height.value = 720;
            UseCaseBuilder previewBuilder = new UseCaseBuilder(2);
            MutableOptions previewOptions = previewBuilder.options;
            OptionKey rotationKey = OutputOptions.TARGET_ROTATION;
            // The display rotation is set as both the target rotation and the app rotation of the
            // preview.
            previewOptions.put(rotationKey, rotation);
            previewOptions.put(OutputOptions.APP_ROTATION, rotation);
            final PreviewCase preview = previewBuilder.buildPreview();
            preview.setSurfaceProvider(new PreviewSurfaceProvider(taskHandle, producer, width, height));
            UseCaseBuilder photoBuilder = new UseCaseBuilder(1);
            MutableOptions photoOptions = photoBuilder.options;
            photoOptions.put(PhotoOptions.CAPTURE_MODE, 0);
            photoOptions.put(rotationKey, rotation);
            PhotoCapture photoCapture = photoBuilder.buildPhotoCapture();
            taskHandle.imageCapture = photoCapture;
            EncoderChoice defaultEncoder = VideoRecorder.DEFAULT_ENCODER;
            EncoderChoice videoEncoder = VideoRecorder.VIDEO_ENCODER;
            EncoderChoice audioEncoder = VideoRecorder.AUDIO_ENCODER;
            MediaSettings defaults = VideoRecorder.DEFAULT_MEDIA;
            // Each getClass call serves as a null check and throws NullPointerException on null.
            defaults.getClass();
            VideoSettings defaultVideo = defaults.video;
            defaultVideo.getClass();
            AudioSettings audio = defaults.audio;
            audio.getClass();
            int outputFormat = defaults.outputFormat;
            // Video keeps the default settings except quality. HIGH is tried first, then MEDIUM,
            // then LOW, falling back to the nearest available quality.
            QualityChooser chooser = QualityChooser.fromOrderedList(CollectionsKt.listOf(new VideoQuality[]{VideoQuality.HIGH, VideoQuality.MEDIUM, VideoQuality.LOW}), QualityFallback.NEAREST);
            defaultVideo.qualitySelector.getClass();
            int aspectRatio = defaultVideo.aspectRatio;
            String mimeType = defaultVideo.mimeType;
            mimeType.getClass();
            VideoSettings video = new VideoSettings(chooser, aspectRatio, mimeType);
            VideoRecorder videoRecorder = new VideoRecorder(new MediaSettings(video, audio, outputFormat), defaultEncoder, defaultEncoder, videoEncoder, audioEncoder);
            UseCaseBuilder videoBuilder = new UseCaseBuilder(videoRecorder);
            VideoCaptureCase videoCapture = new VideoCaptureCase(new VideoCaptureSettings(OptionsSnapshot.copyOf(videoBuilder.options)));
            // Rotation listeners are notified only when updateRotation reports a change.
            if (videoCapture.updateRotation(rotation)) {
                videoCapture.onRotationChanged();
            }
            taskHandle.videoCapture = videoCapture;
            // An ultrawide requested where none is known binds the main lens and is reported so.
            if (taskHandle.ultrawideId == null) {
                taskHandle.useUltrawide = false;
            }
            // Priority: any front lens when facing front, then the ultrawide id if requested
            // and known, then the main id, then any lens of the default facing.
            LensSelection selection;
            if (taskHandle.lensDirection == CameraCharacteristics.LENS_FACING_FRONT) {
                LinkedHashSet filters = new LinkedHashSet();
                filters.add(new LensFacingFilter(CameraCharacteristics.LENS_FACING_FRONT));
                selection = new LensSelection(filters);
            } else if (taskHandle.useUltrawide && taskHandle.ultrawideId != null) {
                LinkedHashSet filters = new LinkedHashSet();
                filters.add(new LensIdFilter(taskHandle, 0));
                selection = new LensSelection(filters);
            } else if (taskHandle.mainId != null) {
                LinkedHashSet filters = new LinkedHashSet();
                filters.add(new LensIdFilter(taskHandle, 1));
                selection = new LensSelection(filters);
            } else {
                LinkedHashSet filters = new LinkedHashSet();
                filters.add(new LensFacingFilter(CameraCharacteristics.LENS_FACING_BACK));
                selection = new LensSelection(filters);
            }
            // Bind preview, photo and video together; fall back to fewer use cases if that fails.
            boolean bound;
            BoundCamera boundCamera;
            try {
                mainActivity.getClass();
                boundCamera = provider.bind(mainActivity, selection, preview, photoCapture, videoCapture);
                bound = true;
            } catch (Exception e) {
                try {
                    // The first fallback binds video in video mode and photo otherwise. If that
                    // also fails, preview plus photo is tried once more, and a failure there
                    // propagates to the outer catch.
                    if (Intrinsics.areEqual(taskHandle.captureMode, "video")) {
                        mainActivity.getClass();
                        boundCamera = provider.bind(mainActivity, selection, preview, videoCapture);
                    } else {
                        mainActivity.getClass();
                        boundCamera = provider.bind(mainActivity, selection, preview, photoCapture);
                    }
                } catch (Exception ignored) {
                    mainActivity.getClass();
                    boundCamera = provider.bind(mainActivity, selection, preview, photoCapture);
                }
                // Every fallback path records primaryBound as false.
                bound = false;
            }
            taskHandle.camera = boundCamera;
            taskHandle.primaryBound = bound;
            // Every successful bind resets reserved to false.
            taskHandle.reserved = false;
            // Sensor rotation is computed relative to the display rotation.
            int sensorRotation = ((CameraDescriptor) boundCamera.info()).sensorRotationDegrees(rotation);
            ZoomValues zoom = (ZoomValues) ((CameraDescriptor) boundCamera.info()).details.zoomState().current();
            // Without a zoom state, min, max and current zoom all default to 1.0.
            double minZoom = zoom != null ? zoom.minZoomRatio : 1.0f;
            double maxZoom = zoom != null ? zoom.maxZoomRatio : 1.0f;
            double currentZoom = zoom != null ? zoom.zoomRatio() : 1.0f;
            // Multi-camera is reported when an ultrawide id is known or the bound lens zooms below
            // 0.95. For example, minZoom 0.6 gives true, and the reply then states minZoom as 0.5
            // instead of 0.6.
            boolean hasMultiCamera = taskHandle.ultrawideId != null || minZoom < 0.95d;
            // currentZoom is reported as 0.5 whenever the ultrawide is in use. activeLens follows
            // useUltrawide. Width and height are sent as doubles.
            result.success(MapBuilder.mapOf(new NamedValue[]{
                    new NamedValue("textureId", producer.id()),
                    new NamedValue("width", Double.valueOf(width.value)),
                    new NamedValue("height", Double.valueOf(height.value)),
                    new NamedValue("sensorRotation", Integer.valueOf(sensorRotation)),
                    new NamedValue("facing", taskHandle.lensDirection == CameraCharacteristics.LENS_FACING_FRONT ? "front" : "back"),
                    new NamedValue("hasFlash", ((CameraDescriptor) boundCamera.info()).details.hasFlashUnit()),
                    new NamedValue("minZoom", Double.valueOf(hasMultiCamera ? 0.5d : minZoom)),
                    new NamedValue("maxZoom", Double.valueOf(maxZoom)),
                    new NamedValue("currentZoom", Double.valueOf(taskHandle.useUltrawide ? 0.5d : currentZoom)),
                    new NamedValue("hasMultiCamera", Boolean.valueOf(hasMultiCamera)),
                    new NamedValue("activeLens", taskHandle.useUltrawide ? "ultrawide" : "main")}));
        } catch (Exception e) {
            // Fields set before the failure, such as provider and surfaceProducer, keep their new
            // values.
            result.error("CAMERA_START_ERROR", e.getMessage(), null);
        }
    }

    /**
     * Chooses mainId and ultrawideId among back-facing cameras by their first listed focal length.
     * The main lens is the first back camera at 3.0 or more, or else the first back camera. The
     * widest is the one with the shortest focal. It becomes the ultrawide only if it differs from
     * the main and is under 2.8. An exception outside the per-camera checks leaves both ids as
     * they were.
     */
    public final void selectLenses(CameraProviderHandle provider) {
        try {
            List cameras = provider.availableCameras();
            ArrayList backCameras = new ArrayList();
            Iterator it = cameras.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                CameraDescriptor descriptor = (CameraDescriptor) obj;
                int facing;
                try {
                    CameraDetails details = (CameraDetails) CameraUnwrapper.unwrap(descriptor, Reflection.getOrCreateKotlinClass(CameraDetails.class));
                    if (details == null) {
                        throw new IllegalArgumentException(("Could not unwrap " + descriptor + " as Camera2CameraInfo!").toString());
                    }
                    CameraCharacteristics.Key<Integer> facingKey = CameraCharacteristics.LENS_FACING;
                    Integer value = (Integer) CharacteristicsReader.read(details.characteristicsSource.characteristics, facingKey);
                    // Cameras whose facing cannot be unwrapped or read are skipped instead of
                    // failing the scan.
                    if (value == null) {
                        continue;
                    }
                    facing = value;
                } catch (Exception ignored) {
                    continue;
                }
                if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                    backCameras.add(obj);
                }
            }
            String mainCandidate = null;
            String widestId = null;
            float shortestFocal = Float.MAX_VALUE;
            Iterator backIterator = backCameras.iterator();
            while (backIterator.hasNext()) {
                CameraDescriptor descriptor = (CameraDescriptor) backIterator.next();
                try {
                    CameraDetails details = (CameraDetails) CameraUnwrapper.unwrap(descriptor, Reflection.getOrCreateKotlinClass(CameraDetails.class));
                    if (details == null) {
                        throw new IllegalArgumentException(("Could not unwrap " + descriptor + " as Camera2CameraInfo!").toString());
                    }
                    CameraCharacteristics.Key focalLengthsKey = CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS;
                    float[] focalLengths = (float[]) CharacteristicsReader.read(details.characteristicsSource.characteristics, focalLengthsKey);
                    // A missing or empty focal list counts as 4.0, so such a camera qualifies as a
                    // main candidate.
                    float focal = 4.0f;
                    if (focalLengths != null && focalLengths.length != 0) {
                        focal = focalLengths[0];
                    }
                    String id = details.cameraId;
                    // Example: back focals 4.4, 2.2 and 6.0, in that order, give main = the 4.4
                    // lens and widest = the 2.2 lens. Because 2.2 < 2.8 and the ids differ, the
                    // 2.2 lens becomes the ultrawide. Strict < keeps the earlier lens on a tie.
                    if (focal < shortestFocal) {
                        shortestFocal = focal;
                        widestId = id;
                    }
                    if (focal >= 3.0f && mainCandidate == null) {
                        mainCandidate = id;
                    }
                } catch (Exception ignored) {
                }
            }
            // If no back lens reached 3.0, the first back camera becomes main. An unwrap failure
            // here aborts the method.
            if (mainCandidate == null && !backCameras.isEmpty()) {
                CameraDescriptor first = (CameraDescriptor) CollectionsKt.first(backCameras);
                CameraDetails details = (CameraDetails) CameraUnwrapper.unwrap(first, Reflection.getOrCreateKotlinClass(CameraDetails.class));
                if (details == null) {
                    throw new IllegalArgumentException(("Could not unwrap " + first + " as Camera2CameraInfo!").toString());
                }
                mainCandidate = details.cameraId;
            }
            // With a single back lens, widest and main are the same camera, so the id check leaves
            // ultrawideId null.
            if (widestId != null && !widestId.equals(mainCandidate) && shortestFocal < 2.8f) {
                this.ultrawideId = widestId;
                this.mainId = mainCandidate;
            } else {
                this.ultrawideId = null;
                this.mainId = mainCandidate;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Releases the camera, stops the photo executor from taking new work, then disposes every
     * player.
     */
    public final void disposeAll() {
        releaseCamera();
        this.photoExecutor.shutdown();
        // Walks a copied list of ids, so removals made by disposePlayer change the map and not the
        // list being iterated.
        Iterator it = CollectionsKt.toList(this.players.keySet()).iterator();
        while (it.hasNext()) {
            disposePlayer((String) it.next());
        }
    }

    /**
     * Removing the entry first means a repeated or unknown id does nothing. Each cleanup step has
     * its own catch, so one failure does not skip the player, surface, texture or file steps after
     * it.
     */
    public final void disposePlayer(String playerId) {
        PlayerEntry entry = this.players.remove(playerId);
        if (entry != null) {
            try {
                if (entry.player.isPlaying()) {
                    entry.player.stop();
                }
            } catch (Exception ignored) {
            }
            try {
                entry.player.release();
            } catch (Exception ignored) {
            }
            try {
                entry.surface.release();
            } catch (Exception ignored) {
            }
            try {
                entry.texture.release();
            } catch (Exception ignored) {
            }
            try {
                entry.file.delete();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Without camera permission, it requests camera and audio permission and replies
     * PERMISSION_DENIED right away, so the caller must call open again after the user grants it.
     * Otherwise it loads the provider and attaches a deferred task to that future on the main
     * executor.
     */
    public final void open(MethodResult result) {
        MainActivity mainActivity = this.activity;
        if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 4101);
            result.error("PERMISSION_DENIED", "Permissão de câmera necessária", null);
            return;
        }
        ListenableResult future = ProviderLoader.load(mainActivity);
        future.addListener(new DeferredTask(future, this, result, 21), ContextCompat.getMainExecutor(mainActivity));
    }

    /**
     * Tears down in order: closes any active recording, forgets the pending result, deletes the
     * output file, unbinds all use cases, drops the camera and use-case references, then releases
     * the surface producer. Each step catches its own errors and its field is cleared regardless,
     * so repeated calls, or calls with nothing set, are harmless.
     */
    public final void releaseCamera() {
        try {
            ActiveRecording recording = this.activeRecording;
            if (recording != null) {
                recording.close();
            }
        } catch (Exception ignored) {
        }
        this.activeRecording = null;
        this.pendingResult = null;
        try {
            File file = this.outputFile;
            if (file != null) {
                file.delete();
            }
        } catch (Exception ignored) {
        }
        this.outputFile = null;
        try {
            CameraProviderHandle currentProvider = this.provider;
            if (currentProvider != null) {
                currentProvider.lifecycle.unbindAll();
            }
        } catch (Exception ignored) {
        }
        this.camera = null;
        this.imageCapture = null;
        this.videoCapture = null;
        try {
            TextureRegistry.SurfaceProducer producer = this.surfaceProducer;
            if (producer != null) {
                producer.release();
            }
        } catch (Exception ignored) {
        }
        this.surfaceProducer = null;
    }
}
