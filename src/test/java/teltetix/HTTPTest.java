/*
 * Configures an HTTP client with a proxy and a SOCKS5 firewall and checks that the firewall type
 * reads back. It then expects a GET to localhost port 1 to fail with a TelteTixException whose
 * source is HTTP and whose message mentions a licence.
 */
package teltetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HTTPTest {

	@Test
	void anfrageEndetAnDerLizenzpruefung() throws Exception {
		HTTP http = new HTTP();
		http.setProxy(new Proxy("localhost", 3128));
		Firewall firewall = new Firewall();
		firewall.setFirewallType(Firewall.fwSOCKS5);
		http.setFirewall(firewall);
		assertEquals(Firewall.fwSOCKS5, http.getFirewall().getFirewallType());

		TelteTixException ex = assertThrows(TelteTixException.class, () -> http.get("http://localhost:1/ilab"));
		// Lowercasing first lets Licence or LICENCE match too.
		assertTrue(ex.getMessage().toLowerCase().contains("licence"), ex.getMessage());
		assertEquals("HTTP", ex.getSource());
	}
}
