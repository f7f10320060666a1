/*
 * Stand-in for the outside utility.EulerCamera: a first-person camera with a
 * position and pitch, yaw and roll in degrees, turned by the mouse and moved by
 * the keyboard. At yaw 0 it looks along -z; a larger yaw turns it to the left
 * and a larger pitch up.
 */
package utility;

import static org.lwjgl.opengl.GL11.*;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.util.glu.GLU;

/**
 * Holds a position and angles in degrees, set up through Builder; applyTranslations multiplies
 * roll, pitch, yaw and the negated position onto the current model-view matrix without resetting
 * it, so callers load identity first, while processMouse and processKeyboard change the angles, x
 * and z.
 */
public class EulerCamera {

	private float x, y, z;
	private float pitch, yaw, roll;
	private float aspectRatio = 1;
	private float fieldOfView = 90;
	private float zNear = 0.3f;
	private float zFar = 5000;

	private EulerCamera() {
	}

	public float x() {
		return x;
	}

	public float y() {
		return y;
	}

	public float z() {
		return z;
	}

	public float pitch() {
		return pitch;
	}

	public float yaw() {
		return yaw;
	}

	public float roll() {
		return roll;
	}

	public void setPosition(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setRotation(float pitch, float yaw, float roll) {
		this.pitch = pitch;
		this.yaw = yaw;
		this.roll = roll;
	}

	/* Turns the model-view matrix to look from the camera. */
	public void applyTranslations() {
		glMatrixMode(GL_MODELVIEW);
		glRotatef(-roll, 0, 0, 1);
		glRotatef(-pitch, 1, 0, 0);
		glRotatef(-yaw, 0, 1, 0);
		glTranslatef(-x, -y, -z);
	}

	public void applyPerspectiveMatrix() {
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		GLU.gluPerspective(fieldOfView, aspectRatio, zNear, zFar);
		glMatrixMode(GL_MODELVIEW);
	}

	public void applyOptimalStates() {
		glEnable(GL_DEPTH_TEST);
		glHint(GL_PERSPECTIVE_CORRECTION_HINT, GL_NICEST);
	}

	/* Turns the camera by the mouse's movement, the pitch kept between maxLookDown and maxLookUp. */
	public void processMouse(float mouseSpeed, float maxLookUp, float maxLookDown) {
		yaw -= Mouse.getDX() * mouseSpeed * 0.16f;
		pitch += Mouse.getDY() * mouseSpeed * 0.16f;
		pitch = Math.max(maxLookDown, Math.min(maxLookUp, pitch));
	}

	/* Moves the camera with W, S, A and D along its yaw, by speed units a millisecond. */
	public void processKeyboard(float delta, float speed) {
		float forward = (Keyboard.isKeyDown(Keyboard.KEY_W) ? 1 : 0) - (Keyboard.isKeyDown(Keyboard.KEY_S) ? 1 : 0);
		float right = (Keyboard.isKeyDown(Keyboard.KEY_D) ? 1 : 0) - (Keyboard.isKeyDown(Keyboard.KEY_A) ? 1 : 0);
		double angle = Math.toRadians(yaw);
		x += (float) (-Math.sin(angle) * forward + Math.cos(angle) * right) * speed * delta;
		z += (float) (-Math.cos(angle) * forward - Math.sin(angle) * right) * speed * delta;
	}

	public static class Builder {

		private final EulerCamera camera = new EulerCamera();

		public Builder setPosition(float x, float y, float z) {
			camera.setPosition(x, y, z);
			return this;
		}

		public Builder setRotation(float pitch, float yaw, float roll) {
			camera.setRotation(pitch, yaw, roll);
			return this;
		}

		public Builder setAspectRatio(float aspectRatio) {
			camera.aspectRatio = aspectRatio;
			return this;
		}

		public Builder setFieldOfView(float fieldOfView) {
			camera.fieldOfView = fieldOfView;
			return this;
		}

		public EulerCamera build() {
			return camera;
		}
	}
}
