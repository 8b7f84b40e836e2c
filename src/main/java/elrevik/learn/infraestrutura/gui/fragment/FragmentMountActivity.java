/*
 * Builds the on-screen form of one learning activity inside a fragment, picking a layout from the
 * activity's answer type. When arguments exist, onActivityCreated reads the activity, character
 * and board colour from them and passes the two alternative lists to setChoiseActivity, which
 * calls at most one create method. Each create method inflates its layout, fills it with cards
 * built from the alternatives and appends the result to the container found in onCreateView. The
 * create methods share several fields: the audio path and players, the navigation cursor
 * contViewsSequencia, the fade-in animation, and the recording buttons that onActivityResult wires
 * up after the system recorder returns. In the multiple choice layout, cards are matched to slots
 * by Android drag and drop, started by a touch listener and settled by MyDragListener, and
 * onDestroy stops or closes the players.
 */
package elrevik.learn.infraestrutura.gui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import livroandroid.lib.fragment.BaseFragment;
import livroandroid.lib.utils.IntentUtils;

import elrevik.learn.R;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoAudio;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.infraestrutura.gui.util.midia.AudioPicker;
import elrevik.learn.infraestrutura.gui.util.midia.PlayerMp3;
import elrevik.learn.jogo.dominio.CardColor;
import elrevik.learn.jogo.dominio.Persona;

/**
 * Fragment that is also the listener of animFadein; its three AnimationListener callbacks are
 * empty, so being the listener adds no behaviour to the fade-in used by the navigation arrows.
 */
public class FragmentMountActivity extends BaseFragment implements Animation.AnimationListener {

    /**
     * Activity being shown; its answer type and two alternative lists decide what
     * setChoiseActivity builds. It is read from the arguments, so it stays null when the fragment
     * has none.
     */
    private Atividade atividade;
    /**
     * Character whose picture selects the cinema backdrop; when it is null the robot backdrop is
     * used.
     */
    private Persona persona;
    /**
     * Root container found in onCreateView. Every create method appends its inflated layout here,
     * so calling setChoiseActivity twice stacks two layouts one after the other.
     */
    private LinearLayout fragment_principal;
    /**
     * Board colours: colorQuadro picks the text colour in the changeColor methods, and colorBorda
     * fills the drop slots in setColorShape.
     */
    private CardColor cenario;
    /**
     * Fade-in loaded once in onCreateView and reused for every card revealed by the sequence and
     * routine arrows.
     */
    private Animation animFadein;


    /**
     * Shared player of both karaoke screens; it plays whatever file pathAudio names at the moment
     * play is clicked.
     */
    private PlayerMp3 player = new PlayerMp3();
    /**
     * Plays back the sound returned by the system recorder, wired in onActivityResult.
     */
    private PlayerMp3 player_record = new PlayerMp3();
    /**
     * One player per audio card of the sequence and routine screens, kept in this list so
     * onDestroy can close each of them.
     */
    private List<PlayerMp3> playersCartas = new ArrayList<PlayerMp3>();
    /**
     * Audio file of the karaoke screens. The loops overwrite it, so with several audio
     * alternatives the last one assigned is what plays; while it is null, the play and pause
     * listeners do nothing.
     */
    private String pathAudio;
    /**
     * Filesystem path resolved from the Uri the recorder returns, then passed to
     * AudioPicker.saveAudio.
     */
    private String pathAudioSave;
    /**
     * Cursor shared by the sequence and routine arrows. In the sequence screen it counts visible
     * slots (0 to 4); in the routine screen it is the zero-based index of the card on show.
     */
    private int contViewsSequencia = 0;
    /**
     * Path returned by AudioPicker.saveAudio; it stays null, or keeps an earlier value, when
     * saving throws.
     */
    private String audioRecord;
    /**
     * Record playback controls: assigned in createActivityKaraokeAudioImage and wired in
     * onActivityResult, so they are only set after that screen has been built.
     */
    private LinearLayout llBotoesAudioImageRecord;
    private ImageButton audio_record_play;
    private ImageButton audio_record_pause;
    private ImageButton audio_record_stop;
    /**
     * Warning shown by the sequence screen when one of the four card kinds is missing.
     */
    private TextView txvAlert;
    /**
     * Label with the 1-based position of the card on show in the routine screen.
     */
    private TextView card_number;


