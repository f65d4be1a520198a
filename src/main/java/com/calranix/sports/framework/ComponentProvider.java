/*
 * Exposes a Registrar for cancel handles; ScopeContext extends this interface.
 */
package com.calranix.sports.framework;

public interface ComponentProvider {

    Registrar getRegistrar();

}
