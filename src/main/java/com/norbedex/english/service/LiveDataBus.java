package com.norbedex.english.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Named channels between the music service, its notification and the walkman screen. An
 * observer added with observe(owner, observer) gets only the values posted after it was added;
 * observe(owner, true, observer) also gets the last value already posted.
 */
public class LiveDataBus {

    private final Map<String, BusMutableLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    private static class SingletonHolder {
        private static final LiveDataBus INSTANCE = new LiveDataBus();
    }

    public static LiveDataBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The channel of this name, made on first use; the same object for every caller.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> BusMutableLiveData<T> with(String key, Class<T> type) {
        if (!bus.containsKey(key)) {
            bus.put(key, new BusMutableLiveData<>());
        }
        return (BusMutableLiveData<T>) bus.get(key);
    }

    public static class BusMutableLiveData<T> extends MutableLiveData<T> {
        // Counts the values set so far; postValue ends in setValue on the main thread.
        private int version = 0;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            observe(owner, false, observer);
        }

        public void observe(@NonNull LifecycleOwner owner, boolean sticky, @NonNull Observer<? super T> observer) {
            if (sticky) {
                super.observe(owner, observer);
            } else {
                super.observe(owner, new NewValuesObserver<>(this, observer));
            }
        }
    }

    /**
     * Forwards only the values set after it was made, skipping the one a new observer is handed
     * at once.
     */
    private static class NewValuesObserver<T> implements Observer<T> {
        private final BusMutableLiveData<?> liveData;
        private final Observer<? super T> observer;
        private final int startVersion;

        NewValuesObserver(BusMutableLiveData<?> liveData, Observer<? super T> observer) {
            this.liveData = liveData;
            this.observer = observer;
            this.startVersion = liveData.version;
        }

        @Override
        public void onChanged(T t) {
            if (liveData.version > startVersion) {
                observer.onChanged(t);
            }
        }
    }
}
