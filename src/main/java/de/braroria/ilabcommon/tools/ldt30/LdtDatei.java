package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt30.objekte.ObjUnbekannt;
import de.braroria.ilabcommon.tools.ldt30.parser.xml.Ldt30XmlParseException;
import de.braroria.ilabcommon.tools.ldt30.parser.xml.Ldt30XmlParser;
import de.braroria.ilabcommon.tools.ldt30.saetze.LdtSatzUnbekannt;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Stack;

/**
 *  LDT 3.0 Helper Functions
 */
public final class LdtDatei {
    /**
     * This class only holds static helpers and is never instantiated.
     */
    private LdtDatei() {
    }
    
    /**
     * Von der LDT 3.0-Satzart den fachlichen Namen des Satzes zurückgeben.
     * @param satzart LDT 3.0-Satzart (z.B. 8220).
     * @return fachlicher Name des LDT-Satzes (z.B. L-Datenpaket-Header)
     *          Leerer String, wenn Satzart nicht bekannt.
     */
    public static String holeSatzname(String satzart) {
        // Throws a NullPointerException for a null Satzart, because switch on a String
        // dereferences it.
        switch (satzart) {
            case "8205":
                return "Befund";
            case "8220":
                return "L-Datenpaket-Header";
            case "8221":
                return "L-Datenpaket-Abschluss";
            case "8215":
                return "Auftrag";
            case "8230":
                return "P-Datenpaket-Header";
            case "8231":
                return "P-Datenpaket-Abschluss";
                
            default:
                return "";
        }
    }
    
    
    
    /**
     * Hauptprogramm für direkte Ausführung.
     * @param args  nicht genutzt
     * @throws IOException im Fehlerfall
     */
    public static void main(String[] args) throws IOException {
        String testDateiPfad = "src/test/resources/testbefunde/LDT307ZuLDT311.ldt";
        LdtDatenpaket ldtDatenpaket307;
        String s307 = new String(Files.readAllBytes(Paths.get(testDateiPfad)), StandardCharsets.ISO_8859_1);
        ldtDatenpaket307 = erstelleDatenpaketAusLdt30(s307);
        System.out.println("Ldt 307");
        String xml307 = ldtDatenpaket307.erstelleXML(new XmlOptionen());
        System.out.println(xml307);
    }

    

    /**
     * Builds the record type 8221 with the checksum in field 9300. It does not compute the
     * checksum and does not append the record to the package.
     */
    public static LdtSatz erstelleLdt30LDatenpaketAbschluss(String sPruefsumme, LdtDatenpaket ldtDatenpaket) {
        LdtSatz lDatenpaketAbschluss = ldtDatenpaket.neuerSatz("8221");
        lDatenpaketAbschluss.fuegeZuFeldHinzu("9300", sPruefsumme);
        
        return lDatenpaketAbschluss;
    }
    
    
    /**
     * Erstellt das Objekt Kopfdaten für den L-Datenpaket-Header.
     * @param  ldt3Kopfdaten   Kopfdaten.
     * @param  ldtVersion   LDT-Version (nicht verwendet).
     * @param  ldtDatenpaket   LDT-Datenpaket.
     * @return   Objekt "Kopfdaten" mit den Objektattributen "Sendendes System" und "Timestamp".
     */
    public static LdtObjekt erstelleLdt30Kopfdaten(Ldt3Kopfdaten ldt3Kopfdaten, String ldtVersion, LdtDatenpaket ldtDatenpaket) {
        
        // The ldtVersion parameter is unused; the version written to field 0001 comes from
        // ldt3Kopfdaten.
        LdtObjekt oKopfdaten = ldtDatenpaket.neuesObjekt("Obj_0032");
        // Objekt "Sendendes System"
        LdtObjekt oSendendesSystem = ldtDatenpaket.neuesObjekt("Obj_0051");
        oSendendesSystem.fuegeZuFeldHinzu("0001", ldt3Kopfdaten.getLdtVersion());
        oSendendesSystem.fuegeZuFeldHinzu("0105", ldt3Kopfdaten.getKbvPruefnummer());
        // The software version 0132 hangs under the software name field 0103 as a subfield, not
        // directly under the object.
        LdtInhalt liSoftware = oSendendesSystem.fuegeZuFeldHinzu("0103", ldt3Kopfdaten.getSoftwareName());
        liSoftware.fuegeZuFeldHinzu("0132", ldt3Kopfdaten.getSoftwareVersion());
        // Attribut Sendendes System
        oKopfdaten.fuegeMitObjektAttributHinzu("8151", oSendendesSystem);
        
        LdtObjekt oTimestampErstellungDatensatz = ldtDatenpaket.neuesObjekt("Obj_0054");
        oTimestampErstellungDatensatz.fuegeZuFeldHinzu("7278", ldt3Kopfdaten.getTimestampDatum());
        oTimestampErstellungDatensatz.fuegeZuFeldHinzu("7279", ldt3Kopfdaten.getTimestampUhrzeit());
        // Attribut Timestamp
        oKopfdaten.fuegeMitObjektAttributHinzu("8218", oTimestampErstellungDatensatz);
        
        return oKopfdaten;
    }
    
    
    public static LdtDatenpaket erstelleDatenpaketAusLdt30XML(final String sLdt30XML) throws Ldt30XmlParseException {
        return Ldt30XmlParser.erstelleLdtDatenpaket(sLdt30XML);
    }