    /**
     * Inflates only the empty frame and finds the root container; the content is added later from
     * onActivityCreated, once the arguments are read. The fade-in's listener is this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mount_activity, container, false);

        fragment_principal = (LinearLayout) view.findViewById(R.id.principal);

        animFadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        animFadein.setAnimationListener(this);


        return view;

    }

    /**
     * Reads the arguments and builds the screen. atividade must be present whenever arguments
     * exist, because its getters are called without a check. The cenario from the arguments
     * replaces any value set earlier through setColorBoard, even with null when the key is absent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            atividade = (Atividade) args.getSerializable("atividade");
            persona = (Persona) args.getSerializable("persona");
            // cenario must be set before setChoiseActivity runs, because the colour methods and
            // setColorShape read it while building.
            cenario = (CardColor) args.getSerializable("cenario");

            //Método que cria a view dependendo de qual é o tipo da atividade
            setChoiseActivity(atividade.getAlternativas_CX1(), atividade.getAlternativas_CX2(), atividade.getTipoResposta());

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the fragment's shared player and the recording player, and stops and releases the
        // cards' players, so audio does not continue after the fragment is destroyed.
        player.stop();
        player_record.stop();
        for (PlayerMp3 playerCarta : playersCartas) {
            playerCarta.close();
        }
    }

    /**
     * Picks a text and hint colour that can be read on the board: white on the grafite, verde and
     * azul_dark boards, black on branco and cinza. Any other board colour, or a null cenario,
     * leaves the colours from the layout unchanged.
     */
    private void changeColorEditText(EditText editText) {

        if (cenario != null) {
            if (cenario.getColorQuadro() == R.color.color_grafite ||
                    cenario.getColorQuadro() == R.color.color_verde ||
                    cenario.getColorQuadro() == R.color.color_azul_dark) {
                editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.white));
                editText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else if (cenario.getColorQuadro() == R.color.color_branco || cenario.getColorQuadro() == R.color.color_cinza) {
                editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.black));
                editText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        }
    }

    /**
     * Same colour rule as changeColorEditText, applied to a TextView; used for the routine card
     * counter.
     */
    private void changeColorTextView(TextView textView) {

        if (cenario != null) {
            if (cenario.getColorQuadro() == R.color.color_grafite ||
                    cenario.getColorQuadro() == R.color.color_verde ||
                    cenario.getColorQuadro() == R.color.color_azul_dark) {
                textView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.white));
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else if (cenario.getColorQuadro() == R.color.color_branco || cenario.getColorQuadro() == R.color.color_cinza) {
                textView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.black));
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        }
    }

    /**
     * Sets the board used for colours. Views already built keep their colours, and
     * onActivityCreated overwrites this value whenever arguments are present.
     */
    public void setColorBoard(CardColor cenario) {
        this.cenario = cenario;
    }

    /**
     * Fills the slot's background with the board's border colour. It needs a non-null cenario and
     * a background that is a GradientDrawable; otherwise the call or the cast throws.
     */
    private void setColorShape(LinearLayout linearLayout) {
        GradientDrawable bgShape = (GradientDrawable) linearLayout.getBackground();
        bgShape.setColor(ContextCompat.getColor(getContext(), cenario.getColorBorda()));
    }

    /**
     * Maps the answer type to one builder and passes the layout for each column. For example,
     * ESCOLHA_UNICA_IMG_TXT builds the single choice screen with pictures in CX1 and text in CX2.
     * tipoResposta must be non-null, and a type not listed here builds nothing, leaving the
     * container empty.
     */
    public void setChoiseActivity(List<Alternativa> alternativas_CX1, List<Alternativa> alternativas_CX2, TipoResposta tipoResposta) {

        if (tipoResposta.equals(TipoResposta.TEXTUAL)) {
            createActivityTextual(alternativas_CX1);
        } else if (tipoResposta.equals(TipoResposta.MULTIPLA_ESCOLHA_IMG_IMG)) {
            createActivityMultiplaEscolha(alternativas_CX1, alternativas_CX2, TipoLayout.IMAGEM, TipoLayout.IMAGEM);
        } else if (tipoResposta.equals(TipoResposta.MULTIPLA_ESCOLHA_IMG_TXT)) {
            createActivityMultiplaEscolha(alternativas_CX1, alternativas_CX2, TipoLayout.IMAGEM, TipoLayout.TEXTO);
        } else if (tipoResposta.equals(TipoResposta.MULTIPLA_ESCOLHA_TXT_TXT)) {
            createActivityMultiplaEscolha(alternativas_CX1, alternativas_CX2, TipoLayout.TEXTO, TipoLayout.TEXTO);
        } else if (tipoResposta.equals(TipoResposta.ESCOLHA_UNICA_IMG_IMG)) {
            createActivityEscolhaUnica(alternativas_CX1, alternativas_CX2, TipoLayout.IMAGEM, TipoLayout.IMAGEM);
        } else if (tipoResposta.equals(TipoResposta.ESCOLHA_UNICA_IMG_TXT)) {
            createActivityEscolhaUnica(alternativas_CX1, alternativas_CX2, TipoLayout.IMAGEM, TipoLayout.TEXTO);
        } else if (tipoResposta.equals(TipoResposta.ESCOLHA_UNICA_TXT_TXT)) {
            createActivityEscolhaUnica(alternativas_CX1, alternativas_CX2, TipoLayout.TEXTO, TipoLayout.TEXTO);
        } else if (tipoResposta.equals(TipoResposta.VIDEO)) {
            createActivityCinema(alternativas_CX1);
        } else if (tipoResposta.equals(TipoResposta.AUDIO)) {
            createActivityKaraokeAudio(alternativas_CX1);
        } else if (tipoResposta.equals(TipoResposta.IMAGEM_AUDIO)) {
            createActivityKaraokeAudioImage(alternativas_CX1);
        } else if (tipoResposta.equals(TipoResposta.SEQUENCIA)) {
            createActivitySequencia(alternativas_CX1);
        } else if (tipoResposta.equals(TipoResposta.ROTINA)) {
            createActivityRotina(alternativas_CX1);
        }

    }

    //view_Alternativa_Associativa = textual e textual
    private void createActivityTextual(List<Alternativa> alternativas_CX1) {

        // Textual answer screen. Each CX1 alternative becomes a picture card loaded from the file
        // path in its content, with a caption only when the caption is not blank, and the learner
        // types the answer in edt_textual, coloured for the board. CX2 is not used.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View principalView = inflater.inflate(R.layout.create_activity_associativa_textual, null);

        //Textual
        LinearLayout area1_Textual = (LinearLayout) principalView.findViewById(R.id.area1_Textual);

        EditText edt_textual = (EditText) principalView.findViewById(R.id.edt_textual);
        changeColorEditText(edt_textual);

        // Adding at index i keeps the cards in list order inside area1_Textual.
        for (int i = 0; i < alternativas_CX1.size(); i++) {
            View subView = inflater.inflate(R.layout.view_alternativa_associativa, null);
            //Textual
            ImageView imageView = (ImageView) subView.findViewById(R.id.img_card_alternativa_associativa_img);
            // The content is a file path; Picasso loads it into the card asynchronously, so the
            // card is added before the image appears.
            Picasso.with(getContext()).load(new File(alternativas_CX1.get(i).getConteudo())).into(imageView);// Load image from file path

            TextView textView = (TextView) subView.findViewById(R.id.tv_card_alternativa_associativa_img);
            // A null, empty or whitespace-only caption hides the caption view instead of leaving
            // an empty line under the picture.
            if (alternativas_CX1.get(i).getLegendaConteudo() != null && alternativas_CX1.get(i).getLegendaConteudo().trim().length() != 0) {
                textView.setText(alternativas_CX1.get(i).getLegendaConteudo());
            } else {
                textView.setVisibility(View.GONE);
            }

            if (subView != null) {
                //Textual
                area1_Textual.addView(subView, i);
            }
        }

        if (principalView != null) {
            fragment_principal.addView(principalView);
        }
    }

    //view_Alternativa_Associativa = textual ou imagem, e textual ou imagem
    private void createActivityMultiplaEscolha(List<Alternativa> alternativas_CX1, List<Alternativa> alternativas_CX2, TipoLayout tipoLayoutCX1, TipoLayout tipoLayoutCX2) {

        // Matching screen. CX1 cards go to area1 and can be dragged; CX2 items go to area3, and a
        // drop slot is shown for each of the first three. Each slot comes in a text and a picture
        // variant, chosen by the CX1 layout so the slot fits the card that will be dropped into
        // it.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View principalView = inflater.inflate(R.layout.create_activity_associativa_multipla, null);
        LinearLayout area1 = (LinearLayout) principalView.findViewById(R.id.area1);
        LinearLayout area3 = (LinearLayout) principalView.findViewById(R.id.area3);

        LinearLayout top_linear_txt = (LinearLayout) principalView.findViewById(R.id.top_linear_txt);
        LinearLayout top_linear_img = (LinearLayout) principalView.findViewById(R.id.top_linear_img);
        LinearLayout middle_linear_txt = (LinearLayout) principalView.findViewById(R.id.middle_linear_txt);
        LinearLayout middle_linear_img = (LinearLayout) principalView.findViewById(R.id.middle_linear_img);
        LinearLayout bottom_linear_txt = (LinearLayout) principalView.findViewById(R.id.bottom_linear_txt);
        LinearLayout bottom_linear_img = (LinearLayout) principalView.findViewById(R.id.bottom_linear_img);


        for (int i = 0; i < alternativas_CX1.size(); i++) {
            View subView = inflater.inflate(R.layout.view_alternativa_associativa, null);
            TextView tvCard = (TextView) subView.findViewById(R.id.tv_card_alternativa_associativa_txt);

            CardView cardView1 = (CardView) subView.findViewById(R.id.card_view_alternativa_associativa_img);
            CardView cardView2 = (CardView) subView.findViewById(R.id.card_view_alternativa_associativa_txt);

            // For TEXTO the picture card is hidden and the content is shown as text; for IMAGEM
            // the content is a picture file with an optional caption.
            if (tipoLayoutCX1.equals(TipoLayout.TEXTO)) {
                cardView1.setVisibility(View.GONE);
                cardView2.setVisibility(View.VISIBLE);
                tvCard.setText(alternativas_CX1.get(i).getConteudo());
            } else if (tipoLayoutCX1.equals(TipoLayout.IMAGEM)) {
                ImageView imageView = (ImageView) subView.findViewById(R.id.img_card_alternativa_associativa_img);
                Picasso.with(getContext()).load(new File(alternativas_CX1.get(i).getConteudo())).into(imageView);// Load image from file path

                TextView textView = (TextView) subView.findViewById(R.id.tv_card_alternativa_associativa_img);
                if (alternativas_CX1.get(i).getLegendaConteudo() != null && alternativas_CX1.get(i).getLegendaConteudo().trim().length() != 0) {
                    textView.setText(alternativas_CX1.get(i).getLegendaConteudo());
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            if (subView != null) {
                area1.addView(subView, i);
            }
            // Any touch on a CX1 card starts dragging it; see myOnTouchListener.
            subView.setOnTouchListener(myOnTouchListener);
        }


        // Counts the CX2 items so far. Only the values 1, 2 and 3 reveal a slot, so a fourth CX2
        // item gets no drop target.
        int contView = 0;

        for (int i = 0; i < alternativas_CX2.size(); i++) {
            View subView = inflater.inflate(R.layout.view_alternativa_associativa, null);

            TextView tvCardIMG = (TextView) subView.findViewById(R.id.tv_card_alternativa_img);
            TextView tvCardTXT = (TextView) subView.findViewById(R.id.tv_card_alternativa_txt);
            CardView cardView = (CardView) subView.findViewById(R.id.card_view_alternativa_associativa_img);

            // Text CX2 items use a different TextView depending on the CX1 layout:
            // tv_card_alternativa_img when CX1 shows pictures, tv_card_alternativa_txt when CX1
            // shows text. A picture CX2 item loads like the CX1 pictures, whatever the CX1 layout.
            if (tipoLayoutCX2.equals(TipoLayout.TEXTO) && tipoLayoutCX1.equals(TipoLayout.IMAGEM)) { //se cx2 for texto e cx1 for imagem
                cardView.setVisibility(View.GONE);
                tvCardIMG.setVisibility(View.VISIBLE);
                tvCardIMG.setText(alternativas_CX2.get(i).getConteudo());
            } else if (tipoLayoutCX2.equals(TipoLayout.TEXTO) && tipoLayoutCX1.equals(TipoLayout.TEXTO)) { //se cx2 for texto e , cx1 for texto
                cardView.setVisibility(View.GONE);
                tvCardTXT.setVisibility(View.VISIBLE);
                tvCardTXT.setText(alternativas_CX2.get(i).getConteudo());
            } else if (tipoLayoutCX2.equals(TipoLayout.IMAGEM)) {
                ImageView imageView = (ImageView) subView.findViewById(R.id.img_card_alternativa_associativa_img);
                Picasso.with(getContext()).load(new File(alternativas_CX2.get(i).getConteudo())).into(imageView);// Load image from file path
                TextView textView = (TextView) subView.findViewById(R.id.tv_card_alternativa_associativa_img);

                if (alternativas_CX2.get(i).getLegendaConteudo() != null && alternativas_CX2.get(i).getLegendaConteudo().trim().length() != 0) {
                    textView.setText(alternativas_CX2.get(i).getLegendaConteudo());
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            contView = contView + 1;

            // Example with CX1 TEXTO and three CX2 items: the passes reveal top_linear_txt,
            // middle_linear_txt and bottom_linear_txt in turn, each with its own MyDragListener
            // and filled with the board border colour.
            if (contView == 1) {

                if (tipoLayoutCX1.equals(TipoLayout.TEXTO)) {
                    top_linear_txt.setVisibility(View.VISIBLE);
                    top_linear_txt.setOnDragListener(new MyDragListener());
                    setColorShape(top_linear_txt);
                } else {
                    top_linear_img.setVisibility(View.VISIBLE);
                    top_linear_img.setOnDragListener(new MyDragListener());
                    setColorShape(top_linear_img);
                }

            } else if (contView == 2) {
                if (tipoLayoutCX1.equals(TipoLayout.TEXTO)) {
                    middle_linear_txt.setVisibility(View.VISIBLE);
                    middle_linear_txt.setOnDragListener(new MyDragListener());
                    setColorShape(middle_linear_txt);
                } else {
                    middle_linear_img.setVisibility(View.VISIBLE);
                    middle_linear_img.setOnDragListener(new MyDragListener());
                    setColorShape(middle_linear_img);
                }

            } else if (contView == 3) {

                if (tipoLayoutCX1.equals(TipoLayout.TEXTO)) {
                    bottom_linear_txt.setVisibility(View.VISIBLE);
                    bottom_linear_txt.setOnDragListener(new MyDragListener());
                    setColorShape(bottom_linear_txt);
                } else {
                    bottom_linear_img.setVisibility(View.VISIBLE);
                    bottom_linear_img.setOnDragListener(new MyDragListener());
                    setColorShape(bottom_linear_img);
                }
            }

            // CX2 items are added in list order, so the first one lines up with the top slot.
            area3.addView(subView, i);
        }

        if (principalView != null) {
            fragment_principal.addView(principalView);
        }
    }

    //view_Alternativa_Associativa = textual ou imagem, e textual ou imagem
    private void createActivityEscolhaUnica(List<Alternativa> alternativas_CX1, List<Alternativa> alternativas_CX2, TipoLayout tipoLayoutCX1, TipoLayout tipoLayoutCX2) {

        // Single choice screen. CX1 cards fill area1 and CX2 items fill area2, with a radio button
        // revealed for each of the first three CX2 items. Neither column gets drag listeners here.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View principalView = inflater.inflate(R.layout.create_activity_associativa_unica, null);

        LinearLayout area1 = (LinearLayout) principalView.findViewById(R.id.area1);
        LinearLayout area2 = (LinearLayout) principalView.findViewById(R.id.area2);

        RadioButton top_radio = (RadioButton) principalView.findViewById(R.id.top_radio);
        RadioButton middle_radio = (RadioButton) principalView.findViewById(R.id.middle_radio);
        RadioButton bottom_radio = (RadioButton) principalView.findViewById(R.id.bottom_radio);


        for (int i = 0; i < alternativas_CX1.size(); i++) {
            View subView = inflater.inflate(R.layout.view_alternativa_associativa, null);

            TextView tvCard = (TextView) subView.findViewById(R.id.tv_card_alternativa_associativa_unica_txt);//so para o txt
            CardView cardView1 = (CardView) subView.findViewById(R.id.card_view_alternativa_associativa_img);
            CardView cardView2 = (CardView) subView.findViewById(R.id.card_view_alternativa_associativa_unica_txt);//so para o txt


            if (tipoLayoutCX1.equals(TipoLayout.TEXTO)) {
                cardView1.setVisibility(View.GONE);
                cardView2.setVisibility(View.VISIBLE);
                tvCard.setText(alternativas_CX1.get(i).getConteudo());
            } else if (tipoLayoutCX1.equals(TipoLayout.IMAGEM)) {
                ImageView imageView = (ImageView) subView.findViewById(R.id.img_card_alternativa_associativa_img);
                Picasso.with(getContext()).load(new File(alternativas_CX1.get(i).getConteudo())).into(imageView);// Load image from file path
                TextView textView = (TextView) subView.findViewById(R.id.tv_card_alternativa_associativa_img);

                if (alternativas_CX1.get(i).getLegendaConteudo() != null && alternativas_CX1.get(i).getLegendaConteudo().trim().length() != 0) {
                    textView.setText(alternativas_CX1.get(i).getLegendaConteudo());
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            if (subView != null) {
                area1.addView(subView, i);
            }
        }


        int contView = 0;

        for (int i = 0; i < alternativas_CX2.size(); i++) {
            View subView = inflater.inflate(R.layout.view_alternativa_associativa, null);

            TextView tvCard = (TextView) subView.findViewById(R.id.tv_card_alternativa_associativa_unica_txt);//so para o txt
            CardView cardView1 = (CardView) subView.findViewById(R.id.card_view_alternativa_associativa_img);
            CardView cardView2 = (CardView) subView.findViewById(R.id.card_view_alternativa_associativa_unica_txt);//so para o txt


            // Text CX2 items always use the unica text card and the tela_jogo colour; unlike the
            // multiple choice screen, the CX1 layout does not change which view is used.
            if (tipoLayoutCX2.equals(TipoLayout.TEXTO)) {//se for textual
                cardView1.setVisibility(View.GONE);
                cardView2.setVisibility(View.VISIBLE);
                tvCard.setText(alternativas_CX2.get(i).getConteudo());
                tvCard.setTextColor(ContextCompat.getColor(getContext(), R.color.tela_jogo));
            } else if (tipoLayoutCX2.equals(TipoLayout.IMAGEM)) {
                ImageView imageView = (ImageView) subView.findViewById(R.id.img_card_alternativa_associativa_img);
                Picasso.with(getContext()).load(new File(alternativas_CX2.get(i).getConteudo())).into(imageView);// Load image from file path
                TextView textView = (TextView) subView.findViewById(R.id.tv_card_alternativa_associativa_img);

                if (alternativas_CX2.get(i).getLegendaConteudo() != null && alternativas_CX2.get(i).getLegendaConteudo().trim().length() != 0) {
                    textView.setText(alternativas_CX2.get(i).getLegendaConteudo());
                } else {
                    textView.setVisibility(View.GONE);
                }

            }

            // Example: with two CX2 items only top_radio and middle_radio become visible, and any
            // item past the third gets no radio button.
            contView = contView + 1;

            if (contView == 1) {
                top_radio.setVisibility(View.VISIBLE);
            } else if (contView == 2) {
                middle_radio.setVisibility(View.VISIBLE);
            } else if (contView == 3) {
                bottom_radio.setVisibility(View.VISIBLE);
            }

            area2.addView(subView, i);
        }

        if (principalView != null) {
            fragment_principal.addView(principalView);
        }
    }

    /**
     * Video screen: a backdrop chosen from the character, and one play button that opens the video
     * named in an alternative's content through IntentUtils.showVideo.
     */
    private void createActivityCinema(List<Alternativa> alternativas_CX1) {

        View principalView = LayoutInflater.from(getContext()).inflate(R.layout.create_activity_cinema, null);

        ImageView back_cinema = (ImageView) principalView.findViewById(R.id.back_cinema);
        final ImageView play_cinema = (ImageView) principalView.findViewById(R.id.play_cinema);
        // Each known character drawable id picks its own backdrop; a null persona or any other id
        // falls back to the robot backdrop.
        if (persona != null && persona.getPersonagem() == R.drawable.personagem_boy) {
            Picasso.with(getContext()).load(R.drawable.cinema_menino).into(back_cinema);// Load image from resource
        } else if (persona != null && persona.getPersonagem() == R.drawable.personagem_girl) {
            Picasso.with(getContext()).load(R.drawable.cinema_menina).into(back_cinema);// Load image from resource
        } else if (persona != null && persona.getPersonagem() == R.drawable.personagem_robo) {
            Picasso.with(getContext()).load(R.drawable.cinema_robo).into(back_cinema);// Load image from resource
        } else { //caso não haja personagem reconhecido, usa o robô
            Picasso.with(getContext()).load(R.drawable.cinema_robo).into(back_cinema);// Load image from resource
        }

        // Each pass replaces the play button's listener, so with several alternatives the video
        // opened is the last one's content; with an empty list this code sets no listener.
        for (int i = 0; i < alternativas_CX1.size(); i++) {

            final String url = alternativas_CX1.get(i).getConteudo();

            play_cinema.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.showVideo(getContext(), url);
                }
            });
        }

        if (principalView != null) {
            fragment_principal.addView(principalView);
        }
    }

    /**
     * Audio answer screen: a play and pause pair driving the shared player, plus an edit field for
     * the answer, coloured for the board.
     */
    private void createActivityKaraokeAudio(List<Alternativa> alternativas_CX1) {

        View principalView = LayoutInflater.from(getContext()).inflate(R.layout.create_activity_karaoke_audio, null);
        final ImageView image_play = (ImageView) principalView.findViewById(R.id.start_audio);
        final ImageView image_pause = (ImageView) principalView.findViewById(R.id.pause_audio);

        EditText edt_audio = (EditText) principalView.findViewById(R.id.edt_audio);
        changeColorEditText(edt_audio);

        // Each pass sets pathAudio and registers the same two listeners again, so the last
        // alternative's path is the one played. The listeners read the field when clicked, not
        // when registered.
        for (int i = 0; i < alternativas_CX1.size(); i++) {
            pathAudio = alternativas_CX1.get(i).getConteudo();

            image_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pathAudio != null) {
                        // Play swaps to the pause icon and pause swaps back, so the two listeners
                        // toggle which of the two controls is shown.
                        player.start(getContext(), Uri.fromFile(new File(pathAudio)));
                        image_play.setVisibility(View.GONE);
                        image_pause.setVisibility(View.VISIBLE);
                    }
                }
            });
            image_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pathAudio != null) {
                        player.pause();
                        image_play.setVisibility(View.VISIBLE);
                        image_pause.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (principalView != null) {
            fragment_principal.addView(principalView);
        }
    }

    /**
     * Picture and audio screen. legendaConteudo tags each alternative: IMAGEM marks a picture file
     * decoded into images, and AUDIO_IMAGE marks the audio path, which also reveals the play
     * controls. The pictures are shown alone or cycled, and a record button lets the learner
     * capture an answer through the system recorder.
     */
    private void createActivityKaraokeAudioImage(List<Alternativa> alternativas_CX1) {

        List<Bitmap> images = new ArrayList<>();
        View principalView = LayoutInflater.from(getContext()).inflate(R.layout.create_activity_karaoke_audio_image, null);
        RelativeLayout llBotoesAudioImage = (RelativeLayout) principalView.findViewById(R.id.llBotoesAudioImage);
        llBotoesAudioImageRecord = (LinearLayout) principalView.findViewById(R.id.llBotoesAudioImageRecord);
        final ImageView card_view_karaoke_audio_image_img = (ImageView) principalView.findViewById(R.id.card_view_karaoke_audio_image_img);
        ImageView audio_record = (ImageView) principalView.findViewById(R.id.audio_record);

        final ImageButton start_audio_image = (ImageButton) principalView.findViewById(R.id.start_audio_image);
        final ImageButton pause_audio_image = (ImageButton) principalView.findViewById(R.id.pause_audio_image);

        audio_record_play = (ImageButton) principalView.findViewById(R.id.start_audio_image_record);
        audio_record_pause = (ImageButton) principalView.findViewById(R.id.pause_audio_image_record);
        audio_record_stop = (ImageButton) principalView.findViewById(R.id.stop_audio_image);

        for (int i = 0; i < alternativas_CX1.size(); i++) {

            // legendaConteudo must be non-null here because equals is called on it; alternatives
            // with any other tag add nothing.
            if (alternativas_CX1.get(i).getLegendaConteudo().equals(TipoLayout.IMAGEM.toString())) {
                // decodeFile returns null for a file it cannot decode, and that null still goes
                // into images.
                Bitmap imgAlternativa = BitmapFactory.decodeFile(alternativas_CX1.get(i).getConteudo());
                images.add(imgAlternativa);
            } else if (alternativas_CX1.get(i).getLegendaConteudo().equals(TipoLayout.AUDIO_IMAGE.toString())) {
                pathAudio = alternativas_CX1.get(i).getConteudo();
                llBotoesAudioImage.setVisibility(View.VISIBLE);
            }

            // The listeners are registered again on each pass and the last registration stays.
            // They read pathAudio when clicked, so play does nothing until an AUDIO_IMAGE
            // alternative has set it.
            start_audio_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pathAudio != null) {
                        player.start(getContext(), Uri.fromFile(new File(pathAudio)));
                        start_audio_image.setVisibility(View.GONE);
                        pause_audio_image.setVisibility(View.VISIBLE);
                    }
                }
            });

            pause_audio_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pathAudio != null) {
                        player.pause();
                        start_audio_image.setVisibility(View.VISIBLE);
                        pause_audio_image.setVisibility(View.GONE);
                    }
                }
            });
        }

        // With no pictures the image view keeps its layout content, and one picture is set
        // directly. Two or more are cycled by animateImage from index 0 with forever false.
        if (images.size() < 2) {

            for (int i = 0; i < images.size(); i++) {
                card_view_karaoke_audio_image_img.setImageBitmap(images.get(i));
            }

        } else {
            animateImage(card_view_karaoke_audio_image_img, images, 0, false);
        }

        // Opens the system sound recorder with request code 0; onActivityResult handles the result
        // and shows the playback controls for the recording.
        audio_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takeAudioIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                startActivityForResult(takeAudioIntent, 0);
            }
        });

        if (principalView != null) {
            fragment_principal.addView(principalView);
        }

    }

    /**
     * Sequence screen. Each alternative becomes a card whose kind comes from legendaConteudo, and
     * the card is stored in a fixed slot of listViews by kind: 0 picture, 1 text, 2 audio, 3
     * video. The arrows then reveal the slots in that order, whatever the order of the
     * alternatives.
     */
    private void createActivitySequencia(List<Alternativa> alternativas_CX1) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Four slots, one per kind; a later alternative of the same kind overwrites the slot, so
        // only its card is reached by the arrows.
        final View[] listViews = new View[4];

        final View principalView = inflater.inflate(R.layout.create_activity_sequencia, null);
        LinearLayout area_sequencia = (LinearLayout) principalView.findViewById(R.id.area_sequencia);

        final ImageButton seta_left = (ImageButton) principalView.findViewById(R.id.seta_left);
        final ImageButton seta_right = (ImageButton) principalView.findViewById(R.id.seta_right);

        txvAlert = (TextView) principalView.findViewById(R.id.txvAlert);
        for (int i = 0; i < alternativas_CX1.size(); i++) {

            final View subView = inflater.inflate(R.layout.view_alternativa_sequencia, null);

            CardView cd_image = (CardView) subView.findViewById(R.id.card_view_image_sequencia);
            CardView cd_text = (CardView) subView.findViewById(R.id.card_view_texto_sequencia);
            CardView cd_video = (CardView) subView.findViewById(R.id.card_view_video_sequencia);
            CardView cd_audio = (CardView) subView.findViewById(R.id.card_view_audio_sequencia);

            TextView tvCard = (TextView) subView.findViewById(R.id.tv_card_texto_sequencia);
            ImageView img_video_sequencia = (ImageView) subView.findViewById(R.id.img_video_sequencia);
            final ImageView start_sequencia = (ImageView) subView.findViewById(R.id.start_sequencia);
            final ImageView pause_sequencia = (ImageView) subView.findViewById(R.id.pause_sequencia);
            // legendaConteudo must be non-null. Any tag other than TEXTO, AUDIO or VIDEO is
            // treated as a picture path, and the tag itself is set as the caption.
            if (alternativas_CX1.get(i).getLegendaConteudo().equals(TipoLayout.TEXTO.toString())) {
                tvCard.setText(alternativas_CX1.get(i).getConteudo());
                listViews[1] = cd_text;
            } else if (alternativas_CX1.get(i).getLegendaConteudo().equals(TipoLayout.AUDIO.toString())) {
                final String pathAudio = alternativas_CX1.get(i).getConteudo();
                // Each audio card gets its own player, added to playersCartas so onDestroy can
                // close it; the local pathAudio shadows the field, so each card keeps its own
                // file.
                final PlayerMp3 player = new PlayerMp3();
                playersCartas.add(player);

                start_sequencia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (pathAudio != null) {
                            player.start(getContext(), Uri.fromFile(new File(pathAudio)));
                            start_sequencia.setVisibility(View.GONE);
                            pause_sequencia.setVisibility(View.VISIBLE);
                        }
                    }
                });

                pause_sequencia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.pause();
                        start_sequencia.setVisibility(View.VISIBLE);
                        pause_sequencia.setVisibility(View.GONE);
                    }
                });

                listViews[2] = cd_audio;
            } else if (alternativas_CX1.get(i).getLegendaConteudo().equals(TipoLayout.VIDEO.toString())) {
                final String url = alternativas_CX1.get(i).getConteudo();
                img_video_sequencia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.showVideo(getContext(), url);
                    }
                });

                listViews[3] = cd_video;
            } else {
                ImageView image_sequencia = (ImageView) subView.findViewById(R.id.img_card_view_sequencia);
                Picasso.with(getContext()).load(new File(alternativas_CX1.get(i).getConteudo())).into(image_sequencia);// Load image from file path

                TextView textView = (TextView) subView.findViewById(R.id.tv_card_view_sequencia);

                if (alternativas_CX1.get(i).getLegendaConteudo() != null && alternativas_CX1.get(i).getLegendaConteudo().trim().length() != 0) {
                    textView.setText(alternativas_CX1.get(i).getLegendaConteudo());
                } else {
                    textView.setVisibility(View.GONE);
                }

                listViews[0] = cd_image;
            }

            if (subView != null) {
                // Cards are added to area_sequencia in list order, but the arrows follow the slot
                // order.
                area_sequencia.addView(subView, i);
            }

        }

        // One slot counts as visible, the picture slot shown just below when all four kinds exist;
        // the next right click reveals slot 1.
        contViewsSequencia = 1;

        // All four kinds are required. If any is missing, the warning is shown and both arrows are
        // hidden, and this method makes no card visible.
        if (listViews[0] != null && listViews[1] != null && listViews[2] != null && listViews[3] != null) {
            listViews[0].setVisibility(View.VISIBLE);
        } else {
            txvAlert.setVisibility(View.VISIBLE);
            seta_left.setVisibility(View.GONE);
            seta_right.setVisibility(View.GONE);
        }


        seta_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Left hides the highest visible slot. Example: with the cursor at 4 (all shown) a
                // click sets it to 3 and hides the video slot; at 1 a click hides the picture slot
                // and leaves the cursor at 0, after which left does nothing.
                if (contViewsSequencia >= 1) {
                    contViewsSequencia = contViewsSequencia - 1;
                    listViews[contViewsSequencia].setVisibility(View.GONE);
                }

            }
        });

        seta_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Right fades in the next slot. Example: from the start value 1, the first click
                // shows slot 1 (text) and sets the cursor to 2; after three clicks it is 4 and
                // further clicks do nothing.
                if (contViewsSequencia < listViews.length) {
                    listViews[contViewsSequencia].setAnimation(animFadein);
                    listViews[contViewsSequencia].setVisibility(View.VISIBLE);
                    contViewsSequencia = contViewsSequencia + 1;
                }

            }
        });

        if (principalView != null) {
            fragment_principal.addView(principalView);
        }

    }

    /**
     * Routine screen. Cards are kept in alternative order in listViews and shown one at a time,
     * with the arrows stepping through them and card_number showing the 1-based position. The
     * cursor is not reset here, so this screen relies on contViewsSequencia still being 0 from its
     * field initialiser.
     */
    private void createActivityRotina(List<Alternativa> alternativas_CX1) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        final List<View> listViews = new ArrayList<>();

        View principalView = inflater.inflate(R.layout.create_activity_rotina, null);
        LinearLayout area_rotina = (LinearLayout) principalView.findViewById(R.id.area_rotina);
        card_number = (TextView) principalView.findViewById(R.id.card_number);

        final ImageButton seta_left = (ImageButton) principalView.findViewById(R.id.seta_left);
        final ImageButton seta_right = (ImageButton) principalView.findViewById(R.id.seta_right);

        // card_number is coloured for the board before any card is built.
        changeColorTextView(card_number);

        for (int i = 0; i < alternativas_CX1.size(); i++) {

            View subView = inflater.inflate(R.layout.view_alternativa_rotina, null);

            CardView cd_image = (CardView) subView.findViewById(R.id.card_view_image_rotina);
            CardView cd_text = (CardView) subView.findViewById(R.id.card_view_texto_rotina);
            CardView cd_video = (CardView) subView.findViewById(R.id.card_view_video_rotina);
            CardView cd_audio = (CardView) subView.findViewById(R.id.card_view_audio_rotina);

            TextView tvCard = (TextView) subView.findViewById(R.id.tv_card_texto_rotina);
            ImageView img_video_rotina = (ImageView) subView.findViewById(R.id.img_video_rotina);
            final ImageView start_rotina = (ImageView) subView.findViewById(R.id.start_rotina);
            final ImageView pause_rotina = (ImageView) subView.findViewById(R.id.pause_rotina);

            // legendaConteudo must be non-null. Besides TEXTO, AUDIO and VIDEO it may be SAMPLE, a
            // bundled image; any other tag marks a picture file and is also set as the caption.
            if (alternativas_CX1.get(i).getLegendaConteudo().equals(TipoLayout.TEXTO.toString())) {
                tvCard.setText(alternativas_CX1.get(i).getConteudo());
                listViews.add(cd_text);
            } else if (alternativas_CX1.get(i).getLegendaConteudo().equals(TipoLayout.AUDIO.toString())) {
                final String pathAudio = alternativas_CX1.get(i).getConteudo();
                final PlayerMp3 player = new PlayerMp3();
                playersCartas.add(player);
                start_rotina.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (pathAudio != null) {
                            player.start(getContext(), Uri.fromFile(new File(pathAudio)));
                            start_rotina.setVisibility(View.GONE);
                            pause_rotina.setVisibility(View.VISIBLE);
                        }
                    }
                });

                pause_rotina.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.pause();
                        start_rotina.setVisibility(View.VISIBLE);
                        pause_rotina.setVisibility(View.GONE);
                    }
                });

                listViews.add(cd_audio);

            } else if (alternativas_CX1.get(i).getLegendaConteudo().equals(TipoLayout.VIDEO.toString())) {
                final String url = alternativas_CX1.get(i).getConteudo();
                img_video_rotina.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.showVideo(getContext(), url);
                    }
                });

                listViews.add(cd_video);

            } else if (alternativas_CX1.get(i).getLegendaConteudo().equals(TipoLayout.SAMPLE.toString())) {
                ImageView image_rotina = (ImageView) subView.findViewById(R.id.img_card_view_rotina);
                // For SAMPLE the content is a drawable resource id written as a decimal string; a
                // non-numeric value makes parseInt throw NumberFormatException.
                Picasso.with(getContext()).load(Integer.parseInt(alternativas_CX1.get(i).getConteudo())).into(image_rotina);// Load image from resource
                TextView textView = (TextView) subView.findViewById(R.id.tv_card_view_rotina);
                textView.setVisibility(View.GONE);
                listViews.add(cd_image);

            } else {
                ImageView image_rotina = (ImageView) subView.findViewById(R.id.img_card_view_rotina);
                Picasso.with(getContext()).load(new File(alternativas_CX1.get(i).getConteudo())).into(image_rotina);// Load image from file path

                TextView textView = (TextView) subView.findViewById(R.id.tv_card_view_rotina);

                if (alternativas_CX1.get(i).getLegendaConteudo() != null && alternativas_CX1.get(i).getLegendaConteudo().trim().length() != 0) {
                    textView.setText(alternativas_CX1.get(i).getLegendaConteudo());
                } else {
                    textView.setVisibility(View.GONE);
                }

                listViews.add(cd_image);
            }

            if (subView != null) {
                area_rotina.addView(subView, i);
            }
        }


        // With cards present, the first one is shown, labelled 1, and the left arrow is hidden.
        // With an empty list no card is shown and both arrow handlers do nothing, since their
        // checks fail when the cursor is 0 and the size is 0.
        if (listViews.size() > 0) {
            listViews.get(0).setVisibility(View.VISIBLE);
            card_number.setText(String.valueOf(1));
            seta_left.setVisibility(View.GONE);
        }

        // A single card also hides the right arrow, so no click can step past index 0.
        if (listViews.size() == 1) {
            seta_right.setVisibility(View.GONE);
        }


        seta_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example with three cards at index 2: left hides card 2, fades in card 1, sets
                // the label to 2 and keeps the left arrow visible, because the index is not 0.
                if (contViewsSequencia >= 1) {
                    seta_right.setVisibility(View.VISIBLE);
                    listViews.get(contViewsSequencia).setVisibility(View.GONE);
                    contViewsSequencia = contViewsSequencia - 1;
                    listViews.get(contViewsSequencia).setAnimation(animFadein);
                    listViews.get(contViewsSequencia).setVisibility(View.VISIBLE);
                    card_number.setText(String.valueOf(contViewsSequencia + 1));

                    if (contViewsSequencia == 0) {
                        seta_left.setVisibility(View.GONE);
                    } else {
                        seta_left.setVisibility(View.VISIBLE);
                    }

                }

            }
        });

        seta_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example with three cards at index 0: right moves to index 1, hides card 0, fades
                // in card 1 and sets the label to 2. A second click reaches index 2, the last one,
                // and hides the right arrow, which keeps further clicks from asking for an index
                // past the list.
                if (contViewsSequencia < listViews.size()) {
                    seta_left.setVisibility(View.VISIBLE);
                    contViewsSequencia = contViewsSequencia + 1;
                    listViews.get(contViewsSequencia - 1).setVisibility(View.GONE);
                    listViews.get(contViewsSequencia).setAnimation(animFadein);
                    listViews.get(contViewsSequencia).setVisibility(View.VISIBLE);
                    card_number.setText(String.valueOf(contViewsSequencia + 1));

                    if (contViewsSequencia == (listViews.size() - 1)) {
                        seta_right.setVisibility(View.GONE);
                    } else {
                        seta_right.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        if (principalView != null) {
            fragment_principal.addView(principalView);
        }

    }

    /**
     * Método que anima uma array de imagens sendo mostradas uma a uma
     */
    private void animateImage(final ImageView imageView, final List<Bitmap> images, final int imageIndex, final boolean forever) {

        // Shows images[imageIndex] with a fade in and, after an offset, a fade out, then moves to
        // the next index when the animation ends. Example with three images: 0, 1, 2, then with
        // forever false back to 0, so the cycle keeps running; with forever true it stops on the
        // last image. imageIndex must be a valid index of a non-empty list.
        int fadeInDuration = 500; // Configure time values here
        int fadeOutDuration = 1000;

        imageView.setVisibility(ImageView.INVISIBLE);
        imageView.setImageBitmap(images.get(imageIndex));
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(fadeInDuration);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // The fade out starts 3500 ms into the set and lasts 1000 ms, so one pass over an image
        // spans 4500 ms, with the 500 ms fade in at the start.
        fadeOut.setStartOffset(3500);
        fadeOut.setDuration(fadeOutDuration);

        // false lets each child keep its own interpolator, decelerating on the way in and
        // accelerating on the way out.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setRepeatCount(1);
        imageView.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The next call starts from the animation callback rather than nesting on the
                // stack, so a long cycle does not deepen the call stack.
                if (images.size() - 1 > imageIndex) {
                    animateImage(imageView, images, imageIndex + 1, forever); //Calls itself until it gets to the end of the array
                } else {
                    if (!forever) {
                        animateImage(imageView, images, 0, forever);  //Starts the animation over from the first image when forever is false
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Callbacks of animFadein, which this fragment listens to; all three are empty.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Handles request code 0 from the record button. On success the returned Uri is turned into a
     * path, saved through AudioPicker as a RECORD, and the record controls are shown and bound to
     * player_record. Any result other than RESULT_OK only shows a toast, and other request codes
     * go straight to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case (0): {

                if (resultCode == Activity.RESULT_OK) {
                    Uri audioUri = data.getData();

                    pathAudioSave = AudioPicker.getPath(getContext(), audioUri);

                    // A failure while saving is only printed; audioRecord then keeps its previous
                    // value, null on the first attempt, in which case the controls below stay as
                    // they were.
                    try {
                        audioRecord = AudioPicker.saveAudio(pathAudioSave, TipoAudio.RECORD);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The listeners read audioRecord when clicked, so a later successful recording
                    // replaces what they play without registering them again.
                    if (audioRecord != null) {
                        llBotoesAudioImageRecord.setVisibility(View.VISIBLE);

                        audio_record_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                player_record.start(getContext(), Uri.fromFile(new File(audioRecord)));
                            }
                        });
                        audio_record_pause.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                player_record.pause();
                            }
                        });
                        audio_record_stop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                player_record.stop();
                            }
                        });

                    }

                } else {
                    Toast.makeText(getContext(), R.string.toast_cancel_audio, Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a drag on any touch event it receives, not only on press. The clip is empty plain
     * text, the MIME type MyDragListener accepts, and the view itself is passed as local state so
     * the drop handler can move it. The card is hidden during the drag and shown again on drop or
     * on a failed drag, and returning true consumes the event.
     */
    View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    v);

            v.startDrag(data, shadowBuilder, v, 0);
            v.setVisibility(View.INVISIBLE);

            return true;
        }


    };

    /**
     * Listener for the drop slots of the multiple choice screen. Each slot gets its own instance
     * and the listener keeps no state, so whether a slot is occupied is recorded in the slot's
     * tag.
     */
    class MyDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Returning false for ACTION_DRAG_STARTED tells the system that this slot wants no
            // further events for the current drag.
            boolean dragEventHandled = true;

            // This is needed to get View
            View draggedView = (View) event.getLocalState();
            ViewGroup oldOwner;

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.i("livroandroid", "drag action started");
                    // Check for a MIME type & act for a particular MIME type
                    if (event.getClipDescription()
                            .hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        Log.i("livroandroid", "Can accept this data");
                    } else {
                        Log.i("livroandroid", "Can not accept this data");
                        dragEventHandled = false;
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    Log.i("livroandroid", "drag action entered");
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    Log.i("livroandroid", "drag action location");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    Log.i("livroandroid", "drag action exited");
                    break;
                case DragEvent.ACTION_DROP:

                    // Remove draggedView from current parent
                    oldOwner = (ViewGroup) draggedView.getParent();
                    // The card is detached first because a view can have only one parent; it is
                    // then added either to the slot or back to oldOwner.
                    oldOwner.removeView(draggedView);

                    // Add draggedView to new parent
                    LinearLayout droppedIn = (LinearLayout) v;
                    Object dataTag = droppedIn.getTag();

                    // The tag marks a slot as occupied. An empty slot takes the card, records
                    // the id of the area it came from and frees the slot the card left. A filled
                    // slot sends the card back to its previous parent, so each slot holds at most
                    // one card.
                    if (dataTag == null) {
                        droppedIn.addView(draggedView);
                        droppedIn.setTag(oldOwner.getId());
                        oldOwner.setTag(null);
                    } else {
                        oldOwner.addView(draggedView);
                    }
                    // Shown again in both branches, because myOnTouchListener hid it when the drag
                    // began.
                    draggedView.setVisibility(View.VISIBLE);

                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.i("livroandroid", "drag action ended");
                    Log.i("livroandroid", "getResult: " + event.getResult());
                    // A drag that ended without a successful drop makes the card visible again;
                    // every slot that accepted the drag receives this event, so the same call may
                    // run once per slot.
                    if (event.getResult() == false) {
                        Log.i("livroandroid", "setting visible");
                        draggedView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    Log.i("livroandroid", "Unknown action type received by OnDragListener.");
                    dragEventHandled = false;
                    break;
            }

            return dragEventHandled;
        }
    }

}
