/*
 * Fills the rows of an AdapterView, such as a ListView, with songs. Each row shows the song's text
 * form, an "album - artist" line and a formatted duration. Row views are reused, and their three
 * text views are cached in the view's tag, so the lookups happen only when a row is first
 * inflated.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.R;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.MusicUtils;

import java.util.ArrayList;

public class SongArrayAdapter extends ArrayAdapter<Song> {
    LayoutInflater inflater;
    ViewHolder holder;
    ArrayList<Song> songs;

    // View lookup cache
    private class ViewHolder {
        TextView title;
        TextView artist;
        TextView duration;
    }

    /**
     * Resource id 0 goes to the superclass because getView inflates the row layout itself; the
     * list passed in is also kept so rows can be looked up by position.
     */
    protected SongArrayAdapter(Context context, ArrayList<Song> songs) {
        super(context, 0, songs);
        inflater = LayoutInflater.from(context);
        this.songs = songs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached as the tag; otherwise the holder stored earlier is read back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_list, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.textViewSongName);
            holder.artist = (TextView) convertView.findViewById(R.id.textViewArtist);
            holder.duration = (TextView) convertView.findViewById(R.id.textViewDuration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Song song = songs.get(position);
        holder.title.setText(song.toString());
        holder.artist.setText(song.getAlbum() + " - " + song.getArtist());
        holder.duration.setText(MusicUtils.formatDuration(song.getDuration()));

        return convertView;
    }
}
