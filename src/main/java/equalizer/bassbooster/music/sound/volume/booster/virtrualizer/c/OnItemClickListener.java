/*
 * Callback that list adapters fire with the tapped row view and its position.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.c;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}
