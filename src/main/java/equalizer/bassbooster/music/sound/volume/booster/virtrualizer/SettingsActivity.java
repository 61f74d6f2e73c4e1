package equalizer.bassbooster.music.sound.volume.booster.virtrualizer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The five switches that EqualizerActivity follows through its preference listener.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences shown here are stored in the default shared preferences, where BootReceiver
        // reads auto_start_on_boot.
        addPreferencesFromResource(R.xml.settings);
    }
}
