package com.sellarel.mcloud.background.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps a {@link BluetoothDevice} and creates RFCOMM sockets for it through
 * hidden {@link BluetoothDevice} methods looked up by reflection.
 */
public class RfcommSocketFactory
{
    // Socket creation methods.
    private static final Method createRfcommSocketMethod;
    private static final Method createInsecureRfcommSocketMethod;

    // Undocumented methods.
    private static final Method setPinMethod;
    private static final Method setPasskeyMethod;
    private static final Method cancelBondProcessMethod;
    /**
     * Lookups run once at class load; any method the platform lacks leaves its field null instead
     * of failing class initialisation.
     */
    static
    {
        createRfcommSocketMethod = findMethodWithTypes(BluetoothDevice.class, "createRfcommSocket", int.class);
        createInsecureRfcommSocketMethod = findMethodWithTypes(BluetoothDevice.class, "createInsecureRfcommSocket", int.class);
        setPinMethod = findMethodWithTypes(BluetoothDevice.class, "setPin", byte[].class);
        setPasskeyMethod = findMethodWithTypes(BluetoothDevice.class, "setPasskey", int.class);
        cancelBondProcessMethod = findMethod(BluetoothDevice.class, "cancelBondProcess");
    }

    /**
     * Hidden {@link BluetoothSocket} constructor taking type, fd, auth,
     * encrypt, device, port and uuid.
     */
    private static final Constructor socketConstructor;
    /**
     * Null when the platform's BluetoothSocket has no constructor with exactly this parameter
     * list.
     */
    static
    {
        Class<BluetoothSocket> c = BluetoothSocket.class;
        socketConstructor = findConstructor(c, int.class, int.class, boolean.class, boolean.class, BluetoothDevice.class, int.class, ParcelUuid.class);
    }

    public final BluetoothDevice device;

    public RfcommSocketFactory(BluetoothDevice device)
    {
        // Rejected here because every socket call is invoked on this device.
        if (device == null) throw new NullPointerException();
        this.device = device;
    }

    /**
     * Finds a constructor on the provided class and makes it accessible.
     *
     * @param c
     *        The class to search.
     * @param type
     *        The parameter types of the constructor.
     * @return A {@link Constructor} that matches the specified constructor or
     *         null if it does not exists.
     */
    private static Constructor findConstructor(Class<?> c, Class<?>... type)
    {
        // getDeclaredConstructor also finds non-public constructors, which need setAccessible
        // before they can be invoked; any exception, including a security refusal, yields null.
        try
        {
            Constructor constructor = c.getDeclaredConstructor(type);
            if (!constructor.isAccessible())
                constructor.setAccessible(true);

            return constructor;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Finds a public method that requires no parameters.
     *
     * @param c
     *        The class to search.
     * @param name
     *        The name the method must have.
     * @return A {@link Method} that matches the specified criteria or null if
     *         it does not exists.
     */
    private static Method findMethod(Class<?> c, String name)
    {
        // getMethod sees only public methods, including inherited ones, so no setAccessible is
        // needed; any lookup failure yields null.
        try
        {
            Method method = c.getMethod(name);
            return method;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Finds a public method with the given parameter types.
     *
     * @param c
     *        The class to search.
     * @param name
     *        The name the method must have.
     * @param type
     *        The parameter types of the method.
     * @return A {@link Method} that matches the specified criteria or null if
     *         it does not exists.
     */
    private static Method findMethodWithTypes(Class<?> c, String name, Class<?>... type)
    {
        // Parameter types must match exactly; a lookup failure yields null rather than an
        // exception.
        try
        {
            Method method = c.getMethod(name, type);
            return method;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Throws NoSuchMethodException when the lookup failed at class load. An exception thrown
     * inside the hidden method is unwrapped so callers see it directly; a non-Exception cause
     * stays wrapped in InvocationTargetException.
     */
    public BluetoothSocket createRfcommSocket(int rfcommChannel) throws Exception
    {
        if (createRfcommSocketMethod == null) throw new NoSuchMethodException("createRfcommSocket"); //$NON-NLS-1$

        try
        {
            return (BluetoothSocket) createRfcommSocketMethod.invoke(device, rfcommChannel);
        } catch (InvocationTargetException ite)
        {
            if (ite.getCause() instanceof Exception) throw (Exception) ite.getCause();
            throw ite;
        }
    }

    /**
     * Same rules as createRfcommSocket, using the insecure variant.
     */
    public BluetoothSocket createInsecureRfcommSocket(int rfcommChannel) throws Exception
    {
        if (createInsecureRfcommSocketMethod == null) throw new NoSuchMethodException("createInsecureRfcommSocket"); //$NON-NLS-1$

        try
        {
            return (BluetoothSocket) createInsecureRfcommSocketMethod.invoke(device, rfcommChannel);
        } catch (InvocationTargetException ite)
        {
            if (ite.getCause() instanceof Exception) throw (Exception) ite.getCause();
            throw ite;
        }
    }

    @Override
    public String toString()
    {
        return device.toString();
    }
}
