/*
 * Lists the diagnosis categories a profile can hold, each constant carrying a readable Portuguese
 * label that getDiagnostico returns.
 */
package elrevik.learn.perfil.dominio;

import java.io.Serializable;

public enum Diagnostico implements Serializable{

    TDAH("TDAH"),
    SINDROME_DE_DOWN("Síndrome de Down"),
    SINDROME_DE_ASPERGER("Síndrome de Asperger"),
    AUTISMO_GRAU_BAIXO("Autismo Grau Baixo"),
    AUTISMO_GRAU_ALTO("Autismo Grau Alto Funcionamento"),
    AUTISMO_BAIXO("Autismo baixo"),
    AUTISMO_MODERADO("Autismo moderado"),
    AUTISMO_SEVERO("Autismo severo"),
    DEFICIT_ATENCAO("Déficit de atenção"),
    OUTRO("Outro");

    private String diagnostico;

    Diagnostico(String diagnostico) {
        this.diagnostico = diagnostico;
    }

    public String getDiagnostico() {
        return diagnostico;
    }

    /**
     * Replaces the label on the constant itself; each constant is one shared instance, so every
     * holder of it sees the new text.
     */
    public void setDiagnostico(String diagnostico) {
        this.diagnostico = diagnostico;
    }
}
