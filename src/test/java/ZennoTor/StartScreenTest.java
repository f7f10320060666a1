/*
 * Tests the start screen, Test2, and its Options and Controls windows. The class setup saves
 * settings/graphics.txt, and the class teardown writes it back, because the Options test rewrites
 * the file and deletes it and its folder. CloseStartScreen runs in a second JVM to check that the
 * program ends once its only window is hidden.
 */
package ZennoTor;

import static Ixveza.Dialogs.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/* The start screen, Options and Controls */
public class StartScreenTest {

	static final File SETTINGS = new File("settings/graphics.txt");
	static byte[] settings;

	@BeforeClass
	public static void openStartScreen() throws Exception {
		// readAllBytes throws if the file is missing, so the settings file must exist before these
		// tests run.
		settings = Files.readAllBytes(SETTINGS.toPath());
		Test2.fr = new Test2();
	}

	@AfterClass
	public static void restoreSettings() throws Exception {
		// The folder is made again because optionsApplyAndAreReadAgain deletes it.
		SETTINGS.getParentFile().mkdirs();
		Files.write(SETTINGS.toPath(), settings);
	}

	@Test
	public void startScreenOpens() {
		assertTrue(Test2.fr.isVisible());
		// Test2 must have pointed LWJGL at the absolute path of res/linux.
		assertEquals(new File("res/linux").getAbsolutePath(), System.getProperty("org.lwjgl.librarypath"));
		for (String text : new String[] { "Play", "Shop", "Options", "Controls", "Register new account", "Log in with existing account" }) {
			assertNotNull(text, button(Test2.fr, text));
		}
		assertFalse(Options.fr.isVisible());
		assertFalse(Shop.f.isVisible());
	}

	@Test
	public void optionsApplyAndAreReadAgain() throws Exception {
		click(button(Test2.fr, "Options"));
		waitFor(() -> Options.fr.isVisible() && !Test2.fr.isVisible());
		Component[] parts = Options.fr.getContentPane().getComponents();
		// The Options window is read by component index: 1 shows the distance, 2 raises it and 3
		// lowers it.
		JButton distance = (JButton) parts[1];
		JButton more = (JButton) parts[2];
		JButton less = (JButton) parts[3];
		more.doClick();
		assertEquals("Tree render distance: 250", distance.getText());
		for (int i = 0; i < 4; i++) {
			less.doClick();
		}
		// Steps are 50 apart: 250 to 200, 150, 100 and then 50. One more step down shows Minimum.
		assertEquals("Tree render distance: 50", distance.getText());
		less.doClick();
		assertEquals("Tree render distance: Minimum", distance.getText());
		((JButton) parts[6]).doClick();
		assertEquals("Lighting: false", ((JButton) parts[5]).getText());
		click(button((Options) Options.fr, "Apply changes"));
		waitFor(() -> Test2.fr.isVisible() && !Options.fr.isVisible());

		// The file is the distance on one line and the lighting flag on the next.
		assertEquals("50\nfalse", new String(Files.readAllBytes(SETTINGS.toPath())));
		// Changing the field first shows that the constructor really reads the file back.
		Options.renderDistance = 200;
		new Options();
		assertEquals(50, Options.renderDistance);
		assertFalse(Options.lighting);

		// A first start, with no settings folder yet
		SETTINGS.delete();
		SETTINGS.getParentFile().delete();
		new Options();
		// With no file or folder, constructing Options writes the current values out again.
		assertEquals("50\nfalse", new String(Files.readAllBytes(SETTINGS.toPath())));
	}

	@Test
	public void controlsShowAndReturn() throws Exception {
		click(button(Test2.fr, "Controls"));
		// Waits until the Tutorial window has its content; its first component is the back button.
		waitFor(() -> Tutorial.fr != null && Tutorial.fr.getContentPane().getComponentCount() > 0);
		click((JButton) Tutorial.fr.getContentPane().getComponent(0));
		waitFor(() -> Test2.fr.isVisible() && !Tutorial.fr.isVisible());
	}

	/* Run in a program of its own: the start screen closed, with Options and the shop hidden and no game window */
	public static class CloseStartScreen {
		public static void main(String[] args) {
			Test2.fr = new Test2();
			// Nothing else is opened, so hiding this frame must let the JVM end by itself.
			Test2.fr.setVisible(false);
		}
	}

	@Test
	public void endsOnceEveryWindowIsClosed() throws Exception {
		// The child JVM gets the test's class path so it can load Test2. It must exit with code 0
		// within 30 s.
		Process program = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), CloseStartScreen.class.getName())
				.redirectErrorStream(true).start();
		assertTrue(program.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, program.exitValue());
	}
}
