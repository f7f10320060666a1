/*
 * Stand-in for the outside loading.Model: a mesh read from an OBJ file, its
 * vertices, normals and triangular faces (indices 1-based, as in the file).
 */
package loading;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector3f;

public class Model {

	private final List<Vector3f> vertices = new ArrayList<Vector3f>();
	private final List<Vector3f> normals = new ArrayList<Vector3f>();
	private final List<Face> faces = new ArrayList<Face>();

	public List<Vector3f> getVertices() {
		return vertices;
	}

	public List<Vector3f> getNormals() {
		return normals;
	}

	public List<Face> getFaces() {
		return faces;
	}

	public static class Face {

		private final int[] vertexIndices;
		private final int[] normalIndices;

		public Face(int[] vertexIndices, int[] normalIndices) {
			this.vertexIndices = vertexIndices;
			this.normalIndices = normalIndices;
		}

		public int[] getVertexIndices() {
			return vertexIndices;
		}

		public int[] getNormalIndices() {
			return normalIndices;
		}
	}
}
