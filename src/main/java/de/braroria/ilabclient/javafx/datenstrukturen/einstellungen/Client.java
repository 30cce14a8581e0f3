/*
 * Binds a client's id, name and settings object both to XML, through JAXB field access, and to
 * JSON, through Gson names, without going through the accessors.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB reads and writes the private fields directly, and propOrder fixes the
 * element order as id, name, then settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "name", "einstellungen" })
@XmlRootElement(name = "Client")
public class Client implements Serializable {

	private static final long serialVersionUID = 4464707209694349288L;

	// The XML element is named "ID" while the JSON key is "id"; renaming either annotation changes
	// only that format.
	@XmlElement(name = "ID", defaultValue = "0")
	@SerializedName("id")
	private int id;

	@XmlElement(name = "Name", defaultValue = "")
	@SerializedName("name")
	private String name;

	@XmlElement(name = "Einstellungen", defaultValue = "")
	@SerializedName("einstellungen")
	private ClientEinstellungen einstellungen;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ClientEinstellungen getEinstellungen() {
		return this.einstellungen;
	}

	public void setEinstellungen(ClientEinstellungen einstellungen) {
		this.einstellungen = einstellungen;
	}

}
