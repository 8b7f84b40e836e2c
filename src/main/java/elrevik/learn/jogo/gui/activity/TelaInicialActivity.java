/*
 * Runs a game's question screen: onCreate pulls the card colours, persona, profile and game from
 * Sessao, builds a greeting overlay, limits the game's activities, and either shows an error
 * fragment when the game has none or sets up the question text, board colours and
 * BarraMenuFragment and loads question 0. Each question's alternatives are fetched, split into two
 * interaction boxes and handed to a FragmentMountActivity. The Comunicador callbacks move between
 * questions, restart the current one and toggle the restart panel, with questaoAtual tracking the
 * question on screen.
 */
package elrevik.learn.jogo.gui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.alternativa.dominio.TipoCaixaInteracao;
import elrevik.learn.alternativa.negocio.AlternativaService;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.gui.activity.BaseActivity;
import elrevik.learn.infraestrutura.gui.fragment.Fragment404;
import elrevik.learn.infraestrutura.gui.fragment.FragmentMountActivity;
import elrevik.learn.jogo.dominio.CardColor;
import elrevik.learn.jogo.dominio.Jogo;
import elrevik.learn.jogo.dominio.Persona;
import elrevik.learn.jogo.dominio.Sessao;
import elrevik.learn.jogo.gui.fragment.jogar.BarraMenuFragment;
import elrevik.learn.jogo.util.Comunicador;
import elrevik.learn.perfil.dominio.Perfil;

public class TelaInicialActivity extends BaseActivity implements Animation.AnimationListener, Comunicador{

	private Animation animFadein;

	private LinearLayout layout_feedback,painel_hide_barra_menu,painel_hide_atividade ;
	private RelativeLayout painel_reiniciar_atividade,borda,quadro;

	private Persona personagem;
	private CardColor cenario;
	private Perfil jogador;
	private Jogo jogo;
	private List<Atividade> atividades;

	private TextView txvPergunta;

	private BarraMenuFragment barraMenuFragment;
	private FragmentManager fm  = getSupportFragmentManager();

	private List<Alternativa> alternativas;
	/**
	 * The same two lists are handed to every Atividade that taskPreview builds and are cleared and
	 * refilled on each call.
	 */
	private List<Alternativa> alternativas_CX1 = new ArrayList<Alternativa>();
	private List<Alternativa> alternativas_CX2 = new ArrayList<Alternativa>();

