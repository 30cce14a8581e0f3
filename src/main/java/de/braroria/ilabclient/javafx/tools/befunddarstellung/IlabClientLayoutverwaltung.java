package de.braroria.ilabclient.javafx.tools.befunddarstellung;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.befunddarstellung.FopFontverwaltung;
import de.braroria.ilabcommon.befunddarstellung.RessourceAbhaengigkeit;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.Layoutverwaltung;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.befunddarstellung.style.Style;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.LayoutInfoEntscheidung;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.LayoutInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.RessourceInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.RessourceInfoLizenzinfo;

import java.nio.file.Paths;
import java.sql.SQLException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DB-Zugriff für Layoutverwaltung
 */
public class IlabClientLayoutverwaltung extends Layoutverwaltung
{
	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(IlabClientLayoutverwaltung.class);
	
	/** Temp-Verzeichnis für Fonts */
	public static final String VERZEICHNIS_TEMP_FONTS = Datastore.ermittleTempverzeichnis().resolve("fonts").toString();
	
	/** Singleton der Instanz */
	private static final IlabClientLayoutverwaltung INSTANCE = new IlabClientLayoutverwaltung();
	
	/** Singleton der Instanz für Entwicklung */
	private static final IlabClientLayoutverwaltung INSTANCE_DEV = DevLayoutverwaltung.getInstance();
	
	/** Singleton der Instanz für iTech DB */
	@Deprecated
	private static final IlabClientLayoutverwaltung INSTANCE_ITECHDB = ItechDbLayoutverwaltung.getInstance();
	
	/** Prefix für Layouts aus der Liste aller Layouts */
	public static final String PREFIX_ALLE_LAYOUTS = "alle-layouts:";
	
	/** Variante für Patientenbefunde */
	public static final String LAYOUT_VARIANTE_PATIENTENBEFUND = "Patientenbefund";
	
	/** Einsatzbereiche, die für Befunddarstellung unterstützt werden */
	private static final List<String> EINSATZBEREICHE_BEFUND_UNTERSTUETZT = Arrays.asList("LABOR_BERICHT",
	                                                                                      "LABOR_AUFTRAG");
	
	/** Einsatzbereiche, die für Kumulativansicht unterstützt werden */
	private static final List<String> EINSATZBEREICHE_KUMULATIV_UNTERSTUETZT = Arrays.asList("LABOR_KUMULATIVANSICHT");
	
	/** Datenformate, die für Befunddarstellung mit LDT2 unterstützt werden */
	private static final List<String> DATENFORMATE_BEFUND_LDT2_UNTERSTUETZT = Arrays.asList("LDT2XML", "ILABXML2");
	
	/** Datenformate, die für Befunddarstellung mit LDT3 unterstützt werden */
	private static final List<String> DATENFORMATE_BEFUND_LDT3_UNTERSTUETZT = Arrays.asList("ILABXML3");
	
	/** Datenformate, die für Befunddarstellung unterstützt werden */
	private static final List<String> DATENFORMATE_BEFUND_UNTERSTUETZT = Arrays.asList("LDT2XML", "ILABXML2", "ILABXML3");
	
	/** Datenformate, die für Kumulativansicht unterstützt werden */
	private static final List<String> DATENFORMATE_KUMULATIV_UNTERSTUETZT = Arrays.asList("KUMULATIVXML");
	
	/** Layout-Daten mit IDs und Pfaden im Cache. Nur befüllen über getter! */
	private LayoutverwaltungDaten datenImCache = null;
	
	/**
	 * Wrapper, um Layoutpfad und Entscheidung zusammenzuhalten
	 */
	private static class LayoutEntscheidungMitPfad implements Comparable<LayoutEntscheidungMitPfad>
	{
		/** Layoutpfad */
		private final String pfad;
		
		/** Entscheidung */
		private final LayoutInfoEntscheidung entscheidung;
		
		/** Layout-Info */
		private final LayoutInfoJson info;
		
		/** Konstruktor */
		public LayoutEntscheidungMitPfad(String pfad,
		                                 LayoutInfoEntscheidung entscheidung,
		                                 LayoutInfoJson info)
		{
			this.pfad = pfad;
			this.entscheidung = entscheidung;
			this.info = info;
		}
		
		/** Getter */
		public String getPfad()
		{
			return pfad;
		}
		
		/** Getter */
		public LayoutInfoEntscheidung getEntscheidung()
		{
			return entscheidung;
		}
		
		/** Getter */
		public LayoutInfoJson getInfo()
		{
			return info;
		}
		
