/*
 * Supplies the rows of the saved-pieces list from the names that Storage.getAllNames returns when
 * the adapter is built. Each row is a custom_row layout whose text shows the name at that
 * position, so the list only reflects names saved later once a new adapter is created.
 */
package com.valrator.pocketmusic;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**Adapter for the list of music pieces the user has saved. */
public class NavigationDrawerAdapter extends BaseAdapter {
    Context context;
    private SharedPreferences sharedPreferences;
    String[] items;
    int[] images = {R.drawable.ic_action_new};

    public NavigationDrawerAdapter(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;

        String[] temp = Storage.getAllNames(sharedPreferences);

        // Copying element by element gives the adapter its own array, so changing entries in the
        // array Storage returned leaves the shown list as it was.
        items = new String[temp.length];

        for(int i = 0;i<temp.length;i++){
            items[i] = temp[i];
        }
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, running from 0 to getCount()-1.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // A recycled row from the list is reused as is, and only its text is replaced below.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(R.layout.custom_row, null);
        }

        TextView textView = row.findViewById(R.id.text);

        ImageView backgroundImageView = row.findViewById(R.id.backgroundImageView);

        textView.setText(items[position]);
        return row;
    }
}
