/*
 * Lets the user add an associative alternative, either as a cropped image with a caption or as
 * plain text, and saves it through AlternativaDAO. show() replaces any dialog tagged
 * "add_alternativa" and passes the alternative and layout type as arguments, which onCreate reads
 * back. onCreateDialog then builds either an edit form or, once the alternative already counts 3
 * or more entries, a message with only an OK button. In image mode the picker opens as soon as the
 * dialog is built, and onActivityResult runs pick, then crop, then stores the bitmap that the Save
 * button writes to storage.
 */
package elrevik.learn.alternativa.gui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import elrevik.learn.R;
import elrevik.learn.alternativa.dao.AlternativaDAO;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.atividade.dominio.TipoImage;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.infraestrutura.gui.util.midia.ImagePicker;

/**
 * Dialog para adicionar uma alternativa com o tipo associativa.
 *
 */
public class AddAlternativaAssociativaDialog extends DialogFragment {
  private EditText edtLegenda;
  private Alternativa alternativa;
  private Callback callback;
  private TextInputLayout input_layout_add_associativa;
  private TipoLayout tipoLayout;
  private Button btnGetImage;
  private ImageView imgView;
  /**
   * Null until a crop succeeds; read only when Save is pressed, so picking alone writes nothing.
   */
  private Bitmap bitmap;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // alternativa and tipoLayout are read back from the arguments, so a recreated dialog keeps
    // them. The callback is set directly on the field by show().
    alternativa = (Alternativa) getArguments().getSerializable("alternativa");
    tipoLayout = (TipoLayout) getArguments().getSerializable("tipoLayout");
  }

  /**
   * Removing the previous fragment under the same tag keeps two add dialogs from stacking, and the
   * back stack entry lets Back undo the transaction.
   */
  public static void show(FragmentManager fm, Alternativa alternativa, TipoLayout tipoLayout, Callback callback){
    FragmentTransaction ft = fm.beginTransaction();
    Fragment prev = fm.findFragmentByTag("add_alternativa");
    if (prev != null) {
      ft.remove(prev);
    }

    ft.addToBackStack(null);

    AddAlternativaAssociativaDialog frag = new AddAlternativaAssociativaDialog();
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
    final View subView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_add_alternativa_associativa, null);

    edtLegenda = (EditText) subView.findViewById(R.id.edtLegenda);
    imgView = (ImageView) subView.findViewById(R.id.iv_camera);
    btnGetImage = (Button) subView.findViewById(R.id.btnGetImage);
    input_layout_add_associativa = (TextInputLayout) subView.findViewById(R.id.input_layout_add_associativa);

    // Image mode opens the picker right away, but only below the limit. At 3 or more with IMAGEM
    // neither branch runs, which is harmless because the limit dialog never shows subView.
    if(tipoLayout.equals(TipoLayout.IMAGEM) && alternativa.getContAlternativas() < 3){
      btnGetImage.setOnClickListener(onClickPickImage());
      onPickImage();
    } else if(tipoLayout.equals(TipoLayout.TEXTO)){
      imgView.setVisibility(View.GONE);
      btnGetImage.setVisibility(View.GONE);

      input_layout_add_associativa.setHintEnabled(false);
      edtLegenda.setHint("");
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    // The limit is 3: a count of 2 gets the form, and a count of 3 gets the limit message with no
    // Save button.
    if (alternativa.getContAlternativas() < 3) {
      DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
              // The text field means different things per mode: in IMAGEM it is the caption, in
              // TEXTO it becomes the content itself while the caption is fixed to the enum name.
              String legenda = edtLegenda.getText().toString();

              if (tipoLayout.equals(TipoLayout.IMAGEM)) {
                if (bitmap != null){
                  try {
                    // The stored content is whatever saveBitmap returns for the saved image. If it
                    // throws, the exception is only printed and the content keeps its prior value,
                    // so the empty check below decides the outcome.
                    alternativa.setConteudo(ImagePicker.saveBitmap(getContext(), bitmap, TipoImage.ATIVIDADE));
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
                alternativa.setLegendaConteudo(legenda);
              } else if (tipoLayout.equals(TipoLayout.TEXTO)) {
                alternativa.setConteudo(legenda);
                alternativa.setLegendaConteudo(TipoLayout.TEXTO.toString());
              }

              // Null or whitespace-only content saves nothing and shows a toast. The dialog still
              // closes, since AlertDialog buttons dismiss it.
              if (alternativa.getConteudo() == null || alternativa.getConteudo().trim().length() == 0) {
                Toast.makeText(getContext(), R.string.toast_no_alternativa_add, Toast.LENGTH_LONG).show();
                break;
              }
              AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
              alternativaDAO.salvar(alternativa);

              // Content is cleared on this instance after the DAO call, so a later save with the
              // same object must supply new content to pass the empty check.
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

      if(tipoLayout.equals(TipoLayout.IMAGEM)){
        builder.setTitle(R.string.mensagem_dialog_add_alternativa_imagem);
      } else if(tipoLayout.equals(TipoLayout.TEXTO)){
        builder.setTitle(R.string.mensagem_dialog_add_alternativa_texto);
      }
      builder.setPositiveButton(R.string.save, dialogClickListener);
      builder.setNegativeButton(R.string.cancel, dialogClickListener);
      builder.setView(subView);
    } else {
      // Empty listener: in the limit dialog, OK only dismisses.
      DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      };
      builder.setTitle(R.string.titulo_dialog_no_add);
      builder.setMessage(R.string.mensagem_dialog_limit_associativa);
      builder.setPositiveButton(R.string.ok, dialogClickListener);
    }

    return builder.create();
  }

  @Override
  public void onStart() {
    super.onStart();
    ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).
        setTextColor(ContextCompat.getColor(getContext(), R.color.card_associativa));
    ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).
        setTextColor(ContextCompat.getColor(getContext(), R.color.card_associativa));
  }

  public View.OnClickListener onClickPickImage() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onPickImage();
      }
    };
  }

  /**
   * Passing this fragment lets the pick and crop results arrive in this fragment's
   * onActivityResult.
   */
  public void onPickImage() {
    ImagePicker.pickImage(getContext(), this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // imagem escolhida
      case Crop.REQUEST_PICK:
        // Only a successful pick starts the crop; a cancelled pick ends the flow with no bitmap
        // change.
        if (resultCode == Activity.RESULT_OK) {
          ImagePicker.beginCrop(this, getContext(), resultCode, data);
        }
        break;
      // imagem recortada
      case Crop.REQUEST_CROP:
        // The crop is resized to a fixed size of 300 and kept until save. A new crop replaces the
        // previous bitmap; a cancelled crop keeps it.
        if (resultCode != Activity.RESULT_OK) break;
        bitmap = ImagePicker.getImageCropped(getContext(), resultCode, data, ImagePicker.ResizeType.FIXED_SIZE, 300);

        imgView.setImageBitmap(bitmap);
        btnGetImage.setText(R.string.edit_image);
        Log.d("Log", "bitmap picked: " + bitmap);
        break;

      default:
        // Unrecognised request codes go to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Fired only after the DAO save, never on cancel, empty content or the limit dialog.
   */
  public interface Callback {
    void onAlternativaSaved();
  }
}
