package com.telrano.datahelper;

/**
 * Paging state of a list: rows per page, the page count the server reported and the page to ask
 * for. Pages count from 1; an index below that (the -1 a screen starts from, the 0 clearAll
 * leaves) stands for the first page.
 */
public class PageDataHelper {
    private static final int FIRST_PAGE = 1;

    protected int rowCount;
    protected int pageCount;
    protected int mCurrentIndex;

    public PageDataHelper(int rowCount) {
        this(rowCount, 0);
    }

    public PageDataHelper(int rowCount, int pageCount) {
        this.rowCount = rowCount;
        this.pageCount = pageCount;
        resetIndex();
    }

    /** The page to send as "page". */
    public int getCurrentIndex() {
        return Math.max(mCurrentIndex, FIRST_PAGE);
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void resetIndex() {
        mCurrentIndex = FIRST_PAGE;
    }

    public boolean isLastPage() {
        return getCurrentIndex() >= pageCount;
    }
}
