/*
 * Shows one profile's header (photo, full name, age, a diagnosis note) and two grids of linked
 * people, family and professionals, read through PerfilHasResponsavelDAO. onCreateView binds the
 * views, then onActivityCreated takes the Perfil from the "perfil" argument and calls updateView,
 * which fills the header and rebuilds both grids. Tapping a grid cell opens a popup to edit that
 * person, send an email (only when the "mIsPremium" or "mLicencaPromocional" preference is true)
 * or open the dialer. Every edit callback calls updateView again, so the DAO is re-read and the
 * grids replaced; a profile edit also asks FragmentPerfis, if found, to run updatePerfis.
 */
package elrevik.learn.perfil.gui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import livroandroid.lib.fragment.BaseFragment;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.perfil.dao.PerfilHasResponsavelDAO;
import elrevik.learn.perfil.dominio.Diagnostico;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.responsavel.dominio.Responsavel;
import elrevik.learn.responsavel.gui.adapter.CustomGridAdapter;
import elrevik.learn.responsavel.gui.fragment.EditarResponsavelDialog;

/**
 * Implements View.OnClickListener only for the profile edit button; grid taps and popup items use
 * their own anonymous listeners.
 */
public class FragPerfilTABOne extends BaseFragment implements View.OnClickListener {


    private TextView txvNome_Sobrenome;
    private TextView txvObservacoes;
    private TextView txvIdade;
    private TextView labelOBS;
    private TextView txvFamilia, txvProfissionais;
    private ImageView foto;
    private ImageButton btnEditarPerfil;
    /**
     * Looked up by container id in the activity's fragment manager, not taken as this fragment's
     * parent; it is null when no fragment holds that id, and onClick then skips the list refresh.
     */
    private FragmentPerfis parentFragment;

    /**
     * Set only from the "perfil" argument; without arguments it stays null, updateView never runs
     * and the edit button does nothing.
     */
    private Perfil perfil;
    /**
     * Current grid contents, re-read from the DAO on each updateView; the popup code reads these
     * fields by grid position at the moment an item is chosen.
     */
    List<Responsavel> familiares;
    List<Responsavel> profissionais;

    private static final String TAG = "FragPerfilTABOne" ;

