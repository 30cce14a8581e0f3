/*
 * JAXB adapter between LocalDate and its ISO text form yyyy-MM-dd.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.xmladapter;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.time.LocalDate;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Adapter zur XML-(De-)Serialisierung von {@linkplain java.time.LocalDate} als ISO-Text.
 */
public class XmlLocalDateAdapter extends XmlAdapter<String, LocalDate> {

	/**
	 * Placeholder or too short text becomes null: fewer than 10 characters, non-digits in year,
	 * month or day, or a year 0000, month 00 or day 00. The dashes are not checked here. Text that
	 * passes but is otherwise invalid, such as month 13 or extra characters after the day, makes
	 * LocalDate.parse throw.
	 */
	@Override
	public LocalDate unmarshal(String text) throws Exception {
		// Im Min. 10 Zeichen lang, enthält 4 Ziffern, Minus, 2 Ziffern, Minus, 2 Ziffern
		if (null == text || text.length() < 10
				|| !CommonHelpers.enthaeltNurZiffern(text.substring(0, 4))
				|| !CommonHelpers.enthaeltNurZiffern(text.substring(5, 7))
				|| !CommonHelpers.enthaeltNurZiffern(text.substring(8, 10))
				|| "0000".equals(text.substring(0, 4)) || "00".equals(text.substring(5, 7))
				|| "00".equals(text.substring(8, 10))) {
			return null;
		}

		return LocalDate.parse(text);
	}

	@Override
	public String marshal(LocalDate date) throws Exception {
		// Expects a non-null date. toString gives yyyy-MM-dd for four-digit years, which is the
		// form unmarshal accepts.
		return date.toString();
	}

}
