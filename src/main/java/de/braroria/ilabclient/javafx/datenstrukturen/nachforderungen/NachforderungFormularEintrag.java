/*
 * Describes one element of a follow-up request form together with the element IDs it excludes,
 * permits and highlights and its test IDs. Instances are built from JSON through the static
 * vonJson factory, which delegates to the shared client-internal base class.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.nachforderungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;

/**
 * Ein Element eines Nachforderungsformulars mit seinen Abhängigkeiten; die Listen enthalten durch "|"
 * getrennte Element-IDs.
 */
public class NachforderungFormularEintrag extends JsonDatenklasseClientIntern {

    @SerializedName("element")
    private String element;

    /**
     * The three ID lists start as an empty string, while element and testIDs start as null, so
     * callers splitting a list on "|" need no null check unless the JSON sets the list to null.
     */
    @SerializedName("blacklist")
    private String blacklist = "";

    @SerializedName("whitelist")
    private String whitelist = "";

    @SerializedName("highlightlist")
    private String highlightlist = "";

    @SerializedName("testIDs")
    private String testIDs;

    public static NachforderungFormularEintrag vonJson(String json) {
        return JsonDatenklasseClientIntern.vonJson(json, NachforderungFormularEintrag.class);
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getBlacklist() {
        return blacklist;
    }

    public String getWhitelist() {
        return whitelist;
    }

    public String getHighlightlist() {
        return highlightlist;
    }

    public String getTestIDs() {
        return testIDs;
    }
}
