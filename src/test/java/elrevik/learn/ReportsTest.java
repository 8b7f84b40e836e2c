/*
 * Tests the reports screen, RelatoriosActivity, under Robolectric. It covers adding, editing,
 * searching and deleting profiles; linking guardians and editing them from a profile's sheet; a
 * result's details, activity list and chart; the licence check before mailing a PDF; the intro
 * that leads to the first profile; and keeping the chosen profile across deletions and searches.
 * Each test resets the database with DataLayerTest.novoBanco and saves its rows through the DAOs
 * before calling open. The fields relatorios and tela are set together by open and by recreate,
 * and every helper reads the screen through relatorios.
 */
package elrevik.learn;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.doodle.android.chips.ChipsView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.gui.activity.IntroActivity;
import elrevik.learn.infraestrutura.gui.activity.RelatoriosActivity;
import elrevik.learn.jogo.dominio.Jogo;
import elrevik.learn.perfil.dao.PerfilHasResponsavelDAO;
import elrevik.learn.perfil.dominio.Diagnostico;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.perfil.gui.fragment.AddPerfilDialog;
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

import static elrevik.learn.CreateTest.dialog;
import static elrevik.learn.CreateTest.idle;
import static elrevik.learn.CreateTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private Context ctx;
    /**
     * Activity under test, replaced on each open or recreate, so helpers never touch a destroyed
     * instance.
     */
    private Activity relatorios;
    /**
     * The controller is kept so that recreate can rebuild the same screen along with its saved
     * state.
     */
    private ActivityController<RelatoriosActivity> tela;

    @Before
    public void setUp() throws Exception {
        DataLayerTest.novoBanco();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and starts the reports screen. Call it only after saving every row the test expects
     * the screen to show.
     */
    private void open() {
        tela = Robolectric.buildActivity(RelatoriosActivity.class).setup();
        relatorios = tela.get();
        idle();
    }

    /** The screen is rebuilt, as on a rotation, with what was open on it. */
    private void recreate() {
        // recreate yields a new activity object, so relatorios has to be reassigned or later
        // lookups would hit the old one.
        tela.recreate();
        relatorios = tela.get();
        idle();
    }

    private void menu(int id) {
        // Clicks an options-menu item of the current screen. This is how the tests trigger save,
        // remove and the result actions.
        shadowOf(relatorios).clickMenuItem(id);
        idle();
    }

    /**
     * Sets a field's text directly, with no key events or focus changes.
     */
    private void type(int id, String texto) {
        ((TextView) relatorios.findViewById(id)).setText(texto);
    }

    /**
     * Fills the profile form on whichever activity shows it and saves it. It is static so the
     * intro test can reuse it. The birth date is picked in the DatePickerDialog that the date
     * field opens; updateDate months are zero-based, so 4 is the fifth month.
     */
    static void fillProfile(Activity activity, String nome) {
        ((TextView) activity.findViewById(R.id.edtNome)).setText(nome);
        ((TextView) activity.findViewById(R.id.edtSobreNome)).setText("Lima");
        activity.findViewById(R.id.radioFeminino).performClick();
        activity.findViewById(R.id.edtDataNascimento).performClick();
        DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
        data.updateDate(2015, 4, 3);
        data.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
    }

    /**
     * Takes one profile through its life. Saving an empty form must flag the name. A full form
     * saves with spinner position 5 as the diagnosis. Editing the name keeps that diagnosis. The
     * search filters the list, and a swipe plus confirmation deletes the profile.
     */
    @Test
    public void profileIsAddedEditedAndDeleted() throws Exception {
        open();
        ((FloatingActionsMenu) relatorios.findViewById(R.id.multiple_actions)).expand();
        relatorios.findViewById(R.id.fab_new_perfil).performClick();
        idle();
        menu(R.id.action_save);
        assertEquals(ctx.getString(R.string.empty_field_name), ((TextView) relatorios.findViewById(R.id.edtNome)).getError());
        ((Spinner) relatorios.findViewById(R.id.spinner)).setSelection(5);
        fillProfile(relatorios, "Ana");
        assertEquals(ctx.getString(R.string.Reports), ((android.support.v7.app.AppCompatActivity) relatorios).getSupportActionBar().getTitle());
        Perfil ana = PerfilService.getPerfis(ctx).get(0);
        assertEquals("03/05/2015", ana.getDataNascimento());
        assertEquals(Diagnostico.SINDROME_DE_DOWN, ana.getDiagnostico());
        assertEquals("Ana Lima", ((TextView) relatorios.findViewById(R.id.tNome_Sobrenome)).getText().toString());
        assertNotNull(((TabLayout) relatorios.findViewById(R.id.tabs)).getTabAt(1).getIcon());

        relatorios.findViewById(R.id.ib_edit_perfil).performClick();
        idle();
        type(R.id.edtNome, "Aninha");
        menu(R.id.action_save);
        assertEquals("Aninha", PerfilService.getPerfis(ctx).get(0).getNome());
        assertEquals(Diagnostico.SINDROME_DE_DOWN, PerfilService.getPerfis(ctx).get(0).getDiagnostico());
        assertEquals("Aninha Lima", ((TextView) row(relatorios, R.id.recyclerView, 0).findViewById(R.id.txvNomeCompleto)).getText().toString());

        android.widget.SearchView busca = (android.widget.SearchView) relatorios.findViewById(R.id.completionView);
        // A query that appears only in the surname yields no rows, while one in the first name
        // yields the profile, so the search is expected to ignore the surname.
        busca.setQuery("Li", true);
        assertEquals(0, ((RecyclerView) relatorios.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        busca.setQuery("Ani", true);
        assertEquals(1, ((RecyclerView) relatorios.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Swiping the row opens a confirmation dialog; its positive button performs the delete.
        CreateTest.swipe(row(relatorios, R.id.recyclerView, 0), 400);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PerfilService.getPerfis(ctx).isEmpty());
    }

    /** Taps the first cell of a guardians' grid, then an item of the menu it opens. */
    private void popupItem(int grid, int item) {
        GridView cells = (GridView) relatorios.findViewById(grid);
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        idle();
        // The menu is the latest popup window the application opened, and item is a position in
        // it. In the tests below, 0 leads to the edit form and 2 to a dial intent.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, item, item);
        idle();
    }

    private void dials(String telefone) {
        // Expects the last started intent to be a dial whose tel: Uri holds the stored phone text
        // exactly, dash included.
        Intent dial = shadowOf(relatorios).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + telefone, dial.getDataString());
    }

    /** A guardian with the phone 5555-1111, linked to the profile. */
    private void guardian(Perfil perfil, String nome, TipoResponsavel tipo, String descricao) {
        // Saves the person, the guardian and the link in that order, each step using the id the
        // previous salvar returned.
        Pessoa pessoa = new Pessoa();
        pessoa.setNome(nome);
        pessoa.setId(new PessoaDAO(ctx).salvar(pessoa));
        Responsavel responsavel = new Responsavel();
        responsavel.setPessoa(pessoa);
        responsavel.setTipoResponsavel(tipo);
        responsavel.setDescricao(descricao);
        responsavel.setTelefone("5555-1111");
        responsavel.setId(new ResponsavelDAO(ctx).salvar(responsavel));
        new PerfilHasResponsavelDAO(ctx).salvar(perfil, responsavel);
    }

    @Test
    public void guardianIsLinkedToAProfileAndShownInItsSheet() throws Exception {
        Perfil ana = DataLayerTest.perfil(ctx, "Ana");
        guardian(ana, "Beto", TipoResponsavel.ESPECIALISTA, ctx.getString(R.string.especialist));
        open();
        ((FloatingActionsMenu) relatorios.findViewById(R.id.multiple_actions)).expand();
        relatorios.findViewById(R.id.action_new_responsavel).performClick();
        idle();
        type(R.id.edtNome, "Rosa");
        type(R.id.edtSobreNome, "Lima");
        type(R.id.edtTelefone, "5555-0000");
        // An incomplete e-mail makes the first save fail with the empty_field_email error; the
        // second save, with a full address, succeeds.
        type(R.id.edtEmail, "rosa@");
        relatorios.findViewById(R.id.switch1).performClick();
        ((Spinner) relatorios.findViewById(R.id.spinner)).setSelection(1);
        ((ChipsView) relatorios.findViewById(R.id.chipsView)).getEditText().setText("An");
        View form = ((android.support.v4.app.FragmentActivity) relatorios).getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getView();
        // The RecyclerView with the chips search results belongs to the form fragment. It is laid
        // out by hand so that a child row exists to click, which picks the profile the search
        // found.
        RecyclerView achados = (RecyclerView) form.findViewById(R.id.recyclerView);
        achados.layout(0, 0, 600, 1000);
        achados.getChildAt(0).performClick();
        idle();
        menu(R.id.action_save);
        assertEquals(ctx.getString(R.string.empty_field_email), ((TextView) relatorios.findViewById(R.id.edtEmail)).getError());
        type(R.id.edtEmail, "rosa@example.org");
        menu(R.id.action_save);
        assertEquals(ctx.getString(R.string.responsible_saved), ShadowToast.getTextOfLatestToast());

        // tv_view opens the profile's sheet, where guardians appear in a relatives grid and a
        // professionals grid.
        relatorios.findViewById(R.id.tv_view).performClick();
        idle();
        GridView familia = (GridView) relatorios.findViewById(R.id.grid_view_familiares);
        assertEquals(1, familia.getAdapter().getCount());
        assertEquals("Rosa", ((TextView) familia.getAdapter().getView(0, null, familia).findViewById(R.id.grid_text)).getText().toString());
        popupItem(R.id.grid_view_familiares, 2);
        dials("5555-0000");
        popupItem(R.id.grid_view_profissionais, 2);
        dials("5555-1111");

        popupItem(R.id.grid_view_familiares, 0);
        ChipsView chips = (ChipsView) relatorios.findViewById(R.id.chipsView);
        ((ViewGroup) chips.getChildAt(0)).getChildAt(0).performClick();
        chips.getEditText().setText("An");
        RecyclerView perfis = (RecyclerView) ((android.support.v4.app.FragmentActivity) relatorios).getSupportFragmentManager()
                .findFragmentByTag("edit_responsavel").getView().findViewById(R.id.recyclerView);
        perfis.layout(0, 0, 600, 1000);
        perfis.getChildAt(0).performClick();
        idle();
        menu(R.id.action_save);
        assertEquals(ctx.getString(R.string.updated), ShadowToast.getTextOfLatestToast());
        Responsavel rosa = new PerfilHasResponsavelDAO(ctx).recuperarTodosFamiliaresPorIdPerfil(ana.getId()).get(0);
        // After the update, the relative linked to the profile is expected to carry the parentage1
        // description.
        assertEquals(ctx.getString(R.string.parentage1), rosa.getDescricao());

        // Opens the professional's edit form and recreates the screen. Remove must still work on
        // the restored form, leaving one of the two guardians.
        popupItem(R.id.grid_view_profissionais, 0);
        recreate();
        menu(R.id.action_remove);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, new ResponsavelDAO(ctx).recuperarTodos().size());
    }

    /**
     * Saves a game, a profile and a result with one skip detail and one repeat detail. It then
     * opens the screen and moves the pager to its second page, where the tests look for result
     * rows.
     */
    private Resultado result() throws Exception {
        Jogo jogo = DataLayerTest.jogo(ctx, "Animais");
        Perfil perfil = DataLayerTest.perfil(ctx, "Ana");
        Resultado resultado = new Resultado();
        resultado.setJogador(perfil);
        resultado.setIdJogo(jogo.getId());
        resultado.setData("05-12-2026 10:30");
        long id = new ResultadoDAO(ctx).salvar(resultado);
        for (TipoResultado tipo : Arrays.asList(TipoResultado.PULOU, TipoResultado.REPETIU)) {
            ResultadoDetalhes detalhe = new ResultadoDetalhes();
            detalhe.setIdResultado(id);
            detalhe.setNumero(tipo.ordinal());
            detalhe.setPergunta("Qual bicho mia?");
            detalhe.setTipoAtividade(TipoAtividade.ROTINA);
            detalhe.setTipoResposta(TipoResposta.ROTINA);
            detalhe.setTipoResultado(tipo);
            new ResultadoDetalhesDAO(ctx).salvarResultadoDetalhe(detalhe);
        }
        open();
        ((android.support.v4.view.ViewPager) relatorios.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        return resultado;
    }

    @Test
    public void resultOpensItsDetailsAndChartAndIsDeleted() throws Exception {
        Jogo jogo = new Jogo();
        jogo.setId(result().getIdJogo());
        // A question is saved for the result's game so that the activity list opened from the
        // details has exactly one row.
        DataLayerTest.atividade(ctx, jogo, "Qual bicho mia?");
        View linha = visibleRow(R.id.txvNomeJogo);
        // The result holds only a skip and a repeat and no hit, so its total shows 0.00%.
        assertEquals("0.00%", ((TextView) linha.findViewById(R.id.txvTotal)).getText().toString());
        linha.performClick();
        idle();
        GridView detalhes = (GridView) relatorios.findViewById(R.id.grid_view_detalhes);
        assertEquals(10, detalhes.getAdapter().getCount());
        assertDark(ctx.getString(R.string.remover));
        menu(R.id.action_open_atividade);
        assertDark(ctx.getString(R.string.ok));
        // After recreate, the dialog tagged show_atividades must be restored with its single
        // activity.
        recreate();
        View atividades = ((android.support.v4.app.FragmentActivity) relatorios).getSupportFragmentManager()
                .findFragmentByTag("show_atividades").getView();
        assertEquals(1, ((RecyclerView) atividades.findViewById(R.id.recyclerViewAtividadesDialog)).getAdapter().getItemCount());
        relatorios.onBackPressed();
        idle();

        menu(R.id.action_open_grafico);
        LinearLayout grafico = (LinearLayout) relatorios.findViewById(R.id.chart_container);
        // The chart container's first child is expected to be an achartengine GraphicalView.
        assertTrue(grafico.getChildAt(0) instanceof GraphicalView);
        relatorios.onBackPressed();
        idle();

        menu(R.id.action_remove);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Removing the result from the details screen leaves the profile with no results.
        assertTrue(ResultadoService.getResultados(ctx, PerfilService.getPerfis(ctx).get(0).getId()).isEmpty());
    }

    /** An action shown on a white toolbar must be dark to be read. */
    private void assertDark(String acao) {
        for (View v : relatorios.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && acao.contentEquals(((TextView) v).getText())) {
                // A red channel below 128 is the darkness threshold used here. Only the first
                // touchable text view whose text equals acao is checked, and the method fails if
                // none is found.
                assertTrue(acao, Color.red(((TextView) v).getCurrentTextColor()) < 128);
                return;
            }
        }
        throw new AssertionError("no " + acao);
    }

    private View visibleRow(int id) {
        // Returns the first touchable view that contains the id; for a result row this is the
        // clickable row that holds the game name.
        for (View v : relatorios.getWindow().getDecorView().getTouchables()) {
            if (v.findViewById(id) != null) {
                return v;
            }
        }
        throw new AssertionError("no row");
    }

    @Test
    public void pdfGoesByEmailOnlyWithALicence() throws Exception {
        result();
        visibleRow(R.id.txvNomeJogo).performClick();
        idle();
        menu(R.id.action_send_email);
        assertEquals(ctx.getString(R.string.only_for_subscribes),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(relatorios).getNextStartedActivity());

        Prefs.setBoolean(ctx, "mIsPremium", true);
        menu(R.id.action_send_email);
        Intent email = null;
        // Polls up to 100 times, 50 ms apart (about 5 s in all), running idle between checks,
        // until an activity has been started. If none is, email stays null and the next line
        // fails.
        for (int i = 0; i < 100 && email == null; i++) {
            Thread.sleep(50);
            idle();
            email = shadowOf(relatorios).getNextStartedActivity();
        }
        Intent envio = email.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        File pdf = new File(((android.net.Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // iText reads page 1 of the generated file, and the text must contain both the score and
        // the game title.
        String texto = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new com.itextpdf.text.pdf.PdfReader(pdf.getPath()), 1);
        assertTrue(texto, texto.contains("0.00%") && texto.contains("Animais"));
    }

    @Test
    public void introEndsAskingForTheFirstProfileThenOpensReports() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        idle();
        // Four Continuar taps and one Concluir move through the five intro pages. The content then
        // holds AddPerfilDialog, and saving a profile there starts the reports screen and finishes
        // the intro.
        for (int i = 0; i < 5; i++) {
            StartTest.findButton(intro.getWindow().getDecorView(), i < 4 ? "Continuar" : "Concluir").performClick();
            idle();
        }
        Fragment add = intro.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(add instanceof AddPerfilDialog);
        fillProfile(intro, "Ana");
        assertEquals(RelatoriosActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    private String chosenProfile() {
        // Name of the row that CreateTest.chosen reports as chosen, judged through each row's
        // tv_view.
        return CreateTest.chosen(relatorios, R.id.recyclerView, R.id.tv_view, R.id.txvNomeCompleto);
    }

    private void choose(int posicao) {
        row(relatorios, R.id.recyclerView, posicao).findViewById(R.id.tv_view).performClick();
        idle();
    }

    private void delete(int posicao) {
        // Swipes the row at posicao and confirms, deleting that profile.
        CreateTest.swipe(row(relatorios, R.id.recyclerView, posicao), 400);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theChosenProfileStaysChosenWhenAnotherIsDeletedOrTheListIsSearched() throws Exception {
        for (String nome : new String[]{"Ana", "Bia", "Cris", "Duda"}) {
            DataLayerTest.perfil(ctx, nome);
        }
        open();
        choose(3);
        assertEquals("Ana Lima", chosenProfile());
        delete(0);
        assertEquals("Ana Lima", chosenProfile());
        choose(1);
        delete(2);
        assertEquals("Bia Lima", chosenProfile());

        ((android.widget.SearchView) relatorios.findViewById(R.id.completionView)).setQuery("Cr", true);
        choose(0);
        assertEquals("Cris Lima", chosenProfile());
    }
}
