package de.braroria.ilabcommon.tools.hl7;

import de.braroria.ilabcommon.tools.hl7.ausnahme.HL7HelpersAusnahme;
import de.braroria.ilabcommon.tools.hl7.ausnahme.Hl7KonvertierungAusnahme;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7FeldKlasse;
import de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme.Hl7FeldAusnahme;
import de.braroria.ilabcommon.tools.hl7.terser.Hl7TerserPfadModell;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers only, so the constructor is private and nothing creates an instance.
 */
public final class Hl7Helpers {


    private Hl7Helpers() {
    }


    /**
     * Sucht in HL7 Nachricht nach dem gegebenen Element und gibt den ersten Inhalt zurueck
     *
     * @param hl7       HL7 Nachricht
     * @param feldName  Name des Elements welcher gefunden werden soll
     * @return die Element nachricht wenn found, <code>null</code> if nicht found
     */
    public static String ermittleHl7ErsteFeldInhalt(final String hl7, String feldName)
    {
        // A null message or null path gives null, the same result as a field that is not found.
        if (null == feldName || null == hl7) {
            return null;
        }

        // A leading '/' is added, so "MSH-3-1" and "/MSH-3-1" find the same field.
        if (feldName.charAt(0) != '/') {
            feldName = "/" + feldName;
        }

        Hl7Nachricht hl7Nachricht;

        // The message is parsed on every call. When several fields are needed, the overloads that
        // take an Hl7Terser avoid parsing the same text again.
        try {
            hl7Nachricht = Hl7.erstelleHl7Nachricht(hl7);

            Hl7Terser terser = new Hl7Terser(hl7Nachricht);

            return ermittleHl7ErsteFeldInhalt(terser, feldName);
        } catch (Hl7KonvertierungAusnahme ausnahme) {
            // A message that cannot be converted gives null, so callers cannot tell it apart from
            // a field that is missing.
            return null;
        }
    }


    /**
     * The path goes to the terser unchanged. Any Hl7FeldAusnahme it throws is turned into null.
     */
    public static String ermittleHl7ErsteFeldInhalt(Hl7Terser hl7Terser, String feldName)
    {
        if (feldName == null || null == hl7Terser) {
            return null;
        }

        String ersteFeldInhalt = null;

        try {
            ersteFeldInhalt = hl7Terser.getPfadInhalt(feldName);
        } catch (Hl7FeldAusnahme ausnahme) {
            return null;
        }

        return ersteFeldInhalt;
    }


    /**
     * Never returns null. A null argument or a lookup failure gives a new empty list.
     */
    public static List<String> ermittleHl7FelderInhalte(Hl7Terser hl7Terser, String feldName)
    {
        if (feldName == null || null == hl7Terser) {
            return new ArrayList<>();
        }

        List<String> felderInhalte = new ArrayList<>();

        try {
            List<Hl7FeldKlasse> felder = hl7Terser.getFelder(feldName);
            for (Hl7FeldKlasse feld : felder) {
                felderInhalte.add(feld.getInhalt());
            }
        } catch (Hl7FeldAusnahme ausnahme) {
            return new ArrayList<>();
        }

        return felderInhalte;
    }

    /**
     * Ermittelt Einsenderkennung aus der HL7
     * @param hl7    HL7 Nachricht
     * @return
     */
    @Deprecated
    public static String ermittleHl7Einsenderkennung(String hl7)
    {
        // ZIN-8-1 is used first, and PV1-3-1 only when that result is null. A ZIN value that is
        // present but empty does not fall back.
        String einserderkennung = ermittleHl7ErsteFeldInhalt(hl7, "/ZIN-8-1");
        if (null == einserderkennung) {
            einserderkennung = ermittleHl7ErsteFeldInhalt(hl7, "/PV1-3-1");
        }

        return einserderkennung;
    }


    /**
     * Ermittelt Sendende Anwendung aus der HL7
     * @param hl7    HL7 Nachricht
     * @return
     */
    public static String ermittleHl7SendendeAnwendung(String hl7)
    {
        return ermittleHl7ErsteFeldInhalt(hl7, "/MSH-3-1");
    }

    public static String ermittleHl7SendendeAnwendung(Hl7Terser terser)
    {
        return ermittleHl7ErsteFeldInhalt(terser, "/MSH-3-1");
    }

    /**
     * Ermittelt Sendender aus der HL7
     * @param hl7    HL7 Nachricht
     * @return
     */
    public static String ermittleHl7Sendender(String hl7)
    {
        return ermittleHl7ErsteFeldInhalt(hl7, "/MSH-4-1");
    }

