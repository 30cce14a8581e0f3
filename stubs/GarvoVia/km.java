package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): array copy.
public class km {
	public static void a(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
		System.arraycopy(src, srcPos, dest, destPos, length);
	}
}
