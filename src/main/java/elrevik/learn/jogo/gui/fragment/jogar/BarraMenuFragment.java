/*
 * Tracks the outcome of each question in a game and drives the host activity, which must implement
 * Comunicador, as the adult moves between questions. resultados holds one outcome per question and
 * atual the current index; the markers, the buttons and the feedback callback all read them.
 * enumerarQuestoes must run after the view exists and before the buttons act, and the setters must
 * supply jogo, perfil, persona and atividades before the last answer. An answer marks its slot and
 * opens FeedbackDialog. onFeedback then repeats the question, moves to the next question, or
 * builds the Resultado and shows it.
 */
package elrevik.learn.jogo.gui.fragment.jogar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.jogo.dominio.CardColor;
import elrevik.learn.jogo.dominio.Jogo;
import elrevik.learn.jogo.dominio.Persona;
import elrevik.learn.jogo.dominio.StatePersona;
import elrevik.learn.jogo.dominio.TipoFeedback;
import elrevik.learn.jogo.gui.fragment.jogar.dialogs.FeedbackDialog;
import elrevik.learn.jogo.gui.fragment.jogar.dialogs.ResultadoDialog;
import elrevik.learn.jogo.util.Comunicador;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.resultado.dominio.Resultado;
import elrevik.learn.resultado.dominio.ResultadoDetalhes;
import elrevik.learn.resultado.dominio.TipoResultado;

/**
 * The adult's bar in a game: one numbered marker per question, to move between them, and the
 * buttons that mark the current question's outcome (hit, miss, skip) or repeat it. Each mark shows
 * the feedback face; when every question has an outcome the game ends with its Resultado.
 */
public class BarraMenuFragment extends Fragment implements View.OnClickListener, FeedbackDialog.Callback {

