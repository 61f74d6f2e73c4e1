/*
 * Holds one song's media store fields plus a favourite flag behind plain getters and setters, with
 * no checks. MusicUtils.getAllSongs fills every field from a cursor row and sets the flag by
 * matching the path, and toString returns the title so the lists can show it.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d;

/**
 * One song of the media store or of the favourites table. toString gives the title, which the
 * lists show.
 */
public class Song {
    private String title;
    private String artist;
    private String album;
    /**
     * The file path: MusicUtils matches favourites by it, and SongService plays from it.
     */
    private String path;
    /**
     * In milliseconds, the unit that MusicUtils.formatDuration takes.
     */
    private long duration;
    private long albumId;
    private String composer;
    /**
     * getAllSongs sets this only when the favourites table holds the same path.
     */
    private boolean favorite;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public String toString() {
        return title;
    }
}
