/*
 * Builds the editor for a cinema activity, whose alternatives are videos shown in a one-column
 * grid. onActivityCreated reads the activity from the arguments and calls taskAlternativas. That
 * method loads the alternatives, rebuilds the adapter and, for video answers only, wires the
 * floating button. The button opens the add-video dialog, a long press opens the delete dialog and
 * a tap plays the item's content. Both dialogs call taskAlternativas again, so the list reloads
 * from storage after every change.
 */
package elrevik.learn.atividade.gui.fragment.criar;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import livroandroid.lib.fragment.BaseFragment;
import livroandroid.lib.utils.IntentUtils;

import elrevik.learn.R;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.alternativa.dominio.TipoCaixaInteracao;
import elrevik.learn.alternativa.gui.adapter.AlternativaAdapter;
import elrevik.learn.alternativa.gui.fragment.dialog.AddAlternativaCinemaDialog;
import elrevik.learn.alternativa.gui.fragment.dialog.DeletarAlternativaDialog;
import elrevik.learn.alternativa.negocio.AlternativaService;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.atividade.dominio.TipoResposta;

public class FragmentAtividadesCinema extends BaseFragment {
    private Atividade atividade = null;
    private List<Alternativa> alternativas;
    /**
     * Cleared and refilled in place on each reload, so the listeners capture a list that always
     * holds the items currently shown.
     */
    private List<Alternativa> alternativas_CX1 = new ArrayList<>();
    private Alternativa alternativa_criar = new Alternativa();
    private Alternativa alternativa_deletar = new Alternativa();

    /**
     * Item count from the last load, used for the button colour and passed to the add dialog.
     */
    private int contadorAlternativas_CX1;

    protected RecyclerView recyclerView;
    private AlternativaAdapter myRecyclerViewAdapter;
    private LinearLayoutManager mLayoutManager;

    private FloatingActionButton fab_video;

    public FragmentAtividadesCinema() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_criar_atividades_cinema, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewAlternativasVideo);
        mLayoutManager = new GridLayoutManager(getContext(), 1);
        setupRecyclerView(recyclerView, mLayoutManager);

        fab_video = (FloatingActionButton) view.findViewById(R.id.btFabAlternativasVideo);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments no activity is set and nothing is loaded.
        if (args != null) {
            atividade = (Atividade) args.getSerializable("atividade1");
            taskAlternativas();
        }
    }

    private void taskAlternativas() {
        // Clearing in place keeps the list object that the adapter and listeners already hold.
        alternativas_CX1.clear();

        try {
            alternativas = AlternativaService.getAlternativas(getContext(), atividade.getId());
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load shows no cards, rather than crashing on null or keeping stale ones.
            alternativas = new ArrayList<>();
        }

        // One extra pass past the end so that the adapter is set even when the list is empty
        for (int i = 0; i <= alternativas.size(); i++) {

            if (alternativas.size() > i) {
                alternativas_CX1.add(alternativas.get(i));
            }
            // Rebuilt on every pass, including the extra one. With two items, three adapters are
            // built in turn and the last shows both; with none, one adapter over an empty list
            // replaces the old one.
            myRecyclerViewAdapter = new AlternativaAdapter(getContext(), atividade, alternativas_CX1, onLongClickAlternativa(alternativas_CX1), onClickAlternativa(alternativas_CX1));

            recyclerView.setAdapter(myRecyclerViewAdapter);
            contadorAlternativas_CX1 = alternativas_CX1.size();
        }

        // The button is wired only for video answers; for other types it gets no listener here.
        if (atividade.getTipoResposta().equals(TipoResposta.VIDEO)) {
            setupFab(fab_video, TipoCaixaInteracao.CAIXA_INTERACAO_1, contadorAlternativas_CX1, TipoLayout.VIDEO);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }


    private void checkContFab(FloatingActionButton fab, int contAlternativas) {
        // Any existing video turns the button grey and none leaves it purple, so 0 gives purple
        // and 1 gives grey; only the colour changes, and the listener is still set.
        if (contAlternativas >= 1) {
            fab.setColorNormalResId(R.color.cinza);
        } else {
            fab.setColorNormalResId(R.color.roxo);
        }
    }


    /**
     * The count is captured when the button is set up, and each reload calls this again with the
     * fresh count.
     */
    private void setupFab(FloatingActionButton fab, final TipoCaixaInteracao tipoCaixaInteracao, final int contAlternativas, final TipoLayout tipoLayout) {
        checkContFab(fab, contAlternativas);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        fab.startAnimation(animation);

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // One instance is reused for every click, so its fields are overwritten before
                // each dialog opens.
                alternativa_criar.setIdAtividade(atividade.getId());
                alternativa_criar.setTipoCaixaInteracao(tipoCaixaInteracao);
                alternativa_criar.setContAlternativas(contAlternativas);
                AddAlternativaCinemaDialog.show(getFragmentManager(), alternativa_criar, tipoLayout, new AddAlternativaCinemaDialog.Callback() {
                    @Override
                    public void onAlternativaSaved() {
                        // Reloads the list and re-runs the button setup after a save.
                        taskAlternativas();
                    }
                });

            }

        });
    }


    /**
     * idx comes from the adapter and indexes the captured list, which is the one it displays.
     */
    private AlternativaAdapter.AlternativaOnLongClickListener onLongClickAlternativa(final List<Alternativa> alternativas_CX) {

        return new AlternativaAdapter.AlternativaOnLongClickListener() {
            @Override
            public void onLongClickAlternativa(View view, int idx) {
                alternativa_deletar = alternativas_CX.get(idx);
                DeletarAlternativaDialog.show(getFragmentManager(), alternativa_deletar, new DeletarAlternativaDialog.Callback() {
                    @Override
                    public void onAlternativaDeleted(Alternativa alternativa) {
                        Toast.makeText(getContext(), R.string.toast_deletar_alternativa, Toast.LENGTH_SHORT).show();
                        // Reloads from storage so the list and the button colour reflect the
                        // deletion.
                        taskAlternativas();
                    }
                });
            }
        };
    }

    /**
     * A tap plays the item rather than editing it: the item's content is handed to
     * IntentUtils.showVideo.
     */
    private AlternativaAdapter.AlternativaOnClickListener onClickAlternativa(final List<Alternativa> alternativas_CX) {

        return new AlternativaAdapter.AlternativaOnClickListener() {
            @Override
            public void onClickAlternativa(View view, int idx) {
                // A tap stores the item in the same field that the delete handler uses.
                alternativa_deletar = alternativas_CX.get(idx);

                IntentUtils.showVideo(getContext(), alternativa_deletar.getConteudo());

            }
        };
    }
}
