package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Diese Klasse dient dazu, alle notwendigen Daten für die Generierung der Records abzuspeichern.
 */
public class Berichtsdaten {
    private final Headerdaten headerdaten;
    private final String satzart;
    private final int index;
    private String name;
    private String vorname;
    private Date geburtsdatum;
    private String geburtsdatumText;
    private String anforderungsident;
    private String auftragsnummerLabor;
    private String grenzwertindikator;
    private String patienteninformation;
    private String befundart;
    private Date abnahmedatum;
    private String abnahmedatumText;
    private Date eingangsdatumLabor;
    private String eingangsdatumLaborText;
    private Date berichtsdatum;
    private String lanrBefund;
    private String pap;
    private String erstesUntersuchungsergebnisLdt3;
    private String einsenderkuerzelLdt3;
    private boolean enthaeltLdt2ZeilenGroesser60Zeichen = false;
    private ILabInfo ilabinfo = new ILabInfo();
    private final List<String> ldtzeilen = new ArrayList<>();

    /**
     * Konstruktor mit den zugehörigen Headerdaten, der Satzart und dem Index des Berichtsdatensatzes.
     * @param headerdaten Die zugehörende Headerdaten.
     * @param satzart Die Satzart des Berichtsdatensatzes.
     * @param index Der Index des Berichtsdatensatzes.
     */
    public Berichtsdaten(Headerdaten headerdaten, String satzart, int index) {
        this.headerdaten = headerdaten;
        this.satzart = satzart;
        this.index = index;
    }

    /**
     * Getter für die Eigenschaft "Name".
     * @return Der Name.
     */
    public String getName() {
        return name;
    }

    /**
     * Setzt den Namen noch nicht gesetzten Berichtsdaten.
     * @param name Der Name, welches ggf. gesetzt wird.
     */
    public void setNameEinmalig(String name) {
        // First non-empty value wins: later calls are ignored once the field holds a non-empty
        // string, but a stored null or "" may still be overwritten.
        if (CommonHelpers.istNullOderLeer(this.name)) {
            this.name = name;
        }
    }

    /**
     * Getter für die Eigenschaft "Vorname".
     * @return Der Vorname.
     */
    public String getVorname() {
        return vorname;
    }

    /**
     * Setzt den Vornamen noch nicht gesetzten Berichtsdaten.
     * @param vorname Der Vorname, welches ggf. gesetzt wird.
     */
    public void setVornameEinmalig(String vorname) {
        if (CommonHelpers.istNullOderLeer(this.vorname)) {
            this.vorname = vorname;
        }
    }

    /**
     * Setzt den Vornamen noch nicht gesetzten Berichtsdaten oder hängt diesen an den bisherigen Vornamen an.
     * @param vorname Der Vorname, welches ggf. gesetzt bzw. angehängt wird.
     */
    public void setVornameOderHaengeAn(String vorname) {
        if (CommonHelpers.istNullOderLeer(this.vorname)) {
            this.vorname = vorname;
        } else if (!CommonHelpers.istNullOderLeer(vorname)) {
            // Further first names are joined with a single space. Null or empty input leaves the
            // stored value unchanged, so no trailing blank can appear.
            this.vorname += " " + vorname;
        }
    }

    /**
     * Getter für die Eigenschaft "Geburtsdatum".
     * @return Das Geburtsdatum.
     */
    public Date getGeburtsdatum() {
        return geburtsdatum;
    }

    /**
     * Setzt das Geburtsdatum noch nicht gesetzten Berichtsdaten.
     * @param geburtsdatum Das Geburtsdatum, welches ggf. gesetzt wird.
     */
    public void setGeburtsdatumEinmalig(Date geburtsdatum) {
        // Only a null field is overwritten. The first non-null date stays even if later records
        // carry a different one.
        if (null == this.geburtsdatum) {
            this.geburtsdatum = geburtsdatum;
        }
    }

    /**
     * Getter für die Eigenschaft "geburtsdatumText".
     * @return Das Geburtsdatum im Text.
     */
    public String getGeburtsdatumText() {
        return geburtsdatumText;
    }

    /**
     * Setzt das Geburtsdatum im Textformat, wenn noch nicht gesetzt.
     * @param geburtsdatum Das Geburtsdatum im Textformat, welches ggf. gesetzt wird.
     */
    public void setGeburtsdatumTextEinmalig(String geburtsdatum) {
        if (CommonHelpers.istNullOderLeer(geburtsdatumText)) {
            geburtsdatumText = geburtsdatum;
        }
    }

