/*
 * Builds a cumulative lab-result view for one patient as a JAXB-mapped XML tree: person data, one
 * merged report per order, the union of all test idents, or only an error text. erstelleFuerPerson
 * loads the newest finding per order from Datastore and checks that each configuration's lab
 * allows the view. It then calls Berichtdaten.erstelleFuerBefund, which loads related findings,
 * parses each LDT text into Wert entries keyed case-insensitively by test ident, and merges them
 * by status priority. A single testIdentsGesamt list is shared by every report and grows during
 * parsing. Each failure becomes a KumulativansichtAusnahme, which the outer method turns into an
 * object holding only the Fehler text.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.KumulativansichtAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.xmladapter.KumulativXmlMapAdapter;
import de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.xmladapter.XmlLocalDateAdapter;
import de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.xmladapter.XmlLocalDateTimeAdapter;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Datenpaket;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Satz;
import de.braroria.ilabcommon.tools.ldt1014.Ldt2Version;

import java.sql.SQLException;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * With FIELD access, JAXB reads and writes the annotated fields directly rather than going through
 * getters and setters. erstelleFuerPerson fills either person, reports and test idents together,
 * or only the error text.
 */
@XmlType(name = "")
@XmlRootElement(name = "XMLKumulativansicht")
@XmlAccessorType(XmlAccessType.FIELD)
public class KumulativansichtXml
{
	private static final Logger LOG = LogManager.getLogger();
	/**
	 * Fixed zone used by konvertiereZuLocalDateTime, so database timestamps map to the same
	 * wall-clock time whatever the JVM default zone is.
	 */
	private static final ZoneId ZONE_ID = ZoneId.of("Europe/Berlin");

	@XmlElement(name = "Person")
	private Personendaten person;
	@XmlElementWrapper(name = "Berichte")
	@XmlElement(name = "Berichtdaten")
	private List<Berichtdaten> berichte;
	/**
	 * Union of the test idents of every report, in first-seen order and with the spelling of their
	 * first occurrence; fuegeWertHinzu appends to this list while parsing.
	 */
	@XmlElementWrapper(name = "TestIdents")
	@XmlElement(name = "string")
	private List<String> testIdents;
	/**
	 * Set only on the error path of erstelleFuerPerson; on success it stays null.
	 */
	@XmlElement(name = "Fehler")
	private String fehler;

	public KumulativansichtXml()
	{
	}

	public Personendaten getPerson()
	{
		return person;
	}

	private void setPerson(final Personendaten person)
	{
		this.person = person;
	}

	public List<Berichtdaten> getBerichte()
	{
		return this.berichte;
	}

	private void setBerichte(final List<Berichtdaten> berichte)
	{
		this.berichte = berichte;
	}

	public List<String> getTestIdents()
	{
		return this.testIdents;
	}

	public void setTestIdents(final List<String> testIdents)
	{
		this.testIdents = testIdents;
	}

	public String getFehler()
	{
		return this.fehler;
	}

	public void setFehler(final String fehler)
	{
		this.fehler = fehler;
	}

	//####################################################################

	@XmlType(name = "")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Personendaten
	{
		@XmlElement(name = "Nachname")
		public String nachname;
		@XmlElement(name = "Vorname")
		public String vorname;
		/**
		 * erstelleFuerPerson fills this from the java.util.Date it is given, and
		 * XmlLocalDateAdapter handles its XML form.
		 */
		@XmlJavaTypeAdapter(XmlLocalDateAdapter.class)
		@XmlElement(name = "Geburtsdatum")
		public LocalDate geburtsdatum;

		public Personendaten()
		{
		}

		public String getNachname()
		{
			return this.nachname;
		}

		public void setNachname(final String nachname)
		{
			this.nachname = nachname;
		}

		public String getVorname()
		{
			return this.vorname;
		}

		public void setVorname(final String vorname)
		{
			this.vorname = vorname;
		}

		public LocalDate getGeburtsdatum()
		{
			return this.geburtsdatum;
		}

		public void setGeburtsdatum(final LocalDate geburtsdatum)
		{
			this.geburtsdatum = geburtsdatum;
		}
	}

	//####################################################################

	static class TestidentWertMap implements Map<String, Wert>
	{
		/**
		 * Map keyed by test ident that compares keys ignoring case and keeps insertion order,
		 * backed by a plain list. Every lookup is a linear scan, so its cost grows with the number
		 * of tests in one report.
		 */
		private final List<Entry<String, Wert>> eintraege = new ArrayList<>();

		@Override
		public int size()
		{
			return this.eintraege.size();
		}

		@Override
		public boolean isEmpty()
		{
			return this.eintraege.isEmpty();
		}

		@Override
		public boolean containsKey(final Object key)
		{
			// Keys that are not Strings, null included, simply report absence instead of failing.
			return key instanceof String && null != findeEintrag((String)key);
		}

		@Override
		public boolean containsValue(final Object value)
		{
			if(!(value instanceof Wert))
				return false;

			final Wert wert = (Wert)value;
			// Wert does not override equals, so this matches only the identical instance, not a
			// Wert with equal content.
			for(final Entry<String, Wert> eintrag : this.eintraege)
				if(wert.equals(eintrag.getValue()))
					return true;

			return false;
		}

		@Override
		public Wert get(final Object key)
		{
			if(key instanceof String)
			{
				final Entry<String, Wert> eintrag = findeEintrag((String)key);
				return null == eintrag ? null : eintrag.getValue();
			}

			return null;
		}

		@Override
		public Wert put(final String key, final Wert value)
		{
			// An existing entry whose key matches ignoring case keeps its original key spelling
			// and only gets the new value. For example, after put("HB", a), a call to put("hb", b)
			// returns a, and keySet still shows HB.
			for(final Entry<String, Wert> eintrag : this.eintraege)
				if(key.equalsIgnoreCase(eintrag.getKey()))
				{
					final Wert wertBisher = eintrag.getValue();
					eintrag.setValue(value);
					return wertBisher;
				}

			// New keys go to the end of the list, which sets the iteration order of keySet, values
			// and entrySet.
			this.eintraege.add(new AbstractMap.SimpleEntry<>(key, value));
			return null;
		}

		@Override
		public Wert remove(final Object key)
		{
			if(!(key instanceof String))
				return null;

			final Entry<String, Wert> eintragGefunden = findeEintrag((String)key);
			if(null != eintragGefunden)
			{
				// Removes the found entry object itself. Because put never adds a second key that
				// differs only in case, one removal clears the key completely.
				this.eintraege.remove(eintragGefunden);
				return eintragGefunden.getValue();
			}

			return null;
		}

		private Entry<String, Wert> findeEintrag(final String key)
		{
			for(final Entry<String, Wert> entry : this.eintraege)
				if(key.equalsIgnoreCase(entry.getKey()))
					return entry;

			return null;
		}

