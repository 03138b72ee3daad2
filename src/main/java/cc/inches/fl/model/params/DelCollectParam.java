/*
 * Carries one user id plus a list of article ids for a delete-collection request.
 */
package cc.inches.fl.model.params;

import java.util.ArrayList;

/**
 * 删除的参数
 */
public class DelCollectParam {

    public String user_id;

    public ArrayList<String> article_ids;

    /**
     * The list is stored as given, not copied.
     */
    public DelCollectParam(String userId, ArrayList<String> articleIds) {
        user_id = userId;
        article_ids = articleIds;
    }
}