    /**
     * Getter für die Eigenschaft "Anforderungsident".
     * @return Die Anforderungsident.
     */
    public String getAnforderungsident() {
        return anforderungsident;
    }

    /**
     * Setzt die Anforderungsident noch nicht gesetzten Berichtsdaten.
     * @param anforderungsident Die Anforderungsident, welches ggf. gesetzt wird.
     */
    public void setAnforderungsidentEinmalig(String anforderungsident) {
        if (CommonHelpers.istNullOderLeer(this.anforderungsident)) {
            this.anforderungsident = anforderungsident;
        }
    }

    /**
     * Getter für die Eigenschaft "Auftragsnummer".
     * @return Die Auftragsnummer.
     */
    public String getAuftragsnummerLabor() {
        return auftragsnummerLabor;
    }

    /**
     * Setzt die Auftragsnummer des Labors noch nicht gesetzten Berichtsdaten.
     * @param auftragsnummerLabor Die Auftragsnummer des Labors, welches ggf. gesetzt wird.
     */
    public void setAuftragsnummerLaborEinmalig(String auftragsnummerLabor) {
        if (CommonHelpers.istNullOderLeer(this.auftragsnummerLabor)) {
            this.auftragsnummerLabor = auftragsnummerLabor;
        }
    }

    /**
     * Getter für die Eigenschaft "Grenzwertindikator".
     * @return Der Grenzwertindikator.
     */
    public String getGrenzwertindikator() {
        return grenzwertindikator;
    }

    /**
     * Setzt den Grenzwertindikator, wenn vorhanden und die neue Einstufung "höher" ist als die bisherige.
     * @param grenzwertindikator Der Grenzwertindikator, welches ggf. gesetzt wird.
     */
    public void setGrenzwertindikatorWennAuffaelliger(String grenzwertindikator) {
        // Null, empty and, for LDT3 headers only, the value "N" count as no finding and never
        // lower an existing indicator.
        if (null == grenzwertindikator || grenzwertindikator.isEmpty() || (headerdaten.isLdt3() && "N".equals(grenzwertindikator))) {
            return;
        }
        // Severity is ranked by string length alone, not by content: a one-character value becomes
        // "!" and any longer one becomes "!!". An existing "!" is replaced only by input of two or
        // more characters, and "!!" is never replaced, so the stored value can only rise.
        if (null == this.grenzwertindikator || this.grenzwertindikator.length() < grenzwertindikator.length()) {
            if (1 == grenzwertindikator.length()) {
                this.grenzwertindikator = "!";
            } else {
                this.grenzwertindikator = "!!";
            }
        }
    }

    /**
     * Getter für die Eigenschaft "Patienteninformation".
     * @return Die Patienteninformation.
     */
    public String getPatienteninformation() {
        return patienteninformation;
    }

    /**
     * Setzt die Patienteninformation noch nicht gesetzten Berichtsdaten.
     * @param patienteninformation Die Patienteninformation, welches ggf. gesetzt wird.
     */
    public void setPatienteninformationEinmalig(String patienteninformation) {
        if (CommonHelpers.istNullOderLeer(this.patienteninformation)) {
            this.patienteninformation = patienteninformation;
        }
    }

    /**
     * Getter für die Eigenschaft "Befundart".
     * @return Die Befundart.
     */
    public String getBefundart() {
        return befundart;
    }

    /**
     * Setzt die Befundart.
     * @param befundart Die Befundart, welches ggf. gesetzt wird.
     */
    public void setBefundart(String befundart) {
        // Overwrites unconditionally, unlike setBefundartEinmalig.
        this.befundart = befundart;
    }

    /**
     * Setzt die Befundart noch nicht gesetzten Berichtsdaten.
     * @param befundart Die Befundart, welches ggf. gesetzt wird.
     */
    public void setBefundartEinmalig(String befundart) {
        if (CommonHelpers.istNullOderLeer(this.befundart)) {
            this.befundart = befundart;
        }
    }

    /**
     * Getter für die Eigenschaft "Abnahmedatum".
     * @return Das Abnahmedatum.
     */
    public Date getAbnahmedatum() {
        return abnahmedatum;
    }

    /**
     * Setzt das Abnahmedatum noch nicht gesetzten Berichtsdaten.
     * @param abnahmedatum Das Abnahmedatum, welches ggf. gesetzt wird.
     */
    public void setAbnahmedatumEinmalig(Date abnahmedatum) {
        if (null == this.abnahmedatum) {
            this.abnahmedatum = abnahmedatum;
        }
    }