    /**
     * An empty array yields null rather than an empty package, and a null array throws. The bytes
     * are decoded as ISO-8859-15, while main reads with ISO-8859-1.
     */
    public static LdtDatenpaket erstelleDatenpaketAusLdt30(byte[] baLDT) {
        if (baLDT.length == 0)
            return null;
        final String sLDT = new String(baLDT, Charset.forName("ISO-8859-15"));

        return erstelleDatenpaketAusLdt30(sLDT);
    }

    
    public static LdtDatenpaket erstelleDatenpaketAusLdt30(String sLDT) {
        // The version is taken from the whole text before parsing, so field structures for that
        // version apply from the first record on.
        LdtDatenpaket ldtDatenpaket = new LdtDatenpaket(Ldt3Version.fuerVersionskennung(CommonHelpers.ermittleLDTVersion(sLDT)));

        // Both LF and CRLF line ends are accepted; a lone CR is not treated as a line end.
        final String[] saLDT = sLDT.split("\r?\n");
        int iZeile = 0;
        LdtObjekt ldtObjekt;
        LdtSatz ldtSatz;
        LdtObjektAttribut ldtObjektAttribut;
        String sFeldkennungObjektattribut = "";
        String sInhaltObjektattribut = "";

        Stack<LdtStrukturiertesFeld> stackLdtSatz = new Stack<>();
        
        for (String sLDTZeile : saLDT) {
            ++iZeile;
            // A line needs a three-character length prefix and a four-character field ID. Shorter
            // lines and comment lines starting with '#' are skipped, but still counted in iZeile.
            if ((sLDTZeile.length() < 7) || ('#' == sLDTZeile.charAt(0)))
                continue;
            final String sFeldkennung = sLDTZeile.substring(3, 7);
            final String sInhalt = sLDTZeile.substring(7);

            switch (sFeldkennung) {
                case "8000": {
                        // A new record discards any containers left open, so an unclosed object
                        // cannot leak into the next record.
                        stackLdtSatz.clear(); // falls orphaned container vorhanden sind
                        ldtSatz = erstelleLdtSatzAusSatzkennung(sInhalt, iZeile, ldtDatenpaket, -1);
                        stackLdtSatz.push(ldtSatz);
                    }
                    break;
                case "8001":
                    stackLdtSatz.clear();
                    break;
                case "8002": {
                        // The object attribute field itself comes from the 81xx or 82xx line
                        // remembered on an earlier pass, because those lines are not added when
                        // read.
                        ldtObjekt = erstelleLdtObjektAusObjektIdent(sInhalt, iZeile, ldtDatenpaket);
                        ldtObjektAttribut = new LdtObjektAttribut(sInhalt);
                        ldtObjektAttribut.setFeldkennung(sFeldkennungObjektattribut);
                        ldtObjektAttribut.setInhalt(sInhaltObjektattribut);
                        ldtObjektAttribut.setObjekt(ldtObjekt);
                        
                        fuegeImStackHinzu(stackLdtSatz, sFeldkennung, null, ldtObjektAttribut, iZeile, ldtDatenpaket);
                    }
                    break;
                case "8003":
                    // Pops containers down to the nearest object, but never below the bottom two
                    // entries (the record and its first container), so a stray 8003 cannot empty
                    // the stack.
                    while ((stackLdtSatz.size() >= 3) && !(stackLdtSatz.peek() instanceof LdtObjekt)) {
                        stackLdtSatz.pop();
                    }
                    // Throws EmptyStackException if 8003 appears outside any record, because peek
                    // is called on an empty stack.
                    if (stackLdtSatz.peek() instanceof LdtObjekt) {
                        stackLdtSatz.pop();
                    } else {
                        ldtDatenpaket.getMeldungen().add("LDT-Objekt konnte nicht vom Stack entfernt werden, da nicht gefunden.");
                    }
                    break;
                default:
                    // Object attribute IDs (81xx except 8100, and 82xx) are not stored here. They
                    // are kept below for the following 8002 line.
                    if ((sFeldkennung.startsWith("81") && !"8100".equals(sFeldkennung))
                            || (sFeldkennung.startsWith("82"))) {
                        // ignorieren für Objektattribut
                    } else {
                        fuegeImStackHinzu(stackLdtSatz, sFeldkennung, sInhalt, null, iZeile, ldtDatenpaket);
                    }
                    break;
            }
            // The attribute ID is remembered after every such line and never cleared, so a later
            // 8002 without its own attribute line reuses the last one.
            if ((sFeldkennung.startsWith("81") && !"8100".equals(sFeldkennung))
                    || (sFeldkennung.startsWith("82"))) {
                sFeldkennungObjektattribut = sFeldkennung;
                sInhaltObjektattribut = sInhalt;
            }

        }
        
        return ldtDatenpaket;
    }

