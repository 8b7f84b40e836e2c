/*
 * Hosts the editor for a chosen activity. It hands the Atividade from the "atividade" intent extra
 * to the FragmentCriarAtividade declared in the layout, then titles and colours the toolbar from
 * the activity's TipoResposta.
 */
package elrevik.learn.atividade.gui.activity;

import android.os.Bundle;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.atividade.gui.fragment.FragmentCriarAtividade;
import elrevik.learn.infraestrutura.gui.activity.BaseActivity;

public class CriarAtividadeActivity extends BaseActivity {

    /**
     * Not read or written anywhere in this class.
     */
    private List<Atividade> atividades;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_atividade);

        Atividade atividade = (Atividade)getIntent().getSerializableExtra("atividade");
        // The fragment is looked up by id in activity_criar_atividade, so it must be declared
        // there; findFragmentById returns null otherwise.
        FragmentCriarAtividade criarAtividade = (FragmentCriarAtividade) getSupportFragmentManager().findFragmentById(R.id.AtividadeCreateFragment);
        criarAtividade.setAtividade(atividade);
        // Needs getTipoResposta() to be non-null, because setToolBar calls equals on it.
        setToolBar(atividade);
    }

    /**
     * Maps each TipoResposta to a toolbar title and card colour. Multiple-choice, single-choice
     * and karaoke titles join two strings with a space. For example, ESCOLHA_UNICA_IMG_TXT gives
     * escolha_unica + " " + img_txt on card_associativa. Any type not listed leaves the toolbar
     * unset by this method.
     */
    private void setToolBar(Atividade atividade){
        if (atividade.getTipoResposta().equals(TipoResposta.TEXTUAL)){
            setUpToolBarWithColor(getString(R.string.textual),R.color.card_associativa);
        }else if(atividade.getTipoResposta().equals(TipoResposta.MULTIPLA_ESCOLHA_IMG_IMG)){
            setUpToolBarWithColor(getString(R.string.multipla_escolha)+" "+ getString(R.string.img_img),R.color.card_associativa);
        }else if(atividade.getTipoResposta().equals(TipoResposta.MULTIPLA_ESCOLHA_IMG_TXT)){
            setUpToolBarWithColor(getString(R.string.multipla_escolha)+" "+ getString(R.string.img_txt),R.color.card_associativa);
        }else if(atividade.getTipoResposta().equals(TipoResposta.MULTIPLA_ESCOLHA_TXT_TXT)){
            setUpToolBarWithColor(getString(R.string.multipla_escolha)+" "+ getString(R.string.txt_txt),R.color.card_associativa);
        }else if(atividade.getTipoResposta().equals(TipoResposta.ESCOLHA_UNICA_IMG_IMG)){
            setUpToolBarWithColor(getString(R.string.escolha_unica)+" "+ getString(R.string.img_img),R.color.card_associativa);
        }else if(atividade.getTipoResposta().equals(TipoResposta.ESCOLHA_UNICA_IMG_TXT)){
            setUpToolBarWithColor(getString(R.string.escolha_unica)+" "+ getString(R.string.img_txt),R.color.card_associativa);
        }else if(atividade.getTipoResposta().equals(TipoResposta.ESCOLHA_UNICA_TXT_TXT)){
            setUpToolBarWithColor(getString(R.string.escolha_unica)+" "+ getString(R.string.txt_txt),R.color.card_associativa);
        }else if (atividade.getTipoResposta().equals(TipoResposta.AUDIO)){
            setUpToolBarWithColor(getString(R.string.karaoke)+" "+ getString(R.string.audio),R.color.card_karaoke);
        }else if (atividade.getTipoResposta().equals(TipoResposta.IMAGEM_AUDIO)){
            setUpToolBarWithColor(getString(R.string.karaoke)+" "+getString(R.string.audio_img),R.color.card_karaoke);
        } else if (atividade.getTipoResposta().equals(TipoResposta.ROTINA)){
            setUpToolBarWithColor(getString(R.string.rotina),R.color.card_rotina);
        }  else if (atividade.getTipoResposta().equals(TipoResposta.SEQUENCIA)){
            setUpToolBarWithColor(getString(R.string.sequencia),R.color.card_sequencia);
        } else if (atividade.getTipoResposta().equals(TipoResposta.VIDEO)){
            setUpToolBarWithColor(getString(R.string.cinema),R.color.card_cinema);
        }
    }
}
