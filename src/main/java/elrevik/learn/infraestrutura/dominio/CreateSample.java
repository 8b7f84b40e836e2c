/*
 * Seeds storage with two sample games and three routine activities, each followed by a run of
 * image alternatives that point at drawable resources. create drives everything. It saves the
 * games through JogoDAO, then reads them back with getJogo. It saves each activity and takes one
 * entry from the game's reloaded activity list. Alternatives are attached to that entry's id. The
 * fields jogos and atividades hold whichever list was loaded last and are overwritten on each
 * lookup. The order matters: both games must be saved before getJogo(0) and getJogo(1) run, and
 * each activity must exist before its alternatives are saved against its id.
 */
package elrevik.learn.infraestrutura.dominio;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import java.io.IOException;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.alternativa.dao.AlternativaDAO;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.alternativa.dominio.TipoCaixaInteracao;
import elrevik.learn.atividade.dao.AtividadeDAO;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.atividade.negocio.AtividadeService;
import elrevik.learn.jogo.dao.JogoDAO;
import elrevik.learn.jogo.dominio.Jogo;
import elrevik.learn.jogo.negocio.JogoService;

public class CreateSample extends AppCompatActivity {

    /**
     * Context passed to every DAO and service that the helper methods create.
     */
    private Context context;
    /**
     * Game list from the most recent getJogo call, replaced on every call.
     */
    private List<Jogo> jogos;
    /**
     * Activity list from the most recent setAtividadeRotina call, for the game used in that call.
     */
    private List<Atividade> atividades;
    public CreateSample(Context context) {
        this.context = context;
    }

    public void create(){


        //Criando um jogo de banheiro

        setJogo("Banheiro (Menina)");
        setJogo("Banheiro (Menino)");


        //Criando atividades

        Atividade atividade_menina_banheiro = setAtividadeRotina( getJogo(0),"Como fazer xixi e cocô?",0);

        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_1);
        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_2);
        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_3);
        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_4);
        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_5);
        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_6);
        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_7);
        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_8);
        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_9);
        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_10);
        setAlternativa(atividade_menina_banheiro,R.drawable.menina_banheiro_11);

        Atividade atividade_menino_xixi = setAtividadeRotina( getJogo(1),"Como fazer xixi?",0);


        setAlternativa(atividade_menino_xixi,R.drawable.menino_xixi_pe_1);
        setAlternativa(atividade_menino_xixi,R.drawable.menino_xixi_pe_2);
        setAlternativa(atividade_menino_xixi,R.drawable.menino_xixi_pe_3);
        setAlternativa(atividade_menino_xixi,R.drawable.menino_xixi_pe_4);
        setAlternativa(atividade_menino_xixi,R.drawable.menino_xixi_pe_5);
        setAlternativa(atividade_menino_xixi,R.drawable.menino_xixi_pe_6);
        setAlternativa(atividade_menino_xixi,R.drawable.menino_xixi_pe_7);
        setAlternativa(atividade_menino_xixi,R.drawable.menino_xixi_pe_8);


        // Position 1 relies on the second game's list holding the xixi activity at index 0 and
        // this one at index 1, since both were saved for the same game.
        Atividade atividade_menino_coco = setAtividadeRotina( getJogo(1),"Como fazer cocô?",1);

        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_1);
        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_2);
        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_3);
        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_4);
        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_5);
        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_6);
        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_7);
        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_8);
        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_9);
        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_10);
        setAlternativa(atividade_menino_coco,R.drawable.menino_coco_sentado_11);

    }

    /**
     * Saves a new game that holds only its title; a new JogoDAO is built for each call.
     */
    private void setJogo(String titulo){
        Jogo jogo = new Jogo();
        jogo.setTitulo(titulo);
         JogoDAO jogoDAO =  new JogoDAO(context);
         jogoDAO.salvar(jogo);
    }

    /**
     * Reloads every game on each call and returns the one at posicao, so a posicao past the end
     * throws IndexOutOfBoundsException. If loading throws IOException, the exception is printed
     * and the previous jogos is read instead, which is still null on a first call.
     */
    private Jogo getJogo(int posicao){
        try {
            jogos = JogoService.getJogos(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jogos.get(posicao);
    }

    /**
     * Saves the activity, then returns the entry at posicao in the game's reloaded list. That
     * entry need not be the instance built here. If the reload throws, the previous list is used.
     */
    private Atividade setAtividadeRotina( Jogo jogo, String pergunta, int posicao){
        Atividade atividade = new Atividade();
        atividade.setIdJogo(jogo.getId());
        atividade.setTipoAtividade(TipoAtividade.ROTINA);
        atividade.setTipoResposta(TipoResposta.ROTINA);
        atividade.setPergunta(pergunta);
        AtividadeDAO atividadeDAO = new AtividadeDAO(context);
        atividadeDAO.salvar(atividade);
        try {
            atividades = AtividadeService.getAtividades(context,atividade.getIdJogo());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return atividades.get(posicao);
    }

    /**
     * Saves one alternative that ties an image resource id to the activity's id. The id is stored
     * as a decimal string, so 42 becomes "42". Every alternative gets interaction box
     * CAIXA_INTERACAO_1 and uses the SAMPLE layout's string form as its caption.
     */
    private void setAlternativa(Atividade atividade,int image){
        Alternativa alternativa = new Alternativa();
        alternativa.setIdAtividade(atividade.getId());
        alternativa.setTipoCaixaInteracao(TipoCaixaInteracao.CAIXA_INTERACAO_1);
        alternativa.setLegendaConteudo(TipoLayout.SAMPLE.toString());
        alternativa.setConteudo(Integer.toString(image));

        AlternativaDAO alternativaDAO = new AlternativaDAO(context);
        alternativaDAO.salvar(alternativa);
    }


}
