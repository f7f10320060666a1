/*
 * Feeds handleMessage raw server lines and checks the state they leave in the shared TerrainDemo
 * and in the static fields of TerrainDemo and TextDemo. The class setup creates ship 7, which
 * every test then reads. The tests share that state, so a test resets whatever it checks from
 * scratch, as teamsAndFlags does with CTF.
 */
package Ixveza;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.openal.AL;

/* The rules by which the game shows what the server sends */
public class HandleMessageTest {

	static TerrainDemo game = Main.terrainDemo;

	@BeforeClass
	public static void openSound() throws Exception {
		AL.create();
		game.handleMessage("newShip;ID:7");
	}

	@Test
	public void positionsAndRotation() {
		Ship ship = game.shipsID.get(7L);
		// The axes are crossed: "z:" sets location.x and "x:" sets location.z, as the asserts
		// below show. Rotation is stored as sent, with -4510.5 not brought into a 0–360 range.
		game.handleMessage("UID:7;z:12.5");
		game.handleMessage("UID:7;x:-3.0");
		game.handleMessage("UID:7;y:50.0");
		game.handleMessage("UID:7;Rotation:-4510.5");
		assertEquals(12.5f, ship.location.x, 0);
		assertEquals(-3f, ship.location.z, 0);
		assertEquals(50f, ship.location.y, 0);
		assertEquals(-4510.5f, ship.rot, 0);
		game.handleMessage("UID:7;Damage:900");
		// "Type:<id>;<type>" sets the ship's type.
		game.handleMessage("Type:7;2");
		assertEquals(900f, ship.damage, 0);
		assertEquals(2, ship.type);
	}

	@Test
	public void ballsAppearAndMove() {
		// "Ball-<id>,x,y,z,type". The second line with id 4 moves the same ball instead of adding
		// one, so two balls remain, listed in the order they first came.
		game.handleMessage("Ball-4,1.5,55.0,-2.5,1");
		game.handleMessage("Ball-4,3.5,54.0,-6.5,1");
		game.handleMessage("Ball-5,0.0,55.0,0.0,0");
		assertEquals(2, game.balls.size());
		CannonBall ball = game.balls.get(0);
		assertEquals(4, ball.uid);
		assertEquals(1, ball.type);
		assertEquals(3.5f, ball.location.x, 0);
		assertEquals(54f, ball.location.y, 0);
		assertEquals(-6.5f, ball.location.z, 0);
		assertEquals(0, game.balls.get(1).type);
	}

	@Test
	public void winnerCountsDown() throws Exception {
		game.handleMessage("Winner:alice");
		assertTrue(TextDemo.dWinner);
		// The countdown starts at 19 and falls by one each second, so 1.5 s later it reads 18.
		assertEquals("alice Has won the game! New game in 19 seconds.....", TextDemo.winner);
		Thread.sleep(1500);
		assertEquals("alice Has won the game! New game in 18 seconds.....", TextDemo.winner);
	}

	@Test
	public void teamsAndFlagsStartCaptureTheFlag() {
		TerrainDemo.CTF = false;
		// Team 0 leaves capture the flag off, and any other team turns it on.
		game.handleMessage("Team:7;0");
		assertFalse(TerrainDemo.CTF);
		game.handleMessage("Team:7;2");
		assertTrue(TerrainDemo.CTF);
		assertEquals(2, game.shipsID.get(7L).team);
		TerrainDemo.CTF = false;
		game.handleMessage("Flag:7;1");
		assertTrue(TerrainDemo.CTF);
		assertEquals(1, game.shipsID.get(7L).flag);
	}

	@Test
	public void coinsRewardsAndUpgradedBalls() {
		game.handleMessage("M:140");
		assertEquals(140, TerrainDemo.money);
		// A reward sets the amount and keeps it on screen for 240 frames.
		game.handleMessage("Rew:25");
		assertEquals(25, TextDemo.setMoney);
		assertEquals(240, TextDemo.showMoney);
		game.handleMessage("UC:3");
		assertEquals(3, TerrainDemo.uCannonballs);
		assertEquals("Upgraded cannonballs loaded <3>", TextDemo.loadMessage);
		// With no upgraded cannonballs left, the message goes back to normal.
		game.handleMessage("UC:0");
		assertEquals("Normal cannonballs loaded <Infinite>", TextDemo.loadMessage);
	}
}
