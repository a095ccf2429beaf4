/*
 * Rebuilds PlayerProperties objects from a Parcel through their parcel constructor, and allocates
 * empty arrays of the requested length for unparceling.
 */
package com.telbevia.game.deadlyracing.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayerPropertiesCreator implements Parcelable.Creator {

	@Override
	public final DeadlyracingController.PlayerProperties createFromParcel(Parcel parcel) {
		return new DeadlyracingController.PlayerProperties(parcel);
	}

	@Override
	public final DeadlyracingController.PlayerProperties[] newArray(int i) {
		return new DeadlyracingController.PlayerProperties[i];
	}
}
