/*
 * JAXB adapter that writes a map of Wert objects as an array of key/value KumulativXmlMapElement
 * entries and reads such an array back into a map; null passes through as null in both directions.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.xmladapter;

import de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.KumulativansichtXml;

import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class KumulativXmlMapAdapter extends XmlAdapter<KumulativXmlMapElement[], Map<String, KumulativansichtXml.Wert>> {

	public KumulativXmlMapAdapter() {
	}

	@Override
	public KumulativXmlMapElement[] marshal(Map<String, KumulativansichtXml.Wert> map) throws Exception {
		if (null == map) {
			return null;
		}

		// The array is filled in the map's own iteration order, so the order in the XML follows
		// whatever map type was passed in.
		KumulativXmlMapElement[] mapElements = new KumulativXmlMapElement[map.size()];
		int i = 0;
		for (Map.Entry<String, KumulativansichtXml.Wert> entry : map.entrySet()) {
			mapElements[i++] = new KumulativXmlMapElement(entry.getKey(), entry.getValue());
		}

		return mapElements;
	}

	@Override
	public Map<String, KumulativansichtXml.Wert> unmarshal(KumulativXmlMapElement[] elements) throws Exception {
		if (null == elements) {
			return null;
		}

		// A TreeMap orders the read keys by natural string order. A repeated key keeps the value
		// of its last element, and a null key makes put throw NullPointerException.
		Map<String, KumulativansichtXml.Wert> result = new TreeMap<>();
		for (KumulativXmlMapElement mapelement : elements) {
			result.put(mapelement.getKey(), mapelement.getValue());
		}
		return result;
	}
}
