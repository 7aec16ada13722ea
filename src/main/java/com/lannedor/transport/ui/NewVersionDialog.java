package com.lannedor.transport.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.lannedor.transport.minsk.R;

/**
 * Tells the user that a newer timetable is available; "update" reloads it through HomeActivity.
 */
public class NewVersionDialog extends BaseDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The "update" button casts the host to HomeActivity, so this dialog can only be shown
		// from that activity. "Later" has no listener and just dismisses.
		return new AlertDialog.Builder(requireActivity())
				.setTitle(R.string.new_version_title)
				.setMessage(R.string.new_version_message)
				.setPositiveButton(R.string.update_timetable, (dialog, which) -> ((HomeActivity) requireActivity()).updateTimetablesData())
				.setNegativeButton(R.string.later, null)
				.create();
	}
}
