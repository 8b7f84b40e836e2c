/*
 * Tests the play side of the app under Robolectric: the wizard that picks a game, profile,
 * character and scenery; the play screen that records hits, misses and repeats; its feedback and
 * result dialogs; the drag-and-drop answer board; the PlayerMp3 wrapper; and a colour grid
 * adapter. Each test resets the database through DataLayerTest.novoBanco and seeds rows with its
 * builders. Sessao is the shared static state that carries the chosen game, profile, character and
 * scenery into TelaInicialActivity. Several checks read private fields by reflection and so depend
 * on those field names.
 */
package elrevik.learn;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.alternativa.dominio.TipoCaixaInteracao;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.infraestrutura.gui.activity.JogarActivity;
import elrevik.learn.infraestrutura.gui.activity.RelatoriosActivity;
import elrevik.learn.infraestrutura.gui.fragment.FragmentMountActivity;
import elrevik.learn.infraestrutura.gui.util.midia.PlayerMp3;
import elrevik.learn.jogo.dominio.CardColor;
import elrevik.learn.jogo.dominio.Jogo;
import elrevik.learn.jogo.dominio.Persona;
import elrevik.learn.jogo.dominio.Sessao;
import elrevik.learn.jogo.gui.activity.TelaInicialActivity;
import elrevik.learn.jogo.gui.adapter.CircleAdapter;
import elrevik.learn.jogo.gui.fragment.jogar.dialogs.FeedbackDialog;
import elrevik.learn.jogo.negocio.JogoService;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.resultado.dao.ResultadoDAO;
import elrevik.learn.resultado.dominio.Resultado;
import elrevik.learn.resultado.dominio.ResultadoDetalhes;
import elrevik.learn.resultado.dominio.TipoResultado;
import elrevik.learn.resultado.negocio.ResultadoService;

