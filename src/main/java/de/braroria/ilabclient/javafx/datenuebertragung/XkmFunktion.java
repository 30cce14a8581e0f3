package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.XKMAufruf;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.XkmAusnahme;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Diese Klasse stellt Funktionen bereit, die f&uuml;r bestimmte Verarbeitungsschritte notwendig sind.
 */
public final class XkmFunktion {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final IlabClient ILABCLIENT = IlabClient.getInstance();

    /**
     * These paths are computed once when the class loads, from the XKM path at that time. Later
     * changes to that path are not picked up.
     */
    public static final String XKM_VERZEICHNIS_PROTOKOLLDATEI =
            new File(ILABCLIENT.getXKMPfad() + File.separator + "Listen" + File.separator + "Protokoll").getAbsolutePath();
    public static final String XKM_VERZEICHNIS_KONFIGDATEI = new File(ILABCLIENT.getXKMPfad() + File.separator + "Konfig"
            + File.separator + "config.xml").getAbsolutePath();
    public static final String XKM_VERZEICHNIS_VERSCHLUESSELT =
            new File(ILABCLIENT.getXKMPfad() + File.separator + "Verschluesselt").getAbsolutePath();
    public static final String XKM_VERZEICHNIS_ENTSCHLUESSELT =
            new File(ILABCLIENT.getXKMPfad() + File.separator + "Entschluesselt").getAbsolutePath();
    public static final String XKM_VERZEICHNIS_AUSSCHUSS =
            new File(ILABCLIENT.getXKMPfad() + File.separator + "Ausschuss").getAbsolutePath();
    public static final String XKM_VERZEICHNIS_SYSTEM = new File(ILABCLIENT.getXKMPfad() + File.separator + "System").getAbsolutePath();
    public static final String XKM_VERZEICHNIS_SCHLUESSEL =
            new File(ILABCLIENT.getXKMPfad() + File.separator + "Schluessel").getAbsolutePath();
    public static final String XKM_VERZEICHNIS_ARBEITSMODI = new File(ILABCLIENT.getXKMPfad() + File.separator + "Konfig" + File.separator
            + "schluessel.xml").getAbsolutePath();
    public static final String XKM_DATEINAME_DEMOSCHLUESSEL_OEFFENTLICH = "ilab_demo_einsender_oeffentlicher_Schluessel.key";

    private static final String XKM_VERZEICHNIS_SYSTEM_KEYS = XKM_VERZEICHNIS_SYSTEM + File.separator + "keys";
    private static final String XKM_SCHLUESSEL_SUFFIX_PRIVAT = "_privater_Schluessel.NICHT_weitergeben.key";
    private static final String XKM_SCHLUESSEL_SUFFIX_OEFFENTLICH = "_oeffentlicher_Schluessel.key";


    /**
     * Standardkonstruktor.
     */
    private XkmFunktion() {
    }

    /**
     * Liest den Demoschl&uuml;ssel ein und gibt den kompletten Inhalt als Byte-Array zur&uuml;ck.
     *
     * @return Demoschl&uuml;ssel als Byte-Array
     * @throws XkmAusnahme Schl&uuml;ssel kann nicht gelesen werden
     */
    public static byte[] ermittleDemoschluessel() throws XkmAusnahme {
        // The demo key is read from the Schluessel directory, and its whole content is returned.
        Path demoschluessel = Paths.get(XKM_VERZEICHNIS_SCHLUESSEL, XKM_DATEINAME_DEMOSCHLUESSEL_OEFFENTLICH);
        try {
            return Files.readAllBytes(demoschluessel);
        } catch (IOException e) {
            throw new XkmAusnahme(I18nKey.FEHLER_BEIM_LESEN_DES_DEMOSCHLUESSELS, e);
        }
    }

