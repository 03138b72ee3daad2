/*
 * Declares callbacks for a payment, for turning refresh on and off, and for showing or hiding a
 * loading state.
 */
package cc.inches.fl.ui.web;

public interface WebCallBack {

    public void pay(String payType, String orderNumber, String money);

    void closeRefresh();

    void openRefresh();

    void showLoad();

    void hideLoad();
}
