/*
 * Plays the incoming-call ring from the app-private file ring.wav and drives the vibrator.
 * playRingtone opens the file, picks an audio stream and hands it to playDescriptor, which builds
 * a looping MediaPlayer. On the ring stream the player starts muted, and volumeTuner, posted to
 * the main handler, raises the volume in steps. The player and the open file are static, so every
 * instance shares them. stopRingtone releases both and clears the player, which is what lets
 * playRingtone start again. startVibrate decides from the user's setting and the ringer mode
 * whether to run a repeating pattern.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import sg.bigo.xhalolib.iheima.util.DeviceCompatUtils;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class RingtonePlayer {
    private static String tag = "CallRingTone";

    private Context context;
    private SharedPreferences prefs;
    private Vibrator vibrator;
    private static MediaPlayer player;
    private static FileInputStream ringFile;

    public RingtonePlayer(Context context) {
        this.context = context;
        // Holds the user's settings; message_vibrate is read from here and defaults to on.
        prefs = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
    }

    // raises the ring volume step by step along a log curve
    private Runnable volumeTuner = new Runnable() {
        @Override
        public final void run() {
            int totalStep = 35;
            // Worked values with 35 steps: step 1 gives 1 - ln34/ln35 ≈ 0.008, step 17 gives about
            // 0.19, and step 34 gives 1 - ln1/ln35 = 1. So the volume stays low at first and
            // climbs fast near the end.
            float volume = 1 - (float) (Math.log(totalStep - volumeStep) / Math.log(totalStep));
            synchronized (RingtonePlayer.this) {
                // A null player means the ring was stopped, which ends the ramp.
                if(player != null) {
                    try {
                        player.setVolume(volume, volume);
                        // Stops once step 34 reaches full volume: 34 runs, 200 ms apart, about 6.6
                        // s from start to full.
                        if(++volumeStep < totalStep) {
                            MainHandler.getHandler().postDelayed(volumeTuner, 200);
                        }
                    } catch(Exception e) {
                        Logger.e(tag, "volume tuner error", e);
                    }
                }
            }
        }
    };
    /**
     * Set to 1 by playDescriptor before the first run; the check above keeps it between 1 and 34
     * whenever run computes a volume.
     */
    private int volumeStep = 0;

    private Vibrator getVibrator() {
        // Looked up once and then cached.
        if(vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    public final synchronized void startVibrate() {
        boolean vibrateNotification = true;
        // The user's vibrate setting, on when never set, overrides every other check.
        if (!prefs.getBoolean("message_vibrate", true)) {
            Logger.i(tag, "[ringtone]vibrate setting off.");
            vibrateNotification = false;
        }
        else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Before API 15, the system's own ringer vibrate policy decides.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // for android 4.0 before
                vibrateNotification = audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
            } else {
                // check ringer mode and the MIUI vibrate setting
                int miuiVibrate = Settings.System.getInt(
                        context.getContentResolver(),
                        "vibrate_in_normal", 0);
                int ringerMode = audioManager.getRingerMode();
                Logger.i(tag, "[ringtone]ringerMode:" + ringerMode + ",MIUI vibrate:" + miuiVibrate);
                // Vibrates in normal and vibrate modes. In silent mode it vibrates only when the
                // vibrate_in_normal setting is positive.
                vibrateNotification = (ringerMode == AudioManager.RINGER_MODE_SILENT && miuiVibrate <= 0) ? false : true;
            }
        }

        if (vibrateNotification) {
            // Pattern: wait 500 ms, vibrate 1 s, pause 500 ms, vibrate 1 s. Repeat index 0 loops
            // it from the start until cancel.
            long[] pattern = {500L, 1000L, 500L, 1000L};
            getVibrator().vibrate(pattern, 0);
        }
    }

    public final synchronized void stopVibrate() {
        getVibrator().cancel();
    }

    private synchronized void playDescriptor(FileDescriptor fd, int streamType, boolean doInLoop) {
        // Nothing to play when the file could not be opened.
        if(fd == null) {
            return;
        }
        Logger.d("TAG", "");
        try {
            player = new MediaPlayer();
            player.setDataSource(fd);
            player.setAudioStreamType(streamType);
            player.setLooping(doInLoop);

            if(streamType == AudioManager.STREAM_RING) {
                // Starts silent so the volume ramp begins near zero instead of at full volume.
                player.setVolume(0, 0);
            }
           player.prepare();
           player.start();

           if(streamType == AudioManager.STREAM_RING) {
               // Reset so each new ring ramps from the first step.
               volumeStep = 1;
               MainHandler.getHandler().post(volumeTuner);
           }

        } catch (Exception e) {
            e.printStackTrace();
            // Releases a player that failed to prepare or start, and clears it so playRingtone can
            // try again.
            stopRingtone();
        }
    }

    public final void playRingtone() {
        // A ring already playing is left as is; resetStatus stops it first to restart it.
        if(player != null) {
            return;
        }

        FileDescriptor fd = openRingFile("ring.wav");
        if(fd != null) {

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            int ringtoneMode = audioManager.getMode();

            // The voice-call stream is used while the audio system is in a call or communication
            // mode, or on listed device models. Only the ring stream gets the volume ramp.
            boolean useCallStream = (ringtoneMode == AudioManager.MODE_IN_CALL || ringtoneMode == AudioManager.MODE_IN_COMMUNICATION
                    || DeviceCompatUtils.callStreamRingModels.contains(Build.MODEL));

            playDescriptor(fd, useCallStream ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_RING, true);
        }
    }

    public final synchronized void stopRingtone() {
        Logger.d("TAG", "");
        if(player != null) {
            try {
                // stop is guarded on its own so that release and the file close still run when the
                // player could not be stopped.
                try {
                    player.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player.release();
                // Clearing the static player ends the volume ramp and allows a new ring.
                player = null;
                if(ringFile != null) {
                    ringFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private FileDescriptor openRingFile(String file) {
        FileDescriptor fd = null;
        try {
            // Opened from the app's private files; kept in a field so stopRingtone can close it.
            ringFile = context.openFileInput(file);
            fd = ringFile.getFD();
        } catch (Exception e) {
            // Any failure returns null, which playRingtone treats as nothing to ring.
            e.printStackTrace();
        }

        return fd;
    }

    /** Rings and vibrates afresh for a newly arrived invite (what rang before is stopped first). */
    public final void resetStatus() {
        stopRingtone();
        stopVibrate();
        playRingtone();
        startVibrate();
    }
}
