/*
 * Edits one Atividade. The host hands it in through setAtividade; onActivityCreated then shows the
 * question field for its type, fills it from the stored question and places a type-specific child
 * fragment into R.id.layoutAlternativas, passing the Atividade under "atividade1". The options
 * menu can save the typed question through AtividadeDAO, or delete through DeletarAtividadeDialog
 * and close the host activity. It can also open PreviewAtividadeActivity or the help screen. The
 * question fields and their layouts form one pair per TipoAtividade, and every type check maps a
 * type to the same pair.
 */
package elrevik.learn.atividade.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import livroandroid.lib.fragment.BaseFragment;

import elrevik.learn.R;
import elrevik.learn.atividade.dao.AtividadeDAO;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.gui.activity.PreviewAtividadeActivity;
import elrevik.learn.atividade.gui.fragment.criar.FragmentAtividadesAssociativas;
import elrevik.learn.atividade.gui.fragment.criar.FragmentAtividadesCinema;
import elrevik.learn.atividade.gui.fragment.criar.FragmentAtividadesKaraoke;
import elrevik.learn.atividade.gui.fragment.criar.FragmentRotina;
import elrevik.learn.atividade.gui.fragment.criar.FragmentSequencia;
import elrevik.learn.atividade.gui.fragment.dialog.DeletarAtividadeDialog;
import elrevik.learn.infraestrutura.gui.activity.HelpAtividadeActivity;

public class FragmentCriarAtividade extends BaseFragment {
    /**
     * Set by setAtividade before onActivityCreated. taskAtividade reads its type without a null
     * check, so a missing Atividade or a missing type throws there.
     */
    private Atividade atividade;
    /**
     * Each EditText and its TextInputLayout below are used by exactly one TipoAtividade branch,
     * the same one in taskAtividade, setStyleEditTextPergunta and onOptionsItemSelected.
     */
    private EditText pergunta_A, pergunta_C, pergunta_K, pergunta_R,pergunta_S;
    private TextInputLayout inputPergunta_A, inputPergunta_C, inputPergunta_K, inputPergunta_R, inputPergunta_S;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_criar_atividade, container, false);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, so the save, delete, preview and help actions would not appear.
        setHasOptionsMenu(true);
// *************EDIT TEXT *****************
        pergunta_A = (EditText) view.findViewById(R.id.input_question_associativa);
        pergunta_C = (EditText) view.findViewById(R.id.input_question_cinema);
        pergunta_K = (EditText) view.findViewById(R.id.input_question_karaoke);
        pergunta_R = (EditText) view.findViewById(R.id.input_question_rotina);
        pergunta_S = (EditText) view.findViewById(R.id.input_question_sequencia);

        inputPergunta_A = (TextInputLayout) view.findViewById(R.id.input_layout_question_associativa);
        inputPergunta_C = (TextInputLayout) view.findViewById(R.id.input_layout_question_cinema);
        inputPergunta_K = (TextInputLayout) view.findViewById(R.id.input_layout_question_karaoke);
        inputPergunta_R = (TextInputLayout) view.findViewById(R.id.input_layout_question_rotina);
        inputPergunta_S = (TextInputLayout) view.findViewById(R.id.input_layout_question_sequencia);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        taskAtividade();
    }

