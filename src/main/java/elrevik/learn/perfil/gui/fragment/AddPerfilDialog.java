/*
 * Collects a new profile (name, surname, gender, birth date, diagnosis, optional cropped photo and
 * linked guardians) in a full-screen form, then saves it. show() attaches the form under the
 * activity's content view, and onCreateView wires the toolbar, date picker, diagnosis spinner and
 * a chips field. Typing in the chips field runs a LIKE search through showResults, tapping a
 * result adds a chip, and the chip listener keeps meusResponsaveis in step. The save menu item
 * runs saveAction, which validates the fields, stores the profile, stores one link per chosen
 * guardian, calls the callback and dismisses.
 */
package elrevik.learn.perfil.gui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.doodle.android.chips.ChipsView;
import com.doodle.android.chips.model.Contact;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import livroandroid.lib.view.RoundedImageView;

import com.soundcloud.android.crop.Crop;

import elrevik.learn.R;
import elrevik.learn.atividade.dominio.TipoImage;
import elrevik.learn.infraestrutura.gui.util.midia.ImagePicker;
import elrevik.learn.perfil.dao.PerfilDAO;
import elrevik.learn.perfil.dao.PerfilHasResponsavelDAO;
import elrevik.learn.perfil.dominio.Diagnostico;
import elrevik.learn.perfil.dominio.Genero;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.responsavel.dominio.Responsavel;
import elrevik.learn.responsavel.gui.adapter.SimpleResponsavelAdapter;
import elrevik.learn.responsavel.negocio.ResponsavelService;

public class AddPerfilDialog extends DialogFragment implements AdapterView.OnItemSelectedListener{

    private static final String TAG = "ADDPerfilDialog";

    private Toolbar toolbar;

    protected RecyclerView recyclerView;

    private EditText mDataNascimento;

    private RadioGroup radioGroupSexo;

    /**
     * Filled in piece by piece: the spinner sets the diagnosis as soon as a row is selected, and
     * saveAction sets the remaining fields just before storing.
     */
    private Perfil perfil = new Perfil();

    /**
     * Latest cropped photo; null until a crop succeeds, and saveAction then stores no photo URL.
     */
    private Bitmap bitmap;
    private RoundedImageView imageView;
    private TextView tNome, tSobrenome;
    private LinearLayoutManager mLayoutManager;
    private ChipsView mChipsView;

    private Spinner spinner;
    private List<String> diagnosticos = new ArrayList<>();

    /**
     * Last guardian tapped in the search list; onChipAdded reads it, so it must be set before
     * addChip runs.
     */
    private Responsavel responsavel;

    /**
     * Holds the last picked birth date so the picker reopens on it; it starts at today.
     */
    private Calendar myCalendar = Calendar.getInstance();

    public interface Callback{
        void onPerfilSaved();
    }

    private Callback callback;
    /**
     * Guardians chosen as chips; each is linked to the profile on save and left out of later
     * searches.
     */
    private List<Responsavel> meusResponsaveis = new ArrayList<>();