    /**
     * Marker i is the child at index i, so child order must match question order.
     */
    private LinearLayout questoes;
    private Persona persona;
    private Jogo jogo;
    private Perfil perfil;
    private List<Atividade> atividades = new ArrayList<>();
    /**
     * One slot per question, null until marked. It starts empty so onClick ignores the buttons
     * before enumerarQuestoes runs.
     */
    private TipoResultado[] resultados = new TipoResultado[0];
    /**
     * Counts every repeat, including several of the same question, while resultados keeps only
     * each question's last mark.
     */
    private int repeticoes;
    /**
     * Index of the current question. It starts at 0 and is not reset by enumerarQuestoes.
     */
    private int atual;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barra_menu, container, false);
        questoes = (LinearLayout) view.findViewById(R.id.ll_questoes);
        for (int id : new int[]{R.id.btnAcertou, R.id.btnErrou, R.id.btnPular, R.id.btnRepetir}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    /**
     * Needs onCreateView to have run, since it fills questoes. It discards all earlier outcomes
     * but keeps atual and repeticoes.
     */
    public void enumerarQuestoes(int total) {
        resultados = new TipoResultado[total];
        questoes.removeAllViews();
        for (int i = 0; i < total; i++) {
            // A final copy of i so each listener keeps its own question.
            final int questao = i;
            TextView marcador = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.adapter_questao, questoes, false);
            // Labels are 1-based: question 0 shows "1".
            marcador.setText(String.valueOf(i + 1));
            marcador.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    irPara(questao);
                }
            });
            questoes.addView(marcador);
        }
        marcar();
    }

    public void setPersonagens(Persona persona) {
        this.persona = persona;
    }

    public void setJogo(Jogo jogo) {
        this.jogo = jogo;
    }

    public void setPerfil(Perfil perfil) {
        this.perfil = perfil;
    }

    public void setCenario(CardColor cenario) {
        // getView is null before onCreateView, so this must be called after the view exists.
        getView().setBackgroundResource(cenario.getColorBorda());
    }

    public void setAtividade(List<Atividade> atividades) {
        this.atividades = atividades;
    }

    /**
     * The redo panel's answer: question idx is played again and counts as repeated.
     */
    public void reiniciar(Integer idx) {
        // Jumps straight to idx without avancar or voltar; repetir then restarts that question
        // through the host.
        atual = idx;
        repetir();
    }

    private Comunicador comunicador() {
        return (Comunicador) getActivity();
    }

    private void irPara(int questao) {
        // The host is told the direction only. Choosing the current question sends neither call
        // but still fires evento.
        if (questao > atual) {
            comunicador().avancar(questao);
        } else if (questao < atual) {
            comunicador().voltar(questao);
        }
        atual = questao;
        // The flag tells the host whether the question already has an outcome.
        comunicador().evento(resultados[questao] != null, questao);
        marcar();
    }

    private void repetir() {
        // REPETIU replaces any earlier mark. A question that was hit and then repeated counts as
        // no hit unless it is marked again.
        resultados[atual] = TipoResultado.REPETIU;
        repeticoes++;
        comunicador().reiniciarAtividade(atual);
        marcar();
    }

    /** Colours each marker by its outcome; the current one is opaque, the others faded. */
    private void marcar() {
        for (int i = 0; i < questoes.getChildCount(); i++) {
            View marcador = questoes.getChildAt(i);
            // An unmarked question is white.
            int cor = resultados[i] == TipoResultado.ACERTOU ? R.color.color_acerto
                    : resultados[i] == TipoResultado.ERROU ? R.color.color_erro
                    : resultados[i] == TipoResultado.PULOU ? R.color.color_pulo
                    : resultados[i] == TipoResultado.REPETIU ? R.color.color_repeticao : R.color.white;
            marcador.setBackgroundColor(ContextCompat.getColor(getContext(), cor));
            marcador.setAlpha(i == atual ? 1f : 0.6f);
        }
    }

    @Override
    public void onClick(View v) {
        // No questions yet, so there is no slot to mark.
        if (resultados.length == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnAcertou:
                responder(TipoResultado.ACERTOU, StatePersona.HAPPY);
                break;
            case R.id.btnErrou:
                responder(TipoResultado.ERROU, StatePersona.SAD);
                break;
            case R.id.btnPular:
                responder(TipoResultado.PULOU, StatePersona.NORMAL);
                break;
            case R.id.btnRepetir:
                repetir();
                break;
        }
    }

    private void responder(TipoResultado tipoResultado, StatePersona statePersona) {
        resultados[atual] = tipoResultado;
        marcar();
        // The fourth argument is true once every question has an outcome; the fifth is true when
        // the current question is the last one. With marks [hit, none, miss] and atual 2, they are
        // false and true.
        FeedbackDialog.show(getFragmentManager(), statePersona, persona, proximaSemResultado() < 0,
                atual == resultados.length - 1, this);
    }

    /** The first question after the current one, then from the start, with no outcome; -1 if none. */
    private int proximaSemResultado() {
        // Checks the questions after atual, wrapping to the start, and checks atual last. With 4
        // questions and atual 2, the order is 3, 0, 1, 2.
        for (int i = 1; i <= resultados.length; i++) {
            int questao = (atual + i) % resultados.length;
            if (resultados[questao] == null) {
                return questao;
            }
        }
        return -1;
    }

    @Override
    public void onFeedback(TipoFeedback tipoFeedback, boolean lastActivityDone) {
        if (tipoFeedback == TipoFeedback.RETURN) {
            // A RETURN from feedback is recorded as a repeat, overwriting the outcome just given.
            repetir();
        } else if (tipoFeedback == TipoFeedback.NEXT) {
            if (lastActivityDone) {
                // Shown once the feedback is closed: closing it pops every dialog shown after it.
                final Resultado resultado = getResultado();
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        ResultadoDialog.show(getFragmentManager(), resultado, persona, null);
                    }
                });
            } else {
                // Goes to the next index while one exists, else to the first unmarked question.
                // With 3 questions, atual 2 and question 0 unmarked, it goes to 0.
                irPara(atual + 1 < resultados.length ? atual + 1 : proximaSemResultado());
            }
        }
    }

    private Resultado getResultado() {
        Resultado resultado = new Resultado();
        List<ResultadoDetalhes> detalhes = new ArrayList<>();
        // One counter per TipoResultado, indexed by ordinal. Every slot must hold an outcome by
        // now, since calling ordinal on a null slot throws.
        int[] contagem = new int[TipoResultado.values().length];
        for (int i = 0; i < resultados.length; i++) {
            contagem[resultados[i].ordinal()]++;
            ResultadoDetalhes detalhe = new ResultadoDetalhes();
            detalhe.setNumero(i + 1);
            // atividades must line up with resultados index by index and have at least as many
            // entries.
            detalhe.setPergunta(atividades.get(i).getPergunta());
            detalhe.setTipoAtividade(atividades.get(i).getTipoAtividade());
            detalhe.setTipoResposta(atividades.get(i).getTipoResposta());
            detalhe.setTipoResultado(resultados[i]);
            detalhes.add(detalhe);
        }
        resultado.setJogador(perfil);
        resultado.setIdJogo(jogo.getId());
        // The current time in the default time zone, written as day-month-year hours:minutes.
        resultado.setData(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
        // For example, outcomes [ACERTOU, REPETIU, ERROU] with repeticoes 2 give 1 hit, 1 miss, 0
        // skips and 2 repeats.
        resultado.setAcertos(contagem[TipoResultado.ACERTOU.ordinal()]);
        resultado.setErros(contagem[TipoResultado.ERROU.ordinal()]);
        resultado.setPulos(contagem[TipoResultado.PULOU.ordinal()]);
        resultado.setRepeticoes(repeticoes);
        resultado.setDetalhes(detalhes);
        return resultado;
    }
}
