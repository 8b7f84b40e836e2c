/*
 * Shows a read-only preview of an activity's question and its answer cards. It loads the
 * activity's alternatives through AlternativaService and splits them into two lists by interaction
 * box. It then passes both lists and the answer type to the FragmentMountActivity declared in the
 * layout.
 */
package elrevik.learn.atividade.gui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.alternativa.dominio.TipoCaixaInteracao;
import elrevik.learn.alternativa.negocio.AlternativaService;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.infraestrutura.gui.fragment.FragmentMountActivity;
import elrevik.learn.jogo.dominio.CardColor;

public class PreviewAtividadeActivity extends AppCompatActivity {

    private Atividade atividade;
    private TextView txvPergunta;

    /**
     * Box 1 and box 2 alternatives; both start empty and are filled only by taskPreview.
     */
    private List<Alternativa> alternativas_CX1 = new ArrayList<>();
    private List<Alternativa> alternativas_CX2 = new ArrayList<>();
    private List<Alternativa> alternativas;

    /**
     * Obtained when the instance is created and used in onCreate to find the preview fragment.
     */
    FragmentManager fm = getSupportFragmentManager();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_atividade);
        atividade = (Atividade)getIntent().getSerializableExtra("atividade");

        // Has to run before setChoiseActivity, which receives the two lists that this call fills.
        taskPreview();

        txvPergunta = (TextView) findViewById(R.id.txvPergunta);
        txvPergunta.setText(atividade.getPergunta());

        CardColor cardColor = new CardColor();
        // The border colour is card_associativa for every activity type.
        cardColor.setColorBorda(R.color.card_associativa);

        // Must be declared in activity_preview_atividade under this id, or the next line is called
        // on null.
        FragmentMountActivity fragmentPreviewAlternativas = (FragmentMountActivity) fm.findFragmentById(R.id.fragmentAlternativasPreview);
        fragmentPreviewAlternativas.setColorBoard(cardColor);
        fragmentPreviewAlternativas.setChoiseActivity(alternativas_CX1,alternativas_CX2,atividade.getTipoResposta());
    }

    private void taskPreview(){
        try {
            // Alternatives are fetched by the activity's own id.
            alternativas = AlternativaService.getAlternativas(getApplicationContext(),atividade.getId());
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load previews no cards rather than crashing on null.
            alternativas = new ArrayList<>();
        }
        // CAIXA_INTERACAO_1 goes to the first list and any other box goes to the second, so each
        // alternative ends up in exactly one list. For example, boxes [1, 2, 1] give two cards in
        // CX1 and one in CX2.
        for (int i = 0; i<alternativas.size();i++){
            if (alternativas.get(i).getTipoCaixaInteracao().equals(TipoCaixaInteracao.CAIXA_INTERACAO_1)){
                alternativas_CX1.add(alternativas.get(i));
            }else{
                alternativas_CX2.add(alternativas.get(i));
            }
        }
    }
}
