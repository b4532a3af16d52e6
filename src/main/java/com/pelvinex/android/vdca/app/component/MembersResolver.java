package com.pelvinex.android.vdca.app.component;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Provider;

import dagger.Lazy;
import dagger.Provides;
import dagger.internal.DoubleCheck;

/**
 * Resolves the bindings of a component graph: the getters of the parent component, the
 * {@link Provides} methods of the graph's modules and the {@link Inject} constructors of the
 * classes they lead to. Nothing is scoped here: every request builds new objects, as the unscoped
 * bindings of the graph do; what the app holds once (its UserSessionManager) comes from the parent.
 */
final class MembersResolver {
    private final Object parent;
    private final Class<?> parentType;
    private final Object[] modules;

    MembersResolver(Object parent, Class<?> parentType, Object... modules) {
        this.parent = parent;
        this.parentType = parentType;
        this.modules = modules;
    }

    /** Sets the {@link Inject} fields declared on {@code type} and its superclasses. */
    <T> void injectMembers(T instance, Class<? super T> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Inject.class) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(instance, resolve(field.getGenericType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(field.toString(), e);
                }
            }
        }
    }

    Object resolve(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type raw = parameterized.getRawType();
            final Type inner = parameterized.getActualTypeArguments()[0];
            if (raw == Provider.class) {
                return (Provider<Object>) () -> resolve(inner);
            }
            if (raw == Lazy.class) {
                return DoubleCheck.lazy((Provider<Object>) () -> resolve(inner));
            }
            return resolve(raw);
        }
        Class<?> target = (Class<?>) type;
        for (Method getter : parentType.getMethods()) {
            if (getter.getParameterTypes().length == 0 && getter.getReturnType() == target) {
                return invoke(getter, parent);
            }
        }
        for (Object module : modules) {
            for (Method method : module.getClass().getMethods()) {
                if (method.isAnnotationPresent(Provides.class) && method.getReturnType() == target) {
                    return invoke(method, module);
                }
            }
        }
        if (target.isInterface() || Modifier.isAbstract(target.getModifiers())) {
            throw new IllegalStateException("No binding for " + target.getName());
        }
        Constructor<?> constructor = injectConstructor(target);
        Type[] parameters = constructor.getGenericParameterTypes();
        Object[] args = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            args[i] = resolve(parameters[i]);
        }
        try {
            constructor.setAccessible(true);
            Object instance = constructor.newInstance(args);
            injectMembers(instance, (Class<Object>) target);
            return instance;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(target.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(target.getName(), e);
        }
    }

    private static Constructor<?> injectConstructor(Class<?> target) {
        Constructor<?>[] constructors = target.getDeclaredConstructors();
        for (Constructor<?> constructor : constructors) {
            if (constructor.isAnnotationPresent(Inject.class)) {
                return constructor;
            }
        }
        if (constructors.length == 1) {
            return constructors[0];
        }
        throw new IllegalStateException("No @Inject constructor in " + target.getName());
    }

    private Object invoke(Method method, Object receiver) {
        Type[] parameters = method.getGenericParameterTypes();
        Object[] args = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            args[i] = resolve(parameters[i]);
        }
        try {
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(method.toString(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(method.toString(), e);
        }
    }
}
