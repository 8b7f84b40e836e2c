/*
 * Plain data holder for one alternative of an activity. Its first five fields match
 * AlternativaDAO's columns one to one. It is Serializable so it can be passed whole between
 * components. The counter fields are not read or written by AlternativaDAO's conversions, so they
 * stay zero unless code sets them.
 */
package elrevik.learn.alternativa.dominio;

import java.io.Serializable;

import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;

/**
 * Responsável pelos métodos "get" e "set" dos atributos referente a Alternativa
 * e para inserir e recuperar os daods referentes ao banco.
 * 
 */
public class Alternativa implements Serializable, EntidadePersistivel {

	/**
	 * Stays 0 until filled from a database row, because the DAO lets the database assign ids.
	 */
	private long id;
	private TipoCaixaInteracao tipoCaixaInteracao;
	/**
	 * What this holds depends on legendaConteudo, as AlternativaAdapter reads it: the shown text,
	 * a file path to media, or a drawable resource id as a decimal string.
	 */
	private String conteudo;
	/**
	 * Either caption text or a TipoLayout constant name such as TEXTO, AUDIO, VIDEO, IMAGEM or
	 * SAMPLE, which the adapter uses to choose the card layout.
	 */
	private String legendaConteudo;
	private long idAtividade;

	/**
	 * Counters kept only in memory; none has a database column.
	 */
	private int contAlternativas;
	private int contAudio;
	private int contImage;
	private int contVideo;
	private int contTexto;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	public TipoCaixaInteracao getTipoCaixaInteracao() {
		return tipoCaixaInteracao;
	}

	public void setTipoCaixaInteracao(TipoCaixaInteracao tipoCaixaInteracao) {
		this.tipoCaixaInteracao = tipoCaixaInteracao;
	}

	public long getIdAtividade() {
		return idAtividade;
	}

	public void setIdAtividade(long idAtividade) {
		this.idAtividade = idAtividade;
	}

	public String getLegendaConteudo() {
		return legendaConteudo;
	}

	public void setLegendaConteudo(String legendaConteudo) {
		this.legendaConteudo = legendaConteudo;
	}

	public int getContAlternativas() {
		return contAlternativas;
	}

	public void setContAlternativas(int contAlternativas) {
		this.contAlternativas = contAlternativas;
	}

	public int getContAudio() {
		return contAudio;
	}

	public void setContAudio(int contAudio) {
		this.contAudio = contAudio;
	}

	public int getContImage() {
		return contImage;
	}

	public void setContImage(int contImage) {
		this.contImage = contImage;
	}

	public int getContVideo() {
		return contVideo;
	}

	public void setContVideo(int contVideo) {
		this.contVideo = contVideo;
	}

	public int getContTexto() {
		return contTexto;
	}

	public void setContTexto(int contTexto) {
		this.contTexto = contTexto;
	}
}
