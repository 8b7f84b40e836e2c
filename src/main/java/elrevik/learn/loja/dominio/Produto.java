/*
 * Serializable product record: an id read and set through EntidadePersistivel, the sku string and
 * a name and description, all plain fields with no checks, so any may be null; Compra holds one of
 * these as the bought item.
 */
package elrevik.learn.loja.dominio;

import java.io.Serializable;

import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;

public class Produto implements Serializable, EntidadePersistivel {

    private long id;
    private String sku;
    private String nomeProduto;
    private String descricaoProduto;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public String getDescricaoProduto() {
        return descricaoProduto;
    }

    public void setDescricaoProduto(String descricaoProduto) {
        this.descricaoProduto = descricaoProduto;
    }
}
