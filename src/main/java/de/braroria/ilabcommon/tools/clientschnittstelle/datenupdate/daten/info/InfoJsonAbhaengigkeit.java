package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

/**
 * Abhängigkeit eines Layouts/einer Ressource von einer Ressource, unter einem oder mehreren Aliasen.
 */
public class InfoJsonAbhaengigkeit {

    /**
     * Gson sets the fields by reflection; a key missing from the JSON leaves its field null, so
     * aliase can be null rather than empty.
     */
    @SerializedName("ressourceId")
    private UUID ressourceId;

    @SerializedName("aliase")
    private List<String> aliase;

    public UUID getRessourceId() {
        return ressourceId;
    }

    public List<String> getAliase() {
        return aliase;
    }
}
