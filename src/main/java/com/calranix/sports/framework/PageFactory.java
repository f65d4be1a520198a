/*
 * Builds pages by reflection from a class or a class name. A constructor taking exactly one Bundle
 * is preferred and gets the arguments directly; otherwise a no-arg constructor is made accessible,
 * invoked, and handed the arguments through restoreArguments.
 */
package com.calranix.sports.framework;

import android.os.Bundle;

import com.calranix.sports.framework.conductor.internal.ClassResolver;
import com.calranix.sports.framework.internal.page.PageWrapper;

import java.lang.reflect.Constructor;

public class PageFactory {

    public static PageContext create(String className, Bundle args) {
        return create(ClassResolver.loadClass(className, false), args);
    }

    public static PageContext create(Class pageClass, Bundle args) {
        Constructor[] constructors = pageClass.getDeclaredConstructors();
        Constructor bundleConstructor = findBundleConstructor(constructors);
        PageContext page;
        try {
            if (bundleConstructor != null) {
                // The cast requires the class to extend PageWrapper; any failure, including a
                // ClassCastException, is rethrown as a RuntimeException naming the class.
                page = (PageWrapper) bundleConstructor.newInstance(args);
            } else {
                // With neither constructor present, findNoArgConstructor returns null and the
                // resulting NullPointerException is wrapped in the same RuntimeException.
                page = (PageWrapper) findNoArgConstructor(constructors).newInstance();
                page.restoreArguments(args);
            }
            return page;
        } catch (Exception e) {
            throw new RuntimeException("An exception occurred while creating a new instance of " + pageClass.getName() + ". " + e.getMessage(), e);
        }
    }

    private static Constructor findNoArgConstructor(Constructor[] constructors) {
        for (Constructor constructor : constructors) {
            if (constructor.getParameterTypes().length == 0) {
                constructor.setAccessible(true);
                return constructor;
            }
        }
        return null;
    }

    private static Constructor findBundleConstructor(Constructor[] constructors) {
        for (Constructor constructor : constructors) {
            if (constructor.getParameterTypes().length == 1 && constructor.getParameterTypes()[0] == Bundle.class) {
                return constructor;
            }
        }
        return null;
    }
}