    /**
     * Ermittelt Sendender aus der HL7
     * @param terser Hl7 Terser
     * @return
     */
    public static String ermittleHl7Sendender(Hl7Terser terser)
    {
        return ermittleHl7ErsteFeldInhalt(terser, "/MSH-4-1");
    }


    /**
     * Ermittelt emfangende Anwendung aus der HL7
     * @param hl7    HL7 Nachricht
     * @return
     */
    public static String ermittleHl7EmpfangendeAnwendung(String hl7)
    {
        return ermittleHl7ErsteFeldInhalt(hl7, "/MSH-5-1");
    }


    public static String ermittleHl7EmpfangendeAnwendung(Hl7Terser terser)
    {
        return ermittleHl7ErsteFeldInhalt(terser, "/MSH-5-1");
    }

    /**
     * Ermittelt Empfaenger aus der HL7
     * @param hl7    HL7 Nachricht
     * @return
     */
    public static String ermittleHl7Empfaenger(String hl7)
    {
        return ermittleHl7ErsteFeldInhalt(hl7, "/MSH-6-1");
    }


    /**
     * Ermittelt Empfaenger aus der HL7
     * @param terser Hl7Terser
     * @return
     */
    public static String ermittleHl7Empfaenger(Hl7Terser terser)
    {
        return ermittleHl7ErsteFeldInhalt(terser, "/MSH-6-1");
    }

    /**
     * Ermittelt den Nachrichten Typ aus der HL7
     * @param hl7    HL7 Nachricht
     * @return
     */
    public static String ermittleHl7Typ(String hl7)
    {
        // The path has no component number, so what comes back is whatever the terser gives for
        // the whole MSH-9 field.
        return ermittleHl7ErsteFeldInhalt(hl7, "/MSH-9");
    }


    /**
     * Ermittelt den Nachrichten Typ aus der HL7
     * @param terser Hl7Terser
     * @return
     */
    public static String ermittleHl7Typ(Hl7Terser terser)
    {
        return ermittleHl7ErsteFeldInhalt(terser, "/MSH-9");
    }


    /**
     * Erstellt Regex Suche
     * @param feldName  filed name
     * @return search string
     */
    public static String erstelleRegexFeldkennungSucheInhalt(String feldName) {
        return erstelleRegexFeldkennungSucheInhalt(feldName, false, new Hl7KodierungsZeichen());
    }


    /**
     * Erstellt Regex Suche
     * @param feldName          Name of feld
     * @param fuerErsetzung     for replacement
     * @return the search string
     */
    public static String erstelleRegexFeldkennungSucheInhalt(String feldName, boolean fuerErsetzung)
    {
        return erstelleRegexFeldkennungSucheInhalt(feldName, fuerErsetzung, new Hl7KodierungsZeichen());
    }


