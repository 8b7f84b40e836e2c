/*
 * Fills a grid or list with scenery frames from a list of CardColor, each cell being a CardView
 * border around a RelativeLayout panel coloured from that entry's resources. The boolean stored
 * under "mHasBoughtQuadros" picks the mode. Without it, only position 0 is drawn at full opacity
 * and clickable, the others are half transparent, and the last is hidden. With it, every cell is
 * enabled and the last cell shows a brush icon. Both getView and isEnabled read the flag on each
 * call, so a change shows up on the next redraw.
 */
package elrevik.learn.jogo.gui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.jogo.dominio.CardColor;

public class CenarioAdapter extends BaseAdapter {

    /**
     * Read by index in getView; its size is the number of cells reported by getCount.
     */
    private final List<CardColor> cenarios;
    private Context context;

    public CenarioAdapter(Context context, List<CardColor> cenarios) {
        this.context = context;
        this.cenarios = cenarios;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused, so alpha or
        // visibility set for an earlier position cannot carry over into this cell.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_custom_cenario, parent, false);


        CardView borda = (CardView) view.findViewById(R.id.card_view_borda);
        RelativeLayout quadro = (RelativeLayout) view.findViewById(R.id.relative_quadro);
        ImageView brush = (ImageView) view.findViewById(R.id.img_card_brush);

        final CardColor cenario = cenarios.get(position);

        if (!Prefs.getBoolean(context, "mHasBoughtQuadros")) {
            if (position == 0){
                borda.setCardBackgroundColor(ContextCompat.getColor(context, cenario.getColorBorda()));
                quadro.setBackgroundResource(cenario.getColorQuadro());
                isEnabled(position);
            }else {
                borda.setCardBackgroundColor(ContextCompat.getColor(context, cenario.getColorBorda()));
                quadro.setBackgroundResource(cenario.getColorQuadro());
                // Locked entries keep their colours but are drawn at half opacity (0.5f) on both
                // the border and the panel.
                borda.setAlpha(Float.parseFloat("0.5"));
                quadro.setAlpha(Float.parseFloat("0.5"));

                // In locked mode the last entry is not shown at all: its cell still takes a slot,
                // but its border and panel are set to GONE.
                if (cenarios.size()-1 == position) {
                    borda.setVisibility(View.GONE);
                    quadro.setVisibility(View.GONE);
                }
            }
        }else if (Prefs.getBoolean(context, "mHasBoughtQuadros")) {
            borda.setCardBackgroundColor(ContextCompat.getColor(context, cenario.getColorBorda()));
            quadro.setBackgroundResource(cenario.getColorQuadro());
            for (CardColor mItem : cenarios) {
                isEnabled(position);
            }

            // Only the last cell, once unlocked, gets the brush icon made visible.
            if (cenarios.size()-1 == position) {
                brush.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public int getCount() {
        return cenarios.size();
    }

    @Override
    public Object getItem(int pos) {
        // No item object is exposed, and getItemId gives 0 for every position, so the position is
        // the only key to an entry.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Once the flag is set, any position returns true; without it only position 0 can be
        // clicked, so for example positions 1 and 2 return false.
        if (!Prefs.getBoolean(context, "mHasBoughtQuadros"))
            if (!Prefs.getBoolean(context, "mHasBoughtQuadros")){
                return position == 0;
            } else {
                return false;
            }
        return true;
    }

}
