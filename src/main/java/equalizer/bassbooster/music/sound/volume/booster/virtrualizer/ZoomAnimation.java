package equalizer.bassbooster.music.sound.volume.booster.virtrualizer;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Zooms a panel about a centre and fades it out and back in, so that a swap at half way is hidden.
 * Zooming in grows the panel, zooming out shrinks it.
 */
public class ZoomAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final boolean zoomIn;
    private ProgressListener progressListener;

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public ZoomAnimation(float centerX, float centerY, boolean zoomIn) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.zoomIn = zoomIn;
        // 400 ms in all, so the panel is fully hidden 200 ms in.
        setDuration(400);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 0 at both ends and 1 at half way.
        float depth = 1.0f - Math.abs(1.0f - 2.0f * interpolatedTime);
        // At half way, zooming in gives scale 1.5 and zooming out gives 0.5, with alpha 0.
        float scale = zoomIn ? 1.0f + 0.5f * depth : 1.0f - 0.5f * depth;
        t.getMatrix().setScale(scale, scale, centerX, centerY);
        t.setAlpha(1.0f - depth);
        // Called on every frame with the raw interpolated time, so a listener is set before the
        // animation starts. At 0.5 the panel is invisible.
        progressListener.onProgress(interpolatedTime);
    }
}
