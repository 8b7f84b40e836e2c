/*
 * Shows a full-screen feedback screen with a character image, captions and a sound chosen from the
 * character's state, plus buttons to go back, repeat or move on. show() packs the state, the
 * persona and two flags into the arguments, and onCreate reads them into fields. onCreateDialog
 * then draws the character through updateImageView and picks how the forward button looks from the
 * flags. Each button tap reports a TipoFeedback with lastActivityDone to the Callback and then
 * closes the dialog. The MediaPlayer started for the sound is kept until onDestroy.
 */
package elrevik.learn.jogo.gui.fragment.jogar.dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.gui.util.CheckDisplay;
import elrevik.learn.jogo.dominio.Persona;
import elrevik.learn.jogo.dominio.StatePersona;
import elrevik.learn.jogo.dominio.TipoFeedback;

public class FeedbackDialog extends DialogFragment {

    private static final String TAG = "FeedbackDialog";

    private ImageButton btnRepetir;
    private ImageButton btnVoltarFeedback;
    private ImageButton btnAvancarFeedback;

    /**
     * Chooses the image, captions and sound in updateImageView. A value matching none of HAPPY,
     * SAD or NORMAL leaves the layout's defaults.
     */
    private StatePersona estadoPersonagem;

    /**
     * Together these two flags decide how the forward button looks in onCreateDialog.
     * lastActivityDone is also passed back with every button tap.
     */
    private boolean lastActivityDone;
    private boolean lastActivity;

    private Persona persona;

    /**
     * Unlike the other inputs, this is kept only in a field set by show() and is not part of the
     * arguments.
     */
    private Callback callback;

    /**
     * Created only in the HAPPY and SAD branches. It stays null for NORMAL, which is why onDestroy
     * checks it.
     */
    private MediaPlayer media;

    public interface Callback {
        void onFeedback(TipoFeedback tipoFeedback, boolean lastActivityDone);
    }

    /**
     * updateImageView reads persona and estadoPersonagem during onCreateDialog, so both go into the
     * arguments here before show(), with the two flags; a recreated dialog reads them back.
     */
    public static void show(FragmentManager fm, StatePersona statusPersonagem, Persona persona, boolean lastActivityDone, boolean lastActivity, Callback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("feedback_jogo");

        if (prev != null)
            ft.remove(prev);

        ft.addToBackStack(null);

        FeedbackDialog frag = new FeedbackDialog();

        Bundle args = new Bundle();
        args.putSerializable("estadoPersonagem", statusPersonagem);
        args.putSerializable("persona", persona);
        args.putBoolean("lastActivityDone", lastActivityDone);
        args.putBoolean("lastActivity", lastActivity);
        frag.setArguments(args);

        frag.callback = callback;

        frag.show(ft, "feedback_jogo");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These arguments come from show(). onCreate runs before onCreateDialog, so the fields are
        // set by the time updateImageView reads them.
        estadoPersonagem = (StatePersona) getArguments().getSerializable("estadoPersonagem");
        persona = (Persona) getArguments().getSerializable("persona");
        lastActivityDone = getArguments().getBoolean("lastActivityDone");
        lastActivity = getArguments().getBoolean("lastActivity");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View subView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_feedback, null);

        updateImageView(subView);

        btnVoltarFeedback = (ImageButton) subView.findViewById(R.id.btnVoltarFeedback);
        btnRepetir = (ImageButton) subView.findViewById(R.id.btnRefazerFeedback);
        btnAvancarFeedback = (ImageButton) subView.findViewById(R.id.btnAvancarFeedback);

        // When lastActivityDone is true, the forward button shows the finish image whatever
        // lastActivity is. When only lastActivity is true, the button is hidden, leaving just back
        // and repeat. With both flags false, it shows the next image. For example,
        // lastActivity=true with lastActivityDone=false gives GONE.
        if (lastActivity && lastActivityDone) {

            btnAvancarFeedback.setVisibility(View.VISIBLE);
            btnAvancarFeedback.setImageResource(R.drawable.btn_finish);

        } else if (lastActivity && !lastActivityDone) {

            btnAvancarFeedback.setVisibility(View.GONE);

        } else if (!lastActivity && lastActivityDone) {
            btnAvancarFeedback.setVisibility(View.VISIBLE);
            btnAvancarFeedback.setImageResource(R.drawable.btn_finish);
        } else if (!lastActivity && !lastActivityDone) {
            btnAvancarFeedback.setVisibility(View.VISIBLE);
            btnAvancarFeedback.setImageResource(R.drawable.btn_next);
        }

