/*
 * Serializable purchase record with no checks on any field: an id read and set through
 * EntidadePersistivel, a reference to the bought Produto, the payload text sent with the purchase,
 * and dataHora kept as a string in whatever format the caller writes.
 */
package elrevik.learn.loja.dominio;

import java.io.Serializable;

import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;

/**
 * A purchase confirmed by the billing service: the product, the payload sent with it and when.
 */
public class Compra implements Serializable, EntidadePersistivel {

    private long id;
    private Produto produto;
    private String payload;
    private String dataHora;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getDataHora() {
        return dataHora;
    }

    public void setDataHora(String dataHora) {
        this.dataHora = dataHora;
    }
}
