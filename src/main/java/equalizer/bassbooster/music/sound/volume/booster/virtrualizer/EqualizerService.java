/*
 * Runs a bound service that owns an equalizer, a bass boost and a virtualizer on audio session 0,
 * the global output mix, and hands out a binder that reads and writes them along with the music
 * stream volume. onCreate builds the three effects flat and enabled, the binder's methods act on
 * those shared fields, and onDestroy releases them, so binder calls only work between those two
 * callbacks. A start intent carrying ACTION_STOP broadcasts ACTION_FINISH and stops the service;
 * any other start leaves it running. The binder can also post or cancel one ongoing notification
 * that opens EqualizerActivity.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.IBinder;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.utils.ServiceBinder;

/**
 * Holds the equalizer, bass boost and virtualizer on the output mix, and the music volume.
 */
public class EqualizerService extends Service {
    /**
     * Recognised only as the action of a start intent, in onStartCommand.
     */
    public static final String ACTION_STOP = ServiceBinder.packageName + ".ACTION_STOP";
    /**
     * Broadcast just before the service stops itself, so receivers can close along with it.
     */
    public static final String ACTION_FINISH = ServiceBinder.packageName + ".ACTION_FINISH";
    /**
     * One id serves both notify and cancel, so a second showNotification replaces the first
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private AudioManager audioManager;
    private NotificationManager notificationManager;

    /**
     * The client casts this binder straight back through asInterface and calls these methods
     * directly, so each one acts on the fields that onCreate set.
     */
    private final IEqualizerService.EqualizerServiceStub binder = new IEqualizerService.EqualizerServiceStub() {
        @Override
        public int getBandLevel(int band) {
            // The bars' unit is 100 millibels.
            return equalizer.getBandLevel((short) band) / 100;
        }

        @Override
        public void setBandLevel(int band, int level) {
            // This is the inverse of getBandLevel: level 12 becomes 1200 millibels, and the
            // -15..15 range stays within ±1500, well inside a short.
            equalizer.setBandLevel((short) band, (short) (level * 100));
        }

        @Override
        public int getVolume() {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public void setVolume(int volume) {
            // Flag 0 changes the volume without showing the system volume panel or playing a
            // sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }

        @Override
        public int getMaxVolume() {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public int getBassStrength() {
            // The rounded strength uses the same 0..1000 scale that setBassStrength takes.
            return bassBoost.getRoundedStrength();
        }

        @Override
        public void setBassStrength(int strength) {
            bassBoost.setStrength((short) strength);
        }

        @Override
        public int getVirtualizerStrength() {
            return virtualizer.getRoundedStrength();
        }

        @Override
        public void setVirtualizerStrength(int strength) {
            virtualizer.setStrength((short) strength);
        }

        @Override
        public boolean isEnabled() {
            return equalizer.getEnabled();
        }

        @Override
        public void setEnabled(boolean enabled) {
            // isEnabled reads only the equalizer, so all three effects are switched together to
            // keep that one flag true for each of them.
            equalizer.setEnabled(enabled);
            bassBoost.setEnabled(enabled);
            virtualizer.setEnabled(enabled);
        }

        @Override
        public void setNotificationEnabled(boolean enabled) {
            if (enabled)
                showNotification();
            else
                notificationManager.cancel(NOTIFICATION_ID);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Priority 0 and session 0 put the effect on the global output mix rather than on one
        // player.
        equalizer = new Equalizer(0, 0);
        bassBoost = new BassBoost(0, 0);
        virtualizer = new Virtualizer(0, 0);
        // Starts flat, with both strengths at zero.
        for (short band = 0; band < equalizer.getNumberOfBands(); band++)
            equalizer.setBandLevel(band, (short) 0);
        // The effects are zeroed before they are enabled, so switching them on changes nothing
        // that can be heard.
        bassBoost.setStrength((short) 0);
        virtualizer.setStrength((short) 0);
        equalizer.setEnabled(true);
        bassBoost.setEnabled(true);
        virtualizer.setEnabled(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system passes when it restarts a sticky service, counts as a
        // plain start.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            sendBroadcast(new Intent(ACTION_FINISH));
            stopSelf();
        }
        // If the process is killed, the system recreates the service and onCreate builds flat
        // effects again.
        return START_STICKY;
    }

    private void showNotification() {
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // update it.
        Intent intent = new Intent(this, EqualizerActivity.class)
                .setAction(ServiceBinder.packageName + ".EqualizerActivity");
        // setOngoing stops the user from swiping the notification away; only
        // setNotificationEnabled(false) or onDestroy remove it.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.eq_on)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        // The notification is cancelled before the effect engines are released; once they are
        // released, the binder must not be called.
        notificationManager.cancel(NOTIFICATION_ID);
        equalizer.release();
        bassBoost.release();
        virtualizer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