    /**
     * Entschl&uuml;sselt die &uuml;bergebene Datei mittels XKM in das Verzeichnis mit den entschl&uuml;sselten Dateien.
     *
     * @param config Konfiguration
     * @param datei  Pfad zur Datei
     * @throws XkmAusnahme Entschl&uuml;sselung ist fehlgeschlagen
     */
    public static void entschluessele(final Config config, final Path datei) throws XkmAusnahme {
        Path verzeichnis = Paths.get(XKM_VERZEICHNIS_VERSCHLUESSELT);
        if (!Files.exists(verzeichnis)) {
            // Ordner für verschlüsselte Dateien muss ggf. noch angelegt werden
            try {
                Files.createDirectories(verzeichnis);
            } catch (IOException e) {
                throw new XkmAusnahme(new I18nMeldung(I18nKey.FEHLER_BEIM_ANLEGEN_XKM_VERZEICHNIS, verzeichnis.toString()), e);
            }
        }
        try {
            // The directory is emptied so that the XKM run only finds the file moved in below. Any
            // leftover files from earlier runs are deleted.
            FileUtils.cleanDirectory(verzeichnis.toFile());
        } catch (IOException e) {
            throw new XkmAusnahme(new I18nMeldung(I18nKey.FEHLER_BEIM_LEEREN_XKM_VERZEICHNIS, verzeichnis.toString()), e);
        }
        String dateiname = datei.getFileName().toString();
        // The ".XKM" suffix is added when moving into the work directory. The decrypted result is
        // expected in the Entschluesselt directory under the original name without the suffix.
        Path dateiVerschluesselt = Paths.get(XKM_VERZEICHNIS_VERSCHLUESSELT, dateiname + ".XKM");
        try {
            // The input file is moved, not copied. If the XKM run throws, the file is moved back
            // to its original path.
            Files.move(datei, dateiVerschluesselt, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new XkmAusnahme(I18nKey.FEHLER_BEIM_VERSCHIEBEN_XKM_ARBEITSVERZEICHNIS_HIN, e);
        }
        XKMAufruf xkmAufruf = new XKMAufruf(XKMAufruf.Aufruftyp.ENTSCHLUESSELUNG);
        try {
            xkmAufruf.starteXKM(XKMAufruf.erstellePrefixSchluessel(config));
        } catch (Exception e) {
            try {
                Files.move(dateiVerschluesselt, datei, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ioe) {
                e.addSuppressed(ioe);
            }
            throw e;
        }
        // Ein Fehler beim Löschen der verschlüsselten Datei bricht den Vorgang nicht ab, er wird nur geloggt.
        try {
            Files.delete(dateiVerschluesselt);
        } catch (IOException e) {
            // Only the path is logged here. The exception is not passed to the logger.
            LOGGER.error("Fehler beim Löschen der XKM-Datei: " + dateiVerschluesselt.toString());
        }
        Path dateiEntschluesselt = Paths.get(XKM_VERZEICHNIS_ENTSCHLUESSELT, dateiname);
        try {
            // The decrypted file replaces the original path, so callers keep using the same Path
            // they passed in.
            Files.move(dateiEntschluesselt, datei, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new XkmAusnahme(I18nKey.FEHLER_BEIM_VERSCHIEBEN_XKM_ARBEITSVERZEICHNIS_ZURUECK, e);
        }
    }

    /**
     * Erstellt einen neuen Schl&uuml;ssel f&uuml;r die Verschl&uuml;sselung.
     *
     * @param dateinamePrefix Pr&auml;fix mit zu verwendender Einsendernummer
     * @throws XkmAusnahme Erzeugung des Schl&uuml;ssels fehlgeschlagen
     */
    public static void erzeugeEinsenderschluessel(final String dateinamePrefix) throws XkmAusnahme {
        // intern verwendeten Schlüssel aus "schluesselinternNeu.xml" bereitstellen
        Path schluesselInternNeu = Paths.get(XKM_VERZEICHNIS_SYSTEM, "schluesselinternNeu.xml");
        Path schluesselInternZiel = Paths.get(XKM_VERZEICHNIS_SYSTEM, "schluesselintern.xml");
        try {
            // schluesselintern.xml is reset from schluesselinternNeu.xml both before and after key
            // generation, so the XKM run always starts from, and leaves behind, the same internal
            // key.
            Files.copy(schluesselInternNeu, schluesselInternZiel, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new XkmAusnahme(I18nKey.FEHLER_BEIM_ERZEUGEN_DES_EINSENDERSCHLUESSELS, e);
        }

        // öffentlichen und privaten Schlüssel für Einsender generieren
        XKMAufruf xkmAufruf = new XKMAufruf(XKMAufruf.Aufruftyp.BENUTZERSCHLUESSEL_ERZEUGEN);
        // The "_neu" suffix keeps the generated files apart from the key currently in use.
        // bindeEinsenderschluesselEin looks for exactly these "_neu" names.
        xkmAufruf.starteXKM(dateinamePrefix + "_neu");

        // intern verwendeten Schlüssel erneut aus "schluesselinternNeu.xml" wiederherstellen
        try {
            Files.copy(schluesselInternNeu, schluesselInternZiel, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new XkmAusnahme(I18nKey.FEHLER_BEIM_ERZEUGEN_DES_EINSENDERSCHLUESSELS, e);
        }
    }

    /**
     * Bindet den zuvor erstellten neuen Schl&uuml;ssel in die Schl&uuml;sselstruktur ein.
     *
     * @param prefixSchluesselNeu Pr&auml;fix des neuen Schl&uuml;ssels
     * @throws XkmAusnahme Einbinden des Schl&uuml;ssels fehlgeschlagen
     */
    public static void bindeEinsenderschluesselEin(final String prefixSchluesselNeu)
            throws XkmAusnahme {
        // After generation, the new private key is taken from System/keys, but the new public key
        // is taken from the Schluessel directory.
        Path privaterSchluesselQuelle =
                Paths.get(XKM_VERZEICHNIS_SYSTEM_KEYS, "ilab_" + prefixSchluesselNeu + "_neu" + XKM_SCHLUESSEL_SUFFIX_PRIVAT);
        Path privaterSchluesselZiel =
                Paths.get(XKM_VERZEICHNIS_SCHLUESSEL, "ilab_" + prefixSchluesselNeu + XKM_SCHLUESSEL_SUFFIX_PRIVAT);
        Path oeffentlicherSchluesselQuelle =
                Paths.get(XKM_VERZEICHNIS_SCHLUESSEL, "ilab_" + prefixSchluesselNeu + "_neu" + XKM_SCHLUESSEL_SUFFIX_OEFFENTLICH);
        Path oeffentlicherSchluesselZiel =
                Paths.get(XKM_VERZEICHNIS_SCHLUESSEL, "ilab_" + prefixSchluesselNeu + XKM_SCHLUESSEL_SUFFIX_OEFFENTLICH);
        try {
            // The private key is moved first. If moving the public key then fails, the private key
            // has already replaced its target.
            Files.move(privaterSchluesselQuelle, privaterSchluesselZiel, StandardCopyOption.REPLACE_EXISTING);
            Files.move(oeffentlicherSchluesselQuelle, oeffentlicherSchluesselZiel, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new XkmAusnahme(I18nKey.FEHLER_BEIM_EINBINDEN_DES_EINSENDERSCHLUESSELS, e);
        }

        // The XML is only updated once both key files are in place.
        passeSchluesselXmlAn(prefixSchluesselNeu, false);
    }

    /**
     * Entfernt den Einsenderschl&uuml;ssel.
     *
     * @param prefixSchluesselEntfernen Prefix des Einsenderschl&uuml;ssels
     * @throws XkmAusnahme Entfernen des Schl&uuml;ssels nicht erfolgreich
     */
    public static void entferneSchluessel(final String prefixSchluesselEntfernen) throws XkmAusnahme {

        Path schluesselPrivat = Paths.get(XKM_VERZEICHNIS_SCHLUESSEL, "ilab_" + prefixSchluesselEntfernen + XKM_SCHLUESSEL_SUFFIX_PRIVAT);
        Path schluesselOeffentlich =
                Paths.get(XKM_VERZEICHNIS_SCHLUESSEL, "ilab_" + prefixSchluesselEntfernen + XKM_SCHLUESSEL_SUFFIX_OEFFENTLICH);

        try {
            // deleteIfExists lets the removal succeed even if the files are already gone, and the
            // XML is then still cleaned up.
            Files.deleteIfExists(schluesselPrivat);
            Files.deleteIfExists(schluesselOeffentlich);
        } catch (IOException e) {
            throw new XkmAusnahme(I18nKey.FEHLER_BEIM_LOESCHEN_DES_EINSENDERSCHLUESSELS, e);
        }

        // Passing true removes the modes for this prefix and keeps only the demo modes.
        passeSchluesselXmlAn(prefixSchluesselEntfernen, true);
    }

    private static void passeSchluesselXmlAn(String prefixSchluesselNeu, boolean entfernen) throws XkmAusnahme {
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // keine externen Entitäten auflösen
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // The file is read as ISO-8859-1 and written back with the same encoding below, so the
            // content keeps its character set.
            try (InputStream is = Files.newInputStream(Paths.get(XKM_VERZEICHNIS_ARBEITSMODI));
                 InputStreamReader in = new InputStreamReader(is, "ISO-8859-1");
                 BufferedReader reader = new BufferedReader(in)) {
                InputSource input = new InputSource(reader);
                input.setEncoding("ISO-8859-1");
                Document doc = docBuilder.parse(input);
                NodeList nl = doc.getChildNodes();
                // Only direct children of the document are examined, so the root element itself
                // must be named arbeitsmodi (case ignored). If it is not, nothing is changed and
                // the file is still rewritten.
                for (int i = 0; i < nl.getLength(); i++) {
                    Node n = nl.item(i);
                    if ("arbeitsmodi".equalsIgnoreCase(n.getNodeName())) {
                        // Matching modes are collected first and removed after the loop. Removing
                        // them inside the loop would shift the indices of the live NodeList and
                        // skip siblings.
                        List<Node> nodesEntfernen = new ArrayList<>();

                        NodeList arbeitsmodi = n.getChildNodes();
                        for (int j = 0; j < arbeitsmodi.getLength(); j++) {
                            Node arbeitsmodus = arbeitsmodi.item(j);
                            NodeList argumente = arbeitsmodus.getChildNodes();
                            for (int k = 0; k < argumente.getLength(); k++) {
                                Node argument = argumente.item(k);
                                // Both the entries for this prefix and the demo entries are
                                // removed, and then re-added below. This keeps repeated calls from
                                // duplicating modes and always leaves the demo entries last. Case
                                // is ignored when matching names.
                                if ("name".equalsIgnoreCase(argument.getNodeName())
                                        && (("ilab_" + prefixSchluesselNeu + "_verschluesselung").equalsIgnoreCase(argument.getTextContent())
                                        || ("ilab_" + prefixSchluesselNeu + "_entschluesselung")
                                        .equalsIgnoreCase(argument.getTextContent()) || "ilab_demo_einsender_verschluesselung"
                                        .equalsIgnoreCase(argument.getTextContent()) || "ilab_demo_einsender_entschluesselung"
                                        .equalsIgnoreCase(argument.getTextContent()))) {
                                    nodesEntfernen.add(arbeitsmodus);
                                    // One matching name is enough to drop the whole arbeitsmodus,
                                    // so the remaining arguments are not inspected.
                                    break;
                                }
                            }
                        }
                        for (Node nodeEntfernen : nodesEntfernen) {
                            n.removeChild(nodeEntfernen);
                        }

                        // When removing, only the demo modes are re-added. When binding, the new
                        // key's modes are added before the demo ones.
                        if (!entfernen) {
                            fuegeArbeitsmodusHinzu(n, "verschluesselung", prefixSchluesselNeu, XKM_SCHLUESSEL_SUFFIX_OEFFENTLICH);
                            fuegeArbeitsmodusHinzu(n, "entschluesselung", prefixSchluesselNeu, XKM_SCHLUESSEL_SUFFIX_PRIVAT);
                        }
                        fuegeArbeitsmodusHinzu(n, "verschluesselung", "demo_einsender", XKM_SCHLUESSEL_SUFFIX_OEFFENTLICH);
                        fuegeArbeitsmodusHinzu(n, "entschluesselung", "demo_einsender", XKM_SCHLUESSEL_SUFFIX_PRIVAT);
                    }
                }

                Transformer transformer = TransformerFactory.newInstance().newTransformer();

                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

                // The whole file is replaced with the modified document. Any element other than
                // the matched arbeitsmodus entries is written back unchanged.
                try (OutputStream os = Files.newOutputStream(Paths.get(XKM_VERZEICHNIS_ARBEITSMODI))) {
                    StreamResult result = new StreamResult(os);
                    DOMSource source = new DOMSource(doc);
                    transformer.transform(source, result);
                }
            }
        } catch (Exception e) {
            // Datei wirft IOException und ansonsten noch weitere Exceptions (Runtime etc.)
            throw new XkmAusnahme(I18nKey.FEHLER_BEIM_ANPASSEN_DER_SCHLUESSELDATEI, e);
        }
    }

    /**
     * The name produced here, "ilab_" + prefix + "_" + typ, has to match the names that
     * passeSchluesselXmlAn removes. For example, prefix "demo_einsender" with typ
     * "verschluesselung" gives "ilab_demo_einsender_verschluesselung".
     */
    private static void fuegeArbeitsmodusHinzu(Node parent, String typ, String prefix, String suffix) {
        Document doc = parent.getOwnerDocument();
        Element eArbeitsmodus = doc.createElement("arbeitsmodus");
        Element eTyp = doc.createElement("typ");
        eTyp.setTextContent(typ);
        Element eName = doc.createElement("name");
        eName.setTextContent("ilab_" + prefix + "_" + typ);
        Element eSchluessel = doc.createElement("schluessel");
        // Callers pass the public key suffix for encryption and the private key suffix for
        // decryption.
        eSchluessel.setTextContent("ilab_" + prefix + suffix);
        eArbeitsmodus.appendChild(eTyp);
        eArbeitsmodus.appendChild(eName);
        eArbeitsmodus.appendChild(eSchluessel);
        // The text node only provides indentation in front of the new element and has no meaning
        // of its own.
        parent.appendChild(doc.createTextNode("\n  "));
        parent.appendChild(eArbeitsmodus);
    }

    /**
     * Erzeugt eine Fehlermeldung aus einem von XKM &uuml;bergebenen Fehlercode.
     *
     * @param meldungPrefix   Prefix-Fehlermeldung
     * @param xkmFehlercode   Fehlercode von XKM
     * @param zusatzmeldung   Zusatzmeldung mit weiterführenden Informationen (bei XKM_FEHLERCODE = {@code -2})
     * @param resources       ResourceBundle mit Texten
     * @return Fehlermeldung
     */
    @Deprecated
    public static String erstelleXkmFehlermeldung(final String meldungPrefix, final int xkmFehlercode, final String zusatzmeldung,
                                                  final ResourceBundle resources) {
        StringBuilder meldung = new StringBuilder(meldungPrefix);

        // A code of 0 means there is no XKM error, so only the prefix text is returned.
        if (0 != xkmFehlercode) {
            meldung.append('\n').append(formatiereXkmFehlermeldung(xkmFehlercode, zusatzmeldung, resources));
        }
        return meldung.toString();
    }

    /**
     * Formatiert eine Fehlermeldung aus einem von XKM &uuml;bergebenen Fehlercode.
     *
     * @param xkmFehlercode Fehlercode von XKM
     * @param resources     ResourceBundle mit Texten
     * @return Fehlermeldung
     */
    public static String formatiereXkmFehlermeldung(final int xkmFehlercode, final ResourceBundle resources) {
        return formatiereXkmFehlermeldung(xkmFehlercode, null, resources);
    }

    /**
     * Erzeugt eine neue i18n-Fehlermeldung für eine Ausnahme der XKM-Komponente.
     *
     * @param xkmFehlercode Fehlercode der XKM-Komponente
     * @return Fehlermeldung
     */
    public static I18nMeldung erstelleXkmFehlermeldung(final int xkmFehlercode) {
        if (-1 == xkmFehlercode) {
            // XKM konnte nicht aufgerufen werden
            return new I18nMeldung(I18nKey.FEHLER_XKM_AUFRUF);
        } else if (-2 == xkmFehlercode) {
            // XKM hat einen anderen Fehler entdeckt
            return new I18nMeldung(I18nKey.FEHLER_XKM_ANDERER);
        }
        // XKM Fehlercode auflösen und als Fehlermeldung zurückgeben
        I18nKey erlaeuterung = null;
        try {
            // valueOf throws for codes without a matching constant. The explanation is optional,
            // so the message is then built without it.
            erlaeuterung = I18nKey.valueOf("XKM_FEHLERCODE_" + xkmFehlercode);
        } catch (final IllegalArgumentException ignored) {
            // Prüfung auf null reicht
        }

        // The numeric code is always part of the message, with or without an explanation.
        I18nMeldung meldung = new I18nMeldung(I18nKey.XKM_FEHLERCODE, xkmFehlercode);
        if (null != erlaeuterung) {
            meldung.setZusatzmeldung(new I18nMeldung(erlaeuterung));
        }
        return meldung;
    }

    /**
     * Formatiere eine Fehlermeldung aus einem von XKM &uuml;bergebenen Fehlercode.
     *
     * @param xkmFehlercode Fehlercode von XKM
     * @param zusatzmeldung Zusatzmeldung mit weiterführenden Informationen (bei XKM_FEHLERCODE = {@code -2})
     * @param resources     ResourceBundle mit Texten
     * @return Fehlermeldung
     */
    public static String formatiereXkmFehlermeldung(final int xkmFehlercode, final String zusatzmeldung, final ResourceBundle resources) {
        if (-1 == xkmFehlercode) {
            // XKM konnte nicht aufgerufen werden
            return resources.getString("fehler.xkm.aufruf");
        } else if (-2 == xkmFehlercode) {
            // XKM hat einen anderen Fehler entdeckt
            return resources.getString("fehler.xkm.anderer") + (null == zusatzmeldung ? "" : (":\n" + zusatzmeldung));
        }
        // XKM Fehlercode auflösen
        StringBuilder meldung = new StringBuilder(MessageFormat.format(resources.getString("xkm.fehlercode"), xkmFehlercode));
        String erlaeuterung = null;
        try {
            // Codes without their own text only show the generic message with the number.
            erlaeuterung = resources.getString("xkm.fehlercode." + xkmFehlercode);
        } catch (MissingResourceException ignored) {
            // Prüfung auf null reicht
        }
        if (null != erlaeuterung) {
            meldung.append(" (").append(erlaeuterung).append(')');
        }
        return meldung.toString();
    }

    /**
     * Ermittelt einen Datenübertragungs-Fehlercode aus einer Exception,
     * die nur den reinen Fehlercode von XKM enthält.
     *
     * @param e XkmAusnahme des Aufrufes der XKM-Datenverschl&uuml;sselung bzw. -entschl&uuml;sselung
     * @return Fehlercode (groesser gleich 1000)
     */
    public static int ermittleDatenuebertragungFehlercode(final XkmAusnahme e) {
        // The result is always one of 1010–1019 or 1029–1031. Zero, -2 and below, and large
        // positive codes all end up at 1029.
        int fehlercode;
        if (0 != e.getXkmFehlercode()) {
            if (e.getXkmFehlercode() == -1) {
                // XKM konnte nicht aufgerufen werden
                fehlercode = Fehler.FEHLER_1010_XKM_AUFRUF;
            } else if (e.getXkmFehlercode() < -1) {
                // Unbekannte negative XKM-Fehler, et cetera
                fehlercode = Fehler.FEHLER_1029_XKM_ANDERER_FEHLER;
            } else {
                // Positive XKM codes are shifted by 1010. For example, 5 becomes 1015, 10 becomes
                // 1020 and then 1030, and 11 becomes 1031. Code 12 gives 1032, which is above 1031
                // and so becomes 1029. Results therefore stay within 1010–1019, 1029, 1030 and
                // 1031.
                fehlercode = e.getXkmFehlercode() + 1010;
                // 1020–1029 is skipped for direct mappings, so code 10 and above cannot collide
                // with the 1029 used as the catch-all value.
                if (fehlercode >= 1020) {
                    // Bereich 1020-1029 überspringen
                    fehlercode += 10;
                }
                // Any positive code of 12 or more has no mapping of its own and shares 1029 with
                // zero and with negative codes below -1.
                if (fehlercode > 1031) {
                    fehlercode = Fehler.FEHLER_1029_XKM_ANDERER_FEHLER;
                }
            }
        } else {
            // Kein aussagekräftiger Fehlercode verfügbar
            fehlercode = Fehler.FEHLER_1029_XKM_ANDERER_FEHLER;
        }

        return fehlercode;
    }

    /**
     * Erzeugt einen neuen Einsenderschl&uuml;ssel, bindet diesen ein und gibt den &ouml;ffentlichen Teil zur&uuml;ck.
     *
     * @param config Konfiguration
     * @return &ouml;ffentlicher Schl&uuml;ssel des Einsenders
     * @throws XkmAusnahme Erzeugung, Einbindung oder Laden des Schl&uuml;ssels fehlgeschlagen
     */
    public static byte[] erstelleNeuenEinsenderschluessel(final Config config) throws XkmAusnahme {
        // The steps must run in this order, because binding and reading expect the files produced
        // by the previous step under the same prefix.
        String dateinamePrefix = XKMAufruf.erstellePrefixSchluessel(config);
        erzeugeEinsenderschluessel(dateinamePrefix);
        bindeEinsenderschluesselEin(dateinamePrefix);
        Path oeffentlicherSchluessel =
                Paths.get(XKM_VERZEICHNIS_SCHLUESSEL, "ilab_" + dateinamePrefix + XKM_SCHLUESSEL_SUFFIX_OEFFENTLICH);
        try {
            return Files.readAllBytes(oeffentlicherSchluessel);
        } catch (IOException e) {
            throw new XkmAusnahme(I18nKey.FEHLER_BEIM_LESEN_DES_EINSENDERSCHLUESSELS, e);
        }
    }
}
