/*
 * Holds storage and export settings for a configuration as a JSON-mapped bean: target path, file
 * name, batch and export path strings, two integer handling codes and an import flag. Every field
 * is a boxed or reference type with no default. Each one is therefore null after construction or
 * when missing from the JSON, and readers must allow for that. The getters and setters pass values
 * through unchanged.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigEinstellungenAblage implements Serializable
{
	private static final long serialVersionUID = -1354808867847174344L;

	@SerializedName(value = "zielpfad")
	private String zielpfad;

	@SerializedName(value = "dateiname")
	private String dateiname;

	/**
	 * Integer rather than int, so an unset handling code reads as null, not zero. The same holds
	 * for pdfbehandlung.
	 */
	@SerializedName(value = "dateibehandlung")
	private Integer dateibehandlung;

	@SerializedName(value = "batch")
	private String batch;

	@SerializedName(value = "pdfbehandlung")
	private Integer pdfbehandlung;

	@SerializedName(value = "exportpfad")
	private String exportpfad;

	/**
	 * Boolean rather than boolean, which gives three states: true, false, and null when absent.
	 */
	@SerializedName(value = "nichtImportieren")
	private Boolean nichtImportieren;

	public ConfigEinstellungenAblage()
	{
	}

	public final String getZielpfad()
	{
		return zielpfad;
	}

	public final void setZielpfad(final String zielpfad)
	{
		this.zielpfad = zielpfad;
	}

	public final String getDateiname()
	{
		return dateiname;
	}

	public final void setDateiname(final String dateiname)
	{
		this.dateiname = dateiname;
	}

	public final Integer getDateibehandlung()
	{
		return dateibehandlung;
	}

	public final void setDateibehandlung(final Integer dateibehandlung)
	{
		this.dateibehandlung = dateibehandlung;
	}

	public final String getBatch()
	{
		return batch;
	}

	public final void setBatch(final String batch)
	{
		this.batch = batch;
	}

	public final Integer getPdfbehandlung()
	{
		return pdfbehandlung;
	}

	public final void setPdfbehandlung(final Integer pdfbehandlung)
	{
		this.pdfbehandlung = pdfbehandlung;
	}

	public String getExportpfad()
	{
		return exportpfad;
	}

	public void setExportpfad(final String exportpfad)
	{
		this.exportpfad = exportpfad;
	}

	public Boolean getNichtImportieren()
	{
		return nichtImportieren;
	}

	public void setNichtImportieren(final Boolean nichtImportieren)
	{
		this.nichtImportieren = nichtImportieren;
	}
}