    /**
     * The tag lookup runs before commit, so it finds an earlier form with the tag "add_perfil",
     * not the one just added, and removes it. addToBackStack lets the back button undo the add.
     */
    public static void show(FragmentManager fm, Callback callback) {
        AddPerfilDialog frag = new AddPerfilDialog();
        frag.callback = callback;
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, frag, "add_perfil");
        Fragment prev = fm.findFragmentByTag("add_perfil");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Current search results; adapter click indices point into this list, so it is replaced
     * together with the adapter.
     */
    private List<Responsavel> responsaveis;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragmet_add_perfil, container, false);
        setHasOptionsMenu(true);

        // Set up the toolbar.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.new_profile);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        imageView = (RoundedImageView) view.findViewById(R.id.iv_camera);
        imageView.setOnClickListener(onPickImage());

        tNome = (TextView) view.findViewById(R.id.edtNome);
        tSobrenome = (TextView) view.findViewById(R.id.edtSobreNome);

        radioGroupSexo = (RadioGroup) view.findViewById(R.id.radioGroupSexo);

        mDataNascimento = (EditText) view.findViewById(R.id.edtDataNascimento);

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Formats the picked date as day/month/year, e.g. 5 March 2010 becomes
                // "05/03/2010"; saveAction stores this text as is.
                view.setMaxDate(System.currentTimeMillis());
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                mDataNascimento.setText(sdf.format(myCalendar.getTime()));
            }
        };

        mDataNascimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               final DatePickerDialog dialog = new DatePickerDialog(getContext(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH) );

               Calendar c = Calendar.getInstance();
               long now = c.getTimeInMillis();
                // Birth dates after the current moment cannot be chosen.
                dialog.getDatePicker().setMaxDate(now);
               dialog.show();
            }
        });

        //criando array resources
        diagnosticos.add(getString(R.string.TEA1));
        // The row order here must match the position switch in onItemSelected.
        diagnosticos.add(getString(R.string.TEA6));
        diagnosticos.add(getString(R.string.TEA2));
        diagnosticos.add(getString(R.string.TEA3));
        diagnosticos.add(getString(R.string.TEA4));
        diagnosticos.add(getString(R.string.TEA5));
        diagnosticos.add(getString(R.string.TEA7));

        //criando adaptador
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, diagnosticos);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner = (Spinner) view.findViewById(R.id.spinner);

        //set listener ao clicar
        spinner.setOnItemSelectedListener(this);

        //setando adaptador
        spinner.setAdapter(dataAdapter);

        mChipsView = (ChipsView) view.findViewById(R.id.chipsView);
        mChipsView.getEditText().setCursorVisible(true);

        mChipsView.setChipsListener(new ChipsView.ChipsListener() {
            @Override
            public void onChipAdded(ChipsView.Chip chip) {
                // Adds the guardian from the last tap, then reruns the search with "%" so the new
                // chip's guardian drops out of the list.
                meusResponsaveis.add(responsavel);
                showResults("%");
            }

            @Override
            public void onChipDeleted(ChipsView.Chip chip) {
                // the chip's display name holds the responsavel id
                Iterator<Responsavel> iterator = meusResponsaveis.iterator();
                // Removes every guardian whose id text matches, so duplicates go together.
                while (iterator.hasNext()) {
                    Responsavel responsavel = iterator.next();
                    if(String.valueOf(responsavel.getId()).equalsIgnoreCase(chip.getContact().getDisplayName())){
                        iterator.remove();
                    }
                }

                showResults("%");
            }

            @Override
            public void onTextChanged(CharSequence text) {

                // Typing "an" searches for names starting with "an". Clearing the text empties the
                // shown results instead of listing everyone.
                if(text.length() != 0){
                    showResults(text +"%");
                }else if(text.length() == 0 && (responsaveis != null && !responsaveis.isEmpty())){
                    // Clears the list in place and rebuilds the adapter so the view shows nothing.
                    responsaveis.clear();
                    recyclerView.setAdapter(new SimpleResponsavelAdapter(getContext(), responsaveis, onClickResponsavel()));
                }

            }


        });
        
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 and any position beyond 6 fall to the else branch and give AUTISMO_BAIXO;
        // position 3, for example, gives TDAH.
        if (position == 1) {
            perfil.setDiagnostico(Diagnostico.AUTISMO_MODERADO);

        } else if (position == 2) {
            perfil.setDiagnostico(Diagnostico.AUTISMO_SEVERO);
        } else if (position == 3) {
            perfil.setDiagnostico(Diagnostico.TDAH);
        } else if (position == 4) {
            perfil.setDiagnostico(Diagnostico.DEFICIT_ATENCAO);
        } else if (position == 5) {
            perfil.setDiagnostico(Diagnostico.SINDROME_DE_DOWN);
        } else if (position == 6) {
            perfil.setDiagnostico(Diagnostico.OUTRO);
        } else {
            perfil.setDiagnostico(Diagnostico.AUTISMO_BAIXO);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Only used when the fragment is shown as a dialog; the window then has no title bar.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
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
        // Clears the host's items so only this form's save menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_add_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            return saveAction(getActivity());

        } else if (id == android.R.id.home) {
            // The close icon leaves without saving or calling the callback.
            dismiss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each check that fails marks the field or shows a toast and returns false, so the form stays
     * open with what was entered. Checks run in order: name, surname, gender, birth date.
     */
    private boolean saveAction(FragmentActivity activity) {

        String nome = tNome.getText().toString();
        String sobreNome = tSobrenome.getText().toString();

        if (nome == null || nome.trim().length() == 0) {
            tNome.setError(getString(R.string.empty_field_name));
            return false;
        }

        if (sobreNome == null || sobreNome.trim().length() == 0) {
            tSobrenome.setError(getString(R.string.empty_field_second_name));
            return false;
        }

        if(radioGroupSexo.getCheckedRadioButtonId() == -1){
            Toast.makeText(getActivity(), R.string.empty_field_gender, Toast.LENGTH_SHORT).show();
            return false;
        }

        String dataNascimento = mDataNascimento.getText().toString();

        if (dataNascimento == null || dataNascimento.trim().length() == 0) {
            mDataNascimento.setError(getString(R.string.empty_field_birthday));
            return false;
        }

        perfil.setNome(nome);
        perfil.setSobreNome(sobreNome);
        perfil.setDataNascimento(dataNascimento);


        // Any checked button other than radioMasculino counts as FEMININO.
        if(radioGroupSexo.getCheckedRadioButtonId() == R.id.radioMasculino){
            perfil.setSexo(Genero.MASCULINO);
        }else{
            perfil.setSexo(Genero.FEMININO);
        }

        if (this.bitmap != null) {
            try {
                // If storing the image throws, the trace is printed and the profile is saved
                // without a photo URL.
                perfil.setUrlFotoPerfil(ImagePicker.saveBitmap(getContext(), this.bitmap, TipoImage.PROFILE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PerfilDAO perfilDAO = new PerfilDAO(getContext());
        // The id returned by the DAO is copied into the profile before the link rows are written,
        // so each link refers to the new row.
        int idPerfil = (int)perfilDAO.salvar(this.perfil);
        this.perfil.setId(idPerfil);

        PerfilHasResponsavelDAO perfilHasResponsavelDAO = new PerfilHasResponsavelDAO(getContext());
        Log.d(TAG, "SIZE: " + String.valueOf(meusResponsaveis.size()));
        for (Responsavel responsavel: meusResponsaveis) {
           perfilHasResponsavelDAO.salvar(perfil, responsavel);
        }

        if (callback != null) {
            callback.onPerfilSaved();

        }
        dismiss();
        return true;
    }


    /**
     * Starts image picking with this fragment as the target, so the result arrives in
     * onActivityResult.
     */
    public View.OnClickListener onPickImage() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.pickImage(getContext(), AddPerfilDialog.this);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Crop.REQUEST_PICK: {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful pick starts the crop step, whose result comes back under
                    // REQUEST_CROP.
                    ImagePicker.beginCrop(this, getContext(), resultCode, data);
                }

                break;
            }
            case Crop.REQUEST_CROP:
                // A cancelled crop keeps the photo cropped before it.
                if (resultCode != Activity.RESULT_OK) break;
                // The crop is resized with FIXED_SIZE and 300 before being shown and kept for
                // saving.
                this.bitmap = ImagePicker.getImageCropped(getContext(), resultCode, data, ImagePicker.ResizeType.FIXED_SIZE, 300);
                imageView.setImageBitmap(this.bitmap);

                Log.d("Log", "bitmap picked: " + this.bitmap);
                break;
            default:
                // Requests from other sources go to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private SimpleResponsavelAdapter.ResponsavelOnClickListener onClickResponsavel() {
        return new SimpleResponsavelAdapter.ResponsavelOnClickListener() {
            @Override
            public void onClickResponsavel(View view, int idx) {
                // Sets the field before addChip because onChipAdded reads it. The guardian id is
                // stored in the chip's contact, where onChipDeleted finds it again.
                responsavel = responsaveis.get(idx);
                String nome = responsavel.getPessoa().getNome();
                String sobrenome = responsavel.getPessoa().getSobreNome();
                String fotoUrl = "http://photos.example";
                Contact contact = new Contact(nome, sobrenome, String.valueOf(responsavel.getId()), null, null);
                mChipsView.addChip(nome, fotoUrl, contact);
            }
        };
    }

    /**
     * Builds a comma list of chosen guardian ids to exclude: ids 3 and 7 give "3,7," and then
     * "3,7". With no chips the list is empty.
     */
    private void showResults(String newText){
        Log.d(TAG, newText);
        String ids = "";
        if(meusResponsaveis != null && meusResponsaveis.size() != 0){
            for (Responsavel responsavel: meusResponsaveis) {
                ids += responsavel.getId() + ",";
            }
            if(ids.endsWith(",")){
                ids = ids.substring(0, ids.length() -1);
            }
        }

        // escape quotes so the typed text stays inside the SQL literal
        String pattern = newText.replace("'", "''");
        // A single quote in the typed text is doubled, so "d'a%" becomes "d''a%" inside the
        // literal.
        String query = "SELECT * FROM Responsavel WHERE chavePesquisa LIKE '"+pattern+"' AND _id NOT IN ("+ids+");";
        responsaveis = ResponsavelService.getResponsaveisByQuery(getContext(), query);

        // A new adapter on every search; its click listener indexes the new responsaveis list.
        recyclerView.setAdapter(new SimpleResponsavelAdapter(getContext(), responsaveis, onClickResponsavel()));
    }
}