    /**
     * Erstellt Regex Suche
     * @param feldName              feld-name
     * @param fuerErsetzung         for replacement
     * @param kodierungsZeichen     encoding characher
     * @return die erstelle regex search string
     */
    public static String erstelleRegexFeldkennungSucheInhalt(String feldName, boolean fuerErsetzung, Hl7KodierungsZeichen kodierungsZeichen)
    {
        // Without encoding characters no pattern can be built, so an empty string comes back. An
        // empty string also comes back for a path that cannot be parsed.
        if (null == kodierungsZeichen) {
            return "";
        }


        Hl7TerserPfadModell pfad = null;
        try {
            // Auto completion is on, so a path without field, component or subcomponent numbers
            // gets 1 for each. The "-1" quantifiers below then become {0} rather than negative.
            pfad = parsePfad(feldName, true);
        } catch (Hl7FeldAusnahme ausnahme) {
            return "";
        }


        StringBuilder sb = new StringBuilder();
        // (?s) lets '.' cross line ends and (?m) lets '^' match at every segment start. The group
        // skips getSegmentWiederholung() earlier lines of the same segment, so "OBX(2)-5" first
        // skips two OBX lines.
        sb.append("(?sm)");
        if (fuerErsetzung) {
            sb.append('(');
        }
        sb.append("(?:^").append(pfad.getSegmentName())
                .append('\\').append(kodierungsZeichen.getTrennZeichen())
                .append(".*?(?<!^").append(pfad.getSegmentName())
                .append('\\').append(kodierungsZeichen.getTrennZeichen())
                .append(")){").append(pfad.getSegmentWiederholung()).append("}^"
        );

        // With fuerErsetzung, everything before the value is group 1, the value is group 2 and the
        // rest of the text is group 3, so "$1new$3" swaps only the value. Without it, the value is
        // group 1.
        // Name des Segments
        //                      + Alle Trennzeichen bis zu Trennzeichen vor dem Feld wo der Regex anfangen soll
        sb.append(pfad.getSegmentName()).append('\\').append(kodierungsZeichen.getTrennZeichen())
                .append("(?:[^\\").append(kodierungsZeichen.getTrennZeichen()).append("]*\\")
                .append(kodierungsZeichen.getTrennZeichen()).append("){").append(pfad.getFeldNr() - 1).append("}");

        //                     Alle Wiederholungszeichen vor der Feldwiederholung, wo der Regex anfangen soll
        sb.append("(?:[^\\").append(kodierungsZeichen.getWiederholungZeichen()).append("]*\\").append(kodierungsZeichen.getWiederholungZeichen()).append("){").append(pfad.getFeldWiederholung()).append("}");

        //                     Alle Feldzeichen vor dem Unterfeld, wo der Regex anfangen soll
        sb.append("(?:[^\\").append(kodierungsZeichen.getFeldZeichen()).append("]*\\").append(kodierungsZeichen.getFeldZeichen()).append("){").append(pfad.getUnterFeldNr() - 1).append("}");

        //                     Alle Unterfeldzeichen vor dem Unter-Unterfeld, wo der Regex anfangen soll
        sb.append("(?:[^\\").append(kodierungsZeichen.getUnterfeldZeichen()).append("]*\\").append(kodierungsZeichen.getUnterfeldZeichen()).append("){").append(pfad.getUnterUnterFeldNr() - 1).append("}");

        if (fuerErsetzung) {
            sb.append(')');
        }

        // Der REGEX um die Subsubfeld-Inhalte zu capturen
        sb.append("((?:(?:[^\\").append(kodierungsZeichen.getTrennZeichen())
                .append('\\').append(kodierungsZeichen.getFeldZeichen())
                .append('\\').append(kodierungsZeichen.getWiederholungZeichen())
                .append('\\').append(kodierungsZeichen.getEscapeZeichen())
                .append('\\').append(kodierungsZeichen.getUnterfeldZeichen())

                .append("])*(?:\\").append(kodierungsZeichen.getEscapeZeichen())
                .append("[\\").append(kodierungsZeichen.getTrennZeichen())
                .append('\\').append(kodierungsZeichen.getFeldZeichen())
                .append('\\').append(kodierungsZeichen.getWiederholungZeichen())
                .append('\\').append(kodierungsZeichen.getEscapeZeichen())
                .append('\\').append(kodierungsZeichen.getUnterfeldZeichen())

                .append("])*)*)");

        // The trailing group keeps the rest of the message, so a replacement does not lose the
        // text after the value.
        if (fuerErsetzung) {
            sb.append("(.*)");
        } else {
            sb.append(".*");
        }

        return sb.toString();
    }


    /**
     * Konvaertiert HL7 datums string zu zu localdate
     * @param datum    das datum
     * @return localdate
     * @throws HL7HelpersAusnahme
     */
    public static LocalDate datumsStringZuLocalDate(String datum) throws HL7HelpersAusnahme {

        // Only the first 8 characters, in yyyyMMdd form, are read, and any time part is ignored.
        // Non-digits throw NumberFormatException and an impossible date throws DateTimeException.
        // Neither is wrapped in HL7HelpersAusnahme.
        if(datum == null || datum.isEmpty())
            throw new HL7HelpersAusnahme("Datum darf nicht NULL sein.");

        if(datum.length() < 8)
            throw new HL7HelpersAusnahme("Datum darf nicht kürzer als 8 Zeichen sein.");

        return LocalDate.of(
                Integer.valueOf(datum.substring(0, 4)),
                Integer.valueOf(datum.substring(4, 6)),
                Integer.valueOf(datum.substring(6, 8))
        );
    }


    /**
     * Konvertiert HL7 Datum string zu instant
     * @param timestamp HL7 datum string
     * @return instant
     * @throws HL7HelpersAusnahme
     */
    public static Instant datumsStringZuInstant(String timestamp) throws HL7HelpersAusnahme {
        // The local time is read as UTC, offset 0. Any zone suffix in the text is not used.
        return datumsStringZuLocalDateTime(timestamp).toInstant(ZoneOffset.ofHours(0));
    }


