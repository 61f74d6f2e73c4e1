/*
 * Exercises MainActivity's song lists against a fake media store of seven songs. The tests cover
 * listing songs and tapping one to play it, marking favourites in the database, the favourites
 * page and the reload it triggers in the all-songs list, the banner ad row, and row deletion in
 * DatabaseHelper. PlaybackState and MainActivity.favoritesChanged are static, so setUp resets them
 * before each test. Tapping a row writes the chosen list and index into PlaybackState and starts
 * SongService.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.MainActivity;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.R;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.b.DatabaseHelper;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.PlaybackState;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.service.SongService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Static state outlives a test, so without this reset the songs, list type or handler left
        // by a previous test would leak in.
        PlaybackState.songs = new ArrayList<>();
        PlaybackState.currentListType = "";
        PlaybackState.songChangeHandler = null;
        MainActivity.favoritesChanged = false;
        // Registers the fake under the media store authority, so the activity's media queries land
        // on it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void noFill() {
        NativeAd.setFillForTest(false);
    }

    /**
     * The media store, with seven songs.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Column names come from the caller's projection. MatrixCursor.addRow throws unless
            // the seven values match the column count, so the app's projection must ask for seven
            // columns, in the order of these values.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection and sort order are ignored. Every query returns songs 0 to 6 in order,
            // each on album Album with path /music/i.mp3.
            for (int i = 0; i < 7; i++)
                cursor.addRow(new Object[]{"Song " + i, "Artist " + i, "Album", "/music/" + i + ".mp3", 185000L, 1L, "Composer"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which would
     * throw here, so tests reach only rows that are on screen.
     */
    private static View row(MainActivity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Song song(String title, String path) {
        Song song = new Song();
        song.setTitle(title);
        song.setPath(path);
        return song;
    }

    @Test
    public void allSongsListAndTapPlaysInNowPlayingBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All seven queried songs are listed.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.all_song_list)).getAdapter().getItemCount());
        View row = row(activity, R.id.all_song_list, 2);
        assertEquals("Song 2", text(row, R.id.f1_track));
        // The artist line joins album and artist with a dash.
        assertEquals("Album - Artist 2", text(row, R.id.f1_artist));

        // Tapping a row hands the whole list and the row's index to PlaybackState and starts
        // SongService. It also shows the song in the now-playing bar with pause offered.
        row.performClick();
        assertEquals(7, PlaybackState.songs.size());
        assertEquals(2, PlaybackState.songIndex);
        assertEquals(PlaybackState.allSongsListType, PlaybackState.currentListType);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Song 2", ((TextView) activity.findViewById(R.id.now_playing_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.now_playing_pause).getVisibility());
    }

    @Test
    public void heartStoresAndRemovesFavourite() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // f1_option is the heart on an all-songs row.
        View heart = row(activity, R.id.all_song_list, 0).findViewById(R.id.f1_option);
        DatabaseHelper database = new DatabaseHelper(app, 1);

        // The first click stores the row's song, and the second removes it again.
        heart.performClick();
        assertEquals(1, database.getSongs().size());
        assertEquals("/music/0.mp3", database.getSongs().get(0).getPath());

        heart.performClick();
        assertTrue(database.getSongs().isEmpty());
    }

    @Test
    public void favouritesPageListsRemovesAndAllSongsReload() {
        DatabaseHelper database = new DatabaseHelper(app, 1);
        // Stored before the activity starts, so its first load already sees them.
        database.insertSong(song("Song 1", "/music/1.mp3"));
        database.insertSong(song("Song 3", "/music/3.mp3"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SongRecyclerAdapter.SongViewHolder first = (SongRecyclerAdapter.SongViewHolder)
                ((RecyclerView) activity.findViewById(R.id.all_song_list)).findViewHolderForAdapterPosition(1);
        // Position 1 is /music/1.mp3, which is stored, so its song is flagged as a favourite.
        assertTrue(first.song.isFavorite());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Page 1 of the pager holds the favourites list, and idling lets it build.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        RecyclerView favourites = (RecyclerView) activity.findViewById(R.id.favorite_song_list);
        assertEquals(2, favourites.getAdapter().getItemCount());
        // Favourites keep insertion order: Song 1, then Song 3.
        assertEquals("Song 3", text(row(activity, R.id.favorite_song_list, 1), R.id.f2_track));

        // Tapping here plays from the favourites list, so PlaybackState's index points into that
        // list.
        row(activity, R.id.favorite_song_list, 1).performClick();
        assertEquals(PlaybackState.favoriteSongsListType, PlaybackState.currentListType);
        assertEquals("/music/3.mp3", PlaybackState.songs.get(PlaybackState.songIndex).getPath());

        // Removing Song 1 through its heart shrinks both the database and this list, and flags the
        // all-songs list as stale.
        row(activity, R.id.favorite_song_list, 0).findViewById(R.id.f2_option).performClick();
        assertEquals(1, database.getSongs().size());
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertTrue(MainActivity.favoritesChanged);

        // Going back to page 0 reloads the all-songs list and clears the flag, so position 1 is no
        // longer a favourite.
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertFalse(MainActivity.favoritesChanged);
        SongRecyclerAdapter.SongViewHolder reloaded = (SongRecyclerAdapter.SongViewHolder)
                ((RecyclerView) activity.findViewById(R.id.all_song_list)).findViewHolderForAdapterPosition(1);
        assertFalse(reloaded.song.isFavorite());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void bannerAdFillsTheFifthRow() {
        // The h2000dp screen height keeps adapter position 5 laid out so row() can reach it. With
        // an ad filled, that row's banner container holds the ad view.
        NativeAd.setFillForTest(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup banner = (ViewGroup) row(activity, R.id.all_song_list, 5).findViewById(R.id.native_banner_ad_container);
        assertEquals(1, banner.getChildCount());
        assertEquals("Stand-in ad", text(banner, R.id.native_ad_title));
        // The row before it, position 4, gets no ad.
        assertEquals(0, ((ViewGroup) row(activity, R.id.all_song_list, 4).findViewById(R.id.native_banner_ad_container)).getChildCount());
    }

    @Test
    public void databaseDeletesEveryRowOfAPath() {
        DatabaseHelper database = new DatabaseHelper(app, 1);
        database.insertSong(song("Song 1", "/music/1.mp3"));
        database.insertSong(song("Song 1", "/music/1.mp3"));
        database.insertSong(song("Song 2", "/music/2.mp3"));
        // Two identical rows exist for /music/1.mp3. One delete removes both, leaving only
        // /music/2.mp3.
        database.deleteSong(song("Song 1", "/music/1.mp3"));
        assertEquals(1, database.getSongs().size());
        assertEquals("/music/2.mp3", database.getSongs().get(0).getPath());
    }
}
