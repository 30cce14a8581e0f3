/*
 * Models one HL7 segment as an ordered map from field number to the list of fields stored under
 * that number, so repeated fields share a key. Fields enter through fuegehinzuKind, which binds
 * each one to the segment's message and parent, and erstelleXML writes them in ascending field
 * number. The single-child accessors inherited from Hl7FeldKlasse throw
 * UnsupportedOperationException; list-based ones take their place.
 */
package de.braroria.ilabcommon.tools.hl7.segment;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.hl7.Hl7Nachricht;
import de.braroria.ilabcommon.tools.hl7.Hl7XmlOptionen;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7Feld;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7FeldKlasse;
import de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme.Hl7FeldAusnahme;
import de.braroria.ilabcommon.tools.hl7.segment.feld.msh.Hl7FeldMsh;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Hl7Segment extends Hl7FeldKlasse {

    /**
     * A TreeMap keeps the keys sorted, which gives the XML output its field order; each value may
     * hold several repetitions of one field.
     */
    private TreeMap<Integer, List<Hl7Feld>> segmentKinder = new TreeMap<Integer, List<Hl7Feld>>();

    // ##################################################
    // Konstruktor:
    // ##################################################

    protected Hl7Segment(String name, Hl7Nachricht nachricht) {
        this.setName(name);
        this.setNachricht(nachricht);
    }

    // ##################################################
    // Hilfsmethoden:
    // ##################################################

    @Override
    public void erstelleXML(StringBuilder sbXML, Hl7XmlOptionen xmlOptionen) {
        String name = baueName();

        // A segment without fields writes nothing, not even an empty element.
        if (!segmentKinder.isEmpty()) {
            sbXML.append("<" + name + ">\n");

            for (List<Hl7Feld> zwillinge : segmentKinder.values()) {
                // Lists the helper reports as null or empty are skipped; this covers numbers whose
                // last field was removed by entferneKind.
                if (!CommonHelpers.istNullOderLeer(zwillinge)) {
                    for (Hl7FeldKlasse kind : zwillinge) {
                        kind.erstelleXML(sbXML, xmlOptionen);
                    }
                }
            }
            sbXML.append("</" + name + ">\n");
        }
    }

    // ##################################################
    // Access:
    // ##################################################
    public TreeMap<Integer, List<Hl7Feld>> getSegmentKinder() {
        return segmentKinder;
    }

    private void setSegmentKinder(TreeMap<Integer, List<Hl7Feld>> segmentKinder) {
        this.segmentKinder = segmentKinder;
    }

    // DEPRECATED:
    @Deprecated
    @Override
    public TreeMap<Integer, Hl7FeldKlasse> getKinder() {
        throw new UnsupportedOperationException(
                "Diese Methode wird von Hl7segment nicht unterstüzt! Bitte 'getSegmentKinder' nutzen.");
    }

    @Deprecated
    @Override
    public void setKinder(TreeMap<Integer, Hl7FeldKlasse> kinder) {
        throw new UnsupportedOperationException(
                "Diese Methode wird von Hl7segment nicht unterstüzt! Bitte 'setSegmentKinder' nutzen.");
    }

    // ##################################################
    // Interaktion mit Kinder
    // ##################################################
    @Override
    public void fuegehinzuKind(Hl7FeldKlasse kind) throws Hl7FeldAusnahme {
        if (segmentKinder == null) {
            this.setSegmentKinder(new TreeMap<Integer, List<Hl7Feld>>());
        }

        if (kind == null) {
            throw new Hl7FeldAusnahme("Kind darf nicht Null sein.");

        }

        if (kind instanceof Hl7Feld) {
            // The message is set before the content test, so a field that is then dropped still
            // points at this segment's message.
            kind.setNachricht(this.getNachricht());

            // A field with blank content and no children is ignored without an error.
            if (!CommonHelpers.istNullOderWhitespace(kind.getInhalt()) || !kind.getKinder().isEmpty()) {
                // The default list is stored only by the put below, so an ignored field leaves no
                // empty entry behind.
                List<Hl7Feld> kinderListe = segmentKinder.getOrDefault(kind.getNr(), new ArrayList<Hl7Feld>());

                // Nicht wiederholbare MSH Felder werden nur einmal aufgenommen
                boolean hinzufuegen = true;
                for (Hl7Feld anderesKind : kinderListe) {
                    // One non-repeatable MSH field already at this number blocks every further
                    // field there, whatever its type, without an error.
                    if (anderesKind instanceof Hl7FeldMsh && !((Hl7FeldMsh) anderesKind).isWiederholbar()) {
                        hinzufuegen = false;
                        break;
                    }
                }

                // contains relies on the fields' equals, so an equal field is not added twice; the
                // parent is set only once the field is stored.
                if (hinzufuegen && !kinderListe.contains(kind)) {
                    kinderListe.add((Hl7Feld) kind);
                    segmentKinder.put(kind.getNr(), kinderListe);
                    kind.setEltern(this);
                }
            }
        } else {
            // Any child that is not an Hl7Feld, including another segment, is rejected.
            throw new Hl7FeldAusnahme(
                    "Kind muss von Type Hl7UnterUnterFeld sein, war aber " + kind.getClass().getName());
        }
    }

    @Override
    public void entferneKind(Hl7FeldKlasse kind) throws Hl7FeldAusnahme {
        if (kind != null && segmentKinder != null) {
            // entferne passendes Kind
            List<Hl7Feld> kinderListe = segmentKinder.get(kind.getNr());

            // Only the matching entry is removed; its list stays in the map even when it becomes
            // empty.
            if (kinderListe != null && kinderListe.contains(kind)) {
                boolean entfernt;

                entfernt = kinderListe.remove(kind);

                if (entfernt) {
                    // Versuch beim Kind die Eltern automtisch zu entfernen
                    try {
                        // The parent is cleared only if the field was actually removed, and any
                        // failure there is rethrown as Hl7FeldAusnahme.
                        kind.setEltern(null);
                    } catch (Exception e) {
                        throw new Hl7FeldAusnahme("Fehler beim automatischen entfernen der Eltern beim Kind. ", e);
                    }
                }
            }
        }
    }

    @Override
    public boolean hatKind(int feldNr) {
        // Tests only for the key, so a number whose list was emptied by entferneKind still counts
        // as present.
        return this.getSegmentKinder().containsKey(feldNr);
    }

    /**
     * Wird von Hl7Segment nicht unterstützt und wirft immer eine {@link UnsupportedOperationException}.
     *
     * @deprecated Stattdessen {@link #getSegmentKinderOrDefault} verwenden.
     */
    @Deprecated
    @Override
    public Hl7FeldKlasse getKindOrDefault(int feldNr, Hl7FeldKlasse defaultFeld) {
        throw new UnsupportedOperationException(
                "Diese Methode wird von Hl7segment nicht unterstüzt! Bitte 'getSegmentKinderOrDefault' nutzen.");
    }

    /**
     * Eigene Getter Methode, die den Rückgabe Wert von {@link #getSegmentKinder} nutzt.
     * Nutzt {@code getOrDefault} um die Liste der Kinder an {@code feldNr} zu nehemn, sonst wird {@code defaultFelder} zurück gegeben.
     *
     * @param feldNr
     * @param defaultFelder
     * @return Wert oder Feld.
     */
    public List<Hl7Feld> getSegmentKinderOrDefault(int feldNr, List<Hl7Feld> defaultFelder) {
        // Returns the stored list itself, so changes to it bypass the checks in fuegehinzuKind;
        // defaultFelder comes back only when feldNr has no list.
        return getSegmentKinder().getOrDefault(feldNr, defaultFelder);
    }
}
