/*
 * Feeds a RecyclerView with one card per profile. The RecyclerView calls onCreateViewHolder to
 * inflate a card and look up its views once, then onBindViewHolder to fill that card with first
 * name, surname and photo for a position. Taps go back through PerfilOnClickListener with the card
 * view and its position. The list is kept by reference, so the caller must notify the adapter
 * after changing it.
 */
package elrevik.learn.perfil.gui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.perfil.dominio.Perfil;

public class PerfilSimpleAdapter extends RecyclerView.Adapter<PerfilSimpleAdapter.PerfisViewHolder> {
    protected static final String TAG = "CanGameLearn";
    private final Context context;
    /**
     * Kept as given; a null list is allowed and counts as zero rows.
     */
    private final List<Perfil> perfis;
    private PerfilOnClickListener perfilOnClickListener;

    public PerfilSimpleAdapter(Context context, List<Perfil> perfis, PerfilOnClickListener perfilOnClickListener) {
        this.context = context;
        this.perfis = perfis;
        this.perfilOnClickListener = perfilOnClickListener;
    }


    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder, which calls perfis.get, is never reached.
        return (perfis != null) ? perfis.size() : 0;
    }


    @Override
    public PerfisViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the layout's own layout params apply
        // while leaving the RecyclerView to add the view.
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_simple_perfil, viewGroup, false);
        final PerfisViewHolder vh = new PerfisViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final PerfisViewHolder holder, final int position) {
        final Perfil autista = perfis.get(position);
        holder.tNome.setText(autista.getNome());
        holder.tSobreNome.setText(autista.getSobreNome());
        // With no photo path the bundled default icon is loaded through Picasso. Otherwise the
        // path is read as a local file, and a file that can't be decoded makes decodeFile return
        // null, leaving the image empty.
        if (autista.getUrlFotoPerfil() == null) {
            Picasso.with(context).load(R.drawable.ic_profile).into(holder.img);
        } else {
            //carregando a imagem apartir da url

            Bitmap imgPerfil = BitmapFactory.decodeFile(autista.getUrlFotoPerfil());
            holder.img.setImageBitmap(imgPerfil);
        }

        // Without a listener the cards take no taps. The position reported is the one captured at
        // this bind.
        if (perfilOnClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    perfilOnClickListener.onClickPerfil(holder.itemView, position);
                }
            });
        }

    }

    public static class PerfisViewHolder extends RecyclerView.ViewHolder {
        public TextView tNome;
        public TextView tSobreNome;
        public ImageView img;
        CardView cardView;

        public PerfisViewHolder(View itemView) {

            super(itemView);
            tNome = (TextView) itemView.findViewById(R.id.txvNome);
            tSobreNome = (TextView) itemView.findViewById(R.id.txvSobreNome);
            img = (ImageView) itemView.findViewById(R.id.img);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * idx is the row's index in the list given to the constructor.
     */
    public interface PerfilOnClickListener {

        public void onClickPerfil(View view, int idx);

    }


}
