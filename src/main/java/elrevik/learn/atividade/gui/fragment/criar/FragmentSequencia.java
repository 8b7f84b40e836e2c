/*
 * Shows the alternatives of a sequence activity in a three-column grid and offers four floating
 * buttons to add text, audio, image or video alternatives. onActivityCreated reads the activity
 * from the arguments and calls taskAlternativas. That method loads the alternatives, rebuilds the
 * adapter and flags which content kinds already exist; for SEQUENCIA activities it also colors and
 * wires the buttons. Each save or delete dialog calls taskAlternativas again, so the list, the
 * flags and the button listeners are rebuilt after every change. The list alternativas_CX1 and the
 * Alternativa in alternativa_criar are reused across these reloads rather than recreated.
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
import elrevik.learn.alternativa.gui.fragment.dialog.AddAlternativaSequenciaDialog;
import elrevik.learn.alternativa.gui.fragment.dialog.DeletarAlternativaDialog;
import elrevik.learn.alternativa.negocio.AlternativaService;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.atividade.dominio.TipoResposta;

public class FragmentSequencia extends BaseFragment {
    private FloatingActionButton fab_audio, fab_text, fab_image, fab_video;
    private Atividade atividade;
    /**
     * Despite the names these hold flags, not counts: taskAlternativas resets them to 0 and sets
     * one to 1 when at least one alternative of that kind exists, so three text items still give
     * contTexto 1.
     */
    private int contTexto, contAudio, contVideo, contImage;

    /**
     * Referência para o recyclerview
     */
    protected RecyclerView recyclerView;
    /**
     * Gerenciador de layout
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Adaptador
     */
    private AlternativaAdapter myRecyclerViewAdapter;

    /**
     * Whole result of the last AlternativaService load; replaced on each reload and set to an
     * empty list when loading fails.
     */
    private List<Alternativa> alternativas;
    /**
     * The same list instance is handed to every adapter and to both click listeners, so it is
     * cleared and refilled in place on reload and listener indices resolve against its current
     * contents.
     */
    private List<Alternativa> alternativas_CX1 = new ArrayList<Alternativa>();

    /**
     * Single draft object reused by all four buttons: a click overwrites only the activity id, the
     * box type and that button's own cont field, so cont values set by earlier clicks on other
     * buttons stay on it.
     */
    private Alternativa alternativa_criar = new Alternativa();
    /**
     * Holds the last alternative that was long-pressed or tapped; both listeners write it.
     */
    private Alternativa alternativa_deletar =  new Alternativa();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_criar_sequencia, container, false);
        // Layout manager
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSequencia);
        // GridLayoutManager extends LinearLayoutManager, which is why it fits the mLayoutManager
        // field; 3 is the column count.
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        setupRecyclerView(recyclerView, mLayoutManager);



        // The buttons are only looked up here; their colors and listeners are set later by
        // taskAlternativas, so they do nothing until an activity has been loaded.
        fab_audio = (FloatingActionButton)view.findViewById(R.id.btFabAlternativasAudio);
        fab_text = (FloatingActionButton)view.findViewById(R.id.btFabAlternativasTexto);
        fab_image = (FloatingActionButton)view.findViewById(R.id.btFabAlternativasImage);
        fab_video = (FloatingActionButton)view.findViewById(R.id.btFabAlternativasVideo);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pega o parâmetro
        Bundle args = getArguments();
        // Without arguments no activity is read and taskAlternativas never runs, leaving the grid
        // without an adapter and the buttons unwired.
        if (args != null) {
            // Lê a atividade que vem por parâmetro
            atividade = (Atividade) args.getSerializable("atividade1");

            // Executa a task para carregar os dados
            taskAlternativas();
        }
    }

    /**
     * Reloads everything from storage; it must run after onCreateView because it uses recyclerView
     * and the buttons, and after atividade is set because it reads its id and response type.
     */
    private void taskAlternativas() {
            // Clearing and resetting first matters because this method is re-entered from dialog
            // callbacks; without it items and flags from the previous load would remain.
            alternativas_CX1.clear();
            contAudio = 0;
            contTexto = 0;
            contVideo = 0;
            contImage = 0 ;

        try {
            alternativas = AlternativaService.getAlternativas(getContext(), atividade.getId());
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load shows no cards, rather than crashing on null or keeping stale ones.
            alternativas = new ArrayList<>();
        }


        // The bound is <= so the loop runs size+1 times: with an empty result it still runs once
        // for i = 0 and installs an adapter over the empty list. For two items it adds item 0 and
        // sets an adapter, adds item 1 and sets another, then sets a third with both; the adapter
        // set last holds every item.
        for(int i =0; i<=alternativas.size(); i++) {

            // Guards the extra final pass, where i equals size and get(i) would throw.
            if(alternativas.size()>i) {
                alternativas_CX1.add(alternativas.get(i));
            }
            myRecyclerViewAdapter = new AlternativaAdapter(getContext(), atividade, alternativas_CX1, onLongClickAlternativa(alternativas_CX1), onClickAlternativa(alternativas_CX1));
            recyclerView.setAdapter(myRecyclerViewAdapter);

            if(alternativas.size()>i) {
                // Matches the legend text against the enum names, so legendaConteudo must not be
                // null; any value other than TEXTO, AUDIO or VIDEO, including unknown legends,
                // counts as an image.
                if (alternativas.get(i).getLegendaConteudo().equals(TipoLayout.TEXTO.toString())) {
                    contTexto = 1;
                } else if (alternativas.get(i).getLegendaConteudo().equals(TipoLayout.AUDIO.toString())) {
                    contAudio = 1;
                } else if (alternativas.get(i).getLegendaConteudo().equals(TipoLayout.VIDEO.toString())) {
                    contVideo = 1;
                } else {
                    contImage = 1;
                }
            }
        }

        // For other response types the buttons are neither recolored nor given listeners.
        if (atividade.getTipoResposta().equals(TipoResposta.SEQUENCIA)) {
            // Each flag is passed by value and captured by the listener, so a button reflects this
            // load until the next reload replaces its listener.
            setupFabImage(fab_image, TipoCaixaInteracao.CAIXA_INTERACAO_1, contImage, TipoLayout.IMAGEM);
            setupFabTexto(fab_text, TipoCaixaInteracao.CAIXA_INTERACAO_1, contTexto, TipoLayout.TEXTO);
            setupFabAudio(fab_audio, TipoCaixaInteracao.CAIXA_INTERACAO_1, contAudio, TipoLayout.AUDIO);
            setupFabVideo(fab_video, TipoCaixaInteracao.CAIXA_INTERACAO_1, contVideo, TipoLayout.VIDEO);
        }
    }

    /**
     * Configura o recyclerview
     */
    private void setupRecyclerView(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that item changes do not alter the size of the view itself, so it can
        // skip relaying it out.
        recyclerView.setHasFixedSize(true);
    }


    /**
     * Pinta o fab de cinza se já existe alternativa do tipo, senão de laranja
     */
    private void checkContFab(FloatingActionButton fab, int contImg) {
        if (contImg >= 1) {
            fab.setColorNormalResId(R.color.cinza);
        } else {
            fab.setColorNormalResId(R.color.orange);
        }
    }



    /**
     * Colors the image button by its flag, replays the scale_up animation on every reload and
     * installs a listener that fills the shared draft and opens the add dialog; a successful save
     * reloads the fragment, which calls this method again.
     */
    private void setupFabImage(FloatingActionButton fab, final TipoCaixaInteracao tipoCaixaInteracao, final int contImage, final TipoLayout tipoLayout) {
        checkContFab(fab,contImage);

        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.scale_up);

        fab.startAnimation(animation);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alternativa_criar.setIdAtividade(atividade.getId());
                alternativa_criar.setTipoCaixaInteracao(tipoCaixaInteracao);
                // Value captured at setup time: 1 if an image alternative existed at the last
                // load, otherwise 0.
                alternativa_criar.setContImage(contImage);
                AddAlternativaSequenciaDialog.show(getFragmentManager(), alternativa_criar, tipoLayout,  new AddAlternativaSequenciaDialog.Callback() {
                    @Override
                    public void onSequenciaSaved() {
                        FragmentSequencia.this.taskAlternativas();
                    }
                });
            }
        });


    }



    /**
     * Same flow as setupFabImage, but records the text flag through setContTexto.
     */
    private void setupFabTexto(FloatingActionButton fab, final TipoCaixaInteracao tipoCaixaInteracao, final int contTexto, final TipoLayout tipoLayout) {
        checkContFab(fab,contTexto);

        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.scale_up);

        fab.startAnimation(animation);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alternativa_criar.setIdAtividade(atividade.getId());
                alternativa_criar.setTipoCaixaInteracao(tipoCaixaInteracao);
                alternativa_criar.setContTexto(contTexto);
                AddAlternativaSequenciaDialog.show(getFragmentManager(), alternativa_criar, tipoLayout, new AddAlternativaSequenciaDialog.Callback() {
                    @Override
                    public void onSequenciaSaved() {
                        FragmentSequencia.this.taskAlternativas();
                    }
                });
            }
        });


    }

    /**
     * Same flow as setupFabImage, recording the audio flag through setContAudio.
     */
    private void setupFabAudio(FloatingActionButton fab, final TipoCaixaInteracao tipoCaixaInteracao, final int contAudio, final TipoLayout tipoLayout) {
        checkContFab(fab,contAudio);

        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.scale_up);

        fab.startAnimation(animation);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alternativa_criar.setIdAtividade(atividade.getId());
                alternativa_criar.setTipoCaixaInteracao(tipoCaixaInteracao);
                alternativa_criar.setContAudio(contAudio);
                AddAlternativaSequenciaDialog.show(getFragmentManager(), alternativa_criar, tipoLayout, new AddAlternativaSequenciaDialog.Callback() {
                    @Override
                    public void onSequenciaSaved() {
                        FragmentSequencia.this.taskAlternativas();
                    }
                });
            }
        });
    }

    /**
     * Same flow as setupFabImage, recording the video flag through setContVideo.
     */
    private void setupFabVideo(FloatingActionButton fab, final TipoCaixaInteracao tipoCaixaInteracao, final int contVideo, final TipoLayout tipoLayout) {
        checkContFab(fab,contVideo);

        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.scale_up);

        fab.startAnimation(animation);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alternativa_criar.setIdAtividade(atividade.getId());
                alternativa_criar.setTipoCaixaInteracao(tipoCaixaInteracao);
                alternativa_criar.setContVideo(contVideo);
                AddAlternativaSequenciaDialog.show(getFragmentManager(), alternativa_criar, tipoLayout, new AddAlternativaSequenciaDialog.Callback() {
                    @Override
                    public void onSequenciaSaved() {
                        FragmentSequencia.this.taskAlternativas();
                    }
                });
            }
        });
    }

    /**
     * Builds the long-press listener: idx is looked up in the shared list and the item is offered
     * for deletion; after a confirmed delete a toast is shown and the list is reloaded.
     */
    private AlternativaAdapter.AlternativaOnLongClickListener onLongClickAlternativa(final List<Alternativa> alternativas_CX) {
        return new AlternativaAdapter.AlternativaOnLongClickListener() {
            @Override
            public void onLongClickAlternativa(View view, int idx) {
                alternativa_deletar =  alternativas_CX.get(idx);

                DeletarAlternativaDialog.show(getFragmentManager(), alternativa_deletar,new DeletarAlternativaDialog.Callback() {
                    @Override
                    public void onAlternativaDeleted(Alternativa alternativa) {
                        Toast.makeText(getContext(), R.string.toast_deletar_alternativa, Toast.LENGTH_SHORT).show();
                        FragmentSequencia.this.taskAlternativas();
                    }
                });
            }
        };
    }

    /**
     * Only audio and video alternatives react to a tap: their conteudo goes to
     * IntentUtils.showVideo for both kinds, while text and image taps do nothing.
     */
    private AlternativaAdapter.AlternativaOnClickListener onClickAlternativa(final List<Alternativa> alternativas_CX) {
        return new AlternativaAdapter.AlternativaOnClickListener() {
            @Override
            public void onClickAlternativa(View view, int idx) {
                alternativa_deletar =  alternativas_CX.get(idx);
                if(alternativa_deletar.getLegendaConteudo().equals(TipoLayout.AUDIO.toString()) || alternativa_deletar.getLegendaConteudo().equals(TipoLayout.VIDEO.toString())) {
                    IntentUtils.showVideo(getContext(), alternativa_deletar.getConteudo());
                }
            }
        };
    }

}
