/*
 * Grid adapter that turns a list of strings into cells. A string equal to a TipoResultado constant
 * name, ignoring case, gets that outcome's icon loaded by Picasso, and any other string is shown
 * as text. getCount reads the list size. getView inflates a new cell or reuses a recycled one,
 * then sets the visibility of both the icon and the text on every call.
 */
package elrevik.learn.resultado.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.resultado.dominio.TipoResultado;

public class DetalheResultadoGridAdapter extends BaseAdapter {

    /**
     * Strings such as "ACERTOU" or "errou" become icons; anything else, like "3", appears as plain
     * text.
     */
    private final List<String> detalhes;
    private Context mContext;

    public DetalheResultadoGridAdapter(Context mContext, List<String> detalhes) {
        this.mContext = mContext;
        this.detalhes = detalhes;
    }

    @Override
    public int getCount() {
        return detalhes.size();
    }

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

        // Reuses the recycled cell when one is given; inflating with a null parent means the
        // layout root's own layout parameters are not applied against the grid.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.grid_single_detalhe, null);
        } else {
            grid = convertView;
        }

        TextView textView = (TextView) grid.findViewById(R.id.grid_text);
        ImageView imageView = (ImageView) grid.findViewById(R.id.grid_img);


        // String.valueOf on an enum yields its name, for example "ACERTOU", because TipoResultado
        // does not override toString, so the descricao label plays no part in the match.
        if (detalhes.get(position).equalsIgnoreCase(String.valueOf(TipoResultado.ACERTOU))) {
            // Every branch sets both views' visibility because a reused cell may still show the
            // other view from the position it last held.
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(R.drawable.ic_done_black).into(imageView);
        } else if (detalhes.get(position).equalsIgnoreCase(String.valueOf(TipoResultado.ERROU))) {
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(R.drawable.ic_close_black).into(imageView);
        } else if (detalhes.get(position).equalsIgnoreCase(String.valueOf(TipoResultado.REPETIU))) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            Picasso.with(mContext).load(R.drawable.ic_repeat_black).into(imageView);
        } else if (detalhes.get(position).equalsIgnoreCase(String.valueOf(TipoResultado.PULOU))) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            Picasso.with(mContext).load(R.drawable.ic_last_page_black).into(imageView);
        } else {
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(detalhes.get(position));
        }
        return grid;
    }
}
