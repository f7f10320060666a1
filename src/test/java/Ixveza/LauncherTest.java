package Ixveza;

import static Ixveza.Dialogs.*;
import static org.junit.Assert.*;

import org.junit.Test;

/* The older launcher: register at start, coins, the menu bar and the cannonball shop */
public class LauncherTest {

	@Test
	public void registerThenBuyACannonball() throws Exception {
		startServer();
		new Thread(() -> Main.main(null)).start();
		// Each wrong try starts over, and the next one is given its full time again
		for (int i = 0; i <= 50; i++) {
			// Option 1 takes the log in path, as the "does not exist" answer shows, and option 0
			// below takes register.
			assertEquals("Register / Login?", answer(1, null));
			assertEquals("This username does not exist!", logIn("nobody1", "secret1"));
		}
		assertEquals("Register / Login?", answer(0, null));
		assertEquals("You have successfully registered!", logIn("pirate1", "secret1"));
		waitFor(() -> Main.frame != null && Main.frame.isVisible() && button(Main.frame, "Website.") != null);
		assertEquals(100, TerrainDemo.money);

		click(button(Main.frame, "Website."));
		waitFor(() -> button(Main.frame, "Error going to website!") != null);

		click(button(Main.frame, "Click here to enter the shop!"));
		waitFor(() -> Shop.frame != null && Shop.frame.isVisible() && !Main.frame.isVisible());
		assertNotNull(button(Shop.frame, "Coins: 100"));
		click(button(Shop.frame, "Buy cannonball"));
		// One cannonball costs 10: 100 becomes 90, and the upgraded count becomes 1.
		waitFor(() -> TerrainDemo.money == 90 && TerrainDemo.uCannonballs == 1);
		click(button(Shop.frame, "Back to start screen"));
		waitFor(() -> Main.frame.isVisible() && !Shop.frame.isVisible());

		click(button(Main.frame, "Enter battlefield!"));
		waitFor(() -> Main.start && button(Main.frame, "Connecting to server...") != null);
	}
}
