/*
 * Lets the user pick a border color and a background color for a custom board from two grids of
 * color swatches, then hands the choice to a caller. show() replaces any earlier copy of the
 * dialog and stores the Callback. onCreateDialog fills both color lists, builds a fresh CardColor
 * and wires two tab buttons that switch which grid is visible. Each grid tap writes one color into
 * the CardColor, and the positive button passes it to the callback only when both colors are set.
 * onStart recolors the dialog buttons once they exist.
 */
package elrevik.learn.jogo.gui.fragment.jogar.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.jogo.dominio.CardColor;
import elrevik.learn.jogo.gui.adapter.CircleAdapter;

public class CustomBoardDialog extends DialogFragment {

    private Button button_borda;
    private Button button_quadro;

    private View barra_borda;
    private View barra_quadro;

    private GridView gridQuadro;
    private GridView gridBorda;

    private CircleAdapter gridAdapterQuadro;
    private CircleAdapter gridAdapterBorda;

    /**
     * Both lists hold color resource ids, not resolved color values. Each adapter shows its own
     * list, so a tapped grid position is a direct index into it and the order here is the order on
     * screen.
     */
    private List<Integer> listaCoresBorda = new ArrayList<>();
    private List<Integer> listaCoresQuadro = new ArrayList<>();

    /**
     * Built again in each onCreateDialog and filled by grid taps. The positive button checks each
     * color against 0 to tell whether it was picked.
     */
    private CardColor cardColor;

    /**
     * Set only by show() and not put in the arguments. A dialog the system recreates therefore has
     * a null callback, and the positive button then only closes it.
     */
    private Callback callback;

    public interface Callback{
        void onCustomBoard(CardColor cardColor);
    }

    public static void show(FragmentManager fm, Callback callback){

        // Removing any earlier "custom_board" dialog, adding the back stack entry and showing the
        // new dialog all go into one transaction, which frag.show commits. A second call therefore
        // replaces the first copy instead of stacking another one, and Back pops it.
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("custom_board");

        if (prev != null)
            ft.remove(prev);

        ft.addToBackStack(null);

        CustomBoardDialog frag = new CustomBoardDialog();
        frag.callback = callback;
        frag.show(ft, "custom_board");

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View subView = LayoutInflater.from(getContext()).inflate(R.layout.custom_board_dialog, null);

        // Fills both color lists before the adapters below are built from them.
        createListaCores();

        cardColor = new CardColor();

        button_borda = (Button) subView.findViewById(R.id.button_custom_borda);
        button_quadro = (Button) subView.findViewById(R.id.button_custom_fundo);

        barra_borda = subView.findViewById(R.id.barra_borda);
        barra_quadro = subView.findViewById(R.id.barra_fundo);

        gridBorda = (GridView) subView.findViewById(R.id.gridColorBorda);
        gridQuadro = (GridView) subView.findViewById(R.id.gridColorFundo);

        // The two tab buttons mirror each other. The tapped one gets the highlight text color and
        // its underline bar and grid become visible. The other's bar and grid are set to GONE, so
        // the hidden grid takes no space.
        button_borda.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                button_borda.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog));
                button_quadro.setTextColor(ContextCompat.getColor(getContext(), R.color.cinza_e));

                barra_borda.setVisibility(View.VISIBLE);
                barra_quadro.setVisibility(View.GONE);

                gridBorda.setVisibility(View.VISIBLE);
                gridQuadro.setVisibility(View.GONE);
            }
        });

        button_quadro.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                button_borda.setTextColor(ContextCompat.getColor(getContext(), R.color.cinza_e));
                button_quadro.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog));

                barra_borda.setVisibility(View.GONE);
                barra_quadro.setVisibility(View.VISIBLE);

                gridBorda.setVisibility(View.GONE);
                gridQuadro.setVisibility(View.VISIBLE);
            }
        });

        gridAdapterBorda = new CircleAdapter(getContext(), listaCoresBorda);
        gridBorda.setAdapter(gridAdapterBorda);
        // Single choice mode lets the grid keep one swatch marked as checked, while the chosen
        // color itself is stored in cardColor.
        gridBorda.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridBorda.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Shows the tapped index. For example, "3" for the fourth border swatch, whose
                // entry is R.color.color_roxo; the next line stores that resource id as the border
                // color.
                Toast.makeText(getContext(), Integer.toString(position), Toast.LENGTH_SHORT).show();
                cardColor.setColorBorda(listaCoresBorda.get(position));
            }
        });

        gridAdapterQuadro = new CircleAdapter(getContext(), listaCoresQuadro);
        gridQuadro.setAdapter(gridAdapterQuadro);
        gridQuadro.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridQuadro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Toast.makeText(getContext(), Integer.toString(position), Toast.LENGTH_SHORT).show();
                cardColor.setColorQuadro(listaCoresQuadro.get(position));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // A color equal to 0 counts as not chosen, since Android resource ids are
                        // never 0. In that case only the forget_item message shows and the
                        // callback is skipped.
                        if(cardColor.getColorBorda() == 0 || cardColor.getColorQuadro() == 0){
                            Toast.makeText(getContext(), R.string.forget_item, Toast.LENGTH_SHORT).show();
                        } else {
                            if(callback != null){
                                callback.onCustomBoard(cardColor);
                            }
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        Toast.makeText(getContext(), R.string.cancel, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };

        builder.setTitle(R.string.mensagem_dialog_custom_board);
        builder.setPositiveButton(R.string.definir, dialogClickListener);
        builder.setNegativeButton(R.string.cancel, dialogClickListener);
        builder.setView(subView);

        return builder.create();
    }

    /**
     * An AlertDialog's buttons can only be fetched once the dialog has been built and shown, so
     * their text color is set here rather than in onCreateDialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog)getDialog()).getButton(Dialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.card_associativa));
        ((AlertDialog)getDialog()).getButton(Dialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.card_associativa));
    }

    /**
     * Builds ten border swatches and five background swatches. color_grafite is in both lists, so
     * it can be picked as either color.
     */
    private void createListaCores(){
        listaCoresBorda.add(R.color.color_vermelho);
        listaCoresBorda.add(R.color.color_rosa);
        listaCoresBorda.add(R.color.color_roxo_clean);
        listaCoresBorda.add(R.color.color_roxo);
        listaCoresBorda.add(R.color.color_azul);
        listaCoresBorda.add(R.color.color_azul_clean);
        listaCoresBorda.add(R.color.color_verde_clean);
        listaCoresBorda.add(R.color.color_amarelo);
        listaCoresBorda.add(R.color.color_laranja);
        listaCoresBorda.add(R.color.color_grafite);

        listaCoresQuadro.add(R.color.color_branco);
        listaCoresQuadro.add(R.color.color_cinza);
        listaCoresQuadro.add(R.color.color_grafite);
        listaCoresQuadro.add(R.color.color_verde);
        listaCoresQuadro.add(R.color.color_azul_dark);
    }

}
