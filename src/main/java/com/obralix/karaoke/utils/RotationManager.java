/*
 * Turns accelerometer readings into one of four rotations, 0, 90, 180 or 270, and tells registered
 * listeners each time that value changes. A lazily created singleton holds the listeners as weak
 * references, so it does not keep them alive; the accelerometer is registered when an add leaves
 * exactly one entry and unregistered when a removal leaves none. Sensor callbacks update
 * currentRotation and notify listeners, and references whose target has been collected are pruned
 * during notification.
 */
package com.obralix.karaoke.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obralix.karaoke.MyApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RotationManager {

    public final String className = getClass().getSimpleName();
    private static RotationManager instance;
    private ArrayList<WeakReference<RotationListener>> listeners;
    /**
     * Last rotation in degrees, starting at 0 and changed only by the sensor listener.
     */
    private int currentRotation;
    private SensorEventListener sensorListener;
    private SensorManager sensorManager;

    private RotationManager() {
        listeners = new ArrayList<>(3);
        currentRotation = 0;
        sensorListener = new RotationSensorListener();
        sensorManager = (SensorManager) MyApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The first call creates the instance, which needs MyApplication's instance to look up the
     * sensor service.
     */
    public static RotationManager getInstance() {
        if (instance == null) instance = new RotationManager();
        return instance;
    }

    private void registerSensor() {
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterSensor() {
        sensorManager.unregisterListener(sensorListener);
    }

    /**
     * Adding a listener already present keeps a single reference; the sensor is registered
     * whenever the list holds exactly one entry after the call.
     */
    public void addListener(RotationListener listener) {
        WeakReference<RotationListener> existsListener = findReference(listener);
        if (existsListener == null) {
            listeners.add(new WeakReference<>(listener));
        }
        if (listeners.size() == 1) {
            registerSensor();
        }
    }

    public void removeListener(RotationListener listener) {
        WeakReference<RotationListener> existsListener = findReference(listener);
        removeReference(existsListener);
    }

    /**
     * Unregisters the sensor whenever the list ends empty, even if nothing was removed.
     */
    private void removeReference(WeakReference<RotationListener> existsListener) {
        if (existsListener != null) listeners.remove(existsListener);
        if (listeners.size() == 0) {
            unregisterSensor();
        }
    }

    private WeakReference<RotationListener> findReference(RotationListener listener) {
        for (WeakReference<RotationListener> weakReference : listeners) {
            // Compares by identity, so the same listener object is found regardless of equals.
            if (weakReference.get() == listener) {
                return weakReference;
            }
        }
        return null;
    }

    private void notifyListeners() {
        // Cleared references are gathered and removed after the loop, since removing from
        // listeners while iterating it would throw ConcurrentModificationException.
        ArrayList<WeakReference<RotationListener>> oldListeners = new ArrayList<>();
        for (WeakReference<RotationListener> weakReference : listeners) {
            if (weakReference.get() == null) {
                oldListeners.add(weakReference);
            } else {
                weakReference.get().onRotationChanged(currentRotation);
            }
        }
        for (WeakReference<RotationListener> weakReference : oldListeners) {
            listeners.remove(weakReference);
        }
    }

    public interface RotationListener {
        void onRotationChanged(int rotation);
    }

    private class RotationSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0] and values[1] are acceleration along the device x and y axes in m/s²,
            // dominated by gravity when the device is held still.
            float accX = event.values[0];
            float accY = event.values[1];

            int oldRotation = currentRotation;
            int newRotation = oldRotation;
            // A band matches only when one axis exceeds 5 in magnitude and the other stays within
            // ±5: x=0.3, y=9.7 gives 0, and x=-9.6, y=0.5 gives 90. A flat device near x=0, y=0,
            // or a value of exactly 5, matches none and keeps the old rotation.
            if (accX < 5 && accX > -5 && accY > 5) {
                newRotation = 0;
            } else if (accX < -5 && accY < 5 && accY > -5) {
                newRotation = 90;
            } else if (accX < 5 && accX > -5 && accY < -5) {
                newRotation = 180;
            } else if (accX > 5 && accY < 5 && accY > -5) {
                newRotation = 270;
            }
            // Listeners hear only changes, not every sensor event.
            if (currentRotation != newRotation) {
                currentRotation = newRotation;
                notifyListeners();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
