/*
 * Converts Swisslab FREY text reports into LDT2 (version 1014) data packets. zuLdt1014Datenpakete
 * splits the input at form feeds and hands each part to zuLdt1014Datenpaket. That method keeps
 * only the text between a row of 30 '=' and a row of 30 '!', splits it into lines, and reads
 * header and report fields from fixed line positions. From index 31 on, lines are "key value"
 * pairs. parseTestsUndFuegeHinzu feeds them to TestbezogeneDaten, which buffers each test and its
 * fee numbers. A test is written to the report only when the next test starts or when
 * schliesseTestAb runs after the last line.
 */
package de.braroria.ilabcommon.tools.swisslab;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Datenpaket;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Satz;
import de.braroria.ilabcommon.tools.ldt1014.Ldt2Version;

import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hilfswerkzeug um Swisslab-bezogene FREY-Daten in LDT2-Objekte zu konvertieren.
 */
public final class SwisslabKonverter {

    /**
     * DOTALL lets the dots cross line breaks. Because the leading ".*" is greedy, group 1 starts
     * after the last row of 30 '=' (plus one or two line breaks) that is still followed by a row
     * of 30 '!'. Group 1 then runs up to the last such '!' row. A longer '=' row matches on its
     * final 30 characters.
     */
    private static final Pattern SWISSLAB_INHALT_PATTERN = Pattern.compile(".*[\\r\\n]{0,2}={30}[\\r\\n]{1,2}(.*)!{30}.*", Pattern.DOTALL);
    /**
     * Only the digit shape is checked, not the ranges, so a day of 99 still passes.
     */
    private static final Pattern DATUM_PATTERN = Pattern.compile("^(\\d\\d)\\.(\\d\\d)\\.(\\d\\d\\d\\d)$");
    private static final Pattern ZEIT_PATTERN = Pattern.compile("^(\\d\\d)\\:(\\d\\d)$");
    /**
     * "\w" also accepts digits and '_', which is why keys "0" to "9" can occur. At least one space
     * must follow the key, so "N12" is not a report line.
     */
    private static final Pattern BERICHTSZEILE_PATTERN = Pattern.compile("^([\\w@])[ ]+(.*)$");
    /**
     * Pattern.split drops trailing empty parts, but keeps a leading empty part if the input starts
     * with a form feed. zuLdt1014Datenpaket turns such empty parts into null, and the caller skips
     * them.
     */
    private static final Pattern FREY_TRENNEN_PATTERN = Pattern.compile("\\x0C");

    /**
     * Hilfsklasse zur Wahrung der Werte, die erst in Kombination mit dem aktuellen Test benötigten Informationen kombiniert werden müssen.
     */
    private static class TestbezogeneDaten {
        /**
         * Die Reihenfolge innerhalb eines Tests, in denen die Felder geschrieben werden sollen, wenn es mehrere Felder desselben Typs gibt.
         */
        private static final List<String> TESTFELDER_REIHENFOLGE = Arrays.asList(
            "8411", // Messverfahren
            "5001", // GNR
            "8418", // Ergebnisarten
            "8428", // MKH
            "8429", // UKH
            "8430", // MNW
            "8431", // UNW
            "8432", // Abnahmedatum
            "8433", // Abnahmezeit
            "8420", // Einheit
            "8421", // Alterseinheit
            "8480", // Einheit
            "8470",
            "8460", // Ergebnis
            "8461", // Positivwert
            "8462", // Negativwert
            "8422"  // Warnungen
        );

        /**
         * Die Reihenfolge innerhalb einer Gebührennummer, in denen die Felder geschrieben werden sollen, wenn es mehrere Felder desselben Typs gibt.
         */
        private static final List<String> GEBUEHRENFELDER_REIHENFOLGE = Arrays.asList(
            "8406", // Quantität
            "5002", // Gebühr
            "5005", // Preis
            "5009", // Faktor
            "8614"  // Abrechnungsart
        );

        /**
         * Report record that every finished test is attached to as a child field; a null record
         * makes uebernehmeFelderAusMaps do nothing.
         */
        private final Ldt1014Satz bericht;
        /**
         * Sampling date and time are not cleared by setzeFelderZurueck, so one "D"/"d" line
         * applies to every later test until it is replaced. They are copied only when a test
         * begins, so a "D" line after "M" does not reach the test that is already open.
         */
        private String abnahmeDatum = null;
        private String abnahmeZeit = null;

