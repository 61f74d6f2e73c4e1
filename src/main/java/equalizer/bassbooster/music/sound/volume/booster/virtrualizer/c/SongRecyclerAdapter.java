/*
 * Shows every song in a RecyclerView with a button that toggles the song's favourite state.
 * Turning it on inserts the song into the songlist table, turning it off deletes it by path, and
 * the in-memory flag and the icon follow the change. Row taps go to the listener with the row
 * position, and rows at positions 5, 10, 15 and so on request a native banner ad into a container
 * inside the row. updateSongs swaps in a reloaded list and clears MainActivity.favoritesChanged,
 * the flag the removable list sets.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.c;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.MainActivity;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.R;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.b.DatabaseHelper;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.d.Song;

import java.util.ArrayList;
import java.util.List;

public class SongRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final OnItemClickListener listener;
    private final DatabaseHelper databaseHelper;
    /**
     * Not final so that updateSongs can replace it; favourite toggles change the Song objects in
     * this list in place.
     */
    private List<Song> songs;

    public SongRecyclerAdapter(Context context, ArrayList<Song> songs, OnItemClickListener listener) {
        this.songs = songs;
        this.context = context;
        this.listener = listener;
        this.databaseHelper = new DatabaseHelper(context, 1);
    }

    /**
     * Each call makes a new ad request, and only a callback for that same request fills adView.
     */
    private void loadBannerAd(final LinearLayout adView) {

        final NativeBannerAd nativeAd = new NativeBannerAd(context, context.getResources().getString(R.string.fb_native_banner_id));
        nativeAd.loadAd();
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                populateBannerAd(nativeAd, adView);

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // On failure the container is emptied, but its visibility is left as it was.
                adView.removeAllViews();
                System.out.println("error to load banner ad" + error.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

    }

    /**
     * Runs once the ad has loaded and replaces any views in the container with a newly inflated ad
     * layout.
     */
    private void populateBannerAd(NativeBannerAd nativeAd, LinearLayout adView) {
        // Clears any earlier view registration for this ad before the new layout is registered at
        // the end.
        nativeAd.unregisterView();

        adView.removeAllViews();
        // Add the Ad view into the ad container.
        LinearLayout nativeAdLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.native_banner_ad, adView, false);
        adView.addView(nativeAdLayout);


        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) nativeAdLayout.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) nativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) nativeAdLayout.findViewById(R.id.native_icon_view);
        TextView nativeAdCallToAction = (TextView) nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // The container itself is clickable as well as the call-to-action, so any tap inside it is
        // handled as an ad click.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(adView);
        nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdIconView, clickableViews);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks an ad row: position 0 and every position that is not a multiple of 5 give 0, so
        // positions 5 and 10 give 1 while 0 to 4 and 6 to 9 give 0.
        return (position == 0 || (position % 5 != 0)) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so ad rows and plain rows share the fragment_item_all layout, and
        // the ad only goes into the row's banner container.
        return createSongViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SongViewHolder) holder, position);
    }

    /**
     * Binding resets every piece of view state a recycled holder may carry over: text, art,
     * favourite icon, both listeners and the banner container.
     */
    public void bindViewHolder(final SongViewHolder holder, final int position) {
        holder.song = songs.get(position);
        holder.title.setText(holder.song.toString());
        holder.artist.setText(holder.song.getAlbum() + " - " + holder.song.getArtist());

        Uri albumArtUri = ContentUris
                .withAppendedId(Uri.parse("content://media/external/audio/albumart"), holder.song.getAlbumId());
        Glide.with(context)
                .load(albumArtUri)
                .placeholder(context.getResources().getDrawable(R.drawable.thum_mail))
                .into(holder.albumArt);

        // The icon is chosen on every bind because a recycled holder may still show the icon of
        // the song it held before.
        if (holder.song.isFavorite()) {
            holder.optionButton.setBackground(context.getResources().getDrawable(R.drawable.ic_favorite_icon));
        } else {
            holder.optionButton.setBackground(context.getResources().getDrawable(R.drawable.ic_unfavourite_icon));
        }

        holder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time, so repeated taps alternate between delete and
                // insert; in both branches the database changes before the flag is updated.
                if (holder.song.isFavorite()) {
                    databaseHelper.deleteSong(holder.song);
                    songs.get(position).setFavorite(false);
                    holder.optionButton.setBackground(context.getResources().getDrawable(R.drawable.ic_unfavourite_icon));
                } else {
                    // Every field of the song, including path and album id, is copied into a new
                    // row.
                    databaseHelper.insertSong(holder.song);
                    holder.optionButton.setBackground(context.getResources().getDrawable(R.drawable.ic_favorite_icon));
                    songs.get(position).setFavorite(true);
                }

            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        // An ad-row holder that already holds an ad keeps it and makes no new request; plain rows
        // get their banner container emptied.
        if (getItemViewType(position) == 1) {
            if (holder.bannerContainer.getChildCount() > 0) {

            } else {
                loadBannerAd(holder.bannerContainer);
            }
        } else {
            holder.bannerContainer.removeAllViews();
        }
    }

    /**
     * Clearing favoritesChanged here pairs with SongListFragment, which reloads only while the
     * flag is set.
     */
    public void updateSongs(ArrayList<Song> temp) {
        songs = temp;
        notifyDataSetChanged();
        MainActivity.favoritesChanged = false;
    }


    public SongRecyclerAdapter.SongViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item_all, parent, false);
        return new SongRecyclerAdapter.SongViewHolder(view);
    }


    public class SongViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView albumArt;
        private final TextView artist;
        private final Button optionButton;
        private final RelativeLayout itemLayout;
        private final LinearLayout bannerContainer;
        public Song song;
        public final View rootView;

        public SongViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            title = itemView.findViewById(R.id.f1_track);
            albumArt = itemView.findViewById(R.id.f1_album);
            artist = itemView.findViewById(R.id.f1_artist);
            optionButton = itemView.findViewById(R.id.f1_option);
            bannerContainer = itemView.findViewById(R.id.native_banner_ad_container);
            itemLayout = itemView.findViewById(R.id.f1_item_layout);
        }

    }
}
