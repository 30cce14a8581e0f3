/*
 * Holds the common fields of an info file as Gson reads and writes them, each bound to its JSON
 * key by @SerializedName, and decides through pruefeFuerZielsystemVersion whether the entry
 * applies to a given target system and version. Only typ lies outside the JSON, as a transient
 * field that the caller sets after parsing. The version check walks the zielsystemVersionen list
 * and accepts on the first entry that allows the version, either by exact match or through a range
 * of the form von-bis matched with VERSIONSBEREICH_PATTERN.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Basisklasse, die von allen Infodaten-Objekten verwendet wird.
 */
@JsonRoot
public class InfoJsonBasis implements InfoJson {
    /**
     * Pattern für Versionsbereichserkennung (Format "{Von}-{Bis}" mit jeweils 12 Ziffern, beide optional)
     */
    private static final Pattern VERSIONSBEREICH_PATTERN =
            Pattern.compile("(\\d{12})*\\-(\\d{12})*");

    @SerializedName("id")
    private UUID id;

    @SerializedName("bezeichnung")
    private String bezeichnung;

    @SerializedName("kommentar")
    private String kommentar;

    @SerializedName("datenkodierung")
    private InfoJsonDatenkodierung datenkodierung;

    /**
     * A null list means the entry is not restricted at all; an empty list instead lets the loop in
     * pruefeFuerZielsystemVersion run zero times, so the check returns false.
     */
    @SerializedName("zielsystemVersionen")
    private List<InfoJsonZielsystemVersion> zielsystemVersionen;

    /**
     * Dateityp
     */
    private transient String typ;

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public void setId(UUID id) {
        this.id = id;
    }

    @Override
    public String getBezeichnung() {
        return bezeichnung;
    }

    @Override
    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    @Override
    public String getKommentar() {
        return kommentar;
    }

    @Override
    public void setKommentar(String kommentar) {
        this.kommentar = kommentar;
    }

    @Override
    public InfoJsonDatenkodierung getDatenkodierung() {
        return datenkodierung;
    }

    @Override
    public void setDatenkodierung(InfoJsonDatenkodierung datenkodierung) {
        this.datenkodierung = datenkodierung;
    }

    @Override
    public List<InfoJsonZielsystemVersion> getZielsystemVersionen() {
        return zielsystemVersionen;
    }

    @Override
    public void setZielsystemVersionen(List<InfoJsonZielsystemVersion> zielsystemVersionen) {
        this.zielsystemVersionen = zielsystemVersionen;
    }

    /**
     * Typ
     */
    public String getTyp() {
        // Gson skips transient fields, so typ is null after deserialization until setTyp is
        // called, and it never appears in written JSON.
        return typ;
    }

    /**
     * Typ
     */
    public void setTyp(String typ) {
        this.typ = typ;
    }

    /**
     * Prüft, ob dieses Objekt das übergebene Zielsystem/die übergebene Version unterstützt.
     */
    public boolean pruefeFuerZielsystemVersion(
            String zielsystem,
            String version) {
        // This test comes before the argument check, so an unrestricted entry is accepted even
        // when zielsystem or version is null or empty.
        if (null == zielsystemVersionen) {
            return true;
        }

        if (CommonHelpers.istNullOderLeer(zielsystem)
                || CommonHelpers.istNullOderLeer(version)) {
            return false;
        }

        for (InfoJsonZielsystemVersion zielsystemVersion : zielsystemVersionen) {
            if (zielsystem.equals(zielsystemVersion.getZielsystem())) {
                if (null == zielsystemVersion.getVersionen()) { // Null=> alle Versionen erlaubt
                    return true;
                }

                // The wildcard is tested before the empty-list check, so "*" is accepted even for
                // a system whose versionen list is empty.
                if ("*".equals(version)) { // "*" passt zu jeder Version
                    return true;
                }

                if (zielsystemVersion.getVersionen().isEmpty()) { // Liste leer=> keine Versionen erlaubt
                    // Entries for the same zielsystem may repeat; continue lets a later entry with
                    // versions still grant the match.
                    continue;
                }

                for (String versionAngegeben : zielsystemVersion.getVersionen()) {
                    if (null == versionAngegeben) {
                        continue;
                    }

                    if (versionAngegeben.equals(version)) { // Versionen identisch=> ok
                        return true;
                    }

                    // Ggf. wird Versionsbereich angegeben => prüfen, ob angegebene Version im Bereich liegt
                    Matcher m = VERSIONSBEREICH_PATTERN.matcher(versionAngegeben);
                    // find() searches anywhere in the entry, and a group whose * matched zero
                    // times is null. So "-" yields two null groups and allows every version, while
                    // "-200000000000" sets only an upper bound.
                    if (m.find()) {
                        String versionVon = m.group(1);
                        String versionBis = m.group(2);

                        if (!CommonHelpers.istNullOderLeer(versionVon)
                                || !CommonHelpers.istNullOderLeer(versionBis)) {
                            boolean versionImBereich = true;

                            // Both bounds compare as strings; for twelve-digit versions this order
                            // equals numeric order. Example with range 100000000000-200000000000:
                            // version 150000000000 passes both tests, 200000000000 fails the
                            // exclusive upper bound, and 099999999999 fails the lower one.
                            if (!CommonHelpers.istNullOderLeer(versionVon)) { // Lexikographischer Vergleich
                                if (version.compareTo(versionVon) < 0) {
                                    versionImBereich = false;
                                }
                            }

                            if (!CommonHelpers.istNullOderLeer(versionBis)) {
                                if (version.compareTo(versionBis) >= 0) { // "Bis" ist nicht mehr in Bereich enthalten
                                    versionImBereich = false;
                                }
                            }

                            if (versionImBereich) {
                                return true;
                            }
                        } else { // Bereich ohne Von und Bis ("-") bedeutet alle Versionen
                            return true;
                        }
                    }
                }
            }
        }

        // Reached when no entry for zielsystem allowed the version, including when zielsystem
        // appears in no entry at all.
        return false;
    }
}
