/*
 * Turns the SAX events of an XML document holding LDT records either into an Ldt1014Datenpaket
 * tree or into plain LDT text appended to a caller's StringBuilder, as ausgabeart selects, and
 * gathers ilabservertrigger blocks into a separate list. startElement opens a record or notes a
 * field identifier and clears the text buffer, characters fills that buffer, and endElement
 * consumes it, flushing a record when its s tag closes. In LDT mode record lengths are recounted,
 * and endDocument appends a closing record that carries the total length. The mode and the builder
 * must be set before parsing, and no state is ever reset, so each instance handles one document.
 */
package de.braroria.ilabcommon.tools.ldt1014.parser.xml;

import de.braroria.ilabcommon.tools.ldt.Ilabservertrigger;
import de.braroria.ilabcommon.tools.ldt.IlabservertriggerProtokoll;
import de.braroria.ilabcommon.tools.ldt.IlabservertriggerWiederholung;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Datenpaket;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Satz;
import de.braroria.ilabcommon.tools.ldt1014.Ldt2Version;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Ldt1014XmlHandler extends DefaultHandler {
	private static final String XML_ILABXML = "ilabxml";
	private static final String XML_XDTDATA = "xdtdata";
	private static final String XML_ZUSATZDATEI = "zusatzdatei";
	private static final String XML_ILABSERVERTRIGGER = "ilabservertrigger";
	private static final String XML_ILABSERVERTRIGGER_AKTION = "aktion";
	private static final String XML_ILABSERVERTRIGGER_PROTOKOLL = "protokoll";
	private static final String XML_ILABSERVERTRIGGER_PROTOKOLL_LEVEL = "level";
	private static final String XML_ILABSERVERTRIGGER_PROTOKOLL_MELDUNG = "meldung";
	private static final String XML_ILABSERVERTRIGGER_PROTOKOLL_DETAIL = "detail";
	private static final String XML_ILABSERVERTRIGGER_PROTOKOLL_BENUTZERTAGS = "benutzertags";
	private static final String XML_ILABSERVERTRIGGER_PROTOKOLL_BENUTZERTAGS_TAG = "tag";
	private static final String XML_ILABSERVERTRIGGER_WIEDERHOLUNG = "wiederholung";
	private static final String XML_ILABSERVERTRIGGER_WIEDERHOLUNG_NAECHSTER_VERSUCH_ZEITSTEMPEL = "naechsterVersuchZeitstempel";

	public enum Ausgabeart {
		LDT_DATENPAKET, LDT
	}

	/**
	 * Read when the root starts and again in every record, field and end callback, so it must not
	 * change during a parse.
	 */
	private Ausgabeart ausgabeart = Ausgabeart.LDT_DATENPAKET;
	/**
	 * Used only in LDT mode, where finished records and the closing record are appended to it; it
	 * stays null unless setLdtAusgabe supplies it.
	 */
	private StringBuilder sbLdtAusgabe = null;
	/**
	 * Buffers the formatted field lines of the open record until its end tag, because the length
	 * line written ahead of them is only known then.
	 */
	private final StringBuilder sbLdtAktuellerSatz = new StringBuilder();

	/**
	 * Record type of the first record seen; endDocument uses it to choose the closing record type.
	 */
	private String sSatzartHeader = null;
	/**
	 * Recomputed at each record start in LDT mode, so the skip state of one record never carries
	 * into the next.
	 */
	private boolean bSatzUeberspringen = false;
	/**
	 * The per-record count is reset after each record; the total keeps growing across the whole
	 * document and ends up in the 9202 line.
	 */
	private int iLaengeAktuellerSatz = 0;
	private int iLaengeGesamt = 0;
	boolean bereichTrigger = false;
	boolean bereichProtokoll = false;
	boolean bereichProtokollBenutzertags = false;
	boolean bereichWiederholung = false;
	boolean bereichZusatzdatei = false;
	/**
	 * Trigger being filled between its start and end tags; it is added to ilabservertriggers when
	 * it closes, then set back to null.
	 */
	private Ilabservertrigger ilabservertrigger = null;
	private final List<Ilabservertrigger> ilabservertriggers = new ArrayList<Ilabservertrigger>();
	private Ldt1014Datenpaket ldtDatenpaket;
	private final Stack<Ldt1014Feld> stackLdtSatz = new Stack<Ldt1014Feld>(); // Statusobjekt wird über mehrere verschachtelte Methodenaufrufe genutzt
	/**
	 * Names of all open elements, pushed at start and popped at end, and passed to Ldt1014
	 * whenever a field is added to the package.
	 */
	private final Stack<String> stackXmlPfad = new Stack<String>();
	/**
	 * Cleared on every start tag and after each consumed value, so only the text that follows the
	 * last nested start tag survives.
	 */
	private final StringBuilder sbText = new StringBuilder();
	private String sFeldkennungInhalt;

	/**
	 * Stays null until the first element arrives, which marks that the root has not yet been seen.
	 */
	private String sWurzelknoten = null;

	/**
	 * Must be called before parsing starts, because the root element decides whether a package is
	 * created.
	 */
	public void setAusgabeart(Ausgabeart ausgabeart) {
		this.ausgabeart = ausgabeart;
	}

	/**
	 * Required before an LDT-mode parse; the handler only appends to the caller's builder and
	 * never clears it.
	 */
	public void setLdtAusgabe(StringBuilder sbLdtAusgabe) {
		this.sbLdtAusgabe = sbLdtAusgabe;
	}

	/**
	 * Null in LDT mode, because the package is created only at the root and only in LDT_DATENPAKET
	 * mode.
	 */
	public Ldt1014Datenpaket getLdtDatenpaket() {
		return ldtDatenpaket;
	}

	/**
	 * Returns the handler's own list, in the order in which the trigger elements closed.
	 */
	public List<Ilabservertrigger> getIlabservertriggers() {
		return ilabservertriggers;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (null != qName) {
			stackXmlPfad.push(qName);
		}

		// Only the first start tag ever passes this check; the package is created here so that
		// later records can be attached to it.
		if (null == sWurzelknoten) {
			sWurzelknoten = qName;
			if (Ausgabeart.LDT_DATENPAKET == ausgabeart) {
				ldtDatenpaket = new Ldt1014Datenpaket(Ldt2Version.LDT2_VERSION_1014_01);
			}
		}

		// Geparst wird erst im endElement(), daher vorab alle Text-Inhalte zurücksetzen:
		sbText.setLength(0);

		// Handling je nach Modus:
		if (null == qName || qName.length() < 5 || XML_XDTDATA.equals(qName) || XML_ILABXML.equals(qName)) {
			// quasi: noop
		} else {

			// Fall: Zusatzdatei <zusatzdatei>..
			if (XML_ZUSATZDATEI.equals(qName) && stackLdtSatz.isEmpty()) {
				// Only a zusatzdatei that starts outside an open record opens this area; every tag
				// inside it, trigger tags included, is then ignored until it closes.
				bereichZusatzdatei = true;
			} else if (bereichZusatzdatei) {
				// quasi: noop
			}

			// Fall: Trigger-Datei..
			else if (XML_ILABSERVERTRIGGER.equals(qName)) {
				// Trigger werden getrennt vom LDT-Datenpaket gesammelt
				ilabservertrigger = new Ilabservertrigger();
				// A new trigger replaces any unfinished one; child tags not matched below are
				// ignored at start and handled, if at all, in endElement.
				bereichTrigger = true;
			} else if (bereichTrigger && XML_ILABSERVERTRIGGER_PROTOKOLL.equals(qName)) {
				ilabservertrigger.setProtokoll(new IlabservertriggerProtokoll());
				bereichProtokoll = true;
			} else if (bereichProtokoll && XML_ILABSERVERTRIGGER_PROTOKOLL_BENUTZERTAGS.equals(qName)) {
				// The tag list exists only when benutzertags lies inside protokoll inside a
				// trigger, so tag text can only be stored there.
				ilabservertrigger.getProtokoll().setBenutzertags(new ArrayList<String>());
				bereichProtokollBenutzertags = true;
			} else if (bereichTrigger && XML_ILABSERVERTRIGGER_WIEDERHOLUNG.equals(qName)) {
				ilabservertrigger.setWiederholung(new IlabservertriggerWiederholung());
				bereichWiederholung = true;
			} else if (bereichTrigger) {
				// quasi: noop
			} else if (qName.length() > 5) { // Keine Feldkennung, aber auch kein Satzart-Beginn - m.a.W. sonstiger Tag im XML, daher: Noop und skippen:
				// quasi: noop
			} else if (stackLdtSatz.isEmpty()) {
				// Satzart-Beginn feststellen
				String sSatzart = qName.substring(1, 5);
				// Any five-character name reaching this point opens a record, whatever its first
				// letter: s8220 gives type 8220 from characters one to four.
				if (null == sSatzartHeader) {
					sSatzartHeader = sSatzart;
				}
				switch (ausgabeart) {
				case LDT_DATENPAKET:
					// The record built by Ldt1014 becomes the bottom stack entry, which endElement
					// later adds to the package.
					stackLdtSatz.push(Ldt1014.erstelleSatz(sSatzart, -1, ldtDatenpaket, -1));
					break;
				case LDT:
					bSatzUeberspringen = "8221".equals(sSatzart) || "8231".equals(sSatzart); // Abschlusssätze werden in endDocument() selbst erzeugt
					// endElement writes getInhalt of this bottom entry as the 8000 line and
					// compares it with the closing types.
					stackLdtSatz.push(new Ldt1014Satz(sSatzart, 0, null, null, null));
					break;
				default:
					break;
				}
			} else if (istFeldInhalt(qName)) {
				// Feldkennung feststellen, der Inhalt folgt in characters()
				sFeldkennungInhalt = qName.substring(1, 5);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Kein Trim(), da der Text in mehreren Teilen ankommen kann
		sbText.append(ch, start, length);
	}

	/**
	 * Only the first character is tested, so the name must be non-empty; both callers reach these
	 * checks only after their length tests.
	 */
	private boolean istSatz(String qName) {
		return 's' == qName.charAt(0);
	}

	private boolean istFeldInhalt(String qName) {
		return 'f' == qName.charAt(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (null != qName) {
			stackXmlPfad.pop();
		}

		if (XML_ZUSATZDATEI.equals(qName)) {
			bereichZusatzdatei = false;
		} else if (XML_ILABSERVERTRIGGER.equals(qName)) {
			if (null != ilabservertrigger) {
				ilabservertriggers.add(ilabservertrigger);
			}
			bereichTrigger = false;
			ilabservertrigger = null;
		} else if (bereichTrigger) {
			if (bereichProtokoll) {
				if (bereichProtokollBenutzertags) {
					if (XML_ILABSERVERTRIGGER_PROTOKOLL_BENUTZERTAGS_TAG.equals(qName)) {
						// Tags are trimmed and blank ones are dropped, unlike meldung and detail,
						// which store their text untrimmed.
						String tag = sbText.toString().trim();
						if (!tag.isEmpty()) {
							ilabservertrigger.getProtokoll().getBenutzertags().add(tag);
						}
						sbText.setLength(0);
					} else if (XML_ILABSERVERTRIGGER_PROTOKOLL_BENUTZERTAGS.equals(qName)) {
						bereichProtokollBenutzertags = false;
					}
				} else if (XML_ILABSERVERTRIGGER_PROTOKOLL_LEVEL.equals(qName)) {
					try {
						// Upper-casing lets lower-case input match a constant name, but the text
						// is not trimmed, so surrounding whitespace makes valueOf fail and leaves
						// the level unset.
						ilabservertrigger.getProtokoll().setLevel(IlabservertriggerProtokoll.Level.valueOf(sbText.toString().toUpperCase(Locale.GERMAN)));
					} catch (IllegalArgumentException e) {
						// unbekannter Level wird ignoriert
					}
					sbText.setLength(0);
				} else if (XML_ILABSERVERTRIGGER_PROTOKOLL_MELDUNG.equals(qName)) {
					ilabservertrigger.getProtokoll().setMeldung(sbText.toString());
					sbText.setLength(0);
				} else if (XML_ILABSERVERTRIGGER_PROTOKOLL_DETAIL.equals(qName)) {
					ilabservertrigger.getProtokoll().setDetail(sbText.toString());
					sbText.setLength(0);
				} else if (XML_ILABSERVERTRIGGER_PROTOKOLL.equals(qName)) {
					bereichProtokoll = false;
				}
			} else if (bereichWiederholung) {
				if (XML_ILABSERVERTRIGGER_WIEDERHOLUNG_NAECHSTER_VERSUCH_ZEITSTEMPEL.equals(qName)) {
					try {
						// Any offset is normalised to UTC, so a value at 10:00+02:00 is stored as
						// Instant text ending in T08:00:00Z.
						OffsetDateTime odt = OffsetDateTime.parse(sbText.toString());
						ilabservertrigger.getWiederholung().setNaechsterVersuchZeitstempel(odt.toInstant().toString());
					} catch (DateTimeParseException e) {
						// ungültiger Zeitstempel wird ignoriert
					}
					sbText.setLength(0);
				} else if (XML_ILABSERVERTRIGGER_WIEDERHOLUNG.equals(qName)) {
					bereichWiederholung = false;
				}
			} else if (XML_ILABSERVERTRIGGER_AKTION.equals(qName)) {
				try {
					// Uses the same upper-casing as the level; an unknown or untrimmed value
					// leaves the action unset.
					ilabservertrigger.setAktion(Ilabservertrigger.Aktion.valueOf(sbText.toString().toUpperCase(Locale.GERMAN)));
				} catch (IllegalArgumentException e) {
					// unbekannte Aktion wird ignoriert
				}
				sbText.setLength(0);
			}
		} else if (null == qName || qName.isEmpty() || XML_XDTDATA.equals(qName) || XML_ILABXML.equals(qName)) {
			// quasi: noop
		} else if (stackLdtSatz.isEmpty()) {
			// quasi: noop
		} else if (qName.length() > 5) { // Keine Feldkennung, aber auch kein Satzart-Beginn - m.a.W. sonstiger Tag im XML, daher: Noop und skippen:
			// quasi: noop
		} else if (istFeldInhalt(qName)) {
			// An empty field produces no line and no package entry; its identifier and text are
			// still cleared below.
			if (0 != sbText.length()) {
				switch (ausgabeart) {
				case LDT_DATENPAKET:
					Ldt1014.fuegeImStackHinzu(stackLdtSatz, stackXmlPfad, sFeldkennungInhalt, sbText.toString(), -1, ldtDatenpaket);
					break;

				case LDT:
					if ("8100".equals(sFeldkennungInhalt)) { // Satzlänge 8100 wird beim Satzabschluss neu berechnet
						// quasi: noop
					}

					else if (!bSatzUeberspringen) {
						String sLdtZeile = Ldt1014Feld.formatiereLdtZeile(sFeldkennungInhalt, sbText.toString());

						sbLdtAktuellerSatz.append(sLdtZeile);
						// Every line is kept in the output, but one whose text after its first
						// three characters starts with 9901ILABINFO is left out of the total as
						// well; lines under 17 characters are always counted.
						if (sLdtZeile.length() < 17 || !sLdtZeile.substring(3).startsWith("9901ILABINFO")) { // ILABINFO-Zeilen zählen nicht zur Satzlänge
							iLaengeAktuellerSatz += sLdtZeile.length();
							iLaengeGesamt += sLdtZeile.length();
						}
					}
					break;
				default:
					break;
				}

			}
			// Inhalt und Feldkennung für das nächste Feld zurücksetzen:
			sbText.setLength(0);
			sFeldkennungInhalt = null;

		} else if (istSatz(qName) && !stackLdtSatz.isEmpty()) {
			// get(0) reads the bottom of the stack, the entry pushed when the record started.
			Ldt1014Feld feld = stackLdtSatz.get(0);
			if (feld instanceof Ldt1014Satz) {
				switch (ausgabeart) {
				case LDT_DATENPAKET:
					ldtDatenpaket.getChildren().add(feld);
					break;

				case LDT:
					if ("8221".equals(feld.getInhalt()) || "8231".equals(feld.getInhalt())) { // Abschlusssätze werden in endDocument() selbst erzeugt
						// noop (skip)
					} else {
						// Länge der vorangestellten Zeilen 8000 und 8100 hinzurechnen:
						iLaengeAktuellerSatz += 9 + 18;
						iLaengeGesamt += 9 + 18;
						// For example, counted fields of 20 and 15 characters give 35, and adding
						// 27 makes 62, so the 8100 value written ahead of the buffered lines is
						// 00062.
						sbLdtAusgabe.append(Ldt1014Feld.formatiereLdtZeile("8000", feld.getInhalt())).append(Ldt1014Feld.formatiereLdtZeile("8100", String.format("%05d", iLaengeAktuellerSatz))) //
								.append(sbLdtAktuellerSatz);
					}
					sbLdtAktuellerSatz.setLength(0); // Reset fuer nächsten Satz
					iLaengeAktuellerSatz = 0; // Reset fuer nächsten Satz
					break;
				default:
					break;
				}
				// The stack is cleared only when the bottom entry is an Ldt1014Satz; that empty
				// stack is what lets the next five-character tag open a new record.
				stackLdtSatz.clear();
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		switch (ausgabeart) {
		case LDT_DATENPAKET:
			break;

		case LDT:
			final String sSatzartAbschluss;
			// Only the header types 8220 and 8230 get a closing record; any other first record
			// type produces no closing lines.
			if ("8220".equals(sSatzartHeader)) {
				sSatzartAbschluss = "8221";
			} else if ("8230".equals(sSatzartHeader)) {
				sSatzartAbschluss = "8231";
			} else {
				sSatzartAbschluss = null;
			}
			if (null != sSatzartAbschluss) {
				// Länge der Zeilen 8000, 8100 und 9202 des Abschlusssatzes:
				final int iLaengeAbschluss = 9 + 18 + 17;
				// For example, records totalling 162 characters plus 44 give 206, written as the
				// 9202 value 00000206, while the 8100 value here is always 00044.
				iLaengeGesamt += iLaengeAbschluss;
				sbLdtAusgabe.append(Ldt1014Feld.formatiereLdtZeile("8000", sSatzartAbschluss)).append(Ldt1014Feld.formatiereLdtZeile("8100", String.format("%05d", iLaengeAbschluss))).append(Ldt1014Feld.formatiereLdtZeile("9202", String.format("%08d", iLaengeGesamt)));
			}
			break;
		}
	}

}