        /**
         * Null means no test is open; uebernehmeFeldInMap then ignores test fields. The
         * LinkedHashMap keeps the first-arrival order of keys for the fields written after the
         * fixed order.
         */
        private Map<String, List<String>> testfelder = null;
        /**
         * One map per "G" line of the current test; it is null before the first test, so fee
         * numbers that come before any test are never written.
         */
        private List<Map<String, List<String>>> gebuehrenfelderListe = null;

        /**
         * Points at the fee-number map that is currently open; fee fields arriving while it is
         * null are dropped.
         */
        private Map<String, List<String>> gebuehrenfelder = null;

        public TestbezogeneDaten(Ldt1014Satz bericht) {
            this.bericht = bericht;
            setzeFelderZurueck();
        }

        public void setAbnahmeDatum(String abnahmeDatum) {
            this.abnahmeDatum = abnahmeDatum;
        }

        public void setAbnahmeZeit(String abnahmeZeit) {
            this.abnahmeZeit = abnahmeZeit;
        }

        /**
         * The given key is 8410 for an "M" line or 8434 for an "A" line. It is stored first so
         * that uebernehmeFelderAusMaps can choose the test's main field. If that content is blank,
         * the test holds only date and time and is later dropped.
         */
        public void beginneNeuenTest(String feldkennung, String inhalt) {
            // Fehlertoleranz: schließe alten Test ab
            schliesseTestAb();

            testfelder = new LinkedHashMap<>();
            gebuehrenfelderListe = new ArrayList<>();

            uebernehmeFeldInMap(testfelder, feldkennung, inhalt);
            uebernehmeFeldInMap(testfelder, "8432", abnahmeDatum);
            uebernehmeFeldInMap(testfelder, "8433", abnahmeZeit);
        }

        /**
         * Writes the buffered test, if there is one, and then clears all buffers; calling it with
         * no open test does nothing.
         */
        public void schliesseTestAb() {
            uebernehmeFelderAusMaps();
            setzeFelderZurueck();
        }

        private void setzeFelderZurueck() {
            testfelder = null;
            gebuehrenfelderListe = null;
            gebuehrenfelder = null;
        }

        /**
         * The new map becomes the target of later fee fields even when no test is open, but it is
         * added to a list only if a test is open; otherwise its contents are collected and
         * discarded.
         */
        public void beginneNeueGebuehrennummer(String inhalt) {
            gebuehrenfelder = new LinkedHashMap<>();

            if (null != gebuehrenfelderListe) {
                gebuehrenfelderListe.add(gebuehrenfelder);
            }

            uebernehmeFeldInMap(gebuehrenfelder, "5001", inhalt);
        }

        public void uebernehmeTestfeld(String feldkennung, String inhalt) {
            uebernehmeFeldInMap(testfelder, feldkennung, inhalt);
        }

        public void uebernehmeGebuehrenfeld(String feldkennung, String inhalt) {
            uebernehmeFeldInMap(gebuehrenfelder, feldkennung, inhalt);
        }

        /**
         * Every value is appended to the list for its key, so repeated keys keep all values in
         * arrival order. Blank content is skipped.
         */
        private void uebernehmeFeldInMap(Map<String, List<String>> map, String feldkennung, String inhalt) {
            if (null == map || CommonHelpers.istNullOderWhitespace(feldkennung) || CommonHelpers.istNullOderWhitespace(inhalt)) {
                // tolerante Ignorierung ungültiger Feld-Daten
                return;
            }

            // Konvertiere Inhalt
            String inhaltAngepasst = inhalt;

            // Results get single spaces around comparison signs, or around '-' and '+' when no
            // comparison sign is present. Examples: "<0.5" becomes " < 0.5", which is trimmed to
            // "< 0.5"; "1.2-3.4" becomes "1.2 - 3.4".
            if ("8460".equals(feldkennung)) {
                // Ergebnis
                // Adde Leerzeichen vor und nach dem Zeichen

                if (inhalt.contains("<") || inhalt.contains(">")) {
                    inhaltAngepasst = inhalt.replaceAll(" *< *", " < ");
                    inhaltAngepasst = inhaltAngepasst.replaceAll(" *> *", " > ");
                } else {
                    inhaltAngepasst = inhalt.replaceAll(" *- *", " - ");
                    inhaltAngepasst = inhaltAngepasst.replaceAll(" *\\+ *", " + ");
                }

                inhaltAngepasst = inhaltAngepasst.trim();
            }

            List<String> inhalte = map.get(feldkennung);
            if (null == inhalte) {
                inhalte = new ArrayList<>();
                map.put(feldkennung, inhalte);
            }

            inhalte.add(inhaltAngepasst);
        }

