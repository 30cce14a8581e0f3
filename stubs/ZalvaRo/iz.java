package ZalvaRo;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the missing vendor engine: the stream input and output of the XML cores.
 */
public interface iz {
	void a(InputStream in);
	void a(OutputStream out);
}
