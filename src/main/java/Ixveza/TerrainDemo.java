/*
 * Runs the client of a networked ship game on LWJGL, from loading the assets through the per-frame
 * loop. startGame waits for Main.start, then creates the display and, in a fixed order, loads the
 * heightmap terrain, the OBJ models, the textures and the OpenAL sounds. It then calls
 * enterGameLoop, which connects through GameClient and keeps pinging with the login details until
 * handleMessage receives an "ID:" reply and sets UID. handleMessage turns text messages from the
 * server into changes to shipsID, ships, balls and many static flags. render reads that same
 * shared state every frame to steer the local ship, place the camera and draw ships, trees, water,
 * terrain and the HUD. When the display is destroyed, the loop rebuilds everything and reconnects.
 */
package Ixveza;

import static org.lwjgl.openal.AL10.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL15.*;
import static org.lwjgl.opengl.GL20.*;
import static org.lwjgl.opengl.GL30.*;

import Server.GameClient;

import ZennoTor.Options;
import ZennoTor.Test2;

import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.JButton;

import loading.BufferTools;
import loading.Model;
import loading.OBJLoader;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.util.WaveData;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.Color;

import utility.EulerCamera;
import utility.PNGDecoder;

public class TerrainDemo {

	/**
	 * Sets the height of the water quad and is also the threshold in setUpHeightmap: trees need a
	 * height of at least WATER_LEVEL+5 and terrain vertices at least WATER_LEVEL-10, on the 0–255
	 * red-channel scale.
	 */
	public int WATER_LEVEL = 50;
	private long lastFrame;

	/**
	 * Converts Sys ticks to milliseconds as ticks*1000/resolution; with a resolution of 1000 ticks
	 * per second the tick count is returned unchanged.
	 */
	private long getTime() {
		return (Sys.getTime() * 1000) / Sys.getTimerResolution();
	}

	/**
	 * Returns the milliseconds since the previous call and moves lastFrame forward. setUpSound
	 * primes lastFrame, so the first frame's delta covers only the time since sound loading rather
	 * than the whole timer value.
	 */
	private double getDelta() {
		long currentTime = getTime();
		double delta = currentTime - lastFrame;
		lastFrame = getTime();
		return delta;
	}

	static String CANNON_LOCATION = "res/cannonball.obj";
	static int canVertexHandle;
	static int canNormalHandle;
	static Model cannonball;

