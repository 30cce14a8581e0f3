package de.braroria.ilabclient.javafx.tools.helpers;

import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Conversions between Date, the java.time types and ISO or LDT strings; all conversions without an
 * explicit zone use the system default zone.
 */
public final class DatumZeitHelper {
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Datum, welches als leeres Datum gilt (01.01.0001).
	 */
	public static final Date DATE_LEER = erstelleCalendar(1, 1, 1).getTime();

	/**
	 * Standarddatum für Layouts (01.01.1970).
	 */
	public static final Date DATE_LAYOUTS_DEFAULT = erstelleCalendar(1970, 1, 1).getTime();

	private DatumZeitHelper() {}

	/**
	 * Erstellt automatisch einen Kalender mit Uhrzeit und Sekunden gleich null.
	 *
	 * @param jahr Jahr (4-stellig)
	 * @param monat Monat (1-basiert; Januar = 1; Februar = 2; ...)
	 * @param tag Tag im Monat
	 * @return Kalender mit dem Datum
	 * @see Calendar
	 */
	private static Calendar erstelleCalendar(final int jahr, final int monat, final int tag) {
		final Calendar cal = Calendar.getInstance();

		// Without clear() the calendar would keep the current time of day and milliseconds, and
		// equals() against DATE_LEER would then fail for every other date.
		cal.clear(); // entfernt die Uhrzeit

		// Calendar months are 0-based, so monat 1 becomes January (0).
		cal.set(jahr, monat - 1, tag);

		return cal;
	}

	/**
	 * Prüft das übergebene Date darauf, ob es leer gefüllt ist oder null ist.
	 *
	 * @param date das Datum, was geprüft werden soll
	 * @return ist das Datum gefüllt? <code>false</code>, wenn es gefüllt ist
	 */
	public static boolean istNullOderLeer(final Date date) {
		// Only the exact instant of 01.01.0001 00:00 in the default zone counts as empty; the same
		// day with any time is not.
		return null == date || DATE_LEER.equals(date);
	}

	/**
	 * Liefert einen <code>Comparator</code>, der Datums-Strings verarbeitet.
	 *
	 * @param formatter formatiert die Input-Strings auf ein universales Format, welches von {@link LocalDateTime} und {@link LocalDate} geparst werden kann
	 * @param enthaeltZeit ob die Strings auch eine Zeitangabe enthalten
	 * @return der <code>Comparator</code>
	 */
	public static Comparator<String> erstelleDateStringComparator(final DateTimeFormatter formatter, final boolean enthaeltZeit) {
		return (final String datum1, final String datum2) -> {
			// Nulls sort before all non-null values; two nulls are equal.
			if (null == datum1 && null == datum2) {
				return 0;
			}
			if (null == datum1) {
				return -1;
			} else if (null == datum2) {
				return 1;
			}

			try {
				if (enthaeltZeit) {
					final LocalDateTime ldt1 = LocalDateTime.parse(datum1, formatter);
					final LocalDateTime ldt2 = LocalDateTime.parse(datum2, formatter);

					return ldt1.compareTo(ldt2);
				}

				final LocalDate d1 = LocalDate.parse(datum1, formatter);
				final LocalDate d2 = LocalDate.parse(datum2, formatter);

				return d1.compareTo(d2);
			} catch (final DateTimeParseException e) {
				DatumZeitHelper.LOG.error(e);
				// Unparsable strings sort before parsable ones; two unparsable strings are equal.
				return Boolean.compare(istParsebar(datum1, formatter, enthaeltZeit), istParsebar(datum2, formatter, enthaeltZeit));
			}
		};
	}

	private static boolean istParsebar(final String datum, final DateTimeFormatter formatter, final boolean enthaeltZeit) {
		try {
			if (enthaeltZeit) {
				LocalDateTime.parse(datum, formatter);
			} else {
				LocalDate.parse(datum, formatter);
			}
			return true;
		} catch (final DateTimeParseException e) {
			return false;
		}
	}