        // Without a callback no listener is attached, so tapping any of the three buttons does
        // nothing.
        if (callback != null) {

            btnVoltarFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is told the choice first, and the dialog closes only
                    // afterwards.
                    callback.onFeedback(TipoFeedback.BACK, lastActivityDone);
                    dismiss();
                }
            });

            btnRepetir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onFeedback(TipoFeedback.RETURN, lastActivityDone);
                    dismiss();
                }
            });

            btnAvancarFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onFeedback(TipoFeedback.NEXT, lastActivityDone);
                    dismiss();
                }
            });
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(subView);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stretches the window to fill the screen both ways. getDialog() returns null when the
        // fragment is not shown as a dialog, hence the check.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sound's player is released with the dialog.
        if (media != null) {
            media.release();
        }
    }

    private void updateImageView(View view) {

        ImageView imgPersonagem = (ImageView) view.findViewById(R.id.persona_feedback);
        TextView txt_top = (TextView) view.findViewById(R.id.txt_top);
        TextView txt_bottom = (TextView) view.findViewById(R.id.txt_bottom);

        // The font is loaded from the assets on every call, which means once per dialog build.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Chewy.ttf");
        txt_top.setTypeface(font);
        txt_bottom.setTypeface(font);

        // The character is stored as a drawable id and matched against the three character
        // drawables. An id matching none of them leaves the layout's image.
        int personagem = persona.getPersonagem();

        if (estadoPersonagem.equals(StatePersona.HAPPY)) {

            txt_top.setText(R.string.parabens);
            txt_bottom.setText(R.string.acertou);
            // The sound starts while the view is being built, before the dialog appears. The
            // player is kept in media so onDestroy can release it.
            media = MediaPlayer.create(getContext(), R.raw.song_acertou);
            media.start();

            if (personagem == R.drawable.personagem_boy) {
                Log.d("Personagem", "Personagem " + estadoPersonagem + " : " + String.valueOf(personagem));
                // The happy image goes through Picasso, while the sad and normal images are set
                // directly as resources.
                Picasso.with(getContext()).load(R.drawable.menino_feliz).into(imgPersonagem);

            } else if (personagem == R.drawable.personagem_girl) {
                Log.d("Personagem", "Personagem " + estadoPersonagem + " : " + String.valueOf(personagem));
                Picasso.with(getContext()).load(R.drawable.menina_feliz).into(imgPersonagem);

            } else if (personagem == R.drawable.personagem_robo) {
                Log.d("Personagem", "Personagem " + estadoPersonagem + " : " + String.valueOf(personagem));
                Picasso.with(getContext()).load(R.drawable.robo_feliz).into(imgPersonagem);
            }

            // Larger fixed text sizes, in scaled pixels, apply only when CheckDisplay reports
            // exactly 800 by 552; any other size keeps the layout's sizes. The SAD branch makes
            // the same check but uses a smaller bottom size.
            if(CheckDisplay.getWidth(getContext()) == 800 && CheckDisplay.getHeight(getContext()) == 552) {
                txt_top.setTextSize(70);
                txt_bottom.setTextSize(60);
            }

        } else if (estadoPersonagem.equals(StatePersona.SAD)) {

            txt_top.setText(R.string.ops);
            txt_bottom.setText(R.string.errou);
            media = MediaPlayer.create(getContext(), R.raw.song_errou);
            media.start();

            if (personagem == R.drawable.personagem_boy) {
                Log.d("Personagem", "Personagem " + estadoPersonagem + " : " + String.valueOf(personagem));
                imgPersonagem.setImageResource(R.drawable.menino_triste);

            } else if (personagem == R.drawable.personagem_girl) {
                Log.d("Personagem", "Personagem " + estadoPersonagem + " : " + String.valueOf(personagem));
                imgPersonagem.setImageResource(R.drawable.menina_triste);

            } else if (personagem == R.drawable.personagem_robo) {
                Log.d("Personagem", "Personagem " + estadoPersonagem + " : " + String.valueOf(personagem));
                imgPersonagem.setImageResource(R.drawable.robo_triste);
            }

            if(CheckDisplay.getWidth(getContext()) == 800 && CheckDisplay.getHeight(getContext()) == 552) {
                txt_top.setTextSize(70);
                txt_bottom.setTextSize(50);
            }

        } else if (estadoPersonagem.equals(StatePersona.NORMAL)) {

            // The NORMAL state sets no captions and no sound, so the texts keep their layout
            // content and media stays null.
            if (personagem == R.drawable.personagem_boy) {
                Log.d("Personagem", "Personagem " + estadoPersonagem + " : " + String.valueOf(personagem));
                imgPersonagem.setImageResource(R.drawable.menino_normal);

            } else if (personagem == R.drawable.personagem_girl) {
                Log.d("Personagem", "Personagem " + estadoPersonagem + " : " + String.valueOf(personagem));
                imgPersonagem.setImageResource(R.drawable.menina_normal);

            } else if (personagem == R.drawable.personagem_robo) {
                Log.d("Personagem", "Personagem " + estadoPersonagem + " : " + String.valueOf(personagem));
                imgPersonagem.setImageResource(R.drawable.robo_normal);
            }
        }
    }
}
