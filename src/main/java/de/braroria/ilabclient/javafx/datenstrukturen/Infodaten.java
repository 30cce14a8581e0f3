/*
 * Carries the support phone, email address, website, logo resource id and logo height. fuerDefault
 * fills all of them with built-in defaults.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

/**
 * Support-, Kontakt- und Logo-Informationen mit Standardwerten.
 */
public class Infodaten
{
  public static final String DATENUPDATE_ID = "24cc4d4f-5862-4028-a03e-051ba125df61";

  private static final String SUPPORT_TELEFON_DEFAULT = "+49 (000) 0000000-00";
  private static final String EMAIL_DEFAULT = "support@hersteller.example";
  private static final String WEB_DEFAULT = "https://www.hersteller.example";
  private static final String LOGO_RESSOURCE_ID_DEFAULT = "fdd86b41-af01-4618-b362-25123a6176b2";
  private static final int LOGO_HOEHE_DEFAULT = 35;

  private String supportTelefon;
  private String email;
  private String web;
  private String logoRessourceId;
  /**
   * On plain construction only the logo height gets a default. The String fields stay null until
   * they are set or the instance comes from fuerDefault.
   */
  private int logoHoehe = LOGO_HOEHE_DEFAULT;

  public String getSupportTelefon()
  {
    return supportTelefon;
  }

  public void setSupportTelefon(String supportTelefon)
  {
    this.supportTelefon = supportTelefon;
  }

  public String getEmail()
  {
    return email;
  }

  public void setEmail(String email)
  {
    this.email = email;
  }

  public String getWeb()
  {
    return web;
  }

  public void setWeb(String web)
  {
    this.web = web;
  }

  public String getLogoRessourceId()
  {
    return logoRessourceId;
  }

  public void setLogoRessourceId(String logoRessourceId)
  {
    this.logoRessourceId = logoRessourceId;
  }

  public int getLogoHoehe()
  {
    return logoHoehe;
  }

  public void setLogoHoehe(int logoHoehe)
  {
    // There is no range check, so zero or negative heights are stored exactly as given.
    this.logoHoehe = logoHoehe;
  }

  /**
   * Liefert eine Instanz mit den Standardwerten.
   *
   * @return Standard-Instanz.
   */
  public static Infodaten fuerDefault()
  {
    // Each call builds a new instance, so a caller may change the returned values without
    // affecting later defaults. Setting the height again repeats the value from the field
    // initializer.
    final Infodaten infodaten = new Infodaten();
    infodaten.setSupportTelefon(SUPPORT_TELEFON_DEFAULT);
    infodaten.setEmail(EMAIL_DEFAULT);
    infodaten.setWeb(WEB_DEFAULT);
    infodaten.setLogoRessourceId(LOGO_RESSOURCE_ID_DEFAULT);
    infodaten.setLogoHoehe(LOGO_HOEHE_DEFAULT);
    return infodaten;
  }
}
