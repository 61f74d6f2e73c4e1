/*
 * Shows every song returned by MusicUtils.getAllSongs in a list or grid and starts playing the
 * tapped song. A tap writes the list, its type and the index into the shared PlaybackState. It
 * then either starts SongService or, if that is already running, messages
 * PlaybackState.songChangeHandler, and finally asks MainActivity to refresh its now-playing view
 * and controls. When the page becomes visible after favourites changed elsewhere, the song list is
 * reloaded.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.c;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.MainActivity;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.R;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.MusicUtils;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.PlaybackState;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.service.SongService;

import java.util.ArrayList;

public class SongListFragment extends Fragment {

    /**
     * Set from the "column-count" argument in onCreate; 1 or less gives a vertical list, and
     * anything larger gives a grid with that many columns.
     */
    private int columnCount = 1;
    private SongRecyclerAdapter adapter;
    private ArrayList<Song> songs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list_all, container, false);

        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.all_song_list);
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }

        // The same list object goes to the adapter and to the tap listener, so PlaybackState.songs
        // points at the list being shown.
        songs = MusicUtils.getAllSongs(getActivity().getApplicationContext());
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // PlaybackState.songs is replaced when coming from another list type, or when this
                // list has been reloaded since it was set.
                if (!PlaybackState.currentListType.equals(PlaybackState.allSongsListType) || PlaybackState.songs != songs){
                    PlaybackState.songs = songs;
                }

                PlaybackState.currentListType = PlaybackState.allSongsListType;
                PlaybackState.songPaused = false;
                PlaybackState.songIndex = pos;
                if (!MusicUtils.isServiceRunning(SongService.class.getName(), SongListFragment.this.getActivity().getApplicationContext())) {
                    Intent intent = new Intent(SongListFragment.this.getActivity().getApplicationContext(), SongService.class);
                    SongListFragment.this.getActivity().startService(intent);

                } else {
                    // The message carries no fields, so the new song can only be read from
                    // PlaybackState, which is why every field is set above before this call.
                    PlaybackState.songChangeHandler.sendMessage(PlaybackState.songChangeHandler.obtainMessage());
                }
                MainActivity.updateNowPlaying();
                MainActivity.updateControls();

            }
        };

        adapter = new SongRecyclerAdapter(context, songs, listener);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A bundle without this key makes getInt return 0, which onCreateView treats as one
            // column.
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The list is reloaded only on becoming visible while the flag is set; the adapter's
        // updateSongs resets the flag, so later visits skip the reload until favourites change
        // again.
        if (isVisibleToUser) {
            if (MainActivity.favoritesChanged) {
                songs = MusicUtils.getAllSongs(getActivity().getApplicationContext());
                adapter.updateSongs(songs);
            }
        }
    }
}
