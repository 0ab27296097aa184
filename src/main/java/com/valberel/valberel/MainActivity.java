/*
 * Serves a set of named method calls as a single activity bound to a cached engine: call audio,
 * tones and alarms, voice-message playback, camera capture, video thumbnails, APK install and a
 * call foreground service, each answered through a MethodResult. Live call audio has two halves:
 * createPcmTrack opens a voice-communication playback track that playPcmChunk feeds, and
 * startRecording opens a 16 kHz mono recorder and hands it to a RecordTask thread; stopVoiceStream
 * tears both down. Voice messages use a separate media-usage track guarded by trackLock. Work that
 * waits on another screen or a permission prompt is parked in fields and resumed in
 * onActivityResult, onResume or onRequestPermissionsResult. onDestroy releases tones, tracks, the
 * recorder and the multicast lock.
 */
package com.valberel.valberel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.media.ToneGenerator;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.BackgroundThread;
import unnamed.RecordTask;
import unnamed.MethodCall;
import androidx.core.app.ActivityCompat;
import unnamed.MethodResult;
import unnamed.AppRegistry;
import unnamed.PermissionsTask;
import androidx.core.content.ContextCompat;
import unnamed.MapBuilder;
import unnamed.NamedValue;
import unnamed.CallActionDispatcher;
import unnamed.TaskHandle;
import unnamed.VoiceMsgPlayTask;
import unnamed.CallServiceState;
import unnamed.MediaReadTask;
import unnamed.AlarmAlerter;
import unnamed.HostActivity;
import unnamed.CachedEngine;
import unnamed.DelegatingCallback;
import unnamed.PluginBinding;
import unnamed.VideoTask;
import unnamed.LruThumbCache;
import unnamed.ThreadStarter;

public final class MainActivity extends HostActivity {
    /**
     * Static and volatile so code outside this activity can reach the call_audio channel; each
     * configureFlutterEngine overwrites it and nothing here clears it.
     */
    public static volatile AppRegistry callAudioChannel;

