/*
 * Shows the user's games in a list and, below it, the activities of the selected game, with a
 * floating action menu for adding games and creating activities. Each refresh goes through
 * taskJogos: it first rebinds the activity buttons according to the activity count and the stored
 * license flags, then reloads the games, rebuilds the adapter and shows the activities of the game
 * at the position stored in Prefs under "mPositionGame". That stored position is the shared state:
 * clicks, deletions and new games all update it before calling taskJogos again. Creating an
 * activity needs a selected game, because sendAtividade reads the jogo field that
 * setViewActivities fills.
 */
package elrevik.learn.jogo.gui.fragment.criar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import livroandroid.lib.fragment.BaseFragment;

import elrevik.learn.R;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.gui.activity.AdicionarAtividadeActivity;
import elrevik.learn.atividade.gui.fragment.FragmentAtividades;
import elrevik.learn.atividade.negocio.AtividadeService;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.gui.activity.HelpGameActivity;
import elrevik.learn.jogo.dominio.Jogo;
import elrevik.learn.jogo.gui.adapter.JogoAdapter;
import elrevik.learn.jogo.gui.fragment.criar.dialogs.AddJogoDialog;
import elrevik.learn.jogo.gui.fragment.criar.dialogs.DeletarJogoDialog;
import elrevik.learn.jogo.gui.fragment.criar.dialogs.EditarJogoDialog;
import elrevik.learn.jogo.gui.fragment.criar.dialogs.LimitedAtividadeDialog;
import elrevik.learn.jogo.negocio.JogoService;
import elrevik.learn.jogo.util.DividerItemDecoration;

public class FragmentJogos extends BaseFragment {

    private LinearLayoutManager mLayoutManager;
    protected RecyclerView recyclerView;

    private JogoAdapter myRecyclerViewAdapter;
    /**
     * The game whose activities are shown; it is set only by setViewActivities and is read by
     * sendAtividade for the new activity's game id.
     */
    private Jogo jogo;
    /**
     * Games in reversed service order; adapter indexes and the stored "mPositionGame" value all
     * refer to this order.
     */
    private List<Jogo> jogos;

    // Fab e Atividades
    private FloatingActionsMenu fabMenu;
    /**
     * Click listeners on the five activity buttons are first set in setFabCriarAtividade and then
     * replaced on every refresh by checkLimitedAtividades.
     */
    private FloatingActionButton action_karaoke, action_cinema, action_associativa, action_sequencia, action_rotina, action_jogo;
    private LinearLayout frameLayout;
    private TextView label_jogo;

