package com.elvirio.android.fragment.bean;

/**
 * One store of the driver's trade area that can be left, read by Gson from an entry of "dataList"
 * of GET /m/order/tradeAreaLeaveCus, so the field names are the JSON keys. The id is what is sent
 * back in "ids"; the name is shown next to the check box and in the leave toast.
 */
public class TradeAreaLeaveCusListBean {

    /**
     * Gson fills these by field name, so renaming a field breaks the mapping. A key missing from
     * the entry leaves its field null.
     */
    private String customerId;
    private String customerName;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
