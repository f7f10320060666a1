/*
 * Builds the full-screen launcher window and, from main, starts the game through Main once the
 * window exists. The constructor points LWJGL at a native folder chosen by OS name. It schedules a
 * five-second timer that exits the JVM once this frame, Options.fr, Shop.f and the LWJGL Display
 * all count as closed. It then places buttons on a null layout at positions computed from the
 * screen size. Play and Shop are gated on the static username and on flags in Main. When that gate
 * fails, they fall into a dialog-driven register or login sequence, which the two top buttons also
 * run directly. The sequence prompts for credentials, then sends them through a GameClient and
 * polls Main's flags every 50 ms until a flag or a timeout counter ends it.
 */
package ZennoTor;

import Ixveza.Main;
import Ixveza.TerrainDemo;

import Server.GameClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import org.lwjgl.opengl.Display;

/**
 * Launcher frame whose static fields are shared by main, every listener and regLog; each
 * construction overwrites the static fr with the new instance.
 */
public class Test2 extends JFrame {

	/**
	 * The exit timer and the Shop and Options listeners reach the launcher through this static
	 * rather than through this.
	 */
	static public JFrame fr;

	/**
	 * Building the frame first sets org.lwjgl.librarypath, so the game started afterwards by
	 * resartTDemo runs with the native path already chosen for this OS.
	 */
	public static void main(String[] args) {
		fr = new Test2();
		resartTDemo();
	}

	/**
	 * Credentials from the last completed prompt. Both start empty, so the Play and Shop gate
	 * (username length 3 to 16) fails until a prompt has filled username.
	 */
	public static String username = "", password = "";

	public static JButton btnLogInWith;

	public static JButton btnOptions;
	/**
	 * Created when the class loads; resartTDemo assigns its fresh instance to Main.terrainDemo,
	 * not to this field.
	 */
	public static TerrainDemo terrainDemo = new TerrainDemo();

	public static JButton btnRegisterNewAccount;

	/**
	 * Replaces Main.terrainDemo with a new instance and calls startGame on it before Main.newGame;
	 * main calls this only after the frame is built.
	 */
	public static void resartTDemo() {
		Main.terrainDemo = new TerrainDemo();
		System.out.println("New class");
		Main.terrainDemo.startGame();
		Main.newGame();
	}