    /**
     * Getter für die Eigenschaft "abnahmedatumText".
     * @return Das Abnahmedatum im Text.
     */
    public String getAbnahmedatumText() {
        return abnahmedatumText;
    }

    /**
     * Setzt das Abnahmedatum im Textformat, wenn noch nicht gesetzt.
     * @param abnahmedatum Das Abnahmedatum im Textformat, welches ggf. gesetzt wird.
     */
    public void setAbnahmedatumTextEinmalig(String abnahmedatum) {
        if (CommonHelpers.istNullOderLeer(abnahmedatumText)) {
            abnahmedatumText = abnahmedatum;
        }
    }

    /**
     * Getter für die Eigenschaft "Eingangsdatum".
     * @return Das Eingangsdatum.
     */
    public Date getEingangsdatumLabor() {
        return eingangsdatumLabor;
    }

    /**
     * Setzt das Eingangsdatum noch nicht gesetzten Berichtsdaten.
     * @param eingangsdatumLabor Das Eingangsdatum im Labor, welches ggf. gesetzt wird.
     */
    public void setEingangsdatumLaborEinmalig(Date eingangsdatumLabor) {
        if (null == this.eingangsdatumLabor) {
            this.eingangsdatumLabor = eingangsdatumLabor;
        }
    }

    /**
     * Getter für die Eigenschaft "eingangsdatumLaborText".
     * @return Das Eingangsdatum im Text.
     */
    public String getEingangsdatumLaborText() {
        return eingangsdatumLaborText;
    }

    /**
     * Setzt das Eingangsdatum im Textformat, wenn noch nicht gesetzt.
     * @param eingangsdatumLabor Das Eingangsdatum im Textformat, welches ggf. gesetzt wird.
     */
    public void setEingangsdatumLaborTextEinmalig(String eingangsdatumLabor) {
        if (CommonHelpers.istNullOderLeer(eingangsdatumLaborText)) {
            eingangsdatumLaborText = eingangsdatumLabor;
        }
    }

    /**
     * Getter für die Eigenschaft "Berichtsdatum".
     * @return Das Berichtsdatum.
     */
    public Date getBerichtsdatum() {
        return berichtsdatum;
    }

    /**
     * Setzt das Berichtsdatum noch nicht gesetzten Berichtsdaten.
     * @param berichtsdatum Das Berichtsdatum, welches ggf. gesetzt wird.
     */
    public void setBerichtsdatumEinmalig(Date berichtsdatum) {
        if (null == this.berichtsdatum) {
            this.berichtsdatum = berichtsdatum;
        }
    }

    /**
     * Getter für die Eigenschaft "LANR".
     * @return Die LANR.
     */
    public String getLanrBefund() {
        return lanrBefund;
    }

    /**
     * Setzt die LANR noch nicht gesetzten Berichtsdaten.
     * @param lanrBefund Die LANR, welches ggf. gesetzt wird.
     */
    public void setLanrBefundEinmalig(String lanrBefund) {
        if (CommonHelpers.istNullOderLeer(this.lanrBefund)) {
            this.lanrBefund = lanrBefund;
        }
    }

    /**
     * Getter für die Eigenschaft "Pap".
     * @return Der Pap.
     */
    public String getPap() {
        return pap;
    }

    /**
     * Setzt den erhaltenen pap-Wert.
     * @param pap Der erhaltene pap-Wert.
     */
    public void setPap(String pap) {
        this.pap = pap;
    }

    /**
     * Getter für die Eigenschaft "ErstesUntersuchungsergebnisLdt3".
     * @return Das erste Untersuchungsergebnis.
     */
    public String getErstesUntersuchungsergebnisLdt3() {
        return erstesUntersuchungsergebnisLdt3;
    }

    /**
     * Setzt das erste Untersuchungsergebnis für LDT3, wenn noch nicht gesetzt.
     * @param erstesUntersuchungsergebnisLdt3 Das erste Untersuchungsergebnis.
     */
    public void setErstesUntersuchungsergebnisLdt3Einmalig(String erstesUntersuchungsergebnisLdt3) {
        if (CommonHelpers.istNullOderLeer(this.erstesUntersuchungsergebnisLdt3)) {
            this.erstesUntersuchungsergebnisLdt3 = erstesUntersuchungsergebnisLdt3;
        }
    }

    /**
     * Getter für die Eigenschaft "EinsenderkuerzelLdt3".
     * @return Das Einsenderkürzel.
     */
    public String getEinsenderkuerzelLdt3() {
        return einsenderkuerzelLdt3;
    }