	/**
	 * Konvertiert von einem alten Date-Format zu einem neuen LocalDate.
	 *
	 * @param datum das Date-Objekt, was konvertiert werden soll
	 * @return das umgewandelte Date-Objekt, welches entsprechend des Datums erstellt wurde
	 */
	public static LocalDate konvertiereDateZuLocalDate(final Date datum) {
		if (datum == null) {
			return null;
		}

		// The calendar day depends on the system zone; the same instant can give a different date
		// on a machine in another zone.
		return datum.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * Konvertiert von einem alten Date-Format zu einem neuen LocalDateTime.
	 *
	 * @param datum das Date-Objekt, was konvertiert werden soll
	 * @return das umgewandelte Date-Objekt, welches entsprechend des Datums erstellt wurde
	 */
	public static LocalDateTime konvertiereDateZuLocalDateTime(final Date datum) {
		if (datum == null) {
			return null;
		}

		return datum.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
	}

	/**
	 * Konvertiert einen {@link Instant} zu einem {@link LocalDateTime}.
	 *
	 * @param instant die zu konvertierende {@link Instant} (mit Zeitzoneninformation)
	 * @return Ergebnis als {@link LocalDateTime}, ohne explizite Zeitzoneninformation
	 */
	public static LocalDateTime konvertiereInstantZuLocalDateTime(final Instant instant) {
		if (null == instant) {
			return null;
		}

		return instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
	}

	/**
	 * Konvertiert einen {@link LocalDateTime} zu einem {@link Date}.
	 *
	 * @param zeitpunkt der zu konvertierende {@link LocalDateTime Zeitpunkt}
	 * @return Ergebnis als {@link Date}
	 */
	public static Date konvertiereLocalDateTimeZuDate(final LocalDateTime zeitpunkt) {
		if (null == zeitpunkt) {
			return null;
		}

		// For local times in a daylight-saving gap or overlap, atZone picks the offset, so the
		// resulting instant may shift by an hour.
		return Date.from(zeitpunkt.atZone(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Konvertiert einen {@link LocalDate} zu einem {@link Date}.
	 *
	 * @param datum das zu konvertierende {@link LocalDate Datum}
	 * @return Ergebnis als {@link Date}
	 */
	public static Date konvertiereLocalDateZuDate(final LocalDate datum) {
		if (null == datum) {
			return null;
		}

		// Midnight in the system zone, e.g. 2024-03-05 becomes 2024-03-05T00:00 local time.
		return Date.from(datum.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Ermittelt einen {@link Date Datumwert} (mit ggf. enthaltener Uhrzeit) für einen <strong>ISO-8601</strong> Eingabe-String.
	 * Ist der Eingabe-String für eine Datumsangabe leer oder ungültig, so wird stattdessen der übergebene Ersatzwert ({@link Date}) zurückgegeben.
	 * <p>
	 * Enthält die Eingabe keinen Zeitzonen-Offset, wird die übergebene <strong>Zeitzone</strong> verwendet.
	 *
	 * @param zeitpunktOderDatum der Eingabe-String mit Datum (ohne oder mit Zeit, in <strong>ISO-8601</strong>)
	 * @param ersatzwert falls bei der Ermittlung auf Grund ungültiger Datumswerte o.ä. ein Fehler auftritt, wird dieser Ersatzwert verwendet
	 * @param zoneId die Zeitzone der Eingabe
	 * @return der ermittelte Datumswert oder der Ersatzwert, falls das Datum nicht ermittelt werden kann
	 */
	public static Date ermittleDateOderErsatzwert(final String zeitpunktOderDatum, final Date ersatzwert, final ZoneId zoneId) {
		if (CommonHelpers.istNullOderLeer(zeitpunktOderDatum)) {
			return ersatzwert;
		}

		try {
			// Limit 2 splits at the first "T" only; "2024-03-05T10:15" gives date "2024-03-05" and
			// time "10:15".
			String[] datumUhrzeit = zeitpunktOderDatum.split("T", 2);

			/* Eingabe-Datum beinhaltet ebenfalls eine Uhrzeit. */
			if (2 == datumUhrzeit.length) {
				final String uhrzeit = datumUhrzeit[1];

				/*
				 * "Z" (Zulu) am Ende der Uhrzeit sagt aus, dass es sich bei der Uhrzeit um GMT (bzw. UTC) handelt.
				 * Andernfalls koennte auch ein Zeitzonen-Offset angegeben sein, welcher sich mit "+"/"-" ankuendigt.
				 */
				if (uhrzeit.contains("Z") || uhrzeit.contains("+") || uhrzeit.contains("-")) {
					// The offset in the string wins over zoneId here.
					return Date.from(ZonedDateTime.parse(zeitpunktOderDatum)
							.toInstant());
				}

				// Without an offset the time is taken as local time in the given zoneId.
				return Date.from(LocalDateTime.parse(zeitpunktOderDatum)
						.atZone(zoneId)
						.toInstant());
			}

			/* Ohne Uhrzeit: als reines ISO-Datum einlesen */
			return ermittleDateFuerIsoDateOderErsatzwert(zeitpunktOderDatum, ersatzwert, zoneId);
		} catch (final Exception e) {
			// Any parse failure, including runtime exceptions, yields the fallback rather than
			// propagating.
			return ersatzwert;
		}
	}

	public static Date ermittleDateFuerGeburtsdatumOderErsatzwert(final String datum, final Date ersatzwert) {
		/* Nur Geburtsdaten mit genau 10 Zeichen (YYYY-MM-DD) werden eingelesen */
		if (CommonHelpers.istNullOderLeer(datum) || 10 != datum.length()) {
			return ersatzwert;
		}

		return ermittleDateFuerIsoDateOderErsatzwert(datum, ersatzwert, ZoneId.systemDefault());
	}

	/**
	 * Ermittelt einen {@link Date Datumwert} (ohne Uhrzeit) für einen <strong>ISO-8601</strong> Eingabe-String.
	 * Ist der Eingabe-String für eine Datumsangabe leer oder ungültig, so wird stattdessen der übergebene Ersatzwert ({@link Date}) zurückgegeben.
	 * <p>
	 * Für ein reines Datum (10 Zeichen) wird die übergebene <strong>Zeitzone</strong> verwendet, sonst der Offset der Eingabe.
	 *
	 * @param datum der Eingabe-String (<strong>ISO-8601</strong>)
	 * @param ersatzwert falls bei der Ermittlung auf Grund ungültiger Datumswerte o.ä. ein Fehler auftritt, wird dieser Ersatzwert verwendet
	 * @param zoneId the zone ID to use
	 * @return der ermittelte Datumswert oder der Ersatzwert, falls das Datum nicht ermittelt werden kann
	 */
	public static Date ermittleDateFuerIsoDateOderErsatzwert(final String datum, final Date ersatzwert, final ZoneId zoneId) {
		// Strings shorter than a full date like "2024-3-5" return the fallback without parsing.
		if (CommonHelpers.istNullOderLeer(datum) || datum.length() < 10) {
			return ersatzwert;
		}

		try {
			/* Nur einen Teil (Datum) einlesen */
			if (10 == datum.length()) {
				/* Datum YYYY-MM-DD in das LDT-Format YYYYMMDD umwandeln */
				final String ldtDatum = datum.substring(0, 4) + datum.substring(5, 7) + datum.substring(8, 10);
				final Date date = CommonHelpers.wandleLdtDatumInDateOderNull(ldtDatum, Locale.getDefault(), zoneId);
				// The helper signals an invalid date with null, mapped to the fallback here.
				if (null == date) {
					return ersatzwert;
				}
				return date;
			}

			/* Bei den folgenden erweiterten Varianten (inkl. Offset) verwenden wir nur das Datum */

			final DateTimeFormatter dtf = DateTimeFormatter.ISO_OFFSET_DATE;
			final TemporalAccessor temporal = dtf.parse(datum);
			final LocalDate date = LocalDate.from(temporal);

			/* Tagesbeginn im Offset der Eingabe */
			final ZonedDateTime zdtEingelesen = date.atStartOfDay(ZoneId.from(temporal));

			return Date.from(zdtEingelesen.toInstant());
		} catch (final Exception e) {
			return ersatzwert;
		}
	}

	/**
	 * Wandelt den Eingabe-String gemäß dem Pattern in ein Datum um.
	 *
	 * @param eingabepattern Pattern, in dem das eingegebene Datum vorliegt
	 * @param datum Eingegebenes Datum
	 * @return das Datum, oder <code>null</code>, falls es nicht eingelesen werden kann
	 */
	public static Date wandleInDate(final String eingabepattern, final String datum) {
		// A new formatter per call because SimpleDateFormat is not thread-safe; German locale
		// fixes month and day names.
		final SimpleDateFormat sdf = new SimpleDateFormat(eingabepattern, Locale.GERMAN);
		Date date = null;
		try {
			date = sdf.parse(datum);
		} catch (final ParseException | NumberFormatException e) {
			// The stack trace is logged only in debug mode.
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}
		}
		// Null when parsing failed; callers must check.
		return date;
	}

	/**
	 * Wandelt den Eingabe-String in ein Datum und schiebt es in einem kürzeren Format in einen String.
	 *
	 * @param eingabepattern Pattern, in dem das Eingabedatum vorliegt
	 * @param datum Das Eingabedatum als String
	 * @return Das Datum im Format dd.MM.yyyy, oder ein leerer String bei Fehlern
	 */
	public static String wandleInKurzenDatumsstring(final String eingabepattern, final String datum) {
		String datumKurz = "";
		final SimpleDateFormat sdf = new SimpleDateFormat(eingabepattern, Locale.GERMAN);
		try {
			final Date date = sdf.parse(datum);
			// Lenient parsing may accept out-of-range values, e.g. day 32 rolls into the next
			// month.
			datumKurz = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(date);
		} catch (final ParseException | NumberFormatException e) {
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}
		}
		return datumKurz;
	}

	/**
	 * Wandelt ein Datum im Format TTMMJJJJ (LDT vor 1014) in das Format JJJJMMTT um, sofern das gewünscht ist.
	 * Ansonsten bleibt das Datum gleich.
	 *
	 * @param datumLdt zu formatierender Datumwert
	 * @param ldtVor1014 Liegt das Datum im Format vor LDT 1014 vor?
	 * @return DatumLDT im passenden Format
	 */
	public static String formatiereDatumFuerLdt1014(final String datumLdt, final boolean ldtVor1014) {
		if (null == datumLdt) {
			return null;
		}
		if (!ldtVor1014) {
			return datumLdt;
		}
		// Shorter input cannot hold DDMMYYYY and yields null.
		if (datumLdt.length() < 8) {
			return null;
		}
		// DDMMYYYY to YYYYMMDD: "05032024" becomes "20240305"; characters past index 8 are
		// dropped.
		return datumLdt.substring(4, 8) + datumLdt.substring(2, 4) + datumLdt.substring(0, 2);
	}
}
