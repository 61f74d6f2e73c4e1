/*
 * Drives EqualizerActivity under Robolectric against a real EqualizerService whose binder is
 * registered for bindService, then reads effect state back through an IEqualizerService proxy on
 * that same binder. Tests that open the screen register the service first, so the activity's bind
 * reaches it. launch then idles the main looper so queued callbacks have run before anything is
 * asserted. Seek bars, knobs, presets, the on/off switch, panels, dialogs, notifications,
 * settings, the boot receiver and the visualizer are all checked against that shared state.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.customviews.RotatView;
import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.customviews.VisualizerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EqualizerService service;
    private IEqualizerService equalizer;

    /**
     * Ad fill is a static setting that some tests switch on. Clearing it after every test keeps
     * the next one on the no-fill path.
     */
    @After
    public void noFill() {
        NativeAd.setFillForTest(false);
    }

    /**
     * Android's part: creates the service and hands its binder to bindService.
     */
    public static EqualizerService registerService(Application app) {
        // This is public and static so other test classes that open EqualizerActivity can register
        // the service the same way. The binder comes from onBind(null), and bindService calls for
        // this component name are then handed that binder.
        EqualizerService service = Robolectric.buildService(EqualizerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, EqualizerService.class), service.onBind(null));
        return service;
    }

    private void createService() {
        service = registerService(app);
        // The proxy wraps the very binder the activity will get. Values set here are what the
        // activity reads, and values the activity writes show up here.
        equalizer = IEqualizerService.EqualizerServiceStub.asInterface(service.onBind(null));
    }

    private EqualizerActivity launch(Intent intent) {
        // setup takes the activity to its resumed, visible state. Idling afterwards runs posted
        // work such as the service connection callback, which the panels need before they show
        // values from the service.
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private EqualizerActivity launch() {
        // A fresh service is registered on every call. A later launch(Intent) without this binds
        // to the same service, which the long-press test relies on.
        createService();
        return launch(new Intent(app, EqualizerActivity.class));
    }

    private void setPreference(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
    }

    private static boolean shows(EqualizerActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void drag(View knob, float x, float y) {
        // Coordinates are relative to the knob, so the angle is taken from the knob's centre. All
        // four events land on one point, turning the knob to that single angle.
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The activity's listener reads the degree before the view turns, so the second move sends it.
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void opensOnAudioPanelFilledFromService() throws Exception {
        // Levels are set before the screen opens, so what follows checks only what the activity
        // reads once connected.
        createService();
        equalizer.setBandLevel(0, 3);
        equalizer.setBandLevel(4, 3);
        equalizer.setBassStrength(500);
        EqualizerActivity activity = launch(new Intent(app, EqualizerActivity.class));

        // The first started service is the one the screen starts while binding.
        assertEquals(EqualizerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shows(activity, R.id.audio_layout));
        assertFalse(shows(activity, R.id.equalizer_layout));
        // Bar progress is level plus 15: band 0 at level 3 gives 18, and band 1, untouched at 0,
        // gives 15.
        assertEquals(18, ((SeekBar) activity.findViewById(R.id.eq_bar1)).getProgress());
        assertEquals(15, ((SeekBar) activity.findViewById(R.id.eq_bar2)).getProgress());
        // Bands 0 and 4 at level 3 with the rest at 0 is the pattern the screen labels Normal.
        assertEquals("Normal", ((TextView) activity.findViewById(R.id.preset_tv)).getText().toString());
        // Strength 500 sits in the middle of the 45..315 travel: 45 + 270 × 500 / 1000 = 180
        // degrees.
        assertEquals(180.0f, ((RotatView) activity.findViewById(R.id.bassRotatView)).getDegree(), 0.01f);
    }

    @Test
    public void bandBarsSetLevelsAndPresetLabelFollows() throws Exception {
        EqualizerActivity activity = launch();
        TextView presetTv = (TextView) activity.findViewById(R.id.preset_tv);
        // With every band at 0 the label reads Flat.
        assertEquals("Flat", presetTv.getText().toString());

        ((SeekBar) activity.findViewById(R.id.eq_bar1)).setProgress(18);
        ((SeekBar) activity.findViewById(R.id.eq_bar5)).setProgress(18);
        // Progress 18 minus 15 gives level 3. The label only switches to Normal once both outer
        // bands match.
        assertEquals(3, equalizer.getBandLevel(0));
        assertEquals(3, equalizer.getBandLevel(4));
        assertEquals("Normal", presetTv.getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.bar1_bottom_tv)).getText().toString());

        ((SeekBar) activity.findViewById(R.id.eq_bar3)).setProgress(20);
        // Progress 20 gives level 5, and a band pattern that matches no named preset reads User.
        assertEquals(5, equalizer.getBandLevel(2));
        assertEquals("User", presetTv.getText().toString());
    }

    @Test
    public void presetListSetsAllFiveBands() throws Exception {
        EqualizerActivity activity = launch();
        // The preset label opens a popup whose content view is the list of presets.
        activity.findViewById(R.id.preset_tv).performClick();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(10, list.getAdapter().getCount());

        // Position 9 is Rock. Choosing it writes all five levels and moves each bar, so band 4 at
        // level 5 shows progress 20.
        list.performItemClick(null, 9, 0);
        int[] rock = {5, 3, -1, 3, 5};
        for (int band = 0; band < 5; band++)
            assertEquals(rock[band], equalizer.getBandLevel(band));
        assertEquals("Rock", ((TextView) activity.findViewById(R.id.preset_tv)).getText().toString());
        assertEquals(20, ((SeekBar) activity.findViewById(R.id.eq_bar5)).getProgress());
    }

    @Test
    public void knobsSetStrengthsAndVolume() throws Exception {
        EqualizerActivity activity = launch();
        // Both panels laid out at once, so that every knob has its size.
        activity.findViewById(R.id.equalizer_layout).setVisibility(View.VISIBLE);
        // Idling runs the layout pass that gives the newly shown panel its sizes.
        ShadowLooper.idleMainLooper();

        // Straight above the centre is half of the 45..315 travel.
        View bass = activity.findViewById(R.id.bassRotatView);
        // (180 − 45) / 270 × 1000 = 500.
        drag(bass, bass.getWidth() / 2.0f, 0);
        assertEquals(500, equalizer.getBassStrength());

        // Straight left of the centre is 90 degrees, a sixth of the travel.
        View virtualizer = activity.findViewById(R.id.virtualizerRotatView);
        drag(virtualizer, 0, virtualizer.getHeight() / 2.0f);
        // (90 − 45) / 270 × 1000 is 166.67 and is stored as 166, so the fraction is dropped rather
        // than rounded.
        assertEquals(166, equalizer.getVirtualizerStrength());

        View volume = activity.findViewById(R.id.myRotatView);
        drag(volume, volume.getWidth() / 2.0f, 0);
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume knob scales to the music stream's maximum instead of 1000. Half its travel is
        // therefore max / 2 with integer division, and the label shows that same number.
        int expected = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
        assertEquals(expected, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(expected + "", ((TextView) activity.findViewById(R.id.volume_tv)).getText().toString());

        // Once the binding drops, a drag sends nothing.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        for (View knob : new View[]{bass, virtualizer, volume})
            drag(knob, 0, knob.getHeight() / 2.0f);
        // Bass still reads 500, although the last drag aimed at 90 degrees, which would have given
        // 166.
        assertEquals(500, equalizer.getBassStrength());
    }

    @Test
    public void onOffButtonSwitchesEffectsOnceTheAdFails() throws Exception {
        EqualizerActivity activity = launch();
        // Effects start out enabled.
        assertTrue(equalizer.isEnabled());

        // With no ad filled, the click reports the failure as a toast and then carries out the
        // switch, which is visible once the looper has idled.
        activity.findViewById(R.id.eq_off_on_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No fill", ShadowToast.getTextOfLatestToast());
        assertFalse(equalizer.isEnabled());
        assertFalse(activity.findViewById(R.id.eq_bar1).isEnabled());
        assertFalse(activity.findViewById(R.id.bassRotatView).isEnabled());
        // When switched off, bars and knobs are disabled and the preset label turns grey, rgb(82,
        // 82, 82).
        assertEquals(Color.rgb(82, 82, 82), ((TextView) activity.findViewById(R.id.preset_tv)).getCurrentTextColor());

        // A second click goes through the same ad attempt and turns everything back on.
        activity.findViewById(R.id.eq_off_on_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(equalizer.isEnabled());
        assertTrue(activity.findViewById(R.id.eq_bar1).isEnabled());
        assertTrue(activity.findViewById(R.id.bassRotatView).isEnabled());
    }

    @Test
    public void eqButtonZoomsToEqualizerAndBackKeyReturns() {
        EqualizerActivity activity = launch();
        activity.findViewById(R.id.eq_btn).performClick();
        // One second of looper time lets the zoom between panels finish before visibility is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shows(activity, R.id.equalizer_layout));
        assertFalse(shows(activity, R.id.audio_layout));

        // On the equalizer panel, back returns to the audio panel rather than asking to exit.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shows(activity, R.id.audio_layout));
        assertFalse(shows(activity, R.id.equalizer_layout));

        // The song button opens MainActivity.
        activity.findViewById(R.id.song_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filledAdShowsAndItsCloseButtonRunsTheWaitingAction() {
        // With an ad filled, the eq button shows the ad first and keeps the audio panel up,
        // holding the panel switch until the ad is closed.
        NativeAd.setFillForTest(true);
        EqualizerActivity activity = launch();
        activity.findViewById(R.id.eq_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(activity, R.id.native_ad_container));
        assertEquals("Stand-in ad", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertTrue(shows(activity, R.id.audio_layout));

        // Closing the ad hides it and runs the held panel switch; one second covers its animation.
        activity.findViewById(R.id.close_ad).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(shows(activity, R.id.native_ad_container));
        assertTrue(shows(activity, R.id.equalizer_layout));
    }

    @Test
    public void exitDialogAnswers() {
        EqualizerActivity activity = launch();
        activity.findViewById(R.id.close_btn).performClick();
        // The close button shows the exit dialog. Cancelling dismisses it and leaves the screen
        // open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exit_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Back on the audio panel asks too, and leaves the answer to the dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both down and up are dispatched. Afterwards the screen is still open, waiting on the new
        // dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        dialog = ShadowDialog.getLatestDialog();
        // Confirming in the dialog is what finishes the screen.
        dialog.findViewById(R.id.exit_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressOnCloseStopsServiceAndServiceClosesScreens() {
        EqualizerActivity activity = launch();
        // This second screen binds to the same service, since launch(Intent) registers nothing
        // new.
        EqualizerActivity other = launch(new Intent(app, EqualizerActivity.class));
        // A long press finishes this screen at once, with no dialog, and sends a stop request to
        // the service.
        activity.findViewById(R.id.close_btn).performLongClick();
        assertTrue(activity.isFinishing());

        Intent stop = null;
        // Drains the queue of started services so that stop ends up holding the last one, after
        // the starts made while binding.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; )
            stop = started;
        assertEquals(EqualizerService.ACTION_STOP, stop.getAction());
        // The request is handed to the service by hand. The service then broadcasts ACTION_FINISH
        // and stops itself.
        service.onStartCommand(stop, 0, 1);
        // Idling delivers the broadcast, which is what finishes the other screen.
        ShadowLooper.idleMainLooper();
        assertEquals(EqualizerService.ACTION_FINISH, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(other.isFinishing());
    }

    @Test
    public void notificationFollowsSettingAndOpensEqualizer() {
        // Set before launching, so the notification built on start already carries this choice.
        setPreference("start_equalizer_from_notification", true);
        launch();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The pending intent's saved intent is what a tap would send. Launching with it opens
        // straight on the equalizer panel.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EqualizerActivity.class.getName(), tap.getComponent().getClassName());
        EqualizerActivity opened = launch(tap);
        assertTrue(shows(opened, R.id.equalizer_layout));

        // No further call is made: the notification goes as soon as the preference is written.
        setPreference("enable_notification", false);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void settingsSwitchesAreFollowed() {
        EqualizerActivity activity = launch();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With default settings a notification is posted.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        // Item 3 turns enable_notification off and takes the notification down.
        list.performItemClick(null, 3, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enable_notification", true));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Item 1 makes newly opened screens start on the equalizer panel, while the screen already
        // open stays on the audio panel.
        list.performItemClick(null, 1, 0);
        assertTrue(shows(launch(new Intent(app, EqualizerActivity.class)), R.id.equalizer_layout));
        assertTrue(shows(activity, R.id.audio_layout));
    }

    @Test
    public void bootStartsServiceOnlyWhenSettingIsOn() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // With the default setting the receiver starts nothing.
        new BootReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        // With auto_start_on_boot on, the same boot intent starts EqualizerService.
        setPreference("auto_start_on_boot", true);
        new BootReceiver().onReceive(app, boot);
        assertEquals(EqualizerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void visualizerDrawsCapturedWaveform() throws Exception {
        EqualizerActivity activity = launch();
        VisualizerView view = (VisualizerView) activity.findViewById(R.id.visualizer);
        // The view's Visualizer is private, so reflection fetches it to reach its shadow.
        Field field = VisualizerView.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        ShadowVisualizer visualizer = shadowOf((Visualizer) field.get(view));
        // The source answers each capture with a waveform in which every sample has the same
        // value.
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // Silence: a flat line across the middle of the view.
                for (int i = 0; i < waveform.length; i++)
                    waveform[i] = (byte) 128;
                return Visualizer.SUCCESS;
            }
        });
        // Fires one capture, and idling delivers it to the view, which keeps it for drawing.
        visualizer.triggerDataCapture();
        ShadowLooper.idleMainLooper();

        // NATIVE graphics mode makes drawing produce real pixels, so the bitmap can be read back.
        Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, 200, 80);
        view.draw(new Canvas(bitmap));
        // The middle row, y 40 of 80, carries the line. Row y 10 lies off it and stays fully
        // transparent, ARGB value 0.
        assertTrue(Color.alpha(bitmap.getPixel(100, 40)) > 0);
        assertEquals(0, bitmap.getPixel(100, 10));
    }
}
