package elrevik.learn.loja.dominio;

/**
 * Esta classe representa um Plano de um TipoPlanoProduto
 *
 */
public class Plano  {
	/**
	 * Holds the plan's type. It is null until the setter is called.
	 */
	private TipoPlanoProduto tipoPlanoProduto;
	public TipoPlanoProduto getTipoPlanoProduto() {
		return tipoPlanoProduto;
	}
	public void setTipoPlanoProduto(TipoPlanoProduto tipoPlanoProduto) {
		this.tipoPlanoProduto = tipoPlanoProduto;
	}
}
