/*
 * Shows a Resultado's four counts (acertos, erros, pulos, repeticoes) as a pie chart inside a
 * DialogFragment. The static show method creates the fragment, stores the Resultado in its
 * arguments bundle and adds it through a back-stacked transaction. onCreateView reads the
 * Resultado back and builds an AChartEngine CategorySeries with one entry per count. It pairs the
 * series with a DefaultRenderer that holds one colored SimpleSeriesRenderer per entry, then places
 * the chart view in the layout's chart container.
 */
package elrevik.learn.resultado.gui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import elrevik.learn.R;
import elrevik.learn.resultado.dominio.Resultado;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

@SuppressWarnings("deprecation")
public class ShowPieGraphicDialog extends DialogFragment {

	/** Tag for log */
	private static final String TAG = "ShowPieGraphicDialog";

	/** Elementos da interface */
	private Toolbar toolbar;
	private GraphicalView graphView;

	/** Controla a Activity que chamou */
	private Callback callback;

	/** Os resultados a ser apresentado */
	private Resultado resultado;
	
	/** Mostrar um novo diálogo com o resultado fornecido */
	public static void show(FragmentManager manager, Resultado resultado,
			Callback callback) {

		// Cria o DialogFragment e depois o mostra
		ShowPieGraphicDialog dialog = new ShowPieGraphicDialog();
		// The callback is kept only on this instance, while resultado goes into the arguments
		// bundle.
		dialog.callback = callback;
		Bundle args = new Bundle();
		// The key "resultado" must match the one read in onCreateView, and Resultado must be
		// Serializable for putSerializable.
		args.putSerializable("resultado", resultado);
		dialog.setArguments(args);

		// Mostra o diálogo
		FragmentTransaction ft = manager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Adding with a container id embeds the DialogFragment in the activity's content area
		// instead of showing it as a floating dialog window.
		ft.add(android.R.id.content, dialog);
		// Any fragment tagged "show_details" is removed in the same transaction, but this dialog
		// is itself added without a tag.
		Fragment prev = manager.findFragmentByTag("show_details");
		if (prev != null) {
			ft.remove(prev);
		}
		// Pushing the transaction onto the back stack lets Back undo it, which removes the dialog.
		ft.addToBackStack(null);
		ft.commit();
	}
	
	/** Inflate o layout do fragmento */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Infla a visão
		View view = inflater.inflate(R.layout.show_graphic_dialog, container,
				false);
		
		//Recuperar o contêiner do gráfico
		LinearLayout chartContainerlayout = (LinearLayout) view.findViewById(R.id.chart_container);

		// With no Resultado the inflated layout is returned with an empty chart container.
		resultado = (Resultado) getArguments().getSerializable("resultado");
		if(resultado == null) return view;
		
		// keys, values and colors are parallel arrays, so slice i uses keys[i], values[i] and
		// colors[i], and all three must keep the same order and length.
		String[] keys = new String[]{getString(R.string.acertos), 
		                             getString(R.string.erros), 
		                             getString(R.string.pulos), 
		                             getString(R.string.replays)};
		int[] values = new int[]{resultado.getAcertos(), resultado.getErros(), resultado.getPulos(), resultado.getRepeticoes()};
		int[] colors = new int[]{
				getResources().getColor(R.color.color_acerto),
				getResources().getColor(R.color.color_erro),
				getResources().getColor(R.color.color_pulo),
				getResources().getColor(R.color.color_repeticao)
		};
		CategorySeries series = new CategorySeries("Graph");

		// For example, 3 acertos, 1 erro, 0 pulos and 2 replays give four entries, which take 3/6,
		// 1/6, none and 2/6 of the pie.
		for (int i = 0; i < values.length; i++)
		{
			series.add(keys[i], values[i]);
		}

		DefaultRenderer drenderer = new DefaultRenderer();
		// Series renderers are added in the same order as the series entries, which is how slice i
		// gets colors[i].
		for (int i = 0; i < values.length; i++)
		{
		     SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
		     renderer.setColor(colors[i]);
		     drenderer.addSeriesRenderer(renderer);
		     
		     // These settings apply to the whole chart, and repeating them on each iteration
		     // leaves the same final values.
		     drenderer.setDisplayValues(true);
		     drenderer.setLabelsTextSize(50f);
		     drenderer.setLegendTextSize(50f);
		     drenderer.setFitLegend(true);
		     drenderer.setLabelsColor(Color.BLACK);
		     drenderer.setChartTitleTextSize(50f);
		     drenderer.setZoomButtonsVisible(true);
		}
		
		graphView = ChartFactory.getPieChartView(getActivity(), series, drenderer);
		chartContainerlayout.addView(graphView);
		
		return view;
	}
	
	/** Interface de Callback */
	public interface Callback {

	}
}