        /**
         * Builds the test field under the report: the first 8410 value, or else the first 8434
         * value. Further 8410/8434 values are lost, because both keys are removed from the
         * remaining set. Then the fields in TESTFELDER_REIHENFOLGE are written, each fee number at
         * the 5001 slot. Any other keys follow in arrival order.
         */
        private void uebernehmeFelderAusMaps() {
            if (null == bericht || null == testfelder) {
                // tolerante Ignorierung ungültiger Feld-Daten
                return;
            }

            String inhalt8410 = ermittleErstenInhalt(testfelder.get("8410"));
            // The returned field is the parent for all nested test fields; null means the content
            // was blank and nothing was written.
            Ldt1014Feld test = SwisslabKonverter.fuegeHinzuWennNichtLeerTrimEnde(bericht, "8410", inhalt8410);

            // Also reached when an "M" line had blank content and a later "A" line fed the same
            // map.
            if (null == test) {
                // Wenn keine 8410 gesetzt wurde, wird stattdessen der Testname (8434) verwendet
                String inhalt8434 = ermittleErstenInhalt(testfelder.get("8434"));
                test = SwisslabKonverter.fuegeHinzuWennNichtLeerTrimEnde(bericht, "8434", inhalt8434);
            }

            if (null != test) {
                // Definiere temporäre Liste von Feldern, die nicht zur definierten Reihenfolge gehören, und füge diese am Ende zum Test hinzu
                Set<String> testFeldkennungenUebrig = new LinkedHashSet<>(testfelder.keySet());
                testFeldkennungenUebrig.remove("8410");
                testFeldkennungenUebrig.remove("8434");

                for (String testFeldkennung : TESTFELDER_REIHENFOLGE) {
                    // At the 5001 slot, each fee-number map becomes its own nested 5001 field
                    // under the test. Its sub-fields come first in GEBUEHRENFELDER_REIHENFOLGE
                    // order and then in arrival order; a map without a 5001 value is skipped with
                    // all its fields.
                    if ("5001".equals(testFeldkennung)) {
                        // GNR hinzufügen
                        if (null != gebuehrenfelderListe) {
                            for (Map<String, List<String>> gebuehrenfelder : gebuehrenfelderListe) {
                                String inhalt5001 = ermittleErstenInhalt(gebuehrenfelder.get("5001"));
                                Ldt1014Feld gnr = SwisslabKonverter.fuegeHinzuWennNichtLeerTrimEnde(test, "5001", inhalt5001);

                                if (null != gnr) {
                                    // Definiere temporäre Liste von Felder, die nicht zur definierten Reihenfolge gehören, und füge diese am Ende zur GNR hinzu
                                    Set<String> gnrFeldkennungenUebrig = new LinkedHashSet<>(gebuehrenfelder.keySet());
                                    gnrFeldkennungenUebrig.remove("5001");

                                    for (String gnrFeldkennung : GEBUEHRENFELDER_REIHENFOLGE) {
                                        fuegeHinzuWennNichtLeerTrimEnde(gnr, gnrFeldkennung, gebuehrenfelder);
                                        gnrFeldkennungenUebrig.remove(gnrFeldkennung);
                                    }

                                    for (String gnrFeldkennung : gnrFeldkennungenUebrig) {
                                        fuegeHinzuWennNichtLeerTrimEnde(gnr, gnrFeldkennung, gebuehrenfelder);
                                    }
                                }
                            }
                        }
                    } else {
                        fuegeHinzuWennNichtLeerTrimEnde(test, testFeldkennung, testfelder);
                    }

                    // Removing each ordered key keeps it from being written again in the leftover
                    // loop below.
                    testFeldkennungenUebrig.remove(testFeldkennung);
                }

                // Keys outside the fixed order, such as the reference ranges 8440 to 8448, end up
                // here after all ordered fields.
                for (String testFeldkennung : testFeldkennungenUebrig) {
                    fuegeHinzuWennNichtLeerTrimEnde(test, testFeldkennung, testfelder);
                }
            }
        }

