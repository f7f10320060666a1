/*
 * Shows a settings window for tree render distance and lighting, and keeps both values in static
 * fields that other code can read. The constructor first loads settings/graphics.txt, writing the
 * defaults if the file is missing. It then builds an absolute-layout form whose plus and minus
 * buttons change the statics and their labels. Apply writes the values back through
 * forceCreateFile and returns to Test2.fr; Back returns without saving. readTextFile and
 * forceCreateFile are static helpers that can be called from elsewhere.
 */
package ZennoTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class Options extends JFrame {

	private JTextField txtLighting;
	public static int renderDistance = 200;
	public static boolean lighting = true;
	/**
	 * Set by main; the Back and Apply handlers hide whichever frame it holds.
	 */
	public static JFrame fr = null;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		fr = new Options();
	}

	/**
	 * Create the frame.
	 */
	public Options() {
		// Relative path, so it resolves against the working directory.
		File f = new File("settings/graphics.txt");
		if(!f.exists()){
			//Does not exist
			forceCreateFile("settings", "graphics", renderDistance + "\n" + lighting);
		}
		// The file has two lines: the distance as an integer, then the lighting flag. A
		// non-numeric first line, or fewer than two lines, throws here.
		ArrayList<String> settings = readTextFile("settings/graphics.txt");
		renderDistance = Integer.parseInt(settings.get(0));
		String lights = settings.get(1);
		// Matched by substring, so a line containing neither word leaves lighting at its current
		// value.
		if(lights.contains("false")){
			lighting = false;
		} else if(lights.contains("true")){
			lighting = true;
		}
		setBounds(0, 0, 500, 600);
		getContentPane().setLayout(null);
		
		JTextField txtpnDetailedTreeRender = new JTextField();
		txtpnDetailedTreeRender.setText("Detailed tree render distance - Turn up for realistic trees, turn down to increase FPS.");
		txtpnDetailedTreeRender.setBounds(10, 11, 464, 20);
		getContentPane().add(txtpnDetailedTreeRender);
		
		final JButton btnSetTreeRender = new JButton("Tree render distance: " + renderDistance);
		
		btnSetTreeRender.setBounds(126, 35, 238, 25);
		getContentPane().add(btnSetTreeRender);
		
		JButton btnTreeRenderUp = new JButton("+");
		btnTreeRenderUp.setBounds(374, 36, 41, 23);
		getContentPane().add(btnTreeRenderUp);
		btnTreeRenderUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// Steps of 50 up to 1500: from 1450 a click gives 1500, and the next click only
				// shows Maximum. A value above 1500 read from the file is never raised.
				if(renderDistance < 1500){
					renderDistance += 50;
					btnSetTreeRender.setText("Tree render distance: " + renderDistance);
				} else {
					btnSetTreeRender.setText("Tree render distance: Maximum");
				}
			}
		});
		
		JButton btnTreeRenderDown = new JButton("-");
		btnTreeRenderDown.setBounds(75, 36, 41, 23);
		getContentPane().add(btnTreeRenderDown);
		btnTreeRenderDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// Lower bound is 50: from 100 a click gives 50, and the next click only shows
				// Minimum.
				if(renderDistance > 50){
					renderDistance -= 50;
					btnSetTreeRender.setText("Tree render distance: " + renderDistance);
				} else {
					btnSetTreeRender.setText("Tree render distance: Minimum");
				}
			}
		});
		txtLighting = new JTextField();
		txtLighting.setHorizontalAlignment(SwingConstants.LEFT);
		txtLighting.setText("Enable lighting? Looks better, but creates more lag. Lighting's always off for trees.  ");
		txtLighting.setBounds(10, 71, 464, 20);
		getContentPane().add(txtLighting);
		
		final JButton btnSetLightingTo = new JButton("Lighting: " + lighting);
		btnSetLightingTo.setBounds(126, 91, 238, 25);
		getContentPane().add(btnSetLightingTo);
		
		JButton btnLightingOff = new JButton("-");
		btnLightingOff.setBounds(75, 92, 41, 23);
		getContentPane().add(btnLightingOff);
		btnLightingOff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
					lighting = false;
					btnSetLightingTo.setText("Lighting: " + lighting);
			}
		});
		
		JButton btnLightingOn = new JButton("+");
		btnLightingOn.setBounds(374, 92, 41, 23);
		getContentPane().add(btnLightingOn);
		btnLightingOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
					lighting = true;
					btnSetLightingTo.setText("Lighting: " + lighting);
			}
		});
		
		
		JButton btnBack = new JButton("Back to start screen");
		btnBack.setBounds(0, 538, 484, 23);
		getContentPane().add(btnBack);
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				Test2.fr.setVisible(true);
				fr.setVisible(false);
				}
		});
		
		final JButton btnApplyChanges = new JButton("Apply changes");
		btnApplyChanges.setBounds(0, 504, 484, 23);
		getContentPane().add(btnApplyChanges);
		btnApplyChanges.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// Saves before hiding, so the file holds the values shown; the one-shot timer
				// restores the button label 5 seconds later.
				Options.forceCreateFile("settings", "graphics", renderDistance + "\n" + lighting);
				btnApplyChanges.setText("Changes applied!");
				Test2.fr.setVisible(true);
				fr.setVisible(false);
				Timer reset = new Timer(5000, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						btnApplyChanges.setText("Apply changes");
					}
				});
				reset.setRepeats(false);
				reset.start();
				}
		});
	}
	
	/**
	 * Returns every line in order, or an empty list for an empty file. Any failure is printed and
	 * rethrown as an unchecked exception, and the reader is closed in finally.
	 */
	public static ArrayList<String> readTextFile(String fileName) {
		ArrayList<String> values = new ArrayList<String>();
		FileReader file = null;
		try {
			file = new FileReader(fileName);
			BufferedReader reader = new BufferedReader(file);
			String line = "";
			while ((line = reader.readLine()) != null) {
				values.add(line);
			}
			return values;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					// Do nothing
				}
			}
		}
	}

	/**
	 * Writes text to dir/user.txt, deleting any old file and creating missing folders first, and
	 * prints the absolute path. If any step throws, it prints the trace and returns false.
	 */
	public static boolean forceCreateFile(String dir, String user, String text) {
		try {
			File f = new File(dir + "/" + user + ".txt");
			System.out.println(f.getAbsolutePath());
			if (f.exists()) {

				f.delete();
			}
			f.getParentFile().mkdirs();
			f.createNewFile();
			FileWriter writer = new FileWriter(f);
			writer.append(text);
			writer.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
