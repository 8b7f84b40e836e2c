/*
 * Robolectric tests that drive the create screen and the question editor through clicks, swipes
 * and dialogs, then check what the services read back. Each test starts from
 * DataLayerTest.novoBanco and seeds games and questions through DataLayerTest or AlternativaDAO.
 * The helpers share one rhythm: act, then idle the main looper so posted work, dialogs and
 * fragment commits finish. row lays the list out at a fixed size before returning a child, and
 * next consumes the activity just started and builds it from that intent.
 */
package elrevik.learn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import elrevik.learn.alternativa.dao.AlternativaDAO;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.alternativa.dominio.TipoCaixaInteracao;
import elrevik.learn.alternativa.gui.adapter.AlternativaAdapter;
import elrevik.learn.alternativa.negocio.AlternativaService;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.atividade.gui.activity.AdicionarAtividadeActivity;
import elrevik.learn.atividade.gui.activity.CriarAtividadeActivity;
import elrevik.learn.atividade.gui.activity.PreviewAtividadeActivity;
import elrevik.learn.atividade.negocio.AtividadeService;
import elrevik.learn.infraestrutura.gui.activity.CriarActivity;
import elrevik.learn.infraestrutura.gui.activity.StoreActivity;
import elrevik.learn.jogo.dominio.Jogo;
import elrevik.learn.jogo.negocio.JogoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateTest {

    private CriarActivity criar;

    @Before
    public void setUp() throws Exception {
        DataLayerTest.novoBanco();
    }

    /**
     * Runs the tasks already queued on the main looper; dialogs, fragment transactions and list
     * updates posted by a click only exist after this.
     */
    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog dialog() {
        idle();
        // Idling first lets a dialog shown by a posted task or a DialogFragment commit appear; the
        // cast throws if the latest dialog is not a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void answer(String texto, int botao) {
        AlertDialog dialog = dialog();
        // Null skips typing, for confirm dialogs; otherwise the dialog must contain
        // dialogEditTextJogo, or the lookup gives null and setText throws.
        if (texto != null) {
            EditText campo = (EditText) dialog.findViewById(R.id.dialogEditTextJogo);
            campo.setText(texto);
        }
        dialog.getButton(botao).performClick();
        // Lets the click's saves and list refresh land before the caller asserts.
        idle();
    }

    /** Drags a row sideways by dx, as a finger does. */
    static void swipe(View row, float dx) {
        long t = SystemClock.uptimeMillis();
        // The finger starts at x 100 halfway down the row and moves in two steps 10 ms apart; with
        // dx −400 it goes 100, −100, −300, then lifts at −300.
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100 + dx, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100 + dx, y, 0));
        idle();
    }

    static View row(Activity activity, int lista, int posicao) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(lista);
        // Measuring with 0, an unspecified spec, then laying out at 600 by 1000 pixels makes the
        // RecyclerView attach its children. posicao indexes those children, which match adapter
        // positions only while every row fits; past the last child, null comes back.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 600, 1000);
        return recyclerView.getChildAt(posicao);
    }

    private void openCriar() {
        criar = Robolectric.buildActivity(CriarActivity.class).setup().get();
        idle();
    }

    private void addJogo(String titulo) {
        ((FloatingActionsMenu) criar.findViewById(R.id.multiple_actions)).expand();
        criar.findViewById(R.id.fab_jogo).performClick();
        answer(titulo, AlertDialog.BUTTON_POSITIVE);
    }

    static <T extends Activity> T next(Activity from, Class<T> tipo) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the next
        // one; with nothing started, getComponent throws on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(tipo.getName(), intent.getComponent().getClassName());
        // Building from the started intent gives the new activity the extras the previous one put
        // in.
        T activity = Robolectric.buildActivity(tipo, intent).setup().get();
        idle();
        return activity;
    }

    /** The game that a question added from the menu goes to. */
    private long gameOfANewQuestion() {
        criar.findViewById(R.id.action_rotina).performClick();
        // The started activity is never built; only its "atividade" extra is read, and the intent
        // is consumed.
        return ((Atividade) shadowOf(criar).getNextStartedActivity().getSerializableExtra("atividade")).getIdJogo();
    }

    @Test
    public void gameIsAddedRenamedAndDeletedWithItsQuestions() throws Exception {
        DataLayerTest.jogo(org.robolectric.RuntimeEnvironment.getApplication(), "Cores");
        openCriar();
        addJogo("");
        // An empty title adds no game: the count stays at the one seeded.
        assertEquals(1, JogoService.getJogos(criar).size());
        addJogo("Animais");
        // The screen shows the newest game first, while getJogos keeps insertion order: row 0 is
        // "Animais" but it is getJogos index 1, which is why the rename is checked at index 1.
        assertEquals("Animais", ((TextView) row(criar, R.id.recyclerViewJogo, 0).findViewById(R.id.txvNome)).getText().toString());

        // A left swipe of 400 opens the rename dialog for that row.
        swipe(row(criar, R.id.recyclerViewJogo, 0), -400);
        answer("Bichos", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Bichos", JogoService.getJogos(criar).get(1).getTitulo());
        swipe(row(criar, R.id.recyclerViewJogo, 0), -400);
        // Confirming an empty name leaves the title as "Bichos", as the check after choosing the
        // row shows.
        answer("", AlertDialog.BUTTON_POSITIVE);
        swipe(row(criar, R.id.recyclerViewJogo, 0), 400); // closes the row left open
        // Clicking tv_view_jogo chooses the game, so "Bichos" is where new questions go.
        row(criar, R.id.recyclerViewJogo, 0).findViewById(R.id.tv_view_jogo).performClick();
        idle();
        assertEquals("Bichos", ((TextView) row(criar, R.id.recyclerViewJogo, 0).findViewById(R.id.txvNome)).getText().toString());

        // Row 1 is now "Cores". Neither an empty rename nor a delete dialog closed with back on
        // that row may move the choice away from "Bichos".
        Jogo jogo = JogoService.getJogos(criar).get(1);
        swipe(row(criar, R.id.recyclerViewJogo, 1), -400);
        answer("", AlertDialog.BUTTON_POSITIVE);
        swipe(row(criar, R.id.recyclerViewJogo, 1), 400);
        assertEquals(jogo.getId(), gameOfANewQuestion());
        // A right swipe on a closed row opens the delete dialog.
        swipe(row(criar, R.id.recyclerViewJogo, 1), 400);
        dialog().onBackPressed();
        idle();
        assertEquals(jogo.getId(), gameOfANewQuestion());

        // A question under "Bichos" lets the delete below show that a game's questions go with it.
        DataLayerTest.atividade(criar, jogo, "Qual bicho mia?");
        swipe(row(criar, R.id.recyclerViewJogo, 0), 400);
        int abertos = 0;
        // Checks that the swipe opened one delete dialog, with none left over from the one
        // dismissed earlier.
        for (android.support.v4.app.Fragment f : criar.getSupportFragmentManager().getFragments()) {
            abertos += "deletar_jogo".equals(f.getTag()) ? 1 : 0;
        }
        assertEquals(1, abertos);
        answer(null, AlertDialog.BUTTON_POSITIVE);
        // Only "Cores" is left and no question remains, since the only one belonged to "Bichos".
        assertEquals("Cores", JogoService.getJogos(criar).get(0).getTitulo());
        assertEquals(1, JogoService.getJogos(criar).size());
        assertTrue(AtividadeService.getAtividadesCriar(criar).isEmpty());
    }

    /** A finger's tap on the middle of a view, sent to its window as the touch screen does. */
    static void tap(Activity activity, View view) {
        int[] xy = new int[2];
        // Window coordinates let the events go to the decor view and travel down the whole
        // hierarchy as a real touch does, instead of calling the view's click handler directly.
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f;
        float y = xy[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View janela = activity.getWindow().getDecorView();
        janela.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between down and up is well below the default 500 ms long-press timeout, so this
        // counts as a tap.
        janela.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void rotinaQuestionGetsTextAndImageCardsIsPreviewedAndDeleted() throws Exception {
        openCriar();
        addJogo("Animais");
        criar.findViewById(R.id.action_rotina).performClick();
        AdicionarAtividadeActivity adicionar = next(criar, AdicionarAtividadeActivity.class);
        StartTest.click(adicionar, R.id.bt_rotina);
        StartTest.click(adicionar, R.id.bt_criar_nav_right);
        CriarAtividadeActivity editor = next(adicionar, CriarAtividadeActivity.class);
        ((EditText) editor.findViewById(R.id.input_question_rotina)).setText("Como lavar as mãos?");
        // Saving from the menu stores the question at once, so it is first in getAtividadesCriar,
        // and its id is used for the cards below.
        shadowOf(editor).clickMenuItem(R.id.action_salvar_atividade);
        Atividade atividade = AtividadeService.getAtividadesCriar(editor).get(0);
        assertEquals("Como lavar as mãos?", atividade.getPergunta());

        // The text typed in edtLegendaRotina becomes the card's content, while its caption is set
        // to TipoLayout.TEXTO, as the checks below show.
        StartTest.click(editor, R.id.btFabAlternativasTexto);
        EditText texto = (EditText) dialog().findViewById(R.id.edtLegendaRotina);
        texto.setText("Abrir a torneira");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        StartTest.click(editor, R.id.btFabAlternativasImage);
        // The image card first asks the gallery for content; a content URI is fed back as the
        // chosen picture.
        Intent galeria = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
        shadowOf(editor).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        idle();
        Intent crop = shadowOf(editor).getNextStartedActivity();
        // The editor then starts a crop with an output URI. The test writes a 400 by 400 PNG there
        // so a real file exists when the crop result returns, and only then does the caption
        // dialog appear.
        Uri recorte = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(new File(recorte.getPath())));
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, recorte));
        idle();
        ((EditText) dialog().findViewById(R.id.edtLegendaRotina)).setText("Sabão");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        List<Alternativa> cartas = AlternativaService.getAlternativas(editor, atividade.getId());
        assertEquals(2, cartas.size());
        assertEquals(TipoLayout.TEXTO.toString(), cartas.get(0).getLegendaConteudo());
        assertEquals("Sabão", cartas.get(1).getLegendaConteudo());
        // The image card's content is the path of a file that exists.
        assertTrue(new File(cartas.get(1).getConteudo()).isFile());
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.recyclerViewRotinas)).getAdapter().getItemCount());

        shadowOf(editor).clickMenuItem(R.id.action_preview_atividade);
        PreviewAtividadeActivity preview = next(editor, PreviewAtividadeActivity.class);
        assertEquals("Como lavar as mãos?", ((TextView) preview.findViewById(R.id.txvPergunta)).getText().toString());
        assertEquals("Abrir a torneira", ((TextView) preview.findViewById(R.id.tv_card_texto_rotina)).getText().toString());
        // Reopening the create screen and tapping ib_view_atividade also leads to the preview.
        openCriar();
        tap(criar, criar.findViewById(R.id.ib_view_atividade));
        assertEquals("Como lavar as mãos?", ((TextView) next(criar, PreviewAtividadeActivity.class).findViewById(R.id.txvPergunta)).getText().toString());

        // A confirmed long press on the image card removes the card and deletes its file.
        row(editor, R.id.recyclerViewRotinas, 1).performLongClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, AlternativaService.getAlternativas(editor, atividade.getId()).size());
        assertTrue(!new File(cartas.get(1).getConteudo()).exists());

        shadowOf(editor).clickMenuItem(R.id.action_excluir_atividade);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AtividadeService.getAtividadesCriar(editor).isEmpty());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eleventhQuestionWithoutLicenceShowsTheLimitDialog() throws Exception {
        Jogo jogo = DataLayerTest.jogo(org.robolectric.RuntimeEnvironment.getApplication(), "Animais");
        // Ten questions are seeded under one game before the screen opens.
        for (int i = 0; i < 10; i++) {
            DataLayerTest.atividade(org.robolectric.RuntimeEnvironment.getApplication(), jogo, "Pergunta " + i);
        }
        openCriar();
        FloatingActionButton rotina = (FloatingActionButton) criar.findViewById(R.id.action_rotina);
        // With ten questions, the question button is drawn grey and a click shows the limit
        // message; its positive button starts StoreActivity.
        assertEquals(ContextCompat.getColor(criar, R.color.cinza), rotina.getColorNormal());
        rotina.performClick();
        AlertDialog limite = dialog();
        assertEquals(criar.getString(R.string.msg_dialog_limited_atividade),
                ((TextView) limite.findViewById(android.R.id.message)).getText().toString());
        limite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(StoreActivity.class.getName(), shadowOf(criar).getNextStartedActivity().getComponent().getClassName());
    }

    private static Alternativa carta(Atividade atividade, String conteudo, String legenda) {
        // Builds a CAIXA_INTERACAO_1 card and saves it through AlternativaDAO before returning it.
        Alternativa carta = new Alternativa();
        carta.setIdAtividade(atividade.getId());
        carta.setTipoCaixaInteracao(TipoCaixaInteracao.CAIXA_INTERACAO_1);
        carta.setConteudo(conteudo);
        carta.setLegendaConteudo(legenda);
        new AlternativaDAO(org.robolectric.RuntimeEnvironment.getApplication()).salvar(carta);
        return carta;
    }

    private static ActivityController<CriarAtividadeActivity> editor(Atividade atividade) {
        // The question travels in the "atividade" extra; the controller is returned so a test can
        // recreate the activity.
        ActivityController<CriarAtividadeActivity> editor = Robolectric.buildActivity(CriarAtividadeActivity.class,
                new Intent().putExtra("atividade", atividade)).setup();
        idle();
        return editor;
    }

    @Test
    public void cardDialogOutlivesTheEditorBeingRecreatedAndStillSaves() throws Exception {
        Atividade atividade = DataLayerTest.atividade(org.robolectric.RuntimeEnvironment.getApplication(),
                DataLayerTest.jogo(org.robolectric.RuntimeEnvironment.getApplication(), "Animais"), "Como lavar as mãos?");
        ActivityController<CriarAtividadeActivity> editor = editor(atividade);
        StartTest.click(editor.get(), R.id.btFabAlternativasTexto);
        // recreate destroys and rebuilds the editor, as a configuration change does; the dialog is
        // looked up again afterwards and must still save.
        editor.recreate();
        idle();
        ((EditText) dialog().findViewById(R.id.edtLegendaRotina)).setText("Abrir a torneira");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Abrir a torneira", AlternativaService.getAlternativas(editor.get(), atividade.getId()).get(0).getConteudo());
    }

    @Test
    public void aRecycledCardShowsItsOwnKindAndCaption() throws Exception {
        Atividade atividade = new Atividade();
        atividade.setTipoAtividade(TipoAtividade.ROTINA);
        // Four cards, one text card and three image cards whose captions are set, empty and set,
        // are bound in turn to a single holder, as RecyclerView reuses one.
        List<Alternativa> cartas = java.util.Arrays.asList(carta(atividade, "Abrir a torneira", TipoLayout.TEXTO.toString()),
                carta(atividade, "/sdcard/sabao.png", "Sabão"), carta(atividade, "/sdcard/toalha.png", ""),
                carta(atividade, "/sdcard/mao.png", "Mão"));
        AlternativaAdapter adapter = new AlternativaAdapter(org.robolectric.RuntimeEnvironment.getApplication(), atividade, cartas, null, null);
        AlternativaAdapter.AlternativasViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Binding an image card after the text card shows cardView and hides cardView2, so nothing
        // from the text card carries over.
        assertEquals(View.VISIBLE, holder.cardView.getVisibility());
        assertEquals(View.GONE, holder.cardView2.getVisibility());
        adapter.onBindViewHolder(holder, 2);
        adapter.onBindViewHolder(holder, 3);
        // After the card with an empty caption, the next card's caption is visible and shows its
        // own text.
        assertEquals(View.VISIBLE, holder.legenda.getVisibility());
        assertEquals("Mão", holder.legenda.getText().toString());
    }

    /** The name on the highlighted row of a list, or null when no row is highlighted. */
    static String chosen(Activity activity, int lista, int fundo, int nome) {
        String escolhido = null;
        // Loops over the adapter count but reads attached children through row, so every row must
        // fit in the 1000-pixel layout. The cast fails if a background is not a ColorDrawable, and
        // if several rows match, the last one wins.
        for (int i = 0; i < ((RecyclerView) activity.findViewById(lista)).getAdapter().getItemCount(); i++) {
            View linha = row(activity, lista, i);
            android.graphics.drawable.Drawable cor = linha.findViewById(fundo).getBackground();
            if (((android.graphics.drawable.ColorDrawable) cor).getColor() == ContextCompat.getColor(activity, R.color.control_highlight)) {
                escolhido = ((TextView) linha.findViewById(nome)).getText().toString();
            }
        }
        return escolhido;
    }

    private String chosenGame() {
        // The highlight is the background of tv_view_jogo; the name comes from txvNome.
        return chosen(criar, R.id.recyclerViewJogo, R.id.tv_view_jogo, R.id.txvNome);
    }

    private void choose(int posicao) {
        row(criar, R.id.recyclerViewJogo, posicao).findViewById(R.id.tv_view_jogo).performClick();
        idle();
    }

    private void delete(int posicao) {
        // A right swipe of 400 opens the delete dialog, which is then confirmed without typing.
        swipe(row(criar, R.id.recyclerViewJogo, posicao), 400);
        answer(null, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void deletingAnotherGameKeepsTheChosenOneChosen() throws Exception {
        // The screen shows these newest first: Dias, Cores, Bichos, Animais, so row 3 is
        // "Animais".
        for (String titulo : new String[]{"Animais", "Bichos", "Cores", "Dias"}) {
            DataLayerTest.jogo(org.robolectric.RuntimeEnvironment.getApplication(), titulo);
        }
        openCriar();
        choose(3);
        assertEquals("Animais", chosenGame());
        // Deleting row 0, "Dias", moves "Animais" up from row 3 to row 2, and it stays chosen.
        delete(0);
        assertEquals("Animais", chosenGame());
        choose(1);
        // With Cores, Bichos and Animais left, row 1 is "Bichos"; deleting row 2 removes "Animais"
        // below it.
        delete(2);
        assertEquals("Bichos", chosenGame());
    }
}
