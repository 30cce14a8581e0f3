/*
 * One key/value entry used by KumulativXmlMapAdapter. With field access, the key is bound as the
 * XML attribute key and the value as the child element Wert.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.xmladapter;

import de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.KumulativansichtXml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "KumulativXmlMapElement")
@XmlAccessorType(XmlAccessType.FIELD)
public class KumulativXmlMapElement {

	@XmlAttribute(name = "key")
	private String key;
	@XmlElement(name = "Wert")
	private KumulativansichtXml.Wert value;

	/**
	 * No-argument constructor that JAXB uses to create entries while reading. Because it is
	 * private, other code has to use the two-argument constructor.
	 */
	private KumulativXmlMapElement() {
	}

	public KumulativXmlMapElement(String key, KumulativansichtXml.Wert value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public KumulativansichtXml.Wert getValue() {
		return value;
	}

	public void setValue(KumulativansichtXml.Wert value) {
		this.value = value;
	}
}