    GridView grid_familiares, grid_profissionais;
    ArrayAdapter<Responsavel> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_perfil_tab_one, container, false);
        txvNome_Sobrenome = view.findViewById(R.id.tNome_Sobrenome);
        txvIdade = view.findViewById(R.id.tIdade);
        labelOBS = view.findViewById(R.id.txvOBS);
        txvObservacoes = view.findViewById(R.id.tObservacoes);
        txvFamilia = view.findViewById(R.id.txvFamilia);
        txvProfissionais = view.findViewById(R.id.txvProfissionais);
        foto = view.findViewById(R.id.imgPerfil);

        // Depends on the activity already holding a fragment at R.id.FragmentPerfis when this view
        // is created.
        parentFragment = (FragmentPerfis) getActivity().getSupportFragmentManager().findFragmentById(R.id.FragmentPerfis);

        btnEditarPerfil = view.findViewById(R.id.ib_edit_perfil);
        btnEditarPerfil.setOnClickListener(this);

        grid_familiares = view.findViewById(R.id.grid_view_familiares);
        grid_profissionais = view.findViewById(R.id.grid_view_profissionais);

        return view;
    }

    /**
     * Loading waits until here so that the views bound in onCreateView exist before updateView
     * writes to them.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            perfil = (Perfil) arg.getSerializable("perfil");
            updateView();
        }
    }

    /**
     * Redraws the whole tab from the perfil field and reattaches both grid adapters and item
     * listeners; a repeat call replaces the previous listeners rather than adding more, so
     * refreshes after edits stay single-fire. Requires perfil to be non-null.
     */
    private void updateView() {
        if (perfil.getUrlFotoPerfil() == null) {
            foto.setImageResource(R.drawable.ic_profile);
        } else {
            // decodeFile returns null for a missing or unreadable path, which leaves the image
            // empty instead of showing ic_profile; only a null path selects the default drawable.
            Bitmap imgPerfil = BitmapFactory.decodeFile(perfil.getUrlFotoPerfil());
            foto.setImageBitmap(imgPerfil);
        }
        txvNome_Sobrenome.setText(perfil.getNome() + " " + perfil.getSobreNome());
        // The birth date is read with the pattern dd/MM/yyyy; for an age of 7 the text becomes
        // "7", a space, then the years_old string.
        int idade = Perfil.calculaIdade(perfil.getDataNascimento(), "dd/MM/yyyy");
        String idadeTexto = idade + " " + getResources().getString(R.string.years_old);
        txvIdade.setText(idadeTexto);
        labelOBS.setText(getResources().getString(R.string.observations));
        // Each of the five diagnosis values maps to one of TEA1 to TEA5; any other value,
        // including null, leaves the observations text as it was.
        if (perfil.getDiagnostico() == Diagnostico.AUTISMO_GRAU_BAIXO) {
            txvObservacoes.setText(getResources().getString(R.string.TEA1));
        } else if (perfil.getDiagnostico() == Diagnostico.AUTISMO_GRAU_ALTO) {
            txvObservacoes.setText(getResources().getString(R.string.TEA2));
        } else if (perfil.getDiagnostico() == Diagnostico.TDAH) {
            txvObservacoes.setText(getResources().getString(R.string.TEA3));
        } else if (perfil.getDiagnostico() == Diagnostico.SINDROME_DE_ASPERGER) {
            txvObservacoes.setText(getResources().getString(R.string.TEA4));
        } else if (perfil.getDiagnostico() == Diagnostico.SINDROME_DE_DOWN) {
            txvObservacoes.setText(getResources().getString(R.string.TEA5));
        }

        txvFamilia.setText(getResources().getString(R.string.family));
        txvProfissionais.setText(getResources().getString(R.string.professionals));

        // One DAO per refresh, built on the current context, serves both the family and the
        // professional queries.
        PerfilHasResponsavelDAO perfilHasResponsavelDAO = new PerfilHasResponsavelDAO(getContext());
        familiares = perfilHasResponsavelDAO.recuperarTodosFamiliaresPorIdPerfil(perfil.getId());

        CustomGridAdapter gridFamiliarAdapter = new CustomGridAdapter(getContext(),familiares);
        grid_familiares.setAdapter(gridFamiliarAdapter);
        // The listener captures the tapped position, not the element, so the menu items read the
        // current familiares entry at that index.
        grid_familiares.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Anchored to the tapped cell, so the popup opens next to it.
                PopupMenu popup = new PopupMenu(getActivity(), view);

                //Force the popup menu to show its icons
                try {
                    // getDeclaredFields covers only fields declared on the popup's own class; if
                    // none is named mPopup the loop ends quietly and the menu shows without icons.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            // Looks up a public setForceShowIcon(boolean) on the helper's runtime
                            // class; any reflection failure falls into the catch and only costs
                            // the icons.
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Order values Menu.FIRST, Menu.FIRST+1 and Menu.FIRST+2 fix the items as
                // description with the edit icon, then email, then phone; each label is the
                // person's own value.
                popup.getMenu().add(Menu.FIRST, R.id.title,Menu.FIRST, familiares.get(position).getDescricao()).setIcon(R.drawable.ic_edit_black);
                popup.getMenu().add(Menu.FIRST, R.id.email, Menu.FIRST+1 , familiares.get(position).getPessoa().getEmail()).setIcon(R.drawable.ic_email);
                popup.getMenu().add(Menu.FIRST, R.id.telefone,Menu.FIRST+2, familiares.get(position).getTelefone()).setIcon(R.drawable.ic_phone);


                // The item listener is attached right after show within the same UI callback, so
                // it is in place before any item can be tapped.
                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.title:
                                // Opens the edit dialog only while the family list is non-empty;
                                // both the update and delete callbacks call updateView so the grid
                                // reflects the change.
                                if(familiares != null && familiares.size() != 0)
                                EditarResponsavelDialog.show(getActivity().getSupportFragmentManager(),familiares.get(position), new EditarResponsavelDialog.Callback() {

                                    @Override
                                    public void onResponsavelUpdated(Responsavel responsavel) {
                                        Toast.makeText(getActivity(), R.string.updated,Toast.LENGTH_LONG).show();
                                        updateView();
                                    }

                                    @Override
                                    public void onResponsavelDeleted() {
                                        updateView();
                                    }

                                });
                                break;
                            case R.id.email:
                                // Email is allowed when either stored flag is true; when neither
                                // is, an alert with only_for_subscribes and a single OK button is
                                // shown instead.
                                if (Prefs.getBoolean(getActivity(), "mIsPremium") || Prefs.getBoolean(getActivity(), "mLicencaPromocional")) {
                                    // A null or empty address does nothing and shows the user no
                                    // message.
                                    if ((familiares.get(position).getPessoa().getEmail() != null) && (!familiares.get(position).getPessoa().getEmail().isEmpty())) {
                                        String email = familiares.get(position).getPessoa().getEmail();
                                        String nome = familiares.get(position).getPessoa().getNome();
                                        String msg = getString(R.string.watsup);
                                        Intent it = new Intent(android.content.Intent.ACTION_SEND);
                                        it.setData(Uri.parse("mailto:"));
                                        String[] to = {email};
                                        it.putExtra(Intent.EXTRA_EMAIL, to);
                                        it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.hello) + " " + nome);
                                        // The body is the watsup string parsed as HTML, so markup
                                        // in that resource becomes styled text.
                                        it.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msg));
                                        // The message/rfc822 type narrows the chooser to apps that
                                        // accept email messages.
                                        it.setType("message/rfc822");

                                        Intent newIntent = new Intent();
                                        Intent chooser = Intent.createChooser(it, "Enviar Email");
                                        startActivity(chooser);
                                    }
                                }else{
                                    AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
                                    bld.setMessage(R.string.only_for_subscribes);
                                    bld.setNeutralButton("OK", null);
                                    AlertDialog dialog = bld.create();
                                    dialog.show();
                                }

                                break;
                            case R.id.telefone:
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call is placed here; the stored phone string goes into the
                                // tel: URI unchanged.
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + familiares.get(position).getTelefone())));
                                break;
                        }

                        return true;
                    }
                });
            }
        });

        // Same popup flow as the family grid, but over professionals; it differs in the edit guard
        // and in sending an email body of a single space.
        profissionais = perfilHasResponsavelDAO.recuperarTodosProfissionaisPorIdPerfil(perfil.getId());

        CustomGridAdapter gridProfissionalAdapter = new CustomGridAdapter(getContext(),profissionais);
        grid_profissionais.setAdapter(gridProfissionalAdapter);
        grid_profissionais.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                PopupMenu popup = new PopupMenu(getActivity(), view);

                //Force the popup menu to show its icons
                try {
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popup.getMenu().add(Menu.FIRST, R.id.title,Menu.FIRST,profissionais.get(position).getDescricao()).setIcon(R.drawable.ic_edit_black);
                popup.getMenu().add(Menu.FIRST, R.id.email, Menu.FIRST+1, profissionais.get(position).getPessoa().getEmail()).setIcon(R.drawable.ic_email);
                popup.getMenu().add(Menu.FIRST, R.id.telefone, Menu.FIRST+2 , profissionais.get(position).getTelefone()).setIcon(R.drawable.ic_phone);


                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.title:
                                // Here the edit dialog opens only when the professional's
                                // description is non-null and non-empty, so a blank description
                                // makes the edit item do nothing.
                                if((profissionais.get(position).getDescricao() != null) && (!profissionais.get(position).getDescricao().isEmpty()))
                                EditarResponsavelDialog.show(getActivity().getSupportFragmentManager(),profissionais.get(position), new EditarResponsavelDialog.Callback() {

                                    @Override
                                    public void onResponsavelUpdated(Responsavel responsavel) {
                                        Toast.makeText(getActivity(), R.string.updated,Toast.LENGTH_LONG).show();
                                        updateView();
                                    }

                                    @Override
                                    public void onResponsavelDeleted() {
                                        updateView();
                                    }

                                });
                                break;
                            case R.id.email:

                                if (Prefs.getBoolean(getActivity(), "mIsPremium") || Prefs.getBoolean(getActivity(), "mLicencaPromocional")) {
                                    if ((profissionais.get(position).getPessoa().getEmail() != null) && (!profissionais.get(position).getPessoa().getEmail().isEmpty())) {
                                        String email = profissionais.get(position).getPessoa().getEmail();
                                        String nome = profissionais.get(position).getPessoa().getNome();

                                        String msg = " ";
                                        Intent it = new Intent(android.content.Intent.ACTION_SEND);
                                        it.setData(Uri.parse("mailto:"));
                                        String[] to = {email};
                                        it.putExtra(Intent.EXTRA_EMAIL, to);
                                        it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.hello) + " " + nome);
                                        it.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msg));
                                        it.setType("message/rfc822");

                                        Intent newIntent = new Intent();
                                        Intent chooser = Intent.createChooser(it, "Enviar Email");
                                        startActivity(chooser);
                                    }
                                }else{
                                    AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
                                    bld.setMessage(R.string.only_for_subscribes);
                                    bld.setNeutralButton("OK", null);
                                    AlertDialog dialog = bld.create();
                                    dialog.show();
                                }

                                break;
                            case R.id.telefone:
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + profissionais.get(position).getTelefone())));
                                break;
                        }

                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_edit_perfil:
                if (perfil != null) {
                    EditarPerfilDialog.show(getActivity().getSupportFragmentManager(), perfil, new EditarPerfilDialog.Callback() {
                        @Override
                        public void onPerfilUpdated(Perfil perfil) {
                            Toast.makeText(getActivity(), R.string.updated, Toast.LENGTH_LONG).show();
                            // updateView redraws from the perfil field, not from the callback's
                            // parameter of the same name, which shadows the field inside this
                            // method.
                            updateView();
                            // Lets FragmentPerfis run updatePerfis after the edit, only when that
                            // fragment was found in onCreateView.
                            if(parentFragment!=null)
                                parentFragment.updatePerfis();
                        }
                    });
                }

                break;
            default:
                break;
        }
    }


}
