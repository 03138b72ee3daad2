/*
 * Turns an integer collection flag into a boolean, where only 1 means collected.
 */
package cc.inches.fl.model.result;

public class CollectStateInfo {

    private int is_collection;


    public boolean isCollect() {
        return is_collection == 1;
    }
}
