package de.braroria.ilabcommon.tools.ldt31;

import de.braroria.ilabcommon.tools.ldt30.Ldt3Version;
import de.braroria.ilabcommon.tools.ldt30.LdtDatenpaket;
import de.braroria.ilabcommon.tools.ldt30.LdtInhalt;
import de.braroria.ilabcommon.tools.ldt30.LdtObjekt;
import de.braroria.ilabcommon.tools.ldt30.LdtObjektAttribut;
import de.braroria.ilabcommon.tools.ldt30.LdtSatz;
import de.braroria.ilabcommon.tools.ldt30.LdtText;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts LDT 3.0.x content to the LDT 3.1.1 layout; values whose position changed are first
 * collected, then written where the target layout expects them.
 */
public final class Ldt307Konvertierung {

    /**
     * Logger für dieses Objekt.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Ldt307Konvertierung.class);

    /**
     * Ziel-LDT-Version der Konvertierung.
     */
    private static final Ldt3Version LDT_VERSION = Ldt3Version.LDT3_1_1;

    // Da ab LDT31 manche Felder woanders erwartet werden, muessen die aus LDT30 ausgelesenen Werte in
    // globalen Variablen zwischengespeichert werden.
    private static String wert8418UnterIDKatalog = "";
    /**
     * These fields are static and shared across calls, so state from one conversion carries into
     * the next and concurrent conversions would overwrite each other; they are never reset here.
     */
    private static String wert8418UnterTestIdent = "";
    private static String wert7302 = "";
    private static String wert8401 = "";
    private static String wert8410 = "";
    /**
     * Null means no 8401 status has been seen yet; true is set for E or N, false for T, V or A.
     */
    private static Boolean endbefundOderNachforderung = null;

    private Ldt307Konvertierung() {
        // hidden => no instance
    }

