package de.braroria.ilabcommon.befunddarstellung.repository;

import de.braroria.ilabcommon.befunddarstellung.RessourceAbhaengigkeit;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Repository dient als Behälter für Ressourcen wie z.B. CSS Stylesheets für Befundbilder oder XSL Vorlagen. Diese
 * werden von HTML Generatoren oder XSL Transformer so lange zwischengespeichert wie eine anfragende Komponente aktiv
 * ist.
 */
public abstract class Repository {

    /**
     * Logging-Klasse
     */
    private static final Logger LOG = LoggerFactory.getLogger(Repository.class);
    
    /**
     * Formate, in denen Repository-Informationen aus der Datenbank geholt werden können
     */
    public enum Format {
        /**
         * als Base64 String
         */
        BASE64, 
        /**
         * als Text
         */
        TEXT
    };

    /**
     * Soll der Cache aktiv sein? Standardwert ist <code>true</code>.
     */
    public boolean cacheAktiv = true;
    
    /**
     * interne Map für Repository Einträge
     */
    private final Map<String, String> repositoryMap = new ConcurrentHashMap<String, String>();
    
    /**
     * Holt einen String aus dem Repository.
     *
     * @param codeDaten ID
     * @param formatText Format als Text
     * @return der String für die angegebene ID und das angegebene Format, oder <code>null</code>
     */
    public String holeStringAusRepository(int codeDaten, String formatText) throws LayoutverwaltungAusnahme {
        // Numeric codes are looked up as web codes, not as resources, so their cache key carries
        // no "RESSOURCE_" prefix and no layout data is passed to the subclass.
        return holeStringAusRepository(String.valueOf(codeDaten), werteFormatAus(formatText), false, null);
    }

    /**
     * Holt einen Ressource String aus der Repository.
     *
     * @param ressource Ressource Abhängigkeiten
     * @param ressourceId UUID
     * @param formatText Format als Text
     * @param layoutverwaltungDaten {@link LayoutverwaltungDaten LayoutverwaltungDaten}
     * @return der String für die angegebene ID und das angegebene Format, oder <code>null</code>
     */
    public String holeStringAusRessourceRepository(RessourceAbhaengigkeit ressource, UUID ressourceId, String formatText, LayoutverwaltungDaten layoutverwaltungDaten) throws LayoutverwaltungAusnahme {
        // A null id returns null before the dependency search, which would otherwise call equals
        // on it.
        if (null == ressourceId) {
            return null;
        }

        // zuerst in den übergebenen Abhängigkeiten nach dem Inhalt suchen, erst danach im Repository
        String textInhalt = findeRessourceInhaltText(ressource, ressourceId);
        if (!CommonHelpers.istNullOderLeer(textInhalt)) {
            // Inline text is turned back into UTF-8 bytes so that BASE64 output encodes the same
            // bytes a repository lookup would return.
            return wandleInString(textInhalt.getBytes(StandardCharsets.UTF_8), werteFormatAus(formatText));
        }

        // Content found in the dependency tree is returned without touching the cache; only a miss
        // there reaches the repository and may be cached.
        return holeStringAusRepository(ressourceId.toString(), werteFormatAus(formatText), true, layoutverwaltungDaten);
    }

    /**
     * Rekursiv nachsehen, ob gesuchte Id in Abhängigkeitsstruktur enthalten ist, oder nicht
     * @param ressource Startressource
     * @param ressourceId gesuchte Id
     * @return Inhalt der Ressource, sofern Ressource gefunden, sonst null
     */
    private String findeRessourceInhaltText(RessourceAbhaengigkeit ressource, UUID ressourceId) {
        String textInhalt = null;
        if (null != ressource) {
            // Depth-first search: the node itself is checked before its children, and the first
            // non-null content found wins.
            if (ressourceId.equals(ressource.getRessourceId())) {
                textInhalt = ressource.getInhaltText();
            } else {
                // in Abhängigkeiten nachsehen
                if (null != ressource.getAbhaengigkeiten()) {
                    for (RessourceAbhaengigkeit aktuelleRessource : ressource.getAbhaengigkeiten()) {
                        textInhalt = findeRessourceInhaltText(aktuelleRessource, ressourceId);
                        // An empty string counts as found here and stops the search, but the
                        // caller treats it as missing and falls back to the repository.
                        if (null != textInhalt) {
                            break;
                        }
                    }
                }
            }
        }
        return textInhalt;
    }
    