        /**
         * Versucht den ersten Inhalt aus der Liste zu ermitteln.
         * 
         * @param liste Liste aus gesetzten Zeichenketten.
         * @return Erstes Element oder null, wenn die Liste leer ist.
         */
        private String ermittleErstenInhalt(List<String> liste) {
            if (!CommonHelpers.istNullOderLeer(liste)) {
                return liste.get(0);
            }
            return null;
        }

        /**
         * Writes every buffered value of one key, each with trailing whitespace removed; a key
         * that is absent writes nothing.
         */
        private void fuegeHinzuWennNichtLeerTrimEnde(Ldt1014Feld feld, String feldkennung, Map<String, List<String>> felder) {
            List<String> inhalte = felder.get(feldkennung);
            if (null != inhalte) {
                for (String inhalt : inhalte) {
                    SwisslabKonverter.fuegeHinzuWennNichtLeerTrimEnde(feld, feldkennung, inhalt);
                }
            }
        }
    }

    /**
     * Only static methods are offered, so no instance is needed.
     */
    private SwisslabKonverter() {
        // Hilfsklasse
    }

    /**
     * Konvertiert FREY-Daten mit Form feed (0x0C) als Trennzeichen.
     * 
     * @param frey Swisslab-FREY-Daten.
     * @return Liste von LDT-Datenpaketen, die aus den FREY-Daten erstellt wurden.
     */
    public static List<Ldt1014Datenpaket> zuLdt1014Datenpakete(String frey) {
        // Parts that give no packet are dropped, so the list can be shorter than the number of
        // form-feed parts; blank or null input gives an empty list.
        List<Ldt1014Datenpaket> datenpakete = new ArrayList<>();
        String[] freySplit = teileAuf(frey);
        for (String f : freySplit) {
            Ldt1014Datenpaket datenpaket = zuLdt1014Datenpaket(f);
            if (null != datenpaket) {
                datenpakete.add(datenpaket);
            }
        }
        return datenpakete;
    }

    /**
     * Teilt die Swisslab-FREY-Daten mit Form feed (0x0C) als Trennzeichen auf.
     * 
     * @param frey Swisslab-FREY-Daten.
     * @return Aufgesplittet Swisslab-FREY-Daten.
     */
    static String[] teileAuf(String frey) {
        // Null or blank input yields no parts instead of one blank part.
        if (CommonHelpers.istNullOderWhitespace(frey)) {
            return new String[0];
        }

        return FREY_TRENNEN_PATTERN.split(frey);
    }

    /**
     * Teilt Swisslab-FREY-Daten in Array auf und ordnet den einzelnen Ergebnis-Elementen die Einsenderkennung zu, die in der zweiten Zeile steht.
     * 
     * @param frey Swisslab-FREY-Daten.
     * @return Zuordnung von Swisslab-FREY-Daten zur Einsenderkennung.
     */
    static Map<String, String> teilenZuordnung(String frey) {
        // The key is the whole part text, so identical parts collapse into one entry. Parts
        // without an identifier are left out, and the HashMap keeps no part order.
        String[] freyTeile = teileAuf(frey);
        Map<String, String> split = new HashMap<>();
        if (!CommonHelpers.istNullOderWhitespace(freyTeile)) {
            for (String s : freyTeile) {
                String einsenderkennung = ermittleEinsenderkennung(s);
                if (!CommonHelpers.istNullOderWhitespace(einsenderkennung)) {
                    split.put(s, einsenderkennung);
                }
            }
        }
        return split;
    }