    /**
     * Diese Methode dient dazu, Daten, die eigentlich in der LDT31-Spezifikation anders strukturiert sind als es ILabCommon
     * von der LDT30-Spezifikation daraus baut, in globalen Variablen zwischenzuspeichern.
     *
     * @param list307                Liste der bisherigen LDT307 Daten, die zu prüfen sind.
     */
    private static void fuelleVerschobeneWertWerte(List<Map.Entry<String, List<LdtInhalt>>> list307) {
        // Walks the tree depth-first, descending into object attributes and into the child fields
        // of each text.
        for (Map.Entry<String, List<LdtInhalt>> momentane307Liste : list307) {
            for (LdtInhalt ldtInhalt307 : momentane307Liste.getValue()) {
                if (ldtInhalt307 instanceof LdtObjektAttribut) {
                    LdtObjektAttribut ldtObjektAttribut = (LdtObjektAttribut) ldtInhalt307;
                    fuelleVerschobeneWertWerte(ldtObjektAttribut.getObjekt().holeFelder());
                } else {
                    // Every entry that is not an LdtObjektAttribut is assumed to be an LdtText;
                    // any other LdtInhalt type would cause a ClassCastException.
                    LdtText ldttext = (LdtText) ldtInhalt307;
                    if (ldttext.getFeldkennung().equals("8418")) {

                        // 8401 must have been read before 8418 for A and K to map correctly;
                        // otherwise only a log line is written and A and K fall back to 03 and 04.
                        if (endbefundOderNachforderung == null) {
                            LOG.info("Fehler: Das abhängige setzen des Wertes anhand des Befundstatuses fehlgeschlagen, da der Wert "
                                    + "noch nicht ermittelt worden ist.");
                        }
                        // dann ist es der Wert für das Obj_0060 und weil sich die Inhalte unterscheiden muss hier
                        // differenziert werden
                        String neuerText = "";

                        // diese Zuweisung ist notwendig, da der Mapped Wert mit mehreren unterschieden
                        // werden muss ohne das der Benutzer etwas von diesen mappings mitbekommt
                        switch (ldttext.getText()) {
                            // A and K depend on the status from 8401: for example, A becomes 06
                            // after status E and 03 after status T.
                            case "A":
                                if (Boolean.TRUE.equals(endbefundOderNachforderung)) {
                                    neuerText = "06";
                                } else {
                                    neuerText = "03";
                                }
                                break;
                            case "B":
                                neuerText = "07";
                                break;
                            case "F":
                                neuerText = "09";
                                break;
                            case "K":
                                if (Boolean.TRUE.equals(endbefundOderNachforderung)) {
                                    neuerText = "08";
                                } else {
                                    neuerText = "04";
                                }
                                break;
                            case "M":
                                neuerText = "11";
                                break;
                            case "P":
                                neuerText = "10";
                                break;
                            case "S":
                                neuerText = "12";
                                break;
                            case "V":
                                neuerText = "10";
                                break;
                            // Unlisted codes leave neuerText empty, and that empty value is still
                            // stored below.
                            default:
                                break;
                        }

                    boolean elementUnterIDKatalogGefunden = false;
                    boolean elementUnterTestIdentGefunden = false;

                    //prüfen welches Elternelement vorliegt:
                    for (Map.Entry<String, List<LdtInhalt>> liste : list307) {
                        // Only the first matching key in this list decides the parent: 7352 or
                        // 7365 before 8411 selects the catalogue variant.
                        if (liste.getKey().equals("7352")
                                || liste.getKey().equals("7365")) {
                            elementUnterIDKatalogGefunden = true;
                            break;
                        } else if (liste.getKey().equals("8411")) {
                            elementUnterTestIdentGefunden = true;
                            break;
                        }
                    }

                    // Wert setzen:
                    if (elementUnterIDKatalogGefunden && momentane307Liste.getValue().size() > 0) {
                        // The stored value is overwritten by each later 8418 under the same kind
                        // of parent, so the last one wins.
                        wert8418UnterIDKatalog = neuerText;
                    }
                    if (elementUnterTestIdentGefunden && momentane307Liste.getValue().size() > 0) {
                        wert8418UnterTestIdent = neuerText;
                    }
                }

                    // hier wird der Text aus dem Element mit der Feldnummer 7302 ausgelesen, da dieser im
                    // Objekt Obj_0060 benötigt wird
                    if (ldttext.getFeldkennung().equals("7302")) {
                        if (momentane307Liste.getValue().size() > 0) {
                            // Takes the text of the first entry in the list, not necessarily the
                            // current text, and casts it to LdtText.
                            wert7302 = ((LdtText) momentane307Liste.getValue().get(0)).getText();
                        }
                    } else {

                        // es werden höchstens die ersten 20 Zeichen aus der Feldnummer 8410 benutzt
                        if (ldttext.getFeldkennung().equals("8410")) {
                            // Truncated to 20 characters; for example, a 25-character text keeps
                            // characters 0 to 19.
                            wert8410 = ldttext.getText().length() > 20
                                    ? ldttext.getText().substring(0, 20) : ldttext.getText();
                        }

                        // dieser Teil dient dem Ermitteln des Befundstatuses
                        if (ldttext.getFeldkennung().equals("8401")) {

                            // E and N are checked first, so a text containing both E and T counts
                            // as an end report ("2").
                            if (ldttext.getText().contains("E") || ldttext.getText().contains("N")) {
                                endbefundOderNachforderung = true;
                                wert8401 = "2";
                            } else if (ldttext.getText().contains("T")
                                    || ldttext.getText().contains("V")
                                    || ldttext.getText().contains("A")) {
                                endbefundOderNachforderung = false;
                                wert8401 = "1";
                            }
                        }
                        // 7302 texts are not descended into; all other texts have their child
                        // fields scanned.
                        fuelleVerschobeneWertWerte(ldttext.holeFelder());
                    }
                }
            }
        }
    }