    /**
     * Füge den Inhalt der übergebenen Daten in einen Satz ein.
     * 
     * @param stackLdtSatz        Stack der aktuell geöffneten Strukturen (unten der Satz).
     * @param sFeldkennung        Feldkennung der Zeile.
     * @param sInhalt             Inhalt der Zeile.
     * @param ldtObjektAttribut   Objektattribut oder {@code null}, falls ein einfaches Feld eingefügt wird.
     * @param iZeile              Nummer der aktuellen Verarbeitungszeile (für Meldungen).
     * @param ldtDatenpaket       LDT-Datenpaket.
     */
    public static void fuegeImStackHinzu(
            Stack<LdtStrukturiertesFeld> stackLdtSatz,
            String sFeldkennung,
            String sInhalt,
            LdtObjektAttribut ldtObjektAttribut,
            int iZeile,
            LdtDatenpaket ldtDatenpaket) {
        
        // This only notes the field and drops it; parsing goes on.
        if (stackLdtSatz.empty()) {
            ldtDatenpaket.getMeldungen().add("Zeile " + iZeile + ": Feld '" + sFeldkennung + "' liegt außerhalb eines Satzes (ignoriert)");
        } else {
            Stack<LdtStrukturiertesFeld> stackElementeEntfernt = new Stack<>();
            if (null != ldtObjektAttribut) {
                // For objects the search uses the attribute's field ID (81xx or 82xx), not "8002".
                sFeldkennung = ldtObjektAttribut.getFeldkennung();
            }
            // Nach oben suchen (in Satz hat Feld vielleicht in höherer Ebene enthaltende Container)
            while (!stackLdtSatz.peek().enthaeltFeldkennung(sFeldkennung)
                && !(stackLdtSatz.peek() instanceof LdtObjekt)
                && !(stackLdtSatz.peek() instanceof LdtSatz)
                ) {
                stackElementeEntfernt.push(stackLdtSatz.pop());
            }
            if (!stackLdtSatz.peek().enthaeltFeldkennung(sFeldkennung)) {
                // Feldkennung ("Feldkennung") nicht gefunden
                if (null == ldtObjektAttribut) {
                    // An unknown field is still kept, appended to the boundary container, with no
                    // child pushed, so later fields do not nest under it.
                    stackLdtSatz.peek().fuegeZuFeldHinzu(sFeldkennung, sInhalt, iZeile, LdtStrukturiertesFeld.Hinzufuegemodus.AM_ENDE_HINZUFUEGEN);
                    ldtDatenpaket.getMeldungen().add("Zeile " + iZeile + ": unbekanntes Feld: " + sFeldkennung);
                } else {
                    // Feldkennung ("Objektattribut") nicht gefunden
                    ldtObjektAttribut.setzeFeldstruktur(
                            stackLdtSatz.peek().getFeldstruktur().holeFeldstruktur(ldtObjektAttribut.getFeldkennung())
                        );
                    stackLdtSatz.peek().fuegeZuFeldHinzu(ldtObjektAttribut.getFeldkennung(), ldtObjektAttribut, ldtObjektAttribut.getInhalt());
                    // An unknown object is pushed with its attribute so that its fields and the
                    // closing 8003 still line up with the stack.
                    stackLdtSatz.push(ldtObjektAttribut);
                    stackLdtSatz.push(ldtObjektAttribut.getObjekt());
                    ldtObjektAttribut.getObjekt().setZeilennummer(iZeile);
                    ldtObjektAttribut.setZeilennummer(iZeile - 1); // -1, da die Objektattributzeile direkt vor der Objektzeile steht
                    ldtDatenpaket.getMeldungen().add("Zeile " + iZeile + ": unbekanntes Objekt: " + ldtObjektAttribut.getObjektident());
                }
                // Fuege gepopte Strukturen wieder hinzu
                while (!stackElementeEntfernt.isEmpty()) {
                    // The popped containers are restored so an unknown field does not close open
                    // structures. Known fields, in the else branch, leave them closed.
                    stackLdtSatz.push(stackElementeEntfernt.pop());
                }
            } else {
                // FeldKennung / ObjektAttribut vorhanden
                
                if (ldtObjektAttribut == null) {
                    // Feldkennung ("Feldkennung")
                    stackLdtSatz.push(
                            stackLdtSatz.peek().fuegeZuFeldHinzu(sFeldkennung, sInhalt, iZeile, LdtStrukturiertesFeld.Hinzufuegemodus.AM_ENDE_HINZUFUEGEN)
                        );
                } else {
                    // Feldkennung ("Objektattribut")
                    LdtStrukturiertesFeld vorlage = stackLdtSatz.peek();
                    if (vorlage instanceof LdtObjektAttribut) {
                        if (null == vorlage.getFeldstruktur().holeFeldstruktur(sFeldkennung)) {
                            // Objektattribut kennt die Feldstruktur nicht: darunterliegendes Element verwenden
                            vorlage = stackLdtSatz.get(stackLdtSatz.size() - 2);
                        }
                    }
                    ldtObjektAttribut.setzeFeldstruktur(
                            vorlage.getFeldstruktur().holeFeldstruktur(ldtObjektAttribut.getFeldkennung())
                        );
                    // The attribute returned by fuegeZuFeldHinzu is pushed, then the object above
                    // it, so 8003 pops the object and leaves the attribute for the next search.
                    stackLdtSatz.push(vorlage.fuegeZuFeldHinzu(ldtObjektAttribut.getFeldkennung(), ldtObjektAttribut, ldtObjektAttribut.getInhalt()));
                    stackLdtSatz.push(ldtObjektAttribut.getObjekt());
                    ldtObjektAttribut.getObjekt().setZeilennummer(iZeile);
                    ldtObjektAttribut.setZeilennummer(iZeile - 1); // -1, da die Objektattributzeile direkt vor der Objektzeile steht
                }
            }
        }
        
    }