    /**
     * Wraps the file in a content Uri under the app's ".fileprovider" authority and grants read
     * access, so the package installer can open a file in private storage; called directly and
     * again from onResume.
     */
    public final void installApk(File file) {
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Volatile because other threads read it; startRecording sets it only once a recorder is
     * initialised, and stopRecording clears it before taking recordLock.
     */
    public volatile boolean recording;

    /**
     * Owned under recordLock; stopRecording takes it out and sets null before stopping and
     * releasing it.
     */
    public AudioRecord audioRecord;

    /**
     * Call playback track; while it is non-null, startRecording picks the voice-communication
     * source, and onRequestPermissionsResult restarts recording only when it exists.
     */
    public AudioTrack pcmTrack;

    /**
     * Guards audioRecord and recordThread so start and stop cannot interleave their swaps.
     */
    public final Object recordLock = new Object();

    public final int sampleRate = 16000;

    /**
     * One frame is 320 samples of 16-bit mono, 640 bytes, which is 20 ms at 16000 Hz; buffer sizes
     * below are counted in these frames.
     */
    public final int frameBytes = 640;

    /**
     * Set true just before a VoiceMsgPlayTask starts and cleared first in stopVoiceMsgPlayback.
     */
    public volatile boolean voiceMsgPlaying;

    /**
     * Created by startVoiceMsgTrack and detached under trackLock by stopVoiceMsgPlayback, so at
     * most one voice-message track exists.
     */
    public AudioTrack voiceMsgTrack;

    /**
     * Thread returned by ThreadStarter for the RecordTask; stopRecording joins it before releasing
     * the recorder.
     */
    public BackgroundThread recordThread;

    /**
     * Play thread of voiceMsgPlayAll; stopVoiceMsgPlayback interrupts and joins it.
     */
    public BackgroundThread voiceMsgThread;

    public final Object trackLock = new Object();

    /**
     * Continuous dial tone; stopTones stops and releases it and sets the field null.
     */
    public ToneGenerator dialTone;

    /**
     * Reused across playBeep calls and released only in onDestroy, not by stopTones.
     */
    public ToneGenerator beepTone;

    /**
     * Acquired once in onCreate and released once in onDestroy; being reference counted, each
     * acquire needs its own release.
     */
    public WifiManager.MulticastLock multicastLock;

    /**
     * Created in configureFlutterEngine; onDestroy calls disposeAll on it and drops it.
     */
    public TaskHandle nativeMedia;

    /**
     * Result of launchUnifiedCamera held until onActivityResult answers it for request code 4091.
     */
    public MethodResult pendingCameraResult;

    public File cameraPhotoFile;

    public File cameraVideoFile;

    /**
     * APK waiting for the install-unknown-apps permission; onResume installs it once granted.
     */
    public File pendingInstallFile;

    public final String channelName = "com.valberel.valberel/call_audio";

    // Access-ordered cache of extracted thumbnails, keyed by the caller's key
    public static final LruThumbCache thumbnailCache = new LruThumbCache(32, 0.75F, true);

    /**
     * Switches on the call's method name; each known case answers the result once, either directly
     * or by passing it to a worker thread, and unknown names reach notImplemented. Missing Boolean
     * arguments count as false, except "start" in playBeep, which counts as true.
     */
    public static void handleMethodCall(MainActivity activity, MethodCall call, MethodResult result) {
        String method = call.method;
        switch (method) {
            case "playRingtone": {
                // stopTones clears AlarmAlerter's ringtone, vibrator and wake lock and the dial
                // tone, so the alarm does not start on top of an earlier one.
                activity.stopTones();
                AlarmAlerter.startAlarm(activity.getApplicationContext());
                result.success(Boolean.TRUE);
                return;
            }
            case "callServiceUpdate": {
                Boolean on = (Boolean) call.argument("on");
                boolean enabled = on != null ? on : false;
                String title = (String) call.argument("title");
                if (title == null) {
                    title = "Chamada em andamento";
                }
                Boolean camera = (Boolean) call.argument("camera");
                boolean withCamera = camera != null ? camera : false;
                Boolean screen = (Boolean) call.argument("screen");
                boolean withScreen = screen != null ? screen : false;
                // The notification permission is only requested here; the service is started or
                // stopped below without waiting for the user's answer.
                if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1002);
                }
                try {
                    Context applicationContext = activity.getApplicationContext();
                    // A null callState means stop; the shared state is written before the start or
                    // stop intent is sent, and any failure answers false rather than an error.
                    LiveService.callState = enabled ? new CallServiceState(title, withCamera, withScreen) : null;
                    Intent intent = new Intent(applicationContext, LiveService.class);
                    if (LiveService.callState != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ContextCompat.startForegroundService(applicationContext, intent);
                        } else {
                            applicationContext.startService(intent);
                        }
                    } else {
                        applicationContext.stopService(intent);
                    }
                    result.success(Boolean.TRUE);
                } catch (Exception e) {
                    result.success(Boolean.FALSE);
                }
                return;
            }
            case "openVideoExternally": {
                byte[] bytes = (byte[]) call.argument("bytes");
                String name = (String) call.argument("name");
                if (name == null) {
                    name = "video.mp4";
                }
                // Missing or empty bytes answer false at once; otherwise the VideoTask thread
                // answers the result.
                if (bytes != null && bytes.length != 0) {
                    ThreadStarter.start("ValberelVideoPlayThread", new VideoTask(activity, name, bytes, result));
                    return;
                }
                result.success(Boolean.FALSE);
                return;
            }
            case "pttStopCapture":
                activity.stopRecording();
                result.success(Boolean.TRUE);
                return;
            case "startVoiceStream": {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    // Prepare playback now so recording can start once the permission is granted
                    try {
                        if (activity.pcmTrack == null) {
                            activity.createPcmTrack();
                        }
                    } catch (Exception ignored) {
                    }
                    // The call itself fails; recording starts later only through
                    // onRequestPermissionsResult for code 1004, which needs pcmTrack to exist,
                    // hence the track built above.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 1004);
                    result.error("PERMISSION_DENIED", "Permiss\u00e3o de microfone necess\u00e1ria", null);
                    return;
                }
                try {
                    // The call track is built before recording so startRecording picks the
                    // voice-communication source; one left by the permission prompt or a running
                    // stream is kept, not replaced while it plays.
                    if (activity.pcmTrack == null) {
                        activity.createPcmTrack();
                    }
                    activity.startRecording();
                    result.success(Boolean.TRUE);
                } catch (Exception e) {
                    result.error("AUDIO_ERROR", e.getMessage(), null);
                }
                return;
            }
            case "playDialTone":
                activity.stopTones();
                try {
                    // startTone without a duration plays until stopTones stops it.
                    activity.dialTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
                    activity.dialTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.success(Boolean.TRUE);
                return;
            case "canInstallApk":
                // Below API 26 there is no per-app install permission, so the answer is true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    result.success(activity.getPackageManager().canRequestPackageInstalls());
                    return;
                }
                result.success(Boolean.TRUE);
                return;
            case "stopVoiceStream":
                activity.stopVoiceStream();
                result.success(Boolean.TRUE);
                return;
            case "pttStartCapture":
                // Request code 1001 has no follow-up in onRequestPermissionsResult, so after a
                // grant the caller must ask again.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 1001);
                    result.success(Boolean.FALSE);
                    return;
                }
                try {
                    activity.startRecording();
                    // startRecording returns silently on failure, so the answer is the recording
                    // flag rather than true.
                    result.success(activity.recording);
                } catch (Exception e) {
                    result.success(Boolean.FALSE);
                }
                return;
            case "extractVideoThumbnail": {
                String key = (String) call.argument("key");
                byte[] bytes = (byte[]) call.argument("bytes");
                if (bytes != null && bytes.length != 0) {
                    if (key != null) {
                        // On a cache hit the stored pair answers a map with "thumb" and "duration"
                        // on this thread; a null key or a miss goes to the thumbnail thread, which
                        // answers instead.
                        synchronized (thumbnailCache) {
                            NamedValue cached = (NamedValue) thumbnailCache.get(key);
                            if (cached != null) {
                                NamedValue[] entries = new NamedValue[2];
                                entries[0] = new NamedValue("thumb", cached.first);
                                entries[1] = new NamedValue("duration", cached.second);
                                result.success(MapBuilder.mapOf(entries));
                                return;
                            }
                        }
                    }
                    ThreadStarter.start("ValberelVideoThumbThread", new VideoTask(activity, bytes, key, result));
                    return;
                }
                result.success(null);
                return;
            }
            case "voiceMsgPlayAll": {
                byte[] bytes = (byte[]) call.argument("bytes");
                if (bytes != null) {
                    // Any running playback is stopped and its track released first, so
                    // startVoiceMsgTrack always builds a fresh track for this message.
                    activity.stopVoiceMsgPlayback();
                    activity.startVoiceMsgTrack();
                    AudioTrack track;
                    synchronized (activity.trackLock) {
                        track = activity.voiceMsgTrack;
                    }
                    // A null track answers false here; otherwise VoiceMsgPlayTask owns the answer.
                    if (track == null) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    activity.voiceMsgPlaying = true;
                    activity.voiceMsgThread = ThreadStarter.start("ValberelVoiceMsgPlayThread",
                            new VoiceMsgPlayTask(activity, bytes, track, result, 2));
                    return;
                }
                result.success(Boolean.FALSE);
                return;
            }
            case "voiceMsgStartPlayback":
                try {
                    // startVoiceMsgTrack does nothing when a track already exists, so repeated
                    // calls keep the same track.
                    activity.startVoiceMsgTrack();
                    result.success(Boolean.TRUE);
                } catch (Exception e) {
                    result.error("AUDIO_ERROR", e.getMessage(), null);
                }
                return;
            case "installApk": {
                String filePath = (String) call.argument("filePath");
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        try {
                            // On API 26+ without the permission, the file is parked and settings
                            // opened, and the call still answers true though nothing is installed
                            // yet.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                    && !activity.getPackageManager().canRequestPackageInstalls()) {
                                // Install resumes in onResume once the user grants the permission
                                activity.pendingInstallFile = file;
                                activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                        Uri.parse("package:" + activity.getPackageName())));
                            } else {
                                activity.installApk(file);
                            }
                            result.success(Boolean.TRUE);
                        } catch (Exception e) {
                            result.error("INSTALL_ERROR", e.getMessage(), null);
                        }
                        return;
                    }
                    result.error("FILE_NOT_FOUND", "Arquivo APK n\u00e3o encontrado", null);
                    return;
                }
                result.error("INVALID_PATH", "Caminho n\u00e3o fornecido", null);
                return;
            }
            case "setSpeaker": {
                Boolean enabledArg = (Boolean) call.argument("enabled");
                // A missing "enabled" argument turns the speakerphone off.
                boolean speakerOn = enabledArg != null ? enabledArg : false;
                try {
                    Object systemService = activity.getApplicationContext().getSystemService("audio");
                    AudioManager audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
                    if (audioManager != null) {
                        audioManager.setSpeakerphoneOn(speakerOn);
                    }
                    result.success(Boolean.TRUE);
                } catch (Exception e) {
                    result.success(Boolean.FALSE);
                }
                return;
            }
            case "voiceMsgPlay": {
                byte[] bytes = (byte[]) call.argument("bytes");
                // The answer is true even when bytes are null or the write fails, since exceptions
                // are swallowed.
                if (bytes != null) {
                    try {
                        if (activity.voiceMsgTrack == null) {
                            activity.startVoiceMsgTrack();
                        }
                        AudioTrack track = activity.voiceMsgTrack;
                        if (track != null) {
                            // A non-blocking write returns at once, and only what fits in the buffer
                            // is queued.
                            track.write(bytes, 0, bytes.length, AudioTrack.WRITE_NON_BLOCKING);
                        }
                    } catch (Exception ignored) {
                    }
                }
                result.success(Boolean.TRUE);
                return;
            }
            case "playHangupTone":
                activity.stopTones();
                try {
                    // This generator is not kept in a field, so stopTones cannot cut the 400 ms
                    // tone short; it is released once the tone has played.
                    ToneGenerator hangupTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
                    hangupTone.startTone(ToneGenerator.TONE_SUP_BUSY, 400);
                    new Handler(Looper.getMainLooper()).postDelayed(hangupTone::release, 500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.success(Boolean.TRUE);
                return;
            case "launchUnifiedCamera": {
                // Code 1003 has no follow-up here, so the answer is null and the caller must
                // relaunch after a grant.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 1003);
                    result.success(null);
                    return;
                }
                try {
                    File dir = new File(activity.getCacheDir(), "camera_tmp");
                    dir.mkdirs();
                    // One timestamp names both files, so the photo and video of one launch share a
                    // suffix.
                    long currentTimeMillis = System.currentTimeMillis();
                    File photoFile = new File(dir, "foto_" + currentTimeMillis + ".jpg");
                    File videoFile = new File(dir, "video_" + currentTimeMillis + ".mp4");
                    activity.cameraPhotoFile = photoFile;
                    activity.cameraVideoFile = videoFile;
                    activity.pendingCameraResult = result;
                    String authority = activity.getApplicationContext().getPackageName() + ".fileprovider";
                    Uri photoUri = FileProvider.getUriForFile(activity, authority, photoFile);
                    Uri videoUri = FileProvider.getUriForFile(activity, authority, videoFile);
                    Intent photoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    photoIntent.putExtra("output", photoUri);
                    photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent[] extraIntents = new Intent[1];
                    Intent videoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
                    extraIntents[0] = videoIntent;
                    videoIntent.putExtra("output", videoUri);
                    // Limits the video recording to 120 seconds.
                    videoIntent.putExtra("android.intent.extra.durationLimit", 120);
                    videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Chooser offers photo capture with video capture as an extra option
                    Intent chooser = Intent.createChooser(photoIntent, "C\u00e2mera");
                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) extraIntents);
                    // The result stays in pendingCameraResult until onActivityResult; on any
                    // exception above it is cleared and answered with CAMERA_ERROR instead.
                    activity.startActivityForResult(chooser, 4091);
                } catch (Exception e) {
                    activity.pendingCameraResult = null;
                    result.error("CAMERA_ERROR", e.getMessage(), null);
                }
                return;
            }
            case "stopTones":
                activity.stopTones();
                result.success(Boolean.TRUE);
                return;
            case "voiceMsgStopPlayback":
                activity.stopVoiceMsgPlayback();
                result.success(Boolean.TRUE);
                return;
            case "playBeep": {
                Boolean startArg = (Boolean) call.argument("start");
                // true plays TONE_PROP_BEEP and false plays TONE_PROP_BEEP2, each for 120 ms, on
                // one reused generator.
                boolean start = startArg != null ? startArg : true;
                try {
                    ToneGenerator beep = activity.beepTone;
                    if (beep == null) {
                        beep = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 60);
                        activity.beepTone = beep;
                    }
                    beep.startTone(start ? ToneGenerator.TONE_PROP_BEEP : ToneGenerator.TONE_PROP_BEEP2, 120);
                } catch (Exception ignored) {
                }
                result.success(Boolean.TRUE);
                return;
            }
            case "requestMicPermission":
                // Answers true whether or not permission is granted; the prompt's outcome is not
                // awaited.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 1001);
                }
                result.success(Boolean.TRUE);
                return;
            case "openInstallPermissionSettings":
                // Below API 26 there is no such settings screen, so the answer is false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                Uri.parse("package:" + activity.getPackageName())));
                        result.success(Boolean.TRUE);
                    } catch (Exception e) {
                        result.error("SETTINGS_ERROR", e.getMessage(), null);
                    }
                    return;
                }
                result.success(Boolean.FALSE);
                return;
            case "playPcmChunk": {
                byte[] bytes = (byte[]) call.argument("bytes");
                if (bytes != null) {
                    // Chunks arriving without a call track are dropped; a non-blocking write
                    // queues only what fits, so late chunks can be cut short rather than stall the
                    // caller.
                    AudioTrack track = activity.pcmTrack;
                    if (track != null) {
                        try {
                            track.write(bytes, 0, bytes.length, AudioTrack.WRITE_NON_BLOCKING);
                        } catch (Exception ignored) {
                        }
                    }
                }
                result.success(Boolean.TRUE);
                return;
            }
            default:
                break;
        }
        // Reached only by method names no case matched.
        result.notImplemented();
    }

    // Runs on the engine that ValberelApplication cached at process start.
    @Override
    public final String getCachedEngineId() {
        return "valberel_main";
    }

    /**
     * Called from super.onCreate: registers call_audio, publishes it in callAudioChannel, and
     * creates the native_media channel's holder.
     */
    @Override
    public final void configureFlutterEngine(CachedEngine engine) {
        // The handler is set before the channel is published in the volatile field, so a reader
        // never sees it without a handler.
        AppRegistry channel = new AppRegistry(engine.executor.messenger, channelName);
        channel.setMethodCallHandler(new DelegatingCallback(this, 16));
        callAudioChannel = channel;
        this.nativeMedia = new TaskHandle(this, new PluginBinding(engine));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Runs a PermissionsTask on a daemon thread before super.onCreate, so it runs alongside
        // engine setup and does not keep the process alive.
        Thread permissionsThread = new Thread(new PermissionsTask(this, 27), "valberel-perms");
        permissionsThread.setDaemon(true);
        permissionsThread.start();

        super.onCreate(bundle);
        // Blocks screenshots and screen recording.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Lock-screen and wake settings are applied before the launch intent is handled, and
        // onNewIntent applies them again for each new intent.
        configureWindow();
        handleCallIntent(getIntent());
        try {
            // Failures obtaining or acquiring the multicast lock are ignored, leaving
            // multicastLock null or unacquired.
            Object systemService = getApplicationContext().getSystemService("wifi");
            WifiManager wifiManager = systemService instanceof WifiManager ? (WifiManager) systemService : null;
            WifiManager.MulticastLock lock = wifiManager == null
                ? null
                : wifiManager.createMulticastLock("valberel_p2p_multicast_lock");
            this.multicastLock = lock;
            if (lock != null) {
                lock.setReferenceCounted(true);
                lock.acquire();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent rather than the one that launched the
        // activity.
        setIntent(intent);
        configureWindow();
        handleCallIntent(intent);
    }

    /**
     * API 27+ uses the activity's own show-when-locked and turn-screen-on methods, older versions
     * the window flags; keep-screen-on is added in both cases.
     */
    public final void configureWindow() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored) {
        }
    }

    /**
     * A valberel_call_action extra wins over the intent action. Without the extra, only the
     * CALL_ACCEPT action maps to "accept".
     */
    public final void handleCallIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getStringExtra("valberel_call_action");
        if (action == null) {
            String intentAction = intent.getAction();
            if (intentAction != null) {
                // The equals check inside the case guards against another action string sharing
                // the same hash; any other action leaves action null and nothing is dispatched.
                switch (intentAction.hashCode()) {
                    case -1071297464:
                        if (intentAction.equals("com.valberel.valberel.CALL_ACCEPT")) {
                            action = "accept";
                        }
                        break;
                }
            }
        }
        if (action != null) {
            // Removing the extra means a later handleCallIntent on the same intent does not
            // dispatch it again from the extra.
            intent.removeExtra("valberel_call_action");
            if (action.equals("accept")) {
                // The notification is cancelled with true only for "accept" and with false for
                // every other action, before the action is dispatched.
                AlarmAlerter.cancelAlarmNotification(this, true);
            } else {
                AlarmAlerter.cancelAlarmNotification(this, false);
            }
            CallActionDispatcher.dispatch(this, action);
        }
    }

    public final void startRecording() {
        // Stopping first tears down any previous recorder and thread, so at most one capture runs;
        // stopRecording also leaves recording false for the silent early returns below.
        stopRecording();
        synchronized (this.recordLock) {
            // Mono 16-bit PCM at 16000 Hz is 32000 bytes per second. The buffer is at least 8 frames
            // of 640 bytes: 5120 bytes, or 160 ms.
            int minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            int bufferSize = Math.max(minBufferSize, this.frameBytes * 8);
            // Without the permission it returns with nothing opened and recording already false.
            if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Use the voice-communication source while a call track is playing
            int audioSource = this.pcmTrack != null ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
            // That source is used only while pcmTrack exists, which is why startVoiceStream builds
            // the track before recording.
            AudioRecord record = new AudioRecord(audioSource, this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A voice-communication recorder that fails to initialise is released and retried
            // once with the plain microphone source.
            if (record.getState() != AudioRecord.STATE_INITIALIZED && audioSource != MediaRecorder.AudioSource.MIC) {
                try {
                    record.release();
                } catch (Exception ignored) {
                }
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                try {
                    record.release();
                } catch (Exception ignored) {
                }
                this.recording = false;
                return;
            }
            // The field and flag are set before the thread starts; if startRecording throws, both
            // are reset and the recorder released.
            this.audioRecord = record;
            this.recording = true;
            try {
                record.startRecording();
            } catch (Exception e) {
                try {
                    record.release();
                } catch (Exception ignored) {
                }
                this.audioRecord = null;
                this.recording = false;
                return;
            }
            // The recorder is handed to the RecordTask directly, and the thread is kept so
            // stopRecording can join it.
            this.recordThread = ThreadStarter.start("ValberelAudioRecordThread", new RecordTask(4, this, record));
        }
    }

    /**
     * Clears the flag first so the record thread can see it, detaches thread and recorder under
     * the lock, then waits up to 400 ms, stops the recorder, waits up to 200 ms more if the thread
     * is alive, and releases last, so release comes after the thread has had up to 600 ms to
     * leave. Joining is skipped on the record thread itself, which would otherwise wait on itself.
     */
    public final void stopRecording() {
        this.recording = false;
        Thread thread;
        AudioRecord record;
        synchronized (this.recordLock) {
            thread = this.recordThread;
            this.recordThread = null;
            record = this.audioRecord;
            this.audioRecord = null;
        }
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(400L);
            } catch (Exception ignored) {
            }
        }
        if (record != null) {
            try {
                record.stop();
            } catch (Exception ignored) {
            }
        }
        if (thread != null && thread != Thread.currentThread() && thread.isAlive()) {
            try {
                thread.join(200L);
            } catch (Exception ignored) {
            }
        }
        if (record != null) {
            try {
                record.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Each resource is released in its own try so one failure does not skip the rest; the beep
     * generator and hang-up tone are not touched.
     */
    public final void stopTones() {
        try {
            Ringtone ringtone = AlarmAlerter.ringtone;
            if (ringtone != null) ringtone.stop();
        } catch (Exception ignored) {
        }
        AlarmAlerter.ringtone = null;
        try {
            Vibrator vibrator = AlarmAlerter.vibrator;
            if (vibrator != null) vibrator.cancel();
        } catch (Exception ignored) {
        }
        AlarmAlerter.vibrator = null;
        try {
            // Released only while held, since releasing an unheld wake lock throws.
            if (AlarmAlerter.wakeLock != null && AlarmAlerter.wakeLock.isHeld()) {
                PowerManager.WakeLock wakeLock = AlarmAlerter.wakeLock;
                if (wakeLock != null) wakeLock.release();
            }
        } catch (Exception ignored) {
        }
        AlarmAlerter.wakeLock = null;
        try {
            ToneGenerator tone = this.dialTone;
            if (tone != null) {
                tone.stopTone();
                tone.release();
            }
            this.dialTone = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops capture before the playback track, then undoes speakerphone and the
     * MODE_IN_COMMUNICATION set by createPcmTrack.
     */
    public final void stopVoiceStream() {
        stopRecording();
        try {
            AudioTrack track = this.pcmTrack;
            if (track != null) {
                track.stop();
                track.release();
            }
            this.pcmTrack = null;
        } catch (Exception ignored) {
        }
        try {
            Object systemService = getApplicationContext().getSystemService("audio");
            AudioManager audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
            if (audioManager != null) audioManager.setSpeakerphoneOn(false);
            if (audioManager != null) audioManager.setMode(AudioManager.MODE_NORMAL);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the flag, detaches thread and track, then pause and flush drop queued audio before
     * stop; the thread is interrupted and given up to 300 ms, and the track is released only after
     * that wait.
     */
    public final void stopVoiceMsgPlayback() {
        AudioTrack track;
        this.voiceMsgPlaying = false;
        Thread thread = this.voiceMsgThread;
        this.voiceMsgThread = null;
        synchronized (this.trackLock) {
            track = this.voiceMsgTrack;
            this.voiceMsgTrack = null;
        }
        try {
            if (track != null) track.pause();
            if (track != null) track.flush();
            if (track != null) {
                track.stop();
            }
        } catch (Exception ignored) {
        }
        // The current-thread check keeps the play thread from interrupting and joining itself when
        // it calls this.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.interrupt();
                thread.join(300L);
            } catch (Exception ignored) {
            }
        }
        try {
            if (track != null) track.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Puts the audio manager in MODE_IN_COMMUNICATION before building the track; stopVoiceStream
     * sets it back to MODE_NORMAL. A new track replaces pcmTrack without releasing an old one, so
     * callers check for null first.
     */
    public final void createPcmTrack() {
        try {
            Object systemService = getApplicationContext().getSystemService("audio");
            AudioManager audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception ignored) {
        }
        // The buffer is at least 6 frames of 640 bytes: 3840 bytes, or 120 ms at 32000 bytes per
        // second.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), this.frameBytes * 6);
        // Only API 26 and up also request low-latency performance mode.
        AudioTrack track = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(this.sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()).setBufferSizeInBytes(bufferSize).setTransferMode(AudioTrack.MODE_STREAM).setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY).build() : new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(this.sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()).setBufferSizeInBytes(bufferSize).setTransferMode(AudioTrack.MODE_STREAM).build();
        this.pcmTrack = track;
        // On API 31+ playback starts after 320 frames, 20 ms at 16 kHz, or the whole buffer if
        // that is smaller, instead of waiting for the buffer to fill.
        if (track != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                track.setStartThresholdInFrames(Math.min(320, track.getBufferSizeInFrames()));
            } catch (Exception ignored) {
            }
        }
        if (track != null) {
            // The track plays at once, so chunks written by playPcmChunk start sounding as soon as
            // the threshold is reached.
            track.play();
        }
    }

    public final void startVoiceMsgTrack() {
        synchronized (this.trackLock) {
            // Does nothing while a track exists; the lock keeps two callers from building two
            // tracks.
            if (this.voiceMsgTrack != null) return;

            int minBuf = AudioTrack.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // Media usage, not voice communication. 25600 bytes is 800 ms of 16 kHz 16-bit mono
            // audio, or the platform minimum if that is larger.
            AudioTrack track = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(this.sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()).setBufferSizeInBytes(Math.max(minBuf, 25600)).setTransferMode(AudioTrack.MODE_STREAM).build();
            this.voiceMsgTrack = track;
            if (track != null) {
                track.play();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The file stays pending while permission is still missing, so each resume retries; it is
        // cleared before installing, so a failed install is not retried.
        File pending = this.pendingInstallFile;
        if (pending == null) return;
        if (!pending.exists()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !this.getPackageManager().canRequestPackageInstalls()) {
            return;
        }
        this.pendingInstallFile = null;
        try {
            this.installApk(pending);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDestroy() {
        // Native media is disposed first, then tones, the beep generator, call audio and
        // voice-message playback, and the multicast lock last before super.onDestroy.
        if (this.nativeMedia != null) {
            this.nativeMedia.disposeAll();
        }
        this.nativeMedia = null;
        this.stopTones();
        try {
            ToneGenerator beep = this.beepTone;
            if (beep != null) beep.release();
        } catch (Exception ignored) {
        }
        this.beepTone = null;
        this.stopVoiceStream();
        this.stopVoiceMsgPlayback();
        try {
            WifiManager.MulticastLock lock = this.multicastLock;
            if (lock != null && lock.isHeld()) {
                lock.release();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1004, from startVoiceStream, is followed up; a grant restarts recording only
        // if the call track still exists, and an empty or denied result does nothing.
        if (requestCode == 1004) {
            Integer grantResult = grantResults.length == 0 ? null : Integer.valueOf(grantResults[0]);

            if (grantResult != null && grantResult == PackageManager.PERMISSION_GRANTED) {
                if (this.pcmTrack == null)
                    return;
                try {
                    this.startRecording();
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodResult pending;
        File photoFile;
        File videoFile;
        // Other request codes go straight to super.
        if (requestCode != 4091) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        pending = this.pendingCameraResult;
        // The pending result and both files are cleared before any check, so a later capture never
        // sees leftovers from this one.
        this.pendingCameraResult = null;
        photoFile = this.cameraPhotoFile;
        videoFile = this.cameraVideoFile;
        this.cameraPhotoFile = null;
        this.cameraVideoFile = null;
        // With no pending result, as after the activity was recreated, the result goes to super
        // and the files are left in place.
        if (pending == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // On cancel or failure, both temporary files are deleted and result answers null.
        if (resultCode != RESULT_OK) {
            if (photoFile != null) {
                try {
                    photoFile.delete();
                } catch (Exception ignored) {
                }
            }
            if (videoFile != null) {
                try {
                    videoFile.delete();
                } catch (Exception ignored) {
                }
            }
            pending.success(null);
            return;
        }
        // On RESULT_OK, MediaReadTask reads the captured media on its own thread and answers the
        // pending result from there.
        ThreadStarter.start("ValberelCameraReadThread", new MediaReadTask(videoFile, photoFile, data, this, pending));
    }

}
