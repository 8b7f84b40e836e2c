/*
 * Shows one Resultado full screen: the game name, its date written with a month name, and a grid
 * of per-question details, plus a toolbar menu for removing it, viewing the game's activities,
 * emailing a PDF, a pie chart and help. show() adds the fragment into android.R.id.content like an
 * ordinary fragment and passes the Resultado in its arguments. onCreateView makes this fragment's
 * toolbar the activity's action bar, so the menu handled here appears on it, and onDestroyView
 * hands the bar back. onActivityCreated loads the details after the views exist. The email action
 * runs on a worker thread, and handler hides the progress bar afterwards on the main thread.
 */
package elrevik.learn.resultado.gui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.gui.activity.HelpRelatorioActivity;
import elrevik.learn.infraestrutura.gui.util.GeneratePDF;
import elrevik.learn.jogo.dominio.Jogo;
import elrevik.learn.resultado.dominio.Resultado;
import elrevik.learn.resultado.dominio.ResultadoDetalhes;
import elrevik.learn.resultado.gui.adapter.DetalheResultadoGridAdapter;
import elrevik.learn.resultado.negocio.ResultadoDetalhesService;

public class DetalhesDialog extends DialogFragment {

    private static final String TAG = "DetalhesDialog";
    public interface Callback {
        void onDetalhesDialogClosed();
    }

    private Toolbar toolbar;
    private Callback callback;
    private Jogo jogo = new Jogo();
    private Resultado resultado;
    private TextView tNomeJogo, tData;
    private ProgressBar progress;
    private LinearLayoutManager mLayoutManager;
    private List<Jogo> jogos;
    /**
     * Last list loaded by taskDetalhes; it is kept if a later load fails.
     */
    private List<ResultadoDetalhes> detalhes;
    private GridView grid_detalhes;

