/*
 * Serializable pair of colours for a game card, the board and its border, with a persistence id;
 * TelaInicialActivity passes both ints to setBackgroundResource, so they hold resource ids, and
 * sends the object in a Bundle.
 */
package elrevik.learn.jogo.dominio;

import java.io.Serializable;

import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;

public class CardColor implements Serializable,EntidadePersistivel{
	
	private static final long serialVersionUID = -7755833307086113257L;

	private long id;
	private int colorQuadro;
	private int colorBorda;
	
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	public CardColor() {
	}

	public int getColorQuadro() {
		return colorQuadro;
	}

	public void setColorQuadro(int colorQuadro) {
		this.colorQuadro = colorQuadro;
	}

	public int getColorBorda() {
		return colorBorda;
	}

	public void setColorBorda(int colorBorda) {
		this.colorBorda = colorBorda;
	}
	

}
