/*
 * Plays frame sequences selected by Action: construction registers the sequences, starts on the
 * first one's action and sizes the sprite from its first region. Each writeDrawData call submits
 * the current frame and then advances the animation, so frames step per draw rather than per
 * update; pause() and resume() also stop and restart this stepping.
 */
package com.calvera.engine.engine.world3d.node.sprite;

import com.calvera.engine.engine.world3d.node.sprite.framesequence.Action;
import com.calvera.engine.engine.world3d.node.sprite.framesequence.FrameSequence2D;
import com.calvera.engine.opengl.texture.TextureRegion;

import java.util.ArrayList;

public class AnimitedSprite2D extends BaseSprite2D {
	// --
	private FrameSequence2D _currentFrameSequence;

	// -- animation frequent
	private int _frameFrequent;

	/**
	 * Draw calls within the current frame period, cycling from 0 to _frameFrequent - 1; the frame
	 * advances on the last value.
	 */
	private int _frameCount;

	private ArrayList<FrameSequence2D> _sequenceList;

	// -- pause
	private boolean _pauseAnimation;

	/**
	 * Leaves every field unset, so a subclass must call init() before drawing or setting an
	 * action.
	 */
	protected AnimitedSprite2D() {
	}

	public AnimitedSprite2D(FrameSequence2D[] sequences) {
		init(sequences);
	}

	protected void init(FrameSequence2D[] sequences) {
		_sequenceList = new ArrayList<FrameSequence2D>();

		_frameFrequent = 1;
		_frameCount = 0;

		for (int i = 0; i < sequences.length; i++) {
			addSequence(sequences[i]);
		}

		setAction(sequences[0].getAction());

		TextureRegion region = sequences[0].region();

		if (region.rotate()) {
			setSize(region.getHeight(), region.getWidth());
		} else {
			setSize(region.getWidth(), region.getHeight());
		}
	}

	public void pauseFrameAnimation() {
		_pauseAnimation = true;
	}

	public void resumeFrameAnimation() {
		_pauseAnimation = false;
	}

	public void addSequence(FrameSequence2D sequence) {
		_sequenceList.add(sequence);
	}

	public Action getCurrentAction() {
		return _currentFrameSequence.getAction();
	}

	@Override
	public void pause() {
		pauseFrameAnimation();
		super.pause();
	}

	@Override
	public void resume() {
		resumeFrameAnimation();
		super.resume();
	}

	private FrameSequence2D getSequenceByAction(Action act) {
		FrameSequence2D sequence;

		for (int i = 0; i < _sequenceList.size(); i++) {
			sequence = _sequenceList.get(i);

			// Matching is on the numeric action id alone, so the first registered sequence with
			// that id wins.
			if (sequence.getAction().action == act.action) {
				return sequence;
			}
		}

		return null;
	}

	public void setAction(Action act) {
		FrameSequence2D sequence = getSequenceByAction(act);

		if (sequence != null) {
			_currentFrameSequence = sequence;
			_currentFrameSequence.resetIndex();
		}
	}

	public void setFrameFrequent(int frameFrequent) {
		_frameFrequent = frameFrequent;
	}

	@Override
	public void onManagerUpdate() {
	}

	@Override
	public void writeDrawData() {
		if (_currentFrameSequence != null) {
			commitDrawData(_currentFrameSequence.region());
			// update animation key frame
			if (!_pauseAnimation) {
				switch (_currentFrameSequence.getAction().opition) {
					case Action.OPITION_LOOP:
						// In loop mode the end listener fires on the final draw of the last frame,
						// on every pass.
						if (isLastFrame()) {
							_currentFrameSequence.notifyEndLis();
						}
						if (_frameCount == _frameFrequent - 1) {
							_currentFrameSequence.next();
						}

						break;
					case Action.OPITION_STAY:
						// stops advancing once the last frame is reached
						if (isLastFrame()) {
							_currentFrameSequence.notifyEndLis();
						} else {
							if (_frameCount == _frameFrequent - 1) {
								_currentFrameSequence.next();
							}
						}

						break;
				}

				// With _frameFrequent 3 the count runs 0, 1, 2 and next() runs when it is 2, so
				// each frame shows for 3 draws; a value of 0 makes this modulo throw.
				_frameCount = (_frameCount + 1) % _frameFrequent;
			}
		}
	}

	public boolean isLastFrame() {
		return _currentFrameSequence.isLastFrame() && _frameCount == _frameFrequent - 1;
	}
}
