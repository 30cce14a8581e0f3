/*
 * Launches a standalone JavaFX window that shows only the webview screen for one website. The
 * static start(String) stores the URL and calls launch, after which JavaFX calls start(Stage).
 * That method installs proxy credentials, loads the WEBVIEW screen into a ScreensController, sizes
 * and shows the stage, and then hands the stage and URL to the WebviewController. The URL lives in
 * a static field because launch creates its own instance of the class.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.tools.MacJavafxTools;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javafx.application.Application;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * Executable mit Webview ohne Menues.
 *
 */
public class WebviewMain extends Application {
    /** Website als URL-String. */
    private static String websiteUrl = null;

    /** Umgebungsvariable mit dem Proxy-Benutzer, wenn kein Systemproperty ihn angibt. */
    static final String UMGEBUNG_PROXY_USER = "ILAB_PROXY_USER";//$NON-NLS-1$

    /** Umgebungsvariable mit dem Proxy-Passwort, wenn kein Systemproperty es angibt. */
    static final String UMGEBUNG_PROXY_PASSWORD = "ILAB_PROXY_PASSWORD";//$NON-NLS-1$

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final Stage primaryStage) {

        // Runs first, so the default Authenticator is in place before the screen and its page are
        // loaded.
        uebernehmeProxyAuthentifizierung();

        final ScreensController screensController = new ScreensController();

        screensController.loadScreen(IlabClientScreen.WEBVIEW);

        final Group root = new Group();
        root.getChildren().addAll(screensController);
        final Scene scene = new Scene(root);
        // A Group does not resize its children, so these bindings make the screens controller
        // follow the window size.
        screensController.prefWidthProperty().bind(scene.widthProperty());
        screensController.prefHeightProperty().bind(scene.heightProperty());
        scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());//$NON-NLS-1$
        MacJavafxTools.setzeMenueeintraege();

        primaryStage.setTitle(IlabClient.getInstance().erstelleTitel());
        primaryStage.setMinWidth(600);
        primaryStage.setMinHeight(400);

        // Both dimensions derive from the screen width: a 1920-pixel-wide screen gives 1186.56 by
        // 733.44.
        primaryStage.setWidth(Screen.getPrimary().getVisualBounds().getWidth() * 0.618);
        primaryStage.setHeight(Screen.getPrimary().getVisualBounds().getWidth() * 0.382);
        primaryStage.setScene(scene);

        Main.fuegeIconsHinzu(primaryStage);

        primaryStage.show();
        primaryStage.centerOnScreen();

        screensController.setStage(primaryStage);
        screensController.setScreen(IlabClientScreen.WEBVIEW);

        final WebviewController wvController = (WebviewController) screensController
                .getScreen(IlabClientScreen.WEBVIEW);
        // The order matters: onScreenSet sets the stage title and so needs the stage first. It
        // loads a page only when the URL is not null, and setWebsiteUrl also adds the URL's domain
        // to the allowed list.
        wvController.setStage(primaryStage);
        wvController.setWebsiteUrl(websiteUrl);
        wvController.onScreenSet();

    }

    /**
     * Übernehme Proxy-Authentifizierung.
     */
    private void uebernehmeProxyAuthentifizierung() {

        final String httpProxyHost = System.getProperty("http.proxyHost");//$NON-NLS-1$
        final String httpsProxyHost = System.getProperty("https.proxyHost");//$NON-NLS-1$
        // If neither property names a proxy host, no Authenticator is installed.
        if (CommonHelpers.istNullOderLeer(httpProxyHost) && CommonHelpers.istNullOderLeer(httpsProxyHost)) {
            return;
        }

        // The client hands user and password over in the environment, not on the command line;
        // system properties still take precedence where they are given.
        final String httpUser = System.getProperty("http.proxyUser", System.getenv(UMGEBUNG_PROXY_USER));//$NON-NLS-1$
        final String httpPassword = System.getProperty("http.proxyPassword", System.getenv(UMGEBUNG_PROXY_PASSWORD));//$NON-NLS-1$
        final String httpsUser = System.getProperty("https.proxyUser", System.getenv(UMGEBUNG_PROXY_USER));//$NON-NLS-1$
        final String httpsPassword = System.getProperty("https.proxyPassword", System.getenv(UMGEBUNG_PROXY_PASSWORD));//$NON-NLS-1$
        // The Authenticator is set only when at least one of the two users is known.
        if (!CommonHelpers.istNullOderLeer(httpUser) || !CommonHelpers.istNullOderLeer(httpsUser)) {
            Authenticator.setDefault(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    if (getRequestorType() == RequestorType.PROXY) {
                        // Credentials are chosen by the requesting URL's protocol, so http users
                        // serve only http requests and https users only https. Any other request
                        // falls back to the superclass, which supplies no credentials.
                        if ("http".equals(getRequestingURL().getProtocol())
                                && !CommonHelpers.istNullOderLeer(httpUser)) {
                            return new PasswordAuthentication(httpUser, httpPassword.toCharArray());
                        } else if ("https".equals(getRequestingURL().getProtocol())
                                && !CommonHelpers.istNullOderLeer(httpsUser)) {
                            return new PasswordAuthentication(httpsUser, httpsPassword.toCharArray());
                        }
                    }
                    return super.getPasswordAuthentication();
                }
            });
        }
    }

    /**
     * Startet die Anwendung mit der übergebenen Website.
     *
     * @param websiteUrl Website als URL-String
     */
    public static void start(final String websiteUrl) {
        WebviewMain.websiteUrl = websiteUrl;
        // launch blocks until the application exits and may be called only once per JVM.
        launch(new String[0]);
    }

}
