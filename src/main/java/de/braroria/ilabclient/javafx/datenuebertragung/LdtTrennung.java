package de.braroria.ilabclient.javafx.datenuebertragung;

import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_BERICHT_ID;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LAYOUT_IDS;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_AUFTRAG_LFNR;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_EINSENDER_KENNUNG;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_EINSENDER_LFNR;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_LABOR_LFNR;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_LAYOUT_IDS;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_PAT_NACHNAME;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_PAT_VORNAME;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_PDF;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_TIMESTAMP;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_VALIDIERUNG_AKTOR;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_VALIDIERUNG_STATUS;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT2_VALIDIERUNG_ZEITSTEMPEL;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_LDT3_KENNUNG;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_VALIDIERUNG_AKTOR;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_VALIDIERUNG_STATUS;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.ILABINFO_VALIDIERUNG_ZEITSTEMPEL;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionInfoJson;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Trennt eine LDT-Datei in Berichte auf.
 */
public class LdtTrennung implements Closeable {
	/** Logger */
	private static final Logger LOG = LogManager.getLogger();
	/** Zeitzone für die Umwandlung von LDT-Datumsangaben. */
	private static final ZoneId ZONE_ID = ZoneId.of("Europe/Berlin");

	/**
	 * Regex
	 * ^[Pp][Aa][Pp][IV0 _\-:]+.*
	 * Erkennt Pap-Gruppen: Nach "Pap" (Groß-/Kleinschreibung beliebig) muss mindestens eines der Zeichen
	 * I, V, 0, Leerzeichen, '_', '-' oder ':' folgen.
	 * Findet z.B.:
	 * Pap Gruppe 0
	 * PAP: Gruppe 2
	 * Pap III D (cIN 1, vII 2)
	 * Pap_0 mit koilozytotischer Atypie
	 * Pap 2
	 * 
	 * Findet z.B. nicht:
	 * Papp 1
	 * Pap. III
	 */
	protected static final Pattern PATTERN_PAP = Pattern.compile("^[Pp][Aa][Pp][IV0 _\\-:]+.*");
	
	/**
	 * The reader belongs to this object and is closed by close.
	 */
	private final BufferedReader ldtReader;
	private boolean closed = false;
	private Headerdaten headerdaten;
	private int anzahlBerichte = 0;
	private LdtBereich bereich = LdtBereich.UNBEKANNT;
	private boolean endeErreicht = false;
	private Berichtsdaten berichtsdaten = null;
	private Berichtsdaten abgeschlosseneBerichtsdaten = null;
	private InterneBerichtsdaten interneBerichtsdaten = null;
	private boolean enthaeltLdt2ZeilenGroesser60ZeichenAusserhalbBericht = false;
	/**
	 * Wird gesetzt, wenn der Header die LDT-Version LDT1014.01 angibt; beeinflusst die Datumsverarbeitung in LDT2-Berichten.
	 */
	private boolean istLdt1014 = false;
	private final Labordefinition lab;
	
	/**
	 * The attribute of the most recent line from 8101 to 8299 in LDT3; "" when there is none.
	 */
	private String objektattribut = "";
	/**
	 * Holds one attribute for each open object (8002 to 8003); the top entry belongs to the
	 * innermost object.
	 */
	private Stack<String> objektattributStack = new Stack<>();
	
	private final class InterneBerichtsdaten {
		final List<String> zeilenEinfuegen = new ArrayList<>();
		/**
		 * Nur die erste Ergebnistextzeile wird auf eine Pap-Gruppe untersucht.
		 */
		boolean ersteErgebnistextzeile = true;
		/** Index der 8100-Zeile in Berichtsdaten#ldtzeilen */
		int index8100 = Integer.MIN_VALUE;
		/** Zeilenindex im aktuell bearbeiteten Bericht */
		int zeilenindex = -1;
		/**
		 * Collected for LDT3 only and turned into Pap in schliesseBerichtsdatenAb.
		 */
		String papGruppeAus7414 = "";
		String papGruppeAusErgebnistext = "";
		/** Wird auf true gesetzt, wenn im Objektattribut 8167 die Feldkennung 3564 mit dem Inhalt ~*~ILABINFO~*~ gefunden wurde. */
		boolean ilabinfoBereichAktiv = false;
		/** Wird anfangs für jedes Objekt auf true gesetzt und danach für die Verarbeitung des ilabinfo-Bereiches benutzt */
		boolean ersteZusatzinfozeileImObjekt = true;
	}
	
