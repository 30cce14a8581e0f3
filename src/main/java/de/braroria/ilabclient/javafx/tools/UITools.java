/*
 * Maps a finding status or category number to a JavaFX colour for display.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;

import javafx.scene.paint.Color;

public final class UITools {
    
    
    private UITools() {
        // UtiltiyClass
    }
    
    /**
     * Turns the status into a category via Befund.ermittleKategorie, then picks the colour for
     * that category.
     */
    public static Color ermittleBefundfarbeVonStatus(Integer item) {
        return ermittleBefundfarbeVonKategorie(Befund.ermittleKategorie(item));
    }
    
    /**
     * Categories 1 to 8 each get a fixed colour; any other number returns null, which callers have
     * to handle. Category 3 uses explicit RGB components with full opacity.
     */
    public static Color ermittleBefundfarbeVonKategorie(int kategorie) {
        switch (kategorie) {
            case 1:
                return Color.RED;
            case 2:
                return Color.ORANGE;
            case 3:
                return new Color(0.918, 0.87, 0.00, 1.0);
            case 4:
                return Color.GREEN;
            case 5:
                return Color.LIGHTGREEN;
            case 6:
                return Color.BLUE;
            case 7:
                return Color.LIGHTBLUE;
            case 8:
                return Color.BLACK;
            default:
                return null;
        }
    }
}