		@Override
		public int compareTo(LayoutEntscheidungMitPfad other)
		{
			// Vergleich der Kriterien A-H aufsteigend (A = wichtigstes Kriterium)
			// Wenn A identisch, dann Vergleich von B.
			// Wenn B identisch, dann Vergleich von C.
			// Und so weiter für D-H
			int ergebnis = vergleiche(entscheidung.getReihenfolge(), other.getEntscheidung().getReihenfolge());
			if (0 != ergebnis)
			{
				return ergebnis;
			}
			
			ergebnis = vergleiche(entscheidung.getLabIds(), other.getEntscheidung().getLabIds());
			if (0 != ergebnis)
			{
				return ergebnis;
			}
			
			ergebnis = vergleiche(entscheidung.getLabSubids(), other.getEntscheidung().getLabSubids());
			if (0 != ergebnis)
			{
				return ergebnis;
			}
			
			ergebnis = vergleiche(entscheidung.getBerichtarten(), other.getEntscheidung().getBerichtarten());
			if (0 != ergebnis)
			{
				return ergebnis;
			}
			
			ergebnis = vergleiche(entscheidung.getSprachen(), other.getEntscheidung().getSprachen());
			if (0 != ergebnis)
			{
				return ergebnis;
			}
			
			ergebnis = vergleiche(entscheidung.getAuftragsnrPrefixe(), other.getEntscheidung().getAuftragsnrPrefixe());
			if (0 != ergebnis)
			{
				return ergebnis;
			}
			
			ergebnis = vergleiche(entscheidung.getAnforderungsidPrefixe(), other.getEntscheidung().getAnforderungsidPrefixe());
			if (0 != ergebnis)
			{
				return ergebnis;
			}

			return vergleiche(entscheidung.getVarianten(), other.getEntscheidung().getVarianten());
		}
		
		/**
		 * Vergleich zweier Listen
		 * 
		 * @param dieseListe Liste dieser Klasse
		 * @param andereListe andere Liste
		 * @return Compare-Wert
		 */
		private int vergleiche(List<String> dieseListe, List<String> andereListe)
		{
			// Beide null? Dann gleich
			if (null == dieseListe &&
			    null == andereListe)
			{
				return 0;
			}
			
			// Fehlende Liste wird nach hinten sortiert
			if (null == dieseListe)
			{
				return 1;
			}
			
			if (null == andereListe)
			{
				return -1;
			}
			
			// Lists are compared as joined strings, for example ["A","B"] becomes "A|B" and ["A"]
			// becomes "A". "A" then sorts first because it is a prefix. An empty list becomes ""
			// and sorts before any non-empty list, but it sorts before null.
			String dieseListeMitTrennung = String.join("|", dieseListe);
			String andereListeMitTrennung  = String.join("|", andereListe);
			return dieseListeMitTrennung.compareTo(andereListeMitTrennung);
		}
		
		/**
		 * Vergleich zweier Strings
		 * 
		 * @param dieserWert dieser Wert
		 * @param andererWert anderer Wert
		 * @return Compare-Wert
		 */
		private int vergleiche(String dieserWert, String andererWert)
		{
			// Beide null? Dann gleich
			if (null == dieserWert &&
			    null == andererWert)
			{
				return 0;
			}
			
			// Fehlender Wert wird nach hinten sortiert
			if (null == dieserWert)
			{
				return 1;
			}
			
			if (null == andererWert)
			{
				return -1;
			}
			
			// This comparison is case-sensitive, so "de" and "DE" are different values here.
			return dieserWert.compareTo(andererWert);
		}
		
		/**
		 * Vergleich zweier Integer
		 * 
		 * @param dieserWert dieser Wert
		 * @param andererWert anderer Wert
		 * @return Compare-Wert
		 */
		private int vergleiche(Integer dieserWert, Integer andererWert)
		{
			// Beide null? Dann gleich
			if (null == dieserWert &&
			    null == andererWert)
			{
				return 0;
			}
			
			// Fehlender Wert wird nach hinten sortiert
			if (null == dieserWert)
			{
				return 1;
			}
			
			if (null == andererWert)
			{
				return -1;
			}
			
			// An explicit comparison is used instead of subtraction, so very large or very
			// negative values cannot overflow the result.
			if (dieserWert > andererWert)
			{
				return 1;
			}
			else if (dieserWert < andererWert)
			{
				return -1;
			}
			else
			{
				return 0;
			}
		}
	}
	
	/** Konstruktor */
	protected IlabClientLayoutverwaltung()
	{
	}
	
	/**
	 * Instanz holen
	 * 
	 * @return Instanz
	 */
	public static IlabClientLayoutverwaltung getInstance()
	{
		// An empty dev layout path gives the normal database instance. "itechdb" in any letter
		// case gives that instance, and every other value gives the development instance.
		if (CommonHelpers.istNullOderLeer(Features.getDevLayoutpfad()))
		{
			return INSTANCE;
		}
		else if ("itechdb".equalsIgnoreCase(Features.getDevLayoutpfad()))
		{
			return INSTANCE_ITECHDB;
		}
		else
		{
			return INSTANCE_DEV;
		}
	}

