/*
 * Shows a form to edit an existing Responsavel: its person's name, surname and e-mail, its phone,
 * whether it is a relative or a specialist with a description picked from a spinner, and which
 * Perfil records it is linked to, shown as chips. onCreateView fills the form from the Responsavel
 * in the arguments, and onActivityCreated then adds one chip per linked profile. Typing in the
 * chips field searches profiles through showResults, and tapping a result adds a chip; chip
 * additions and deletions are only collected in two lists. The save menu item validates the
 * fields, saves the person and the Responsavel, and then applies the collected link changes; the
 * remove item hands over to DeletarResponsavelDialog.
 */
package elrevik.learn.responsavel.gui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.doodle.android.chips.ChipsView;
import com.doodle.android.chips.model.Contact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.perfil.dao.PerfilHasResponsavelDAO;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.perfil.gui.adapter.SimplePerfilAdapter;
import elrevik.learn.perfil.negocio.PerfilService;
import elrevik.learn.pessoa.dao.PessoaDAO;
import elrevik.learn.pessoa.dominio.Pessoa;
import elrevik.learn.responsavel.dao.ResponsavelDAO;
import elrevik.learn.responsavel.dominio.Responsavel;
import elrevik.learn.responsavel.dominio.TipoResponsavel;

public class EditarResponsavelDialog extends DialogFragment {

    protected RecyclerView recyclerView;
    private ChipsView mChipsView;
    private LinearLayoutManager mLayoutManager;
    private Spinner spinner;
    private Toolbar toolbar;
    private Switch aSwitch;
    /**
     * Replaced in onCreateView by the object from the arguments. The spinner listener and the save
     * code write into whichever object the field holds at that moment.
     */
    private Responsavel responsavel = new Responsavel();
    /**
     * Receives the edited name fields on save, with the id of the Responsavel's current person
     * carried over.
     */
    private Pessoa pessoa = new Pessoa();
    /**
     * Spinner choices while the switch is on (relative); especialidades are the choices while it
     * is off.
     */
    private List<String> parentescos = new ArrayList<>();
    private List<String> especialidades = new ArrayList<>();
    private Callback callback;
    /**
     * Results of the latest search. The index passed to the result list's click listener is looked
     * up here.
     */
    private List<Perfil> perfis;
    /**
     * Profile behind the chip being added. onChipAdded records this field, not the chip, so it
     * must be set before each addChip call.
     */
    private Perfil perfil;
    private TextView tEmail;
    private TextView tNome;
    private TextView tSobrenome;
    private TextView tTelefone;

    private static final String TAG = "EditarResponsavelDialog";
    /**
     * Profiles to link on save; showResults also excludes them from search results.
     */
    private List<Perfil> listaDeAcompanhados = new ArrayList<>();
    /**
     * Profiles whose chips were deleted; their links are removed on save.
     */
    private List<Perfil> listaDeDesvinculados = new ArrayList<>();

