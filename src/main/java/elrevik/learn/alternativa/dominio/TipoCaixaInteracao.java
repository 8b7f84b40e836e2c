/*
 * Two interaction-box kinds, each with a short code; AlternativaDAO stores the constant name, not
 * this code.
 */
package elrevik.learn.alternativa.dominio;

import java.io.Serializable;

public enum TipoCaixaInteracao implements Serializable {
	
	CAIXA_INTERACAO_1 ("CXI_1"),
	CAIXA_INTERACAO_2 ("CXI_2");
	
	private String tipo;
	
	private TipoCaixaInteracao(String tipoResposta){
		this.tipo = tipoResposta;
	}
	
	public String getTipoCaixaInteracao(){
		return this.tipo;
	}

	/**
	 * Enum constants are single shared objects, so this changes the code for every user of that
	 * constant in the process.
	 */
	public void setTipoCaixaInteracao(String tipoResposta){
		this.tipo = tipoResposta;
	}

}
