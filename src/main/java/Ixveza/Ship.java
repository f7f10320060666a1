/*
 * Represents one ship: position, heading, damage, team, type and flag. The constructor registers
 * the ship in terrainDemo.shipsID under its uid. render draws it at its own location, while
 * renderCoords draws it at given x/z after first cutting at most one queued hole out of the shared
 * model. Both methods turn the drawn heading srot one degree per call toward rot and draw more of
 * the mesh as damage rises.
 */
package Ixveza;

import java.util.ArrayList;
import java.util.List;

import loading.Model;
import loading.OBJLoader;

import org.lwjgl.input.Keyboard;
import org.lwjgl.util.vector.Vector3f;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL15.*;
import static org.lwjgl.opengl.GL20.*;
import static org.lwjgl.opengl.GL30.*;

public class Ship
{
	float var = 1.0f;
	/**
	 * rot is the target heading, while srot is the drawn one, starting at -4500; reaching rot 0
	 * therefore takes 4500 render calls.
	 */
	float rot = 0;
	float srot = 0;
	Vector3f location;
	int twodcoords[];
	Vector3f velocity;
	long uid = 0;
	/**
	 * Damage sets how many vertices are drawn; it is clamped to at least 1 while rendering.
	 */
	float damage = 2000;
	static Model model;
	Object[] vbos;
	float pitch = 0;
	int flag = 0;
	int team = 0;
	int type = 0;
	String username = "Test";

	public Ship(Vector3f location, Vector3f velocity, float rot, long uid)
	{
		this.uid = uid;
		// Registration happens here, so Main.terrainDemo must exist before any Ship is built.
		Main.terrainDemo.shipsID.put(uid, this);
		this.rot = rot;
		this.srot = -4500;
		this.location = location;
		this.velocity = velocity;
		this.vbos = TerrainDemo.Svbos;
	}

	/**
	 * Clamps damage to at least 0, replaces location with a fresh copy of itself and returns its y
	 * value.
	 */
	public float update()
	{
		if (damage < 0)
			damage = 0;

		float x = location.x;
		float y = location.y;
		float z = location.z;
		this.location = new Vector3f(x, y, z);
		return y;
	}

	boolean mod = false;

	/**
	 * Both lists are static, so they are shared by all ships: addHoles is the queue of hole
	 * centres and holes is a snapshot taken on each renderCoords call.
	 */
	public static ArrayList<Vector3f> holes = new ArrayList<Vector3f>();
	public static ArrayList<Vector3f> addHoles = new ArrayList<Vector3f>();

	

	public void hole(Vector3f vec)
	{
	}

	public void render()
	{
		// Moves srot one degree toward rot per frame, stopping once it is within one degree of the
		// target.
		if (srot - 1 > rot)
			srot -= 1;
		if (srot + 1 < rot)
			srot += 1;

		// Saves enable state and the matrix so the translation, rotations, scaling and program
		// change don't leak past this ship.
		glPushAttrib(GL_ENABLE_BIT);

		glBindBuffer(GL_ARRAY_BUFFER, 0);
		glPushMatrix();

		glTranslatef(location.x, location.y, location.z);
		glColor3d(0.5, 0.6, 0.3);

		glBindVertexArray(TerrainDemo.vaoID);
		glEnableVertexAttribArray(0);

		glEnableClientState(GL_VERTEX_ARRAY);
		glEnableClientState(GL_NORMAL_ARRAY);

		glRotatef(srot, 0, 1, 0);
		glRotatef(pitch, -1, 0, 0);
		if (damage < 1)
			damage = 1;
		if (team == 2)
			glColor3d(0.8, 0.6, 0.3);
		if (team == 1)
			glColor3d(0.5, 0.6, 0.7);
		if (type == 0)
		{
		}
		else if (type == 1)
			glScalef(1.3f, 1.5f, 1.5f);
		else if (type == 2)
			glScalef(0.625f, 0.625f, 0.625f);
		if (!Keyboard.isKeyDown(Keyboard.KEY_Q))
		{
			// The vertex count is faces × (int)(damage/1000 + 1): damage 2000 draws faces×3,
			// damage 1500 draws faces×2, and the clamped minimum 1 draws faces×1. Holding Q skips
			// the hull.
			glDrawArrays(GL_TRIANGLES, 0, TerrainDemo.model.getFaces().size()
					* (int) (damage / 1000 + 1));
		}

		if (this.flag == 1)
		{
			// The flag is drawn ten times larger and 3 units up in that scaled space, which is 30
			// units above the hull origin.
			glScalef(10.0f, 10.0f, 10.0f);
			glTranslatef(0.0f, 3.0f, 0.0f);
			if (team == 2)
				glColor3f(0.1f, 0.1f, 1.0f);
			if (team == 1)
				glColor3f(1.0f, 0.1f, 0.1f);
			glRotatef(-90.0f, 0.0f, 1.0f, 0.0f);
			glUseProgram(0);
			glCallList(Main.terrainDemo.flagDisplayList);
		}

		glColor3f(1, 1, 1);

		glBindVertexArray(0);
		glPopMatrix();
		glPopAttrib();
	}

	

