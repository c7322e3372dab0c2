package ca.zalvorio.makeshiftlive.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ca.zalvorio.makeshiftlive.R;

/**
 * Continue/cancel dialog. message is shown as the whole dialog text, so callers pass fully
 * formatted text.
 */
public class FatigueWarningDialogBuilder extends AlertDialog.Builder {

    public FatigueWarningDialogBuilder(Context context, String message,
            DialogInterface.OnClickListener onContinue, DialogInterface.OnClickListener onCancel) {
        super(context);

        setPositiveButton(R.string.fatigue_warning_continue, onContinue);
        setNegativeButton(R.string.fatigue_warning_cancel, onCancel);
        setMessage(message);
        setTitle(R.string.fatigue_warning_title);
    }

}
