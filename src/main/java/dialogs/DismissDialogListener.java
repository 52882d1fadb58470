package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A thin wrapper over AlertDialog.Builder for the review prompt: each button click runs its
 * listener and then closes the dialog.
 */
public class DismissDialogListener {
    private final AlertDialog.Builder builder;

    public DismissDialogListener(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setDialogTitle(String title) {
        builder.setTitle(title);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
    }

    public void setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
    }

    public void setNegativeButtonAction(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
    }

    public void show() {
        builder.show();
    }
}
