/*
 * Holds a parsed HL7 message as an ordered list of segments plus its five delimiters, and turns it
 * back into HL7 text or XML. Segments are kept twice, in message order and grouped by name, and
 * addSegement and setSegment update both, so a segment's index in its name list is its repetition
 * number. erstelleHl7 walks segments, fields, components and subcomponents, pads skipped positions
 * with the matching delimiter and escapes every stored value through escapeHl7. entferneHl7Escape
 * reverses those escape sequences.
 */
package de.braroria.ilabcommon.tools.hl7;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.hl7.segment.Hl7Segment;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7Feld;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7FeldKlasse;
import de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme.Hl7FeldAusnahme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Hl7Nachricht {

    /**
     * Defaults are the usual HL7 delimiters; erstelleHl7 writes them into MSH-1 and MSH-2, and
     * both escape methods build their sequences from them.
     */
    private String trennZeichen = "|";
    private String feldZeichen = "^";
    private String wiederholungZeichen = "~";
    private String escapeZeichen = "\\";
    private String unterfeldZeichen = "&";

    /**
     * Message order, used for output; must hold the same segment objects as segmenteNachName,
     * because setSegment finds the old segment here by indexOf.
     */
    private final List<Hl7Segment> segmente = new ArrayList<>();

    /**
     * Segments per name in the order added; the list index is the repetition counted from 0, so
     * the second OBX is index 1.
     */
    private final Map<String, List<Hl7Segment>> segmenteNachName = new HashMap<>();

    public static final String ROOT_ELEMENT_TAG = "hl7";
    public static final String NACHRICHT_ELEMENT_TAG = "nachricht";

    public static final String CR = "\r";
    public static final String LF = "\n";

    public Hl7Nachricht() {}


    public Hl7Nachricht(String trennZeichen, String feldZeichen, String wiederholungZeichen, String escapeZeichen, String unterfeldZeichen)
    {
        this.trennZeichen = trennZeichen;
        this.feldZeichen = feldZeichen;
        this.wiederholungZeichen = wiederholungZeichen;
        this.escapeZeichen = escapeZeichen;
        this.unterfeldZeichen = unterfeldZeichen;
    }


    /**
     * Appends at the end of the message and of the name list, creating that list for a name's
     * first segment; a second segment with the same name becomes the next repetition, not a
     * replacement. Null throws before anything changes.
     */
    public void addSegement(Hl7Segment segment) throws Hl7FeldAusnahme {

        if(segment == null)
            throw new Hl7FeldAusnahme("Segment darf nicht NULL sein.");

        segmente.add(segment);
        segment.setNachricht(this);
        List<Hl7Segment> liste = segmenteNachName.getOrDefault(segment.getName(), new ArrayList<>());
        liste.add(segment);
        segmenteNachName.put(segment.getName(), liste);
    }

    /**
     * wiederholung counts from 0. If that repetition exists, the new segment takes the old one's
     * place in both collections and keeps its position in the message; otherwise it is appended
     * whatever the number, so with two PID segments wiederholung 5 adds a third as repetition 2.
     */
    public void setSegment(Hl7Segment segmentNeu, int wiederholung) throws Hl7FeldAusnahme
    {
        if(segmentNeu == null) {
            throw new Hl7FeldAusnahme("SegmentNeu darf nicht NULL sein.");
        }

        List<Hl7Segment> segmentListe = getSegmenteOrDefault(segmentNeu.getName(), new ArrayList<>());

        // Überprüfe ob wir einen Wert tauschen oder neu fügen müssen
        //                              ^-- Zählt wiederholungen von 0
        if(segmentListe.size() > wiederholung) {

            Hl7Segment alt = segmentListe.get(wiederholung);
            // Fails if the list from getSegmente() was edited directly and no longer holds the old
            // segment; both collections are then left unchanged.
            int index = segmente.indexOf(alt);
            if(index < 0)
                throw new Hl7FeldAusnahme("Altes Segment nicht in der Segmentliste gefunden! Manuell veraendert?");

            segmente.set(index, segmentNeu);
            segmentListe.set(wiederholung, segmentNeu);
            segmentNeu.setNachricht(this);

        } else {
            addSegement(segmentNeu);
        }
    }


    /**
     * Returns the internal list itself; edits through it bypass the name index.
     */
    public List<Hl7Segment> getSegmente() {
        return segmente;
    }

    /**
     * Null for a name never added; getSegmenteOrDefault avoids that.
     */
    public List<Hl7Segment> getSegmente(String name) {
        return segmenteNachName.get(name);
    }

    public List<Hl7Segment> getSegmenteOrDefault(String name, List<Hl7Segment> defaultSegmente) {
        return segmenteNachName.getOrDefault(name, defaultSegmente);
    }


    public String getTrennZeichen()
    {
        return trennZeichen;
    }

    public void setTrennZeichen(String trennZeichen)
    {
        this.trennZeichen = trennZeichen;
    }


    public String getWiederholungZeichen()
    {
        return wiederholungZeichen;
    }

    public void setWiederholungZeichen(String wiederholungZeichen)
    {
        this.wiederholungZeichen = wiederholungZeichen;
    }

    public String getEscapeZeichen()
    {
        return escapeZeichen;
    }

    public void setEscapeZeichen(String escapeZeichen)
    {
        this.escapeZeichen = escapeZeichen;
    }

    public String getFeldZeichen()
    {
        return feldZeichen;
    }

    public void setFeldZeichen(String feldZeichen)
    {
        this.feldZeichen = feldZeichen;
    }

    public String getUnterfeldZeichen()
    {
        return unterfeldZeichen;
    }

    public void setUnterfeldZeichen(String unterfeldZeichen)
    {
        this.unterfeldZeichen = unterfeldZeichen;
    }


    /**
     * Writes the declaration with the encoding from the options and the root element, then lets
     * each segment append its own elements, in message order, into the same builder.
     */
    public String erstelleXML(Hl7XmlOptionen xmlOptionen) {

        StringBuilder sbXML = new StringBuilder();

        // Erstelle XML root
        sbXML.append(String.format("<?xml version=\"1.0\" encoding=\"%s\"?>\n", xmlOptionen.getEncoding()));
        sbXML.append(String.format("<%s>\n", Hl7Nachricht.ROOT_ELEMENT_TAG));

        //                                     ^- Über alle Segmente iterieren
        for (Hl7Segment segment : segmente) {
            segment.erstelleXML(sbXML, xmlOptionen);
        }

        sbXML.append(String.format("</%s>\n", Hl7Nachricht.ROOT_ELEMENT_TAG));

        return sbXML.toString();
    }


    /**
     * Each segment is written as its name plus its fields and ends with CR. segmentKindNr holds
     * the number of the last field written, so skipped fields come out empty: non-MSH fields 1 and
     * 3 give PID|a||c. The padding assumes field groups arrive in ascending number.
     */
    public String erstelleHl7(Hl7Optionen optionen) {
        StringBuilder hl7 = new StringBuilder();

        for(Hl7Segment segment : segmente) {
            int segmentKindNr = 0;

            hl7.append(segment.getName());

            for(List<Hl7Feld> segmentKinderZwillinge : segment.getSegmentKinder().values()) {

                /*
                 *   --==FELD==--                   \
                 *  An dieser stelle gehen wir vom  |
                 *  "oberen" Feld(MSH-9) aus.       | --> Von hier wird der Loop ausgefuehrt
                 *                                  |
                 */
                Iterator<Hl7Feld> segmentKinderZwillingeIterator = segmentKinderZwillinge.iterator();

                while (segmentKinderZwillingeIterator.hasNext()) {
                    Hl7Feld hl7FeldZwilling = segmentKinderZwillingeIterator.next();

                    // Im MSH-Segment enthalten Feld 1 und 2 die Kodierungszeichen selbst
                    if("MSH".equals(segment.getName())){

                        // MSH-1 is the field separator itself and MSH-2 the other four delimiters,
                        // so both come from this message's settings, and continue skips padding,
                        // escaping and the repetition mark; MSH-3 then gets one separator, giving
                        // MSH|^~\&|x.
                        switch (hl7FeldZwilling.getNr()) {

                            case 1:
                                hl7.append(trennZeichen);
                                segmentKindNr = 1;
                                continue;

                            case 2:
                                hl7.append(feldZeichen)
                                        .append(wiederholungZeichen)
                                        .append(escapeZeichen)
                                        .append(unterfeldZeichen);
                                segmentKindNr = 2;
                                continue;
                        }
                    }

                    // For later repetitions of the same field segmentKindNr already equals its
                    // number, so no separator is added and the repetition mark written after the
                    // previous one separates them: a~b.
                    for (int i = segmentKindNr; i < hl7FeldZwilling.getNr(); i++) {
                        hl7.append(trennZeichen);
                    }

                    // Wenn es sich um ein Feld mit Unterfeldern handelt
                    if (!hl7FeldZwilling.getKinder().isEmpty()) {

                        /*
                         * --==Unter-Feld==--
                         * Jedes Kind ist ein Unterfeld, getrennt durch das Feldzeichen
                         */
                        int hfzKindNr = 1;


                        // Component padding starts from 1, so component 1 gets no leading mark;
                        // components 1 and 3 give a^^c.
                        Iterator<Hl7FeldKlasse> hfzKindIterator = hl7FeldZwilling.getKinder().values().iterator();
                        while (hfzKindIterator.hasNext()) {
                            Hl7FeldKlasse hfzKind = hfzKindIterator.next();

                            // Auffuellen bis zur nummer der Feld
                            for (int i = hfzKindNr; i < hfzKind.getNr(); i++) {
                                hl7.append(feldZeichen);
                            }

                            // Die Unter-Unterfelder
                            if (!hfzKind.getKinder().isEmpty()) {

                                int hfzEnkelNr = 1;
                                // Subcomponents are padded the same way with the subcomponent
                                // mark, so 1 and 3 give x&&z.
                                Iterator<Hl7FeldKlasse> hfzEnkelIterator = hfzKind.getKinder().values().iterator();
                                while (hfzEnkelIterator.hasNext()) {
                                    Hl7FeldKlasse hfzEnkel = hfzEnkelIterator.next();

                                    for (int i = hfzEnkelNr; i < hfzEnkel.getNr(); i++) {
                                        hl7.append(unterfeldZeichen);

                                    }

                                    // Null or blank values become empty, leaving only the
                                    // delimiters.
                                    hl7.append(escapeHl7(hfzEnkel.getInhalt()));

                                    hfzEnkelNr = hfzEnkel.getNr();
                                }

                            } else {
                                hl7.append(escapeHl7(hfzKind.getInhalt()));
                            }

                            hfzKindNr = hfzKind.getNr();
                        }


                        // Blatt Feld/Element
                    } else {
                        hl7.append(escapeHl7(hl7FeldZwilling.getInhalt()));
                    }

                    // Wenn es einen naechstes , setze das Element-Wiederhol-Zeichen
                    if (segmentKinderZwillingeIterator.hasNext()) {

                        //                      ^-- Nicht das letzte element, also setze das Wiederhol-Zeichen
                        hl7.append(wiederholungZeichen);
                    }


                    // Nummer des zuletzt geschriebenen Feldes merken
                    segmentKindNr = hl7FeldZwilling.getNr();
                }
            }

            // The optional trailing separator goes before the CR that ends each segment; no LF is
            // added.
            if (optionen.isTrennZeichenAmEnde()){
                hl7.append(trennZeichen);
            }
            hl7.append(CR);
        }


        return hl7.toString();
    }


    /**
     * Turns the E, F, R, S, T and .br sequences back into their characters; any other escape
     * sequence stays as it is. Null returns null.
     */
    public String entferneHl7Escape(String eingabe) {
        if(eingabe == null)
            return null;

        String ausgabe = eingabe;
        // .N. nicht supported

        ausgabe = ausgabe.replace(escapeZeichen + "E" + escapeZeichen, escapeZeichen);

        ausgabe = ausgabe.replace(escapeZeichen + "F" + escapeZeichen, trennZeichen);

        ausgabe = ausgabe.replace(escapeZeichen + "R" + escapeZeichen, wiederholungZeichen);

        ausgabe = ausgabe.replace(escapeZeichen + "S" + escapeZeichen, feldZeichen);

        ausgabe = ausgabe.replace(escapeZeichen + "T" + escapeZeichen, unterfeldZeichen);

        // todo: .Zne. hexadezimal der anderen Escapes werden nicht unterstützt

        ausgabe = ausgabe.replace(escapeZeichen + ".br" + escapeZeichen, LF);

        // .X* nicht supported

        return ausgabe;
    }



    /**
     * Replaces each delimiter in a value with its escape sequence, so a|b becomes a\F\b, and line
     * breaks with \.br\. Input accepted by CommonHelpers.istNullOderWhitespace yields an empty
     * string.
     */
    public String escapeHl7(String eingabe) {

        if(CommonHelpers.istNullOderWhitespace(eingabe))
            return "";

        String ausgabe = eingabe;
        // .N. nicht supported

        ausgabe = ausgabe.replace(escapeZeichen, escapeZeichen + "E" + escapeZeichen);

        // Must run after the escape character itself is replaced; the other way round, the
        // backslashes in the new \F\ would be escaped again into \E\F\E\.
        ausgabe = ausgabe.replace(trennZeichen, escapeZeichen + "F" + escapeZeichen);

        ausgabe = ausgabe.replace(wiederholungZeichen, escapeZeichen + "R" + escapeZeichen);

        ausgabe = ausgabe.replace(feldZeichen, escapeZeichen + "S" + escapeZeichen);

        ausgabe = ausgabe.replace(unterfeldZeichen, escapeZeichen + "T" + escapeZeichen);

        // todo: .Zne. hexadezimal der anderen Escapes werden nicht unterstützt

        ausgabe = ausgabe.replace(CR + LF, LF).replace(CR, LF);

        // CR LF and lone CR were first turned into LF, so a CR LF break becomes one \.br\ instead
        // of two.
        ausgabe = ausgabe.replace(LF, escapeZeichen + ".br" + escapeZeichen);

        // .X* nicht supported

        return ausgabe;
    }

}
