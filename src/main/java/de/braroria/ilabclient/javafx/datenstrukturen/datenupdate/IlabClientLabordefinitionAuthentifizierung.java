/*
 * Authentication modes a laboratory definition can name. Gson reads and writes each constant under
 * the identical string given in @SerializedName.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.datenupdate;

import com.google.gson.annotations.SerializedName;

public enum IlabClientLabordefinitionAuthentifizierung {
    @SerializedName(value = "BENUTZERNAME_KENNWORT")
    BENUTZERNAME_KENNWORT,

    @SerializedName(value = "KENNWORT_MIT_ZERTIFIKAT")
    KENNWORT_MIT_ZERTIFIKAT
}
