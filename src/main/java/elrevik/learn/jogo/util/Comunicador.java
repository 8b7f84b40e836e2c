/*
 * Callbacks that each take idJogoClicado; evento also passes a boolean vitoria flag.
 */
package elrevik.learn.jogo.util;

public interface Comunicador {
	public void evento(boolean vitoria, Integer idJogoClicado);
	public void voltar(Integer idJogoClicado);
	public void avancar(Integer idJogoClicado);	
	public void reiniciarAtividade(Integer idJogoClicado);


}
