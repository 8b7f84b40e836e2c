/*
 * Lets the user add one piece of content (text, an image, an audio clip or a video, chosen by a
 * TipoLayout) to an Alternativa and saves it through AlternativaDAO. The static show() builds the
 * fragment with its arguments and callback, and onCreate reads the arguments back. onCreateDialog
 * inflates the form, starts the media picker at once via onPickSequencia, and builds an
 * AlertDialog whose Save handler turns the picked media into a stored path. That media (bitmap,
 * pathAudio or pathVideo) is filled in by onActivityResult. When the Alternativa's counter for the
 * type is already 1 or more, only a limit message with an OK button is shown; the shared PlayerMp3
 * plays the picked audio and is stopped in onDestroy.
 */
package elrevik.learn.alternativa.gui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import livroandroid.lib.utils.IntentUtils;

import com.soundcloud.android.crop.Crop;

import elrevik.learn.R;
import elrevik.learn.alternativa.dao.AlternativaDAO;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.atividade.dominio.TipoAudio;
import elrevik.learn.atividade.dominio.TipoImage;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.infraestrutura.gui.util.midia.AudioPicker;
import elrevik.learn.infraestrutura.gui.util.midia.ImagePicker;
import elrevik.learn.infraestrutura.gui.util.midia.PlayerMp3;
import elrevik.learn.infraestrutura.gui.util.midia.VideoPicker;

/**
 * Implements View.OnClickListener only for the start, pause and stop audio buttons; the media
 * button and the dialog buttons use separate listeners.
 */
