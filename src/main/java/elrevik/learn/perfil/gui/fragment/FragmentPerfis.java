/*
 * Shows the list of profiles in a RecyclerView with a search box and a floating action menu, and
 * puts the selected profile's details in a right-hand pane when the layout has one. Lists come
 * from PerfilService, either all profiles in reversed order or the results of a LIKE search, and
 * each load builds a new SwipePerfilAdapter with the same tap and delete listeners. The selected
 * row index is kept in Prefs under "mPositionPerfil", which loading, tapping, deleting and adding
 * all read or reset. The add dialogs opened from the menu reload the list when they save.
 */
package elrevik.learn.perfil.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import livroandroid.lib.fragment.BaseFragment;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.gui.activity.HelpPerfilActivity;
import elrevik.learn.jogo.util.DividerItemDecoration;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.perfil.gui.adapter.SwipePerfilAdapter;
import elrevik.learn.perfil.negocio.PerfilService;
import elrevik.learn.responsavel.gui.fragment.AddResponsavelDialog;

public class FragmentPerfis extends BaseFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private static final String TAG = "FragmentPerfis";
    protected RecyclerView recyclerView;
    private SearchView searchView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds whatever list the adapter shows: all profiles after taskPerfis, or the latest search
     * results after showResults, so row indexes from the adapter refer to it.
     */
    private List<Perfil> perfis;
    private Perfil perfil;
    private SwipePerfilAdapter myRecyclerViewAdapter;
    private FloatingActionButton action_new;
    private FloatingActionsMenu fabMenu;
    private TextView label;
    private LinearLayout frameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfis, container, false);

        setHasOptionsMenu(true);

        searchView = view.findViewById(R.id.completionView);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        recyclerView = view.findViewById(R.id.recyclerView);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        setFabCriar(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The saved selection survives only when the Prefs flag "fromResultadoDialog" is true;
        // otherwise the selection restarts at row 0 each time the fragment's activity is created.
        if(!Prefs.getBoolean(getContext(), "fromResultadoDialog")){
            Prefs.setInteger(getContext(), "mPositionPerfil", 0);
        }

        taskPerfis();
    }

    public void updatePerfis(){
        taskPerfis();
    }

    /**
     * Reloads all profiles and rebuilds the adapter. The DAO order is reversed, so the last row
     * returned by the database appears first. A read failure is printed and shown as an empty list
     * instead of keeping the old one.
     */
    private void taskPerfis(){
        try {
            perfis = PerfilService.getPerfis(getContext());

            Collections.reverse(perfis);
        } catch (IOException e) {
            e.printStackTrace();
            perfis = new ArrayList<>();
        }

        myRecyclerViewAdapter = new SwipePerfilAdapter(getContext(), perfis, onClickPerfil(), onClickPerfilDelete());
        recyclerView.setAdapter(myRecyclerViewAdapter);

        // With profiles loaded, the saved index is shown. With none, or on a read failure, an
        // empty details fragment (no arguments) replaces the right pane, where the layout has one.
        if (perfis != null && !perfis.isEmpty() && getActivity() != null) {
            setViewPerfis(Prefs.getInteger(getContext(), "mPositionPerfil"));
        }else if (getActivity().findViewById(R.id.layoutDireita) != null) {
            FragmentPerfilDetalhes fragmentPerfilDetalhes = new FragmentPerfilDetalhes();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.layoutDireita, fragmentPerfilDetalhes);
            ft.commit();
        }
    }

    /**
     * Marks the row in the adapter, remembers its profile in perfil and opens its details.
     * pos_perfil must index into perfis, or List.get throws.
     */
    private void setViewPerfis(int pos_perfil) {
        myRecyclerViewAdapter.setSelected(pos_perfil);
        perfil = perfis.get(pos_perfil);
        visualizarDetalhes(perfil);
    }


    private SwipePerfilAdapter.PerfilOnClickListener onClickPerfil() {
        return new SwipePerfilAdapter.PerfilOnClickListener() {
            public void onClickPerfil(View view, int idx) {
                // The index is into the list currently shown, which after a search is the filtered
                // results; it is saved so a later reload can restore the selection.
                Prefs.setInteger(getContext(), "mPositionPerfil", idx);
                setViewPerfis(Prefs.getInteger(getContext(), "mPositionPerfil"));
            }
        };
    }

    private SwipePerfilAdapter.DeletePerfilOnClickListener onClickPerfilDelete() {
        return new SwipePerfilAdapter.DeletePerfilOnClickListener() {
            public void onClickDeletePerfil(View view, int idx) {
                // Kept so the dialog knows which profile to delete; both outcomes reload the list
                // so the rows match the database.
                perfil = perfis.get(idx);

                DeletarPerfilDialog.show(getFragmentManager(), perfil, new DeletarPerfilDialog.Callback() {

                    @Override
                    public void onPerfilDeleted(Perfil perfil) {
                        Toast.makeText(getActivity(), R.string.deleted, Toast.LENGTH_LONG).show();

                        // The list shrinks by one, so a saved index at or after the deleted row
                        // moves back, keeping the same profile selected and in range. With 4
                        // profiles and index 3 selected, 3 rows remain and index 2 is the last
                        // valid one. Index 0 is left as is.
                        int position_temp = Prefs.getInteger(getContext(), "mPositionPerfil");
                        if(position_temp > 0 && idx <= position_temp){
                            Prefs.setInteger(getContext(), "mPositionPerfil", position_temp-1);
                        }

                        taskPerfis();
                    }

                    public void onPerfilCanceled() {
                        taskPerfis();
                    }
                });
            }
        };
    }

    /**
     * Packs the profile as a Serializable under "perfil" for FragmentPerfilDetalhes. The pane is
     * replaced only when the activity's layout has layoutDireita; otherwise the new fragment is
     * never shown.
     */
    private void visualizarDetalhes(Perfil autista) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("perfil", autista);

        FragmentPerfilDetalhes fragmentPerfilDetalhes = new FragmentPerfilDetalhes();
        fragmentPerfilDetalhes.setArguments(bundle);

        View layoutDireita = getActivity().findViewById(R.id.layoutDireita);
        if (layoutDireita != null) {
            // tablet
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.layoutDireita, fragmentPerfilDetalhes);
            ft.commit();
        }
    }

    @Override
    public boolean onClose() {
        // Closing the search reruns it with empty text and, unlike the typing handlers, no
        // trailing %.
        showResults("");
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The trailing % makes LIKE a prefix match on chavePesquisa: typing "an" matches keys
        // starting with "an". Returning false leaves the SearchView's default handling in place.
        showResults(query + "%");
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs a new query on every keystroke, so the list follows the text as it is typed.
        showResults(newText + "%");
        return false;
    }

    /**
     * Replaces perfis with the results, so later taps and deletes index into the filtered list.
     * For input O'Neil the literal becomes 'O''Neil%'.
     */
    private void showResults(String newText) {
        /// monta a consulta, escapando aspas simples do texto digitado
        String query = "SELECT * FROM Perfil WHERE chavePesquisa LIKE '" + newText.replace("'", "''") + "';";

        /// realiza a consulta
        perfis = PerfilService.getPerfisByQuery(getContext(), query);

        /// atualiza o adapter, which a tap on a result then marks
        myRecyclerViewAdapter = new SwipePerfilAdapter(getContext(), perfis,
                onClickPerfil(), onClickPerfilDelete());
        recyclerView.setAdapter(myRecyclerViewAdapter);
    }

    /**
     * Hides the whole floating menu; showFloatActionButton brings it back.
     */
    public void hideFloatActionButton(){
        fabMenu.setVisibility(View.GONE);
    }

    public void showFloatActionButton(){
        fabMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the expanded menu from code: the new-profile button becomes unclickable and hidden,
     * the label's fade stops and it hides, and collapsing the menu lets onMenuCollapsed undim the
     * overlay and drop its touch listener.
     */
    private void hideFab(){
        action_new.setClickable(false);
        action_new.setVisibility(View.GONE);
        label.clearAnimation();
        label.setVisibility(View.GONE);
        fabMenu.collapse();
    }

    private void setFabCriar(View view) {
        action_new = (FloatingActionButton) view.findViewById(R.id.fab_new_perfil);
        frameLayout = view.findViewById(R.id.frame_layout);
        label = view.findViewById(R.id.label);
        fabMenu = view.findViewById(R.id.multiple_actions);
        // The overlay starts fully transparent; expanding the menu sets alpha 100 of 255 to dim
        // the screen behind it.
        frameLayout.getBackground().setAlpha(0);

        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                action_new.setClickable(true);
                action_new.setVisibility(View.VISIBLE);
                label.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_fab) ;
                label.startAnimation(animation);

                // The click listener is set again on each expansion, replacing the earlier one.
                action_new.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // The profile count is capped by the integer saved as
                        // "mPremiumSubscriptionType". With that value 3 and 3 profiles the limit
                        // dialog shows; with no profiles the add dialog opens whatever the value.
                        if(perfis.size() != 0 && perfis.size()
                                >= Prefs.getInteger(getActivity(), "mPremiumSubscriptionType")){
                            AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
                            bld.setMessage(R.string.mensagem_limited_excited);
                            bld.setNeutralButton("OK", null);
                            bld.create().show();
                        }else {
                            AddPerfilDialog.show(getActivity().getSupportFragmentManager(), new AddPerfilDialog.Callback() {
                                @Override
                                public void onPerfilSaved() {
                                    // Selection goes back to row 0 before the reload, so the first
                                    // row of the new list is shown.
                                    Prefs.setInteger(getContext(), "mPositionPerfil", 0);

                                    taskPerfis();
                                    hideFab();
                                }

                            });
                        }
                    }
                });

                frameLayout.getBackground().setAlpha(100);

                // While expanded, any touch on the overlay closes the menu; returning true keeps
                // the touch from reaching the views below.
                frameLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideFab();
                        return true;
                    }
                });

            }

            @Override
            public void onMenuCollapsed() {
                // Undoes the dim and the outside-touch handler set in onMenuExpanded.
                frameLayout.getBackground().setAlpha(0);
                frameLayout.setOnTouchListener(null);
            }
        });

        final FloatingActionButton action_new_responsavel = (FloatingActionButton) view.findViewById(R.id.action_new_responsavel);
        action_new_responsavel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddResponsavelDialog.show(getActivity().getSupportFragmentManager(), new AddResponsavelDialog.Callback() {
                    @Override
                    public void onResponsavelSaved() {
                        taskPerfis();
                        hideFab();

                        Toast.makeText(getActivity(), getString(R.string.responsible_saved), Toast.LENGTH_LONG).show();
                    }

                });

                // Dims the overlay as onMenuExpanded does, so a touch outside closes the menu once
                // the dialog is dismissed.
                frameLayout.getBackground().setAlpha(100);

                frameLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideFab();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_jogo_help, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        int id = item.getItemId();
        // Only the help item is handled here; other items go to the base fragment.
        if (id == R.id.action_jogo_help) {
            startActivity(new Intent(getContext(), HelpPerfilActivity.class));

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

}
