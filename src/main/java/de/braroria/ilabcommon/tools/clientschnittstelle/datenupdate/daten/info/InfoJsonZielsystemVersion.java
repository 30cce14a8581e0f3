package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Klasse, die ein Zielsystem mit Versionen definiert, auf die ein Layout/eine Ressource Bezug nimmt.
 */
public class InfoJsonZielsystemVersion {
    /**
     * A null versionen list allows every version of this target system, and an empty list allows
     * none. Entries may be exact versions or ranges of the form "{Von}-{Bis}" with 12 digits on
     * each side.
     */
    @SerializedName("zielsystem")
    private String zielsystem;

    @SerializedName("versionen")
    private List<String> versionen;

    /**
     * Zielsystem, für das die Versionen gelten
     */
    public String getZielsystem() {
        return zielsystem;
    }

    /**
     * Zielsystem, für das die Versionen gelten
     */
    public void setZielsystem(String zielsystem) {
        this.zielsystem = zielsystem;
    }

    /**
     * Versionen bzw. Versionsbereiche, bei denen das Element verwendet werden kann
     */
    public List<String> getVersionen() {
        return versionen;
    }

    /**
     * Versionen bzw. Versionsbereiche, bei denen das Element verwendet werden kann
     */
    public void setVersionen(List<String> versionen) {
        this.versionen = versionen;
    }
}