    private List<Atividade> atividades;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jogos, container, false);

        // Without this the fragment's onCreateOptionsMenu is not called and the help item never
        // appears.
        setHasOptionsMenu(true);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewJogo);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        // Finds the menu views and gives the activity buttons initial listeners before any refresh
        // runs.
        setFabCriarAtividade(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Selects the first game when the host activity is created; onResume then refreshes again
        // with the same position.
        Prefs.setInteger(getContext(), "mPositionGame", 0);
        taskJogos();
    }

    @Override
    public void onResume() {
        super.onResume();
        taskJogos();


    }

    /**
     * Picks, for each activity button, either the normal color with a create-activity listener or
     * grey with a store dialog. Tracing the conditions, the grey branch is reached only when at
     * least 10 activities exist and neither "mLicencaPromocional" nor "mIsPremium" is set. For
     * example, 10 activities with no flags give grey, 10 with "mIsPremium" give normal colors, and
     * 9 with no flags give normal colors.
     */
    private void checkLimitedAtividades() {
        try {
            atividades = AtividadeService.getAtividadesCriar(getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The first part is true when both flags are set or the count is 10 or more; the inner
        // test then sends only the case with no flag at all to the else branch.
        if ((Prefs.getBoolean(getContext(), "mLicencaPromocional") && Prefs.getBoolean(getContext(), "mIsPremium")) || atividades.size() >= 10) {
            if (Prefs.getBoolean(getActivity(), "mLicencaPromocional") || Prefs.getBoolean(getActivity(), "mIsPremium")) {
                action_karaoke.setColorNormalResId(R.color.card_karaoke);
                action_cinema.setColorNormalResId(R.color.card_cinema);
                action_associativa.setColorNormalResId(R.color.card_associativa);
                action_sequencia.setColorNormalResId(R.color.card_sequencia);
                action_rotina.setColorNormalResId(R.color.card_rotina);
                goToChoiseAtividade(action_karaoke, TipoAtividade.KARAOKE);
                goToChoiseAtividade(action_rotina, TipoAtividade.ROTINA);
                goToChoiseAtividade(action_sequencia, TipoAtividade.SEQUENCIA);
                goToChoiseAtividade(action_associativa, TipoAtividade.ASSOCIATIVA);
                goToChoiseAtividade(action_cinema, TipoAtividade.CINEMA);
            } else {
                action_karaoke.setColorNormalResId(R.color.cinza);
                action_cinema.setColorNormalResId(R.color.cinza);
                action_associativa.setColorNormalResId(R.color.cinza);
                action_sequencia.setColorNormalResId(R.color.cinza);
                action_rotina.setColorNormalResId(R.color.cinza);
                goToStore(action_karaoke);
                goToStore(action_cinema);
                goToStore(action_associativa);
                goToStore(action_sequencia);
                goToStore(action_rotina);
            }
        } else {
            action_karaoke.setColorNormalResId(R.color.card_karaoke);
            action_cinema.setColorNormalResId(R.color.card_cinema);
            action_associativa.setColorNormalResId(R.color.card_associativa);
            action_sequencia.setColorNormalResId(R.color.card_sequencia);
            action_rotina.setColorNormalResId(R.color.card_rotina);
            goToChoiseAtividade(action_karaoke, TipoAtividade.KARAOKE);
            goToChoiseAtividade(action_rotina, TipoAtividade.ROTINA);
            goToChoiseAtividade(action_sequencia, TipoAtividade.SEQUENCIA);
            goToChoiseAtividade(action_associativa, TipoAtividade.ASSOCIATIVA);
            goToChoiseAtividade(action_cinema, TipoAtividade.CINEMA);
        }
    }

    /**
     * Replaces the button's listener so a click opens the limit dialog, and that dialog's callback
     * finishes the host activity.
     */
    private void goToStore(FloatingActionButton actionButton) {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LimitedAtividadeDialog.show(getFragmentManager(), new LimitedAtividadeDialog.Callback() {
                    @Override
                    public void onLimiteAtividade() {
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * Binds a button to creating an activity of the given type for the selected game. The list is
     * read at click time, so it reflects the latest refresh.
     */
    private void goToChoiseAtividade(FloatingActionButton actionButton, final TipoAtividade tipoAtividade) {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list means no game was selected and jogo may be unset, so a toast is
                // shown instead.
                if(jogos.size() != 0) {
                    sendAtividade(tipoAtividade);
                    hideFab();
                }else{
                    Toast.makeText(getContext(), R.string.toast_no_jogo, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Refreshes the screen. It is called on resume and after every add, edit, delete or cancel,
     * and each call builds a new adapter with new listeners instead of updating the old one.
     */
    public void taskJogos() {
        checkLimitedAtividades();

        try {
            jogos = JogoService.getJogos(getContext());
            // Reversing here makes a position saved after a click point to the same game on the
            // next refresh, as long as the service order is unchanged.
            Collections.reverse(jogos);
        } catch (IOException e) {
            e.printStackTrace();
            // An empty list lets the adapter and the emptiness check below run after a load
            // failure.
            jogos = new ArrayList<>();
        }

        myRecyclerViewAdapter = new JogoAdapter(getContext(), jogos, onClickJogo(), onClickJogoDelete(), onClickJogoEditar());
        myRecyclerViewAdapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(myRecyclerViewAdapter);

        // With no games, the activities area gets a FragmentAtividades with no "jogo" argument.
        if (jogos == null || jogos.isEmpty() || getActivity() == null) {
            FragmentAtividades fragmentAtividades = new FragmentAtividades();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.layoutAtividades, fragmentAtividades);
            ft.commit();
        }else{
            // The stored position must be below jogos.size(); deleting adjusts it and saving a new
            // game resets it to 0.
            setViewActivities(Prefs.getInteger(getContext(),"mPositionGame"));
        }

    }

    /**
     * Highlights the row, remembers its game and swaps in that game's activities; pos_jogo must be
     * a valid index into jogos.
     */
    private void setViewActivities(int pos_jogo){
        myRecyclerViewAdapter.setSelected(pos_jogo);
        jogo = jogos.get(pos_jogo);
        visualizarAtividades(jogo);
    }

    private JogoAdapter.JogoOnClickListener onClickJogo() {
        return new JogoAdapter.JogoOnClickListener() {
            @Override
            public void onClickJogo(View view, int idx) {
                // Saved first so later refreshes, including onResume, come back to the same game.
                Prefs.setInteger(getContext(),"mPositionGame",idx);

                setViewActivities(Prefs.getInteger(getContext(),"mPositionGame"));

            }
        };
    }

    private JogoAdapter.DeleteJogoOnClickListener onClickJogoDelete() {
        return new JogoAdapter.DeleteJogoOnClickListener() {
            @Override
            public void onClickDeleteJogo(View view, int idx) {
                // The dialog gets the game object at the clicked index; both outcomes end in a
                // full refresh.
                DeletarJogoDialog.show(getFragmentManager(), jogos.get(idx), new DeletarJogoDialog.Callback() {
                    @Override
                    public void onJogoDeleted(Jogo jogo) {
                        Toast.makeText(getActivity(), R.string.deleted, Toast.LENGTH_LONG).show();
                        // The list shrinks by one, so a stored position at or after the deleted
                        // game steps back by one, keeping the same game chosen and in range. For
                        // example, with 3 games at position 2, deleting the first or the last
                        // leaves 2 games at position 1. Position 0 stays 0.
                        int position_temp = Prefs.getInteger(getContext(), "mPositionGame");

                        if (position_temp > 0 && idx <= position_temp) {
                            Prefs.setInteger(getContext(), "mPositionGame", (position_temp - 1));
                        }
                        taskJogos();
                    }

                    @Override
                    public void onJogoCanceled() {
                        // A cancelled delete still rebuilds the list and adapter.
                        taskJogos();
                    }
                });
            }
        };
    }

    private JogoAdapter.EditarJogoOnClickListener onClickJogoEditar() {
        return new JogoAdapter.EditarJogoOnClickListener() {
            @Override
            public void onClickEditarJogo(View view, int idx) {
                // Editing keeps the list size, so the stored position is left as is before the
                // refresh.
                EditarJogoDialog.show(getFragmentManager(), jogos.get(idx), new EditarJogoDialog.Callback() {
                    @Override
                    public void onJogoUpdated(Jogo jogo) {
                        Toast.makeText(getActivity(), R.string.updated, Toast.LENGTH_LONG).show();
                        taskJogos();
                    }

                    @Override
                    public void onJogoCanceled() {
                        taskJogos();
                    }
                });
            }
        };
    }

    /**
     * Passes the game as a Serializable "jogo" argument and puts the new FragmentAtividades into
     * the host activity's layoutAtividades container.
     */
    private void visualizarAtividades(Jogo jogo) {
        FragmentAtividades fragmentAtividades = new FragmentAtividades();

        Bundle bundle = new Bundle();
        bundle.putSerializable("jogo", jogo);
        fragmentAtividades.setArguments(bundle);

        View layoutAtividade = getActivity().findViewById(R.id.layoutAtividades);
        // If the host layout has no such container, no transaction runs and the activities area is
        // left unchanged.
        if (layoutAtividade != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.layoutAtividades, fragmentAtividades);
            ft.commit();
        }
    }

    /**
     * Hides the add-game button and its label and collapses the menu; the collapse callback then
     * clears the overlay.
     */
    private void hideFab() {
        action_jogo.setVisibility(View.GONE);
        // Stops the fade started on expansion, so the label is actually hidden.
        label_jogo.clearAnimation();
        label_jogo.setVisibility(View.GONE);
        fabMenu.collapse();
    }

    /**
     * Builds an activity holding only the selected game's id and the chosen type, and passes it as
     * the "atividade" extra to AdicionarAtividadeActivity, which fills in the rest.
     */
    private void sendAtividade(TipoAtividade tipoAtividade) {
        Atividade atividade = new Atividade();
        atividade.setIdJogo(jogo.getId());
        atividade.setTipoAtividade(tipoAtividade);

        Intent intent = new Intent(getContext(), AdicionarAtividadeActivity.class);
        intent.putExtra("atividade", atividade);
        startActivity(intent);
    }

    /**
     * Looks up the menu views and wires expansion and collapse; the activity buttons must be found
     * here before checkLimitedAtividades can recolor them.
     */
    private void setFabCriarAtividade(View view) {
        action_jogo = (FloatingActionButton) view.findViewById(R.id.fab_jogo);
        frameLayout = (LinearLayout) view.findViewById(R.id.frame_layout);
        label_jogo = (TextView) view.findViewById(R.id.label_jogo);

        fabMenu = (FloatingActionsMenu) view.findViewById(R.id.multiple_actions);

        // The overlay starts fully transparent and is dimmed only while the menu is open.
        frameLayout.getBackground().setAlpha(0);

        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                action_jogo.setVisibility(View.VISIBLE);
                label_jogo.setVisibility(View.VISIBLE);
                Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_fab);
                label_jogo.startAnimation(fadeAnimation);
                // The add-game listener is set again on each expansion; a saved game resets the
                // selection to position 0 and refreshes.
                action_jogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddJogoDialog.show(getFragmentManager(), new AddJogoDialog.Callback() {
                            @Override
                            public void onJogoSaved() {
                                Prefs.setInteger(getContext(), "mPositionGame", 0);
                                taskJogos();
                                hideFab();
                            }
                        });
                    }
                });
                // Alpha 100 out of 255 dims the content; the touch listener returns true, so
                // touches on the overlay are consumed and only close the menu.
                frameLayout.getBackground().setAlpha(100);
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
                // Removing the listener lets the transparent overlay stop collapsing the menu on
                // touch once it is closed.
                frameLayout.getBackground().setAlpha(0);
                frameLayout.setOnTouchListener(null);
            }

        });

        action_karaoke = (FloatingActionButton) view.findViewById(R.id.action_karaoke);
        goToChoiseAtividade(action_karaoke, TipoAtividade.KARAOKE);

        action_rotina = (FloatingActionButton) view.findViewById(R.id.action_rotina);
        goToChoiseAtividade(action_rotina, TipoAtividade.ROTINA);

        action_sequencia = (FloatingActionButton) view.findViewById(R.id.action_sequencia);
        goToChoiseAtividade(action_sequencia, TipoAtividade.SEQUENCIA);

        action_associativa = (FloatingActionButton) view.findViewById(R.id.action_associativa);
        goToChoiseAtividade(action_associativa, TipoAtividade.ASSOCIATIVA);

        action_cinema = (FloatingActionButton) view.findViewById(R.id.action_cinema);
        goToChoiseAtividade(action_cinema, TipoAtividade.CINEMA);
    }

    // Criando o menu de ajuda jogo
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_jogo_help, menu);

    }

    // Visualizar ajuda do jogo
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Only the help item is handled here; other items go to the superclass, whose result is
        // returned.
        if (item.getItemId() == R.id.action_jogo_help) {
            startActivity(new Intent(getContext(), HelpGameActivity.class));
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
