package com.pelvinor.interfaces.adapters;

/**
 * Generator of the maps that execute an adapter; held by a library.
 */
public interface IMapGenerator {
}
