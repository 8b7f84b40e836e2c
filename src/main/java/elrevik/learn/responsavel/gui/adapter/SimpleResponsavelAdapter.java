/*
 * Shows a list of Responsavel entries in a RecyclerView, one row per entry with the person's first
 * name, surname and a fixed profile icon. The view holder looks up a row's views once per inflated
 * row, and onBindViewHolder fills them for a position. An optional listener receives row clicks
 * together with the position.
 */
package elrevik.learn.responsavel.gui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.responsavel.dominio.Responsavel;

public class SimpleResponsavelAdapter extends RecyclerView.Adapter<SimpleResponsavelAdapter.ResponsaveisViewHolder>{

    protected final static String TAG = "CanGameLearn";
    private final Context context;
    private final List<Responsavel> responsaveis;
    /**
     * May be null; rows then get no click handler.
     */
    private ResponsavelOnClickListener responsavelOnClickListener;

    public SimpleResponsavelAdapter(Context context, List<Responsavel> responsaveis, ResponsavelOnClickListener responsavelOnClickListener) {
        this.context = context;
        this.responsaveis = responsaveis;
        this.responsavelOnClickListener = responsavelOnClickListener;
    }

    @Override
    public ResponsaveisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.simple_adapter_responsavel, parent, false);
        ResponsaveisViewHolder holder = new ResponsaveisViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ResponsaveisViewHolder holder, final int position) {
        // getPessoa must be non-null for every entry in the list.
        final Responsavel r = responsaveis.get(position);


        holder.tNome.setText(r.getPessoa().getNome());
        holder.tSobreNome.setText(r.getPessoa().getSobreNome());


        // The progress bar is shown and hidden within the same call, around the Picasso request
        // that puts the fixed ic_profile drawable into the image.
        holder.progress.setVisibility(View.VISIBLE);
        Picasso
                .with(context)
                .load(R.drawable.ic_profile)
                .into(holder.img);

        holder.progress.setVisibility(View.GONE);

        if (responsavelOnClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time together with the row view.
                    responsavelOnClickListener.onClickResponsavel(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return responsaveis != null ? responsaveis.size() : 0;
    }

    public interface ResponsavelOnClickListener{
        public void onClickResponsavel(View view, int idx);
    }

    /**
     * Looks up each view of the row layout once, so binding reuses them.
     */
    public static class ResponsaveisViewHolder extends RecyclerView.ViewHolder {
        public TextView tNome;
        public TextView tSobreNome;
        ImageView img;
        ProgressBar progress;
        LinearLayout tv_view;

        public ResponsaveisViewHolder(View v) {
            super(v);
            tNome = (TextView) v.findViewById(R.id.txvNome);
            tSobreNome = (TextView) v.findViewById(R.id.txvSobreNome);
            img = (ImageView) v.findViewById(R.id.img);
            progress = (ProgressBar) v.findViewById(R.id.progressImg);
            tv_view = (LinearLayout) v.findViewById(R.id.tv_view);
        }
    }
}