import static elrevik.learn.CreateTest.idle;
import static elrevik.learn.CreateTest.next;
import static elrevik.learn.CreateTest.row;
import static elrevik.learn.StartTest.click;
import static elrevik.learn.StartTest.findButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        DataLayerTest.novoBanco();
        ctx = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer needs media info for a data source before that source can be prepared.
        // This provider answers every source with a 400 ms duration and no preparation delay, so
        // any Uri the tests hand to PlayerMp3 loads unless an exception is registered for it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    /**
     * Saves a game titled Animais with one question per argument, then returns it as getJogos
     * reads it, questions attached. With no arguments the game has no questions. get(0) is this
     * game only because setUp started an empty database.
     */
    private Jogo jogo(String... perguntas) throws Exception {
        Jogo jogo = DataLayerTest.jogo(ctx, "Animais");
        for (String pergunta : perguntas) {
            DataLayerTest.atividade(ctx, jogo, pergunta);
        }
        return JogoService.getJogos(ctx).get(0);
    }

    /**
     * Clicks the wizard button whose label is botao, then calls idle before the caller inspects
     * the next step.
     */
    private static void go(Activity wizard, String botao) {
        findButton(wizard.getWindow().getDecorView(), botao).performClick();
        idle();
    }

    private static View shown(View view, int id) {
        for (View v : view.getTouchables()) {
            if (v.getId() == id && v.isShown()) {
                return v;
            }
        }
        return view.findViewById(id);
    }

    /**
     * Walks the wizard step by step. Continuar with nothing chosen must show the forget_item
     * message. The first game row and the first profile row are then picked. Character 0 must be
     * disabled, so character 1 is taken. Scenery 0 is chosen and Concluir ends the wizard.
     */
    @Test
    public void wizardRefusesToGoOnWithoutAChoiceAndEndsOnThePlayScreen() throws Exception {
        jogo("Qual bicho mia?");
        DataLayerTest.perfil(ctx, "Ana");
        JogarActivity wizard = Robolectric.buildActivity(JogarActivity.class).setup().get();
        idle();
        go(wizard, "Continuar");
        assertTrue(StartTest.findText(wizard.getWindow().getDecorView(), ctx.getString(R.string.forget_item)));

        row(wizard, R.id.recyclerViewStepGame, 0).performClick();
        go(wizard, "Continuar");
        row(wizard, R.id.recyclerViewStepGame, 0).performClick();
        go(wizard, "Continuar");
        GridView personagens = (GridView) wizard.findViewById(R.id.gridViewPersonagens);
        // The adapter reports the first character cell as not enabled. The click therefore goes to
        // position 1, whose character the Sessao check below expects to be named Bob.
        assertFalse(personagens.getAdapter().isEnabled(0));
        personagens.performItemClick(null, 1, 1);
        go(wizard, "Continuar");
        ((GridView) wizard.findViewById(R.id.gridViewCenario)).performItemClick(null, 0, 0);
        go(wizard, "Concluir");

        assertEquals("Animais", Sessao.getJogo().getTitulo());
        assertEquals("Ana", Sessao.getPerfil().getNome());
        assertEquals("Bob", Sessao.getPersona().getNome());
        // The wizard is expected to have started TelaInicialActivity and finished itself, and the
        // new screen shows the game's only question.
        TelaInicialActivity tela = next(wizard, TelaInicialActivity.class);
        assertTrue(wizard.isFinishing());
        assertEquals("Qual bicho mia?", ((TextView) tela.findViewById(R.id.txvPergunta)).getText().toString());
    }

    /**
     * Minimal scenery with a grey border and a white frame. It is passed both through Sessao and
     * as the board fragment's cenario argument.
     */
    private static CardColor cenario() {
        CardColor cenario = new CardColor();
        cenario.setColorBorda(R.color.color_cinza);
        cenario.setColorQuadro(R.color.color_branco);
        return cenario;
    }

    /**
     * Fills all four Sessao slots before building TelaInicialActivity, because setup() runs the
     * screen's whole start-up at once. It then clicks the container, which the tests use as the
     * tap that brings up the first question.
     */
    private TelaInicialActivity play(Jogo jogo, Perfil perfil) {
        Persona persona = new Persona();
        persona.setNome("Bob");
        persona.setPersonagem(R.drawable.personagem_robo);
        CardColor cenario = cenario();
        Sessao.setJogo(jogo);
        Sessao.setPerfil(perfil);
        Sessao.setPersona(persona);
        Sessao.setCardColor(cenario);
        TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
        idle();
        click(tela, R.id.tela_inicial_container);
        return tela;
    }

    /**
     * Shows the hidden menu bar first, then clicks the answer button; botao is the hit, miss or
     * repeat button.
     */
    private void mark(TelaInicialActivity tela, int botao) {
        click(tela, R.id.painel_hide_barra_menu);
        click(tela, botao);
    }

    /**
     * Finds a view inside the dialog of the fragment tagged feedback_jogo. If no such fragment is
     * showing, findFragmentByTag returns null and the getDialog call fails with a
     * NullPointerException.
     */
    private static View feedback(FragmentActivity activity, int id) {
        return ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("feedback_jogo")).getDialog().findViewById(id);
    }

    /**
     * Plays a two-question game: a repeat and a hit on the first question, a miss on the second.
     * It checks both feedback texts, the release of the feedback sound, the result dialog, the
     * launch of the reports screen and the stored result.
     */
    @Test
    public void gameWithAHitAndAMissSavesItsResultAndOpensTheReports() throws Exception {
        Perfil ana = DataLayerTest.perfil(ctx, "Ana");
        Jogo jogo = jogo("Qual bicho mia?", "Qual bicho late?");
        // An older result for the same profile and game is saved first, so the read at the end
        // must return two results, and the new one is told apart from the old one by id.
        Resultado antigo = new Resultado();
        antigo.setJogador(ana);
        antigo.setIdJogo(jogo.getId());
        antigo.setData("31-12-2025 09:00");
        long idAntigo = new ResultadoDAO(ctx).salvar(antigo);

        TelaInicialActivity tela = play(jogo, ana);
        mark(tela, R.id.btnRepetir);
        mark(tela, R.id.btnAcertou);
        assertEquals(ctx.getString(R.string.parabens), ((TextView) feedback(tela, R.id.txt_top)).getText().toString());
        // The feedback dialog's private media field is read before advancing. After the advance
        // click its shadow must be in END, the state MediaPlayer enters on release, so leaving the
        // dialog frees the sound.
        Field media = FeedbackDialog.class.getDeclaredField("media");
        media.setAccessible(true);
        MediaPlayer som = (MediaPlayer) media.get(tela.getSupportFragmentManager().findFragmentByTag("feedback_jogo"));
        feedback(tela, R.id.btnAvancarFeedback).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(som).getState());
        assertEquals("Qual bicho late?", ((TextView) tela.findViewById(R.id.txvPergunta)).getText().toString());

        mark(tela, R.id.btnErrou);
        assertEquals(ctx.getString(R.string.ops), ((TextView) feedback(tela, R.id.txt_top)).getText().toString());
        feedback(tela, R.id.btnAvancarFeedback).performClick();
        idle();
        android.support.v4.app.DialogFragment resultado = (android.support.v4.app.DialogFragment)
                tela.getSupportFragmentManager().findFragmentByTag("resultado_jogo");
        // One hit in total: the repeat on the first question is not counted as a hit, and the
        // second question was missed.
        assertEquals("1", ((TextView) resultado.getDialog().findViewById(R.id.txvAcertos)).getText().toString());
        resultado.getDialog().findViewById(R.id.fundo_resultado).performClick();
        idle();

        assertEquals(RelatoriosActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        List<Resultado> resultados = ResultadoService.getResultados(ctx, ana.getId());
        assertEquals(2, resultados.size());
        // The order of getResultados is not relied on here; whichever entry does not have the old
        // id is the new result.
        Resultado novo = resultados.get(0).getId() == idAntigo ? resultados.get(1) : resultados.get(0);
        assertEquals(1, novo.getAcertos());
        assertEquals(1, novo.getErros());
        assertEquals(1, novo.getRepeticoes());
        // One hit, one miss and one repeat are stored but only two details, so the repeat is
        // expected to add no detail row of its own, and the miss comes second.
        assertEquals(2, novo.getDetalhes().size());
        assertEquals(TipoResultado.ERROU, novo.getDetalhes().get(1).getTipoResultado());
    }

    /**
     * Builds an unsaved text answer card for one box. Its legend is the name of the TEXTO layout,
     * and it has no id because the board receives it only inside the serialized Atividade.
     */
    private static Alternativa texto(String conteudo, TipoCaixaInteracao caixa) {
        Alternativa alternativa = new Alternativa();
        alternativa.setConteudo(conteudo);
        alternativa.setLegendaConteudo(TipoLayout.TEXTO.toString());
        alternativa.setTipoCaixaInteracao(caixa);
        return alternativa;
    }

    /**
     * Simulates one drag. A touch down on the card must start the drag and hide the card. The slot
     * then receives the started, drop and ended events, with the card as local state and a
     * plain-text description. The final true is the result flag the events carry.
     */
    private static void drop(View slot, View carta) {
        carta.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.INVISIBLE, carta.getVisibility());
        ClipDescription texto = new ClipDescription("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN});
        for (int acao : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            slot.dispatchDragEvent(DragEvent.obtain(acao, 0, 0, 0, 0, 0, carta, texto, null, null, null, true));
        }
    }

    /**
     * Mounts the answer board in a bare host with two cards in each box. It checks that a filled
     * slot refuses a second card, and that a slot accepts a card again once its own card has moved
     * elsewhere.
     */
    @Test
    public void dragAndDropFillsASlotAndAnEmptiedSlotTakesACardAgain() {
        Atividade atividade = new Atividade();
        atividade.setTipoResposta(TipoResposta.MULTIPLA_ESCOLHA_TXT_TXT);
        atividade.setAlternativas_CX1(new ArrayList<>(Arrays.asList(texto("gato", TipoCaixaInteracao.CAIXA_INTERACAO_1), texto("cão", TipoCaixaInteracao.CAIXA_INTERACAO_1))));
        atividade.setAlternativas_CX2(new ArrayList<>(Arrays.asList(texto("mia", TipoCaixaInteracao.CAIXA_INTERACAO_2), texto("late", TipoCaixaInteracao.CAIXA_INTERACAO_2))));
        FragmentMountActivity board = new FragmentMountActivity();
        Bundle args = new Bundle();
        args.putSerializable("atividade", atividade);
        args.putSerializable("cenario", cenario());
        board.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // calls that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, board).commitNow();

        LinearLayout area1 = (LinearLayout) host.findViewById(R.id.area1);
        View gato = area1.getChildAt(0);
        View cao = area1.getChildAt(1);
        LinearLayout top = (LinearLayout) host.findViewById(R.id.top_linear_txt);
        LinearLayout middle = (LinearLayout) host.findViewById(R.id.middle_linear_txt);

        // Trace: the first card fills top. The second card dropped on top is refused and goes back
        // to area1, visible again. The first card then moves to middle, which empties top. Now the
        // second card lands in top and stays visible.
        drop(top, gato);
        assertSame(top, gato.getParent());
        drop(top, cao);
        assertSame(area1, cao.getParent());
        assertEquals(View.VISIBLE, cao.getVisibility());
        drop(middle, gato);
        assertSame(middle, gato.getParent());
        drop(top, cao);
        assertSame(top, cao.getParent());
        assertEquals(View.VISIBLE, cao.getVisibility());
    }

    @Test
    public void emptyGameShowsTheNoQuestionsScreen() throws Exception {
        TelaInicialActivity tela = play(jogo(), DataLayerTest.perfil(ctx, "Ana"));
        assertEquals(ctx.getString(R.string.erro_without_exercise), ((TextView) tela.findViewById(R.id.txv404)).getText().toString());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void aPausedPlayerPlaysTheNewTrackItIsGiven() throws Exception {
        PlayerMp3 player = new PlayerMp3();
        Uri primeira = Uri.fromFile(new File("/gravacao1.ogg"));
        Uri segunda = Uri.fromFile(new File("/gravacao2.ogg"));
        player.start(ctx, primeira);
        player.pause();
        player.start(ctx, segunda);
        Field campo = PlayerMp3.class.getDeclaredField("player");
        campo.setAccessible(true);
        assertEquals(DataSource.toDataSource(ctx, segunda), shadowOf((MediaPlayer) campo.get(player)).getDataSource());
    }

    @Test
    public void feedbackAndResultOutliveThePlayScreenBeingRecreated() throws Exception {
        Sessao.setJogo(jogo("Qual bicho mia?"));
        Sessao.setPerfil(DataLayerTest.perfil(ctx, "Ana"));
        Persona persona = new Persona();
        persona.setPersonagem(R.drawable.personagem_robo);
        Sessao.setPersona(persona);
        Sessao.setCardColor(cenario());
        ActivityController<TelaInicialActivity> tela = Robolectric.buildActivity(TelaInicialActivity.class).setup();
        idle();
        click(tela.get(), R.id.tela_inicial_container);
        mark(tela.get(), R.id.btnAcertou);
        tela.recreate();
        idle();
        assertEquals(ctx.getString(R.string.parabens), ((TextView) feedback(tela.get(), R.id.txt_top)).getText().toString());

        // A second controller starts from the same Sessao values, since this test never clears
        // them. With one question, one hit followed by an advance leads straight to the result
        // dialog.
        tela = Robolectric.buildActivity(TelaInicialActivity.class).setup();
        idle();
        click(tela.get(), R.id.tela_inicial_container);
        mark(tela.get(), R.id.btnAcertou);
        feedback(tela.get(), R.id.btnAvancarFeedback).performClick();
        idle();
        tela.recreate();
        idle();
        android.support.v4.app.DialogFragment resultado = (android.support.v4.app.DialogFragment)
                tela.get().getSupportFragmentManager().findFragmentByTag("resultado_jogo");
        assertEquals("1", ((TextView) resultado.getDialog().findViewById(R.id.txvAcertos)).getText().toString());
    }

    /**
     * Returns the wrapper's private MediaPlayer, so tests can read and constrain its shadow
     * directly.
     */
    private static MediaPlayer mediaPlayer(PlayerMp3 player) throws Exception {
        Field campo = PlayerMp3.class.getDeclaredField("player");
        campo.setAccessible(true);
        MediaPlayer mediaPlayer = (MediaPlayer) campo.get(player);
        // Holds the player to MediaPlayer's documented states: a call in a wrong one fails.
        shadowOf(mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        return mediaPlayer;
    }

    @Test
    public void aPlayerThatFailedToLoadPlaysTheNextTrackAndOneNeverPlayedCloses() throws Exception {
        Uri boa = Uri.fromFile(new File("/gravacao1.ogg"));
        Uri ruim = Uri.fromFile(new File("/gravacao2.ogg"));
        // addException makes setDataSource throw this IOException for that exact data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(ctx, ruim), new IOException("gravacao2.ogg"));
        PlayerMp3 player = new PlayerMp3();
        MediaPlayer mediaPlayer = mediaPlayer(player);
        player.start(ctx, boa);
        player.start(ctx, ruim);
        player.start(ctx, boa);
        assertTrue(mediaPlayer.isPlaying());

        PlayerMp3 nunca = new PlayerMp3();
        mediaPlayer = mediaPlayer(nunca);
        nunca.close();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
    }

    @Test
    public void aRecycledColourCellShowsItsOwnPosition() {
        CircleAdapter adapter = new CircleAdapter(ctx, Arrays.asList(R.color.color_vermelho, R.color.color_azul));
        View celula = adapter.getView(0, null, null);
        celula = adapter.getView(1, celula, null);
        assertEquals(ContextCompat.getColor(ctx, R.color.color_azul),
                ((CardView) celula.findViewById(R.id.img_circle)).getCardBackgroundColor().getDefaultColor());
    }
}
