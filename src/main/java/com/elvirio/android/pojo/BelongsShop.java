package com.elvirio.android.pojo;

/**
 * A store (business customer) a driver can belong to. All values are kept as the text read from
 * the JSON, so fields that were never set read as null.
 */
public class BelongsShop {
	/**
	 * Ids are kept as text like every other field, so compare them with equals, not ==. An absent
	 * id reads as null.
	 */
	private String bizCustomerId;
	private String bizCustomerName;
	private String brandId;
	private String brandName;
	private String cityId;
	private String cityName;
	private String companyId;
	private String companyName;
	/**
	 * The phone number is the JSON text as is. Nothing here checks its format, so it may be empty
	 * or null.
	 */
	private String contactPhone;
	/**
	 * Work type as text, e.g. "全职" (full time) or "兼职" (part time).
	 */
	private String fullTimeWork;
	/**
	 * Salary type is raw text; this class enforces no fixed set of values.
	 */
	private String salaryType;

	public String getBizCustomerId() {
		return bizCustomerId;
	}

	public void setBizCustomerId(String bizCustomerId) {
		this.bizCustomerId = bizCustomerId;
	}

	public String getBizCustomerName() {
		return bizCustomerName;
	}

	public void setBizCustomerName(String bizCustomerName) {
		this.bizCustomerName = bizCustomerName;
	}

	/**
	 * Stored only; no caller reads the brand id back.
	 */
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getFullTimeWork() {
		return fullTimeWork;
	}

	/**
	 * Any text is accepted here, not only the two labels listed above.
	 */
	public void setFullTimeWork(String fullTimeWork) {
		this.fullTimeWork = fullTimeWork;
	}

	public String getSalaryType() {
		return salaryType;
	}

	public void setSalaryType(String salaryType) {
		this.salaryType = salaryType;
	}
}
