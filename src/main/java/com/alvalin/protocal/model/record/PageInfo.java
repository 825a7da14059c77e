package com.alvalin.protocal.model.record;

/**
 * How the device stores its records: the number of pages, the records a page holds, and the size of one
 * record in bytes.
 */
public class PageInfo {
    private int pageTotal;
    private int recordsPerPage;
    private int recordSize;

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public int getRecordsPerPage() {
        return recordsPerPage;
    }

    public void setRecordsPerPage(int recordsPerPage) {
        this.recordsPerPage = recordsPerPage;
    }

    public int getRecordSize() {
        return recordSize;
    }

    public void setRecordSize(int recordSize) {
        this.recordSize = recordSize;
    }
}
