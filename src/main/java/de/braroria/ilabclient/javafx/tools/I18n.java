package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.ui.bundles.I18nBundles;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Verwaltung der Locales und ihrer Zuordnungen.
 */
final public class I18n {

  /**
   * These three bundles load once when the class is initialised. Only bundle changes through
   * wechsleLocale, and the English and German fallbacks stay fixed.
   */
  private static ResourceBundle bundle = ladeBundle(Locale.getDefault());
  private static ResourceBundle fallbackBundle1 = ladeBundle(Locale.ENGLISH);
  private static ResourceBundle fallbackBundle2 = ladeBundle(Locale.GERMAN);

  private I18n() {
    // keine Instanzen fuer statische Klasse
  }

  /**
   * Leifert das ResourceBundle zur &Uuml;berf&uuml;hrung der I18n-Texte.
   * 
   * @return ResourceBundle f&uuml;r I18n-Typtexte
   */
  public static ResourceBundle getBundle() {
    return bundle;
  }

  /**
   * Ermittelt das derzeit aktive Locale.
   *
   * @return derzeit aktives Locale
   */
  public static Locale getLocale() {
    // This reports the locale of the bundle actually loaded, which after a fallback can differ
    // from the one requested.
    return bundle.getLocale();
  }

  /**
   * Setzt ein Locale f&uuml;r &Uuml;berf&uuml;hrung.
   * 
   * @param locale Locale f&uuml;r &Uuml;berf&uuml;hrung
   */
  public static void wechsleLocale(Locale locale) {
    bundle = ladeBundle(locale);
  }

  /**
   * Holt das Resource Bundle je nach Locale.
   *
   * @param locale
   *          Locale für Sprache usw.
   * @return das Resource Bundle für das Locale
   */
  public static ResourceBundle ladeBundle(Locale locale) {
    try {
      return ResourceBundle.getBundle(I18nBundles.BUNDLE_BASENAME, locale);
    } catch (MissingResourceException e) {
      // If the requested locale fails, English is tried. If English is missing as well, this
      // second call throws MissingResourceException to the caller.
      return ResourceBundle.getBundle(I18nBundles.BUNDLE_BASENAME, Locale.ENGLISH);
    }
  }

  /**
   * Ermittelt den in aktueller Sprache verwendeten Text zum angegebenen I18nKey.
   *
   * @param i18nKey
   *          Schluessel, dessen Text uebersetzt werden soll
   * @param argumente
   *          optional Parameter, die in den Meldetext eingefuegt werden sollen.<br>
   *          Parameter, die vom Typ I18nKey sind, werden vor dem Einfuegen zuerst uebersetzt.
   * @return Uebersetzter Text
   */
  public static String getMeldung(I18nKey i18nKey, Object... argumente) {
    return getMeldung(bundle, i18nKey.getKey(), argumente);
  }

  /**
   * Ermittelt den in aktueller Sprache verwendeten Text zum angegebenen I18nKey.
   *
   * @param key
   *          Schluessel, dessen Text uebersetzt werden soll als String
   * @param argumente
   *          optional Parameter, die in den Meldetext eingefuegt werden sollen.<br>
   *          Parameter, die vom Typ I18nKey sind, werden vor dem Einfuegen zuerst uebersetzt.
   * @return Uebersetzter Text
   */
  public static String getMeldung(String key, Object... argumente) {
    return getMeldung(bundle, key, argumente);
  }

  /**
   * Ermittelt den in aktueller Sprache verwendeten Text zum angegebenen I18nKey.
   *
   * @param bundle
   *          ResourceBundle fuer die Uebersetzung
   * @param i18nKey
   *          Schluessel, dessen Text uebersetzt werden soll
   * @param argumente
   *          optional Parameter, die in den Meldetext eingefuegt werden sollen.<br>
   *          Parameter, die vom Typ I18nKey sind, werden vor dem Einfuegen zuerst uebersetzt.
   * @return Uebersetzter Text
   */
  public static String getMeldung(ResourceBundle bundle, I18nKey i18nKey, Object... argumente) {
    return getMeldung(bundle, i18nKey.getKey(), argumente);
  }

  /**
   * Ermittelt den in aktueller Sprache verwendeten Text zum angegebenen I18nKey.
   *
   * Erst wird in bundle nachgesehen. Falls der key da noch nicht enthalten ist, so wird:
   * <ol>
   * <li>Zuerst das englische Bundle</li>
   * <li>Danach das deutsche Bundle</li>
   * </ol>
   * versucht. Ist der key nirgends enthalten, wird der key selbst verwendet.
   *
   * @param bundle
   *          ResourceBundle fuer die Uebersetzung
   * @param key
   *          Schluessel, dessen Text uebersetzt werden soll als String
   * @param argumente
   *          optional Parameter, die in den Meldetext eingefuegt werden sollen.<br>
   *          Parameter, die vom Typ I18nKey sind, werden vor dem Einfuegen zuerst uebersetzt.
   * @return Uebersetzter Text
   */
  public static String getMeldung(ResourceBundle bundle, String key, Object... argumente) {
    String meldung;
    try {
      meldung = bundle.getString(key);
    } catch (MissingResourceException e) {
      try {
        meldung = fallbackBundle1.getString(key);
      } catch (MissingResourceException e1) {
        try {
          meldung = fallbackBundle2.getString(key);
        } catch (MissingResourceException e2) {
          // When the key is in no bundle, the key itself is returned as the text, so a missing
          // translation shows up instead of throwing.
          meldung = key;
        }
      }
    }
    if (null != argumente) {
      List<Object> parameter = new ArrayList<>();
      for (Object argument : argumente) {
        if (argument instanceof I18nKey) {
          I18nKey parameterKey = (I18nKey) argument;
          // Nested I18nKey arguments are always translated with the current global bundle, even
          // when a different bundle was passed in for the main text.
          argument = getMeldung(parameterKey);
        }
        parameter.add(argument);
      }
      // With no arguments the text is returned unformatted, so quotes and braces in it stay as
      // written.
      if (!parameter.isEmpty()) {
        try {
          // A malformed pattern throws IllegalArgumentException. The arguments are then appended
          // instead, for example "Text [a, 5]".
          MessageFormat messageFormat = new MessageFormat(meldung, getLocale());
          meldung = messageFormat.format(parameter.toArray(), new StringBuffer(), null).toString();
        } catch (IllegalArgumentException e) {
          // ok, dann haengen wir die ARgumente hinten an
          StringBuilder sbParameter = new StringBuilder();
          for (Object oParameter : parameter) {
            if (sbParameter.length() > 0) {
              sbParameter.append(", ");
            }
            sbParameter.append(oParameter);
          }
          meldung += " [" + sbParameter.toString() + "]";
        }
      }
    }
    return meldung;

  }

}
