/*
 * Page counter that starts at 1 or at a given page, with increment and reset; only increment and
 * resetPage are synchronized.
 */
package cn.ixmeren.fuli.ui.base.refresh;

public class PageUtils {

    public static PageUtils newInstance() {
        return new PageUtils(1);
    }

    public static PageUtils newInstance(int page) {
        return new PageUtils(page);
    }

    private int nextPage;

    private PageUtils(int page) {
        this.nextPage = page;
    }

    public synchronized void increment() {
        nextPage++;
    }

    public int getNextPage() {
        return nextPage;
    }

    /**
     * Returns the new value, which is always 1.
     */
    public synchronized int resetPage() {
        this.nextPage = 1;
        return nextPage;
    }

    public String getNextPageString() {
        return String.valueOf(nextPage);
    }

}