	@Override
	public LayoutverwaltungDaten ermittleLayoutverwaltungDaten()
	{
		// The field is read once into a local so that a concurrent leereCache() between the null
		// check and the return cannot make this method return null.
		LayoutverwaltungDaten datenImCacheLokal = datenImCache;
		
		// Bisher keine Daten eingelesen?
		if (null == datenImCacheLokal)
		{
			// Maps für Daten
			Map<String, LayoutInfoJson> layoutInfoMap = new HashMap<>();
			Map<String, String> layoutIdPfadMap = new HashMap<>();
			Map<String, RessourceInfoJson> ressourceInfoMap = new HashMap<>();
			Map<String, String> ressourceIdPfadMap = new HashMap<>();
			
			try
			{
				Datastore.getInstance().leseLayoutsEin(layoutInfoMap,
				                                       layoutIdPfadMap,
				                                       ressourceInfoMap,
				                                       ressourceIdPfadMap);
				datenImCacheLokal = new LayoutverwaltungDaten(layoutInfoMap,
				                                              layoutIdPfadMap,
				                                              ressourceInfoMap,
				                                              ressourceIdPfadMap);
				// The cache is only filled after a successful read. On an SQLException, empty data
				// is returned but not cached, so the next call tries the database again.
				datenImCache = datenImCacheLokal;
			}
			catch (SQLException e)
			{
				LOGGER.error("Fehler beim Einlesen der Layouts aus DB", e);
				
				// leere Daten
				return new LayoutverwaltungDaten(new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>());
			}
		}
		
		return datenImCacheLokal;
	}
	
	@Override
	public void leereCache()
	{
		datenImCache = null;
	}
	
	@Override
	public void ermittleLizenzinfo(StringBuilder lizenzBuilder)
	{
		// Hilfsliste, um Duplikate zu vermeiden
		List<String> zeilen = new ArrayList<>();
		ermittleLayoutverwaltungDaten().getRessourceInfoMap().values().forEach(r ->
		{
			RessourceInfoLizenzinfo lizenzinfo = r.getLizenzinfo();
			if (null != lizenzinfo)
			{
				String lizenz = CommonHelpers.defaultwertWennNullOderLeer(lizenzinfo.getLizenz(), "");
				String name = CommonHelpers.defaultwertWennNullOderLeer(lizenzinfo.getName(), "");
				
				// Detail und URL in eine Collection packen, um dann " - " dazwischen zu fügen
				List<String> nameDetailUndUrl = new ArrayList<>();
				if (!CommonHelpers.istNullOderLeer(lizenzinfo.getNameDetail()))
				{
					nameDetailUndUrl.add(lizenzinfo.getNameDetail());
				}
				if (!CommonHelpers.istNullOderLeer(lizenzinfo.getUrl()))
				{
					nameDetailUndUrl.add(lizenzinfo.getUrl());
				}
				String zeile = String.format("(%s) %s (%s)",
				                             lizenz,
				                             name,
				                             String.join(" - ", nameDetailUndUrl));
				if (!zeilen.contains(zeile))
				{
					zeilen.add(zeile);
				}
			}
		});
		
		for (String zeile : zeilen)
		{
			lizenzBuilder.append(zeile)
			             .append('\n');
		}
	}
	
	@Override
	public List<String> ermittleAlternativeLayouts(LayoutverwaltungDaten daten,
	                                               String sprache,
	                                               boolean fuerPdf,
	                                               List<String> labIdsVerwendet)
	{
		return ermittleLayouts(daten, sprache, fuerPdf, labIdsVerwendet, true);
	}
	
	@Override
	public List<String> ermittleAlleLayouts(LayoutverwaltungDaten daten,
	                                        String sprache,
	                                        boolean fuerPdf,
	                                        List<String> labIdsVerwendet)
	{
		return ermittleLayouts(daten, sprache, fuerPdf, labIdsVerwendet, false);
	}

