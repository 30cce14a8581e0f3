/*
 * Serves a fixed HTML page from an in-process HTTP server on a free loopback port. WebviewMain is
 * launched on a daemon thread, and setup polls until the WebView has finished loading. The server,
 * base URL, stage and WebView are static and shared by both tests. aufFx runs each query on the FX
 * thread and waits for the result. One test checks the start page and that a different host name
 * is answered with a refusal text; the other checks the print bridge in the page. Teardown exits
 * the toolkit and stops the server.
 */
package de.braroria.ilabclient.javafx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.IlabClient;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * {@code IlabClient -webview URL} startet {@link WebviewMain}, das die Seite eines lokalen Servers anzeigt;
 * andere Hosts als der der Start-URL werden nicht geladen.
 */
class WebviewMainTest {

	private static HttpServer server;
	private static String basis;
	private static Stage stage;
	private static WebView webView;

	@BeforeAll
	static void starteWebview() throws Exception {
		// Port 0 lets the system choose a free port; a backlog of 0 means the default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path under / gets the same page, start.html included.
		server.createContext("/", austausch -> {
			byte[] antwort = "<html><head><title>Laborportal</title></head><body>Befundportal der Praxis</body></html>"
					.getBytes(StandardCharsets.UTF_8);
			austausch.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			// The byte length is sent as the content length before the body is written.
			austausch.sendResponseHeaders(200, antwort.length);
			austausch.getResponseBody().write(antwort);
			austausch.close();
		});
		server.start();
		basis = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

		if (null == IlabClient.getInstance()) {
			Constructor<IlabClient> konstruktor = IlabClient.class.getDeclaredConstructor();
			konstruktor.setAccessible(true);
			Field instanz = IlabClient.class.getDeclaredField("instance");
			instanz.setAccessible(true);
			instanz.set(null, konstruktor.newInstance());
		}
		// wie IlabClient bei -webview: launch() kehrt erst mit dem Ende der Anwendung zurück
		Thread anwendung = new Thread(() -> WebviewMain.start(basis + "start.html"), "WebviewMain");
		// Daemon thread, so a launch call that has not returned cannot keep the JVM alive.
		anwendung.setDaemon(true);
		anwendung.start();
		long ende = System.currentTimeMillis() + 60_000;
		// Loops while the view is not yet found, is still loading or has no document; assertTrue
		// fails the setup after 60 seconds.
		while (null == webView || aufFx(() -> webView.getEngine().getLoadWorker().isRunning() || null == webView.getEngine().getDocument())) {
			assertTrue(System.currentTimeMillis() < ende, "Seite wurde nicht geladen");
			Thread.sleep(200);
			try {
				// The first Stage among the open windows is taken as the viewer window, and the
				// WebView is then found by its id.
				stage = aufFx(() -> (Stage) Window.getWindows().stream().filter(w -> w instanceof Stage).findFirst().orElse(null));
				webView = null == stage ? null : (WebView) stage.getScene().lookup("#wvWeb");
			} catch (IllegalStateException e) {
				// Toolkit noch nicht gestartet
			}
		}
	}

	@AfterAll
	static void beende() {
		// Platform.exit ends the toolkit so the launch on the daemon thread can return; stop(0)
		// closes the server without waiting.
		Platform.exit();
		server.stop(0);
	}

	@Test
	void zeigtDieSeiteDerStartUrlAndererHostWirdNichtGeladen() throws Exception {
		assertTrue(stage.getTitle().startsWith(IlabClient.getClientName() + " - "));
		assertEquals(basis + "start.html", aufFx(() -> webView.getEngine().getLocation()));
		// Reads the body text by script to show the page was rendered, not only navigated to.
		assertTrue(aufFx(() -> (String) webView.getEngine().executeScript("document.body.textContent")).contains("Befundportal"));

		aufFx(() -> {
			// Same server and port, but the host name differs from that of the start URL.
			webView.getEngine().load("http://localhost:" + server.getAddress().getPort() + "/fremd.html");
			return null;
		});
		// Polls up to 30 seconds for the refusal text; the script returns an empty string while no
		// body exists during navigation.
		long ende = System.currentTimeMillis() + 30_000;
		String inhalt = "";
		while (!inhalt.contains("nicht erlaubt") && System.currentTimeMillis() < ende) {
			Thread.sleep(200);
			inhalt = aufFx(() -> {
				Object text = webView.getEngine().executeScript("document.body ? document.body.textContent : ''");
				return String.valueOf(text);
			});
		}
		assertEquals("Der Zugriff auf diese Seite ist nicht erlaubt.", inhalt);
	}

	@Test
	void druckenAusDerSeiteFuehrtZumDruckdialog() throws Exception {
		// nach dem Laden der Seite: window.print ruft die Brücke zum JavaFX-Druckdialog
		assertTrue(aufFx(() -> (String) webView.getEngine().executeScript("String(window.print)")).contains("ilabwebview"));
		// The source of window.print must mention the bridge object, and that object must offer a
		// print function.
		assertEquals("function", aufFx(() -> webView.getEngine().executeScript("typeof window.ilabwebview.print")));
	}

	/**
	 * Platform.runLater throws IllegalStateException while the toolkit is not yet started, which
	 * the setup loop catches; task failures come back as ExecutionException.
	 */
	private static <T> T aufFx(Callable<T> aufgabe) throws Exception {
		FutureTask<T> task = new FutureTask<>(aufgabe);
		Platform.runLater(task);
		return task.get(30, TimeUnit.SECONDS);
	}
}
