/*
 * Builds the song list screen: a pager with an all-songs page and a favourites page above a
 * now-playing bar whose four buttons call PlaybackControls. The bar's views are kept in static
 * fields, so SongService and the list fragments can refresh them through updateNowPlaying and
 * updateControls without holding this activity. Both refresh methods read only PlaybackState, and
 * they do nothing until onCreate has stored the views.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.c.FavoriteSongListFragment;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.c.SongListFragment;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.PlaybackState;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.player.PlaybackControls;

/**
 * The song list screen: all songs and favourites on two pages, over a now-playing bar.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set when a favourite is removed, so the all-songs page reloads when it is next shown.
     */
    public static boolean favoritesChanged = false;
    /**
     * Static because SongService and the song lists update the bar. They stay null until this
     * screen has been created.
     */
    private static TextView nowPlayingTitle, nowPlayingArtist;
    /**
     * These two are static because updateControls toggles them; next and previous never change
     * visibility.
     */
    private static Button btnPlay, btnPause;
    private Button btnNext, btnPrevious;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        nowPlayingTitle = (TextView) findViewById(R.id.now_playing_title);
        nowPlayingArtist = (TextView) findViewById(R.id.now_playing_artist);
        btnPlay = (Button) findViewById(R.id.now_playing_play);
        btnPlay.setOnClickListener(this);
        btnPause = (Button) findViewById(R.id.now_playing_pause);
        btnPause.setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.now_playing_next);
        btnNext.setOnClickListener(this);
        btnPrevious = (Button) findViewById(R.id.now_playing_previous);
        btnPrevious.setOnClickListener(this);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The fragment manager keeps the fragments this adapter creates, so getItem runs only when
        // a page's fragment does not exist yet.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new SongListFragment() : new FavoriteSongListFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "All songs" : "Favourites";
            }
        });
        // The bar is filled from the current state right away, so a screen recreated while a song
        // plays shows that song.
        updateNowPlaying();
        updateControls();
    }

    @Override
    public void onClick(View view) {
        // Each branch changes PlaybackState and sends the change to SongService; the application
        // context is what gets used if the service has to be started.
        if (view == btnPlay)
            PlaybackControls.play(getApplicationContext());
        else if (view == btnPause)
            PlaybackControls.pause(getApplicationContext());
        else if (view == btnNext)
            PlaybackControls.next(getApplicationContext(), true);
        else if (view == btnPrevious)
            PlaybackControls.previous(getApplicationContext());
        // play and pause set songPaused before they return, so the buttons swap at once rather
        // than waiting for the service to refresh them.
        updateControls();
    }

    public static void updateNowPlaying() {
        // The index check also covers the empty starting list, where songIndex 0 equals size 0.
        if (nowPlayingTitle == null || PlaybackState.songIndex >= PlaybackState.songs.size())
            return;
        Song song = PlaybackState.songs.get(PlaybackState.songIndex);
        nowPlayingTitle.setText(song.getTitle());
        nowPlayingArtist.setText(song.getArtist());
    }

    /**
     * Shows play while paused and pause while playing.
     */
    public static void updateControls() {
        if (btnPlay == null)
            return;
        // Exactly one of the two buttons is visible at any time.
        btnPlay.setVisibility(PlaybackState.songPaused ? View.VISIBLE : View.GONE);
        btnPause.setVisibility(PlaybackState.songPaused ? View.GONE : View.VISIBLE);
    }
}
