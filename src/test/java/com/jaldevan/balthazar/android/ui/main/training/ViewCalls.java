package com.jaldevan.balthazar.android.ui.main.training;

import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A view of any Mvp contract, made with a Proxy, that keeps the calls its presenter makes.
 */
public final class ViewCalls implements InvocationHandler {

    private final List<String> names = new ArrayList<>();
    private final List<Object[]> arguments = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public static <V> V view(Class<V> viewClass, ViewCalls calls) {
        return (V) Proxy.newProxyInstance(viewClass.getClassLoader(), new Class<?>[]{viewClass}, calls);
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "view";
        }
        names.add(method.getName());
        arguments.add(args == null ? new Object[0] : args);
        Class<?> type = method.getReturnType();
        return type == boolean.class ? false : type == int.class ? 0 : null;
    }

    /** The arguments of the last call of this method, or null if it was not called. */
    public synchronized Object[] last(String name) {
        int i = names.lastIndexOf(name);
        return i < 0 ? null : arguments.get(i);
    }

    /** Runs the main looper until the method is called, then gives the arguments of its last call. */
    public Object[] await(String name) throws Exception {
        return MemberJourney.await(() -> last(name));
    }

    public synchronized int count(String name) {
        int count = 0;
        for (String called : names) {
            count += called.equals(name) ? 1 : 0;
        }
        return count;
    }

    public synchronized void clear() {
        names.clear();
        arguments.clear();
    }
}