	private enum LdtBereich {
		UNBEKANNT, HEADER, INHALT, ABSCHLUSS
	}

	/**
	 * 
	 * @param ldtInputStream Daten der LDT-Datei
	 * @param charset Zeichensatz der LDT-Datei
	 * @param ldt3 Handelt es sich um eine LDT3-Datei?
	 * @param config Benötigt zum Holen der Labordefinition für das konfigurierte Labor
	 */
	public LdtTrennung(final InputStream ldtInputStream, final Charset charset, final boolean ldt3, final Config config) {
		ldtReader = new BufferedReader(new InputStreamReader(ldtInputStream, charset));
		headerdaten = new Headerdaten(ldt3);
		// Falls back to a default lab definition when none is configured. config must not be null.
		lab = Datastore.getInstance().getLabordefinitionOderDefault(config.getEinstellungen().getAnmeldung().getLabor());
	}

	/**
	 * Liest die nächsten Daten aus der LDT-Datei ein und erzeugt daraus einen Bericht (als Objekt - nicht in Datei speichern).
	 *
	 * @return Berichtsdaten vom gefundenen Bericht oder null, wenn Dateiende erreicht
	 * @throws IOException bei Lesefehlern
	 */
	public Berichtsdaten verarbeiteNaechstenBericht() throws IOException {
		if (endeErreicht) {
			return null;
		}
		String zeile;
		// Each call keeps reading from where the last one stopped. A report is only returned once
		// the next 8000 line, a closing 8221/8231 or the end of the file shows that it is
		// complete.
		while (null != (zeile = ldtReader.readLine())) {
			// Fewer than 7 characters cannot hold the 3-digit length prefix and the 4-digit field
			// ID, so substring(3, 7) below would fail.
			if (zeile.length() < 7) {
				continue; // ungültige Zeile - nicht verarbeiten
			}
			final String feldkennung = zeile.substring(3, 7);
			// The content is trimmed, so the 60-character check below measures the content without
			// surrounding spaces.
			final String inhalt = zeile.substring(7).trim();
			// Navigation in Berichten
			if ("8000".equals(feldkennung)) {
				switch (inhalt) {
					case "8220":
					case "8230":
						// Header
						bereich = LdtBereich.HEADER;
						// The LDT3 flag carries over to the new header. Reports created earlier
						// keep their reference to the old header object.
						headerdaten = new Headerdaten(headerdaten.isLdt3());
						headerdaten.setSatzart(inhalt);
						headerdaten.getLdtzeilen().add(zeile);
						break;
					case "8221":
					case "8231":
						// Abschluss
						bereich = LdtBereich.ABSCHLUSS;
						schliesseBerichtsdatenAb();
						// After the closing record nothing is open any more. Because
						// schliesseBerichtsdatenAb sets berichtsdaten to null, a second closing
						// record yields null here and reading goes on.
						if (null != abgeschlosseneBerichtsdaten) {
							return abgeschlosseneBerichtsdaten;
						}
						break;
					case "8201":
					case "8202":
					case "8203":
					case "8204":
					case "8205":
					default:
						// neuer Bericht
						bereich = LdtBereich.INHALT;
						schliesseBerichtsdatenAb();
						erstelleNeuenBericht(inhalt);
						berichtsdaten.getLdtzeilen().add(zeile);
						// The new report's 8000 line has already been stored before the previous
						// report is returned. On the first report there is nothing finished yet,
						// so reading continues.
						if (null != abgeschlosseneBerichtsdaten) {
							// The 8000 line of the new report counts as index 0.
							interneBerichtsdaten.zeilenindex++;
							return abgeschlosseneBerichtsdaten;
						}
						break;
				}
			}
			// Header und Inhalte
			if (LdtBereich.HEADER == bereich) {
				if (!"8000".equals(feldkennung)) {
					headerdaten.getLdtzeilen().add(zeile);					
				}
				if (headerdaten.isLdt3()) {
					// Header LDT3
					switch(feldkennung) {
						case "0001": // LDT-Version 3
							headerdaten.setLdtVersion(inhalt);
							break;
						default: // viele Datenfelder werden nicht benötigt
							break;
					}
				} else {
					// Header LDT2
					switch(feldkennung) {
						case "0201": // Betriebsstättennummer
							headerdaten.setBsnr(inhalt);
							break;
						case "0212": // LANR
							headerdaten.getLanrs().add(inhalt);
							break;
						case "8312": // Einsenderkuerzel bzw. Abkuerzung
							headerdaten.setEinsenderkuerzel(inhalt);
							break;
						case "9212": // LDT-Version
							headerdaten.setLdtVersion(inhalt);
							if ("LDT1014.01".equals(inhalt)) {
								istLdt1014 = true;
							}
							break;
						default: // viele Datenfelder werden nicht benötigt
							break;
					}
				}
			} else if (LdtBereich.INHALT == bereich) {
				if (!"8000".equals(feldkennung)) {
					berichtsdaten.getLdtzeilen().add(zeile);					
				}
				// The 8000 line is added first and counted as index 0, so zeilenindex always
				// equals the position of the current line in Berichtsdaten#ldtzeilen. index8100
				// depends on this.
				interneBerichtsdaten.zeilenindex++;
				if (headerdaten.isLdt3()) {
					// Berichtsfelder LDT3
					verarbeiteLdt3Berichtsfeld(feldkennung, inhalt);
				} else {
					// Berichtsfelder LDT2
					verarbeiteLdt2Berichtsfeld(feldkennung, inhalt);
				}
			}
			// Sonderfall: LDT2-Zeilen > 60 Zeichen außerhalb von Berichten merken bzw. in Berichten kennzeichnen (ILABINFO-Zeilen in 9901 ausgenommen)
			if (!headerdaten.isLdt3() && inhalt.length() > 60 && !("9901".equals(feldkennung) && inhalt.startsWith("ILABINFO"))) {
				if (null == berichtsdaten) {
					enthaeltLdt2ZeilenGroesser60ZeichenAusserhalbBericht = true;
				} else {
					berichtsdaten.setEnthaeltLdt2ZeilenGroesser60Zeichen(true);
				}
			}
		}
		// Dateiende
		endeErreicht = true;
		// If the file ends without a closing record, the open report is returned here. When none
		// is open, berichtsdaten is null and the result is null.
		schliesseBerichtsdatenAb();
		// Wenn Datei ohne abschließende Zeile Berichtsdaten liefert, diese zurückgeben
		return abgeschlosseneBerichtsdaten;
	}

