/*
 * Declares an empty class with no fields or methods.
 */
package com.rendazo.bear.utils;

public class SingleClickAspect {
}
