/*
 * Carries the old and the new password for a password change and is parsed from JSON.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.JsonCharArrayStringAdapter;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Enthält das bisherige und das neue Passwort für eine Kennwortänderung.
 */
@JsonRoot
public class KennwortAenderung extends JsonDatenklasseClientIntern
{
  /**
   * The value is held as a char array, and its JSON form is handled by JsonCharArrayStringAdapter.
   * It stays null when the key is absent.
   */
  @JsonAdapter(JsonCharArrayStringAdapter.class)
  @SerializedName("neuesPasswort")
  private char[] neuesPasswort = null;

  @JsonAdapter(JsonCharArrayStringAdapter.class)
  @SerializedName("bisherigesPasswort")
  private char[] bisherigesPasswort = null;

  /**
   * Unlike ILabInfo.vonJson, this does not guard against null or empty input. The string goes
   * straight to the base parser.
   */
  public static KennwortAenderung vonJson(String json)
  {
    return JsonDatenklasseClientIntern.vonJson(json, KennwortAenderung.class);
  }

  /**
   * Returns the stored array itself. If a caller clears it, the value held here is cleared as
   * well.
   */
  public char[] getNeuesPasswort()
  {
    return neuesPasswort;
  }

  public void setNeuesPasswort(char[] neuesPasswort)
  {
    this.neuesPasswort = neuesPasswort;
  }

  public char[] getBisherigesPasswort()
  {
    return bisherigesPasswort;
  }

  public void setBisherigesPasswort(char[] bisherigesPasswort)
  {
    this.bisherigesPasswort = bisherigesPasswort;
  }
}
