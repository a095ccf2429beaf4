/*
 * Rebuilds Dimensions objects from a Parcel through their parcel constructor, and allocates empty
 * arrays of the requested length for unparceling.
 */
package com.telbevia.game.deadlyracing.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class DimensionsCreator implements Parcelable.Creator {

	@Override
	public final DeadlyracingController.Dimensions createFromParcel(Parcel parcel) {
		return new DeadlyracingController.Dimensions(parcel);
	}

	@Override
	public final DeadlyracingController.Dimensions[] newArray(int i) {
		return new DeadlyracingController.Dimensions[i];
	}
}