	/**
	 * Initialisiert Objektvariablen für einen neuen Bericht und zählt die Anzahl der Berichte.
	 * 
	 * @param satzart
	 */
	private void erstelleNeuenBericht(final String satzart) {
		// Post-increment numbers the first report 0, the second 1, and so on.
		berichtsdaten = new Berichtsdaten(headerdaten, satzart, anzahlBerichte++);
		interneBerichtsdaten = new InterneBerichtsdaten();
		objektattribut = "";
		// The stack is reset for each report, so unclosed objects from the previous report do not
		// carry over.
		objektattributStack = new Stack<>();
	}

	private void verarbeiteLdt3Berichtsfeld(final String feldkennung, final String inhalt) {
		// Objekte können verschachtelt sein; die Objektattribute werden deshalb auf einem Stack verwaltet.
		
		// 1. Objektattribut feststellen
		if (feldkennung.compareTo("8101") >= 0 && feldkennung.compareTo("8299") <= 0) {
			// >= 8101 and <= 8299 = Objektattribut
			objektattribut = feldkennung;
		}
		
		// 2. Objektattribute speichern bzw. vom Stack nehmen
		if ("8002".equals(feldkennung)) { // Objektbeginn
			// When an object begins, the most recently seen attribute is pushed. Without an
			// attribute line beforehand, the value of the enclosing object or "" is pushed.
			objektattributStack.push(objektattribut);
		} else if ("8003".equals(feldkennung)) { // Objektende
			interneBerichtsdaten.ilabinfoBereichAktiv = false;
			interneBerichtsdaten.ersteZusatzinfozeileImObjekt = true;
			// Objektattribut-Stack verwalten
			if (!objektattributStack.empty()) {
				objektattributStack.pop(); // Objektattribut vom Stack nehmen, das nun geschlossen wird
				if (!objektattributStack.empty()) {
					objektattribut = objektattributStack.peek(); // obersten Stackwert wieder zum aktuell gültigen Objektattribut machen
				} else {
					objektattribut = "";
				}
			} else {
				objektattribut = "";
			}
		}
		
		// 3. Feldkennungen im Objektattribut 8135 (erste Laborergebnisse)
		if (!objektattributStack.empty() && "8135".equals(objektattributStack.peek())) {
			switch (feldkennung) {
				case "8160":
				case "8161":
				case "8162":
				case "8163":
				case "8155":
				case "8248":
					berichtsdaten.setErstesUntersuchungsergebnisLdt3Einmalig(feldkennung);
					break;
			}
		}
		
		// 4A. Name/Vorname (Feldkennungen in Objektattribut 8147 im Objekt 8145)
		if ("8147".equals(objektattribut) && objektattributStack.size() > 1 && "8145".equals(objektattributStack.get(objektattributStack.size() - 2))) {
			switch (feldkennung) {
				case "3101": // NACHNAME
					berichtsdaten.setNameEinmalig(inhalt);
					break;
				case "3102": // VORNAME
					berichtsdaten.setVornameOderHaengeAn(inhalt);
					break;
				case "3103": { // GEBURTSTAG
					// The birth date is converted in the system time zone, unlike the other dates,
					// which use Europe/Berlin.
					final ZoneId zoneId = ZoneId.systemDefault();
					berichtsdaten.setGeburtsdatumEinmalig(wandleLdtDatum(inhalt, zoneId));
					berichtsdaten.setGeburtsdatumTextEinmalig(DatumZeitHelper.formatiereDatumFuerLdt1014(inhalt, false));
					break;
				}
			}
		}
		
		// 4B. Abnahmedatum (Feldkennung 7278 in Objektattribut 8219)
		if ("8219".equals(objektattribut) && "7278".equals(feldkennung)) {
			berichtsdaten.setAbnahmedatumEinmalig(wandleLdtDatum(inhalt));
			berichtsdaten.setAbnahmedatumTextEinmalig(DatumZeitHelper.formatiereDatumFuerLdt1014(inhalt, false));
		}
		
		// 4C. Eingangsdatum Labor (Feldkennung 7278 in Objektattribut 8215)
		if ("8215".equals(objektattribut) && "7278".equals(feldkennung)) { // Eingangsdatum im Labor
			berichtsdaten.setEingangsdatumLaborEinmalig(wandleLdtDatum(inhalt));
			berichtsdaten.setEingangsdatumLaborTextEinmalig(DatumZeitHelper.formatiereDatumFuerLdt1014(inhalt, false));
		}
		
		// 4D. Berichtsdatum (Feldkennung 7278 in Objektattribut 8216)
		if ("8216".equals(objektattribut) && "7278".equals(feldkennung)) {
			berichtsdaten.setBerichtsdatumEinmalig(wandleLdtDatum(inhalt));
		}
		
		// 5. Grenzwertindikator
		if ("8422".equals(feldkennung)) {
			berichtsdaten.setGrenzwertindikatorWennAuffaelliger(inhalt);
		}

		if (lab.isPapWerteImportieren()) {
			// 6A. Pap-Test aus dem Ergebnistext (Feldkennung 3564 in Objektattribut 8237) (nur die erste Zeile wird untersucht)
			if ("8237".equals(objektattribut) && "3564".equals(feldkennung) && interneBerichtsdaten.ersteErgebnistextzeile) {
				if (PATTERN_PAP.matcher(inhalt).matches()) {
					interneBerichtsdaten.papGruppeAusErgebnistext = neuerWertWennLeer(interneBerichtsdaten.papGruppeAusErgebnistext, inhalt);
				}
				interneBerichtsdaten.ersteErgebnistextzeile = false;
			}
			
			// 6B. Pap-Test aus 7414 (in Objektattribut 8162)
			if ("8162".equals(objektattribut) && "7414".equals(feldkennung)) {
				interneBerichtsdaten.papGruppeAus7414 = neuerWertWennLeer(interneBerichtsdaten.papGruppeAus7414, inhalt);
			}
		}
		
		// 7. Informationen zum Auftrag
		if ("8117".equals(objektattribut)) {
			switch (feldkennung) {
				case "8310": // Anforderungs-ID (Barcode)
					berichtsdaten.setAnforderungsidentEinmalig(inhalt);
					break;
				case "8311": // Auftragsnummer im Labor
					berichtsdaten.setAuftragsnummerLaborEinmalig(inhalt);
					break;
				case "8401": // Untersuchungsart
					berichtsdaten.setBefundartEinmalig(inhalt);
					break;
				default:
					break;
			}
		}
		
		// 8. Einsenderkürzel bzw. LANR
		if ("8122".equals(objektattribut) && "8312".equals(feldkennung)) {
			berichtsdaten.setEinsenderkuerzelLdt3Einmalig(inhalt);
		}
		if ("8114".equals(objektattribut) && "0212".equals(feldkennung)) {
			berichtsdaten.setLanrBefundEinmalig(inhalt);
		}
		
		// 9. ILABINFO: Feldkennung 3564 im obersten Objekt mit Objektattribut 8167; der Bereich beginnt mit der ersten Zeile "~*~ILABINFO~*~"
		if ("8167".equals(objektattribut) && 1 == objektattributStack.size() && "3564".equals(feldkennung)) {
			if (interneBerichtsdaten.ilabinfoBereichAktiv) {
				// Zeilen im Format "<variable>=<wert>"
				final String[] variableWert = inhalt.split("=", 2);
				if (2 == variableWert.length) {
					verarbeiteIlabinfoLdt3(berichtsdaten.getIlabinfo(), variableWert[0], variableWert[1]);
				}
			} else if (interneBerichtsdaten.ersteZusatzinfozeileImObjekt && ILABINFO_LDT3_KENNUNG.equals(inhalt)) {
				interneBerichtsdaten.ilabinfoBereichAktiv = true;
			}
			interneBerichtsdaten.ersteZusatzinfozeileImObjekt = false;
		}
	}

