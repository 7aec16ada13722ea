package com.lannedor.transport.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.lannedor.transport.minsk.R;

/**
 * Asks the user to rate the app; "rate" opens its Play Store page through HomeActivity.
 */
public class RateDialog extends BaseDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The "rate" button casts the host to HomeActivity, so show this only from that activity.
		// "Later" only dismisses.
		return new AlertDialog.Builder(requireActivity())
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate, (dialog, which) -> ((HomeActivity) requireActivity()).showRateDialog())
				.setNegativeButton(R.string.later, null)
				.create();
	}
}
