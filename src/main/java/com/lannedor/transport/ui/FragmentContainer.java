/*
 * Lets a fragment ask its host to show another fragment, optionally on the back stack.
 */
package com.lannedor.transport.ui;

import androidx.fragment.app.Fragment;

public interface FragmentContainer {

	public void openFragment(Fragment targetFragment, boolean stackAction);
}
