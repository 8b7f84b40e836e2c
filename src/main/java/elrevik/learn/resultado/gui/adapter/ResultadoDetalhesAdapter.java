/*
 * RecyclerView adapter showing each ResultadoDetalhes as a card with its number, activity type,
 * answer type, question text and an outcome icon. onCreateViewHolder inflates
 * adapter_resultado_detalhes into a holder that caches the card's views. onBindViewHolder copies
 * one item's fields into those views and loads the matching icon with Picasso. The payload
 * overload passes straight to the superclass, which binds the whole card again.
 */
package elrevik.learn.resultado.gui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.resultado.dominio.ResultadoDetalhes;
import elrevik.learn.resultado.dominio.TipoResultado;

public class ResultadoDetalhesAdapter extends RecyclerView.Adapter<ResultadoDetalhesAdapter.ResultadoDetalhesViewHolder> {
    private static final String TAG = "ResultadoDetalhesAdapter";
    private final List<ResultadoDetalhes> detalhes;
    private final Context context;

    public ResultadoDetalhesAdapter(Context context, List<ResultadoDetalhes> detalhes) {
        this.detalhes = detalhes;
        this.context = context;
    }

    @Override
    public ResultadoDetalhesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_resultado_detalhes, viewGroup, false);
        ResultadoDetalhesViewHolder vh = new ResultadoDetalhesViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ResultadoDetalhesViewHolder holder, int i) {
        ResultadoDetalhes det = detalhes.get(i);
        holder.tNumber.setText(String.valueOf(det.getNumero()));
        // String.valueOf turns each enum into its name and a null type into the text "null".
        holder.tActivity.setText(String.valueOf(det.getTipoAtividade()));
        holder.tRespType.setText(String.valueOf(det.getTipoResposta()));
        holder.tQuestion.setText(det.getPergunta());

        // The outcome picks one of four drawables, the same ones the grid adapter uses; ACERTOU
        // gets ic_done_black. A null outcome matches no branch and loads no image.
        if (det.getTipoResultado() == TipoResultado.ACERTOU) {
            Picasso.with(context).load(R.drawable.ic_done_black).into(holder.imgResult);
        } else if (det.getTipoResultado() == TipoResultado.ERROU) {
            Picasso.with(context).load(R.drawable.ic_close_black).into(holder.imgResult);
        } else if (det.getTipoResultado() == TipoResultado.PULOU) {
            Picasso.with(context).load(R.drawable.ic_last_page_black).into(holder.imgResult);
        } else if (det.getTipoResultado() == TipoResultado.REPETIU) {
            Picasso.with(context).load(R.drawable.ic_repeat_black).into(holder.imgResult);
        }

    }

    /**
     * RecyclerView.Adapter's default for this overload ignores the payloads and calls the
     * two-argument onBindViewHolder, so a partial update rebinds every field.
     */
    @Override
    public void onBindViewHolder(ResultadoDetalhesViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return detalhes != null ? detalhes.size() : 0;
    }

    /**
     * Caches the card's views by id once per inflated card, so binding does no lookups.
     */
    public static class ResultadoDetalhesViewHolder extends RecyclerView.ViewHolder {

        public TextView tNumber;
        public TextView tActivity;
        public TextView tRespType;
        public TextView tQuestion;
        public TextView tResult;
        public ImageView imgResult;

        CardView cardView;
        TableLayout tableLayout;

        public ResultadoDetalhesViewHolder(View v) {
            super(v);

            tNumber = (TextView) v.findViewById(R.id.txvNumber);
            tActivity = (TextView) v.findViewById(R.id.txvActivity);
            tRespType = (TextView) v.findViewById(R.id.txvRespType);
            tQuestion = (TextView) v.findViewById(R.id.txvQuestion);
            tResult = (TextView) v.findViewById(R.id.txvResult);
            imgResult = (ImageView) v.findViewById(R.id.imgResult);

            tableLayout = (TableLayout) v.findViewById(R.id.tableLayout);
            cardView = (CardView) v.findViewById(R.id.card_view_resultado);
        }
    }
}
