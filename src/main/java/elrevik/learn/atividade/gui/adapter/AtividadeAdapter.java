/*
 * Feeds a RecyclerView with one card per Atividade from a list supplied by the caller.
 * onCreateViewHolder inflates R.layout.adapter_atividade and wraps it in AtividadesViewHolder,
 * which looks up the card's widgets once. onBindViewHolder then fills those widgets for a given
 * position. Binding picks a label, image and header colour from the activity's TipoAtividade, then
 * fades and disables cards at position 10 and beyond unless the stored preference flags allow
 * them. Button clicks go back to the caller through the edit and view listener interfaces, with
 * the bound position as an index into the same list the caller passed in.
 */
package elrevik.learn.atividade.gui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.infraestrutura.dao.Prefs;

public class AtividadeAdapter extends RecyclerView.Adapter<AtividadeAdapter.AtividadesViewHolder> {
    // provide a reference to the views for each data item
    public static class AtividadesViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view of the card; onBindViewHolder changes its alpha to show whether the card can
         * be used.
         */
        public View v;
        public ImageView imgCardAtividade;
        public TextView tipoAtividade;
        public RelativeLayout relativeLayout;
        public ImageButton ib_view_atividade;
        public ImageButton ib_edit_atividade;

        public AtividadesViewHolder(View cView) {
            super(cView);
            v = cView;
            // Views are looked up once per inflated card and reused whenever RecyclerView rebinds
            // this holder to another position.
            imgCardAtividade = (ImageView) itemView.findViewById(R.id.img_card_atividade);
            tipoAtividade = (TextView) itemView.findViewById(R.id.tv_card_atividade);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.top_layout);
            ib_view_atividade = (ImageButton) itemView.findViewById(R.id.ib_view_atividade);
            ib_edit_atividade = (ImageButton) itemView.findViewById(R.id.ib_edit_atividade);
        }
    }

    protected static final String TAG = "CanGameLearn";
    private int contAssociativa=1, contCinema=1, contKaraoke=1, contRotina=1, contSequencia=1;

    /**
     * The caller's list is stored by reference, so the indexes handed to the click listeners point
     * into the caller's own list, and getItemCount reads its current size on every call.
     */
    private List<Atividade> itemsAtividade;
    private Context mContext;
    /**
     * Implemented by the owner of the list; idx is the adapter position the card was bound at.
     */
    public interface EditAtividadeOnClickListener {
        void onClickEditAtividade(View view, int idx);
    }
    private EditAtividadeOnClickListener editAtividadeOnClickListener;

    public interface ViewAtividadeOnClickListener {
        void onClickViewAtividade(View view, int idx);
    }
    private ViewAtividadeOnClickListener viewAtividadeOnClickListener;

    // Provide a suitable constructor
    public AtividadeAdapter(Context context, List<Atividade> itemsAtividade, EditAtividadeOnClickListener editAtividadeOnClickListener, ViewAtividadeOnClickListener viewAtividadeOnClickListener) {
        this.itemsAtividade = itemsAtividade;
        this.mContext = context;
        this.editAtividadeOnClickListener = editAtividadeOnClickListener;
        this.viewAtividadeOnClickListener = viewAtividadeOnClickListener;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return itemsAtividade.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AtividadeAdapter.AtividadesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_atividade, viewGroup, false);
        // Only one view type exists, so the viewType argument is not consulted.
        AtividadesViewHolder cvh = new AtividadesViewHolder(itemView);
        return cvh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(AtividadeAdapter.AtividadesViewHolder itemHolder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        Atividade atividade = itemsAtividade.get(position);

//*************DEFINIR TIPO DE ATIVIDADE
        if(atividade.getTipoAtividade()!=null && atividade.getTipoAtividade().equals(TipoAtividade.ASSOCIATIVA)){
            // Each known TipoAtividade sets its own string, drawable (loaded into the ImageView
            // through Picasso) and header colour. A null type, or one not listed, reaches the last
            // branch, which changes only the label text.
            itemHolder.tipoAtividade.setText(R.string.associativa);
            Picasso.with(mContext).load(R.drawable.atv_associativa) .into(itemHolder.imgCardAtividade);
            itemHolder.relativeLayout.setBackgroundResource(R.color.card_associativa);
            contAssociativa++;

        }else if(atividade.getTipoAtividade()!=null && atividade.getTipoAtividade().equals(TipoAtividade.CINEMA)){
            itemHolder.tipoAtividade.setText(R.string.cinema);
            Picasso.with(mContext).load(R.drawable.atv_cinema).into(itemHolder.imgCardAtividade);
            itemHolder.relativeLayout.setBackgroundResource(R.color.card_cinema);
            contCinema++;

        }else if(atividade.getTipoAtividade()!=null && atividade.getTipoAtividade().equals(TipoAtividade.KARAOKE)){
            itemHolder.tipoAtividade.setText(R.string.karaoke);
            Picasso.with(mContext).load(R.drawable.atv_karaoke).into(itemHolder.imgCardAtividade);
            itemHolder.relativeLayout.setBackgroundResource(R.color.card_karaoke);
            contKaraoke++;

        }else if(atividade.getTipoAtividade()!=null && atividade.getTipoAtividade().equals(TipoAtividade.ROTINA)){
            itemHolder.tipoAtividade.setText(R.string.rotina);
            Picasso.with(mContext).load(R.drawable.atv_rotina).into(itemHolder.imgCardAtividade);
            itemHolder.relativeLayout.setBackgroundResource(R.color.card_rotina);
            contRotina++;

        }else if(atividade.getTipoAtividade()!=null && atividade.getTipoAtividade().equals(TipoAtividade.SEQUENCIA)){
            itemHolder.tipoAtividade.setText(R.string.sequencia);
            Picasso.with(mContext).load(R.drawable.atv_sequencia).into(itemHolder.imgCardAtividade);
            itemHolder.relativeLayout.setBackgroundResource(R.color.card_sequencia);
            contSequencia++;

        }else{
            itemHolder.tipoAtividade.setText("Padrão");
        }

//************************** LIMITE Atividades
        if((Prefs.getBoolean(mContext, "mLicencaPromocional") && Prefs.getBoolean(mContext, "mIsPremium")) || position < 10){
            itemHolder.v.setAlpha((float) 1.0);
            itemHolder.ib_edit_atividade.setEnabled(true);
            itemHolder.ib_view_atividade.setEnabled(true);

        }else if(!Prefs.getBoolean(mContext, "mLicencaPromocional") && !Prefs.getBoolean(mContext, "mIsPremium")){
            itemHolder.v.setAlpha(Float.parseFloat("0.5"));
            itemHolder.ib_edit_atividade.setEnabled(false);
            itemHolder.ib_view_atividade.setEnabled(false);
        }else{
            itemHolder.v.setAlpha((float) 1.0);
            itemHolder.ib_edit_atividade.setEnabled(true);
            itemHolder.ib_view_atividade.setEnabled(true);
        }

//***************BOTÃO EDITAR E VISUALIZAR
        if(editAtividadeOnClickListener != null) {
            itemHolder.ib_edit_atividade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editAtividadeOnClickListener.onClickEditAtividade(itemHolder.ib_edit_atividade, position);
                }
            });
        }
        if(viewAtividadeOnClickListener != null) {
            itemHolder.ib_view_atividade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewAtividadeOnClickListener.onClickViewAtividade(itemHolder.ib_view_atividade, position);
                }
            });
        }
    }

}
