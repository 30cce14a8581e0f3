package teltetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HTTPTest {

	@Test
	void eigenschaftenBleibenUndAnfragenEndenAnDerLizenzpruefung() throws Exception {
		HTTP http = new HTTP();
		assertEquals(60, http.getTimeout());
		http.setURL("http://localhost:1/ilab");
		http.setTimeout(15);
		http.setContentType("application/xml");
		Proxy proxy = new Proxy("localhost", 3128);
		http.setProxy(proxy);
		assertEquals("http://localhost:1/ilab", http.getURL());
		assertEquals(15, http.getTimeout());
		assertEquals("application/xml", http.getContentType());
		assertEquals("localhost", http.getProxy().getServer());
		assertEquals(3128, http.getProxy().getPort());

		TelteTixException get = assertThrows(TelteTixException.class, () -> http.get("http://localhost:1/ilab"));
		assertTrue(get.getMessage().toLowerCase().contains("licence"), get.getMessage());
		assertEquals("HTTP", get.getSource());
		// a refused check is not remembered: the next request is checked (and refused) again
		TelteTixException post = assertThrows(TelteTixException.class, () -> http.post("http://localhost:1/ilab"));
		assertTrue(post.getMessage().toLowerCase().contains("licence"), post.getMessage());
	}
}
