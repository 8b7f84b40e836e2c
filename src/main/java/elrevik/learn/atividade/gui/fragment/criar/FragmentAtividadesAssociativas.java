/*
 * Builds the editor for an association activity, where alternatives sit in two boxes, each shown
 * as a grid. onCreateView binds the views and gives the second grid its layout. onActivityCreated
 * then reads the activity from the arguments, sizes the first grid by answer type and calls
 * taskAlternativas. That method loads the activity's alternatives, splits them by box, rebuilds
 * the adapters and wires the floating buttons for the answer type. The add dialog (opened from a
 * button) and the delete dialog (opened by a long press) both call taskAlternativas again, so the
 * screen reloads from storage after every change.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import livroandroid.lib.fragment.BaseFragment;

import elrevik.learn.R;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.alternativa.dominio.TipoCaixaInteracao;
import elrevik.learn.alternativa.gui.adapter.AlternativaAdapter;
import elrevik.learn.alternativa.gui.fragment.dialog.AddAlternativaAssociativaDialog;
import elrevik.learn.alternativa.gui.fragment.dialog.DeletarAlternativaDialog;
import elrevik.learn.alternativa.negocio.AlternativaService;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.infraestrutura.gui.util.CheckDisplay;

public class FragmentAtividadesAssociativas extends BaseFragment {
    /**
     * Holds the second box, which is hidden for textual answers.
     */
    private RelativeLayout layoutCaixaInteração2;
    private Atividade atividade = null;

    /**
     * Full list from the last load; the two lists below are its split by box and are cleared and
     * refilled in place on each reload.
     */
    private List<Alternativa> alternativas;
    private List<Alternativa> alternativas_CX1 = new ArrayList<>();
    private List<Alternativa> alternativas_CX2 = new ArrayList<>();

    /**
     * One instance reused for every add click; its fields are overwritten before each dialog
     * opens.
     */
    private Alternativa alternativa_criar = new Alternativa();
    private Alternativa alternativa_deletar = new Alternativa();

    /**
     * Item counts per box from the last load, used to colour each button and passed to the add
     * dialog.
     */
    private int contadorAlternativas_CX1, contadorAlternativas_CX2;

    protected RecyclerView recyclerView1, recyclerView2;
    private AlternativaAdapter myRecyclerViewAdapter1, myRecyclerViewAdapter2;
    private LinearLayoutManager mLayoutManager1, mLayoutManager2;

    private FloatingActionButton fab_esquerda, fab_direita;

    public FragmentAtividadesAssociativas() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_criar_atividades_associativas, container, false);

        layoutCaixaInteração2 = (RelativeLayout) view.findViewById(R.id.caixaInteração2);

        recyclerView1 = (RecyclerView) view.findViewById(R.id.recyclerViewAlternativas);
        recyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerViewAlternativas2);
        // The second grid's two columns do not depend on the answer type, so it is set up before
        // the arguments are read.
        mLayoutManager2 = new GridLayoutManager(getContext(), 2);
        setupRecyclerView(recyclerView2, mLayoutManager2);

        fab_esquerda= (FloatingActionButton) view.findViewById(R.id.btFabAlternativas);
        fab_direita = (FloatingActionButton) view.findViewById(R.id.btFabAlternativas2);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Assumes the bundle carries an activity under this key; without arguments nothing is
            // loaded at all.
            atividade = (Atividade) args.getSerializable("atividade1");

            // Textual answers get three columns; other types get one column when the display
            // reports exactly 800 by 552, otherwise two.
            if (atividade.getTipoResposta().equals(TipoResposta.TEXTUAL)) {
                mLayoutManager1 = new GridLayoutManager(getContext(), 3);
                setupRecyclerView(recyclerView1, mLayoutManager1);
            } else {
                if (CheckDisplay.getWidth(getContext()) == 800 && CheckDisplay.getHeight(getContext()) == 552) {
                    mLayoutManager1 = new GridLayoutManager(getContext(), 1);
                    setupRecyclerView(recyclerView1, mLayoutManager1);
                } else {
                    mLayoutManager1 = new GridLayoutManager(getContext(), 2);
                    setupRecyclerView(recyclerView1, mLayoutManager1);
                }
            }

            // Runs only after the first grid has its layout manager.
            taskAlternativas();
        }
    }

    private void taskAlternativas() {
        // Clearing in place keeps the same list objects that the existing adapters and long-press
        // listeners already reference.
        alternativas_CX1.clear();
        alternativas_CX2.clear();
        // The loop below sets the first box only when it has items, so an emptied box is reset
        // here.
        contadorAlternativas_CX1 = 0;
        // The first adapter is rebuilt only when box 1 has items, so if the box is now empty the
        // old adapter keeps the cleared list and must be told to redraw.
        if (myRecyclerViewAdapter1 != null) {
            myRecyclerViewAdapter1.notifyDataSetChanged();
        }

        try {
            alternativas = AlternativaService.getAlternativas(getContext(), atividade.getId());
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load shows no cards, rather than crashing on null or keeping stale ones.
            alternativas = new ArrayList<>();
        }

        // One extra pass past the end so that the second adapter is set even when the list is empty
        for (int i = 0; i <= alternativas.size(); i++) {

            // Anything not in box 1 goes to box 2. Example with [A in box 1, B in box 2]: i=0 adds
            // A and builds adapter 1, i=1 adds B and builds adapter 2, i=2 adds nothing but
            // rebuilds adapter 2 with count 1.
            if (alternativas.size() > i &&
                    alternativas.get(i).getTipoCaixaInteracao().equals(TipoCaixaInteracao.CAIXA_INTERACAO_1)) {
                alternativas_CX1.add(alternativas.get(i));
                // Rebuilt on every box-1 item; because the list instance is shared, the last one
                // built shows the whole box.
                myRecyclerViewAdapter1 = new AlternativaAdapter(getContext(), atividade, alternativas_CX1, onLongClickAlternativa(alternativas_CX1), null);

                recyclerView1.setAdapter(myRecyclerViewAdapter1);
                contadorAlternativas_CX1 = alternativas_CX1.size();
            } else {
                if (alternativas.size() > i) {
                    alternativas_CX2.add(alternativas.get(i));
                }
                myRecyclerViewAdapter2 = new AlternativaAdapter(getContext(), atividade, alternativas_CX2, onLongClickAlternativa(alternativas_CX2), null);

                recyclerView2.setAdapter(myRecyclerViewAdapter2);
                contadorAlternativas_CX2 = alternativas_CX2.size();
            }
        }

        // Each answer type sets the button icon and the kind of content its add dialog asks for:
        // photo or text.
        if (atividade.getTipoResposta().equals(TipoResposta.TEXTUAL)) {
            // Textual answers use only the first box, so only the left button is set up.
            layoutCaixaInteração2.setVisibility(View.GONE);
            fab_esquerda.setIcon(R.drawable.ic_photo_white);
            setupFab(fab_esquerda, TipoCaixaInteracao.CAIXA_INTERACAO_1, contadorAlternativas_CX1, TipoLayout.IMAGEM);

        } else if (atividade.getTipoResposta().equals(TipoResposta.MULTIPLA_ESCOLHA_IMG_IMG) ||
                atividade.getTipoResposta().equals(TipoResposta.ESCOLHA_UNICA_IMG_IMG)) {
            fab_esquerda.setIcon(R.drawable.ic_photo_white);
            fab_direita.setIcon(R.drawable.ic_photo_white);
            setupFab(fab_esquerda, TipoCaixaInteracao.CAIXA_INTERACAO_1, contadorAlternativas_CX1, TipoLayout.IMAGEM);
            setupFab(fab_direita, TipoCaixaInteracao.CAIXA_INTERACAO_2, contadorAlternativas_CX2, TipoLayout.IMAGEM);

        } else if (atividade.getTipoResposta().equals(TipoResposta.MULTIPLA_ESCOLHA_IMG_TXT) ||
                atividade.getTipoResposta().equals(TipoResposta.ESCOLHA_UNICA_IMG_TXT)) {
            fab_esquerda.setIcon(R.drawable.ic_photo_white);
            fab_direita.setIcon(R.drawable.ic_text_fields_white);
            setupFab(fab_esquerda, TipoCaixaInteracao.CAIXA_INTERACAO_1, contadorAlternativas_CX1, TipoLayout.IMAGEM);
            setupFab(fab_direita, TipoCaixaInteracao.CAIXA_INTERACAO_2, contadorAlternativas_CX2, TipoLayout.TEXTO);

        } else if (atividade.getTipoResposta().equals(TipoResposta.MULTIPLA_ESCOLHA_TXT_TXT) ||
                atividade.getTipoResposta().equals(TipoResposta.ESCOLHA_UNICA_TXT_TXT)) {
            fab_esquerda.setIcon(R.drawable.ic_text_fields_white);
            fab_direita.setIcon(R.drawable.ic_text_fields_white);
            setupFab(fab_esquerda, TipoCaixaInteracao.CAIXA_INTERACAO_1, contadorAlternativas_CX1, TipoLayout.TEXTO);
            setupFab(fab_direita, TipoCaixaInteracao.CAIXA_INTERACAO_2, contadorAlternativas_CX2, TipoLayout.TEXTO);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that changes in adapter content do not change its own size.
        recyclerView.setHasFixedSize(true);
    }


    private void checkContFab(FloatingActionButton fab, int contAlternativas) {
        // Three or more items turn the button grey, fewer turn it orange; only the colour changes,
        // and the click listener is set either way.
        if (contAlternativas >= 3) {
            fab.setColorNormalResId(R.color.cinza);
        } else {
            fab.setColorNormalResId(R.color.orange);
        }
    }


    /**
     * The count is captured when the button is set up; each reload calls this again and replaces
     * the listener, so the count stays in step.
     */
    private void setupFab(FloatingActionButton fab, final TipoCaixaInteracao tipoCaixaInteracao, final int contAlternativas, final TipoLayout tipoLayout) {
        checkContFab(fab, contAlternativas);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        fab.startAnimation(animation);

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alternativa_criar.setIdAtividade(atividade.getId());
                alternativa_criar.setTipoCaixaInteracao(tipoCaixaInteracao);
                alternativa_criar.setContAlternativas(contAlternativas);
                // The dialog receives the shared instance, already filled with this activity, this
                // box and the current count.
                AddAlternativaAssociativaDialog.show(getFragmentManager(), alternativa_criar, tipoLayout, new AddAlternativaAssociativaDialog.Callback() {
                    @Override
                    public void onAlternativaSaved() {
                        // Reloads everything after a save, including re-running setupFab with the
                        // new counts.
                        taskAlternativas();
                    }
                });

            }

        });
    }


    /**
     * Binds the listener to one box's list, so idx indexes that box and not the full list.
     */
    private AlternativaAdapter.AlternativaOnLongClickListener onLongClickAlternativa(final List<Alternativa> alternativas_CX) {

        return new AlternativaAdapter.AlternativaOnLongClickListener() {
            @Override
            public void onLongClickAlternativa(View view, int idx) {
                // The list is the live one refilled by taskAlternativas, so idx refers to the
                // items currently shown.
                alternativa_deletar = alternativas_CX.get(idx);
                DeletarAlternativaDialog.show(getFragmentManager(), alternativa_deletar, new DeletarAlternativaDialog.Callback() {
                    @Override
                    public void onAlternativaDeleted(Alternativa alternativa) {
                        Toast.makeText(getContext(), R.string.toast_deletar_alternativa, Toast.LENGTH_SHORT).show();
                        // Reloads from storage so both boxes and the button colours reflect the
                        // deletion.
                        taskAlternativas();
                    }
                });
            }
        };
    }
}
