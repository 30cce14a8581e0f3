package ZalvaRo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

/**
 * Stand-in for the missing vendor engine: the node id of this machine, which licences are bound to.
 */
public class qq {

	/** Hex digest of this machine's host name and first hardware address. */
	public static String LIC_GETNODEID() {
		StringBuilder machineIdentity = new StringBuilder();
		try {
			machineIdentity.append(InetAddress.getLocalHost().getHostName());
		} catch (Exception e) {
			machineIdentity.append(System.getenv().getOrDefault("HOSTNAME", "localhost"));
		}
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (!ni.isLoopback() && mac != null && mac.length > 0) {
					for (byte b : mac)
						machineIdentity.append(String.format("%02X", b));
					break;
				}
			}
		} catch (Exception e) {
			// without a hardware address the host name alone gives the id
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(machineIdentity.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder id = new StringBuilder();
			for (int i = 0; i < 8; i++)
				id.append(String.format("%02X", hash[i]));
			return id.toString();
		} catch (Exception e) {
			throw new kb(e, 103, "The node id cannot be computed.");
		}
	}
}
