/*
 * Feature switches a laboratory definition can list in its optionen. Gson reads and writes each
 * constant under the string in its @SerializedName, so renaming a constant while keeping its
 * annotation leaves the JSON value unchanged. A new JSON value needs a new constant here before it
 * can be read.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.datenupdate;

import com.google.gson.annotations.SerializedName;

public enum IlabClientLabordefinitionOption {
    @SerializedName(value = "VORSCHAUABRUF")
    VORSCHAUABRUF,
    @SerializedName(value = "LABOR_PDF")
    LABOR_PDF,
    @SerializedName(value = "HTML_KOPIEREN")
    HTML_KOPIEREN,
    @SerializedName(value = "ZYTOLOGIEMODUS")
    ZYTOLOGIEMODUS,
    @SerializedName(value = "ZYTOLOGIEMODUS_OPTIONAL")
    ZYTOLOGIEMODUS_OPTIONAL,
    @SerializedName(value = "KUMULATIVANSICHT")
    KUMULATIVANSICHT,
    @SerializedName(value = "BEFUND_DRUCK_DEAKTIVIERT")
    BEFUND_DRUCK_DEAKTIVIERT,
    @SerializedName(value = "BEFUND_EXPORT_DEAKTIVIERT")
    BEFUND_EXPORT_DEAKTIVIERT,
    @SerializedName(value = "BEFUND_ARCHIV_DEAKTIVIERT")
    BEFUND_ARCHIV_DEAKTIVIERT,
    @SerializedName(value = "BEFUND_SCHRIFTGROESSE_EINSTELLBAR")
    BEFUND_SCHRIFTGROESSE_EINSTELLBAR
}
