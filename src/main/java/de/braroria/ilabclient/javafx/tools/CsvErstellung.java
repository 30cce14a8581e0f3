/*
 * Writes the entries of a Befundliste into a CSV file whose format comes from
 * EinstellungenLokalBefundlisteCsv. schreibeCsv first checks each format setting, falling back to
 * a fixed default and raising CsvErstellungAusnahme on an invalid value. It then orders the
 * table's columns by SPALTEN_REIHENFOLGE and sorts a copy of the entries by name, birth date and
 * request ID. A CSVPrinter writes an optional header and one record per entry, both built from the
 * same ordered columns, so header and rows always have the same width.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundliste;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundlisteCsv;
import de.braroria.ilabclient.javafx.ui.ArbeitslisteController;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;

/**
 * Erstellt einen Export der Befundliste in eine CSV-Datei.
 */
public class CsvErstellung {

    /**
     * This is a non-static inner class, so each instance is tied to the CsvErstellung that throws
     * it, and outside code catches it as CsvErstellung.CsvErstellungAusnahme. It is checked,
     * unlike the runtime exceptions Commons CSV may raise.
     */
    public class CsvErstellungAusnahme extends Exception {
        private static final long serialVersionUID = 1L;

        public CsvErstellungAusnahme(String message) {
            super(message);
        }