    /**
     * Gibt die LDT-Sätze auf der Console aus
     * @param ldtDatenpaket LDT-Datenpaket
     * @param bLeereEintraegeErstellen bei true: vom Satz vorgesehene Felder, welche nicht ausgefüllt sind, werden als leere Felder aufgeführt
     */
    public static void gibLdtAus(LdtDatenpaket ldtDatenpaket, boolean bLeereEintraegeErstellen) {
        for (LdtSatz satz : ldtDatenpaket.getLdtSaetze()) {
            satz.print(bLeereEintraegeErstellen);
        }
        
    }

    /**
     * LDT-Objekt zum Objektident anlegen; unbekannte Objektidents werden als Meldung vermerkt.
     * @param  sObjektIdent   Objektident.
     * @param  iZeile         Nummer der aktuellen Verarbeitungszeile (für Fehlermeldungen).
     * @param  ldtDatenpaket        LDT-Datenpaket.
     * @return   angelegtes LDT-Objekt.
     */
    public static LdtObjekt erstelleLdtObjektAusObjektIdent(String sObjektIdent, int iZeile, LdtDatenpaket ldtDatenpaket) {
        LdtObjekt ldtObjekt = ldtDatenpaket.neuesObjekt(sObjektIdent);
        ldtObjekt.setZeilennummer(iZeile);
        // Unknown IDs still yield an object, so parsing goes on; only a message is recorded.
        if (ldtObjekt instanceof ObjUnbekannt)
            ldtDatenpaket.getMeldungen().add("Zeile " + iZeile + ": unbekannter ObjektIdent: " + sObjektIdent);
        
        return ldtObjekt;
    }

