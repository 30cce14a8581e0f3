/*
 * Holds one allowed-content rule: its number and a map from each allowed value to its meaning.
 */
package de.braroria.ilabcommon.tools.ldt30;

import java.util.LinkedHashMap;
import java.util.Map;

public class ErlaubteInhalteEintrag {
	private String regelnummer;
	/**
	 * LinkedHashMap keeps values in insertion order; a second put with the same value replaces its
	 * meaning but keeps its first position.
	 */
	private Map<String, String> wertBedeutung = new LinkedHashMap<>();

	public ErlaubteInhalteEintrag(final String regelnummer) {
		super();
		this.regelnummer = regelnummer;
	}

	public String getRegelnummer() {
		return regelnummer;
	}

	public void setRegelnummer(final String regelnummer) {
		this.regelnummer = regelnummer;
	}

	public Map<String, String> getWertBedeutung() {
		return wertBedeutung;
	}

	public void setWertBedeutung(final Map<String, String> wertBedeutung) {
		this.wertBedeutung = wertBedeutung;
	}

}
