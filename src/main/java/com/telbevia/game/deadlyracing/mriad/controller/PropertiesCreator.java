/*
 * Rebuilds Properties objects from a Parcel through their parcel constructor, and allocates empty
 * arrays of the requested length for unparceling.
 */
package com.telbevia.game.deadlyracing.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class PropertiesCreator implements Parcelable.Creator {

	@Override
	public final DeadlyracingController.Properties createFromParcel(Parcel parcel) {
		return new DeadlyracingController.Properties(parcel);
	}

	@Override
	public final DeadlyracingController.Properties[] newArray(int i) {
		return new DeadlyracingController.Properties[i];
	}
}