    /**
     * Setzt das Einsenderkürzel, wenn noch nicht gesetzt.
     * @param einsenderkuerzelLdt3 Das Einsenderkürzel, welches ggf. gesetzt wird.
     */
    public void setEinsenderkuerzelLdt3Einmalig(String einsenderkuerzelLdt3) {
        if (CommonHelpers.istNullOderLeer(this.einsenderkuerzelLdt3)) {
            this.einsenderkuerzelLdt3 = einsenderkuerzelLdt3;
        }
    }

    /**
     * Getter für die Eigenschaft "Ilabinfo".
     * @return Die ILabInfo.
     */
    public ILabInfo getIlabinfo() {
        return ilabinfo;
    }

    /**
     * Setzt die ILabInfo.
     * @param ilabinfo Die ILabInfo.
     */
    public void setIlabinfo(ILabInfo ilabinfo) {
        this.ilabinfo = ilabinfo;
    }

    /**
     * Getter für die Eigenschaft "Ldtzeilen".
     * @return Die Ldtzeilen.
     */
    public List<String> getLdtzeilen() {
        // The mutable list itself is returned, so callers add LDT lines directly to this record.
        return ldtzeilen;
    }

    /**
     * Getter für die Eigenschaft "Headerdaten".
     * @return Die Headerdaten.
     */
    public Headerdaten getHeaderdaten() {
        return headerdaten;
    }

    /**
     * Getter für die Eigenschaft "Satzart".
     * @return Die Satzart.
     */
    public String getSatzart() {
        return satzart;
    }

    /**
     * Getter für die Eigenschaft "Index".
     * @return Der Index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Getter für die Eigenschaft "enthaeltLdt2ZeilenGroesser60Zeichen".
     * @return Indikator, ob es LDT2-Zeilen gibt die länger als 60 Zeichen sind.
     */
    public boolean isEnthaeltLdt2ZeilenGroesser60Zeichen() {
        return enthaeltLdt2ZeilenGroesser60Zeichen;
    }

    /**
     * Setzt den Indikator, ob es LDT2-Zeilen gibt die länger als 60 Zeichen sind.
     * @param enthaeltLdt2ZeilenGroesser60Zeichen Indikator, ob es LDT2-Zeilen gibt die länger als 60 Zeichen sind.
     */
    public void setEnthaeltLdt2ZeilenGroesser60Zeichen(boolean enthaeltLdt2ZeilenGroesser60Zeichen) {
        this.enthaeltLdt2ZeilenGroesser60Zeichen = enthaeltLdt2ZeilenGroesser60Zeichen;
    }

    /**
     * Schreibt diesen Report an das vorhandene Protokoll.
     * @param sbProtocol StringBuilder, verwendet zum Erstellen des Protokolltexts.
     * @param formatZeile1 Gesamter Formatierungsausdruck der Hauptzeile.
     * @param formatZeile2 Formatierungsausdruck der zweiten Zeile. Ist dieser leer oder null so wird diese Zeile übersprungen.
     */
    public void schreibeProtocol(StringBuilder sbProtocol, String formatZeile1, String formatZeile2) {
        // Lines end with CRLF. The first line is always written, the second only when its format
        // is neither null nor empty.
        String zeile1 = formatiereProtocolZeile(formatZeile1);
        sbProtocol.append(zeile1).append("\r\n");
        if (null != formatZeile2 && !formatZeile2.isEmpty()) {
            String zeile2 = formatiereProtocolZeile(formatZeile2);
            sbProtocol.append(zeile2).append("\r\n");
        }
    }

    /**
     * Erstellt eine Anzeige für die Statuszeile bzw. einen Logeintrag.
     * @param patinfoVerwenden Gibt an, ob die Patinfo verwendet werden soll.
     * @param resources Das aktuelle ResourceBundle, verwendet fuer die Ermittlung der i18n-Texte.
     * @return Anzeigetext mit allen Daten dieses Berichts.
     */
    public String erstelleExtendedDisplayOderLog(boolean patinfoVerwenden, ResourceBundle resources) {
        // A name is shown only if at least one of last or first name is present. Otherwise the
        // message falls back to the patient information or the request ident, chosen by the flag,
        // with null shown as "".
        if (CommonHelpers.istNullOderLeer(name) && CommonHelpers.istNullOderLeer(vorname)) {
            return I18n.getMeldung(resources, I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEN_EMPFANGEN_OHNE_NAMEN, patinfoVerwenden ? CommonHelpers.leerWennNull(patienteninformation) : CommonHelpers.leerWennNull(anforderungsident));
        }
        return I18n.getMeldung(resources, I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEN_EMPFANGEN_MIT_NAMEN, name, vorname, formatiereDatum(geburtsdatumText));
    }

