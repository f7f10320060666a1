/*
 * Aims the client at PORT + 1, where nothing listens, and runs startGame on the test thread.
 * startGame must come back with cantConnect set and no LWJGL display open. The 300 s timeout
 * covers the 50 pings 5 s apart, 250 s in all.
 */
package Ixveza;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.opengl.Display;

import Server.GameClient;

/* Entering the battlefield when no server answers the pings: after 50 of them, 5 s apart, the game gives up */
public class NoServerGameTest {

	@Test(timeout = 300000)
	public void gameEndsWhenTheServerNeverAnswers() throws Exception {
		GameClient.PORT++;
		Main.start = true;
		Main.terrainDemo.startGame();
		assertTrue(Main.cantConnect);
		assertFalse(Display.isCreated());
	}
}
