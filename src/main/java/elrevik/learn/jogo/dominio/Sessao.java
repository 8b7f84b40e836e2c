/*
 * Static holders that carry the chosen card colours, persona, profile and game from earlier
 * screens to the game screen. Each starts null; TelaInicialActivity reads all four in onCreate and
 * dereferences them, so they must be set before it starts.
 */
package elrevik.learn.jogo.dominio;

import elrevik.learn.perfil.dominio.Perfil;

public class Sessao {

	private static CardColor cardColor = null;
	private static Persona persona = null;
	private static Perfil perfil = null;
	private static Jogo jogo = null;
		
	public static CardColor getCardColor() {
		return cardColor;
	}
	public static void setCardColor(CardColor cardColor) {
		Sessao.cardColor = cardColor;
	}
	public static Jogo getJogo() {
		return Sessao.jogo;
	}
	public static void setJogo(Jogo jogo) {
		Sessao.jogo = jogo;
	}
	public static Perfil getPerfil() {
		return perfil;
	}
	public static void setPerfil(Perfil perfil) {
		Sessao.perfil = perfil;
	}
	public static Persona getPersona() {
		return persona;
	}
	public static void setPersona(Persona persona) {
		Sessao.persona = persona;
	}
}