    /**
     * Diese Methode fügt rekursiv neue Kind-Elemente hinzu.
     *
     * @param list307                Liste der bisherigen LDT307 Daten, die zu prüfen sind.
     * @param ldtDatenpaket311       Das neuerstellte, umgewandelte LDT311 Datenpaket für welches die Kindelemente hinzugefügt werden sollen.
     * @param parent                 Welches Objekt bzw. "parentElement" an LDT311 angefügt werden soll (ist ähnlich zur JAVAFX treeview).
     */
    private static void fuegeKindElementeHinzu(List<Map.Entry<String, List<LdtInhalt>>> list307,
                                               LdtDatenpaket ldtDatenpaket311, Object parent) {

        // Rebuilds the tree under parent, skipping keys whose values are moved elsewhere in 3.1.1
        // or are re-created (0001).
        for (Map.Entry<String, List<LdtInhalt>> momentane307Liste : list307) {

            if (!momentane307Liste.getKey().equals("0001")
                    // keine 0001 Kindelemente verarbeiten
                    && !momentane307Liste.getKey().equals("8418")
                    // 8418 darf nicht verarbeitet werden, da bei LDT311, der Wert anders strukturiert bzw. an anderer Stelle liegt
                    && !momentane307Liste.getKey().equals("7302")
                    // 7302 darf nicht verarbeitet werden, da der Wert verschoben wird
                    && !momentane307Liste.getKey().equals("3620")
                    // 3620 darf nicht verarbeitet werden, da der Wert verschoben wird
                    && !momentane307Liste.getKey().equals("3621")
                    // 3621 darf nicht verarbeitet werden, da der Wert verschoben wird
                    && !momentane307Liste.getKey().equals("7262")) {
                // 7262 darf nicht verarbeitet werden, da der Wert verschoben wird
                String ident = "";
                // The parent's identifier decides which field/object pairs are dropped below; a
                // LdtSatz parent leaves it empty, so no pair matches.
                if (parent instanceof LdtObjekt) {
                    ident = ((LdtObjekt) parent).getObjektident();
                }
                if (parent instanceof LdtText) {
                    ident = ((LdtText) parent).getIdent();
                }
                if (parent instanceof LdtObjektAttribut) {
                    ident = ((LdtObjektAttribut) parent).getIdent();
                }

                // der folgende If-Block enthält alle Bedingungen für die Feldnummern, die rauszufiltern sind, da diese sich geändert haben:
                if (((momentane307Liste.getKey().equals("8501")) && "Obj_0013".equals(ident))
                        || ((momentane307Liste.getKey().equals("8142")) && "Obj_0061".equals(ident))
                        || ((momentane307Liste.getKey().equals("6212")) && "Obj_0027".equals(ident))
                        || ((momentane307Liste.getKey().equals("6214")) && "Obj_0027".equals(ident))
                        || ((momentane307Liste.getKey().equals("6206")) && "Obj_0071".equals(ident))) {
                    // These fields no longer exist at this position in 3.1.1 and are left out
                    // entirely.
                    continue;
                }

                for (LdtInhalt ldtInhalt307 : momentane307Liste.getValue()) {
                    if (ldtInhalt307 instanceof LdtObjektAttribut) {
                        LdtObjektAttribut ldtObjektAttribut = (LdtObjektAttribut) ldtInhalt307;
                        LdtObjekt ldtObjektNeu = ldtDatenpaket311.neuesObjekt(ldtObjektAttribut.getObjekt().getObjektident());
                        LdtInhalt ldtInhalt = null;

                        // im Obj_0032 die 0001 immer mit dem Wert "LDT3.1.1" befüllen
                        if (ldtObjektAttribut.getObjekt().getObjektident().equals("Obj_0032")) {
                            // Version field 0001 is re-created with the target version, since the
                            // original 0001 entries are skipped.
                            ldtObjektNeu.fuegeZuFeldHinzu("0001", "LDT3.1.1");
                        }

                        // 8418 wird ab LDT31 im Obj_0060 verwaltet, die Werte unterscheiden sich von denen, die in LDT30 im 8418 in den Objekten davor abgespeichert werden
                        if (ldtObjektAttribut.getObjekt().getObjektident().equals("Obj_0060")) {

                            // The value found under a test identifier takes precedence over the
                            // one found under an ID catalogue; if neither was found, 8418 is still
                            // added with an empty value.
                            String zuNehmenderWert8418 = "";

                            if (!(wert8418UnterTestIdent).isEmpty()) {
                                zuNehmenderWert8418 = wert8418UnterTestIdent;
                            } else if (!(wert8418UnterIDKatalog).isEmpty()) {
                                zuNehmenderWert8418 = wert8418UnterIDKatalog;
                            }

                            LdtInhalt ldtInhalt8418 = ldtObjektNeu.fuegeZuFeldHinzu("8418", zuNehmenderWert8418);
                            // 7302 unterhalb der 8418 ergänzen
                            if (!wert7302.isEmpty()) {
                                ldtInhalt8418.fuegeZuFeldHinzu("7302", wert7302);
                            }
                        }

                        // Exactly one of these branches is expected to match; if none does,
                        // ldtInhalt stays null and is passed as the parent of the recursion.
                        if (parent instanceof LdtSatz) {
                            ldtInhalt = ((LdtSatz) parent).fuegeMitObjektAttributHinzu(ldtObjektAttribut.getFeldkennung(), ldtObjektNeu);
                        }
                        if (parent instanceof LdtObjekt) {
                            ldtInhalt = ((LdtObjekt) parent).fuegeMitObjektAttributHinzu(ldtObjektAttribut.getFeldkennung(), ldtObjektNeu);
                        }
                        if (parent instanceof LdtText) {
                            ldtInhalt = ((LdtText) parent).fuegeMitObjektAttributHinzu(ldtObjektAttribut.getFeldkennung(), ldtObjektNeu);
                        }

                        if (parent instanceof LdtObjektAttribut) {
                            // muss via objekt in LdtInhalt gehen
                            ldtInhalt = ((LdtObjektAttribut) parent).getObjekt().fuegeMitObjektAttributHinzu(
                                    ldtObjektAttribut.getFeldkennung(), ldtObjektNeu);
                        }
                        fuegeKindElementeHinzu(ldtObjektAttribut.getObjekt().holeFelder(), ldtDatenpaket311, ldtInhalt);
                    } else {
                        LdtText ldttext = (LdtText) ldtInhalt307;
                        LdtInhalt ldtInhalt = null;

                        // setze den Wert für 8410 wenn es sich um diese Feldnummer handelt:
                        if (ldttext.getFeldkennung().equals("8410")) {
                            // Overwrites the source text in place with the truncated value, so the
                            // 3.0 Datenpaket is modified too.
                            ldttext.setText(wert8410);
                        }

                        // der Wert für die 8401 wurde oben bereits ermittelt und wird hier eingesetzt:
                        if (ldttext.getFeldkennung().equals("8401")) {
                            // The status letter is replaced by the 3.1.1 code "1" or "2"; if no
                            // known letter was found, the value stays whatever an earlier
                            // conversion stored.
                            ldttext.setText(wert8401);
                        }

                        if (parent instanceof LdtSatz) {
                            ldtInhalt = ((LdtSatz) parent).fuegeZuFeldHinzu(ldttext.getFeldkennung(), ldttext.getText());
                        }
                        if (parent instanceof LdtObjekt) {
                            ldtInhalt = ((LdtObjekt) parent).fuegeZuFeldHinzu(ldttext.getFeldkennung(), ldttext.getText());
                        }
                        if (parent instanceof LdtText) {
                            ldtInhalt = ((LdtText) parent).fuegeZuFeldHinzu(ldttext.getFeldkennung(), ldttext.getText());
                        }
                        if (parent instanceof LdtObjektAttribut) {
                            // muss via objekt in LdtInhalt gehen
                            ldtInhalt = ((LdtObjektAttribut) parent).getObjekt().fuegeZuFeldHinzu(
                                    ldttext.getFeldkennung(), ldttext.getText());
                        }
                        fuegeKindElementeHinzu(ldttext.holeFelder(), ldtDatenpaket311, ldtInhalt);
                    }
                }
            }
        }
    }

    /**
     * Always throws; no conversion is reachable through this public entry point.
     */
    public static LdtDatenpaket erstelleLDatenpaketFuerLdt311(LdtDatenpaket ldtDatenpaket307) {
        throw new RuntimeException("deaktiviert");
    }
}
