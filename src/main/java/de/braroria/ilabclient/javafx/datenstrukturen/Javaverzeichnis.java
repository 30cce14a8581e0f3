/*
 * Turns one database row with a directory path and its last-used time into a simple bean.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Datenstruktur für eine Datenbankzeile mit den Spalten VERZEICHNIS und VERWENDET.
 */
public class Javaverzeichnis
{
  private String verzeichnis;
  private Date verwendet;

  public String getVerzeichnis()
  {
    return verzeichnis;
  }

  public void setVerzeichnis(String verzeichnis)
  {
    this.verzeichnis = verzeichnis;
  }

  public Date getVerwendet()
  {
    return verwendet;
  }

  public void setVerwendet(Date verwendet)
  {
    this.verwendet = verwendet;
  }

  /**
   * Reads the row under the cursor. The caller must already have placed the cursor, for example
   * with rs.next(), and this method neither moves nor closes it. A SQL NULL yields null fields.
   * VERWENDET arrives as a java.sql.Timestamp, which is a Date subclass.
   */
  public static Javaverzeichnis erstelleVonResultSet(final ResultSet rs) throws SQLException
  {
    final Javaverzeichnis javaverzeichnis = new Javaverzeichnis();
    javaverzeichnis.setVerzeichnis(rs.getString("VERZEICHNIS"));
    javaverzeichnis.setVerwendet(rs.getTimestamp("VERWENDET"));
    return javaverzeichnis;
  }
}
