/*
 * Plays songs from PlaybackState with one MediaPlayer and publishes a Handler in
 * PlaybackState.songChangeHandler, through which other code sends CHANGE_SONG, PAUSE or RESUME.
 * onCreate builds the player and the handler, each start command plays the song at songIndex, and
 * every action ends by refreshing MainActivity's bar and EqualizerActivity. When a song finishes,
 * the completion listener calls PlaybackControls.next, which comes back here as a handler message.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.EqualizerActivity;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.MainActivity;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.PlaybackState;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.player.PlaybackControls;

import java.io.IOException;

/**
 * Plays PlaybackState.songs at songIndex when started and whenever songChangeHandler gets a
 * message, then tells both screens.
 */
public class SongService extends Service {
    /**
     * Any what other than PAUSE or RESUME plays a song, including the 0 that a plain obtainMessage
     * carries.
     */
    public static final int CHANGE_SONG = 0;
    public static final int PAUSE = 1;
    public static final int RESUME = 2;
    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // false tells next that the song ended by itself, so under repeat the same song
                // plays again.
                PlaybackControls.next(SongService.this, false);
            }
        });
        // The handler is built in onCreate on the main thread, so messages are handled on that
        // thread.
        PlaybackState.songChangeHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == PAUSE)
                    player.pause();
                else if (message.what == RESUME)
                    player.start();
                else
                    playSong();
                refreshScreens();
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playSong();
        refreshScreens();
        // A restarted process has no playing list, so the service is not restarted.
        return START_NOT_STICKY;
    }

    /**
     * The player has to be reset before it can take a new data source. prepare is synchronous and
     * blocks until the file is ready.
     */
    private void playSong() {
        try {
            player.reset();
            player.setDataSource(PlaybackState.songs.get(PlaybackState.songIndex).getPath());
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void refreshScreens() {
        MainActivity.updateNowPlaying();
        MainActivity.updateControls();
        EqualizerActivity.refreshPlayback();
    }

    @Override
    public void onDestroy() {
        // The handler is cleared before the player is released, so PlaybackControls then starts a
        // new service instead of sending messages to a released player.
        PlaybackState.songChangeHandler = null;
        player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
