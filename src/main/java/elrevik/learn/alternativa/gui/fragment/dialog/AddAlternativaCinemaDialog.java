/*
 * Lets the user attach one video as a cinema alternative, copy it through VideoPicker and save it
 * with AlternativaDAO. show() and onCreate pass the alternative and layout type through fragment
 * arguments, and the callback is set directly on the field. Building the dialog immediately calls
 * onPickVideo, which opens the picker only while the alternative has no entries yet. The pick
 * result stores the video path and enables a play button, and Save copies that path, tags the
 * caption as VIDEO and persists.
 */
package elrevik.learn.alternativa.gui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import livroandroid.lib.utils.IntentUtils;

import elrevik.learn.R;
import elrevik.learn.alternativa.dao.AlternativaDAO;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.infraestrutura.gui.util.midia.VideoPicker;

/**
 * Dialog para adicionar uma alternativa com o tipo cinema.
 *
 */
public class AddAlternativaCinemaDialog extends DialogFragment {
  private Alternativa alternativa;
  private Callback callback;
  private TipoLayout tipoLayout;
  private Button btnGetVideo;
  private ImageButton ibPlayVideo;
  /**
   * Path from the last successful pick; it replaces any earlier one and stays null until then.
   */
  private String pathVideo;
  private TextView tvDescricaoVideo;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    alternativa = (Alternativa) getArguments().getSerializable("alternativa");
    tipoLayout = (TipoLayout) getArguments().getSerializable("tipoLayout");
  }

  public static void show(FragmentManager fm, Alternativa alternativa, TipoLayout tipoLayout, Callback callback){
    FragmentTransaction ft = fm.beginTransaction();
    Fragment prev = fm.findFragmentByTag("add_alternativa");
    if (prev != null) {
      ft.remove(prev);
    }

    ft.addToBackStack(null);

    AddAlternativaCinemaDialog frag = new AddAlternativaCinemaDialog();
    frag.callback = callback;
    Bundle args = new Bundle();
    args.putSerializable("alternativa", alternativa);
    args.putSerializable("tipoLayout", tipoLayout);
    frag.setArguments(args);
    frag.show(ft, "add_alternativa");
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final View subView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_add_alternativa_cinema, null);

    btnGetVideo = (Button) subView.findViewById(R.id.btnGetVideo);
    ibPlayVideo = (ImageButton) subView.findViewById(R.id.ibPlayVideo);
    tvDescricaoVideo = (TextView) subView.findViewById(R.id.tvDescricaoVideo);
    // Called for every layout type, but onPickVideo itself checks the limit, so the picker opens
    // only when the count is 0.
    onPickVideo();

    // Only VIDEO wires the button, so other layout types can pick just through the automatic open
    // above.
    if(tipoLayout.equals(TipoLayout.VIDEO)){
      btnGetVideo.setOnClickListener(onClickPickVideo());
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    // The limit is 1: a count of 0 gets the form, and any count of 1 or more gets the limit
    // message.
    if (alternativa.getContAlternativas() < 1) {
      DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
              // Content is set only for VIDEO with a picked path. A failing saveVideo is just
              // printed, leaving the content unset or stale for the empty check below.
              if(tipoLayout.equals(TipoLayout.VIDEO)){
                if(pathVideo != null){
                  try {
                    alternativa.setConteudo(VideoPicker.saveVideo(pathVideo));
                    alternativa.setLegendaConteudo(TipoLayout.VIDEO.toString());
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }

              // Empty or whitespace content shows a toast and skips the save; the dialog still
              // dismisses.
              if (alternativa.getConteudo() == null || alternativa.getConteudo().trim().length() == 0) {
                Toast.makeText(getContext(), R.string.toast_no_alternativa_add, Toast.LENGTH_LONG).show();
                break;
              }
              AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
              alternativaDAO.salvar(alternativa);

              // Clearing content after saving means a reused instance needs a fresh pick to pass
              // the empty check.
              alternativa.setConteudo("");

              if (callback != null) {
                callback.onAlternativaSaved();
              }
              break;

            case DialogInterface.BUTTON_NEGATIVE:
              Toast.makeText(getContext(), R.string.cancel, Toast.LENGTH_LONG).show();
              break;
          }
        }
      };

      builder.setTitle(R.string.mensagem_dialog_add_alternativa_video);
      builder.setPositiveButton(R.string.save, dialogClickListener);
      builder.setNegativeButton(R.string.cancel, dialogClickListener);
      builder.setView(subView);
    } else {
      // No-op listener: OK in the limit dialog only closes it.
      DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      };

      builder.setTitle(R.string.titulo_dialog_no_add);
      builder.setMessage(R.string.mensagem_dialog_limit_cinema);
      builder.setPositiveButton(R.string.ok, dialogClickListener);
    }

    return  builder.create();
  }

  @Override
  public void onStart() {
    super.onStart();
    ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).
        setTextColor(ContextCompat.getColor(getContext(), R.color.card_cinema));
    ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).
        setTextColor(ContextCompat.getColor(getContext(), R.color.card_cinema));

  }

  public View.OnClickListener onClickPickVideo(){
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onPickVideo();
      }
    };
  }

  /**
   * Both the automatic open and the button go through this guard, so neither can start a pick past
   * the limit.
   */
  public void onPickVideo(){
    if(alternativa.getContAlternativas() < 1) {
      VideoPicker.pickVideo(getContext(), this);
    }
  }

  /**
   * The path is captured when the listener is made, so each new pick installs a new listener for
   * the new file.
   */
  public View.OnClickListener onPlayVideo(final String path){
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        IntentUtils.showVideo(getContext(), path);
      }
    };
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // video escolhido
      case 1:
        if(resultCode == Activity.RESULT_OK){
          pathVideo = VideoPicker.getVideoPath(getContext(), resultCode, data);

          ibPlayVideo.setVisibility(View.VISIBLE);
          tvDescricaoVideo.setVisibility(View.VISIBLE);
          btnGetVideo.setText(R.string.edit_video);

          // The play button and description become visible even when the path could not be
          // resolved; they just get no click action then.
          if(pathVideo != null){
            ibPlayVideo.setOnClickListener(onPlayVideo(pathVideo));
          }
        }
        break;

      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  public interface Callback {
    void onAlternativaSaved();
  }
}