	/**
	 * Layouts ermitteln. Bei allen Layouts wird PREFIX_ALLE_LAYOUTS+Layoutpfad geliefert, bei alternativen
	 * Layouts die Namen der Varianten.
	 * 
	 * @param daten Daten
	 * @param sprache Sprache
	 * @param fuerPdf für PDF wenn true, für HTML wenn false
	 * @param labIdsVerwendet verwendete LAB-IDs (mind. eine muss übereinstimmen in diese Liste, 
	 *                        wenn Entscheidung keine LAB-ID hat und globalerFallback nicht true ist,
	 *                        wird die Entscheidung übersprungen)
	 * @param nurAlternativen Nur alternative Layouts ermitteln?
	 * @return Layouts, sortiert
	 */
	protected List<String> ermittleLayouts(LayoutverwaltungDaten daten,
	                                       String sprache,
	                                       boolean fuerPdf,
	                                       List<String> labIdsVerwendet,
	                                       boolean nurAlternativen)
	{
		List<String> layouts = new ArrayList<>();

		String ausgabeformat = fuerPdf ? "PDF" : "HTML";
		// Uppercasing uses Locale.ENGLISH so the result does not depend on the default locale's
		// case rules. The language lists of the decisions are matched against this uppercase form.
		final String spracheSuchen = (null == sprache) ? null : sprache.toUpperCase(Locale.ENGLISH);

		List<String> alternativen = new ArrayList<>();
		daten.getLayoutInfoMap().forEach((pfad, info) ->
		{
			// A layout with no Einsatzbereiche never matches here.
			boolean einsatzbereichBefundPasst = (null != info.getEinsatzbereiche()) && !Collections.disjoint(EINSATZBEREICHE_BEFUND_UNTERSTUETZT,
			                                                                                                  info.getEinsatzbereiche());
			// Cumulative layouts only count while the cumulative-view feature is active.
			boolean einsatzbereichKumulativPasst = (null != info.getEinsatzbereiche()) && !Collections.disjoint(EINSATZBEREICHE_KUMULATIV_UNTERSTUETZT,
			                                                                                                  info.getEinsatzbereiche()) &&
			                                       Features.isKumulativansichtAktiv();
			if (ausgabeformat.equals(info.getAusgabeformat()) &&
				(einsatzbereichBefundPasst || einsatzbereichKumulativPasst))
			{
				if (nurAlternativen)
				{
					// alternative Layouts
					if (null != info.getEntscheidungen())
					{
						// Schleife über Entscheidungen:
						// - Nach Sprache der Entscheidung filtern
						Instant zeitAktuell = Instant.now();
						for (LayoutInfoEntscheidung entscheidung : info.getEntscheidungen())
						{
							// Nur Entscheidungen behandeln, die LAB-IDs haben ODER globalerFallback
							if (CommonHelpers.istNullOderLeer(entscheidung.getLabIds()) &&
									!entscheidung.isGlobalerFallback())
							{
								continue;
							}

							// globalerFallback ohne LAB-IDs greift nur, wenn die Entscheidung keine Varianten hat
							boolean globalerFallbackGreift = entscheidung.isGlobalerFallback() &&
									CommonHelpers.istNullOderLeer(entscheidung.getLabIds());
							// The decision must be valid now, must not be a fallback with
							// variants, and must either have no language restriction or contain
							// the requested language. An empty requested language accepts every
							// decision.
							if (entscheidung.istGueltig(zeitAktuell) &&
									(!globalerFallbackGreift ||
									 CommonHelpers.istNullOderLeer(entscheidung.getVarianten())) &&
							    (CommonHelpers.istNullOderLeer(spracheSuchen) ||
							     CommonHelpers.istNullOderLeer(entscheidung.getSprachen()) ||
							     entscheidung.getSprachen().contains(spracheSuchen)))
							{
								// Einsatzbereich Befund und Varianten in der Entscheidung? -> Varianten als alternative Layouts
								// - LAB-ID muss in labIdsVerwendet enthalten sein (außer bei globalerFallback)
								if (einsatzbereichBefundPasst &&
								    (null != entscheidung.getVarianten()) &&
								    (globalerFallbackGreift ||
								     (null != entscheidung.getLabIds()) &&
								     labIdsVerwendet.stream().anyMatch(entscheidung.getLabIds()::contains)))
								{
									// Varianten für Auswahl übernehmen
									for (String variante : entscheidung.getVarianten())
									{
										if (!alternativen.contains(variante))
										{
											alternativen.add(variante);
										}
									}
								}
								if (einsatzbereichKumulativPasst)
								{
									String kumulativansichtMitVariante = "Kumulativansicht";
									if (!CommonHelpers.istNullOderLeer(entscheidung.getVarianten()))
									{
										// Variants are joined with ", ", so for example the
										// variants A and B give "Kumulativansicht (A, B)".
										kumulativansichtMitVariante = String.format("%s (%s)", "Kumulativansicht", String.join(", ", entscheidung.getVarianten()));
									}
									// Duplicate labels from several decisions or layouts are added
									// only once.
									if (!alternativen.contains(kumulativansichtMitVariante))
									{
										if (globalerFallbackGreift ||
										    (null != entscheidung.getLabIds()) &&
										    labIdsVerwendet.stream().anyMatch(entscheidung.getLabIds()::contains))
										{
											// globalerFallback oder LAB-ID dieser Entscheidung in den verwendeten LAB-IDs
											alternativen.add(kumulativansichtMitVariante);
										}
									}
								}
							}
						}
					}
				}
				else
				{
					// alle Layouts
					layouts.add(PREFIX_ALLE_LAYOUTS + pfad);
				}
			}
		});
		
		// Paths and variant names end up in one list, sorted case-insensitively together.
		layouts.addAll(alternativen);
		
		layouts.sort(String::compareToIgnoreCase);
		
		return layouts;
	}
	
