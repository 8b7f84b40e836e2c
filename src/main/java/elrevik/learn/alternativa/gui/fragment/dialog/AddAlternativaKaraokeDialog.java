/*
 * Shows a dialog for attaching one medium, either a cropped image or an audio file, to an
 * Alternativa and saving it through AlternativaDAO. show() replaces any dialog already tagged
 * "add_alternativa", onCreate reads the arguments back, and onCreateDialog opens the matching
 * picker straight away and builds one of four dialogs from the layout pair and the alternative's
 * media counts. Picker and crop results come back through onActivityResult, which sets either
 * bitmap or pathAudio and clears the other. The Save button stores whichever is set and then
 * notifies the callback, while the start, pause and stop buttons share one PlayerMp3 that
 * onDestroy stops.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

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

public class AddAlternativaKaraokeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Image from the last successful crop; the audio result sets it back to null, so the Save
     * handler only sees the latest medium.
     */
    private Bitmap bitmap;

    private Alternativa alternativa;

    private Callback callback;

    private ImageView imgView;

    /**
     * Filesystem path of the picked audio, read by both audio Save handlers and by the start
     * button; a completed crop sets it to null.
     */
    private String pathAudio;

    /**
     * Primary layout; together with tipoLayoutSecundario it decides the button label, the picker
     * and which dialog variant is built.
     */
    private TipoLayout tipoLayout;

    private TipoLayout tipoLayoutSecundario;

    private static final String TAG = "Audio";

    /**
     * One player shared by the start, pause and stop buttons, so pause and stop act on whatever
     * start began.
     */
    private PlayerMp3 player = new PlayerMp3();

    /**
     * Its label shows the current state: add_image for the image variant, then edit_image after a
     * crop or edit_audio after an audio result.
     */
    private Button btnGetAudio;

    /**
     * Playback controls, made visible once an audio result arrives.
     */
    private LinearLayout llBotoesAudio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The alternative and both layouts travel in the arguments bundle, so a recreated dialog
        // keeps them. The callback is a plain field that show() assigns.
        alternativa = (Alternativa) getArguments().getSerializable("alternativa");
        tipoLayout = (TipoLayout) getArguments().getSerializable("tipoLayout");
        tipoLayoutSecundario = (TipoLayout) getArguments().getSerializable("tipoLayoutSecundario");
    }

    public static void show(FragmentManager fm, Alternativa alternativa,
                            TipoLayout tipoLayout,
                            TipoLayout tipoLayoutSecundario,
                            Callback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        // Removing an earlier dialog under the same tag keeps only one instance on screen, and
        // addToBackStack lets Back undo the whole transaction.
        Fragment prev = fm.findFragmentByTag("add_alternativa");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        AddAlternativaKaraokeDialog frag = new AddAlternativaKaraokeDialog();
        // The arguments must be set before show(), because onCreateDialog reads both layouts
        // straight away.
        frag.callback = callback;
        Bundle args = new Bundle();
        args.putSerializable("alternativa", alternativa);
        args.putSerializable("tipoLayout", tipoLayout);
        args.putSerializable("tipoLayoutSecundario", tipoLayoutSecundario);
        frag.setArguments(args);
        frag.show(ft, "add_alternativa");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The view is inflated without a parent because AlertDialog.Builder.setView attaches it
        // later.
        final View subView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_add_alternativa_karaoke, null);
        imgView = (ImageView) subView.findViewById(R.id.iv_camera);

        llBotoesAudio = (LinearLayout) subView.findViewById(R.id.llBotoesAudio);
        subView.findViewById(R.id.stop).setOnClickListener(this);
        subView.findViewById(R.id.start).setOnClickListener(this);
        subView.findViewById(R.id.pause).setOnClickListener(this);

        btnGetAudio = (Button) subView.findViewById(R.id.btnGetAudio);
        // Opens the picker as soon as the dialog is built, so the user goes straight to choosing
        // media; onPickKaraoke does nothing once the count limit is reached.
        onPickKaraoke(tipoLayoutSecundario);

        // Only these three layout pairs give the pick button a listener; for example AUDIO with
        // IMAGEM leaves it without one. The listener always picks by the secondary layout.
        if (tipoLayout.equals(TipoLayout.AUDIO) && tipoLayoutSecundario.equals(TipoLayout.AUDIO)) {
            btnGetAudio.setOnClickListener(onClickPickKaraoke(tipoLayoutSecundario));
        } else if (tipoLayout.equals(TipoLayout.AUDIO_IMAGE) && tipoLayoutSecundario.equals(TipoLayout.AUDIO)) {
            btnGetAudio.setOnClickListener(onClickPickKaraoke(tipoLayoutSecundario));
        } else if (tipoLayout.equals(TipoLayout.AUDIO_IMAGE) && tipoLayoutSecundario.equals(TipoLayout.IMAGEM)) {
            btnGetAudio.setText(R.string.add_image);
            btnGetAudio.setOnClickListener(onClickPickKaraoke(tipoLayoutSecundario));
        }

        DialogInterface.OnClickListener dialogClickListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Picks one of four dialogs. With AUDIO_IMAGE and IMAGEM, contImage 5 gives the image Save
        // dialog and 6 gives the limit dialog. AUDIO_IMAGE with AUDIO, or AUDIO with any
        // secondary, gives the audio Save dialog only while contAudio is 0.
        if (tipoLayout.equals(TipoLayout.AUDIO_IMAGE) && tipoLayoutSecundario.equals(TipoLayout.IMAGEM) && alternativa.getContImage() < 6) {
            dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Saves the cropped bitmap and stores the value ImagePicker returns as
                            // the content. If saving throws, the content keeps its previous value
                            // and the emptiness check below decides what happens.
                            if (tipoLayout.equals(TipoLayout.AUDIO_IMAGE) && bitmap != null) {
                                try {
                                    alternativa.setConteudo(ImagePicker.saveBitmap(getContext(), bitmap, TipoImage.ATIVIDADE));
                                    alternativa.setLegendaConteudo(TipoLayout.IMAGEM.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Null or whitespace-only content means nothing usable was picked, so
                            // the user gets a toast and nothing is written.
                            if (alternativa.getConteudo() == null || alternativa.getConteudo().trim().length() == 0) {
                                Toast.makeText(getContext(), R.string.toast_no_alternativa_add, Toast.LENGTH_LONG).show();
                            } else {
                                AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
                                alternativaDAO.salvar(alternativa);
                                // Empties the in-memory content after the save, so a later save
                                // with no new medium hits the emptiness check instead of writing
                                // the same content again.
                                alternativa.setConteudo("");

                                if (callback != null) callback.onAlternativaSaved();
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            Toast.makeText(getContext(), R.string.cancel, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            };

            builder.setTitle(R.string.mensagem_dialog_add_alternativa_imagem);
            builder.setPositiveButton(R.string.save, dialogClickListener);
            builder.setNegativeButton(R.string.cancel, dialogClickListener);
            builder.setView(subView);
        } else if (tipoLayout.equals(TipoLayout.AUDIO_IMAGE) && tipoLayoutSecundario.equals(TipoLayout.AUDIO) && alternativa.getContAudio() < 1) {
            dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            if (tipoLayout.equals(TipoLayout.AUDIO_IMAGE) && pathAudio != null) {
                                try {
                                    alternativa.setConteudo(AudioPicker.saveAudio(pathAudio, TipoAudio.ATIVIDADE));
                                    // This branch records the primary layout name AUDIO_IMAGE as
                                    // the caption, while the image branch records IMAGEM.
                                    alternativa.setLegendaConteudo(TipoLayout.AUDIO_IMAGE.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (alternativa.getConteudo() == null || alternativa.getConteudo().trim().length() == 0) {
                                Toast.makeText(getContext(), R.string.toast_no_alternativa_add, Toast.LENGTH_LONG).show();
                            } else {
                                AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
                                alternativaDAO.salvar(alternativa);
                                alternativa.setConteudo("");
                                if (callback != null) callback.onAlternativaSaved();
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            Toast.makeText(getContext(), R.string.cancel, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            };
            builder.setTitle(R.string.mensagem_dialog_add_alternativa_audio);
            builder.setPositiveButton(R.string.save, dialogClickListener);
            builder.setNegativeButton(R.string.cancel, dialogClickListener);
            builder.setView(subView);
        } else if (tipoLayout.equals(TipoLayout.AUDIO) && alternativa.getContAudio() < 1) {
            dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            if (tipoLayout.equals(TipoLayout.AUDIO) && pathAudio != null) {
                                try {
                                    alternativa.setConteudo(AudioPicker.saveAudio(pathAudio, TipoAudio.ATIVIDADE));
                                    // The caption is the plain AUDIO name here.
                                    alternativa.setLegendaConteudo(TipoLayout.AUDIO.toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (alternativa.getConteudo() == null || alternativa.getConteudo().trim().length() == 0) {
                                Toast.makeText(getContext(), R.string.toast_no_alternativa_add, Toast.LENGTH_LONG).show();
                            } else {
                                AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
                                alternativaDAO.salvar(alternativa);
                                alternativa.setConteudo("");

                                if (callback != null) callback.onAlternativaSaved();
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            Toast.makeText(getContext(), R.string.cancel, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            };
            builder.setTitle(R.string.mensagem_dialog_add_alternativa_audio);
            builder.setPositiveButton(R.string.save, dialogClickListener);
            builder.setNegativeButton(R.string.cancel, dialogClickListener);
            builder.setView(subView);
        } else {
            // Limit reached, so the dialog only informs: an OK button with a listener that does
            // nothing, and no content view.
            dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            };
            builder.setTitle(R.string.titulo_dialog_no_add);
            // The image-limit message applies only to the AUDIO_IMAGE and IMAGEM pair; every other
            // refused case shows the audio-limit message.
            if (tipoLayout.equals(TipoLayout.AUDIO_IMAGE) && tipoLayoutSecundario.equals(TipoLayout.IMAGEM)) {
                builder.setMessage(R.string.mensagem_dialog_limit_image_six);
            } else {
                builder.setMessage(R.string.mensagem_dialog_limit_audio);
            }
            builder.setPositiveButton(R.string.ok, dialogClickListener);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        // The buttons can be colored only here, after super.onStart() has shown the dialog,
        // because AlertDialog creates its buttons when it is shown.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.card_karaoke));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.card_karaoke));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback so audio does not go on after the dialog is gone.
        player.stop();
    }

    @Override
    public void onClick(View view) {
        try {
            // Start plays the picked file through a file Uri and does nothing if no audio was
            // picked. Any player exception is logged and its message shown as a toast.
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
     * Wraps onPickKaraoke in a listener that captures the given layout; the parameter hides the
     * field of the same name.
     */
    public View.OnClickListener onClickPickKaraoke(final TipoLayout tipoLayout) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickKaraoke(tipoLayout);
            }
        };
    }

    public void onPickKaraoke(TipoLayout tipoLayout) {
        // Uses the same limits as the dialog choice: images are allowed while contImage is 0 to 5
        // and audio only while contAudio is 0. Passing this as the fragment sends the results to
        // this fragment's onActivityResult.
        if (tipoLayout.equals(TipoLayout.IMAGEM) && alternativa.getContImage() < 6) {
            ImagePicker.pickImage(getContext(), this);
        } else if (tipoLayout.equals(TipoLayout.AUDIO) && alternativa.getContAudio() < 1) {
            AudioPicker.pickAudio(getContext(), this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // image picked, start cropping it
            case Crop.REQUEST_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    // Cropping starts only when the pick succeeded; a cancelled pick leaves the
                    // current medium unchanged.
                    ImagePicker.beginCrop(this, getContext(), resultCode, data);
                }
                break;
            // cropped image returned
            case Crop.REQUEST_CROP:
                // A cancelled crop keeps the medium picked before it.
                if (resultCode != Activity.RESULT_OK) break;
                // Clearing the audio path makes the cropped image the only medium, so audio
                // playback and the audio Save handlers ignore the earlier audio.
                pathAudio = null;
                imgView.setVisibility(View.VISIBLE);
                btnGetAudio.setText(R.string.edit_image);
                // The crop is requested at a fixed size of 300.
                bitmap = ImagePicker.getImageCropped(getContext(), resultCode, data, ImagePicker.ResizeType.FIXED_SIZE, 300);
                imgView.setImageBitmap(bitmap);
                Log.d("Log", "bitmap picked: " + bitmap);
                break;
            // audio picked
            case 0:
                // These three steps run before the result code is checked, so a cancelled audio
                // pick still drops an earlier cropped image and shows the playback controls.
                bitmap = null;
                llBotoesAudio.setVisibility(View.VISIBLE);
                btnGetAudio.setText(R.string.edit_audio);
                if (resultCode == Activity.RESULT_OK)
                    pathAudio = AudioPicker.getPath(getContext(), data.getData());
                else
                    Toast.makeText(getContext(), R.string.toast_cancel_audio, Toast.LENGTH_SHORT).show();
                break;
            default:
                // Any other request code goes to the default fragment handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Implemented by the opener; it is called only after a successful save, not on cancel, on
     * empty content or in the limit dialog.
     */
    public interface Callback {
        void onAlternativaSaved();
    }
}
