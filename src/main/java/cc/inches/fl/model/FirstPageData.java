/*
 * Holds one menu entry: the URL it opens, its label, its selected and unselected colors, and its
 * two icons. Everything is set once in the constructor and only read through getters.
 */
package cc.inches.fl.model;

import android.support.annotation.DrawableRes;

public class FirstPageData {
    private String url;
    private String menuText;
    private int selColor;
    private int noSelColor;
    private int menuIconSel;
    private int menuIconNoSel;


    /**
     * Both icon arguments must be drawable resource IDs, while the color arguments are plain int
     * values.
     */
    public FirstPageData(String url, String menuText, int selColor, int noSelColor,
                         @DrawableRes int menuIconSel, @DrawableRes int menuIconNoSel){
        this.url = url;
        this.menuText = menuText;
        this.selColor = selColor;
        this.noSelColor = noSelColor;
        this.menuIconSel = menuIconSel;
        this.menuIconNoSel = menuIconNoSel;
    }


    public String getUrl() {
        return url;
    }

    public int getMenuIconSel() {
        return menuIconSel;
    }

    public int getMenuIconNoSel() {
        return menuIconNoSel;
    }

    public String getMenuText() {
        return menuText;
    }

    public int getSelColor() {
        return selColor;
    }

    public int getNoSelColor() {
        return noSelColor;
    }
}
