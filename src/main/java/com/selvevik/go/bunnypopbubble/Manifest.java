/*
 * Exposes a package-scoped permission name as a compile-time string constant.
 */
package com.selvevik.go.bunnypopbubble;

public final class Manifest
{
    public static final class permission
    {
        public static final java.lang.String C2D_MESSAGE = "com.selvevik.go.bunnypopbubble.permission.C2D_MESSAGE";
    }
}
