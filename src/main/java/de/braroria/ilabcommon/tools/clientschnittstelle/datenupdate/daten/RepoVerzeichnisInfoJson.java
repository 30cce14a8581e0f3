/*
 * Holds the info file of one directory level in the data repository: its area, its sub-area and a
 * list of target systems, each read and written by Gson under the key of the same name.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

/**
 * Die Informationsdatei des Datenrepositories auf der Verzeichnisebene.
 */
@SuppressWarnings("unused")
@JsonRoot
public class RepoVerzeichnisInfoJson {

  /**
   * Der Bereich.
   */
  @SerializedName("bereich")
  private String bereich;

  /**
   * Der Unterbereich.
   */
  @SerializedName("unterbereich")
  private String unterbereich;

  /**
   * Die betroffenen Zielsysteme.
   */
  @SerializedName("zielsysteme")
  private List<String> zielsysteme;


  public String getBereich() {
    return bereich;
  }

  public void setBereich(String bereich) {
    this.bereich = bereich;
  }

  public String getUnterbereich() {
    return unterbereich;
  }

  public void setUnterbereich(String unterbereich) {
    this.unterbereich = unterbereich;
  }


  /**
   * Returns the list held by this object itself, so a caller's changes to it show here; it is null
   * when the key "zielsysteme" was absent.
   */
  public List<String> getZielsysteme() {
    return zielsysteme;
  }

  /**
   * The given list is stored as is, without a copy.
   */
  public void setZielsysteme(List<String> zielsysteme) {
    this.zielsysteme = zielsysteme;
  }

}
