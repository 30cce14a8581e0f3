/*
 * Lists what a Laborauftrag folder watcher supplies: display texts, file extension, folder to
 * open, flags for print-button and text-field handling with their callbacks, the error-memory
 * queue and error dialog texts.
 */
package de.braroria.ilabclient.javafx.tools;

import java.util.List;
import java.util.Queue;

public interface DateisystemBeobachterLaborauftragInterface {
    
    String getVerzeichnisZumOeffnen();
    
    String getPrefixAnzahl();
    
    String getDateiendung();
    
    String getTitel();
    
    String getLable();
    
    boolean isDruckenButton();
    
    boolean isTextFieldListener();
    
    List<String> execTextFieldListener(String eingabe);
    
    List<String> execDruckeButtonListener(String eingabe);
    
    Queue<FehlerspeicherEintrag> getFehlerspeicher();
    
    String getFehlerDialogText();
    
    String getFehlerDialogHeaderText();
}
