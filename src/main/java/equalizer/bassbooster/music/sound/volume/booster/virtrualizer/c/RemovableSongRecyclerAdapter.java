/*
 * Shows a caller-supplied list of songs in a RecyclerView where each row's button removes its
 * song, both from the songlist table by path and from the in-memory list. After a removal it sets
 * MainActivity.favoritesChanged, which SongListFragment checks when it becomes visible so it can
 * reload its own list. Row taps go to the listener with the row position, and rows at positions 5,
 * 10, 15 and so on also request a native banner ad into a container inside the row.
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

public class RemovableSongRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final OnItemClickListener listener;
    private final DatabaseHelper databaseHelper;
    /**
     * Not final because updateSongs swaps in a new list; the remove button changes this list in
     * place.
     */
    private List<Song> songs;

    public RemovableSongRecyclerAdapter(Context context, List<Song> myPlaylistSongs, OnItemClickListener listener) {
        this.context = context;
        this.songs = myPlaylistSongs;
        this.listener = listener;
        this.databaseHelper = new DatabaseHelper(context, 1);
    }

    /**
     * Each call makes a new ad request, and the listener fills adView only when the loaded ad is
     * that same request.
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
                // The container is hidden here until an ad loads into it.
                adView.setVisibility(View.GONE);
                adView.removeAllViews();
                System.out.println("error to load banner ad yfgfy " + error.getErrorMessage());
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
     * Called from onAdLoaded; it makes the container visible again, since onError may have set it
     * to GONE, and replaces whatever it held with a freshly inflated ad layout.
     */
    private void populateBannerAd(NativeBannerAd nativeAd, LinearLayout adView) {
        // Detaches the ad from any views it was registered with before, so the registration at the
        // end starts fresh.
        nativeAd.unregisterView();

        adView.setVisibility(View.VISIBLE);
        adView.removeAllViews();
        // Add the Ad view into the ad container.
        LinearLayout nativeAdLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.native_banner_ad, adView, false);
        adView.addView(nativeAdLayout);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) nativeAdLayout.findViewById(R.id.ad_choices_container);
        adChoicesContainer.removeAllViews();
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

        // Both the call-to-action and the whole container are registered as clickable, so a tap
        // anywhere in the container counts as an ad click.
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
        // Type 1 marks an ad row: position 0 and every position that is not a multiple of 5 give
        // 0, so 5, 10 and 15 give 1 while 0 to 4 and 6 to 9 give 0.
        return (position == 0 || (position % 5 != 0)) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so ad rows and plain rows both inflate fragment_item.
        return createSongViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    /**
     * position is captured as final by both click listeners, so they act on the index the row had
     * when it was bound.
     */
    public void bindViewHolder(final ViewHolder holder, final int position) {

        holder.song = songs.get(position);
        holder.title.setText(holder.song.toString());
        holder.artist.setText(holder.song.getAlbum() + " - " + holder.song.getArtist());

        Uri albumArtUri = ContentUris
                .withAppendedId(Uri.parse("content://media/external/audio/albumart"), holder.song.getAlbumId());
        Glide.with(context)
                .load(albumArtUri)
                .placeholder(context.getResources().getDrawable(R.drawable.thum_mail))
                .into(holder.albumArt);

        holder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database row is deleted before the list entry because songs.get(position)
                // must still return this song; notifyDataSetChanged then rebinds every row so the
                // positions match the shorter list.
                databaseHelper.deleteSong(songs.get(position));
                songs.remove(position);
                notifyDataSetChanged();
                // Makes SongListFragment reload all songs the next time it becomes visible;
                // SongRecyclerAdapter.updateSongs clears the flag again.
                MainActivity.favoritesChanged = true;
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });


        // A recycled ad-row holder that already holds an ad keeps it, and no new request is made;
        // plain rows get an empty container.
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
     * Stores the given list itself rather than a copy, so later removals change the list the
     * caller passed in.
     */
    public void updateSongs(ArrayList<Song> temp) {
        songs = temp;
        notifyDataSetChanged();
    }


    public RemovableSongRecyclerAdapter.ViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView albumArt;
        private final TextView artist;
        private final Button optionButton;
        private final LinearLayout bannerContainer;
        public Song song;
        public final View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            title = itemView.findViewById(R.id.f2_track);
            albumArt = itemView.findViewById(R.id.f2_album);
            artist = itemView.findViewById(R.id.f2_artist);
            optionButton = itemView.findViewById(R.id.f2_option);
            bannerContainer = itemView.findViewById(R.id.f2_native_banner_ad_container);
        }

    }
}
