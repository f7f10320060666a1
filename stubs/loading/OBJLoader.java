/*
 * Stand-in for the outside loading.OBJLoader: reads the v, vn and f lines of an
 * OBJ file (f as v//n or v/t/n) and puts a model into vertex and normal VBOs.
 */
package loading;

import static org.lwjgl.opengl.GL15.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.util.vector.Vector3f;

/**
 * Reads only v, vn and f lines into a Model, keeping three corners per face with one-based vertex
 * and normal indices; createVBO then writes nine floats per face into each of two new static array
 * buffers.
 */
public class OBJLoader {

	public static Model loadModel(File f) throws FileNotFoundException, IOException {
		Model m = new Model();
		BufferedReader reader = new BufferedReader(new FileReader(f));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+");
				if (parts[0].equals("v") || parts[0].equals("vn")) {
					Vector3f vec = new Vector3f(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3]));
					(parts[0].equals("v") ? m.getVertices() : m.getNormals()).add(vec);
				} else if (parts[0].equals("f")) {
					int[] vertexIndices = new int[3];
					int[] normalIndices = new int[3];
					for (int i = 0; i < 3; i++) {
						String[] corner = parts[i + 1].split("/");
						vertexIndices[i] = Integer.parseInt(corner[0]);
						normalIndices[i] = Integer.parseInt(corner[2]);
					}
					m.getFaces().add(new Model.Face(vertexIndices, normalIndices));
				}
			}
		} finally {
			reader.close();
		}
		return m;
	}

	/* Returns {vertex VBO handle, normal VBO handle}, one vertex for each corner of each face. */
	public static Object[] createVBO(Model m) {
		FloatBuffer vertices = BufferUtils.createFloatBuffer(m.getFaces().size() * 9);
		FloatBuffer normals = BufferUtils.createFloatBuffer(m.getFaces().size() * 9);
		for (Model.Face face : m.getFaces()) {
			for (int i = 0; i < 3; i++) {
				Vector3f v = m.getVertices().get(face.getVertexIndices()[i] - 1);
				Vector3f n = m.getNormals().get(face.getNormalIndices()[i] - 1);
				vertices.put(v.x).put(v.y).put(v.z);
				normals.put(n.x).put(n.y).put(n.z);
			}
		}
		vertices.flip();
		normals.flip();
		int vertexHandle = glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER, vertexHandle);
		glBufferData(GL_ARRAY_BUFFER, vertices, GL_STATIC_DRAW);
		int normalHandle = glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER, normalHandle);
		glBufferData(GL_ARRAY_BUFFER, normals, GL_STATIC_DRAW);
		return new Object[] { vertexHandle, normalHandle };
	}

	/* The same, leaving no array buffer bound afterwards when unbind is set. */
	public static Object[] createVBO(Model m, boolean unbind) {
		Object[] vbos = createVBO(m);
		if (unbind) {
			glBindBuffer(GL_ARRAY_BUFFER, 0);
		}
		return vbos;
	}
}
