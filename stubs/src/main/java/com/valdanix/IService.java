/*
 * Stand-in for the maker's shared library, which is not published: only the members this project
 * calls, written from its callers.
 */
package com.valdanix;

/**
 * Marker of a service interface.
 */
public interface IService {
}
