package com.obbenor.cdbrowser.servlet;

/**
 * CDAttribute marks the classes of the C:D Browser servlet
 */
public interface CDAttribute {
}