    /**
     * The fragment is added into the activity's content view (android.R.id.content) and committed
     * here, rather than passed to DialogFragment.show. The back stack entry lets Back remove it.
     */
    public static void show(FragmentManager fm, Responsavel responsavel, Callback callback) {
        EditarResponsavelDialog frag = new EditarResponsavelDialog();
        Bundle args = new Bundle();
        args.putSerializable("responsavel", responsavel);
        frag.callback = callback;
        frag.setArguments(args);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, frag, "edit_responsavel");
        Fragment prev = fm.findFragmentByTag("edit_responsavel");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_responsavel, container, false);

        // Lets this fragment supply the save and remove items through onCreateOptionsMenu.
        setHasOptionsMenu(true);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.titulo_dialog_edit_responsavel);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // The form's toolbar is now the activity's action bar, and onDestroyView switches it back.
        // Its up button shows a close icon and arrives as android.R.id.home in
        // onOptionsItemSelected.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        tNome = view.findViewById(R.id.edtNome);
        tSobrenome = view.findViewById(R.id.edtSobreNome);
        tTelefone = view.findViewById(R.id.edtTelefone);
        tEmail = view.findViewById(R.id.edtEmail);
        aSwitch = view.findViewById(R.id.switch1);

        // Loaded descriptions are later found in these lists by exact text, and the first entry of
        // each list is the fallback when nothing is selected.
        parentescos.add(getString(R.string.parentage));
        parentescos.add(getString(R.string.parentage1));
        parentescos.add(getString(R.string.parentage2));
        parentescos.add(getString(R.string.parentage3));
        parentescos.add(getString(R.string.parentage4));

        especialidades.add(getString(R.string.especialist));
        especialidades.add(getString(R.string.especialist1));
        especialidades.add(getString(R.string.especialist2));
        especialidades.add(getString(R.string.especialist3));
        especialidades.add(getString(R.string.especialist4));

        final ArrayAdapter<String> adapterEspecialidade = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, especialidades);
        adapterEspecialidade.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter<String> adapterParentesco = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, parentescos);
        adapterParentesco.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner = view.findViewById(R.id.spinner);
        spinner.setAdapter(adapterEspecialidade);
        // Each selection copies the displayed text into descricao, so the stored description is
        // the localized label itself.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                responsavel.setDescricao(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first entry of the list that matches the switch: parentage
                // when it is on, especialist when it is off.
                spinner.setSelection(0);
                if (aSwitch.isChecked()){
                    responsavel.setDescricao(getString(R.string.parentage));
                } else{
                    responsavel.setDescricao(getString(R.string.especialist));
                }
            }
        });
        // Checked means relative (parentescos list) and unchecked means specialist (especialidades
        // list); save uses the same rule to set the type.
        aSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spinner.setAdapter(adapterParentesco);
                } else {
                    spinner.setAdapter(adapterEspecialidade);
                }
            }
        });

        //chips
        mChipsView = (ChipsView) view.findViewById(R.id.chipsView);
        mChipsView.getEditText().setCursorVisible(true);
        mChipsView.setChipsListener(new ChipsView.ChipsListener() {

            @Override
            public void onChipAdded(ChipsView.Chip chip) {
                // Records the perfil field set just before the chip was added, then reruns the
                // search with "%" so the new profile drops out of the results.
                listaDeAcompanhados.add(perfil);
                showResults("%");
            }

            @Override
            public void onChipDeleted(ChipsView.Chip chip) {
                // Chips are matched to profiles by comparing the contact's display name with the
                // profile id as text, so a chip built for profile 12 must carry "12". Every match
                // moves from the link list to the unlink list.
                Iterator<Perfil> i = listaDeAcompanhados.iterator();
                while (i.hasNext()) {
                    Perfil perfil = i.next();
                    if (String.valueOf(perfil.getId()).equals(chip.getContact().getDisplayName())) {
                        i.remove();
                        listaDeDesvinculados.add(perfil);
                    }
                }
                // Searching again lets the removed profile appear in the results once more.
                showResults("%");
            }

            @Override
            public void onTextChanged(CharSequence text) {

                // Non-empty text runs a prefix search, so "an" becomes the pattern "an%". Empty
                // text clears the current results and shows an empty list.
                if (text.length() != 0) {
                    showResults(text + "%");
                } else if (text.length() == 0 & perfis != null && !perfis.isEmpty()) {
                    perfis.clear();
                    recyclerView.setAdapter(new SimplePerfilAdapter(getContext(), perfis, onClickPerfil()));
                }
            }
        });


        // All later code, including onActivityCreated and the save and remove actions, works on
        // this instance.
        responsavel = (Responsavel) getArguments().getSerializable("responsavel");
        if (responsavel != null) {
            tNome.setText(responsavel.getPessoa().getNome());
            tSobrenome.setText(responsavel.getPessoa().getSobreNome());
            tEmail.setText(responsavel.getPessoa().getEmail());
            tTelefone.setText(responsavel.getTelefone());

            //carregar spinner se parente ou especialidade
            if (responsavel.getTipoResponsavel() == TipoResponsavel.PARENTE) {
                aSwitch.setChecked(true);
                int selectionPosition = adapterParentesco.getPosition(String.valueOf(responsavel.getDescricao()));
                spinner.setSelection(selectionPosition);

            } else if (responsavel.getTipoResponsavel() == TipoResponsavel.ESPECIALISTA) {
                aSwitch.setChecked(false);
                // Same exact-text lookup, against the specialist list.
                int selectionPosition = adapterEspecialidade.getPosition(String.valueOf(responsavel.getDescricao()));
                spinner.setSelection(selectionPosition);
            }
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so responsavel already holds the object from the arguments. One
        // chip is added for each currently linked profile.
        PerfilHasResponsavelDAO perfilHasResponsavelDAO = new PerfilHasResponsavelDAO(getContext());
        List<Perfil> list = perfilHasResponsavelDAO.recuperarTodosPerfisPorIdResponsavel(responsavel.getId());
        Log.d(TAG, "Responsavel por:");
        for (Perfil p: list) {
            // Set before addChip so that onChipAdded records this profile.
            perfil = p;
            Log.d(TAG, p.getNome());

            String nome = p.getNome();
            String sobrenome = p.getSobreNome();
            String fotoUrl = "http://fotos.example";
            // The profile id is passed as text so that onChipDeleted can match the chip back to
            // its profile.
            Contact contact = new Contact(nome, sobrenome, String.valueOf(p.getId()), null, null);

            mChipsView.addChip(nome, fotoUrl, contact);
        }

    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Hides the default dialog title; the layout's toolbar carries the title instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The activity's own toolbar, which comes before this form's in the content view, is its
        // action bar again once the form is gone.
        ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) getActivity().findViewById(R.id.toolbar));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops the activity's items so only this form's actions show.
        menu.clear();
        inflater.inflate(R.menu.menu_editar_responsavel, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Fields are checked in this order: name, surname, phone, e-mail. The first failure marks
        // that field with an error and returns false before anything is saved. Blank or
        // whitespace-only text such as "  " fails.
        if (id == R.id.action_save) {
            String nome = tNome.getText().toString();

            if (nome == null || nome.trim().length() == 0) {
                tNome.setError(getString(R.string.empty_field_name));
                return false;
            } else {

                String sobreNome = tSobrenome.getText().toString();

                if (sobreNome == null || sobreNome.trim().length() == 0) {
                    tSobrenome.setError(getString(R.string.empty_field_second_name));
                    return false;
                } else {

                    String telefone = tTelefone.getText().toString();

                    if (telefone == null || telefone.trim().length() == 0) {
                        tTelefone.setError(getString(R.string.empty_field_phone));
                        return false;
                    } else {

                        String email = tEmail.getText().toString();

                        if (!isValidEmail(email)) {
                            tEmail.setError(getString(R.string.empty_field_email));
                            return false;
                        } else {

                            // Switch on gives PARENTE and off gives ESPECIALISTA, matching how
                            // onCreateView set the switch from the loaded type.
                            if (aSwitch.isChecked()) {
                                responsavel.setTipoResponsavel(TipoResponsavel.PARENTE);

                            } else {
                                responsavel.setTipoResponsavel(TipoResponsavel.ESPECIALISTA);
                            }

                            // A new Pessoa object takes the existing person's id. The phone is
                            // stored on the Responsavel, not on the person.
                            pessoa.setId(responsavel.getPessoa().getId());
                            pessoa.setNome(nome);
                            pessoa.setSobreNome(sobreNome);
                            pessoa.setEmail(email);

                            PessoaDAO pessoaDAO = new PessoaDAO(getContext());
                            // The person is saved before the Responsavel that refers to it.
                            pessoaDAO.salvar(pessoa);

                            responsavel.setPessoa(pessoa);
                            responsavel.setTelefone(telefone);

                            ResponsavelDAO responsavelDAO = new ResponsavelDAO(getContext());
                            responsavelDAO.salvar(responsavel);

                            PerfilHasResponsavelDAO perfilHasResponsavelDAO = new PerfilHasResponsavelDAO(getContext());
                            // Links are written only after the responsavel itself is saved.
                            // Removals go first, then links, so a profile whose chip was removed
                            // and added again stays linked.
                            for (Perfil desvinculado : listaDeDesvinculados) {
                                perfilHasResponsavelDAO.deletar(desvinculado, responsavel);
                            }
                            for (Perfil acompanhado : listaDeAcompanhados) {
                                perfilHasResponsavelDAO.salvar(acompanhado, responsavel);
                            }

                            // The caller is told only after every save has run, and then the form
                            // closes.
                            if (callback != null){
                                callback.onResponsavelUpdated(responsavel);
                            }
                            dismiss();
                            return true;
                        }
                    }
                }
            }
        } else if (id == R.id.action_remove) {
            // The confirmation dialog does the deletion itself. Once it is confirmed, this form
            // reports the deletion to its own caller and closes; a cancel leaves the form open and
            // unchanged.
            DeletarResponsavelDialog.show(getFragmentManager(), responsavel, new DeletarResponsavelDialog.Callback() {
                @Override
                public void onResponsavelDeleted(Responsavel responsavel) {
                    if (callback != null) {
                        callback.onResponsavelDeleted();
                    }
                    dismiss();
                }

                @Override
                public void onResponsavelCanceled() {

                }
            });
        } else if (id == android.R.id.home) {
            // The close icon dismisses without saving, so collected chip changes are never
            // applied.
            dismiss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * A new listener is built for each adapter. Its index refers to perfis as it stood when that
     * adapter was set.
     */
    private SimplePerfilAdapter.PerfilOnClickListener onClickPerfil() {
        return new SimplePerfilAdapter.PerfilOnClickListener() {
            @Override
            public void onClickPerfil(View view, int idx) {

                // Set before addChip because onChipAdded records this field.
                perfil = perfis.get(idx);
                final String nome = perfil.getNome();
                final String sobrenome = perfil.getSobreNome();
                final String fotoUrl = "http://fotos.example";
                Contact contact = new Contact(nome, sobrenome, String.valueOf(perfil.getId()), null, null);

                mChipsView.addChip(nome, fotoUrl, contact);
            }
        };
    }

    private void showResults(String newText) {
        Log.d(TAG, newText);

        // Joins the linked profile ids with commas and then drops the trailing comma, so profiles
        // 3 and 7 give "3,7," and then "3,7".
        String ids = "";
        if (listaDeAcompanhados != null && listaDeAcompanhados.size() != 0){
            for (Perfil p : listaDeAcompanhados) {
                ids += String.valueOf(p.getId()) + ",";
            }
            if (ids.endsWith(",")) {
                //remove the last comma
                ids = ids.substring(0, ids.length() - 1);
            }
        }

        // escape single quotes so typed text stays inside the SQL literal
        String query = "SELECT * FROM Perfil WHERE chavePesquisa LIKE '" + newText.replace("'", "''") + "' AND _id NOT IN (" + ids + ");";
        // With text "an%" and linked ids 3 and 7, the query matches chavePesquisa LIKE 'an%' with
        // _id not 3 or 7. The results replace perfis, which the click listener indexes into.
        perfis = PerfilService.getPerfisByQuery(getContext(), query);
        recyclerView.setAdapter(new SimplePerfilAdapter(getContext(), perfis, onClickPerfil()));

    }

    public interface Callback{
        void onResponsavelUpdated(Responsavel responsavel);
        void onResponsavelDeleted();
    }
}
