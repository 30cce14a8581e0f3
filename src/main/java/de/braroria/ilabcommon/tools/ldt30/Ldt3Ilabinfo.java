/*
 * Mutable holder of report and validation metadata: a report id, layout ids, and the status, actor
 * and timestamp of validation. All are plain strings, null until set, with no parsing or checks.
 */
package de.braroria.ilabcommon.tools.ldt30;

public class Ldt3Ilabinfo {
	private String berichtId;
	/**
	 * One string for all layout ids; it is not split here.
	 */
	private String layoutIds;
	private String validierungStatus;
	private String validierungAktor;
	private String validierungZeitstempel;

	public String getBerichtId() {
		return berichtId;
	}

	public void setBerichtId(final String berichtId) {
		this.berichtId = berichtId;
	}

	public String getLayoutIds() {
		return layoutIds;
	}

	public void setLayoutIds(final String layoutIds) {
		this.layoutIds = layoutIds;
	}

	public String getValidierungStatus() {
		return validierungStatus;
	}

	public void setValidierungStatus(final String validierungStatus) {
		this.validierungStatus = validierungStatus;
	}

	public String getValidierungAktor() {
		return validierungAktor;
	}

	public void setValidierungAktor(final String validierungAktor) {
		this.validierungAktor = validierungAktor;
	}

	public String getValidierungZeitstempel() {
		return validierungZeitstempel;
	}

	public void setValidierungZeitstempel(final String validierungZeitstempel) {
		this.validierungZeitstempel = validierungZeitstempel;
	}

}
