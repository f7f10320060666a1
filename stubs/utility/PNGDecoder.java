/*
 * Stand-in for the outside utility.PNGDecoder: it hands on to the served
 * de.matthiasmann.twl.utils.PNGDecoder (pngdecoder), whose Format it inherits.
 */
package utility;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adds nothing to the library decoder it extends.
 */
public class PNGDecoder extends de.matthiasmann.twl.utils.PNGDecoder {

	public PNGDecoder(InputStream input) throws IOException {
		super(input);
	}
}
