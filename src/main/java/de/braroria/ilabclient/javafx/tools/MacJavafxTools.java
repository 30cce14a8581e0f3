/*
 * Installs a macOS application menu for the JavaFX client through MenuToolkit. On any other
 * operating system the entry method returns at once. The menu gets the client name and a small
 * utility window built here from InfoDialog content. That window uses application.css, tablet.css
 * when the tablet feature is on, and the customization CSS. Errors while building the menu or the
 * window are logged and otherwise ignored, so startup goes on without the menu.
 */
package de.braroria.ilabclient.javafx.tools;

import de.codecentric.centerdevice.MenuToolkit;
import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.tools.BetriebssystemHelper;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.ui.StartController;
import de.braroria.ilabclient.javafx.ui.dialoge.InfoDialog;

import java.util.Locale;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Menu;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class MacJavafxTools {
    private static final Logger LOG = LogManager.getLogger();

    private MacJavafxTools() {
    }

    public static void setzeMenueeintraege() {
        if (Betriebssystem.MAC != BetriebssystemHelper.ermittleBetriebssystem()) {
            return;
        }
        try {
            Locale locale = Locale.getDefault();
            // Locale.equals compares language and country, so only exactly de or de_DE keep
            // German. For example, de_AT and fr_FR both switch to English.
            if (!Locale.GERMAN.equals(locale) && !Locale.GERMANY.equals(locale)) {
                locale = Locale.ENGLISH;
            }
            MenuToolkit tk = MenuToolkit.toolkit(locale);
            // If the toolkit returns null, no menu is created and the default application menu
            // stays in place.
            if (null != tk) {
                Menu mnu = tk.createDefaultApplicationMenu(IlabClient.getClientName(), erstelleInfoStage());
                tk.setApplicationMenu(mnu);
            }
        } catch (Exception e) {
            // The stack trace is logged only in debug mode. Otherwise just the exception text is
            // logged.
            if (Features.isDebug()) {
                LOG.warn("Fehler beim Setzen des Mac-Menüs: " + e, e);
            } else {
                LOG.warn("Fehler beim Setzen des Mac-Menüs: " + e);
            }
        }
    }

    /**
     * Builds a new non-resizable utility stage with a 14-pixel margin around the info content. It
     * is called once for each menu setup.
     */
    private static Stage erstelleInfoStage() {
        Stage stageInfo = new Stage();
        stageInfo.initStyle(StageStyle.UTILITY);
        stageInfo.setResizable(false);
        Pane infoPane = InfoDialog.erstelleInhalt();
        BorderPane.setMargin(infoPane, new Insets(14));
        BorderPane bpInfo = new BorderPane(infoPane);
        Scene scene = new Scene(bpInfo);
        // Stylesheets are resolved relative to StartController and added in order, so later sheets
        // win on equal specificity. If a resource is missing, the resulting exception reaches the
        // caller's catch and the menu is not set.
        scene.getStylesheets().add(StartController.class.getResource("application.css").toExternalForm());
        if (Features.isTablet()) {
            scene.getStylesheets().add(StartController.class.getResource("tablet.css").toExternalForm());
        }

        scene.getStylesheets().add(CustomizationHelper.getCustomization().getCustomizationCSS());

        stageInfo.setScene(scene);
        return stageInfo;
    }
}
