/*
 * Builds the favourites page from the favourites database, keeping its own song list and a
 * removable-row adapter over that list. A click on a row makes this list the shared playing list.
 * It then either starts SongService or, if the service already runs, asks its handler to play the
 * new index, and refreshes MainActivity's bar. setUserVisibleHint reloads the list from the
 * database each time the page becomes visible once its view exists.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.c;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.MainActivity;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.R;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.b.DatabaseHelper;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.MusicUtils;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.PlaybackState;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.service.SongService;

import java.util.ArrayList;

/**
 * Shows the stored favourites, reloaded whenever the page is shown. Clicking a row starts playback
 * at that row.
 */
public class FavoriteSongListFragment extends Fragment {

    private RemovableSongRecyclerAdapter adapter;
    private DatabaseHelper databaseHelper;
    private ArrayList<Song> songs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.favorite_song_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The helper is kept in a field so that setUserVisibleHint can query it again later.
        databaseHelper = new DatabaseHelper(context, 1);
        songs = databaseHelper.getSongs();
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The favourites list is taken as it now stands, so that removals are followed.
                PlaybackState.songs = songs;
                // Records that songIndex now refers to the favourites list, for code that reads
                // PlaybackState.
                PlaybackState.currentListType = PlaybackState.favoriteSongsListType;
                PlaybackState.songPaused = false;
                PlaybackState.songIndex = pos;
                // A service that is not running plays songIndex from onStartCommand. A running one
                // needs this message, and obtainMessage's default what of 0 is CHANGE_SONG.
                if (!MusicUtils.isServiceRunning(SongService.class.getName(), getActivity().getApplicationContext())) {
                    getActivity().startService(new Intent(getActivity().getApplicationContext(), SongService.class));
                } else {
                    PlaybackState.songChangeHandler.sendMessage(PlaybackState.songChangeHandler.obtainMessage());
                }
                // The bar is refreshed now from the new state; a service started just above
                // refreshes it again once playback begins.
                MainActivity.updateNowPlaying();
                MainActivity.updateControls();
            }
        };

        adapter = new RemovableSongRecyclerAdapter(context, songs, listener);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The page may be shown before its view exists; onCreateView loads it then.
        if (isVisibleToUser && adapter != null) {
            // The reloaded list replaces songs, so clicks made after a reload play from that list,
            // including favourites removed elsewhere.
            songs = databaseHelper.getSongs();
            adapter.updateSongs(songs);
        }
    }
}