		@Override
		public void putAll(final Map<? extends String, ? extends Wert> m)
		{
			for(final Entry<? extends String, ? extends Wert> entry : m.entrySet())
				put(entry.getKey(), entry.getValue());
		}

		@Override
		public void clear()
		{
			this.eintraege.clear();
		}

		@Override
		public Set<String> keySet()
		{
			// Each call builds a new set snapshot, so removing from it does not touch the map.
			return this.eintraege.stream().map(entry -> entry.getKey()).collect(Collectors.toCollection(LinkedHashSet::new));
		}

		@Override
		public Collection<Wert> values()
		{
			// Also a new snapshot in insertion order; changes made to it do not reach the map.
			return this.eintraege.stream().map(entry -> entry.getValue()).collect(Collectors.toCollection(LinkedHashSet::new));
		}

		@Override
		public Set<Entry<String, Wert>> entrySet()
		{
			// The set is a new copy but holds the live entry objects. Entry.setValue therefore
			// changes the map, while adding to or removing from the set does not.
			return this.eintraege.stream().collect(Collectors.toCollection(LinkedHashSet::new));
		}
	}

	//####################################################################

	@XmlType(name = "")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Berichtdaten
	{
		private static final boolean UMSORTIEREN_UND_FILTERN_AKTIV = false;
		/**
		 * Markers that uebernehmeNeueWerte writes into a Wert when two reports give conflicting
		 * results for the same test with equal status rank.
		 */
		private static final String FEHLER_UNEINDEUTIG = "uneindeutig";
		private static final String FEHLERTEXT_SIEHE_BERICHT = "siehe Bericht";
		/**
		 * Maps a status letter to the rank that pruefePrioritaet uses; the higher rank wins when
		 * merging, and statuses not listed count as -1.
		 */
		private static final Map<String, Integer> BERICHTSSTATUS_PRIORITAET_MAP = erstelleBerichtsstatusPrioritaetMap();

		@XmlElement(name = "ID")
		private String id;
		@XmlElement(name = "Labor")
		private String labor;
		@XmlElement(name = "AnforderungsIdent")
		private String anforderungsIdent;
		@XmlElement(name = "Laborauftragsnummer")
		private String laborauftragsnummer;
		@XmlElement(name = "Berichtsstatus")
		private String berichtsstatus;
		@XmlJavaTypeAdapter(XmlLocalDateTimeAdapter.class)
		@XmlElement(name = "Berichtsdatum")
		private LocalDateTime berichtsdatum;
		/**
		 * Not serialised; records whether berichtsdatum carried a time of day or was padded to the
		 * start of the day.
		 */
		@XmlTransient
		private boolean berichtsdatumHatUhrzeit;
		@XmlJavaTypeAdapter(XmlLocalDateTimeAdapter.class)
		@XmlElement(name = "EingangsdatumLabor")
		private LocalDateTime eingangsdatumLabor;
		@XmlJavaTypeAdapter(KumulativXmlMapAdapter.class)
		@XmlElement(name = "Werte")
		private Map<String, Wert> werte = new TestidentWertMap();

		public Berichtdaten()
		{
		}

		/**
		 * E and N share rank 2, so a change between them gives priority 0 and is resolved by
		 * comparing content instead of status.
		 */
		private static Map<String, Integer> erstelleBerichtsstatusPrioritaetMap()
		{
			final Map<String, Integer> map = new LinkedHashMap<>();
			map.put("V", 0);
			map.put("T", 1);
			map.put("E", 2);
			map.put("N", 2);
			return map;
		}

		public String getId()
		{
			return this.id;
		}

		public void setId(final String id)
		{
			this.id = id;
		}

		public String getLabor()
		{
			return labor;
		}

		public void setLabor(String labor)
		{
			this.labor = labor;
		}

		public String getAnforderungsIdent()
		{
			return this.anforderungsIdent;
		}

		public void setAnforderungsIdent(final String anforderungsIdent)
		{
			this.anforderungsIdent = anforderungsIdent;
		}

		public String getLaborauftragsnummer()
		{
			return this.laborauftragsnummer;
		}

		public void setLaborauftragsnummer(final String laborauftragsnummer)
		{
			this.laborauftragsnummer = laborauftragsnummer;
		}

		public String getBerichtsstatus()
		{
			return this.berichtsstatus;
		}

		public void setBerichtsstatus(final String berichtsstatus)
		{
			this.berichtsstatus = berichtsstatus;
		}

		public LocalDateTime getBerichtsdatum()
		{
			return this.berichtsdatum;
		}

		public void setBerichtsdatum(final LocalDateTime berichtsdatum)
		{
			this.berichtsdatum = berichtsdatum;
		}

		public boolean isBerichtsdatumHatUhrzeit()
		{
			return this.berichtsdatumHatUhrzeit;
		}

		public void setBerichtsdatumHatUhrzeit(boolean berichtsdatumHatUhrzeit)
		{
			this.berichtsdatumHatUhrzeit = berichtsdatumHatUhrzeit;
		}

		public LocalDateTime getEingangsdatumLabor()
		{
			return this.eingangsdatumLabor;
		}

		public void setEingangsdatumLabor(final LocalDateTime eingangsdatumLabor)
		{
			this.eingangsdatumLabor = eingangsdatumLabor;
		}

		public Map<String, Wert> getWerte()
		{
			return this.werte;
		}

		public void setWerte(final Map<String, Wert> werte)
		{
			this.werte = werte;
		}

		//----------------------------------------------------

		public static Berichtdaten erstelleFuerBefund(final Befund befund, final List<String> testIdentsGesamt) throws KumulativansichtAusnahme
		{
			// A null finding yields null, which erstelleFuerPerson skips.
			if(null == befund)
				return null;

			List<Befund> befundeZusammenfassen;
			try
			{
				// Loads the related findings to merge with this one; a database failure is wrapped
				// so that the caller can turn it into an error text.
				befundeZusammenfassen = Datastore.getInstance()
						.ermittleBefundeSeitEndOderVorbefundFuerKumulativansicht(befund);
			}
			catch(final SQLException e)
			{
				throw new KumulativansichtAusnahme(new I18nMeldung(I18nKey.KUMULATIVANSICHT_XML_FEHLER_AUSNAHME,
						I18nKey.FEHLER_DATENBANK_LADEN), e);
			}
			// When no related finding is found, the finding is processed on its own, so each call
			// parses at least one LDT text.
			if(befundeZusammenfassen.isEmpty())
				befundeZusammenfassen = Arrays.asList(befund);

			Berichtdaten berichtdatenZusammengefasst = null;
			Berichtdaten neuesteBerichtdaten = null;
			boolean befundMitPassendemDatenformatGefunden = false;
			for(final Befund neuerBefund : befundeZusammenfassen)
			{
				final String ldt = neuerBefund.getLdt();
				// At least one merged finding must report a version starting with LDT1; otherwise
				// the whole report is rejected after the loop.
				if(CommonHelpers.ermittleLDTVersion(ldt).startsWith("LDT1"))
					befundMitPassendemDatenformatGefunden = true;
				// testIdentsGesamt is passed on and grows as parseLdt meets new idents, even when
				// the report is rejected afterwards.
				final Berichtdaten neueDaten = parseLdt(ldt, testIdentsGesamt, neuerBefund);
				// The first parsed report becomes the accumulator, and each later one only adds
				// its values through uebernehmeNeueWerte. The last one is kept so its header
				// fields can be copied.
				if(null == berichtdatenZusammengefasst)
					berichtdatenZusammengefasst = neueDaten;
				else
					berichtdatenZusammengefasst.uebernehmeNeueWerte(neueDaten);
				neuesteBerichtdaten = neueDaten;
			}

			if(null == berichtdatenZusammengefasst)
				throw new KumulativansichtAusnahme(new I18nMeldung(I18nKey.KUMULATIVANSICHT_XML_FEHLER_KEINE_BERICHTE));
			else if(!befundMitPassendemDatenformatGefunden)
				throw new KumulativansichtAusnahme(new I18nMeldung(I18nKey.KUMULATIVANSICHT_XML_FEHLER_DATENFORMAT_NICHT_UNTERSTUETZT));
			else if(null != berichtdatenZusammengefasst)
			{
				// Header fields (id, lab, order numbers, dates) come from the last report in list
				// order, while the values are the merged set. The report status is then rebuilt
				// from the merged values' statuses, replacing the one just copied.
				berichtdatenZusammengefasst.uebernehmeDatenOhneWerte(neuesteBerichtdaten);
				berichtdatenZusammengefasst.fasseBerichtsstatusAusWertenZusammen();
			}

			return berichtdatenZusammengefasst;
		}

		/**
		 * Reorders findings by report time and drops every finding before the newest E or V
		 * finding. Each finding's date (8302) and time (8303) are read with regexes from its raw
		 * LDT text. Sorting by time happens only if every collected finding has both date and time
		 * and no two share a time point; otherwise the input order stays.
		 */
		private static List<Befund> sortiereUndFiltereBefunde(final List<Befund> befundeZusammenfassen)
		{
			// Multiline anchors let each pattern match a single LDT line: three leading
			// characters, then the field number, with the rest of the line as group 1.
			final Pattern patternBerichtsdatumLdt2 = Pattern.compile("^...8302(.*)$", Pattern.MULTILINE);
			final Pattern patternBerichtszeitLdt2 = Pattern.compile("^...8303(.*)$", Pattern.MULTILINE);
			List<BefundMitBerichtszeitpunkt> befundeMitBerichtszeitpunkt = new ArrayList<>();
			boolean berichtszeitpunktEindeutig = true;
			BefundMitBerichtszeitpunkt neuesterEndOderVorbefundMitUhrzeit = null;
			BefundMitBerichtszeitpunkt neuesterEndOderVorbefundOhneUhrzeit = null;
			BefundMitBerichtszeitpunkt neuesterEndOderVorbefundOhneDatum = null;
			final Set<LocalDateTime> berichtszeitpunkteVorhanden = new HashSet<>();
			int dbReihenfolge = 0;
			for(final Befund befundZusammenfassen : befundeZusammenfassen)
			{
				final String ldtInhalt = befundZusammenfassen.getLdt();
				final String ldtBerichtsdatum = findeMitRegex(ldtInhalt, patternBerichtsdatumLdt2);
				final String ldtBerichtszeit = findeMitRegex(ldtInhalt, patternBerichtszeitLdt2);
				// How the date text is read depends on whether pruefeObLdtVor1014 classifies the
				// LDT text as the older format.
				final boolean fuerLdtVor1014 = pruefeObLdtVor1014(ldtInhalt);
				final LocalDate berichtsdatum = CommonHelpers.wandleLdtDatumInLocalDateOderNull(ldtBerichtsdatum, fuerLdtVor1014);
				LocalTime berichtszeit = null;
				LocalDateTime berichtszeitpunkt = null;
				boolean berichtszeitpunktHatUhrzeit = false;
				if(null != berichtsdatum)
				{
					// Only the first four characters of the time are parsed as HHmm, so 103045
					// becomes 10:30. A shorter or unparsable time leaves the time point at the
					// start of the day.
					if(null != ldtBerichtszeit && ldtBerichtszeit.length() >= 4)
						try
						{
							berichtszeit = LocalTime.parse(ldtBerichtszeit.substring(0, 4),
									DateTimeFormatter.ofPattern("HHmm", Locale.GERMANY));
							berichtszeitpunkt = berichtsdatum.atTime(berichtszeit);
							berichtszeitpunktHatUhrzeit = true;
						}
						catch(final DateTimeParseException e)
						{
							LOG.warn("Fehler beim Parsen der Uhrzeit aus LDT");
						}

					if(null == berichtszeitpunkt)
						berichtszeitpunkt = berichtsdatum.atStartOfDay();
				}

				final BefundMitBerichtszeitpunkt befundMitBerichtszeitpunkt = new BefundMitBerichtszeitpunkt();
				befundMitBerichtszeitpunkt.befund = befundZusammenfassen;
				befundMitBerichtszeitpunkt.berichtszeitpunkt = berichtszeitpunkt;
				befundMitBerichtszeitpunkt.dbReihenfolge = dbReihenfolge++;

				befundeMitBerichtszeitpunkt.add(befundMitBerichtszeitpunkt);

				// Only findings of kind E or V can become the cut-off point. They are tracked
				// separately by whether they have a time, only a date, or no date. Within each
				// group an equal or later time point replaces the stored one, so ties go to the
				// finding that comes later in the list.
				if("E".equals(befundZusammenfassen.getBefundart()) || "V".equals(befundZusammenfassen.getBefundart()))
					if(null == berichtsdatum)
						neuesterEndOderVorbefundOhneDatum = befundMitBerichtszeitpunkt;
					else if(berichtszeitpunktHatUhrzeit)
					{
						if(null == neuesterEndOderVorbefundMitUhrzeit)
							neuesterEndOderVorbefundMitUhrzeit = befundMitBerichtszeitpunkt;
						else if(befundMitBerichtszeitpunkt.berichtszeitpunkt.equals(
								neuesterEndOderVorbefundMitUhrzeit.berichtszeitpunkt) || befundMitBerichtszeitpunkt.berichtszeitpunkt.isAfter(
										neuesterEndOderVorbefundMitUhrzeit.berichtszeitpunkt))
							neuesterEndOderVorbefundMitUhrzeit = befundMitBerichtszeitpunkt;
					}
					else if(null == neuesterEndOderVorbefundOhneUhrzeit)
						neuesterEndOderVorbefundOhneUhrzeit = befundMitBerichtszeitpunkt;
					else if(befundMitBerichtszeitpunkt.berichtszeitpunkt.equals(
							neuesterEndOderVorbefundOhneUhrzeit.berichtszeitpunkt) || befundMitBerichtszeitpunkt.berichtszeitpunkt.isAfter(
									neuesterEndOderVorbefundOhneUhrzeit.berichtszeitpunkt))
						neuesterEndOderVorbefundOhneUhrzeit = befundMitBerichtszeitpunkt;

				// Sorting is allowed only while every time point so far has both date and time and
				// is unique. For example, two findings at 10:30 on the same day clear the flag.
				if(null == berichtsdatum || null == berichtszeit)
					berichtszeitpunktEindeutig = false;
				else if(null == berichtszeitpunkt || berichtszeitpunkteVorhanden.contains(berichtszeitpunkt))
					berichtszeitpunktEindeutig = false;
				else
					berichtszeitpunkteVorhanden.add(berichtszeitpunkt);

				// The loop ends at the first ambiguous finding, so only the findings up to and
				// including it are collected, tracked and returned.
				if(!berichtszeitpunktEindeutig)
					break;
			}

			final List<BefundMitBerichtszeitpunkt> befundeVergleichen = new ArrayList<>();
			for(final BefundMitBerichtszeitpunkt befundVergleichen : Arrays.asList(neuesterEndOderVorbefundMitUhrzeit,
					neuesterEndOderVorbefundOhneUhrzeit, neuesterEndOderVorbefundOhneDatum))
				if(null != befundVergleichen)
					befundeVergleichen.add(befundVergleichen);
			BefundMitBerichtszeitpunkt neuesterEndOderVorbefund = null;
			if(!befundeVergleichen.isEmpty())
				neuesterEndOderVorbefund = Collections.max(befundeVergleichen);

			if(berichtszeitpunktEindeutig)
				befundeMitBerichtszeitpunkt.sort((a, b) -> a.berichtszeitpunkt.compareTo(b.berichtszeitpunkt));

			if(null != neuesterEndOderVorbefund)
			{
				// indexOf falls back to object identity, which finds this same wrapper instance.
				// The sublist keeps that finding and every one after it: with the cut-off at index
				// 2 of 5, three findings remain.
				final int indexNeuesterEndOderVorbefund = befundeMitBerichtszeitpunkt.indexOf(neuesterEndOderVorbefund);
				if(-1 != indexNeuesterEndOderVorbefund)
					befundeMitBerichtszeitpunkt = befundeMitBerichtszeitpunkt.subList(indexNeuesterEndOderVorbefund,
							befundeMitBerichtszeitpunkt.size());
			}

			return befundeMitBerichtszeitpunkt.stream().map(b -> b.befund).collect(Collectors.toList());
		}

		/**
		 * Copies every header field from the given report, nulls included, but leaves werte
		 * untouched; a null argument changes nothing.
		 */
		private void uebernehmeDatenOhneWerte(final Berichtdaten datenUebernehmen)
		{
			if(null == datenUebernehmen)
				return;

			this.id = datenUebernehmen.id;
			this.labor = datenUebernehmen.labor;
			this.anforderungsIdent = datenUebernehmen.anforderungsIdent;
			this.laborauftragsnummer = datenUebernehmen.laborauftragsnummer;
			this.berichtsstatus = datenUebernehmen.berichtsstatus;
			this.berichtsdatum = datenUebernehmen.berichtsdatum;
			this.berichtsdatumHatUhrzeit = datenUebernehmen.berichtsdatumHatUhrzeit;
			this.eingangsdatumLabor = datenUebernehmen.eingangsdatumLabor;
		}

		private void fasseBerichtsstatusAusWertenZusammen()
		{
			// Joins the distinct, trimmed, upper-cased statuses of all values in map order, so
			// values with e, E and T give E,T. Values without a status are skipped.
			this.berichtsstatus = this.werte.values().stream().map(w -> w.berichtsstatus).filter(Objects::nonNull)
					.map(s -> s.trim().toUpperCase(Locale.ROOT)).distinct().collect(Collectors.joining(","));
		}

		/**
		 * Merges the values of a later report into this one, test ident by test ident. A test seen
		 * for the first time is stored as a copy. Otherwise pruefePrioritaet decides: a
		 * higher-ranked new status replaces the old value, a lower-ranked one is dropped, and
		 * equal rank goes on to the content checks.
		 */
		private void uebernehmeNeueWerte(final Berichtdaten neueDaten)
		{
			final Berichtdaten gesammelteDaten = this;

			for(final Wert neuerWert : neueDaten.werte.values())
			{
				final String testIdent = neuerWert.testIdent;
				Wert gesammelterWert = gesammelteDaten.werte.get(testIdent);
				if(null == gesammelterWert)
				{
					// Stored as a copy with its own text lists, while the replacing branches below
					// store neuerWert itself.
					gesammelterWert = new Wert(neuerWert);
					gesammelteDaten.werte.put(testIdent, gesammelterWert);
				}
				else
				{
					// Stored V (rank 0) and new E (rank 2) give 2, so the new value wins. Stored E
					// and new T give -1, so the stored value stays.
					final int prio = pruefePrioritaet(gesammelterWert, neuerWert);
					if(prio > 0)
					{
						gesammelteDaten.werte.put(testIdent, neuerWert);
					}
					else if(0 == prio)
					{
						if(neuerWert.pruefeObInhaltIdentisch(gesammelterWert))
						{
							// Wenn der Inhalt identisch ist, wird der neue Wert übernommen.
							gesammelteDaten.werte.put(testIdent, neuerWert);
						}
						else if(gesammelterWert.pruefeObErgebnisFolgt())
						{
							// Wenn der bisherige Wert "folgt" war, dann wird der neue Wert übernommen
							gesammelteDaten.werte.put(testIdent, neuerWert);
						}
						else if(neuerWert.pruefeObErgebnisFolgt())
						{
							// Wenn nur der neue Wert "folgt" ist, wird der bisherige beibehalten.
						}
						else
						{
							// Wenn die Werte inhaltlich nicht identisch sind und keiner "folgt",
							// wird entsprechender Fehlerwert eingetragen.
							final Wert uneindeutigerWert = new Wert();
							// The conflict entry keeps the new status, so
							// fasseBerichtsstatusAusWertenZusammen still includes it.
							uneindeutigerWert.setTestIdent(testIdent);
							uneindeutigerWert.setBerichtsstatus(neuerWert.berichtsstatus);
							uneindeutigerWert.setFehler(FEHLER_UNEINDEUTIG);
							uneindeutigerWert.setErgebnistext(Arrays.asList(FEHLERTEXT_SIEHE_BERICHT));
							gesammelteDaten.werte.put(testIdent, uneindeutigerWert);
						}
					}
				}
			}
		}

		/**
		 * Returns 0 for identical statuses, including when both are null; otherwise it returns the
		 * rank difference. Unknown and null statuses rank -1, so E against an unknown status gives
		 * 2 - (-1) = 3 in favour of E. Two different unknown statuses also give 0.
		 */
		private static int pruefePrioritaet(final Wert bisherigerWert, final Wert neuerWert)
		{
			// Prioritaet des Berichtsstatus prüfen
			if(Objects.equals(bisherigerWert.berichtsstatus, neuerWert.berichtsstatus))
				return 0;
			final int prioBisher = BERICHTSSTATUS_PRIORITAET_MAP.getOrDefault(bisherigerWert.berichtsstatus, -1);
			final int prioNeu = BERICHTSSTATUS_PRIORITAET_MAP.getOrDefault(neuerWert.berichtsstatus, -1);
			return prioNeu - prioBisher;
		}

		//----------------------------------------------------------------
		// Parsen des LDT

		private static boolean pruefeObLdtVor1014(final String ldt)
		{
			// When the primary version check finds nothing, a second check for older texts runs,
			// and finding any version there counts as before 1014. Otherwise only a version
			// starting with LDT1001 counts as before 1014.
			boolean ldtVor1014;
			String ldtVersion = CommonHelpers.ermittleLDTVersion(ldt);
			if(ldtVersion.isEmpty())
			{
				ldtVersion = CommonHelpers.ermittleLDTVersionVorLdt1001(ldt);
				ldtVor1014 = !ldtVersion.isEmpty();
			}
			else
				ldtVor1014 = ldtVersion.startsWith("LDT1001");
			return ldtVor1014;
		}

		/**
		 * Uses only the first match and returns the last capturing group, which for the patterns
		 * above is the rest of the line after the field number. Null input or no match gives null.
		 */
		private static String findeMitRegex(final String eingabe, final Pattern pattern)
		{
			if(null == eingabe)
				return null;
			final Matcher matcher = pattern.matcher(eingabe);
			if(matcher.find())
				return matcher.group(matcher.groupCount());
			return null;
		}

		/**
		 * Pairs a finding with its parsed time point and its position in the input list; the
		 * ordering defined here uses that position only.
		 */
		private static final class BefundMitBerichtszeitpunkt implements Comparable<BefundMitBerichtszeitpunkt>
		{
			Befund befund;
			LocalDateTime berichtszeitpunkt;
			int dbReihenfolge;

			@Override
			public int compareTo(final BefundMitBerichtszeitpunkt o)
			{
				if(this.dbReihenfolge == o.dbReihenfolge)
					return 0;
				return this.dbReihenfolge > o.dbReihenfolge ? +1 : -1;
			}
		}

		//----------------------------------------------------------------

		private static Berichtdaten parseLdt(final String ldt, final List<String> testIdentsGesamt, final Befund befund)
		{
			// Builds one report from one LDT text, which is parsed as LDT version 1014.01. Header
			// fields and values come only from records of the four listed kinds, and the database
			// finding fills remaining gaps at the end.
			final Berichtdaten berichtdaten = new Berichtdaten();
			berichtdaten.setId(befund.getGuid());

			final Ldt1014Datenpaket ldtDatenpaket = Ldt1014.erstelleLdtDatenpaket(ldt, Ldt2Version.LDT2_VERSION_1014_01, true);

			// Records of any other kind are skipped entirely, for header fields as well as values.
			final List<String> satzartenVerwenden = Arrays.asList("8201", "8202", "8203", "8204");

			final Ldt1014Satz lDatenpaketHeader = ldtDatenpaket.ermittleSatzLDatenpaketHeader();
			if(null != lDatenpaketHeader)
			{
				// Lab comes from field 8300, falling back to 8320 when that is empty.
				berichtdaten.labor = lDatenpaketHeader.getChildInhalt("8300");
				if(CommonHelpers.istNullOderLeer(berichtdaten.labor))
					berichtdaten.labor = lDatenpaketHeader.getChildInhalt("8320");
			}

			for(final Ldt1014Satz satz : ldtDatenpaket.getLdtSaetze())
			{
				if(!satzartenVerwenden.contains(satz.getSatzart()))
					continue;

				// The first non-empty status wins; each value carries the status known at the
				// moment its record was read.
				if(CommonHelpers.istNullOderLeer(berichtdaten.berichtsstatus))
					berichtdaten.berichtsstatus = satz.getChildInhalt("8401");
				// Both order numbers come from the same record, the first one reached while both
				// are still empty. A record that sets only one of them stops later records from
				// filling the other, leaving that gap for ergaenzeAngabenMitDbBefund.
				if(CommonHelpers.istNullOderLeer(berichtdaten.anforderungsIdent) && CommonHelpers.istNullOderLeer(
						berichtdaten.laborauftragsnummer))
				{
					berichtdaten.anforderungsIdent = satz.getChildInhalt("8310");
					berichtdaten.laborauftragsnummer = satz.getChildInhalt("8311");
				}

				// Unlike the status, each later record with a parsable receipt date overwrites
				// this one; parse failures are logged and ignored.
				final String eingangsdatumLaborString = satz.getChildInhalt("8301");
				if(!CommonHelpers.istNullOderLeer(eingangsdatumLaborString))
					try
					{
						berichtdaten.eingangsdatumLabor = LocalDate.parse(eingangsdatumLaborString,
								DateTimeFormatter.ofPattern("yyyyMMdd")).atStartOfDay();
					}
					catch(final DateTimeParseException e)
					{
						LOG.warn("Fehler beim Parsen von EingangsdatumLabor '" + eingangsdatumLaborString
								+
								"' als LocalDate (ignoriert)", e);
					}

				final String berichtsdatumString = satz.getChildInhalt("8302");
				if(!CommonHelpers.istNullOderLeer(berichtsdatumString))
				{
					final String berichtszeitString = satz.getChildInhalt("8303");
					// Without a time, the date is padded to midnight and flagged as having no
					// time. With a time, date and time are joined and must match yyyyMMddHHmm
					// together, so a time with seconds such as 103015 fails and leaves
					// berichtsdatum as it was.
					if(CommonHelpers.istNullOderLeer(berichtszeitString))
						try
						{
							berichtdaten.berichtsdatum = LocalDate.parse(berichtsdatumString, DateTimeFormatter.ofPattern(
									"yyyyMMdd")).atStartOfDay();
							berichtdaten.berichtsdatumHatUhrzeit = false;
						}
						catch(final DateTimeParseException e)
						{
							if(Features.isDebug())
								LOG.warn("Fehler beim Parsen des Berichtsdatum '" + berichtsdatumString
										+ "' als LocalDate (ignoriert)", e);
						}
					else
						try
						{
							berichtdaten.berichtsdatum = LocalDateTime.parse(berichtsdatumString + berichtszeitString, DateTimeFormatter.ofPattern(
									"yyyyMMddHHmm"));
							berichtdaten.berichtsdatumHatUhrzeit = true;
						}
						catch(final DateTimeParseException e)
						{
							if(Features.isDebug())
								LOG.warn(
										"Fehler beim Parsen des Berichtsdatum '" + berichtsdatumString + berichtszeitString + "' als LocalDateTime (ignoriert)",
										e);
						}
				}

				for(final Ldt1014Feld ldtFeld : satz.getChildren("8410"))
				{
					// Each 8410 field yields one value: the field content is its test ident, and
					// its child fields supply the details.
					final Wert wert = new Wert();

					wert.setTestIdent(ldtFeld.getInhalt());
					wert.setTestbezeichnung(ldtFeld.getChildInhalt("8411"));
					wert.setErgebnisstatus(ldtFeld.getChildInhalt("8418"));
					wert.setBerichtsstatus(berichtdaten.berichtsstatus);

					// The sampling date follows the same rules as the report date: a date alone
					// becomes start of day, and date plus time must form yyyyMMddHHmm.
					final String abnahmedatum = ldtFeld.getChildInhalt("8432");
					if(!CommonHelpers.istNullOderLeer(abnahmedatum))
					{
						final String abnahmezeit = ldtFeld.getChildInhalt("8433");
						if(CommonHelpers.istNullOderLeer(abnahmezeit))
							try
							{
								wert.setAbnahmedatum(LocalDate.parse(abnahmedatum, DateTimeFormatter.ofPattern(
										"yyyyMMdd")).atStartOfDay());
							}
							catch(final DateTimeParseException e)
							{
								if(Features.isDebug())
									LOG.warn("Fehler beim Parsen des Abnahmedatum '" + abnahmedatum
											+ "' als LocalDate (ignoriert)", e);
							}
						else
							try
							{
								wert.setAbnahmedatum(LocalDateTime.parse(abnahmedatum + abnahmezeit, DateTimeFormatter.ofPattern(
										"yyyyMMddHHmm")));
							}
							catch(final DateTimeParseException e)
							{
								if(Features.isDebug())
									LOG.warn("Fehler beim Parsen des Abnahmedatum '" + abnahmedatum + abnahmezeit
											+ "' als LocalDateTime (ignoriert)", e);
							}
					}

					final String ergebniswert = ldtFeld.getChildInhalt("8420");
					// Blank result values stay null, and a unit equal to kA is not stored.
					if(!CommonHelpers.istNullOderWhitespace(ergebniswert))
						wert.setErgebniswert(ergebniswert);
					final String einheit = ldtFeld.getChildInhalt("8421");
					if(!"kA".equals(einheit))
						wert.setEinheit(einheit);

					// Each text list is stored only when CommonHelpers.istNullOderWhitespace does
					// not treat the list as blank.
					final List<String> ergebnistextListe = ldtFeld.getChildInhalte("8480");
					if(!CommonHelpers.istNullOderWhitespace(ergebnistextListe))
						wert.setErgebnistext(ergebnistextListe);

					final List<String> normalwertTextListe = ldtFeld.getChildInhalte("8460");
					if(!CommonHelpers.istNullOderWhitespace(normalwertTextListe))
						wert.setNormalwertText(normalwertTextListe);
					wert.setUntergrenze(ldtFeld.getChildInhalt("8461"));
					wert.setObergrenze(ldtFeld.getChildInhalt("8462"));
					wert.setGrenzwertindikator(ldtFeld.getChildInhalt("8422"));

					// fuegeWertHinzu may still drop the value, and it aligns the key spelling with
					// testIdentsGesamt.
					fuegeWertHinzu(berichtdaten.getWerte(), wert, testIdentsGesamt);
				}
			}

			// Runs after all records, so database fields only fill what the LDT text left empty.
			ergaenzeAngabenMitDbBefund(berichtdaten, befund);

			return berichtdaten;
		}

		/**
		 * Fills gaps only; any value already taken from the LDT text wins. The report date falls
		 * back first to the database report date, flagged as having no time, and then to the
		 * database receipt time point, flagged as having a time.
		 */
		private static void ergaenzeAngabenMitDbBefund(final Berichtdaten berichtdaten, final Befund befund)
		{
			if(CommonHelpers.istNullOderLeer(berichtdaten.anforderungsIdent))
				berichtdaten.anforderungsIdent = befund.getAnforderungsID();
			if(CommonHelpers.istNullOderLeer(berichtdaten.laborauftragsnummer))
				berichtdaten.laborauftragsnummer = befund.getAuftragsnummerLabor();
			if(CommonHelpers.istNullOderLeer(berichtdaten.berichtsstatus))
				berichtdaten.berichtsstatus = befund.getBefundart();
			if(null == berichtdaten.eingangsdatumLabor)
			{
				final Date dbEingangsdatumLabor = befund.getEingangsdatumlabor();
				if(!DatumZeitHelper.istNullOderLeer(dbEingangsdatumLabor))
					try
					{
						// Conversion failures are logged only in debug mode and leave the field
						// null.
						berichtdaten.eingangsdatumLabor = konvertiereZuLocalDateTime(dbEingangsdatumLabor);
					}
					catch(final DateTimeException e)
					{
						if(Features.isDebug())
							LOG.warn("Fehler beim Konvertieren von EingangsdatumLabor aus DB '" + dbEingangsdatumLabor.toInstant() + "' in ZonedDateTime (ignoriert)", e);
					}
			}
			if(null == berichtdaten.berichtsdatum)
			{
				final Date dbBerichtsdatum = befund.getBerichtsdatum();
				if(!DatumZeitHelper.istNullOderLeer(dbBerichtsdatum))
					try
					{
						berichtdaten.berichtsdatum = konvertiereZuLocalDateTime(dbBerichtsdatum);
						berichtdaten.berichtsdatumHatUhrzeit = false;
					}
					catch(final DateTimeException e)
					{
						LOG.warn("Fehler beim Konvertieren von Berichtsdatum aus DB '" + dbBerichtsdatum.toInstant() + "' in ZonedDateTime (ignoriert)", e);
					}
			}
			if(null == berichtdaten.berichtsdatum)
			{
				final Date dbEingangszeitpunkt = befund.getEingangszeitpunkt();
				if(!DatumZeitHelper.istNullOderLeer(dbEingangszeitpunkt))
					try
					{
						berichtdaten.berichtsdatum = konvertiereZuLocalDateTime(dbEingangszeitpunkt);
						berichtdaten.berichtsdatumHatUhrzeit = true;
					}
					catch(final DateTimeException e)
					{
						LOG.warn("Fehler beim Konvertieren von Eingangszeitpunkt aus DB '" + dbEingangszeitpunkt.toInstant() + "' in ZonedDateTime (ignoriert)", e);
					}
			}
		}

		/**
		 * Places the date's instant in ZONE_ID and drops the zone; the declared DateTimeException
		 * comes from the java.time conversion.
		 */
		private static LocalDateTime konvertiereZuLocalDateTime(final Date date) throws DateTimeException
		{
			return date.toInstant().atZone(ZONE_ID).toLocalDateTime();
		}

		/**
		 * Adds one value to a report's map and records its ident globally. Values with no result
		 * value, text or status are dropped, and so are values without an ident. The key takes the
		 * spelling already in testIdentsGesamt: an incoming hb becomes HB if HB came first, while
		 * the Wert keeps hb. Within a report the first value per ident wins, and true is returned
		 * only if the value was stored.
		 */
		private static boolean fuegeWertHinzu(final Map<String, Wert> werte, final Wert wert, final List<String> testIdentsGesamt)
		{
			if(CommonHelpers.istNullOderWhitespace(wert.getErgebniswert()) && CommonHelpers.istNullOderWhitespace(wert.getErgebnistext()) && CommonHelpers.istNullOderWhitespace(
					wert.getErgebnisstatus()))
				return false;

			String testIdent = wert.getTestIdent();
			if(!CommonHelpers.istNullOderWhitespace(testIdent))
			{
				final String testIdentGefunden = testIdentsGesamt.stream().filter(testIdent::equalsIgnoreCase).findFirst().orElse(null);
				if(null == testIdentGefunden)
					testIdentsGesamt.add(testIdent);
				else
					// bereits vorhandenen String mit richtiger Schreibweise verwenden
					testIdent = testIdentGefunden;

				if(!werte.containsKey(testIdent))
				{
					werte.put(testIdent, wert);
					return true;
				}
			}

			return false;
		}
	}

