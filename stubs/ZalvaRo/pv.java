package ZalvaRo;

import java.util.zip.Inflater;

/**
 * Stand-in for the missing vendor engine: inflater for raw deflate data.
 */
public class pv extends Inflater {

	public pv() {
		super(true);
	}
}
