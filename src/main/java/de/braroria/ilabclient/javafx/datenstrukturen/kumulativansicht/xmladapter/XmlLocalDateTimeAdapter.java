/*
 * JAXB adapter between LocalDateTime and ISO text of the form yyyy-MM-ddTHH:mm:ss.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.xmladapter;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Adapter zur XML-(De-)Serialisierung von {@linkplain java.time.LocalDateTime} als ISO-Text.
 */
public class XmlLocalDateTimeAdapter extends XmlAdapter<String, LocalDateTime> {

	/**
	 * Applies the date adapter's checks to the first 10 characters, then requires T at index 10
	 * and digits for hour, minute and second; anything failing gives null. Colons and value ranges
	 * are left to LocalDateTime.parse, which throws on them, and it also accepts fractional
	 * seconds after index 19.
	 */
	@Override
	public LocalDateTime unmarshal(String text) throws Exception {
		// Im Min. 19 Zeichen lang, enthält 4 Ziffern, Minus, 2 Ziffern, Minus, 2 Ziffern, T, 2
		// Ziffern, Doppelpunkt, 2 Ziffern, Doppelpunkt, 2 Ziffern
		if (null == text || text.length() < 19
				|| !CommonHelpers.enthaeltNurZiffern(text.substring(0, 4))
				|| !CommonHelpers.enthaeltNurZiffern(text.substring(5, 7))
				|| !CommonHelpers.enthaeltNurZiffern(text.substring(8, 10))
				|| "0000".equals(text.substring(0, 4)) || "00".equals(text.substring(5, 7))
				|| "00".equals(text.substring(8, 10)) || 'T' != text.charAt(10)
				|| !CommonHelpers.enthaeltNurZiffern(text.substring(11, 13))
				|| !CommonHelpers.enthaeltNurZiffern(text.substring(14, 16))
				|| !CommonHelpers.enthaeltNurZiffern(text.substring(17, 19))) {
			return null;
		}

		return LocalDateTime.parse(text);
	}

	@Override
	public String marshal(LocalDateTime date) throws Exception {
		// ISO_LOCAL_DATE_TIME always writes seconds, unlike LocalDateTime.toString at zero
		// seconds, so the output reaches the 19 characters unmarshal requires. Non-zero
		// nanoseconds are appended as a fraction.
		return date.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
	}

}
