/*
 * Lists the alternatives saved for one activity in a three-column grid and offers floating buttons
 * to add audio or image alternatives to interaction box 1. onActivityCreated reads the activity
 * from the arguments and calls taskAlternativas. That method reloads the list from
 * AlternativaService, counts audio and image entries, rebuilds the adapter and reconfigures the
 * buttons. Each save or delete callback calls taskAlternativas again, so counts, button colours
 * and click handlers are refreshed after every change made here. A tap on an audio entry plays its
 * content, and a long press opens the delete dialog.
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
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import livroandroid.lib.fragment.BaseFragment;
import livroandroid.lib.utils.IntentUtils;

import elrevik.learn.R;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.alternativa.dominio.TipoCaixaInteracao;
import elrevik.learn.alternativa.gui.adapter.AlternativaAdapter;
import elrevik.learn.alternativa.gui.fragment.dialog.AddAlternativaKaraokeDialog;
import elrevik.learn.alternativa.gui.fragment.dialog.DeletarAlternativaDialog;
import elrevik.learn.alternativa.negocio.AlternativaService;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.atividade.dominio.TipoResposta;

public class FragmentAtividadesKaraoke extends BaseFragment {
    protected RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private AlternativaAdapter myRecyclerViewAdapter;
    private Atividade atividade;
    private List<Alternativa> alternativas;
    /**
     * This single list instance is handed to the adapter and to both click listeners, and
     * taskAlternativas clears and refills it in place, so an index coming from the adapter maps to
     * the current contents.
     */
    private List<Alternativa> alternativas_CX1 = new ArrayList<>();
    /**
     * Reused for every add dialog; each button click overwrites its activity id, box type and
     * counter before showing the dialog.
     */
    private Alternativa alternativa_criar = new Alternativa();
    /**
     * Holds whichever entry was last tapped or long-pressed; both listeners overwrite it.
     */
    private Alternativa alternativa_deletar = new Alternativa();
    private FloatingActionButton fab_audio;
    private FloatingActionsMenu fab_audio_menu;
    private FloatingActionButton fab_audio1;
    private FloatingActionButton fab_image;
    /**
     * These count the audio-bearing entries (AUDIO or AUDIO_IMAGE) and the IMAGEM entries found by
     * the last reload; they decide the button colours and are passed to the add dialog.
     */
    private int contadorAudio;
    private int contadorImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_criar_atividades_karaoke, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewAlternativasAudio);
        // Three columns; GridLayoutManager extends LinearLayoutManager, which is the type
        // setupRecyclerView accepts.
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        setupRecyclerView(recyclerView, mLayoutManager);
        fab_audio = (FloatingActionButton)view.findViewById(R.id.btFabAlternativasAudio);
        fab_audio_menu = (FloatingActionsMenu)view.findViewById(R.id.multiple_actions_karaoke);
        fab_audio1 = (FloatingActionButton) view.findViewById(R.id.btFabAlternativasAudioImage2);
        fab_image = (FloatingActionButton) view.findViewById(R.id.btFabAlternativasAudioImage1);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, atividade stays null and nothing is loaded.
        Bundle args = getArguments();
        if (args != null) {
            atividade = (Atividade) args.getSerializable("atividade1");
            taskAlternativas();
        }
    }

    /**
     * Counters and the shared list are reset first, so the repeated calls made after each dialog
     * do not accumulate entries or counts.
     */
    private void taskAlternativas() {
        contadorAudio=0;
        contadorImage=0;
        // Alternativas Caixa de interação 1
        alternativas_CX1.clear();

        try {
            alternativas = AlternativaService.getAlternativas(getContext(), atividade.getId());
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load shows no cards, rather than crashing on null or keeping stale ones.
            alternativas = new ArrayList<>();
        }
        // The inclusive bound runs one pass past the end, and the size guards skip adding and
        // counting on that pass, so an adapter is installed even for an empty list. For two
        // entries, i runs 0, 1, 2: entries are added at 0 and 1, and pass 2 only rebuilds the
        // adapter, whose final instance shows both.
        for (int i=0; i<=alternativas.size(); i++) {
            if(alternativas.size() >i) {
                alternativas_CX1.add(alternativas.get(i));
            }
            myRecyclerViewAdapter = new AlternativaAdapter(getContext(), atividade, alternativas_CX1, onLongClickAlternativa(alternativas_CX1), onClickAlternativa(alternativas_CX1));
            recyclerView.setAdapter(myRecyclerViewAdapter);
            if(alternativas.size() >i) {
                // Example: entries AUDIO_IMAGE, IMAGEM, IMAGEM give contadorAudio 1 and
                // contadorImage 2. A legend matching none of the three layouts is counted nowhere.
                if (alternativas.get(i).getLegendaConteudo().equals(TipoLayout.AUDIO_IMAGE.toString())) {
                    contadorAudio++;
                } else {
                    if (alternativas.get(i).getLegendaConteudo().equals(TipoLayout.IMAGEM.toString())) {
                        contadorImage++;
                    } else {
                        if (alternativas.get(i).getLegendaConteudo().equals(TipoLayout.AUDIO.toString()))
                            contadorAudio++;
                    }
                }
            }
        }

        // Response type AUDIO hides the menu and uses the single audio button; IMAGEM_AUDIO wires
        // the menu's audio and image buttons; any other type configures no button here.
        if(atividade.getTipoResposta().equals(TipoResposta.AUDIO)) {
            fab_audio_menu.setVisibility(View.GONE);
            setupFabAudio(fab_audio, TipoCaixaInteracao.CAIXA_INTERACAO_1, contadorAudio,TipoLayout.AUDIO,TipoLayout.AUDIO);
        } else {
            if(atividade.getTipoResposta().equals(TipoResposta.IMAGEM_AUDIO)) {
               setupFabAudio(fab_audio1, TipoCaixaInteracao.CAIXA_INTERACAO_1, contadorAudio,TipoLayout.AUDIO_IMAGE,TipoLayout.AUDIO);
               setupFabImage(fab_image, TipoCaixaInteracao.CAIXA_INTERACAO_1, contadorImage,TipoLayout.AUDIO_IMAGE,TipoLayout.IMAGEM);
            }
        }
    }

    /**
     * Fixed size tells RecyclerView that adapter changes do not resize the view itself.
     */
    private void setupRecyclerView(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }
    /**
     * A single audio entry is enough to grey the button; with none, it takes azul_k for the plain
     * AUDIO layout and azul_ki for the others. Only the colour changes, and the click handler is
     * still set.
     */
    private void checkContFabAudio(FloatingActionButton fab, TipoLayout tipoLayout ,int contAudio) {
        if(contAudio >=  1) {
           fab.setColorNormalResId(R.color.cinza);
        } else {
            if(tipoLayout.equals(TipoLayout.AUDIO)) {
                fab.setColorNormalResId(R.color.azul_k);
            } else {
                fab.setColorNormalResId(R.color.azul_ki);
            }
        }
    }
    /**
     * The image button turns grey from six images on; for example, five images keep azul_ki.
     */
    private void checkContFabImage(FloatingActionButton fab, int contImg) {
        if(contImg >=  6) {
            fab.setColorNormalResId(R.color.cinza);
        } else {
            fab.setColorNormalResId(R.color.azul_ki);
        }
    }
    /**
     * contAudio is captured as a final value at setup time, so the dialog receives the count of
     * the last reload. onAlternativaSaved calls taskAlternativas, which recounts and calls this
     * method again, and setOnClickListener then replaces the old listener with one holding the
     * fresh count.
     */
    private void setupFabAudio(FloatingActionButton fab, final TipoCaixaInteracao tipoCaixaInteracao, final int contAudio, final TipoLayout tipoLayoutPrincipal, final TipoLayout tipoLayoutSecundario) {
        checkContFabAudio(fab, tipoLayoutPrincipal, contAudio);
        Animation aniScaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        fab.startAnimation(aniScaleUp);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alternativa_criar.setIdAtividade(atividade.getId());
                alternativa_criar.setTipoCaixaInteracao(tipoCaixaInteracao);
                alternativa_criar.setContAudio(contAudio);
                AddAlternativaKaraokeDialog.show(getFragmentManager(), alternativa_criar, tipoLayoutPrincipal,tipoLayoutSecundario, new AddAlternativaKaraokeDialog.Callback() {
                    @Override
                    public void onAlternativaSaved() {
                        taskAlternativas();
                    }
                });
            }
        });
    }
    /**
     * Follows the same flow as setupFabAudio, but for images; the dialog is opened with
     * AUDIO_IMAGE and IMAGEM, and contImage is the count from the last reload.
     */
    private void setupFabImage(FloatingActionButton fab, final TipoCaixaInteracao tipoCaixaInteracao, final int contImage, final TipoLayout tipoLayoutPrincipal, final TipoLayout tipoLayoutSecundario) {
        checkContFabImage(fab_image, contImage);
        Animation aniScaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        fab.startAnimation(aniScaleUp);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alternativa_criar.setIdAtividade(atividade.getId());
                alternativa_criar.setTipoCaixaInteracao(tipoCaixaInteracao);
                alternativa_criar.setContImage(contImage);
                AddAlternativaKaraokeDialog.show(getFragmentManager(), alternativa_criar, TipoLayout.AUDIO_IMAGE,TipoLayout.IMAGEM, new AddAlternativaKaraokeDialog.Callback() {
                    @Override
                    public void onAlternativaSaved() {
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
                // idx indexes alternativas_CX1, the list the adapter displays, so the long-pressed
                // card is the one handed to the delete dialog.
                alternativa_deletar = alternativas_CX.get(idx);
                DeletarAlternativaDialog.show(getFragmentManager(), alternativa_deletar, new DeletarAlternativaDialog.Callback() {
                    @Override
                    public void onAlternativaDeleted(Alternativa alternativa) {
                        // After a confirmed delete, the list is reloaded so the grid and the
                        // counters drop the removed entry.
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
                // Only audio-bearing entries respond to a tap, and their content is handed to
                // IntentUtils.showVideo; image entries do nothing.
                if(alternativa_deletar.getLegendaConteudo().equals(TipoLayout.AUDIO.toString()) || alternativa_deletar.getLegendaConteudo().equals(TipoLayout.AUDIO_IMAGE.toString())) {
                    IntentUtils.showVideo(getContext(), alternativa_deletar.getConteudo());
                }
            }
        };
    }
}
