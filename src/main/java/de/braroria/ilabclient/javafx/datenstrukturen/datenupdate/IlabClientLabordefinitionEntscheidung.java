/*
 * Represents one decision entry of a laboratory definition: lab ids with an optional validity
 * window and a rank. Getters replace missing values with neutral defaults (an empty list,
 * Instant.MIN, Instant.MAX, Integer.MAX_VALUE). compareTo orders entries by rank and then by
 * newest start, so a sorted list puts the preferred entry first.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.datenupdate;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.JsonInstantStringAdapter;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.EntscheidungHelper;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.EntscheidungMitGueltigkeit;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class IlabClientLabordefinitionEntscheidung implements EntscheidungMitGueltigkeit, Comparable<IlabClientLabordefinitionEntscheidung> {

    @SerializedName("kommentar")
    private String kommentar;

    @SerializedName("labIds")
    private List<String> labIds;

    /**
     * Both validity bounds go through JsonInstantStringAdapter instead of Gson's reflective
     * handling of Instant.
     */
    @SerializedName("gueltigAb")
    @JsonAdapter(JsonInstantStringAdapter.class)
    private Instant gueltigAb;

    @SerializedName("gueltigBis")
    @JsonAdapter(JsonInstantStringAdapter.class)
    private Instant gueltigBis;

    @SerializedName("reihenfolge")
    private Integer reihenfolge;

    @Override
    public String getKommentar () {
        return kommentar;
    }

    @Override
    public void setKommentar (String kommentar) {
        this.kommentar = kommentar;
    }

    public List<String> getLabIds () {
        // A missing list yields a fresh empty list that is not stored, so adding to it leaves the
        // entry unchanged. A present list is returned as the stored object itself.
        if (null == labIds) {
            return new ArrayList<>();
        }
        return labIds;
    }

    public void setLabIds (List<String> labIds) {
        this.labIds = labIds;
    }

    @Override
    public Instant getGueltigAb () {
        if (null == gueltigAb) {
            return Instant.MIN;
        }
        return gueltigAb;
    }

    @Override
    public void setGueltigAb (Instant gueltigAb) {
        this.gueltigAb = gueltigAb;
    }

    @Override
    public Instant getGueltigBis () {
        if (null == gueltigBis) {
            return Instant.MAX;
        }
        return gueltigBis;
    }

    @Override
    public void setGueltigBis (Instant gueltigBis) {
        this.gueltigBis = gueltigBis;
    }

    @Override
    public boolean istGueltig (Instant zeitpunkt) {
        // Passes the raw fields rather than the getters, so a missing bound reaches the helper as
        // null instead of as MIN or MAX.
        return EntscheidungHelper.pruefeGueltigkeit(zeitpunkt, gueltigAb, gueltigBis);
    }

    @Override
    public Integer getReihenfolge () {
        if (null == reihenfolge) {
            return Integer.MAX_VALUE;
        }
        return reihenfolge;
    }

    @Override
    public void setReihenfolge (Integer reihenfolge) {
        this.reihenfolge = reihenfolge;
    }

    // Sortiert nach Reihenfolge, bei Gleichstand nach gueltigAb absteigend.
    @Override
    public int compareTo (IlabClientLabordefinitionEntscheidung other) {
        // A null rank counts as Integer.MAX_VALUE. For example, rank 1 against an unranked entry
        // gives -1, so the unranked entry sorts last.
        int ergebnis = Integer.compare(this.getReihenfolge(), other.getReihenfolge());
        if (0 != ergebnis) {
            return ergebnis;
        }
        // später gültig ist niedriger
        Instant gueltigAb = getGueltigAb();
        Instant otherGueltigAb = other.getGueltigAb();
        // With equal ranks, the later gueltigAb returns -1 and sorts first. A missing start counts
        // as Instant.MIN, so it sorts after every dated tie, and two missing starts compare as 0.
        if (gueltigAb.equals(otherGueltigAb)) {
            return 0;
        }
        return gueltigAb.isAfter(otherGueltigAb) ? -1 : 1;
    }

}
