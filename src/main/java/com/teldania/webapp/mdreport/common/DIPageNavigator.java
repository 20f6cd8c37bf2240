package com.teldania.webapp.mdreport.common;

import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.reportframework.JCActaPageNavigator;

import java.io.PrintWriter;

public class DIPageNavigator {
	private int _curPage = 1;	
	private int _pageNo;
	private int _pageSize;
	private boolean _showEnd = false;
	public static final int NONE = -1;
	public static final int FIRST_PAGE = -2;
	public static final int LAST_PAGE = -3;
	private boolean _isNextPage = false;
	private String _move = "FORWARD";
	
	private static final String PAGE_NO = "PAGE_NO";
	private static final String MOVE_DIRECTION = "__MOVE_DIRECTION";
	private static final String FORWARD = "FORWARD";
	private static final String REVERSE = "REVERSE";
	
	protected static final int PAGE_SIZE = 23;

	/** 
	 * {@link AwContext}.
	 *
	**/
	protected AwContext _context;
	
	/**
	 * The associated <code>View</code>.
	 *
	**/
	protected DIView _view;
	
	
	/**
	 * Constructs a new <code>DIPageNavigator</code> object.
	 *
	 * @param view the associated <code>View</code>
	**/
	public DIPageNavigator(DIView view) {
	        this(view, PAGE_SIZE);
	}

	/**
	 * Constructs a new <code>DIPageNavigator</code> object with the 
	 * specified page size.
	 *
	 * @param view the associated <code>View</code>
	 * @param pageSize the page size
	**/
	public DIPageNavigator(DIView view, int pageSize) {
	        _context = view.getContext();
	        _view = view;
	        _pageNo = -1;
		_pageSize = pageSize;
		_move = _context.getParameterValue(MOVE_DIRECTION);
		if (_move == null) {
			_move = FORWARD;
		}
		int pageNo = getRawPageNo();
		if (pageNo == LAST_PAGE) {
			_move = REVERSE;
		} else if (pageNo == FIRST_PAGE) {
			_move = FORWARD;			
		}
       	view.setParameterValue(MOVE_DIRECTION, _move);

	}

	protected int getRawPageNo() {
	        String sPageNo = null;
	        if (_context != null) {
	            sPageNo = _context.getParameterValue(PAGE_NO);
	        }
	        if (sPageNo == null) {
	            return NONE;
	        }
	
	        try {
	            int iPageNo = Integer.parseInt(sPageNo);
	            return iPageNo;
	        } catch (Exception e) {
	    }    
	    return NONE;
	}
	
	/**
	 * Indicates whether to show the link to the first or last page.
	 *
	 * @param show  <code>true</code> to show the link; otherwise, 
	 *              <code>false</code>
	**/
	public void showEnd(boolean show) {
		_showEnd = show;
	}
	
	public boolean isForward() { return FORWARD.equals(_move); }	
	/**
	 * Returns the current page number.
	 *
	 * @return the current page number
	**/
	public int getCurrentPageNo() {
    	int pageNo = getRawPageNo();
		if (pageNo == FIRST_PAGE || pageNo == LAST_PAGE) {
    			return NONE;
    	}
    	return pageNo;			
	}
	
	/**
	 * Indicates whether there are rows in the next page.
	 */
	public void nextPage(boolean isNextPage) {
		_isNextPage = isNextPage;
	}
	
	public boolean isNextPage() { return _isNextPage; }
	
	/** 
	 * Sets the page number.
	 *
	 * @param pageNo the page number
	**/
	public void setPageNo(int pageNo) {
		_pageNo = pageNo;
	}
	
	public int getPageNo() { return _pageNo; }
	/**
	 * Sets the page size.
	 *
	 * @param pageSize the page size
	**/
	public void setPageSize(int pageSize) {
		_pageSize = pageSize;
	}
	
	/**
	 * Returns the page size.
	 *
	 * @return the page size
	**/
	public int getPageSize() {
		return _pageSize;
	}
	/**
	 * Prints a <code>JCActaPageNavigator</code> object on the given output.
	 *
	 * @param out the <code>PrintWriter</code> to which the 
	 *            <code>JCActaPageNavigator</code> will be written
	**/
	public void PrintPageNavigator(PrintWriter out) {
        _view.setParameterValue(PAGE_NO, Integer.toString(_pageNo));
		JCActaPageNavigator pageNav =
			new JCActaPageNavigator(_pageNo, isNextPage());
		pageNav.setPageLabel(_view.getContext().getLabel("3016428"));
		if (_showEnd) {
			pageNav.showEndLabel(isForward() ? _view.getContext().getMessage("3016065") : _view.getContext().getMessage("3016066"),
							     isForward() ? Integer.toString(LAST_PAGE ) : Integer.toString(FIRST_PAGE));
		}
		pageNav.PrintReport(out);
	}

}
