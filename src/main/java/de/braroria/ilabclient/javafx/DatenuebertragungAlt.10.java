package de.braroria.ilabclient.javafx;
import de.braroria.ilabclient.javafx.datenstrukturen.ArchivMetadaten;
import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ITechLabsSettings;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class DatenuebertragungAlt implements Runnable {

	/** Logger */
	private static final Logger LOG = LogManager.getLogger();
	
	protected static final Pattern PATTERN_PAP = Pattern.compile("^[Pp][Aa][Pp][IV0 _\\-:]+.*"); //$NON-NLS-1$
	private static final ZoneId ZONE_ID = ZoneId.of("Europe/Berlin"); //$NON-NLS-1$
	
	/** Aktuell verarbeitete Datei */
	private String sDateiAktuell;
	
	/** Config des aktuellen Status-Objekts */
	private Config config;
	
	/** Dateibeschreibung */
	private Dateibeschreibung dateibeschreibung = null;
	
	/** Aktuelle Anzahl an Befunden */
	private int iAnzahlBefundeAktuell = 0;
	
	/**
	 * Wenn eine feste Liste von Archiv-Metadaten übergeben wird, wurden Befunde ignoriert, da für diese ein leerer
	 * String als GUID übergeben wurde (Löschen). Diese Masse wird erhöht und muss bei Bedarf verwendet werden.
	 */
	private int iImportAnzahlBefundeIgnoriert = 0;
	
	// Hilfe
	/**
	 * Erstellt eine Objekt mit den relevanten Metadaten für die Archivierung.
	 * @param sFormatId
	 * @param dEingang
	 * @param dateibeschreibung
	 * @param lsBefundGuids
	 * @return
	 */
	private ArchivMetadaten erstelleArchivmetadaten(String sFormatId, Date dEingang, Dateibeschreibung dateibeschreibung,
			List<String> lsBefundGuids) {
		String sConfigName = config.getConfigname();
		// A leading "!" is removed from the config name before it is stored.
		if (CommonHelpers.beginntMit('!', sConfigName)) sConfigName = sConfigName.substring(1);
		
		/// Format bestimmen
		String sFormat = null;
		// The file extension is stored only for this format id. Extensions containing a path
		// separator or longer than 10 characters are dropped.
		if ("03544744-a08d-47fe-932f-5111cdaebb80".equals(sFormatId)) { //$NON-NLS-1$
			int iEndungAnfang = sDateiAktuell.lastIndexOf('.');
			if (iEndungAnfang > 0 && iEndungAnfang < sDateiAktuell.length() - 1) {
				sFormat = sDateiAktuell.substring(iEndungAnfang + 1);
				if (sFormat.contains("/") || sFormat.contains("\\") || sFormat.length() > 10) sFormat = null; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		// Archivmetadaten setzen
		ArchivMetadaten archivMetadaten = new ArchivMetadaten();
		archivMetadaten.setFormatId(sFormatId);
		archivMetadaten.setFormat(sFormat);
		archivMetadaten.setBefundGuids(lsBefundGuids);
		archivMetadaten.setEingangszeitpunkt(dEingang.getTime());
		archivMetadaten.setDateiname(sDateiAktuell);
		archivMetadaten.setLabId(config.getEinstellungen().getAnmeldung().getLabor());
		archivMetadaten.setConfigname(sConfigName);
		
		// ggf. Patienteninformation ergänzen
		if(!"ef18db47-9aff-40a1-9d77-d3886d5e2736".equals(sFormatId) && null != dateibeschreibung) { //$NON-NLS-1$
			archivMetadaten.setNachname(dateibeschreibung.getPatName());
			archivMetadaten.setVorname(dateibeschreibung.getPatVorname());
			archivMetadaten.setGeburtsdatum(dateibeschreibung.getPatGebDatum());
			archivMetadaten.setAnforderungsId(dateibeschreibung.getAuftragsnummerArzt());
			archivMetadaten.setAuftragsnummerLabor(dateibeschreibung.getInterneLabornummer());
			
			archivMetadaten.setBerichtart(dateibeschreibung.getBerichtart());
			archivMetadaten.setEinsender(dateibeschreibung.getLaborkuerzel());
			archivMetadaten.setBefundart(dateibeschreibung.getBefundtyp());
		}
		
		return archivMetadaten;
	}
	
	/**
	 * Archiviert die Befunde einer LDT-Datei und legt ggf. ein Backup an.
	 * @param saLDT
	 * @param baLDT 
	 * @param dEingang
	 * @param config
	 * @param bTemporaer Temporäre Archivierung
	 * @param iStatus
	 * @param bZaehlen
	 * @param bLoeschenBeiBeenden
	 * @param sBefundartUeberschreiben Wenn gesetzt, wird dieser Befundart-Schlüssel statt des im LDT (8401)
	 * 		übermittelten Wertes verwendet.
	 * @param archivMetadaten Wenn gesetzt, werden Eingangszeitpunkt, Dateiname und Befund-GUIDs aus diesen
	 * 		Metadaten verwendet.
	 */
	private void archivieren(String[] saLDT, byte[] baLDT, Date dEingang, Config config,
			boolean bTemporaer, int iStatus, boolean bZaehlen, boolean bLoeschenBeiBeenden,
			String sBefundartUeberschreiben, ArchivMetadaten archivMetadaten) {
		/// Falls LDT nicht importiert werden soll -> return
		if(!CommonHelpers.istNullOderFalse(config.getEinstellungen().getAblage().getNichtImportieren())) return;
		
		// A backup GUID is created only for non-temporary imports that are not removed on exit. An
		// empty value means no backup is written at the end.
		String sGuidBackup = ""; //$NON-NLS-1$
		if(Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv()) {
			if(!bTemporaer && !bLoeschenBeiBeenden) sGuidBackup = UUID.randomUUID().toString();
		}
		
		/// ggf. Iterator für vorgegebene Befund-GUIDs
		Iterator<String> itArchivMetadatenBefundGuids = null;
		// When preset GUIDs are given, the reports use them in order of appearance.
		if(null != archivMetadaten && null != archivMetadaten.getBefundGuids()) {
			itArchivMetadatenBefundGuids = archivMetadaten.getBefundGuids().iterator();
		}
		
		/// Metadaten-Variablen
		List<String> lsGuidsArchiviert = new ArrayList<String>();
		String sDateinameArchivieren;
		if(null == archivMetadaten) {
			sDateinameArchivieren = sDateiAktuell;
		} else {
			int iPosEndung = sDateiAktuell.indexOf('.');
			// A file name whose first dot is at index 36 starts with a GUID, and that GUID is
			// reused as the backup GUID.
			if(iPosEndung == 36) sGuidBackup = sDateiAktuell.substring(0, 36);
			
			/// ggf. abweichender Eingangszeitpunkt
			if(null != archivMetadaten.getEingangszeitpunkt()) {
				dEingang = new Date(archivMetadaten.getEingangszeitpunkt().longValue());
			}
			if(!CommonHelpers.istNullOderLeer(archivMetadaten.getDateiname())) {
				sDateinameArchivieren = archivMetadaten.getDateiname();
			} else {
				sDateinameArchivieren = sDateiAktuell;
			}
		}
		
		// Welches LDT-Format liegt vor??
		if(Helpers.pruefeObLdt3(saLDT)) {
			/// LDT 3.0
			lsGuidsArchiviert = archiviereLdt3(saLDT, baLDT, dEingang, config, bTemporaer, iStatus,
					bZaehlen, bLoeschenBeiBeenden, sBefundartUeberschreiben, sGuidBackup, sDateinameArchivieren,
					itArchivMetadatenBefundGuids);
		} else {
			// LDT 2.x
			/// PDF-Return
			String sReturn = ""; //$NON-NLS-1$
			ITechLabsSettings iTechLabsSettings = Datastore.getInstance().getLabsSettings(
					config.getEinstellungen().getAnmeldung().getLabor());
			
			/// Befunde erzeugen
			String sFeld = ""; //$NON-NLS-1$
			String sInhalt = ""; //$NON-NLS-1$
			String sBerichtart = ""; //$NON-NLS-1$
			String sBerichtartVorherigerBefund = ""; //$NON-NLS-1$
			Date dt3103Geburtsdatum = null;
			Date dt8432AbnahmeDatum = null;
			Date dt8302Berichtsdatum = null;
			Date dt8301EingangLabor = null;
			boolean bBefund = false;
			
			String s0201BSNR = ""; //$NON-NLS-1$
			String s8312KNr = ""; //$NON-NLS-1$
			String sLANR = ""; //$NON-NLS-1$
			String s0203 = ""; //$NON-NLS-1$
			String s0212 = ""; //$NON-NLS-1$
			
			String s3100 = ""; //$NON-NLS-1$
			String s3101 = ""; //$NON-NLS-1$
			String s3102 = ""; //$NON-NLS-1$
			String s3104 = ""; //$NON-NLS-1$
			String s8311AuftragsnummerLabor = ""; //$NON-NLS-1$
			String s8422Grenzwertindikator = ""; //$NON-NLS-1$
			String s8310AnforderungsID = ""; //$NON-NLS-1$
			String s8615LANRBericht = ""; //$NON-NLS-1$
			String s8100Befundlaenge = ""; //$NON-NLS-1$
			String s8401Befundart = ""; //$NON-NLS-1$
			String s9212LDTFormat = "";
			
			String sPAP = null;
			boolean bErsteErgebnistextzeile = true;
			
			/// Header
			boolean bIsHeader = false;
			String sHeaderStart = "01380008220"; //$NON-NLS-1$
			ArrayList<String> alLDTHeader = new ArrayList<>();
			ArrayList<String> alLDTBefundVor8100 = new ArrayList<>();
			ArrayList<String> alLDTBefundNach8100 = new ArrayList<>();
			String sLDTZeileBefund8100 = ""; //$NON-NLS-1$
			
			ILabInfo ilabinfo = new ILabInfo();
			
			// The line layout is three length digits, four field digits, then the content. Lines
			// of 7 characters or fewer have empty content, and lines of 6 or fewer keep the
			// previous field number.
			for (String sLdtZeile : saLDT) {
				sInhalt = ""; //$NON-NLS-1$
				if(sLdtZeile.length() > 7) sInhalt = sLdtZeile.substring(7);
				if(sLdtZeile.length() > 6) sFeld = sLdtZeile.substring(3, 7);
				
				switch(sFeld) {
				case "9212": //$NON-NLS-1$
					s9212LDTFormat = sInhalt;
					break;
					
				case "8310": //$NON-NLS-1$
					s8310AnforderungsID = sInhalt;
					break;
				case "8311": //$NON-NLS-1$
					s8311AuftragsnummerLabor = sInhalt;
					break;
				
					
				// Patient
				case "3100": //$NON-NLS-1$
					s3100 = sInhalt;
					break;
				case "3101": //$NON-NLS-1$
					s3101 = sInhalt;
					break;
				case "3102": //$NON-NLS-1$
					s3102 = sInhalt;
					break;
				case "3103": //$NON-NLS-1$
					// A year of 0 is used as the placeholder when the birth date cannot be parsed,
					// so the date is never null after a 3103 line. The birth date uses the system
					// zone, while the other dates use ZONE_ID.
					Calendar calLeer = Calendar.getInstance();
					calLeer.set(0, 0, 1, 0, 0, 0);
					dt3103Geburtsdatum = CommonHelpers.wandleLdtDatumInDateOderNull(sInhalt,
							!"LDT1014.01".equals(s9212LDTFormat), Locale.getDefault(), ZoneId.systemDefault()); //$NON-NLS-1$
					if (null == dt3103Geburtsdatum) dt3103Geburtsdatum = calLeer.getTime();
					break;
				case "3104": //$NON-NLS-1$
					s3104 = sInhalt;
					break;
					
				// Befund
				case "8301": //$NON-NLS-1$
					dt8301EingangLabor = CommonHelpers.wandleLdtDatumInDateOderNull(sInhalt,
							!"LDT1014.01".equals(s9212LDTFormat), Locale.getDefault(), ZONE_ID); //$NON-NLS-1$
					break;
				case "8302": //$NON-NLS-1$
					dt8302Berichtsdatum = CommonHelpers.wandleLdtDatumInDateOderNull(sInhalt,
							!"LDT1014.01".equals(s9212LDTFormat), Locale.getDefault(), ZONE_ID); //$NON-NLS-1$
					break;
				case "8401": //$NON-NLS-1$
					s8401Befundart = sInhalt;
					break;
				// Name fields are taken from 8405 only for LG reports. They fill 3101/3102 only
				// when the LDT left them empty, and are appended as LDT lines after 8100 so the
				// archived record carries them.
				case "8405": { //$NON-NLS-1$ (Nur bei LG als Berichtart)
					ITechLabsSettings.LgFormat8405 lgFormat8405 = iTechLabsSettings.getLgFormat8405();
					if (lgFormat8405 != null && sBerichtart != null && sBerichtart.equals("LG")) { //$NON-NLS-1$
						// The split limit equals the number of configured fields, so the loop
						// index never runs past getFelder().
						String[] sInhalte = sInhalt.split(lgFormat8405.getTrennzeichen(), lgFormat8405.getFelder().size());
						int iAktuellesFeld = 0;
						for (String s : sInhalte) {
							s = s.trim();
							if (lgFormat8405.getFelder().get(iAktuellesFeld).equals("VORNAME")) { //$NON-NLS-1$
								if (s3102 == null || s3102.isEmpty()) {
									s3102 = s;
									alLDTBefundNach8100.add(erstelleLDTZeile("3102", s, false)); //$NON-NLS-1$
								}
							} else if (lgFormat8405.getFelder().get(iAktuellesFeld).equals("NACHNAME")) { //$NON-NLS-1$
								if (s3101 == null || s3101.isEmpty()) {
									s3101 = s;
									alLDTBefundNach8100.add(erstelleLDTZeile("3101", s, false)); //$NON-NLS-1$
								}
							}
							iAktuellesFeld++;
						}
					}
					break;
				}
				case "8432": //$NON-NLS-1$
					// Only the first 8432 of a report is kept.
					if(dt8432AbnahmeDatum == null) dt8432AbnahmeDatum = CommonHelpers.wandleLdtDatumInDateOderNull(sInhalt,
							!"LDT1014.01".equals(s9212LDTFormat), Locale.getDefault(), ZONE_ID); //$NON-NLS-1$
					break;
				// An indicator longer than one character sets "!!", which then stays. A
				// one-character indicator only sets "!" when nothing has been set yet.
				case "8422": //$NON-NLS-1$
					if(sInhalt.length() > 1) {
						s8422Grenzwertindikator = "!!"; //$NON-NLS-1$
						break;
					}
					
					if(sInhalt.length() == 1 && s8422Grenzwertindikator.isEmpty()) {
						s8422Grenzwertindikator = "!"; //$NON-NLS-1$
					}
					break;
					
				case "8480": //$NON-NLS-1$
					// Only the first result text line of a report is tested for a PAP class, and
					// only when the cytology mode is on.
					if(iTechLabsSettings.isZytologiemodusAktiv() && bErsteErgebnistextzeile &&
							PATTERN_PAP.matcher(sInhalt).matches()) {
						sPAP = sInhalt;
					}
					bErsteErgebnistextzeile = false;
					break;
				
				case "0201": //$NON-NLS-1$
					// BSNR
					s0201BSNR = sInhalt;
					break;
				
				// The missing break is intended. The 8615 value is also collected into the LANR
				// list by the 0212 case below.
				case "8615": //$NON-NLS-1$
					// LANR (kein break: wird auch in sLANR übernommen)
					s8615LANRBericht = sInhalt;
					
				case "0212": //$NON-NLS-1$
					// LANR
					if(!sLANR.contains(sInhalt)) sLANR = sLANR + sInhalt + "|"; //$NON-NLS-1$
					break;

				case "8312": //$NON-NLS-1$
					s8312KNr = sInhalt;
					break;
					
				case "8100": //$NON-NLS-1$
					// An 8100 before the first report (the header) is not stored.
					if(bBefund) {
						sLDTZeileBefund8100 = sLdtZeile;
						s8100Befundlaenge = sInhalt;
					}
					break;
					
				case "9901": //$NON-NLS-1$
					if(sInhalt.startsWith("ILABINFO")) { //$NON-NLS-1$
						String sDaten = sInhalt.substring("ILABINFO".length()).trim(); //$NON-NLS-1$
						int iPosGleich = sDaten.indexOf('=');
						
						// Entries without "=" or with an empty value after "=" are skipped.
						if(iPosGleich != -1 && iPosGleich < sDaten.length() - 1) {
							String sIlabinfoVariable = sDaten.substring(0, iPosGleich);
							String sIlabinfoInhalt = sDaten.substring(iPosGleich + 1);
							
							switch(sIlabinfoVariable) {
							case "LABOR_LFNR": //$NON-NLS-1$
								ilabinfo.setLaborId(sIlabinfoInhalt);
								break;
							case "EINSENDER_LFNR": //$NON-NLS-1$
								ilabinfo.setVersandwegId(sIlabinfoInhalt);
								break;
								
							case "EINSENDER_KENNUNG": //$NON-NLS-1$
								ilabinfo.setEinsenderkennung(sIlabinfoInhalt);
								break;
								
							case "TIMESTAMP": //$NON-NLS-1$
								ilabinfo.setTimestamp(sIlabinfoInhalt);
								break;
								
							case "AUFTRAG_LFNR": //$NON-NLS-1$
								ilabinfo.setBerichtId(sIlabinfoInhalt);
								break;
								
							case "PAT_NACHNAME": //$NON-NLS-1$
								ilabinfo.setPatNachname(sIlabinfoInhalt);
								break;
								
							case "PAT_VORNAME": //$NON-NLS-1$
								ilabinfo.setPatVorname(sIlabinfoInhalt);
								break;
								
							case "TEST": //$NON-NLS-1$
								// Nicht benötigte Felder werden ignoriert
								break;
								
							default:
								if(Features.isDebug()) {
									// Debug aktiv, also stelle Warnung dar
									LOG.warn("ILABINFO: Unbekanntes Feld gefunden. Feldname: " + sIlabinfoVariable + ", Wert: " + sIlabinfoInhalt); //$NON-NLS-1$ //$NON-NLS-2$
								}
								break;
							}
						}
					} else {
						ITechLabsSettings.LgFormat9901 lgFormat9901 = iTechLabsSettings.getLgFormat9901();
						if(lgFormat9901 != null && sBerichtart != null && sBerichtart.equals("LG")) { //$NON-NLS-1$
							String[] sInhalte = sInhalt.split(lgFormat9901.getTrennzeichen(), lgFormat9901.getFelder().size());
							int iAktuellesFeld = 0;
							for(String s : sInhalte) {
								s = s.trim();
								if(lgFormat9901.getFelder().get(iAktuellesFeld).equals("VORNAME")) { //$NON-NLS-1$
									if(s3102 == null || s3102.isEmpty()) { 
										s3102 = s;
										alLDTBefundNach8100.add(erstelleLDTZeile("3102",s,false)); //$NON-NLS-1$
									}
								} else if (lgFormat9901.getFelder().get(iAktuellesFeld).equals("NACHNAME")) { //$NON-NLS-1$
									if (s3101 == null || s3101.isEmpty()) { 
										s3101 = s;
										alLDTBefundNach8100.add(erstelleLDTZeile("3101",s,false)); //$NON-NLS-1$
									}
								}
								iAktuellesFeld++;
							}
						}
					}
					break;
				}

				
				// Keine 8000-Zeile => dieser Text gehört zum Header
				if(bIsHeader && !"8000".equals(sFeld)) {
					alLDTHeader.add(sLdtZeile);
				}
				
				// Keine 8000-Zeile, keine 8100-Zeile innerhalb eines Befundes
				// => diesen Text einem Befund zuordnen
				if(bBefund && !"8000".equals(sFeld) && !"8100".equals(sFeld)) {
					if(sLDTZeileBefund8100.isEmpty()) {
						alLDTBefundVor8100.add(sLdtZeile);
					} else {
						alLDTBefundNach8100.add(sLdtZeile);
					}
				}
				
				// 8000-Zeile?
				if("8000".equals(sFeld)) { //$NON-NLS-1$
					if(bIsHeader) bIsHeader = false;
					
					sBerichtartVorherigerBefund = sBerichtart;
					
					// Abweichende Berichtart
					if(sInhalt.startsWith("8201")) { //$NON-NLS-1$
						sBerichtart = "FA";  //$NON-NLS-1$
					} else if(sInhalt.startsWith("8202")) { //$NON-NLS-1$
						sBerichtart = "LG";  //$NON-NLS-1$
					} else if(sInhalt.startsWith("8203")) { //$NON-NLS-1$
						sBerichtart = "MI";  //$NON-NLS-1$
					} else if(sInhalt.startsWith("8204")) { //$NON-NLS-1$
						sBerichtart = "SO";  //$NON-NLS-1$
					}
						
					if(sInhalt.startsWith("0020") || sInhalt.startsWith("0021")) { //$NON-NLS-1$ //$NON-NLS-2$
						// Fehlermeldung ODER - dies sind einfach Hilfetexte.
					} else if(sInhalt.startsWith("8220") || sInhalt.startsWith("8230")) { //$NON-NLS-1$ //$NON-NLS-2$
						/// Neuer Befund beginnt => Header setzen
						bIsHeader = true;
						sHeaderStart = sLdtZeile.trim();
						alLDTHeader.add(sLdtZeile);
					} else if(sInhalt.startsWith("8221") || sInhalt.startsWith("8231")) { //$NON-NLS-1$ //$NON-NLS-2$
						/// Abschlusssatz und es gab bisher einen Befund => letzten Befund sichern
						if(bBefund && (Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv() || bTemporaer)) {
							// Inhalt sichern
							ArrayList<String> alLDTGesamt = new ArrayList<String>(alLDTHeader);
							// Length of the rebuilt 8100 record: 14 is the 8100 line itself
							// ("0148100" plus five digits), and one extra character per line
							// covers its line terminator. For example, 300 characters in 10 lines
							// before 8100 and 500 characters in 20 lines after it give 310 + 14 +
							// 520 = 844, written as "014810000844".
							final int iZeichenVor8100 = Helpers.zaehleZeichenInListe(alLDTBefundVor8100) + alLDTBefundVor8100.size();
							final int iZeichenNach8100 = Helpers.zaehleZeichenInListe(alLDTBefundNach8100) + alLDTBefundNach8100.size();
							
							alLDTGesamt.addAll(alLDTBefundVor8100);
							// The original 8100 line is not reused, because lines taken from
							// 8405/9901 were added to the block after it and changed its length.
							alLDTGesamt.add(String.format("0148100%05d", //$NON-NLS-1$
										iZeichenVor8100 + 14 + iZeichenNach8100));
							alLDTGesamt.addAll(alLDTBefundNach8100);
							alLDTGesamt.add(sLdtZeile); // Abschlusssatz
							
							if(bZaehlen) iAnzahlBefundeAktuell++;
							
							String sBefundGuid = erstelleBefundGuidOderNull(itArchivMetadatenBefundGuids);
							
							String sBefundartVerwenden = (null != sBefundartUeberschreiben) ?
									sBefundartUeberschreiben : s8401Befundart;
							
							String sBefundGuidArchiviert = befundArchivieren(sBefundGuid, s3101, s3102,
									dt3103Geburtsdatum, dEingang, dt8432AbnahmeDatum, dt8301EingangLabor,
									dt8302Berichtsdatum, sGuidBackup, s8422Grenzwertindikator,
									s8310AnforderungsID, s8311AuftragsnummerLabor,
									sBerichtart, sBefundartVerwenden, s8312KNr,
									s8615LANRBericht, sPAP, config, ilabinfo, alLDTGesamt,
									sDateinameArchivieren, "LDT", bTemporaer, iStatus, bLoeschenBeiBeenden); //$NON-NLS-1$
							lsGuidsArchiviert.add(sBefundGuidArchiviert);
							
							// With given GUIDs, an empty returned GUID means the report was left
							// out, so it is counted as ignored.
							if(null != itArchivMetadatenBefundGuids && sBefundGuidArchiviert.isEmpty()) {
								iImportAnzahlBefundeIgnoriert++;
							}
						}
					} else {
						if(bBefund) {
							/// Aktueller Befund endet, neuer beginnt
							
							// Befund archivieren wenn eingestellt und es gibt schon einen Befund..
							if((Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv() || bTemporaer)) {
								// Inhalt sichern
								ArrayList<String> alLDTGesamt = new ArrayList<String>(alLDTHeader);
								final int iZeichenVor8100 = Helpers.zaehleZeichenInListe(alLDTBefundVor8100) + alLDTBefundVor8100.size();
								final int iZeichenNach8100 = Helpers.zaehleZeichenInListe(alLDTBefundNach8100) + alLDTBefundNach8100.size();
								
								alLDTGesamt.addAll(alLDTBefundVor8100);
								alLDTGesamt.add(String.format("0148100%05d", //$NON-NLS-1$
										iZeichenVor8100 + 14 + iZeichenNach8100));
								alLDTGesamt.addAll(alLDTBefundNach8100);
								// There is no closing record yet because a new 8000 record has
								// arrived. It is built from the header start line by changing its
								// last digit to 1, so 8220 becomes 8221 and 8230 becomes 8231.
								alLDTGesamt.add(sHeaderStart.substring(0, sHeaderStart.length() - 1) + "1"); //$NON-NLS-1$
								
								if(bZaehlen) iAnzahlBefundeAktuell++;
								
								String sBefundGuid = erstelleBefundGuidOderNull(itArchivMetadatenBefundGuids);
								
								String sBefundartVerwenden = (null != sBefundartUeberschreiben) ?
										sBefundartUeberschreiben : s8401Befundart;
								
								String sBefundGuidArchiviert = befundArchivieren(sBefundGuid, s3101, s3102,
										dt3103Geburtsdatum, dEingang, dt8432AbnahmeDatum, dt8301EingangLabor,
										dt8302Berichtsdatum, sGuidBackup, s8422Grenzwertindikator,
										s8310AnforderungsID, s8311AuftragsnummerLabor,
										sBerichtartVorherigerBefund, sBefundartVerwenden, s8312KNr,
										s8615LANRBericht, sPAP, config, ilabinfo, alLDTGesamt,
										sDateinameArchivieren, "LDT", bTemporaer, iStatus, bLoeschenBeiBeenden); //$NON-NLS-1$
								lsGuidsArchiviert.add(sBefundGuidArchiviert);
								
								if(null != itArchivMetadatenBefundGuids && sBefundGuidArchiviert.isEmpty()) {
									iImportAnzahlBefundeIgnoriert++;
								}
							}
							
							// Daten für nächsten Befund vorbereiten
							alLDTBefundVor8100.clear();
							alLDTBefundVor8100.add(sLdtZeile);
							alLDTBefundNach8100.clear();
							sLDTZeileBefund8100 = ""; //$NON-NLS-1$
							ilabinfo = new ILabInfo();
							
							s8310AnforderungsID = ""; //$NON-NLS-1$
							s8311AuftragsnummerLabor = ""; //$NON-NLS-1$
							
							s3100 = ""; //$NON-NLS-1$
							s3101 = ""; //$NON-NLS-1$
							s3102 = ""; //$NON-NLS-1$
							dt3103Geburtsdatum = null;
							s3104 = ""; //$NON-NLS-1$
							dt8301EingangLabor = null;
							dt8302Berichtsdatum = null;
							s8401Befundart = ""; //$NON-NLS-1$
							dt8432AbnahmeDatum = null;
							s8422Grenzwertindikator = ""; //$NON-NLS-1$
							s8615LANRBericht = ""; //$NON-NLS-1$
							sPAP = null;
							bErsteErgebnistextzeile = true;
						} else {
							// Erster Befund beginnt
							bBefund = true;
							alLDTBefundVor8100.add(sLdtZeile); // 8000
						}
					}
				}
			
				// PDF-Info
				if(!s0201BSNR.isEmpty() && !sLANR.isEmpty() && !s8312KNr.isEmpty()) {
					if(!sReturn.contains(s0201BSNR + "|" + s8312KNr + "|" + sLANR)) { //$NON-NLS-1$ //$NON-NLS-2$
						sReturn += s0201BSNR + "|" + s8312KNr + "|" + sLANR + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		
		/// Backup-Meta-Daten ergänzen
		if(null == archivMetadaten && !CommonHelpers.istNullOderLeer(sGuidBackup)) {
			// A backup is written only for new imports. When metadata was passed in, the data came
			// from an existing backup.
			archivMetadaten = erstelleArchivmetadaten("ef18db47-9aff-40a1-9d77-d3886d5e2736", dEingang, dateibeschreibung, lsGuidsArchiviert); //$NON-NLS-1$
			schreibeBackup(sGuidBackup, baLDT, ".ldt", "LDT", dEingang, archivMetadaten); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
