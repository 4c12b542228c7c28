/*
 * Records the entity patch with PoseCompat on every call, even for a null animation. It then asks
 * the animation for its play speed through the first two-parameter getPlaySpeed found up its class
 * chain.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Method;

public final class PlaySpeedCompat {
	private PlaySpeedCompat() {
	}

	public static float getPlaySpeed(Object animation, Object entitypatch) {
		PoseCompat.rememberPatch(entitypatch);
		if (animation == null) {
			return 1.0F;
		}

		try {
			Method m = find(animation.getClass(), "getPlaySpeed", 2);
			m.setAccessible(true);
			// The animation is also passed as the second argument. A non-number result or any
			// failure gives the default of 1.0.
			Object value = m.invoke(animation, entitypatch, animation);
			return value instanceof Number number ? number.floatValue() : 1.0F;
		} catch (Throwable ignored) {
		}

		return 1.0F;
	}

	private static Method find(Class<?> clazz, String name, int arity) throws NoSuchMethodException {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == arity) {
					return m;
				}
			}
		}
		throw new NoSuchMethodException(name);
	}
}
