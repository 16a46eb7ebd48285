package com.cytetro.cytetro.event;

/**
 * Asks MainActivity and HomeFragment to switch to one of their pages.
 */
public class MainActivityActionEvent {

    public static final int PAGE_ON_SALE = 0;
    public static final int PAGE_ON_RECOMMEND = 1;
    public static final int PAGE_ON_COMIC = 2;
    public static final int PAGE_ON_DISCOVERY = 3;

    private final int page;

    public MainActivityActionEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
