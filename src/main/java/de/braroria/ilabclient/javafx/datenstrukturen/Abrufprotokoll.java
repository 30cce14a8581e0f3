/*
 * Holds one fetch-log record in plain mutable fields and builds such records from a JDBC
 * ResultSet. vonResultSetAlsListe steps through the rows and maps each one with vonResultSet.
 * vonResultSet reads the columns by name and turns the TYP column into an Abruftyp through
 * fuerInt. vonResultSet can also be handed a result set whose cursor has not moved yet, because it
 * then advances to the first row itself.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import de.braroria.ilabclient.javafx.datenuebertragung.Abruftyp;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Abrufprotokoll
{
  private String guid;
  private String configname;
  private String benutzer;
  private Date zeitpunkt;
  private int anzahlBefunde;
  private int anzahlDateien;
  private int status;
  private boolean temporaer;
  private boolean automatisch;
  private boolean importiert;
  private boolean loeschen;

  /**
   * The field starts as UNBEKANNT, so a record built without setTyp reports that type instead of
   * null.
   */
  private Abruftyp typ = Abruftyp.UNBEKANNT;


  public String getGuid()
  {
    return guid;
  }


  public void setGuid(String guid)
  {
    this.guid = guid;
  }


  public String getConfigname()
  {
    return configname;
  }


  public void setConfigname(String configname)
  {
    this.configname = configname;
  }


  public String getBenutzer()
  {
    return benutzer;
  }


  public void setBenutzer(String benutzer)
  {
    this.benutzer = benutzer;
  }


  public Date getZeitpunkt()
  {
    return zeitpunkt;
  }


  public void setZeitpunkt(Date zeitpunkt)
  {
    this.zeitpunkt = zeitpunkt;
  }


  public int getAnzahlBefunde()
  {
    return anzahlBefunde;
  }


  public void setAnzahlBefunde(int anzahlBefunde)
  {
    this.anzahlBefunde = anzahlBefunde;
  }


  public int getAnzahlDateien()
  {
    return anzahlDateien;
  }


  public void setAnzahlDateien(int anzahlDateien)
  {
    this.anzahlDateien = anzahlDateien;
  }


  public int getStatus()
  {
    return status;
  }


  public void setStatus(int status)
  {
    this.status = status;
  }


  public boolean isTemporaer()
  {
    return temporaer;
  }


  public void setTemporaer(boolean temporaer)
  {
    this.temporaer = temporaer;
  }


  public boolean isAutomatisch()
  {
    return automatisch;
  }


  public void setAutomatisch(boolean automatisch)
  {
    this.automatisch = automatisch;
  }


  public boolean isImportiert()
  {
    return importiert;
  }


  public void setImportiert(boolean importiert)
  {
    this.importiert = importiert;
  }


  public boolean isLoeschen()
  {
    return loeschen;
  }


  public void setLoeschen(boolean loeschen)
  {
    this.loeschen = loeschen;
  }


  public Abruftyp getTyp()
  {
    return typ;
  }


  public void setTyp(Abruftyp typ)
  {
    this.typ = typ;
  }


  public static List<Abrufprotokoll> vonResultSetAlsListe(ResultSet rs) throws SQLException
  {
    List<Abrufprotokoll> lAbrufprotokolle = new ArrayList<Abrufprotokoll>();

    // Each next() puts the cursor on a valid row, so the probe in vonResultSet succeeds and moves
    // no further. An empty result gives an empty list.
    while (rs.next())
    {
      lAbrufprotokolle.add(vonResultSet(rs));
    }

    return lAbrufprotokolle;
  }


  public static Abrufprotokoll vonResultSet(ResultSet rs) throws SQLException
  {
    // Steht der Cursor noch vor der ersten Zeile, auf diese vorruecken
    try
    {
      // The probe relies on the driver throwing SQLException when there is no current row, for
      // example before the first row.
      rs.getObject(1);
    }
    catch (SQLException e)
    {
      // Advances once after a failed probe. If there is no row at all, or the cursor is past the
      // last row, the method returns null instead of a record.
      if (!rs.next())
      {
        return null;
      }
    }

    Abrufprotokoll abrufprotokoll = new Abrufprotokoll();
    abrufprotokoll.setGuid(rs.getString("GUID"));
    abrufprotokoll.setConfigname(rs.getString("CONFIGNAME"));
    abrufprotokoll.setBenutzer(rs.getString("BENUTZER"));
    // getTimestamp returns a java.sql.Timestamp, which is stored as a Date. SQL NULL gives null.
    abrufprotokoll.setZeitpunkt(rs.getTimestamp("ZEITPUNKT"));
    // getInt yields 0 and getBoolean yields false for SQL NULL, so missing values cannot be told
    // apart from real zeros or false.
    abrufprotokoll.setAnzahlBefunde(rs.getInt("ANZAHLBEFUNDE"));
    abrufprotokoll.setAnzahlDateien(rs.getInt("ANZAHLDATEIEN"));
    abrufprotokoll.setStatus(rs.getInt("STATUS"));
    abrufprotokoll.setTemporaer(rs.getBoolean("TEMPORAER"));
    abrufprotokoll.setAutomatisch(rs.getBoolean("AUTOMATISCH"));
    abrufprotokoll.setImportiert(rs.getBoolean("IMPORTIERT"));
    abrufprotokoll.setLoeschen(rs.getBoolean("LOESCHEN"));
    abrufprotokoll.setTyp(Abruftyp.fuerInt(rs.getInt("TYP")));

    return abrufprotokoll;
  }


}
