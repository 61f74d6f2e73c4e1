/*
 * Draws the waveform a Visualizer captures as a line across the view. setupVisualizerFx attaches a
 * Visualizer to a session, and its listener stores each capture and invalidates the view, so
 * onDraw always draws the latest buffer. release frees the Visualizer.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the waveform that a Visualizer captures from an audio session.
 */
public class VisualizerView extends View {
    private final Paint paint = new Paint();
    private Visualizer visualizer;
    private byte[] waveform;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0, 188, 212));
        paint.setStrokeWidth(2.0f);
    }

    public void setupVisualizerFx(int session) {
        visualizer = new Visualizer(session);
        // 256 samples: a power of two inside the capture size range of common devices.
        visualizer.setCaptureSize(256);
        // Captures arrive at half the maximum rate, with waveform on and FFT off, so
        // onFftDataCapture gets no calls.
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                waveform = bytes;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public void release() {
        if (visualizer != null)
            visualizer.release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (waveform == null)
            return;
        // Samples are unsigned 8-bit, 128 being silence.
        float step = (float) getWidth() / (waveform.length - 1);
        for (int i = 0; i < waveform.length - 1; i++) {
            // Each byte is masked to 0..255 and scaled to the height, so 255 lands at the bottom
            // edge and 0 at the top.
            canvas.drawLine(i * step, getHeight() * ((waveform[i] & 0xff) / 255.0f),
                    (i + 1) * step, getHeight() * ((waveform[i + 1] & 0xff) / 255.0f), paint);
        }
    }
}