	/**
	 * Wrapper für CommonHelpers#wandleLdtDatumInDateOderNull
	 */
	private Date wandleLdtDatum(final String datum) {
		return wandleLdtDatum(datum, ZONE_ID);
	}

	/**
	 * Wrapper für CommonHelpers#wandleLdtDatumInDateOderNull
	 */
	private Date wandleLdtDatum(final String datum, final ZoneId zoneId) {
		return CommonHelpers.wandleLdtDatumInDateOderNull(datum, Locale.getDefault(), zoneId);
	}
	
	/**
	 * Gibt den neuenWert zurück, wenn der bisherigeWert leer ist.
	 * Sonst wird der bisherigeWert zurückgegeben.
	 * 
	 * @param bisherigerWert
	 * @param neuerWert
	 * @return bisherigerWert wenn dieser nicht null und nicht leer ist, sonst neuerWert
	 */
	private String neuerWertWennLeer(final String bisherigerWert, final String neuerWert) {
		if (CommonHelpers.istNullOderLeer(bisherigerWert)) {
			return neuerWert;
		}
		return bisherigerWert;
	}
	
	/**
	 * Verarbeitet ein Datenfeld eines LDT2-Berichts.
	 */
	private void verarbeiteLdt2Berichtsfeld(final String feldkennung, final String inhalt) {
		switch (feldkennung) {
			case "8100": // Position der ersten 8100-Zeile für einzufügende Zeilen merken
				// Only the first 8100 line is recorded; later ones do not move the insertion
				// point.
				if (Integer.MIN_VALUE == interneBerichtsdaten.index8100) {
					interneBerichtsdaten.index8100 = interneBerichtsdaten.zeilenindex;
				}
				break;
			case "8310": // Anforderungs-ID (Barcode)
				berichtsdaten.setAnforderungsidentEinmalig(inhalt);
				break;
			case "8311": // Auftragsnummer im Labor
				berichtsdaten.setAuftragsnummerLaborEinmalig(inhalt);
				break;
			case "3101": // PATIENTENNAME Nachname
				berichtsdaten.setNameEinmalig(inhalt);
				break;
			case "3102": // PATIENTENNAME Vorname
				berichtsdaten.setVornameEinmalig(inhalt);
				break;
			case "3103": { // GEBURTSTAG
				// For LDT1014.01 the second argument is false. This is the same flag that the LDT3
				// branch always passes as false.
				berichtsdaten.setGeburtsdatumTextEinmalig(DatumZeitHelper.formatiereDatumFuerLdt1014(inhalt, !istLdt1014));
				final ZoneId zoneId = ZoneId.systemDefault();
				berichtsdaten.setGeburtsdatumEinmalig(CommonHelpers.wandleLdtDatumInDateOderNull(inhalt, !istLdt1014, Locale.getDefault(), zoneId));
				break;
			}
			case "8301": // DATUM DER ZUGANGS-/ANFORDERUNGSAUFNAHME IM LABOR
				berichtsdaten.setEingangsdatumLaborTextEinmalig(DatumZeitHelper.formatiereDatumFuerLdt1014(inhalt, !istLdt1014));
				berichtsdaten.setEingangsdatumLaborEinmalig(CommonHelpers.wandleLdtDatumInDateOderNull(inhalt, !istLdt1014, Locale.getDefault(), ZONE_ID));
				break;
			case "8302": // BERICHTSDATUM
				berichtsdaten.setBerichtsdatumEinmalig(CommonHelpers.wandleLdtDatumInDateOderNull(inhalt, !istLdt1014, Locale.getDefault(), ZONE_ID));
				break;
			case "8401": // Untersuchungsart
				berichtsdaten.setBefundartEinmalig(inhalt);
				break;
			case "8405": {
				final IlabClientLabordefinitionInfoJson.LgFormat lgFormat8405 = lab.getLgFormat8405();
				// Names are only taken from the field format for record type 8202. The content is
				// stored as patient information in any case.
				if (null != lgFormat8405 && "8202".equals(berichtsdaten.getSatzart())) {
					verarbeiteLgFormatLdt2(inhalt, lgFormat8405.getTrennzeichen(), lgFormat8405.getFelder());
				}
				berichtsdaten.setPatienteninformationEinmalig(inhalt);
				break;
			}
			case "8432": // ABNAHMEDATUM
				berichtsdaten.setAbnahmedatumTextEinmalig(DatumZeitHelper.formatiereDatumFuerLdt1014(inhalt, !istLdt1014));
				berichtsdaten.setAbnahmedatumEinmalig(CommonHelpers.wandleLdtDatumInDateOderNull(inhalt, !istLdt1014, Locale.getDefault(), ZONE_ID));
				break;
			case "8422": // GRENZWERTINDIKATOR
				berichtsdaten.setGrenzwertindikatorWennAuffaelliger(inhalt);
				break;
			case "8420": // ERGEBNIS-WERT
				// 8420 sets Pap only while it is still empty, so the first matching result value
				// stays.
				if (lab.isPapWerteImportieren() && CommonHelpers.istNullOderLeer(berichtsdaten.getPap()) && (PATTERN_PAP.matcher(inhalt).matches())) {
					berichtsdaten.setPap(inhalt);
				}
				break;
			case "8480": // ERGEBNIS-TEXT
				// For 8480 only the very first result text line of the report is checked. A match
				// there overwrites a Pap value already taken from 8420.
				if (lab.isPapWerteImportieren() && interneBerichtsdaten.ersteErgebnistextzeile && (PATTERN_PAP.matcher(inhalt).matches())) {
					berichtsdaten.setPap(inhalt);
				}
				interneBerichtsdaten.ersteErgebnistextzeile = false;
				break;
			case "8615": // LANR
				berichtsdaten.setLanrBefundEinmalig(inhalt);
				break;
			case "9901": {
				if (inhalt.startsWith("ILABINFO")) {
					// Zusatzinformationen werden durch den String "ILABINFO" identifiziert.
					final String daten = inhalt.substring("ILABINFO".length()).trim();
					verarbeiteIlabinfoLdt2(berichtsdaten.getIlabinfo(), daten);
				} else {
					final IlabClientLabordefinitionInfoJson.LgFormat lgFormat9901 = lab.getLgFormat9901();
					if (null != lgFormat9901 && "8202".equals(berichtsdaten.getSatzart())) {
						verarbeiteLgFormatLdt2(inhalt, lgFormat9901.getTrennzeichen(), lgFormat9901.getFelder());
					}
				}
				break;
			}
		}
	}

