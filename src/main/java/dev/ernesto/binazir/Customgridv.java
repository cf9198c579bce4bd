package dev.ernesto.binazir;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid adapter pairing each label in net with the image resource at the same index.
 */
public class Customgridv extends BaseAdapter {

    private final String[] net;
    private final int[] Imagecode;

    private final Context sContex;

    /**
     * Imageid must have at least as many entries as web, because the count comes from web alone.
     */
    public Customgridv(Context c, String[] web, int[] Imageid) {

        sContex = c;

        Imagecode = Imageid;

        net = web;

    }

    @Override
    public int getCount() {
        return net.length;
    }

    /**
     * Items have no object or stable id here; callers must work from the position.
     */
    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View grid;

        LayoutInflater inflater = (LayoutInflater) sContex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {

            grid = inflater.inflate(R.layout.gridvi, null);

        } else {

            grid = convertView;

        }

        TextView textView = grid.findViewById(R.id.txtshabake);

        ImageView imageView = grid.findViewById(R.id.imgshabake);

        imageView.setImageResource(Imagecode[position]);

        textView.setText(net[position]);

        return grid;

    }
}
