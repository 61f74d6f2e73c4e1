/*
 * Gathers static helpers for the song lists: loading the device's music with favourite marks,
 * formatting a duration, and checking whether a service is running. getAllSongs reads the
 * favourites table before the media store, so each Song comes back with its favourite flag already
 * set.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.b.DatabaseHelper;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MusicUtils {

    /**
     * Reads the music of the media store. Songs whose path the favourites table holds are marked.
     */
    public static ArrayList<Song> getAllSongs(Context context) {
        // A set of paths makes each lookup in the loop constant time, instead of a scan of all
        // favourites for every song.
        Set<String> favoritePaths = new HashSet<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(context, 1);
        for (Song favorite : databaseHelper.getSongs())
            favoritePaths.add(favorite.getPath());
        // The helper is closed before the media query, since only the paths were needed from it.
        databaseHelper.close();

        ArrayList<Song> songs = new ArrayList<>();
        // Only rows flagged as music are read, sorted by title; the DATA column is the file path
        // used both to match favourites and to play.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.COMPOSER},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // A content query can return null, and then the result is an empty list.
        if (cursor == null)
            return songs;
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
            song.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
            song.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
            song.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
            song.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
            song.setAlbumId(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
            song.setComposer(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.COMPOSER)));
            song.setFavorite(favoritePaths.contains(song.getPath()));
            songs.add(song);
        }
        cursor.close();
        return songs;
    }

    /**
     * Gives m:ss, for example 185000 ms gives 3:05.
     */
    public static String formatDuration(long milliseconds) {
        // Integer division drops leftover milliseconds, so 185999 also gives 3:05. Minutes are not
        // capped at 59: 3725000 gives 62:05.
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the full class name against each running service and stops at the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName()))
                return true;
        }
        return false;
    }
}
