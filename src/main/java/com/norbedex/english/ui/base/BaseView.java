package com.norbedex.english.ui.base;

/**
 * Marker for the views an MVP presenter talks to; each contract's view interface extends it.
 */
public interface BaseView {
}
