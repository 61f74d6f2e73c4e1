/*
 * Moves PlaybackState between songs and between play and pause, then passes each change to
 * SongService through its handler, starting the service when no handler is set. Every public
 * action except pause and the toggles returns at once on an empty list; repeat and shuffle affect
 * only next.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.player;

import android.content.Context;
import android.content.Intent;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.PlaybackState;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.service.SongService;

import java.util.Random;

/**
 * The playback buttons of both screens. Repeat and shuffle are two independent flags.
 */
public class PlaybackControls {
    private static boolean repeat = false;
    private static boolean shuffle = false;
    private static final Random random = new Random();

    /**
     * fromUser is true for the Next button. Only a song's end replays the same song under repeat.
     */
    public static void next(Context context, boolean fromUser) {
        if (PlaybackState.songs.isEmpty())
            return;
        // An automatic call under repeat keeps songIndex and replays the song; shuffle may also
        // pick the same index again.
        if (fromUser || !repeat) {
            if (shuffle)
                PlaybackState.songIndex = random.nextInt(PlaybackState.songs.size());
            else
                PlaybackState.songIndex = (PlaybackState.songIndex + 1) % PlaybackState.songs.size();
        }
        play(context, SongService.CHANGE_SONG);
    }

    public static void previous(Context context) {
        if (PlaybackState.songs.isEmpty())
            return;
        // The index wraps at both ends: index 0 in a list of 5 goes to 4. Moving forward in next,
        // index 4 goes back to 0.
        PlaybackState.songIndex = PlaybackState.songIndex > 0 ? PlaybackState.songIndex - 1 : PlaybackState.songs.size() - 1;
        play(context, SongService.CHANGE_SONG);
    }

    public static void play(Context context) {
        if (PlaybackState.songs.isEmpty())
            return;
        play(context, SongService.RESUME);
    }

    public static void pause(Context context) {
        // songPaused is set even when no service runs, so the bar shows play.
        PlaybackState.songPaused = true;
        if (PlaybackState.songChangeHandler != null)
            PlaybackState.songChangeHandler.sendEmptyMessage(SongService.PAUSE);
    }

    public static void toggleRepeat() {
        repeat = !repeat;
    }

    public static void toggleShuffle() {
        shuffle = !shuffle;
    }

    /**
     * A service that is not running yet starts on the current song.
     */
    private static void play(Context context, int what) {
        PlaybackState.songPaused = false;
        // A null handler means SongService is not running; starting it plays songIndex from
        // onStartCommand, so what is not passed on.
        if (PlaybackState.songChangeHandler == null)
            context.startService(new Intent(context, SongService.class));
        else
            PlaybackState.songChangeHandler.sendEmptyMessage(what);
    }
}
