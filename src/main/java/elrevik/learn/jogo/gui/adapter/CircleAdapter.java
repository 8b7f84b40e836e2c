/*
 * Shows one round CardView per entry of a list of colour resource ids, tinting each with the
 * colour the id resolves to through ContextCompat. Cells are recycled through convertView. Because
 * getItem and getItemId give null and 0, the position is the only way to identify a colour.
 */
package elrevik.learn.jogo.gui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import elrevik.learn.R;

public class CircleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each value is a colour resource id, not an ARGB colour; getView resolves it with
     * ContextCompat.getColor before use.
     */
    private final List<Integer> listaCores;

    public CircleAdapter(Context context, List<Integer> listaCores) {
        this.context = context;
        this.listaCores = listaCores;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View gridView = convertView;
        if (gridView == null) {
            // Inflating with no parent means the layout_ attributes on the XML root are not
            // applied to the cell.
            gridView = inflater.inflate(R.layout.adapter_circle, null);
        }
        // A recycled cell gets this position's colour too.
        CardView img_circle = (CardView) gridView.findViewById(R.id.img_circle);
        img_circle.setCardBackgroundColor(ContextCompat.getColor(context, listaCores.get(position)));
        return gridView;
    }

    @Override
    public int getCount() {
        return listaCores.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }
}
