/*
 * Renders a mesh loaded from infernal_gainer_compat:entity/flaming_poop through Epic Fight's mesh
 * API, reached entirely by reflection. getMesh builds the resource location, asks
 * Meshes.getOrCreate for a holder with loadClassicMesh as the loader, and caches the holder's
 * value. draw then calls that mesh's nine-parameter draw with the NEW_ENTITY drawing function.
 * loadClassicMesh passes a dynamic proxy as the mesh constructor so ClassicMesh instances come
 * from its four-argument constructor. Every failure is rethrown as a RuntimeException carrying the
 * unwrapped cause.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Function;

public final class FlamingPoopMeshCompat {
    /**
     * Volatile so a mesh published by one thread is seen fully by threads that read it without
     * taking the lock in getMesh.
     */
    private static volatile Object mesh;

    private FlamingPoopMeshCompat() {
    }

    public static void draw(Object poseStack,
                            Object buffer,
                            int packedLight,
                            int packedOverlay,
                            float red,
                            float green,
                            float blue,
                            float alpha) {
        try {
            Object loadedMesh = getMesh();
            Object drawingFunction = Class.forName("yesman.epicfight.api.client.model.Mesh$DrawingFunction")
                    .getField("NEW_ENTITY")
                    .get(null);
            Method draw = null;

            // The first public method named draw with nine parameters is used; parameter types are
            // not checked, so the argument order below must match that method.
            for (Method candidate : loadedMesh.getClass().getMethods()) {
                if (candidate.getName().equals("draw") && candidate.getParameterCount() == 9) {
                    draw = candidate;
                    break;
                }
            }
            if (draw == null) {
                throw new NoSuchMethodException("ClassicMesh.draw/9");
            }

            draw.invoke(
                    loadedMesh,
                    poseStack,
                    buffer,
                    drawingFunction,
                    packedLight,
                    red,
                    green,
                    blue,
                    alpha,
                    packedOverlay
            );
        } catch (Throwable throwable) {
            throw new RuntimeException("Unable to render Infernal Flaming Poop with EF20.14 ClassicMesh", unwrap(throwable));
        }
    }

    private static Object getMesh() throws Exception {
        // Double-checked locking: the unlocked read serves the cached case, and the re-read inside
        // the lock stops two threads from both loading the mesh.
        Object current = mesh;
        if (current != null) {
            return current;
        }

        synchronized (FlamingPoopMeshCompat.class) {
            current = mesh;
            if (current != null) {
                return current;
            }

            Class<?> resourceLocationClass = Class.forName("net.minecraft.resources.ResourceLocation");
            Object modelLocation;
            // The static factory is tried first; the two-string constructor is used only when that
            // factory does not exist at runtime.
            try {
                modelLocation = resourceLocationClass
                        .getMethod("fromNamespaceAndPath", String.class, String.class)
                        .invoke(null, "infernal_gainer_compat", "entity/flaming_poop");
            } catch (NoSuchMethodException e) {
                modelLocation = resourceLocationClass
                        .getConstructor(String.class, String.class)
                        .newInstance("infernal_gainer_compat", "entity/flaming_poop");
            }

            Class<?> meshesClass = Class.forName("yesman.epicfight.api.client.model.Meshes");
            // loadClassicMesh treats the object it receives as the mesh holder and returns the
            // loaded mesh.
            Function<Object, Object> loader = FlamingPoopMeshCompat::loadClassicMesh;

            Method getOrCreate = null;
            for (Method candidate : meshesClass.getMethods()) {
                if (candidate.getName().equals("getOrCreate") && candidate.getParameterCount() == 2) {
                    getOrCreate = candidate;
                    break;
                }
            }
            if (getOrCreate == null) {
                throw new NoSuchMethodException("Meshes.getOrCreate/2");
            }

            Object holder = getOrCreate.invoke(null, modelLocation, loader);
            // Looked up through declared methods up the superclass chain and made accessible, so a
            // non-public get on the holder's class still works.
            Method get = find(holder.getClass(), "get", 0);
            get.setAccessible(true);
            current = get.invoke(holder);
            // A null result throws before caching, leaving mesh null so the next call tries the
            // load again.
            if (current == null) {
                throw new IllegalStateException("ClassicMesh accessor returned null");
            }

            mesh = current;
            return current;
        }
    }

    private static Object loadClassicMesh(Object holder) {
        try {
            Class<?> constructorType = Class.forName("yesman.epicfight.api.client.model.Meshes$MeshContructor");
            Class<?> classicMeshClass = Class.forName("yesman.epicfight.api.client.model.ClassicMesh");
            // Proxy implementing MeshContructor that builds a ClassicMesh through its 4-argument constructor
            Object constructor = Proxy.newProxyInstance(
                    constructorType.getClassLoader(),
                    new Class<?>[]{constructorType},
                    (proxy, invokedMethod, args) -> {
                        // Object methods are answered by the proxy itself, so hashing, equality
                        // and printing of the constructor never reach ClassicMesh.
                        if (invokedMethod.getDeclaringClass() == Object.class) {
                            return switch (invokedMethod.getName()) {
                                case "toString" -> "InfernalClassicMeshConstructor";
                                case "hashCode" -> System.identityHashCode(proxy);
                                case "equals" -> proxy == args[0];
                                default -> null;
                            };
                        }

                        // Any call other than a four-argument invoke is rejected.
                        if (!invokedMethod.getName().equals("invoke") || args == null || args.length != 4) {
                            throw new UnsupportedOperationException(invokedMethod.toString());
                        }

                        // The first public four-parameter constructor receives the four arguments
                        // unchanged, so its parameters must accept them in the order received.
                        for (Constructor<?> classicConstructor : classicMeshClass.getConstructors()) {
                            if (classicConstructor.getParameterCount() == 4) {
                                return classicConstructor.newInstance(args);
                            }
                        }
                        throw new NoSuchMethodException("ClassicMesh constructor/4");
                    }
            );

            // The holder's own loadClassicMesh does the loading, with this proxy as the
            // constructor.
            Method loader = find(holder.getClass(), "loadClassicMesh", 1);
            loader.setAccessible(true);
            return loader.invoke(holder, constructor);
        } catch (Throwable throwable) {
            throw new RuntimeException(
                    "Unable to load infernal_gainer_compat:entity/flaming_poop ClassicMesh",
                    unwrap(throwable)
            );
        }
    }

    private static Method find(Class<?> type, String name, int parameterCount) throws NoSuchMethodException {
        Class<?> current = type;
        while (current != null) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
                    return method;
                }
            }
            current = current.getSuperclass();
        }

        throw new NoSuchMethodException(name);
    }

    private static Throwable unwrap(Throwable throwable) {
        if (throwable instanceof InvocationTargetException invocation && invocation.getCause() != null) {
            return invocation.getCause();
        }
        return throwable;
    }
}
