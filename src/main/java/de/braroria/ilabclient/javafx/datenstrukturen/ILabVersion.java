/*
 * Wraps a dotted version string and orders versions part by part as numbers. When the numeric
 * parts cannot separate two different strings, it falls back to string order.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

public class ILabVersion implements Comparable<ILabVersion>
{
  private final String version;

  public ILabVersion(final String version)
  {
    this.version = version;
  }

  @Override
  public int compareTo(final ILabVersion andereVersion)
  {
    if (getVersion().equals(andereVersion.getVersion()))
    {
      return 0;
    }
    final int[] versionsTeile1 = this.toArray();
    final int[] versionsTeile2 = andereVersion.toArray();
    Boolean istGroesser = null;
    // Only the shared prefix is compared, and the first part that differs decides. For example,
    // 1.10 is greater than 1.9 because 10 > 9.
    for (int i = 0; i < versionsTeile1.length && i < versionsTeile2.length; i++)
    {
      if (versionsTeile1[i] > versionsTeile2[i])
      {
        istGroesser = true;
        break;
      }
      else if (versionsTeile1[i] < versionsTeile2[i])
      {
        istGroesser = false;
        break;
      }
    }
    if (istGroesser == null)
    {
      if (versionsTeile1.length == versionsTeile2.length)
      {
        // Here equal part counts and values come from different strings. For example, 1.0a and
        // 1.09 both become [1, 9], so String.compareTo breaks the tie and 0 is never returned.
        return getVersion().compareTo(andereVersion.getVersion()) > 0 ? 1 : -1;
      }
      // When the shared prefix is equal, the longer version is greater, so 1.2.1 is greater than
      // 1.2.
      istGroesser = (versionsTeile1.length > versionsTeile2.length);
    }
    return istGroesser ? 1 : -1;
  }

  public String getVersion()
  {
    return version;
  }

  public int[] toArray()
  {
    final String[] versionTeile = this.version.split("\\.");
    final int[] version = new int[versionTeile.length];
    int index = 0;
    // An empty part, as in 1..2, makes parseInt throw NumberFormatException.
    for (final String teil : versionTeile)
    {
      // Nicht-numerische Anteile werden durch 9 ersetzt
      version[index++] = Integer.parseInt(teil.replaceAll("[^0-9]+", "9"));
    }
    return version;
  }
}
