/*
 * RecyclerView adapter listing Resultado objects, one row each with a localized date, the game
 * name and a success percentage. onCreateViewHolder inflates adapter_resultado into a
 * ResultadosViewHolder that caches the row's views. onBindViewHolder parses the result's date
 * string, picks a month name from string resources, and computes acertos as a share of acertos
 * plus erros. When a ResultadoOnClickListener is given, each bound row forwards taps with its
 * position, so the caller can find the matching Resultado in its own list.
 */
package elrevik.learn.resultado.gui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.resultado.dominio.Resultado;

public class ResultadoAdapter extends RecyclerView.Adapter<ResultadoAdapter.ResultadosViewHolder> {
    private static final String TAG = "ResultadoAdapter";
    private final List<Resultado> resultados;
    private final Context context;
    /**
     * May be null; rows then get no click handler.
     */
    private ResultadoOnClickListener resultadoOnClickListener;

    public ResultadoAdapter(Context context,
                            List<Resultado> resultados,
                            ResultadoOnClickListener resultadoOnClickListener) {
        this.context = context;
        this.resultados = resultados;
        this.resultadoOnClickListener = resultadoOnClickListener;
    }

    @Override
    public ResultadosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(context).inflate(R.layout.adapter_resultado, viewGroup, false);
        ResultadosViewHolder vh = new ResultadosViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ResultadosViewHolder holder, final int position) {
        Resultado resultado = resultados.get(position);
        // data no formato "dia-mes-ano hora"
        String data = resultado.getData();
        // Precondition: data is non-null and its first space-separated part has at least three
        // dash-separated pieces, day first; otherwise the split or the index reads throw.
        String tempData[] = data.split(" ");

        String dataCompleta[] = tempData[0].split("-");
        String dia = dataCompleta[0];
        String mes = dataCompleta[1];
        String ano = dataCompleta[2];

        // Logs the parsed pieces at debug level.
        Log.d(TAG, "Dia: " + dia);
        Log.d(TAG, "Mes: " + mes);
        Log.d(TAG, "Ano: " + ano);


        // The month must be written with two digits, "01" to "12": for example, "07-03-yyyy" gives
        // "07 " plus the March resource, then ", yyyy". Any other month text matches no branch, so
        // no text is set on tData.
        if (mes.equalsIgnoreCase("01")) {
            holder.tData.setText(dia + " " + context.getString(R.string.january) + ", " + ano);
        } else if (mes.equalsIgnoreCase("02")) {
            holder.tData.setText(dia + " " + context.getString(R.string.february) + ", " + ano);
        } else if (mes.equalsIgnoreCase("03")) {
            holder.tData.setText(dia + " " + context.getString(R.string.march) + ", " + ano);
        } else if (mes.equalsIgnoreCase("04")) {
            holder.tData.setText(dia + " " + context.getString(R.string.april) + ", " + ano);
        } else if (mes.equalsIgnoreCase("05")) {
            holder.tData.setText(dia + " " + context.getString(R.string.may) + ", " + ano);
        } else if (mes.equalsIgnoreCase("06")) {
            holder.tData.setText(dia + " " + context.getString(R.string.june) + ", " + ano);
        } else if (mes.equalsIgnoreCase("07")) {
            holder.tData.setText(dia + " " + context.getString(R.string.july) + ", " + ano);
        } else if (mes.equalsIgnoreCase("08")) {
            holder.tData.setText(dia + " " + context.getString(R.string.august) + ", " + ano);
        } else if (mes.equalsIgnoreCase("09")) {
            holder.tData.setText(dia + " " + context.getString(R.string.september) + ", " + ano);
        } else if (mes.equalsIgnoreCase("10")) {
            holder.tData.setText(dia + " " + context.getString(R.string.october) + ", " + ano);
        } else if (mes.equalsIgnoreCase("11")) {
            holder.tData.setText(dia + " " + context.getString(R.string.november) + ", " + ano);
        } else if (mes.equalsIgnoreCase("12")) {
            holder.tData.setText(dia + " " + context.getString(R.string.december) + ", " + ano);
        }

        holder.tNomeJogo.setText(resultado.getNomeJogo());

        // DecimalFormat follows the default locale, so the decimal separator may be a comma.
        DecimalFormat df = new DecimalFormat("0.00");

        // Pulos and repeticoes are left out of the share: 2 acertos and 1 erro give 2 / 3 * 100 =
        // 66.666…, shown as "66.67%", and 0 of each gives "0.00%".
        float valTotalPercent;
        float valAcertos = resultado.getAcertos();
        float valErros = resultado.getErros();
        // sem acertos nem erros, o desempenho fica em zero
        valTotalPercent = (valAcertos + valErros) > 0 ? valAcertos / (valAcertos + valErros) * 100 : 0;
        holder.tTotal.setText(df.format(valTotalPercent) + "%");

        // The listener receives the row view and the position captured when this row was bound.
        if (resultadoOnClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resultadoOnClickListener.onClickResultado(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return resultados != null ? resultados.size() : 0;
    }


    /**
     * Caches the row's views once per inflated row, so binding does no view lookups.
     */
    public static class ResultadosViewHolder extends RecyclerView.ViewHolder {
        public TextView tData;
        public TextView tNomeJogo;
        public TextView tTotal;
        LinearLayout tv_view;
        TableLayout tableLayout;

        public ResultadosViewHolder(View v) {
            super(v);

            tData = (TextView) v.findViewById(R.id.txvData);
            tNomeJogo = (TextView) v.findViewById(R.id.txvNomeJogo);
            tTotal = (TextView) v.findViewById(R.id.txvTotal);

            tv_view = (LinearLayout) v.findViewById(R.id.tv_view);

            tableLayout = (TableLayout) v.findViewById(R.id.tableLayout);
        }
    }

    /**
     * Implemented by whoever passes the listener to the constructor; idx is the adapter position
     * of the tapped row.
     */
    public interface ResultadoOnClickListener {
        void onClickResultado(View view, int idx);
    }
}
