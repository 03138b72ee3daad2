package cc.inches.fl.model.params;

/**
 * 关于下单方面的参数
 */
public class CreateOrderParam {

    /**
     * 生成的订单号
     */
    public String orderno;
    /**
     * 订单金额
     */
    public String orderamount;
    /**
     * 支付方式
     */
    public String paytype;

}
