/*
 * Lists the routine entries saved for one activity in a three-column grid. For activities whose
 * response type is ROTINA, it offers four floating buttons that add an image, audio, video or text
 * entry to interaction box 1. onActivityCreated reads the activity from the arguments and calls
 * taskAlternativas, which reloads from AlternativaService, rebuilds the adapter and wires the
 * buttons. Save and delete callbacks call taskAlternativas again, so the grid follows each change.
 * A tap plays audio or video entries, and a long press opens the delete dialog.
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
import elrevik.learn.alternativa.gui.fragment.dialog.AddAlternativaRotinaDialog;
import elrevik.learn.alternativa.gui.fragment.dialog.DeletarAlternativaDialog;
import elrevik.learn.alternativa.negocio.AlternativaService;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.atividade.dominio.TipoResposta;

public class FragmentRotina extends BaseFragment {

    protected RecyclerView recyclerView;

    private LinearLayoutManager mLayoutManager;
    private AlternativaAdapter myRecyclerViewAdapter;
    private Atividade atividade;
    private List<Alternativa> alternativas;
    /**
     * Shared with the adapter and both listeners and refilled in place on every reload, so adapter
     * indexes stay aligned with it.
     */
    private List<Alternativa> alternativas_CX1 = new ArrayList<>();
    /**
     * Reused by every button; each click overwrites its activity id and box type before opening
     * the dialog.
     */
    private Alternativa alternativa_criar = new Alternativa();
    private Alternativa alternativa_deletar = new Alternativa();
    private FloatingActionButton fab_text;
    private FloatingActionButton fab_image;
    private FloatingActionButton fab_audio;
    private FloatingActionButton fab_video;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_criar_rotina, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewRotinas);
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        setupRecyclerView(recyclerView, mLayoutManager);

        fab_audio = (FloatingActionButton)view.findViewById(R.id.btFabAlternativasAudio);
        fab_text = (FloatingActionButton)view.findViewById(R.id.btFabAlternativasTexto);
        fab_image = (FloatingActionButton)view.findViewById(R.id.btFabAlternativasImage);
        fab_video= (FloatingActionButton)view.findViewById(R.id.btFabAlternativasVideo);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, nothing is loaded and atividade stays null.
            atividade = (Atividade) args.getSerializable("atividade1");
            taskAlternativas();
        }
    }

    /**
     * Clearing first keeps repeated reloads from duplicating entries.
     */
    private void taskAlternativas() {
        // Alternativas Caixa de interação 1
        alternativas_CX1.clear();

        try {
            alternativas = AlternativaService.getAlternativas(getContext(), atividade.getId());
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load shows no cards, rather than crashing on null or keeping stale ones.
            alternativas = new ArrayList<>();
        }
        // Runs size + 1 passes, and the guard skips adding on the last one, which still installs
        // an adapter, so an empty list gives an empty grid. Only the last adapter built stays set;
        // for three entries it is the fourth one built and shows all three.
        for (int i=0; i<=alternativas.size(); i++) {
            if(alternativas.size() >i) {
                alternativas_CX1.add(alternativas.get(i));
            }
            myRecyclerViewAdapter = new AlternativaAdapter(getContext(), atividade, alternativas_CX1, onLongClickAlternativa(alternativas_CX1), onClickAlternativa(alternativas_CX1));
            recyclerView.setAdapter(myRecyclerViewAdapter);
        }

        // Buttons get handlers only for ROTINA; for any other response type they are left as
        // inflated.
        if(atividade.getTipoResposta().equals(TipoResposta.ROTINA)) {
            // The four buttons differ only in the layout type they hand to the dialog.
            setupFab(fab_image, TipoCaixaInteracao.CAIXA_INTERACAO_1, TipoLayout.IMAGEM);
            setupFab(fab_audio, TipoCaixaInteracao.CAIXA_INTERACAO_1, TipoLayout.AUDIO);
            setupFab(fab_video, TipoCaixaInteracao.CAIXA_INTERACAO_1, TipoLayout.VIDEO);
            setupFab(fab_text, TipoCaixaInteracao.CAIXA_INTERACAO_1, TipoLayout.TEXTO);
        }
    }

    /**
     * Accepts the grid from onCreateView because GridLayoutManager extends LinearLayoutManager.
     */
    private void setupRecyclerView(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

    /**
     * This runs again on every reload, and setOnClickListener replaces the previous handler, so
     * buttons do not stack listeners; onRotinaSaved triggers that reload.
     */
    private void setupFab(FloatingActionButton fab, final TipoCaixaInteracao tipoCaixaInteracao, final TipoLayout tipoLayout) {
        Animation aniScaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        fab.startAnimation(aniScaleUp);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alternativa_criar.setIdAtividade(atividade.getId());
                alternativa_criar.setTipoCaixaInteracao(tipoCaixaInteracao);
                AddAlternativaRotinaDialog.show(getFragmentManager(), alternativa_criar, tipoLayout, new AddAlternativaRotinaDialog.Callback() {
                    @Override
                    public void onRotinaSaved() {
                        taskAlternativas();
                    }
                });
            }
        });
    }

    private AlternativaAdapter.AlternativaOnLongClickListener onLongClickAlternativa(final List<Alternativa> alternativas_CX) {
        return new AlternativaAdapter.AlternativaOnLongClickListener() {
            @Override
            public void onLongClickAlternativa(View view, int idx) {
                // idx refers to alternativas_CX1 as displayed, so the pressed card is what goes to
                // the delete dialog; the toast and the reload run only from the dialog's deleted
                // callback.
                alternativa_deletar = alternativas_CX.get(idx);
                DeletarAlternativaDialog.show(getFragmentManager(), alternativa_deletar, new DeletarAlternativaDialog.Callback() {
                    @Override
                    public void onAlternativaDeleted(Alternativa alternativa) {
                        Toast.makeText(getContext(), R.string.toast_deletar_alternativa, Toast.LENGTH_SHORT).show();
                        taskAlternativas();
                    }
                });
            }
        };
    }

    private AlternativaAdapter.AlternativaOnClickListener onClickAlternativa(final List<Alternativa> alternativas_CX) {
        return new AlternativaAdapter.AlternativaOnClickListener() {
            @Override
            public void onClickAlternativa(View view, int idx) {
                alternativa_deletar = alternativas_CX.get(idx);
                // Audio and video entries open their content through IntentUtils.showVideo; image
                // and text entries ignore a tap.
                if(alternativa_deletar.getLegendaConteudo().equals(TipoLayout.AUDIO.toString()) || alternativa_deletar.getLegendaConteudo().equals(TipoLayout.VIDEO.toString())) {
                    IntentUtils.showVideo(getContext(), alternativa_deletar.getConteudo());
                }
            }
        };
    }
}
