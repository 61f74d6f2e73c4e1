/*
 * Checks SongService playback as seen from the equalizer screen's mini player. It covers which
 * file the MediaPlayer holds, next and previous wrapping, advancing or repeating at the end of a
 * song, and pause and play. setUp fills PlaybackState with three songs, opens the screen and
 * starts the service. Each test then reads the service's private player and compares its data
 * source with the expected path.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.EqualizerActivity;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.EqualizerActivityTest;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.R;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.PlaybackState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EqualizerActivity activity;
    private MediaPlayer player;

    /**
     * Three one-second songs, the equalizer screen open, and SongService started on the second song.
     */
    @Before
    public void setUp() throws Exception {
        PlaybackState.songs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Song song = new Song();
            song.setTitle("Song " + i);
            song.setArtist("Artist " + i);
            song.setPath("/music/" + i + ".mp3");
            PlaybackState.songs.add(song);
            // Registers each path with the shadow player as 1000 ms long with no preparation
            // delay, so a song ends one second after it starts.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Set before the service starts; the service plays the song at this index.
        PlaybackState.songIndex = 1;
        PlaybackState.songPaused = false;
        // EqualizerActivity binds EqualizerService, so that service's binder has to be registered
        // first.
        EqualizerActivityTest.registerService(app);
        activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        SongService service = Robolectric.buildService(SongService.class).create().startCommand(0, 1).get();
        // The service keeps its MediaPlayer in a private field, which is read here to reach its
        // shadow.
        Field field = SongService.class.getDeclaredField("player");
        field.setAccessible(true);
        player = (MediaPlayer) field.get(service);
    }

    private String playing() {
        return shadowOf(player).getDataSource().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling lets the posted updates to the player and the screen run before anything is
        // checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startedServicePlaysChosenSongOnBothScreens() {
        assertEquals(DataSource.toDataSource("/music/1.mp3").toString(), playing());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals("Song 1", ((TextView) activity.findViewById(R.id.tv_track)).getText().toString());
        assertEquals("Artist 1", ((TextView) activity.findViewById(R.id.tv_artist)).getText().toString());
    }

    @Test
    public void nextAndPreviousWrap() {
        // From index 1, two nexts go to 2 and then wrap to 0. Previous from 0 wraps back to 2.
        click(R.id.btnNext);
        click(R.id.btnNext);
        assertEquals(0, PlaybackState.songIndex);
        assertEquals(DataSource.toDataSource("/music/0.mp3").toString(), playing());
        assertEquals("Song 0", ((TextView) activity.findViewById(R.id.tv_track)).getText().toString());

        click(R.id.btnPrevious);
        assertEquals(2, PlaybackState.songIndex);
        assertEquals(DataSource.toDataSource("/music/2.mp3").toString(), playing());
    }

    @Test
    public void repeatReplaysOnlyAtSongEnd() {
        // 1.5 s passes the 1000 ms end of song 1, so playback moves on to index 2.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(2, PlaybackState.songIndex);

        // With repeat on, song 2 ends and starts again instead of moving on. Next still advances,
        // wrapping to 0.
        click(R.id.btnrepeat);
        try {
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            assertEquals(2, PlaybackState.songIndex);
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            click(R.id.btnNext);
            assertEquals(0, PlaybackState.songIndex);
        } finally {
            // Toggling here in finally leaves repeat off even when an assertion fails.
            click(R.id.btnrepeat);
        }
    }

    @Test
    public void pauseAndPlayOnMiniPlayer() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPause).getVisibility());
        // Pause sets songPaused, stops the player and swaps the pause button for play. Play
        // reverses all three.
        click(R.id.btnPause);
        assertTrue(PlaybackState.songPaused);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnPause).getVisibility());

        click(R.id.btnPlay);
        assertFalse(PlaybackState.songPaused);
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPause).getVisibility());
    }
}