	/**
	 * The frame is shown before its components are added and is repainted at the end. Every bound
	 * is computed from getWidth and getHeight after setBounds has set them to the screen size.
	 */
	public Test2() {
		boolean notsupported = false;
		// os.name is matched by substring and the first match wins, so a name containing Sun picks
		// res/solaris. Any unmatched name leaves the property unset and sets notsupported, which
		// only changes the Play button's look and text.
		if (System.getProperty("os.name").contains("Windows")) {
			System.setProperty("org.lwjgl.librarypath", new File("res/natives-win").getAbsolutePath());
		} else if (System.getProperty("os.name").contains("Mac")) {
			System.setProperty("org.lwjgl.librarypath", new File("res/macosx").getAbsolutePath());
		} else if (System.getProperty("os.name").contains("Linux")) {
			System.setProperty("org.lwjgl.librarypath", new File("res/linux").getAbsolutePath());
		} else if (System.getProperty("os.name").contains("Sun")) {
			System.setProperty("org.lwjgl.librarypath", new File("res/solaris").getAbsolutePath());
		} else {
			notsupported = true;
		}
		// Both the first check and the repeat interval are 5000 ms, so the program exits no sooner
		// than five seconds after startup, and then within five seconds of the last window
		// closing.
		int initialDelay = 5000;
		int period = 5000;
		Timer timer = new Timer();

		// Exits the program once every window has been closed
		TimerTask task = new TimerTask() {
			// Runs on the Timer's thread, not the Swing thread. Each check adds one when its
			// window is hidden or when asking throws, for example while Shop.f or Options.fr is
			// still null. With the frame hidden, Options hidden, Shop.f null and no Display, close
			// reaches 4 and the JVM exits; if any one is still open, close is at most 3 and
			// nothing happens until the next tick.
			public void run() {
				int close = 0;
				try {
					if (!fr.isVisible()) {
						close++;
					}
				} catch (Exception e2) {
					close++;
				}
				try {
					if (!Options.fr.isVisible()) {
						close++;
					}
				} catch (Exception e2) {
					close++;
				}
				try {
					if (!Shop.f.isVisible()) {
						close++;
					}
				} catch (Exception e2) {
					close++;
				}
				try {
					// A Display that has not been created counts as closed, so the game window
					// already counts as closed before the game creates it.
					if (Display.isCloseRequested() || !Display.isCreated()) {
						close++;
					}
				} catch (Exception e2) {
					close++;
				}
				if (close >= 4) {
					System.out.println("All closed: Exiting!");
					System.exit(0);
				}
			}
		};
		// java.util.Timer runs its tasks on a non-daemon thread, so this timer keeps the JVM alive
		// until System.exit is called.
		timer.scheduleAtFixedRate(task, initialDelay, period);
		Options.main(null);
		fr = this;

		// Shares this frame with Main through a static field.
		Main.frame = fr;
		fr.setVisible(true);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = (int) screenSize.getWidth();
		int height = (int) screenSize.getHeight();

		// With a 1920 by 1080 screen, getWidth and getHeight return 1920 and 1080 from here on,
		// and all later positions are fractions of those.
		this.setBounds(0, 0, width, height);

		ImageIcon icon = new ImageIcon(System.getProperty("user.dir") + "/res/background.png");

		Image img = icon.getImage();
		// The one scaled image serves both as the background label and as the icon behind the Play
		// and Shop text.
		Image newimg = img.getScaledInstance(getWidth(), getHeight(), java.awt.Image.SCALE_SMOOTH);

		icon = new ImageIcon(newimg);
		// With no layout manager, every setBounds position is absolute and nothing is re-laid out
		// when the frame is maximized.
		getContentPane().setLayout(null);

		// sright is a button height and dlength a button width. On 1920 by 1080, Play sits at x
		// 960-150-175=635, y 540-100+125=565, size 300 by 200. Shop sits at x 960-150+175=985 on
		// the same row, leaving a 50 px gap.
		int down = 125;
		int sright = 200;
		int space = 175;
		int left = 150;
		int dlength = 300;

		JButton btnPlayGame = new JButton();
		// On an unmatched OS the button gets no icon, font or colour, only the replacement text.
		if (!notsupported) {
			btnPlayGame.setHorizontalTextPosition(SwingConstants.CENTER);
			btnPlayGame.setVerticalTextPosition(SwingConstants.CENTER);
			btnPlayGame.setText("Play");
			btnPlayGame.setIcon(icon);
			btnPlayGame.setFont(new Font("Arial", Font.BOLD, 80));
			btnPlayGame.setForeground(Color.red);
		} else {
			btnPlayGame.setText("We do not support your Operating system!");
		}
		btnPlayGame.setBounds((getWidth() / 2) - left - space, (getHeight() / 2) - (sright / 2) + down, dlength, sright);
		this.getContentPane().add(btnPlayGame);

		btnPlayGame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any of Main.wrongu, Main.wrongp or Main.wrongup being set, or a username shorter
				// than 3 or longer than 16, sends the player to regLog. The prompts themselves
				// accept only 5 to 16 characters.
				if (Main.wrongu || Main.wrongp || Main.wrongup || username.length() < 3 || username.length() > 16) {
					regLog();
				} else {
					// Unlike the register and login loops, this client is built with false and is
					// not started here. The listener sends nothing itself; it only hands the
					// client and credentials to Main and sets Main.start.
					Main.client = new GameClient(GameClient.IP, false);
					if (!TerrainDemo.started) {
						TerrainDemo.started = true;
					}
					Main.username = username;
					Main.password = password;
					Main.ignore = false;
					Main.start = true;
				}
			}
		});
		JButton tut = new JButton();
		tut.setHorizontalTextPosition(SwingConstants.CENTER);
		tut.setVerticalTextPosition(SwingConstants.CENTER);
		tut.setText("Controls");
		// On 1920 by 1080 this sits at y 72 with size 384 by 72, directly below the register and
		// login row that spans y 0 to 72.
		tut.setBounds(0, getHeight() / 15, getWidth() / 5, getHeight() / 15);
		this.getContentPane().add(tut);

		tut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The first click, while Tutorial.fr is null, constructs a Tutorial; later clicks
				// call setVisible on Tutorial.fr instead.
				if (Tutorial.fr == null) {
					new Tutorial();
				} else {
					Tutorial.fr.setVisible(true);
				}
			}
		});

		JButton btnShop = new JButton();
		btnShop.setHorizontalTextPosition(SwingConstants.CENTER);
		btnShop.setVerticalTextPosition(SwingConstants.CENTER);
		btnShop.setText("Shop");
		btnShop.setIcon(icon);
		btnShop.setFont(new Font("Arial", Font.BOLD, 66));
		btnShop.setForeground(Color.red);
		btnShop.setBounds((getWidth() / 2) - left + space, (getHeight() / 2) - (sright / 2) + down, dlength, sright);
		this.getContentPane().add(btnShop);
		// Built once and kept hidden; every later Shop click reuses this instance.
		Shop sh = new Shop();
		sh.setVisible(false);
		btnShop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same gate as Play. When it fails, this click runs the prompt-and-register
				// sequence inline with register fixed at 0. The shop opens only on a later click
				// that passes the gate.
				if (Main.wrongu || Main.wrongp || Main.wrongup || username.length() < 3 || username.length() > 16) {
					String text = "";
					int register = 0;
					if (register == -1) {
						System.exit(0);
						return;
					} else if (register == 0) {
						text = "Enter your desired username: ";

					} else {
						text = "Enter your username: ";
					}
					System.out.println(register);
					// stop holds showConfirmDialog's result. YES_OPTION (0) ends the loop, while
					// NO_OPTION (1) or CLOSED_OPTION (-1) asks again; starting at 1 makes the loop
					// run at least once.
					int stop = 1;
					while (stop == 1 || stop == -1) {
						username = JOptionPane.showInputDialog(null, text);
						// Cancelling the input dialog returns null, which ends the whole program
						// rather than just the prompt.
						if (username == null) {
							System.exit(0);
							return;
						}
						boolean st = false;
						System.out.println("Username:" + username + "!");
						// For example, "abc" has length 3 and fails the minimum. The error text
						// becomes the next prompt, and continue skips the confirmation because
						// stop is still 1.
						if (username.length() < 5) {
							text = "Usernames must be a minimum of 5 characters long!";
							stop = 1;
							continue;
						} else if (username.length() > 16) {
							text = "Usernames must be a maximum of 16 characters long!";
							stop = 1;
							continue;
						}
						if (!st) {
							if (register == 0) {
								stop = JOptionPane.showConfirmDialog(null, "Do you wish to register the username " + username + "?",
										"Privateers", JOptionPane.YES_NO_OPTION);
							} else {
								stop = JOptionPane.showConfirmDialog(null, "Do you wish to login as " + username + "?", "Privateers", JOptionPane.YES_NO_OPTION);
							}
						}
						System.out.println(stop + "!");
					}
					stop = 1;
					text = "Enter your desired password,";
					while (stop == 1 || stop == -1) {
						password = JOptionPane.showInputDialog(null, text);
						if (password == null) {
							System.exit(0);
							return;
						}
						boolean st = false;
						if (password.length() < 5) {
							text = "Passwords must be a minimum of 5 characters long!";
							stop = 1;
							continue;
						} else if (password.length() > 30) {
							text = "Passwords must be a maximum of 30 characters long!";
							stop = 1;
							continue;
						}
						if (!st) {
							if (register == 0) {
								stop = JOptionPane.showConfirmDialog(null, "Do you wish to register as " + username + " With the password " + password + "?",
										"Privateers", JOptionPane.YES_NO_OPTION);
							} else {
								stop = JOptionPane.showConfirmDialog(null, "Do you wish to login as " + username + " With the password " + password + "?",
										"Privateers", JOptionPane.YES_NO_OPTION);
							}
						}
						System.out.println(stop + "!");

					}
					System.out.println(register);
					// Clears the reply flags and the timeout counter, so results left over from an
					// earlier attempt cannot end this loop at once.
					Main.valid = Main.taken = Main.wrongu = Main.wrongp = false;
					Main.tout = 0;
					if (register == 0) {
						System.out.println("Registering");
						GameClient client = new GameClient(GameClient.IP, true);
						client.start();
						// This listener runs on the Swing event thread and sleeps inside the loop,
						// so the Main flags it polls can only change from another thread.
						while (!Main.con) {
							client.sendData("reg".getBytes());
							client.sendData(("Reg:" + username + ";" + password).getBytes());
							if (Main.valid) {
								break;
							}
							if (Main.taken) {
								JOptionPane.showConfirmDialog(null, "This username has already been taken! Please choose another", "Privateers",
										JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
								return;
							}
							// tout counts 50 ms passes. It climbs from 0 to 51 over 51 passes,
							// about 2.5 s plus send time, before the offline dialog appears. Yes
							// exits with status 1; any other answer leaves the loop with tout at
							// 51.
							if (Main.tout > 50) {
								int exit = JOptionPane.showConfirmDialog(null, "Server is offline!! Game will exit.", "Privateers", JOptionPane.YES_NO_OPTION);
								if (exit != JOptionPane.YES_OPTION) {
									break;
								}
								System.exit(1);
								stop = 0;
							} else {
								Main.tout++;
							}
							try {
								Thread.sleep(50);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}

						}
					} else {
						System.out.println("Logging in");
						GameClient client = new GameClient(GameClient.IP, true);
						client.start();
						while (!Main.con) {
							client.sendData("log".getBytes());
							client.sendData(("Log:" + username + ";" + password).getBytes());
							if (Main.valid) {
								break;
							}
							if (Main.wrongu) {
								JOptionPane.showConfirmDialog(null, "This username does not exist!", "Privateers", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
								return;
							}
							if (Main.wrongp) {
								JOptionPane.showConfirmDialog(null, "Password incorrect!", "Privateers", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
								return;
							}
							if (Main.tout > 50) {
								int exit = JOptionPane.showConfirmDialog(null, "Server is offline!! Game will exit.", "Privateers", JOptionPane.YES_NO_OPTION);
								if (exit != JOptionPane.YES_OPTION) {
									break;
								}
								System.exit(1);
								stop = 0;
							} else {
								Main.tout++;
							}
							try {
								Thread.sleep(50);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}

						}
					}
					// The message depends only on tout staying at or below 50. It therefore
					// appears after valid or Main.con ends the loop, but not after declining the
					// offline dialog; the taken case returned earlier and shows nothing.
					if (register == 0) {
						if (Main.tout <= 50) {
							JOptionPane.showMessageDialog(null, "You have successfully registered!");
						}
					} else {
						if (Main.tout <= 50) {
							JOptionPane.showMessageDialog(null, "You have successfully logged in!");
						}
					}
				} else {
					// Gate passed: the shop is shown and the launcher hidden, which the exit timer
					// counts as one closed window.
					sh.setVisible(true);
					fr.setVisible(false);
				}
			}
		});

		btnOptions = new JButton("Options");
		// Full-width strip near the bottom. On 1080 pixels of height it sits at y 1080-154=926 and
		// is 67 pixels tall.
		btnOptions.setBounds(0, this.getHeight() - (this.getHeight() / 7), this.getWidth(), this.getHeight() / 16);
		this.getContentPane().add(btnOptions);
		btnOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swaps the two windows, so at any moment the exit timer sees at least one of them
				// as not closed.
				Options.fr.setVisible(true);
				fr.setVisible(false);
			}
		});

		new Text();
		Text.te = 0;
		btnRegisterNewAccount = new JButton("Register new account");
		// On 1920 pixels of width the register button spans x 0 to 955 and the login button starts
		// at x 965, leaving a 10 px gap; both are 72 pixels tall.
		btnRegisterNewAccount.setBounds(0, 0, getWidth() / 2 - 5, getHeight() / 15);
		getContentPane().add(btnRegisterNewAccount);

		btnLogInWith = new JButton("Log in with existing account");
		btnLogInWith.setBounds(getWidth() / 2 + 5, 0, getWidth() / 2, getHeight() / 15);
		getContentPane().add(btnLogInWith);
		
		btnRegisterNewAccount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = "";
				// Fixed at 0, so this button always takes the register path, with the same prompts
				// and loop as regLog but without the register-or-login choice.
				int register = 0;
				if (register == -1) {
					System.exit(0);
					return;
				} else if (register == 0) {
					text = "Enter your desired username: ";

				} else {
					text = "Enter your username: ";
				}
				System.out.println(register);
				int stop = 1;
				// Same confirm loop as elsewhere: only a Yes on the confirmation leaves it with a
				// username of 5 to 16 characters.
				while (stop == 1 || stop == -1) {
					username = JOptionPane.showInputDialog(null, text);
					if (username == null) {
						System.exit(0);
						return;
					}
					boolean st = false;
					System.out.println("Username:" + username + "!");
					if (username.length() < 5) {
						text = "Usernames must be a minimum of 5 characters long!";
						stop = 1;
						continue;
					} else if (username.length() > 16) {
						text = "Usernames must be a maximum of 16 characters long!";
						stop = 1;
						continue;
					}
					if (!st) {
						if (register == 0) {
							stop = JOptionPane.showConfirmDialog(null, "Do you wish to register the username " + username + "?", "Privateers",
									JOptionPane.YES_NO_OPTION);
						} else {
							stop = JOptionPane.showConfirmDialog(null, "Do you wish to login as " + username + "?", "Privateers", JOptionPane.YES_NO_OPTION);
						}
					}
					System.out.println(stop + "!");
				}
				stop = 1;
				text = "Enter your desired password,";
				while (stop == 1 || stop == -1) {
					password = JOptionPane.showInputDialog(null, text);
					if (password == null) {
						System.exit(0);
						return;
					}
					boolean st = false;
					if (password.length() < 5) {
						text = "Passwords must be a minimum of 5 characters long!";
						stop = 1;
						continue;
					} else if (password.length() > 30) {
						text = "Passwords must be a maximum of 30 characters long!";
						stop = 1;
						continue;
					}
					if (!st) {
						if (register == 0) {
							stop = JOptionPane.showConfirmDialog(null, "Do you wish to register as " + username + " With the password " + password + "?",
									"Privateers", JOptionPane.YES_NO_OPTION);
						} else {
							stop = JOptionPane.showConfirmDialog(null, "Do you wish to login as " + username + " With the password " + password + "?",
									"Privateers", JOptionPane.YES_NO_OPTION);
						}
					}
					System.out.println(stop + "!");

				}
				System.out.println(register);
				// Reset before every attempt, so flags left set by a failed attempt no longer
				// block this one.
				Main.valid = Main.taken = Main.wrongu = Main.wrongp = false;
				Main.tout = 0;
				if (register == 0) {
					System.out.println("Registering");
					GameClient client = new GameClient(GameClient.IP, true);
					client.start();
					while (!Main.con) {
						client.sendData("reg".getBytes());
						client.sendData(("Reg:" + username + ";" + password).getBytes());
						if (Main.valid) {
							break;
						}
						// Returning here skips the success message; the player must click again to
						// pick another name.
						if (Main.taken) {
							JOptionPane.showConfirmDialog(null, "This username has already been taken! Please choose another", "Privateers",
									JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
							return;
						}
						// Same timeout as the other loops: after 51 unanswered passes, the player
						// chooses between exiting and leaving the loop without a success message.
						if (Main.tout > 50) {
							int exit = JOptionPane.showConfirmDialog(null, "Server is offline!! Game will exit.", "Privateers", JOptionPane.YES_NO_OPTION);
							if (exit != JOptionPane.YES_OPTION) {
								break;
							}
							System.exit(1);
							stop = 0;
						} else {
							Main.tout++;
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}

					}
				} else {
					System.out.println("Logging in");
					GameClient client = new GameClient(GameClient.IP, true);
					client.start();
					while (!Main.con) {
						client.sendData("log".getBytes());
						client.sendData(("Log:" + username + ";" + password).getBytes());
						if (Main.valid) {
							break;
						}
						if (Main.wrongu) {
							JOptionPane.showConfirmDialog(null, "This username does not exist!", "Privateers", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
							return;
						}
						if (Main.wrongp) {
							JOptionPane.showConfirmDialog(null, "Password incorrect!", "Privateers", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
							return;
						}
						if (Main.tout > 50) {
							int exit = JOptionPane.showConfirmDialog(null, "Server is offline!! Game will exit.", "Privateers", JOptionPane.YES_NO_OPTION);
							if (exit != JOptionPane.YES_OPTION) {
								break;
							}
							System.exit(1);
							stop = 0;
						} else {
							Main.tout++;
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}

					}
				}
				// Shown only while tout stayed at or below 50, as in the other copies of this
				// sequence.
				if (register == 0) {
					if (Main.tout <= 50) {
						JOptionPane.showMessageDialog(null, "You have successfully registered!");
					}
				} else {
					if (Main.tout <= 50) {
						JOptionPane.showMessageDialog(null, "You have successfully logged in!");
					}
				}
			}
		});
		btnLogInWith.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = "";
				// Fixed at 1, so this button always takes the login path, and every prompt and
				// confirmation uses the login wording.
				int register = 1;
				if (register == -1) {
					System.exit(0);
					return;
				} else if (register == 0) {
					text = "Enter your desired username: ";

				} else {
					text = "Enter your username: ";
				}
				System.out.println(register);
				int stop = 1;
				while (stop == 1 || stop == -1) {
					username = JOptionPane.showInputDialog(null, text);
					if (username == null) {
						System.exit(0);
						return;
					}
					boolean st = false;
					System.out.println("Username:" + username + "!");
					if (username.length() < 5) {
						text = "Usernames must be a minimum of 5 characters long!";
						stop = 1;
						continue;
					} else if (username.length() > 16) {
						text = "Usernames must be a maximum of 16 characters long!";
						stop = 1;
						continue;
					}
					if (!st) {
						if (register == 0) {
							stop = JOptionPane.showConfirmDialog(null, "Do you wish to register the username " + username + "?", "Privateers",
									JOptionPane.YES_NO_OPTION);
						} else {
							stop = JOptionPane.showConfirmDialog(null, "Do you wish to login as " + username + "?", "Privateers", JOptionPane.YES_NO_OPTION);
						}
					}
					System.out.println(stop + "!");
				}
				stop = 1;
				text = "Enter your desired password,";
				while (stop == 1 || stop == -1) {
					password = JOptionPane.showInputDialog(null, text);
					if (password == null) {
						System.exit(0);
						return;
					}
					boolean st = false;
					if (password.length() < 5) {
						text = "Passwords must be a minimum of 5 characters long!";
						stop = 1;
						continue;
					} else if (password.length() > 30) {
						text = "Passwords must be a maximum of 30 characters long!";
						stop = 1;
						continue;
					}
					if (!st) {
						if (register == 0) {
							stop = JOptionPane.showConfirmDialog(null, "Do you wish to register as " + username + " With the password " + password + "?",
									"Privateers", JOptionPane.YES_NO_OPTION);
						} else {
							stop = JOptionPane.showConfirmDialog(null, "Do you wish to login as " + username + " With the password " + password + "?",
									"Privateers", JOptionPane.YES_NO_OPTION);
						}
					}
					System.out.println(stop + "!");

				}
				System.out.println(register);
				// Clearing Main.wrongu and Main.wrongp here is also what lets the Play and Shop
				// gate pass again after an earlier failed login.
				Main.valid = Main.taken = Main.wrongu = Main.wrongp = false;
				Main.tout = 0;
				if (register == 0) {
					System.out.println("Registering");
					GameClient client = new GameClient(GameClient.IP, true);
					client.start();
					while (!Main.con) {
						client.sendData("reg".getBytes());
						client.sendData(("Reg:" + username + ";" + password).getBytes());
						if (Main.valid) {
							break;
						}
						if (Main.taken) {
							JOptionPane.showConfirmDialog(null, "This username has already been taken! Please choose another", "Privateers",
									JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
							break;
						}
						if (Main.tout > 50) {
							int exit = JOptionPane.showConfirmDialog(null, "Server is offline!! Game will exit.", "Privateers", JOptionPane.YES_NO_OPTION);
							if (exit != JOptionPane.YES_OPTION) {
								break;
							}
							System.exit(1);
							stop = 0;
						} else {
							Main.tout++;
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}

					}
				} else {
					System.out.println("Logging in");
					GameClient client = new GameClient(GameClient.IP, true);
					client.start();
					while (!Main.con) {
						client.sendData("log".getBytes());
						client.sendData(("Log:" + username + ";" + password).getBytes());
						if (Main.valid) {
							break;
						}
						// Returning here leaves Main.wrongu or Main.wrongp set. Play and Shop keep
						// routing to regLog until a later attempt clears them at the start of its
						// loop.
						if (Main.wrongu) {
							JOptionPane.showConfirmDialog(null, "This username does not exist!", "Privateers", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
							return;
						}
						if (Main.wrongp) {
							JOptionPane.showConfirmDialog(null, "Password incorrect!", "Privateers", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
							return;
						}
						// After 51 passes without Main.con, Main.valid or an error flag, the
						// offline dialog decides between exit(1) and leaving the loop.
						if (Main.tout > 50) {
							int exit = JOptionPane.showConfirmDialog(null, "Server is offline!! Game will exit.", "Privateers", JOptionPane.YES_NO_OPTION);
							if (exit != JOptionPane.YES_OPTION) {
								break;
							}
							System.exit(1);
							stop = 0;
						} else {
							Main.tout++;
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}

					}
				}
				// tout above 50 means the player declined the offline dialog, so no success
				// message is shown.
				if (register == 0) {
					if (Main.tout <= 50) {
						JOptionPane.showMessageDialog(null, "You have successfully registered!");
					}
				} else {
					if (Main.tout <= 50) {
						JOptionPane.showMessageDialog(null, "You have successfully logged in!");
					}
				}			}
		});

		// Added last on purpose: with a null layout Swing paints later-added children beneath
		// earlier ones, so this full-frame label stays behind every button.
		JLabel background = new JLabel(icon);
		background.setBounds(0, 0, getWidth(), getHeight());
		getContentPane().add(background);

		// Maximizing happens after layout, so positions still come from the full screen size
		// rather than from the maximized frame's size.
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		// The components were added after the frame became visible, so this repaint makes sure
		// they are drawn.
		this.repaint();
	}

	/**
	 * Asks whether to register or log in, then runs the same prompts and network loop as the
	 * buttons, with the branch chosen by the answer. Play calls this whenever its gate fails.
	 */
	public void regLog() {
		String text = "Register / Login?";
		Object[] reglog = new Object[] { "Click here to register a new account!", "Click here to log in to an existing account!" };
		int register = -1;
		// With a custom options array the result is the index of the clicked choice, 0 or 1, and
		// OK_CANCEL_OPTION only matters when no options are given. Dismissing the dialog returns
		// -1.
		register = JOptionPane.showOptionDialog(null, text, "Privateers", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, reglog, reglog[0]);
		// Closing the choice dialog ends the program, the same as cancelling any later prompt.
		if (register == -1) {
			System.exit(0);
			return;
		} else if (register == 0) {
			text = "Enter your desired username: ";

		} else {
			text = "Enter your username: ";
		}
		System.out.println(register);
		int stop = 1;
		while (stop == 1 || stop == -1) {
			username = JOptionPane.showInputDialog(null, text);
			if (username == null) {
				System.exit(0);
				return;
			}
			boolean st = false;
			System.out.println("Username:" + username + "!");
			if (username.length() < 5) {
				text = "Usernames must be a minimum of 5 characters long!";
				stop = 1;
				continue;
			} else if (username.length() > 16) {
				text = "Usernames must be a maximum of 16 characters long!";
				stop = 1;
				continue;
			}
			if (!st) {
				if (register == 0) {
					stop = JOptionPane.showConfirmDialog(null, "Do you wish to register the username " + username + "?", "Privateers", JOptionPane.YES_NO_OPTION);
				} else {
					stop = JOptionPane.showConfirmDialog(null, "Do you wish to login as " + username + "?", "Privateers", JOptionPane.YES_NO_OPTION);
				}
			}
			System.out.println(stop + "!");
		}
		stop = 1;
		// Both the register and login paths share this prompt wording.
		text = "Enter your desired password,";
		while (stop == 1 || stop == -1) {
			password = JOptionPane.showInputDialog(null, text);
			if (password == null) {
				System.exit(0);
				return;
			}
			boolean st = false;
			if (password.length() < 5) {
				text = "Passwords must be a minimum of 5 characters long!";
				stop = 1;
				continue;
			} else if (password.length() > 30) {
				text = "Passwords must be a maximum of 30 characters long!";
				stop = 1;
				continue;
			}
			if (!st) {
				if (register == 0) {
					stop = JOptionPane.showConfirmDialog(null, "Do you wish to register as " + username + " With the password " + password + "?",
							"Privateers", JOptionPane.YES_NO_OPTION);
				} else {
					stop = JOptionPane.showConfirmDialog(null, "Do you wish to login as " + username + " With the password " + password + "?", "Privateers",
							JOptionPane.YES_NO_OPTION);
				}
			}
			System.out.println(stop + "!");

		}
		System.out.println(register);
		// Reset before sending, so a previous attempt's answer cannot end the new loop at once.
		Main.valid = Main.taken = Main.wrongu = Main.wrongp = false;
		Main.tout = 0;
		if (register == 0) {
			System.out.println("Registering");
			GameClient client = new GameClient(GameClient.IP, true);
			client.start();
			// Sends the command word and then the credentials on every 50 ms pass until Main.con,
			// Main.valid, a taken name or the timeout ends the loop.
			while (!Main.con) {
				client.sendData("reg".getBytes());
				client.sendData(("Reg:" + username + ";" + password).getBytes());
				if (Main.valid) {
					break;
				}
				if (Main.taken) {
					JOptionPane.showConfirmDialog(null, "This username has already been taken! Please choose another", "Privateers", JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				// tout above 50 means roughly 2.5 s without an answer. Yes exits with status 1; No
				// breaks with tout at 51, which suppresses the success message.
				if (Main.tout > 50) {
					int exit = JOptionPane.showConfirmDialog(null, "Server is offline!! Game will exit.", "Privateers", JOptionPane.YES_NO_OPTION);
					if (exit != JOptionPane.YES_OPTION) {
						break;
					}
					System.exit(1);
					stop = 0;
				} else {
					Main.tout++;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

			}
		} else {
			System.out.println("Logging in");
			GameClient client = new GameClient(GameClient.IP, true);
			client.start();
			while (!Main.con) {
				client.sendData("log".getBytes());
				client.sendData(("Log:" + username + ";" + password).getBytes());
				if (Main.valid) {
					break;
				}
				// Both login errors return before the success message and leave their flag set, so
				// the next Play click comes back here.
				if (Main.wrongu) {
					JOptionPane.showConfirmDialog(null, "This username does not exist!", "Privateers", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (Main.wrongp) {
					JOptionPane.showConfirmDialog(null, "Password incorrect!", "Privateers", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (Main.tout > 50) {
					int exit = JOptionPane.showConfirmDialog(null, "Server is offline!! Game will exit.", "Privateers", JOptionPane.YES_NO_OPTION);
					if (exit != JOptionPane.YES_OPTION) {
						break;
					}
					System.exit(1);
					stop = 0;
				} else {
					Main.tout++;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

			}
		}
		// Reports success whenever tout stayed at or below 50, including when Main.con or
		// Main.valid ended the loop.
		if (register == 0) {
			if (Main.tout <= 50) {
				JOptionPane.showMessageDialog(null, "You have successfully registered!");
			}
		} else {
			if (Main.tout <= 50) {
				JOptionPane.showMessageDialog(null, "You have successfully logged in!");
			}
		}

	}
}