    /**
     * Converts HL7 datum String to localdate time
     * @param timestamp
     * @return localdate time
     * @throws HL7HelpersAusnahme
     */
    private static LocalDateTime datumsStringZuLocalDateTime(String timestamp) throws HL7HelpersAusnahme {

        // The precision follows the length: 8 characters give midnight, 10 add the hour, 12 the
        // minute and 14 the second. Anything after position 14 is ignored.
        if(timestamp == null || timestamp.isEmpty())
            throw new HL7HelpersAusnahme("Timestamp darf nicht NULL sein.");

        if(timestamp.length() < 8)
            throw new HL7HelpersAusnahme("Timestamp darf nicht kürzer als 8 Zeichen sein.");

        int jahr    = Integer.valueOf(timestamp.substring(0, 4));
        int monat   = Integer.valueOf(timestamp.substring(4, 6));
        int tag     = Integer.valueOf(timestamp.substring(6, 8));
        int stunde  = 0;
        int minute  = 0;
        int sekunde = 0;

        if(timestamp.length() >= 10 )
            stunde = Integer.valueOf(timestamp.substring(8, 10));

        if(timestamp.length() >= 12)
            minute = Integer.valueOf(timestamp.substring(10, 12));

        if(timestamp.length() >= 14)
            sekunde = Integer.valueOf(timestamp.substring(12, 14));

        return LocalDateTime.of(
                jahr,
                monat,
                tag,
                stunde,
                minute,
                sekunde
        );
    }


    /**
     * Leading non-word characters such as '/' are skipped. The segment is exactly 3 word
     * characters, and repetitions are optional "(n)" after the segment or field. Parts are
     * separated by '.' or '-', as in "/OBX(1)-5(0).2".
     */
    private static final Pattern GET_FELD_PATTERN = Pattern.compile("^[^\\d\\w]*(?<segment>[\\d\\w]{3})\\(?(?<segmentW>\\d*)\\)?[\\.\\-]?(?<feld>\\d*)\\(?(?<feldW>\\d*)\\)?[\\.\\-]?(?<ufeld>\\d*)[\\.\\-]?(?<uufeld>\\d*)$");

    /**
     * Parst einen Pfad string in ein pfad model um
     * @param pfad  String welcher geparst werden soll
     * @param autoVervollstaendigung
     * @return <code>Hl7TerserPfadModell</code>
     * @throws Hl7FeldAusnahme
     */
    public static Hl7TerserPfadModell parsePfad(final String pfad, boolean autoVervollstaendigung) throws Hl7FeldAusnahme {

        // A null path throws. It does not return a model.
        if (null == pfad) {
            throw new Hl7FeldAusnahme("Pfad ist NULL");
        }

        Matcher match = GET_FELD_PATTERN.matcher(pfad);


        if(!match.matches()) {
            throw new Hl7FeldAusnahme("Pfad \"" + pfad + "\" passt nicht zu dem Pattern \"" + GET_FELD_PATTERN.toString() + "\"");
        }

        Hl7TerserPfadModell pfadModell = new Hl7TerserPfadModell();

        pfadModell.setSegmentName(match.group("segment"));


        // Groups that matched nothing are empty strings, and the model keeps its own default for
        // them. Repetitions are never auto-completed.
        if (match.group("segmentW").matches("^\\d+$")) {
            pfadModell.setSegmentWiederholung( Integer.parseInt(match.group("segmentW")) );
        }

        if (match.group("feld").matches("^\\d+$")) {
            pfadModell.setFeldNr( Integer.parseInt(match.group("feld")) );
            pfadModell.setFeldVorhanden(true);
        } else if (autoVervollstaendigung) {
            pfadModell.setFeldNr(1);
            pfadModell.setFeldVorhanden(true);
        }

        if (match.group("feldW").matches("^\\d+$")) {
            pfadModell.setFeldWiederholung( Integer.parseInt(match.group("feldW")) );
        }

        if(match.group("ufeld").matches("^\\d+$")) {
            pfadModell.setUnterFeldNr( Integer.parseInt(match.group("ufeld")) );
            pfadModell.setUnterFeldVorhanden(true);
        } else if (autoVervollstaendigung) {
            pfadModell.setUnterFeldNr(1);
            pfadModell.setUnterFeldVorhanden(true);
        }

        if(match.group("uufeld").matches("^\\d+$")) {
            pfadModell.setUnterUnterFeldNr( Integer.parseInt(match.group("uufeld")) );
            pfadModell.setUnterUnterFeldVorhanden(true);
        } else if (autoVervollstaendigung) {
            pfadModell.setUnterUnterFeldNr(1);
            pfadModell.setUnterUnterFeldVorhanden(true);
        }

        return pfadModell;
    }




}