    /**
     * Erzeugt eine neue {@link LdtSatz}-Instanz aus der übergebenen Satzkennung und fügt sie den Sätzen des LDT-Datenpakets hinzu.
     * @param  sSatzkennung   Satzkennung.
     * @param  iZeile         Nummer der aktuellen Verarbeitungszeile (für Fehlermeldungen).
     * @param  ldtDatenpaket   LDT-Datenpaket, zu dem der Satz hinzugefügt werden soll.
     * @param  iHinzufuegenIndex   Index, an dem der Satz eingefügt werden soll (ungültiger Index: am Ende anhängen).
     * @return   {@link LdtSatz}-Instanz, die auf Basis von {@code sSatzkennung} erzeugt wurde.
     */
    public static LdtSatz erstelleLdtSatzAusSatzkennung(String sSatzkennung, int iZeile, LdtDatenpaket ldtDatenpaket, int iHinzufuegenIndex) {
        LdtSatz ldtSatz = ldtDatenpaket.neuerSatz(sSatzkennung);
        ldtSatz.setZeilennummer(iZeile);
        if (ldtSatz instanceof LdtSatzUnbekannt)
            ldtDatenpaket.getMeldungen().add("Zeile " + iZeile + ": unbekannte Satzart: " + sSatzkennung);
        // Lokale Kopie der Feldstruktur anlegen.
        LdtFeldstruktur fs = ldtSatz.getFeldstruktur();
        if (null != fs) {
            // Each record gets its own copy of the structure, so rules added later to one record
            // do not change the shared definition. The rule list is copied shallowly.
            LdtFeldstruktur feldstrukturLokal = new LdtFeldstruktur(fs.getFeldkennung(), fs.getVorkommen(), fs.getFeldart());
            feldstrukturLokal.getRegeln().addAll(fs.getRegeln());
            ldtSatz.setFeldstrukturLokal(feldstrukturLokal);
        }
        // A size equal to the list length is valid and appends; -1 or any out-of-range index also
        // appends at the end.
        if ((iHinzufuegenIndex >= 0) && (iHinzufuegenIndex <= ldtDatenpaket.getLdtSaetze().size())) {
            ldtDatenpaket.getLdtSaetze().add(iHinzufuegenIndex, ldtSatz);
        } else {
            ldtDatenpaket.getLdtSaetze().add(ldtSatz);
        }

        return ldtSatz;
    }
    
    
}
