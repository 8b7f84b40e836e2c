/*
 * Lets the user pick how a new activity will be answered, then saves it and opens the editor for
 * it. onCreate reads the Atividade from the intent and uses its tipoAtividade to show one group of
 * option buttons and colour the toolbar. Each option button records a TipoResposta on that same
 * shared object and opens the right-hand drawer with a picture and description of the choice. The
 * drawer's create button saves the object through AtividadeDAO, reads the game's activities back
 * through AtividadeService, and passes one of them to CriarAtividadeActivity. The drawer's cancel
 * button only closes the drawer.
 */
package elrevik.learn.atividade.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.atividade.dao.AtividadeDAO;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.atividade.negocio.AtividadeService;
import elrevik.learn.infraestrutura.gui.activity.BaseActivity;

/**
 * Screen state shared between onCreate and the click listeners; atividade is the one object that
 * the option buttons change and the create button saves.
 */
public class AdicionarAtividadeActivity extends BaseActivity  {

    /**
     * Comes from the "atividade" intent extra; it is replaced by the reloaded copy just before
     * being passed on.
     */
    private Atividade atividade;
    /**
     * Filled only by getAtividadeFromBD.
     */
    private List<Atividade> atividades;
    private DrawerLayout drawer;

    /**
     * These four views sit inside the right-hand drawer and are reused by every option: each click
     * overwrites the image and description.
     */
    private TextView bt_criar_nav_right;
    private TextView bt_cancel_nav_right;
    private TextView descricao_nav_right;
    private ImageView iv_nav_right;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_atividade);

        // Every later step reads getTipoAtividade() or sets fields on this object, so the extra
        // must be present and carry a type.
        atividade = (Atividade) getIntent().getSerializableExtra("atividade");

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locking it closed stops the user swiping the drawer open. The option buttons still open
        // it with openDrawer, because the lock does not block programmatic calls.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        bt_criar_nav_right = (TextView) findViewById(R.id.bt_criar_nav_right);
        bt_cancel_nav_right = (TextView) findViewById(R.id.bt_cancel_nav_right);

        descricao_nav_right = (TextView) findViewById(R.id.descricao_nav_right);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);

        // Exactly one setup method runs, chosen by activity type. For a type outside these five,
        // no option group is made visible and no option listener is attached.
        if (atividade.getTipoAtividade().equals(TipoAtividade.KARAOKE)){
            setupAtividadeKaraoke();
        } else if (atividade.getTipoAtividade().equals(TipoAtividade.ROTINA)){
            setupAtividadeRotina();
        } else if (atividade.getTipoAtividade().equals(TipoAtividade.SEQUENCIA)){
            setupAtividadeSequencia();
        } else if (atividade.getTipoAtividade().equals(TipoAtividade.ASSOCIATIVA)){
            setupAtividadeAssociativa();
        }else if (atividade.getTipoAtividade().equals(TipoAtividade.CINEMA)){
            setupAtividadeCinema();
        }

        bt_criar_nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tipoResposta is set here only by the option buttons, so pressing create before
                // choosing an option shows the toast and saves nothing, unless the intent already
                // carried a tipoResposta.
                if(atividade.getTipoAtividade() != null  && atividade.getTipoResposta() != null) {
                    AtividadeDAO atividadeDAO = new AtividadeDAO(getContext());
                    atividadeDAO.salvar(atividade);
                    // Replaces the in-memory object with the one getAtividadeFromBD returns, so
                    // the next screen receives what was read back rather than the object that was
                    // just saved.
                    atividade = getAtividadeFromBD();
                    Intent intent = new Intent(getContext(), CriarAtividadeActivity.class);
                    intent.putExtra("atividade", atividade);
                    startActivity(intent);
                    // Finishing removes this picker from the back stack, so going back from the
                    // editor skips it.
                    finish();
                }else{
                    Toast.makeText(getContext(),R.string.toast_no_atividade_add, Toast.LENGTH_LONG).show();
                }
            }
        });
        bt_cancel_nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the drawer; the tipoResposta chosen last stays set on atividade, so
                // a later create still uses it until another option is pressed.
                drawer.closeDrawer(Gravity.END);
                // Restores the Up arrow on the action bar after the drawer toolbar is dismissed.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        });
    }

    /**
     * Loads the activities of the same game (atividade.getIdJogo()), reverses the list, and
     * returns its first element. That element is the last one in the order the service returned.
     */
    private Atividade getAtividadeFromBD(){
        try {
            atividades = AtividadeService.getAtividades(getContext(),atividade.getIdJogo());
            Collections.reverse(atividades);
        } catch (IOException e) {
            // On IOException the stack trace is printed and the method continues with whatever
            // atividades already holds.
            e.printStackTrace();
        }
        // get(0) throws IndexOutOfBoundsException on an empty list, so the game must have at least
        // one stored activity.
        return atividades.get(0);
    }


    /**
     * All five setup methods follow the same pattern. Each one reveals its option group, sets the
     * toolbar title and colour, and tints the drawer's create button. Then it attaches listeners
     * that open the drawer, set a TipoResposta, retitle the drawer toolbar, and load that option's
     * illustration and description.
     */
    private void setupAtividadeKaraoke(){
        LinearLayout ll_karaoke = (LinearLayout) findViewById(R.id.ll_karaoke);
        ll_karaoke.setVisibility(View.VISIBLE);
        setUpToolBarWithColor(getString(R.string.tab_karaoke),R.color.card_karaoke);
        // Karaoke tints the create button with R.color.orange rather than its card colour; cinema
        // does the same.
        bt_criar_nav_right.setTextColor(ContextCompat.getColor(getContext(),R.color.orange));


        Button bt_audio = (Button)findViewById(R.id.bt_audio);
        bt_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                // Karaoke offers two answer types: AUDIO here and IMAGEM_AUDIO below.
                atividade.setTipoResposta(TipoResposta.AUDIO);
                setUpToolBarDrawer(getString(R.string.karaoke), getString(R.string.audio), R.color.card_karaoke);
                // Picasso loads the drawable resource into the drawer image, replacing whatever an
                // earlier option put there.
                Picasso.with(getContext())
                        .load(R.drawable.nav_karaoke_audio)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_karaoke_audio);
            }
        });
        Button bt_audio_image = (Button)findViewById(R.id.bt_audio_image);
        bt_audio_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                atividade.setTipoResposta(TipoResposta.IMAGEM_AUDIO);
                setUpToolBarDrawer(getString(R.string.karaoke), getString(R.string.audio_img),R.color.card_karaoke);
                Picasso.with(getContext())
                        .load(R.drawable.nav_karaoke_audio_2)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_karaoke_audio_img);
            }
        });
    }

    /**
     * Rotina has a single option, which maps to TipoResposta.ROTINA.
     */
    private void setupAtividadeRotina(){
        LinearLayout ll_rotina= (LinearLayout)findViewById(R.id.ll_rotina);
        ll_rotina.setVisibility(View.VISIBLE);
        setUpToolBarWithColor(getString(R.string.tab_rotina),R.color.card_rotina);
        bt_criar_nav_right.setTextColor(ContextCompat.getColor(getContext(),R.color.card_rotina));


        Button bt_rotina = (Button)findViewById(R.id.bt_rotina);
        bt_rotina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                atividade.setTipoResposta(TipoResposta.ROTINA);
                // The same string is used as both parts of the drawer toolbar, because the option
                // has no sub-variant.
                setUpToolBarDrawer(getString(R.string.rotina), getString(R.string.rotina), R.color.card_rotina);
                Picasso.with(getContext())
                        .load(R.drawable.nav_rotina)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_rotina);
            }
        });
    }

    /**
     * Sequencia has a single option, which maps to TipoResposta.SEQUENCIA.
     */
    private void setupAtividadeSequencia(){
        LinearLayout ll_sequencia= (LinearLayout)findViewById(R.id.ll_sequencia);
        ll_sequencia.setVisibility(View.VISIBLE);
        setUpToolBarWithColor(getString(R.string.tab_sequencia),R.color.card_sequencia);
        bt_criar_nav_right.setTextColor(ContextCompat.getColor(getContext(),R.color.card_sequencia));

        Button bt_sequencia = (Button)findViewById(R.id.bt_sequencia);
        bt_sequencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                atividade.setTipoResposta(TipoResposta.SEQUENCIA);
                setUpToolBarDrawer(getString(R.string.sequencia), getString(R.string.sequencia),R.color.card_sequencia);
                Picasso.with(getContext())
                        .load(R.drawable.nav_sequencia)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_sequencia);
            }
        });
    }

    /**
     * Cinema has a single option, which maps to TipoResposta.VIDEO.
     */
    private void setupAtividadeCinema(){
        LinearLayout ll_cinema = (LinearLayout)findViewById(R.id.ll_cinema);
        ll_cinema.setVisibility(View.VISIBLE);
        setUpToolBarWithColor(getString(R.string.tab_cinema),R.color.card_cinema);
        bt_criar_nav_right.setTextColor(ContextCompat.getColor(getContext(),R.color.orange));

        Button bt_cinema = (Button)findViewById(R.id.bt_cinema);
        bt_cinema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                atividade.setTipoResposta(TipoResposta.VIDEO);
                setUpToolBarDrawer(getString(R.string.cinema), getString(R.string.cinema),R.color.card_cinema);
                Picasso.with(getContext())
                        .load(R.drawable.nav_cinema)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_cinema);
            }
        });
    }

    /**
     * Associativa has seven options: one textual, three multiple-choice and three single-choice.
     * The last two groups each cover image-image, image-text and text-text. Each sets its own
     * TipoResposta, drawable and description.
     */
    private void setupAtividadeAssociativa(){
        LinearLayout ll_associativa = (LinearLayout)findViewById(R.id.ll_associativa);
        ll_associativa.setVisibility(View.VISIBLE);
        setUpToolBarWithColor(getString(R.string.tab_associativa),R.color.card_associativa);
        bt_criar_nav_right.setTextColor(ContextCompat.getColor(getContext(),R.color.card_associativa));

        Button bt_textual = (Button)findViewById(R.id.bt_textual);
        bt_textual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                atividade.setTipoResposta(TipoResposta.TEXTUAL);
                // The textual option reuses the img_txt string as its subtitle.
                setUpToolBarDrawer(getString(R.string.textual), getString(R.string.img_txt),R.color.card_associativa);
                Picasso.with(getContext())
                        .load(R.drawable.nav_a_textual)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_associativa_textual);
            }
        });

        Button bt_a_img_img = (Button)findViewById(R.id.bt_a_img_img);
        bt_a_img_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                // In each multiple-choice or single-choice option, the enum suffix (IMG_IMG,
                // IMG_TXT, TXT_TXT) matches the subtitle string and drawable it loads.
                atividade.setTipoResposta(TipoResposta.MULTIPLA_ESCOLHA_IMG_IMG);
                setUpToolBarDrawer(getString(R.string.multipla_escolha), getString(R.string.img_img),R.color.card_associativa);
                Picasso.with(getContext())
                        .load(R.drawable.nav_a_mult_img_img)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_associativa_mult_img_img);
            }
        });

        Button bt_a_img_txt = (Button)findViewById(R.id.bt_a_img_txt);
        bt_a_img_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                atividade.setTipoResposta(TipoResposta.MULTIPLA_ESCOLHA_IMG_TXT);
                setUpToolBarDrawer(getString(R.string.multipla_escolha), getString(R.string.img_txt),R.color.card_associativa);
                Picasso.with(getContext())
                        .load(R.drawable.nav_a_mult_img_txt)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_associativa_mult_img_txt);
            }
        });

        Button bt_a_txt_txt = (Button)findViewById(R.id.bt_a_txt_txt);
        bt_a_txt_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                atividade.setTipoResposta(TipoResposta.MULTIPLA_ESCOLHA_TXT_TXT);
                setUpToolBarDrawer(getString(R.string.multipla_escolha), getString(R.string.txt_txt),R.color.card_associativa);
                Picasso.with(getContext())
                        .load(R.drawable.nav_a_mult_txt_txt)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_associativa_mult_txt_txt);
            }
        });

        Button bt_unica_img_img = (Button)findViewById(R.id.bt_unica_img_img);
        bt_unica_img_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                atividade.setTipoResposta(TipoResposta.ESCOLHA_UNICA_IMG_IMG);
                setUpToolBarDrawer(getString(R.string.escolha_unica), getString(R.string.img_img),R.color.card_associativa);
                Picasso.with(getContext())
                        .load(R.drawable.nav_a_unica_img_img)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_associativa_unica_img_img);
            }
        });

        Button bt_unica_img_txt = (Button)findViewById(R.id.bt_unica_img_txt);
        bt_unica_img_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                atividade.setTipoResposta(TipoResposta.ESCOLHA_UNICA_IMG_TXT);
                setUpToolBarDrawer(getString(R.string.escolha_unica), getString(R.string.img_txt),R.color.card_associativa);
                Picasso.with(getContext())
                        .load(R.drawable.nav_a_unica_img_txt)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_associativa_unica_img_txt);
            }
        });

        Button bt_unica_txt_txt = (Button)findViewById(R.id.bt_unica_txt_txt);
        bt_unica_txt_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
                atividade.setTipoResposta(TipoResposta.ESCOLHA_UNICA_TXT_TXT);
                setUpToolBarDrawer(getString(R.string.escolha_unica), getString(R.string.txt_txt),R.color.card_associativa);
                Picasso.with(getContext())
                        .load(R.drawable.nav_a_unica_txt_txt)
                        .into(iv_nav_right);
                descricao_nav_right.setText(R.string.description_associativa_unica_txt_txt);
            }
        });

    }


}
