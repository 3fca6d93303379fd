/*
 * Unchecked base exception that carries a thread-safe map of extra properties and a flag marking
 * it as logged. The property setters return the exception so calls can be chained. Readers get a
 * copy of the map.
 */
package io.foxtrot.common.core.exceptions;

import io.foxtrot.deps.google.guava.collect.Maps;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FoxtrotException extends RuntimeException{
    private final Map<String, Object> properties;
    private final AtomicBoolean alreadyLogged;
    
    /**
     * Returns a fresh HashMap on each call, so edits by the caller never reach the exception's own
     * map.
     */
    public Map<String, Object> getProperties() {
        return new HashMap<String, Object>(this.properties);
    }

    public boolean hasAlreadyBeenLogged() {
        return this.alreadyLogged.get();
    }

    /**
     * One-way: nothing resets the flag, so hasAlreadyBeenLogged stays true once it is set.
     */
    public void setAlreadyLogged() {
        this.alreadyLogged.set(true);
    }
    
    public FoxtrotException setProperty(final String key, final Object value) {
        this.properties.put(key, value);
        return this;
    }
    
    /**
     * putAll overwrites keys already present, e.g. {a=1} updated with {a=2, b=3} becomes {a=2,
     * b=3}.
     */
    public FoxtrotException updateProperties(final Map<String, Object> properties) {
        this.properties.putAll(properties);
        return this;
    }
    
    /**
     * Each constructor sets both final fields itself. The no-argument constructors of subclasses
     * rely on this one for them.
     */
    public FoxtrotException() {
        this.properties = Collections.synchronizedMap(new HashMap<>());
        this.alreadyLogged = new AtomicBoolean(false);
    }
    
    public FoxtrotException(final Throwable throwable) {
        super(throwable);
        this.properties = Collections.synchronizedMap(new HashMap<>());
        this.alreadyLogged = new AtomicBoolean(false);
    }
    
    public FoxtrotException(final String message) {
        super(message);
        this.properties = Collections.synchronizedMap(new HashMap<>());
        this.alreadyLogged = new AtomicBoolean(false);
    }
    
    public FoxtrotException(final String message, final Throwable throwable) {
        super(message, throwable);
        this.properties = Collections.synchronizedMap(new HashMap<>());
        this.alreadyLogged = new AtomicBoolean(false);
    }
}
