/*
 * Contract for storable entities: their numeric id is read and assigned through these two methods.
 */
package elrevik.learn.infraestrutura.dominio;

public interface EntidadePersistivel {

    void setId(long id);
    long getId();
}
