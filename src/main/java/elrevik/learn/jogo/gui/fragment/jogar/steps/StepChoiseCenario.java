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
import elrevik.learn.jogo.dominio.CardColor;
import elrevik.learn.jogo.dominio.Sessao;
import elrevik.learn.jogo.gui.adapter.CenarioAdapter;
import elrevik.learn.jogo.gui.fragment.jogar.dialogs.CustomBoardDialog;

/**
 * Wizard step where the player picks a board color. The grid's last entry is not a board: tapping
 * it opens the custom board dialog, while every other entry becomes the selection.
 */
public class StepChoiseCenario extends AbstractStep {

    /**
     * Lives as long as this fragment instance, across view recreation, so it is filled only when
     * empty.
     */
    private List<CardColor> cardColorList = new ArrayList<>();
    /**
     * Stays null until a non-last entry is tapped; nextIf depends on it.
     */
    private CardColor cardColor;

    protected GridView gridViewCenarios;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step_choise_cenario, container, false);

        gridViewCenarios = (GridView) view.findViewById(R.id.gridViewCenario);
        gridViewCenarios.setOnItemClickListener(onGridViewItemCenario());

        // At most one grid item is checked at a time.
        gridViewCenarios.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so gridViewCenarios is already assigned when the adapter is
        // set.
        taskCustomCenario();
    }

    /**
     * Appends the four fixed entries in order. The "personalizado" entry must stay last, because
     * the click handler treats the last position as the custom trigger.
     */
    private void createCardColor(){
        // QUADRO 1 (BRANCO)
        CardColor cardColor1 = new CardColor();
        cardColor1.setColorQuadro(R.color.color_branco);
        cardColor1.setColorBorda(R.color.color_cinza);
        cardColorList.add(cardColor1);

        // QUADRO 2 (GRAFITE)
        CardColor cardColor2 = new CardColor();
        cardColor2.setColorQuadro(R.color.color_grafite);
        cardColor2.setColorBorda(R.color.color_amarelo);
        cardColorList.add(cardColor2);

        // QUADRO 3 (VERDE)
        CardColor cardColor3 = new CardColor();
        cardColor3.setColorQuadro(R.color.color_verde);
        cardColor3.setColorBorda(R.color.color_marrom);
        cardColorList.add(cardColor3);

        // QUADRO 4 (PERSONALIZADO)
        CardColor cardColor4 = new CardColor();
        cardColor4.setColorQuadro(R.color.color_cinza);
        cardColor4.setColorBorda(R.color.color_cinza);
        cardColorList.add(cardColor4);
    }

    private void taskCustomCenario(){

        // CRIA OS CENARIOS CASO NAO TENHA NENHUM NA LISTA
        if(cardColorList.size() == 0){
            createCardColor();
        }

        // INSTANCIA O ADAPTADOR
        CenarioAdapter cenarioAdapter = new CenarioAdapter(getContext(), cardColorList);
        gridViewCenarios.setAdapter(cenarioAdapter);

    }

    private AdapterView.OnItemClickListener onGridViewItemCenario(){
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int posicao, long id) {

                // Caso seja o ultimo item da lista o if sera executado para personalizar o quadro
                if((cardColorList.size() - 1) == posicao){

                    CustomBoardDialog.show(getFragmentManager(), new CustomBoardDialog.Callback() {
                        @Override
                        public void onCustomBoard(CardColor cardColor) {
                            // Clearing before rebuilding keeps at most one custom board. The list
                            // ends up as three defaults, the new board at position 3, then the
                            // trigger at position 4.
                            cardColorList.clear();
                            createCardColor();

                            // ADICIONA O NOVO QUADRO ANTES DO ULTIMO ITEM
                            cardColorList.add(cardColorList.size() - 1, cardColor);

                            // ATUALIZA O GRIDVIEW
                            taskCustomCenario();

                        }
                    });
                }else{

                    // RECUPERA O OBJETO SELECIONADO DA LISTA
                    cardColor = cardColorList.get(posicao);

                    // NUMERO DO QUADRO EXIBIDO NA MENSAGEM
                    int contador_quadros = posicao + 1;

                    Snackbar snackbar = Snackbar.make(getView().findViewById(R.id.ll_step_choise_cenario), getText(R.string.choise) + "o quadro número " + contador_quadros, Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.azul_jogar));
                    snackbar.show();

                    // ARMAZENA O OBJETO NA SESSAO
                    Sessao.setCardColor(cardColor);

                }
            }
        };
    }

    @Override
    public String name() {
        // Needs arguments holding "cenario_choice"; with no arguments set, getArguments() returns
        // null and this throws.
        return getArguments().getString("cenario_choice");
    }

    /**
     * Será executado em sua lógica de validação, com a intenção de verificar quando o usuário estará apto a ir para a próxima etapa
     * @return uma requisição para ir para proxima etapa
     */
    @Override
    public boolean nextIf() {
        // Tapping the custom trigger never sets cardColor, so the step stays blocked until a real
        // board is tapped.
        return cardColor != null;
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