	/**
	 * Versucht aus dem angegebenen Inhalt Daten zu erkennen und ins Berichtsobjekt einzufügen.
	 * 
	 * @param inhalt Feldinhalt des LDT-Datenfeldes
	 * @param trennzeichen
	 * @param felder
	 */
	@SuppressWarnings("boxing") // 'int' statt 'Integer'
	private void verarbeiteLgFormatLdt2(final String inhalt, final String trennzeichen, final List<String> felder) {
		// Feld auftrennen und Daten in Array schreiben
		// Das Trennzeichen ist ein Regex; höchstens so viele Teile wie Felder.
		final String[] inhalte = inhalt.split(trennzeichen, felder.size());
		int aktuellesFeld = 0;
		
		// Werte in Arrayliste durchgehen
		for (String s : inhalte) {
			s = s.trim();
			if ("VORNAME".equals(felder.get(aktuellesFeld))) {
				// Values already taken from 3101/3102 take precedence. Only if the value is empty
				// is it set and a matching LDT line queued for insertion.
				if (CommonHelpers.istNullOderLeer(berichtsdaten.getVorname())) {
					berichtsdaten.setVornameEinmalig(s);
					interneBerichtsdaten.zeilenEinfuegen.add(CommonHelpers.erstelleLdtZeile("3102", s));
				}
			} else if ("NACHNAME".equals(felder.get(aktuellesFeld))) {
				if (CommonHelpers.istNullOderLeer(berichtsdaten.getName())) {
					berichtsdaten.setNameEinmalig(s);
					interneBerichtsdaten.zeilenEinfuegen.add(CommonHelpers.erstelleLdtZeile("3101", s));
				}
			}
			aktuellesFeld++;
		}
	}
	
