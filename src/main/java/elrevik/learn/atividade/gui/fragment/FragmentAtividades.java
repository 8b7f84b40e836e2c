/*
 * Shows the activities of one Jogo as a grid of AtividadeAdapter cards and opens the edit or
 * preview screen for the tapped card. The Jogo arrives as the serializable argument "jogo";
 * onActivityCreated stores it and loads the list. onResume loads the list again, so returning from
 * another screen shows current data. Each load fetches the list from AtividadeService and installs
 * a fresh adapter, and the click listeners read the same atividades field to turn an index back
 * into an Atividade.
 */
package elrevik.learn.atividade.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;
import java.util.ArrayList;

import livroandroid.lib.fragment.BaseFragment;

import elrevik.learn.R;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.gui.activity.CriarAtividadeActivity;
import elrevik.learn.atividade.gui.activity.PreviewAtividadeActivity;
import elrevik.learn.atividade.gui.adapter.AtividadeAdapter;
import elrevik.learn.atividade.negocio.AtividadeService;
import elrevik.learn.infraestrutura.gui.util.CheckDisplay;
import elrevik.learn.jogo.dominio.Jogo;

public class FragmentAtividades extends BaseFragment {
    private static final String TAG = "CanGameLearn";
    protected RecyclerView recyclerView;
    private AtividadeAdapter myRecyclerViewAdapter;
    private List<Atividade> atividades;
    private Jogo jogo;
    private Atividade atividade;
    private LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_atividades, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewAtividade);
        // A display measuring exactly 800 by 552 gets a two-column grid; every other size gets
        // three columns.
        if(CheckDisplay.getWidth(getContext())==800 && CheckDisplay.getHeight(getContext())==552){
            mLayoutManager = new GridLayoutManager(getContext(), 2);
        }else{
            mLayoutManager = new GridLayoutManager(getContext(), 3);
        }
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes to the items do not change the size of the RecyclerView
        // itself, so it can skip some layout passes.
        recyclerView.setHasFixedSize(true);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.jogo=(Jogo)args.getSerializable("jogo");
            taskAtividades();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // reload the list each time the screen returns
        if (jogo != null){
            taskAtividades();
        }
    }
    public void taskAtividades() {
        // Requires jogo to be set, since its id selects which activities are fetched. Each call
        // replaces both the list and the adapter rather than updating the old adapter.
        try {
            // On IOException the list is emptied, so the adapter shows no cards rather than
            // crashing on null or showing stale ones.
            this.atividades = AtividadeService.getAtividades(getContext(), jogo.getId());
        } catch (IOException e) {
            e.printStackTrace();
            this.atividades = new ArrayList<>();
        }

        myRecyclerViewAdapter = new AtividadeAdapter(getContext(), atividades, onClickEditAtividade(), onClickViewAtividade());
        recyclerView.setAdapter(myRecyclerViewAdapter);
    }
//**************** Edit e Info Atividades ************************
    private AtividadeAdapter.EditAtividadeOnClickListener onClickEditAtividade() {
        // The index comes from the adapter built over this.atividades, so it is meaningful only
        // while that list is the one on screen. An Atividade with no type opens nothing.
        return new AtividadeAdapter.EditAtividadeOnClickListener() {
            @Override
            public void onClickEditAtividade(View view, int idx) {
                atividade = atividades.get(idx);
                if(atividade.getTipoAtividade()!=null){
                    Intent intent = new Intent(getContext(),CriarAtividadeActivity.class);
                    // The whole Atividade object is passed under the "atividade" extra key.
                    intent.putExtra("atividade", atividade);
                    startActivity(intent);
                }
            }
        };
    }
    private AtividadeAdapter.ViewAtividadeOnClickListener onClickViewAtividade() {
        return new AtividadeAdapter.ViewAtividadeOnClickListener() {
            @Override
            public void onClickViewAtividade(View view, int idx) {
                // Uses the same lookup and null-type guard as the edit listener, but opens the
                // preview screen instead.
                atividade = atividades.get(idx);
                if(atividade.getTipoAtividade()!=null){
                    Intent intent = new Intent(getContext(),PreviewAtividadeActivity.class);
                    intent.putExtra("atividade", atividade);
                    startActivity(intent);
                }
            }
        };
    }

}