        public CsvErstellungAusnahme(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static final char DELIMITER_DEFAULT = ';';
    private static final char QUOTE_DEFAULT = '"';
    /**
     * With MINIMAL, Commons CSV quotes a value only when it contains special characters such as
     * the delimiter, the quote or a line break.
     */
    private static final QuoteMode QUOTEMODE_DEFAULT = QuoteMode.MINIMAL;
    private static final String RECORD_SEPARATOR_DEFAULT = "\r\n";
    /**
     * Platform default, so without a charset setting the bytes in the file depend on the machine
     * running the export.
     */
    private static final Charset CHARSET_DEFAULT = Charset.defaultCharset();

    // CSV-Spaltenkennungen
    private static final String SPALTE_NACHNAME = "nachname";
    /**
     * Each id must equal SpaltenDetails.getId() exactly, case included (anforderungsID, not
     * anforderungsid). The ids stay constant Strings so the switch below can use them as case
     * labels.
     */
    private static final String SPALTE_VORNAME = "vorname";
    private static final String SPALTE_GEBURTSDATUM = "geburtsdatum";
    private static final String SPALTE_GRENZWERTINDIKATOR = "grenzwertindikator";
    private static final String SPALTE_PAP = "pap";
    private static final String SPALTE_BENUTZERFELD = "benutzerfeld";
    private static final String SPALTE_ANFORDERUNGSID = "anforderungsID";
    private static final String SPALTE_AUFTRAGSNUMMER_LABOR = "auftragsnummerLabor";
    private static final String SPALTE_EINSENDER = "einsender";
    private static final String SPALTE_LANR = "lanr";
    private static final String SPALTE_ABNAHMEDATUM = "abnahmedatum";
    private static final String SPALTE_BERICHTART = "berichtart";
    private static final String SPALTE_BEFUNDART = "befundart";
    // Erlaubte Werte für Export: ['nachname', 'vorname', 'geburtsdatum', 'grenzwertindikator', 'pap', 'benutzerfeld', 'anforderungsID', 'auftragsnummerLabor', 'einsender', 'lanr', 'abnahmedatum', 'berichtart', 'befundart']
    // Ablage in Liste mit gewünschter Reihenfolge. Wird später für Sortierung der Spalten verwendet.
    private static final List<String> SPALTEN_REIHENFOLGE = Arrays.asList(SPALTE_NACHNAME, SPALTE_VORNAME, SPALTE_GEBURTSDATUM, SPALTE_GRENZWERTINDIKATOR,
                                                                          SPALTE_PAP, SPALTE_BENUTZERFELD, SPALTE_ANFORDERUNGSID, SPALTE_AUFTRAGSNUMMER_LABOR,
                                                                          SPALTE_EINSENDER, SPALTE_LANR, SPALTE_ABNAHMEDATUM, SPALTE_BERICHTART,
                                                                          SPALTE_BEFUNDART);

    /**
     * Both are read at each schreibeCsv call, not at construction, so changes made to them before
     * a call show up in that export.
     */
    private final Befundliste befundliste;
    private final EinstellungenLokalBefundlisteCsv csvEinstellungen;

    public CsvErstellung(Befundliste befundliste, EinstellungenLokalBefundlisteCsv csvEinstellungen) {
        this.befundliste = befundliste;
        this.csvEinstellungen = csvEinstellungen;
    }

    /**
     * Erstellt mit den Einstellungen {@link #csvEinstellungen} und den Befunden in {@link #befundliste} eine
     * CSV-Datei unter dem angegebenen Pfad.
     * <p>
     * Bereits existierende Datei wird überschrieben.
     * 
     * @param datei
     *            die Datei, in welche die CSV-Daten geschrieben werden sollen, z.B. <code>/path/to/file.csv</code>
     * @throws CsvErstellungAusnahme
     *             bei ungültigen Einstellungen oder Fehlern beim Schreiben der Datei
     */
    public void schreibeCsv(Path datei) throws CsvErstellungAusnahme {

        // Konfiguration aus den Einstellungen herauslesen
        char delimiter = DELIMITER_DEFAULT;
        // The delimiter must be exactly one character: a tab or "|" is accepted, while "||" raises
        // the exception. The default stays only when istNullOderLeer accepts the setting.
        if (!CommonHelpers.istNullOderLeer(csvEinstellungen.delimiter)) {
            if (1 != csvEinstellungen.delimiter.length()) {
                throw new CsvErstellungAusnahme("CSV-Erstellung: ungültiger Wert für 'delimiter'");
            }
            delimiter = csvEinstellungen.delimiter.charAt(0);
        }

        char quote = QUOTE_DEFAULT;
        // Same one-character rule as for the delimiter.
        if (!CommonHelpers.istNullOderLeer(csvEinstellungen.quote)) {
            if (1 != csvEinstellungen.quote.length()) {
                throw new CsvErstellungAusnahme("CSV-Erstellung: ungültiger Wert für 'quote'");
            }
            quote = csvEinstellungen.quote.charAt(0);
        }

        QuoteMode quoteMode = QUOTEMODE_DEFAULT;
        if (!CommonHelpers.istNullOderLeer(csvEinstellungen.quoteMode)) {
            try {
                // valueOf needs the exact enum name, so "ALL" is accepted but "all" fails, and the
                // message then lists every QuoteMode name separated by spaces.
                quoteMode = QuoteMode.valueOf(csvEinstellungen.quoteMode);
            } catch (IllegalArgumentException e) {
                String quoteModesErlaubt = Stream.of(QuoteMode.values()).map(Enum::name).collect(Collectors.joining(" "));
                throw new CsvErstellungAusnahme("CSV-Erstellung: ungültiger Wert für 'quoteMode', erlaubte Werte: " + quoteModesErlaubt, e);
            }
        }

        String recordSeparator = RECORD_SEPARATOR_DEFAULT;
        if (!CommonHelpers.istNullOderLeer(csvEinstellungen.recordSeparator)) {
            // Taken as given with no length check, so "\n" gives Unix line endings.
            recordSeparator = csvEinstellungen.recordSeparator;
        }

        Charset charset = CHARSET_DEFAULT;
        if (!CommonHelpers.istNullOderLeer(csvEinstellungen.charset)) {
            try {
                // forName reports both an illegal name and an unsupported charset with subclasses
                // of IllegalArgumentException, so both end up in this catch.
                charset = Charset.forName(csvEinstellungen.charset);
            } catch (IllegalArgumentException e) {
                throw new CsvErstellungAusnahme("CSV-Erstellung: ungültiger Wert für 'charset'", e);
            }
        }

        boolean writeHeader = false; // Default
        // The header is written only when istNullOderFalse rejects the setting.
        if (!CommonHelpers.istNullOderFalse(csvEinstellungen.writeHeader)) {
            writeHeader = true;
        }

        // build() is outside any try. A combination Commons CSV rejects, such as the same
        // character for delimiter and quote, therefore surfaces as its own
        // IllegalArgumentException rather than CsvErstellungAusnahme.
        CSVFormat csvFormat = CSVFormat.Builder.create().setDelimiter(delimiter).setQuote(quote).setQuoteMode(quoteMode)
                .setRecordSeparator(recordSeparator).build();

        // Spalten in die Reihenfolge bringen, wie sie ausgegeben werden sollen
        List<Befundliste.SpaltenDetails> spaltenDetails = befundliste.getTabelle().getSpalten();
        List<Befundliste.SpaltenDetails> spaltenSortiert = new ArrayList<>();
        // The outer loop runs over the fixed order, so output follows SPALTEN_REIHENFOLGE, not the
        // table. Table columns [vorname, nachname, foo] become [nachname, vorname], foo is
        // dropped, and an id appearing twice in the table is written twice.
        for (String spalteVerfuegbar : SPALTEN_REIHENFOLGE) {
            for (Befundliste.SpaltenDetails spalte : spaltenDetails) {
                if (spalteVerfuegbar.equals(spalte.getId()) ) {
                    spaltenSortiert.add(spalte);
                }
            }
        }

        // Befunde sortieren nach Nachname, Vorname, Geburtsdatum und Anforderungs-ID
        List<Befund> befunde = new ArrayList<>();
        // The entries are copied, so sorting leaves the Befundliste's own list untouched. A null
        // list yields a file with at most the header.
        if (null != befundliste.getBefunde()) {
            befunde.addAll(befundliste.getBefunde());
        }
        // Natural String order is case-sensitive by character code, so "Zimmer" sorts before
        // "meier". Null fields come first, so an entry without a surname precedes all named ones.
        // Birth dates are compared through getGeburtsdatum, while the file shows
        // getGeburtsdatumText.
        Comparator<Befund> befundComparator = Comparator.comparing((Befund b) -> b.getNachname(), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(b -> b.getVorname(), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(b -> b.getGeburtsdatum(), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(b -> b.getAnforderungsID(), Comparator.nullsFirst(Comparator.naturalOrder()));
        Collections.sort(befunde, befundComparator);


        // CSV-Datei erstellen
        try (BufferedWriter out = Files.newBufferedWriter(datei, charset);
                CSVPrinter csvPrinter = new CSVPrinter(out, csvFormat);) {

            // Header schreiben
            if (writeHeader) {
                List<String> werte = new ArrayList<>();
                for (Befundliste.SpaltenDetails spalte : spaltenSortiert) {
                    // Für jede in spaltenSortiert vorhandene Spalte die Überschriften-Bezeichnung ausgeben
                    String bezeichnungAlternativ = spalte.getBezeichnungCsvAlternativ();
                    // The alternative CSV label wins over the display label whenever
                    // istNullOderLeer rejects it.
                    if (!CommonHelpers.istNullOderLeer(bezeichnungAlternativ)) {
                        werte.add(bezeichnungAlternativ);
                    } else {
                        werte.add(spalte.getBezeichnung());
                    }
                }
                csvPrinter.printRecord(werte);
            }

            // Sortierte Befunde werden dann zeilenweise in die Datei geschrieben
            for (Befund befund : befunde) {
                List<String> werte = new ArrayList<>();

                for (Befundliste.SpaltenDetails spalte : spaltenSortiert) {
                    String wert = null;
                    // getId cannot be null here, because spaltenSortiert only holds columns whose
                    // id equalled one of the constants. The default branch is therefore not
                    // reached, and it would give an empty value.
                    switch (spalte.getId()) {
                        case SPALTE_NACHNAME: // 'nachname'
                            wert = befund.getNachname();
                            break;
                        case SPALTE_VORNAME: // 'vorname'
                            wert = befund.getVorname();
                            break;
                        case SPALTE_GEBURTSDATUM: // 'geburtsdatum'
                            wert = befund.getGeburtsdatumText();
                            break;
                        case SPALTE_GRENZWERTINDIKATOR: // 'grenzwertindikator'
                            wert = befund.getGrenzwertindikator();
                            break;
                        case SPALTE_PAP: // 'pap'
                            // Only pap passes through
                            // ArbeitslisteController.entferneUnsichtbareTrennzeichen; every other
                            // value is written as its getter returns it.
                            wert = ArbeitslisteController.entferneUnsichtbareTrennzeichen(befund.getPap());
                            break;
                        case SPALTE_BENUTZERFELD: // 'benutzerfeld'
                            wert = befund.getBenutzerfeld();
                            break;
                        case SPALTE_ANFORDERUNGSID: // 'anforderungsID'
                            wert = befund.getAnforderungsID();
                            break;
                        case SPALTE_AUFTRAGSNUMMER_LABOR: // 'auftragsnummerLabor'
                            wert = befund.getAuftragsnummerLabor();
                            break;
                        case SPALTE_EINSENDER: // 'einsender'
                            wert = befund.getEinsender();
                            break;
                        case SPALTE_LANR: // 'lanr'
                            wert = befund.getLanr();
                            break;
                        case SPALTE_ABNAHMEDATUM: // 'abnahmedatum'
                            wert = befund.getAbnahmedatumText();
                            break;
                        case SPALTE_BERICHTART: // 'berichtart'
                            wert = befund.getBerichtart();
                            break;
                        case SPALTE_BEFUNDART: // 'befundart'
                            wert = befund.getBefundart();
                            break;
                        default:
                            break;
                    }
                    // null-Werte als leere Strings ausgeben
                    werte.add(CommonHelpers.leerWennNull(wert));
                }

                // CSVPrinter applies the delimiter, quoting and record separator chosen above to
                // each value.
                csvPrinter.printRecord(werte);
            }

        } catch (IOException e) {
            // newBufferedWriter without options creates the file or truncates an existing one.
            // This catch also covers failures while opening it and while closing the printer and
            // writer, which flushes the output, so the file may then be left partly written.
            throw new CsvErstellungAusnahme("CSV-Erstellung: Fehler beim Schreiben der Datei", e);
        }

    }
}
