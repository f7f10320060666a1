/*
 * Draws one tree with fixed-function OpenGL at three levels of detail, using vertex and normal
 * buffers and face counts held as statics on TerrainDemo. Each render method saves the matrix,
 * moves to the tree's location, scales by a per-type size and then by TerrainDemo.scale, draws
 * green crown triangles and, except at the lowest detail, a brown trunk, and then restores the
 * matrix. The buffers must be filled on TerrainDemo and a GL context must be current before any
 * render call. A type other than 0 or 1 ends the program on its first render.
 */
package Ixveza;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.util.vector.Vector3f;

public class Tree {
	/**
	 * Multiplies x and z in the constructor; at 1 the position is kept as given.
	 */
	float locationScale = 1F;
	Vector3f location;
	 int type = 0;
	 double scale = 5;

	/**
	 * Builds a new vector from the argument, so later changes to the caller's vector do not move
	 * the tree.
	 */
	public Tree(Vector3f location, int type){
		this.location = new Vector3f(location.x * locationScale, location.y, location.z * locationScale);
		this.type = type;
		if(type == 1){
			scale = 4;
		} else if(type == 0){
			scale = 5;
		}
	}

	public void render(){
		GL11.glPushMatrix();
		float factor = TerrainDemo.scale;
		GL11.glTranslatef(location.x, location.y, location.z);
		// Vertex count per face for the crown draw: type 0 draws faces*3 vertices and type 1 draws
		// faces*2, so 100 faces give 300 versus 200 vertices.
		int times = 3;
		if(type == 0){
			GL11.glScalef(4, 4, 4);
		} else if(type == 1){
			GL11.glScalef(5, 5, 5);
			times = 2;
		} else {
			System.out.println(type + "!!!");
			Display.destroy();
			System.exit(1);
		}
		// Applied after the type scale and after the translate, so both scales act about the
		// tree's location; for example, type 0 with a factor of 2 gives an overall scale of 8.
		GL11.glScalef(factor, factor, factor);
		GL11.glEnable(GL11.GL_CULL_FACE);

		// Each buffer has to be bound before its pointer call, because the pointer records offset
		// 0 in whichever buffer is bound at that moment.
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, TerrainDemo.treeVertexHandle);
		GL11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, TerrainDemo.treeNormalHandle);
		GL11.glNormalPointer(GL11.GL_FLOAT, 0, 0);

		// Client states and face culling are switched on here and never switched off, so they stay
		// on for whatever draws next.
		GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);

		GL11.glColor3f(.1F, 1F, .1F);
		GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, TerrainDemo.tree.getFaces().size() * times);

		//trunk
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, TerrainDemo.trunkVertexHandle);
		GL11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, TerrainDemo.trunkNormalHandle);
		GL11.glNormalPointer(GL11.GL_FLOAT, 0, 0);

		GL11.glColor3f(.5F, .35F, .15F);
		GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, TerrainDemo.trunk.getFaces().size() * 3);

		// Pops the matrix pushed at the start, leaving the caller's transform unchanged.
		GL11.glPopMatrix();

	}

	/**
	 * Same steps as render, but with the treel crown and trunk buffers; any exception prints its
	 * trace and exits the program.
	 */
	public void renderLow(){
		try{
			GL11.glPushMatrix();
			float factor = TerrainDemo.scale;
			GL11.glTranslatef(location.x, location.y, location.z);
			int times = 3;
			if(type ==0){
				GL11.glScalef(4, 4, 4);
			} else if(type == 1){
				GL11.glScalef(5, 5, 5);
				times = 2;
			} else {
				System.out.println(type + "!!!");
				Display.destroy();
				System.exit(1);
			}
			GL11.glScalef(factor, factor, factor);
			GL11.glEnable(GL11.GL_CULL_FACE);

			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, TerrainDemo.treelVertexHandle);
			GL11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, TerrainDemo.treelNormalHandle);
			GL11.glNormalPointer(GL11.GL_FLOAT, 0, 0);

			GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
			GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);

			GL11.glColor3f(.1F, 1F, .1F);
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, TerrainDemo.treel.getFaces().size() * times);

			//trunk
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, TerrainDemo.treelVertexHandlet);
			GL11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, TerrainDemo.treelNormalHandlet);
			GL11.glNormalPointer(GL11.GL_FLOAT, 0, 0);

			GL11.glColor3f(.5F, .35F, .15F);
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, TerrainDemo.trunk.getFaces().size() * 3);

			GL11.glPopMatrix();
		} catch(Exception e){
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Lowest detail: draws only the treevl crown, with no trunk.
	 */
	public void renderVLow(){
		try{
			GL11.glPushMatrix();
			float factor = TerrainDemo.scale;
			GL11.glTranslatef(location.x, location.y, location.z);
			int times = 3;
			if(type ==0){
				GL11.glScalef(4, 4, 4);
			} else if(type == 1){
				GL11.glScalef(5, 5, 5);
				times = 2;
			} else {
				System.out.println(type + "!!!");
				Display.destroy();
				System.exit(1);
			}
			GL11.glScalef(factor, factor, factor);
			GL11.glEnable(GL11.GL_CULL_FACE);

			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, TerrainDemo.treevlVertexHandle);
			GL11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, TerrainDemo.treevlNormalHandle);
			GL11.glNormalPointer(GL11.GL_FLOAT, 0, 0);

			GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
			GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);

			GL11.glColor3f(.1F, 1F, .1F);
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, TerrainDemo.treevl.getFaces().size() * times);

			GL11.glPopMatrix();
		} catch(Exception e){
			e.printStackTrace();
			System.exit(1);
		}
	}

}
