package com.norbedex.english.event;

/**
 * 购买成功
 */
public class BuyEvent {
}
