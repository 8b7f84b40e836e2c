package elrevik.learn.jogo.gui.fragment.jogar.steps;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.github.fcannizzaro.materialstepper.AbstractStep;

import java.util.ArrayList;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.jogo.dominio.Persona;
import elrevik.learn.jogo.dominio.Sessao;
import elrevik.learn.jogo.gui.adapter.PersonagemAdapter;

/**
 * Wizard step for picking one of three fixed characters; nothing is loaded from storage.
 */
public class StepChoisePersona extends AbstractStep {

    private Persona persona;
    /**
     * Lives as long as this fragment instance; the size check in taskCustomPersona stops
     * duplicates when the view is recreated.
     */
    private List<Persona> personaList = new ArrayList<>();

    protected GridView gridViewPersonagens;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step_choise_persona, container, false);

        gridViewPersonagens = (GridView) view.findViewById(R.id.gridViewPersonagens);
        gridViewPersonagens.setOnItemClickListener(onGridViewItemPersonagem());

        // At most one grid item is checked at a time.
        gridViewPersonagens.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so gridViewPersonagens is already assigned when the adapter is
        // set.
        taskCustomPersona();
    }

    /**
     * The order of the additions fixes the grid positions, 0 to 2, that the click handler uses as
     * list indexes.
     */
    private void createPersona(){

        // MARIA
        Persona persona1 = new Persona();
        persona1.setPersonagem(R.drawable.personagem_girl);
        persona1.setNome("Maria");
        personaList.add(persona1);

        // BOB
        Persona persona2 = new Persona();
        persona2.setPersonagem(R.drawable.personagem_robo);
        persona2.setNome("Bob");
        personaList.add(persona2);

        // PEDRINHO
        Persona persona3 = new Persona();
        persona3.setPersonagem(R.drawable.personagem_boy);
        persona3.setNome("Pedrinho");
        personaList.add(persona3);
    }

    private void taskCustomPersona(){

        // CRIA AS PERSONAS CASO NAO TENHA NENHUMA NA LISTA
        if(personaList.size() == 0){
            createPersona();
        }

        // INSTANCIA O ADAPTADOR
        PersonagemAdapter personagemAdapter = new PersonagemAdapter(getContext(), personaList);
        gridViewPersonagens.setAdapter(personagemAdapter);

    }

    private AdapterView.OnItemClickListener onGridViewItemPersonagem(){
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int posicao, long id) {
                // RECUPERA O OBJETO SELECIONADO DA LISTA
                persona = personaList.get(posicao);

                Snackbar snackbar = Snackbar.make(getView().findViewById(R.id.ll_step_choise_persona), getText(R.string.choise) + " " + persona.getNome(), Snackbar.LENGTH_LONG);
                View view = snackbar.getView();
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.azul_jogar));
                snackbar.show();

                // ARMAZENA O OBJETO NA SESSAO
                Sessao.setPersona(persona);

            }
        };
    }

    @Override
    public String name() {
        // Needs arguments holding "persona_choice"; with no arguments set, getArguments() returns
        // null and this throws.
        return getArguments().getString("persona_choice");
    }

    /**
     * Será executado em sua lógica de validação, com a intenção de verificar quando o usuário estará apto a ir para a próxima etapa
     * @return uma requisição para ir para proxima etapa
     */
    @Override
    public boolean nextIf() {
        // Stays false until a character is tapped, which keeps the wizard on this step.
        return persona != null;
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
