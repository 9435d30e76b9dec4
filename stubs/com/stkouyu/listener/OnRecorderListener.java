/* Stand-in for the stkouyu (SingSound) speech-scoring SDK, which no registry serves: recording and scoring callbacks (main thread). */
package com.stkouyu.listener;

public interface OnRecorderListener {
    void onStart();

    void onPause();

    void onRecordEnd();

    void onRecording(int vadStatus, int soundIntensity);

    void onScore(String result);

    void onStartRecordFail(String reason);

    void onTick(long ms, double volume);
}
