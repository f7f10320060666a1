/*
 * Holds one projectile's position, velocity, id and type, and draws it as a coloured mesh at that
 * position. The mesh comes from vertex and normal buffers that are shared on TerrainDemo. update
 * is empty, so the ball stays where the constructor placed it.
 */
package Ixveza;

import org.lwjgl.opengl.Display;
import org.lwjgl.util.vector.Vector3f;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL15.*;

public class CannonBall
{
	/**
	 * Scale applied to x and z of the starting location; at 1.0 it leaves them unchanged.
	 */
	float var = 1.0f;
	Vector3f location;
	Vector3f velocity;
	long uid = 0;
	int type = 0;
	
	public CannonBall(Vector3f location, Vector3f velocity, long uid, int type)
	{
		this.uid = uid;
		// Builds a new vector, so later changes to the caller's location don't move the ball;
		// velocity is kept as the same object.
		this.location = new Vector3f(location.x * var, location.y, location.z * var);
		this.velocity = velocity;
		this.type = type;
	}
	
	public void update()
	{

	}
	
	public void render()
	{
		glPushMatrix();
		
		glTranslatef(location.x, location.y, location.z);
		// Only types 0 and 1 have colours; any other value prints the type and ends the program
		// with status 1.
		if(type == 0)	
			glColor3f(0.5f, 0.5f, 0.4f);
		else if(type == 1)
			glColor3f(0.8f, 0.7f, 0.1f);
		else
		{
			System.out.println(type + "!!!");
			Display.destroy();
			System.exit(1);
		}
// disable back face culling
		glDisable(GL_CULL_FACE);
// bind to the vertex and normal VBOs
		glBindBuffer(GL_ARRAY_BUFFER, TerrainDemo.canVertexHandle);
		glVertexPointer(3, GL_FLOAT, 0, 0);

		glBindBuffer(GL_ARRAY_BUFFER, TerrainDemo.canNormalHandle);
		glNormalPointer(GL_FLOAT, 0, 0);

// do the rendering
		glEnableClientState(GL_VERTEX_ARRAY);
		glEnableClientState(GL_NORMAL_ARRAY);
		// Draws three vertices per face of TerrainDemo.cannonball's model.
		glDrawArrays(GL_TRIANGLES, 0, TerrainDemo.cannonball.getFaces().size() * 3);
		
		
		
		// Pops the matrix so this ball's translation doesn't carry over to the next object drawn.
		glPopMatrix();
	}

	
	
	
	
}
