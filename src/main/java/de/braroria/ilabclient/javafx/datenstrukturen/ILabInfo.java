/*
 * Holds one lab report record that is read and written as JSON and XML. It carries ids for the
 * lab, the dispatch route and the report, the sender code, a timestamp, the patient's names, the
 * layout ids, and a validation status with its actor and time stamp. Every serialized field is a
 * String. vonJson lets the base class fill these fields and then derives three transient flags
 * from the status. The flag getters therefore reflect the status as parsed, since no setter
 * recomputes them.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;
import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungStatus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@JsonRoot
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ILabInfo extends JsonDatenklasseClientIntern
{
  /**
   * When reading, Gson also accepts the older key laborLfnr. Gson output always uses laborId, and
   * XML knows only laborId.
   */
  @SerializedName(
      value = "laborId",
      alternate = "laborLfnr")
  @XmlElement(
      name = "laborId")
  private String laborId;

  /**
   * When reading JSON, either versandwegId or einsenderLfnr fills this field. Output always uses
   * versandwegId.
   */
  @SerializedName(
      value = "versandwegId",
      alternate = "einsenderLfnr")
  @XmlElement(
      name = "versandwegId")
  private String versandwegId;

  @SerializedName("einsenderkennung")
  @XmlElement(
      name = "einsenderkennung")
  private String einsenderkennung;

  @SerializedName("timestamp")
  @XmlElement(
      name = "timestamp")
  private String timestamp;

  /**
   * When reading JSON, either berichtId or auftragLfnr fills this field. Output always uses
   * berichtId.
   */
  @SerializedName(
      value = "berichtId",
      alternate = "auftragLfnr")
  @XmlElement(
      name = "berichtId")
  private String berichtId;

  @SerializedName("patNachname")
  @XmlElement(
      name = "patNachname")
  private String patNachname;

  @SerializedName("patVorname")
  @XmlElement(
      name = "patVorname")
  private String patVorname;

  @SerializedName("layoutIds")
  @XmlElement(
      name = "layoutIds")
  private String layoutIds;

  @SerializedName("validierungStatus")
  @XmlElement(
      name = "validierungStatus")
  private String validierungStatus;

  @SerializedName("validierungAktor")
  @XmlElement(
      name = "validierungAktor")
  private String validierungAktor;

  @SerializedName("validierungZeitstempel")
  @XmlElement(
      name = "validierungZeitstempel")
  private String validierungZeitstempel;

  /**
   * Es erfolgt eine Validierung, falls ein Wert für {@link #validierungStatus} angegeben ist, sonst ist sie nicht aktiv.
   */
  private transient boolean validierungAktiv;

  /**
   * Der Befund wurde bereits validiert.
   * Wenn der Wert <code>true</code> ist muss {@link #validierungAktiv} auch <code>true</code> sein.
   */
  private transient boolean validiert;

  /**
   * Der Befund ist noch nicht validiert.
   * Wenn der Wert <code>true</code> ist muss {@link #validierungAktiv} auch <code>true</code> sein.
   */
  private transient boolean unvalidiert;

  /**
   * Null or empty input skips the parser and returns a fresh instance with every field null and
   * every flag false. Otherwise the JSON is parsed and the flags are derived. Malformed JSON
   * surfaces as JsonSyntaxException.
   */
  public static ILabInfo vonJson(String json) throws JsonSyntaxException
  {
    if (null != json && !json.isEmpty())
    {
      final ILabInfo ilabInfo = JsonDatenklasseClientIntern.vonJson(json, ILabInfo.class);
      // Must follow parsing. Gson does not fill transient fields, so the three flags stay false
      // until they are derived here.
      ilabInfo.initialisiereTemporaereFelder();
      return ilabInfo;
    }
    return new ILabInfo();
  }

  /**
   * Leitet die temporären Validierungsfelder aus {@link #validierungStatus} ab.
   */
  private void initialisiereTemporaereFelder()
  {
    // A null status leaves all flags false. An empty status does too, since it is neither active
    // nor equal to any enum name.
    if (null != validierungStatus)
    {
      if (!validierungStatus.isEmpty())
      {
        validierungAktiv = true;
      }
      // This is an exact, case-sensitive match on the enum constant name. For example, "VALIDIERT"
      // sets validiert, while "validiert" sets only validierungAktiv.
      validiert = ClientschnittstelleValidierungStatus.VALIDIERT.name()
          .equals(validierungStatus);
      unvalidiert = ClientschnittstelleValidierungStatus.UNVALIDIERT.name()
          .equals(validierungStatus);
    }
  }

  public String getLaborId()
  {
    return laborId;
  }

  public void setLaborId(String laborId)
  {
    this.laborId = laborId;
  }

  public String getVersandwegId()
  {
    return versandwegId;
  }

  public void setVersandwegId(String versandwegId)
  {
    this.versandwegId = versandwegId;
  }

  public String getEinsenderkennung()
  {
    return einsenderkennung;
  }

  public void setEinsenderkennung(String einsenderkennung)
  {
    this.einsenderkennung = einsenderkennung;
  }

  public String getTimestamp()
  {
    return timestamp;
  }

  public void setTimestamp(String timestamp)
  {
    this.timestamp = timestamp;
  }

  public String getBerichtId()
  {
    return berichtId;
  }

  public void setBerichtId(String berichtId)
  {
    this.berichtId = berichtId;
  }

  public String getPatNachname()
  {
    return patNachname;
  }

  public void setPatNachname(String patNachname)
  {
    this.patNachname = patNachname;
  }

  public String getPatVorname()
  {
    return patVorname;
  }

  public void setPatVorname(String patVorname)
  {
    this.patVorname = patVorname;
  }

  public String getLayoutIds()
  {
    return layoutIds;
  }

  public void setLayoutIds(String layoutIds)
  {
    this.layoutIds = layoutIds;
  }

  public String getValidierungStatus()
  {
    return validierungStatus;
  }

  /**
   * Changing the status here leaves validierungAktiv, validiert and unvalidiert as they were.
   */
  public void setValidierungStatus(String validierungStatus)
  {
    this.validierungStatus = validierungStatus;
  }

  public String getValidierungAktor()
  {
    return validierungAktor;
  }

  public void setValidierungAktor(String validierungAktor)
  {
    this.validierungAktor = validierungAktor;
  }

  public String getValidierungZeitstempel()
  {
    return validierungZeitstempel;
  }

  public void setValidierungZeitstempel(String validierungZeitstempel)
  {
    this.validierungZeitstempel = validierungZeitstempel;
  }

  /**
   * This is true for any non-empty status, including one that matches neither enum name. In that
   * case it is true while both isValidiert and isUnvalidiert are false.
   */
  public boolean isValidierungAktiv()
  {
    return validierungAktiv;
  }

  public boolean isValidiert()
  {
    return validiert;
  }

  public boolean isUnvalidiert()
  {
    return unvalidiert;
  }
}