    /**
     * Wertet das übergebene Format aus (und wandelt es in den korrespondierenden Enumtype).
     *
     * @param formatText Format als Text (darf <code>null</code> sein)
     */
    private Format werteFormatAus(String formatText){
        // Null or unknown format text falls back to TEXT; an unknown value is only logged, never
        // thrown.
        Format format = Format.TEXT;
        if (null != formatText) {
            try {
                // valueOf is case-sensitive, so "base64" is rejected and ends up as TEXT.
                format = Format.valueOf(formatText);
            } catch (IllegalArgumentException ex){
                LOG.error("ungültiges Argument als Format übergeben (ignoriert): " + formatText);
            }
        }
        return format;
    }
    
    /**
     * Holt einen String aus dem Repository.
     *
     * @param codeDaten ID
     * @param format Format
     * @param isRessource Flag, ob es sich um ein Ressource oder gemappten Webcode handelt
     * @param layoutverwaltungDaten {@link LayoutverwaltungDaten LayoutverwaltungDaten}
     * @return der String für die angegebene ID und das angegebene Format, oder <code>null</code>
     */
    private String holeStringAusRepository(String codeDaten, Format format, boolean isRessource, LayoutverwaltungDaten layoutverwaltungDaten) throws LayoutverwaltungAusnahme {
        // The key combines kind, id and format, e.g. "RESSOURCE_<uuid>-BASE64" or "42-TEXT", so
        // one id can be cached once per format.
        String key = (isRessource ? "RESSOURCE_" : "") + codeDaten + "-" + format.toString();
        
        // im Cache vorhanden?
        String data = repositoryMap.get(key);
        
        // wenn nicht, dann ermitteln
        if (null == data) {

            // holen
            byte[] binData;
            if (isRessource) {
                // codeDaten here is always the string form of a UUID built by the public caller,
                // so fromString parses it back.
                binData = holeBytesAusRessourceRepository(UUID.fromString(codeDaten), layoutverwaltungDaten);
            } else {
                binData = holeBytesAusRepository(Integer.parseInt(codeDaten), layoutverwaltungDaten);
            }

            // in String wandeln
            if ((null != binData) && (binData.length > 0)) {
                data = wandleInString(binData, format);
            }

            // in Cache legen (wenn was drin)
            if ((null != data) && cacheAktiv) {
                // Only the public field cacheAktiv controls storing; lookups still read the map
                // even after it is set to false.
                repositoryMap.put(key, data);
            }
        }
        return data;

    }
    
    /**
     * Wandelt Byte Array in String (im angegebenen Format).
     *
     * @param binData Byte Array
     * @param format das angegebene Format
     */
    private String wandleInString(byte[] binData, Format format){
        String data = null;
        switch (format){
            case TEXT:
                data = new String(binData, StandardCharsets.UTF_8);
                break;
            case BASE64:
                data = DatatypeConverter.printBase64Binary(binData);
                break;
        }
        return data;
    }
    
    /**
     * Hole die binären Daten (als Byte Array) für den angegebenen Webcode.
     *
     * @param codeDaten Web Code
     * @param layoutverwaltungDaten {@link LayoutverwaltungDaten LayoutverwaltungDaten}
     * @return die binären Daten (als Byte Array) für den angegebenen Webcode
     */
    protected abstract byte[] holeBytesAusRepository(int codeDaten, LayoutverwaltungDaten layoutverwaltungDaten) throws LayoutverwaltungAusnahme;

    /**
     * Hole die binären Daten (als Byte Array) für den angegebenen Webcode.
     *
     * @param ressourceId UUID
     * @param layoutverwaltungDaten {@link LayoutverwaltungDaten LayoutverwaltungDaten}
     * @return die binären Daten (als Byte Array) für den angegebenen Webcode
     */
    protected abstract byte[] holeBytesAusRessourceRepository(UUID ressourceId, LayoutverwaltungDaten layoutverwaltungDaten) throws LayoutverwaltungAusnahme;

    /**
     * Gibt an, ob der Cache aktiv ist.
     */
    protected boolean istCacheAktiv() {
        // Returns true regardless of the field cacheAktiv; caching is governed by the field, not
        // by this method.
        return true;
    }

    /**
     * Leert den Cache.
     */
    protected void leereCache() {
        // Clears entries for all ids and formats at once.
        repositoryMap.clear();
    }

}
