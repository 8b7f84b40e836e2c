/*
 * Serializable profile record whose getters and setters store values as given, with no checks, so
 * any field may be null. The list of Responsavel is kept by reference. The static calculaIdade
 * takes any text date with its pattern, so it can be given dataNascimento together with
 * "dd/MM/yyyy".
 */
package elrevik.learn.perfil.dominio;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import elrevik.learn.responsavel.dominio.Responsavel;
import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;

/**
 * A player profile. dataNascimento is text in "dd/MM/yyyy"; urlFotoPerfil is the path of the photo file.
 */
public class Perfil implements Serializable, EntidadePersistivel {

    private long id;
    private String nome;
    private String sobreNome;
    private Genero sexo;
    private String dataNascimento;
    private Diagnostico diagnostico;
    private String urlFotoPerfil;
    private List<Responsavel> responsaveis;
    /**
     * A flag stored and serialized with the rest of the profile; nothing in this class reads it.
     */
    private boolean selected;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSobreNome() {
        return sobreNome;
    }

    public void setSobreNome(String sobreNome) {
        this.sobreNome = sobreNome;
    }

    public Genero getSexo() {
        return sexo;
    }

    public void setSexo(Genero sexo) {
        this.sexo = sexo;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public Diagnostico getDiagnostico() {
        return diagnostico;
    }

    public void setDiagnostico(Diagnostico diagnostico) {
        this.diagnostico = diagnostico;
    }

    public String getUrlFotoPerfil() {
        return urlFotoPerfil;
    }

    public void setUrlFotoPerfil(String urlFotoPerfil) {
        this.urlFotoPerfil = urlFotoPerfil;
    }

    public void setResponsaveis(List<Responsavel> responsaveis) {
        this.responsaveis = responsaveis;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Age in whole years today of a birth date written in the given pattern; 0 when it can't be read.
     */
    public static int calculaIdade(String data, String pattern) {
        Calendar nascimento = Calendar.getInstance();
        try {
            // A null date or pattern raises NullPointerException and also yields 0.
            // SimpleDateFormat is lenient by default and parse reads from the start of the text,
            // so "31/02/2010" rolls over into March instead of failing; the default time zone and
            // locale apply.
            nascimento.setTime(new SimpleDateFormat(pattern).parse(data));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
        Calendar hoje = Calendar.getInstance();
        // Year difference, less one if this year's birthday has not come yet. Born 20/06/2000 (day
        // 172), checked on 10/03/2024 (day 70): 2024 − 2000 = 24, and 70 < 172 gives 23. A date in
        // the future comes out negative.
        int idade = hoje.get(Calendar.YEAR) - nascimento.get(Calendar.YEAR);
        if (hoje.get(Calendar.DAY_OF_YEAR) < nascimento.get(Calendar.DAY_OF_YEAR)) {
            idade--;
        }
        return idade;
    }
}
