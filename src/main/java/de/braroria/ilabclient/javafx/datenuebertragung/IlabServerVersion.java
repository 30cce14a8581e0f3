/*
 * Decides from a server version string whether the server supports data updates, the DER key
 * format and gzip body reading, each by comparing it as text with a fixed minimum. A null version
 * always means unsupported.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

public final class IlabServerVersion {

  // Versionen werden als Zeichenketten lexikographisch verglichen
  private static final String VERSION_UNTERSTUETZT_DATENUPDATE = "202007300000";
  private static final String VERSION_SCHLUESSELFORMAT_DER = "202202210000";

  public static final String VERSION_MIT_GZIP_READER = "202403220000";

  private IlabServerVersion() {
  }

  public static boolean unterstuetztDatenupdate(String serverVersion) {
    // Example: "202101010000" compares greater than "202007300000", so data updates are supported;
    // equal strings also count.
    return (null != serverVersion) && (VERSION_UNTERSTUETZT_DATENUPDATE.compareTo(serverVersion) <= 0);
  }

  public static boolean unterstuetztSchluesselformatDer(String serverVersion) {
    return (null != serverVersion) && (VERSION_SCHLUESSELFORMAT_DER.compareTo(serverVersion) <= 0);
  }

  public static boolean unterstuetztGzipBodyLesen(String serverVersion) {
    return (null != serverVersion) && (VERSION_MIT_GZIP_READER.compareTo(serverVersion) <= 0);
  }
}
