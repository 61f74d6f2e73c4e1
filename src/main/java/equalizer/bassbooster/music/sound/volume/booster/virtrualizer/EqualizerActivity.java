/*
 * Drives a screen that shows either an audio panel (volume knob, track info and playback buttons)
 * or an equalizer panel (five band sliders, presets, bass and virtualizer knobs). onCreate reads
 * cached preferences, wires the views in setupViews and then binds to the equalizer service.
 * onServiceConnected copies the service's volume, band levels and effect strengths into the views
 * and picks which panel starts visible. Knob and slider listeners push changes back through the
 * remote service interface, checking mService for null until the connection arrives. Panel
 * switches, opening the song screen and toggling the equalizer are stored as a pendingAction code
 * that runs only after a native ad is closed or fails to load.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.customviews.ArcProgressView;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.customviews.RotatView;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.customviews.VisualizerView;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.player.PlaybackControls;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.f.PlaybackState;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.utils.ServiceBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own clicks and to preference changes, so cached settings such as vibration stay
 * current while the screen is open.
 */
public class EqualizerActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener {

    /**
     * True while the volume knob shows its off graphics. It is set when the connected volume is
     * zero or the knob is released at 45 degrees or less, and cleared once the knob moves past 45
     * degrees.
     */
    boolean volumeOff;
    /**
     * Last detent reached on the bass and virtualizer knobs, on a 0 to 12 scale. A knob move
     * vibrates for a step change only when the newly computed step differs from the stored one.
     */
    int bassStep, virtualizerStep;
    private AudioManager audioManager;
    /**
     * Last volume read from or sent to the service. The volume knob's move handler compares
     * against it so setVolume runs only when the truncated value changes.
     */
    float lastVolume;
    ImageView playBtn;
    Vibrator vibrator;
    /**
     * Set while a preset is applied. The slider listeners fire on each setProgress call, and this
     * flag stops them from matching band levels against the preset table and overwriting the
     * chosen preset name.
     */
    boolean presetChanging = false;
    /**
     * Static copies of two preferences, refreshed in onCreate and onSharedPreferenceChanged.
     * enableNotification is also passed to the service on connect and whenever it changes.
     */
    public static boolean enableNotification = true;
    public static boolean autoStartOnBoot = false;
    // dialog ad
    private LinearLayout nativeAdContainer;
    /**
     * Handle returned by ServiceBinder.bind in onCreate and handed back to ServiceBinder.unbind in
     * onDestroy.
     */
    private ServiceBinder.ServiceHandle serviceHandle;
    /**
     * Remote equalizer service. It is null until onServiceConnected and null again after
     * onServiceDisconnected, so the touch and slider handlers check it before calling.
     */
    private IEqualizerService mService = null;

    private View mainLayout;
    private View audioLayout;
    private View equalizerLayout;
    private View backBtn;

    private View settingsBtn;

    private View eqBtn;
    private View songBtn;
    private View closeBtn;
    private VisualizerView visualizer;
    private TextView presetTv;
    private TextView volumeTv;
    private ImageView eqOffOnBtn;
    private RotatView bassRotatView;
    private RotatView volumeRotatView;
    private RotatView volumeThumb;
    private RotatView virtualizerRotatView;
    ArcProgressView volumeLevel;
    ArcProgressView bassbootLevel;
    ArcProgressView virtualizerLevel;
    private SeekBar eqBar1;
    private SeekBar eqBar2;
    private SeekBar eqBar3;
    private SeekBar eqBar4;
    private SeekBar eqBar5;
    private TextView bar1BottomTv;
    private TextView bar2BottomTv;
    private TextView bar3BottomTv;
    private TextView bar4BottomTv;
    private TextView bar5BottomTv;
    private static Button btnPlay;
    private static Button btnPause;
    private Button btnRepeat;
    private Button btnShuffle;
    private Button btnNext;
    private Button btnPrevious;
    private static TextView tvArtist, tvTrack;

