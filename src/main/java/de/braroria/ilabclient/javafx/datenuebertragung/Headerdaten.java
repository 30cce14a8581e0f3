/*
 * Mutable holder for header values of a record. The ldt3 flag is fixed at construction. The lanrs
 * list starts empty and can be replaced, while the ldtzeilen list can only be filled by adding to
 * the list that getLdtzeilen returns.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import java.util.ArrayList;
import java.util.List;

public class Headerdaten {

  /**
   * Set only by the constructor; there is no setter.
   */
  private final boolean ldt3;

  private String        satzart;

  private String        ldtVersion;

  private String        bsnr;

  /**
   * Starts as an empty list, not null, and setLanrs may replace it with any list, including null.
   */
  private List<String>  lanrs         = new ArrayList<>();

  private String        einsenderkuerzel;

  /**
   * Final with no setter, so callers collect lines by adding to the list returned by getLdtzeilen.
   */
  private final List<String> ldtzeilen = new ArrayList<>();

  public Headerdaten(boolean ldt3) {
    this.ldt3 = ldt3;
  }

  public boolean isLdt3() {
    return ldt3;
  }

  public String getSatzart() {
    return satzart;
  }

  public void setSatzart(String satzart) {
    this.satzart = satzart;
  }

  public String getLdtVersion() {
    return ldtVersion;
  }

  public void setLdtVersion(String ldtVersion) {
    this.ldtVersion = ldtVersion;
  }

  public String getBsnr() {
    return bsnr;
  }

  public void setBsnr(String bsnr) {
    this.bsnr = bsnr;
  }

  public List<String> getLanrs() {
    return lanrs;
  }

  public void setLanrs(List<String> lanrs) {
    this.lanrs = lanrs;
  }

  public String getEinsenderkuerzel() {
    return einsenderkuerzel;
  }

  public void setEinsenderkuerzel(String einsenderkuerzel) {
    this.einsenderkuerzel = einsenderkuerzel;
  }

  public List<String> getLdtzeilen() {
    return ldtzeilen;
  }

}
