/*
 * Builds a dialog that fills one Alternativa with text, a cropped image, an audio file or a video,
 * depending on the TipoLayout passed in its arguments, and stores it through AlternativaDAO.
 * show() creates the fragment with its arguments and callback. onCreateDialog inflates the form,
 * adapts it to the layout type and, for media types, starts the matching picker at once. Picker
 * results arrive in onActivityResult, which keeps bitmap, pathAudio or pathVideo in fields. The
 * Save button later hands these to the pickers' save methods and uses the returned string as
 * conteudo. The audio buttons drive one shared PlayerMp3, which is stopped when the fragment is
 * destroyed.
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
 * Este Dialog permite criar um card de rotina (texto, imagem, áudio ou vídeo) e salvá-lo como alternativa.
 */

public class AddAlternativaRotinaDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Read from the arguments and changed in place by the Save button before it is passed to
     * AlternativaDAO.salvar.
     */
    private Alternativa alternativa;
    /**
     * Selects the form layout, title, picker and save branch. Every use calls equals on it, so it
     * must not be null when onCreateDialog runs.
     */
    private TipoLayout tipoLayout;
    private Button btnGetMidia;
    private ImageView imgView;
    private TextInputLayout inputLayout;
    private EditText edtLegenda;
    private LinearLayout llBotoesAudio;
    private ImageButton ibPlayVideo;
    private TextView tvDescricaoVideo;
    private Callback callback;

    /**
     * Set only by a completed crop and read only by the IMAGEM save branch. It is reset to null
     * whenever an audio result arrives.
     */
    private Bitmap bitmap;
    /**
     * Paths taken from picker results. Each stays null until a pick succeeds, and while it is null
     * the matching save branch leaves conteudo as it was.
     */
    private String pathAudio, pathVideo;

    /**
     * Created with the fragment and shared by the start, pause and stop buttons, so pause and stop
     * act on whatever start began.
     */
    private PlayerMp3 player = new PlayerMp3();

    private static final String TAG = "Rotina";

    /**
     * Called only after a successful save, not on cancel and not when the empty-content toast is
     * shown.
     */
    public interface Callback {
        void onRotinaSaved();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments hold alternativa and tipoLayout, so a recreated dialog keeps them.
        alternativa = (Alternativa) getArguments().getSerializable("alternativa");
        tipoLayout = (TipoLayout) getArguments().getSerializable("tipoLayout");
    }

    /**
     * Any dialog already shown under the tag add_alternativa is removed in the same transaction,
     * so repeated calls replace it instead of stacking a second one. addToBackStack lets the back
     * key pop the whole transaction.
     */
    public static void show(FragmentManager fm, Alternativa alternativa, TipoLayout tipoLayout, Callback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("add_alternativa");
        if (prev != null) ft.remove(prev);
        ft.addToBackStack(null);

        AddAlternativaRotinaDialog frag = new AddAlternativaRotinaDialog();
        // alternativa and tipoLayout go into the arguments Bundle. callback is a plain field
        // filled here, so show() is the only path that sets it.
        frag.callback = callback;
        Bundle args = new Bundle();
        args.putSerializable("alternativa", alternativa);
        args.putSerializable("tipoLayout", tipoLayout);
        frag.setArguments(args);
        frag.show(ft, "add_alternativa");
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View subView = layoutInflater.inflate(R.layout.fragment_add_alternativa_rotina, null);
        // For IMAGEM, AUDIO and VIDEO this launches the picker before the form views are looked
        // up. TEXTO matches no branch in onPickRotina and launches nothing.
        onPickRotina(tipoLayout);
        btnGetMidia = (Button) subView.findViewById(R.id.btnGetMidia);
        imgView = (ImageView) subView.findViewById(R.id.iv_camera_rotina);
        inputLayout = (TextInputLayout) subView.findViewById(R.id.input_layout_add_rotina);
        edtLegenda = (EditText) subView.findViewById(R.id.edtLegendaRotina);

        llBotoesAudio = (LinearLayout) subView.findViewById(R.id.llBotoesAudioRotina);
        subView.findViewById(R.id.start).setOnClickListener(this);
        subView.findViewById(R.id.pause).setOnClickListener(this);
        subView.findViewById(R.id.stop).setOnClickListener(this);

        ibPlayVideo = (ImageButton) subView.findViewById(R.id.ibPlayVideoRotina);
        tvDescricaoVideo = (TextView) subView.findViewById(R.id.tvDescricaoVideoRotina);


        // TEXTO hides the media button and uses the EditText itself as the content, with its hint
        // cleared. IMAGEM shows the field as a caption and keeps the button for picking again.
        // AUDIO and VIDEO only wire the button.
        if (tipoLayout.equals(TipoLayout.TEXTO)) {
            btnGetMidia.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            edtLegenda.setVisibility(View.VISIBLE);
            inputLayout.setHintEnabled(false);
            edtLegenda.setHint("");
        } else if (tipoLayout.equals(TipoLayout.IMAGEM)) {
            inputLayout.setVisibility(View.VISIBLE);
            edtLegenda.setVisibility(View.VISIBLE);
            btnGetMidia.setOnClickListener(onClickPickRotina(tipoLayout));
        } else
            btnGetMidia.setOnClickListener(onClickPickRotina(tipoLayout));




        // Cria o dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Read for every type, but only the IMAGEM and TEXTO branches use it.
                        String legenda = edtLegenda.getText().toString();
                        if (tipoLayout.equals(TipoLayout.IMAGEM)) {
                            // Without a new crop, conteudo keeps whatever the Alternativa already
                            // held. An exception from saveBitmap is printed and also leaves
                            // conteudo unchanged, so the emptiness check below decides the
                            // outcome.
                            if (bitmap != null) {
                                try {
                                    alternativa.setConteudo(ImagePicker.saveBitmap(getContext(), bitmap, TipoImage.ATIVIDADE));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            alternativa.setLegendaConteudo(legenda);
                        } else if (tipoLayout.equals(TipoLayout.TEXTO)) {
                            alternativa.setConteudo(legenda);
                            // TEXTO, AUDIO and VIDEO entries store their type name in
                            // legendaConteudo instead of a typed caption.
                            alternativa.setLegendaConteudo(TipoLayout.TEXTO.toString());
                        } else if (tipoLayout.equals(TipoLayout.AUDIO)) {
                            if (pathAudio != null) {
                                try {
                                    alternativa.setConteudo(AudioPicker.saveAudio(pathAudio, TipoAudio.ATIVIDADE));
                                    alternativa.setLegendaConteudo(TipoLayout.AUDIO.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (tipoLayout.equals(TipoLayout.VIDEO)) {
                            if (pathVideo != null) {
                                try {
                                    alternativa.setConteudo(VideoPicker.saveVideo(pathVideo));
                                    alternativa.setLegendaConteudo(TipoLayout.VIDEO.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        //Salva no banco de dados
                        // A null, empty or whitespace-only conteudo is never saved. A TEXTO entry
                        // of "   " ends up in the toast branch.
                        if (alternativa.getConteudo() != null && alternativa.getConteudo().trim().length() != 0) {

                            AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
                            alternativaDAO.salvar(alternativa);
                            // Clears conteudo on this instance after it is stored, so a later Save
                            // on the same object without new content fails the check above.
                            alternativa.setConteudo("");
                            if (callback != null) {
                                callback.onRotinaSaved();
                            }
                        } else {
                            Toast.makeText(getContext(), R.string.toast_no_alternativa_add, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        Toast.makeText(getContext(), R.string.cancel, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        // Each known type gets its own title. A type outside these four gets no title.
        if (tipoLayout.equals(TipoLayout.IMAGEM)) {
            builder.setTitle(R.string.mensagem_dialog_add_alternativa_imagem);
        } else if (tipoLayout.equals(TipoLayout.TEXTO)) {
            builder.setTitle(R.string.mensagem_dialog_add_alternativa_texto);
        } else if (tipoLayout.equals(TipoLayout.AUDIO)) {
            builder.setTitle(R.string.mensagem_dialog_add_alternativa_audio);
        } else if (tipoLayout.equals(TipoLayout.VIDEO)) {
            builder.setTitle(R.string.mensagem_dialog_add_alternativa_video);
        }
        builder.setPositiveButton(R.string.save, dialogClickListener);
        builder.setNegativeButton(R.string.cancel, dialogClickListener);
        builder.setView(subView);
        return builder.create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and AlertDialog creates its buttons only at that point,
        // so getButton must come after it. Both buttons then get the card_rotina color.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.card_rotina));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.card_rotina));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback so audio started from the dialog does not keep playing after the fragment
        // is gone.
        player.stop();
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.start) {
                // Start does nothing until an audio pick has produced a path. Any exception from
                // the player is logged and its message shown as a toast.
                if (pathAudio != null)
                    player.start(getContext(), Uri.fromFile(new File(pathAudio)));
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
     * The returned listener is bound to the given path, so it plays the video chosen when the
     * listener was made. A later successful pick installs a new listener.
     */
    public View.OnClickListener onPlayVideo(final String path) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.showVideo(getContext(), path);
            }
        };
    }

    /**
     * Captures the layout type, so each click reopens the same kind of picker.
     */
    public View.OnClickListener onClickPickRotina(final TipoLayout tipoLayout) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickRotina(tipoLayout);
            }
        };
    }

    /**
     * This fragment is passed to each picker, and the results are handled by this fragment's
     * onActivityResult below.
     */
    public void onPickRotina(final TipoLayout tipoLayout) {
        if (tipoLayout.equals(TipoLayout.IMAGEM)) {
            ImagePicker.pickImage(getContext(), AddAlternativaRotinaDialog.this);
        } else if (tipoLayout.equals(TipoLayout.AUDIO)) {
            AudioPicker.pickAudio(getContext(), AddAlternativaRotinaDialog.this);
        } else if (tipoLayout.equals(TipoLayout.VIDEO)) {
            VideoPicker.pickVideo(getContext(), AddAlternativaRotinaDialog.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Imagem escolhida
            case Crop.REQUEST_PICK: {
                // Only a successful pick goes on to ImagePicker.beginCrop. A cancelled pick leaves
                // the form as it was.
                if (resultCode == Activity.RESULT_OK) {
                    ImagePicker.beginCrop(AddAlternativaRotinaDialog.this, getContext(), resultCode, data);
                }
                break;
            }
            // Imagem recortada
            case Crop.REQUEST_CROP: {
                // A cancelled crop keeps the image cropped before it.
                if (resultCode != Activity.RESULT_OK) break;
                // Carrega o bitmap com o tamanho fixo de 300
                bitmap = ImagePicker.getImageCropped(getContext(), resultCode, data, ImagePicker.ResizeType.FIXED_SIZE, 300);
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageBitmap(bitmap);
                btnGetMidia.setText(R.string.edit_image);
                Log.d("Log", "bitmap picked: " + bitmap);
                break;
            }
            // Áudio escolhido
            case 0: {
                // Runs for both outcomes: the bitmap is dropped and the audio buttons appear even
                // when the pick is cancelled. pathAudio changes only on RESULT_OK, so a cancel
                // keeps any earlier path.
                bitmap = null;
                llBotoesAudio.setVisibility(View.VISIBLE);
                btnGetMidia.setText(R.string.edit_audio);
                if (resultCode == Activity.RESULT_OK) {
                    // The content Uri is turned into a file path, because both playback (through
                    // Uri.fromFile) and AudioPicker.saveAudio take a path.
                    pathAudio = AudioPicker.getPath(getContext(), data.getData());
                } else {
                    Toast.makeText(getContext(), R.string.toast_cancel_audio, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Vídeo escolhido
            case 1: {
                // A cancelled video pick changes nothing. On success the play button and
                // description appear even if no path was resolved, but the button gets a listener
                // only when a path was found.
                if (resultCode == Activity.RESULT_OK) {
                    pathVideo = VideoPicker.getVideoPath(getContext(), resultCode, data);
                    ibPlayVideo.setVisibility(View.VISIBLE);
                    tvDescricaoVideo.setVisibility(View.VISIBLE);
                    btnGetMidia.setText(R.string.edit_video);
                    if (pathVideo != null) {
                        ibPlayVideo.setOnClickListener(onPlayVideo(pathVideo));
                    }
                }
                break;
            }
            default: {
                // Other request codes go to the default Fragment handling.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
