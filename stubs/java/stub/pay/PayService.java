/* Plain stand-in for the payment service behind ApiPay: it answers unpaid; only a test's own call sets it to paid. */
package stub.pay;

public class PayService {
    private static boolean paid = false;

    /** For tests only. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /** Whether the payment of the order went through. */
    public static boolean pay(String orderId, String tradeNo) {
        return paid;
    }
}