	/**
	 * Layout ermitteln
	 * 
	 * @param daten Daten
	 * @param typ Layout-Typ
	 * @param labId incoming lab-id
	 * @param labSubid incoming lab-subid
	 * @param berichtart incoming berichtart
	 * @param sprache incoming sprache
	 * @param auftragsnummer incoming auftragsnummer
	 * @param anforderungsId anmeldenummer / anforderungsid des befunds
	 * @param variante gewünschte Variante laut Endanwender
	 * @param berichtsdatum incoming berichtsdatum
	 * @param abrufzeitpunkt Zeitpunkt des Abrufs (null = default, aktuelle Zeit)
	 * @param ldt LDT-Datensatz, null wenn nicht verfügbar
	 * @return Layout, null wenn nicht gefunden
	 * @throws LayoutverwaltungAusnahme Fehler
	 */
	@Override
	public Style ermittleLayout(LayoutverwaltungDaten daten,
	                            String typ,
	                            String labId,
	                            String labSubid,
	                            String berichtart,
	                            String sprache,
	                            String auftragsnummer,
	                            String anforderungsId,
	                            String variante,
	                            Date berichtsdatum,
	                            Date abrufzeitpunkt,
	                            String ldt)
	        throws LayoutverwaltungAusnahme
	{
		String xslPfad = null;
		UUID layoutId = null;
		// A variant starting with PREFIX_ALLE_LAYOUTS bypasses all decision matching and selects
		// the layout directly by path.
		if ((null != variante) &&
			variante.startsWith(PREFIX_ALLE_LAYOUTS))
		{
			// Auswahl aus allen Layouts: Ist als Variante der Pfad angegeben
			xslPfad = entfernePrefixAlleLayouts(variante);
		}
		else if ((null != variante) &&
			variante.startsWith("bestellschein-ident:"))
		{
			String styleIdent = variante.substring("bestellschein-ident:".length());
			// Only this one ident is mapped. Any other ident leaves the path and ID null, so the
			// method returns null.
			if ("würzburg/bestellschein/mikro/pdf".equals(styleIdent))
			{
				layoutId = UUID.fromString("903a1f71-f39e-40fa-9d46-75a18ea71561");
				xslPfad = daten.getLayoutIdPfadMap().get(layoutId.toString());
			}
		}
		else
		{
			List<String> einsatzbereiche = null;
			String ausgabeformat = null;
			List<String> datenformate = null;
			if (null != typ)
			{
				// Ausgabeformat, Datenformate und Einsatzbereiche aus dem Typ ableiten
				if (typ.endsWith("/html"))
				{
					ausgabeformat = "HTML";
				}
				else if (typ.endsWith("/pdf"))
				{
					ausgabeformat = "PDF";
				}
				
				if (typ.startsWith("befund/"))
				{
					datenformate = DATENFORMATE_BEFUND_UNTERSTUETZT;
					einsatzbereiche = EINSATZBEREICHE_BEFUND_UNTERSTUETZT;

					if (null != ldt)
					{
						// The start of the LDT record narrows the Einsatzbereich to one of the two
						// report areas. Any other start keeps both.
						if (ldt.startsWith("01380008220"))
						{
							einsatzbereiche = Arrays.asList("LABOR_BERICHT");
						}
						else if (ldt.startsWith("01380008230"))
						{
							einsatzbereiche = Arrays.asList("LABOR_AUFTRAG");
						}
						// else: bleiben bei beiden Einsatzbereichen
						
						String ldtVersion = CommonHelpers.ermittleLDTVersion(ldt);
						if (ldtVersion.startsWith("LDT1"))
						{
							datenformate = DATENFORMATE_BEFUND_LDT2_UNTERSTUETZT;
						}
						else if (ldtVersion.startsWith("LDT3"))
						{
							datenformate = DATENFORMATE_BEFUND_LDT3_UNTERSTUETZT;
						}
					}
				}
				else if (typ.startsWith("kumulativ/"))
				{
					datenformate = DATENFORMATE_KUMULATIV_UNTERSTUETZT;
					einsatzbereiche = EINSATZBEREICHE_KUMULATIV_UNTERSTUETZT;
				}
				// else: bleiben null, dann passt kein Layout
			}
			
			// clear() zeroes the time fields, so the limit is midnight of 1970-01-01 in the
			// default time zone.
			Calendar cal1970 = Calendar.getInstance();
			cal1970.clear();
			cal1970.set(1970,0,1);
			
			final Instant zeitstempel;
			// The report date is only used if it is strictly after that limit. A date at or before
			// it falls back to abrufzeitpunkt and then to the current time.
			if ((null != berichtsdatum) &&
				berichtsdatum.after(cal1970.getTime()))
			{
				zeitstempel = berichtsdatum.toInstant();
			}
			else if (null != abrufzeitpunkt)
			{
				zeitstempel = abrufzeitpunkt.toInstant();
			}
			else
			{
				zeitstempel = Instant.now();
			}
			final String spracheSuchen = (null == sprache) ? null : sprache.toUpperCase(Locale.ENGLISH);
	
			// Liste der Layout-Info-Entscheidungen, die passen, für Sortierung
			List<LayoutEntscheidungMitPfad> entscheidungenPassend = new ArrayList<>();
			// Schleife über Entscheidungen:
			// - Nur Entscheidungen behandeln, deren Datum angegeben UND aktuell ist oder deren Datum nicht angegeben ist
			// - Bei Entscheidung LAB-ID gesetzt: incoming LAB-ID muss enthalten sein
			// - Bei Entscheidung LAB-Subid gesetzt: incoming LAB-Subid muss enthalten sein
			// - Bei Entscheidung Berichtart gesetzt: incoming Berichtart muss enthalten sein
			// - Bei Entscheidung Sprachen gesetzt: incoming Sprache muss enthalten sein
			// - Bei Entscheidung Varianten gesetzt: Variante muss enthalten sein 
			// - Bei Entscheidung Auftragsnummer-Prefixe gesetzt: Auftragsnummer muss mit Prefix beginnen
			// - Bei Entscheidung Anforderungsid-Prefixe gesetzt: Anforderungsid muss mit Prefix beginnen
			  
			for (Map.Entry<String, LayoutInfoJson> entry : daten.getLayoutInfoMap().entrySet())
			{
				String pfad = entry.getKey();
				LayoutInfoJson info = entry.getValue();
				
				// Einsatzbereich, Ausgabeformat und Datenformat müssen passen
				boolean einsatzbereichPasst = (null != einsatzbereiche) &&
				                              (null != info.getEinsatzbereiche()) &&
				                              !Collections.disjoint(einsatzbereiche, info.getEinsatzbereiche());
				boolean ausgabeformatPasst = (null != ausgabeformat) &&
				                             ausgabeformat.equals(info.getAusgabeformat());
				boolean datenformatPasst = (null != datenformate) &&
				                           (null != info.getDatenformate()) &&
				                           !Collections.disjoint(datenformate, info.getDatenformate());

				if ((null != info.getEntscheidungen()) &&
				    einsatzbereichPasst &&
				    ausgabeformatPasst &&
				    datenformatPasst)
				{
					for (LayoutInfoEntscheidung entscheidung : info.getEntscheidungen())
					{
						// Nur Entscheidungen behandeln, deren Datum angegeben UND aktuell ist oder deren Datum nicht angegeben ist
						if (entscheidung.istGueltig(zeitstempel) &&
						    // globalerFallback: unabhängig von der LAB-ID
						    // sonst: LAB-IDs gesetzt und incoming LAB-ID passt
						    (entscheidung.isGlobalerFallback() ||
						     (!CommonHelpers.istNullOderLeer(entscheidung.getLabIds()) &&
							  pruefeEntscheidung(labId, entscheidung.getLabIds()))) &&
						    pruefeEntscheidung(labSubid, entscheidung.getLabSubids()) &&
						    pruefeEntscheidung(berichtart, entscheidung.getBerichtarten()) &&
						    pruefeEntscheidung(spracheSuchen, entscheidung.getSprachen()) &&
						    pruefeEntscheidung(variante, entscheidung.getVarianten()) && 
						    pruefeEntscheidungPrefix(auftragsnummer, entscheidung.getAuftragsnrPrefixe()) &&
						    pruefeEntscheidungPrefix(anforderungsId, entscheidung.getAnforderungsidPrefixe()))
						{
							// Entscheidung passt
							entscheidungenPassend.add(new LayoutEntscheidungMitPfad(pfad,
							                                                        entscheidung,
							                                                        info));
						}
					}
				}
			}
			
			// Gefundene sortieren
			entscheidungenPassend.sort(LayoutEntscheidungMitPfad::compareTo);
			
			// 1. Treffer verwenden
			if (!entscheidungenPassend.isEmpty())
			{
				xslPfad = entscheidungenPassend.get(0).getPfad();
				
				// Layout-ID mitgeben
				layoutId = entscheidungenPassend.get(0).getInfo().getId();
			}
		}
		
		// Layouts picked by path or by bestellschein ident get their ID from the map here. A path
		// unknown to the map leaves layoutId null, and the method returns null.
		if (null == layoutId && 
			null != xslPfad)
		{
			// Layout-ID ermitteln
			LayoutInfoJson info = daten.getLayoutInfoMap().get(xslPfad);
			if (null != info)
			{
				layoutId = info.getId();
			}
		}
		
		if (null != xslPfad && 
			null != layoutId)
		{
			LayoutInfoJson info = daten.getLayoutInfoMap().get(xslPfad);
			// Ermittle Layout-Inhalt
			String xsl = ermittleLayout(daten, layoutId.toString());

			// Layout zurückliefern
			if ((null != xsl && !xsl.isEmpty()) &&
				(null != info))
			{
				Style style = new Style(daten, false);
				style.setStyleIdent(layoutId.toString());
				style.setStylePfad(xslPfad);
				style.setStyleString(xsl);
				style.setXmlVersionen(info.getDatenformate());
				style.setFunktionenUnterstuetzt(info.getFunktionenUnterstuetzt());
				style.setAbhaengigkeiten(ermittleLayoutAbhaengigkeiten(daten, info));
				// Fonts needed by the dependencies are written to the temp directory before the
				// style is returned, so the rendering step can find them.
				FopFontverwaltung.schreibeFopFontsWennNoetig(daten,
				                                             style.getAbhaengigkeiten(),
				                                             Paths.get(VERZEICHNIS_TEMP_FONTS),
				                                             this);

				// Dependency logging only happens when both the develop and the debug features are
				// on.
				if (null != style.getAbhaengigkeiten() &&
				    Features.isDevelop() &&
				    Features.isDebug())
				{
					LOGGER.debug("Abhängigkeiten für Layout " + xslPfad + ": " + style.getAbhaengigkeiten().size());
					loggeAbhaengigkeitenRekursiv(style.getAbhaengigkeiten(), 0);
				}

				// Layout zurückgeben
				return style;
			}
		}

		// nichts gefunden
		return null;
	}

