/*
 * Declares a class with no fields, methods or explicit constructors.
 */
package com.norbedex.english.bean;

public class PauseTextBean {
}
