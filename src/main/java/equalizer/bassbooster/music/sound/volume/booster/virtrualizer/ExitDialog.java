/*
 * Shows an untitled exit dialog for one activity and tracks every shown instance in a static list,
 * so dismissAll can close that activity's dialogs before it goes away. onStart adds each dialog to
 * the list and onStop removes it, so the list holds only dialogs that are showing.
 */
package equalizer.bassbooster.music.sound.volume.booster.virtrualizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether to exit: exit finishes the activity, cancel closes the dialog.
 */
public class ExitDialog extends Dialog {
    /**
     * The list is shared by the dialogs of all activities; dismissAll picks out a single owner.
     */
    private static final List<ExitDialog> openDialogs = new ArrayList<>();
    private final Activity activity;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView installs the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog);
        findViewById(R.id.exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the finish, so its window does not outlive the
                // activity.
                dismiss();
                activity.finish();
            }
        });
        findViewById(R.id.exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        openDialogs.add(this);
    }

    @Override
    protected void onStop() {
        openDialogs.remove(this);
        super.onStop();
    }

    /**
     * Dismisses the open dialogs of that activity, so that none outlives it.
     */
    public static void dismissAll(Context context) {
        // The loop runs over a copy because dismiss leads to onStop, which removes entries from
        // openDialogs.
        for (ExitDialog dialog : new ArrayList<>(openDialogs)) {
            // Owners are compared by identity, so only dialogs built with this exact activity
            // match.
            if (dialog.activity == context)
                dialog.dismiss();
        }
    }
}
