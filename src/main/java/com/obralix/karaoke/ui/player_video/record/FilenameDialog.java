/*
 * Shows a dialog that asks for a filename and a description, validates the filename and passes
 * both to a listener. The positive button keeps the dialog open when the trimmed filename is empty
 * or longer than 100 characters, each with a toast. Otherwise it turns spaces into underscores,
 * dismisses the dialog and calls onConfirm. The negative button hides the keyboard, dismisses the
 * dialog and calls onCancel. Typed characters pass through FilenameInputFilter, and the keyboard
 * is requested after the dialog is shown.
 */
package com.obralix.karaoke.ui.player_video.record;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.thsoft.niftydialog.NiftyDialogBuilder;
import com.obralix.karaoke.ui.base.BaseActivity;
import com.obralix.karaoke.ui.custom.FilenameInputFilter;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

class FilenameDialog {

    /**
     * onConfirm gets the filename after the checks and underscore replacement. onCancel fires only
     * from the cancel button.
     */
    public interface FilenameListener {
        void onConfirm(String filename, String description);

        void onCancel();
    }

    public static void showFilenameDialog(Context context, boolean isVideo, FilenameListener listener) {
        View view = View.inflate(context, R.layout.custom_view_info, null);
        EditText editText = view.findViewById(R.id.edFilename);
        // Every edit to the filename field goes through FilenameInputFilter before it reaches the
        // text.
        editText.setFilters(new InputFilter[]{new FilenameInputFilter()});
        NiftyDialogBuilder niftyDialogBuilder = NiftyDialogBuilder.getInstance(context)
                .withTitle(R.string.s_info)
                .withMessage(null)
                .positiveButton(R.string.action_ok, (dialogBuilder, v) -> {
                    String filename = editText.getText().toString().trim();
                    // An empty or all-blank entry shows a toast and returns without dismissing, so
                    // the user can retry.
                    if (TextUtils.isEmpty(filename.trim())) {
                        KaraokeUtils.showToastRes(R.string.s_filename_empty);
                        return;
                    }

                    // The limit applies to the trimmed text, so 100 characters pass and 101 are
                    // rejected.
                    if (filename.length() > 100) {
                        KaraokeUtils.showToastRes(R.string.s_filename_length_too_long);
                        return;
                    }
                    // Only the space character is replaced, so "my song" becomes "my_song".
                    if (filename.contains(" ")) filename = filename.replaceAll(" ", "_");
                    EditText descriptionEditText = view.findViewById(R.id.edDescription);
                    String description = descriptionEditText.getText().toString().trim();
                    // The dialog is dismissed before the listener runs, so the listener may open
                    // other UI.
                    dialogBuilder.dismiss();
                    if (listener != null) {
                        listener.onConfirm(filename, description);
                    }
                })
                .setCustomView(view)
                .negativeButton(R.string.action_cancel, (dialogBuilder, v) -> {
                    // The context must be a BaseActivity here, or this cast throws.
                    KaraokeUtils.hideKeyboard((BaseActivity) context);
                    dialogBuilder.dismiss();
                    if (listener != null) listener.onCancel();
                });
        niftyDialogBuilder.show();
        // The keyboard is requested only after show(), once the dialog holds the field.
        KaraokeUtils.showSoftInputDelayed(context, view.findViewById(R.id.edFilename));
    }
}
