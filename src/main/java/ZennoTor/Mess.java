/*
 * Opens a frame with one text field, preset to a fixed word, that clears itself when clicked; the
 * constructor shows the frame, so main only has to build it.
 */
package ZennoTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class Mess extends JFrame {

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		new Mess();
	}

	/**
	 * Create the frame.
	 */
	public Mess() {
		getContentPane().setLayout(null);
		
		JTextField txtSwag = new JTextField();
		txtSwag.setText("swag");
		txtSwag.setBounds(0, 0, 195, 21);
		getContentPane().add(txtSwag);
		txtSwag.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				txtSwag.setText("");
			}
		});
		txtSwag.setColumns(10);
		this.setVisible(true);
	}
}