	/**
	 * Loads the cannonball OBJ relative to user.dir and uploads it through OBJLoader.createVBO.
	 * Index 0 of the result is read as the vertex buffer handle and index 1 as the normal buffer
	 * handle. A GL context must already exist, so this runs after setUpDisplay. Any IO failure
	 * prints the trace and ends the process.
	 */
	private void setUpCannonball() {
		try {
			cannonball = OBJLoader.loadModel(new File(System
					.getProperty("user.dir")
					+ "/"
					+ CANNON_LOCATION));
			Object[] vbos = OBJLoader.createVBO(cannonball);
			canVertexHandle = (Integer) vbos[0];
			canNormalHandle = (Integer) vbos[1];
			// Each pointer call reads from whichever buffer is bound at that moment, so the
			// binding must come first and offset 0 means the start of that buffer. Later setups
			// overwrite these pointers, which is why render binds the ship buffers again before
			// drawing.
			glBindBuffer(GL_ARRAY_BUFFER, canVertexHandle);
			glVertexPointer(3, GL_FLOAT, 0, 0L);
			glBindBuffer(GL_ARRAY_BUFFER, canNormalHandle);
			glNormalPointer(GL_FLOAT, 0, 0L);
			glEnableClientState(GL_VERTEX_ARRAY);
			glEnableClientState(GL_NORMAL_ARRAY);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	static String TREE_LOCATION = "res/tree.obj";
	static int treeVertexHandle;
	static int treeNormalHandle;
	static Model tree;

	/**
	 * Loads the tree model and then chains into setUpTreeL, which chains into setUptreevL, so one
	 * call loads tree, treel, treelt and treevl.
	 */
	private void setUpTree() {
		try {
			tree = OBJLoader.loadModel(new File(System.getProperty("user.dir")
					+ "/" + TREE_LOCATION));
			Object[] vbos = OBJLoader.createVBO(tree);
			treeVertexHandle = (Integer) vbos[0];
			treeNormalHandle = (Integer) vbos[1];
			glBindBuffer(GL_ARRAY_BUFFER, treeVertexHandle);
			glVertexPointer(3, GL_FLOAT, 0, 0L);
			glBindBuffer(GL_ARRAY_BUFFER, treeNormalHandle);
			glNormalPointer(GL_FLOAT, 0, 0L);
			glEnableClientState(GL_VERTEX_ARRAY);
			glEnableClientState(GL_NORMAL_ARRAY);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		// Only reached when the load above succeeded, because both catch branches end the process.
		setUpTreeL();
	}
	static String TREEl_LOCATION = "res/treel.obj";
	static String TREElT_LOCATION = "res/trunkl.obj";
	static Model treel;
	static Model treelt;
	static int treelVertexHandle;
	static int treelNormalHandle;
	static int treelVertexHandlet;
	static int treelNormalHandlet;

	private void setUpTreeL() {
		try {
			treel = OBJLoader.loadModel(new File(System.getProperty("user.dir")
					+ "/" + TREEl_LOCATION));
			Object[] vbos = OBJLoader.createVBO(treel);
			treelVertexHandle = (Integer) vbos[0];
			treelNormalHandle = (Integer) vbos[1];
			glBindBuffer(GL_ARRAY_BUFFER, treelVertexHandle);
			glVertexPointer(3, GL_FLOAT, 0, 0L);
			glBindBuffer(GL_ARRAY_BUFFER, treelNormalHandle);
			glNormalPointer(GL_FLOAT, 0, 0L);
			glEnableClientState(GL_VERTEX_ARRAY);
			glEnableClientState(GL_NORMAL_ARRAY);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		// Loads the second model for treel into its own pair of handles, ending in "t", so the
		// handles of the first model are kept.
		try {
			treelt = OBJLoader.loadModel(new File(System.getProperty("user.dir")
					+ "/" + TREElT_LOCATION));
			Object[] vbos = OBJLoader.createVBO(treelt);
			treelVertexHandlet = (Integer) vbos[0];
			treelNormalHandlet = (Integer) vbos[1];
			glBindBuffer(GL_ARRAY_BUFFER, treelVertexHandlet);
			glVertexPointer(3, GL_FLOAT, 0, 0L);
			glBindBuffer(GL_ARRAY_BUFFER, treelNormalHandlet);
			glNormalPointer(GL_FLOAT, 0, 0L);
			glEnableClientState(GL_VERTEX_ARRAY);
			glEnableClientState(GL_NORMAL_ARRAY);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		setUptreevL();
	}
	static String treevl_LOCATION = "res/treevl.obj";
	static int treevlVertexHandle;
	static int treevlNormalHandle;
	static Model treevl;

	private void setUptreevL() {
		try {
			treevl = OBJLoader.loadModel(new File(System
					.getProperty("user.dir")
					+ "/"
					+ treevl_LOCATION));
			Object[] vbos = OBJLoader.createVBO(treevl);
			treevlVertexHandle = (Integer) vbos[0];
			treevlNormalHandle = (Integer) vbos[1];
			glBindBuffer(GL_ARRAY_BUFFER, treevlVertexHandle);
			glVertexPointer(3, GL_FLOAT, 0, 0L);
			glBindBuffer(GL_ARRAY_BUFFER, treevlNormalHandle);
			glNormalPointer(GL_FLOAT, 0, 0L);
			glEnableClientState(GL_VERTEX_ARRAY);
			glEnableClientState(GL_NORMAL_ARRAY);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	static String TRUNK_LOCATION = "res/trunk.obj";
	static int trunkVertexHandle;
	static int trunkNormalHandle;
	static Model trunk;

	/**
	 * Uses the same load, upload and pointer pattern as setUpCannonball, this time for the trunk
	 * model.
	 */
	private void setUpTrunk() {
		try {
			trunk = OBJLoader.loadModel(new File(System.getProperty("user.dir")
					+ "/" + TRUNK_LOCATION));
			Object[] vbos = OBJLoader.createVBO(trunk);
			trunkVertexHandle = (Integer) vbos[0];
			trunkNormalHandle = (Integer) vbos[1];
			glBindBuffer(GL_ARRAY_BUFFER, trunkVertexHandle);
			glVertexPointer(3, GL_FLOAT, 0, 0L);
			glBindBuffer(GL_ARRAY_BUFFER, trunkNormalHandle);
			glNormalPointer(GL_FLOAT, 0, 0L);
			glEnableClientState(GL_VERTEX_ARRAY);
			glEnableClientState(GL_NORMAL_ARRAY);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	/**
	 * render treats each entry as a hull point relative to the ship, scales it by the heading and
	 * tests it against the colour map and the heightmap. setUpVBOs clears the list when it
	 * rebuilds the ship buffers.
	 */
	public ArrayList<Vector3f> coords = new ArrayList<Vector3f>();

	static Object[] Svbos;
	static int vaoID = 0;

	/**
	 * Creates and binds a vertex array object, then loads the ship OBJ twice, into model and
	 * loadModel, and uploads model. The vertex buffer feeds both generic attribute 0, for shader
	 * programs, and the fixed-function vertex pointer, so either drawing path can use it.
	 */
	private void setUpVBOs() {
		glEnable(GL_ARRAY_BUFFER);
		glEnable(GL_ARRAY_BUFFER_BINDING);
		vaoID = glGenVertexArrays();
		glBindVertexArray(vaoID);
		try {
			model = OBJLoader.loadModel(new File(System.getProperty("user.dir")
					+ "/" + MODEL_LOCATION));
			loadModel = OBJLoader.loadModel(new File(System
					.getProperty("user.dir")
					+ "/" + MODEL_LOCATION));
			coords.clear();
			// Svbos keeps the handle array; index 0 becomes vboVertexHandle and index 1 becomes
			// vboNormalHandle, and render binds both of these each frame.
			Svbos = OBJLoader.createVBO(model);
			OBJLoader.createVBO(model, true);

			vboVertexHandle = (Integer) Svbos[0];
			vboNormalHandle = (Integer) Svbos[1];
			glBindBuffer(GL_ARRAY_BUFFER, vboVertexHandle);
			glVertexAttribPointer(0, 3, GL_FLOAT, false, 0, 0L);
			glVertexPointer(3, GL_FLOAT, 0, 0L);
			glBindBuffer(GL_ARRAY_BUFFER, vboNormalHandle);
			glNormalPointer(GL_FLOAT, 0, 0L);
			glEnableClientState(GL_VERTEX_ARRAY);
			glEnableClientState(GL_NORMAL_ARRAY);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	private final String WINDOW_TITLE = "Terrain!";
	private final int[] WINDOW_DIMENSIONS = { 1200, 650 };
	/**
	 * Evaluates to 1200/650, about 1.846, and only feeds the camera's aspect ratio.
	 */
	private final float ASPECT_RATIO = (float) WINDOW_DIMENSIONS[0]
			/ WINDOW_DIMENSIONS[1];
	/**
	 * Sets only the starting pose of the camera; render places the camera again on every frame.
	 */
	public final EulerCamera camera = new EulerCamera.Builder()
			.setPosition(-5.4f, 19.2f, 33.2f).setRotation(0, 270, 0)
			.setAspectRatio(ASPECT_RATIO).setFieldOfView(60).build();
	static int shaderProgram;
	private int lookupTexture;
	private int heightmapDisplayList;
	static int colShip;
	static int vboVertexHandle;
	static int vboNormalHandle;
	static Model model;
	static Model loadModel;
	/**
	 * The heightmap is indexed [z][x] and holds red-channel heights from 0 to 255. red, green and
	 * blue hold the channels of the colour map, and render uses blue to tell water from land.
	 */
	private float[][] data;
	static float[][] ship;
	private float[][] red;
	private float[][] green;
	private float[][] blue;
	private boolean flatten = false;
	public int shipDisplayList;
	static FloatBuffer vertices;
	public int flagDisplayList;
	/**
	 * x and z are added to every vertex when a display list is compiled. The values are baked in
	 * at that moment, so changing them later does not move lists that are already built.
	 */
	static float x = 0f;
	static float y = 0f;
	static float z = 0f;
	public final String MODEL_LOCATION = "res/ship.obj";
	public final String FLAG = "res/flag.obj";

	/**
	 * Records the ship model into a display list in immediate mode. Every face is read as a
	 * triangle with three vertex and three normal indices. If loading fails, the display is
	 * destroyed before the process exits.
	 */
	public void setUpDisplayLists() {

		shipDisplayList = glGenLists(1);

		// Building a display list
		glNewList(shipDisplayList, GL_COMPILE);

		// Only remains null if loading failed, and both failure branches end the process, so m is
		// set by the time the faces are read.
		Model m = null;
		try {
			m = OBJLoader.loadModel(new File(System.getProperty("user.dir")
					+ "/" + MODEL_LOCATION));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Display.destroy();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			Display.destroy();
			System.exit(1);
		}
		vertices = BufferUtils.createFloatBuffer((3) * m.getFaces().size());

		glBegin(GL_TRIANGLES);

		for (Model.Face face : m.getFaces()) {
			// OBJ indices start at 1, so index 1 maps to list element 0.
			Vector3f n1 = m.getNormals().get(
					face.getNormalIndices()[0] - 1);
			glNormal3f(n1.x, n1.y, n1.z);

			Vector3f v1 = m.getVertices().get(
					face.getVertexIndices()[0] - 1);
			glVertex3f(v1.x + x, v1.y, v1.z + z);

			Vector3f n2 = m.getNormals().get(
					face.getNormalIndices()[1] - 1);
			glNormal3f(n2.x, n2.y, n2.z);

			Vector3f v2 = m.getVertices().get(
					face.getVertexIndices()[1] - 1);
			glVertex3f(v2.x + x, v2.y, v2.z + z);

			Vector3f n3 = m.getNormals().get(
					face.getNormalIndices()[2] - 1);
			glNormal3f(n3.x, n3.y, n3.z);

			Vector3f v3 = m.getVertices().get(
					face.getVertexIndices()[2] - 1);
			glVertex3f(v3.x + x, v3.y, v3.z + z);

		}

		glEnd();
		// Because the list was opened with GL_COMPILE, the calls since glNewList were recorded and
		// not drawn; glCallList replays them later.
		glEndList();

	}

	/**
	 * Compiles the flag model in the same way as setUpDisplayLists. render replays this list
	 * twice, as a red flag and a blue flag, whenever CTF is set.
	 */
	public void flagDList() {

		flagDisplayList = glGenLists(1);

		// Building a display list
		glNewList(flagDisplayList, GL_COMPILE);

		Model m = null;
		try {
			m = OBJLoader.loadModel(new File(System.getProperty("user.dir")
					+ "/" + FLAG));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Display.destroy();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			Display.destroy();
			System.exit(1);
		}
		vertices = BufferUtils.createFloatBuffer((3) * m.getFaces().size());

		glBegin(GL_TRIANGLES);

		for (Model.Face face : m.getFaces()) {
			Vector3f n1 = m.getNormals().get(
					face.getNormalIndices()[0] - 1);
			glNormal3f(n1.x, n1.y, n1.z);

			Vector3f v1 = m.getVertices().get(
					face.getVertexIndices()[0] - 1);
			glVertex3f(v1.x + x, v1.y, v1.z + z);

			Vector3f n2 = m.getNormals().get(
					face.getNormalIndices()[1] - 1);
			glNormal3f(n2.x, n2.y, n2.z);

			Vector3f v2 = m.getVertices().get(
					face.getVertexIndices()[1] - 1);
			glVertex3f(v2.x + x, v2.y, v2.z + z);

			Vector3f n3 = m.getNormals().get(
					face.getNormalIndices()[2] - 1);
			glNormal3f(n3.x, n3.y, n3.z);

			Vector3f v3 = m.getVertices().get(
					face.getVertexIndices()[2] - 1);
			glVertex3f(v3.x + x, v3.y, v3.z + z);

		}

		glEnd();
		glEndList();

	}

	/**
	 * Multiplied by the heading vector and by mat/2 to give the ship's movement per frame. render
	 * divides it by 5 while slow is set and multiplies it back afterwards.
	 */
	public float speed = 0f;

	/**
	 * rotate is the wanted heading in degrees, driven by the mouse. rot is the actual heading,
	 * which turns toward rotate at a limited rate. rad converts degrees to radians.
	 */
	static float rotate = -4500;
	static float fade = 0;

	static int i = 0;

	public float trx = 0;
	public float tryy = 0;
	public float trz = 0;

	private float[] lightPosition = new float[] { -2.19f, 1.36f, 11.45f, 1f };

	/**
	 * The local ship's position on the map; render moves it 1/10 of the way toward the server's
	 * position each frame.
	 */
	static float mx = 50;
	static float mz = 50;

	/**
	 * ex and zed hold the heading vector, sin(rot) and cos(rot). They are set to zero to stop the
	 * ship, for example when it is about to run aground or is sinking.
	 */
	static float ex = 0f;
	static float zed = 0f;
	static float rad = (float) (Math.PI / 180);
	static int back = 0;
	static int lastRot = 0;

	static float lastYaw = 0;
	static boolean dont = false;
	static int ch;
	static boolean on = false;
	static int lastch;

	/**
	 * Copies the starting value of rotate when the class is initialised, so the wanted and actual
	 * headings start out equal.
	 */
	static float rot = rotate;
	static boolean first = false;
	static boolean bClockwise = true;
	static boolean minusZero = false;
	static boolean plusZero = false;
	/**
	 * Cannon cooldown in milliseconds. Firing sets it to 30 and render subtracts each frame's
	 * delta from it.
	 */
	static int delay = 0;

	public ArrayList<CannonBall> balls = new ArrayList<CannonBall>();
	float wind = 0f;
	/**
	 * Ranges from 0.85 to 3. Half of it scales speed, it drops when the hull scrapes land, and a
	 * value below 0.9 starts sinking.
	 */
	static double mat = 3;
	static boolean sinking = false;
	static boolean dir = false;
	/**
	 * The vertical offset while sinking; when it falls below -40 the local ship is reset.
	 */
	static float down = 0;
	static boolean slow = false;
	/**
	 * The camera's distance behind the ship and its height above it; the mouse wheel changes it
	 * and render clamps it to between 60 and 200.
	 */
	static int hei = 50;

	/**
	 * Stays -1 until an "ID:" message arrives; both connection loops in enterGameLoop wait on this
	 * value.
	 */
	public long UID = -1;

	static int cam = 0;

	/**
	 * handleMessage looks ships up here by server id. The newShip branch checks this map before it
	 * adds to ships.
	 */
	public HashMap<Long, Ship> shipsID = new HashMap<Long, Ship>();
	static boolean move = false;
	static GameClient client;
	
	static int itt = 0;
	static boolean crash = false;
	/**
	 * Stays -1 until the first "M:" message arrives.
	 */
	static int money = -1;
	
	/**
	 * Set by "UC:" messages; a value of 0 or less means that only normal cannonballs are left.
	 */
	static int uCannonballs = 0;

	/**
	 * Schedules 19 one-shot timers one second apart. Each overwrites TextDemo.winner with the
	 * remaining count, from 18 at 1 s down to 1 at 18 s, and the one at 19 s announces the start.
	 * handleMessage shows the count of 19 itself and clears the state at 20 s. Each call creates
	 * its own Timer thread for every step.
	 */
	public void winCountdown(String winner) {

		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 18 seconds.....";
			}
		}, 1000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 17 seconds.....";
			}
		}, 2000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 16 seconds.....";
			}
		}, 3000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 15 seconds.....";
			}
		}, 4000);

		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 14 seconds.....";
			}
		}, 5000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 13 seconds.....";
			}
		}, 6000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 12 seconds.....";
			}
		}, 7000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 11 seconds.....";
			}
		}, 8000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 10 seconds.....";
			}
		}, 9000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 9 seconds.....";
			}
		}, 10000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 8 seconds.....";
			}
		}, 11000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 7 seconds.....";
			}
		}, 12000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 6 seconds.....";
			}
		}, 13000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 5 seconds.....";
			}
		}, 14000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 4 seconds.....";
			}
		}, 15000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 3 seconds.....";
			}
		}, 16000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 2 seconds.....";
			}
		}, 17000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner
						+ " Has won the game! New game in 1 seconds.....";
			}
		}, 18000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TextDemo.winner = winner + " Has won the game! New game starting now!";
			}
		}, 19000);

	}
	/**
	 * When set, render draws the two flags. A Flag message or a positive team number sets it, and
	 * the reset 20 seconds after a Winner message clears it.
	 */
	static boolean CTF = false;

	static boolean newUID = false;

	/* Calculate all of the data from the msg and store it in the shipsID list */
	public void handleMessage(String message) {

		// Every prefix test below is independent, so one message can take several branches.
		// Exceptions that the inner handlers do not catch, for example a missing ship, fall
		// through to the silent outer catch.
		try {
			// The format is "Team:<id>;<team>". The id runs from index 5 to the last ';'. For
			// "Team:42;2", ship 42 gets team 2 and CTF is turned on. An unknown id makes sh null,
			// and the catch prints the trace.
			if (message.startsWith("Team:")) {
				try {
					int end = message.lastIndexOf(';');
					String id = message.substring(5, end);
					String ending = message.substring(end + 1, message.length());

					Ship sh = shipsID.get(Long.valueOf(id));
					int endInt = Integer.parseInt(ending);
					if(endInt > 0)CTF = true;
					sh.team = endInt;

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// CTF is turned on before parsing, so it stays on even when the rest of the message
			// fails to parse.
			if (message.startsWith("Flag:")) {
				CTF = true;
				try {
					int end = message.lastIndexOf(';');
					String id = message.substring(5, end);
					String ending = message.substring(end + 1, message.length());

					Ship sh = shipsID.get(Long.valueOf(id));
					sh.flag = Integer.parseInt(ending);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (message.startsWith("Type:")) {
				try {
					int end = message.lastIndexOf(';');
					String id = message.substring(5, end);
					String ending = message.substring(end + 1, message.length());

					Ship sh = shipsID.get(Long.valueOf(id));
					sh.type = Integer.parseInt(ending);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Only the first Winner message is handled while TextDemo.dWinner is set. The message
			// starts the countdown at 19, then after 20 s a separate timer thread clears dWinner
			// and CTF, sets every team to 0 and empties balls.
			if (message.startsWith("Winner:")) {
				if (!TextDemo.dWinner) {
					try {
						String winner = message.substring(7);
						TextDemo.winner = winner+" Has won the game! New game in 19 seconds.....";
						TextDemo.dWinner = true;
						winCountdown(winner);
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								TextDemo.dWinner = false;
								CTF = false;
								for(Ship sh : ships){
									sh.team = 0;
								}
								balls.clear();
							}
						}, 20000);
					} catch (Exception e) {
						e.printStackTrace();
						System.exit(1);
					}
				}
			}
			if (message.startsWith("CSH:")) {
				try {
					String scaleS = message.substring(4);
					int sc = Integer.parseInt(scaleS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// scale multiplies the flag positions, the tree positions, the water extent and the
			// terrain size in render. A value that is not a number ends the process.
			if (message.startsWith("Scale:")) {
				try {
					scale = Integer.parseInt(message.substring(6));
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
			if (message.startsWith("M:")) {
				try {
					money = Integer.parseInt(message.substring(2));
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
			// Shows the reward by setting TextDemo.setMoney and setting TextDemo.showMoney to 240.
			if (message.startsWith("Rew:")) {
				try {
					TextDemo.setMoney = Integer.parseInt(message.substring(4));
					TextDemo.showMoney = 240;
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
			// Updates the HUD text at once, so it shows the new count of upgraded cannonballs, or
			// the infinite count of normal ones when there are none left.
			if (message.startsWith("UC:")) {
				try {
					uCannonballs = Integer.parseInt(message.substring(3));
					if(uCannonballs > 0) {
						TextDemo.loadMessage = "Upgraded cannonballs loaded <" + uCannonballs + ">";
					} else {
						TextDemo.loadMessage = "Normal cannonballs loaded <Infinite>";
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
			if (message.startsWith("taken")) {

				Main.taken = true;

			}
			if (message.startsWith("wrongu")) {

				Main.wrongu = true;

			}
			if (message.startsWith("wrongp")) {

				Main.wrongp = true;

			}
			if (message.startsWith("ack")) {
				System.out.println("Ack!");
			}
			// Marks the login as valid and swaps the two Swing buttons for a single button that
			// shows the username. It is added at index 0 so it sits in front of the other
			// components.
			if (message.startsWith("ok")) {
				Main.valid = true;
				Test2.fr.remove(Test2.btnRegisterNewAccount);
				Test2.fr.remove(Test2.btnLogInWith);
				Test2.btnRegisterNewAccount = new JButton(
						"Now logged in as " + Test2.username);
				Test2.btnRegisterNewAccount.setBounds(0, 0,
						Test2.fr.getWidth() - 5, Test2.fr.getHeight() / 15);
				Test2.fr.getContentPane().add(Test2.btnRegisterNewAccount, 0);
				Test2.fr.repaint();

			}
			// The format is "UID:<id>;Pitch:<v>", and end+7 skips ";Pitch:". For "UID:5;Pitch:1.5"
			// the ';' is at index 5, so the value is read from index 12 and gives "1.5".
			if (message.contains("UID:") && message.contains("Pitch:")) {
				int end = message.lastIndexOf(';');
				String id = message.substring(4, end);
				String ending = message.substring(end + 7, message.length());

				Ship sh = shipsID.get(Long.valueOf(id));
				try {
					sh.pitch = (float) Double.parseDouble(ending);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// The same layout as Pitch; end+8 skips the eight characters of ";Damage:".
			if (message.contains("UID:") && message.contains("Damage:")) {
				int end = message.lastIndexOf(';');
				String id = message.substring(4, end);
				String ending = message.substring(end + 8, message.length());

				Ship sh = shipsID.get(Long.valueOf(id));
				try {
					sh.damage = (float) Double.parseDouble(ending);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// render reads this flag on its next frame, plays the hit sound and then clears it.
			if (message.startsWith("crash")) {
				System.out.println("Crash!");
				crash = true;
			}
			// The format is "Ball-<uid>,<x>,<y>,<z>,…". The loop records the indices of the first
			// four commas in uid, x, y and z. The tests run from times==3 down to times==0, so
			// each comma moves times forward only once.
			if (message.startsWith("Ball-")) {
				String ch = message.substring(5, message.length());
				int uid = 0;
				double x = 0;
				double y = 0;
				double z = 0;
				int times = 0;
				for (int i = 0; i < ch.length(); i++) {
					String cha = String.valueOf(ch.charAt(i));
					if (cha.contains(",")) {
						if (times == 3) {
							z = i;
							times++;

						}
						if (times == 2) {
							y = i;
							times++;

						}
						if (times == 1) {
							x = i;
							times++;

						}
						if (times == 0) {
							uid = i;
							times++;

						}
					}
				}
				// Parses in the order z, y, x, uid, because each parse overwrites a variable that
				// still holds a comma index. For ch "7,1.0,2.0,3.0,1" the commas sit at 1, 5, 9
				// and 13, which gives z=3.0 from ",3.0", y=2.0, x=1.0 and uid 7. With fewer than
				// four commas an index stays 0, the substring throws, and the values stay as comma
				// indices.
				try {
					z = Double.parseDouble(ch.substring((int) y, (int) z)
							.replace(",", ""));
					y = Double.parseDouble(ch.substring((int) x, (int) y)
							.replace(",", ""));
					x = Double.parseDouble(ch.substring(uid, (int) x).replace(
							",", ""));
					uid = Integer.valueOf(ch.substring(0, uid).replace(",", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A ball whose uid is already known is moved to the new position. Otherwise a ball
				// is added, its type is taken from the last character of the message (0 if that is
				// not a digit), and the hit sound plays.
				boolean made = false;
				for (CannonBall ball : balls) {
					if (ball.uid == uid) {
						made = true;
						ball.location.setX((float) x);
						ball.location.setY((float) y);
						ball.location.setZ((float) z);
					}
				}
				if (!made) {
					int type = 0;
					try {
						type = Integer.parseInt(String.valueOf(message
								.charAt(message.length() - 1)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					balls.add(new CannonBall(new Vector3f((float) x, (float) y,
							(float) z), new Vector3f(0, 0, 0), uid, type));
					alSourcePlay(source);
				}
			}
			// Uses the same four-comma parse as Ball-, but hands the truncated integer position to
			// hole() on the ship with that uid. Any failure here ends the process.
			if (message.startsWith("Hole:")) {
				String ch = message.substring(5, message.length());
				int uid = 0;
				double x = 0;
				double y = 0;
				double z = 0;
				int times = 0;
				for (int i = 0; i < ch.length(); i++) {
					String cha = String.valueOf(ch.charAt(i));
					if (cha.contains(",")) {
						if (times == 3) {
							z = i;
							times++;

						}
						if (times == 2) {
							y = i;
							times++;

						}
						if (times == 1) {
							x = i;
							times++;

						}
						if (times == 0) {
							uid = i;
							times++;

						}
					}
				}
				try {
					z = Double.parseDouble(ch.substring((int) y, (int) z)
							.replace(",", ""));
					y = Double.parseDouble(ch.substring((int) x, (int) y)
							.replace(",", ""));
					x = Double.parseDouble(ch.substring(uid, (int) x).replace(
							",", ""));
					uid = Integer.valueOf(ch.substring(0, uid).replace(",", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					System.out.println(shipsID);
					System.out.println(uid);
					Ship cl = shipsID.get((long) uid);
					System.out.print("null?" + (cl == null));
					System.out.println();
					System.out.print("UID: " + uid);
					cl.hole(new Vector3f((int) x, (int) y, (int) z));
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
			}

			// Reads the id from index 11 onward, which skips the four characters after "newShip".
			// A new ship starts at (50, 0, 50) and is only created if its id is not yet in
			// shipsID.
			if (message.startsWith("newShip")) {
				// Get id
				long id = Long.valueOf(message.substring(11, message.length()));
				if (!shipsID.containsKey(id)) {
					ships.add(new Ship(new Vector3f(50, 0, 50),
							new Vector3f(0, 0, 0), 0, id));
					System.out.println("New Ship Created with ID " + id);
				}
			}

			// Setting UID through Main.terrainDemo ends the ping loops in enterGameLoop.
			if (message.startsWith("ID:")) {
				String id = message.substring(3, message.length());

				Main.terrainDemo.UID = Long.valueOf(id);
				newUID = false;
			}
			// Messages that carry "z-" or "x-" are dropped here, so none of the position branches
			// below see them.
			if (message.contains("UID:") && message.contains("z-")) {
				return;

			} else if (message.contains("UID:") && message.contains("x-")) {
				return;

			} else {

				// An "x:" value is written to location.z, and the "z:" branch below writes to
				// location.x, so the server's axis names are swapped relative to Ship.location.
				// end+3 skips the three characters ";x:".
				if (message.contains("UID:") && message.contains("x:")) {
					int end = message.lastIndexOf(';');
					String id = message.substring(4, end);
					String ending = message.substring(end + 3, message.length());

					Ship sh = shipsID.get(Long.valueOf(id));
					try {
						sh.location.setZ((float) Double.parseDouble(ending));
					} catch (Exception e) {
					}

				}

				if (message.contains("UID:") && message.contains("z:")) {
					int end = message.lastIndexOf(';');
					String id = message.substring(4, end);
					String ending = message.substring(end + 3, message.length());

					Ship sh = shipsID.get(Long.valueOf(id));
					try {
						sh.location.setX((float) Double.parseDouble(ending));
					} catch (Exception e) {
					}

				}
				// Unlike the other branches, this one finds the first ';' and not the last one
				// before reading the id.
				if (message.contains("UID:") && message.contains("y:")) {
					int end = 0;

					for (int i = 0; i < message.length(); i++) {
						String cha = String.valueOf(message.charAt(i));
						if (cha.contains(";")) {
							end = i;
							break;
						}
					}

					String id = message.substring(4, end);
					String ending = message.substring(end + 3, message.length());

					Ship sh = shipsID.get(Long.valueOf(id));
					try {
						sh.location.setY((float) Double.parseDouble(ending));
					} catch (Exception e) {
					}

				}
				// end+10 skips the ten characters of ";Rotation:".
				if (message.contains("UID:") && message.contains("Rotation:")) {
					int end = message.lastIndexOf(';');
					String id = message.substring(4, end);
					String ending = message.substring(end + 10,
							message.length());

					Ship sh = shipsID.get(Long.valueOf(id));
					try {
						sh.rot = (float) Double.parseDouble(ending);
					} catch (Exception e) {
					}

				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Both take the starting values of rot and down when the class is initialised; render copies
	 * rot into lrot each frame.
	 */
	static double lrot = rot;
	static double ldown = down;

	/**
	 * Resets the viewport to the whole display and sets a 45-degree perspective with a near plane
	 * of 0.1 and a far plane of 5000. It then turns depth testing back on with LEQUAL, which
	 * ready2D turned off.
	 */
	static void ready3D() {

		glViewport(0, 0, Display.getWidth(), Display.getHeight());

		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		GLU.gluPerspective(45.0f,
				(float) Display.getWidth() / (float) Display.getHeight(), 0.1f,
				5000f);
		glMatrixMode(GL_MODELVIEW);
		glLoadIdentity();

		glDepthFunc(GL_LEQUAL);
		glEnable(GL_DEPTH_TEST);

	}

	/**
	 * Sets up a 0..1 orthographic view with the top at y=0, so HUD coordinates are fractions of
	 * the screen and y points down. The 0.375 shift is a fraction of the screen too: a HUD x of
	 * -0.35 lands at 0.025.
	 */
	static void ready2D() {
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		GLU.gluOrtho2D(0.0f, 1.0f, 1.0f, 0.0f);
		glMatrixMode(GL_MODELVIEW);
		glLoadIdentity();
		glTranslatef(0.375f, 0.375f, 0.0f);
		glDisable(GL_DEPTH_TEST);
	}

	static boolean light = true;
	
	int it = 0;
	static int cannonBallT = 0;
	static int scale = 1;
	boolean grabbed = true;
	/**
	 * Draws one frame and steps the local game state with it, in this order: keys, timing, mouse
	 * grab, heading and speed, camera, ships, trees, cannonballs, water, terrain, the HUD and the
	 * text. It ends by restoring the 3D projection and the shader for the next frame.
	 */
	private void render() {
		// Saves and restores the enable bits around the projection setup, so anything the camera
		// enables does not carry over.
		GL11.glPushAttrib(GL11.GL_ENABLE_BIT);
		setUpMatrices();
		GL11.glPopAttrib();

		// Reads this frame's key events, where 1 loads normal cannonballs and 2 loads upgraded
		// ones. The message says so when none of the upgraded ones are left.
		while (Keyboard.next()) {
			if (Keyboard.getEventKey() == Keyboard.KEY_1) {
				cannonBallT = 0;
				TextDemo.loadMessage = "Normal cannonballs loaded <Infinite>";
			} else if (Keyboard.getEventKey() == Keyboard.KEY_2) {
				cannonBallT = 1;
				if(uCannonballs > 0) {
					TextDemo.loadMessage = "Upgraded cannonballs loaded <" + uCannonballs + ">";
				} else {
					TextDemo.loadMessage = "No upgraded cannonballs left!";
				}
			}
		}

		i++;
		long delta = (long) getDelta();
		lrot = rot;
		i = 0;
		// While grabbed is set, holding both mouse buttons frees the cursor, and letting go grabs
		// it again.
		if (grabbed) {
			if (Mouse.isButtonDown(1) && Mouse.isButtonDown(0)) {
				Mouse.setGrabbed(false);

			} else {
				if (!Mouse.isGrabbed()) {
					Mouse.setGrabbed(true);
				}
			}
		} else {
			Mouse.setGrabbed(false);
		}
		// Sends a respawn request on every frame the R key is held, not just once per key press.
		if (Keyboard.isKeyDown(Keyboard.KEY_R)) {
			this.client.sendData(("ID:" + UID + ";Respawn:").getBytes());
		} 
		// Flips grabbed on every frame that Space is held, so a long press flips it several times.
		if (Keyboard.isKeyDown(Keyboard.KEY_SPACE)) {
			if (!grabbed) {
				grabbed = true;
			} else {
				grabbed = false;
			}
		}
		while (Keyboard.next())
			if (Keyboard.isKeyDown(Keyboard.KEY_L)) {
				System.out.println(camera.x());
				System.out.println(camera.z());
			}

		// Whenever rot climbs to -720 or above, both headings jump back to their far negative
		// values. For example, after a sinking reset sets rot to 0, the next frame sets rot to
		// -22500 and rotate to -4500.
		if (rot >= -720) {
			rotate = -4500;
			rot = -22500;
		}
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

		if (Keyboard.isKeyDown(Keyboard.KEY_P)) {
			light = false;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_O)) {
			light = true;
		}
		if (light) {
			glEnable(GL_LIGHTING);
		} else {
			glDisable(GL_LIGHTING);
		}

		glLoadIdentity();

		// If the camera has dropped below the terrain height of its cell, it is moved 50 units
		// behind the local ship and 10 above the ground. Cells off the map or a missing ship
		// throw, and the catch ignores them.
		try {
			int dat = (int) data[(int) camera.z()][(int) camera.x()];
			if (camera.y() < dat) {
				camera.setPosition(
						(shipsID.get(UID).location.x - (float) (Math.sin(rotate
								* rad) * 50)), dat + 10,
						(shipsID.get(UID).location.z - (float) (Math.cos(rotate
								* rad) * 50))

				);

			}

		} catch (Exception e) {
		}

		if (mat < 0.9) {
			sinking = true;
		}

		camera.applyTranslations();

		// Screen positions are computed after the camera translation, so they match this frame's
		// view.
		for (Ship sh : ships) {

			sh.twodcoords = TextDemo.getScreenCoords(sh.location.x,
					sh.location.y, sh.location.z);

		}
		if (flatten) {
			glScalef(1f, 0f, 1f);

		}

		// Sends the position computed on the previous frame and then computes the next one: half
		// of hei behind camLoc along rotate, at a height of 200.
		glLight(GL_LIGHT0, GL_POSITION,
				BufferTools.asFlippedFloatBuffer(lightPosition));
		lightPosition = new float[] { camLoc.x - (float) (Math.sin(rotate * rad)* hei /2), 200, camLoc.z - (float) (Math.cos(rotate * rad) * hei /2), 1f };

		GL11.glEnable(GL11.GL_CULL_FACE);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glCullFace(GL11.GL_BACK);

		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glPushMatrix();
		// Places the local ship's frame at (mx, down, mz); the matching pop comes after the camera
		// is placed.
		GL11.glTranslatef(mx, down, mz);

		if (Display.wasResized()) {
			GL11.glViewport(0, 0, Display.getWidth(), Display.getHeight());
		}
		// Checks each hull point against the maps. x is scaled by cos(rot) and z by sin(rot), and
		// the ship position plus twice the heading is added. For example, the point (10, _, 4)
		// with rot 0 lands at (mx+10+2ex, mz+2zed). A blue value under 0.6 counts as land: a point
		// below the hull adds 0.0001 to remove while mat is above 0.85. If the height 10 headings
		// further on is above 0, the ship is stopped and another 0.00005 is added. An index off
		// the map ends the whole scan silently.
		boolean one = false;
		double remove = 0;
		try {
			for (Vector3f vec : coords) {
				double x1 = ((int) vec.x);
				double z1 = ((int) vec.z);

				x1 *= Math.cos(rot * rad);
				z1 *= Math.sin(rot * rad);
				z1 += mz;
				x1 += mx;
				double dat = 1;
				z1 += (zed * 2);
				x1 += (ex * 2);
				x1 = (int) x1;
				z1 = (int) z1;
				dat = blue[(int) z1][(int) x1] / 255.0;

				if (dat < 0.6) {
					if (vec.y < 0 && mat > 0.85) {
						remove += 0.0001;
					}
					
					z1 += (zed * 10);
					x1 += (ex * 10);
					dat = data[(int) z1][(int) x1] / 255;

					if (dat > 0) {
						ex = 0;
						zed = 0;
						remove += 0.00005;
					}

				} else {
					if (!one)
						slow = false;
				}
			}
		} catch (Exception e) {

		}

		// For example, 60 submerged points over land add 0.006, which is above 0.005, so mat drops
		// by 0.006 and the ship slows. Beyond 0.01 the heading is also zeroed.
		if (remove > 0.005) {
			mat -= remove;
			slow = true;
			if(remove > 0.01){
				ex=0;
				zed=0;
				
			}
		} else {

			slow = false;
		}

		// The integer division makes one wheel step of 120 change hei by 2, and smaller steps may
		// change nothing.
		hei -= Mouse.getDWheel() / 50;
		if (hei < 60)
			hei = 60;
		if (hei > 200)
			hei = 200;

		cam++;
		// The floor of 0.85 sits below the sinking threshold of 0.9, so damage can still make the
		// ship sink on the next frame.
		if (mat < 0.85) {
			mat = 0.85;
		}
		// Repairs 0.00025 per frame, so going from 0.85 back up to 3 takes 8600 frames, about 143
		// seconds at 60 fps.
		if (!sinking) {
			if (mat < 3) {
				mat += 0.00025;
			} else {
				mat = 3;
			}
			if (slow) {
				speed /= 5;
			}
			// Moves the ship by heading × speed × mat/2 per frame. With speed 1, mat 3 and ex 1,
			// mx grows by 1.5.
			double addx = ex * (speed * (mat / 2));
			double addz = zed * (speed * (mat / 2));
			mx += addx;
			mz += addz;
			if (crash) {
				alSourcePlay(source);
				crash = false;
			}
			// Fire a cannonball from either side of the ship
			if (Keyboard.isKeyDown(Keyboard.KEY_A) && !sinking && delay <= 0) {
				Vector3f loc = new Vector3f(mx, 3, mz);
				Vector3f vel = new Vector3f(
						(float) (ex * (speed * (mat / 2)) / 20 * delta)
								+ (float) Math.sin((rot + 90) * rad) * 5, 0,
						(float) (zed * (speed * (mat / 2)) / 20 * delta)
								+ (float) Math.cos((rot + 90) * rad) * 5);
				new CannonBall(loc, vel, 0L, cannonBallT);
				client.sendData(("Ball:" + UID + ",1" + cannonBallT).getBytes());
				delay = 30;
			}
			if (Keyboard.isKeyDown(Keyboard.KEY_D) && !sinking && delay <= 0) {
				Vector3f loc = new Vector3f(mx, 3, mz);
				Vector3f vel = new Vector3f(
						(float) (ex * (speed * (mat / 2)) / 20 * delta)
								+ (float) Math.sin((rot + 90) * rad) * 5, 0,
						(float) (zed * (speed * (mat / 2)) / 20 * delta)
								+ (float) Math.cos((rot + 90) * rad) * 5);
				new CannonBall(loc, vel, 0L, cannonBallT);
				client.sendData(("Ball:" + UID + ",2" + cannonBallT).getBytes());
				delay = 30;
			}
			if (slow) {
				speed *= 5;
			}
			lastYaw = camera.yaw();
			// The heading vector is updated after the movement above, so movement uses the
			// previous frame's heading.
			ex = (float) Math.sin(rot * rad);
			zed = (float) Math.cos(rot * rad);
			// On the first frame the wanted heading is lined up with the camera yaw. After that,
			// each unit of horizontal mouse movement, negated, turns it by half a degree.
			if (!first) {
				rotate = 180 - camera.yaw();
				first = true;
			} else if (Mouse.isGrabbed() && !sinking) {
				double dx = -Mouse.getDX();
				rotate += dx / 2;
			}
		}
		if (!sinking && slow) {
			speed /= 5;
		}
		// Turn the ship towards the wanted rotation, at most 120 degrees behind
		if (rotate > rot + 1) {
			if (rotate - rot > 120) {
				rotate = rot + 120;
			}
			if (!Mouse.isButtonDown(1)) {
				rot += (0.3 + speed / 6 * mat) * delta / 20 * 2;
			}
		} else if (rotate < rot - 1) {
			if (rotate - rot < -120) {
				rotate = rot - 120;
			}
			if (!Mouse.isButtonDown(1)) {
				rot -= (0.3 + speed / 6 * mat) * delta / 20 * 2;
			}
		}
		if (slow) {
			speed *= 5;
		}
		GL11.glRotatef(rot, 0, 1, 0);
		// While sinking, the ship stops, down falls by 0.5 each frame and the ship tips by down
		// degrees, so it takes 81 frames to get below -40.
		if (sinking) {
			ex = 0;
			zed = 0;
			down -= 0.5f;
			if (dir) {
				GL11.glRotatef(down, 1, 0, -1);
			} else {
				GL11.glRotatef(down, -1, 0, -1);
			}
		}
		// Resets the local ship after it sinks: position, heading, speed and down go back to zero
		// and mat goes to 2.
		if (down < -40) {
			down = 0;
			sinking = false;
			mat = 2;
			mx = 0;
			mz = 0;
			ex = 0;
			zed = 0;
			speed = 0;
			rotate = 0;
			rot = 0;
		}
		// s is 1 for W, 0 for S and 2 for neither; the timer in enterGameLoop sends it every 50
		// ms.
		if (Keyboard.isKeyDown(Keyboard.KEY_W)) {
			s = 1;
		} else if (Keyboard.isKeyDown(Keyboard.KEY_S)) {
			s = 0;
		} else {
			s = 2;
		}
		if (!Keyboard.isKeyDown(Keyboard.KEY_G)) {
			setCam.x = mx;
		}
		setCam.z = mz;
		// setCam.y starts at 500 for the opening descent. It drops 1 per frame down to 400, then 6
		// per frame while it is below 400 and at least 50, then 1 per frame until it is no longer
		// positive. The camera's height is hei plus the value from the start of this frame.
		float startDown = setCam.y;
		if (setCam.y > 0) {
			setCam.y -= 1;
			if (setCam.y < 400 && setCam.y >= 50) {
				setCam.y -= 5;
			}
		}
		camera.setPosition(setCam.x - (float) Math.sin(rotate * rad) * hei, hei + startDown,
				setCam.z - (float) Math.cos(rotate * rad) * hei);
		glBindBuffer(GL_ARRAY_BUFFER, vboVertexHandle);
		glVertexPointer(3, GL_FLOAT, 0, 0L);
		glBindBuffer(GL_ARRAY_BUFFER, vboNormalHandle);
		glNormalPointer(GL_FLOAT, 0, 0L);
		glColor3f(0.4f, 0.27f, 0.17f);
		ArrayList<Ship> rm = new ArrayList<Ship>();
		GL11.glPopMatrix();
		// Draws the red and blue flags at fixed map points that scale with scale, 100 units up and
		// 20 times the model size.
		if(CTF){
			GL11.glPushMatrix();
			GL11.glTranslatef(1463*scale, 100, 606*scale);
			GL11.glScalef(20, 20, 20);
			GL11.glColor3f(1.0f, 0f, 0f);
			GL11.glCallList(flagDisplayList);
			GL11.glPopMatrix();
			
			GL11.glPushMatrix();
			GL11.glTranslatef(665*scale, 100, 1481*scale);
			GL11.glScalef(20, 20, 20);
			GL11.glColor3f(0f, 0f, 1f);
			GL11.glCallList(flagDisplayList);
			GL11.glPopMatrix();
		
		}
		
		try {
			// Moves the local ship's mx and mz 1/10 of the way to the server's position each
			// frame: from 0 toward 100 they go 10, 19, 27.1 and so on. Both branches add the whole
			// difference, so camLoc ends up equal to mx and mz. Other ships draw themselves with
			// render().
			for (Ship sh : this.ships) {
				if (sh.uid == UID) {
					mx += (sh.location.x - mx) / 10;
					mz += (sh.location.z - mz) / 10;
					float mox = ((mx) - camLoc.x);
					float moz = (mz - camLoc.z);
					if (mx > camLoc.x) {
						camLoc.x += (mox);

					} else if (mx < camLoc.x) {
						camLoc.x += (mox);

					}
					if (mz > camLoc.z) {
						camLoc.z += (moz);

					} else if (mz < camLoc.z) {
						camLoc.z += (moz);

					}

					sh.renderCoords(mx, mz);

				} else {
					sh.render();
				}

				try {
					if (sh.uid == UID) {
						int dat = (int) data[(int) sh.location.z][(int) sh.location.x];

						System.out.println("ID:" + sh.uid + ";Height:" + dat);
					}
				} catch (Exception e) {
				}

				// Ships past this corner are only collected here and removed after the loop, so
				// the ships list is not changed while it is being iterated.
				if (sh.location.x < -450 && sh.location.z < 450) {
					rm.add(sh);
				}
			}
		} catch (Exception e) {
			
		}
		try {
			for (Ship sh : rm) {
				ships.remove(sh);
				shipsID.remove(sh.uid);
			}
		} catch (Exception e) {
		}
		rm.clear();
		glBindBuffer(GL_ARRAY_BUFFER, 0);

		if (delay > 0) {
			delay -= 1L * delta;
		}

		try {
			ArrayList<CannonBall> rem = new ArrayList<CannonBall>();
			// Draw trees, with less detail the further away they are
			try {
				// Picks a level of detail from square distance bands: full detail within
				// renderDistance/2, renderLow within renderDistance, renderVLow within
				// 5×renderDistance, and nothing beyond that. With a renderDistance of 400, trees
				// 150, 300, 1500 and 2500 units away on x get full, low, very low and none. Tree
				// positions are multiplied by scale first, and a missing local ship skips the
				// trees for that frame.
				Ship you = shipsID.get(UID);
				
				GL20.glUseProgram(shaderProgram);
				
				GL11.glDisable(GL11.GL_LIGHTING);
				for (Tree tree : trees) {
					float x2 = tree.location.x * scale;
					float z2 = tree.location.z * scale;
					if (you.location.x - x2 < Options.renderDistance/2 && you.location.x - x2 > -Options.renderDistance/2 && you.location.z - z2 < Options.renderDistance/2 && you.location.z - z2 > -Options.renderDistance/2) {
						tree.render();
						
					} else {
						if (you.location.x - x2 < Options.renderDistance && you.location.x - x2 > -Options.renderDistance && you.location.z - z2 < Options.renderDistance && you.location.z - z2 > -Options.renderDistance) {
							tree.renderLow();
						} else {
							if (you.location.x - x2 < Options.renderDistance*5 && you.location.x - x2 > -Options.renderDistance*5 && you.location.z - z2 < Options.renderDistance*5 && you.location.z - z2 > -Options.renderDistance*5) {
								tree.renderVLow();
							}
						}
					}
				}
				GL11.glEnable(GL11.GL_LIGHTING);
				GL20.glUseProgram(shaderProgram);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {

				for (CannonBall ball : balls) {
					ball.render();
					ball.update();
				}

				for (CannonBall ball : rem) {
					this.balls.remove(ball);
				}

				rem.clear();
				// Keeps the camera yaw at 180 degrees from the wanted heading while leaving pitch
				// and roll as they are.
				camera.setRotation(camera.pitch(),(rotate - 180), camera.roll());
			} catch (Exception e) {
					
			}

			glEnable(GL_TEXTURE_2D);
			glEnable(GL_CULL_FACE);

			glCullFace(GL_FRONT);
			GL11.glEnable(GL11.GL_BLEND);
			// Draws a blended water quad at WATER_LEVEL from -50 to 513+2000·scale, which is 2513
			// when scale is 1, tinted blue at 0.9 alpha.
			int size = 2000;
			GL11.glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			// Draw the water texture!
			glBindTexture(GL_TEXTURE_2D, waterID);
			System.out.println(waterID + "");
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glColor4f(0.1f, 0.1f, 0.6f, 0.9f);
			GL11.glTexCoord2f(0f, 0f);
			GL11.glVertex3f(-50, WATER_LEVEL, -50);

			GL11.glTexCoord2f(1f, 0f);
			GL11.glVertex3f(513 + size*scale, WATER_LEVEL, -50);

			GL11.glTexCoord2f(1, 1f);
			GL11.glVertex3f(513 + size*scale, WATER_LEVEL, 513 + size*scale);

			GL11.glTexCoord2f(0f, 1f);
			GL11.glVertex3f(-50, WATER_LEVEL, 513 + size*scale);

			GL11.glEnd();
			GL11.glDisable(GL11.GL_BLEND);

			GL11.glDisable(GL11.GL_CULL_FACE);
			GL11.glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			System.out.println("GL Error: " + GL11.glGetError());

			GL11.glEnable(GL11.GL_TEXTURE_2D);
			GL11.glPushMatrix();
			GL20.glUseProgram(0);
			
			// The terrain list uses one unit per heightmap cell, and trees sit at cell×4 times
			// scale, so scaling by 4·scale keeps the terrain and the trees lined up.
			GL11.glScalef(4*scale, 1, 4*scale);
			GL11.glEnable(GL11.GL_CULL_FACE);
			GL11.glCullFace(GL11.GL_BACK);
			GL11.glDisable(GL11.GL_LIGHTING);
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D,textureID);
			GL11.glPushAttrib(GL15.GL_ARRAY_BUFFER);
			glCallList(heightmapDisplayList);
			GL11.glPopAttrib();
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glEnable(GL11.GL_LIGHTING);
			GL11.glEnable(GL11.GL_DEPTH_TEST);
			GL11.glPopMatrix();
			
			GL11.glPushMatrix();
			// The matrix pushed here holds the 3D modelview and is popped once the HUD is drawn;
			// ready2D then replaces the projection for the 2D quads.
			ready2D();
			GL20.glUseProgram(0);
			
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glDisable(GL11.GL_LIGHTING);
			
			// Health bar background
			GL11.glBegin(GL11.GL_QUADS);
			// The black frame spans HUD x from -0.36 to 0.57 and y from -0.36 to -0.29. After the
			// 0.375 shift that is about 0.015 to 0.945 across and 0.015 to 0.085 down the screen.
			float zeroone = 0.56f;
			float barPanel = -0.35f;
			GL11.glColor4f(0f, 0f, 0f, 1f);
			GL11.glVertex2f(barPanel-0.01f, barPanel-0.01f);
			GL11.glVertex2f(barPanel-0.01f, -0.3f + 0.01f);
			GL11.glVertex2f(zeroone+0.01f, -0.3f + 0.01f);
			GL11.glVertex2f(zeroone+0.01f, barPanel-0.01f);
			GL11.glEnd();
			
			// Draws a full-width bar from -0.35 to 0.55 that fades from red to green, then covers
			// it in black from -0.35+damage/3300 to 0.55. The coloured part is therefore
			// damage/3300 wide: damage 0 shows an all-black bar, 1650 shows 0.5, and 2970 or more
			// fills the 0.9 width.
			if(shipsID.get(UID) != null){
				GL11.glBegin(GL11.GL_QUADS);
				float barOrigin = -0.35f;
				GL11.glColor4f(1f, 0.1f, 0.1f, 0.9f);
				GL11.glVertex2f(barOrigin, barOrigin);
				GL11.glColor4f(1f, 0.1f, 0.1f, 0.7f);
				GL11.glVertex2f(barOrigin, -0.3f);
				GL11.glColor4f(0.1f, 1f, 0.1f, 0.7f);
				GL11.glVertex2f(0.55f, -0.3f);
				GL11.glColor4f(0.1f, 1f, 0.1f, 0.7f);
				GL11.glVertex2f(0.55f, barOrigin);
				GL11.glEnd();
				// Cover the lost part of the bar according to the damage
				GL11.glBegin(GL11.GL_QUADS);
				float damageOrigin = -0.35f;
				GL11.glColor4f(0f, 0f, 0f, 0.9f);
				GL11.glVertex2f(damageOrigin+(shipsID.get(UID).damage/3300), damageOrigin);
				GL11.glColor4f(0f, 0f, 0f, 0.9f);
				GL11.glVertex2f(damageOrigin+(shipsID.get(UID).damage/3300), -0.3f);
				GL11.glColor4f(0f, 0f, 0f, 0.9f);
				GL11.glVertex2f(0.55f, -0.3f);
				GL11.glColor4f(0f, 0f, 0f, 0.9f);
				GL11.glVertex2f(0.55f, damageOrigin);
				GL11.glEnd();
				
			
			
			// Draws a second black strip 0.5 lower on the screen, over the same damage-dependent
			// range, with no coloured bar under it.
			GL11.glBegin(GL11.GL_QUADS);
			float barOrigin1 = -0.35f;
			GL11.glColor4f(0f, 0f, 0f, 0.9f);
			GL11.glVertex2f(barOrigin1+(shipsID.get(UID).damage/3300), barOrigin1+0.5f);
			GL11.glColor4f(0f, 0f, 0f, 0.9f);
			GL11.glVertex2f(barOrigin1+(shipsID.get(UID).damage/3300), -0.3f + 0.5f);
			GL11.glColor4f(0.0f, 0.0f, 0.0f, 0.9f);
			GL11.glVertex2f(0.55f, -0.3f + 0.5f);
			GL11.glColor4f(0.0f, 0.0f, 0.0f, 0.9f);
			GL11.glVertex2f(0.55f, barOrigin1+0.5f);
			GL11.glEnd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pops the modelview pushed before the HUD, draws TextDemo's text in its own saved matrix,
		// and restores the perspective, depth test and shader that the next frame expects.
		GL11.glPopMatrix();
		GL11.glPushMatrix();
		TextDemo.setUpCamera();
		TextDemo.render();
		GL11.glPopMatrix();
		ready3D();
		glUseProgram(shaderProgram);

	}
	/**
	 * Follows the local ship's smoothed position; render uses it to place the light.
	 */
	static Vector3f camLoc = new Vector3f(0,0,0);
	
	/**
	 * Starts 500 units up, which gives the opening camera descent that render plays each frame.
	 */
	static Vector3f setCam = new Vector3f(0,500,0);
	
	/**
	 * Turns on two-sided lighting with one light and makes glColor set both the ambient and
	 * diffuse material. The light position set here is replaced by render on every frame.
	 */
	private void setUpLighting() {

		GL11.glDisable(GL_CULL_FACE);
		GL11.glEnable(GL_DEPTH_TEST);

		GL11.glEnable(GL11.GL_LIGHTING);
		GL11.glEnable(GL11.GL_LIGHT0);

		GL11.glLightModel(GL11.GL_LIGHT_MODEL_TWO_SIDE,
				BufferTools.asFlippedFloatBuffer(0.5f, 0.5f, 0.5f, 1f));
		GL11.glLight(GL11.GL_LIGHT0, GL11.GL_POSITION,
				BufferTools.asFlippedFloatBuffer(0f, 0f, 0f, 1f));
		GL11.glEnable(GL11.GL_COLOR_MATERIAL);
		GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
		GL11.glEnable(GL11.GL_CULL_FACE);
	}

	/**
	 * Hands the mouse to the camera only while the cursor is grabbed, and passes keyboard handling
	 * to EulerCamera with fixed arguments.
	 */
	private void input() {
		if (grabbed) {
			if (Mouse.isButtonDown(0)) {
				Mouse.setGrabbed(true);
			} else {
				if (Mouse.isButtonDown(1)) {
				}
			}
		} else {
			Mouse.setGrabbed(false);
		}
		if (Mouse.isGrabbed()) {

			camera.processMouse(1, (80), -80);

		}

		camera.processKeyboard(16, 1);
	}
	static int width = 0;
	static int height = 0;

	/**
	 * Returns the whole file with "\n" after every line, or "" for an empty file. Any failure is
	 * rethrown as a RuntimeException, and the reader is closed in finally.
	 */
	@SuppressWarnings("resource")
	public String readTextFile(String fileName) {
		String returnValue = "";
		FileReader file = null;
		try {
			file = new FileReader(fileName);
			BufferedReader reader = new BufferedReader(file);
			String line = "";
			while ((line = reader.readLine()) != null) {
				returnValue += line + "\n";
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
				}
			}
		}
		return returnValue;
	}

	/**
	 * textureID holds the terrain colour texture and waterID the water texture; both are created
	 * in setUpHeightmap.
	 */
	static int textureID = 0;
	static int waterID = 0;
	/**
	 * Iteration works on a snapshot, so render can walk the trees while another thread adds to the
	 * list without getting a ConcurrentModificationException.
	 */
	public CopyOnWriteArrayList<Tree> trees = new CopyOnWriteArrayList<Tree>();

	/**
	 * Builds the terrain in two passes. The first reads heightmap.bmp and colours.bmp, creates the
	 * textures and compiles the terrain list with random trees. The second reloads data and the
	 * colour arrays from heightmap1.bmp and colours1.bmp, so collision and height lookups use the
	 * second maps while the drawn terrain comes from the first. setUpTrees runs last and relies on
	 * that second data.
	 */
	private void setUpHeightmap() {
		/*
		 * Load the height map from the res files; the red channel is used as the height.
		 */
		try {
			System.out.println("Path: "
					+ (new File(System.getProperty("user.dir")
							+ "/res/heightmap.bmp")).getAbsolutePath());
			BufferedImage heightmapImage = ImageIO.read(new File(System
					.getProperty("user.dir")
					+ "/res/heightmap.bmp"));
			width = heightmapImage.getWidth();
			height = heightmapImage.getHeight();
			BufferedImage heightmapColour = ImageIO.read(new File(System
					.getProperty("user.dir")
					+ "/res/colours.bmp"));
			data = new float[heightmapImage.getWidth()][heightmapImage
					.getHeight()];
			red = new float[heightmapColour.getWidth()][heightmapColour
					.getHeight()];
			blue = new float[heightmapColour.getWidth()][heightmapColour
					.getHeight()];
			green = new float[heightmapColour.getWidth()][heightmapColour
					.getHeight()];
			for (int z = 0; z < data.length; z++) {
				for (int x = 0; x < data[z].length; x++) {
					// getRGB(z, x) treats z as the image column, so the first array index runs
					// across the image width: the pixel in column 3, row 7 ends up in data[3][7].
					Color colour = new Color(heightmapImage.getRGB(z, x));
					// We're only using the red channel here
					float setHeight = colour.getRed();
					data[z][x] = setHeight;
					Color colours = new Color(
							heightmapColour.getRGB(z, x));
					red[z][x] = colours.getRed();
					green[z][x] = colours.getGreen();
					blue[z][x] = colours.getBlue();
				}
			}

			// Load the heightmap lookup texture
			FileInputStream heightmapLookupInputStream = new FileInputStream(
					System.getProperty("user.dir") + "/res/heightmap_lookup.png");
			PNGDecoder decoder = new PNGDecoder(heightmapLookupInputStream);

			ByteBuffer buffer = BufferUtils.createByteBuffer(4
					* decoder.getWidth() * decoder.getHeight());
			decoder.decode(buffer, decoder.getWidth() * 4, PNGDecoder.Format.RGBA);
			buffer.flip();
			heightmapLookupInputStream.close();

			lookupTexture = GL11.glGenTextures();
			GL11.glBindTexture(GL_TEXTURE_2D, lookupTexture);
			GL11.glTexImage2D(GL_TEXTURE_2D, 0, GL11.GL_RGBA, decoder.getWidth(),
					decoder.getHeight(), 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// These filters apply to whatever texture is bound now, which is lookupTexture when the
		// block above succeeded.
		GL11.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

		heightmapDisplayList = glGenLists(1);

		/*
		 * Building our display list.
		 */
		GL11.glPushAttrib(GL11.GL_ENABLE_BIT);
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		textureID = GL11.glGenTextures();
		waterID = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureID);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureID);

		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER,
				GL11.GL_LINEAR);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER,
				GL11.GL_LINEAR);

		try {
			/* Texture loading */
			InputStream textureInputStream;

			// A missing colours.png ends the process. Any later decoding or upload error is
			// swallowed by the outer catch and leaves the texture empty.
			try {
				textureInputStream = new FileInputStream(System.getProperty("user.dir")
						+ "/res/colours.png");
				 
			} catch (Exception e) {
				System.out.println("Error:");
				e.printStackTrace();
				System.out.println("Error:");
				System.exit(1);
				return;
			}
			System.out.println(textureInputStream);
			PNGDecoder textureDecoder = new PNGDecoder(textureInputStream);

			// Three bytes per RGB pixel with a stride of width×3, so a 512×512 image needs 786432
			// bytes.
			ByteBuffer textureBuffer = BufferUtils.createByteBuffer(3
					* textureDecoder.getWidth() * textureDecoder.getHeight());
			textureDecoder.decode(textureBuffer, textureDecoder.getWidth() * 3,
					PNGDecoder.Format.RGB);
			textureBuffer.flip();

			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB,
					textureDecoder.getWidth(), textureDecoder.getHeight(), 0,
					GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, textureBuffer);
			textureInputStream.close();
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureID);
		} catch (Exception e1) {
		}
		try {
			/* Texture loading */
			InputStream textureInputStream;

			try {
				textureInputStream = new FileInputStream(System.getProperty("user.dir")
						+ "/res/water.png");
				 
			} catch (Exception e) {
				System.out.println("Error:");
				e.printStackTrace();
				System.out.println("Error:");
				System.exit(1);
				return;
			}
			System.out.println(textureInputStream);
			PNGDecoder textureDecoder = new PNGDecoder(textureInputStream);

			ByteBuffer textureBuffer = BufferUtils.createByteBuffer(3
					* textureDecoder.getWidth() * textureDecoder.getHeight());
			textureDecoder.decode(textureBuffer, textureDecoder.getWidth() * 3,
					PNGDecoder.Format.RGB);
			textureBuffer.flip();

			GL11.glBindTexture(GL11.GL_TEXTURE_2D, waterID);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB,
					textureDecoder.getWidth(), textureDecoder.getHeight(), 0,
					GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, textureBuffer);
			textureInputStream.close();
		} catch (Exception e1) {
		}
		// The texture is bound outside the list, so the binding is not recorded; render binds
		// textureID itself before it replays the list.
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureID);
		glNewList(heightmapDisplayList, GL11.GL_COMPILE);

		// Cleared first so that rebuilding after a display reset does not place the trees twice.
		trees.clear();
		/*
		 * We're creating the heightmap: the vertices with their texture coordinates,
		 * and randomly placed trees above the water.
		 */
		for (int z = 0; z < data.length - 1; z++) {
			glBegin(GL11.GL_TRIANGLE_STRIP);
			
			glColor3f(1, 1, 1);
			float t0 = (float) z / (data.length - 1) * 10;
			float t1 = (float) (z + 1) / (data.length - 1) * 10;
			for (int x = 0; x < data[z].length; x++) {
				// On cells at least WATER_LEVEL+5 high, a type-0 tree appears with a chance of
				// 2%×4% = 0.08% and a type-1 tree with 2%×10% = 0.2%. Trees are placed at (x·4,
				// height, z·4).
				if (data[z][x] >= WATER_LEVEL+ 5) {
					if (Math.random() * 100 < 2) {
						if(Math.random() * 50 < 2)trees.add(new Tree(new Vector3f((x*4), data[z][x], (z*4)), 0));
					}
				}
				if (data[z][x] >= WATER_LEVEL+ 5) {
					if (Math.random() * 100 < 2) {
						if(Math.random() * 100 < 10)trees.add(new Tree(new Vector3f((x*4), data[z][x], (z*4)), 1));
					}
				}
				// Cells lower than WATER_LEVEL-10 add no vertices, so the strip runs straight on
				// from the last pair it emitted to the next one.
				if (data[z][x] >= WATER_LEVEL - 10) {
					float s0 = (float) x / (data[z].length - 1) * 10;
					glTexCoord2f(s0, t0);
					glVertex3f(x, data[z][x], z);

					glTexCoord2f(s0, t1);
					glVertex3f(x, data[z + 1][x], z + 1);

				}
			}
			glEnd();
		}

		glEndList();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);

		GL11.glPopAttrib();

		// Repeats the loading above with the second pair of maps; only data, the colour arrays and
		// a new lookupTexture change, while the compiled terrain list stays as it is.
		try {
			BufferedImage heightmapImage = ImageIO.read(new File(System
					.getProperty("user.dir")
					+ "/res/heightmap1.bmp"));
			width = heightmapImage.getWidth();
			height = heightmapImage.getHeight();
			BufferedImage heightmapColour = ImageIO.read(new File(System
					.getProperty("user.dir")
					+ "/res/colours1.bmp"));
			data = null;
			data = new float[heightmapImage.getWidth()][heightmapImage
					.getHeight()];
			red = new float[heightmapColour.getWidth()][heightmapColour
					.getHeight()];
			blue = new float[heightmapColour.getWidth()][heightmapColour
					.getHeight()];
			green = new float[heightmapColour.getWidth()][heightmapColour
					.getHeight()];
			for (int z = 0; z < data.length; z++) {
				for (int x = 0; x < data[z].length; x++) {
					Color colour = new Color(heightmapImage.getRGB(z, x));
					// We're only using the red channel here
					float setHeight = colour.getRed();
					data[z][x] = setHeight;
					Color colours = new Color(
							heightmapColour.getRGB(z, x));
					red[z][x] = colours.getRed();
					green[z][x] = colours.getGreen();
					blue[z][x] = colours.getBlue();
				}
			}

			// Load the heightmap lookup texture
			FileInputStream heightmapLookupInputStream = new FileInputStream(
					"res/heightmap_lookup.png");
			PNGDecoder decoder = new PNGDecoder(heightmapLookupInputStream);

			ByteBuffer buffer = BufferUtils.createByteBuffer(4
					* decoder.getWidth() * decoder.getHeight());
			decoder.decode(buffer, decoder.getWidth() * 4, PNGDecoder.Format.RGBA);
			buffer.flip();
			heightmapLookupInputStream.close();

			lookupTexture = GL11.glGenTextures();
			GL11.glBindTexture(GL_TEXTURE_2D, lookupTexture);
			GL11.glTexImage2D(GL_TEXTURE_2D, 0, GL11.GL_RGBA, decoder.getWidth(),
					decoder.getHeight(), 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}

		setUpTrees();

	}
	static String vShader = "res/landscape.vs";
	static String fShader = "res/landscape.fs";
	static String tcontrolShader = "res/landscape.tes";
	static String tShader = "res/landscape.tesc";

	/**
	 * Adds one fixed tree 5 units above cell (1000, 1000), so data must be at least 1001 in both
	 * directions or the index error leaves setUpHeightmap.
	 */
	public void setUpTrees() {
		trees.add(new Tree(new Vector3f(1000, data[1000][1000]+5, 1000), 0));
	}

	/**
	 * Only unbinds any program. render later calls glUseProgram(shaderProgram), which selects
	 * fixed-function drawing while shaderProgram holds its default 0.
	 */
	private void setUpShaders() {
		glUseProgram(0);

	}

	private void setUpMatrices() {
		camera.applyPerspectiveMatrix();
	}

	/**
	 * The clear colour is a sky blue, and the camera sets its own preferred states first.
	 */
	private void setUpStates() {
		camera.applyOptimalStates();
		GL11.glPointSize(2f);
		glEnable(GL_DEPTH_TEST);
		glClearColor(0, 0.75f, 1f, 1);
		glEnable(GL11.GL_CULL_FACE);
	}

	/**
	 * Shows the finished frame and caps the loop at 60 frames per second.
	 */
	private void update() {
		Display.update();
		Display.sync(60);
	}

	static int s = 0;
	static int mvc = 0;
	public static ArrayList<Ship> ships = new ArrayList<>();

	/*
	 * Connects to the server and runs the main game loop. When the display has been
	 * closed, it is set up again and the client reconnects.
	 */
	private void enterGameLoop() {
		// Connects and waits for an id: it sends "ping<username>;<password>" every 5 s, and after
		// 50 tries, about 250 s, it sets Main.cantConnect, destroys the display and returns. After
		// that, a timer sends the heading and the movement state every 50 ms for as long as the
		// process runs. Each loop pass draws a frame while a display exists. Otherwise, if started
		// is set, it rebuilds the display and all assets, reconnects, and then sleeps 5 s.
		if (!Options.lighting)
			light = false;
		else
			light = true;
		setUpLighting();
		/* Connect to server */
		client = new GameClient(GameClient.IP, false);
		cannonBallT = 0;
		TextDemo.loadMessage = "Normal cannonballs loaded <Infinite>";
		client.start(); // Starts our client data thread.
		int stop = 0;
		// The loop ends only when handleMessage handles an "ID:" reply, which replaces the -1.
		while (UID == -1) {
			stop++;
			if (stop > 50) {
				Main.cantConnect = true;
				Display.destroy();
				return;
			}
			String dat = "ping" + Main.username + ";" + Main.password;
			client.sendData(dat.getBytes());

			System.out.println("UID: " + UID);
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
			}
		}

		Main.frame.setVisible(false);
		TextDemo.low = true;
		int initialDelay = 50;
		// This timer sends the rotation and movement state of the ship every
		// 'period'
		int period = 50;
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				client.sendData(("ID:" + UID + ";Rotation:" + rot).getBytes());
				client.sendData(("ID:" + UID + ";s:" + s).getBytes());
			}
		};
		timer.scheduleAtFixedRate(task, initialDelay, period);
		started = true;
		while (true) {
			if (Display.isCreated()) {
				input();
				update();
				render();
			} else {
				// Resets UID to -1 so that the reconnect loop below waits for a fresh id from the
				// server.
				if (started && !Display.isCreated()) {
					UID = -1;
					setUpDisplay();
					Test2.fr.setVisible(false);
					TextDemo.setUpFonts();
					TextDemo.setUpCamera();
					try {
						update("Loading map....");
						Thread.sleep(50);
						setUpHeightmap();
						update("Loading ships.");
						Thread.sleep(50);
						setUpVBOs();
						update("Loading models.");
						Thread.sleep(50);
						setUpCannonball();
						setUpTree();
						setUpTrunk();
						update("Loading Flags.");
						Thread.sleep(50);
						flagDList();
						update("Loading Sound files.");
						Thread.sleep(50);
						setUpSound();
						update("Setting up states");
						Thread.sleep(50);
						setUpStates();
						update("Loading matrices.");
						Thread.sleep(50);
						setUpMatrices();
						loaded = true;
						update("Entering game!");
						if (!Options.lighting)
							light = false;
						else
							light = true;
						setUpLighting();
						/* Connect to server */
						client = new GameClient(GameClient.IP, false);
						client.start(); // Starts our client data thread.
						stop = 0;
						while (UID == -1) {
							stop++;
							if (stop > 50) {
								Main.cantConnect = true;
								Display.destroy();
								return;
							}
							String dat = "ping" + Main.username + ";" + Main.password;
							client.sendData(dat.getBytes());

							System.out.println("UID: " + UID);
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
							}
						}
						cannonBallT = 0;
						TextDemo.loadMessage = "Normal cannonballs loaded <Infinite>";

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
			}
			// Escape or a close request clears started, shows the Swing frame again and destroys
			// the display. Because started is now false, later passes only sleep until something
			// else sets it.
			if (Display.isCreated())
				if (Keyboard.isKeyDown(Keyboard.KEY_ESCAPE) || Display.isCloseRequested()) {
					started = false;
					UID = -1;
					Main.ignore = true;

					Main.frame.setVisible(true);
					Main.frame.setAutoRequestFocus(true);
					Display.destroy();
				}

		}

	}
	/**
	 * Cleared when the player leaves the game; while it is false and no display exists,
	 * enterGameLoop rebuilds nothing.
	 */
	public static boolean started = true;

	/**
	 * source plays hit.wav for new cannonballs and crashes; music and land each get their own
	 * source with land.wav.
	 */
	static int source;
	static int music;
	static int land;

	/*
	 * Display code, sets up the base of the display
	 */
	private void setUpDisplay() {
		// Keeps the last fullscreen-capable mode in the list and falls back to 100×100 if there is
		// none. A creation failure is only printed, so later GL calls run without a context.
		try {
			DisplayMode displayMode = null;
			DisplayMode[] modes = Display.getAvailableDisplayModes();

			for (int i = 0; i < modes.length; i++) {
				if (modes[i].isFullscreenCapable())
					displayMode = modes[i];
			}
			if (displayMode == null)
				displayMode = new DisplayMode(100, 100);
			Display.setDisplayMode(displayMode);
			Display.setResizable(true);

			Display.setTitle("Pirate game");
			Display.create();
		} catch (LWJGLException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * The width and height passed in always set the mode, whatever the loop found.
	 */
	private void setUpDisplay(int width, int height) {
		try {
			DisplayMode displayMode = null;
			DisplayMode[] modes = Display.getAvailableDisplayModes();

			for (int i = 0; i < modes.length; i++) {
				if (modes[i].isFullscreenCapable())
					displayMode = modes[i];
			}
			displayMode = new DisplayMode(width, height);
			Display.setDisplayMode(displayMode);
			Display.setResizable(true);

			Display.setTitle("Pirate game");
			Display.create();
		} catch (LWJGLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draws one loading-screen frame with the given message, capped at 30 frames per second; it is
	 * called between loading steps.
	 */
	public void update(String msg) {
		TextDemo.loadMessage = msg;
		GL11.glPushMatrix();
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		TextDemo.render();
		GL11.glPopMatrix();
		Display.update();
		Display.sync(30);
	}

	static boolean loaded = false;

	// Start method, loading...
	public void startGame() {
		// Polls Main.start every 50 ms, then loads in an order the code depends on. The display
		// comes first because every GL call needs its context, and the heightmap comes before the
		// models. setUpSound primes lastFrame just before entering the game loop, which only
		// returns if it cannot connect.
		while (!Main.start) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		setUpDisplay();
		TextDemo.setUpFonts();
		TextDemo.setUpCamera();
		try {
			update("Loading map....");
			Thread.sleep(50);
			setUpHeightmap();
			setUpShaders();
			update("Loading ships.");
			Thread.sleep(50);
			setUpVBOs();
			update("Loading models.");
			Thread.sleep(50);
			setUpCannonball();
			setUpTree();
			setUpTrunk();
			update("Loading Flags.");
			Thread.sleep(50);
			flagDList();
			update("Loading Sound files.");
			Thread.sleep(50);
			setUpSound();
			update("Setting up states");
			Thread.sleep(50);
			setUpStates();
			update("Loading matrices.");
			Thread.sleep(50);
			setUpMatrices();
			loaded = true;
			update("Entering game!");
			Thread.sleep(50);
			enterGameLoop();
		} catch (InterruptedException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	static int login = 0;
	static Robot ro = null;
	static boolean reg = false;
	static boolean close = false;
	private final FloatBuffer perspectiveProjectionMatrix = BufferTools.reserveData(16);
	private final FloatBuffer orthographicProjectionMatrix = BufferTools.reserveData(16);

	/**
	 * Stores the default projection matrix in a buffer
	 */
	public void camSetup() {
		// Must be called while the perspective projection is current. It saves that matrix, builds
		// a pixel orthographic matrix with y pointing down and saves it, then restores the
		// perspective matrix and returns to modelview.
		glGetFloat(GL_PROJECTION_MATRIX, perspectiveProjectionMatrix);

		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();

		glOrtho(0, Display.getWidth(), Display.getHeight(), 0, 1, -1);
		glGetFloat(GL_PROJECTION_MATRIX, orthographicProjectionMatrix);

		glLoadMatrix(perspectiveProjectionMatrix);
		glMatrixMode(GL_MODELVIEW);
	}

	/**
	 * Primes the frame timer and opens OpenAL; if that fails, sound is skipped silently. The two
	 * land sources are only loaded when hit.wav loaded, and both read the same land.wav into
	 * separate buffers.
	 */
	public void setUpSound() {

		lastFrame = getTime();

		boolean sound = false;
		try {
			AL.create();
			sound = true;
		} catch (Exception e) {
		}
		if (sound) {
			WaveData data = null;
			try {
				data = WaveData.create(new BufferedInputStream(new FileInputStream(
						System.getProperty("user.dir") + "/res/hit.wav")));
			} catch (FileNotFoundException e) {
			}
			// WaveData stays null when the file is missing, so this check leaves source, music and
			// land at their defaults.
			if (data != null) {
				int buffer = AL10.alGenBuffers();
				AL10.alBufferData(buffer, data.format, data.data, data.samplerate);
				data.dispose();

				source = AL10.alGenSources();
				AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
				try {
					data = WaveData.create(new BufferedInputStream(new FileInputStream(
							System.getProperty("user.dir") + "/res/land.wav")));
				} catch (FileNotFoundException e) {

				}
				if (data != null) {
					buffer = AL10.alGenBuffers();
					AL10.alBufferData(buffer, data.format, data.data, data.samplerate);
					data.dispose();

					music = AL10.alGenSources();
					AL10.alSourcei(music, AL10.AL_BUFFER, buffer);
				}

				try {
					data = WaveData.create(new BufferedInputStream(new FileInputStream(
							System.getProperty("user.dir") + "/res/land.wav")));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (data != null) {
					buffer = AL10.alGenBuffers();
					AL10.alBufferData(buffer, data.format, data.data, data.samplerate);
					data.dispose();
					land = AL10.alGenSources();
					AL10.alSourcei(land, AL10.AL_BUFFER, buffer);
					System.out.println(AL10.alGetError() + "");
				}
			}

		}
	}
}
