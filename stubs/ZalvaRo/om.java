package ZalvaRo;

import java.io.IOException;

/**
 * Stand-in for the missing vendor engine: a receiver of byte blocks (checksums, raw output).
 */
public interface om {
	void a(byte[] in, int offset, int length) throws IOException;
}
