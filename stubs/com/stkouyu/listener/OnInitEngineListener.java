/* Stand-in for the stkouyu (SingSound) speech-scoring SDK, which no registry serves: engine init callbacks. */
package com.stkouyu.listener;

public interface OnInitEngineListener {
    void onStartInitEngine();

    void onInitEngineSuccess();

    void onInitEngineFailed();
}
