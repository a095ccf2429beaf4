/*
 * Reads the script file one line at a time, drops "#" comments and blank lines, and splits each
 * step on whitespace. The first word picks the GameHost action and the rest are its arguments. A
 * report is printed once before the first step, after every step and before finish, which runs
 * only after the last line is read. Report reads host state, Robolectric's latest toast and the
 * open dialog, and clears the toast once it has been printed.
 */
package com.calvera.racing.start;

import android.app.Dialog;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the script named by -Dstart.script on the game, as a player would, and prints after each step
 * which scenes are visible and the run's figures. Not a test (surefire's default names skip it); StartMain runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class GameStart {
	@Test
	public void play() throws Exception {
		GameHost host = new GameHost();
		report(host, "start");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("start.script")), StandardCharsets.UTF_8)) {
			// Everything from the first "#" to the end of the line is cut, so "tap 10 20 # menu"
			// becomes "tap 10 20".
			String step = line.replaceAll("#.*", "").trim();
			if (step.isEmpty()) continue;
			String[] a = step.split("\\s+");
			switch (a[0]) {
				case "frames": host.frames(Integer.parseInt(a[1])); break;
				case "tap": host.tap(f(a[1]), f(a[2])); break;
				case "hold": host.hold(f(a[1]), f(a[2]), Integer.parseInt(a[3])); break;
				// The frame count is optional: "drag 0 0 50 0" passes 10, and "drag 0 0 50 0 4"
				// passes 4.
				case "drag": host.drag(f(a[1]), f(a[2]), f(a[3]), f(a[4]), a.length > 5 ? Integer.parseInt(a[5]) : 10); break;
				case "tilt": host.tilt(f(a[1]), f(a[2]), f(a[3])); break;
				case "back": host.back(); break;
				// Takes the text after the four letters of "type" rather than a[1], so text with
				// spaces inside it is kept whole.
				case "type": host.type(step.substring(4).trim()); break;
				case "button": host.button(a[1]); break;
				// An unknown first word throws, which ends the run as a failure before any later
				// step.
				default: throw new IllegalArgumentException("unknown step: " + step);
			}
			report(host, step);
		}
		host.finish();
		System.out.println("START: done");
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	private static void report(GameHost host, String step) throws Exception {
		System.out.println("> " + step);
		System.out.println("  scenes: " + host.visibleScenes());
		System.out.println("  " + host.figures());
		// Race figures are printed only while gameScene2D is among the visible scenes.
		if (host.visibleScenes().contains("gameScene2D")) System.out.println("  " + host.raceFigures());
		Dialog d = host.dialog();
		if (d != null) {
			TextView m = d.findViewById(android.R.id.message);
			// A dialog with no android.R.id.message view is reported by its class name instead.
			System.out.println("  dialog: " + (m != null ? m.getText() : d.getClass().getSimpleName()));
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			// The toast is cleared so that the same toast is not printed again after the next
			// step.
			ShadowToast.reset();
		}
	}
}
