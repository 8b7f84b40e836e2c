/*
 * Shows, full screen, the activities of one game, identified by idJogo, in a grid; each can be
 * opened for editing or for preview. show() stores idJogo in the arguments and adds the fragment
 * into android.R.id.content under the tag "show_atividades", on the back stack. onCreateView makes
 * its toolbar the activity's action bar and sets up the grid. onActivityCreated reads idJogo and
 * loads the list synchronously, then binds an AtividadeAdapter whose two click listeners index
 * into that same list. The menu offers one close item.
 */
package elrevik.learn.resultado.gui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.gui.activity.CriarAtividadeActivity;
import elrevik.learn.atividade.gui.activity.PreviewAtividadeActivity;
import elrevik.learn.atividade.gui.adapter.AtividadeAdapter;
import elrevik.learn.atividade.negocio.AtividadeService;
import elrevik.learn.infraestrutura.gui.util.CheckDisplay;

public class ShowAtividadesDialog extends DialogFragment {

    public interface Callback {
        void onShowAtividadesDialog();
    }

    private static final String TAG = "ShowAtividadesDialog";
    private Callback callback;
    private Toolbar toolbar;
    private LinearLayoutManager mLayoutManager;
    private AtividadeAdapter myRecyclerViewAdapter;
    private List<Atividade> atividades;
    /**
     * Read from the arguments in onActivityCreated and used as the key for loading.
     */
    private long idJogo;
    /**
     * The item most recently clicked in either listener, sent as an extra to the started activity.
     */
    private Atividade atividade;
    protected RecyclerView recyclerView;

    public static void show(FragmentManager fm, long idJogo, Callback callback) {
        ShowAtividadesDialog frag = new ShowAtividadesDialog();
        frag.callback = callback;
        // idJogo goes into the arguments, so a recreated dialog loads the same game.
        Bundle args = new Bundle();
        args.putLong("idJogo", idJogo);
        frag.setArguments(args);

        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.add(android.R.id.content, frag, "show_atividades");
        // This lookup does not see the fragment being added, because the transaction is not yet
        // committed. It finds one from an earlier committed show() and removes it in the same
        // transaction, so only the new instance remains.
        Fragment prev = fm.findFragmentByTag("show_atividades");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_atividades_dialog, container, false);
        setHasOptionsMenu(true);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("Visualizador de Atividades");
        toolbar.setBackgroundColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewAtividadesDialog);
        // The grid gets 3 columns only when CheckDisplay reports exactly 800 by 552, and 4 columns
        // for every other size.
        if (CheckDisplay.getWidth(getContext()) == 800 && CheckDisplay.getHeight(getContext()) == 552) {
            mLayoutManager = new GridLayoutManager(getContext(), 3);
        } else {
            mLayoutManager = new GridLayoutManager(getContext(), 4);
        }
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This tells RecyclerView that adapter changes do not alter its own size, so it can skip a
        // relayout of itself on each change.
        recyclerView.setHasFixedSize(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so recyclerView already refers to this fragment's view.
        idJogo = getArguments().getLong("idJogo");
        taskShowAtividades();
    }

    private void taskShowAtividades() {

        try {
            // On IOException, atividades keeps its previous value, null on the first load, and
            // that value is still passed to the adapter below.
            atividades = AtividadeService.getAtividades(getContext(), idJogo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both listeners read the atividades field at click time, so idx is a position in the list
        // the adapter was built with, as long as no reload has replaced it.
        myRecyclerViewAdapter = new AtividadeAdapter(getContext(), atividades, onClickEditAtividade(), onClickViewAtividade());
        recyclerView.setAdapter(myRecyclerViewAdapter);
    }

    private AtividadeAdapter.EditAtividadeOnClickListener onClickEditAtividade() {
        return new AtividadeAdapter.EditAtividadeOnClickListener() {
            @Override
            public void onClickEditAtividade(View caller, int idx) {
                // Activities whose type is null are ignored; any other one is passed whole in the
                // Intent to the editor.
                atividade = atividades.get(idx);
                if (atividade.getTipoAtividade() != null) {
                    Intent intent = new Intent(getContext(), CriarAtividadeActivity.class);
                    intent.putExtra("atividade", atividade);
                    startActivity(intent);
                }
            }
        };
    }

    private AtividadeAdapter.ViewAtividadeOnClickListener onClickViewAtividade() {
        return new AtividadeAdapter.ViewAtividadeOnClickListener() {
            @Override
            public void onClickViewAtividade(View caller, int idx) {
                // Same lookup and null-type rule as the edit listener, but it opens the preview
                // screen instead.
                atividade = atividades.get(idx);
                if (atividade.getTipoAtividade() != null) {
                    Intent intent = new Intent(getContext(), PreviewAtividadeActivity.class);
                    intent.putExtra("atividade", atividade);
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops the activity's own items, so the toolbar shows only this dialog's
        // menu.
        menu.clear();
        inflater.inflate(R.menu.menu_show_atividade, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the close item is handled here; it dismisses the dialog and reports the item as
        // consumed.
        boolean value;
        int id = item.getItemId();
        if (id == R.id.action_close_show_atividade) {
            dismiss();
            value = true;
        } else {
            value = super.onOptionsItemSelected(item);
        }
        return value;
    }
}
