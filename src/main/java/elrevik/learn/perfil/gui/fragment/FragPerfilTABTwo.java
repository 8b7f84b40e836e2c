/*
 * Lists the results of the profile given in the "perfil" argument, in reverse of the order
 * ResultadoService returns them. onCreateView prepares the RecyclerView and onActivityCreated
 * loads the list into it. Tapping a row opens DetalhesDialog for that result, and closing the
 * dialog runs the load again, installing a fresh adapter over a newly read list.
 */
package elrevik.learn.perfil.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import livroandroid.lib.fragment.BaseFragment;

import elrevik.learn.R;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.resultado.dominio.Resultado;
import elrevik.learn.resultado.gui.adapter.ResultadoAdapter;
import elrevik.learn.resultado.gui.fragment.DetalhesDialog;
import elrevik.learn.resultado.negocio.ResultadoService;

public class FragPerfilTABTwo extends BaseFragment {

    private Perfil perfil;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<Resultado> resultados;
    private Resultado resultado;

    private static final String TAG = "FragPerfilTABTwo" ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + TAG);
        View view = inflater.inflate(R.layout.frag_perfil_tab_two, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // setHasFixedSize tells the RecyclerView that adapter content changes do not change its
        // own size, so it can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        return view;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            perfil = (Perfil) arg.getSerializable("perfil");
            // Without arguments no adapter is ever set and the list stays empty.
            taskResultados();
        }
    }


    private void taskResultados() {

        //Recuperar todos os resultados do perfil.
        try {
            // Reversed in place, and the same list goes to the adapter, so a click index maps
            // straight into resultados. If loading throws, resultados is empty.
            resultados = ResultadoService.getResultados(getContext(), perfil.getId());
            Collections.reverse(resultados);

        } catch (IOException e) {
            e.printStackTrace();
            resultados = new ArrayList<>();
        }
        recyclerView.setAdapter(new ResultadoAdapter(getContext(), resultados, onClickResultado()));
    }


    /**
     * Returns a new listener on each call, so every adapter built by taskResultados gets its own.
     */
    private ResultadoAdapter.ResultadoOnClickListener onClickResultado() {
        return new ResultadoAdapter.ResultadoOnClickListener() {
            @Override
            public void onClickResultado(View view, int idx) {
                // The clicked result is kept in the resultado field as well as being passed to the
                // dialog.
                resultado = resultados.get(idx);
                Log.d(TAG, String.valueOf(idx));
                Log.d(TAG, String.valueOf(resultado.getStringDetalhes()));
                DetalhesDialog.show(getActivity().getSupportFragmentManager(), resultado, new DetalhesDialog.Callback() {
                    @Override
                    public void onDetalhesDialogClosed() {
                        Log.d(TAG, "DetalhesDialog");
                        // Reloading on close re-reads the results and replaces the adapter, so
                        // changes made from the dialog show up in the list.
                        taskResultados();
                    }
                });
            }
        };
    }



}