//************FRAGMENT TYPE ATIVIDADES - ENVIA OBJ ATIVIDADE AO FRAG ATIVIDADE ***************
    public void taskAtividade() {
        // All five branches follow the same steps: show the matching field, prefill it, and
        // replace whatever occupies layoutAlternativas with a new child fragment for the type. If
        // the type matches no branch, the empty transaction still commits with nothing added.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (atividade.getTipoAtividade().equals(TipoAtividade.ASSOCIATIVA)) {
            setStyleEditTextPergunta(TipoAtividade.ASSOCIATIVA);
            checkTextBD(pergunta_A);

            FragmentAtividadesAssociativas fragmentAtividadesAssociativas = new FragmentAtividadesAssociativas();
            Bundle bundle = new Bundle();
            // The Atividade is handed to the child fragment under the "atividade1" key; every
            // branch uses that same key.
            bundle.putSerializable("atividade1", atividade);
            fragmentAtividadesAssociativas.setArguments(bundle);
            ft.replace(R.id.layoutAlternativas, fragmentAtividadesAssociativas);

        } else if (atividade.getTipoAtividade().equals(TipoAtividade.CINEMA)) {
            setStyleEditTextPergunta(TipoAtividade.CINEMA);
            checkTextBD(pergunta_C);

            FragmentAtividadesCinema fragmentAtividadesCinema = new FragmentAtividadesCinema();
            Bundle bundle = new Bundle();
            bundle.putSerializable("atividade1", atividade);
            fragmentAtividadesCinema.setArguments(bundle);
            ft.replace(R.id.layoutAlternativas, fragmentAtividadesCinema);

        } else if (atividade.getTipoAtividade().equals(TipoAtividade.KARAOKE)) {
            setStyleEditTextPergunta(TipoAtividade.KARAOKE);
            checkTextBD(pergunta_K);

            FragmentAtividadesKaraoke fragmentAtividadesKaraoke = new FragmentAtividadesKaraoke();
            Bundle bundle = new Bundle();
            bundle.putSerializable("atividade1", atividade);
            fragmentAtividadesKaraoke.setArguments(bundle);
            ft.replace(R.id.layoutAlternativas, fragmentAtividadesKaraoke);

        } else if (atividade.getTipoAtividade().equals(TipoAtividade.ROTINA)) {
            setStyleEditTextPergunta(TipoAtividade.ROTINA);
            checkTextBD(pergunta_R);

            FragmentRotina fragmentRotina = new FragmentRotina();
            Bundle bundle = new Bundle();
            bundle.putSerializable("atividade1", atividade);
            fragmentRotina.setArguments(bundle);
            ft.replace(R.id.layoutAlternativas, fragmentRotina);

        } else if (atividade.getTipoAtividade().equals(TipoAtividade.SEQUENCIA)) {
            setStyleEditTextPergunta(TipoAtividade.SEQUENCIA);
            checkTextBD(pergunta_S);

            FragmentSequencia fragmentSequencia = new FragmentSequencia();
            Bundle bundle = new Bundle();
            bundle.putSerializable("atividade1", atividade);
            fragmentSequencia.setArguments(bundle);
            ft.replace(R.id.layoutAlternativas, fragmentSequencia);
        }
        ft.commit();
    }

// ********* função para o fragment ATIVIDADE vir com objeto do BD ********
    public void setAtividade(Atividade atividade) {
        // Must be called before the fragment reaches onActivityCreated, because taskAtividade runs
        // there and dereferences this field.
        this.atividade = atividade;
    }

    // ********* Estilo do EditText pergunta ********
    private void setStyleEditTextPergunta(TipoAtividade tipoAtividade) {
        // Only makes the chosen type's pair visible; the other pairs are never touched, so they
        // keep whatever visibility the inflated layout gave them.
        if (tipoAtividade.equals(TipoAtividade.ASSOCIATIVA)) {
            inputPergunta_A.setVisibility(View.VISIBLE);
            pergunta_A.setVisibility(View.VISIBLE);
        } else if (tipoAtividade.equals(TipoAtividade.CINEMA)) {
            inputPergunta_C.setVisibility(View.VISIBLE);
            pergunta_C.setVisibility(View.VISIBLE);
        } else if (tipoAtividade.equals(TipoAtividade.KARAOKE)) {
            inputPergunta_K.setVisibility(View.VISIBLE);
            pergunta_K.setVisibility(View.VISIBLE);
        } else if (tipoAtividade.equals(TipoAtividade.ROTINA)) {
            inputPergunta_R.setVisibility(View.VISIBLE);
            pergunta_R.setVisibility(View.VISIBLE);
        }else if (tipoAtividade.equals(TipoAtividade.SEQUENCIA)) {
            inputPergunta_S.setVisibility(View.VISIBLE);
            pergunta_S.setVisibility(View.VISIBLE);
        }
    }
