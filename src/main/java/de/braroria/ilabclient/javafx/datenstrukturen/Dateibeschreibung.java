/*
 * Decodes a structured file name into the labelled text fields of one object. vonDateiname takes
 * the text after the second occurrence of a separator and splits it on "-". It decodes "#XX"
 * escapes in each part with konvertiereSonderzeichenZurueck, then assigns the parts by fixed
 * position through ermittleFeldOderLeer. Positions beyond the split result become "", so a short
 * name gives a partly filled object and a name without the second separator gives an empty one.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Anhand von diesem Objekt sollen die im Ilab-Softwaresystem gewählten
 * funktionalen Dateinamen dekodierbar sein.
 */
public class Dateibeschreibung {

	private static final Logger LOGGER = LogManager.getLogger();

	/**
	 * Stays 0 unless position 1 of the decoded name holds a parseable integer.
	 */
	private int dateiZaehler;

	/**
	 * All text fields start as "", so getters on an unfilled or partly filled object return ""
	 * rather than null.
	 */
	private String patName = "";

	private String patVorname = "";

	private String patGebDatum = "";

	private String auftragsnummerArzt = "";

	private String interneLabornummer = "";

	private String auftragsdatumPraxis = "";

	private String auftragszeitPraxis = "";

	private String eingangsdatumLabor = "";

	private String eingangszeitLabor = "";

	private String befunddatum = "";

	private String befundzeit = "";

	private String druckdatum = "";

	private String druckzeit = "";

	private String laborname = "";

	private String laborkuerzel = "";

	private String praxisname = "";

	private String berichtart = "";

	private String befundtyp = "";

	private String extension = "";

	public int getDateiZaehler() {
		return dateiZaehler;
	}

