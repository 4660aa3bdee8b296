package com.leo.afbaselibrary.nets.entities;

import java.util.List;

/**
 * One page of a list: {"content":[..],"totalPages":N}; pages count from 1.
 */
public class PageListEntity<T> {
    private List<T> content;
    private int totalPages;

    public List<T> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
