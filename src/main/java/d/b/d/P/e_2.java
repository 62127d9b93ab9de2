/*
 * Checked IOException subtype that carries only a message string, passed straight to IOException.
 */
package d.b.d.P;

import java.io.IOException;

@SuppressWarnings("serial")
public final class e_2 extends IOException {
	public e_2(String message) {
		super(message);
	}
}