	public void renderCoords(float mx, float mz)
	{
		if (srot - 1 > rot)
			srot -= 1;
		if (srot + 1 < rot)
			srot += 1;

		try
		{

			// Copies the queue so the hole in process is read from a snapshot.
			holes = new ArrayList<Vector3f>(addHoles);

			if (holes.size() > 0)
			{
				while (mod)
				{
				}
				mod = true;
				model = TerrainDemo.loadModel;

				boolean m = false;

				List<Vector3f> verts = new ArrayList<Vector3f>();

				Vector3f vec = holes.get(0);

				// A vertex is collected when both its x and its z lie strictly within 10 of the
				// hole centre, with y ignored; for a hole at the origin, (9.5, 3, -9.9) is taken
				// but (10, 0, 0) is not.
				double range1 = 10;
				double range2 = -10;

				for (Vector3f com : model.getVertices())
				{
					if (com.x - vec.x < range1 && com.x - vec.x > range2)
						if (com.z - vec.z < range1 && com.z - vec.z > range2)
							if (model.getVertices().contains(com))
							{
								verts.add(com);
							}
				}

				// m records whether any vertex was actually removed, and only then are the buffers
				// rebuilt into vbos.
				for (Vector3f vec1 : verts)
				{
					if (model.getVertices().contains(vec1))
					{
						model.getVertices().remove(vec1);
						System.out.println("Hole created!");
						m = true;
					}
				}

				verts.clear();

				// Only the first queued hole is handled per call; the rest wait for later frames.
				addHoles.remove(0);
				holes.clear();

				if (m)
				{
					vbos = OBJLoader.createVBO(model);
				}
				else
				{
					System.out.println("???");
				}
			}
			mod = false;
		} catch (Exception e)
		{
			e.printStackTrace();
			System.exit(1);
			mod = false;
		}

		glPushAttrib(GL_ENABLE_BIT);

		glBindBuffer(GL_ARRAY_BUFFER, 0);
		glPushMatrix();

		// Uses the passed x and z in place of location's, keeping location's y.
		glTranslatef(mx, location.y, mz);
		glColor3d(0.5, 0.6, 0.3);

		glBindVertexArray(TerrainDemo.vaoID);
		glEnableVertexAttribArray(0);

		glEnableClientState(GL_VERTEX_ARRAY);
		glEnableClientState(GL_NORMAL_ARRAY);

		glRotatef(srot, 0, 1, 0);
		glRotatef(pitch, -1, 0, 0);
		if (damage < 1)
			damage = 1;
		if (team == 2)
			glColor3d(0.8, 0.6, 0.3);
		if (team == 1)
			glColor3d(0.5, 0.6, 0.7);
		if (type == 0)
		{
		}
		else if (type == 1)
			glScalef(1.3f, 1.5f, 1.5f);
		else if (type == 2)
			glScalef(0.625f, 0.625f, 0.625f);
		if (!Keyboard.isKeyDown(Keyboard.KEY_Q))
		{
			glDrawArrays(GL_TRIANGLES, 0, TerrainDemo.model.getFaces().size()
					* (int) (damage / 1000 + 1));
		}

		if (this.flag == 1)
		{
			glScalef(10.0f, 10.0f, 10.0f);
			glTranslatef(0.0f, 3.0f, 0.0f);
			if (team == 2)
				glColor3f(0.1f, 0.1f, 1.0f);
			if (team == 1)
				glColor3f(1.0f, 0.1f, 0.1f);
			glRotatef(-90.0f, 0.0f, 1.0f, 0.0f);
			glUseProgram(0);
			glCallList(Main.terrainDemo.flagDisplayList);
		}

		glColor3f(1, 1, 1);

		glBindVertexArray(0);
		glPopMatrix();
		glPopAttrib();
	}
}
