/*
 * Separate shop window. main creates it once on the Swing event thread and stores it in the static
 * frame field, which Main reuses to reshow it. The back button swaps back to Main.frame. The buy
 * button sends a "BUC:" message with the login credentials through Main.client, so a login must
 * have created that client first.
 */
package Ixveza;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class Shop extends JFrame
{
	private JPanel contentPane;

	/**
	 * Assigned inside invokeLater, so it is still null right after Shop.main returns.
	 */
	static Shop frame = null;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					frame = new Shop();
					frame.setVisible(true);
					frame.setTitle("Privateers shop");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	static String canStr = "Buy cannonball";
	public static JButton buycan = null;
	public static JButton coins = null;
	
	public Shop()
	{
		setExtendedState(MAXIMIZED_BOTH);
		// As on the start screen, closing this window ends the whole application.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		JButton back = new JButton("Back to start screen");
		back.setForeground(Color.red);
		menuBar.add(back);
		
		back.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Main.frame.setVisible(true);
				frame.setVisible(false);
			}
		});
		
		buycan = new JButton(canStr);
		buycan.setForeground(Color.BLUE);
		menuBar.add(buycan);
		
		buycan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sends the purchase request with the same user;pass format as the login messages.
				Main.client.sendData(("BUC:" + Main.username + ";" + Main.password).getBytes());
			}
		});
		
		// The coin text is built from TerrainDemo.money at construction time; it shows -1 if no
		// money reply had arrived.
		coins = new JButton("Coins: " + TerrainDemo.money);
		coins.setForeground(Color.RED);
		menuBar.add(coins);
	}

}