	//####################################################################

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Wert
	{
		/**
		 * uebernehmeNeueWerte compares, copies and replaces these per-test results when it merges
		 * reports.
		 */
		@XmlElement(name = "TestIdent")
		private String testIdent;
		@XmlElement(name = "Testbezeichnung")
		private String testbezeichnung;
		@XmlElement(name = "Ergebnisstatus")
		private String ergebnisstatus;
		@XmlElement(name = "Berichtsstatus")
		private String berichtsstatus;
		/**
		 * Set only on the conflict entries that uebernehmeNeueWerte creates.
		 */
		@XmlElement(name = "Fehler")
		private String fehler;
		@XmlElement(name = "Ergebniswert")
		private String ergebniswert;
		@XmlElement(name = "Einheit")
		private String einheit;
		@XmlElementWrapper(name = "Ergebnistext")
		@XmlElement(name = "Zeile")
		private List<String> ergebnistext;
		@XmlElementWrapper(name = "NormalwertText")
		@XmlElement(name = "Zeile")
		private List<String> normalwertText;
		@XmlElement(name = "Untergrenze")
		private String untergrenze;
		@XmlElement(name = "Obergrenze")
		private String obergrenze;
		@XmlElement(name = "Grenzwertindikator")
		private String grenzwertindikator;
		@XmlJavaTypeAdapter(XmlLocalDateTimeAdapter.class)
		@XmlElement(name = "Abnahmedatum")
		private LocalDateTime abnahmedatum;

		public Wert()
		{
		}

		/**
		 * Used when a value first enters a merged report. The text lists become new ArrayList
		 * instances; the other fields are Strings or a LocalDateTime, which are immutable.
		 */
		public Wert(final Wert kopierenVon)
		{
			this.testIdent = kopierenVon.testIdent;
			this.testbezeichnung = kopierenVon.testbezeichnung;
			this.ergebnisstatus = kopierenVon.ergebnisstatus;
			this.berichtsstatus = kopierenVon.berichtsstatus;
			this.fehler = kopierenVon.fehler;
			this.ergebniswert = kopierenVon.ergebniswert;
			this.einheit = kopierenVon.einheit;
			if(null != kopierenVon.ergebnistext)
				this.ergebnistext = new ArrayList<>(kopierenVon.ergebnistext);
			if(null != kopierenVon.normalwertText)
				this.normalwertText = new ArrayList<>(kopierenVon.normalwertText);
			this.untergrenze = kopierenVon.untergrenze;
			this.obergrenze = kopierenVon.obergrenze;
			this.grenzwertindikator = kopierenVon.grenzwertindikator;
			if(null != kopierenVon.abnahmedatum)
				this.abnahmedatum = LocalDateTime.from(kopierenVon.abnahmedatum);
		}

		/**
		 * Compares only the result value and result text, and counts null and empty text lists as
		 * equal. Unit, limits and the other fields are ignored.
		 */
		public boolean pruefeObInhaltIdentisch(final Wert andererWert)
		{
			return Objects.equals(this.ergebniswert, andererWert.ergebniswert) && pruefeObIdentisch(this.ergebnistext,
					andererWert.ergebnistext);
		}

		private boolean pruefeObIdentisch(final List<String> liste1, final List<String> liste2)
		{
			if(null == liste1 || liste1.isEmpty())
				return null == liste2 || liste2.isEmpty();
			if(null == liste2 || liste2.isEmpty())
				return null == liste1 || liste1.isEmpty();

			return liste1.equals(liste2);
		}

		/**
		 * A result counts as pending if its status is F, its first text line is folgt, or its
		 * value is folgt, all ignoring case. Later text lines are not checked.
		 */
		public boolean pruefeObErgebnisFolgt()
		{
			return "F".equalsIgnoreCase(ergebnisstatus) || null != ergebnistext && !ergebnistext.isEmpty() && "folgt".equalsIgnoreCase(
					ergebnistext.get(0)) || "folgt".equalsIgnoreCase(ergebniswert);
		}

		public String getTestIdent()
		{
			return this.testIdent;
		}

		public void setTestIdent(final String testIdent)
		{
			this.testIdent = testIdent;
		}

		public String getTestbezeichnung()
		{
			return this.testbezeichnung;
		}

		public void setTestbezeichnung(final String testbezeichnung)
		{
			this.testbezeichnung = testbezeichnung;
		}

		public String getErgebnisstatus()
		{
			return this.ergebnisstatus;
		}

		public void setErgebnisstatus(final String ergebnisstatus)
		{
			this.ergebnisstatus = ergebnisstatus;
		}

		public String getBerichtsstatus()
		{
			return this.berichtsstatus;
		}

		public void setBerichtsstatus(final String berichtsstatus)
		{
			this.berichtsstatus = berichtsstatus;
		}

		public String getFehler()
		{
			return this.fehler;
		}

		public void setFehler(final String fehler)
		{
			this.fehler = fehler;
		}

		public String getErgebniswert()
		{
			return this.ergebniswert;
		}

		public void setErgebniswert(final String ergebniswert)
		{
			this.ergebniswert = ergebniswert;
		}

		public String getEinheit()
		{
			return this.einheit;
		}

		public void setEinheit(final String einheit)
		{
			this.einheit = einheit;
		}

		public List<String> getErgebnistext()
		{
			return this.ergebnistext;
		}

		public void setErgebnistext(final List<String> ergebnistext)
		{
			this.ergebnistext = ergebnistext;
		}

		public List<String> getNormalwertText()
		{
			return this.normalwertText;
		}

		public void setNormalwertText(final List<String> normalwertText)
		{
			this.normalwertText = normalwertText;
		}

		public String getUntergrenze()
		{
			return this.untergrenze;
		}

		public void setUntergrenze(final String untergrenze)
		{
			this.untergrenze = untergrenze;
		}

		public String getObergrenze()
		{
			return this.obergrenze;
		}

		public void setObergrenze(final String obergrenze)
		{
			this.obergrenze = obergrenze;
		}

		public String getGrenzwertindikator()
		{
			return this.grenzwertindikator;
		}

		public void setGrenzwertindikator(final String grenzwertindikator)
		{
			this.grenzwertindikator = grenzwertindikator;
		}

		public LocalDateTime getAbnahmedatum()
		{
			return this.abnahmedatum;
		}

		public void setAbnahmedatum(final LocalDateTime abnahmedatum)
		{
			this.abnahmedatum = abnahmedatum;
		}
	}

