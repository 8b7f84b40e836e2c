package elrevik.learn.jogo.gui.fragment.jogar.steps;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.github.fcannizzaro.materialstepper.AbstractStep;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.gui.fragment.Fragment404;
import elrevik.learn.jogo.dominio.Jogo;
import elrevik.learn.jogo.dominio.Sessao;
import elrevik.learn.jogo.gui.adapter.JogoSimpleAdapter;
import elrevik.learn.jogo.negocio.JogoService;

/**
 * Wizard step listing stored games, with a search box that filters by prefix of chavePesquisa.
 */
public class StepChoiseGame extends AbstractStep implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private SearchView searchView;
    private Jogo jogo;
    /**
     * Click positions index into this list, so it must always be the same list last handed to the
     * adapter.
     */
    private List<Jogo> jogos;
    private LinearLayoutManager mLayoutManager;
    protected RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step_choise_game, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewStepGame);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        searchView = (SearchView) view.findViewById(R.id.searchViewGame);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        taskJogos();
    }

    private void taskJogos(){
        try {
            jogos = JogoService.getJogos(getContext());
            // The full list is shown in the reverse of the order JogoService returns it; search
            // results are not reversed.
            Collections.reverse(jogos);

            //ERROR SE NAO TIVER NENHUM JOGO CADASTRADO
            if(jogos.size() == 0){
                Bundle bundle = new Bundle();
                bundle.putString("oops", getString(R.string.erro_without_game));

                Fragment404 fragment404 = new Fragment404();
                fragment404.setArguments(bundle);
                // The error fragment replaces the content of this step's own layout container. The
                // adapter below is still set afterwards.
                replaceFragment(fragment404);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // If getJogos threw, jogos keeps whatever it held before.
        recyclerView.setAdapter(new JogoSimpleAdapter(getContext(), jogos, onClickJogo()));
    }

    private JogoSimpleAdapter.JogoOnClickListener onClickJogo(){
        return new JogoSimpleAdapter.JogoOnClickListener() {
            @Override
            public void onClickJogo(View view, int idx) {

                //BUSCA O MODELO DE DADOS DA POSICAO DA LISTA
                jogo = jogos.get(idx);

                Snackbar snackbar = Snackbar.make(getView().findViewById(R.id.ll_step_choise_game), getText(R.string.choise) + " " + jogo.getTitulo(), Snackbar.LENGTH_LONG);
                View view2 = snackbar.getView();
                view2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.azul_jogar));
                snackbar.show();

                //ENVIA O MODELO DE DADOS PARA A PROXIMA TELA
                getActivity().getIntent().putExtra("jogo", jogo);

                // Assumes getAtividades() is non-null for every listed game.
                Log.d("TesteFragJogos", "nº atividades: " + String.valueOf(jogo.getAtividades().size()));

                // ARMAZENA O OBJETO NA SESSAO
                Sessao.setJogo(jogo);

            }
        };
    }

    private void replaceFragment(Fragment frag) {
        getFragmentManager().beginTransaction().replace(R.id.ll_step_choise_game, frag, "TAG").commit();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Appending "%" turns LIKE into a prefix match: "ab" becomes "ab%", matching keys that
        // start with "ab". Returning false keeps the SearchView's default submit handling.
        showResults(query + "%");
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every keystroke, so each change re-queries; an empty box becomes "%" and matches
        // every row.
        showResults(newText + "%");
        return false;
    }

    @Override
    public boolean onClose() {
        // Closing the search restores the full, reversed list.
        taskJogos();

        return false;
    }

    private void showResults(String newText) {

        // ESCAPA AS ASPAS SIMPLES DO TEXTO PESQUISADO
        String query = "SELECT * FROM Jogo WHERE chavePesquisa LIKE '" + newText.replace("'", "''") + "';";

        jogos = JogoService.getJogosByQuery(getContext(), query);

        recyclerView.setAdapter(new JogoSimpleAdapter(getContext(), jogos, onClickJogo()));
    }


    @Override
    public String name() {
        return getArguments().getString("jogo_choice");
    }

    /**
     * Será executado em sua lógica de validação, com a intenção de verificar quando o usuário estará apto a ir para a próxima etapa
     * @return uma requisição para ir para proxima etapa
     */
    @Override
    public boolean nextIf() {
        // True once any game has been tapped; a later search does not clear that choice.
        return jogo != null;
    }

    /**
     * Será acionado para exibir uma mensagem de erro caso seja válido
     * @return uma mensagem de erro quando fizer uma requisição para ir para proxima etapa
     */
    @Override
    public String error() {
        return getString(R.string.forget_item);
    }

    /**
     * Será acionado quando tentar visisualizar a proxima etapa do StepperBuilder
     */
    @Override
    public void onStepVisible() { }

    /**
     * Será acionado quando pressionado o botão "Próximo"
     */
    @Override
    public void onNext() {
        System.out.println("onNext");
    }

    /**
     * Será acionado quando pressionado o botão "Anterior"
     */
    @Override
    public void onPrevious() {
        System.out.println("onPrevious");
    }

}
