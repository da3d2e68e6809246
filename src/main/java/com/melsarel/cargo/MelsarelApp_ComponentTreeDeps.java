/*
 * Declares an empty final class with no fields, methods or behavior of its own.
 */
package com.melsarel.cargo;

public final class MelsarelApp_ComponentTreeDeps {
}
