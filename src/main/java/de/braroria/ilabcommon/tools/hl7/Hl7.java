/*
 * Parses HL7 v2 text in one pass. The MSH header supplies the separator and the four encoding
 * characters, which are stored in a new Hl7Nachricht, and each line is then cut into segment,
 * fields and repetitions. Components and subcomponents are split in erstelleFeld, which reads the
 * split characters back from the message object. Only non-empty values create nodes, but every
 * node is numbered by its position in the text.
 */
package de.braroria.ilabcommon.tools.hl7;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.hl7.ausnahme.Hl7KonvertierungAusnahme;
import de.braroria.ilabcommon.tools.hl7.segment.Hl7Segment;
import de.braroria.ilabcommon.tools.hl7.segment.Hl7SegmentFactory;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7Feld;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7UnterFeld;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7UnterUnterFeld;
import de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme.Hl7FeldAusnahme;

import java.util.regex.Pattern;

/**
 * Parst HL7-v2-Nachrichten (Text) in eine {@link Hl7Nachricht}.
 */
public final class Hl7 {

    private static final String MSH = "MSH";

    private Hl7() {
    }

    /**
     * Die Nachricht muss mit dem MSH-Segment beginnen; dessen 4. Zeichen ist das Trennzeichen, MSH-2 enthält die
     * Kodierungszeichen. Segmente enden mit CR, LF oder CRLF. Jeder Wert steht als Unter-Unterfeld
     * (Feld/Komponente/Subkomponente), leere Werte werden nicht aufgenommen; Escape-Sequenzen werden aufgelöst.
     *
     * @param hl7 HL7-Text
     * @return geparste Nachricht
     * @throws Hl7KonvertierungAusnahme wenn der Text keine HL7-Nachricht ist
     */
    public static Hl7Nachricht erstelleHl7Nachricht(String hl7) throws Hl7KonvertierungAusnahme {
        if (null == hl7) {
            throw new Hl7KonvertierungAusnahme("HL7-Nachricht ist NULL");
        }
        String text = hl7.trim();
        // Eight characters is the shortest possible header: "MSH", the separator and four encoding
        // characters.
        if (!text.startsWith(MSH) || text.length() < 8) {
            throw new Hl7KonvertierungAusnahme("HL7-Nachricht beginnt nicht mit einem MSH-Segment");
        }
        // With "MSH|^~\&|..." the separator is "|" and the encoding characters are "^~\&". If no
        // second separator follows, the rest of the text is taken.
        String trennZeichen = text.substring(3, 4);
        int endeKodierung = text.indexOf(trennZeichen, 4);
        String kodierung = endeKodierung < 0 ? text.substring(4) : text.substring(4, endeKodierung);
        if (kodierung.length() < 4) {
            throw new Hl7KonvertierungAusnahme("Kodierungszeichen in MSH-2 unvollständig: " + kodierung);
        }
        Hl7Nachricht nachricht = new Hl7Nachricht(trennZeichen, kodierung.substring(0, 1), kodierung.substring(1, 2),
                kodierung.substring(2, 3), kodierung.substring(3, 4));

        try {
            // The text is split into segments at line breaks first, and blank lines produce no
            // segment.
            for (String zeile : text.split("\r\n|\r|\n")) {
                if (CommonHelpers.istNullOderWhitespace(zeile)) {
                    continue;
                }
                // The limit -1 keeps trailing empty fields so that array indexes match field
                // numbers. Pattern.quote is needed because characters such as "|" are regex
                // metacharacters.
                String[] felder = zeile.split(Pattern.quote(trennZeichen), -1);
                Hl7Segment segment = Hl7SegmentFactory.erstelleSegment(felder[0], nachricht);
                boolean msh = MSH.equals(segment.getName());
                // MSH-1 ist das Trennzeichen selbst und MSH-2 stehen schon im Segment
                for (int i = msh ? 2 : 1; i < felder.length; i++) {
                    // For MSH, felder[1] holds MSH-2, so felder[2] becomes MSH-3; in other
                    // segments felder[i] is field i.
                    int feldNr = msh ? i + 1 : i;
                    // Each repetition becomes its own Hl7Feld with the same field number, and a
                    // repetition without any value is dropped.
                    for (String wiederholung : felder[i].split(Pattern.quote(nachricht.getWiederholungZeichen()), -1)) {
                        Hl7Feld feld = erstelleFeld(nachricht, feldNr, wiederholung);
                        if (!feld.getKinder().isEmpty()) {
                            segment.fuegehinzuKind(feld);
                        }
                    }
                }
                nachricht.addSegement(segment);
            }
        } catch (Hl7FeldAusnahme | IllegalArgumentException ausnahme) {
            // Field and argument errors raised while building the tree are rethrown as the
            // conversion exception, with the cause kept.
            throw new Hl7KonvertierungAusnahme("Fehler beim Parsen der HL7-Nachricht", ausnahme);
        }
        return nachricht;
    }

    private static Hl7Feld erstelleFeld(Hl7Nachricht nachricht, int feldNr, String wert) throws Hl7FeldAusnahme {
        Hl7Feld feld = new Hl7Feld(feldNr);
        // Components and subcomponents are numbered from 1 by position. With "^" as component
        // character, "A^^C" yields components 1 and 3, and the empty second one is skipped.
        String[] komponenten = wert.split(Pattern.quote(nachricht.getFeldZeichen()), -1);
        for (int k = 0; k < komponenten.length; k++) {
            Hl7UnterFeld unterFeld = new Hl7UnterFeld(k + 1);
            String[] subkomponenten = komponenten[k].split(Pattern.quote(nachricht.getUnterfeldZeichen()), -1);
            for (int s = 0; s < subkomponenten.length; s++) {
                if (!subkomponenten[s].isEmpty()) {
                    Hl7UnterUnterFeld unterUnterFeld = new Hl7UnterUnterFeld(s + 1);
                    // Escapes are resolved only after splitting, so an escaped separator stays
                    // inside its value instead of causing a split.
                    unterUnterFeld.setInhalt(nachricht.entferneHl7Escape(subkomponenten[s]));
                    unterFeld.fuegehinzuKind(unterUnterFeld);
                }
            }
            if (!unterFeld.getKinder().isEmpty()) {
                feld.fuegehinzuKind(unterFeld);
            }
        }
        return feld;
    }
}
