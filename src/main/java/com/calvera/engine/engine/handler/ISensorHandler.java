/*
 * Callback contract for receiving raw Android sensor events, one event per call.
 */
package com.calvera.engine.engine.handler;

import android.hardware.SensorEvent;

/**
 * 传感器响应事件
 *
 */
public interface ISensorHandler {
	void onSensor(SensorEvent event);
}
