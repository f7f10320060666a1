package Ixveza;

import static Ixveza.Dialogs.*;
import static org.junit.Assert.*;

import java.awt.Window;

import javax.swing.JFrame;

import org.junit.Test;

import Server.GameClient;
import ZennoTor.Test2;

/* Entering the battlefield from the start screen, with a bought ship */
public class GameTest {

	@Test
	public void playEntersTheGameWithTheBoughtShip() throws Exception {
		startServer();
		// Runs on a thread of its own so the test thread stays free to drive the windows.
		new Thread(() -> Test2.main(null)).start();
		waitFor(() -> frameWith("Armoured ship") != null && Test2.fr != null);
		GameClient client = new GameClient(GameClient.IP, true);
		client.start();
		client.sendData("Reg:gunner1;secret1".getBytes());
		waitFor(() -> Main.valid);
		Test2.username = "gunner1";
		Test2.password = "secret1";
		JFrame shop = (JFrame) frameWith("Armoured ship");
		button(shop, "Armoured ship").doClick();

		click(button(Test2.fr, "Play"));
		// UID stays -1 until the server has given this client a ship id.
		waitFor(() -> Main.terrainDemo.UID != -1 && Main.terrainDemo.shipsID.get(Main.terrainDemo.UID) != null);
		TerrainDemo game = Main.terrainDemo;
		waitFor(() -> game.shipsID.get(game.UID).type == 1 && !Test2.fr.isVisible());
		assertTrue(TerrainDemo.loaded);
		// No upgraded cannonballs were bought, so the normal load message shows.
		assertEquals("Normal cannonballs loaded <Infinite>", TextDemo.loadMessage);
	}

	/* The frame that holds a button with the text */
	static Window frameWith(String text) {
		for (Window window : Window.getWindows()) {
			if (window instanceof JFrame && button((JFrame) window, text) != null) {
				return window;
			}
		}
		return null;
	}
}
