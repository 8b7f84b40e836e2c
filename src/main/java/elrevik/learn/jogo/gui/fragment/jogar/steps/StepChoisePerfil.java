package elrevik.learn.jogo.gui.fragment.jogar.steps;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.github.fcannizzaro.materialstepper.AbstractStep;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.gui.fragment.Fragment404;
import elrevik.learn.jogo.dominio.Sessao;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.perfil.gui.adapter.PerfilSimpleAdapter;
import elrevik.learn.perfil.negocio.PerfilService;

/**
 * Wizard step listing stored profiles, with a search box that filters by prefix of chavePesquisa.
 */
public class StepChoisePerfil extends AbstractStep implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private SearchView searchView;
    private Perfil jogador;
    private LinearLayoutManager mLayoutManager;
    /**
     * Click positions index into this list, so it must always be the same list last handed to the
     * adapter.
     */
    private List<Perfil> perfis;
    protected RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step_choise_perfil, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewStepGame);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        searchView = (SearchView) view.findViewById(R.id.searchViewPerfil);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        taskPerfis();
    }

    private void taskPerfis(){
        try {
            perfis = PerfilService.getPerfis(getContext());
            // The full list is shown in the reverse of the order PerfilService returns it; search
            // results keep the query's order.
            Collections.reverse(perfis);

            //ERROR SE NAO TIVER NENHUM PERFIL CADASTRADO
            if(perfis.size() == 0){
                Bundle bundle = new Bundle();
                bundle.putString("oops", getString(R.string.erro_without_profile));

                Fragment404 fragment404 = new Fragment404();
                fragment404.setArguments(bundle);
                // The error fragment replaces the content of this step's own layout container. The
                // adapter below is still set afterwards.
                replaceFragment(fragment404);
            }

        } catch (IOException e) {
            e.printStackTrace();
            perfis = new ArrayList<>();
        }

        // If getPerfis threw, the list is empty.
        recyclerView.setAdapter(new PerfilSimpleAdapter(getContext(), perfis, onClickPerfil()));
    }

    private PerfilSimpleAdapter.PerfilOnClickListener onClickPerfil(){
        return new PerfilSimpleAdapter.PerfilOnClickListener() {
            @Override
            public void onClickPerfil(View view, int idx) {

                jogador = perfis.get(idx);
                Snackbar snackbar = Snackbar.make(getView().findViewById(R.id.ll_step_choise_perfil), getText(R.string.choise) + " " + jogador.getNome() + " " + jogador.getSobreNome(), Snackbar.LENGTH_LONG);
                View view2 = snackbar.getView();
                view2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.azul_jogar));
                snackbar.show();

                //ENVIA O MODELO DE DADOS PARA A PROXIMA TELA
                getActivity().getIntent().putExtra("jogador", jogador);

                // ARMAZENA O OBJETO NA SESSAO
                Sessao.setPerfil(jogador);

            }
        };
    }

    private void replaceFragment(Fragment frag) {
        getFragmentManager().beginTransaction().replace(R.id.ll_step_choise_perfil, frag, "TAG").commit();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Appending "%" turns LIKE into a prefix match: "an" becomes "an%". Returning false keeps
        // the SearchView's default submit handling.
        showResults(query + "%");
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Re-queries on every keystroke; an empty box becomes "%" and lists every profile.
        showResults(newText + "%");
        return false;
    }

    @Override
    public boolean onClose() {
        // Closing the search restores the full, reversed list.
        taskPerfis();

        return false;
    }

    private void showResults(String newText) {

        // ESCAPA AS ASPAS SIMPLES DO TEXTO PESQUISADO
        String query = "SELECT * FROM Perfil WHERE chavePesquisa LIKE '" + newText.replace("'", "''") + "';";

        perfis = PerfilService.getPerfisByQuery(getContext(), query);

        recyclerView.setAdapter(new PerfilSimpleAdapter(getContext(), perfis, onClickPerfil()));
    }

    @Override
    public String name() {
        // Needs arguments holding "perfil_choice"; with no arguments set, getArguments() returns
        // null and this throws.
        return getArguments().getString("perfil_choice");
    }

    /**
     * Será executado em sua lógica de validação, com a intenção de verificar quando o usuário estará apto a ir para a próxima etapa
     * @return uma requisição para ir para proxima etapa
     */
    @Override
    public boolean nextIf() {
        // True once any profile has been tapped; a later search does not clear that choice.
        return jogador != null;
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
    public void onStepVisible() {}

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
