/*
 * Start screen and login flow. main builds the frame on the Swing event thread while, on the
 * calling thread, it replaces TerrainDemo through resartTDemo, so the two run concurrently. The
 * constructor blocks on dialogs to register or log in, then polls the server through GameClient
 * until the shared static flags report a result or roughly 2.5 seconds pass. It then asks for the
 * player's money and builds a menu with battlefield, website and shop buttons over a background
 * image. The public static flags are the state that the client, TerrainDemo and Shop share with
 * this window.
 */
package Ixveza;

import Server.GameClient;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public class Main extends JFrame
{
	/**
	 * The result flags valid, taken, con, wrongu, wrongp and cantConnect are read by the polling
	 * loops; this class only resets them to false and never sets them true itself.
	 */
	public static boolean ignore = false;
	public static TerrainDemo terrainDemo = new TerrainDemo();
	public static  boolean valid = false;
	private static final long serialVersionUID = 1L;
	public static boolean cantConnect = false;
	public static boolean taken = false;
	public static boolean con = false;
	
	public static String username = "";
	public static String password = "";
	public static boolean wrongu = false;
	public static boolean wrongp = false;
	public static boolean wrongup = false;
	
	/**
	 * Counts 50 ms polling rounds; once it passes 50 (about 51 × 50 ms ≈ 2.55 s) the server is
	 * treated as offline, and the value later picks the offline background.
	 */
	public static int tout = 0;

	private JPanel contentPane;
	public static GameClient client;
	/**
	 * Set true by the battlefield button and newGame, and false by resartTDemo and by the
	 * 10-second reset timer.
	 */
	public static boolean start = false;
	
	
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
					frame = new Main();
					frame.setVisible(true);
					frame.setTitle("Privateers");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		resartTDemo();
	}

	/**
	 * Replaces the shared terrainDemo with a fresh instance and clears start before startGame;
	 * newGame differs only in setting start to true first.
	 */
	public static void resartTDemo()
	{
		terrainDemo = new TerrainDemo();
		System.out.println("New class");
		start = false;
		terrainDemo.startGame();
		System.out.println("Start the game!");
	}
	
	public static void newGame()
	{
		terrainDemo = new TerrainDemo();
		System.out.println("New class");
		start = true;
		terrainDemo.startGame();
		System.out.println("Start the game!");
	}
	
	/**
	 * Assigned in main's Runnable; Shop's back button reads it to show this window again.
	 */
	public static JFrame frame = null;
	
	public Main()
	{
		// Set back to true when the server reports a taken name, an unknown user or a wrong
		// password; continue outer then returns to the register/login choice with every flag
		// reset.
		boolean restart = true;
		
		outer:
		while(restart)
		{
			restart = false;
			cantConnect = false;
			taken = false;
			con = false;
			wrongu = false;
			wrongp = false;
			wrongup = false;
			tout = 0;
			int stop = 1;
			String text = "Register / Login?";
			int register = -1;
			
			Object[] reglog = {"Click here to register a new account!", "Click here to log in to an existing account!"};
			// Returns -1 when the dialog is closed (which exits), 0 for the register button and 1
			// for log in.
			register=JOptionPane.showOptionDialog(null,
			    text,
			    "Privateers",
			    JOptionPane.OK_CANCEL_OPTION,
			    JOptionPane.QUESTION_MESSAGE,
			    null,     //do not use a custom Icon
			    reglog,  //the titles of buttons
			    reglog[0]); //default button title
			if(register == -1) {
				System.exit(0);
				return;
			}
			else if(register == 0)
				text = "Enter your desired username: ";
			else
				text = "Enter your username: ";
			
			System.out.println(register);
			// stop holds the confirm result: YES (0) ends the loop, while NO (1) or closing (-1)
			// asks again. A name must be 5 to 16 characters long, so "abcd" re-prompts with the
			// minimum message.
			while(stop == 1 || stop == -1)
			{
				username = JOptionPane.showInputDialog(null, text);
				if(username == null) {
					System.exit(0);
					return;
				}
				boolean st = false;
				if(username.length() < 5)
				{
					text = "Usernames must be a minimum of 5 characters long!";
					stop = 1;
					continue;
				}
				else if(username.length() > 16)
				{
					text = "Usernames must be a maximum of 16 characters long!";
					stop = 1;
					continue;
				}
				
				System.out.println("Username:" + username + "!");	
				if(!st)
				{
					stop = JOptionPane.showConfirmDialog(null, 
							"Do you wish to login as " + username + "?", "Privateers",
							JOptionPane.YES_NO_OPTION);
				}
				System.out.println(stop + "!");
			}
			stop = 1;
			text = "Enter your desired password,";
			// Same prompt-and-confirm protocol as the username loop, with a length range of 5 to
			// 30 characters.
			while(stop == 1 || stop == -1)
			{
				password = JOptionPane.showInputDialog(null, text);
				if(password == null)
				{
					System.exit(0);
					return;
				}
				boolean st = false;
				if(password.length() < 5)
				{
					text = "Passwords must be a minimum of 5 characters long!";
					stop = 1;
					continue;
				}
				else if(password.length() > 30)
				{
					text = "Passwords must be a maximum of 30 characters long!";
					stop = 1;
					continue;
				}
				// The regex "." matches every character except line terminators, so the log shows
				// one '*' per character.
				System.out.println("Password:" + password.replaceAll(".", "*") + "!");
				if(!st)
					if(register == 0)
						stop = JOptionPane.showConfirmDialog(null, 
								"Do you wish to register as " + username + " With the password " + password + "?", "Privateers",
								JOptionPane.YES_NO_OPTION);
					else
						stop = JOptionPane.showConfirmDialog(null, 
								"Do you wish to login as " + username + " With the password " + password + "?", "Privateers",
								JOptionPane.YES_NO_OPTION);
				System.out.println(stop + "!");
			}

			System.out.println(register);
			// Registration sends "reg" and then "Reg:user;pass" every 50 ms until valid, con or
			// taken becomes true, or the timeout is reached.
			if(register == 0)
			{
				System.out.println("Registering");
				client = new GameClient(GameClient.IP, true);
				client.start();
				while(!con)
				{
					client.sendData("reg".getBytes());
					client.sendData(("Reg:" + username + ";" + password).getBytes());
					if(valid)
						break;
					if(taken)
					{
						JOptionPane.showConfirmDialog(null, 
								"This username has already been taken! Please choose another",
								"Privateers",
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE);
						restart = true;
						continue outer;
					}
					// When the timeout fires, OK exits the program; closing the dialog breaks out
					// instead, leaving tout above 50, which skips the success message and selects
					// the offline background.
					if(tout > 50)
					{
						int exit = JOptionPane.showConfirmDialog(null, 
								"Server is offline!! Game will exit.",
								"Privateers",
								JOptionPane.DEFAULT_OPTION);
						if(exit != JOptionPane.OK_OPTION)
							break;
						System.exit(1);
						stop = 0;
					}
					else
						tout++;
					try
					{
						Thread.sleep(50);
					} catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
				}
			}
			else
			{
				System.out.println("Logging in");
				client = new GameClient(GameClient.IP, true);
				client.start();
				// Login mirrors registration with "log"/"Log:" messages; wrongu and wrongp each
				// restart the whole flow.
				while(!con)
				{
					client.sendData("log".getBytes());
					client.sendData(("Log:" + username + ";" + password).getBytes());
					if(valid)
						break;
					if(wrongu)
					{
						JOptionPane.showConfirmDialog(null, 
								"This username does not exist!",
								"Privateers",
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE);
						restart = true;
						continue outer;
					}
					if(wrongp)
					{
						JOptionPane.showConfirmDialog(null, 
								"Password incorrect!",
								"Privateers",
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE);
						restart = true;
						continue outer;
					}
					if(tout > 50)
					{
						int exit = JOptionPane.showConfirmDialog(null, 
								"Server is offline!! Game will exit.",
								"Privateers",
								JOptionPane.DEFAULT_OPTION);
						if(exit != JOptionPane.OK_OPTION)
							break;
						System.exit(1);
						stop = 0;
					}
					else
						tout++;
					try
					{
						Thread.sleep(50);
					} catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
				}
			}
			
			// The success message appears only when polling ended before the timeout.
			if(register == 0)
			{
				if(tout <= 50)
					JOptionPane.showMessageDialog(null, "You have successfully registered!");
			}
			else
			{
				if(tout <= 50)
					JOptionPane.showMessageDialog(null, "You have successfully logged in!");
			}
			
			int count = 0;
			// A money value of -1 means no value has arrived yet; the request repeats every 50 ms
			// and stops once count reaches 101 (about 5 s), leaving -1 if no reply came.
			while(TerrainDemo.money == -1)
			{
				client.sendData(("Mon:" + username + ";" + password).getBytes());
				count++;
				try
				{
					Thread.sleep(50);
				} catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}
				if(count > 100)
				{
					break;
				}
			}
			
			
			
			

			// The window is built only after login; restart is false by now, so the outer loop
			// exits after this pass.
			setExtendedState(MAXIMIZED_BOTH);

			JMenuBar menuBar = new JMenuBar();
			setJMenuBar(menuBar);

			JButton btnEnterBattlefield = new JButton("Enter battlefield!");
			btnEnterBattlefield.setForeground(Color.red);
			menuBar.add(btnEnterBattlefield);
			btnEnterBattlefield.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Shows status text chosen from the connection flags; the one-shot timer
					// restores the label and clears start after 10 000 ms.
					start = true;
					System.out.println(new File(System.getProperty("user.dir") + "res/images/heightmap.bmp").getAbsolutePath());
					if(cantConnect)
					{
						if(wrongu || wrongp)
							btnEnterBattlefield.setText("Username or Password incorrect!");
						else
							btnEnterBattlefield.setText("Unable to connect to the server!");
					}
					else
						btnEnterBattlefield.setText("Connecting to server...");
					Timer reset = new Timer(10000, new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							btnEnterBattlefield.setText("Enter battlefield!");
							start = false;
						}

					});
					reset.setRepeats(false);
					reset.start();
				}

			});

			JButton btnGoToWebsite = new JButton("Website.");
			btnGoToWebsite.setForeground(Color.BLUE);
			// Any failure to open the browser is reported in the button's text instead of being
			// thrown.
			btnGoToWebsite.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("Going to website!");
					try {
						Desktop.getDesktop().browse(new URI("http://www.privateers.example/none"));
					} catch (Exception e1) {
						btnGoToWebsite.setText("Error going to website!");
					}
				}
			});
			menuBar.add(btnGoToWebsite);
			
			JButton btShop = new JButton("Click here to enter the shop!");
			btShop.setForeground(Color.BLACK);
			// The first click creates the shop through Shop.main, and later clicks reshow the
			// existing frame; either way the start screen is hidden.
			btShop.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("Entering shop!");
					try {
						if(Shop.frame == null)
							Shop.main(new String[]{"Yo"});
						else
							Shop.frame.setVisible(true);
						frame.setVisible(false);
					} catch (Exception e1) {
						btShop.setText("Unable to access the shop! " + e1.getCause());
					}
				}
			});
			menuBar.add(btShop);

			// Closing this window ends the whole application.
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setBounds(100, 100, 450, 300);
			contentPane = new JPanel();
			contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			setContentPane(contentPane);
			

			ImageIcon icon;
			// tout above 50 means the login timed out, so the alternate background file is loaded
			// instead.
			if(tout <= 50)
				icon = new ImageIcon(System.getProperty("user.dir") + "/res/background.png");
			else
				icon = new ImageIcon(System.getProperty("user.dir") + "/res/backgroundc.png");
			Image img = icon.getImage();			  
			// Scales the image to three times the frame's current size; with the 450×300 bounds
			// that gives 1350×900.
			Image newimg = img.getScaledInstance(this.getWidth() * 3, this.getHeight() * 3,  java.awt.Image.SCALE_SMOOTH);
			icon = new ImageIcon(newimg);
			JLabel background = new JLabel(icon);
			getContentPane().add(background);
			background.setLayout(new FlowLayout());
		}
	}

	/** Returns an ImageIcon, or null if the path was invalid. */
	public ImageIcon createImageIcon(String path,
			String description) {
		// getResource resolves a path without a leading '/' relative to this class's package.
		java.net.URL imgURL = getClass().getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL, description);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
	
	String version = "0.4";
}
