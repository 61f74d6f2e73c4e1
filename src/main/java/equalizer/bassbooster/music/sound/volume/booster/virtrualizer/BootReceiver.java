package equalizer.bassbooster.music.sound.volume.booster.virtrualizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Starts EqualizerService after boot when auto_start_on_boot is on. The preference is read here,
 * since EqualizerActivity.autoStartOnBoot is not set in a fresh process.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Off by default, so nothing starts at boot until the setting has been switched on at
        // least once.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_start_on_boot", false))
            context.startService(new Intent(context, EqualizerService.class));
    }
}