	/**
	 * Extrahiert den Feldnamen (bis zum ersten '=') und den Wert (Rest nach dem '=').
	 * 
	 * @param ilabinfo Bei erfolgreicher Ausführung wird dieses Objekt mit den Daten der ILABINFO-Zeile gefüllt.
	 * @param daten Inhalt von Feld 9901 nach "ILABINFO"
	 * 
	 */
	private void verarbeiteIlabinfoLdt2(final ILabInfo ilabinfo, final String daten) {
		// Only the first '=' separates the name from the value. Lines without '=' are ignored.
		final int posGleich = daten.indexOf('=');
		if (-1 != posGleich && posGleich < daten.length()) {
			final String variable = daten.substring(0, posGleich);
			final String inhalt = daten.substring(posGleich + 1);
			switch (variable) {
				case ILABINFO_LDT2_LABOR_LFNR:
					ilabinfo.setLaborId(inhalt);
					break;
				case ILABINFO_LDT2_EINSENDER_LFNR:
					ilabinfo.setVersandwegId(inhalt);
					break;
				case ILABINFO_LDT2_EINSENDER_KENNUNG:
					ilabinfo.setEinsenderkennung(inhalt);
					break;
				case ILABINFO_LDT2_TIMESTAMP:
					ilabinfo.setTimestamp(inhalt);
					break;
				case ILABINFO_LDT2_AUFTRAG_LFNR:
					ilabinfo.setBerichtId(inhalt);
					break;
				case ILABINFO_LDT2_PAT_NACHNAME:
					ilabinfo.setPatNachname(inhalt);
					break;
				case ILABINFO_LDT2_PAT_VORNAME:
					ilabinfo.setPatVorname(inhalt);
					break;
				case ILABINFO_LDT2_LAYOUT_IDS:
					ilabinfo.setLayoutIds(inhalt);
					break;
				case ILABINFO_LDT2_VALIDIERUNG_STATUS:
					ilabinfo.setValidierungStatus(inhalt);
					break;
				case ILABINFO_LDT2_VALIDIERUNG_AKTOR:
					ilabinfo.setValidierungAktor(inhalt);
					break;
				case ILABINFO_LDT2_VALIDIERUNG_ZEITSTEMPEL:
					ilabinfo.setValidierungZeitstempel(inhalt);
					break;
				case ILABINFO_LDT2_PDF:
					// Wird hier nicht benötigt.
					break;
				case "TEST":
					// Bekanntes Feld, wird ignoriert.
					break;
				default:
					// Unbekannte Feldnamen nur im Debug-Modus protokollieren.
					if (Features.isDebug()) {
						LOG.warn("ILABINFO: Unbekanntes Feld gefunden. Feldname: " + variable + ", Wert: " + inhalt);
					}
					break;
			}
		}
	}
	
