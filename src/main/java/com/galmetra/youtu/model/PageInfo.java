package com.galmetra.youtu.model;

/**
 * Plain holder for one page of a paged listing: page index, page size, title, url and content.
 * Nothing is validated, so pageIndex and pageSize accept any int, including zero or negative
 * values.
 */
public class PageInfo
{

    private int pageIndex;//页码
    
    public int getPageIndex() {
        return pageIndex;
    }
    
    public void setPageIndex(int page) {
        pageIndex = page;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageSize() {
        return pageSize;
    }
    
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }    
    
    public void setUrl(String url) {
        this.url = url;
    }

    private int pageSize;// 每页多少条

    private String title;
    
    private String url;
    private String content;
    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
    
}
