/*
 * Turns handler names into listeners that call methods of one target object. All six factories
 * return a Handler, which implements all seven listener interfaces and, on each event, passes the
 * name, the event's exact parameter types and its arguments to invoke. Lookup runs on every event,
 * not when binding, so a missing or misspelled handler fails only when the event first fires.
 */
package com.talrovik.view.inject;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Makes listeners that call a handler method of the target by name. The handler may be non-public;
 * it is found by name and by the parameter types of the event, so overloads of one name are told
 * apart.
 */
public class EventBinder {

    /**
     * Object searched for handler methods; every listener made here keeps it.
     */
    private final Object target;

    public EventBinder(Object target) {
        this.target = target;
    }

    public View.OnClickListener clickListener(String methodName) {
        return new Handler(methodName);
    }

    public View.OnLongClickListener longClickListener(String methodName) {
        return new Handler(methodName);
    }

    public View.OnTouchListener touchListener(String methodName) {
        return new Handler(methodName);
    }

    /** The result serves both CompoundButton and RadioGroup. */
    public Handler checkedChangeListener(String methodName) {
        return new Handler(methodName);
    }

    public AdapterView.OnItemClickListener itemClickListener(String methodName) {
        return new Handler(methodName);
    }

    public AdapterView.OnItemLongClickListener itemLongClickListener(String methodName) {
        return new Handler(methodName);
    }

    /**
     * Calls the target's method of that name whose parameters are exactly the given types,
     * searching the target class first, then its superclasses.
     */
    Object invoke(String methodName, Class<?>[] types, Object... args) {
        // Walks up the superclasses so handlers declared in a base class are found; the first
        // class declaring a match wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            Method method;
            try {
                // Sees the private methods of this class only, and matches types exactly: a click
                // handler taking Button instead of View is not found.
                method = c.getDeclaredMethod(methodName, types);
            } catch (NoSuchMethodException e) {
                continue;
            }
            // Lets non-public handlers be called.
            method.setAccessible(true);
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // A RuntimeException from the handler reaches the caller unchanged; anything else
                // is wrapped in a RuntimeException.
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new InjectException(e.getMessage());
            }
        }
        // No class up to Object declared the name with these parameter types.
        throw new InjectException("类：" + target.getClass().getSimpleName() + " 没有方法 "
                + methodName);
    }

    class Handler implements View.OnClickListener, View.OnLongClickListener,
            View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
            RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener {

        final String methodName;

        Handler(String methodName) {
            this.methodName = methodName;
        }

        @Override
        public void onClick(View v) {
            invoke(methodName, new Class<?>[] {View.class}, v);
        }

        @Override
        public boolean onLongClick(View v) {
            // The handler must return boolean or Boolean: a void handler gives null here, and
            // unboxing it throws NullPointerException.
            return (Boolean) invoke(methodName, new Class<?>[] {View.class}, v);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return (Boolean) invoke(methodName,
                    new Class<?>[] {View.class, MotionEvent.class}, v, event);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // boolean.class, not Boolean.class, so the handler must declare a primitive parameter;
            // reflection unboxes the argument.
            invoke(methodName, new Class<?>[] {CompoundButton.class, boolean.class},
                    buttonView, isChecked);
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            invoke(methodName, new Class<?>[] {RadioGroup.class, int.class}, group, checkedId);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The first parameter must be declared as AdapterView itself, not a subclass such as
            // ListView.
            invoke(methodName, new Class<?>[] {AdapterView.class, View.class, int.class,
                    long.class}, parent, view, position, id);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return (Boolean) invoke(methodName, new Class<?>[] {AdapterView.class, View.class,
                    int.class, long.class}, parent, view, position, id);
        }
    }
}
