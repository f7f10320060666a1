/*
 * Draws the 2D text over the game's 3D scene: a load message, a winner banner, a reward that stays
 * up for a set number of frames, and each ship's name. The public static fields are shared state:
 * other code sets them (the tests set them through handleMessage), and render reads them on every
 * frame. setUpFonts must run before render, which uses both fonts without a null check.
 * getScreenCoords reads whatever matrices are current, so it gives world-to-window points only
 * while the 3D matrices are loaded, not after setUpCamera has replaced them.
 */
package Ixveza;

import java.awt.Font;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.newdawn.slick.Color;
import org.newdawn.slick.TrueTypeFont;
import org.newdawn.slick.opengl.TextureImpl;

/* The game window's text: the loading steps and messages, the winner, the reward and the ships' names. */
public class TextDemo {

	/**
	 * Drawn only while dWinner is true.
	 */
	public static String winner = "";
	public static boolean dWinner = false;
	/**
	 * The amount shown in the reward line.
	 */
	public static int setMoney = 0;
	/**
	 * The number of render calls the reward line stays up; render takes one off per call, so 240
	 * shows it for 240 frames.
	 */
	public static int showMoney = 0;
	public static String loadMessage = "";
	/**
	 * True puts the load message two font lines above the bottom edge instead of at mid-height.
	 */
	public static boolean low = false;

	static TrueTypeFont font;
	static TrueTypeFont bigFont;

	public static void setUpFonts() {
		// The second argument turns on anti-aliasing in Slick's TrueTypeFont.
		font = new TrueTypeFont(new Font("Arial", Font.BOLD, 18), true);
		bigFont = new TrueTypeFont(new Font("Arial", Font.BOLD, 32), true);
	}

	/* A 2D projection of the window, in pixels from its top left corner */
	public static void setUpCamera() {
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// Passing the height as bottom and 0 as top flips the y axis, so y grows downward from the
		// top left corner, as the drawString calls in render expect.
		GL11.glOrtho(0, Display.getWidth(), Display.getHeight(), 0, 1, -1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
	}

	/* Where a point of the world stands in the window, under the current matrices */
	public static int[] getScreenCoords(float x, float y, float z) {
		FloatBuffer modelview = BufferUtils.createFloatBuffer(16);
		FloatBuffer projection = BufferUtils.createFloatBuffer(16);
		IntBuffer viewport = BufferUtils.createIntBuffer(16);
		FloatBuffer position = BufferUtils.createFloatBuffer(3);
		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, modelview);
		GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, projection);
		GL11.glGetInteger(GL11.GL_VIEWPORT, viewport);
		GLU.gluProject(x, y, z, modelview, projection, viewport, position);
		// gluProject measures y up from the bottom of the window, so it is subtracted from the
		// display height. For example, on a 600-pixel-high display, a projected y of 100 becomes
		// 500.
		return new int[] { (int) position.get(0), Display.getHeight() - (int) position.get(1) };
	}

	public static void render() {
		// Saves the enable flags so that glPopAttrib at the end turns lighting, depth test,
		// culling, texturing and blending back to what the 3D scene had.
		GL11.glPushAttrib(GL11.GL_ENABLE_BIT);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		// The flipped y axis reverses the winding of the glyph quads, so with culling on they
		// could be dropped as back faces.
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		// Alpha blending lets the anti-aliased glyph edges blend into the scene.
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		// The game binds textures of its own: make the fonts bind theirs again
		TextureImpl.bindNone();
		int width = Display.getWidth();
		int height = Display.getHeight();
		// Centres the text horizontally. For example, a 300-pixel message in an 800-pixel window
		// starts at x = 250.
		font.drawString((width - font.getWidth(loadMessage)) / 2, low ? height - 2 * font.getHeight() : height / 2, loadMessage, Color.white);
		if (dWinner) {
			// A quarter of the way down, above the reward line at a third.
			bigFont.drawString((width - bigFont.getWidth(winner)) / 2, height / 4, winner, Color.yellow);
		}
		if (showMoney > 0) {
			showMoney--;
			String reward = "Reward: " + setMoney + " coins";
			bigFont.drawString((width - bigFont.getWidth(reward)) / 2, height / 3, reward, Color.green);
		}
		for (Ship sh : TerrainDemo.ships) {
			// Ships with no screen point yet get no name.
			if (sh.twodcoords != null) {
				// Takes off half the name's width so the name is centred on the ship's point.
				font.drawString(sh.twodcoords[0] - font.getWidth(sh.username) / 2, sh.twodcoords[1], sh.username, Color.white);
			}
		}
		GL11.glPopAttrib();
	}
}