	/**
	 * Index in atividades of the question on screen; avancar and voltar set it and
	 * reiniciarAtividade reloads from it.
	 */
	private int questaoAtual;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tela_inicial);

		animFadein = AnimationUtils.loadAnimation(getActivity(),R.anim.fade_in);
		animFadein.setAnimationListener(this);

		// Must run before setupTelaInicial and the rest of onCreate, which read the session fields
		// it fills.
		getObjectsSessao();
		setupTelaInicial();

		atividades = getAtividadesJogo();
		// This test uses the game's full list, not the limited one; a game with no activities
		// shows Fragment404 with the erro_without_exercise message in the overlay container.
		if(jogo.getAtividades().size() == 0) {
			Bundle bundle = new Bundle();
			bundle.putString("oops", getString(R.string.erro_without_exercise));

			Fragment404 fragment404 = new Fragment404();
			fragment404.setArguments(bundle);
			replaceFragment(fragment404);
		} else {
			clickOnBarraAndAtividade();
			setupPergunta();

			borda =(RelativeLayout) findViewById(R.id.tela_borda_atividade);
			quadro =(RelativeLayout) findViewById(R.id.tela_quadro_atividade);

			borda.setBackgroundResource(cenario.getColorBorda());			
			quadro.setBackgroundResource(cenario.getColorQuadro());

			barraMenuFragment  	= (BarraMenuFragment) fm.findFragmentById(R.id.fragmentBarraMenu);
			// Numbers the bar by the limited list, e.g. 15 activities without a licence give 10.
			barraMenuFragment.enumerarQuestoes(atividades.size());
			barraMenuFragment.setPersonagens(personagem);
			barraMenuFragment.setJogo(jogo);
			barraMenuFragment.setPerfil(jogador);
			barraMenuFragment.setCenario(cenario);
			barraMenuFragment.setAtividade(atividades);

			// Question 0 is shown first, matching the text set by setupPergunta.
			visualizarAlternativas(taskPreview(0));
			questaoAtual = 0;
		}
	}

	/**
	 * Returns the game's list unchanged unless neither mLicencaPromocional nor mIsPremium is set
	 * and it has 10 or more items, in which case only the first 10 are kept: 15 give 10, 7 stay 7,
	 * and a premium user keeps all 15.
	 */
	private List<Atividade> getAtividadesJogo(){
		List<Atividade> atividades = jogo.getAtividades();
		if(atividades!=null && atividades.size()>0){
			List<Atividade> atividades_limitada = new ArrayList<Atividade>();
			//se não tiver licença premium, bloqueia as questões a partir da décima
			if(!Prefs.getBoolean(getContext(), "mLicencaPromocional") && !Prefs.getBoolean(getContext(), "mIsPremium")){
				if(atividades.size()>=10){
					for (int i = 0; i < 10; i++) {
						atividades_limitada.add(atividades.get(i));
					}
					atividades = atividades_limitada;
				}
			}
		}
		return atividades;
	}

	private void replaceFragment(Fragment fragment){
		fm.beginTransaction().replace(R.id.tela_inicial_container, fragment, "TAG").commit();
	}

	/**
	 * Two panels swap: tapping either hides it and shows the other.
	 */
	private void clickOnBarraAndAtividade() {

		painel_hide_barra_menu = (LinearLayout)findViewById(R.id.painel_hide_barra_menu);
		painel_hide_atividade = (LinearLayout)findViewById(R.id.painel_hide_atividade);

		painel_hide_barra_menu.setBackgroundResource(cenario.getColorQuadro());

		painel_hide_barra_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				painel_hide_barra_menu.setVisibility(View.GONE);
				painel_hide_atividade.setVisibility(View.VISIBLE);
			}
		});

		painel_hide_atividade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				painel_hide_barra_menu.setVisibility(View.VISIBLE);
				painel_hide_atividade.setVisibility(View.GONE);
			}
		});
	}


	private void getObjectsSessao(){
		cenario  = Sessao.getCardColor();
		personagem = Sessao.getPersona();
		jogador 	 	= Sessao.getPerfil();
		jogo 			= Sessao.getJogo();
	}

	private void setupPergunta(){

		txvPergunta 	= (TextView) findViewById(R.id.txvPergunta);
		txvPergunta.setText(atividades.get(0).getPergunta());

		// Dark board colours get white text and white or grey ones get black; any other colour
		// keeps the layout's text colour.
		if(cenario.getColorQuadro() == R.color.color_grafite || 
				cenario.getColorQuadro() == R.color.color_verde   || 
				cenario.getColorQuadro() == R.color.color_azul_dark){
			txvPergunta.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		} else if(cenario.getColorQuadro() == R.color.color_branco || cenario.getColorQuadro() == R.color.color_cinza){
			txvPergunta.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
		}
	}

	/**
	 * Fills the greeting overlay with the persona image, the player and persona names in the Chewy
	 * asset font and a fade-in; tapping the overlay hides it.
	 */
	private void setupTelaInicial(){

		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Chewy.ttf");

		ImageView img_persona = (ImageView) findViewById(R.id.imgPersonagem);
		img_persona.setImageResource(personagem.getPersonagem());

		TextView nome_jogador = (TextView) findViewById(R.id.txvNomeJogador);
		nome_jogador.setText(jogador.getNome());
		nome_jogador.setTypeface(font);

		TextView nome_persona = (TextView) findViewById(R.id.txvNomePersona);
		nome_persona.setText(personagem.getNome());
		nome_persona.setTypeface(font);

		TextView top_1    = (TextView) findViewById(R.id.txvTop1);
		TextView top_2    = (TextView) findViewById(R.id.txvTop2);
		TextView down_1   = (TextView) findViewById(R.id.txvDown1);

		top_1.setTypeface(font);
		top_2.setTypeface(font);
		down_1.setTypeface(font);

		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutSaudacao);
		layout.setAnimation(animFadein);

		final RelativeLayout tela_inicial = (RelativeLayout) findViewById(R.id.tela_inicial_container);
		tela_inicial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tela_inicial.setVisibility(View.GONE);
				// Feito isso se não tiver questões sair da tela inicial.
				if (jogo.getAtividades().size() == 0) {
					finish();
				}
			}
		});
	}

	/**
	 * The fragment gets the question, persona and colours as serializable arguments; it is swapped
	 * in only when the current layout contains the fragmentAlternativas view.
	 */
	private void visualizarAlternativas(Atividade atividade){

		FragmentMountActivity fragmentPreview 	= new FragmentMountActivity();
		Bundle bundle = new Bundle();
		bundle.putSerializable("atividade", atividade);
		bundle.putSerializable("persona", personagem);
		bundle.putSerializable("cenario", cenario);

		fragmentPreview.setArguments(bundle);

		View layoutAtividade =  findViewById(R.id.fragmentAlternativas); // fragmentAlternativas
		if (layoutAtividade != null){
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragmentAlternativas, fragmentPreview);
			ft.commit();
		}
	}

	/**
	 * Loads the alternatives of the question at idxQuestao, puts those of CAIXA_INTERACAO_1 in the
	 * first box and every other type in the second, and returns a new Atividade carrying only the
	 * id, both boxes and the answer type. With 5 alternatives of which 2 are box 1, CX1 gets 2 and
	 * CX2 gets 3.
	 */
	private Atividade taskPreview(int idxQuestao){

		alternativas_CX1.clear();
		alternativas_CX2.clear();

		try {
			alternativas = AlternativaService.getAlternativas(this.getApplicationContext(), atividades.get(idxQuestao).getId());
		} catch (IOException e) {
			e.printStackTrace();
			// A failed load shows no cards, rather than crashing or keeping the previous question's.
			alternativas = new ArrayList<Alternativa>();
		}

		for (int i = 0; i < alternativas.size(); i++) {
			if(alternativas.get(i).getTipoCaixaInteracao().equals(TipoCaixaInteracao.CAIXA_INTERACAO_1))
				alternativas_CX1.add(alternativas.get(i));
			else
				alternativas_CX2.add(alternativas.get(i));
		}

		Atividade atividade = new Atividade();
		atividade.setId(atividades.get(idxQuestao).getId());
		atividade.setAlternativas_CX1(alternativas_CX1);
		atividade.setAlternativas_CX2(alternativas_CX2);
		atividade.setTipoResposta(atividades.get(idxQuestao).getTipoResposta());
		return atividade;
	}

	/**************  CALLBACKS *****************/

	@Override
	public void onAnimationStart(Animation animation) {}
	@Override
	public void onAnimationEnd(Animation animation) {}
	@Override
	public void onAnimationRepeat(Animation animation) {}

	/**
	 * With status true, hides the bar, shows the restart panel and binds its button to restart
	 * question idx through barraMenuFragment; each call sets a new listener, so the latest idx
	 * wins. With false, the bar returns and the restart panel hides.
	 */
	@Override
	public void evento(boolean status, final Integer idx) {

		painel_reiniciar_atividade = (RelativeLayout) findViewById(R.id.painel_reiniciar_atividade);
		ImageButton btnRefazerAtividade = (ImageButton) findViewById(R.id.btnRefazerAtividade); //refresh

		if(status){
			painel_hide_barra_menu.setVisibility(View.GONE);
			painel_reiniciar_atividade.setVisibility(View.VISIBLE);

			btnRefazerAtividade.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					barraMenuFragment.reiniciar(idx);
					painel_hide_barra_menu.setVisibility(View.GONE);
					painel_reiniciar_atividade.setVisibility(View.GONE);
				}
			});
		} else{
			painel_hide_barra_menu.setVisibility(View.VISIBLE);
			painel_reiniciar_atividade.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads the question at questaoAtual; the idxQuestao argument is not read. Any exception is
	 * caught and printed.
	 */
	@Override
	public void reiniciarAtividade(Integer idxQuestao) {
		try{
			painel_hide_barra_menu.setVisibility(View.VISIBLE);
			painel_hide_atividade.setVisibility(View.GONE);
			txvPergunta.setText(atividades.get(questaoAtual).getPergunta());
			visualizarAlternativas(taskPreview(questaoAtual));
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the question at idxQuestao; questaoAtual changes only after the load finished, so an
	 * out-of-range index is caught and printed and leaves it untouched.
	 */
	@Override
	public void avancar(Integer idxQuestao) {
		try{
			painel_hide_barra_menu.setVisibility(View.VISIBLE);
			painel_hide_atividade.setVisibility(View.GONE);
			txvPergunta.setText(atividades.get(idxQuestao).getPergunta());
			visualizarAlternativas(taskPreview(idxQuestao));
			questaoAtual = idxQuestao;
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as avancar, for moving back.
	 */
	@Override
	public void voltar(Integer idxQuestao) {
		try{
			painel_hide_barra_menu.setVisibility(View.VISIBLE);
			painel_hide_atividade.setVisibility(View.GONE);
			txvPergunta.setText(atividades.get(idxQuestao).getPergunta());
			visualizarAlternativas(taskPreview(idxQuestao));
			questaoAtual = idxQuestao;
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