	/**
	 * Diese Methode wird aus verarbeiteLdt3Berichtsfeld für Zeilen im ILABINFO-Bereich aufgerufen.
	 * 
	 * @param ilabinfo Bei erfolgreicher Ausführung wird dieses Objekt mit den Daten der ILABINFO-Zeile gefüllt.
	 * @param feld Feldname (z.B. berichtId)
	 * @param wert Wert des Feldes (z.B. die BerichtID als String )
	 * 
	 */
	private void verarbeiteIlabinfoLdt3(final ILabInfo ilabinfo, final String feld, final String wert) {
		switch (feld) {
			case ILABINFO_BERICHT_ID:
				ilabinfo.setBerichtId(wert);
				break;
			case ILABINFO_LAYOUT_IDS:
				ilabinfo.setLayoutIds(wert);
				break;
			case ILABINFO_VALIDIERUNG_STATUS:
				ilabinfo.setValidierungStatus(wert);
				break;
			case ILABINFO_VALIDIERUNG_AKTOR:
				ilabinfo.setValidierungAktor(wert);
				break;
			case ILABINFO_VALIDIERUNG_ZEITSTEMPEL:
				ilabinfo.setValidierungZeitstempel(wert);
				break;
			default:
				// Unbekannte Feldnamen nur im Debug-Modus protokollieren.
				if (Features.isDebug()) {
					LOG.warn("ILABINFO: Unbekanntes Feld gefunden. Feldname: " + feld + ", Wert: " + wert);
				}
				break;
		}
	}

