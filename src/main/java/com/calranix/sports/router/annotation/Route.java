package com.calranix.sports.router.annotation;

import com.calranix.sports.router.RouteInterceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a route target; the Router runs the named interceptors before routing to it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    Class<? extends RouteInterceptor>[] value() default {};

    Class<? extends RouteInterceptor>[] interceptor() default {};

    Class<? extends RouteInterceptor>[] interceptors() default {};
}
