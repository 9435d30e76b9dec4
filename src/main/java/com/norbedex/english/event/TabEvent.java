package com.norbedex.english.event;

/**
 * 切换tab
 */
public class TabEvent {
}