public class AddAlternativaSequenciaDialog extends DialogFragment implements View.OnClickListener {
    private Alternativa alternativa;
    private TipoLayout tipoLayout;
    private Button btnGetMidia;
    private ImageView imgView;
    private EditText edtLegenda;
    /**
     * Cropped image set by onActivityResult; it stays null until a crop finishes and is reset to
     * null when an audio result arrives, so the image Save branch writes a file only while a crop
     * is held.
     */
    private Bitmap bitmap;
    private TextInputLayout inputLayout;
    private Callback callback;
    private LinearLayout llBotoesAudio;
    private ImageButton ibPlayVideo;
    private TextView tvDescricaoVideo;
    /**
     * File paths taken from the audio and video picker results; while they are null, Save leaves
     * the Alternativa's existing conteudo untouched and the blank check alone decides the outcome.
     */
    private String pathAudio, pathVideo;
    private final static String TAG = "Sequencia";
    /**
     * Created with the fragment, so start, pause and stop all act on one player whose use ends
     * with the stop in onDestroy.
     */
    private PlayerMp3 player = new PlayerMp3();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The alternative and tipoLayout are read back from the arguments, so a recreated dialog
        // keeps them; callback is assigned directly on the instance in show().
        alternativa=(Alternativa)getArguments().getSerializable("alternativa");
        tipoLayout=(TipoLayout)getArguments().getSerializable("tipoLayout");
    }

    /**
     * Removes any earlier fragment tagged add_alternativa in the same transaction, so only one
     * such dialog stays attached, and adds the transaction to the back stack so Back pops it. The
     * callback is kept only in a field, so a dialog the system recreates has a null callback and
     * the save handlers skip the notice.
     */
    public static void show(FragmentManager fm, Alternativa alternativa, TipoLayout tipoLayout, Callback callback) {

        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = fm.findFragmentByTag("add_alternativa");

        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        AddAlternativaSequenciaDialog frag = new AddAlternativaSequenciaDialog();
        frag.callback=callback;

        Bundle args = new Bundle();
        args.putSerializable("alternativa", alternativa);
        args.putSerializable("tipoLayout", tipoLayout);

        frag.setArguments(args);
        // DialogFragment.show with a transaction commits it, so the removal of the old dialog and
        // the adding of the new one take effect together.
        frag.show(ft, "add_alternativa");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with no parent because AlertDialog.Builder.setView attaches the view to the
        // dialog later.
        View subView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_add_alternativa_sequencia, null);

        // Starts the picker for image, audio or video while the dialog is being built, so the
        // picker opens as the dialog appears; for TEXTO, or a type whose counter is already 1, it
        // does nothing.
        onPickSequencia(tipoLayout);
        btnGetMidia = (Button) subView.findViewById(R.id.btnGetMidia);
        imgView= (ImageView) subView.findViewById(R.id.iv_camera_sequencia);
        inputLayout= (TextInputLayout) subView.findViewById(R.id.input_layout_add_sequencia);
        edtLegenda = (EditText) subView.findViewById(R.id.edtLegendaSequencia);
        llBotoesAudio = (LinearLayout)subView.findViewById(R.id.llBotoesAudioSequencia);
        subView.findViewById(R.id.start).setOnClickListener(this);
        subView.findViewById(R.id.pause).setOnClickListener(this);
        subView.findViewById(R.id.stop).setOnClickListener(this);
        ibPlayVideo = (ImageButton) subView.findViewById(R.id.ibPlayVideoSequencia);
        tvDescricaoVideo = (TextView) subView.findViewById(R.id.tvDescricaoVideoSequencia);

        // TEXTO hides the media button and uses the caption field as the text itself, with no
        // hint; IMAGEM shows the caption field under the picked image; every other type only wires
        // the media button to reopen its picker.
        if (tipoLayout.equals(TipoLayout.TEXTO)) {
            btnGetMidia.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            edtLegenda.setVisibility(View.VISIBLE);
            inputLayout.setHintEnabled(false);
            edtLegenda.setHint("");
        }else if(tipoLayout.equals(TipoLayout.IMAGEM)){
            inputLayout.setVisibility(View.VISIBLE);
            edtLegenda.setVisibility(View.VISIBLE);
            btnGetMidia.setOnClickListener(onClickPickSequencia(tipoLayout));
        }else{
            btnGetMidia.setOnClickListener(onClickPickSequencia(tipoLayout));
        }

        // Each branch below is taken only while the Alternativa's counter for that type is below
        // 1. For example, IMAGEM with getContImage() returning 1 falls to the final else, which
        // shows a limit message instead of the form.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        //Sequencia do tipo imagem
        if(tipoLayout.equals(TipoLayout.IMAGEM) && alternativa.getContImage()<1) {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // The caption is read first so that it and the saved image path are
                            // both set on the same Alternativa before salvar.
                            String legenda = edtLegenda.getText().toString();
                            if (bitmap != null) {
                                try {
                                    // saveBitmap returns the stored file path, which becomes
                                    // conteudo; if it throws, the exception is only printed and
                                    // conteudo keeps its earlier value.
                                    alternativa.setConteudo(ImagePicker.saveBitmap(getContext(), bitmap, TipoImage.ATIVIDADE));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            alternativa.setLegendaConteudo(legenda);
                            // The caption is set even when no image was cropped, but a row is
                            // written only for a non-blank conteudo; otherwise
                            // toast_no_alternativa_add is shown and nothing is stored, while the
                            // button still dismisses the dialog.
                            if (alternativa.getConteudo() != null && alternativa.getConteudo().trim().length() != 0) {
                                AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
                                alternativaDAO.salvar(alternativa);
                                // Clears conteudo on the in-memory object once the row is written,
                                // so it no longer carries the saved path.
                                alternativa.setConteudo("");
                                if (callback != null) {
                                    callback.onSequenciaSaved();
                                }
                            }else{
                                Toast.makeText(getContext(),R.string.toast_no_alternativa_add,Toast.LENGTH_LONG).show();
                            }

                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            Toast.makeText(getContext(),R.string.cancel,Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            };

            builder.setTitle(R.string.mensagem_dialog_add_alternativa_imagem);
            builder.setPositiveButton(R.string.save, dialogClickListener);
            builder.setNegativeButton(R.string.cancel, dialogClickListener);
            builder.setView(subView);
        }//Sequencia do tipo texto
        else if(tipoLayout.equals(TipoLayout.TEXTO) && alternativa.getContTexto()<1) {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            String legenda = edtLegenda.getText().toString();
                            // For text, the typed string itself is the content and the caption is
                            // set to the string form of TipoLayout.TEXTO; an empty or all-space
                            // entry fails the check below.
                            alternativa.setConteudo(legenda);
                            alternativa.setLegendaConteudo(TipoLayout.TEXTO.toString());
                            if (alternativa.getConteudo() != null && alternativa.getConteudo().trim().length() != 0) {
                                AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
                                alternativaDAO.salvar(alternativa);
                                alternativa.setConteudo("");
                                if (callback != null) {
                                    callback.onSequenciaSaved();
                                }
                            }else{
                                Toast.makeText(getContext(),R.string.toast_no_alternativa_add,Toast.LENGTH_LONG).show();
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            Toast.makeText(getContext(),R.string.cancel,Toast.LENGTH_LONG).show();

                            break;
                    }
                }
            };

            builder.setTitle(R.string.mensagem_dialog_add_alternativa_texto);
            builder.setPositiveButton(R.string.save, dialogClickListener);
            builder.setNegativeButton(R.string.cancel, dialogClickListener);
            builder.setView(subView);
        }//Sequencia do tipo audio
        else if(tipoLayout.equals(TipoLayout.AUDIO) && alternativa.getContAudio()<1) {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            // Audio is stored through AudioPicker.saveAudio only once a path was
                            // picked, and the caption becomes the AUDIO name only if that call
                            // succeeds.
                            if (pathAudio != null) {
                                try {
                                    alternativa.setConteudo(AudioPicker.saveAudio(pathAudio, TipoAudio.ATIVIDADE));
                                    alternativa.setLegendaConteudo(TipoLayout.AUDIO.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (alternativa.getConteudo() != null && alternativa.getConteudo().trim().length() != 0) {
                                AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
                                alternativaDAO.salvar(alternativa);
                                alternativa.setConteudo("");
                                if (callback != null) {
                                    callback.onSequenciaSaved();
                                }
                            }else{
                                Toast.makeText(getContext(),R.string.toast_no_alternativa_add,Toast.LENGTH_LONG).show();
                            }

                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            Toast.makeText(getContext(),R.string.cancel,Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            };

            builder.setTitle(R.string.mensagem_dialog_add_alternativa_audio);
            builder.setPositiveButton(R.string.save, dialogClickListener);
            builder.setNegativeButton(R.string.cancel, dialogClickListener);
            builder.setView(subView);
        }//Sequencia do tipo video
        else if(tipoLayout.equals(TipoLayout.VIDEO) && alternativa.getContVideo()<1)    {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            // Same pattern as audio: VideoPicker.saveVideo yields the stored path,
                            // and a failure leaves conteudo as it was, so the blank check decides
                            // whether anything is saved.
                            if (pathVideo != null) {
                                try {
                                    alternativa.setConteudo(VideoPicker.saveVideo(pathVideo));
                                    alternativa.setLegendaConteudo(TipoLayout.VIDEO.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (alternativa.getConteudo() != null && alternativa.getConteudo().trim().length() != 0) {
                                AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
                                alternativaDAO.salvar(alternativa);
                                alternativa.setConteudo("");
                                if (callback != null) {
                                    callback.onSequenciaSaved();
                                }
                            }else{
                                Toast.makeText(getContext(),R.string.toast_no_alternativa_add,Toast.LENGTH_LONG).show();
                            }


                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            Toast.makeText(getContext(),R.string.cancel,Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            };
            builder.setTitle(R.string.mensagem_dialog_add_alternativa_video);

            builder.setPositiveButton(R.string.save, dialogClickListener);

            builder.setNegativeButton(R.string.cancel, dialogClickListener);

            builder.setView(subView);

        }else{
            // The OK listener of the limit dialog does nothing; pressing the button only dismisses
            // the dialog.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            };

            builder.setTitle(R.string.titulo_dialog_no_add);

            // Picks the message for the type whose counter is full; a type outside these four gets
            // the title with no message.
            if(tipoLayout.equals(TipoLayout.IMAGEM))
                builder.setMessage(R.string.mensagem_dialog_limit_image_one);
            else if(tipoLayout.equals(TipoLayout.TEXTO))
                builder.setMessage(R.string.mensagem_dialog_limit_texto);
            else if(tipoLayout.equals(TipoLayout.AUDIO))
                builder.setMessage(R.string.mensagem_dialog_limit_audio);
            else if(tipoLayout.equals(TipoLayout.VIDEO))
                builder.setMessage(R.string.mensagem_dialog_limit_cinema);

            builder.setPositiveButton(R.string.ok, dialogClickListener);
        }

        return builder.create();

    }

    /**
     * Button colours are set here because AlertDialog creates its buttons only once it is shown,
     * which has happened by onStart.
     */
    @Override
    public void onStart() {

        super.onStart();

        ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.card_sequencia));
        ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.card_sequencia));
    }

    /**
     * Called only after salvar has run, not on Cancel and not when the content was blank.
     */
    public static interface Callback {
        void onSequenciaSaved();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Garante que o player seja fechado
        player.stop();
    }

    /**
     * Start does nothing until onActivityResult has set pathAudio, and any player error is logged
     * and shown as a toast instead of being thrown.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.start) {
                if (pathAudio != null) {
                    player.start(getContext(), Uri.fromFile(new File(pathAudio)));
                }
            } else if (view.getId() == R.id.pause) {
                player.pause();
            } else if (view.getId() == R.id.stop) {
                player.stop();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a listener bound to one path; onActivityResult installs a new one for each non-null
     * video path, so the play button opens the most recent pick.
     */
    public View.OnClickListener onPlayVideo(final String path) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.showVideo(getContext(), path);
            }
        };
    }

    /**
     * Wraps onPickSequencia so that tapping the media button reopens the picker for the dialog's
     * type.
     */
    public View.OnClickListener onClickPickSequencia(final TipoLayout tipoLayout) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onPickSequencia(tipoLayout);
            }
        };
    }

    /**
     * Uses the same counter checks as onCreateDialog, and TEXTO has no picker. The pickers are
     * given this fragment, so their results come back to onActivityResult here.
     */
    public void onPickSequencia(TipoLayout tipoLayout) {
        if(tipoLayout.equals(TipoLayout.IMAGEM) && alternativa.getContImage()<1)
            ImagePicker.pickImage(getContext(), this);
        else if(tipoLayout.equals(TipoLayout.AUDIO) && alternativa.getContAudio()<1)
            AudioPicker.pickAudio(getContext(), this);
        else if(tipoLayout.equals(TipoLayout.VIDEO) && alternativa.getContVideo()<1)
            VideoPicker.pickVideo(getContext(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes are Crop.REQUEST_PICK and REQUEST_CROP for the image flow, 0 for audio and
        // 1 for video; any other code goes to the superclass.
        switch (requestCode) {
            case Crop.REQUEST_PICK:
                // imagem escolhida: inicia o recorte
                if (resultCode == Activity.RESULT_OK) {
                    // A picked image is not used directly: it goes through the crop screen, whose
                    // result comes back as REQUEST_CROP.
                    ImagePicker.beginCrop(this, getContext(), resultCode, data);
                }
                break;
            // Runs only for a finished crop, so a cancelled one keeps the image cropped before it.
            // The crop is resized with FIXED_SIZE and 300.
            case Crop.REQUEST_CROP:
                // imagem recortada
                if (resultCode != Activity.RESULT_OK) break;
                bitmap = ImagePicker.getImageCropped(getContext(), resultCode, data, ImagePicker.ResizeType.FIXED_SIZE, 300);
                // atualiza o imageview
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageBitmap(bitmap);
                // The label switches to the edit text, and the button still runs the same
                // pick-and-crop flow for a new image.
                btnGetMidia.setText(R.string.edit_image);
                Log.d("Log", "bitmap picked: " + bitmap);
                break;
            // The audio controls and edit label are shown even on cancel and bitmap is dropped,
            // while a cancel keeps any pathAudio from an earlier pick.
            case 0:
                // audio escolhido
                bitmap = null;
                llBotoesAudio.setVisibility(View.VISIBLE);
                btnGetMidia.setText(R.string.edit_audio);
                if(resultCode == Activity.RESULT_OK) {
                    // Turns the returned Uri into a file path, which both the player's start and
                    // saveAudio use.
                    pathAudio = AudioPicker.getPath(getContext(), data.getData());
                } else {
                    Toast.makeText(getContext(), R.string.toast_cancel_audio, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // video escolhido
                if (resultCode == Activity.RESULT_OK) {
                    // The video views appear only on RESULT_OK; a null path leaves the play button
                    // without a new listener.
                    pathVideo = VideoPicker.getVideoPath(getContext(), resultCode, data);
                    ibPlayVideo.setVisibility(View.VISIBLE);
                    tvDescricaoVideo.setVisibility(View.VISIBLE);
                    btnGetMidia.setText(R.string.edit_video);
                    if (pathVideo != null) {
                        ibPlayVideo.setOnClickListener(onPlayVideo(pathVideo));
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
