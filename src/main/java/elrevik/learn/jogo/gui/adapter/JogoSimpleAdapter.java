/*
 * Lists Jogo titles as plain clickable cards in a RecyclerView, with no swipe, selection or image
 * binding. onCreateViewHolder inflates one card per holder. onBindViewHolder sets the title and,
 * when a listener was given, reports a tap on the whole row together with its position.
 */
package elrevik.learn.jogo.gui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.jogo.dominio.Jogo;

public class JogoSimpleAdapter extends RecyclerView.Adapter<JogoSimpleAdapter.JogosViewHolder>{

    private final List<Jogo> jogos;
    protected static final String TAG = "CanGameLearn";
    private final Context context;
    private JogoOnClickListener jogoOnClickListener;

    public interface JogoOnClickListener {
        public void onClickJogo(View view, int position);
    }

    /**
     * Static, so holders keep no reference to the adapter; each holder finds its views once, when
     * it is created.
     */
    public static class JogosViewHolder extends RecyclerView.ViewHolder{

        public TextView tNomeJogo;
        ImageView img;
        CardView cardView;

        public JogosViewHolder(View itemView) {
            super(itemView);
            tNomeJogo = (TextView) itemView.findViewById(R.id.txvNomeJogo);
            img = (ImageView) itemView.findViewById(R.id.img);
            cardView = (CardView) itemView.findViewById(R.id.card_view);

        }
    }

    public JogoSimpleAdapter(Context context, List<Jogo> jogos,
                             JogoOnClickListener jogoOnClickListener) {
        this.context = context;
        this.jogos = jogos;
        this.jogoOnClickListener = jogoOnClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows and onBindViewHolder
        // never reads it.
        return jogos != null ? jogos.size() : 0;
    }

    @Override
    public JogoSimpleAdapter.JogosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).
                inflate(R.layout.adapter_simple_jogo, viewGroup, false);
        JogosViewHolder jogosViewHolder = new JogosViewHolder(view);

        return jogosViewHolder;
    }

    @Override
    public void onBindViewHolder(final JogosViewHolder holder, final int position) {
        final Jogo jogo = jogos.get(position);
        holder.tNomeJogo.setText(jogo.getTitulo());


        // Click Event on jogo item view
        if (jogoOnClickListener != null) {
            // The listener is set again on each bind, replacing any from an earlier bind of this
            // recycled holder, and it reports the position captured at this bind.
            holder.itemView .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jogoOnClickListener.onClickJogo(holder.itemView, position);
                }
            });
        }
    }

}
