/*
 * Checks that createEvent parses its start and end strings as yyyyMMddHHmm and puts them on the
 * Intent it starts as epoch-millisecond extras named dtstart and dtend. The expected values are
 * parsed with the same pattern in the JVM's default time zone, so they match only if the
 * controller parses in that zone too.
 */
package com.telbevia.game.deadlyracing.mriad.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telbevia.game.deadlyracing.mriad.view.DeadlyracingRMWebView;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeadlyracingUtilityControllerTest {

    @Test
    public void createEventPutsTheGivenDatesOnTheCalendarIntent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeadlyracingUtilityController controller =
                new DeadlyracingUtilityController(new DeadlyracingRMWebView(activity), activity);
        controller.createEvent("201506011200", "201506011330", "Race day", "Bring the car", "Track");
        // Robolectric records the Intent that the activity was asked to start; this takes the next
        // one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        // A missing extra reads as 0 and fails the comparison.
        assertEquals(sdf.parse("201506011200").getTime(), intent.getLongExtra("dtstart", 0));
        assertEquals(sdf.parse("201506011330").getTime(), intent.getLongExtra("dtend", 0));
    }
}
