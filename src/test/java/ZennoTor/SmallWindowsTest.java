/*
 * Checks two small windows. Mess's first text field starts as "swag" and empties when clicked.
 * Tier1Ships opens visible with exactly four buttons, and no two of them overlap.
 */
package ZennoTor;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class SmallWindowsTest {

	@Test
	public void messFieldEmptiesWhenClicked() throws Exception {
		Mess mess = new Mess();
		JTextField field = (JTextField) mess.getContentPane().getComponent(0);
		assertEquals("swag", field.getText());
		// invokeAndWait makes sure the click's listeners have run before the next assert; the
		// click is at (5, 5) with a click count of 1.
		java.awt.EventQueue.invokeAndWait(() -> field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		assertEquals("", field.getText());
	}

	@Test
	public void tierOneShipsHasFourButtonsApart() {
		Tier1Ships ships = new Tier1Ships();
		assertTrue(ships.isVisible());
		Component[] buttons = ships.getContentPane().getComponents();
		assertEquals(4, buttons.length);
		for (int i = 0; i < buttons.length; i++) {
			assertTrue(buttons[i] instanceof JButton);
			// Each pair is compared once: four buttons give six checks.
			for (int j = 0; j < i; j++) {
				assertFalse("buttons " + j + " and " + i + " overlap", buttons[i].getBounds().intersects(buttons[j].getBounds()));
			}
		}
	}
}
