/*
 * Base settings of one watched folder: four folder paths plus the disabled and manual flags, which
 * are Boolean so a missing JSON key reads as null rather than false.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

public class EinstellungenDateisystemBeobachterWatchFolderSettingsBasis {

    @SerializedName("disabled")
    public Boolean disabled;

    @SerializedName("manual")
    public Boolean manual;

    @SerializedName("folderIncoming")
    public String folderIncoming;

    @SerializedName("folderProcessing")
    public String folderProcessing;

    @SerializedName("folderFinished")
    public String folderFinished;

    @SerializedName("folderError")
    public String folderError;

}
