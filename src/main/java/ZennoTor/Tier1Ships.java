/*
 * Opens a maximised frame that stacks four full-width placeholder buttons, with heights taken as
 * fractions of the screen height, and prints the width and 0.56 of it to standard output.
 */
package ZennoTor;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JFrame;

public class Tier1Ships extends JFrame {

	public static void main(String[] args) {
		new Tier1Ships();
	}
	/**
	 * Create the frame.
	 */
	public Tier1Ships() {
		setVisible(true);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(0, 0, screenSize.width, screenSize.height);
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		getContentPane().setLayout(null);
		
		JButton btnNewButton = new JButton("New button");
		btnNewButton.setBounds(0, 0, this.getWidth(), this.getHeight() / 3);
		getContentPane().add(btnNewButton);
		
		JButton btnNewButton_1 = new JButton("New button");
		btnNewButton_1.setBounds(0, this.getHeight() / 3, this.getWidth(), this.getHeight() / 10);
		getContentPane().add(btnNewButton_1);
		
		JButton button = new JButton("New button");
		// Rows use integer division of the height H: with H at 900 the buttons span 0–300,
		// 300–390, 390–690 and 690–780.
		button.setBounds(0, this.getHeight() / 3 + this.getHeight() / 10, this.getWidth(), this.getHeight() / 3);
		getContentPane().add(button);
		
		JButton button_1 = new JButton("New button");
		button_1.setBounds(0, this.getHeight() / 3 * 2 + this.getHeight() / 10, this.getWidth(), this.getHeight() / 10);
		System.out.println(getWidth());
		System.out.println(0.56F);
		// With a width of 1920 this prints 1075, because the float product is truncated.
		System.out.println((int) (0.56F * getWidth()));
		getContentPane().add(button_1);
		
	}

}
