/*
 * Shows a list of DataCategory records as plain one-line rows, each showing the record's name
 * field instead of the adapter's default toString text.
 */
package com.jalvonix.momrecipes.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvonix.momrecipes.data.details.DataCategory;

import java.util.ArrayList;

/**
 * One row per recipe, showing its title.
 */
public class ListAdapter extends ArrayAdapter<DataCategory> {

	public ListAdapter(Context context, ArrayList<DataCategory> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1 is a single TextView, so the base row casts safely.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).name);
		return row;
	}
}