    /**
     * Ermittelt aus den Swisslab-FREY-Daten die Einsenderkennung.
     * 
     * @param frey Swisslab-FREY-Daten.
     * @return Einsenderkennung oder {@code null} bei leeren Daten oder einer sonstigen Fehlersituation.
     */
    static String ermittleEinsenderkennung(String frey) {
        // Index 1 is the same line that zuLdt1014Datenpaket writes as header field 8312.
        List<String> zeilen = freyZuZeilenArray(frey);
        if (zeilen.size() < 2) {
            return null;
        }
        return zeilen.get(1).trim();
    }

    /**
     * Splitting on runs of CR/LF removes empty lines, so the fixed indexes count only non-empty
     * lines. A line of spaces still counts. If more than two line breaks follow the '=' row, index
     * 0 is an empty string and all positions shift by one. The returned lists are fixed-size.
     */
    private static List<String> freyZuZeilenArray(String frey) {
        if (CommonHelpers.istNullOderWhitespace(frey)) {
            return Arrays.asList(new String[0]);
        }

        Matcher matcher = SWISSLAB_INHALT_PATTERN.matcher(frey);

        // find() is used, but the pattern begins with ".*", so the match covers the part from its
        // start.
        if (matcher.find()) {
            return Arrays.asList(matcher.group(1).split("(\\r|\\n)+"));
        }

        return Arrays.asList(new String[0]);
    }

    /**
     * Konvertiert einen Swisslab-FREY-Bericht in ein LDT2-Datenpaket.
     * 
     * @param frey Swisslab-FREY-Daten.
     * @return LDT2-Datenpaket oder {@code null}, wenn keine Zeilen gefunden wurden.
     */
    public static Ldt1014Datenpaket zuLdt1014Datenpaket(String frey) {
        List<String> zeilen = freyZuZeilenArray(frey);
        // Indexes up to 16 are read directly below, so fewer than 17 lines would fail with an
        // index error.
        if (CommonHelpers.istNullOderWhitespace(zeilen) || zeilen.size() < 17) {
            // tolerante Ignorierung ungültiger Feld-Daten
            return null;
        }

        // Erstelle Datenpaket
        Ldt1014Datenpaket datenpaket = new Ldt1014Datenpaket(Ldt2Version.LDT2_VERSION_1014_01);
        // Output of the packet is set to UTF-8 characters.
        datenpaket.setAusgabeZeichensatz(StandardCharsets.UTF_8);

        // header
        Ldt1014Satz header = Ldt1014.erstelleSatz("8220", 0, datenpaket, 1);
        header.fuegeHinzuWennNichtLeer("9212", Ldt2Version.LDT2_VERSION_1014_01.getVersionskennung());
        fuegeHinzuWennNichtLeerTrimEnde(header, "0201", zeilen.get(15));
        fuegeHinzuWennNichtLeerTrimEnde(header, "0212", zeilen.get(16));
        fuegeHinzuWennNichtLeerTrimEnde(header, "8312", zeilen.get(1));
        datenpaket.getChildren().add(header);

        // bericht
        Ldt1014Satz bericht = parseBericht(datenpaket, zeilen);
        // parseBericht cannot give null here, because the lines and the packet were checked above.
        datenpaket.getChildren().add(bericht);

        return datenpaket;
    }

