// Device stand-in: android-all's EGLContext builds its EGL through JNI that doesn't exist off a
// phone. Same members; getEGL() gives an EGL10 that does nothing.
package javax.microedition.khronos.egl;

import com.game.bubblesplash.Device;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = Device.nothing(EGL10.class);

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
