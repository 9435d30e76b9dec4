package com.norbedex.english.event;

/**
 * Has no fields; only its type carries meaning to receivers.
 */
public class WordsEvent {
}