	/**
	 * Bereitet Objekt interneBerichtsdaten in Feld Berichtsdaten#ldtzeilen auf.
	 * Fügt außerdem interne Berichtsdaten in Berichtsdaten ein.
	 */
	private void schliesseBerichtsdatenAb() {
		// Only LDT3 collects Pap values in interneBerichtsdaten; LDT2 sets them directly on the
		// report. A value from 7414 wins over the result text and gets the prefix "Pap ", e.g.
		// "III" becomes "Pap III". If both are empty, Pap is set to null.
		if (null != berichtsdaten && headerdaten.isLdt3() && lab.isPapWerteImportieren()) {
			if (!CommonHelpers.istNullOderLeer(interneBerichtsdaten.papGruppeAus7414)) {
				berichtsdaten.setPap("Pap " + interneBerichtsdaten.papGruppeAus7414);
			} else {
				berichtsdaten.setPap(CommonHelpers.nullWennLeer(interneBerichtsdaten.papGruppeAusErgebnistext));
			}
		}
		if (null != berichtsdaten && null != interneBerichtsdaten) {
			final List<String> ldtzeilen = berichtsdaten.getLdtzeilen();
			if (!interneBerichtsdaten.zeilenEinfuegen.isEmpty() && !ldtzeilen.isEmpty()) {
				// Lines are inserted directly after the first 8100 line. If there is no 8100 line,
				// index8100 is Integer.MIN_VALUE, and adding 1 stays negative.
				int einfuegeposition = interneBerichtsdaten.index8100 + 1;
				if (einfuegeposition < 0) {
					einfuegeposition = 1; // keine 8100-Zeile gefunden: nicht vor der ersten Zeile (8000) einfügen
				}
				if (einfuegeposition > ldtzeilen.size()) {
					einfuegeposition = ldtzeilen.size(); // falls die 8100-Zeile als letzte auftaucht
				}
				// This runs before berichtsdaten is cleared, so the returned report already
				// contains the name lines collected from the 8405/9901 field formats.
				ldtzeilen.addAll(einfuegeposition, interneBerichtsdaten.zeilenEinfuegen);
			}
		}
		// Every call hands over the open report and resets it. A second call with nothing open
		// sets abgeschlosseneBerichtsdaten to null, and the callers rely on that null.
		abgeschlosseneBerichtsdaten = berichtsdaten;
		berichtsdaten = null;
	}

	@Override
	public void close() throws IOException {
		// Repeated calls to close close the reader only once.
		if (!closed) {
			ldtReader.close();
			closed = true;
		}
	}

	/**
	 * @return true, wenn mindestens in einer LDT2-Zeile außerhalb eines Berichts eine Zeilenlänge von mehr als 60 Zeichen erkannt wurde
	 */
	public boolean isEnthaeltLdt2ZeilenGroesser60ZeichenAusserhalbBericht() {
		return enthaeltLdt2ZeilenGroesser60ZeichenAusserhalbBericht;
	}
}
