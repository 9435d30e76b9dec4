package com.norbedex.english;

/**
 * Written as the data-binding compiler writes it: the app's layouts declare no variables, so only
 * _all.
 */
public class BR {
  public static final int _all = 0;
}
