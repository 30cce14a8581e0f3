package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

/**
 * Antwort auf die Anforderung, ob Datenupdates nötig sind
 * (siehe {@link DatenupdatePruefenJson}).
 */
@SuppressWarnings("unused")
@JsonRoot
public class DatenupdatePruefenAntwortJson {

  /**
   * Die in der Auswahl enthaltenen Updates.
   */
  @SerializedName("updates")
  private List<DatenupdateTyp> updates;

  /**
   * Mit der Anforderung gewünschte {@link DatenupdateFuerBereich Updates für einzelne Bereiche}.
   */
  @SerializedName("updatesFuerBereich")
  private List<DatenupdateFuerBereich> updatesFuerBereich;


  /**
   * May be null when the JSON has no "updates" array; Gson only fills fields present in the input.
   */
  public List<DatenupdateTyp> getUpdates() {
    return updates;
  }

  /**
   * The list is stored by reference, so changes made later by the caller are visible here.
   */
  public void setUpdates(List<DatenupdateTyp> updates) {
    this.updates = updates;
  }

  /**
   * May be null when "updatesFuerBereich" is absent from the JSON.
   */
  public List<DatenupdateFuerBereich> getUpdatesFuerBereich() {
    return updatesFuerBereich;
  }

  public void setUpdatesFuerBereich(List<DatenupdateFuerBereich> updatesFuerBereich) {
    this.updatesFuerBereich = updatesFuerBereich;
  }

}