    /**
     * The fragment is added to the activity's content container rather than shown as a separate
     * window, and it goes on the back stack so Back removes it.
     */
    public static void show(FragmentManager fm, Resultado result, Callback callback) {
        DetalhesDialog frag = new DetalhesDialog();
        frag.callback = callback;

        Bundle args = new Bundle();
        args.putSerializable("resultado", result);
        frag.setArguments(args);

        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.add(android.R.id.content, frag);
        Fragment prev = fm.findFragmentByTag("show_details");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detalhes_dialog, container, false);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        tNomeJogo = (TextView) view.findViewById(R.id.txvNomeJogo);
        tData = (TextView) view.findViewById(R.id.txvData);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        // After setSupportActionBar, getSupportActionBar returns a bar wrapping this toolbar. It
        // gets a close icon as its home button, which onOptionsItemSelected handles as dismiss,
        // and no title.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_grey);
            actionBar.setTitle(null);
        }

        // The date handling below needs getData() to start with three dash-separated fields, day
        // first, before any space.
        resultado = (Resultado) getArguments().getSerializable("resultado");

        if (resultado != null){
            tNomeJogo.setText(resultado.getNomeJogo());
            // For "dd-03-yyyy hh:mm", datetime[0] is "dd-03-yyyy", mes is "03", and tData becomes
            // "dd " + the march string + ", yyyy".
            String[] datetime = resultado.getData().split(" ");
            String[] ddMMyyyy = datetime[0].split("-");
            String dia = ddMMyyyy[0];
            String mes = ddMMyyyy[1];
            String ano = ddMMyyyy[2];
            Log.d(TAG, "Dia: "+dia);
            Log.d(TAG, "Mes: "+mes);
            Log.d(TAG, "Ano: "+ano);
            // Only the exact texts "01" to "12" match; any other month value leaves tData with its
            // layout text.
            if (mes.equalsIgnoreCase("01")){
                tData.setText(dia+" "+getActivity().getString(R.string.january)+", "+ano);
            }else if (mes.equalsIgnoreCase("02")){
                tData.setText(dia+" "+getActivity().getString(R.string.february)+", "+ano);
            }else if (mes.equalsIgnoreCase("03")){
                tData.setText(dia+" "+getActivity().getString(R.string.march)+", "+ano);
            }else if (mes.equalsIgnoreCase("04")){
                tData.setText(dia+" "+getActivity().getString(R.string.april)+", "+ano);
            }else if (mes.equalsIgnoreCase("05")){
                tData.setText(dia+" "+getActivity().getString(R.string.may)+", "+ano);
            }else if (mes.equalsIgnoreCase("06")){
                tData.setText(dia+" "+getActivity().getString(R.string.june)+", "+ano);
            }else if (mes.equalsIgnoreCase("07")){
                tData.setText(dia+" "+getActivity().getString(R.string.july)+", "+ano);
            }else if (mes.equalsIgnoreCase("08")){
                tData.setText(dia+" "+getActivity().getString(R.string.august)+", "+ano);
            }else if (mes.equalsIgnoreCase("09")){
                tData.setText(dia+" "+getActivity().getString(R.string.september)+", "+ano);
            }else if (mes.equalsIgnoreCase("10")){
                tData.setText(dia+" "+getActivity().getString(R.string.october)+", "+ano);
            }else if (mes.equalsIgnoreCase("11")){
                tData.setText(dia+" "+getActivity().getString(R.string.november)+", "+ano);
            }else if (mes.equalsIgnoreCase("12")){
                tData.setText(dia+" "+getActivity().getString(R.string.december)+", "+ano);
            }
        }

        // The grid is only looked up here; taskDetalhes gives it an adapter later.
        grid_detalhes = (GridView) view.findViewById(R.id.grid_view_detalhes);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so grid_detalhes and resultado are set before
        // the load.
        taskDetalhes();
    }

    /**
     * Loads synchronously on the calling thread. On IOException, detalhes keeps its previous value
     * (null on first load), the grid is left empty and a toast tells of the failure.
     */
    private void taskDetalhes() {
        try {
            detalhes = ResultadoDetalhesService.getDetalhes(getContext(),resultado.getId());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.toast_erro_detalhes, Toast.LENGTH_LONG).show();
        }

        // A null or empty list leaves the grid with no adapter. Otherwise each detail becomes a
        // run of strings in one flat list: its number, an activity label, an answer label if its
        // answer type is one listed for that activity, then pergunta and tipoResultado.
        if (detalhes != null && detalhes.size() != 0) {
            List<String> detalhesStringList = new ArrayList<>();
            for (ResultadoDetalhes detalhe : detalhes) {
                // The number is added for every detail. An ASSOCIATIVA detail with a TEXTUAL
                // answer adds 5 strings, one whose answer type is not listed adds 4, and an
                // activity type matched by no branch adds only this 1.
                detalhesStringList.add(String.valueOf(detalhe.getNumero()));
                if (detalhe.getTipoAtividade() == TipoAtividade.ASSOCIATIVA){
                    detalhesStringList.add(getString(R.string.associativa));
                    if (detalhe.getTipoResposta() == TipoResposta.TEXTUAL){
                        detalhesStringList.add(getString(R.string.textual));
                    }else if (detalhe.getTipoResposta() == TipoResposta.MULTIPLA_ESCOLHA_IMG_IMG){
                        detalhesStringList.add(getString(R.string.mult_img_img));
                    }else if (detalhe.getTipoResposta() == TipoResposta.MULTIPLA_ESCOLHA_IMG_TXT){
                        detalhesStringList.add(getString(R.string.mult_img_txt));
                    }else if (detalhe.getTipoResposta() == TipoResposta.MULTIPLA_ESCOLHA_TXT_TXT){
                        detalhesStringList.add(getString(R.string.mult_txt_txt));
                    }else if (detalhe.getTipoResposta() == TipoResposta.ESCOLHA_UNICA_IMG_IMG){
                        detalhesStringList.add(getString(R.string.single_img_img));
                    }else if (detalhe.getTipoResposta() == TipoResposta.ESCOLHA_UNICA_IMG_TXT){
                        detalhesStringList.add(getString(R.string.single_img_txt));
                    }else if (detalhe.getTipoResposta() == TipoResposta.ESCOLHA_UNICA_TXT_TXT){
                        detalhesStringList.add(getString(R.string.single_txt_txt));
                    }
                    detalhesStringList.add(String.valueOf(detalhe.getPergunta()));
                    detalhesStringList.add(String.valueOf(detalhe.getTipoResultado()));
                }else if(detalhe.getTipoAtividade() == TipoAtividade.CINEMA){
                    detalhesStringList.add(getString(R.string.cinema));
                    if (detalhe.getTipoResposta() == TipoResposta.VIDEO){
                        detalhesStringList.add(getString(R.string.video));
                    }
                    detalhesStringList.add(String.valueOf(detalhe.getPergunta()));
                    detalhesStringList.add(String.valueOf(detalhe.getTipoResultado()));
                }else if(detalhe.getTipoAtividade() == TipoAtividade.KARAOKE){
                    detalhesStringList.add(getString(R.string.karaoke));
                    if (detalhe.getTipoResposta() == TipoResposta.IMAGEM_AUDIO){
                        detalhesStringList.add(getString(R.string.audio_img));
                    }else if (detalhe.getTipoResposta() == TipoResposta.AUDIO){
                        detalhesStringList.add(getString(R.string.audio));
                    }
                    detalhesStringList.add(String.valueOf(detalhe.getPergunta()));
                    detalhesStringList.add(String.valueOf(detalhe.getTipoResultado()));
                }else if(detalhe.getTipoAtividade() == TipoAtividade.ROTINA){
                    // For ROTINA and SEQUENCIA, the activity label and the answer label are the
                    // same string, so a matching detail shows it twice.
                    detalhesStringList.add(getString(R.string.rotina));
                    if (detalhe.getTipoResposta() == TipoResposta.ROTINA){
                        detalhesStringList.add(getString(R.string.rotina));
                    }
                    detalhesStringList.add(String.valueOf(detalhe.getPergunta()));
                    detalhesStringList.add(String.valueOf(detalhe.getTipoResultado()));
                }else if(detalhe.getTipoAtividade() == TipoAtividade.SEQUENCIA){
                    detalhesStringList.add(getString(R.string.sequencia));
                    if (detalhe.getTipoResposta() == TipoResposta.SEQUENCIA){
                        detalhesStringList.add(getString(R.string.sequencia));
                    }
                    detalhesStringList.add(String.valueOf(detalhe.getPergunta()));
                    detalhesStringList.add(String.valueOf(detalhe.getTipoResultado()));
                }
            }

            // The adapter receives the flat string list, so how the grid groups cells depends on
            // the adapter and layout, not on the detail objects.
            DetalheResultadoGridAdapter detalheResultadoGridAdapter = new DetalheResultadoGridAdapter(getContext(), detalhesStringList);
            grid_detalhes.setAdapter(detalheResultadoGridAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The activity's own toolbar, which comes before this one in the content view, is its
        // action bar again once the details are gone.
        ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) getActivity().findViewById(R.id.toolbar));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops the activity's own items, so the shared toolbar shows only this
        // fragment's menu.
        menu.clear();
        inflater.inflate(R.menu.menu_detalhe_resultado, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_remove) {

            if (resultado != null){
                // Deletion is confirmed through DeletarResultadoDialog on the activity's fragment
                // manager. Only after a deletion does this fragment tell its own callback and
                // close itself; a cancel leaves the details open.
                DeletarResultadoDialog.show(getActivity().getSupportFragmentManager(), resultado, new DeletarResultadoDialog.Callback() {
                    @Override
                    public void onResultadoDeleted(Resultado resultado) {
                        if (callback != null) {
                            callback.onDetalhesDialogClosed();
                        }
                        dismiss();
                    }

                    @Override
                    public void onResultadoCanceled() {
                    }
                });
            }

            return true;
        } else if (id == R.id.action_open_atividade) {
            // The activities are shown through this fragment's own fragment manager, for the game
            // in resultado, with a callback that does nothing.
            ShowAtividadesDialog.show(getFragmentManager(), resultado.getIdJogo(), new ShowAtividadesDialog.Callback() {
                @Override
                public void onShowAtividadesDialog() {
                }
            });
            return true;

        } else if (id == R.id.action_send_email) {
            // Emailing is allowed only when either stored flag is true. In the other branch the
            // message dialog is shown but nothing is returned there, so control falls through to
            // super.onOptionsItemSelected at the end.
            if (Prefs.getBoolean(getActivity(), "mIsPremium") || Prefs.getBoolean(getActivity(), "mLicencaPromocional")) {
                // The progress bar is shown on the main thread before the worker starts, and
                // handler hides it once the worker's message arrives.
                progress.setVisibility(View.VISIBLE);
                final Runnable runnable = new Runnable() {
                    // Building the PDF and calling sendEmail run on the new thread, and only then
                    // is the "ok" message posted. The UI is not touched here because views may
                    // only change on the main thread.
                    public void run() {
                        GeneratePDF generatePDF = new GeneratePDF(getActivity(), resultado);
                        generatePDF.createPdf();
                        generatePDF.sendEmail(getActivity());

                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("myKey", "ok");
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                return true;
            } else {
                AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
                bld.setMessage(R.string.only_for_subscribes);
                bld.setNeutralButton("OK", null);
                bld.create().show();
            }
        } else if (id == R.id.action_open_grafico) {
            if (resultado != null) {
                // The chart dialog gets an empty callback, so nothing happens here when it closes.
                ShowPieGraphicDialog.show(getActivity().getSupportFragmentManager(), resultado, new ShowPieGraphicDialog.Callback() {
                });
            }
            return true;

        } else if (id == R.id.action_relatorio_help) {
            startActivity(new Intent(getContext(), HelpRelatorioActivity.class));
            return true;

        } else if (id == android.R.id.home) { // App icon in action bar clicked; go home
            this.dismiss();
            return true;
        }
        // Items not matched above go to the default handling, which returns false unless another
        // handler takes them.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs it. The
     * fragment is created on the main thread, so handleMessage runs there and may change progress.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String newData = msg.getData().getString("myKey");
            // The worker above only ever sends "ok", so each completed email run hides the
            // progress bar.
            if (newData.equals("ok")) {
                progress.setVisibility(View.GONE);
            }
        }
    };
}