	/**
	 * Log-Statement der Abhängigkeiten rekursiv durchführen
	 *
	 * @param abhaengigkeiten Liste von Abhängigkeiten,
	 *                        {@link RessourceAbhaengigkeit}
	 * @param stufe Rekursionstiefe für Einrückung
	 */
	private void loggeAbhaengigkeitenRekursiv(List<RessourceAbhaengigkeit> abhaengigkeiten,
	                                          int stufe)
	{
		for (RessourceAbhaengigkeit abhaengigkeit : abhaengigkeiten)
		{
			// Each level indents by two spaces, for example stufe 2 gives four spaces.
			String einrueckung = String.join("", Collections.nCopies(stufe, "  "));
			LOGGER.debug(einrueckung + "* " + abhaengigkeit.getAlias() + " -> " + abhaengigkeit.getRessourceId());
			if (null != abhaengigkeit.getAbhaengigkeiten())
			{
				loggeAbhaengigkeitenRekursiv(abhaengigkeit.getAbhaengigkeiten(), stufe + 1);
			}
		}
	}
	
	/**
	 * Entscheidung für LAB-ID oder Bearbeiter prüfen
	 * 
	 * @param wertPruefen Wert der Anfrage/aus JSON
	 * @param wertGueltig Wert aus der Entscheidung
	 * @return true wenn Prüfung passt
	 */
	private boolean pruefeEntscheidung(String wertPruefen, String wertGueltig)
	{
		// An empty allowed value accepts every request value. Otherwise the request value must be
		// non-empty and equal, case-sensitively.
		return CommonHelpers.istNullOderLeer(wertGueltig) ||
		       (!CommonHelpers.istNullOderLeer(wertPruefen) && wertPruefen.equals(wertGueltig));
	}

