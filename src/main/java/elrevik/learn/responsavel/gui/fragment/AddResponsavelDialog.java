/*
 * Form for adding a responsible person. It collects name, surname, phone and e-mail, a switch that
 * chooses relative or specialist with a spinner of descriptions, and a chips field for picking the
 * profiles this person follows. Typing in the chips field runs showResults, which queries profiles
 * by search key and lists them; tapping one adds a chip, and chip events keep acompanhadosPorMim
 * in step. On save the Pessoa is stored first, then the Responsavel that points to its id, then
 * one link row per chosen profile; after that the callback runs and the form closes.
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

public class AddResponsavelDialog extends DialogFragment {
    private static final String TAG ="ADDResponsavelDialog";
    /**
     * Profile last tapped in the result list; onChipAdded adds this field, so it must be set
     * before addChip is called.
     */
    private Perfil perfil;
    /**
     * Filled in stages: the spinner sets the description, and save sets the type, the person and
     * the phone.
     */
    private Responsavel responsavel = new Responsavel();
    private Pessoa pessoa = new Pessoa();
    private TextView tNome;
    private TextView tSobrenome;
    /**
     * Current search results; onClickPerfil indexes into this list by the tapped row, so it must
     * match the adapter on screen.
     */
    private List<Perfil> perfis;
    private TextView tTelefone;
    private TextView tEmail;
    private ChipsView mChipsView;
    private Switch aSwitch;
    private Spinner spinner;
    private List<String> parentescos = new ArrayList<>();
    private List<String> especialidades = new ArrayList<>();
    /**
     * Profiles chosen as chips; their ids are kept out of every search, and each one gets a link
     * row on save.
     */
    private List<Perfil> acompanhadosPorMim = new ArrayList<>();
    private Toolbar toolbar;
    protected RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private Callback callback;

    /**
     * Adds the form over the activity's content view under the tag add_responsavel and puts the
     * change on the back stack, so Back removes it. An earlier fragment with that tag, as found in
     * the manager, is removed in the same transaction.
     */
    public static void show(final FragmentManager fm, final Callback callback) {
        final AddResponsavelDialog frag = new AddResponsavelDialog();
        frag.callback = callback;
        final FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, frag, "add_responsavel");
        final Fragment prev = fm.findFragmentByTag("add_responsavel");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_responsavel, container, false);

        // Needed for onCreateOptionsMenu to be called, which supplies the save item.
        setHasOptionsMenu(true);

        // The form's own toolbar becomes the activity's action bar while the form is shown.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_responsible);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The Up button shows a close icon and, through android.R.id.home, dismisses the form
            // without saving.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        tNome = (TextView) view.findViewById(R.id.edtNome);
        tSobrenome = (TextView) view.findViewById(R.id.edtSobreNome);
        tTelefone = (TextView) view.findViewById(R.id.edtTelefone);
        tEmail = (TextView) view.findViewById(R.id.edtEmail);
        aSwitch = (Switch) view.findViewById(R.id.switch1);
        // The first entry of each list is what onNothingSelected falls back to.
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

        final ArrayAdapter<String> adapterEspecialidade = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, especialidades);
        adapterEspecialidade.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter<String> adapterParentesco = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, parentescos);
        adapterParentesco.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        spinner = (Spinner) view.findViewById(R.id.spinner);
        // Starts with the specialist list, the one that goes with an unchecked switch.
        spinner.setAdapter(adapterEspecialidade);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // The selected text itself is stored as the description.
                responsavel.setDescricao(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first entry of the list that matches the switch.
                spinner.setSelection(0);
                if(aSwitch.isChecked()){
                    responsavel.setDescricao(getString(R.string.parentage));
                }else{
                    responsavel.setDescricao(getString(R.string.especialist));
                }
            }
        });

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked means relative: the spinner then offers relative descriptions, and
                    // unchecked offers specialist ones.
                    spinner.setAdapter(adapterParentesco);
                }else{
                    spinner.setAdapter(adapterEspecialidade);
                }
            }
        });

        mChipsView = (ChipsView) view.findViewById(R.id.chipsView);
        mChipsView.getEditText().setCursorVisible(true);
        mChipsView.setChipsListener(new ChipsView.ChipsListener(){

            @Override
            public void onChipAdded(ChipsView.Chip chip) {
                // Adds the profile tapped in onClickPerfil, then reruns the search with the
                // pattern % so the list shows every profile not yet chosen.
                acompanhadosPorMim.add(perfil);
                showResults("%");

            }

            @Override
            public void onChipDeleted(ChipsView.Chip chip) {
                // Uses an iterator so that entries can be removed while looping; a profile is
                // dropped when its id, as text, equals the chip contact's display name, ignoring
                // case.
                Iterator<Perfil> iterator = acompanhadosPorMim.iterator();
                while (iterator.hasNext()) {
                    Perfil p = iterator.next();
                    if( String.valueOf(p.getId()).equalsIgnoreCase(chip.getContact().getDisplayName()) ){
                        iterator.remove();
                    }
                }

                showResults("%");

            }

            @Override
            public void onTextChanged(CharSequence text) {
                // Non-empty text searches by prefix, e.g. "An" becomes the pattern "An%".
                if (text.length() != 0) {
                    showResults(text+"%");
                } else if (((text.length() == 0) & (perfis != null)) && !perfis.isEmpty()) {
                    // Empty text clears the results and shows an empty list, but only when there
                    // were results.
                    perfis.clear();
                    recyclerView.setAdapter(new SimplePerfilAdapter(getContext(), perfis, onClickPerfil()));
                }
            }
        });

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window title when the fragment is shown as a dialog.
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
        // Drops items put in by the activity, so only this form's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_add_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Fields are checked in order, and the first failure marks that field and stops the save.
        // For example, an empty surname is reported even if the phone is empty too. Blank text
        // counts as empty because it is trimmed.
        if (id == R.id.action_save) {
            String nome = tNome.getText().toString();
            if (nome == null || nome.trim().length() == 0) {
                tNome.setError(getString(R.string.empty_field_name));
                return false;
            }

            String sobreNome = tSobrenome.getText().toString();
            if (sobreNome == null || sobreNome.trim().length() == 0) {
                tSobrenome.setError(getString(R.string.empty_field_second_name));
                return false;
            }

            String telefone = tTelefone.getText().toString();
            if (telefone == null || telefone.trim().length() == 0) {
                tTelefone.setError(getString(R.string.empty_field_phone));
                return false;
            }

            String email = tEmail.getText().toString();
            // The e-mail must match Android's address pattern in full, so an empty field also
            // fails.
            if (!isValidEmail(email)) {
                tEmail.setError(getString(R.string.empty_field_email));
                return false;
            }

            if(aSwitch.isChecked()){
                responsavel.setTipoResponsavel(TipoResponsavel.PARENTE);
            }else{
                responsavel.setTipoResponsavel(TipoResponsavel.ESPECIALISTA);
            }
            pessoa.setNome(nome);
            pessoa.setSobreNome(sobreNome);
            pessoa.setEmail(email);

            PessoaDAO pessoaDAO = new PessoaDAO(getContext());
            // The Pessoa is saved first because the Responsavel row needs its id for the foreign
            // key; the returned row id is narrowed to int.
            int idPessoa = (int) pessoaDAO.salvar(pessoa);

            pessoa.setId(idPessoa);

            responsavel.setPessoa(pessoa);
            responsavel.setTelefone(telefone);

            ResponsavelDAO responsavelDAO = new ResponsavelDAO(getContext());
            // Saved only after the person is attached, since entidadeParacontentValues reads the
            // person's names and id.
            responsavelDAO.salvar(responsavel);

            PerfilHasResponsavelDAO perfilHasResponsavelDAO = new PerfilHasResponsavelDAO(getContext());
            Log.d(TAG, "SIZE: "+String.valueOf(acompanhadosPorMim.size()));
            // One link row per chosen profile; there are none when no chip was added.
            for(Perfil p : acompanhadosPorMim){
                perfilHasResponsavelDAO.salvar(p, responsavel);
            }
            // The caller is told only after all rows are written.
            if (callback != null) {
                callback.onResponsavelSaved();
            }
            dismiss();

            return true;
        } else if (id == android.R.id.home) {
            dismiss();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private SimplePerfilAdapter.PerfilOnClickListener onClickPerfil(){
        return new SimplePerfilAdapter.PerfilOnClickListener() {
            @Override
            public void onClickPerfil(View view, int idx) {
                // Reads the profile from the current result list by row index, then adds a chip
                // whose contact is built from the profile's name, surname and id as text.
                perfil = perfis.get(idx);

                String nome = perfil.getNome();
                String sobrenome = perfil.getSobreNome();
                String fotoUrl = "http://avatar.example";

                Contact contact = new Contact(nome, sobrenome, "" + perfil.getId(), null, null);
                mChipsView.addChip(nome, fotoUrl, contact);
            }
        };
    }

    private void showResults(String newText){
        Log.d(TAG,newText);

        // Joins the chosen ids with commas and trims the last comma, e.g. ids 3 and 7 give "3,"
        // then "3,7," and finally "3,7"; with none chosen the list stays empty.
        String ids = "";
        if (acompanhadosPorMim != null && acompanhadosPorMim.size() != 0) {
            for (Perfil p : acompanhadosPorMim) {
                ids += p.getId() + ",";
            }

            if (ids.endsWith(",")) {
                ids = ids.substring(0,ids.length()-1);
            }
        }

        // escape quotes so the typed text stays inside the SQL literal
        String termo = newText.replace("'", "''");
        // Matches profiles whose search key is like the pattern and leaves out those already
        // chosen. The results replace perfis and a new adapter is set, so row indexes stay in step
        // with onClickPerfil.
        String query = "SELECT * FROM Perfil WHERE chavePesquisa LIKE '"+termo+"' AND _id NOT IN ("+ids+");";
        perfis = PerfilService.getPerfisByQuery(getContext(), query);
        recyclerView.setAdapter(new SimplePerfilAdapter(getContext(), perfis, onClickPerfil()));
    }


    /**
     * Told once a responsible person and its links have been saved.
     */
    public interface Callback{
        public void onResponsavelSaved();
    }
}
