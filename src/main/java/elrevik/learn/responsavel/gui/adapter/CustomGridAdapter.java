/*
 * Backs a grid with a caller-owned list of Responsavel: count, item and id are read straight from
 * the list, the id being each record's own getId. getView reuses the view the grid passes back or
 * inflates a new one, then writes the name and descricao into it.
 */
package elrevik.learn.responsavel.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.responsavel.dominio.Responsavel;

/**
 * A profile sheet's grid of guardians or specialists: name and what they are to the child.
 */
public class CustomGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, not copied, so the caller's later changes to the list show after
     * notifyDataSetChanged.
     */
    private final List<Responsavel> responsaveis;

    public CustomGridAdapter(Context context, List<Responsavel> responsaveis) {
        this.context = context;
        this.responsaveis = responsaveis;
    }

    @Override
    public int getCount() {
        return responsaveis.size();
    }

    @Override
    public Object getItem(int position) {
        return responsaveis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return responsaveis.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing the parent with attach false gives the grid's layout params without adding the
        // view; the grid adds it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_single_responsavel, parent, false);
        // Both texts are rewritten on every call, so a reused view never keeps another row's
        // values.
        Responsavel responsavel = responsaveis.get(position);
        ((TextView) view.findViewById(R.id.grid_text)).setText(responsavel.getPessoa().getNome());
        ((TextView) view.findViewById(R.id.grid_descricao)).setText(responsavel.getDescricao());
        return view;
    }
}
