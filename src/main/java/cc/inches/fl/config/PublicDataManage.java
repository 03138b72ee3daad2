/*
 * Holds a lazily created singleton with no data of its own: getInstance builds it under a class
 * lock with a second null check, and destroy clears the reference so the next call builds a fresh
 * one.
 */
package cc.inches.fl.config;

/**
 * 公共数据管理
 */

public class PublicDataManage {
    private static PublicDataManage instance;

    public static PublicDataManage getInstance() {
        if (null == instance) {
            synchronized (PublicDataManage.class) {
                if (null == instance) instance = new PublicDataManage();
            }
        }
        return instance;
    }

    private PublicDataManage() {
    }

    /**
     * 销毁单例
     */
    public static void destroy() {
        instance = null;
    }
}
