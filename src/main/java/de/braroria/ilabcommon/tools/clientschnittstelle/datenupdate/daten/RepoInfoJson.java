package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

/**
 * Die Informationsdatei des Datenrepositories auf der obersten Ebene.
 */
@SuppressWarnings("unused")
@JsonRoot
public class RepoInfoJson {


  /**
   * Die Bereiche des Gesamtrepos.
   */
  @SerializedName("bereiche")
  private List<String> bereiche;


  /**
   * Top-level list of area names in the repository; null if "bereiche" is missing.
   */
  public List<String> getBereiche() {
    return bereiche;
  }

  public void setBereiche(List<String> bereiche) {
    this.bereiche = bereiche;
  }

}