    private static Ldt1014Satz parseBericht(Ldt1014Datenpaket datenpaket, List<String> zeilen) {
        if (CommonHelpers.istNullOderWhitespace(zeilen) || null == datenpaket) {
            return null;
        }

        String freyEingangsdatum = zeilen.get(2);
        String freyAusgangsdatum = zeilen.get(3);
        String freyAnforderungsId = zeilen.get(4);
        String freyAuftragsNrLabor = zeilen.get(5);
        String freyPatNachname = zeilen.get(6);
        String freyPatVorname = zeilen.get(7);
        String freyPatGeschlecht = zeilen.get(8);
        String freyPatGeburtsdatum = zeilen.get(9);
        String freyKassePrivat = zeilen.get(10);
        String freyBefundart = zeilen.get(12);
        String freyLANR = zeilen.get(16);

        String berichtsart = "8204";

        if (!CommonHelpers.istNullOderWhitespace(freyBefundart)) {
            switch (freyBefundart.charAt(0)) {
                case 'F':
                    berichtsart = "8201";
                    break;
                case 'L':
                    berichtsart = "8202";
                    break;
                case 'M':
                case 'S':
                    berichtsart = "8203";
                    break;
            }
        }

        Ldt1014Satz bericht = Ldt1014.erstelleSatz(berichtsart, 0, datenpaket, 2);
        fuegeHinzuWennNichtLeerTrimEnde(bericht, "8310", freyAnforderungsId);
        fuegeHinzuWennNichtLeerTrimEnde(bericht, "8311", freyAuftragsNrLabor);
        // konvertiereDatum returns null for anything that is not dd.mm.yyyy, and the helper then
        // writes no field.
        fuegeHinzuWennNichtLeerTrimEnde(bericht, "8301", konvertiereDatum(freyEingangsdatum));
        fuegeHinzuWennNichtLeerTrimEnde(bericht, "8302", konvertiereDatum(freyAusgangsdatum));
        fuegeHinzuWennNichtLeerTrimEnde(bericht, "3101", freyPatNachname);
        fuegeHinzuWennNichtLeerTrimEnde(bericht, "3102", freyPatVorname);
        fuegeHinzuWennNichtLeerTrimEnde(bericht, "3103", konvertiereDatum(freyPatGeburtsdatum));

        // Sex is always written: 'M'/'m' gives "M", 'W'/'w' gives "W", anything else gives "U".
        String patGeschlecht = "U";

        if (!CommonHelpers.istNullOderWhitespace(freyPatGeschlecht)) {
            switch (freyPatGeschlecht.charAt(0)) {
                case 'M':
                case 'm':
                    patGeschlecht = "M";
                    break;
                case 'W':
                case 'w':
                    patGeschlecht = "W";
                    break;
            }
        }

        fuegeHinzuWennNichtLeerTrimEnde(bericht, "3110", patGeschlecht);

        String abrechnungstyp = null;
        String gebuehrenordnung = null;

        if (!CommonHelpers.istNullOderWhitespace(freyKassePrivat)) {
            switch (freyKassePrivat.charAt(0)) {
                case 'K':
                case 'u':
                    abrechnungstyp = "K";
                    gebuehrenordnung = "1";
                    break;
                case 'S':
                case 'P':
                case 'p':
                    abrechnungstyp = "P";
                    gebuehrenordnung = "3";
                    break;
            }
        }

        // Berichtsbemerkung aus den "b"-Zeilen 31 bis 38
        for (int i = 31; i < Math.min(39, zeilen.size()); i++) {
            Map.Entry<String, String> berichtszeilenPaar = konvertiereBerichtszeile(zeilen.get(i));
            if (null != berichtszeilenPaar && "b".equals(berichtszeilenPaar.getKey())) {
                fuegeHinzuWennNichtLeerTrimEnde(bericht, "8401", berichtszeilenPaar.getValue());
            }
        }

        // These follow the 8401 comments, so the report field order is: identifiers, dates,
        // patient, comments, billing, tests.
        fuegeHinzuWennNichtLeerTrimEnde(bericht, "8609", abrechnungstyp);
        fuegeHinzuWennNichtLeerTrimEnde(bericht, "8615", freyLANR);
        fuegeHinzuWennNichtLeerTrimEnde(bericht, "8403", gebuehrenordnung);

        parseTestsUndFuegeHinzu(bericht, zeilen);

        return bericht;
    }

