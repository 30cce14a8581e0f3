package de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class Auswahlliste {

  /**
   * Each key maps to an entry holding the same key and its text, so the values alone are enough
   * for a selection list.
   */
  private final Map<Integer, Map.Entry<Integer, String>> auswahlelemente = new HashMap<>();

  /**
   * Konstruktor. Führt abstrakte Methode {@link #fuelleHashmap()} zum Befüllen der
   * {@link HashMap} aus.
   */
  public Auswahlliste() {
    // The abstract method runs from the base constructor, before subclass field initialisers;
    // implementations may only use static data.
    fuelleHashmap();
  }

  /**
   * Wird in Konstruktor aufgerufen. Führt Befüllen der {@link HashMap} mit den statischen Daten der
   * Implementierungen durch.
   *
   * @see #fuegeHinzu(int, String)
   */
  protected abstract void fuelleHashmap();

  /**
   * Überprüft, ob ein bestimmter Schlüssel existiert.
   *
   * @param schluessel Ganzzahl des Schlüssels
   * @return Wahrheitswert
   */
  public boolean istValide(int schluessel) {
    return auswahlelemente.containsKey(schluessel);
  }

  /**
   * Gibt die Einträge der {@link HashMap} zurück.
   *
   * @return Einträge
   */
  public Collection<Map.Entry<Integer, String>> holeAuswahlelemente() {
    // The returned view is backed by the map and keeps no insertion order.
    return auswahlelemente.values();
  }

  /**
   * Gibt einen Eintrag der {@link HashMap} zurück.
   *
   * @param schluessel Ganzzahl des Schlüssels
   * @return Eintrag
   * @see HashMap#get(Object)
   */
  public Map.Entry<Integer, String> holeAuswahlelement(Integer schluessel) {
    // Returns null for an unknown key.
    return auswahlelemente.get(schluessel);
  }

  public static Map.Entry<Integer, String> erstelleAuswahlelement(int schluessel, String wert) {
    return new AbstractMap.SimpleEntry<>(schluessel, wert);
  }

  /**
   * Fügt einen Eintrag der {@link HashMap} hinzu.
   *
   * @param schluessel Ganzzahl des Schlüssels
   * @param wert Beschreibung
   * @see HashMap#put(Object, Object)
   */
  protected void fuegeHinzu(int schluessel, String wert) {
    // A repeated key replaces the earlier entry.
    auswahlelemente.put(schluessel, erstelleAuswahlelement(schluessel, wert));
  }

  /**
   * Entfernt einen Eintrag der {@link HashMap}.
   *
   * @param schluessel Ganzzahl des Schlüssels
   * @see HashMap#remove(Object)
   */
  protected void entferne(int schluessel) {
    // Removing an absent key does nothing.
    auswahlelemente.remove(schluessel);
  }
}
