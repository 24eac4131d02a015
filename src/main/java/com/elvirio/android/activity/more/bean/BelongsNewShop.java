package com.elvirio.android.activity.more.bean;

/**
 * One driver row of the store's driver list, read by Gson, so the field names are the JSON keys.
 * fullTimeWork and salaryType are kept as text ("1", "3", ...), unlike QueryTimeOrderBean, because
 * callers compare them with string constants and use salaryType as a map key.
 */
public class BelongsNewShop {
    /**
     * Gson maps JSON keys to these field names, so renaming a field stops it from being filled.
     */
    private String driverId;
    private String driverName;
    private String cellPhone;
    private String companyName;
    private String brandName;
    private String customerName;
    /**
     * "1" full time, "3" another work type; compared with equals, so a missing value matches
     * neither.
     */
    private String fullTimeWork;
    /**
     * Kept as the JSON text, so "1" and "01" are different map keys. A missing value is null.
     */
    private String salaryType;
    /**
     * Primitive, so a missing value reads as false (not on leave).
     */
    private boolean leave;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getFullTimeWork() {
        return fullTimeWork;
    }

    public void setFullTimeWork(String fullTimeWork) {
        this.fullTimeWork = fullTimeWork;
    }

    public String getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(String salaryType) {
        this.salaryType = salaryType;
    }

    /**
     * Uses get rather than is, as the callers do.
     */
    public boolean getLeave() {
        return leave;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }
}
