package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import com.google.gson.annotations.SerializedName;

/**
 * Enum mit den Datenkodierungen, die in Info-Dateien verwendet werden.
 */
public enum InfoJsonDatenkodierung {
    /**
     * The JSON values "TEXT" and "BINAER" are fixed by SerializedName, so renaming a constant does
     * not change the file format.
     */
    @SerializedName("TEXT")
    TEXT,
    @SerializedName("BINAER")
    BINAER,
}