    private static void parseTestsUndFuegeHinzu(Ldt1014Satz bericht, List<String> zeilen) {
        if (CommonHelpers.istNullOderWhitespace(zeilen) || null == bericht) {
            return;
        }

        // One buffer serves all tests of this report; keys are case-sensitive and keys not listed
        // in the switch, including "b", are ignored.
        TestbezogeneDaten testbezogeneDaten = new TestbezogeneDaten(bericht);

        for (int i = 31; i < zeilen.size(); i++) {
            Map.Entry<String, String> berichtszeilenPaar = konvertiereBerichtszeile(zeilen.get(i));
            if (null != berichtszeilenPaar && null != berichtszeilenPaar.getKey()) {

                String wertFrey = berichtszeilenPaar.getValue();

                switch (berichtszeilenPaar.getKey()) {
                    // "M" and "A" both open a test. An "A" line after an "M" line therefore starts
                    // a second test instead of naming the first: "M X" then "A Name" gives one
                    // test with 8410 X and one with 8434 Name.
                    case "M": // Beginn eines neuen Tests
                        testbezogeneDaten.beginneNeuenTest("8410", wertFrey);
                        break;
                    case "A": // Testname
                        testbezogeneDaten.beginneNeuenTest("8434", wertFrey);
                        break;
                    case "G": // Gbr Nr
                        testbezogeneDaten.beginneNeueGebuehrennummer(wertFrey);
                        break;
                    case "C": // Anzahl
                    case "k": // Rep
                        // "C" and "k" both feed 8406, so a fee number with both lines gets two
                        // 8406 values.
                        testbezogeneDaten.uebernehmeGebuehrenfeld("8406", wertFrey);
                        break;
                    case "W": // Preis
                        testbezogeneDaten.uebernehmeGebuehrenfeld("5005", wertFrey);
                        break;
                    case "U": // Gebühr
                        testbezogeneDaten.uebernehmeGebuehrenfeld("5002", wertFrey);
                        break;
                    case "f": // Faktor
                        testbezogeneDaten.uebernehmeGebuehrenfeld("5009", wertFrey);
                        break;
                    case "a": // Abrechnungsart
                        testbezogeneDaten.uebernehmeGebuehrenfeld("8614", wertFrey);
                        break;
                    case "N": // Ergebnis
                        testbezogeneDaten.uebernehmeTestfeld("8460", wertFrey);
                        break;
                    case "u": // Positivwert
                        testbezogeneDaten.uebernehmeTestfeld("8461", wertFrey);
                        break;
                    case "o": // Negativwert
                        testbezogeneDaten.uebernehmeTestfeld("8462", wertFrey);
                        break;
                    case "B": // Ergebniswarnstufe
                        testbezogeneDaten.uebernehmeTestfeld("8422", wertFrey);
                        break;
                    case "m": // Messverfahren
                        testbezogeneDaten.uebernehmeTestfeld("8411", wertFrey);
                        break;
                    case "E": // Einheit
                        testbezogeneDaten.uebernehmeTestfeld("8420", wertFrey);
                        break;
                    case "e": // Einheit zur Umrechnung
                    case "h": // Normalwerte Einheit
                        testbezogeneDaten.uebernehmeTestfeld("8480", wertFrey);
                        break;
                    case "H": // Alterseinheit
                        testbezogeneDaten.uebernehmeTestfeld("8421", wertFrey);
                        break;
                    case "t":
                        testbezogeneDaten.uebernehmeTestfeld("8470", wertFrey);
                        break;
                    case "P": // MNW 4
                        testbezogeneDaten.uebernehmeTestfeld("8430", wertFrey);
                        break;
                    case "p": // UNW 4
                        testbezogeneDaten.uebernehmeTestfeld("8431", wertFrey);
                        break;
                    case "S": // Ergebnisarten
                        testbezogeneDaten.uebernehmeTestfeld("8418", wertFrey);
                        break;
                    case "D": // Abnahmedatum
                        // An unparsable date gives null, which clears the stored date so later
                        // tests get no 8432.
                        testbezogeneDaten.setAbnahmeDatum(konvertiereDatum(wertFrey));
                        break;
                    case "d": // Abnahmezeit
                        testbezogeneDaten.setAbnahmeZeit(konvertiereUhrzeit(wertFrey));
                        break;
                    case "0": // MKH
                        testbezogeneDaten.uebernehmeTestfeld("8428", wertFrey);
                        break;
                    case "1": // UKH
                        testbezogeneDaten.uebernehmeTestfeld("8429", wertFrey);
                        break;
                    case "T":
                        // Written to the report at once. Tests are written only when closed, so an
                        // 8490 line ends up before the test it appeared in.
                        fuegeHinzuWennNichtLeerTrimEnde(bericht, "8490", wertFrey);
                        break;
                    case "2": // Referenzbereich 1
                        testbezogeneDaten.uebernehmeTestfeld("8440", wertFrey);
                        break;
                    case "3": // Referenzbereich 2
                        testbezogeneDaten.uebernehmeTestfeld("8441", wertFrey);
                        break;
                    case "4": // Referenzbereich 3
                        testbezogeneDaten.uebernehmeTestfeld("8442", wertFrey);
                        break;
                    case "5": // Referenzbereich 4
                        testbezogeneDaten.uebernehmeTestfeld("8443", wertFrey);
                        break;
                    case "6": // Referenzbereich 5
                        testbezogeneDaten.uebernehmeTestfeld("8444", wertFrey);
                        break;
                    case "7": // Referenzbereich 6
                        testbezogeneDaten.uebernehmeTestfeld("8445", wertFrey);
                        break;
                    case "8": // Referenzbereich 7
                        testbezogeneDaten.uebernehmeTestfeld("8446", wertFrey);
                        break;
                    case "9": // Referenzbereich 8
                        testbezogeneDaten.uebernehmeTestfeld("8447", wertFrey);
                        break;
                    case "@": // Referenzbereich 9
                        testbezogeneDaten.uebernehmeTestfeld("8448", wertFrey);
                        break;
                }
            }
        }

        // Without this call, the last test of the report would never be written.
        testbezogeneDaten.schliesseTestAb();
    }

