package ca.zalvorio.makeshiftlive.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ca.zalvorio.makeshiftlive.R;

/**
 * Continue/cancel dialog. workedHours is shown as the whole message, so callers pass fully
 * formatted text.
 */
public class FatigueWarningDialogBuilder extends AlertDialog.Builder {

    public FatigueWarningDialogBuilder(Context context, String workedHours,
            DialogInterface.OnClickListener onContinue, DialogInterface.OnClickListener onCancel) {
        super(context);

        setPositiveButton(R.string.fatigue_warning_continue, onContinue);
        setNegativeButton(R.string.fatigue_warning_cancel, onCancel);
        setMessage(workedHours);
        setTitle(R.string.fatigue_warning_title);
    }

}
