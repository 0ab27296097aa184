/*
 * Drives MainActivity's call-audio channel under Robolectric: push-to-talk capture, the mic event
 * stream, the voice stream with its audio mode and speaker state, voice-message playback, and the
 * tone and ringtone calls. start sets the microphone permission before it builds each activity.
 * micReads replaces the shadow microphone so that every read is paced and returns either a full
 * buffer or an error code. Capture and playback run on background threads and answer through the
 * main looper, so await polls while it idles that looper. tearDown unregisters any audio listener
 * and resets the Dart engine cache, so each test starts on a new engine.
 */
package com.valberel.valberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.util.DataSource;

import unnamed.AlarmAlerter;

@RunWith(RobolectricTestRunner.class)
public class CallAudioTest {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    /**
     * Only tests that watch AudioTrack writes set this listener; it is kept here so tearDown can
     * unregister it from ShadowAudioTrack.
     */
    private ShadowAudioTrack.OnAudioDataWrittenListener listener;

    @After
    public void tearDown() {
        // The listener is null in tests that never register one.
        if (listener != null) ShadowAudioTrack.removeAudioDataListener(listener);
        Dart.reset();
    }

    /** A microphone that yields a full, paced read each time, or the given error code. */
    private static void micReads(int errorCode) {
        // The source is installed for every shadow AudioRecord, so it applies to whichever
        // recorder the activity creates.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    // The 5 ms sleep paces the record thread's loop. Without it, reads would
                    // return at once and the loop would flood the main looper with frames.
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                // Returning size counts as a full read, which RecordTask forwards. A nonzero code
                // such as AudioTrack.ERROR_INVALID_OPERATION is negative, and RecordTask ends the
                // recording on its first such read.
                return errorCode != 0 ? errorCode : size;
            }
        });
    }

    private static MainActivity start(boolean micGranted) {
        Application app = RuntimeEnvironment.getApplication();
        if (micGranted) shadowOf(app).grantPermissions(MIC);
        else shadowOf(app).denyPermissions(MIC);
        // setup() takes the activity through create, start and resume before the test makes its
        // calls.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The loop makes up to 300 passes of 10 ms, about 3 seconds, and idles the main looper on
        // each pass so that posted frames and replies run.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // If the condition never came true within the limit, this final check fails the test.
        assertTrue(condition.getAsBoolean());
    }

    private static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void micStreamCarriesFramesOnlyWhileDartListens() throws Exception {
        micReads(0);
        MainActivity activity = start(true);
        Dart.messenger().listen(Dart.MIC_STREAM, null);
        List<Object> frames = Dart.messenger().events.get(Dart.MIC_STREAM);
        // With the permission granted, pttStartCapture answers true and starts the record thread.
        assertEquals(Boolean.TRUE, Dart.call(Dart.CALL_AUDIO, "pttStartCapture", null).value);
        await(() -> frames.size() >= 3);
        // Each frame is frameBytes long; 640 bytes is the frame size RecordTask documents.
        assertEquals(640, ((byte[]) frames.get(0)).length);

        Dart.messenger().cancel(Dart.MIC_STREAM, null);
        // Idling runs any frames posted before the cancel; RecordTask reads the sink when each
        // frame runs, so those frames find it cleared.
        ShadowLooper.idleMainLooper();
        int seen = frames.size();
        // 50 ms allows about ten more 5 ms reads. Capture keeps running, as the recording check
        // shows, but the frame count must not grow.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.recording);
        assertEquals(seen, frames.size());
        // Stops the record thread so it does not outlive the test.
        Dart.call(Dart.CALL_AUDIO, "pttStopCapture", null);
    }

    @Test
    public void pushToTalkRecordsOnlyWithTheMicrophonePermission() {
        micReads(0);
        MainActivity activity = start(false);
        // Without the permission the call answers false at once and asks for RECORD_AUDIO rather
        // than starting capture.
        assertEquals(Boolean.FALSE, Dart.call(Dart.CALL_AUDIO, "pttStartCapture", null).value);
        assertEquals(MIC, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.recording);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
        // The permission is granted at the application level, so this second call starts the
        // recorder without a permission callback.
        assertEquals(Boolean.TRUE, Dart.call(Dart.CALL_AUDIO, "pttStartCapture", null).value);
        // The thread is read before stopping, because stopping may clear the recordThread field.
        Thread recorder = activity.recordThread;
        assertTrue(recorder.isAlive());
        assertEquals(Boolean.TRUE, Dart.call(Dart.CALL_AUDIO, "pttStopCapture", null).value);
        assertFalse(activity.recording);
        // This check holds only if pttStopCapture returns after the record thread has ended.
        assertFalse(recorder.isAlive());
    }

    @Test
    public void failedReadEndsTheRecording() throws Exception {
        // Every read returns the error code, so the first read in RecordTask calls stopRecording.
        // The await checks that stopRecording clears recording, audioRecord and recordThread.
        micReads(AudioTrack.ERROR_INVALID_OPERATION);
        MainActivity activity = start(true);
        Dart.call(Dart.CALL_AUDIO, "pttStartCapture", null);
        await(() -> !activity.recording && activity.audioRecord == null && activity.recordThread == null);
    }

    @Test
    public void voiceStreamStartsAfterGrantThenPlaysAndRestoresAudioMode() throws Exception {
        micReads(0);
        MainActivity activity = start(false);
        // When the permission is missing, startVoiceStream answers an error and requests the
        // permission with code 1004.
        assertEquals("PERMISSION_DENIED", Dart.call(Dart.CALL_AUDIO, "startVoiceStream", null).errorCode);
        assertEquals(1004, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.recording);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
        // The result 0 is PERMISSION_GRANTED. Delivering it for code 1004 starts the voice stream
        // that the denied call could not start, so recording becomes true without another call.
        activity.onRequestPermissionsResult(1004, new String[]{MIC}, new int[]{0});
        assertTrue(activity.recording);
        // This track was built by the start that the grant triggered; the check below shows
        // stopVoiceStream releases it.
        AudioTrack promptTrack = activity.pcmTrack;
        // A start while the stream already runs still answers true.
        assertEquals(Boolean.TRUE, Dart.call(Dart.CALL_AUDIO, "startVoiceStream", null).value);
        Dart.call(Dart.CALL_AUDIO, "stopVoiceStream", null);
        // The track built at the prompt is not left playing once the stream stops.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, promptTrack.getState());

        // A fresh start switches the audio mode to MODE_IN_COMMUNICATION and builds a new
        // pcmTrack.
        assertEquals(Boolean.TRUE, Dart.call(Dart.CALL_AUDIO, "startVoiceStream", null).value);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio().getMode());
        assertTrue(activity.recording);
        AudioTrack callTrack = activity.pcmTrack;
        List<byte[]> written = new ArrayList<>();
        // The filter counts only writes to this call's track, not to any other track.
        listener = (track, data, format) -> { if (track == callTrack) written.add(data); };
        ShadowAudioTrack.addAudioDataListener(listener);
        // The check right after this line has no await, so the 640-byte chunk is written before
        // the call returns.
        Dart.call(Dart.CALL_AUDIO, "playPcmChunk", Collections.singletonMap("bytes", new byte[640]));
        assertEquals(640, written.get(0).length);
        Dart.call(Dart.CALL_AUDIO, "setSpeaker", Collections.singletonMap("enabled", true));
        assertTrue(audio().isSpeakerphoneOn());

        // Stopping restores MODE_NORMAL, turns the speakerphone off, ends capture and drops the
        // track.
        assertEquals(Boolean.TRUE, Dart.call(Dart.CALL_AUDIO, "stopVoiceStream", null).value);
        assertEquals(AudioManager.MODE_NORMAL, audio().getMode());
        assertFalse(audio().isSpeakerphoneOn());
        assertFalse(activity.recording);
        assertNull(activity.pcmTrack);
    }

    @Test
    public void voiceMessagePlayAllAnswersOnceAllIsWritten() throws Exception {
        MainActivity activity = start(true);
        int[] total = new int[1];
        listener = (track, data, format) -> total[0] += data.length;
        ShadowAudioTrack.addAudioDataListener(listener);
        // The 32000 bytes are written in frameBytes pieces; at 640 bytes that is 50 writes, and
        // the listener sums them.
        Dart.Reply reply = Dart.call(Dart.CALL_AUDIO, "voiceMsgPlayAll", Collections.singletonMap("bytes", new byte[32000]));
        await(() -> reply.done);
        // The answer is true because every byte was written.
        assertEquals(Boolean.TRUE, reply.value);
        assertEquals(32000, total[0]);
        assertFalse(activity.voiceMsgPlaying);

        // voiceMsgStopPlayback releases the track left playing after the write loop ended.
        Dart.call(Dart.CALL_AUDIO, "voiceMsgStopPlayback", null);
        assertNull(activity.voiceMsgTrack);
    }

    @Test
    public void voiceMessageStoppedMidwayAnswersFalse() throws Exception {
        MainActivity activity = start(true);
        // writing signals that the playback thread has entered its first write. never is never
        // counted down, so that write blocks for the full 2 seconds.
        CountDownLatch writing = new CountDownLatch(1);
        CountDownLatch never = new CountDownLatch(1);
        listener = (track, data, format) -> {
            writing.countDown();
            try {
                never.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        Dart.Reply reply = Dart.call(Dart.CALL_AUDIO, "voiceMsgPlayAll", Collections.singletonMap("bytes", new byte[32000]));
        assertTrue(writing.await(2, TimeUnit.SECONDS));
        // The stop clears voiceMsgPlaying while the first write is blocked. When that write
        // returns, the loop exits with only part of the 32000 bytes written.
        Dart.call(Dart.CALL_AUDIO, "voiceMsgStopPlayback", null);
        // await allows about 3 seconds, longer than the 2-second block.
        await(() -> reply.done);
        assertEquals(Boolean.FALSE, reply.value);
    }

    @Test
    public void tonesAndRingtoneStartAndStop() {
        MainActivity activity = start(true);
        Dart.call(Dart.CALL_AUDIO, "playDialTone", null);
        // The dial tone stays held in dialTone until a later call clears it.
        assertNotNull(activity.dialTone);
        Dart.call(Dart.CALL_AUDIO, "playBeep", Collections.singletonMap("start", false));
        Dart.call(Dart.CALL_AUDIO, "playHangupTone", null);
        // playHangupTone also stops the dial tone and clears the field.
        assertNull(activity.dialTone);
        List<Integer> played = new ArrayList<>();
        // The shadow records each tone played; the list is compared with the tone types in call
        // order.
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) played.add(tone.type());
        assertEquals(List.of(23, 28, 17), played);

        // A default ringtone the media shadow can play, at an audible ring volume.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, RingtoneManager.getDefaultUri(1)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        audio().setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        assertEquals(Boolean.TRUE, Dart.call(Dart.CALL_AUDIO, "playRingtone", null).value);
        // The ringtone and vibrator are static fields of AlarmAlerter. They are read here because
        // stopTones clears the ringtone field.
        Ringtone ringtone = AlarmAlerter.ringtone;
        Vibrator vibrator = AlarmAlerter.vibrator;
        assertTrue(ringtone.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        Dart.call(Dart.CALL_AUDIO, "stopTones", null);
        // stopTones stops both the ringtone and the vibration, and it nulls the static ringtone.
        assertFalse(ringtone.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertNull(AlarmAlerter.ringtone);
    }
}
