/*
 * Checks that SongArrayAdapter turns one Song into a row showing its title, its album and artist
 * joined by a dash, and its duration in minutes and seconds.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.a;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.R;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SongArrayAdapterTest {
    @Test
    public void rendersTitleAlbumArtistAndDuration() {
        Song song = new Song();
        song.setTitle("Title");
        song.setAlbum("Album");
        song.setArtist("Artist");
        // 185000 ms is 185 s, or 3 minutes and 5 seconds, which shows as 3:05 with the seconds
        // padded to two digits.
        song.setDuration(185000);
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(song);
        SongArrayAdapter adapter = new SongArrayAdapter(RuntimeEnvironment.getApplication(), songs);
        assertEquals(1, adapter.getCount());

        // A null convertView makes the adapter inflate a new row; the FrameLayout serves only as
        // its parent.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Title", ((TextView) row.findViewById(R.id.textViewSongName)).getText().toString());
        assertEquals("Album - Artist", ((TextView) row.findViewById(R.id.textViewArtist)).getText().toString());
        assertEquals("3:05", ((TextView) row.findViewById(R.id.textViewDuration)).getText().toString());
    }
}
