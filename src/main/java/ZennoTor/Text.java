/*
 * Keeps a static counter that each construction resets to zero and getText returns.
 */
package ZennoTor;

import javax.swing.JTextField;

public class Text {

	static int te = 0;
	public Text(){
		te = 0;
	}
	
	static JTextField txtSwag = new JTextField();
	
	public int getText(){
		return te;
	}
}
