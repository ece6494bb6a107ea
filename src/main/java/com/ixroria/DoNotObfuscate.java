package com.ixroria;

/**
 * Marker interface for classes that must not be obfuscated or optimized by ProGuard.
 */
public interface DoNotObfuscate
{
}
