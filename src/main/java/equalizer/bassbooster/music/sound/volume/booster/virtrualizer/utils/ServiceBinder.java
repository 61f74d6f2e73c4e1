/*
 * Starts EqualizerService and binds a screen to it, then returns a handle holding what unbinding
 * later needs. bind and unbind are meant as a pair, and unbind accepts bind's null result.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import equalizer.bassbooster.music.sound.volume.booster.virtrualizer.EqualizerService;

/**
 * Starts and binds EqualizerService for a screen.
 */
public class ServiceBinder {
    public static final String packageName = "equalizer.bassbooster.music.sound.volume.booster.virtrualizer";

    /**
     * Pairs the binding context with its connection, because unbindService must be called on that
     * same context with that same connection.
     */
    public static class ServiceHandle {
        private final Context context;
        private final ServiceConnection connection;

        ServiceHandle(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    /**
     * Returns null when the service cannot be bound.
     */
    public static ServiceHandle bind(Activity activity, ServiceConnection connection) {
        Intent intent = new Intent(activity, EqualizerService.class);
        // Starting the service before binding lets it keep running after the screen unbinds.
        activity.startService(intent);
        if (!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            return null;
        return new ServiceHandle(activity, connection);
    }

    public static void unbind(ServiceHandle handle) {
        if (handle != null)
            handle.context.unbindService(handle.connection);
    }
}
