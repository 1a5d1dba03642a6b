/*
 * Stand-in for the OpenGL ES device, which can't be had here: a GL10, GL11 and GL11ExtensionPack
 * that draws nothing. It names GL_OES_framebuffer_object among its extensions and hands out
 * texture and framebuffer names; every other call does nothing and answers 0, false or null.
 */
package net.rbgrn.android.glwallpaperservice;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class StandInGL
{
	public static GL10 create()
	{
		final int[] lastName = new int[1];
		return (GL10) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11ExtensionPack.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGetString"))
						return (Integer) args[0] == GL10.GL_EXTENSIONS ? "GL_OES_framebuffer_object" : "";
					if (name.equals("glGenTextures") || name.equals("glGenFramebuffersOES"))
					{
						int n = (Integer) args[0];
						for (int i = 0; i < n; i++)
						{
							if (args[1] instanceof int[])
								((int[]) args[1])[(Integer) args[2] + i] = ++lastName[0];
							else
								((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, ++lastName[0]);
						}
						return null;
					}
					if (name.equals("toString")) return "StandInGL";
					if (name.equals("hashCode")) return System.identityHashCode(proxy);
					if (name.equals("equals")) return proxy == args[0];
					Class<?> type = method.getReturnType();
					if (type == int.class) return 0;
					if (type == boolean.class) return false;
					return null;
				});
	}
}
