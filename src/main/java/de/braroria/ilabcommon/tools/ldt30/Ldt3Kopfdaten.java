/*
 * Mutable holder for header data: the LDT version, kbvPruefnummer, the sending software's name and
 * version, and a timestamp split into date, time and time-zone strings. Every field is a plain
 * string, null until set, and nothing is validated or combined here.
 */
package de.braroria.ilabcommon.tools.ldt30;

public class Ldt3Kopfdaten {
	private String ldtVersion;
	private String kbvPruefnummer;
	private String softwareName;
	private String softwareVersion;
	/**
	 * The three timestamp parts are stored separately; a caller needing one instant must join them
	 * itself.
	 */
	private String timestampDatum;
	private String timestampUhrzeit;
	private String timestampZeitzone;

	public String getLdtVersion() {
		return ldtVersion;
	}

	public void setLdtVersion(final String ldtVersion) {
		this.ldtVersion = ldtVersion;
	}

	public String getKbvPruefnummer() {
		return kbvPruefnummer;
	}

	public void setKbvPruefnummer(final String kbvPruefnummer) {
		this.kbvPruefnummer = kbvPruefnummer;
	}

	public String getSoftwareName() {
		return softwareName;
	}

	public void setSoftwareName(final String softwareName) {
		this.softwareName = softwareName;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(final String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getTimestampDatum() {
		return timestampDatum;
	}

	public void setTimestampDatum(final String timestampDatum) {
		this.timestampDatum = timestampDatum;
	}

	public String getTimestampUhrzeit() {
		return timestampUhrzeit;
	}

	public void setTimestampUhrzeit(final String timestampUhrzeit) {
		this.timestampUhrzeit = timestampUhrzeit;
	}

	public String getTimestampZeitzone() {
		return timestampZeitzone;
	}

	public void setTimestampZeitzone(final String timestampZeitzone) {
		this.timestampZeitzone = timestampZeitzone;
	}

}