	/**
	 * Entscheidung für LAB-ID oder Bearbeiter prüfen
	 * 
	 * @param wertPruefen Wert der Anfrage/aus JSON
	 * @param werteGueltig Werte aus der Entscheidung
	 * @return true wenn Prüfung passt
	 */
	private boolean pruefeEntscheidung(String wertPruefen, List<String> werteGueltig)
	{
		// An empty list accepts every request value. Otherwise an empty request value never
		// matches.
		return CommonHelpers.istNullOderLeer(werteGueltig) ||
		       (!CommonHelpers.istNullOderLeer(wertPruefen) && werteGueltig.stream().anyMatch(wertPruefen::equals));
	}
	
	/**
	 * Entscheidung für Prefixe prüfen
	 * 
	 * @param wertPruefen Wert der Anfrage/aus JSON
	 * @param prefixeGueltig Werte aus der Entscheidung
	 * @return true wenn Prüfung passt
	 */
	private boolean pruefeEntscheidungPrefix(String wertPruefen, List<String> prefixeGueltig)
	{
		// For example, the prefix "AB" matches "AB123" but not "XAB". With no prefixes every value
		// matches, including null.
		return CommonHelpers.istNullOderLeer(prefixeGueltig) ||
		       (!CommonHelpers.istNullOderLeer(wertPruefen) && prefixeGueltig.stream().anyMatch(wertPruefen::startsWith));
	}
	
	@Override
	protected String ermittleLayout(LayoutverwaltungDaten daten,
	                                String id)
	        throws LayoutverwaltungAusnahme
	{
		try
		{
			// A missing layout is reported as an exception, never as null.
			return Datastore.getInstance().ladeLayout(id).orElseThrow(() ->
			        new LayoutverwaltungAusnahme("Layout nicht gefunden für ID " + id));
		}
		catch (SQLException e)
		{
			throw new LayoutverwaltungAusnahme("Fehler beim Laden des Layouts (ID=" + id + ")", e);
		}
	}
	
	@Override
	public byte[] ermittleRessource(LayoutverwaltungDaten daten,
	                                String id)
	        throws LayoutverwaltungAusnahme
	{
		try
		{
			// A missing resource is reported as an exception, never as null.
			return Datastore.getInstance().ladeRessource(id).orElseThrow(() ->
			        new LayoutverwaltungAusnahme("Ressource nicht gefunden für ID " + id));
		}
		catch (SQLException e)
		{
			throw new LayoutverwaltungAusnahme("Fehler beim Laden der Ressource (ID=" + id + ")", e);
		}
	}
	