    // data store
    SharedPreferences prefs;
    /**
     * Preset display names from the equalizer_type string array, indexed in step with the rows of
     * presetValues.
     */
    private String[] presetNames;
    /**
     * One row per preset giving the level of each of the five bands, in the units used by
     * getBandLevel and setBandLevel. Row i pairs with presetNames[i], and every value lies inside
     * the -15..15 range the sliders can show.
     */
    private int[][] presetValues = {
            {3, 0, 0, 0, 3},
            {5, 3, -2, 4, 4},
            {6, 2, -2, 1, 5},
            {0, 0, 0, 0, 0},
            {2, 0, 0, 2, -1},
            {4, 1, 9, 3, 5},
            {5, 3, 1, 3, 5},
            {4, 2, -2, 2, 5},
            {-1, 2, 5, 1, -2},
            {5, 3, -1, 3, 5}};
    private PopupWindow presetPopup;
    private ListView presetList;
    private RelativeLayout songDetailLayout;
    private boolean vibrationEnabled = true;
    private boolean startFromNotification = false;
    private boolean startEqualizerFirst = false;
    private boolean repeatOn = false;
    private boolean shuffleOn = false;
    /**
     * Code of the action to run once the ad step ends: 1 shows the equalizer panel, 2 shows the
     * audio panel, 3 opens MainActivity and 4 toggles the equalizer. Zero or any other value does
     * nothing.
     */
    private int pendingAction = 0;
    /**
     * Receives the bound equalizer service and copies its current state into the views. setupViews
     * must already have run, because the view fields are dereferenced here without null checks.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the service interface. A RemoteException from any later call in
            // this method skips the remaining steps, leaving those views as the layout defined
            // them.
            mService = IEqualizerService.EqualizerServiceStub.asInterface(service);
            try {
                visualizer.setupVisualizerFx(0);
                // Sliders span 0..30 and band level equals progress - 15, so levels -15..15 map
                // onto 0..30. For example, a level of 3 sets progress 18.
                eqBar1.setMax(30);
                eqBar2.setMax(30);
                eqBar3.setMax(30);
                eqBar4.setMax(30);
                eqBar5.setMax(30);
                eqBar1.setProgress(mService.getBandLevel(0) + 15);
                eqBar2.setProgress(mService.getBandLevel(1) + 15);
                eqBar3.setProgress(mService.getBandLevel(2) + 15);
                eqBar4.setProgress(mService.getBandLevel(3) + 15);
                eqBar5.setProgress(mService.getBandLevel(4) + 15);

                // Finds the preset whose five levels equal the current band levels. Each mismatch
                // writes the user label, and the first match overwrites it and stops, so the final
                // text is either the matched preset name or the user label.
                for (int i = 0; i < presetValues.length; i++) {
                    if (mService.getBandLevel(0) == presetValues[i][0] && mService.getBandLevel(1) == presetValues[i][1] &&
                            mService.getBandLevel(2) == presetValues[i][2] && mService.getBandLevel(3) == presetValues[i][3] &&
                            mService.getBandLevel(4) == presetValues[i][4]) {
                        presetTv.setText(presetNames[i]);
                        break;
                    } else
                        presetTv.setText(R.string.user);
                }

                float volume = mService.getVolume();
                // A positive volume shows the active knob and thumb graphics at the matching
                // angle. Zero shows the off graphics and leaves the knob angles as they are.
                if (volume > 0) {
                    volumeRotatView.setRotatDrawableResource(R.drawable.volume);
                    volumeThumb.setRotatDrawableResource(R.drawable.volume_thumb);
                    // Maps volume 0..maximum onto the knob arc from 45 to 315 degrees. For example,
                    // volume 5 of 15 gives 45 + 5/15 * 270 = 135 degrees.
                    volumeRotatView.setDegree(45.0f + volume / mService.getMaxVolume() * 270.0f);
                    volumeThumb.setDegree(45.0f + volume / mService.getMaxVolume() * 270.0f);
                    volumeLevel.setDegree(45.0f + volume / mService.getMaxVolume() * 270.0f);
                    volumeOff = false;
                } else {
                    volumeRotatView.setRotatDrawableResource(R.drawable.volume_off);
                    volumeThumb.setRotatDrawableResource(R.drawable.volume_thumb_null);
                    volumeOff = true;
                }
                // The label shows the volume truncated to an integer, and lastVolume seeds the
                // move handler's change check.
                volumeTv.setText((int) volume + "");
                lastVolume = volume;

                float bassStrength = mService.getBassStrength();
                if (bassStrength > 0) {
                    bassRotatView.setRotatDrawableResource(R.drawable.bass);
                } else {
                    bassRotatView.setRotatDrawableResource(R.drawable.bass_off);
                }
                // Bass strength 0..1000 maps onto the same 45 to 315 degree arc. For example, 500
                // gives 45 + 0.5 * 270 = 180 degrees.
                bassRotatView.setDegree(45.0f + bassStrength / 1000.0f * 270.0f);
                bassbootLevel.setDegree(45.0f + bassStrength / 1000.0f * 270.0f);
                // The stored step is strength / 1000 * 12, truncated, so 500 gives step 6. This is
                // the same 12-step scale the bass knob's move handler computes.
                bassStep = (int) (bassStrength / 1000 * 12);

                float virtualizerStrength = mService.getVirtualizerStrength();
                if (virtualizerStrength > 0) {
                    virtualizerRotatView.setRotatDrawableResource(R.drawable.bass);
                } else {
                    virtualizerRotatView.setRotatDrawableResource(R.drawable.bass_off);
                }
                virtualizerRotatView.setDegree(45.0f + virtualizerStrength / 1000.0f * 270.0f);
                virtualizerLevel.setDegree(45.0f + virtualizerStrength / 1000.0f * 270.0f);
                // Seeds virtualizerStep on the same 0..12 scale, so the first knob move reports a
                // step change only if it reaches a new step.
                virtualizerStep = (int) (virtualizerStrength / 1000 * 12);

                // The enabled state styles the preset label, knobs and level arcs as active. The
                // disabled branch also disables the five sliders and the preset label, and forces
                // the off knob graphics whatever the strengths are.
                if (mService.isEnabled()) {
                    presetTv.setEnabled(true);

                    eqOffOnBtn.setImageResource(R.drawable.eq_on);
                    virtualizerRotatView.setEnabled(true);
                    bassRotatView.setEnabled(true);
                    presetTv.setTextColor(Color.rgb(209, 209, 209));
                    bar1BottomTv.setTextColor(Color.rgb(255, 255, 255));
                    bar2BottomTv.setTextColor(Color.rgb(255, 255, 255));
                    bar3BottomTv.setTextColor(Color.rgb(255, 255, 255));
                    bar4BottomTv.setTextColor(Color.rgb(255, 255, 255));
                    bar5BottomTv.setTextColor(Color.rgb(255, 255, 255));

                    bassbootLevel.setImageResource(R.drawable.progress_bar_bg_on);
                    virtualizerLevel.setImageResource(R.drawable.progress_bar_bg_on);
                } else {
                    eqBar1.setEnabled(false);
                    eqBar2.setEnabled(false);
                    eqBar3.setEnabled(false);
                    eqBar4.setEnabled(false);
                    eqBar5.setEnabled(false);
                    presetTv.setEnabled(false);

                    eqOffOnBtn.setImageResource(R.drawable.eq_off);
                    virtualizerRotatView.setEnabled(false);
                    bassRotatView.setEnabled(false);
                    virtualizerRotatView.setRotatDrawableResource(R.drawable.bass_off);
                    bassRotatView.setRotatDrawableResource(R.drawable.bass_off);

                    bar1BottomTv.setTextColor(Color.rgb(82, 82, 82));
                    bar2BottomTv.setTextColor(Color.rgb(82, 82, 82));
                    bar3BottomTv.setTextColor(Color.rgb(82, 82, 82));
                    bar4BottomTv.setTextColor(Color.rgb(82, 82, 82));
                    bar5BottomTv.setTextColor(Color.rgb(82, 82, 82));

                    presetTv.setTextColor(Color.rgb(82, 82, 82));

                    bassbootLevel.setImageResource(R.drawable.progress_bar_bg_off);
                    virtualizerLevel.setImageResource(R.drawable.progress_bar_bg_off);
                }

                // When the launch intent's action is the package name plus .EqualizerActivity, the
                // start_equalizer_from_notification preference picks the first panel; for any
                // other action, start_equalizer_first does. Each branch makes exactly one of the
                // two panels visible.
                if ((ServiceBinder.packageName + ".EqualizerActivity").equals(getIntent().getAction())) {
                    if (!startFromNotification) {
                        equalizerLayout.setVisibility(View.GONE);
                        audioLayout.setVisibility(View.VISIBLE);
                    } else {
                        equalizerLayout.setVisibility(View.VISIBLE);
                        audioLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (!startEqualizerFirst) {
                        equalizerLayout.setVisibility(View.GONE);
                        audioLayout.setVisibility(View.VISIBLE);
                    } else {
                        equalizerLayout.setVisibility(View.VISIBLE);
                        audioLayout.setVisibility(View.GONE);
                    }
                }

                // Pushes the cached notification preference to the service once per connection.
                // Later changes are forwarded from onSharedPreferenceChanged.
                mService.setNotificationEnabled(enableNotification);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };
    /**
     * Closes this screen when an ACTION_FINISH broadcast arrives. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(EqualizerService.ACTION_FINISH))
                finish();
        }
    };

    /*
     * Display dialog ad
     */
    private void showNativeAd(NativeAd nativeAd) {
        // Detaches the ad from any earlier views and clears the container before inflating a fresh
        // layout, so repeated ads do not stack up inside it.
        nativeAd.unregisterView();
        nativeAdContainer.removeAllViews();
        nativeAdContainer.setVisibility(View.VISIBLE);
        // Inflated without attaching so it can be added explicitly. This layout supplies the close
        // button, the ad fields and the views looked up below.
        RelativeLayout adView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.full_screen_native_ad, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer =
                (LinearLayout) findViewById(R.id.ad_choices_container);
        // Looked up through the activity's view tree after adView was attached. Earlier children
        // are removed before the AdChoices view is inserted at index 0.
        adChoicesContainer.removeAllViews();
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Closing hides the container and then runs the deferred pendingAction, so the requested
        // panel switch or screen change happens only after the ad is dismissed.
        ImageView closeBtn = (ImageView) adView.findViewById(R.id.close_ad);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                nativeAdContainer.setVisibility(View.GONE);
                applyPendingAction();
            }
        });

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView
                .findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // When the ad has no call to action, the button is hidden but still takes up its space.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // The title, call-to-action, media view and the whole ad view are the clickable areas; the
        // icon is passed separately to the registration call below.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(adView);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /*
     * Music service
     */
    public static void refreshPlayback() {
        // Static so it can be called without an instance. It reads the static track and button
        // views, which are assigned only once setupViews has run.
        updateTrackInfo();
        updatePlayPauseButtons();
    }

    public static void updatePlayPauseButtons() {
        // Shows exactly one of the play or pause buttons, driven by the shared songPaused flag.
        if (PlaybackState.songPaused) {
            btnPause.setVisibility(View.GONE);
            btnPlay.setVisibility(View.VISIBLE);
        } else {
            btnPause.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the service's enabled flag and restyles the controls to match the new state: disabling
     * greys out the sliders, preset label, knobs and arcs, and enabling reverses that. It runs
     * through pendingAction 4 after the ad step.
     */
    private void toggleEqualizer() {
        try {
            // Reads the state before the change. The branches below test this old value, so a true
            // value here means the equalizer has just been switched off.
            boolean enabled = mService.isEnabled();
            mService.setEnabled(!enabled);
            if (enabled) {
                eqBar1.setEnabled(false);
                eqBar2.setEnabled(false);
                eqBar3.setEnabled(false);
                eqBar4.setEnabled(false);
                eqBar5.setEnabled(false);
                presetTv.setEnabled(false);

                presetTv.setTextColor(Color.rgb(82, 82, 82));

                eqOffOnBtn.setImageResource(R.drawable.eq_off);
                virtualizerRotatView.setEnabled(false);
                bassRotatView.setEnabled(false);

                virtualizerRotatView.setRotatDrawableResource(R.drawable.bass_off);
                bassRotatView.setRotatDrawableResource(R.drawable.bass_off);
                bassbootLevel.setImageResource(R.drawable.progress_bar_bg_off);
                virtualizerLevel.setImageResource(R.drawable.progress_bar_bg_off);

                bar1BottomTv.setTextColor(Color.rgb(82, 82, 82));
                bar2BottomTv.setTextColor(Color.rgb(82, 82, 82));
                bar3BottomTv.setTextColor(Color.rgb(82, 82, 82));
                bar4BottomTv.setTextColor(Color.rgb(82, 82, 82));
                bar5BottomTv.setTextColor(Color.rgb(82, 82, 82));

            } else {

                eqBar1.setEnabled(true);
                eqBar2.setEnabled(true);
                eqBar3.setEnabled(true);
                eqBar4.setEnabled(true);
                eqBar5.setEnabled(true);
                presetTv.setEnabled(true);

                presetTv.setTextColor(Color.rgb(209, 209, 209));
                bar1BottomTv.setTextColor(Color.rgb(255, 255, 255));
                bar2BottomTv.setTextColor(Color.rgb(255, 255, 255));
                bar3BottomTv.setTextColor(Color.rgb(255, 255, 255));
                bar4BottomTv.setTextColor(Color.rgb(255, 255, 255));
                bar5BottomTv.setTextColor(Color.rgb(255, 255, 255));

                eqOffOnBtn.setImageResource(R.drawable.eq_on);
                virtualizerRotatView.setEnabled(true);
                bassRotatView.setEnabled(true);

                // A knob returns to its active image only when its strength is positive; at zero
                // strength it keeps the off image set while disabled.
                if (mService.getVirtualizerStrength() > 0)
                    virtualizerRotatView.setRotatDrawableResource(R.drawable.bass);
                virtualizerLevel.setImageResource(R.drawable.progress_bar_bg_on);

                if (mService.getBassStrength() > 0)
                    bassRotatView.setRotatDrawableResource(R.drawable.bass);
                bassbootLevel.setImageResource(R.drawable.progress_bar_bg_on);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and loads a new native ad on each call. A successful load shows the ad, and the
     * pending action waits for its close button; a failed load runs the pending action at once.
     */
    private void loadNativeAd() {
        NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native_id));
        nativeAd.loadAd();
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for any ad other than the one created in this call.
                if (nativeAd != null) {
                    if (nativeAd != ad) {
                        return;
                    }
                    showNativeAd(nativeAd);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load shows the error message and still performs the deferred action, so
                // the user's request is not lost when no ad is available.
                Toast.makeText(EqualizerActivity.this, adError.getErrorMessage()+"", Toast.LENGTH_SHORT).show();
                applyPendingAction();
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
     * Runs the action recorded by onClick. Codes 1 and 2 build a zoom animation centred on the
     * main layout and swap the panels partway through it; codes 3 and 4 act at once and return
     * before any animation is built.
     */
    private void applyPendingAction() {
        ZoomAnimation zoomAnimation;
        switch (pendingAction) {
            case 1:
                zoomAnimation = new ZoomAnimation(mainLayout.getWidth() / 2.0f, mainLayout.getHeight() / 2.0f, true);
                zoomAnimation.setProgressListener(new ZoomAnimation.ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        // Switching visibility only after progress passes 0.5 places the panel
                        // change in the middle of the zoom instead of at its start.
                        if (progress > 0.5f) {
                            audioLayout.setVisibility(View.GONE);
                            equalizerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case 2:
                // Same zoom centred on the main layout but with the third argument false, used
                // here for the switch back to the audio panel.
                zoomAnimation = new ZoomAnimation(mainLayout.getWidth() / 2.0f, mainLayout.getHeight() / 2.0f, false);
                zoomAnimation.setProgressListener(new ZoomAnimation.ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        if (progress > 0.5f) {
                            audioLayout.setVisibility(View.VISIBLE);
                            equalizerLayout.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case 3:
                startActivity(new Intent(EqualizerActivity.this, MainActivity.class));
                return;
            case 4:
                toggleEqualizer();
                return;
            default:
                return;
        }
        // Fill-after keeps the animation's end state on mainLayout once it finishes. Only the two
        // panel-switch codes reach this line.
        zoomAnimation.setFillAfter(true);
        mainLayout.startAnimation(zoomAnimation);
    }

    /*
     * Preset list
     */
    private void showPresetList() {
        // Inflates the list view and binds the preset names on each call, while the popup below is
        // created only on the first call.
        View view = getLayoutInflater().inflate(R.layout.preset_list_layout, null);
        presetList = (ListView) view.findViewById(R.id.preset_list);
        // SimpleAdapter maps the title key of each item map onto the preset_name text view in each
        // row.
        presetList.setAdapter(new SimpleAdapter(this, buildPresetItems(), R.layout.preset_item,
                new String[]{"title"}, new int[]{R.id.preset_name}));
        presetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // presetChanging stays true while the five setProgress calls fire the slider
                // listeners, so those listeners do not rematch the preset and replace the name
                // just set.
                presetChanging = true;
                presetTv.setText(presetNames[position]);
                if (presetPopup.isShowing())
                    presetPopup.dismiss();
                try {
                    SeekBar[] bars = {eqBar1, eqBar2, eqBar3, eqBar4, eqBar5};
                    TextView[] textViews = {bar1BottomTv, bar2BottomTv, bar3BottomTv, bar4BottomTv, bar5BottomTv};
                    for (int i = 0; i < 5; i++) {
                        // Each band is sent to the service and mirrored on its slider (level + 15)
                        // and its label. For example, a level of -2 puts the slider at 13 and the
                        // label at -2.
                        mService.setBandLevel(i, presetValues[position][i]);
                        bars[i].setProgress(presetValues[position][i] + 15);
                        textViews[i].setText(presetValues[position][i] + "");
                    }
                    presetChanging = false;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // The popup is built once, sized to the preset label's width minus 8 pixels. It is
        // outside-touchable and focusable, with a background drawable set.
        if (presetPopup == null) {
            presetPopup = new PopupWindow(view, presetTv.getWidth() - 8, LayoutParams.WRAP_CONTENT);
            presetPopup.setOutsideTouchable(true);
            presetPopup.setBackgroundDrawable(new BitmapDrawable());
            presetPopup.setFocusable(true);
        }
    }

    /**
     * Wraps each preset name in a one-entry map under the title key, keeping the order of
     * presetNames so list positions match preset indices.
     */
    private List<Map<String, String>> buildPresetItems() {
        List<Map<String, String>> items = new ArrayList<>();
        for (String presetName : presetNames) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", presetName);
            items.add(map);
        }
        return items;
    }

    private static void updateTrackInfo() {
        try {
            // Reads the current song from the shared playback state. Any exception, such as an
            // out-of-range index, is caught and logged, and the labels keep their previous text.
            String title = PlaybackState.songs.get(PlaybackState.songIndex).getTitle();
            String artist = PlaybackState.songs.get(PlaybackState.songIndex).getArtist();
            tvTrack.setText(title);
            tvArtist.setText(artist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up and wires the views after setContentView. It must run before the service is bound
     * and before any static playback refresh, since both dereference the fields assigned here.
     */
    public void setupViews() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        /*
         * set view layout
         */
        mainLayout = findViewById(R.id.main_layout);
        audioLayout = findViewById(R.id.audio_layout);
        equalizerLayout = findViewById(R.id.equalizer_layout);
        playBtn = (ImageView) findViewById(R.id.play);

        playBtn.setOnClickListener(EqualizerActivity.this);
        songDetailLayout = (RelativeLayout) findViewById(R.id.song_detail_layout);
        songDetailLayout.setOnClickListener(EqualizerActivity.this);
        // Buttons
        btnPlay = (Button) findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(EqualizerActivity.this);
        btnPause = (Button) findViewById(R.id.btnPause);
        btnPause.setOnClickListener(EqualizerActivity.this);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(EqualizerActivity.this);
        btnPrevious = (Button) findViewById(R.id.btnPrevious);
        btnPrevious.setOnClickListener(EqualizerActivity.this);
        btnRepeat = (Button) findViewById(R.id.btnrepeat);
        btnRepeat.setOnClickListener(EqualizerActivity.this);
        btnShuffle = (Button) findViewById(R.id.btnshuffle);
        btnShuffle.setOnClickListener(EqualizerActivity.this);
        tvTrack = (TextView) findViewById(R.id.tv_track);
        tvArtist = (TextView) findViewById(R.id.tv_artist);

        eqBtn = findViewById(R.id.eq_btn);
        eqBtn.setOnClickListener(this);
        settingsBtn = findViewById(R.id.settings_btn);
        settingsBtn.setOnClickListener(this);
        songBtn = findViewById(R.id.song_btn);
        songBtn.setOnClickListener(this);

        closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        // A long press stops the service with ACTION_STOP, vibrates briefly when vibration is
        // enabled and closes the screen. A plain tap goes through onClick and only shows the exit
        // dialog.
        closeBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startService(new Intent(EqualizerActivity.this, EqualizerService.class)
                        .setAction(EqualizerService.ACTION_STOP));
                if (vibrationEnabled)
                    vibrator.vibrate(new long[]{0, 20}, -1);
                finish();
                return false;
            }
        });

        visualizer = (VisualizerView) findViewById(R.id.visualizer);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        presetTv = (TextView) findViewById(R.id.preset_tv);
        presetTv.setOnClickListener(this);
        volumeTv = (TextView) findViewById(R.id.volume_tv);
        eqOffOnBtn = (ImageView) findViewById(R.id.eq_off_on_btn);
        eqOffOnBtn.setOnClickListener(this);
        bassRotatView = (RotatView) findViewById(R.id.bassRotatView);
        volumeRotatView = (RotatView) findViewById(R.id.myRotatView);
        volumeThumb = (RotatView) findViewById(R.id.volume_thumb);
        virtualizerRotatView = (RotatView) findViewById(R.id.virtualizerRotatView);
        volumeLevel = (ArcProgressView) findViewById(R.id.volume_level);
        bassbootLevel = (ArcProgressView) findViewById(R.id.bassboot_level);
        virtualizerLevel = (ArcProgressView) findViewById(R.id.virtualizer_level);
        eqBar1 = (SeekBar) findViewById(R.id.eq_bar1);
        eqBar2 = (SeekBar) findViewById(R.id.eq_bar2);
        eqBar3 = (SeekBar) findViewById(R.id.eq_bar3);
        eqBar4 = (SeekBar) findViewById(R.id.eq_bar4);
        eqBar5 = (SeekBar) findViewById(R.id.eq_bar5);
        bar1BottomTv = (TextView) findViewById(R.id.bar1_bottom_tv);
        bar2BottomTv = (TextView) findViewById(R.id.bar2_bottom_tv);
        bar3BottomTv = (TextView) findViewById(R.id.bar3_bottom_tv);
        bar4BottomTv = (TextView) findViewById(R.id.bar4_bottom_tv);
        bar5BottomTv = (TextView) findViewById(R.id.bar5_bottom_tv);
        // Loaded here because onServiceConnected and the preset list both index this array.
        presetNames = getResources().getStringArray(R.array.equalizer_type);

        // Touch listener on view
        volumeThumb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the thumb so it never moves on its own; it only follows
                // the volume knob's angle.
                return true;
            }
        });
        volumeRotatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Each case returns false so the knob's own touch handling still runs and turns
                // it; this listener only adds side effects.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        volumeRotatView.setRotatDrawableResource(R.drawable.volume_on);
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releasing at 45 degrees, the start of the arc, counts as silent and
                        // shows the off graphics; any angle beyond it shows the active ones.
                        if (volumeRotatView.getDegree() > 45.0f) {
                            volumeRotatView.setRotatDrawableResource(R.drawable.volume);
                            volumeThumb.setRotatDrawableResource(R.drawable.volume_thumb);
                            volumeOff = false;
                        } else {
                            volumeRotatView.setRotatDrawableResource(R.drawable.volume_off);
                            volumeThumb.setRotatDrawableResource(R.drawable.volume_thumb_null);
                            volumeOff = true;
                        }
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        // Before the service connects, a move still turns the knob but changes no
                        // volume.
                        if (mService == null)
                            return false;
                        try {
                            // The knob's getDeta_degree value is multiplied by the maximum volume
                            // and truncated. setVolume, the vibration and the label update run
                            // only when this integer differs from lastVolume, so small moves
                            // within one step make no remote call.
                            int volumeValue = (int) (volumeRotatView.getDeta_degree() * mService.getMaxVolume());
                            if (lastVolume != volumeValue) {
                                mService.setVolume(volumeValue);
                                Log.e("dddddddddd", vibrationEnabled + "");
                                if (vibrationEnabled)
                                    vibrator.vibrate(new long[]{0, 10}, -1);
                                volumeTv.setText(volumeValue + "");
                                lastVolume = volumeValue;
                            }
                            // The arc and thumb follow the knob's angle on every move, and the
                            // thumb switches back to its visible image once the knob passes 45
                            // degrees.
                            float degree = volumeRotatView.getDegree();
                            volumeLevel.setDegree(degree);
                            if (degree > 45.0f && volumeOff) {
                                volumeThumb.setRotatDrawableResource(R.drawable.volume_thumb);
                                volumeOff = false;
                            }
                            volumeThumb.setDegree(degree);
                            volumeThumb.postInvalidate();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });

        bassRotatView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bassRotatView.setRotatDrawableResource(R.drawable.bass_on);
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (bassRotatView.getDegree() > 45.0f)
                            bassRotatView.setRotatDrawableResource(R.drawable.bass);
                        else
                            bassRotatView.setRotatDrawableResource(R.drawable.bass_off);
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        if (mService == null)
                            return false;
                        try {
                            // Splits the knob travel into 12 steps and vibrates once per step
                            // change. For example, a getDeta_degree value of 0.5 gives step 6.
                            int newStep = (int) (bassRotatView.getDeta_degree() * 12);
                            if (bassStep != newStep) {
                                if (vibrationEnabled)
                                    vibrator.vibrate(new long[]{0, 10}, -1);
                                bassStep = newStep;
                            }
                            // On every move, the same knob value times 1000, truncated, is sent as
                            // the bass strength; this matches the divide-by-1000 scale used when
                            // reading it in onServiceConnected.
                            mService.setBassStrength((int) (bassRotatView.getDeta_degree() * 1000.0f));
                            bassbootLevel.setDegree(bassRotatView.getDegree());

                            // An extra tick fires when the truncated angle is a multiple of 22,
                            // for example at 110 or 132 degrees.
                            if ((int) bassRotatView.getDegree() % 22 == 0 && vibrationEnabled)
                                vibrator.vibrate(new long[]{0, 10}, -1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });

        virtualizerRotatView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        virtualizerRotatView.setRotatDrawableResource(R.drawable.bass_on);
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (virtualizerRotatView.getDegree() > 45.0f)
                            virtualizerRotatView.setRotatDrawableResource(R.drawable.bass);
                        else
                            virtualizerRotatView.setRotatDrawableResource(R.drawable.bass_off);
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        if (mService == null)
                            return false;
                        try {
                            // Same 12-step detent logic as the bass knob, tracked in
                            // virtualizerStep, followed by the same strength scaling and 22-degree
                            // tick.
                            int newStep = (int) (virtualizerRotatView.getDeta_degree() * 12);
                            if (virtualizerStep != newStep) {
                                if (vibrationEnabled)
                                    vibrator.vibrate(new long[]{0, 10}, -1);
                                virtualizerStep = newStep;
                            }

                            mService.setVirtualizerStrength((int) (virtualizerRotatView.getDeta_degree() * 1000.0f));
                            virtualizerLevel.setDegree(virtualizerRotatView.getDegree());

                            if ((int) virtualizerRotatView.getDegree() % 22 == 0)
                                if (vibrationEnabled)
                                    vibrator.vibrate(new long[]{0, 10}, -1);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });

        // Parallel arrays let one listener body serve all five sliders; band captures the loop
        // index for use inside the inner class.
        final SeekBar[] bars = {eqBar1, eqBar2, eqBar3, eqBar4, eqBar5};
        final TextView[] textViews = {bar1BottomTv, bar2BottomTv, bar3BottomTv, bar4BottomTv, bar5BottomTv};
        for (int i = 0; i < bars.length; i++) {
            final int band = i;
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        // Only a connected service and a nonzero progress update the band, at
                        // level progress - 15. When presetChanging is false, the new levels are
                        // then matched against the preset table in the same way as in
                        // onServiceConnected.
                        if (mService != null && progress != 0) {
                            mService.setBandLevel(band, progress - 15);
                            if (!presetChanging) {
                                for (int i = 0; i < presetValues.length; i++) {
                                    if (mService.getBandLevel(0) == presetValues[i][0] && mService.getBandLevel(1) == presetValues[i][1] &&
                                            mService.getBandLevel(2) == presetValues[i][2] && mService.getBandLevel(3) == presetValues[i][3] &&
                                            mService.getBandLevel(4) == presetValues[i][4]) {
                                        presetTv.setText(presetNames[i]);
                                        break;
                                    } else
                                        presetTv.setText(R.string.user);
                                }
                            }
                        }
                        // The label and vibration run for every progress change, including those
                        // made by setProgress from code, because fromUser is never checked.
                        textViews[band].setText((progress - 15) + "");
                        if (vibrationEnabled)
                            vibrator.vibrate(new long[]{0, 10}, -1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        Intent i;
        // Dispatches clicks by comparing the view with the stored fields. Panel switches, the song
        // screen and the equalizer toggle only record a pendingAction and start an ad load;
        // settings, exit, playback and the player screen act immediately.
        if (view == eqBtn) {
            pendingAction = 1;
            loadNativeAd();
        } else if (view == settingsBtn) {
            i = new Intent(EqualizerActivity.this, SettingsActivity.class);
            startActivity(i);
        } else if (view == closeBtn) {
            // A tap only shows the exit dialog; stopping the service belongs to the long-press
            // listener set in setupViews.
            new ExitDialog(EqualizerActivity.this).show();
        } else if (view == backBtn) {
            pendingAction = 2;
            loadNativeAd();
        } else if (view == songBtn) {
            pendingAction = 3;
            loadNativeAd();
        } else if (view == eqOffOnBtn) {
            pendingAction = 4;
            loadNativeAd();
        } else if (view == presetTv) {
            // showPresetList runs first so the popup exists on the first tap; a tap while the
            // popup is showing closes it instead.
            showPresetList();
            if (presetPopup.isShowing()) {
                presetPopup.dismiss();
            } else {
                presetPopup.showAsDropDown(view, 4, -5);
            }
        } else if (view == playBtn) {
            // The play shortcut and the song details both open MainActivity directly, with no ad
            // step.
            i = new Intent(EqualizerActivity.this, MainActivity.class);
            startActivity(i);
        } else if (view == songDetailLayout) {
            i = new Intent(EqualizerActivity.this, MainActivity.class);
            startActivity(i);
        } else if (view == btnNext)
            PlaybackControls.next(getApplicationContext(), true);
        else if (view == btnPrevious)
            PlaybackControls.previous(getApplicationContext());
        else if (view == btnPlay)
            PlaybackControls.play(getApplicationContext());
        else if (view == btnPause)
            PlaybackControls.pause(getApplicationContext());
        else if (view == btnRepeat) {
            // Repeat and shuffle are kept mutually exclusive in the local flags and button images:
            // switching one on clears the other's flag and resets its image.
            PlaybackControls.toggleRepeat();
            if (repeatOn) {
                repeatOn = false;
                btnRepeat.setBackground(getResources().getDrawable(R.drawable.btn_repeat));
            } else {
                repeatOn = true;
                shuffleOn = false;
                btnRepeat.setBackground(getResources().getDrawable(R.drawable.btn_repeat_focused));
                btnShuffle.setBackground(getResources().getDrawable(R.drawable.btn_shuffle));
            }
        } else if (view == btnShuffle) {
            // Mirror of the repeat branch with the roles of repeat and shuffle swapped.
            PlaybackControls.toggleShuffle();
            if (shuffleOn) {
                shuffleOn = false;
                btnShuffle.setBackground(getResources().getDrawable(R.drawable.btn_shuffle));
            } else {
                shuffleOn = true;
                repeatOn = false;
                btnShuffle.setBackground(getResources().getDrawable(R.drawable.btn_shuffle_focused));
                btnRepeat.setBackground(getResources().getDrawable(R.drawable.btn_repeat));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView. Preferences are read before
        // setupViews, and the views are wired before binding so that onServiceConnected finds
        // them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        setContentView(R.layout.main_layout);

        // The finish receiver is registered here and removed again in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(EqualizerService.ACTION_FINISH);
        registerReceiver(finishReceiver, filter);

        // Caches preference values with their defaults; onSharedPreferenceChanged keeps these
        // fields in step afterwards.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        vibrationEnabled = prefs.getBoolean("enable_vibration", true);
        startEqualizerFirst = prefs.getBoolean("start_equalizer_first", false);
        startFromNotification = prefs.getBoolean("start_equalizer_from_notification", false);
        enableNotification = prefs.getBoolean("enable_notification", true);
        autoStartOnBoot = prefs.getBoolean("auto_start_on_boot", false);
        setupViews();
        // The play shortcut shows only while no music is active; onResume repeats this check.
        if (audioManager.isMusicActive())
            playBtn.setVisibility(View.GONE);
        else
            playBtn.setVisibility(View.VISIBLE);

        // A null handle means binding failed, so the screen closes because its controls depend on
        // the service.
        serviceHandle = ServiceBinder.bind(EqualizerActivity.this, serviceConnection);
        if (serviceHandle == null)
            finish();
    }

    @Override
    public void onDestroy() {
        // Cleanup reverses onCreate: release the visualizer, unbind the service, remove the
        // preference listener and the receiver, and dismiss any exit dialogs before calling the
        // superclass.
        if (visualizer != null)
            visualizer.release();
        ServiceBinder.unbind(serviceHandle);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(finishReceiver);
        ExitDialog.dismissAll(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes a visible ad without running the pending action, then returns from
            // the equalizer panel to the audio panel, and only then offers the exit dialog.
            // Returning false in each case skips the default back handling, which would finish.
            if (nativeAdContainer.getVisibility() == View.VISIBLE) {
                nativeAdContainer.removeAllViews();
                nativeAdContainer.setVisibility(View.GONE);
                return false;
            } else if (audioLayout.getVisibility() == View.GONE) {
                ZoomAnimation zoomAnimation = new ZoomAnimation(mainLayout.getWidth() / 2.0f, mainLayout.getHeight() / 2.0f, false);
                zoomAnimation.setProgressListener(new ZoomAnimation.ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        if (progress > 0.5f) {
                            audioLayout.setVisibility(View.VISIBLE);
                            equalizerLayout.setVisibility(View.GONE);
                        }
                    }
                });
                zoomAnimation.setFillAfter(true);
                mainLayout.startAnimation(zoomAnimation);
                return false;
            } else {
                new ExitDialog(EqualizerActivity.this).show();
                return false;
            }
        }
        // All keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad container is looked up and hidden on each resume, so returning to the screen
        // never shows a leftover ad. onKeyDown and showNativeAd rely on this lookup having run.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        nativeAdContainer.setVisibility(View.GONE);
        // Skips the refresh if the play button has not been assigned.
        if (playBtn == null)
            return;
        if (audioManager.isMusicActive()) {
            playBtn.setVisibility(View.GONE);
        } else {
            playBtn.setVisibility(View.VISIBLE);
        }
        // Re-syncs play and pause with the shared paused flag, which may have changed while the
        // screen was not visible.
        updatePlayPauseButtons();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each key updates only its own cached field. The notification setting is also forwarded
        // to the service, and only while it is connected.
        if ("enable_vibration".equals(key)) {
            vibrationEnabled = prefs.getBoolean("enable_vibration", true);
        } else if ("start_equalizer_from_notification".equals(key)) {
            startFromNotification = prefs.getBoolean("start_equalizer_from_notification", false);
        } else if ("start_equalizer_first".equals(key)) {
            startEqualizerFirst = prefs.getBoolean("start_equalizer_first", false);
        } else if ("enable_notification".equals(key)) {
            enableNotification = prefs.getBoolean("enable_notification", true);
            try
            {
                if (mService != null)
                    mService.setNotificationEnabled(enableNotification);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else if ("auto_start_on_boot".equals(key))
            autoStartOnBoot = prefs.getBoolean("auto_start_on_boot", false);
    }
}
