package GarvoVia;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Enumeration;

/**
 * Stand-in for the missing vendor engine (GarvoVia): the node id of this machine, a hash of its
 * host name and the first hardware address found.
 */
public class zi {
	public static String LIC_GETNODEID() {
		StringBuilder machine = new StringBuilder();
		try {
			machine.append(InetAddress.getLocalHost().getHostName());
		} catch (Exception e) {
			machine.append("localhost");
		}
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				byte[] mac = nis.nextElement().getHardwareAddress();
				if (mac != null && mac.length > 0) {
					for (byte b : mac) machine.append(String.format("%02X", b));
					break;
				}
			}
		} catch (Exception e) {
			// without a hardware address the host name alone gives the id
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(machine.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder id = new StringBuilder();
			for (int i = 0; i < 8; i++) id.append(String.format("%02X", hash[i]));
			return id.toString();
		} catch (Exception e) {
			return Integer.toHexString(machine.toString().hashCode()).toUpperCase();
		}
	}
}
