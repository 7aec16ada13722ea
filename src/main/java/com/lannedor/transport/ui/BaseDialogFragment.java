/*
 * Dialog base that remembers the fragment that opened it, by fragment id or by tag, so the dialog
 * can find that fragment again after being recreated. Callers set the tag or id before showing the
 * dialog. Both values go into the saved state and are read back in onCreate, and
 * getParentFragment2 looks the fragment up in the activity's support fragment manager.
 */
package com.lannedor.transport.ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class BaseDialogFragment extends DialogFragment {

	private static final String KEY_PARENT_TAG = "parent_tag";
	private static final String KEY_PARENT_ID = "parent_id";
	protected String parentFragmentTag;
	/**
	 * Zero means no id was set.
	 */
	protected int parentFragmentId = 0;

	/**
	 * A set id takes precedence over the tag, and having neither throws. The lookup can still
	 * return null when no attached fragment has that id or tag.
	 */
	protected Fragment getParentFragment2() {
		if (parentFragmentTag == null && parentFragmentId == 0) {
			throw new IllegalStateException(
					"DialogFragment's parent fragment tag/id is null. Use setParentTag()/define tag name/id for parent fragment in layout");
		}
		if (parentFragmentId != 0) {
			return getActivity().getSupportFragmentManager().findFragmentById(parentFragmentId);
		} else {
			return getActivity().getSupportFragmentManager().findFragmentByTag(parentFragmentTag);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// No tag is saved when none is set, so the restore step leaves the tag null.
		if (parentFragmentTag != null)
			outState.putString(KEY_PARENT_TAG, parentFragmentTag);
		// The id is written even when it is zero, and zero restores as unset.
		outState.putInt(KEY_PARENT_ID, parentFragmentId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tag and the id are restored after recreation.
		if (savedInstanceState != null) {
			parentFragmentTag = savedInstanceState.getString(KEY_PARENT_TAG);
			parentFragmentId = savedInstanceState.getInt(KEY_PARENT_ID, 0);
		}
	}

	public void setParentFragmentTag(String parentFragmentTag) {
		this.parentFragmentTag = parentFragmentTag;
	}

	public void setParentFragmentId(int parentFragmentId) {
		this.parentFragmentId = parentFragmentId;
	}

}
