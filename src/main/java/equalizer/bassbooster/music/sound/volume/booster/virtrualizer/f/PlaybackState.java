package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f;

import android.os.Handler;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;

import java.util.ArrayList;

/**
 * Playback state shared by the song lists, the two screens and SongService. Nothing plays at first.
 */
public class PlaybackState {
    public static final String allSongsListType = "all_songs";
    public static final String favoriteSongsListType = "favorite_songs";
    /**
     * Empty at first, so it matches neither list type until a row is clicked.
     */
    public static String currentListType = "";
    public static ArrayList<Song> songs = new ArrayList<>();
    /**
     * May point past the end of songs. Readers check it first.
     */
    public static int songIndex = 0;
    public static boolean songPaused = true;
    /**
     * Set by SongService while it runs. A message with what 0 plays songs at songIndex.
     */
    public static Handler songChangeHandler;
}
