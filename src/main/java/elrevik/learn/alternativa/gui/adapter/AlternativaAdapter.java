package elrevik.learn.alternativa.gui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import elrevik.learn.R;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.dominio.TipoLayout;
import elrevik.learn.atividade.dominio.TipoResposta;

/**
 * Creates one holder per visible card, and onBindViewHolder resets and fills it for each position
 * it shows.
 */
public class AlternativaAdapter extends
		RecyclerView.Adapter<AlternativaAdapter.AlternativasViewHolder> {

	protected static final String TAG = "CanGameLearn";

	/**
	 * Kept by reference, so getItemCount follows changes the caller makes; the caller must still
	 * notify the adapter for cards to redraw.
	 */
	private List<Alternativa> itemsAlternativa;
	private Context mContext;
	private AlternativaOnLongClickListener alternativaOnLongClickListener;
	private AlternativaOnClickListener alternativaOnClickListener;
	/**
	 * Its activity type (and for karaoke its response type) picks the branch in onBindViewHolder,
	 * so it and its type must be non-null.
	 */
	private Atividade atividade;

	/**
	 * Finds each view once per inflated card so binding doesn't search again. The layout has two
	 * cards: cardView for a picture or icon with a caption, and cardView2 for text only.
	 */
	public static class AlternativasViewHolder extends RecyclerView.ViewHolder {

		public View v;
		/**
		 * imgCardAlternativa shows a picture from a file or resource; img_card_alternativa_midia
		 * shows the audio or movie icon.
		 */
		public ImageView imgCardAlternativa;
		public ImageView img_card_alternativa_midia;
		public TextView legenda;
		public TextView texto;
		public CardView cardView;
		public CardView cardView2;

		public AlternativasViewHolder(View cView) {
			super(cView);
			this.v = cView;
			imgCardAlternativa = (ImageView) itemView
					.findViewById(R.id.img_card_alternativa);
			img_card_alternativa_midia = (ImageView) itemView
					.findViewById(R.id.img_card_alternativa_midia);
			legenda = (TextView) itemView
					.findViewById(R.id.tv_card_alternativa);
			texto = (TextView) itemView.findViewById(R.id.tv_card_alternativa2);
			cardView = (CardView) itemView
					.findViewById(R.id.card_view_alternativa);
			cardView2 = (CardView) itemView
					.findViewById(R.id.card_view_alternativa2);
		}

	}

	public AlternativaAdapter(
			Context context,
			Atividade atividade,
			List<Alternativa> itemsAlternativa,
			AlternativaOnLongClickListener alternativaOnLongClickListener,
			AlternativaOnClickListener alternativaOnClickListener) {
		this.itemsAlternativa = itemsAlternativa;
		this.mContext = context;
		this.alternativaOnLongClickListener = alternativaOnLongClickListener;
		this.alternativaOnClickListener = alternativaOnClickListener;
		this.atividade = atividade;
	}

	@Override
	public int getItemCount() {
		return itemsAlternativa.size();
	}

	/**
	 * The int argument is the view type RecyclerView passes, not a position. getItemViewType isn't
	 * overridden, so every card inflates the same layout. attachToRoot is false because
	 * RecyclerView adds the view itself.
	 */
	@Override
	public AlternativasViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int position) {
		View itemView;

		itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.adapter_alternativa_associativa, viewGroup, false);

		AlternativasViewHolder viewHolder = new AlternativasViewHolder(itemView);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final AlternativasViewHolder itemHolder,
			final int position) {

		Alternativa alternativa = itemsAlternativa.get(position);
		// A recycled holder may come from another kind of item, so it starts again from the
		// layout's state: the media card shown with its caption, the text card hidden, no pictures.
		itemHolder.cardView.setVisibility(View.VISIBLE);
		itemHolder.cardView2.setVisibility(View.GONE);
		itemHolder.legenda.setVisibility(View.VISIBLE);
		itemHolder.imgCardAlternativa.setImageDrawable(null);
		itemHolder.img_card_alternativa_midia.setImageDrawable(null);
		// If the activity type matches none of the branches, the card keeps the reset state above:
		// media card shown with its caption and no picture.
		if (atividade.getTipoAtividade().equals(TipoAtividade.ASSOCIATIVA)) {
			// A TEXTO marker means conteudo is the text itself, so the plain text card replaces
			// the media card.
			if (alternativa.getLegendaConteudo().equals(
					TipoLayout.TEXTO.toString())) {
				itemHolder.cardView.setVisibility(View.GONE);
				itemHolder.cardView2.setVisibility(View.VISIBLE);
				itemHolder.texto.setText(alternativa.getConteudo());
				itemHolder.texto.setTextColor(ContextCompat.getColor(mContext,
						R.color.card_associativa));
			} else {
				// Any other marker is taken as a caption, with conteudo a path to an image file.
				Picasso.with(mContext)
						.load(new File(alternativa.getConteudo()))
						.into(itemHolder.imgCardAlternativa);
				// Captions that are empty or only blanks, such as "   ", hide the caption view
				// instead of showing an empty line.
				if (alternativa.getLegendaConteudo() != null
						&& (alternativa.getLegendaConteudo().trim().length() != 0)) {
					itemHolder.legenda
							.setText(alternativa.getLegendaConteudo());
				} else {
					itemHolder.legenda.setVisibility(View.GONE);
				}
			}

		} else if (atividade.getTipoAtividade().equals(TipoAtividade.CINEMA)) {
			// In cinema activities every alternative shows the movie icon whatever its content, so
			// cards differ only by position.
			Picasso.with(mContext).load(R.drawable.ic_movie_white_48dp)
					.into(itemHolder.img_card_alternativa_midia);
			itemHolder.cardView.setBackgroundResource(R.color.card_cinema);
			itemHolder.legenda.setVisibility(View.GONE);
		} else if (atividade.getTipoAtividade().equals(TipoAtividade.KARAOKE)) {
			// Karaoke with IMAGEM_AUDIO answers mixes pictures and audio: an IMAGEM marker shows
			// the picture file, and any other marker shows the audio icon.
			if (atividade.getTipoResposta().equals(TipoResposta.IMAGEM_AUDIO)) {
				if (alternativa.getLegendaConteudo().equals(
						TipoLayout.IMAGEM.toString())) {
					Picasso.with(mContext)
							.load(new File(alternativa.getConteudo()))
							.into(itemHolder.imgCardAlternativa);
				} else {
					Picasso.with(mContext)
							.load(R.drawable.ic_audiotrack_white_48dp)
							.into(itemHolder.img_card_alternativa_midia);
					itemHolder.cardView
							.setBackgroundResource(R.color.card_karaoke);
				}
				itemHolder.legenda.setVisibility(View.GONE);
			} else {
				Picasso.with(mContext)
						.load(R.drawable.ic_audiotrack_white_48dp)
						.into(itemHolder.img_card_alternativa_midia);
				itemHolder.cardView.setBackgroundResource(R.color.card_karaoke);
				itemHolder.legenda.setVisibility(View.GONE);
			}
		} else if (atividade.getTipoAtividade().equals(TipoAtividade.ROTINA)) {
			// Routine cards choose by marker: TEXTO shows text, AUDIO and VIDEO show icons, SAMPLE
			// shows a bundled drawable, and anything else is an image file with an optional
			// caption.
			if (alternativa.getLegendaConteudo().equals(
					TipoLayout.TEXTO.toString())) {
				itemHolder.cardView.setVisibility(View.GONE);
				itemHolder.cardView2.setVisibility(View.VISIBLE);
				itemHolder.texto.setText(alternativa.getConteudo());
				itemHolder.texto.setTextColor(ContextCompat.getColor(mContext,
						R.color.card_rotina));
			} else if (alternativa.getLegendaConteudo().equals(
					TipoLayout.AUDIO.toString())) {
				Picasso.with(mContext)
						.load(R.drawable.ic_audiotrack_white_48dp)
						.into(itemHolder.img_card_alternativa_midia);
				itemHolder.cardView.setBackgroundResource(R.color.card_rotina);
				itemHolder.legenda.setVisibility(View.GONE);
			} else if (alternativa.getLegendaConteudo().equals(
					TipoLayout.VIDEO.toString())) {
				Picasso.with(mContext).load(R.drawable.ic_movie_white_48dp)
						.into(itemHolder.img_card_alternativa_midia);
				itemHolder.cardView.setBackgroundResource(R.color.card_rotina);
				itemHolder.legenda.setVisibility(View.GONE);
			} else if (alternativa.getLegendaConteudo().equals(
					TipoLayout.SAMPLE.toString())) {
				// For SAMPLE, conteudo must be a drawable resource id written as a decimal number;
				// any other text makes parseInt throw NumberFormatException.
				Picasso.with(mContext)
						.load(Integer.parseInt(alternativa.getConteudo()))
						.into(itemHolder.imgCardAlternativa);
				itemHolder.legenda.setVisibility(View.GONE);
			} else {
				Picasso.with(mContext)
						.load(new File(alternativa.getConteudo()))
						.into(itemHolder.imgCardAlternativa);
				if (alternativa.getLegendaConteudo() != null
						&& (alternativa.getLegendaConteudo().trim().length() != 0)) {
					itemHolder.legenda
							.setText(alternativa.getLegendaConteudo());
				} else {
					itemHolder.legenda.setVisibility(View.GONE);
				}
			}
		} else if (atividade.getTipoAtividade().equals(TipoAtividade.SEQUENCIA)) {
			// Sequence cards follow the routine rules except SAMPLE, which has no branch here and
			// so is loaded as a file path.
			if (alternativa.getLegendaConteudo().equals(
					TipoLayout.TEXTO.toString())) {
				itemHolder.cardView.setVisibility(View.GONE);
				itemHolder.cardView2.setVisibility(View.VISIBLE);
				itemHolder.texto.setText(alternativa.getConteudo());
				itemHolder.texto.setTextColor(ContextCompat.getColor(mContext,
						R.color.card_sequencia));
			} else if (alternativa.getLegendaConteudo().equals(
					TipoLayout.AUDIO.toString())) {
				Picasso.with(mContext)
						.load(R.drawable.ic_audiotrack_white_48dp)
						.into(itemHolder.img_card_alternativa_midia);
				itemHolder.cardView.setBackgroundResource(R.color.card_sequencia);
				itemHolder.legenda.setVisibility(View.GONE);
			} else if (alternativa.getLegendaConteudo().equals(
					TipoLayout.VIDEO.toString())) {
				Picasso.with(mContext).load(R.drawable.ic_movie_white_48dp)
						.into(itemHolder.img_card_alternativa_midia);
				itemHolder.cardView.setBackgroundResource(R.color.card_sequencia);
				itemHolder.legenda.setVisibility(View.GONE);
			} else {
				Picasso.with(mContext)
						.load(new File(alternativa.getConteudo()))
						.into(itemHolder.imgCardAlternativa);
				if (alternativa.getLegendaConteudo() != null
						&& (alternativa.getLegendaConteudo().trim().length() != 0)) {
					itemHolder.legenda
							.setText(alternativa.getLegendaConteudo());
				} else {
					itemHolder.legenda.setVisibility(View.GONE);
				}
			}
		}

		// Listeners are set again on each bind so they capture the position being shown. The
		// callback gets the index from the last bind, so changes to the list need a notify call
		// for the index to stay right.
		if (alternativaOnLongClickListener != null) {
			itemHolder.itemView
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							alternativaOnLongClickListener
									.onLongClickAlternativa(itemHolder.itemView,
											position);

							// Returning true consumes the long press, so the click listener
							// doesn't also fire for it.
							return true;
						}
					});
		}

		if (alternativaOnClickListener != null) {
			itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alternativaOnClickListener.onClickAlternativa(
							itemHolder.itemView, position);
				}
			});
		}
	}

	/**
	 * Callbacks get the tapped card's view and its adapter position, which the caller uses to
	 * index its own list of alternatives.
	 */
	public interface AlternativaOnClickListener {
		public void onClickAlternativa(View view, int position);
	}

	public interface AlternativaOnLongClickListener {
		public void onLongClickAlternativa(View view, int position);
	}
}
