/*
 * Shows a maximised frame whose content is one button bearing res/tutorial.png scaled to the
 * screen size; clicking the button hides this frame and shows Test2.fr again.
 */
package ZennoTor;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

public class Tutorial extends JFrame {

	static JFrame fr = null;
	public static void main(String[] args) {
		new Tutorial();
	}
	/**
	 * Create the frame.
	 */
	public Tutorial() {
		fr = this;
		fr.setExtendedState(JFrame.MAXIMIZED_BOTH);
		fr.setVisible(true);
		fr.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		ImageIcon icon = new ImageIcon(System.getProperty("user.dir") + "/res/tutorial.png");
		Image img = icon.getImage();
		// Uses the width and height set from the screen size just above, so the image is scaled to
		// the whole screen.
		Image newimg = img.getScaledInstance(this.getWidth(), this.getHeight(), java.awt.Image.SCALE_SMOOTH);
		icon = new ImageIcon(newimg);
		JButton b = new JButton(icon);
		b.setBounds(0, 0, fr.getWidth() - 15, fr.getHeight() - 35);
		fr.add(b);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				Test2.fr.setVisible(true);
				fr.setVisible(false);
			}
		});
	}

}
