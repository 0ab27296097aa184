/*
 * Plays an alarm by looping the default ringtone and vibrating in a repeating pattern. The active
 * Ringtone, Vibrator and WakeLock live in shared volatile static fields, and stopAlarm tears all
 * three down. startAlarm returns early while a ringtone is playing; otherwise it clears leftovers
 * first. cancelAlarmNotification can stop the alert and then removes one fixed-id notification.
 * The other methods are thin helpers over platform APIs: encoder-profile conversion, camera
 * profiles, capture results and extensions, display rounded corners, camera input configuration,
 * device hardware checks, and notification or audio builder setters.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.camera2.CameraExtensionCharacteristics;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.InputConfiguration;
import android.media.AudioAttributes;
import android.media.AudioRecord;
import android.media.CamcorderProfile;
import android.media.EncoderProfiles;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.Display;
import android.view.RoundedCorner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class AlarmAlerter {
    /**
     * These fields are volatile because start and stop may run on different threads. startAlarm
     * sets ringtone and vibrator, and stopAlarm resets all three to null.
     */
    public static volatile Ringtone ringtone;
    public static volatile Vibrator vibrator;
    public static volatile PowerManager.WakeLock wakeLock;

    /**
     * Passing stopAlert true also stops sound, vibration and any held wake lock before the
     * notification is removed.
     */
    public static void cancelAlarmNotification(Context context, boolean stopAlert) {
        Context appContext = context.getApplicationContext();
        if (stopAlert) {
            stopAlarm();
        }
        // Any failure in the service lookup or the cancel is swallowed, including a null service
        // that throws on cancel.
        try {
            Object systemService = appContext.getSystemService("notification");
            ((NotificationManager) systemService).cancel(2147418113);
        } catch (Exception e) {
        }
    }

    /**
     * Copies each audio and video profile into plain data objects and keeps their list order.
     * Empty profile lists give empty data lists.
     */
    public static EncoderProfilesData getEncoderProfilesData(EncoderProfiles encoderProfiles) {
        int durationSeconds = encoderProfiles.getDefaultDurationSeconds();
        final int recommendedFileFormat = encoderProfiles.getRecommendedFileFormat();
        List audioProfiles = encoderProfiles.getAudioProfiles();
        Collection audioList = new ArrayList();
        Iterator audioIterator = audioProfiles.iterator();
        while (audioIterator.hasNext()) {
            EncoderProfiles.AudioProfile audioProfile = (EncoderProfiles.AudioProfile) audioIterator.next();
            audioList.add(new AudioProfileData(audioProfile.getCodec(), audioProfile.getMediaType(), audioProfile.getBitrate(), audioProfile.getSampleRate(), audioProfile.getChannels(), audioProfile.getProfile()));
        }
        List audioProfileData = (List) audioList;
        List videoProfiles = encoderProfiles.getVideoProfiles();
        Collection videoList = new ArrayList();
        Iterator videoIterator = videoProfiles.iterator();
        while (videoIterator.hasNext()) {
            EncoderProfiles.VideoProfile videoProfile = (EncoderProfiles.VideoProfile) videoIterator.next();
            // bit depth 8, chroma subsampling and HDR format left at 0
            videoList.add(new VideoProfileData(videoProfile.getCodec(), videoProfile.getMediaType(), videoProfile.getBitrate(), videoProfile.getFrameRate(), videoProfile.getWidth(), videoProfile.getHeight(), videoProfile.getProfile(), 8, 0, 0));
        }
        List videoProfileData = (List) videoList;
        return EncoderProfilesData.create(durationSeconds, recommendedFileFormat, audioProfileData, videoProfileData);
    }

    /**
     * EncoderProfiles and this lookup exist only from API 31. The result can be null when the
     * camera has no profile at that quality, so callers must check it.
     */
    public static EncoderProfiles getCamcorderProfile(int quality, String cameraId) {
        return CamcorderProfile.getAll(cameraId, quality);
    }

    public static final Map getPhysicalCameraResults(TotalCaptureResult totalCaptureResult) {
        return (Map) totalCaptureResult.getPhysicalCameraTotalResults();
    }

    /**
     * Returns null below API 31, when the display has no corner at that position, or when the
     * reported position is outside 0 to 3. The switch only checks the range and maps 0 to 3 to
     * themselves, so a corner at position 2 gives cornerPosition 2.
     */
    public static RoundedCornerData getRoundedCornerData(Display display, int position) {
        int cornerPosition;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RoundedCorner roundedCorner = display.getRoundedCorner(position);
            if (roundedCorner != null) {
                switch (roundedCorner.getPosition()) {
                    case 0:
                        cornerPosition = 0;
                        break;
                    case 1:
                        cornerPosition = 1;
                        break;
                    case 2:
                        cornerPosition = 2;
                        break;
                    case 3:
                        cornerPosition = 3;
                        break;
                    // An out-of-range position is logged and treated as no corner.
                    default:
                        Logger.warn(MessageText.withValue(roundedCorner.getPosition(), "Invalid position: "));
                        return null;
                }
                return new RoundedCornerData(cornerPosition, roundedCorner.getRadius(), roundedCorner.getCenter());
            }
            return null;
        }
        return null;
    }

    public static final List getSupportedExtensions(CameraExtensionCharacteristics characteristics) {
        return characteristics.getSupportedExtensions();
    }

    /**
     * Compares case-insensitively against either field. For example, "itel" matches a manufacturer
     * reported as "ITEL".
     */
    public static boolean matchesManufacturerOrBrand(String name) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase(name)) {
            return true;
        }
        String brand = Build.BRAND;
        return brand.equalsIgnoreCase(name);
    }

    /**
     * Any one of three checks returns true: a Spreadtrum SoC on API 31 and up, "ums" in the
     * hardware name, or an Itel device whose hardware contains "sp". The name is lowercased first,
     * so the case-sensitive contains call acts case-insensitively. For example, hardware "UMS9230"
     * becomes "ums9230" and returns true.
     */
    public static boolean isLowEndHardware() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String socManufacturer = Build.SOC_MANUFACTURER;
            if ("Spreadtrum".equalsIgnoreCase(socManufacturer)) {
                return true;
            }
        }
        String hardware = Build.HARDWARE;
        String lowerHardware = hardware.toLowerCase(Locale.ROOT);
        if (StringsKt.contains(lowerHardware, "ums", false)) {
            return true;
        }
        if (matchesManufacturerOrBrand("Itel")) {
            String itelHardware = hardware.toLowerCase(Locale.ROOT);
            if (StringsKt.contains(itelHardware, "sp", false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty list logs an error and returns null. A single entry gives a plain
     * InputConfiguration. Two or more entries give a multi-resolution configuration that takes
     * each entry's size but only the first entry's format, so later formats are ignored.
     */
    public static final InputConfiguration createInputConfiguration(String cameraId, List inputConfigs) {
        if (inputConfigs.isEmpty()) {
            Logger.error("Call to create InputConfiguration but list of InputConfigData is empty.");
            return null;
        }
        if (inputConfigs.size() == 1) {
            InputConfigData inputConfig = (InputConfigData) CollectionsKt.first(inputConfigs);
            return new InputConfiguration(inputConfig.width, inputConfig.height, inputConfig.format);
        }
        // Several inputs: build a multi-resolution configuration sharing the first entry's format
        Collection streamInfos = new ArrayList(CollectionsKt.collectionSizeOrDefault(inputConfigs, 10));
        Iterator iterator = inputConfigs.iterator();
        while (iterator.hasNext()) {
            InputConfigData inputConfig = (InputConfigData) iterator.next();
            InputConfigurationHelper.prepare();
            streamInfos.add(InputConfigurationHelper.createStreamInfo(inputConfig.width, inputConfig.height, cameraId));
        }
        return InputConfigurationHelper.createMultiResolution(((InputConfigData) CollectionsKt.first(inputConfigs)).format, (List) streamInfos);
    }

    public static void startAlarm(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Returning here stops a second call from restarting a ringtone that is already playing.
        Ringtone current = ringtone;
        if (current != null && current.isPlaying()) {
            return;
        }
        // Clears any stale vibrator or wake lock from an earlier alert before new ones start. It
        // also releases a held wake lock.
        stopAlarm();
        try {
            Ringtone newRingtone = RingtoneManager.getRingtone(applicationContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (newRingtone != null) {
                // The ringtone usage and sonification content type route the sound as a ringtone
                // rather than as media.
                AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
                AudioAttributes attributes = attributesBuilder.build();
                newRingtone.setAudioAttributes(attributes);
            }
            // Looping is only available from API 28. On older devices the ringtone plays once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (newRingtone != null) {
                    newRingtone.setLooping(true);
                }
            }
            if (newRingtone != null) {
                newRingtone.play();
            }
            // This is assigned even when null, so the field always reflects what started. If an
            // exception is thrown earlier, the field stays null from stopAlarm.
            ringtone = newRingtone;
        } catch (Exception e) {
        }
        // The vibration step has its own try block, so a ringtone failure does not stop the
        // vibration.
        try {
            Vibrator deviceVibrator = null;
            // From API 31 the default vibrator comes from VibratorManager; older versions use the
            // legacy vibrator service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Object systemService = applicationContext.getSystemService("vibrator_manager");
                VibratorManager vibratorManager;
                if (systemService instanceof VibratorManager) {
                    vibratorManager = (VibratorManager) systemService;
                } else {
                    vibratorManager = null;
                }
                if (vibratorManager != null) {
                    deviceVibrator = vibratorManager.getDefaultVibrator();
                }
            } else {
                Object systemService = applicationContext.getSystemService("vibrator");
                if (systemService instanceof Vibrator) {
                    deviceVibrator = (Vibrator) systemService;
                }
            }
            if (deviceVibrator != null && deviceVibrator.hasVibrator()) {
                // The timings are 0 ms delay, 1000 ms on and 1000 ms off. Repeat index 0 replays
                // the whole pattern until cancel is called.
                long[] pattern = {0, 1000, 1000};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect waveform = VibrationEffect.createWaveform(pattern, 0);
                    deviceVibrator.vibrate(waveform);
                } else {
                    deviceVibrator.vibrate(pattern, 0);
                }
                // The vibrator is stored only after vibration has started, so stopAlarm cancels
                // only a vibrator that is actually running.
                vibrator = deviceVibrator;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each resource is stopped in its own try block, so a failure on one does not skip the others.
     * Every field is reset to null whatever happens.
     */
    public static void stopAlarm() {
        try {
            Ringtone currentRingtone = ringtone;
            if (currentRingtone != null) {
                currentRingtone.stop();
            }
        } catch (Exception e) {
        }
        ringtone = null;
        try {
            Vibrator currentVibrator = vibrator;
            if (currentVibrator != null) {
                currentVibrator.cancel();
            }
        } catch (Exception e) {
        }
        vibrator = null;
        try {
            PowerManager.WakeLock currentWakeLock = wakeLock;
            if (currentWakeLock != null) {
                // The isHeld check matters because releasing a lock that is not held throws. The
                // field is read again so that a null written by another thread in between is not
                // dereferenced.
                if (currentWakeLock.isHeld()) {
                    PowerManager.WakeLock heldWakeLock = wakeLock;
                    if (heldWakeLock != null) {
                        heldWakeLock.release();
                    }
                }
            }
        } catch (Exception e) {
        }
        wakeLock = null;
    }

    /**
     * This and the two setters below call builder methods added in API 31, so callers must check
     * the version first.
     */
    public static void disableAuthentication(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(false);
    }

    public static void applyAudioRecordContext(AudioRecord.Builder builder, Context context) {
        builder.setContext(context);
    }

    public static void setForegroundBehavior(Notification.Builder builder, int behavior) {
        builder.setForegroundServiceBehavior(behavior);
    }
}
