package ZennoTor;

import static Ixveza.Dialogs.*;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import Ixveza.Main;
import Server.GameClient;

/* The start screen's account jobs against the game-server stand-in */
public class AccountTest {

	// The start screen's buttons: a successful log in replaces them with its own
	static JButton register;
	static JButton logIn;

	@BeforeClass
	public static void openStartScreen() throws Exception {
		startServer();
		Test2.fr = new Test2();
		register = Test2.btnRegisterNewAccount;
		logIn = Test2.btnLogInWith;
	}

	@Test
	public void registerTakenThenNewName() throws Exception {
		new GameClient(GameClient.IP, true).sendData("Reg:sailor1;secret1".getBytes());
		click(register);
		assertEquals("This username has already been taken! Please choose another", logIn("sailor1", "another1"));
		// No second dialog follows within 1 s.
		assertNull("the error shows once", next(1000));

		click(register);
		answer(0, "abc");
		// "abc" is too short, so the error itself asks for the name again, and sailor2 is typed
		// into it.
		assertEquals("Usernames must be a minimum of 5 characters long!", answer(0, "sailor2"));
		answer(JOptionPane.YES_OPTION, null);
		answer(0, "pass");
		assertEquals("Passwords must be a minimum of 5 characters long!", answer(0, "secret1"));
		answer(JOptionPane.YES_OPTION, null);
		assertEquals("You have successfully registered!", answer(0, null));
		waitFor(() -> Test2.btnRegisterNewAccount.getText().equals("Now logged in as sailor2"));
		// In Swing the component at index 0 is painted on top of the others.
		assertSame("drawn above the background", Test2.btnRegisterNewAccount, Test2.fr.getContentPane().getComponent(0));
	}

	@Test
	public void logInAnswersEachError() throws Exception {
		GameClient client = new GameClient(GameClient.IP, true);
		// captain exists with secret1, so the three tries below meet an unknown name, a wrong
		// password and then success.
		client.sendData("Reg:captain;secret1".getBytes());

		click(logIn);
		assertEquals("This username does not exist!", logIn("nobody1", "secret1"));
		assertNull(next(1000));
		click(logIn);
		assertEquals("Password incorrect!", logIn("captain", "wrong1"));
		assertNull(next(1000));
		click(logIn);
		assertEquals("You have successfully logged in!", logIn("captain", "secret1"));
	}

	@Test
	public void playAndShopAskToLogInFirst() throws Exception {
		// An empty name counts as not logged in.
		Test2.username = "";
		click(button(Test2.fr, "Play"));
		assertEquals("Register / Login?", answer(0, null));
		assertEquals("You have successfully registered!", logIn("deckhand", "secret1"));
		// The first Play only logs in; the game starts on the second.
		assertFalse(Main.start);
		click(button(Test2.fr, "Play"));
		waitFor(() -> Main.start);

		Test2.username = "";
		// Shop asks for the name directly, without the Register / Login choice.
		click(button(Test2.fr, "Shop"));
		assertEquals("You have successfully registered!", logIn("deckhand2", "secret1"));
		click(button(Test2.fr, "Shop"));
		waitFor(() -> Shop.f.isVisible() && !Test2.fr.isVisible());
		click(button((Shop) Shop.f, "Back to start screen"));
		waitFor(() -> Test2.fr.isVisible() && !Shop.f.isVisible());
		click(button(Test2.fr, "Shop"));
		waitFor(() -> Shop.f.isVisible());
		// Closing the shop window returns to the start screen, as its back button does.
		EventQueue.invokeLater(() -> Shop.f.dispatchEvent(new WindowEvent(Shop.f, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> Test2.fr.isVisible() && !Shop.f.isVisible());
	}

	@Test
	public void noServer() throws Exception {
		int port = GameClient.PORT;
		GameClient.PORT = port + 1;
		try {
			click(logIn);
			long start = System.currentTimeMillis();
			answer(0, "captain");
			answer(JOptionPane.YES_OPTION, null);
			answer(0, "secret1");
			answer(JOptionPane.YES_OPTION, null);
			assertEquals("Server is offline!! Game will exit.", answer(JOptionPane.NO_OPTION, null));
			// The offline answer comes only after at least 2.5 s.
			assertTrue(System.currentTimeMillis() - start >= 2500);
		} finally {
			GameClient.PORT = port;
		}
	}
}
