/*
 * Draws a drawable rotated about the view's centre by degree and lets a drag set that degree. Each
 * touch move turns the finger position into an angle measured clockwise from straight down and
 * clamps it to 45..315. getDeta_degree maps that angle to a 0..1 fraction for callers.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A knob: its drawable, turned clockwise by the degree, which runs from 45 (zero) to 315 (full).
 * 0 degrees points straight down. Dragging turns it while it is enabled.
 */
public class RotatView extends View {
    private Drawable drawable;
    private float degree = 45.0f;

    public RotatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotatDrawableResource(int resId) {
        drawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    public float getDegree() {
        return degree;
    }

    /**
     * The turned fraction, 0 at 45 degrees and 1 at 315.
     */
    public float getDeta_degree() {
        // For example, 180 degrees gives 135 / 270 = 0.5.
        return (degree - 45.0f) / 270.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null)
            return;
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.save();
        // A positive angle turns the drawable clockwise about the view's centre.
        canvas.rotate(degree, getWidth() / 2.0f, getHeight() / 2.0f);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - getWidth() / 2.0f;
            float dy = event.getY() - getHeight() / 2.0f;
            // atan2(-dx, dy) is 0 straight below the centre and grows clockwise: a touch directly
            // left gives 90, directly above gives 180, and directly right gives -90, which becomes
            // 270.
            double angle = Math.toDegrees(Math.atan2(-dx, dy));
            if (angle < 0)
                angle += 360;
            // The gap around straight down cannot be reached: a drag there sticks at whichever end
            // is nearer, 45 or 315.
            setDegree((float) Math.max(45, Math.min(315, angle)));
        }
        // true is returned for every event while the view is enabled, so the move events that
        // follow a down event keep arriving.
        return true;
    }
}
