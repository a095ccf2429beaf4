/*
 * A paged container. The constructor creates pageNum empty pages under one manager node, each
 * offset by one page size: downward in portrait mode, rightward otherwise. A press inside the
 * bounds starts a drag that moves the manager node along the paging axis. On release, a drag of
 * more than 50 units turns the page and anything shorter snaps back. Each snap animates the
 * manager node by the gap between the page's translation and the gallery's own, then tells the
 * page listener. _isPressed links onDown, onMove and onUp.
 */
package com.calvera.engine.engine.ui;

import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.GameNode2D;

public class Gallery extends BaseNode2D {
	private GameNode2D _managerNode;
	private GalleryListener _lis;
	private DragListener _dragLis;

	private boolean _isPressed;
	private float _downValue;
	private float _lastValue;

	/**
	 * When true, pages stack vertically and the Y axis drives paging.
	 */
	private boolean _isProtrait;
	private int _pageNum;
	private int _currentPage;

	/**
	 * These arrays are reused on every snap and passed to executeMove.
	 */
	private int[] _animTime = new int[1];
	private float[] _animPos = new float[4];
	
	public Gallery(int pageNum, int width, int height) {
		this(pageNum, width, height, true);
	}

	public Gallery(int pageNum, int width, int height, boolean isProtrait) {
		setSize(width, height);
		_isProtrait = isProtrait;
		_pageNum = pageNum;
		_currentPage = 0;
		_managerNode = new GameNode2D();
		addChild(_managerNode);

		// In portrait with height 800, page i sits at y = -800·i; in landscape with width 480, it
		// sits at x = 480·i.
		float dx = isProtrait ? 0 : width;
		float dy = isProtrait ? -height : 0;
		for (int i = 0; i < _pageNum; i++) {
			BaseNode2D node = _managerNode.createNode();
			node.move(dx * i, dy * i);
		}
	}

	/**
	 * A press counts only strictly inside the bounds, which also stops any running snap.
	 * _lastValue is updated even for an outside press, so later move deltas start from this point.
	 */
	public boolean onDown(AbsTouchEvent event) {
		float x = event.getX();
		float y = event.getY();
		_lastValue = _isProtrait ? y : x;
		if (x > left() && x < right() && y > bottom() && y < top()) {
			_isPressed = true;
			_downValue = _isProtrait ? event.getCurrentY() : event.getCurrentX();
			_managerNode.stopAnimation();
		} else {
			_isPressed = false;
		}
		return super.onDown(event);
	}

	public boolean onMove(AbsTouchEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (_isPressed) {
			if (_isProtrait) {
				_managerNode.move(0, y - _lastValue);
				// Every move more than 5 units from the press point calls notifyUp on the manager
				// node with this event.
				if(Math.abs(y - _downValue)>5){
					_managerNode.notifyUp(event);
				}
			} else {
				_managerNode.move(x - _lastValue, 0);
				if(Math.abs(x - _downValue)>5){
					_managerNode.notifyUp(event);
				}
			}
			if(_dragLis!=null)
				_dragLis.onDrag();
		}
		_lastValue = _isProtrait ? y : x;
		return super.onMove(event);
	}

	public boolean onUp(AbsTouchEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (_isPressed) {
			if (_isProtrait) {
				// Y grows upward, so in portrait a drag upward of more than 50 goes to the next
				// page. In landscape, pressing at x=300 and releasing at x=230 gives -70, which
				// goes to the next page.
				if (y - _downValue > 50) {
					nextPage();
				} else if (y - _downValue < -50) {
					prePage();
				} else {
					currentPage();
				}
			} else {
				if (x - _downValue > 50) {
					prePage();
				} else if (x - _downValue < -50) {
					nextPage();
				} else {
					currentPage();
				}
			}
			_isPressed = false;
		}
		_lastValue = _isProtrait ? y : x;
		return super.onUp(event);
	}

	/**
	 * The animation time is abs(dis/50), truncated, and any value under 10 becomes 5. For example,
	 * dis 480 gives 9, which becomes 5, while dis 800 gives 16. The listener is told even when the
	 * page has not changed.
	 */
	private void currentPage() {
		BaseNode2D pageNode = _managerNode.childByIndex(_currentPage);
		float dis = _isProtrait ? (pageNode.translateY() - translateY()) : (pageNode
				.translateX() - translateX());
		_animTime[0] = Math.abs((int) (dis/50f));
		if(_animTime[0]<10){
			_animTime[0] = 5;
		}
		_animPos[0] = _managerNode.translateX();
		_animPos[1] = _managerNode.translateY();
		_animPos[2] = _isProtrait ? _managerNode.translateX()
				: (_managerNode.translateX() - dis);
		_animPos[3] = _isProtrait ? (_managerNode.translateY() - dis)
				: _managerNode.translateY();
		Animation.getInstance().executeMove(_managerNode, _animTime, _animPos);
		if (_lis != null)
			_lis.changePage(_currentPage);
	}

	public void prePage() {
		// The page index is clamped to 0..pageNum-1. At either end the call still snaps back and
		// notifies the listener.
		_currentPage = _currentPage > 0 ? (_currentPage - 1) : _currentPage;
		currentPage();
	}

	public void nextPage() {
		_currentPage = _currentPage < (_pageNum - 1) ? (_currentPage + 1)
				: _currentPage;
		currentPage();
	}

	/**
	 * pageIndex must lie in 0..pageNum-1, the range of pages the constructor creates.
	 */
	public void addItem(int pageIndex, BaseNode2D node) {
		BaseNode2D pageNode = _managerNode.childByIndex(pageIndex);
		pageNode.addChild(node);
	}

	public void registePageListener(GalleryListener lis) {
		_lis = lis;
	}
	
	public void registeDragPageListener(DragListener lis){
		_dragLis = lis;
	}

	public void goPrePage() {
		prePage();
	}

	public void goNextPage() {
		nextPage();
	}

	public boolean isLastPage() {
		return _currentPage == _pageNum - 1;
	}

	public boolean isFirstPage() {
		return _currentPage == 0;
	}
	
	public int getPage(){
		return _currentPage;
	}

	
	/**
	 * Called after each snap with the page index, even when the page is unchanged.
	 */
	public static abstract class GalleryListener {
		public abstract void changePage(int currentPage);
	}
	
	/**
	 * Called on each move while a press that began inside the gallery is held.
	 */
	public static abstract class DragListener{
		public abstract void onDrag();
	}

}
