/*
 * Holds certificate data for login: file name, password, certificate content as Base64 text and an
 * update version string. All fields start null. pruefeObHinterlegt decides whether a certificate
 * is present from zertifikatBase64 alone, so a set dateiname or kennwort without content still
 * counts as not present.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.Serializable;

public class ConfigEinstellungenAnmeldungZertifikat implements Serializable
{
	private static final long serialVersionUID = 2455407664927108423L;

	@SerializedName(value = "dateiname")
	private String dateiname;

	@SerializedName(value = "kennwort")
	private String kennwort;

	@SerializedName(value = "zertifikatBase64")
	private String zertifikatBase64;

	@SerializedName(value = "updateversion")
	private String updateversion;

	public ConfigEinstellungenAnmeldungZertifikat()
	{
	}

	public final String getDateiname()
	{
		return dateiname;
	}

	public final void setDateiname(final String dateiname)
	{
		this.dateiname = dateiname;
	}

	public final String getKennwort()
	{
		return kennwort;
	}

	public final void setKennwort(final String kennwort)
	{
		this.kennwort = kennwort;
	}

	public String getZertifikatBase64()
	{
		return zertifikatBase64;
	}

	public void setZertifikatBase64(final String daten)
	{
		zertifikatBase64 = daten;
	}

	public String getUpdateversion()
	{
		return updateversion;
	}

	public void setUpdateversion(final String updateversion)
	{
		this.updateversion = updateversion;
	}

	public boolean pruefeObHinterlegt()
	{
		// Only the content string is checked. The file name and password have no effect on the
		// result.
		return !CommonHelpers.istNullOderWhitespace(zertifikatBase64);
	}
}
