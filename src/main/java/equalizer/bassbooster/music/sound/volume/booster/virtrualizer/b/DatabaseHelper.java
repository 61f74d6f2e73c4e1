/*
 * Stores saved songs in one SQLite table and maps rows to and from Song objects. The table is
 * created on first open, getSongs reads every row back, insertSong adds one row per call and
 * deleteSong removes rows by file path. The adapters open it with version 1.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Column order matters because getSongs reads by index: _id is 0, title 1, artist 2, album 3,
     * path 4, duration 5, albumId 6 and composer 7.
     */
    String createTableSql = "create table songlist (_id integer primary key autoincrement, title text, " +
            "artist text, album text, path text not null, duration long, albumId long, composer text );";

    public DatabaseHelper(Context context, int version) {
        super(context, "equalizer_database", null, version);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public ArrayList<Song> getSongs() {
        ArrayList<Song> songs = new ArrayList<>();
        String sql = "select * from songlist";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        // On an empty table moveToFirst returns false, so the result is an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Song song = new Song();
                song.setTitle(cursor.getString(1));
                song.setArtist(cursor.getString(2));
                song.setAlbum(cursor.getString(3));
                song.setPath(cursor.getString(4));
                song.setDuration(cursor.getLong(5));
                song.setAlbumId(cursor.getLong(6));
                song.setComposer(cursor.getString(7));

                songs.add(song);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return songs;
    }

    /**
     * No column is unique apart from _id, so inserting the same song twice stores two rows; a null
     * path breaks the not null rule, which insert reports by returning -1, and this method does
     * not check that value.
     */
    public void insertSong(Song song) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", song.getTitle());
        contentValues.put("artist", song.getArtist());
        contentValues.put("album", song.getAlbum());
        contentValues.put("path", song.getPath());
        contentValues.put("duration", song.getDuration());
        contentValues.put("albumId", song.getAlbumId());
        contentValues.put("composer", song.getComposer());

        db.insert("songlist", null, contentValues);
        db.close();
    }

    public void deleteSong(Song song) {
        SQLiteDatabase db = getWritableDatabase();
        // Match by file path so other songs of the same album stay in the list
        String[] whereValues = {String.valueOf(song.getPath())};
        // Every row whose path equals the song's path is deleted, duplicates included.
        db.delete("songlist", "path = ?", whereValues);
    }

}