    private static Ldt1014Feld fuegeHinzuWennNichtLeerTrimEnde(Ldt1014Feld feld, String feldkennung, String inhalt) {
        // Returns the new field so that callers can nest fields under it; null means nothing was
        // added.
        if (null == feld || CommonHelpers.istNullOderWhitespace(feldkennung) || CommonHelpers.istNullOderWhitespace(inhalt)) {
            // tolerante Ignorierung ungültiger Feld-Daten
            return null;
        }

        // Entferne Leerraum am Ende des Inhalts
        String inhaltAngepasst = inhalt.replaceAll("\\s*$", "");

        // Only trailing whitespace is removed; leading spaces stay. Content made only of
        // whitespace was already rejected above.
        return feld.fuegeHinzu(feldkennung, inhaltAngepasst);
    }

    /**
     * Konvertiert einen FREY-Datumsstring im Format {@code dd.mm.yyyy} in das LDT-Format {@code yyyymmdd}.
     * 
     * @param datum Swisslab FREY-Datum, welches konvertiert werden soll.
     * @return LDT2-Datum.
     */
    static String konvertiereDatum(String datum) {
        if (CommonHelpers.istNullOderWhitespace(datum)) {
            return null;
        }

        // The input is trimmed before matching, and the groups are put together in the order year,
        // month, day.
        Matcher matcher = DATUM_PATTERN.matcher(datum.trim());
        if (matcher.matches()) {
            return matcher.group(3) + matcher.group(2) + matcher.group(1);
        }

        return null;
    }

    /**
     * Konvertiert einen FREY-Uhrzeitstring im Format {@code hh:mm} in das LDT-Format {@code hhmm}.
     * 
     * @param zeit Swisslab FREY-Uhrzeit, welches konvertiert werden soll.
     * @return LDT2-Uhrzeit.
     */
    static String konvertiereUhrzeit(String zeit) {
        if (CommonHelpers.istNullOderWhitespace(zeit)) {
            return null;
        }

        // Unlike konvertiereDatum, the input is not trimmed, so " 08:05" gives null. "08:05"
        // becomes "0805", and a value with seconds gives null.
        Matcher matcher = ZEIT_PATTERN.matcher(zeit);
        if (matcher.matches()) {
            return matcher.group(1) + matcher.group(2);
        }

        return null;
    }

    /**
     * A report line is one word character or '@' (its key), at least one space, then the value. For
     * example, "N  12.5" gives ("N", "12.5"). Lines that do not match give null and are skipped.
     */
    static Map.Entry<String, String> konvertiereBerichtszeile(String zeile) {
        if (CommonHelpers.istNullOderWhitespace(zeile)) {
            return null;
        }

        // The space run is greedy, so the value starts at the first non-space character; trailing
        // spaces stay in the value until it is written.
        Matcher matcher = BERICHTSZEILE_PATTERN.matcher(zeile);
        if (matcher.matches()) {
            return new AbstractMap.SimpleEntry<>(matcher.group(1), matcher.group(2));
        }

        return null;
    }

}