	/**
	 * Prefix für Layouts aus der Liste aller Layouts entfernen
	 * 
	 * @param layoutMitPrefix Layoutpfad mit Prefix
	 * @return Layoutpfad ohne Prefix
	 */
	public static String entfernePrefixAlleLayouts(String layoutMitPrefix)
	{
		// replaceFirst treats the prefix as a regular expression anchored at the start. A value
		// without the prefix is returned unchanged.
		return layoutMitPrefix.replaceFirst("^" + PREFIX_ALLE_LAYOUTS, "");
	}
	
	/**
	 * XSL-Reader für Bestellschein holen.
	 * 
	 * @param styleIdent für Bestellschein
	 * @param layoutverwaltungDaten ILabCommon Layoutverwaltungs-Daten
	 * @return Style, null wenn nicht gefunden
	 * @throws LayoutverwaltungAusnahme Fehler
	 */
	public Style holeXSLReaderFuerBestellschein(String styleIdent,
	                                            LayoutverwaltungDaten layoutverwaltungDaten)
	        throws LayoutverwaltungAusnahme
	{
		String variante = "bestellschein-ident:" + styleIdent;
		// The empty typ and LDT values leave no formats set. Because the variant starts with the
		// bestellschein prefix, only that branch decides the result.
		return holeXSLReader("", "", "", "", "", "", "", variante, null, null, "", layoutverwaltungDaten);
	}
	
	/**
	 * XSL-Reader ermitteln
	 * 
	 * @param typ Layout-Typ
	 * @param labId incoming lab-id
	 * @param labSubId incoming lab-subid
	 * @param berichtart incoming berichtart
	 * @param sprache incoming sprache
	 * @param auftragsnummer incoming auftragsnummer
	 * @param anforderungsId anmeldenummer / anforderungsid des befunds
	 * @param variante gewünschte Variante laut Endanwender
	 * @param berichtsdatum incoming berichtsdatum
	 * @param abrufzeitpunkt Zeitpunkt des Abrufs (null = default, aktuelle Zeit)
	 * @param ldt LDT-Datensatz, null wenn nicht verfügbar
	 * @param layoutverwaltungDaten ILabCommon Layoutverwaltungs-Daten
	 * @return Style, null wenn nicht gefunden
	 * @throws LayoutverwaltungAusnahme Fehler
	 */
	public Style holeXSLReader(String typ,
	                           String labId,
	                           String labSubId,
	                           String berichtart,
	                           String sprache,
	                           String auftragsnummer,
	                           String anforderungsId,
	                           String variante,
	                           Date berichtsdatum,
	                           Date abrufzeitpunkt,
	                           String ldt,
	                           LayoutverwaltungDaten layoutverwaltungDaten)
	        throws LayoutverwaltungAusnahme
	{
		return ermittleLayout(layoutverwaltungDaten,
		                      typ,
		                      labId,
		                      labSubId,
		                      berichtart,
		                      sprache,
		                      auftragsnummer,
		                      anforderungsId,
		                      variante,
		                      berichtsdatum,
		                      abrufzeitpunkt,
		                      ldt);
	}
	
	/**
	 * Prüfen, ob für eine konfigurierte LAB-ID ein Layout mit Variante Patientenbefund vorhanden ist.
	 * 
	 * @return Patientenlayout vorhanden?
	 */
	public boolean pruefeObPatientenlayoutsVerfuegbar()
	{
		// Only lab IDs configured on this client count. The variant must equal
		// LAYOUT_VARIANTE_PATIENTENBEFUND exactly, and decisions without lab IDs, including global
		// fallbacks, are ignored.
		List<String> labIdsVerwendet =  Datastore.getInstance().ermittleLabIdsKonfiguriert();
		LayoutverwaltungDaten daten = ermittleLayoutverwaltungDaten();
		
		// Schleife über Layout-Infos
		for (LayoutInfoJson layoutInfo : daten.getLayoutInfoMap().values())
		{
			if (null != layoutInfo.getEntscheidungen())
			{
				// Schleife über enthaltene Entscheidungen
				for (LayoutInfoEntscheidung entscheidung : layoutInfo.getEntscheidungen())
				{
					// Varianten gesetzt und enthält Patientenbefund?
					if ((null != entscheidung.getVarianten()) && entscheidung.getVarianten().contains(LAYOUT_VARIANTE_PATIENTENBEFUND))
					{
						// LAB-IDs gesetzt
						if (null != entscheidung.getLabIds())
						{
							for (String labId : entscheidung.getLabIds())
							{
								if (labIdsVerwendet.contains(labId))
								{
									return true;
								}
							}
						}
					}
				}
			}
		}
		
		// kein Patientenlayout gefunden
		return false;
	}
	
	// hier: iLabClient, nicht iLabServer
	@Override
	public boolean fuerIlabServer()
	{
		return false;
	}
}
