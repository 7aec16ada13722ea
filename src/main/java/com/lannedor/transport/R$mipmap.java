/*
 * Declares an empty final class with no fields or methods.
 */
package com.lannedor.transport;

public final class R$mipmap {
}