	public void setDateiZaehler(final int dateiZaehler) {
		this.dateiZaehler = dateiZaehler;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(final String patName) {
		this.patName = patName;
	}

	public String getPatVorname() {
		return patVorname;
	}

	public void setPatVorname(final String patVorname) {
		this.patVorname = patVorname;
	}

	public String getPatGebDatum() {
		return patGebDatum;
	}

	public void setPatGebDatum(final String patGebDatum) {
		this.patGebDatum = patGebDatum;
	}

	public String getAuftragsnummerArzt() {
		return auftragsnummerArzt;
	}

	public void setAuftragsnummerArzt(final String auftragsnummerArzt) {
		this.auftragsnummerArzt = auftragsnummerArzt;
	}

	public String getInterneLabornummer() {
		return interneLabornummer;
	}

	public void setInterneLabornummer(final String interneLabornummer) {
		this.interneLabornummer = interneLabornummer;
	}

	public String getAuftragsdatumPraxis() {
		return auftragsdatumPraxis;
	}

	public void setAuftragsdatumPraxis(final String auftragsdatumPraxis) {
		this.auftragsdatumPraxis = auftragsdatumPraxis;
	}

	public String getAuftragszeitPraxis() {
		return auftragszeitPraxis;
	}

	public void setAuftragszeitPraxis(final String auftragszeitPraxis) {
		this.auftragszeitPraxis = auftragszeitPraxis;
	}

	public String getEingangsdatumLabor() {
		return eingangsdatumLabor;
	}

	public void setEingangsdatumLabor(final String eingangsdatumLabor) {
		this.eingangsdatumLabor = eingangsdatumLabor;
	}

	public String getEingangszeitLabor() {
		return eingangszeitLabor;
	}

	public void setEingangszeitLabor(final String eingangszeitLabor) {
		this.eingangszeitLabor = eingangszeitLabor;
	}

	public String getBefunddatum() {
		return befunddatum;
	}

	public void setBefunddatum(final String befunddatum) {
		this.befunddatum = befunddatum;
	}

	public String getBefundzeit() {
		return befundzeit;
	}

	public void setBefundzeit(final String befundzeit) {
		this.befundzeit = befundzeit;
	}

	public String getDruckdatum() {
		return druckdatum;
	}

	public void setDruckdatum(final String druckdatum) {
		this.druckdatum = druckdatum;
	}

	public String getDruckzeit() {
		return druckzeit;
	}

	public void setDruckzeit(final String druckzeit) {
		this.druckzeit = druckzeit;
	}

	public String getLaborname() {
		return laborname;
	}

	public void setLaborname(final String laborname) {
		this.laborname = laborname;
	}

	public String getLaborkuerzel() {
		return laborkuerzel;
	}

	public void setLaborkuerzel(final String laborkuerzel) {
		this.laborkuerzel = laborkuerzel;
	}

	public String getPraxisname() {
		return praxisname;
	}

	public void setPraxisname(final String praxisname) {
		this.praxisname = praxisname;
	}

	public String getBerichtart() {
		return berichtart;
	}

	public void setBerichtart(final String berichtart) {
		this.berichtart = berichtart;
	}

	public String getBefundtyp() {
		return befundtyp;
	}

	public void setBefundtyp(final String befundtyp) {
		this.befundtyp = befundtyp;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(final String extension) {
		this.extension = extension;
	}

	/**
	 * Returns "" for any index at or past the array end, which lets vonDateiname read positions 1
	 * to 20 from names with fewer parts; callers only pass non-negative indices.
	 */
	private static String ermittleFeldOderLeer(final String[] saDaten, final int index) {
		if (saDaten.length > index)
			return saDaten[index];
		else
			return "";
	}

	/**
	 * Erzeugt ein {@link Dateibeschreibung}-Objekt aus dem Dateinamen. Falls kein
	 * Dateiname im korrekten Format übergeben wurde, wird ein leeres Objekt
	 * zurückgegeben.
	 * 
	 * @param dateiname     der Dateiname als String
	 * @param trennstring   die Zeichenkette, nach deren zweitem Vorkommen die
	 *                      durch "-" getrennten Daten im Dateinamen folgen.
	 * @return {@link Dateibeschreibung}-Objekt
	 */
	public static Dateibeschreibung vonDateiname(final String dateiname, final String trennstring) {
		// Position hinter dem ersten Vorkommen des Trennstrings
		final int formIndex1 = dateiname.indexOf(trennstring) + 3;

		// Zweites Vorkommen des Trennstrings; dahinter folgen die Daten
		final int formIndex2 = dateiname.indexOf(trennstring, formIndex1);
		// When the separator occurs fewer than twice, indexOf returns -1 and the method stops
		// before touching the substring.
		if (formIndex2 < 0) {
			// Kein Dateiname im erwarteten Format, also ein leeres Objekt zurückgeben.
			return new Dateibeschreibung();
		}

		// The start of the second occurrence is skipped by 3 characters, as for the first.
		// Example: "ab___cd___-7-Muster" with "___" finds index 2, searches from 5, finds 7, and
		// keeps "-7-Muster".
		final String s = dateiname.substring(formIndex2 + 3).trim();
		// String.split drops trailing empty parts, and any literal "-" inside a value shifts every
		// later position. Continuing the example gives ["", "7", "Muster"]: position 0 is the
		// empty text before the leading "-" and is never read, so the counter is 7 and the surname
		// is "Muster".
		String[] daten = s.split("-");

		// Hier jetzt die kodierten Sonderzeichen
		// alle in reguläres Java-Zeichenformat konvertieren.
		for (int i = 0; i < daten.length; i++)
			daten[i] = konvertiereSonderzeichenZurueck(daten[i]);

		final Dateibeschreibung d = new Dateibeschreibung();
		final String dateizaehlerString = ermittleFeldOderLeer(daten, 1);
		// With an empty or non-numeric counter part the counter keeps its default 0; a parse
		// failure is only logged and decoding continues.
		if (!dateizaehlerString.isEmpty())
			try {
				d.setDateiZaehler(Integer.parseInt(dateizaehlerString));
			} catch (final NumberFormatException e) {
				LOGGER.error("Dateizähler im Dateinamen für PDF nicht numerisch", e);
			}
		d.setPatName(ermittleFeldOderLeer(daten, 2));
		d.setPatVorname(ermittleFeldOderLeer(daten, 3));
		// Ein Geburtsdatum, das mit 8 Nullen beginnt, wird leer gelassen.
		final String sPatGebDatum = ermittleFeldOderLeer(daten, 4);
		if (sPatGebDatum.startsWith("00000000")) {
			d.setPatGebDatum("");
		} else {
			d.setPatGebDatum(sPatGebDatum);
		}

		d.setAuftragsnummerArzt(ermittleFeldOderLeer(daten, 5));
		d.setInterneLabornummer(ermittleFeldOderLeer(daten, 6));
		d.setAuftragsdatumPraxis(ermittleFeldOderLeer(daten, 7));
		d.setAuftragszeitPraxis(ermittleFeldOderLeer(daten, 8));
		d.setEingangsdatumLabor(ermittleFeldOderLeer(daten, 9));
		d.setEingangszeitLabor(ermittleFeldOderLeer(daten, 10));
		d.setBefunddatum(ermittleFeldOderLeer(daten, 11));
		d.setBefundzeit(ermittleFeldOderLeer(daten, 12));
		d.setDruckdatum(ermittleFeldOderLeer(daten, 13));
		d.setDruckzeit(ermittleFeldOderLeer(daten, 14));
		d.setLaborname(ermittleFeldOderLeer(daten, 15));
		// Position 16 is the practice name and 17 the lab abbreviation, the reverse of the field
		// declaration order.
		d.setPraxisname(ermittleFeldOderLeer(daten, 16));
		d.setLaborkuerzel(ermittleFeldOderLeer(daten, 17));
		d.setBerichtart(ermittleFeldOderLeer(daten, 18));
		String befundart = ermittleFeldOderLeer(daten, 19);
		// Only the first character of position 19 is kept, and "K" is stored as "A". For example,
		// "Kxyz" becomes "A" and "Exyz" becomes "E"; an empty part stays empty.
		if (!befundart.isEmpty()) {
			befundart = befundart.substring(0, 1);
			if ("K".equals(befundart)) {
				befundart = "A";
			}
		}
		d.setBefundtyp(befundart);
		d.setExtension(ermittleFeldOderLeer(daten, 20));

		return d;
	}

	/**
	 * Wandelt Sequenzen der Form "#XX" (XX: Hexadezimalwert) in das
	 * entsprechende ISO-8859-1-Zeichen um.
	 */
	public static String konvertiereSonderzeichenZurueck(final String s) {
		// Decodes the string character by character. A '#' consumes itself plus the next two
		// characters as one escape; every other character is copied unchanged.
		final StringBuilder rueckgabe = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			if ('#' == s.charAt(i)) {
				try {
					final Charset iso88591charset = StandardCharsets.ISO_8859_1;
					// The two hex digits form one byte, high nibble first. For example, "#41"
					// gives 0x41, which ISO-8859-1 decodes to "A", and "#E4" gives 0xE4, which
					// decodes to "ä".
					byte eingabeByte = (byte) ((Character.digit(s.charAt(i + 1), 16) << 4)
							+ Character.digit(s.charAt(i + 2), 16));
					byte[] eingabeBytes = { eingabeByte };
					ByteBuffer byteBuffer = ByteBuffer.wrap(eingabeBytes);
					CharBuffer charBuffer = iso88591charset.decode(byteBuffer);
					rueckgabe.append(charBuffer.toString());

				} catch (Exception e) {
					// This path is reached when fewer than two characters follow the '#', because
					// charAt then throws. A single '0' is appended in place of the escape.
					LOGGER.error(e);
					rueckgabe.append('0');
				}
				// The index advances by 3 even after a failure, so a '#' near the end of the
				// string finishes the loop instead of re-reading it.
				i = i + 3;
			} else {
				rueckgabe.append(s.substring(i, i + 1));
				i++;
			}
		}
		return rueckgabe.toString();
	}
}
