package ZennoTor;

import Server.GameClient;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Shop extends JFrame {
	/**
	 * Points at the most recently built Shop; the constructor sets it before using it.
	 */
	static JFrame f;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		f = new Shop();
	}

	/**
	 * Create the frame.
	 */
	public Shop() {
		f = this;
		f.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setBounds(0, 0, 500, 600);
		setVisible(true);
		// Scaled to the frame's size at this point, 500 by 600, so the bottom 100 pixels are cut
		// off once the frame is resized to 500 by 500 at the end.
		ImageIcon icon = new ImageIcon(System.getProperty("user.dir") + "/res/background.png");
		Image img = icon.getImage();
		Image newimg = img.getScaledInstance(this.getWidth(), this.getHeight(), java.awt.Image.SCALE_SMOOTH);
		icon = new ImageIcon(newimg);
		
		getContentPane().setLayout(null);
		
		JButton btnTier1 = new JButton("Tier 1");
		btnTier1.setBounds(0, 0, 166, 23);
		getContentPane().add(btnTier1);
		
		JButton btnTier2 = new JButton("Tier 2 (Unavailable)");
		btnTier2.setBounds(166, 0, 166, 23);
		getContentPane().add(btnTier2);
		
		JButton btnTier3 = new JButton("Tier 3 (Unavailable)");
		btnTier3.setBounds(318, 0, 166, 23);
		getContentPane().add(btnTier3);
		
		@SuppressWarnings("deprecation")
		final GameClient cl = new GameClient("127.0.0.1", false);
		
		JButton btnNormalShip = new JButton("Normal ship");
		btnNormalShip.setBounds(0, 34, 166, 120);
		getContentPane().add(btnNormalShip);
		btnNormalShip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// The message is a three-letter prefix, a colon, then the username and password
				// joined by a semicolon, encoded with the platform default charset; the Fast and
				// Armoured buttons differ only in the prefix.
				cl.sendData(("Nor:" + Test2.username + ";" + Test2.password).getBytes());
			}
		});
		
		JButton btnFastShip = new JButton("Fast ship");
		btnFastShip.setBounds(0, 165, 166, 120);
		getContentPane().add(btnFastShip);
		btnFastShip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				
					cl.sendData(("Fas:" + Test2.username + ";" + Test2.password).getBytes());
			}
		});
		
		JButton btnArmouredShip = new JButton("Armoured ship");
		btnArmouredShip.setBounds(0, 296, 166, 120);
		getContentPane().add(btnArmouredShip);
		btnArmouredShip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
					cl.sendData(("Arm:" + Test2.username + ";" + Test2.password).getBytes());
			}
		});
		
		JButton button = new JButton("Unvabilable");
		button.setBounds(166, 34, 166, 120);
		getContentPane().add(button);
		
		JButton button_1 = new JButton("Unavailable");
		button_1.setBounds(328, 34, 166, 120);
		getContentPane().add(button_1);
		
		JButton button_2 = new JButton("Unavailable");
		button_2.setBounds(166, 165, 166, 120);
		getContentPane().add(button_2);
		
		JButton button_3 = new JButton("Unavailable");
		button_3.setBounds(328, 165, 156, 120);
		getContentPane().add(button_3);
		
		JButton button_4 = new JButton("Unavailable");
		button_4.setBounds(166, 296, 166, 120);
		getContentPane().add(button_4);
		
		JButton button_5 = new JButton("Unavailable");
		button_5.setBounds(328, 296, 156, 120);
		getContentPane().add(button_5);
		
		
		JButton btnBack = new JButton("Back to start screen");
		btnBack.setBounds(0, 425, this.getWidth(), 35);
		getContentPane().add(btnBack);
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				Test2.fr.setVisible(true);
				Shop.this.setVisible(false);
			}
		});
		// Added last because Swing paints earlier-added children on top, so the buttons stay above
		// the image.
		JLabel background = new JLabel(icon);
		background.setBounds(0, 0, this.getWidth(), this.getHeight());
		getContentPane().add(background);
		
		
		pack();
		// Resizes to 500 by 500 after pack, so the final size does not depend on what pack chose.
		setBounds(0, 0, 500, 500);
		// Works alongside HIDE_ON_CLOSE, which already hides the frame; this listener also shows
		// Test2.fr.
		f.addWindowListener(new WindowAdapter() {
		    @Override
		    public void windowClosing(WindowEvent windowEvent) {
		        f.setVisible(false);
		        Test2.fr.setVisible(true);
		    }
		});
	}
}
