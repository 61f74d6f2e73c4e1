/*
 * Brings the app up the way a cold launch would, using the launcher intent that the package
 * manager resolves from the manifest, and reports what the first screen shows. The service is
 * registered before the activity is built so its bind connects. Idling then lets the connection
 * fill the panels before the text is read and the window is drawn.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start: does Android's part (the service and its binding), opens EqualizerActivity as the
 * launcher would, prints what shows and saves the screen to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EqualizerActivityTest.registerService(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();

        boolean audio = activity.findViewById(R.id.audio_layout).getVisibility() == View.VISIBLE;
        System.out.println("Panel: " + (audio ? "audio" : "equalizer")
                + ", volume " + ((TextView) activity.findViewById(R.id.volume_tv)).getText()
                + ", preset " + ((TextView) activity.findViewById(R.id.preset_tv)).getText());

        View root = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, so its width and height size the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is missing.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
