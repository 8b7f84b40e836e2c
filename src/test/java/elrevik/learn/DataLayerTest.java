/*
 * Tests the persistence layer under Robolectric. DAOs write games, questions, answer cards,
 * profiles, guardians and results, and the service classes read them back. Each test first calls
 * novoBanco and then takes the application context, so every DAO in that test opens a new
 * database. The static builders jogo, atividade and perfil each save one row and store the value
 * salvar returns as the object's id. The other test classes reuse these builders and novoBanco to
 * seed their own data.
 */
package elrevik.learn;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import elrevik.learn.alternativa.dao.AlternativaDAO;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.alternativa.dominio.TipoCaixaInteracao;
import elrevik.learn.alternativa.negocio.AlternativaService;
import elrevik.learn.atividade.dao.AtividadeDAO;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.atividade.negocio.AtividadeService;
import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.jogo.dao.JogoDAO;
import elrevik.learn.jogo.dominio.Jogo;
import elrevik.learn.jogo.negocio.JogoService;
import elrevik.learn.perfil.dao.PerfilDAO;
import elrevik.learn.perfil.dao.PerfilHasResponsavelDAO;
import elrevik.learn.perfil.dominio.Diagnostico;
import elrevik.learn.perfil.dominio.Genero;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.perfil.negocio.PerfilService;
import elrevik.learn.pessoa.dao.PessoaDAO;
import elrevik.learn.pessoa.dominio.Pessoa;
import elrevik.learn.responsavel.dao.ResponsavelDAO;
import elrevik.learn.responsavel.dominio.Responsavel;
import elrevik.learn.responsavel.dominio.TipoResponsavel;
import elrevik.learn.resultado.dao.ResultadoDAO;
import elrevik.learn.resultado.dao.ResultadoDetalhesDAO;
import elrevik.learn.resultado.dominio.Resultado;
import elrevik.learn.resultado.dominio.ResultadoDetalhes;
import elrevik.learn.resultado.dominio.TipoResultado;
import elrevik.learn.resultado.negocio.ResultadoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Application context of the current Robolectric run, set in setUp after the reset. Every DAO
     * and service call in these tests is given it.
     */
    private Context ctx;

    /** The helper is a process-wide singleton: each test starts it on its own application. */
    public static void novoBanco() throws Exception {
        // Reflection reaches the private static field named instance. Setting it to null means the
        // next DAO must build a new helper. If DataBaseHelper renames the field, getDeclaredField
        // throws NoSuchFieldException and every setUp that calls this fails.
        Field instance = DataBaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The reset has to run before any DAO is created in the test, or a helper bound to an earlier
     * test's application could be reused.
     */
    @Before
    public void setUp() throws Exception {
        novoBanco();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Saves a game that has only a title. Its id then serves as the foreign key for questions and
     * results built from it.
     */
    static Jogo jogo(Context ctx, String titulo) {
        Jogo jogo = new Jogo();
        jogo.setTitulo(titulo);
        jogo.setId(new JogoDAO(ctx).salvar(jogo));
        return jogo;
    }

    /**
     * Saves one question of the given game, with ROTINA as both activity type and answer type.
     * Only the pergunta text varies between calls, and later assertions read it back.
     */
    static Atividade atividade(Context ctx, Jogo jogo, String pergunta) {
        Atividade atividade = new Atividade();
        atividade.setIdJogo(jogo.getId());
        atividade.setTipoAtividade(TipoAtividade.ROTINA);
        atividade.setTipoResposta(TipoResposta.ROTINA);
        atividade.setPergunta(pergunta);
        atividade.setId(new AtividadeDAO(ctx).salvar(atividade));
        return atividade;
    }

    /**
     * Saves a profile whose surname, sex, diagnosis and birth date are fixed. Tests that only pass
     * a name can therefore assert on those fixed values, such as the TDAH diagnosis.
     */
    static Perfil perfil(Context ctx, String nome) {
        Perfil perfil = new Perfil();
        perfil.setNome(nome);
        perfil.setSobreNome("Lima");
        perfil.setSexo(Genero.FEMININO);
        perfil.setDiagnostico(Diagnostico.TDAH);
        perfil.setDataNascimento("03/05/2015");
        perfil.setId(new PerfilDAO(ctx).salvar(perfil));
        return perfil;
    }

    /**
     * Saves one game with one question and two answer cards. It checks the read, a LIKE search on
     * the key column, and that deleting the game leaves neither questions nor cards behind.
     */
    @Test
    public void gameWithQuestionAndCardsIsReadFoundAndDeletedWhole() throws Exception {
        Jogo jogo = jogo(ctx, "Animais");
        Atividade atividade = atividade(ctx, jogo, "Qual bicho mia?");
        Alternativa alternativa = new Alternativa();
        alternativa.setIdAtividade(atividade.getId());
        alternativa.setTipoCaixaInteracao(TipoCaixaInteracao.CAIXA_INTERACAO_1);
        AlternativaDAO alternativaDAO = new AlternativaDAO(ctx);
        // The same Alternativa instance is saved twice with only its content changed. The count of
        // 2 below therefore expects each salvar to insert its own row.
        for (String texto : Arrays.asList("gato", "cão")) {
            alternativa.setConteudo(texto);
            alternativaDAO.salvar(alternativa); // the editors save one object again and again
        }

        List<Jogo> jogos = JogoService.getJogos(ctx);
        assertEquals(1, jogos.size());
        // The question is reached through getAtividades on the game returned by getJogos, so that
        // call is expected to attach the game's questions.
        assertEquals("Qual bicho mia?", jogos.get(0).getAtividades().get(0).getPergunta());
        assertEquals(2, AlternativaService.getAlternativas(ctx, atividade.getId()).size());
        // The raw SQL is handed to getJogosByQuery as it stands. It filters on chavePesquisa, not
        // titulo, so it finds the game only if its saved chavePesquisa begins with Ani.
        assertEquals("Animais", JogoService.getJogosByQuery(ctx,
                "SELECT * FROM Jogo WHERE chavePesquisa LIKE 'Ani%';").get(0).getTitulo());

        // Only the game is deleted. The two checks after it expect its question and that
        // question's cards to be gone as well.
        new JogoDAO(ctx).deletar(jogo);
        assertTrue(AtividadeService.getAtividadesCriar(ctx).isEmpty());
        assertTrue(AlternativaService.getAlternativas(ctx, atividade.getId()).isEmpty());
    }

    /**
     * Links a person, a guardian and a profile and reads them back. It then saves a profile with
     * no sex, diagnosis or date, and a guardian whose type is null, to check that missing values
     * come back as null.
     */
    @Test
    public void profileIsReadBackWithItsLinkedGuardian() throws Exception {
        Pessoa pessoa = new Pessoa();
        pessoa.setNome("Rosa");
        pessoa.setEmail("rosa@example.org");
        pessoa.setId(new PessoaDAO(ctx).salvar(pessoa));
        Responsavel responsavel = new Responsavel();
        responsavel.setPessoa(pessoa);
        responsavel.setTipoResponsavel(TipoResponsavel.PARENTE);
        responsavel.setDescricao("Mãe");
        new ResponsavelDAO(ctx).salvar(responsavel);
        Perfil perfil = perfil(ctx, "Ana");
        new PerfilHasResponsavelDAO(ctx).salvar(perfil, responsavel);

        Perfil lido = PerfilService.getPerfis(ctx).get(0);
        assertEquals("Ana", lido.getNome());
        assertEquals(Diagnostico.TDAH, lido.getDiagnostico());
        // The guardian's name is read through getPessoa, so this lookup is expected to return each
        // guardian with its Pessoa filled in.
        List<Responsavel> familiares = new PerfilHasResponsavelDAO(ctx).recuperarTodosFamiliaresPorIdPerfil(lido.getId());
        assertEquals("Rosa", familiares.get(0).getPessoa().getNome());
        assertEquals("Mãe", familiares.get(0).getDescricao());

        Perfil semDados = new Perfil();
        semDados.setNome("Bia");
        new PerfilDAO(ctx).salvar(semDados);
        // The same guardian object is saved a second time with its type cleared. recuperarTodos is
        // then expected to hold two guardians, the second with a null type.
        responsavel.setTipoResponsavel(null);
        new ResponsavelDAO(ctx).salvar(responsavel);
        assertEquals(2, PerfilService.getPerfis(ctx).size());
        // get(1) being the profile saved second relies on getPerfis returning profiles in the
        // order they were saved.
        assertEquals(null, PerfilService.getPerfis(ctx).get(1).getDiagnostico());
        assertEquals(null, new ResponsavelDAO(ctx).recuperarTodos().get(1).getTipoResponsavel());
    }

    /**
     * Saves one result for a profile and a game, with two detail rows. It checks that
     * getResultados for that profile returns the result with the game's title and both details in
     * order.
     */
    @Test
    public void resultWithDetailsIsListedForItsProfile() throws Exception {
        Jogo jogo = jogo(ctx, "Animais");
        Perfil perfil = perfil(ctx, "Ana");
        Resultado resultado = new Resultado();
        resultado.setJogador(perfil);
        resultado.setIdJogo(jogo.getId());
        resultado.setData("05-12-2026 10:30");
        resultado.setAcertos(1);
        resultado.setErros(1);
        long id = new ResultadoDAO(ctx).salvar(resultado);
        for (TipoResultado tipo : Arrays.asList(TipoResultado.ACERTOU, TipoResultado.ERROU)) {
            ResultadoDetalhes detalhe = new ResultadoDetalhes();
            detalhe.setIdResultado(id);
            // The number is the enum position plus one, which gives the two details distinct
            // numbers. The assertions below read details by list position, not by this number.
            detalhe.setNumero(tipo.ordinal() + 1);
            detalhe.setPergunta("Qual bicho mia?");
            detalhe.setTipoAtividade(TipoAtividade.ROTINA);
            detalhe.setTipoResposta(TipoResposta.ROTINA);
            detalhe.setTipoResultado(tipo);
            new ResultadoDetalhesDAO(ctx).salvarResultadoDetalhe(detalhe);
        }

        List<Resultado> resultados = ResultadoService.getResultados(ctx, perfil.getId());
        assertEquals(1, resultados.size());
        // The game name is never set on this Resultado, so getResultados is expected to look the
        // title up from the saved idJogo.
        assertEquals("Animais", resultados.get(0).getNomeJogo());
        assertEquals(2, resultados.get(0).getDetalhes().size());
        assertEquals(TipoResultado.ERROU, resultados.get(0).getDetalhes().get(1).getTipoResultado());
    }
}
