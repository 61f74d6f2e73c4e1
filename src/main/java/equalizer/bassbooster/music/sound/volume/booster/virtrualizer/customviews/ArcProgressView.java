package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image only over the arc from 45 degrees to the set degree, measured as RotatView does.
 */
public class ArcProgressView extends ImageView {
    private float degree = 45.0f;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        // cx + cy is at least the half-diagonal, so the wedge reaches every corner of the view.
        float radius = cx + cy;
        Path arc = new Path();
        arc.moveTo(cx, cy);
        // Canvas angles start at 3 o'clock, RotatView's at 6 o'clock: 90 degrees apart.
        arc.arcTo(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), 90 + 45, degree - 45);
        arc.close();
        canvas.save();
        canvas.clipPath(arc);
        super.onDraw(canvas);
        canvas.restore();
    }
}
