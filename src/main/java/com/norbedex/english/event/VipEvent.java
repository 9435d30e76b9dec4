package com.norbedex.english.event;

/**
 * 开通会员
 */
public class VipEvent {
}
