/*
 * Feeds a grid: each cell pairs labels[i] with the drawable imageIds[i], reusing recycled cell
 * views and inflating gridvi only for new ones.
 */
package dev.ernesto.binazir;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid adapter pairing each label with the image resource at the same index.
 */
public class Customgridv extends BaseAdapter {

    private final String[] labels;
    private final int[] imageIds;

    private final Context context;

    /**
     * imageIds must have at least as many entries as labels: the count comes from labels alone.
     */
    public Customgridv(Context context, String[] labels, int[] imageIds) {

        this.context = context;

        this.imageIds = imageIds;

        this.labels = labels;

    }

    @Override
    public int getCount() {
        // With 3 labels and 5 image IDs only 3 cells show, and the extra IDs are never read.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {

        // Returns null here and id 0 below for every position, so callers index labels and
        // imageIds themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View grid;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled cell skips inflation; both its text and image are overwritten below, so no
        // stale content stays.
        if (convertView == null) {

            grid = inflater.inflate(R.layout.gridvi, null);

        } else {

            grid = convertView;

        }

        TextView textView = grid.findViewById(R.id.txtshabake);

        ImageView imageView = grid.findViewById(R.id.imgshabake);

        imageView.setImageResource(imageIds[position]);

        textView.setText(labels[position]);

        return grid;

    }
}