    /**
     * Formatiert diesen Report fuer eine einzelne Protokollzeile.
     * @param format Formatierungsausdruck der Protokollzeile.
     * @return Formatierter Text einer einzelnen Zeile.
     */
    private String formatiereProtocolZeile(String format) {
        // Argument order is fixed and must match the positional specifiers in the format string: 1
        // index, 2 name, 3 first name, 4 birth date, 5 patho marker, 6 request ident, 7 report
        // kind, 8 finding kind, 9 arrival date, 10 sampling date, 11 LANR. The index is shifted by
        // one, so index 0 prints as 1.
        return String.format(format,
                index + 1,
                CommonHelpers.leerWennNull(name),
                CommonHelpers.leerWennNull(vorname),
                formatiereDatum(geburtsdatumText),
                ermittlePatho(),
                CommonHelpers.leerWennNull(anforderungsident),
                ermittleBerichtartFuerProtocol(),
                CommonHelpers.leerWennNull(befundart),
                formatiereDatum(eingangsdatumLaborText),
                formatiereDatum(abnahmedatumText),
                ermittleLanr()
        );
    }

    private String ermittlePatho() {
        if (CommonHelpers.istNullOderLeer(grenzwertindikator)) {
            return "";
        }
        if (1 == grenzwertindikator.length()) {
            // The two leading blanks are part of the displayed column text.
            return "  !";
        }
        return "  !!";
    }

    private String ermittleBerichtartFuerProtocol() {
        if (null == satzart) {
            return "";
        }
        // The protocol mapping differs from the database mapping: 8203 becomes "MB" here but "MI"
        // for the database, and 8205, 8215, 8218 and 8219 give an empty string here.
        switch (satzart) {
            case "8201":
                return "FA";
            case "8202":
                return "LG";
            case "8203":
                return "MB";
            case "8204":
                return "SO";
            default:
                return "";
        }
    }

    /**
     * Ermittelt die Berichtsart für die Datenbank.
     * @return Kurzcode für die Berichtsart für die Datenbank.
     */
    public String ermittleBerichtartFuerDatenbank() {
        if (null == satzart) {
            return "";
        }
        switch (satzart) {
            case "8201":
                return "FA";
            case "8202":
                return "LG";
            case "8203":
                return "MI";
            case "8204":
                return "SO";
            case "8218":
                return "EU";
            case "8219":
                return "AL";
            case "8215":
                return "AU";
            case "8205":
                // For this record type the kind is not taken from the record type itself but from
                // the first examination result code. It stays empty until that code has been set.
                return ermittleBerichtartLdt3();
            default:
                return "";
        }
    }

    /**
     * Unknown or unset codes give an empty string rather than an error.
     */
    private String ermittleBerichtartLdt3() {
        if (null == erstesUntersuchungsergebnisLdt3) {
            return "";
        }
        switch (erstesUntersuchungsergebnisLdt3) {
            case "8160":
                return "KL";
            case "8161":
                return "MI";
            case "8162":
                return "ZK";
            case "8163":
                return "ZY";
            case "8155":
                return "TM";
            case "8248":
                return "SO";
            default:
                return "";
        }
    }

    /**
     * Formatiert das Datum in einem einheitlichen Kurzformat bzw. liefert ein leeres Ergebnis.
     * @param datum Das Datum.
     * @return Formatiertes Datum oder leerer String.
     */
    private String formatiereDatum(String datum) {
        if (CommonHelpers.istNullOderLeer(datum)) {
            return "";
        }
        // The text dates are expected as yyyyMMdd, for example "19800115". Null or empty text
        // gives "" without calling the helper.
        return DatumZeitHelper.wandleInKurzenDatumsstring("yyyyMMdd", datum);
    }

    private String ermittleLanr() {
        // Resolution order: the record's own LANR first, otherwise the first LANR from the header,
        // otherwise "". With no header LANRs, only the record's own value is used.
        if (CommonHelpers.istNullOderLeer(headerdaten.getLanrs())) {
            return CommonHelpers.defaultwertWennNullOderLeer(lanrBefund, "");
        }
        if (CommonHelpers.istNullOderLeer(lanrBefund)) {
            return CommonHelpers.defaultwertWennNullOderLeer(headerdaten.getLanrs().get(0), "");
        }
        return lanrBefund;
    }
}
