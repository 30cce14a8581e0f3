/*
 * A plain mutable holder for one detail entry of a fetch: the fetch GUID, a timestamp and free
 * text. It has nothing but getters and setters.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import java.util.Date;

public class AbrufprotokollDetails
{
  private String abrufGuid;
  private Date zeitpunkt;
  private String informationen;

  public String getAbrufGuid()
  {
    return abrufGuid;
  }

  public void setAbrufGuid(String abrufGuid)
  {
    this.abrufGuid = abrufGuid;
  }

  public Date getZeitpunkt()
  {
    return zeitpunkt;
  }

  public void setZeitpunkt(Date zeitpunkt)
  {
    this.zeitpunkt = zeitpunkt;
  }

  public String getInformationen()
  {
    return informationen;
  }

  public void setInformationen(String informationen)
  {
    this.informationen = informationen;
  }

}
