/*
 * Shows a full-screen end-of-game summary with the acertos, erros, repeticoes and pulos counts of
 * a Resultado, next to the happy image of the player's character. show() passes the Resultado and
 * Persona through the arguments, and onCreateDialog reads them back, binds the text views through
 * setupTexView and fills in the counts. A tap on the background runs onClickSalvar. That stores
 * the result and its details, writes the player's profile position to Prefs and starts
 * RelatoriosActivity.
 */
package elrevik.learn.jogo.gui.fragment.jogar.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.gui.activity.RelatoriosActivity;
import elrevik.learn.jogo.dominio.Persona;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.perfil.negocio.PerfilService;
import elrevik.learn.resultado.dao.ResultadoDAO;
import elrevik.learn.resultado.dao.ResultadoDetalhesDAO;
import elrevik.learn.resultado.dominio.Resultado;
import elrevik.learn.resultado.dominio.ResultadoDetalhes;

public class ResultadoDialog extends DialogFragment {

    private static final String TAG = "ResultadoDialog";

    /**
     * Filled by getPositionPerfil on each save tap, reversed from the order PerfilService returns.
     */
    private List<Perfil> perfils;

    private Resultado resultado;
    private Persona persona;
    private LinearLayout fundo_resultado;

    private TextView txt_msg_resultado;
    private TextView txt_game_finish;
    private TextView tAcertos, txtAcertos;
    private TextView tErros, txtErros;
    private TextView tRepeticoes, txtRepeticoes;
    private TextView tPulos, txtPulos;

    private Callback callback;

    public interface Callback {
        void onResultado(Resultado resultado);
    }

    public static void show(FragmentManager fm, Resultado resultado, Persona persona, Callback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("resultado_jogo");

        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        ResultadoDialog frag = new ResultadoDialog();
        frag.callback = callback;

        // Resultado and persona go through the arguments Bundle as Serializables and are restored
        // from there. The callback is held only in a field.
        Bundle args = new Bundle();
        args.putSerializable("resultado", resultado);
        args.putSerializable("persona", persona);
        frag.setArguments(args);

        frag.show(ft, "resultado_jogo");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_resultado, null);

        // Read here rather than in onCreate, so they are taken from the arguments each time the
        // dialog is built.
        this.resultado = (Resultado) getArguments().getSerializable("resultado");
        this.persona = (Persona) getArguments().getSerializable("persona");

        // setupTexView must run before the counts are written below, because it assigns tAcertos
        // and the other views.
        setupTexView(view);

        // Needs a non-null persona. It always picks the happy image, whatever the counts are.
        setPersonagem(view);

        fundo_resultado = (LinearLayout) view.findViewById(R.id.fundo_resultado);

        // The whole background works as the save button: one tap saves and leaves the game screen.
        fundo_resultado.setOnClickListener(onClickSalvar());

        // With no resultado, the count views keep their layout text.
        if (resultado != null) {

            tAcertos.setText(String.valueOf(resultado.getAcertos()));
            tErros.setText(String.valueOf(resultado.getErros()));
            tRepeticoes.setText(String.valueOf(resultado.getRepeticoes()));
            tPulos.setText(String.valueOf(resultado.getPulos()));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(view);
        return builder.create();
    }

    /**
     * Compares the persona's drawable id with the three characters. Any other id leaves the
     * layout's image in place.
     */
    private void setPersonagem(View view) {

        ImageView imgPersonagem = (ImageView) view.findViewById(R.id.persona_resultado);

        int personagem = persona.getPersonagem();

        if (personagem == R.drawable.personagem_boy) {

            imgPersonagem.setImageResource(R.drawable.menino_feliz);

        } else if (personagem == R.drawable.personagem_girl) {

            imgPersonagem.setImageResource(R.drawable.menina_feliz);

        } else if (personagem == R.drawable.personagem_robo) {

            imgPersonagem.setImageResource(R.drawable.robo_feliz);
        }
    }

    private void setupTexView(View view) {

        tAcertos = (TextView) view.findViewById(R.id.txvAcertos);
        tErros = (TextView) view.findViewById(R.id.txvErros);
        tRepeticoes = (TextView) view.findViewById(R.id.txvRepeticoes);
        tPulos = (TextView) view.findViewById(R.id.txvPulos);

        txtAcertos = (TextView) view.findViewById(R.id.txAcertos);
        txtErros = (TextView) view.findViewById(R.id.txErros);
        txtRepeticoes = (TextView) view.findViewById(R.id.txRepeticoes);
        txtPulos = (TextView) view.findViewById(R.id.txPulos);

        txt_msg_resultado = (TextView) view.findViewById(R.id.txt_msg_resultado);
        txt_game_finish = (TextView) view.findViewById(R.id.txt_game_finish);

        // One font loaded from the assets is shared by all ten text views.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Chewy.ttf");

        txt_msg_resultado.setTypeface(font);
        txt_game_finish.setTypeface(font);

        tAcertos.setTypeface(font);
        tErros.setTypeface(font);
        tRepeticoes.setTypeface(font);
        tPulos.setTypeface(font);

        txtAcertos.setTypeface(font);
        txtErros.setTypeface(font);
        txtRepeticoes.setTypeface(font);
        txtPulos.setTypeface(font);
    }

    /**
     * The parent result must be saved first, because its id goes into every detail row.
     */
    private View.OnClickListener onClickSalvar() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ResultadoDAO resultadoDAO = new ResultadoDAO(getContext());
                // Every detail takes the id of the row just saved.
                long idResultado = resultadoDAO.salvar(resultado);

                List<ResultadoDetalhes> resultadoDetalhes = resultado.getDetalhes();

                // A new DAO is built for each detail. Each detail is given idResultado before it
                // is saved, so every detail row points at the same parent row.
                for (int i = 0; i < resultadoDetalhes.size(); i++) {
                    resultadoDetalhes.get(i).setIdResultado(idResultado);
                    ResultadoDetalhesDAO resultadoDetalhesDAO = new ResultadoDetalhesDAO(getContext());
                    resultadoDetalhesDAO.salvarResultadoDetalhe(resultadoDetalhes.get(i));
                }

                // finish() only schedules the activity to close, so the code after it still runs.
                // The Prefs values are written next, then RelatoriosActivity starts with the
                // "fromResultadoDialog" extra set to the string "true".
                getActivity().finish();

                Prefs.setBoolean(getContext(), "fromResultadoDialog", true);
                Prefs.setInteger(getContext(), "mPositionPerfil", getPositionPerfil());

                Intent intent = new Intent(getContext(), RelatoriosActivity.class);
                intent.putExtra("fromResultadoDialog", "true");

                startActivity(intent);
            }
        };
    }

    /**
     * Returns the index of the result's player in the reversed profile list, or -1 when no id
     * matches. For example, if getPerfis returns ids [1, 2, 3], the list becomes [3, 2, 1], and a
     * player with id 1 gives 2.
     */
    private int getPositionPerfil() {

        int posicaoPerfil = -1;

        try {
            perfils = PerfilService.getPerfis(getContext());
            Collections.reverse(perfils);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < perfils.size(); i++) {
            if (perfils.get(i).getId() == resultado.getJogador().getId()) {
                return i;
            }
        }

        return posicaoPerfil;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Stretches the window to fill the screen once it exists. getDialog() returns null when
        // the fragment is not shown as a dialog.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
