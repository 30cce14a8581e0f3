/*
 * Stores a sender key record: the name of the encryption method, public and private JWK strings
 * named as Base64, and the creation time. The strings start empty and the time starts null. Gson
 * maps the strings directly. The Instant goes through JsonInstantStringAdapter, so in JSON it
 * appears as a string.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.JsonInstantStringAdapter;

import java.io.Serializable;
import java.time.Instant;

public class ConfigEinstellungenAnmeldungEinsenderschluessel implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The empty-string defaults mean an unused record reads as "" rather than null, unless a
	 * setter stores null.
	 */
	@SerializedName(value = "verschluesselungsverfahren")
	private String verschluesselungsverfahren = "";

	@SerializedName(value = "jwkOeffentlichEncBase64")
	private String jwkOeffentlichEncBase64 = "";

	@SerializedName(value = "jwkPrivatEncBase64")
	private String jwkPrivatEncBase64 = "";

	/**
	 * JsonAdapter makes Gson use JsonInstantStringAdapter for this one field instead of its
	 * reflective default, both when reading and when writing.
	 */
	@JsonAdapter(JsonInstantStringAdapter.class)
	@SerializedName(value = "erstellt")
	private Instant erstellt;

	public ConfigEinstellungenAnmeldungEinsenderschluessel()
	{
	}

	public String getVerschluesselungsverfahren()
	{
		return verschluesselungsverfahren;
	}

	public void setVerschluesselungsverfahren(final String verschluesselungsverfahren)
	{
		this.verschluesselungsverfahren = verschluesselungsverfahren;
	}

	public String getJwkOeffentlichEncBase64()
	{
		return jwkOeffentlichEncBase64;
	}

	public void setJwkOeffentlichEncBase64(final String jwkOeffentlichEncBase64)
	{
		this.jwkOeffentlichEncBase64 = jwkOeffentlichEncBase64;
	}

	public String getJwkPrivatEncBase64()
	{
		return jwkPrivatEncBase64;
	}

	public void setJwkPrivatEncBase64(final String jwkPrivatEncBase64)
	{
		this.jwkPrivatEncBase64 = jwkPrivatEncBase64;
	}

	public Instant getErstellt()
	{
		return erstellt;
	}

	public void setErstellt(final Instant erstellt)
	{
		this.erstellt = erstellt;
	}
}