// ********* após escolher a Atividade, verificar se tem pergunta existe no BD e exibir no EditText Pergunta  ********
    private void checkTextBD(EditText pergunta) {
        // A null stored question leaves the field exactly as inflated.
        if (atividade.getPergunta() != null) {
            pergunta.setText(atividade.getPergunta());
        }
    }

    // ********* salvar perg. no BD  ********
        private void setPerguntaBD(EditText pergunta) {
            // The typed text is copied into the Atividade before validation, so even a rejected
            // blank question replaces the in-memory value. The DAO save and the toast happen only
            // when the trimmed text is non-empty. Example: "  " trims to length 0, so the field
            // shows the inf_pergunta error and nothing is saved.
            atividade.setPergunta(pergunta.getText().toString());
            if (atividade.getPergunta() != null && atividade.getPergunta().trim().length() != 0) {
                AtividadeDAO atividadeDAO = new AtividadeDAO(getContext());
                atividadeDAO.salvar(atividade);
                Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_LONG).show();
            }else {
                pergunta.setError(getString(R.string.inf_pergunta));
            }
        }

// ********* MENU ********
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_atividade, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save, delete and preview need a loaded Atividade. When atividade is null, those items
        // fall through to the help check and then to the superclass. Help works without an
        // Atividade.
        boolean ret = true;

//*********************SALVAR ATIVIDADE ****************
        if(item.getItemId() == R.id.action_salvar_atividade && atividade != null) {
            // The type decides which EditText is read, mirroring the field made visible in
            // taskAtividade.
            if (atividade.getTipoAtividade().equals(TipoAtividade.ASSOCIATIVA)) {
                setPerguntaBD(pergunta_A);
            }else if (atividade.getTipoAtividade().equals(TipoAtividade.CINEMA)) {
                setPerguntaBD(pergunta_C);
            }else if (atividade.getTipoAtividade().equals(TipoAtividade.KARAOKE)) {
                setPerguntaBD(pergunta_K);
            }else if (atividade.getTipoAtividade().equals(TipoAtividade.ROTINA)) {
                setPerguntaBD(pergunta_R);
            }else if (atividade.getTipoAtividade().equals(TipoAtividade.SEQUENCIA)) {
                setPerguntaBD(pergunta_S);
            }
//******************************DELETAR ATIVIDADE**********************************
        }else if(item.getItemId() == R.id.action_excluir_atividade && atividade != null) {
                // The fragment does not delete anything itself. Once the dialog reports a deletion
                // through the callback, it shows a toast and finishes the host activity, leaving
                // the edit screen.
                DeletarAtividadeDialog.show(getFragmentManager(), atividade, new DeletarAtividadeDialog.Callback() {
                    @Override
                    public void onAtividadeDeleted(Atividade atividade) {
                        Toast.makeText(getActivity(), R.string.deleted, Toast.LENGTH_LONG).show();
                        getActivity().finish();
                    }
                });
//********************* PREVIEW ATIVIDADE ************************
        }else if(item.getItemId() == R.id.action_preview_atividade && atividade != null) {
            // Passes the current in-memory Atividade, so a question that was typed but never saved
            // is not part of it unless a save attempt copied it in first.
            Intent it = new Intent(getContext(), PreviewAtividadeActivity.class);
            it.putExtra("atividade", atividade);
            startActivity(it);
//********************* help ************************
        }else if (item.getItemId() == R.id.action_jogo_help) {
            startActivity(new Intent(getContext(), HelpAtividadeActivity.class));
        } else {
            // Handled items return true; any other item is left to the superclass, which decides
            // the result.
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
