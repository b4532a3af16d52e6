package com.pelvinex.android.vdca.app.reflect;

import java.util.HashMap;
import java.util.Map;

/**
 * Methods that the string decoders look up reflectively, cached by their key, and the classes they are looked up on.
 * A class is named by three numbers; the names they stand for are not held here, so a class that was never
 * registered under its numbers is not present.
 */
public final class ReflectionCache
{
    public static final Map<Integer, Object> methodCache = new HashMap<>();

    public static final Map<Integer, Object> methods = methodCache;

    public static final Map<Integer, Object> cache = methodCache;

    public static final Map<Integer, Object> registry = methodCache;

    private static final Map<String, Class<?>> classes = new HashMap<>();

    private ReflectionCache()
    {
    }

    public static Object loadClass( int length, int offset, char key )
    {
        String id = length + "/" + offset + "/" + (int) key;
        Class<?> found = classes.get( id );
        if ( found == null )
        {
            throw new TypeNotPresentException( id, null );
        }
        return found;
    }

    public static Object resolveClass( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object findClass( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object classFor( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object lookupMethodClass( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object lookupClass( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object load( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object resolve( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object getMethod( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object getOrLoadMethod( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object lookup( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object getInstance( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object findLoadedClassWithCL( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object getClass( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object getStringClassByIndex( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }

    public static Object collectExceptions( int length, int offset, char key )
    {
        return loadClass( length, offset, key );
    }
}
