/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.obbenor.cdbrowser.jetty;

public final class DefaultJSSEListener
{
}