	//####################################################################
	// KumulativansichtXml erstellen

	public static KumulativansichtXml erstelleFuerPerson(final String nachname, final String vorname, final Date geburtsdatum, final Integer anzahlMax)
	{
		// Every failure inside raises KumulativansichtAusnahme, which the catch below turns into
		// an object holding only the error text, so callers get a result instead of an exception.
		try
		{
			// Last name, first name and birth date are all required, since they are the lookup
			// keys for the database query below.
			if(CommonHelpers.istNullOderLeer(nachname) || CommonHelpers.istNullOderLeer(vorname) ||
					DatumZeitHelper.istNullOderLeer(geburtsdatum))
				throw new KumulativansichtAusnahme(new I18nMeldung(I18nKey.KUMULATIVANSICHT_XML_FEHLER_KEINE_PATIENTENDATEN));

			final KumulativansichtXml kumulativansicht = new KumulativansichtXml();

			final Personendaten person = new Personendaten();
			person.setNachname(nachname);
			person.setVorname(vorname);
			person.setGeburtsdatum(DatumZeitHelper.konvertiereDateZuLocalDate(geburtsdatum));
			kumulativansicht.setPerson(person);

			final List<Befund> neuesterBefundJeAuftrag;
			try
			{
				neuesterBefundJeAuftrag = Datastore.getInstance()
						.ermittleNeuestenBefundJeAuftragFuerKumulativansicht(nachname, vorname, geburtsdatum, anzahlMax);
			}
			catch(final SQLException e)
			{
				throw new KumulativansichtAusnahme(new I18nMeldung(I18nKey.KUMULATIVANSICHT_XML_FEHLER_AUSNAHME,
						I18nKey.FEHLER_DATENBANK_LADEN), e);
			}
			// Shared by every erstelleFuerBefund call below, so it ends up as the union of the
			// idents of all reports.
			final List<String> testIdentsGesamt = new ArrayList<>();
			final List<String> configsGeprueft = new ArrayList<>();
			final List<Berichtdaten> berichte = new ArrayList<>();
			for(final Befund befund : neuesterBefundJeAuftrag)
			{
				final String configname = befund.getConfigname();
				// Each configuration is checked once: it must exist, and its lab definition must
				// have the cumulative view enabled, otherwise the whole result becomes an error.
				// Only names that pass are remembered.
				if(!configsGeprueft.contains(configname))
				{
					final Config config = Datastore.getInstance().getUserConfigByName(configname);
					if(null == config)
						throw new KumulativansichtAusnahme(
								new I18nMeldung(I18nKey.KUMULATIVANSICHT_XML_FEHLER_ABRUFKONFIGURATION_X_NICHT_GEFUNDEN, configname));
					final Labordefinition lab = Datastore.getInstance().getLabordefinitionOderDefault(config.getEinstellungen().getAnmeldung().getLabor());
					if(lab.isKumulativansichtAktiv())
						configsGeprueft.add(configname);
					else
						throw new KumulativansichtAusnahme(
								new I18nMeldung(I18nKey.KUMULATIVANSICHT_XML_FEHLER_ABRUFKONFIGURATION_X_KEINE_KUMULATIVANSICHT_VERFUEGBAR, configname));
				}
				final Berichtdaten berichtdaten = Berichtdaten.erstelleFuerBefund(befund, testIdentsGesamt);
				if(null != berichtdaten)
					berichte.add(berichtdaten);
			}

			// An empty report list or an empty ident list is reported as an error rather than
			// returned.
			if(berichte.isEmpty())
				throw new KumulativansichtAusnahme(new I18nMeldung(I18nKey.KUMULATIVANSICHT_XML_FEHLER_KEINE_BERICHTE));
			kumulativansicht.setBerichte(berichte);
			if(testIdentsGesamt.isEmpty())
				throw new KumulativansichtAusnahme(new I18nMeldung(I18nKey.KUMULATIVANSICHT_XML_FEHLER_KEINE_TESTIDENTS));
			kumulativansicht.setTestIdents(testIdentsGesamt);

			return kumulativansicht;
		}
		catch(final KumulativansichtAusnahme e)
		{
			// Exceptions without a cause are logged as warnings, and only in debug mode. Those
			// with a cause are always logged as errors; the two-argument call used in debug mode
			// also passes the throwable and so its stack trace.
			if(null == e.getCause())
			{
				if(Features.isDebug())
					LOG.warn(e, e);
			}
			else if(Features.isDebug())
				LOG.error(e, e);
			else
				LOG.error(e);
			// A fresh object is returned, so person data set before the failure are not included.
			final KumulativansichtXml kumulativansicht = new KumulativansichtXml();
			kumulativansicht.setFehler(e.getI18nMeldung().erstelleString());
			return kumulativansicht;
		}
	}
}
