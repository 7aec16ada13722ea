/*
 * Adapts the drawer's navigation options to list rows, writing each option's title and icon into a
 * drawer_list_item view.
 */
package com.lannedor.transport.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lannedor.transport.databinding.DrawerListItemBinding;

/**
 * The drawer's options, each an icon and a title (drawer_list_item).
 */
public class DrawerListAdapter extends ArrayAdapter<HomeActivity.NavigationOption> {

	public DrawerListAdapter(Context context, HomeActivity.NavigationOption[] options) {
		super(context, 0, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row, when the list offers one, is reused through bind so only new rows are
		// inflated. Inflating with attach set to false leaves it to the ListView to add the row.
		DrawerListItemBinding binding = convertView == null
				? DrawerListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false)
				: DrawerListItemBinding.bind(convertView);
		HomeActivity.NavigationOption option = getItem(position);
		binding.text1.setText(option.title);
		binding.drawerItemIcon.setImageResource(option.icon);
		return binding.getRoot();
	}
}
