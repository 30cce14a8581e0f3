/*
 * JSON root holding the last automatic and the last manual data-update search, plus the list of
 * DatenupdateJson entries. vonJson hands the string to the inherited generic vonJson with this
 * class as the target type. The getters then return the parsed fields as they are.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.ArrayList;
import java.util.List;

@JsonRoot
public class DatenupdatesJson extends JsonDatenklasseClientIntern {

    @SerializedName("letzteSucheAutomatisch")
    private DatenupdatesucheJson letzteSucheAutomatisch;

    @SerializedName("letzteSucheManuell")
    private DatenupdatesucheJson letzteSucheManuell;

    /**
     * The list starts empty when the object is built through its constructor, so a fresh instance
     * can be iterated without a null check. setUpdates can still replace it with null.
     */
    @SerializedName("updates")
    private List<DatenupdateJson> updates = new ArrayList<>();

    public static DatenupdatesJson vonJson(String json) {
        return vonJson(json, DatenupdatesJson.class);
    }

    public DatenupdatesucheJson getLetzteSucheAutomatisch() {
        return letzteSucheAutomatisch;
    }

    public void setLetzteSucheAutomatisch(DatenupdatesucheJson letzteSucheAutomatisch) {
        this.letzteSucheAutomatisch = letzteSucheAutomatisch;
    }

    public DatenupdatesucheJson getLetzteSucheManuell() {
        return letzteSucheManuell;
    }

    public void setLetzteSucheManuell(DatenupdatesucheJson letzteSucheManuell) {
        this.letzteSucheManuell = letzteSucheManuell;
    }

    public List<DatenupdateJson> getUpdates() {
        return updates;
    }

    public void setUpdates(List<DatenupdateJson> updates) {
        this.updates = updates;
    }

}
