/*
 * Shows a form, placed into the activity's content view, for editing the Perfil passed in the
 * arguments. The form covers name, surname, birth date from a date picker, gender, diagnosis from
 * a spinner, a cropped photo, and the linked Responsavel records shown as chips. Typing in the
 * chips field runs a prefix search whose results fill the RecyclerView, and tapping a result adds
 * a chip. Chip additions and deletions move entries between the list of linked responsibles and
 * the list of unlinked ones. Nothing is written until the save menu item passes validation; then
 * the profile, its photo and the link changes go to the DAOs and the Callback is told of the
 * update.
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
import java.util.Arrays;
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

public class EditarPerfilDialog extends DialogFragment implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "EditarPerfilDialog";

    private TextView tNome;
    private TextView tSobrenome;
    /**
     * Replaced in onCreateView by the profile from the arguments; onItemSelected and the save path
     * write into whichever object it holds at that time.
     */
    private Perfil perfil = new Perfil();
    /**
     * Spinner labels; the position of each label is what onItemSelected maps to a Diagnostico.
     */
    private List<String> diagnosticos = new ArrayList<>();
    private EditText mDataNascimento;
    /**
     * Keeps the last date picked, so the picker reopens on it; it starts at the current date.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private RadioGroup radioGroupSexo;
    private RoundedImageView imageView;
    /**
     * Cropped photo waiting to be stored; it stays null until a crop succeeds, and only then does
     * save store a photo.
     */
    private Bitmap bitmap;
    private Toolbar toolbar;
    private Spinner spinner;

    /**
     * Latest search results shown in the RecyclerView; the click listener indexes into this list,
     * so it must be the list the current adapter was built from.
     */
    private List<Responsavel> responsaveis;
    /**
     * Set by show directly rather than through the arguments, so a fragment re-created from its
     * arguments has none; the save path checks it for null.
     */
    private Callback callback;

    private LinearLayoutManager mLayoutManager;
    private ChipsView mChipsView;
    /**
     * Responsibles whose chips are in the field; each one is saved as linked to the profile on
     * save.
     */
    private List<Responsavel> meusResponsaveis = new ArrayList<>();
    /**
     * Responsibles whose chips were deleted; their links are deleted on save.
     */
    private List<Responsavel> responsaveisDesvinculados = new ArrayList<>();
    /**
     * Entry that onChipAdded appends; it is assigned just before each addChip call so that the
     * chip and the appended entry match.
     */
    private Responsavel responsavel;
    protected RecyclerView recyclerView;

    /**
     * Método usando para abrir o dialog
     *
     * @param fm
     * @param callback
     */
    public static void show(FragmentManager fm, Perfil perfil, Callback callback) {
        // Instância o Dialog
        EditarPerfilDialog frag = new EditarPerfilDialog();
        // Passa o perfil por parâmetro
        Bundle args = new Bundle();
        // The profile travels in the arguments bundle, which onCreateView reads back.
        args.putSerializable("perfil", perfil);
        // Salva a referência do callback
        frag.callback = callback;
        frag.setArguments(args);
        // Cria uma transação para abrir o Dialog
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Puts the form into the activity's content view under the tag edit_perfil.
        ft.add(android.R.id.content, frag, "edit_perfil");

        // Se já tiver outro dialog, remove primeiro.
        Fragment prev = fm.findFragmentByTag("edit_perfil");
        // The lookup runs before commit, so it can only find an earlier form with the same tag,
        // which this same transaction removes.
        if (prev != null)
            ft.remove(prev);

        // Adiciona a transação no backstack e executa.
        ft.addToBackStack(null);
        // Because the transaction is on the back stack, a back press pops it and takes the form
        // away.
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Obtem o layout
        View view = inflater.inflate(R.layout.fragmet_add_perfil, container, false);
        // Lets onCreateOptionsMenu add the save item to the toolbar, which becomes the action bar
        // just below.
        setHasOptionsMenu(true);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.new_profile);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        //Set the fragment title bar
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            //Enable the left up button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The up button is drawn as a close icon; selecting it reaches onOptionsItemSelected
            // as android.R.id.home, which dismisses without saving.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }

        /*Lista de Responsaveis AutoCompleter*/
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Configura o mLayoutManager
        this.mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Configura a animação
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Define o layout como fixo para otimização
        recyclerView.setHasFixedSize(true);

        imageView = view.findViewById(R.id.iv_camera);
        // A tap starts image picking; the results come back through onActivityResult.
        imageView.setOnClickListener(onPickImage());

        //Obtem os campos
        tNome = (TextView) view.findViewById(R.id.edtNome);
        tSobrenome = (TextView) view.findViewById(R.id.edtSobreNome);

        radioGroupSexo = (RadioGroup) view.findViewById(R.id.radioGroupSexo);

        mDataNascimento = (EditText) view.findViewById(R.id.edtDataNascimento);
        // Writes the chosen date into myCalendar and shows it as dd/MM/yyyy; for example year
        // 2010, monthOfYear 2 (months count from zero) and day 5 become 05/03/2010.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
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

                // The picker opens on the date held in myCalendar and cannot go past today.
                DatePickerDialog dialog = new DatePickerDialog(getContext(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                Calendar c = Calendar.getInstance();
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                dialog.show();
            }
        });
        // The order of these labels must stay in line with the positions in onItemSelected and the
        // Diagnostico list used for setSelection below.
        diagnosticos.add(getString(R.string.TEA1));
        diagnosticos.add(getString(R.string.TEA2));
        diagnosticos.add(getString(R.string.TEA3));
        diagnosticos.add(getString(R.string.TEA4));
        diagnosticos.add(getString(R.string.TEA5));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, diagnosticos);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        spinner.setAdapter(dataAdapter);

        mChipsView = (ChipsView) view.findViewById(R.id.chipsView);
        mChipsView.getEditText().setCursorVisible(true);
        // Chip events keep meusResponsaveis and responsaveisDesvinculados in step with the chips
        // and refresh the result list.
        mChipsView.setChipsListener(new ChipsView.ChipsListener() {
            @Override
            public void onChipAdded(ChipsView.Chip chip) {
                // Appends the field responsavel, not anything taken from the chip, so the field
                // must already hold the entry for this chip.
                meusResponsaveis.add(responsavel);
                // A bare % matches every search key, so the list shows all responsibles not yet
                // linked.
                showResults("%");
            }

            @Override
            public void onChipDeleted(ChipsView.Chip chip) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is being scanned.
                for (Iterator<Responsavel> i = meusResponsaveis.iterator(); i.hasNext(); ) {
                    Responsavel responsavel = i.next();
                    // Finds the entry by comparing the chip contact's display name with the id as
                    // text; contacts in this class are built with String.valueOf of the id as
                    // third argument.
                    if (String.valueOf(responsavel.getId()).equals(chip.getContact().getDisplayName())) {
                        i.remove();
                        responsaveisDesvinculados.add(responsavel);
                    }
                }
                showResults("%");
            }

            @Override
            public void onTextChanged(CharSequence text) {
                if (text.length() != 0) {
                    // Appends % for a prefix search, so typing ab finds search keys starting with
                    // ab.
                    showResults(text + "%");
                } else if (text.length() == 0 & responsaveis != null && !responsaveis.isEmpty()) {
                    // Empty text clears the results and swaps in an adapter over the now empty
                    // list.
                    responsaveis.clear();
                    recyclerView.setAdapter(new SimpleResponsavelAdapter(getContext(), responsaveis, onClickResponsavel()));
                }
            }
        });
        //Obtém o objeto de perfil selecionado para Edição
        perfil = (Perfil) getArguments().getSerializable("perfil");
        if (perfil != null) {
            tNome.setText(perfil.getNome());
            tSobrenome.setText(perfil.getSobreNome());
            mDataNascimento.setText(perfil.getDataNascimento());
            // The spinner entry of the profile's diagnosis, in the order onItemSelected maps them.
            // Selecting it fires onItemSelected, which writes the diagnosis back into perfil.
            int selectionPosition = Arrays.asList(Diagnostico.AUTISMO_GRAU_BAIXO, Diagnostico.AUTISMO_GRAU_ALTO,
                    Diagnostico.TDAH, Diagnostico.SINDROME_DE_ASPERGER, Diagnostico.SINDROME_DE_DOWN).indexOf(perfil.getDiagnostico());
            spinner.setSelection(selectionPosition);
            // A profile with neither gender leaves both buttons unchecked, so save will ask for
            // one.
            if (perfil.getSexo() == Genero.MASCULINO) {
                radioGroupSexo.check(R.id.radioMasculino);
            } else if (perfil.getSexo() == Genero.FEMININO) {
                radioGroupSexo.check(R.id.radioFeminino);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PerfilHasResponsavelDAO perfilHasResponsavelDAO = new PerfilHasResponsavelDAO(getContext());
        // Loads the responsibles already linked to this profile and shows each one as a chip with
        // its full name.
        List<Responsavel> list = perfilHasResponsavelDAO.recuperarTodosResponsaveisPorIdPerfil(perfil.getId());
        Log.d(TAG, "Responsavel por:");
        for (Responsavel r : list) {
            // Set before addChip so that onChipAdded appends this entry.
            responsavel = r;
            Log.d(TAG, r.getPessoa().getNome());
            String nome = r.getPessoa().getNome();
            String sobrenome = r.getPessoa().getSobreNome();
            String fullName = nome  + " " + sobrenome;
            String fotoUrl = "http://fotos.example";
            Contact contact = new Contact(nome, sobrenome, String.valueOf(r.getId()), null, null);
            mChipsView.addChip(fullName, fotoUrl, contact);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Remove o título do dialog; o título exibido é o do próprio Toolbar
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps spinner positions to Diagnostico in the order of the labels added in onCreateView;
        // position 0, and any position not listed, gives AUTISMO_GRAU_BAIXO.
        if (position == 1) {
            perfil.setDiagnostico(Diagnostico.AUTISMO_GRAU_ALTO);
        } else if (position == 2) {
            perfil.setDiagnostico(Diagnostico.TDAH);
        } else if (position == 3) {
            perfil.setDiagnostico(Diagnostico.SINDROME_DE_ASPERGER);
        } else if (position == 4) {
            perfil.setDiagnostico(Diagnostico.SINDROME_DE_DOWN);
        } else {
            perfil.setDiagnostico(Diagnostico.AUTISMO_GRAU_BAIXO);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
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
        // Drops items from the activity and other fragments so that the toolbar shows only this
        // menu.
        menu.clear();
        inflater.inflate(R.menu.menu_add_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ok = false;
        int id = item.getItemId();

        // Checks fields in the order name, surname, gender, birth date; the first empty one gets
        // an error or a toast, nothing is saved, and the method returns false.
        if (id == R.id.action_save) {

            String nome = tNome.getText().toString();
            // A name of only spaces counts as empty after trim.
            if (nome == null || nome.trim().length() == 0) {
                tNome.setError(getString(R.string.empty_field_name));
            } else {
                String sobreNome = tSobrenome.getText().toString();
                if (sobreNome == null || sobreNome.trim().length() == 0) {
                    tSobrenome.setError(getString(R.string.empty_field_second_name));
                } else {
                    if (radioGroupSexo.getCheckedRadioButtonId() == -1) {
                        Toast.makeText(getActivity(), R.string.empty_field_gender, Toast.LENGTH_SHORT).show();
                    } else {
                        String dataNascimento = mDataNascimento.getText().toString();

                        if (dataNascimento == null || dataNascimento.trim().length() == 0) {
                            mDataNascimento.setError(getString(R.string.empty_field_birthday));
                        } else {
                            perfil.setNome(nome);
                            perfil.setSobreNome(sobreNome);
                            perfil.setDataNascimento(dataNascimento);
                            // Any checked button other than radioMasculino means FEMININO; the
                            // check above ensures one of them is checked.
                            if (radioGroupSexo.getCheckedRadioButtonId() == R.id.radioMasculino) {
                                perfil.setSexo(Genero.MASCULINO);
                            } else {
                                perfil.setSexo(Genero.FEMININO);
                            }
                            // If storing the photo throws, the exception is printed and the
                            // profile is saved without a new photo URL.
                            if (bitmap != null) {
                                try {
                                    perfil.setUrlFotoPerfil(ImagePicker.saveBitmap(getContext(), bitmap, TipoImage.PROFILE));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Salva o perfil
                            PerfilDAO perfilDAO = new PerfilDAO(getContext());
                            // The profile is written before its links to responsibles.
                            perfilDAO.salvar(perfil);

                            // Salva ou deleta o relacionamento Perfil/Responsavel
                            PerfilHasResponsavelDAO perfilHasResponsavelDAO = new PerfilHasResponsavelDAO(getContext());
                            //Deleta
                            for (Responsavel desvinculado : responsaveisDesvinculados) {
                                // Deletions run before saves, so a responsible that was removed
                                // and then added again ends up linked.
                                perfilHasResponsavelDAO.deletar(perfil, desvinculado);
                            }
                            // Salva
                            for (Responsavel responsavel : meusResponsaveis) {
                                // Every entry in meusResponsaveis is saved, including those loaded
                                // as already linked in onActivityCreated.
                                perfilHasResponsavelDAO.salvar(perfil, responsavel);
                            }

                            if (callback != null) {
                                // Notified once, after everything is stored and before the form
                                // closes.
                                callback.onPerfilUpdated(perfil);
                            }

                            // Dismissing removes this fragment, and onDestroyView then gives the
                            // action bar back to the activity toolbar.
                            dismiss();

                            ok = true;
                        }
                    }
                }
            }
        } else if (id == android.R.id.home) {
            dismiss();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        // False when validation stopped the save, true when the save went through.
        return ok;
    }

    public View.OnClickListener onPickImage() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this fragment so that the pick result returns to its onActivityResult.
                ImagePicker.pickImage(getContext(), EditarPerfilDialog.this);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pick and crop run in sequence: REQUEST_PICK starts a crop, and REQUEST_CROP delivers the
        // bitmap.
        switch (requestCode) {
            // Resultado do recorte da imagem
            case Crop.REQUEST_CROP:
                // Crop result: the image is resized to the fixed size 300 and kept in bitmap until
                // save. A cancelled crop keeps the photo cropped before it.
                if (resultCode != Activity.RESULT_OK) break;
                bitmap = ImagePicker.getImageCropped(getContext(), resultCode, data, ImagePicker.ResizeType.FIXED_SIZE, 300);
                imageView.setImageBitmap(bitmap);
                Log.d("Log", "bitmap picked: " + bitmap);
                break;
            // Resultado da escolha da imagem
            case Crop.REQUEST_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    // Hands the picked image to the crop screen; its result returns here as
                    // REQUEST_CROP.
                    ImagePicker.beginCrop(this, getContext(), resultCode, data);
                }
                break;
            default:
                // Other request codes go to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Interface do Dialog
     */
    public interface Callback {
        /**
         * Called with the stored profile after a successful save.
         */
        void onPerfilUpdated(Perfil perfil);
    }

    /**
     * Interface RecyclerView
     *
     * @return
     */
    private SimpleResponsavelAdapter.ResponsavelOnClickListener onClickResponsavel() {
        return new SimpleResponsavelAdapter.ResponsavelOnClickListener() {
            @Override
            public void onClickResponsavel(View view, int idx) {
                // idx points into responsaveis, the list the current adapter was built from.
                responsavel = responsaveis.get(idx);
                String nome = responsavel.getPessoa().getNome();
                String sobrenome = responsavel.getPessoa().getSobreNome();
                String fotoUrl = "http://fotos.example";
                Contact contact = new Contact(nome, sobrenome, String.valueOf(responsavel.getId()), null, null);
                // The chip shows only the first name, while chips loaded in onActivityCreated show
                // the full name.
                mChipsView.addChip(nome, fotoUrl, contact);
            }
        };
    }

    /**
     * Pesquisa os responsáveis pelo texto digitado e exibe na lista
     *
     * @param newText
     */
    private void showResults(String newText) {
        Log.d(TAG, newText);
        String ids = "";
        // Joins the ids of linked responsibles with commas, for example ids 3 and 7 give 3,7, so
        // that the query leaves them out of the results.
        if (meusResponsaveis != null && meusResponsaveis.size() != 0) {
            for (Responsavel responsavel : meusResponsaveis) {
                ids += responsavel.getId() + ",";
            }
            if (ids.endsWith(",")) ids = ids.substring(0, ids.length() - 1);
        }
        // Single quotes in the text are doubled for the SQL literal, so d'a% becomes d''a%.
        String query = "SELECT * FROM Responsavel WHERE chavePesquisa LIKE '" + newText.replace("'", "''") + "' AND _id NOT IN (" + ids + ");";
        responsaveis = ResponsavelService.getResponsaveisByQuery(getContext(), query);
        // A new adapter is built each time over the new list, so click positions match what is
        // shown.
        recyclerView.setAdapter(new SimpleResponsavelAdapter(getContext(), responsaveis, onClickResponsavel()));
    }
}
