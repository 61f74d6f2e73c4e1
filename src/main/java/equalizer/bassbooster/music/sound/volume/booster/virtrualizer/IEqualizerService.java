package equalizer.bassbooster.music.sound.volume.booster.virtrualizer;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * What EqualizerActivity asks of EqualizerService. Band levels run -15..15, the two strengths
 * 0..1000.
 */
public interface IEqualizerService {
    /**
     * Works in bar units: -15..15 maps to -1500..1500 millibels in EqualizerService.
     */
    int getBandLevel(int band) throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    int getVolume() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    /**
     * Volume values run 0 to this maximum, in the music stream's own steps.
     */
    int getMaxVolume() throws RemoteException;

    int getBassStrength() throws RemoteException;

    void setBassStrength(int strength) throws RemoteException;

    int getVirtualizerStrength() throws RemoteException;

    void setVirtualizerStrength(int strength) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void setNotificationEnabled(boolean enabled) throws RemoteException;

    /**
     * The service runs in the app's own process, so its binder is the interface itself.
     */
    abstract class EqualizerServiceStub extends Binder implements IEqualizerService {
        public static IEqualizerService asInterface(IBinder binder) {
            // The cast holds only for the binder that EqualizerService.onBind returns in this same
            // process.
            return (IEqualizerService) binder;
        }
    }
}
