package elrevik.learn.loja.dominio;

/**
 * Enum que representa TipoPlanoProduto com seus respectivos valores
 *
 */
public enum TipoPlanoProduto {
	/**
	 * Each constant keeps a fixed name string. Reordering constants changes their ordinal()
	 * values.
	 */
	FREE_VERSION("Free"),
	UNLIMITED_VERSION("Unlimited"),
	PREMIUM_ONE("PremiumOne"), 	
	PROMOTIONAL("Promotional"),
	PERSONAGENS("Personagens"),
	QUADROS("Quadros");
	/**
	 * String que contém o nome do plano.
	 */
	private String descricao;

	/**
	 * Construtor com atribuicao do nome parametrizada.
	 * 
	 * @param nome
	 * 			nome para ser atribuido ao valor do plano 
	 */
	private TipoPlanoProduto(String nome) {
		this.descricao = nome;
	}
}
