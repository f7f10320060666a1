/*
 * Stand-in for the outside loading.BufferTools: direct float buffers for LWJGL calls.
 */
package loading;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;

public class BufferTools {

	public static FloatBuffer asFlippedFloatBuffer(float... values) {
		FloatBuffer buffer = BufferUtils.createFloatBuffer(values.length);
		buffer.put(values);
		buffer.flip();
		return buffer;
	}

	public static FloatBuffer reserveData(int size) {
		return BufferUtils.createFloatBuffer(size);
	}
}
